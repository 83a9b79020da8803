/*
 * Lazily builds one horizontal row and one vertex for each of the up-left, up-right and down
 * sides. Each row getter creates its row and side vertex on the first call and returns the same
 * row afterwards. The plain vertex getters never create anything, so they return null until the
 * matching row getter, or getLeft for getVertex, has run.
 */
package eu.solvorio.snazer.reactionsGraph.layouts.util;

import eu.solvorio.snazer.reactionsGraph.multigraph.Vertex;

import org.apache.commons.collections15.Factory;

class VertexNeighborsIn2 {
    private Vertex vertex = null, vertex2 = null, vertexUpLeft = null, vertexUpRight = null, vertexDown = null;
    private VerticesRow2 upLeft = null, upRight = null, down = null;
    private Factory<Vertex> factory;

    VertexNeighborsIn2(Factory<Vertex> factory) {
        this.factory = factory;
    }

    public VerticesRow2 getUpLeft() {
        if (upLeft == null) {
            upLeft = new VerticesRow2(factory, true);
            vertexUpLeft = factory.create();
            // vertex2 is created only by whichever of the three row getters runs first, so at most
            // one vertex2 ever exists.
            if (upRight == null && down == null)
                vertex2 = factory.create();
        }
        return upLeft;
    }

    public VerticesRow2 getUpRight() {
        if (upRight == null) {
            upRight = new VerticesRow2(factory, true);
            vertexUpRight = factory.create();
            if (upLeft == null && down == null)
                vertex2 = factory.create();
        }
        return upRight;
    }

    public VerticesRow2 getDown() {
        if (down == null) {
            down = new VerticesRow2(factory, true);
            vertexDown = factory.create();
            if (upLeft == null && upRight == null) {
                vertex2 = factory.create();
            }
        }
        return down;
    }

    /**
     * Unlike getVertex, this creates the vertex on first use, and later calls return that same
     * vertex.
     */
    public Vertex getLeft() {
        if (vertex == null)
            vertex = factory.create();
        return vertex;
    }

    public Vertex getVertex() {
        return vertex;
    }

    public Vertex getVertex2() {
        return vertex2;
    }

    public Vertex getVertexUpLeft() {
        return vertexUpLeft;
    }

    public Vertex getVertexUpRight() {
        return vertexUpRight;
    }

    public Vertex getVertexDown() {
        return vertexDown;
    }
}
