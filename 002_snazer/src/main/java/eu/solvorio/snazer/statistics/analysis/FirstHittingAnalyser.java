/*
 * Records, for each run, the first state that satisfies the state set at or after initialTime and
 * not past endTime, keeping its time and the analysed species' values. run takes states from the
 * input queue on its own thread. A hit, or a stop (negative run id or a timestamp past endTime),
 * terminates the run so that its later inputs are dropped. Only when every run has hit are the
 * times and values fed into Colt bins and one FirstHittingResult per species queued; if all runs
 * terminate while some run has no hit, the loop ends with no result. setMolecule, setStateSet and
 * setRuns must come before run.
 */
package eu.solvorio.snazer.statistics.analysis;

import cern.colt.bitvector.BitVector;

import hep.aida.bin.MightyStaticBin1D;

import java.util.Date;
import java.util.LinkedList;

@DisplayName("First Hitting")
@MultipleRuns
public class FirstHittingAnalyser extends Analyser {

    private BitVector terminatedRuns;
    private double[] timestamps;
    private double[][] molValues;
    private MightyStaticBin1D[] molBin;
    private MightyStaticBin1D tsBin;
    private StateSet stateSet = null;

    public FirstHittingAnalyser() {
        // The bin keeps sums of logarithms, sums of inversions and powers up to the fourth, which
        // the geometric mean, harmonic mean, skew and kurtosis need. It is built once here, while
        // molBin is rebuilt by every setRuns call.
        tsBin = new MightyStaticBin1D(true, true, 4);
    }

    @Override
    public String toString() {
        return FirstHittingAnalyser.class.getAnnotation(DisplayName.class).value() + new Date().toString();
    }

    @Override
    public void setRuns(final int runs) {
        RUNS = runs;
        if (stateSet != null)
            stateSet.setRuns(runs);
        timestamps = new double[RUNS];
        molValues = new double[molecule.length][RUNS];
        molBin = new MightyStaticBin1D[molecule.length];

        for (int i = 0; i < RUNS; i++) {
            // Positive infinity marks a run with no hit yet.
            timestamps[i] = Double.POSITIVE_INFINITY;
            for (int j = 0; j < molecule.length; j++) {
                molValues[j][i] = Double.NEGATIVE_INFINITY;
            }
        }

        for (int j = 0; j < molecule.length; j++) {
            molBin[j] = new MightyStaticBin1D(true, true, 4);
        }
        terminatedRuns = new BitVector(RUNS);
        terminatedRuns.replaceFromToWith(0, RUNS - 1, false);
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
        super.setEndTime(endT);
    }

    @Override
    public Class<?> getResultType() {
        return FirstHittingResult.class;
    }
    
    @DisplayName("State Set")
    @DisplayOrder(3)
    public void setStateSet(final StateSet s) throws InputException {
        if (s == null) {
            throw new InputException("You must select a state set.");
        }
        stateSet = s;
    }

    private void addResult() {
        LinkedList<FirstHittingResult> res = new LinkedList<>();

        for (int i = 0; i < molecule.length; i++) {
            res.add(new FirstHittingResult(molecule[i], timestamps, molValues[i], tsBin, molBin[i]));
        }
        // Every species' result shares the same timestamps array and tsBin.
        outputQueue.addAll(res);
    }

    /**
     * Only marks the run terminated; the input itself is then skipped by run.
     */
    private void stopAnalysis(final State input) {
        int i = StrictMath.abs(input.runID) - 1;

        terminatedRuns.putQuick(i, true);
    }

    @Override
    public void run() {
        State currentInput;
        BitVector hits = new BitVector(RUNS);
        hits.replaceFromToWith(0, RUNS - 1, false);

        try {
            while (!stop) {

                // Hits are checked first because a hitting run is also terminated. When all runs
                // hit, both counts equal RUNS, and only this branch publishes.
                if (hits.cardinality() == RUNS) {
                    performStats();
                    addResult();
                    break;
                } else if (terminatedRuns.cardinality() == RUNS) {
                    break;
                }

                while (inputQueue.isEmpty()) {
                    Thread.sleep(10);
                }

                currentInput = inputQueue.remove(0);

                ++processedInputs;

                if (terminatedRuns.getQuick(Math.abs(currentInput.runID) - 1)) {
                    continue;
                }

                // The comparison is strict, so a state exactly at endTime can still hit.
                if (currentInput.runID < 0 || currentInput.timestamp > endTime) {
                    stopAnalysis(currentInput);
                    continue;
                }

                if (stateSet.check(currentInput) && currentInput.timestamp >= initialTime) {
                    hits.putQuick(currentInput.runID - 1, true);
                    timestamps[currentInput.runID - 1] = currentInput.timestamp;
                    for (int i = 0; i < molecule.length; i++) {
                        molValues[i][currentInput.runID - 1] = currentInput.getMolValue(molecule[i]);
                    }
                    // Terminating the run here keeps only its first hit.
                    terminatedRuns.putQuick(currentInput.runID - 1, true);
                }
            }
        } catch (InterruptedException ie) {
        }
    }

    /**
     * Reached only when every run has hit, so each time added is a real hit time.
     */
    private void performStats() {
        for (int i = 0; i < RUNS; i++) {
            if (timestamps[i] == Double.NEGATIVE_INFINITY) {
                timestamps[i] = initialTime;
            }
            tsBin.add(timestamps[i]);
            for (int j = 0; j < molecule.length; j++) {
                molBin[j].add(molValues[j][i]);
            }
        }
    }
    
}
