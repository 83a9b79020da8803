/*
 * Supplies what CircuitMultigraph reads to build its routed graph: two integer extents, each
 * vertex's integer grid position, the drawing size of one cell and the source graph.
 */
package eu.solvorio.snazer.reactionsGraph.layouts.util;

import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.graph.util.Pair;

import eu.solvorio.snazer.reactionsGraph.multigraph.Edge;
import eu.solvorio.snazer.reactionsGraph.multigraph.Vertex;

import java.util.Map;

public interface CircuitLayoutInterface {
	int getX();
	int getY();
	Map<Vertex, Pair<Integer>> getVertexPos();
	double getCellWidth();
	double getCellHeight();
	Graph<Vertex, Edge> getGraph();
}
