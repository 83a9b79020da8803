/*
 * CircuitMultigraph creates one instance per source vertex, fills its in and out rows while
 * routing edges, and reads them back when it builds its graph. Both rows are created with the
 * factory given here.
 */
package eu.solvorio.snazer.reactionsGraph.layouts.util;

import eu.solvorio.snazer.reactionsGraph.multigraph.Vertex;

import org.apache.commons.collections15.Factory;

/**
 * Holds a vertex, its grid position and its lazily created in and out neighbor rows.
 */
class VertexNeighbors2 {
	private Vertex vertex;
	private IntPos2 pos; 
	
    private Factory<Vertex> factory;

	private VertexNeighborsOut2 out = null;
	private VertexNeighborsIn2 in = null;

	VertexNeighbors2 (Vertex vertex, IntPos2 pos, Factory<Vertex> factory) {
		this.vertex = vertex;
		this.pos = pos;
		this.factory = factory;
	}
	
    /**
     * The first call creates the holder and later calls return the same one, so the points added
     * during routing are still there when they are read.
     */
    public VertexNeighborsOut2 getOut() {
    	if (out == null) {
    		out = new VertexNeighborsOut2(factory);
    	}
    	return out;
	}
    
    public VertexNeighborsIn2 getIn() {
    	if (in == null) {
    		in = new VertexNeighborsIn2(factory);
    	}
    	return in;
    } 
    
    public Vertex getVertex() {
    	return vertex;
    } 
    
    public IntPos2 getPos() {
    	return pos;
    }

}
