/*
 * Adapts JUNG's spring layout to the GraphLayout interface in the same way as the Kamada-Kawai
 * adapter. It reports itself as iterative and never locked, and returns its constructor graph as
 * the original graph.
 */
package eu.solvorio.snazer.reactionsGraph.layouts;

import edu.uci.ics.jung.algorithms.layout.SpringLayout;
import edu.uci.ics.jung.graph.Graph;

import eu.solvorio.snazer.reactionsGraph.multigraph.Edge;
import eu.solvorio.snazer.reactionsGraph.multigraph.Vertex;

import java.awt.Paint;
import java.awt.Shape;

import org.apache.commons.collections15.Transformer;

public class SpringGraphLayout extends SpringLayout<Vertex, Edge> implements GraphLayout{

	public SpringGraphLayout(Graph<Vertex, Edge> graph) {
		super(graph);
	}
	
	public boolean isIterativeLayout(){
		return true;
	}
	
	public Graph<Vertex, Edge> getOriginalGraph(){
		return getGraph();
	}

	@Override
	public boolean isLocked() {
		return false;
	}

	/**
	 * The edge shape and the vertex and edge fill colour transformers are all null here.
	 */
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
}
