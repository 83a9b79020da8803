/*
 * Compares vertices by their time value, for sorting or ordered collections.
 */
package eu.solvorio.snazer.reactionsGraph.layouts.util;

import eu.solvorio.snazer.reactionsGraph.multigraph.Vertex;

import java.util.Comparator;

public class OrderByTimeComparator implements Comparator<Vertex> {

	/** 
	 * Orders vertices by ascending time.
	 */
	public int compare(Vertex v1, Vertex v2) {
		// The difference becomes -1, 0 or 1 before the int cast, so a large time gap cannot wrap
		// around.
		return (int) Math.signum(v1.getTime() - v2.getTime());
	}
}
