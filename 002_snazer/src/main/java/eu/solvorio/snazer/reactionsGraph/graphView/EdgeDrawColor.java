package eu.solvorio.snazer.reactionsGraph.graphView;

import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.visualization.VisualizationViewer;

import eu.solvorio.snazer.reactionsGraph.multigraph.Edge;
import eu.solvorio.snazer.reactionsGraph.multigraph.Vertex;

import java.awt.Color;
import java.awt.Paint;

import org.apache.commons.collections15.Transformer;

/**
 * Defines the draw color of an edge, taken from the fill color of its source
 * vertex or from the edge's default color.
 * 
 */
class EdgeDrawColor implements Transformer<Edge, Paint> {
	private VisualizationViewer vv;

	public EdgeDrawColor(VisualizationViewer vv) {
		this.vv = vv;
	}

	/**
	 * The fallback order is the source vertex's fill paint, then the edge's default color, then
	 * the fill paint of the first endpoint in the displayed graph.
	 */
	public Paint transform(Edge e) {
		Vertex v = e.getSource();
		if (v != null) {
			return (Paint)vv.getRenderContext().getVertexFillPaintTransformer().transform(v);
		}
		Color c = e.getDefaultColor();
		if (c != null)
			return c;
		Graph<Vertex,Edge> graph = vv.getGraphLayout().getGraph();
		return (Paint) vv.getRenderContext().getVertexFillPaintTransformer().transform(graph.getEndpoints(e).getFirst());
	}

}
