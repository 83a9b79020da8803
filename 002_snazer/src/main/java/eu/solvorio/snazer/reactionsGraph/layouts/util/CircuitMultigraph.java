/*
 * Turns a grid placement of a graph into a routed drawing. Each source vertex is placed on a fine
 * grid of cellX by cellY units per cell, and each source edge becomes a chain of bend-point
 * vertices joined by new edges in a fresh DirectedSparseGraph. The constructor does all the work
 * in a fixed order: it places the vertices and colours, records the bend points in each endpoint's
 * neighbor rows, turns those rows into vertices and edges, and then optionally spreads the used
 * lines. Results are read through getGraph, getTransformer and getVerticesColorMap.
 */
package eu.solvorio.snazer.reactionsGraph.layouts.util;

import edu.uci.ics.jung.graph.DirectedSparseGraph;
import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.graph.util.Pair;

import eu.solvorio.snazer.reactionsGraph.multigraph.Edge;
import eu.solvorio.snazer.reactionsGraph.multigraph.Vertex;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.apache.commons.collections15.Factory;
import org.apache.commons.collections15.Transformer;

public class CircuitMultigraph {
	/**
	 * Keyed by source vertex. The edge loop fills each entry's out rows (lines leaving the vertex)
	 * and in rows (lines entering it), and the second vertex loop reads them back.
	 */
	private final HashMap<Vertex, VertexNeighbors2> edgesMap = new HashMap<Vertex, VertexNeighbors2>();
	private final Graph<Vertex, Edge> graph;
	
	private Transformer<Vertex, Point2D> transformer;

	/**
	 * These are fine-grid extents in units: cells times units per cell, plus one.
	 */
	private int sizeX, sizeY;
	private int cellX, cellY;
	/**
	 * These give drawing units per fine-grid unit, so fine point (i, j) is drawn at (i *
	 * cellWidth, j * cellHeight).
	 */
	private double cellWidth, cellHeight;
	
	/**
	 * Holds the drawing position of every vertex added to graph. The spreading step updates these
	 * points in place.
	 */
	private final HashMap<Vertex, Point2D> locations = new HashMap<Vertex, Point2D>();

    private HashMap<Vertex, Color> hmColors = new HashMap<Vertex, Color>();

    /**
     * Each VertexNeighbors2 gets its own instance. The create method ignores the stored vertex and
     * returns a new invisible Vertex with an empty name on every call.
     */
    class VertexFactory implements Factory<Vertex> {
    	private Vertex vertex;
		private Color color;

    	VertexFactory (Vertex vertex) {
    		this.vertex = vertex;
    	}

		public Vertex create() {
			Vertex retVal = new Vertex("", null, true);
			retVal.setVisible(false);
			return retVal;
		}
    }

	/**
	 * Nine colours give a 3 by 3 palette in the constructor.
	 */
	private static final Color[] defaultColors = new Color[] { 
			Color.CYAN, 
			Color.GREEN, 
			Color.MAGENTA, 
			Color.ORANGE, 
			Color.YELLOW, 
			Color.BLUE, 
			Color.RED,
			Color.WHITE, 
			Color.GRAY 
			};

    public CircuitMultigraph(CircuitLayoutInterface circuitLayout, boolean set) {
    	this (circuitLayout, set, defaultColors);
    }
	
