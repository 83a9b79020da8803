/*
 * Gives custom layouts built on JUNG's AbstractLayout default GraphLayout answers. The original
 * graph is the current graph, the layout is unlocked, all three transformers are null, and reset
 * and initialize do nothing. isIterativeLayout is left to each concrete subclass. The three
 * constructors forward to AbstractLayout's forms taking a graph, an initial-position transformer,
 * and a size.
 */
package eu.solvorio.snazer.reactionsGraph.layouts;

import edu.uci.ics.jung.algorithms.layout.AbstractLayout;
import edu.uci.ics.jung.graph.Graph;

import eu.solvorio.snazer.reactionsGraph.multigraph.Edge;
import eu.solvorio.snazer.reactionsGraph.multigraph.Vertex;

import java.awt.Dimension;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.Point2D;

import org.apache.commons.collections15.Transformer;

abstract class GraphAbstractLayout extends AbstractLayout<Vertex, Edge> implements
		GraphLayout {

	public GraphAbstractLayout(Graph<Vertex, Edge> graph) {
		super(graph);
	}

	public GraphAbstractLayout(Graph<Vertex, Edge> graph,
			Transformer<Vertex, Point2D> initializer) {
		super(graph, initializer);
	}

	public GraphAbstractLayout(Graph<Vertex, Edge> graph,
			Transformer<Vertex, Point2D> initializer, Dimension size) {
		super(graph, initializer, size);
	}

	/**
	 * A subclass that swaps the graph via setGraph must override this, because getGraph then
	 * returns the replacement, not the graph first given.
	 */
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
	
  @Override
  public void reset() {
  }

  @Override
  public void initialize() {
  }
}
