/*
 * Accepts a vertex for collapsing when its out-degree in the CollapsingInfo graph is within the
 * limit fixed at construction; in-edges are ignored.
 */
package eu.solvorio.snazer.reactionsGraph.multigraph.collapser.predicate;

import edu.uci.ics.jung.graph.Graph;

import eu.solvorio.snazer.reactionsGraph.multigraph.Vertex;
import eu.solvorio.snazer.reactionsGraph.multigraph.collapser.CollapsingInfo;

import org.apache.commons.collections15.Predicate;

public class CollapseByOutDegree implements Predicate<CollapsingInfo> {
	
	private int outDegree;
	
	public CollapseByOutDegree(int outDegree) {
		this.outDegree=outDegree;
	}

	@Override
	public boolean evaluate(CollapsingInfo cInfo) {
		Vertex v = cInfo.getVertex();
		Graph g = cInfo.getGraph();		
		// Inclusive bound: a limit of 0 accepts only vertices with no outgoing edges.
		return g.outDegree(v)<=outDegree;
	}

}
