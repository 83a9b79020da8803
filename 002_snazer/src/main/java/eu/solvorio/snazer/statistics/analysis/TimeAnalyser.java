package eu.solvorio.snazer.statistics.analysis;

import cern.colt.bitvector.BitVector;

import hep.aida.bin.DynamicBin1D;

import java.util.Date;
import java.util.LinkedList;
import java.util.ListIterator;

/**
 * An {@link Analyser} that produces {@link TimeResult}s. For every run it
 * monitors the transitions into and out of the states of a {@link StateSet}
 * between {@code initialTime} and {@code endTime}.
 * <p>
 * Entering the state set sets an ascending front, leaving it sets a
 * descending front. The time from an ascending to the next descending front
 * is tracked as a hit, the time from a descending to the next ascending front
 * as a miss; the intervals between consecutive ascending fronts and between
 * consecutive descending fronts are tracked as well.
 * <p>
 * Inputs with a negative run ID, or with a timestamp not lower than
 * {@code endTime}, terminate the corresponding run; further inputs of a
 * terminated run are ignored. If {@code endTime} is infinite, once all runs
 * have terminated the last state of every run is re-enqueued to close the
 * runs at the latest timestamp seen.
 * <p>
 * Each interval list and per-run sum is reported in the {@link TimeResult},
 * together with statistical values computed by {@link DynamicBin1D} instances.
 */

@DisplayName("Time")
@MultipleRuns
public class TimeAnalyser extends Analyser {
	/**
	 * The bins and interval lists are shared by all runs. The per-run arrays and bit vectors are
	 * created only in setRuns, which must be called before run().
	 */
	public TimeAnalyser() {
		hitBin = new DynamicBin1D();
		missBin = new DynamicBin1D();
		ascFrontBin = new DynamicBin1D();
		descFrontBin = new DynamicBin1D();
		hits = new LinkedList<Double>();
		misses = new LinkedList<Double>();
		ascInt = new LinkedList<Double>();
		descInt = new LinkedList<Double>();
	}

	/**
	 * A {@link StateSet} that identifies a {@link TimeResult}.
	 */
	private StateSet stateSet = null;
	/** {@code BitVector}s to track per run whether the previous input was hitting, whether the run terminated and whether its last input was used. */
	private BitVector preHit, terminatedRuns, lastUsed;
	/** Array to track ascending front start. */
	private double[] ascFront;
	/** Array to track descending front start. */
	private double[] descFront;
	// Lists to track intervals as they are detected
	/** List to track the detected hits as they come. */
	private LinkedList<Double> hits;
	/** List to track the detected misses as they come. */
	private LinkedList<Double> misses;
	/** List to track the detected ascending intervals as they come. */
	private LinkedList<Double> ascInt;
	/** List to track the detected descending intervals as they come. */
	private LinkedList<Double> descInt;
	// Bins to track statistical values for the detected intervals
	/** {@code DynamicBin} to track statistical values for detected hits. */
	private DynamicBin1D hitBin;
	/** {@code DynamicBin} to track statistical values for detected misses. */
	private DynamicBin1D missBin;
	/** {@code DynamicBin} to track statistical values for detected ascending intervals. */
	private DynamicBin1D ascFrontBin;
	/** {@code DynamicBin} to track statistical values for detected descending intervals. */
	private DynamicBin1D descFrontBin;
	// Arrays to track interval sums on a per-run basis
	/** Per-run sum of the ascending intervals. */
	private double[] ascFrontSum;
	/** Per-run sum of the descending intervals. */
	private double[] descFrontSum;
	/** Per-run sum of the hits. */
	private double[] hitSum;
	/** Per-run sum of the misses. */
	private double[] missSum;
	/** Array to track the last {@code State} processed in each run. */
	private State[] prevState;
	
	/**
	 * When set, the current result is put in the outputQueue at the next
	 * iteration of the analysis, and the field is reset.
	 */		
	public volatile boolean tempRes = false;
	

	@Override
	public String toString() {
		return TimeAnalyser.class.getAnnotation(DisplayName.class).value() + new Date().toString();
	}

	@Override
	public void setRuns(int runs) {
		RUNS = runs;
		if (stateSet != null)
			stateSet.setRuns(runs);
		this.preHit = new BitVector(RUNS);
		preHit.replaceFromToWith(0, RUNS - 1, false);
		ascFront = new double[RUNS];
		descFront = new double[RUNS];
		ascFrontSum = new double[RUNS];
		descFrontSum = new double[RUNS];
		hitSum = new double[RUNS];
		missSum = new double[RUNS];
		prevState = new State[RUNS];
		for (int i = 0; i < RUNS; i++) {
			// NaN marks a run with no front yet, so the first miss or hit of a run adds no AA or
			// DD interval.
			ascFront[i] = Double.NaN;
			descFront[i] = Double.NaN;
			ascFrontSum[i] = hitSum[i] = 0.0;
			descFrontSum[i] = missSum[i] = 0.0;
			prevState[i] = null;
		}
		terminatedRuns = new BitVector(RUNS);
		terminatedRuns.replaceFromToWith(0, RUNS - 1, false);
		lastUsed = new BitVector(RUNS);
		lastUsed.replaceFromToWith(0, RUNS - 1, false);
	}

