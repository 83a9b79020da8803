/*
 * Collects grid vertices for one row or column. Static state shared by every instance makes rows
 * that meet at the same grid position reuse one vertex. initialize must run before addNode or
 * addVertex, because both use the static map and line lists, and deallocate drops them again.
 * Horizontal rows append to linesCol by x, and vertical rows append to linesRow by y.
 */
package eu.solvorio.snazer.reactionsGraph.layouts.util;

import eu.solvorio.snazer.reactionsGraph.multigraph.Vertex;

import java.util.LinkedList;
import java.util.TreeMap;

import org.apache.commons.collections15.Factory;

class VerticesRow2 {
    private TreeMap<IntPos2, Pair3<Vertex, Vertex>> verticesMap = new TreeMap<IntPos2, Pair3<Vertex, Vertex>>();
    private static TreeMap<IntPos2, Pair3<Vertex, Vertex>> sharedVerticesMap = null;
    private static LinkedList<Vertex>[] linesCol = null, linesRow = null;
    private Factory<Vertex> factory;
    boolean horizontal;

    public static void initialize(int x, int y) {
        sharedVerticesMap = new TreeMap<IntPos2, Pair3<Vertex, Vertex>>();
        linesCol = new LinkedList[x];
        for (int i = 0; i < x; i++)
            linesCol[i] = new LinkedList<Vertex>();
        linesRow = new LinkedList[y];
        for (int i = 0; i < y; i++)
            linesRow[i] = new LinkedList<Vertex>();
    }

    public static LinkedList[] getLinesCol() {
        return linesCol;
    }

    public static LinkedList[] getLinesRow() {
        return linesRow;
    }

    /**
     * Registers an existing node with no second vertex, so a later addVertex at that position
     * reuses the node instead of creating one.
     */
    public static void addNode(Vertex node, IntPos2 pos, boolean horizontal) {
        if (horizontal)
            linesCol[pos.getX()].add(node);
        else
            linesRow[pos.getY()].add(node);
        sharedVerticesMap.put(pos, new Pair3<Vertex, Vertex>(node, null));
    }

    public static void deallocate() {
        sharedVerticesMap = null;
        linesCol = null;
        linesRow = null;
    }

    public VerticesRow2(Factory<Vertex> factory, boolean horizontal) {
        this.factory = factory;
        this.horizontal = horizontal;
    }

    /**
     * A position already in the shared map reuses the stored pair, and each instance appends its
     * first vertex at most once. Otherwise a new factory vertex becomes the first element and the
     * given vertex the second, and the pair is stored in both maps.
     */
    public void addVertex(Vertex vertex, IntPos2 pos) {
        Pair3<Vertex, Vertex> pair = sharedVerticesMap.get(pos);
        if (pair != null) {
            if (verticesMap.get(pos) == null) {
                if (horizontal)
                    linesCol[pos.getX()].add(pair.getFirst());
                else
                    linesRow[pos.getY()].add(pair.getFirst());
                verticesMap.put(pos, pair);
            }
        } else {
            pair = new Pair3<Vertex, Vertex>(factory.create(), vertex);
            if (horizontal)
                linesCol[pos.getX()].add(pair.getFirst());
            else
                linesRow[pos.getY()].add(pair.getFirst());
            verticesMap.put(pos, pair);
            sharedVerticesMap.put(pos, pair);
        }
    }

    public TreeMap<IntPos2, Pair3<Vertex, Vertex>> getVerticesMap() {
        return verticesMap;
    }
}
