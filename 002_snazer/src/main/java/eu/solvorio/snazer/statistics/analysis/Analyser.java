package eu.solvorio.snazer.statistics.analysis;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 *
 * A tool for statistical analysis of simulation results.
 *
 */
public abstract class Analyser implements Runnable {

    /* INDICES FOR STATE AND TIMEPOINT DATA */
    static final int TSTAMP = 0;
    static final int RUN = 2;
    static final int STATESET = 2;
    /**
     * MOLVALUE and TSTAMP select the two slots of the innermost per-run array:
     * preValues[run][mol][MOLVALUE] holds the last value seen and [TSTAMP] the time that value
     * began.
     */
    static final int MOLVALUE = 1;
    /* INDICES FOR TIME INTERVAL DATA */
    static final int INIT_TSTAMP = 0;
    static final int END_TSTAMP = 1;
    /**
     * Total number of simulation runs performed.
     */
    int RUNS;
    /**
     * Molecules involved in the analysis.
     */
    int[] molecule;
    /**
     * Flag indicating analysis termination.
     */
    boolean stop = false;
    /**
     * Initial time of interest.
     */
    double initialTime = 0;
    /**
     * Number of input states processed.
     */
    int processedInputs;
    /**
     * Ending time of interest.
     */
    double endTime = Double.POSITIVE_INFINITY;
    /**
     * Container for analysis input.
     */
    List<State> inputQueue = Collections.synchronizedList(new LinkedList<State>());
    /**
     * Container for the analysis output.
     */
    List<Result> outputQueue = Collections.synchronizedList(new LinkedList<Result>());

    Analyser() {
        processedInputs = 0;
    }

    /**
     * Accepts an input state.
     *
     * @param currentOutput the input state.
     * @return the size of the input queue.
     */
    public int addInput(State currentOutput) {
        // The queues are synchronized lists, so one thread can add input while run() removes it on
        // another. The returned size is read in a separate call and may already be out of date.
        inputQueue.add(currentOutput);
        return inputQueue.size();
    }

    /**
     * Accepts a list of input states.
     *
     * @param currOutputs the input state list.
     * @return the size of the input queue.
     */
    public int addInput(List<State> currOutputs) {
        inputQueue.addAll(currOutputs);
        return inputQueue.size();
    }

    /**
     * Sets the latest timestamp for a specific run iteration.
     *
     * @param run the run iteration id.
     * @param lastTimestamp the time instant.
     */
    public void setLastTimestamp(int run, double lastTimestamp) {
    }

    /**
     * Sets the earliest timestamp for a specific run iteration.
     *
     * @param run the run iteration id.
     * @param firstTimestamp the time instant.
     */
    public void setFirstTimestamp(int run, double firstTimestamp) {
    }

    /**
     * Retrieves the next output in the results queue.
     *
     * @return the next result.
     */
    public Result getNextOutput() {
        // Returns null instead of blocking when no result is ready, so callers have to poll.
        if (outputQueue.isEmpty()) {
            return null;
        }
        return outputQueue.remove(0);
    }

    /**
     * Returns the type of the result data.
     *
     * @return the result class.
     */
    public abstract Class<?> getResultType();

    /**
     * Initializes the data arrays.
     *
     * @param runs the number of runs.
     */
    public abstract void setRuns(int runs);

    /**
     * Stops analysis execution.
     */
    public void stop() {
        // Subclass run() loops test this flag only before waiting for input. A loop already
        // waiting on an empty queue keeps waiting until an input arrives or the thread is
        // interrupted.
        stop = true;
    }

    @Override
    public abstract void run();

    @Override
    public abstract String toString();

    /**
     * Sets analysis targets based on the specified species.
     *
     * @param mSpecies the species array.
     * @throws InputException if no species value is passed.
     */
    public void setMolecule(int[] mSpecies) throws InputException {
        // A null array throws NullPointerException here, not InputException. The array is kept by
        // reference, not copied.
        if (mSpecies.length == 0) {
            throw new InputException("You have to choose at least one species.");
        }
        molecule = mSpecies;
    }

    /**
     * Sets the ending timepoint for the calculations.
     *
     * @param endT the final timepoint.
     * @throws InputException if the time is negative.
     */
    public void setEndTime(double endT) throws InputException {
        if (endT < 0) {
            throw new InputException("End Time cannot be negative!");
        }
        // Zero means "not set" and keeps the current end time (infinity by default). It does not
        // make the window empty.
        if (endT == 0) {
            return;
        }
        endTime = endT;
    }

    /**
     * Sets the starting timepoint for the calculations.
     *
     * @param initT the initial timepoint.
     * @throws InputException if the time is negative or not less than the final one.
     */
    public void setInitialTime(double initT) throws InputException {
        // Compared against the current endTime, so set the end time first. With the default
        // infinite end, any non-negative start passes.
        if (initT >= endTime) {
            throw new InputException("Initial Time is greater or equal than End Time.");
        }
        if (initT < 0) {
            throw new InputException("Initial Time cannot be negative!");
        }
        initialTime = initT;

    }
}