	@DisplayName("State Set")
	@DisplayOrder(3)
	public void setStateSet(StateSet s) throws InputException {
		if (s == null)
			throw new InputException("You must select a state set.");
		this.stateSet = s;
	}

	@Override
	@DisplayName("Init time")
	@DisplayOrder(1)
	public void setInitialTime(double initialTime) throws InputException {
		super.setInitialTime(initialTime);
	}

	@Override
	@DisplayName("End time")
	@DisplayOrder(2)
	public void setEndTime(double endTime) throws InputException {
		super.setEndTime(endTime);
	}

	@Override
	public void setFirstTimestamp(int runID, double firstTimestamp) {
		// initialTime is raised to the latest first timestamp over all runs, so the analysis
		// window starts only once every run has data. Example: initialTime 0 and first timestamps
		// 0.0, 2.5 and 1.0 give 2.5.
		initialTime = (firstTimestamp > initialTime) ? firstTimestamp : initialTime;
	}

	@Override
	public Class<?> getResultType() {
		return TimeResult.class;
	}

	private double[] dFromDL(LinkedList<Double> in) {
		double[] res = new double[in.size()];
		ListIterator<Double> iter = in.listIterator();
		int i = 0;
		while (iter.hasNext()) {
			res[i] = iter.next();
			i++;
		}
		return res;
	}

	/**
	 * The lists are copied into new arrays, but the per-run sum arrays are passed as they are. A
	 * result already emitted therefore keeps seeing later sums. Clearing the queue first leaves
	 * only the latest result in it.
	 */
	private void addResult() {
		TimeResult res = new TimeResult(dFromDL(hits), dFromDL(misses), dFromDL(ascInt), dFromDL(descInt), hitSum,
				missSum, ascFrontSum, descFrontSum, hitBin, missBin, ascFrontBin, descFrontBin);
		outputQueue.clear();
		outputQueue.add(res);
	}

	/**
	 * Marks the run which the current input belongs to as terminated. Unless
	 * {@code endTime} is infinite and the last inputs have not been added yet
	 * (then {@code 0} is returned), moves the input to {@code endTime} with a
	 * positive run ID and tells whether the last interval of the run must be
	 * closed as a hit ({@code -1}) or as a miss ({@code 1}).
	 */
	
	private int stopAnalysis(State input, boolean lastRuns) {
		// Terminating inputs carry a negated run ID, hence the absolute value; runID -3 gives
		// index 2.
		int i = Math.abs(input.runID)-1;
		terminatedRuns.putQuick(i, true);
		// With an infinite endTime the input is dropped here. addLastInputs later closes the run
		// at the latest timestamp seen.
		if (endTime == Double.POSITIVE_INFINITY && !lastRuns) {
			return 0;
		} else {
			input.timestamp = endTime;
			// The ID is made positive again so that run() can index the per-run arrays with it.
			input.runID = i + 1;
			if (preHit.getQuick(i)) {
				// adds a hit for last detected state
				return -1;
			} else {
				// adds a miss for last detected state
				return 1;
			}
		}
	}

	/**
	 * Called when all runs terminated while {@code endTime} is infinite. Sets
	 * {@code endTime} to the latest timestamp among the last states of the
	 * runs and puts each last state back in the inputQueue with a negated run
	 * ID, so that every run gets closed at {@code endTime}. Runs whose last
	 * state is at {@code endTime} and was used are marked as terminated.
	 * 
	 * @return {@code true}.
	 */
	private boolean addLastInputs() {
		State newInput = null, lastInput;
		// Cleared so that the re-enqueued inputs are not ignored as belonging to terminated runs.
		terminatedRuns.replaceFromToWith(0, RUNS - 1, false);
		endTime = 0.0;
		try {
			// re-enqueue the last state of every run as a terminating input,
			// computing the end time on the fly
			for (int i = 0; i < prevState.length; i++) {
				lastInput = prevState[i];
				if (lastInput.timestamp > endTime)
					endTime = lastInput.timestamp;
				newInput = (State) lastInput.clone();
				newInput.runID = -lastInput.runID;
				// Inserting at the head puts these ahead of any pending input, and the runs come
				// out in reverse order.
				inputQueue.add(0, newInput);
			}
			// marks as terminated the used runs that ended on endTime
			for (int i = 0; i < RUNS; i++) {
				// A run whose last state caused a transition exactly at endTime has a front
				// opening at endTime. Closing it would only add a zero-length interval, so its
				// re-enqueued input is skipped.
				if (prevState[i].timestamp == endTime) {
					if (lastUsed.getQuick(i)) {
						terminatedRuns.putQuick(i, true);
					}
				}
			}
		} catch (CloneNotSupportedException cnse) {
			cnse.printStackTrace();
		}
		return true;
	}

