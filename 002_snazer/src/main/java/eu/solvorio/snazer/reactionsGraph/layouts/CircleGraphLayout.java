/*
 * Adapts JUNG's circle layout to GraphLayout. The original graph is simply the laid-out graph, and
 * the layout is never locked and not iterative. Null is returned for all three transformers, so no
 * edge shape or paint is supplied.
 */
package eu.solvorio.snazer.reactionsGraph.layouts;

import edu.uci.ics.jung.algorithms.layout.CircleLayout;
import edu.uci.ics.jung.graph.Graph;

import eu.solvorio.snazer.reactionsGraph.multigraph.Edge;
import eu.solvorio.snazer.reactionsGraph.multigraph.Vertex;

import java.awt.Paint;
import java.awt.Shape;

import org.apache.commons.collections15.Transformer;

public class CircleGraphLayout extends CircleLayout<Vertex,Edge> implements GraphLayout {

	public CircleGraphLayout(Graph<Vertex, Edge> graph) {
		super(graph);
	}

	@Override
	public Graph<Vertex, Edge> getOriginalGraph() {
		return getGraph();
	}

	@Override
	public boolean isLocked() {
		return false;
	}


	@Override
	public Transformer<Edge, Shape> getEdgeShapeTransformer() {
		return null;
	}

	@Override
	public Transformer<Vertex, Paint> getVertexFillColorTransformer() {
		return null;
	}

	@Override
	public Transformer<Edge, Paint> getEdgeFillColorTransformer() {
		return null;
	}

	/**
	 * Circle placement is computed once rather than refined in steps.
	 */
	@Override
	public boolean isIterativeLayout() {
		return false;
	}

}
