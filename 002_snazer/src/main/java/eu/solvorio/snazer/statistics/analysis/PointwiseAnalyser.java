package eu.solvorio.snazer.statistics.analysis;

import cern.colt.bitvector.BitVector;

import hep.aida.bin.MightyStaticBin1D;

import java.util.Date;
import java.util.LinkedList;
import java.util.ListIterator;

/**
 * Samples every run from the initial time to the end time in steps of step. For each sampling time
 * and molecule, statistics are computed across runs.
 */
@DisplayName("Pointwise")
@MultipleRuns
public class PointwiseAnalyser extends Analyser
{
    /**
     * Per run, the sampled states not yet turned into statistics, in time order.
     */
    private LinkedList<State>[] tempValues;
    private State[] preValues; //Storage for values of the last state of each run
    private BitVector terminatedRuns; //Vector containing the information about the finished analysis
    /**
     * Set when a run has a pending sample or has terminated. A sampling time is processed only
     * when every bit is set.
     */
    private BitVector readyRun;
    private double step = 0.0;
    /**
     * bins[m] holds one bin per emitted timestamp, kept in the same order as timestamps.
     */
    private LinkedList<MightyStaticBin1D>[] bins; //Computation of the stats on the final data
    private LinkedList<Double> timestamps;

    @Override
    public String toString()
    {
        return PointwiseAnalyser.class.getAnnotation(DisplayName.class).value() + new Date().toString();
    }

    @Override
    public void setRuns(int runs)
    {
        RUNS = runs;
        this.tempValues = new LinkedList[RUNS];
        this.preValues = new State[RUNS];
        this.bins = new LinkedList[this.molecule.length];
        this.timestamps = new LinkedList<Double>();
        for (int i=0;i<RUNS;i++)
        {
            this.tempValues[i] = new LinkedList<State>();
            this.preValues[i] = null;
        }
        for (int j=0;j<this.molecule.length;j++)
          this.bins[j] = new LinkedList<MightyStaticBin1D>();

        this.terminatedRuns = new BitVector(RUNS); //All runs are not terminated yet
        this.terminatedRuns.replaceFromToWith(0, RUNS - 1, false);
        this.readyRun = new BitVector(RUNS);
        this.readyRun.replaceFromToWith(0, RUNS - 1, false);
    }
    
    @DisplayName("Init Time")
    @DisplayOrder(1)
    @Override
    public void setInitialTime(double time) throws InputException
    {
        super.setInitialTime(time);
    };

    @DisplayName("End time")
    @DisplayOrder(2)
    @Override
    public void setEndTime(double endTime) throws InputException {
        super.setEndTime(endTime);
    };

    @Override
    public void setFirstTimestamp(int runID, double firstTimestamp) {
        // initialTime becomes the largest first timestamp over all runs, so sampling starts where
        // every run has data. First timestamps 0.0 and 0.5 give 0.5.
        this.initialTime = firstTimestamp > this.initialTime ? firstTimestamp : this.initialTime;
    }

    @Override
    public Class<?> getResultType()
    {
      return PointwiseResult.class;
    }

    @DisplayName("Step")
    @DisplayOrder(3)
    public void setStep(double step) throws InputException
    {
        // run() advances the sampling time by step, so a non-positive step would never get past
        // the current state.
        if (step <= 0) throw new InputException("Step has to be greater than 0.");
        this.step = step;
    }

    private void addResult()
    {
        LinkedList<PointwiseResult> res = new LinkedList<PointwiseResult>();
        // timestamps and each bins list grow together in performStats, so they have equal lengths
        // and advance in step here.
        ListIterator<Double> iter = this.timestamps.listIterator();
        ListIterator<MightyStaticBin1D>[] mIter = new ListIterator[this.molecule.length];
        int i;
        for (i=0;i<this.molecule.length;i++)
        {
            mIter[i] = this.bins[i].listIterator();
        }
        while(iter.hasNext())
        {
          double ts = iter.next();
          for(i=0;i<this.molecule.length;i++) //For each molecule
            res.add(new PointwiseResult(molecule[i], ts, mIter[i].next()));
        }
        this.outputQueue.addAll(res);
        this.timestamps.clear();
        for(i=0;i<this.molecule.length;i++) //For each molecule
          this.bins[i].clear();
    }

