/*
 * Adapts JUNG's Fruchterman-Reingold force-directed layout to GraphLayout. The original graph is
 * the laid-out graph, the layout is never locked, and no edge shape or paint transformers are
 * supplied.
 */
package eu.solvorio.snazer.reactionsGraph.layouts;

import edu.uci.ics.jung.algorithms.layout.FRLayout;
import edu.uci.ics.jung.graph.Graph;

import eu.solvorio.snazer.reactionsGraph.multigraph.Edge;
import eu.solvorio.snazer.reactionsGraph.multigraph.Vertex;

import java.awt.Paint;
import java.awt.Shape;

import org.apache.commons.collections15.Transformer;

public class FRGraphLayout extends FRLayout<Vertex,Edge> implements GraphLayout {

	public FRGraphLayout(Graph<Vertex, Edge> graph) {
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
	 * True because force-directed placement improves over repeated steps rather than being fixed
	 * after one pass.
	 */
	@Override
	public boolean isIterativeLayout() {
		return true;
	}

}
