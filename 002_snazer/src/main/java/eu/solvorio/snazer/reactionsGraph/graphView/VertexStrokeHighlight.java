/*
 * Picks a vertex border stroke from the viewer's pick state at each call. A picked vertex gets the
 * 5-pixel stroke. A vertex linked to a picked vertex by a visible edge in either direction gets 3
 * pixels, and any other vertex gets 1.
 */
package eu.solvorio.snazer.reactionsGraph.graphView;

import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.visualization.VisualizationViewer;
import edu.uci.ics.jung.visualization.picking.PickedState;

import eu.solvorio.snazer.reactionsGraph.multigraph.Edge;
import eu.solvorio.snazer.reactionsGraph.multigraph.Vertex;

import java.awt.BasicStroke;
import java.awt.Stroke;
import java.util.Iterator;

import org.apache.commons.collections15.Transformer;

class VertexStrokeHighlight implements Transformer<Vertex,Stroke> 
{
	protected Stroke heavy = new BasicStroke(5);
	protected Stroke medium = new BasicStroke(3);
	protected Stroke light = new BasicStroke(1);
	
	protected VisualizationViewer vv = null;
	
	public VertexStrokeHighlight(VisualizationViewer vv) 
	{
		this.vv = vv;
	}
    
	@Override
	public Stroke transform(Vertex v) {
		
		PickedState<Vertex> pi = vv.getPickedVertexState();
		if(pi.isPicked(v)) {
			return heavy;
		} else {
			
			Graph g = vv.getGraphLayout().getGraph();
			// Out-edges are scanned before in-edges, but either match returns medium, so the order
			// only affects how soon the search stops.
			Iterator<Edge> it = g.getOutEdges(v).iterator();
			Edge eTmp = null;
    		while (it.hasNext()){
    			eTmp = it.next();
    			// Hidden edges never count, so a vertex tied to the selection only through
    			// invisible edges stays light.
    			if (eTmp.isVisible()){
    				if (vv.getPickedVertexState().isPicked(g.getEndpoints(eTmp).getSecond()))
    					return medium;
    			}
    		}
    		it = g.getInEdges(v).iterator();
    		while (it.hasNext()){
    			eTmp = it.next();
    			if (eTmp.isVisible()){
    				if (vv.getPickedVertexState().isPicked(g.getEndpoints(eTmp).getFirst()))
    					return medium;
    			}
    		}
			return light;
		}
	} 
}
