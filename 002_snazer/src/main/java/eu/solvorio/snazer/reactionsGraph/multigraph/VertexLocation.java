/*
 * Pairs a vertex with a layout point: collapse fills the point with the cluster's weighted
 * centroid, and setClustersLocation later applies it.
 */
package eu.solvorio.snazer.reactionsGraph.multigraph;

import java.awt.geom.Point2D;

public class VertexLocation {
	private Vertex vertex;
	private Point2D location;
	
	public VertexLocation(Vertex vertex) {		
		this(vertex,null);
	}
	
	public VertexLocation(Vertex vertex, Point2D location) {
		this.vertex = vertex;
		this.location = location;
	}
	
	public Vertex getVertex() {
		return vertex;
	}
	public Point2D getLocation() {
		return location;
	}
	
	public void setLocation(Point2D location) {
		this.location = location;
	}
}
