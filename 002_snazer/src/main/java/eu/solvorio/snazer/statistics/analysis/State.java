/*
 * Carries one snapshot of a simulation: run, time, reaction, propensity and species values, with
 * the value array owned by the state. States compare and test equal by timestamp alone, which lets
 * SeriesAnalyser keep its buffer in time order with Collections.binarySearch.
 */
package eu.solvorio.snazer.statistics.analysis;

/**
 *This class defines a system state.
 */
public class State implements Cloneable,Comparable<State> {

		/**
		 * The analysers treat a negative runID as the end marker of run abs(runID), and positive
		 * IDs are 1-based.
		 */
		int runID; // used for internal processing
		double timestamp;	
		int reactionID; 
		double propensity;
		double [] molValues;
		
		public int getRunID() {
			return runID;
		}

		public void setRunID(int runID) {
			this.runID = runID;
		}

		public double getTimestamp() {
			return timestamp;
		}

		public void setTimestamp(double timestamp) {
			this.timestamp = timestamp;
		}

		public int getReactionID() {
			return reactionID;
		}

		public void setReactionID(int reactionID) {
			this.reactionID = reactionID;
		}

		public double getPropensity() {
			return propensity;
		}

		public void setPropensity(double propensity) {
			this.propensity = propensity;
		}

		/**
		 * Returns the internal array, so writes through it change this state.
		 */
		public double[] getMolValues() {
			return molValues;
		}

		/**
		 * Copies into the existing array, which must already exist and be at least as long as the
		 * argument, while null leaves the values unchanged.
		 */
		public void setMolValues(double [] molValues) {
			if(molValues!=null)
				System.arraycopy(molValues, 0, this.molValues, 0, molValues.length);
		}
		
		public double getMolValue(int id) {
			return this.molValues[id];
		}
		
		public void setMolValue(int id,double value){
			this.molValues[id] = value;
		}

		
		public State(int runID, double timestamp, int reactionID, 
				double propensity, double [] molValues ) {
			super();
			this.runID = runID;
			this.timestamp = timestamp;
			this.reactionID = reactionID;
			this.propensity = propensity;
			if(molValues!=null){
				this.molValues = new double[molValues.length];
			    System.arraycopy(molValues, 0, this.molValues, 0, molValues.length);
			}
		}
		
		
		
		/**
		 * super.clone shares molValues, so a new array is allocated and filled to keep the clones
		 * independent.
		 */
		@Override
		public Object clone() throws CloneNotSupportedException {
			
			State newState =(State) super.clone();
			
			if(newState.molValues!=null){
				newState.molValues = new double[newState.molValues.length];
				newState.setMolValues(this.getMolValues());
			}
			
			return newState;
		}

		@Override
		public boolean equals(Object o){
			return (this.timestamp==((State)o).timestamp);
		}

		@Override
		public int compareTo(State o) {
			return (this.timestamp < o.timestamp)?-1:((this.timestamp>o.timestamp)?1:0);
		}

}
