/*
 * Extends JUNG's Layout with queries about the pre-substitution graph, locking, iterativeness, and
 * optional edge-shape, vertex-fill and edge-fill transformers. The shown implementations return
 * null where they supply no transformer.
 */
package eu.solvorio.snazer.reactionsGraph.layouts;

import edu.uci.ics.jung.algorithms.layout.Layout;
import edu.uci.ics.jung.graph.Graph;

import eu.solvorio.snazer.reactionsGraph.multigraph.Edge;
import eu.solvorio.snazer.reactionsGraph.multigraph.Vertex;

import java.awt.Paint;
import java.awt.Shape;

import org.apache.commons.collections15.Transformer;

public interface GraphLayout extends Layout<Vertex, Edge> {
	public Graph<Vertex, Edge> getOriginalGraph();
	public boolean isLocked();
	public boolean isIterativeLayout();
	public Transformer<Edge, Shape> getEdgeShapeTransformer();
	public Transformer<Vertex, Paint> getVertexFillColorTransformer();
	public Transformer<Edge, Paint> getEdgeFillColorTransformer();
}