	@Override
	public void run() {
		State currentInput;
		int run, force;
		double val;
		// Set per run until its first input at or after initialTime has been handled.
		BitVector firstRun = new BitVector(RUNS);
		firstRun.replaceFromToWith(0, RUNS - 1, true);
		boolean lastRuns = false;
		try {
			while (!stop) {
				// With a finite endTime this is the normal end. With an infinite one it is reached
				// twice: first to re-enqueue the last states, then, once those are processed, with
				// endTime now finite.
				if (terminatedRuns.cardinality() == RUNS) {
					if (endTime == Double.POSITIVE_INFINITY) {
						// end time unknown: close every run at its last state
						lastRuns = addLastInputs();
					} else {
						addResult();
						return;
					}
				} else {
					// A snapshot requested from outside is published between inputs, without
					// stopping the analysis.
					if (tempRes) {
						addResult();
						tempRes = false;
					}				
					// Polls every 10 ms. An interrupt ends the analysis without publishing a
					// result.
					while (inputQueue.isEmpty())
						Thread.sleep(10);
					currentInput = inputQueue.remove(0);
					processedInputs++;
					force = 0;
					// Both a negative run ID and a timestamp at or past endTime end the run. The
					// terminating input is then turned into a closing hit or miss at endTime.
					if (terminatedRuns.getQuick(Math.abs(currentInput.runID) - 1))
						continue; // ignore inputs of terminated run
					else if (currentInput.runID < 0 || currentInput.timestamp >= endTime) {
						// stop analysis for the run
						force = stopAnalysis(currentInput, lastRuns);
						if (force == 0)
							continue;
					}
					run = currentInput.runID - 1;
					// Inputs before initialTime only record the state, so the state holding at
					// initialTime is known.
					if (currentInput.timestamp < initialTime) {
						prevState[run] = (State) currentInput.clone();
					} else {
						if (firstRun.getQuick(run)) {
							firstRun.putQuick(run, false);
							// If the first input comes after initialTime, it is put back at the
							// head of the queue. The previous state (or a copy of this one when the
							// source held back unchanged leading rows), moved to initialTime, is
							// handled first, so the first front opens at initialTime.
							if (currentInput.timestamp > initialTime) {
								inputQueue.add(0, (State) currentInput.clone());
								currentInput = (prevState[run] != null) ? prevState[run] : (State) currentInput.clone();
								currentInput.timestamp = initialTime;
							}
							// The first handled state only opens a front; no interval is counted
							// yet.
							if (stateSet.check(currentInput)) {
								ascFront[run] = currentInput.timestamp;
								preHit.putQuick(run, true);
							} else {
								descFront[run] = currentInput.timestamp;
								preHit.putQuick(run, false);
							}
							lastUsed.putQuick(run, true);
						} else if (force == 1 || (!preHit.getQuick(run) && stateSet.check(currentInput))) {
							preHit.putQuick(run, true);
							// Example: descFront 3.0, ascFront 1.0 and entry at 5.5 give a miss of
							// 2.5 and an AA interval of 4.5.
							val = currentInput.timestamp - descFront[run];
							misses.add(val);
							missSum[run] += val;
							missBin.add(val);
							// an ascending interval needs a previous ascending front
							if (!Double.isNaN(ascFront[run])) {
								val = currentInput.timestamp - ascFront[run];
								ascInt.add(val);
								ascFrontSum[run] += val;
								ascFrontBin.add(val);
							}
							ascFront[run] = currentInput.timestamp;
							lastUsed.putQuick(run, true);
						} else if (force == -1 || (preHit.getQuick(run) && !stateSet.check(currentInput))) {
							preHit.putQuick(run, false);
							val = currentInput.timestamp - ascFront[run];
							hits.add(val);
							hitSum[run] += val;
							hitBin.add(val);
							// a descending interval needs a previous descending front
							if (!Double.isNaN(descFront[run])) {
								val = currentInput.timestamp - descFront[run];
								descInt.add(val);
								descFrontSum[run] += val;
								descFrontBin.add(val);
							}
							descFront[run] = currentInput.timestamp;
							lastUsed.putQuick(run, true);
						} else {
							// No transition, so lastUsed stays false and addLastInputs will close
							// this run.
							lastUsed.putQuick(run, false);
						}
						prevState[run] = (State) currentInput.clone();
					}
				}
			}
		} catch (InterruptedException ie) {
		} catch (CloneNotSupportedException cnse) {
			cnse.printStackTrace();
		}
	}
}
