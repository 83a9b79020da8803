/*
 * Compares one species' value in a state with a fixed threshold: the setters fill molID, op and
 * tValue, check reads the state's value at index molID and applies op, and addSpecies reports
 * molID so that species is read.
 */
package eu.solvorio.snazer.statistics.analysis;

/**
 * A condition based on the concentration of a given species 
 * with respect to a threshold. 
 * The condition is true if the concentration is <=,<,=,>,>=,!= 
 * the threshold.
 */
@DisplayName("Single value test")
public class SSSingleMolValue extends StateSet{

	int molID;
	Test op; 
	double tValue;
	
	public int getMolID() {
		return this.molID;
	}
	@DisplayName("Molecule")
	@DisplayOrder(0)
	@ChartType(ChartType.SPECIES_ID)
	public void setMolID(int molID) throws InputException {
		this.molID = molID;
		
	}

	public Test getOp() {
		return this.op;
	}
	@DisplayName("Test")
	@DisplayOrder(1)
	public void setOp(Test op) {
		this.op = op;
		
	}

	public double getTValue() {
		return this.tValue;
	}
	@DisplayName("Test value")
	@DisplayOrder(2)
	public void setTValue(double value) {
		this.tValue = value;
		
	}


	@Override
	public boolean check(State in) {

		double currValue = in.getMolValue(molID);
		
		// The comparison is exact on doubles, and NOT_EQUAL or a null op falls through to !=. For
		// example, a value of 3.0 tested LESS_THAN a threshold of 5.0 gives true.
		return ((op==Test.EQUAL)?(currValue==tValue):
				(op==Test.LESS_THAN)?(currValue<tValue):
				(op==Test.GREATER_THAN)?(currValue>tValue):
				(op==Test.LESS_OR_EQUAL)?(currValue<=tValue):
				(op==Test.GREATER_OR_EQUAL)?(currValue>=tValue):(currValue!=tValue));
		
	}
	

	@Override
	public String toString() {
		return "Molecule "+molID+" "+op.toString()+" "+tValue;
	}

	@Override
	public void addSpecies(java.util.List<Integer> species) {
		species.add(molID);
	}
}
