/*
 * Holds five rows (up, down, right, right-up and right-down), all built from one factory. Each
 * getter creates its row on the first call and returns that same row on every later call.
 */
package eu.solvorio.snazer.reactionsGraph.layouts.util;

import eu.solvorio.snazer.reactionsGraph.multigraph.Vertex;

import org.apache.commons.collections15.Factory;

class VertexNeighborsOut2 {
    private VerticesRow2 up = null, down = null, right = null, rightUp = null, rightDown = null;
    private Factory<Vertex> factory;

    VertexNeighborsOut2(Factory<Vertex> factory) {
        this.factory = factory;
    }

    public VerticesRow2 getUp() {
        if (up == null)
            up = new VerticesRow2(factory, false);
        return up;
    }

    public VerticesRow2 getDown() {
        if (down == null)
            down = new VerticesRow2(factory, false);
        return down;
    }

    /**
     * Only the right row is created as horizontal; the other four are vertical.
     */
    public VerticesRow2 getRight() {
        if (right == null)
            right = new VerticesRow2(factory, true);
        return right;
    }

    public VerticesRow2 getRightUp() {
        if (rightUp == null)
            rightUp = new VerticesRow2(factory, false);
        return rightUp;
    }

    public VerticesRow2 getRightDown() {
        if (rightDown == null)
            rightDown = new VerticesRow2(factory, false);
        return rightDown;
    }
}
