package eu.solvorio.snazer.reactionsGraph.layouts;

import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.graph.util.Pair;
import edu.uci.ics.jung.visualization.decorators.EdgeShape;

import eu.solvorio.snazer.reactionsGraph.layouts.util.CircuitLayoutInterface;
import eu.solvorio.snazer.reactionsGraph.layouts.util.CircuitMultigraph;
import eu.solvorio.snazer.reactionsGraph.layouts.util.OrderByTimeComparator;
import eu.solvorio.snazer.reactionsGraph.multigraph.Edge;
import eu.solvorio.snazer.reactionsGraph.multigraph.Multigraphs;
import eu.solvorio.snazer.reactionsGraph.multigraph.Vertex;

import java.awt.Dimension;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.apache.commons.collections15.Transformer;

/**
 * Places vertices on a grid of columns by appearance time. It then swaps the layout's graph for
 * the one built by CircuitMultigraph. The layout is always locked and not iterative.
 */
public class CircuitGraphLayout extends GraphAbstractLayout implements CircuitLayoutInterface {

	private HashMap<Vertex, Pair<Integer>> vertexPos;
	private double cellWidth, cellHeight;
	private CircuitMultigraph circuitMultigraph = null;
	private Graph<Vertex, Edge> originalGraph = null;
	/**
	 * After initialize, x is the number of non-empty columns plus 1 and y is the tallest column
	 * size plus 1. For example, 3 filled columns with a tallest of 4 give x = 4 and y = 5.
	 */
	private int x, y;


	/*
	 * viene posto a true quando il layout e' stato calcolato, cosi' che
	 * initialize() non lo ricalcoli
	 */
	public boolean done = false;

	private Comparator<Vertex> orderByTime = new OrderByTimeComparator();

	public CircuitGraphLayout(Graph<Vertex, Edge> graph) {
		super(graph);
	}
	
	@Override
	public Graph<Vertex, Edge> getOriginalGraph() {
		return originalGraph;
	}

	@Override
	public void reset() {
	}	