    private void stopAnalysis(final State input)
    {
        int i = StrictMath.abs(input.runID) - 1;
        // A live state past the end time is moved to endTime and given the values of the last
        // stored state. The sample at endTime then shows the value held at that moment. This
        // changes the input object, which run() keeps using.
        if (input.runID > 0 && input.timestamp > this.endTime) {
            if (this.preValues[i] == null)
                this.preValues[i] = input;
            input.timestamp = this.endTime;
            input.molValues = preValues[i].molValues;
        }
        // A terminated run counts as ready, so it never holds back the statistics of the other
        // runs.
        this.terminatedRuns.putQuick(i, true); //Terminate the workflow for the run
        this.readyRun.putQuick(i, true);
    }

    @Override
    public void run()
    {
        // time[run] is the next sampling time of each run.
        double[] time = new double[RUNS];
        for (int run=0;run<RUNS;run++)
            time[run] = this.initialTime;

        try
        {
            while (!this.stop)
            {
                if (this.terminatedRuns.cardinality() == this.RUNS) //If the analysis is finished for all the runs
                {
                    this.performStats(); //Take the samples still pending
                    this.addResult(); //Add the final results to the output queue
                    return;
                }
                while (this.inputQueue.isEmpty())
                    Thread.sleep(10);
                //Read the input from the queue
                final State currentInput = inputQueue.remove(0);
                this.processedInputs++;
                //Check if the analysis of the run is terminated and, if that is the case, jump to the next iteration
                if (this.terminatedRuns.getQuick(Math.abs(currentInput.runID) - 1) == true)
                  continue;
                //Check if we have to stop the analysis for the current run
                if ((currentInput.runID < 0) || (currentInput.timestamp >= this.endTime))
                  this.stopAnalysis(currentInput);
                //Process the current input iff it corresponds to a non-finished run
                if (currentInput.runID < 0)
                  continue;

                final int run = currentInput.runID - 1;
                //A state not after the next sampling time becomes the last state available for the run
                //A run's first state also stands for the unchanged rows its source held back
                if (time[run] >= currentInput.timestamp || this.preValues[run] == null)
                    this.preValues[run] = currentInput;
                if (time[run] <= currentInput.timestamp) { //The current state reaches the next sampling time
                    //Fill the gaps of tempValues inserting the last read state
                    while (time[run] < currentInput.timestamp) {
                        tempValues[run].add((State)preValues[run].clone());
                        tempValues[run].getLast().timestamp = time[run];
                        time[run] += step;
                    }
                    // A state exactly on a sampling time, or one moved to endTime, is itself a
                    // sample.
                    if ((currentInput.timestamp == this.endTime) || (currentInput.timestamp == time[run]))
                    {
                        tempValues[run].add((State)currentInput.clone());
                        time[run] += step;
                    }
                    //The next sampling time never exceeds the end time
                    time[run] = time[run] > this.endTime ? this.endTime : time[run];
                    this.readyRun.putQuick(run, true);
                    this.preValues[run] = currentInput;
                    if (this.readyRun.cardinality() == RUNS) {
                        this.performStats();
                    }
                }
            }
        }
        catch (InterruptedException ie)
        {
            return;
        }
        catch (CloneNotSupportedException cnse)
        {
            // A failed copy stops the analyser without emitting results.
            this.stop = true;
            return;
        }
    }

    private void performStats()
    {
        State temp = null;
        double val = -1;

        // Each pass emits one timestamp, taken from the first non-empty queue, and takes one
        // sample from every run.
        while (this.readyRun.cardinality() == this.RUNS) {
            for (LinkedList<State> s : this.tempValues) {
                if (!s.isEmpty()) {
                    val = s.getFirst().timestamp;
                    break;
                }
            }
            // Every run is ready but no queue holds a sample: all runs have terminated.
            if (val < 0) break;
            this.timestamps.add(val);
            for (int r=0;r<RUNS;r++) {
                temp = tempValues[r].poll();
                boolean over = (temp == null);
                for (int m=0;m<this.molecule.length;m++) {
                    // New bins are created once per timestamp, on the first run only.
                    if (r == 0)
                        this.bins[m].add(new MightyStaticBin1D(true, true, 4));
                    if (over)
                    {
                        // An empty queue is only expected for a terminated run, which then repeats
                        // its last state.
                        assert(this.terminatedRuns.getQuick(r) == true);
                        val = this.preValues[r].getMolValue(this.molecule[m]);
                    }
                    else
                        val = temp.getMolValue(this.molecule[m]);

                    this.bins[m].getLast().add(val);
                }
                // A live run stays ready only while it still has pending samples.
                if (!over)
                    this.readyRun.putQuick(r, !tempValues[r].isEmpty());
            }
            val = -1;
        }
        // Terminated runs stay ready for the next passes.
        this.readyRun.or(this.terminatedRuns);
    }
}
