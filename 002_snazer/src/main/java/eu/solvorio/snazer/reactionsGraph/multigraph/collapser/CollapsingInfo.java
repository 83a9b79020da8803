/*
 * Carries to a collapse predicate the graph being processed, the vertex under test and the vertex
 * it was reached from, which is null when the vertex is tested as a seed. Only code in this
 * package can create one.
 */
package eu.solvorio.snazer.reactionsGraph.multigraph.collapser;

import edu.uci.ics.jung.graph.Graph;

import eu.solvorio.snazer.reactionsGraph.multigraph.Edge;
import eu.solvorio.snazer.reactionsGraph.multigraph.Vertex;

public class CollapsingInfo {
	private Graph<Vertex,Edge> graph;
	private Vertex vertex;
	private Vertex vertexSource;
	
	CollapsingInfo(Graph<Vertex,Edge> graph, Vertex vertex, Vertex vertexSource){
		this.graph = graph; 
		this.vertex = vertex; 		
		this.vertexSource = vertexSource;
	}
	
	public Graph<Vertex,Edge> getGraph() {
		return graph;
	}
	public Vertex getVertex() {
		return vertex;
	}
	public Vertex getVertexSource(){
		return this.vertexSource;
	}
}
