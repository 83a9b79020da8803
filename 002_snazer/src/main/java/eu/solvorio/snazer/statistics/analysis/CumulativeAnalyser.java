/*
 * Takes simulation states from the input queue on its own thread. For each run, it splits the time
 * spent inside the state set into constant-value pieces (value times duration) for each species.
 * setMolecule, the time setters and setStateSet must come before setRuns, which sizes every
 * per-run array, and setRuns must come before run. States before initialTime only set a baseline,
 * and a negative run id or a timestamp at or past endTime closes the run through stopAnalysis.
 * When every run is closed, or when tempRes is raised, performStats turns the pieces into means
 * and addResult replaces the output queue with one CumulativeResult per species.
 */
package eu.solvorio.snazer.statistics.analysis;

import cern.colt.bitvector.BitVector;

import java.util.Date;
import java.util.LinkedList;
import java.util.ListIterator;

/**
 * Computes the time-weighted mean of each species over the periods in which a run's state
 * satisfies the state set, clipped to [initialTime, endTime], then averages it over the runs that
 * spent time in the set. Also tracks the per-run max and min within those periods.
 */
@DisplayName("Cumulative")
@MultipleRuns
public class CumulativeAnalyser extends Analyser {

    /**
     * Must be set before setRuns so that it also receives the run count; run calls check on it for
     * every input that reaches the state test.
     */
    private StateSet stateSet = null;
    /**
     * Per run and species, the value of the piece currently open and the time it opened, indexed
     * by MOLVALUE and TSTAMP.
     */
    private double[][][] preValues;
    /**
     * One bit per run, set by stopAnalysis; run drops any further input of a set run and finishes
     * once every bit is set.
     */
    private BitVector terminatedRuns;
    /**
     * Per run and species, the closed value-times-duration pieces that performStats sums.
     */
    private LinkedList<Double>[][] tempValues;
    /**
     * Time of the last input handled for each run; it stays negative infinity until one arrives,
     * so stopAnalysis treats an unseen run as not yet at endTime.
     */
    private double[] latestTS;
    /**
     * Time at which each run last entered the state set, used to measure the length of each
     * period.
     */
    private double[] preTS;
    /**
     * Total time each run spent inside the set; it is the divisor of that run's mean.
     */
    private double[] sumTS;
    private double[][] sumMol;
    /**
     * Per species and run, the extremes seen within in-set periods.
     */
    private double[][] max;
    private double[][] min;
    /**
     * Per species, the average of the run means, filled by performStats.
     */
    private double[] cumulativeSum;
    /**
     * Raised from another thread to ask for interim results. run clears it after publishing but
     * only checks it between inputs, so a request waits until the next input arrives.
     */
    public volatile boolean tempRes = false;

    @Override
    public String toString() {
        // Appends the current date, so two calls give different strings.
        return CumulativeAnalyser.class.getAnnotation(DisplayName.class).value() + new Date().toString();
    }

    @Override
    public void setRuns(int runs) {
        // molecule must already be set, because every array below is sized by its length.
        RUNS = runs;
        if (stateSet != null)
            stateSet.setRuns(runs);

        preValues = new double[RUNS][molecule.length][2];
        latestTS = new double[RUNS];
        tempValues = new LinkedList[RUNS][molecule.length];
        sumTS = new double[RUNS];
        preTS = new double[RUNS];
        sumMol = new double[molecule.length][RUNS];
        max = new double[molecule.length][RUNS];
        min = new double[molecule.length][RUNS];
        cumulativeSum = new double[molecule.length];

        int j;
        for (j = 0; j < molecule.length; j++) {
            cumulativeSum[j] = 0;
        }
        for (int i = 0; i < RUNS; i++) {
            sumTS[i] = 0;
            // Periods and pieces start at initialTime, so a run already inside the set before the
            // window is counted only from initialTime. setInitialTime has to be called before this
            // for that to hold.
            preTS[i] = initialTime;
            latestTS[i] = Double.NEGATIVE_INFINITY;
            for (j = 0; j < molecule.length; j++) {
                preValues[i][j][MOLVALUE] = Double.NEGATIVE_INFINITY;
                preValues[i][j][TSTAMP] = initialTime;
                sumMol[j][i] = 0;
                // Extremes start at the opposite ends of the double range, so the first value
                // compared replaces them.
                max[j][i] = -Double.MAX_VALUE;
                min[j][i] = Double.MAX_VALUE;
                tempValues[i][j] = new LinkedList<Double>();
            }
        }
        // Every run starts open.
        terminatedRuns = new BitVector(RUNS);
        terminatedRuns.replaceFromToWith(0, RUNS - 1, false);
    }

    @DisplayName("State Set")
    @DisplayOrder(3)
    public void setStateSet(final StateSet s) {
        stateSet = s;
    }

    @DisplayName("Init time")
    @DisplayOrder(1)
    @Override
    public void setInitialTime(double initT) throws InputException {
        super.setInitialTime(initT);
    }

