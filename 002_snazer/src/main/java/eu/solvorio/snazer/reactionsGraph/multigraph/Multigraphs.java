/*
 * Static queries over JUNG graphs of Vertex and Edge. They find the parallel edges between two
 * vertices, locate a vertex by equality (also inside cluster graphs) or by label, and collect the
 * neighbors, successors, predecessors or invisible-vertex closure of a vertex set. Collection
 * results are LinkedHashSets, which keep first-seen order and hold each vertex once. An input
 * vertex whose adjacency lookup throws NullPointerException contributes nothing.
 */
package eu.solvorio.snazer.reactionsGraph.multigraph;

import edu.uci.ics.jung.graph.Graph;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;

/**
 * helper methods
 */
public class Multigraphs {


    /**
     * Returns null rather than an empty iterator when dest is not a successor of source. Otherwise
     * it lazily yields each out-edge of source whose destination equals dest, which in a
     * multigraph can be several.
     */
    public static Iterator<Edge> getEdgesIterator(final Graph<Vertex, Edge> g, final Vertex source, final Vertex dest) {
        Iterator<Edge> it = null;
        if (g.getSuccessors(source).contains(dest)) {
            final Iterator<Edge> iterator = g.getOutEdges(source).iterator();
            it = new Iterator<Edge>() {
                private Edge nextEdge = null;

                // A match found here is cached in nextEdge, so the following next call returns it
                // without scanning again.
                public boolean hasNext() {
                    boolean retVal;
                    if (nextEdge == null) {
                        while (iterator.hasNext() && nextEdge == null) {
                            Edge eTmp = iterator.next();
                            if (g.getDest(eTmp).equals(dest))
                                nextEdge = eTmp;
                        }
                        retVal = (nextEdge != null);
                    } else
                        retVal = true;
                    return retVal;
                }

                public Edge next() {
                    Edge retVal;
                    // Without a cached match, next scans by itself and returns null if the
                    // out-edges run out before one points at dest.
                    if (nextEdge == null) {
                        while (!g.getDest(retVal = iterator.next()).equals(dest) && iterator.hasNext()) ;
                        if (!g.getDest(retVal).equals(dest))
                            retVal = null;
                    } else {
                        retVal = nextEdge;
                        nextEdge = null;
                    }
                    return retVal;
                }

                public void remove() throws UnsupportedOperationException {
                    throw new UnsupportedOperationException();
                }
            };
        }
        return it;
    }

    /**
     * The first pass returns the graph's own instance equal to v. Only when none matches does the
     * second pass search each cluster graph recursively. It then returns the top-level vertex
     * whose cluster contains v; null means no match at any depth.
     */
    public static Vertex findVertex(Graph<Vertex, Edge> graph, Vertex v) {
        Iterator<Vertex> it;
        Vertex retVal = null;
        for (it = graph.getVertices().iterator(); it.hasNext() && retVal == null; ) {
            Vertex vTmp = it.next();
            if (vTmp.equals(v))
                retVal = vTmp;
        }
        if (retVal == null) {
            for (it = graph.getVertices().iterator(); it.hasNext() && retVal == null; ) {
                Vertex vTmp = it.next();
                Graph gTmp = vTmp.getClusterGraph();
                if (gTmp != null && findVertex(gTmp, v) != null)
                    retVal = vTmp;
            }
        }
        return retVal;
    }

    /**
     * Matches are collected in the graph's iteration order.
     */
    public static Collection<Vertex> findVertices(Graph<Vertex, Edge> graph, String label) {
        Iterator<Vertex> itVertex = graph.getVertices().iterator();
        LinkedHashSet<Vertex> lhsVertex = new LinkedHashSet<Vertex>();
        Vertex vTmp;
        boolean found = false;
        while (itVertex.hasNext() && !found) {
            vTmp = itVertex.next();
            if (vTmp.getLabel().equals(label)) {
                lhsVertex.add(vTmp);
                // reactions sharing the label keep the search going; a non-reaction ends it
                found = !vTmp.isReaction();
            }
        }
        return lhsVertex;
    }

    /**
     * Without addAllReactionsEntities, this is the union of all vertices adjacent to any input
     * vertex, so input vertices adjacent to each other appear as well.
     */
    public static Collection<Vertex> getNeighbors(Graph<Vertex, Edge> graph, Collection<Vertex> vertices, boolean addAllReactionsEntities) {
        Iterator<Vertex> itVertex, itVertex2;
        Vertex vTmp;
        LinkedHashSet<Vertex> lhsVertex = new LinkedHashSet<Vertex>();
        if (!addAllReactionsEntities) {
            itVertex = vertices.iterator();
            while (itVertex.hasNext()) {
                try {
                    itVertex2 = graph.getNeighbors(itVertex.next()).iterator();
                } catch (NullPointerException npe) {
                    itVertex2 = null;
                }
                if (itVertex2 != null) {
                    while (itVertex2.hasNext()) {
                        vTmp = itVertex2.next();
                        if (!lhsVertex.contains(vTmp))
                            lhsVertex.add(vTmp);
                    }
                }
            }
        } else {
            // The cast holds because getSuccessors builds a LinkedHashSet.
            lhsVertex = (LinkedHashSet<Vertex>) getSuccessors(graph, vertices, true);
            lhsVertex.addAll(getPredecessors(graph, vertices, true));
        }
        return lhsVertex;
    }

