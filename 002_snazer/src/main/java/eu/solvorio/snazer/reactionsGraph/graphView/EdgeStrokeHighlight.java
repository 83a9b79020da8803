package eu.solvorio.snazer.reactionsGraph.graphView;

import edu.uci.ics.jung.graph.util.Pair;
import edu.uci.ics.jung.visualization.VisualizationViewer;
import edu.uci.ics.jung.visualization.picking.PickedState;

import eu.solvorio.snazer.reactionsGraph.multigraph.Edge;

import java.awt.BasicStroke;
import java.awt.Stroke;

import org.apache.commons.collections15.Transformer;

/**
 * 
 * implements the highlighting on edges of a graph: edges whose first endpoint
 * is picked are drawn with a thicker stroke
 * 
 */
class EdgeStrokeHighlight implements Transformer<Edge,Stroke> {
	/**
	 * Edges leaving a picked vertex get width 3, all others width 1.
	 */
	protected Stroke medium = new BasicStroke(3.0f);
	protected Stroke light = new BasicStroke(1.0f);
	protected VisualizationViewer vv = null;

	public EdgeStrokeHighlight(VisualizationViewer vv) {
		this.vv = vv;
	}

	@SuppressWarnings("unchecked")
	public Stroke transform(Edge e) {
		PickedState pi = vv.getPickedVertexState();
		@SuppressWarnings("rawtypes")
		Pair pair = vv.getGraphLayout().getGraph().getEndpoints(e);
		if (pi.isPicked(pair.getFirst())) {
			return medium;
		} else {
			return light;
		}
	}
}
