package eu.solvorio.snazer.reactionsGraph.graphView;

import eu.solvorio.snazer.reactionsGraph.multigraph.Vertex;

/**
 * The information regarding the vertices of the graph
 */
public class PositionInfo {

    private Vertex vertex;
    /**
     * This information is required in the case of drawing an edge without the vertices particular, graph theory
     * establishes that such an edge should never happen, in summary the alignment that may appear between two vertices
     * that actually do not have an edge between them
     */
    private Vertex vertexDest;
    private boolean horizontal;
    private boolean vertical;
    private boolean fakeVertex;

    /**
     * A real vertex has no destination and no alignment flags, and fakeVertex is false.
     */
    PositionInfo(Vertex vertex) {
        this.vertex = vertex;
        this.vertexDest = null;
        this.horizontal = false;
        this.vertical = false;
        this.fakeVertex = false;
    }

    /**
     * This constructor always marks the entry as fake. vertexDest is the other end of the
     * alignment, and the two flags give its direction.
     */
    PositionInfo(Vertex vertex, Vertex vertexDest, boolean horizontal, boolean vertical) {
        this.vertex = vertex;
        this.vertexDest = vertexDest;
        this.horizontal = horizontal;
        this.vertical = vertical;
        this.fakeVertex = true;
    }

    public Vertex getVertex() {
        return vertex;
    }

    public void setVertex(Vertex vertex) {
        this.vertex = vertex;
    }

    public Vertex getVertexDest() {
        return vertexDest;
    }

    public void setVertexDest(Vertex vertexDest) {
        this.vertexDest = vertexDest;
    }

    public boolean isHorizontal() {
        return horizontal;
    }

    public void setHorizontal(boolean horizontal) {
        this.horizontal = horizontal;
    }

    public boolean isVertical() {
        return vertical;
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }

    public boolean isFakeVertex() {
        return fakeVertex;
    }

    public void setFakeVertex(boolean fakeVertex) {
        this.fakeVertex = fakeVertex;
    }
}
