package eu.solvorio.snazer.statistics.analysis;

import cern.colt.bitvector.BitVector;

import hep.aida.bin.MightyStaticBin1D;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.ListIterator;

/**
 * For each species, builds one statistics bin per distinct timestamp seen across runs; a run with
 * no state at that time contributes its last binned value.
 */
@DisplayName("Series")
@MultipleRuns
public class SeriesAnalyser extends Analyser {

	/** The previous values for each run and each molecule.
	 */
	private double[][][] preValues;
	private double[][] previous;
	private BitVector terminatedRuns; // true if nothing should be done anymore
	private BitVector readyRuns;
	private ArrayList<State> tempValues;
	private ArrayList<Double> binTimestamps;
	private ArrayList<MightyStaticBin1D>[] bins;

	private int processedBins;
	
	
	public SeriesAnalyser() {
		this.binTimestamps = new ArrayList<Double>(50);
		this.tempValues = new ArrayList<State>(50);
		processedBins = 0;
		
	}
	
	@Override
	public String toString() {
		return SeriesAnalyser.class.getAnnotation(DisplayName.class).value()+(new Date()).toString();
	}
	
	@Override
	public void setRuns(int runs) {
		RUNS = runs;
		
		// preValues[run][mol][0] holds the latest timestamp received, [1] the last value binned or
		// seen before the initial time.
		preValues = new double[RUNS][molecule.length][2];
		previous = new double[RUNS][molecule.length];
		bins = new ArrayList[molecule.length];
		
		for(int j=0;j<molecule.length;j++){
			bins[j] = new ArrayList<MightyStaticBin1D>();
			for(int i=0;i<RUNS;i++){
				// A run that never sends a positive-ID state keeps -infinity, so findLastTS
				// returns -infinity and nothing is binned until the final flush.
				preValues[i][j][TSTAMP] = Double.NEGATIVE_INFINITY;
				preValues[i][j][MOLVALUE] = Double.NEGATIVE_INFINITY;
				previous[i][j] = Double.NEGATIVE_INFINITY;
			}
		}
			
		terminatedRuns = new BitVector(RUNS);
		terminatedRuns.replaceFromToWith(0, RUNS-1, false);
		readyRuns = new BitVector(RUNS);
		readyRuns.replaceFromToWith(0, RUNS-1, false);
	}
	
	/*************************************************************
	 * 
	 * Parameters:
	 * 
	 ****/
	
	@Override
	@DisplayName("Init time")
	@DisplayOrder(1)
	public void setInitialTime(double init)throws InputException {
		super.setInitialTime(init);
	}

	
	@Override
	@DisplayName("End time")
	@DisplayOrder(2)
	public void setEndTime(double end)throws InputException {
		super.setEndTime(end);
	}
	
	@Override
	public void setFirstTimestamp(int runID,double timeStamp) {
		// The initial time becomes the latest first timestamp over all runs: first timestamps 0.5
		// and 1.2 with initial time 1.0 give 1.2.
		initialTime = (timeStamp>initialTime)?timeStamp:initialTime;
	}
	
	@Override
	public Class<?> getResultType() {
		return SeriesResult.class;
	}
	
	/*************************************************************
	 * 
	 *  Results:  
	 *
	 ****/
	
	private void addResult() {
		LinkedList<SeriesResult> res = new LinkedList<SeriesResult>();
		
		while(processedBins < bins[0].size()){
			for(int mol=0; mol<molecule.length; mol++)
				res.add(new SeriesResult(molecule[mol],binTimestamps.get(processedBins),bins[mol].get(processedBins)));
			processedBins++;
		}
		
		outputQueue.addAll(res);
			
	}


