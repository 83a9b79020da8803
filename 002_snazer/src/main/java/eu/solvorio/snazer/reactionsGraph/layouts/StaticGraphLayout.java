/*
 * The wrapped layout is passed to StaticLayout's constructor and also kept in graphLayout. The
 * original graph, the lock state and the three rendering transformers are all read from it on each
 * call, so changes in the wrapped layout show through.
 */
package eu.solvorio.snazer.reactionsGraph.layouts;

import edu.uci.ics.jung.algorithms.layout.StaticLayout;
import edu.uci.ics.jung.graph.Graph;

import eu.solvorio.snazer.reactionsGraph.multigraph.Edge;
import eu.solvorio.snazer.reactionsGraph.multigraph.Vertex;

import java.awt.Paint;
import java.awt.Shape;

import org.apache.commons.collections15.Transformer;

/**
 * A non-iterative layout that takes the vertex locations from another
 * <code>GraphLayout</code> and delegates the remaining queries to it.
 */
public class StaticGraphLayout extends StaticLayout<Vertex, Edge> implements GraphLayout {

    /**
     * Must not be null, because every delegating getter dereferences it.
     */
    private GraphLayout graphLayout;

	public StaticGraphLayout(Graph<Vertex, Edge> graph, GraphLayout layout) {
		super(graph, layout);
		this.graphLayout = layout;
	}

	public Graph<Vertex, Edge> getOriginalGraph() {
		return graphLayout.getOriginalGraph();
	}

	
	@Override
	public Transformer<Edge, Shape> getEdgeShapeTransformer() {
		return graphLayout.getEdgeShapeTransformer();
	}

	@Override
	public Transformer<Vertex, Paint> getVertexFillColorTransformer() {
		return graphLayout.getVertexFillColorTransformer();
	}

	@Override
	public Transformer<Edge, Paint> getEdgeFillColorTransformer() {
		return graphLayout.getEdgeFillColorTransformer();
	}

	@Override
	public boolean isLocked() {
		return graphLayout.isLocked();
	}

	/**
	 * This is false even when the wrapped layout reports itself as iterative.
	 */
	@Override
	public boolean isIterativeLayout() {
		return false;
	}
}