    @SuppressWarnings("unchecked")
	public CircuitMultigraph(CircuitLayoutInterface circuitLayout, boolean set, Color[] colors) {
		 // This is the side length of the square palette. Nine colours give 3; ten also give 3,
		 // with the tenth never picked; an empty array gives 0, and no colours are assigned.
		 int number = (int)Math.sqrt(colors.length);
		 Factory<Vertex> factory;

		 graph = new DirectedSparseGraph<Vertex, Edge>();
		 
		 int x, y;
		 // Both extents are shifted by one, matching the +1 applied to every vertex position
		 // below.
		 x = circuitLayout.getX() + 1;
		 y = circuitLayout.getY() + 1;
		    
		 // Horizontal lane offsets add the row index j and vertical offsets add the column index,
		 // so cell width grows with the row count and cell height with the column count. For
		 // example, extents 2 and 1 give x=3 and y=2, so cellX=8, cellY=16, sizeX=25 and sizeY=33.
		 cellX = y * 2 + 4;
		 cellY = x * 4 + 4;
		    
		 sizeX = cellX * x + 1;
		 sizeY = cellY * y + 1;

		 // A layout cell 80 wide split into cellX 8 gives 10 drawing units per fine unit.
		 cellWidth = circuitLayout.getCellWidth() / cellX;
		 cellHeight = circuitLayout.getCellHeight() / cellY;
		 
		 for (Iterator<Vertex> iterator = circuitLayout.getGraph().getVertices().iterator(); iterator.hasNext(); ){
		 	Vertex vertex = iterator.next();
		    graph.addVertex(vertex);

		    // Every source vertex must have a position here; otherwise getFirst throws
		    // NullPointerException.
		    Pair<Integer> posXY = circuitLayout.getVertexPos().get(vertex);
		    int i, j;
		    i = posXY.getFirst() + 1;
			j = posXY.getSecond() + 1;
			
			// The colour index repeats every number cells in both directions. For example, i=4 and
			// j=2 with number 3 give index 2*3+1=7, which is WHITE.
			if (number > 0) 
				hmColors.put(vertex, colors[ (j % number) * number + (i % number)]);
		    
		    // From here on, i and j are fine-grid coordinates; grid (0, 0) with cellX 8 and cellY
		    // 16 lands at (8, 16).
		    i = i * cellX;
		    j = j * cellY;
		    
			IntPos2 pos = new IntPos2(i, j);
			factory = new VertexFactory(vertex);
			
			edgesMap.put(vertex, new VertexNeighbors2(vertex, pos, factory));
			
		    Point2D loc = new Point2D.Double(cellWidth * i, cellHeight * j);
		    locations.put(vertex, loc);
		}

		// Called on the class with the full fine-grid size, before the edge loop adds nodes and
		// before the spreading step reads its lines.
		VerticesRow2.initialize(sizeX, sizeY);
		
	    Edge edge;
	    int count = 0;
		
	    for (Iterator<Edge> itEdge = circuitLayout.getGraph().getEdges().iterator(); itEdge.hasNext(); ) {
		    edge = itEdge.next();

	    	// Find the 2 vertices of the edge
	    	Pair<Vertex> endpoints = circuitLayout.getGraph().getEndpoints(edge);
	    	Vertex startVertex = endpoints.getFirst();
	    	Vertex endVertex = endpoints.getSecond();
	    	
	    	Color startColor = hmColors.get(startVertex);

			Pair<Integer> posXY = circuitLayout.getVertexPos().get(startVertex);
			
		    int i, j, tempI, tempJ;
		    // grid indices are shifted by one cell
			i = posXY.getFirst() + 1;
			tempI = i * cellX;
			j = posXY.getSecond() + 1;
			tempJ = j * cellY;
			
	    	Color endColor = hmColors.get(endVertex);

			posXY = circuitLayout.getVertexPos().get(endVertex);
		    
			// endI & endJ refer to the point to end the lines on
			int endI = posXY.getFirst() + 1;
			int endTempI = endI * cellX;
			int endJ = posXY.getSecond() + 1;
			int endTempJ = endJ * cellY;
			
			Vertex o_start = startVertex;
			Vertex o_end = endVertex;
			int corr;

			// Six cases follow. Every case except the adjacent one sends the line right to lane
			// column corr and then vertically to a row tied to the end's column index endI. Null
			// entries are bend points, and only the last addVertex of each case names the end
			// vertex.
			if ((endTempI > tempI)) {
				// the end point is after start point (to the right side)
				if (endTempJ == tempJ && endTempI <= (tempI + cellX)) {
					// same row, next cell: connect directly in front of the end vertex
					IntPos2 p22 = new IntPos2(endTempI - 3, endTempJ);

					// For example, with cellX 8, a start at grid (0, 0) and an end at (1, 0) give
					// tempI 8 and endTempI 16, which satisfies 16 <= 8 + 8. The point is (13, 16),
					// three units before the end vertex.
					VerticesRow2.addNode(edgesMap.get(endVertex).getIn().getLeft(), p22, true);
					edgesMap.get(startVertex).getOut().getRight().addVertex(endVertex, p22);
					continue;
				}
				
				if (endTempJ == tempJ) {
					// same row, further away
					corr = tempI + j + 1;
					
					// Create inactive edges horizontally
					IntPos2 p22R1 = new IntPos2(corr, tempJ);
					// The lane column corr = tempI + j + 1 differs for each start row; with tempI
					// 8 and j 1 it is 10.
					edgesMap.get(startVertex).getOut().getRight().addVertex(null, p22R1);
					edgesMap.get(startVertex).getOut().getRightDown().addVertex(null, p22R1);
					
					// Create inactive edges vertically
					IntPos2 p22RD2 = new IntPos2(corr, tempJ + endI + 1);
					// The line drops to endI + 1 below the row, the height where the second loop
					// puts the end's in-down vertex. An end at grid (2, 0) gives endI 3, so the
					// point is (10, 20).
					edgesMap.get(endVertex).getIn().getDown().addVertex(null, p22RD2);
					
					// Connect to the end vertex
				    o_start = startVertex;
				    o_end = endVertex;
					edgesMap.get(startVertex).getOut().getRightDown().addVertex(o_end, p22RD2);
					
					continue;
				} else  if (endTempJ > tempJ) {
					// For an end in a lower row, the line arrives endI + 1 above the end row,
					// where the in-upLeft vertex is placed.
					corr = tempI + j + 1;
					
					// Create inactive edges horizontal
					IntPos2 p22R1 = new IntPos2(corr, tempJ);
					edgesMap.get(startVertex).getOut().getRight().addVertex(null, p22R1);
					edgesMap.get(startVertex).getOut().getRightDown().addVertex(null, p22R1);
					
					// Create inactive edges vertical
					IntPos2 p22RD2;
					p22RD2 = new IntPos2(corr, endTempJ - endI - 1);
					edgesMap.get(endVertex).getIn().getUpLeft().addVertex(null, p22RD2);
					
					// Bring all together...
					edgesMap.get(startVertex).getOut().getRightDown().addVertex(o_end, p22RD2);
					
					continue;
				} else {
					// For an end in a higher row, the lane sits half a cell further right and the
					// line arrives endI + 1 below the end row, as in the same-row case.
					corr = tempI + cellX / 2 + j;
					
					// Create inactive edges horizontal
					IntPos2 p22R1 = new IntPos2(corr, tempJ);
					edgesMap.get(startVertex).getOut().getRight().addVertex(null, p22R1);
					edgesMap.get(startVertex).getOut().getRightUp().addVertex(null, p22R1);
					
					// Create inactive edges vertical
					IntPos2 p22RD2 = new IntPos2(corr, endTempJ + endI + 1);
					edgesMap.get(endVertex).getIn().getDown().addVertex(null, p22RD2);
					
					// Bring all together...
					edgesMap.get(startVertex).getOut().getRightUp().addVertex(o_end, p22RD2);
					continue;
				}
			} else {
				// the end point is in the same column or to the left
				if (endTempJ == tempJ) {
					// For an end in the same row but not to the right, the line goes up by y + x -
					// endI, the height of the end's in-upRight vertex. With x 3, y 2 and endI 1,
					// that is 4 units.
					corr = tempI + cellX / 2 + j;
					
					// Create inactive edges horizontal
					IntPos2 p22R1 = new IntPos2(corr, tempJ);
					edgesMap.get(startVertex).getOut().getRight().addVertex(null, p22R1);
					edgesMap.get(startVertex).getOut().getRightUp().addVertex(null, p22R1);
					
					// Create inactive edges vertical
					IntPos2 p22RD2 = new IntPos2(corr, tempJ - (y + x - endI));
					edgesMap.get(endVertex).getIn().getUpRight().addVertex(null, p22RD2);

					// Bring all together...
					edgesMap.get(startVertex).getOut().getRightUp().addVertex(o_end, p22RD2);
					
					continue;
				}  else if (endTempJ > tempJ){
					// These cases use the same target height as the case above, measured from the
					// end row.
					corr = tempI + j + 1;
					
					// Create inactive edges horizontal
					IntPos2 p22R1 = new IntPos2(corr, tempJ);
					edgesMap.get(startVertex).getOut().getRight().addVertex(null, p22R1);
					edgesMap.get(startVertex).getOut().getRightDown().addVertex(null, p22R1);
					
					// Create inactive edges vertical
					IntPos2 p22RD2;
					p22RD2 = new IntPos2(corr, endTempJ - (y + x - endI));
					edgesMap.get(endVertex).getIn().getUpRight().addVertex(null, p22RD2);

					// Bring all together...
					edgesMap.get(startVertex).getOut().getRightDown().addVertex(o_end, p22RD2);
					
					continue;
				}  else  {
					corr = tempI + cellX / 2 + j;
					
					// Create inactive edges horizontal
					IntPos2 p22R1 = new IntPos2(corr, tempJ);
					edgesMap.get(startVertex).getOut().getRight().addVertex(null, p22R1);
					edgesMap.get(startVertex).getOut().getRightUp().addVertex(null, p22R1);

					// Create inactive edges vertical
					IntPos2 p22RD2;
					p22RD2 = new IntPos2(corr, endTempJ - (y + x - endI));

					edgesMap.get(endVertex).getIn().getUpRight().addVertex(null, p22RD2);
					
					// Bring all together...
					edgesMap.get(startVertex).getOut().getRightUp().addVertex(o_end, p22RD2);
					continue;
				}
			}
		}
		
	    // Build the edges of the final graph from the collected in/out rows of each vertex
	    for (Iterator<Vertex> iterator = circuitLayout.getGraph().getVertices().iterator(); iterator.hasNext(); ) {
		    Vertex vertex = iterator.next();
		    
			// Each source vertex got an entry in the first loop, so neighbors is not null here.
			VertexNeighbors2 neighbors = edgesMap.get(vertex);
			
			IntPos2 pos = neighbors.getPos();
			// getIn creates an empty holder if no line entered this vertex.
			VertexNeighborsIn2 in = neighbors.getIn();

			Vertex inTarget = in.getVertex2();
			Vertex inSource = in.getVertex();
			
			// The in-vertices sit two and three units left of the vertex on its row. Branches from
			// below, the upper left and the upper right join inTarget, and inSource carries the
			// last hop into the vertex.
			if (inTarget != null) {
				if (!graph.containsVertex(inTarget)) {
					graph.addVertex(inTarget);
					locations.put(inTarget, new Point2D.Double((pos.getX() - 2) * cellWidth, pos.getY() * cellHeight));
				}

				Vertex vertex3;
				if (inSource != null) {
					if (!graph.containsVertex(inSource)) {
						graph.addVertex(inSource);
						locations.put(inSource, new Point2D.Double((pos.getX() - 3) * cellWidth, pos.getY() * cellHeight));
					}
					
					edge = new Edge(null, 0, true, false);
					edge.setSource(vertex);
					graph.addEdge(edge, inSource, inTarget);
				} else {
					// With no separate source, the final edge below runs from inTarget straight
					// into vertex.
					inSource = inTarget;
				}
				
				vertex3 = in.getVertexDown();
				if (vertex3 != null) {
					graph.addVertex(vertex3);
					// The height is the row plus the column index plus one; pos (24, 16) with
					// cellX 8 gives (22, 20).
					locations.put(vertex3, new Point2D.Double((pos.getX() - 2) * cellWidth, (pos.getY() + (pos.getX() / cellX) + 1) * cellHeight));
					
					in.getDown();
					VerticesRow2.addNode(vertex3, new IntPos2(pos.getX() - 2, pos.getY() + (pos.getX() / cellX) + 1), false);

					// Chains this row's points in ascending key order and closes the chain with an
					// edge into vertex3.
					createEdges(null, vertex3, in.getDown(), false, vertex, false);
					edge = new Edge(null, 0, true, true);
					edge.setSource(vertex);

					graph.addEdge(edge, vertex3, inTarget);
				}

				vertex3 = in.getVertexUpLeft();
				if (vertex3 != null) {
					graph.addVertex(vertex3);
					locations.put(vertex3, new Point2D.Double((pos.getX() - 2) * cellWidth, (pos.getY() - 1 - pos.getX() / cellX) * cellHeight));

					in.getUpLeft();
					VerticesRow2.addNode(vertex3, new IntPos2(pos.getX() - 2, pos.getY() - 1 - pos.getX() / cellX), false);

					createEdges(null, vertex3, in.getUpLeft(), false, vertex, false);

					edge = new Edge(null, 0, true, true);
					edge.setSource(vertex);

					graph.addEdge(edge, vertex3, inTarget);
					
					// Any upper-right branch then joins this vertex rather than the original
					// inTarget.
					inTarget = vertex3;
				}
				
				vertex3 = in.getVertexUpRight();
				if (vertex3 != null) {
					graph.addVertex(vertex3);
					// The height is the row minus (x - column index) minus y, matching the target
					// of the same-column and left cases.
					locations.put(vertex3, new Point2D.Double((pos.getX() - 2) * cellWidth, (pos.getY() - (x - pos.getX() / cellX) - y) * cellHeight));

					in.getUpRight();
					VerticesRow2.addNode(vertex3, new IntPos2(pos.getX() - 2, pos.getY() - (x - pos.getX() / cellX) - y), false);

					createEdges(null, vertex3, in.getUpRight(), true, vertex, false);
					// The arrow flag is true only if no upLeft vertex replaced inTarget.
					edge = new Edge(null, 0, true, inTarget == in.getVertex2());
					edge.setSource(vertex);

					graph.addEdge(edge, vertex3, inTarget);
				}
			} 
			 
			// This is also reached when inTarget is null but in.getVertex() is set.
			if (inSource != null) {
				if (!graph.containsVertex(inSource)) {
					graph.addVertex(inSource);
					locations.put(inSource, new Point2D.Double((pos.getX() - 3) * cellWidth, pos.getY() * cellHeight));
				}
		
				edge = new Edge(null, 0, true, false);
				edge.setSource(vertex);
				graph.addEdge(edge, inSource, vertex);
			} 

			VertexNeighborsOut2 out = neighbors.getOut();

			// The right, down and up chains start at the vertex itself. The rightDown and rightUp
			// chains start at their first stored point, which lies at (corr, tempJ) on the right
			// row. Rows facing up are walked in descending key order.
			createEdges(vertex, null, out.getRight(), false, vertex, true);
			createEdges(null, null, out.getRightDown(), false, vertex, true);
			createEdges(null, null, out.getRightUp(), true, vertex, true);

			createEdges(vertex, null, out.getDown(), false, vertex, true);
			createEdges(vertex, null, out.getUp(), true, vertex, true);
		}
		
		// Moves each used vertical and horizontal line to even spacing inside its cell,
		// overwriting one coordinate of the stored points in place.
		if (set) {
			// Spread the used lines evenly inside each cell
			int i, j, n, sizeV;
			double newPos;
			
			LinkedList<Vertex>[] verticesRow = new LinkedList[cellX];
			for (j = 0; j < x; j++) {
				sizeV = j * cellX;
				int max = sizeV + cellX;
				n = -1;
				// Unlike the row pass, this pass includes the first column line of the cell.
				for (i = sizeV; i < max; i++) 	{
					if (!VerticesRow2.getLinesCol()[i].isEmpty()) {
						n++;
						verticesRow[n] = VerticesRow2.getLinesCol()[i];
					}
				}
			
				if (n > -1) {
					// This uses integer division. For example, cellX 8 with three used lines gives
					// 8 / 4 = 2, putting them 2, 4 and 6 units into the cell.
					newPos = cellX / (n + 2);
					for (i = 0; i <= n; i++) {
						for (Iterator<Vertex> iterator = verticesRow[i].iterator(); iterator.hasNext(); ) {
							Vertex vertex = iterator.next();
							Point2D point2d = locations.get(vertex);
							
							point2d.setLocation((cellX * j + (newPos * (i + 1))) * cellWidth, point2d.getY());
						}
					}
				}
			}
			
			LinkedList<Vertex>[] verticesCol = new LinkedList[cellY];
			for (j = 0; j < y; j++) {
				sizeV = j * cellY;
				int max = sizeV + cellY;
				n = -1;
				// The first line of a cell is the row of its vertices; it stays where it is.
				for (i = sizeV + 1; i < max; i++) 	{
					if (!VerticesRow2.getLinesRow()[i].isEmpty()) {
						n++;
						verticesCol[n] = VerticesRow2.getLinesRow()[i];
					}
				}
			
				if (n > -1) {
					// As for the columns: cellY 16 with two used rows gives 16 / 3 = 5, placing
					// them 5 and 10 units below the row of the vertices.
					newPos = cellY / (n + 2);
					for (i = 0; i <= n; i++) {
						for (Iterator<Vertex> iterator = verticesCol[i].iterator(); iterator.hasNext(); ) {
							Vertex vertex = iterator.next();
							Point2D point2d = locations.get(vertex);
							
							point2d.setLocation(point2d.getX(), (cellY * j + (newPos * (i + 1))) * cellHeight);
						}
					}
				}
			}
		}

		transformer = new Transformer<Vertex, Point2D>() {
			
			// Returns the stored point itself, so later changes to it move the vertex. An unknown
			// vertex gets a new (0, 0).
			public Point2D transform(Vertex v) {
				Point2D retVal = locations.get(v);
				
				if (retVal == null) retVal = new Point2D.Double(0, 0);
				
				return retVal;
			}
		};
	}
	
