/*
 * Hands GraphAbstractLayout a new DirectedSparseMultigraph, cast to a raw Graph, and reports
 * itself as non-iterative.
 */
package eu.solvorio.snazer.reactionsGraph.layouts;

import edu.uci.ics.jung.graph.DirectedSparseMultigraph;
import edu.uci.ics.jung.graph.Graph;

/**
 * A non-iterative layout over an empty graph.
 */
public class NullLayout extends GraphAbstractLayout  {
	
	public NullLayout(){
		super((Graph) new DirectedSparseMultigraph());
	}

	public boolean isIterativeLayout(){
		return false;
	}
}
