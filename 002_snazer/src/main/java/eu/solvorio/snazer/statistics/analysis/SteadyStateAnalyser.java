/*
 * Estimates each species' steady-state distribution across runs by sampling every run at a random
 * time between the end of the transient and the run's last time, then collecting the samples in
 * one bin per species. Runs whose last time was set through setLastTimestamp before run starts
 * draw their sampling times at once and keep only the latest value at or before them. The other
 * runs buffer their value changes until their end marker and are sampled in performStats. Once
 * every run has terminated, the bins and per-run values are queued as results.
 */
package eu.solvorio.snazer.statistics.analysis;

import cern.colt.bitvector.BitVector;

import hep.aida.bin.MightyStaticBin1D;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.Random;

@DisplayName("Steady State")
@MultipleRuns
public class SteadyStateAnalyser extends Analyser{
	
	/**
	 * Holds the sampled value for each species and run, indexed [species][run], and stays negative
	 * infinity until a value is taken.
	 */
	private double [][] molValues;
	
	private BitVector terminatedRuns;
	
	/**
	 * For each species and buffered slot, holds that run's value changes as {timestamp, value}
	 * pairs in time order.
	 */
	private LinkedList<double[]>[][] tempValues; //[time - value]
	private double[][] binTimestamps;
	private MightyStaticBin1D[] bin;
	private ArrayList<Integer> runIndex=new ArrayList<Integer>();
	/**
	 * Sets the upper bound on the sampling window, where MAX_VALUE means there is no bound.
	 */
	private double specialTStamp = Double.MAX_VALUE;
	
 
	@Override
	public String toString() {
		return SteadyStateAnalyser.class.getAnnotation(DisplayName.class).value()+(new Date()).toString();
	}
	
	@Override
	public void setRuns(int runs) {
		this.RUNS = runs;
		

		tempValues = new LinkedList[molecule.length][];
		
		molValues = new double[molecule.length][RUNS];
		
		bin= new MightyStaticBin1D[molecule.length];
		binTimestamps= new double[molecule.length][RUNS];
		
		for(int j=0;j<molecule.length;j++){
			bin[j] = new MightyStaticBin1D(true, true, 4);
			for(int i=0;i<RUNS;i++){
				molValues[j][i] = Double.NEGATIVE_INFINITY;
				
				binTimestamps[j][i]= Double.MAX_VALUE;
				
			}
		}
		
		terminatedRuns = new BitVector(RUNS);
		terminatedRuns.replaceFromToWith(0, RUNS-1, false);
	}
	
	/*************************************************************
	 * 
	 * Parameters:
	 * 
	 ****/
		
	@Override
	@DisplayName("End of the transient")
	@DisplayOrder(1)
	public void setEndTime(double end)throws InputException {
		super.setEndTime(end);
	}
	
	@Override
	public Class<?> getResultType(){return SteadyStateResult.class;}
	
	@Override
	public void setLastTimestamp(int runid,double timestamp) {
		// runid is 1-based, and the stored time is capped at specialTStamp. For example, a cap of
		// 100 and a last time of 250 stores 100.
		for(int i=0;i< molecule.length;i++)
			this.binTimestamps[i][runid-1] = (specialTStamp<timestamp)?specialTStamp:timestamp;
	}
	
	@DisplayName("Convenient maximum time")
	@DisplayOrder(2)
	public void setSpecialTStamp(double timestamp) {
		this.specialTStamp = (timestamp == 0) ? Double.MAX_VALUE : timestamp;
	}
	
	
	private void addResult() {
		LinkedList<SteadyStateResult> res = new LinkedList<SteadyStateResult>();
		
		for(int i=0;i<molecule.length;i++)
			res.add(new SteadyStateResult(molecule[i],	molValues[i], bin[i]));
		
		outputQueue.addAll(res);
	}
	

	private void stopAnalysis(State input) {

		int i=StrictMath.abs(input.runID)-1;
		for(int j=0; j<molecule.length; j++){
			// The end marker carries no values; a buffered run is sampled in performStats.
			if(input.runID>0 && molValues[j][i]==Double.NEGATIVE_INFINITY)
				molValues[j][i] = input.getMolValue(molecule[j]);
		}
		terminatedRuns.putQuick(i, true);
	}

