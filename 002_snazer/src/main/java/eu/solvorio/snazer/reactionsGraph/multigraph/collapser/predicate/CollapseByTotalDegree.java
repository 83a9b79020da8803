/*
 * Accepts a vertex for collapsing when its total degree in the CollapsingInfo graph is within the
 * limit fixed at construction.
 */
package eu.solvorio.snazer.reactionsGraph.multigraph.collapser.predicate;

import edu.uci.ics.jung.graph.Graph;

import eu.solvorio.snazer.reactionsGraph.multigraph.Vertex;
import eu.solvorio.snazer.reactionsGraph.multigraph.collapser.CollapsingInfo;

import org.apache.commons.collections15.Predicate;

public class CollapseByTotalDegree implements Predicate<CollapsingInfo> {
	
	private int degree;
	
	public CollapseByTotalDegree(int degree) {
		this.degree=degree;
	}

	@Override
	public boolean evaluate(CollapsingInfo cInfo) {
		Vertex v = cInfo.getVertex();
		Graph g = cInfo.getGraph();		
		// Degree counts the edges incident to the vertex in either direction: one in-edge plus two
		// out-edges gives 3, which a limit of 2 rejects.
		return g.degree(v)<=degree;
	}

}