	private void stopAnalysis(State input) {
		// A negative runID marks a run's final state; the absolute value is the 1-based run
		// number, so run -3 maps to index 2.
		int i=StrictMath.abs(input.runID)-1;
		
		if(input.runID>0 && input.timestamp>endTime){
			// clamp the state to the end time, keeping the last values seen
			input.setTimestamp(endTime);
			for(int j=0; j<molecule.length; j++){
				// previous still holds this run's prior state, because run() updates it only after
				// this call.
				input.setMolValue(molecule[j], previous[i][j]);
			}
		}
		terminatedRuns.putQuick(i, true);
		readyRuns.putQuick(i, true);
	}

	
	@Override
	public void run(){
		
		try{
			while(!stop) {
				
				if(terminatedRuns.cardinality()==RUNS){
					performBins(Double.NaN);
					addResult();
					return;
				}
				
				while(inputQueue.isEmpty()) 
					Thread.sleep(10);
				
				
				State currentInput = inputQueue.remove(0);
				processedInputs++;
				
				if(processedInputs%RUNS==0)
					addResult();
				
				if(terminatedRuns.getQuick(Math.abs(currentInput.runID)-1)){
					continue;
				}
				
				// A positive-ID state at or past the end time ends the run but is still processed
				// below, so it can enter the last bins.
				if(currentInput.runID<0 || currentInput.timestamp>=endTime){
					stopAnalysis(currentInput);
				}
				if(currentInput.runID<0){
					continue;
				}
				// States before the initial time are not binned; they only set each run's fill-in
				// value.
				boolean beforeInitialTime = (initialTime>currentInput.timestamp);
				for(int mol=0; mol<molecule.length; mol++){
				    preValues[currentInput.runID-1][mol][TSTAMP] =  currentInput.timestamp;
					previous[currentInput.runID-1][mol] =  currentInput.getMolValue(molecule[mol]);
					if(beforeInitialTime)
						preValues[currentInput.runID-1][mol][MOLVALUE] = currentInput.getMolValue(molecule[mol]);

				}
				
				if(!beforeInitialTime){
					readyRuns.putQuick(currentInput.runID-1, true);
					int index = Collections.binarySearch(tempValues, currentInput);
					tempValues.add(((index < 0)?(-index-1):index), currentInput);
					
					
				
					// Binning up to the smallest latest timestamp relies on each run sending its
					// states in increasing time; findLastTS then clears the ready flag of the runs
					// at that minimum.
					if(readyRuns.cardinality()==RUNS)
						performBins(findLastTS());
				}
			}
		} catch(InterruptedException ie){ // the thread is being interrupted: end the job
			return;
		}
	}
	
	/** Returns the smallest timestamp, among all
	 * the previous timestamps recorded within each
	 * run.<br>
	 * Moreover updates the value of the "readyRuns"
	 * bitvector, representing which runs are ready
	 * to be managed according to the smallest timestamp
	 * found.
	 * @return the smallest timestamp
	 */
	private double findLastTS(){
		double minLatestTStamp = Double.MAX_VALUE;
		
		for(int i=0;i<RUNS;i++){
			if(preValues[i][0][TSTAMP]<minLatestTStamp){
				minLatestTStamp=preValues[i][0][TSTAMP];	
				
				readyRuns.replaceFromToWith(0, RUNS-1, true);
				readyRuns.putQuick(i, false);
			}
			else if(preValues[i][0][TSTAMP]==minLatestTStamp){
				readyRuns.putQuick(i, false);
			}
		}
		readyRuns.or(terminatedRuns);
		return minLatestTStamp;
	}
	
	/** Updates the "bin" series data with a new bin for
	 * each distinct buffered time stamp up to the given one.
	 * More than one run can have a specific time stamp: the
	 * bin collects the values of those runs and the last
	 * value recorded by every other run.
	 *  
	 * @param minLatestTStamp the greatest time stamp to be considered;
	 *        NaN flushes all the buffered states
	 */
	private void performBins(double minLatestTStamp){
		boolean flush=Double.isNaN(minLatestTStamp);
		State current=null;
		MightyStaticBin1D[] newBin=new MightyStaticBin1D[molecule.length];
		
		BitVector countRuns = new BitVector(RUNS);
		
		
		while(   !tempValues.isEmpty()  && (  (flush)   ||    (tempValues.get(0).timestamp   <=    minLatestTStamp)))            {
			current = tempValues.remove(0);
			countRuns.replaceFromToWith(0, RUNS-1, false);
			for(int mol=0; mol<molecule.length; mol++){
				newBin[mol] = new MightyStaticBin1D(true, true, 4);
				newBin[mol].add(current.getMolValue(molecule[mol]));
				preValues[current.runID-1][mol][MOLVALUE] = current.getMolValue(molecule[mol]);
			}
			
			binTimestamps.add(current.timestamp);
			
			countRuns.putQuick(current.runID-1, true);
			
			int TScounter = 0;
			ListIterator<State> iter = tempValues.listIterator();
			TScounter=0;
			
			// tempValues is sorted, so states sharing the timestamp sit together at its head.
			while(iter.hasNext() && iter.next().timestamp==current.timestamp)
				TScounter++;
			
			for(int i=0; i<TScounter;i++){
				current = tempValues.remove(0);
				countRuns.putQuick(current.runID-1, true);
				for(int mol=0; mol<molecule.length; mol++){
					newBin[mol].add(current.getMolValue(molecule[mol]));
					preValues[current.runID-1][mol][MOLVALUE] = current.getMolValue(molecule[mol]);
				}
			}
			
			// Now marks runs without a state at this time. With 3 runs and runs 1 and 3 at t=2.0,
			// run 2 adds its last binned value, so every bin holds RUNS values.
			countRuns.not();
			
			for(int mol=0; mol<molecule.length; mol++){
				for(int i=0;i<RUNS;i++){
					if(countRuns.getQuick(i))
						newBin[mol].add(preValues[i][mol][MOLVALUE]);
				}
				bins[mol].add(newBin[mol]);
			}
		}
		
		current=null;
		newBin=null;
	}

}
