/*
 * Accepts a vertex for collapsing when its in-degree and out-degree in the CollapsingInfo graph
 * both stay within the two limits fixed at construction.
 */
package eu.solvorio.snazer.reactionsGraph.multigraph.collapser.predicate;

import edu.uci.ics.jung.graph.Graph;

import eu.solvorio.snazer.reactionsGraph.multigraph.Vertex;
import eu.solvorio.snazer.reactionsGraph.multigraph.collapser.CollapsingInfo;

import org.apache.commons.collections15.Predicate;

public class CollapseByDegree implements Predicate<CollapsingInfo> {
	
	private int inDegree;
	private int outDegree;
	
	public CollapseByDegree(int inDegree,int outDegree) {
		this.inDegree=inDegree;
		this.outDegree=outDegree;
	}

	@Override
	public boolean evaluate(CollapsingInfo cInfo) {
		Vertex v = cInfo.getVertex();
		Graph g = cInfo.getGraph();		
		// Both bounds are inclusive and must hold together: limits (1,1) accept one in-edge and
		// one out-edge but reject two out-edges.
		return (g.inDegree(v)<=inDegree && g.outDegree(v)<=outDegree);
	}

}
