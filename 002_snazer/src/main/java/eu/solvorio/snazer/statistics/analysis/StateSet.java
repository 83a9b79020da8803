package eu.solvorio.snazer.statistics.analysis;

public abstract class StateSet{
	
	enum Test {LESS_THAN, LESS_OR_EQUAL, EQUAL, GREATER_OR_EQUAL, GREATER_THAN, NOT_EQUAL}; 
	enum Op {AND, OR, XOR, NAND, NOR};
	enum Dir {INCREASING, DECREASING};
	abstract boolean check(State in);
	/**
	 * No-op by default; subclasses that need the run count override it.
	 */
	void setRuns(int runs) {}
	/**
	 * Adds the species this condition reads, so that the data sources read them too; none by default.
	 */
	public void addSpecies(java.util.List<Integer> species) {}
}