	@Override
	public void run() {

		Random rand=new Random();
		BitVector easyRun = new BitVector(RUNS);
		easyRun.replaceFromToWith(0, RUNS-1, false);
		int[] tempIndex=new int[RUNS];
		int nextTemp=-1;
		BitVector[] molCount = new BitVector[RUNS];
		
		double[] values=new double[2];
		
		for(int i=0;i<RUNS;i++){
			molCount[i]=new BitVector(molecule.length);
			molCount[i].replaceFromToWith(0,molecule.length-1, false);
			
			// runs whose last timestamp is known get their sampling time right away
			if(binTimestamps[0][i]!=Double.MAX_VALUE){
				easyRun.putQuick(i, true);
				// Each species draws its own time between endTime and the last time. For example,
				// endTime 10, last time 50 and a draw of 0.25 give 20.
				for(int j=0;j<molecule.length;j++)
					binTimestamps[j][i] = ((binTimestamps[j][i]-endTime)*rand.nextDouble()+endTime);
			}
			else{
				// Runs without a known last time get consecutive buffer slots, and runIndex maps
				// each slot back to its run.
				nextTemp++;
				tempIndex[i] = nextTemp;
				runIndex.add(i);
			}
		}
		
		// nextTemp now counts the buffered runs, and their lists are created only when there is at
		// least one.
		nextTemp++;
		if(nextTemp>0){
			for(int j=0;j<molecule.length;j++){
				tempValues[j] = new LinkedList[nextTemp];
				for(int i=0;i<nextTemp;i++)
					tempValues[j][i] = new LinkedList<double[]>();
			}
		}
		
		try{
		while(!stop) {
			
			if(terminatedRuns.cardinality()==RUNS){
				performStats(nextTemp, easyRun, rand);
				addResult();
				return;
			}
			
			
			// Polls every 10 ms, and an interrupt ends the thread without queuing results.
			while(this.inputQueue.isEmpty())
				Thread.sleep(10);
			
			State currentInput = inputQueue.remove(0);
			processedInputs++;
			
			// Skips the states of runs already finished, including easy runs stopped early once
			// every species has passed its sampling time.
			if(terminatedRuns.getQuick(Math.abs(currentInput.runID)-1)){
				continue;
			}
			
			if(currentInput.runID<0){
				stopAnalysis(currentInput);
				continue;
			}
			
			if(easyRun.getQuick(currentInput.runID-1)){
				
				for(int j=0;j<molecule.length;j++){ //add the samples until the binTS is not reached
					if(currentInput.timestamp<=binTimestamps[j][currentInput.runID-1])
						molValues[j][currentInput.runID-1] = currentInput.getMolValue(molecule[j]);
					else
						molCount[currentInput.runID-1].putQuick(j, true);
				}
				
					if(molCount[currentInput.runID-1].cardinality()==molecule.length)  //if it has generated all the samples
						stopAnalysis(currentInput);
			}
			else{
				// store only the changes of value, with their timestamp
				for(int j=0;j<molecule.length;j++){
	
					values[0] = currentInput.timestamp;
					if(tempValues[j][tempIndex[currentInput.runID-1]].isEmpty() || tempValues[j][tempIndex[currentInput.runID-1]].getLast()[1]!=currentInput.getMolValue(molecule[j])){
						values[1] = currentInput.getMolValue(molecule[j]);
						
						// The entry is cloned because values is reused for every entry.
						tempValues[j][tempIndex[currentInput.runID-1]].add(values.clone());
					}
				}
				
			}
		}
		}
		catch(InterruptedException ie){
			return;
		}
	}
	
	private void performStats(int tempSize, BitVector easy, Random rand){
		
		for(int j=0;j<molecule.length;j++){
			for(int i=0;i<tempSize;i++){
				// A buffered run must have sent at least one state, or getLast throws
				// NoSuchElementException.
				double last = tempValues[j][i].getLast()[0];
				
				binTimestamps[j][runIndex.get(i)] = (last-endTime)*rand.nextDouble()+endTime; 

				int index=Collections.binarySearch(tempValues[j][i], new double[]{binTimestamps[j][runIndex.get(i)],0}, new Comparator<double[]>(){
				
				@Override
				public int compare(double[] values, double[] ts){
					if(values[0]<ts[0]){
						return -1;
					}
					else if(values[0]==ts[0]){
						return 0;
					}
					else{
						return 1;
					}
				}
			});
			
				// On a miss, index becomes the change in force at the sampling time: the last one
				// recorded before it, or the first one when the sampling time precedes them all.
				if(index<0)
					index=Math.max(-index-2, 0);
				
				// For example, changes at 0, 5 and 9 with a sampling time of 7 give a search
				// result of -3, so index 1 is used and the value set at time 5 is taken.
				molValues[j][runIndex.get(i)]=tempValues[j][i].get(index)[1];
				bin[j].add(molValues[j][runIndex.get(i)]);
			}
		}
		
		// Easy runs were sampled while their states were read, so their stored values go straight
		// into the bins.
		for(int i=0;i<RUNS;i++){
			if(easy.getQuick(i))
				for(int j=0;j<molecule.length;j++)
					bin[j].add(molValues[j][i]);
		}
		
	}

}
