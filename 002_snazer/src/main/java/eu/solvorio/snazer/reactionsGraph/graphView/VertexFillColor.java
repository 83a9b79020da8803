/*
 * Chooses the fill paint for each vertex drawn by a JUNG viewer, trying sources in a fixed
 * priority order. The order is a per-vertex entry in an optional override map, then the vertex's
 * own default colour, then a classification against the viewer's current pick state, then cluster,
 * reaction and fallback colours. The viewer is fetched from the GraphsViewer on every call, so the
 * colours follow selection changes on each repaint. Colour setters reject null, and setColorsMap
 * repaints at once so a new map shows immediately.
 */
package eu.solvorio.snazer.reactionsGraph.graphView;

import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.visualization.VisualizationViewer;
import edu.uci.ics.jung.visualization.picking.PickedState;

import eu.solvorio.snazer.reactionsGraph.multigraph.Edge;
import eu.solvorio.snazer.reactionsGraph.multigraph.Vertex;

import java.awt.Color;
import java.awt.Paint;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.collections15.Transformer;

public class VertexFillColor implements Transformer<Vertex, Paint>, Cloneable {
	
	protected GraphsViewer view;
	
	/**
	 * Optional per-vertex overrides; while null, or when a vertex has no entry, the computed
	 * colour is used.
	 */
	private Map<Vertex, Color> colorsMap = null; 
	
	private Color reactionColor = Color.RED;
	private Color clusterColor = Color.MAGENTA;
	private Color predecessorColor = Color.CYAN;
	private Color successorColor = Color.GREEN;
	private Color neighborColor = Color.WHITE;
	/**
	 * No setter exists for pickedColor, so picked vertices are always yellow unless the map or the
	 * vertex's own colour wins first.
	 */
	private Color pickedColor = Color.YELLOW;
	private Color defaultColor = Color.ORANGE;

	VertexFillColor(GraphsViewer view){
		this.view = view;		
	}
	

	@Override
	public Paint transform(Vertex v) {
		
		if (colorsMap != null){
			Color c = colorsMap.get(v);
			if (c!= null) return c;
		}
		
		Color c = v.getDefaultColor();
		if (c!= null) return c;
		
		VisualizationViewer vv = view.getVisualizationViewer();
		PickedState<Vertex> psVertex = vv.getPickedVertexState();
		
        if(psVertex.isPicked(v)) return pickedColor;
        else {
        	Graph<Vertex, Edge> g = vv.getGraphLayout().getGraph();
        	
        	// First pass over visible in-edges: found becomes true once any edge's first endpoint
        	// (the source for a directed edge) is picked, marking v as a successor of the
        	// selection; hidden edges are ignored.
        	Iterator<Edge> it = g.getInEdges(v).iterator();
        	boolean found = false;
    		Edge eTmp = null;
    		while (it.hasNext() && !found){
    			eTmp = it.next();
    			if (eTmp.isVisible()){
    				if (psVertex.isPicked(g.getEndpoints(eTmp).getFirst()))
    					found = true;
    			}
    		}

        	// Second pass: the first visible out-edge whose target is picked decides, giving
        	// neighborColor if v was also a successor, else predecessorColor.
        	it = g.getOutEdges(v).iterator();
    		while (it.hasNext()){
    			eTmp = it.next();
    			if (eTmp.isVisible()){
    				if (psVertex.isPicked(g.getEndpoints(eTmp).getSecond()))
    					if (found) 
    						return neighborColor;
    					else
    						return predecessorColor;
    			}
    		}
    		
         	// Example: with picked A, edge A->v alone gives successorColor, v->A alone gives
         	// predecessorColor, and both edges give neighborColor.
         	if (found)
    			return successorColor;
    		
        	// The cluster test precedes the reaction test, so a reaction vertex that has a cluster
        	// graph gets clusterColor.
        	if (v.getClusterGraph()!= null)
    			return clusterColor;
        	
        	else if (v.isReaction())
    			return reactionColor;    	
        	
        	return defaultColor;
        }
        
	}
	
    public Map<Vertex,Color> getColorsMap() {
    	return colorsMap;
	}
    
    public void setColorsMap(Map<Vertex,Color> colorsMap) {
    	this.colorsMap = colorsMap;
    	view.getVisualizationViewer().repaint();
	}

	public Color getReactionColor() {
		return reactionColor;
	}

	public void setReactionColor(Color reactionColor) {
		if (reactionColor == null) throw new NullPointerException();
		this.reactionColor = reactionColor;
	}

	public Color getClusterColor() {
		return clusterColor;
	}

	public void setClusterColor(Color clusterColor) {
		if (clusterColor == null) throw new NullPointerException();
		this.clusterColor = clusterColor;
	}

	public Color getPredecessorColor() {
		return predecessorColor;
	}

	public void setPredecessorColor(Color predecessorColor) {
		if (predecessorColor == null) throw new NullPointerException();
		this.predecessorColor = predecessorColor;
	}

	public Color getSuccessorColor() {
		return successorColor;
	}

	public void setSuccessorColor(Color successorColor) {
		if (successorColor == null) throw new NullPointerException();
		this.successorColor = successorColor;
	}

	public Color getNeighborColor() {
		return neighborColor;
	}

	public void setNeighborColor(Color neighborColor) {
		if (neighborColor == null) throw new NullPointerException();
		this.neighborColor = neighborColor;
	}

	public Color getDefaultColor() {
		return defaultColor;
	}

	public void setDefaultColor(Color defaultColor) {
		if (defaultColor == null) throw new NullPointerException();
		this.defaultColor = defaultColor;
	}
	
	/**
	 * Object.clone makes a shallow copy, so the clone shares view and colorsMap with the original.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

}