    @DisplayName("End time")
    @DisplayOrder(2)
    @Override
    public void setEndTime(double endT) throws InputException {
        // When given 0, the parent leaves endTime at its default of positive infinity, so
        // setEndTime(0) with no earlier end time throws below. This analyser needs a finite end to
        // close open periods.
        super.setEndTime(endT);
        if (endTime == Double.POSITIVE_INFINITY) {
            throw new InputException("You must specify a reasonable ending time!");
        }
    }

    @Override
    public void setFirstTimestamp(int r, double firstTimestamp) {
        // Keeps the later of initialTime and the reported first timestamp and ignores the run
        // argument. After all runs report, initialTime is therefore the maximum of their first
        // timestamps.
        initialTime = (firstTimestamp > initialTime) ? firstTimestamp : initialTime;
    }

    @Override
    public Class<?> getResultType() {
        return CumulativeResult.class;
    }

    private void addResult() {
        // Each species' sumMol, max and min rows are handed over by reference, so a later
        // performStats also rewrites the arrays inside results already taken.
        LinkedList<CumulativeResult> res = new LinkedList<>();
        for (int mol = 0; mol < molecule.length; mol++) {
            res.add(new CumulativeResult(molecule[mol], sumMol[mol], max[mol], min[mol], cumulativeSum[mol]));
        }
        // Clearing first means each call, interim or final, replaces the earlier results instead
        // of queuing behind them.
        outputQueue.clear();
        outputQueue.addAll(res);
    }

    /**
     * Marks the run terminated and decides how its last input is treated. If the input lies past
     * endTime or the run has not reached endTime, and the run is inside the set, the input is
     * rewritten in place: it becomes a positive-id state at exactly endTime with the last recorded
     * values, and true is returned so run closes the open period there. Outside the set, the id is
     * made negative so run discards it. Example: run 3 is inside the set, its last input was at
     * t=7 and endTime is 10; an input at t=12 becomes a run 3 state at t=10 with the t=7 values.
     */
    private boolean stopAnalysis(final State input,
            final BitVector preSt) {
        int i = StrictMath.abs(input.runID) - 1;
        int maxSpeciesId = 0;
        boolean force = false;

        if ((input.runID > 0 && input.timestamp > endTime) || latestTS[i] < endTime) {
            if (preSt.getQuick(i)) {
                force = true;
                input.runID = i + 1;

                input.timestamp = endTime;

                for (int j = 0; j < molecule.length; j++) {
                    maxSpeciesId = (molecule[j] > maxSpeciesId) ? molecule[j] : maxSpeciesId;
                }

                // Sized to one past the largest analysed species id, because setMolValue is given
                // those ids.
                input.molValues = new double[maxSpeciesId + 1];

                for (int j = 0; j < molecule.length; j++) {
                    input.setMolValue(molecule[j], preValues[i][j][MOLVALUE]);
                }
            } else {
                input.runID = -i - 1;
            }

        }
        terminatedRuns.putQuick(i, true);
        return force;
    }