	@Override
	public synchronized void initialize() {
		// Without this guard a second run would lay out the graph set at the end of the previous
		// run, not the original.
		if (done)
			return;

		// Captured before setGraph at the end replaces the graph.
		originalGraph = getGraph();
		
		// raccolgo i vertici del Grafo
		ArrayList<Vertex> verticesList = new ArrayList<>(getGraph().getVertices());

		// li ordino secondo il rispettivo tempo di comparsa (dal minore al maggiore)
		Collections.sort(verticesList, orderByTime);

		ListIterator<Vertex> litVertex = verticesList.listIterator();
		
		// Requires at least one vertex, and the first vertex in time order must have a non-zero
		// time. Otherwise it throws. The call to previous() rewinds, so the loop starts from that
		// first vertex.
		if (!litVertex.hasNext() || litVertex.next().getTime() == 0)
			throw new RuntimeException("Grafo non valido: i vertici devono " +	"avere un tempo di comparsa non nullo."); 
		
		// One-element list reused as the argument for the Multigraphs queries. set(0, ...) swaps
		// its content.
		LinkedList<Vertex> node = new LinkedList<>(); 
		node.add(litVertex.previous());
		
		// colonne
		LinkedList<LinkedList<Vertex>> cols = new LinkedList<>();
		// Starts with two empty columns.
		cols.addLast(new LinkedList<Vertex>());
		cols.addLast(new LinkedList<Vertex>());
		
		/* Mappatura tra vertici e colonne: verticesMap associa ogni vertice v
		 * alla colonna (lista) in cui si trova v */
		HashMap<Vertex, LinkedList<Vertex>> verticesMap = new HashMap<>();
		
		int otherColNum = 0;
		Vertex vertex;
		LinkedList<Vertex> col;
		ListIterator<Vertex> it;
		
		/* Ciclo su tutti i vertici: ciascuna iterazione mette un vertice
		 * "in posizione", cioe' lo mette in una cella della matrice
		 * (indicando quindi anche colonna e riga). */
		for (;;){

			// prendi un vertice dal verticesList
			vertex = litVertex.next();
			// mettilo in node
			node.set(0, vertex);
			// vedi se questo vertice e' gia' stato messo in qualche colonna
			col = verticesMap.get(vertex);
			
			int colNum;
			if (col == null) {
				/* ---- NO: vertice mai visto finora ----
				 * 
				 * Se il vertice non e' ancora stato inserito nella matrice, 
				 * si cerca una colonna che non contenga predecessori del vertice 
				 * e si inserisce il vertice in quella colonna.
				 * Se non la si trova viene creata una nuova colonna. */
				colNum = 0;
				// Stops at the first column sharing no vertex with the getSuccessors result. If
				// none qualifies, colNum ends equal to cols.size() and a new column is appended.
				do {
					col = cols.get(colNum);
					List<Vertex> successors = new LinkedList<Vertex>(
							Multigraphs.getSuccessors(getGraph(), node, true));
					
					successors.retainAll(col);
					if (successors.isEmpty())
						break;
					colNum++;
				} while (colNum < cols.size());
				
				// se non e' stata trovata una colonna adatta, ne si crea una nuova
				if (colNum == cols.size()) {
					col = new LinkedList<>();
					cols.addLast(col); 
				}
				
				col.addLast(vertex); // si aggiunge v in fondo alla colonna
				verticesMap.put(vertex, col); // e si memorizza l'associazione v-col

			} else {
				// ---- YES: vertice gia' visto in precedenza ----
				colNum = cols.indexOf(col);
			}
			
			/* prendi i successori del vertice e posizionali secondo le regole 
			 * dell'algoritmo (non devono stare nella stessa colonna del vertice 
			 * e la loro colonna deve avere indice maggiore). */
			List<Vertex> successors = new ArrayList<>(Multigraphs.getSuccessors(getGraph(), node, false));
			Collections.sort(successors, orderByTime);
			// Successors go to the column right after the vertex, which is created when the vertex
			// sits in the last column.
			int nextColNum = colNum + 1;
			if (nextColNum == cols.size()) {
				col = new LinkedList<>();
				cols.addLast(col);
			} else {
				col = cols.get(nextColNum);
			}
			it = successors.listIterator();
			LinkedList<Vertex> newCol = null;
			while (it.hasNext()){
				Vertex successor = it.next();				
				if (successor == vertex) continue; // esclude un vertice collegato a se' stesso
				LinkedList<Vertex> otherCol = verticesMap.get(successor);
				if (otherCol != null) {
					otherColNum = cols.indexOf(otherCol);
					// An already placed successor stays put if it lies to the right of the vertex
					// or does not appear later in time.
					if (colNum < otherColNum || 
							vertex.getTime() >= successor.getTime()) {
						continue;
					}
					/* se successor compare dopo vertex ma esso, o meglio qualche 
					 * suo predecessore, e' collocato prima di vertex, si sposta 
					 * successor in un'altra colonna (a sinistra in generale, 
					 * quella a destra se le altre sono tutte precedenti). */
					node.set(0, successor);
					Collection<Vertex> neighbors = new LinkedList<>(
							Multigraphs.getNeighbors(getGraph(), node, true));
					if (neighbors != null) {
						// If the successor has a neighbour in the next column, it moves to newCol,
						// inserted just before that column. newCol is created at most once per
						// vertex. Otherwise the successor is removed and re-placed below.
						neighbors.retainAll(col);
						if (neighbors.isEmpty()) {
							neighbors = null;
						} else {
							if (newCol == null) {
								newCol = new LinkedList<>();
								cols.add(nextColNum, newCol);
								// Keeps nextColNum pointing at col after the insertion shifts it
								// right.
								nextColNum++;							
							}
							otherCol.remove(successor);
							otherCol = newCol;
							otherColNum = nextColNum-1;
							otherCol.addLast(successor);
							verticesMap.put(successor, otherCol);
						}
					}
					if (neighbors == null) {
						otherCol.remove(successor);
						otherCol = null;
					}
				}
				// Unplaced or removed successors go to the end of the column right of the vertex.
				if (otherCol == null) {
					otherColNum = nextColNum;
					otherCol = col;
					otherCol.addLast(successor);
					verticesMap.put(successor, otherCol);
				}
			}
			if (!litVertex.hasNext())
				break;
		}

		verticesMap = null;

		// Empty columns still take width but get no x index. For example, width 800 with 4 columns
		// gives 200.
		cellWidth = this.getSize().getWidth() / cols.size();
		
		int maxColSize = Collections.max(cols, new Comparator() {
			@Override
			public int compare(Object o1, Object o2) {			
				return ((Collection) o1).size() - ((Collection) o2).size();
			}
		}).size();			
		
		// Example: height 600 and tallest column 3 give 200. Cell (1,2) is then centred at (300,
		// 500).
		cellHeight = this.getSize().getHeight() / maxColSize;
		Iterator<LinkedList<Vertex>> colIterator = cols.iterator();
		vertexPos = new HashMap<>();
		while (colIterator.hasNext()) {
			col = colIterator.next();
			it = col.listIterator();
			y = 0;
			if (it.hasNext()) {
				do {
					vertex = it.next();
					Point2D pos = new Point2D.Double(
							cellWidth * (0.5 + x), 
							cellHeight * (0.5 + y));
					locations.put(vertex, pos);
					vertexPos.put(vertex, new Pair<Integer>(new Integer(x), new Integer(y)));
					y++;
				} while (it.hasNext());
				x++;
			}
		}
		
		// Leaves x and y one past the last used column and row.
		x++;
		y = maxColSize+1;
		// Marked done before CircuitMultigraph receives this layout, so done() already reports
		// true to it.
		setDone(true);
		
		circuitMultigraph = new CircuitMultigraph(this, true);
		
		// From here getGraph returns the circuit graph. The input graph is kept in originalGraph.
		setGraph(circuitMultigraph.getGraph());
	}
	
	public synchronized boolean isDone() {
		return done;
	}

	public synchronized void setDone(boolean done) {
		this.done = done;
	}

	public synchronized double getCellWidth() {
		return cellWidth;
	}

	public synchronized double getCellHeight() {
		return cellHeight;
	}

	public synchronized Map<Vertex, Pair<Integer>> getVertexPos() {
		return vertexPos;
	}

	public synchronized Dimension getSize() {
		return super.getSize();
	}

	public synchronized int getX() {
		return x;
	}

	public synchronized int getY() {
		return y;
	}

	public boolean done() {
		return isDone();
	}



	@Override
	public boolean isIterativeLayout() {
		return false;
	}



	@Override
	public Transformer<Vertex, Paint> getVertexFillColorTransformer() {
	
		return new Transformer<Vertex,Paint>(){

			@Override
			public Paint transform(Vertex v) {
				// Valid only after initialize, which creates circuitMultigraph.
				return circuitMultigraph.getVerticesColorMap().get(v);
			}};
	}

	
	@Override
	public Point2D transform(Vertex v) {
		// Positions come from circuitMultigraph's transformer, not from the locations filled in
		// initialize.
		return circuitMultigraph.getTransformer().transform(v);
	}

	@Override
	public Transformer<Edge, Shape> getEdgeShapeTransformer() {
		return (Transformer<Edge, Shape>) new EdgeShape.Line();
	}

	@Override
	public boolean isLocked() {
		return true;
	}
}
