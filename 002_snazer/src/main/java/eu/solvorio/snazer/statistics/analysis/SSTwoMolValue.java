/*
 * Compares the values of two species within one state using the chosen test. The setters keep the
 * two identifiers distinct, check reads both from the state's value array, and addSpecies reports
 * both so they are read.
 */
package eu.solvorio.snazer.statistics.analysis;

/**
 * A condition based on the concentrations of two given species.
 * The condition is true if the concentration of molecule 1 
 * is <=,<,=,>,>=,!= of the concentration of molecule 2. 
 */
@DisplayName("Two values test")
public class SSTwoMolValue  extends StateSet {

	/**
	 * Both identifiers start at -1, so setting either one to -1 while the other is still -1 is
	 * rejected as a duplicate.
	 */
	int molID_1=-1;
	Test op;
	int molID_2=-1;
	
	public int getMolID_1() {
		return this.molID_1;
	}
	
	@DisplayName("Molecule 1")
	@DisplayOrder(0)
	@ChartType(ChartType.SPECIES_ID)
	public void setMolID_1(int molID_1) throws InputException {
		if(molID_1==this.molID_2)
			throw new InputException("The identifier of the first species is not valid.");
		this.molID_1 = molID_1;
	}

	public Test getOp() {
		return this.op;
	}

	@DisplayName("Test")
	@DisplayOrder(1)
	public void setOp(Test op) {
		this.op = op;
		
	}
	
	public int getMolID_2() {
		return this.molID_2;
	}

	@DisplayName("Molecule 2")
	@DisplayOrder(2)
	@ChartType(ChartType.SPECIES_ID)
	public void setMolID_2(int molID_2) throws InputException {
		if(molID_2==this.molID_1)
			throw new InputException("The identifier of the second species is not valid.");
		this.molID_2 = molID_2;
	}
	
	@Override
	public boolean check(State in) {
		
		// The array is indexed directly, so both identifiers must have been set to valid indices,
		// since -1 would throw ArrayIndexOutOfBoundsException.
		double currValue1 = in.getMolValues()[molID_1];
		double currValue2 = in.getMolValues()[molID_2];
		
		// NOT_EQUAL or a null op ends in !=.
		return ((op==Test.EQUAL)?(currValue1==currValue2):
				(op==Test.LESS_THAN)?(currValue1<currValue2):
				(op==Test.GREATER_THAN)?(currValue1>currValue2):
				(op==Test.LESS_OR_EQUAL)?(currValue1<=currValue2):
				(op==Test.GREATER_OR_EQUAL)?(currValue1>=currValue2):(currValue1!=currValue2));
	}

	@Override
	public String toString() {
		return "Molecule "+molID_1+" "+op.toString()+" "+molID_2;
	}

	@Override
	public void addSpecies(java.util.List<Integer> species) {
		species.add(molID_1);
		species.add(molID_2);
	}
}
