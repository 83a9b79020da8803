/*
 * Splits a drawing area into a grid with about one cell per graph vertex and hands out cell
 * positions in snake order. Both position methods share the cursor and a per-cell counter array,
 * so falling back from a full cell advances the same snake walk. getCellId reports the cell of the
 * latest snake step, which callers can pass back to the overload to pack up to four more positions
 * into that cell.
 */
package eu.solvorio.snazer.reactionsGraph.layouts.util;

import edu.uci.ics.jung.graph.Graph;

import java.awt.Dimension;
import java.awt.geom.Point2D;

public class VerticesPositionsGrid {
    private double dim, dimX, dimY;
    private int numX, numY;
    private boolean directionLeftToRight;
    private int countX, countY;
    private int[] nodesForCell = null;

    public VerticesPositionsGrid(Graph g, Dimension size) {
        // Example: a 400x200 area with 8 vertices gives dim 10000, dimX 200, dimY 50, numX 3 and
        // numY 5.
        dim = (size.getWidth() * size.getHeight()) / g.getVertexCount();
        if (dim == 0)
            dim = 1;
        dimX = Math.sqrt(dim) * size.getWidth() / size.getHeight();
        dimY = dim / dimX;
        numX = (int) (size.getWidth() / dimX) + 1;
        numY = (int) (size.getHeight() / dimY) + 1;
        // Starting at -1 makes the first call land on cell 0.
        countX = -1;
        countY = 0;
        directionLeftToRight = true;
        nodesForCell = new int[numX * numY];
    }

    public Point2D.Double getAvailablePosition() {
        // With numX 3 the calls visit (0,0), (1,0), (2,0), (2,1), (1,1), (0,1) and then (0,2),
        // each placed 0.4 of a cell in from the cell's corner.
        if (directionLeftToRight) {
            countX++;
            if (countX == numX) {
                countX--;
                countY++;
                directionLeftToRight = false;
            }
        } else {
            countX--;
            if (countX == -1) {
                countX++;
                countY++;
                directionLeftToRight = true;
            }
        }
        double posX = (countX + 0.4) * dimX;
        double posY = (countY + 0.4) * dimY;
        nodesForCell[numX * countY + countX] = 1;
        return new Point2D.Double(posX, posY);
    }

    public int getCellId() {
        return numX * countY + countX;
    }

    public Point2D.Double getAvailablePosition(int cellId) {
        int n = nodesForCell[cellId];
        // Once the counter reaches five, the position comes from the next snake cell instead.
        if (n > 4) return getAvailablePosition();
        n = ++nodesForCell[cellId];
        double dX, dY;
        if (n == 1) {
            dX = 0.4;
            dY = 0.4;
        } else if (n == 2) {
            dX = 0.15;
            dY = 0.15;
        } else if (n == 3) {
            dX = 0.25;
            dY = 0.65;
        } else if (n == 4) {
            dX = 0.65;
            dY = 0.15;
        } else {
            dX = 0.65;
            dY = 0.65;
        }
        // Integer division splits the id back into row and column; with numX 3, id 7 is row 2,
        // column 1.
        double posY = cellId / numX;
        double posX = cellId - posY * numX;
        posX += dX;
        posX *= dimX;
        posY += dY;
        posY *= dimY;
        return new Point2D.Double(posX, posY);
    }

}