    @Override
    public void run() {
        State currentInput;
        // Whether each run's latest handled state was inside the set.
        BitVector preStateSet = new BitVector(RUNS);
        preStateSet.replaceFromToWith(0, RUNS - 1, false);
        // True for a run until its first input at or after initialTime is handled. It lets the
        // extremes include the baseline value of a run that was already inside the set before the
        // window.
        BitVector prime = new BitVector(RUNS);
        prime.replaceFromToWith(0, RUNS - 1, true);
        boolean checked = false, force;

        // An interrupt while waiting for input ends the loop without publishing results.
        try {
            while (!stop) {
                if (terminatedRuns.cardinality() == RUNS) {
                    performStats();
                    addResult();
                    break;
                } else if (tempRes) {
                    performStats();
                    addResult();
                    tempRes = false;
                }

                // Polls every 10 ms. Only new input or an interrupt ends this wait, because stop
                // is not checked inside it.
                while (inputQueue.isEmpty()) {
                    Thread.sleep(10);
                }
                currentInput = inputQueue.remove(0);
                processedInputs++;
                force = false;

                // Uses the absolute value because end-of-run inputs carry the negated run id.
                if (terminatedRuns.getQuick(Math.abs(currentInput.runID) - 1)) {
                    continue;
                }

                // A timestamp exactly equal to endTime also ends the run.
                if (currentInput.runID < 0 || currentInput.timestamp >= endTime) {
                    force = stopAnalysis(currentInput, preStateSet);
                }

                // The id is still negative only when the run ended outside the set, so nothing
                // remains to record.
                if (currentInput.runID < 0) {
                    continue;
                }

                /* Check the state and retrieve/calculate important values */
                final int run = currentInput.runID - 1;

                latestTS[run] = currentInput.timestamp;
                checked = stateSet.check(currentInput);

                // Before the window, only the baseline value and set membership are kept. The
                // piece start time stays at initialTime from setRuns, so the first piece is
                // clipped to the window.
                if (currentInput.timestamp < initialTime) {
                    for (int mol = 0; mol < molecule.length; mol++) {
                        preValues[run][mol][MOLVALUE] = currentInput.getMolValue(molecule[mol]);        // perform the pre-analysis
                        preStateSet.putQuick(run, checked);
                    }
                    continue;
                }

                // force makes the rewritten endTime state count as inside the set even if check
                // failed on it.
                if (checked || force) {
                    // Entering the set opens a period, and a piece for each species, at this
                    // timestamp.
                    if (!preStateSet.getQuick(run)) {
                        preStateSet.putQuick(run, true);
                        preTS[run] = latestTS[run];
                        for (int mol = 0; mol < molecule.length; mol++) {
                            max[mol][run] = (currentInput.getMolValue(molecule[mol]) > max[mol][run]) ? currentInput.getMolValue(molecule[mol]) : max[mol][run];
                            min[mol][run] = (currentInput.getMolValue(molecule[mol]) < min[mol][run]) ? currentInput.getMolValue(molecule[mol]) : min[mol][run];
                            preValues[run][mol][MOLVALUE] = currentInput.getMolValue(molecule[mol]);
                            preValues[run][mol][TSTAMP] = latestTS[run];
                        }
                    } else {
                        // The run was already inside the set from its baseline, so the extremes
                        // come from the baseline value and the current one.
                        if (prime.getQuick(run) && latestTS[run] > initialTime) {
                            for (int mol = 0; mol < molecule.length; mol++) {
                                max[mol][run] = (currentInput.getMolValue(molecule[mol]) > preValues[run][mol][MOLVALUE])
                                        ? currentInput.getMolValue(molecule[mol]) : preValues[run][mol][MOLVALUE];
                                min[mol][run] = (currentInput.getMolValue(molecule[mol]) < preValues[run][mol][MOLVALUE])
                                        ? currentInput.getMolValue(molecule[mol]) : preValues[run][mol][MOLVALUE];
                            }
                        }
                        for (int mol = 0; mol < molecule.length; mol++) {
                            // A piece closes only when the value changes or at endTime, so equal
                            // consecutive values merge into one piece. Example: value 4 from t=2
                            // changes to 2 at t=5, which closes the piece 4*3=12; leaving the set
                            // at t=8 then closes 2*3=6 and adds 6 to sumTS.
                            if (preValues[run][mol][MOLVALUE] != currentInput.getMolValue(molecule[mol]) || latestTS[run] == endTime) {
                                max[mol][run] = (currentInput.getMolValue(molecule[mol]) > max[mol][run])
                                        ? currentInput.getMolValue(molecule[mol]) : max[mol][run];
                                min[mol][run] = (currentInput.getMolValue(molecule[mol]) < min[mol][run])
                                        ? currentInput.getMolValue(molecule[mol]) : min[mol][run];
                                tempValues[run][mol].add(preValues[run][mol][MOLVALUE] * (latestTS[run] - preValues[run][mol][TSTAMP]));
                                preValues[run][mol][MOLVALUE] = currentInput.getMolValue(molecule[mol]);
                                preValues[run][mol][TSTAMP] = latestTS[run];
                            }
                        }
                        // At endTime the period is closed here; preStateSet is left set because
                        // the run is already terminated.
                        if (latestTS[run] == endTime) {
                            sumTS[run] += latestTS[run] - preTS[run];
                        }
                    }
                } else if (preStateSet.getQuick(run)) {
                    // A run that was inside the set only since before initialTime takes its
                    // extremes from the baseline.
                    if (prime.getQuick(run) && latestTS[run] > initialTime) {
                        for (int mol = 0; mol < molecule.length; mol++) {
                            max[mol][run] = preValues[run][mol][MOLVALUE];
                            min[mol][run] = preValues[run][mol][MOLVALUE];
                        }
                    }
                    sumTS[run] += latestTS[run] - preTS[run];
                    for (int mol = 0; mol < molecule.length; mol++) {
                        tempValues[run][mol].add(preValues[run][mol][MOLVALUE] * (latestTS[run] - preValues[run][mol][TSTAMP]));
                    }
                    preStateSet.putQuick(run, false);
                }

                // Inputs before initialTime skip this line through their continue, so prime stays
                // set through them.
                prime.putQuick(run, false);
            }
        } catch (InterruptedException ie) {
        }
    }

    /**
     * Recomputes from scratch from the pieces gathered so far, so interim and final calls can
     * repeat. If no run spent time inside the set, inside stays 0 and the species average is 0/0,
     * which is NaN.
     */
    private void performStats() {
        for (int j = 0; j < molecule.length; j++) {
            cumulativeSum[j] = 0;
            int inside = 0;
            for (int i = 0; i < RUNS; i++) {
                sumMol[j][i] = 0;
                ListIterator<Double> iter = tempValues[i][j].listIterator();
                while (iter.hasNext()) {
                    sumMol[j][i] += iter.next();
                }
                // Example: pieces 12 and 6 over a sumTS of 6 give a run mean of 3. A run with no
                // time inside the set has no mean (NaN) and is left out of the average.
                sumMol[j][i] /= sumTS[i];
                if (sumTS[i] > 0) {
                    cumulativeSum[j] += sumMol[j][i];
                    inside++;
                }
            }
            // Unweighted mean of the run means, so each run that spent time inside the set counts
            // equally whatever that time.
            cumulativeSum[j] /= inside;
        }
    }
}
