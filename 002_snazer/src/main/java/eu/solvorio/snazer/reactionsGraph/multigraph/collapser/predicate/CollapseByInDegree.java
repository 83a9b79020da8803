/*
 * Accepts a vertex for collapsing when its in-degree in the CollapsingInfo graph is within the
 * limit fixed at construction; out-edges are ignored.
 */
package eu.solvorio.snazer.reactionsGraph.multigraph.collapser.predicate;

import edu.uci.ics.jung.graph.Graph;

import eu.solvorio.snazer.reactionsGraph.multigraph.Vertex;
import eu.solvorio.snazer.reactionsGraph.multigraph.collapser.CollapsingInfo;

import org.apache.commons.collections15.Predicate;

public class CollapseByInDegree implements Predicate<CollapsingInfo> {
	
	private int inDegree;
	
	public CollapseByInDegree(int inDegree) {
		this.inDegree=inDegree;
	}

	@Override
	public boolean evaluate(CollapsingInfo cInfo) {
		Vertex v = cInfo.getVertex();
		Graph g = cInfo.getGraph();		
		// Inclusive bound: a limit of 0 accepts only vertices with no incoming edges.
		return g.inDegree(v)<=inDegree;
	}

}
