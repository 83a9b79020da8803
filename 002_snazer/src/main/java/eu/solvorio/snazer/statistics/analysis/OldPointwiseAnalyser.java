package eu.solvorio.snazer.statistics.analysis;

import cern.colt.bitvector.BitVector;

import hep.aida.bin.MightyStaticBin1D;

import java.util.Date;
import java.util.LinkedList;

/**
 * Collects, for each molecule, one value per run at the configured time. Statistics are computed
 * across runs only after every run has stopped.
 */
@DisplayName("Pointwise")
@MultipleRuns
public class OldPointwiseAnalyser extends Analyser
{
    private double[][] preValues; //Storage for values of the last state of each run
    private BitVector terminatedRuns; //Vector containing the information about the finished analysis
    private double time;
    private MightyStaticBin1D[] bin; //Computation of the stats on the final data

    public OldPointwiseAnalyser()
    {
        this.initialTime = Double.NEGATIVE_INFINITY;
    }
    
    @Override
    public String toString()
    {
        return OldPointwiseAnalyser.class.getAnnotation(DisplayName.class).value() + new Date().toString();
    }

    @Override
    public void setRuns(int runs)
    {
        RUNS = runs;
        // One row per run and one column per selected molecule. Negative infinity means no value
        // has been stored yet; stopAnalysis tests for it.
        this.preValues = new double[RUNS][this.molecule.length];
        bin = new MightyStaticBin1D[this.molecule.length];
        for (int i=0;i<RUNS;i++)
            for (int j=0;j<this.molecule.length;j++)
                this.preValues[i][j] = Double.NEGATIVE_INFINITY;

        this.terminatedRuns = new BitVector(RUNS); //All runs are not terminated yet
        // The range is inclusive at both ends, so 0..RUNS-1 covers every run.
        this.terminatedRuns.replaceFromToWith(0, RUNS - 1, false);        
    }

    @DisplayName("Time")
    public void setTime(double time) throws InputException
    {
        super.setInitialTime(time);
        this.time = time;
    }

    @Override
    public Class<?> getResultType()
    {
      return OldPointwiseResult.class;
    }

    @Override
    public void setLastTimestamp(int runid, double timestamp)
    {
    }

    private void addResult()
    {
        LinkedList<OldPointwiseResult> res = new LinkedList<OldPointwiseResult>();
        for(int i=0;i<this.molecule.length;i++) //For each molecule
          res.add(new OldPointwiseResult(this.molecule[i], this.time, this.bin[i]));

        this.outputQueue.addAll(res);
    }

    private void stopAnalysis(final State input)
    {
        // A negative runID marks the end of a run. abs maps both forms to the 0-based index, e.g.
        // run 3 or -3 gives index 2.
        int i = StrictMath.abs(input.runID) - 1;
        for (int j=0;j<this.molecule.length;j++)
        {
            // Only a run with no stored values takes this state's values. A value stored at or
            // before the time is kept.
            if (this.preValues[i][j] == Double.NEGATIVE_INFINITY)
              this.preValues[i][j] = input.getMolValue(this.molecule[j]);
        }
        this.terminatedRuns.putQuick(i, true); //Terminate the workflow for the run
    }

    @Override
    public void run()
    {
        // Each run's first state seeds its stored values, even if its timestamp is already past
        // the time.
        BitVector firstRunItems = new BitVector(this.RUNS);
        firstRunItems.replaceFromToWith(0, this.RUNS - 1, true);

        try
        {
            while (!this.stop)
            {
                // Statistics are built only once every run is terminated. Output is then emitted
                // once and the thread ends.
                if (this.terminatedRuns.cardinality() == this.RUNS) //If the analysis is finished for all the runs
                {
                    this.performStats(); //Compute the final stats of the data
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
                if ((currentInput.runID < 0) || (currentInput.timestamp >= this.time))
                  this.stopAnalysis(currentInput);
                //Process the current input iff it corresponds to a non-finished run
                if (currentInput.runID < 0)
                  continue;
                //The first item of a run initialises the stored values of that run
                if (firstRunItems.getQuick(currentInput.runID - 1) == true)
                {
                    firstRunItems.putQuick(currentInput.runID - 1, false);
                    for (int j=0;j<this.molecule.length;j++)
                      this.preValues[currentInput.runID - 1][j] = currentInput.getMolValue(this.molecule[j]);
                }
                //If the input timestamp is not greater than the time that we are processing
                //Substitute the last input item with that one given as input
                if (this.time >= currentInput.timestamp)
                {
                  // States at or before the time overwrite the stored values, so the last one not
                  // after the time wins. With time 5 and states at 4 and 5, the values at 5
                  // remain.
                  for (int j=0;j<this.molecule.length;j++)
                    this.preValues[currentInput.runID - 1][j] = currentInput.getMolValue(this.molecule[j]);
                }
            }
        }
        catch (InterruptedException ie)
        {
            // Interruption ends the thread without emitting any result.
            return;
        }
    }

    /**
     * One bin per molecule, each fed one value per run, so every bin holds RUNS samples.
     */
    private void performStats()
    {
        for (int j=0;j<this.molecule.length;j++)
        {
            this.bin[j] = new MightyStaticBin1D(true, true, 4);
            for (int i=0;i<RUNS;i++)
              this.bin[j].add(this.preValues[i][j]); //Add values to the last elements for each item and for each run
        }
    }
}
