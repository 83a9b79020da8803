/*
 * Bundles a layout, four graphs, three boolean flags and a collection of picked vertices into one
 * package-private value object. The constructor stores each argument as passed, and the getters
 * hand back those same references. There are no setters, so the fields keep their constructed
 * values, but the picked-vertex collection is not copied and can still change through any other
 * holder.
 */
package eu.solvorio.snazer.reactionsGraph.graphView;

import edu.uci.ics.jung.graph.Graph;

import eu.solvorio.snazer.reactionsGraph.layouts.GraphLayout;
import eu.solvorio.snazer.reactionsGraph.multigraph.Vertex;

import java.util.Collection;

class SelectionInfo {	
	private GraphLayout layout;
	private Graph graph;
	private Graph subGraph;
	private Graph originalGraph;
	private Graph initialGraph;		
	private boolean keepGraph;
	private boolean keepLayout;
	private boolean layoutLocked;
	private Collection<Vertex> pickedVertices; 
	
	/**
	 * Parameter order puts initialGraph before originalGraph, the reverse of the field order, so
	 * callers must pass them in this sequence.
	 */
	SelectionInfo(GraphLayout layout, Graph graph, Graph subGraph, 
			Graph initialGraph, Graph originalGraph,
			boolean keepGraph, boolean keepLayout, boolean layoutLocked,
			Collection<Vertex> pickedVertices){		
		this.layout = layout;
		this.graph = graph;
		this.subGraph = subGraph;
		this.originalGraph = originalGraph;
		this.initialGraph = initialGraph;		
		this.keepGraph = keepGraph;
		this.keepLayout = keepLayout;
		this.layoutLocked = layoutLocked;
		this.pickedVertices = pickedVertices;
	}	
	
	public Graph getGraph(){
		return graph;
	}
	
	public Graph getSubGraph(){
		return subGraph;
	}

	public Graph getInitialGraph(){
		return initialGraph;
	}
	
	public Graph getOriginalGraph(){
		return originalGraph;
	}

	public GraphLayout getLayout(){
		return layout;
	}
	
	public boolean isKeepGraph(){
		return keepGraph;
	}
	
	public boolean isKeepLayout(){
		return keepLayout;
	}

	public boolean isLayoutLocked(){
		return layoutLocked;
	}

	public Collection<Vertex> getPickedVertices(){
		return pickedVertices;
	}
	
}