	/**
	 * Walks the row's entries in key order, or descending order when reverse is set. It links
	 * consecutive entry vertices with edges tagged by vertex and followArrow, and places each new
	 * vertex at its fine position scaled to drawing units. With startVertex null, the first entry
	 * starts the chain, and an empty row adds nothing. A non-null extraVertex receives a final
	 * arrowed edge.
	 */
	private void createEdges(Vertex startVertex, Vertex extraVertex, VerticesRow2 row, boolean reverse, Vertex vertex, boolean followArrow) {
		Vertex source = startVertex;
		Vertex target;
		Edge edge;
		
		Iterator<IntPos2> iter;
		
		if (reverse) {
			iter = row.getVerticesMap().descendingKeySet().iterator();
		} else {
			iter = row.getVerticesMap().keySet().iterator();
		}
		
		if (source == null && iter.hasNext()) {
			IntPos2 pos = iter.next();
			Pair3<Vertex, Vertex> pair = row.getVerticesMap().get(pos);
			source = pair.getFirst();
			if (!graph.containsVertex(source)) {
				graph.addVertex(source);
				locations.put(source, new Point2D.Double(pos.getX() * cellWidth, pos.getY() * cellHeight));
			}
		}

		while (iter.hasNext()) {
			IntPos2 pos = iter.next();
			Pair3<Vertex, Vertex> pair = row.getVerticesMap().get(pos);

			target = pair.getFirst();
			if (!graph.containsVertex(target)) {
				graph.addVertex(target);
				locations.put(target, new Point2D.Double(pos.getX() * cellWidth, pos.getY() * cellHeight));
			}
			
			// If adding the edge fails, source still advances, so the chain continues from target.
			try {
				edge = new Edge(null, 0, true, followArrow);
				edge.setSource(vertex);
				graph.addEdge(edge, source, target);
			} catch (Exception e) {
				// an edge that cannot be added is skipped
			}
			
			// A transition is a source to target node; so next target is next source...
			source = target;
		}
		
		if (extraVertex != null && source != null) {
			edge = new Edge(null, 0, true, true);
			edge.setSource(vertex);
			graph.addEdge(edge, source, extraVertex);
		}
		
	}

	public Transformer<Vertex, Point2D> getTransformer() {
		return transformer;
	}

	/**
	 * Returns the live map rather than a copy.
	 */
	public Map<Vertex, Color> getVerticesColorMap() {
		return hmColors;
	}

	public Graph<Vertex, Edge> getGraph() {
		return graph;
	}

}