    /**
     * Collects the direct successors of each input vertex. With addAllReactionsEntities, a
     * successor that is a reaction or invisible also adds its own successors, one step only.
     * Example: A to reaction R, and R to B and C, gives R, B and C. Expansion happens only when a
     * vertex is first added, so a vertex already collected by an earlier expansion is not
     * expanded.
     */
    public static Collection<Vertex> getSuccessors(Graph<Vertex, Edge> graph, Collection<Vertex> vertices, boolean addAllReactionsEntities) {
        Iterator<Vertex> itVertex, itVertex2, itVertex3;
        Vertex vTmp, vTmp2;
        LinkedHashSet<Vertex> lhsVertex = new LinkedHashSet<Vertex>();
        itVertex = vertices.iterator();
        while (itVertex.hasNext()) {
            try {
                itVertex2 = graph.getSuccessors(itVertex.next()).iterator();
            } catch (NullPointerException npe) {
                itVertex2 = null;
            }
            if (itVertex2 != null) {
                while (itVertex2.hasNext()) {
                    vTmp = itVertex2.next();
                    if (!lhsVertex.contains(vTmp)) {
                        lhsVertex.add(vTmp);
                        if (addAllReactionsEntities && (vTmp.isReaction() || !vTmp.isVisible())) {
                            itVertex3 = graph.getSuccessors(vTmp).iterator();
                            while (itVertex3.hasNext()) {
                                vTmp2 = itVertex3.next();
                                if (!lhsVertex.contains(vTmp2))
                                    lhsVertex.add(vTmp2);
                            }
                        }
                    }
                }
            }
        }
        return lhsVertex;
    }

    /**
     * Mirrors getSuccessors along incoming edges, with the same one-step expansion through
     * reaction or invisible predecessors.
     */
    public static Collection<Vertex> getPredecessors(Graph<Vertex, Edge> graph, Collection<Vertex> vertices, boolean addAllReactionsEntities) {
        Iterator<Vertex> itVertex, itVertex2, itVertex3;
        Vertex vTmp, vTmp2;
        LinkedHashSet<Vertex> lhsVertex = new LinkedHashSet<Vertex>();

        itVertex = vertices.iterator();
        while (itVertex.hasNext()) {
            try {
                itVertex2 = graph.getPredecessors(itVertex.next()).iterator();
            } catch (NullPointerException npe) {
                itVertex2 = null;
            }
            if (itVertex2 != null) {
                while (itVertex2.hasNext()) {
                    vTmp = itVertex2.next();
                    if (!lhsVertex.contains(vTmp)) {
                        lhsVertex.add(vTmp);
                        if (addAllReactionsEntities && (vTmp.isReaction() || !vTmp.isVisible())) {
                            itVertex3 = graph.getPredecessors(vTmp).iterator();
                            while (itVertex3.hasNext()) {
                                vTmp2 = itVertex3.next();
                                if (!lhsVertex.contains(vTmp2))
                                    lhsVertex.add(vTmp2);
                            }
                        }
                    }
                }
            }
        }
        return lhsVertex;
    }

    /**
     * Depth-first walk along successors that adds invisible vertices and continues through them. A
     * visible successor ends its branch and is not added. The set check also ends the walk on
     * cycles.
     */
    private static void getClosure(Graph<Vertex, Edge> graph, Vertex vertex, LinkedHashSet<Vertex> lhsVertex) {
        Iterator<Vertex> itVertex;
        Vertex vTmp;
        try {
            itVertex = graph.getSuccessors(vertex).iterator();
        } catch (NullPointerException npe) {
            itVertex = null;
        }
        if (itVertex != null) {
            while (itVertex.hasNext()) {
                vTmp = itVertex.next();
                if (!lhsVertex.contains(vTmp) && !vTmp.isVisible()) {
                    lhsVertex.add(vTmp);
                    getClosure(graph, vTmp, lhsVertex);
                }
            }
        }
    }

    /**
     * Includes every input vertex, visible or not, plus each invisible vertex reachable through a
     * chain of invisible ones. Example: A to hidden h1 to hidden h2 to visible B gives A, h1 and
     * h2.
     */
    public static Collection<Vertex> getClosure(Graph<Vertex, Edge> graph, Collection<Vertex> vertices) {
        Iterator<Vertex> itVertex;
        Vertex vTmp;
        LinkedHashSet<Vertex> lhsVertex = new LinkedHashSet<Vertex>();
        itVertex = vertices.iterator();
        while (itVertex.hasNext()) {
            vTmp = itVertex.next();
            if (!lhsVertex.contains(vTmp))
                lhsVertex.add(vTmp);
            getClosure(graph, vTmp, lhsVertex);
        }
        return lhsVertex;
    }

    /**
     * The class offers only static methods, and this private constructor blocks instances.
     */
    private Multigraphs() {
    }
}
