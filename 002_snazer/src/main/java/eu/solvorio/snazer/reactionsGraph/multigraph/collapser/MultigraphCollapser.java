/*
 * Builds JUNG graphs in which chosen groups of vertices are collapsed into a single cluster vertex
 * that keeps the group as its own subgraph, and reverses this by expanding cluster vertices back
 * into their members. Collapse and expand build their result in a fresh graph from createGraph
 * rather than editing the one passed in, and they reuse the same vertex and edge objects. Edges
 * crossing a cluster boundary are rerouted to the cluster vertex, and on expansion their endpoints
 * are recovered from originalGraph. Positions come from the viewer's layout, averaged with each
 * vertex's voltages as weights. The auto-collapse methods pick groups by a predicate and record
 * centroids that setClustersLocation later applies.
 */
package eu.solvorio.snazer.reactionsGraph.multigraph.collapser;

import edu.uci.ics.jung.algorithms.layout.Layout;
import edu.uci.ics.jung.graph.DirectedSparseMultigraph;
import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.graph.util.Pair;
import edu.uci.ics.jung.visualization.VisualizationViewer;

import eu.solvorio.snazer.reactionsGraph.multigraph.Edge;
import eu.solvorio.snazer.reactionsGraph.multigraph.Vertex;
import eu.solvorio.snazer.reactionsGraph.multigraph.VertexLocation;

import java.awt.geom.Point2D;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;

import org.apache.commons.collections15.Predicate;
import org.apache.commons.collections15.Transformer;

public class MultigraphCollapser {
	/**
	 * Graph consulted for an edge's endpoints when the current graph has that edge attached to a
	 * cluster vertex instead of its own ends.
	 */
	private Graph<Vertex, Edge> originalGraph;
	/**
	 * Vertices present here are treated as base nodes: expandNode and the expandAll methods never
	 * expand them.
	 */
	private Graph<Vertex, Edge> initialGraph;
	/**
	 * Source of the layout. collapse tolerates null here, but expand, setClusterLocation,
	 * setClustersLocation and the expandAll methods call it directly.
	 */
	private VisualizationViewer<Vertex,Edge> vv;
	
	public MultigraphCollapser(Graph<Vertex, Edge> originalGraph,Graph<Vertex, Edge> initialGraph, VisualizationViewer<Vertex,Edge> vv) {
		
		this.vv = vv;
		this.originalGraph = originalGraph;
		this.initialGraph = initialGraph;
	}

	/**
	 * 
	 * @return The same kind of Graph used in the collapser.
	 * @throws InstantiationException 
	 * @throws IllegalAccessException 
	 */
    protected Graph<Vertex,Edge> createGraph() throws InstantiationException, IllegalAccessException {
        return new DirectedSparseMultigraph();
    }
    
	/**
	 * Returns a new graph in which the vertices of clusterGraph are replaced by the vertex held in
	 * vertexLocation, or null when the cluster has fewer than two vertices. The new vertex gets
	 * clusterGraph as its subgraph and the sum of member voltages as its weight. When a layout
	 * exists, vertexLocation receives the members' weighted centroid: members at (0,0) with weight
	 * 1 and (4,2) with weight 3 give (12/4, 6/4) = (3, 1.5).
	 */
	public Graph<Vertex,Edge> collapse(
			Graph<Vertex, Edge> inGraph,
			Graph<Vertex, Edge> clusterGraph, 
			VertexLocation vertexLocation) {
	    
		if (clusterGraph.getVertexCount() < 2)
			return null;
		
		Layout l = null;
		
		if (vv != null)
                    l = vv.getGraphLayout();
		
		
		Graph<Vertex, Edge> g = null;
                
                try{
                    g = createGraph();	
                }catch (Exception ex){
                    ex.printStackTrace();
                }
		
		// Insert all the vertices that do not belong to the cluster, and calculate the center of gravity of the new node.
		Collection<Vertex> cluster = clusterGraph.getVertices();
		double x = 0d;
		double y = 0d;
		double count = 0d;
	
		// Vertices outside the cluster are copied unchanged. Cluster members only feed the
		// centroid sums, and their weights are summed even when there is no layout.
		for (Vertex v:inGraph.getVertices()){
			if (!cluster.contains(v))
				g.addVertex(v);
			else{
				if (l != null){
					Point2D point = (Point2D) l.transform(v);
					
					x += point.getX() * v.getVoltages();
					y += point.getY() * v.getVoltages();
				}
				count+=v.getVoltages();
			}
		}
		
		Vertex newVertex = vertexLocation.getVertex();
		newVertex.setClusterGraph(clusterGraph);
		newVertex.setVoltages(count);
		g.addVertex(newVertex);
		
		// The position is only set when a layout was available, so without a viewer the location
		// stays null.
		if (l != null){
			x /= count;
			y /= count;
			
			vertexLocation.setLocation(new Point2D.Double(x, y));
		}
		
		
		// Calculate incoming and outgoing edges of the cluster vertex.
		for (Edge e:inGraph.getEdges()){
			Pair<Vertex> endpoints = inGraph.getEndpoints(e);
			
			// Edges with both ends inside the cluster are dropped here and survive only in
			// clusterGraph. An edge with one end inside is reattached to the new vertex on that
			// side, keeping its direction and edge type, and all other edges are copied as they
			// are.
			if (!cluster.containsAll(endpoints)){
				if (cluster.contains(endpoints.getFirst()))
					 g.addEdge(e, newVertex, endpoints.getSecond(),inGraph.getEdgeType(e));
				else if (cluster.contains(endpoints.getSecond()))
					g.addEdge(e, endpoints.getFirst(), newVertex,inGraph.getEdgeType(e));
				else
					g.addEdge(e, endpoints.getFirst(), endpoints.getSecond(),inGraph.getEdgeType(e));
			}
		}
	    return g;
	}

    /**
     * Expands clusterGraphVertex one level only if it has a subgraph and is not a vertex of
     * initialGraph; otherwise the given graph is returned unchanged.
     */
    public Graph<Vertex, Edge> expandNode(Graph<Vertex, Edge> graph, Vertex clusterGraphVertex)
    {
        Graph<Vertex, Edge> clusterGraph = clusterGraphVertex.getClusterGraph();
        
        if (clusterGraph != null) {
             if(!initialGraph.containsVertex(clusterGraphVertex)) 
                    graph = this.expand(graph, clusterGraphVertex);
        }
        return graph;
    }
    /**
     * Returns a new graph where clusterGraphVertex is replaced by the vertices and internal edges
     * of its subgraph, or returns inGraph itself when the vertex has no subgraph. Edges that
     * touched the cluster vertex are reattached to whichever vertex of the new graph now holds
     * their original endpoint, which may itself be a nested cluster vertex. The viewer must be
     * set, since the layout is read.
     */
    public Graph<Vertex, Edge> expand(Graph<Vertex, Edge> inGraph, Vertex clusterGraphVertex) {

        Graph<Vertex, Edge> graph = inGraph;
        Graph<Vertex, Edge> clusterGraph = clusterGraphVertex.getClusterGraph();

        if (clusterGraph != null) {

            try {
                graph = createGraph();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Insert the vertices and edges of the cluster, and calculate their center of gravity.
            Collection<Vertex> cluster = clusterGraph.getVertices();
           Layout l = vv.getGraphLayout();
            double x = 0d;
            double y = 0d;
            double count = 0d;
            // Each member is added together with every edge of its subgraph that touches it, so
            // internal edges come back with the same endpoints.
            for (Vertex v : cluster) {

                graph.addVertex(v);

                for (Edge edge : clusterGraph.getIncidentEdges(v)) {

                    Pair<Vertex> endpoints = clusterGraph.getEndpoints(edge);

                    graph.addEdge(edge, endpoints.getFirst(), endpoints.getSecond());
                }

                Point2D point = (Point2D) l.transform(v);

                x += point.getX() * v.getVoltages();
                y += point.getY() * v.getVoltages();
                count += v.getVoltages();

            }
            
            x /= count;
            y /= count;
            Point2D point = (Point2D) l.transform(clusterGraphVertex);
           
            x = point.getX()-x ;
            y = point.getY()-y;
            
            // All other vertices go in before any edges, so both endpoints of every rerouted edge
            // already exist when that edge is added.
            for (Vertex v : inGraph.getVertices()){
                if (!v.equals(clusterGraphVertex)) {
                    graph.addVertex(v);
                }
            }
            for (Vertex v : inGraph.getVertices()) {

                if (!v.equals(clusterGraphVertex)) {

                    for (Edge edge : inGraph.getIncidentEdges(v)) {

                        Pair<Vertex> endpoints = inGraph.getEndpoints(edge);

                        Vertex v1 = endpoints.getFirst();
                        Vertex v2 = endpoints.getSecond();

                        // An edge is skipped here only when both of its ends are cluster members.
                        if (!cluster.containsAll(endpoints)) {

                            // The edge ran out of the cluster vertex. Its original source is
                            // looked up in originalGraph and mapped to the vertex of the new graph
                            // that contains it: either the member itself or a nested cluster
                            // vertex holding it.
                            if (clusterGraphVertex.equals(v1))
                            {

                                final Vertex originalV1
                                        = this.originalGraph.getEndpoints(edge).getFirst();
                                final Vertex newV1 = this.findVertex(graph, originalV1);

                                assert newV1 != null : "newV1 for " + originalV1 + " was not found!";

                                graph.addEdge(edge, newV1, v2, inGraph.getEdgeType(edge));

                            } else if (clusterGraphVertex.equals(v2)) {

                                final Vertex originalV2
                                        = this.originalGraph.getEndpoints(edge).getSecond();
                                final Vertex newV2 = this.findVertex(graph, originalV2);

                                assert newV2 != null : "newV2 for " + originalV2 + " was not found!";

                                graph.addEdge(edge, v1, newV2, inGraph.getEdgeType(edge));

                            } else {
                                // Edges not touching the cluster vertex keep their endpoints and
                                // edge type.
                                graph.addEdge(edge, v1, v2, inGraph.getEdgeType(edge));
                            }

                        }
                    }
                }
            }

            return graph;
        }

        return graph;
    }

    /**
     * Visita ricorsiva dell'albero dei cluster
     *
     * @param graph
     * @param clusterVertex
     */
    private Graph<Vertex, Edge> expandAllClusterVertices(Graph<Vertex, Edge> graph, Vertex clusterVertex) {
        Iterator<Vertex> itVertex = clusterVertex.getClusterGraph().getVertices().iterator();
        while (itVertex.hasNext()) {
            Vertex vTmp = itVertex.next();
            if (!initialGraph.containsVertex(vTmp) && vTmp.getClusterGraph() != null) {
                //espando finchè non trovo un nodo del grafo iniziale
                graph = this.expand(graph, vTmp);
                // Members are placed around the cluster vertex before descending, so nested
                // clusters are in turn spread around these new positions.
                setClusterLocation(vTmp);
                graph = this.expandAllClusterVertices(graph, vTmp);
            }
        }
        return graph;
    }

    /**
     * Starts from the graph currently shown in the viewer and fully expands every top-level
     * cluster vertex that is not in initialGraph. The loop walks the vertices of that starting
     * graph, while each expansion produces a new result graph.
     */
    public Graph<Vertex, Edge> expandAll() {

        Graph<Vertex, Edge> graph;

        //partenza dal grafo espanso correntemente   
        graph = vv.getGraphLayout().getGraph();
        Iterator<Vertex> itVertex = graph.getVertices().iterator();
        while (itVertex.hasNext()) {
            Vertex vTmp = itVertex.next();

            if (!initialGraph.containsVertex(vTmp) && vTmp.getClusterGraph() != null) {
                //espando finchè non trovo un nodo del grafo iniziale
                graph = this.expand(graph, vTmp);
                setClusterLocation(vTmp);
                graph = this.expandAllClusterVertices(graph, vTmp);
            }
        }
        return graph;
    }

    /**
     * Applies the same full expansion to clusterVertex alone. Nothing changes when it is in
     * initialGraph or has no subgraph.
     */
    public Graph<Vertex, Edge> expandAll(Vertex clusterVertex) {

        Graph<Vertex, Edge> graph;

        //partenza dal grafo espanso correntemente   
        graph = vv.getGraphLayout().getGraph();

        if (!initialGraph.containsVertex(clusterVertex) && clusterVertex.getClusterGraph() != null) {
            //espando finchè non trovo un nodo del grafo iniziale
            graph = this.expand(graph, clusterVertex);
            setClusterLocation(clusterVertex);
            graph = this.expandAllClusterVertices(graph, clusterVertex);
        }
        return graph;
    }

    /**
     * Search through all cluster levels to find a vertex that was inserted in a
     * cluster.
     *
     * @param vertex The vertex to be found.
     * @return The cluster in which the vertex in question was found.
     */
    Vertex findVertex(Graph<Vertex, Edge> inGraph, Vertex vertex) {

        Collection<Vertex> vertices = inGraph.getVertices();

        // Membership uses Vertex.equals, so a distinct visible vertex with identical content also
        // counts as found.
        if (vertices.contains(vertex)) {

            return vertex;

        } else {

            for (Vertex v : vertices) {

                if (v.getClusterGraph() != null) {

                    Graph g = v.getClusterGraph();

                    if (this.contains(g, vertex)) {

                        return v;
                    }
                }
            }

            return null;
        }
    }

    /**
     * Recursively find a certain Vertex. This method only looks for a direct
     * match, no cluster equivalences.
     *
     * @param inGraph The Graph on which to look for the Vertex.
     * @param toFind The vertex to look for.
     * @return True if the Vertex is inside the Graph, false otherwise.
     */
    private boolean contains(Graph<Vertex, Edge> inGraph, Vertex toFind) {

        boolean contained = false;

        if (inGraph.getVertices().contains(toFind)) {

            return true;

        } else {

            for (Vertex v : inGraph.getVertices()) {

                if (v.getClusterGraph() != null) {

                    contained = this.contains(v.getClusterGraph(), toFind);

                    if (contained) {

                        return true;
                    }
                }
            }

            return false;
        }
    }

    /**
     * Create a cluster to be collapsed into a new cluster vertex.
     *
     * @param inGraph The complete graph.
     * @param picked A collection of vertices to be collapsed.
     */
    public Graph<Vertex, Edge> getClusterGraph
            (Graph<Vertex, Edge> inGraph, Collection<Vertex> picked){

        Graph<Vertex, Edge> clusterGraph;

        try {
            clusterGraph = this.createGraph();
        } catch (InstantiationException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        }

        for (Vertex v : picked) {

            if (inGraph.containsVertex(v)) {

                // We add the vertex.
                clusterGraph.addVertex(v);

                // Collect the edges.
                Collection<Edge> edges = inGraph.getIncidentEdges(v);

                for (Edge edge : edges) {

                    // The cluster must only contain edges with vertices included in the "picked" collection.
                    Pair<Vertex> endpoints = inGraph.getEndpoints(edge);
                    Vertex v1 = endpoints.getFirst();
                    Vertex v2 = endpoints.getSecond();

                    // An edge is copied only when both of its ends are picked, so edges leaving
                    // the selection stay outside the cluster.
                    if (picked.containsAll(endpoints)) {

                        clusterGraph.addEdge(edge, v1, v2, inGraph.getEdgeType(edge));
                    }
                }
            }
        }

        return clusterGraph;
    }
	
    /**
     * Shifts the members of vertexCluster's subgraph in the layout so their voltage-weighted
     * centroid lands on the cluster vertex's position, keeping their relative arrangement. For
     * example, a centroid of (3, 1.5) with the cluster vertex at (10, 10) gives an offset of (7,
     * 8.5), which is added to every member. The layout must return Point2D.Double, or the casts
     * fail.
     */
    public void setClusterLocation(Vertex vertexCluster) {
		
		Graph<Vertex,Edge> g = vertexCluster.getClusterGraph();
		Layout l =vv.getGraphLayout();
		double x = 0d;
		double y = 0d;
		double count = 0d;
		//Calcolo il baricentro dei nodi del cluster
		for (Vertex v:g.getVertices()){
			Point2D.Double pointTmp = (Point2D.Double)l.transform(v);
			x += pointTmp.getX()*v.getVoltages();
			y += pointTmp.getY()*v.getVoltages();
			count += v.getVoltages();
		}
		
		x/=count;
		y/=count;
        
        Point2D.Double pointTmp = (Point2D.Double)l.transform(vertexCluster);
		
        //calcolo dell'offset x, y
		x = pointTmp.getX()-x ;
		y = pointTmp.getY()-y;
		
		//Sposto i nodi del cluster dell'offset calcolato
		for (Vertex v:g.getVertices()){
				pointTmp = (Point2D.Double)l.transform(v);
				// The point from the layout is moved in place and then passed back through
				// setLocation so the layout records the change.
				pointTmp.setLocation(pointTmp.getX() + x, pointTmp.getY() + y);
                
				l.setLocation(v, pointTmp);
		}
	}
	
	/**
	 * Rebuilds graphComplete with the contents of clusterGraph swapped for those of
	 * newClusterGraph. Vertices outside clusterGraph are kept and all of newClusterGraph's
	 * vertices are added. An edge of clusterGraph survives only if newClusterGraph has it, and
	 * then takes its new endpoints. Any other edge is reattached from its originalGraph endpoints
	 * to the vertex now holding each one: that vertex is looked up in newClusterGraph when
	 * clusterGraph contained the endpoint, and in graphComplete otherwise.
	 */
	public Graph<Vertex, Edge> getAdaptedGraph(
			Graph<Vertex, Edge> graphComplete, 
			Graph<Vertex, Edge> clusterGraph, 
			Graph<Vertex,Edge> newClusterGraph){

		Iterator<Vertex> itVertex;
		Iterator<Edge> itEdge;
		Graph<Vertex,Edge> g = graphComplete;
		try{
                    g = createGraph();
		}catch (Exception ex){
                    ex.printStackTrace();
		}
		itVertex = graphComplete.getVertices().iterator();
		while (itVertex.hasNext()){
			Vertex vTmp = itVertex.next();
			if (!clusterGraph.containsVertex(vTmp)){
				g.addVertex(vTmp);
			}
		}
		itVertex = newClusterGraph.getVertices().iterator();
		while (itVertex.hasNext()){
			Vertex vTmp = itVertex.next();
			g.addVertex(vTmp);
		}
		itEdge = graphComplete.getEdges().iterator();
		while (itEdge.hasNext()){
			Edge eTmp = itEdge.next();

			Pair<Vertex> pair = graphComplete.getEndpoints(eTmp);

			//Se l'arco è nel cluster allora prendo i nuovi endpoints dal newClusterGraph
			//altrimenti cerco dalla struttura originale il vertice sorgente e destinazione
			
			if (clusterGraph.containsEdge(eTmp)){
				if (newClusterGraph.containsEdge(eTmp)){
					pair = newClusterGraph.getEndpoints(eTmp);	
					g.addEdge(eTmp, pair.getFirst(), pair.getSecond());
				}
			}
			else{
				pair = originalGraph.getEndpoints(eTmp);

				Vertex vTmp1 = pair.getFirst();
				if (findVertex(clusterGraph, vTmp1) != null)
					vTmp1 = findVertex(newClusterGraph, vTmp1);
				else
					vTmp1 = findVertex(graphComplete, vTmp1);
					
					Vertex vTmp2 = pair.getSecond();
					if (findVertex(clusterGraph, vTmp2) != null)
						vTmp2 = findVertex(newClusterGraph, vTmp2);
					else
						vTmp2 = findVertex(graphComplete, vTmp2);

				g.addEdge(eTmp, vTmp1, vTmp2);
			}
		}
		itEdge = newClusterGraph.getEdges().iterator();
		while (itEdge.hasNext()){
			Edge eTmp = itEdge.next();
			// This check keeps edges already placed in the earlier pass from being added again.
			if (!g.containsEdge(eTmp)){
				Pair<Vertex> pair = newClusterGraph.getEndpoints(eTmp);
				g.addEdge(eTmp, pair.getFirst(), pair.getSecond());
			}
		}
		
		return g;
	}
	
	/**
	 * Groups connected vertices by predicate and collapses each group. A seed that passes with a
	 * null source grows by depth-first search, in which a neighbour joins when it passes with the
	 * vertex it was reached from as source. A neighbour that fails is not marked visited, so
	 * another member or a later seed can still take it. Groups of one vertex are discarded; each
	 * larger group is collapsed into the vertex the transformer makes from it, and its
	 * VertexLocation is added to locations when that collection is non-null.
	 */
	public Graph<Vertex,Edge> 	autoCollapseNeighbors
	(
			Graph<Vertex, Edge> inGraph, 
			Predicate<CollapsingInfo> predicate, 
			Transformer<Collection<Vertex>,Vertex> clusterVertexTransformer,
			Collection<VertexLocation> locations){
	
		Iterator<Vertex> itVertex;
		
		Graph<Vertex,Edge> g = inGraph;
		
		LinkedList<Vertex> vertexStack = new LinkedList<Vertex>();
		LinkedList<Vertex> clusterVertices = new LinkedList<Vertex>();
		HashSet<Vertex> visitatedVertices = new HashSet<Vertex>();
		
		// The outer loop walks the vertices of inGraph, while neighbour lookups use g, which is
		// replaced by each collapse. Members of earlier groups are already visited and so are
		// skipped as seeds.
		itVertex = g.getVertices().iterator();
		
		while (itVertex.hasNext()){
	
			Vertex vTmp = itVertex.next();
			
			if (!visitatedVertices.contains(vTmp)){
				visitatedVertices.add(vTmp);
				
				if (predicate.evaluate(new CollapsingInfo(g, vTmp, null))){
					
					Vertex vertex = vTmp;				
					
					
					// For a chain a-b-c where all three pass, a seeds the group, b joins from a
					// and c joins from b, giving one cluster {a, b, c}.
					do {
						// Check il predicato per ogni nodo collegato al vertice source.
						Iterator<Vertex> itVertex2 = g.getNeighbors(vertex).iterator();
	
						while (itVertex2.hasNext()){
							vTmp = itVertex2.next();
							
							if (!visitatedVertices.contains(vTmp)){
								
								CollapsingInfo cInfo = new CollapsingInfo(g,vTmp, vertex);
								
								if (predicate.evaluate(cInfo)){
									//aggiungo vertice trovato al cluster
									visitatedVertices.add(vTmp);
									// push and pop both work on the head of the list, so the most
									// recently found vertex is explored next.
									vertexStack.push(vTmp);
								} 
							}
						}
						
						clusterVertices.add(vertex);
					
						if (vertexStack.isEmpty()){		
							vertex = null;
						}
						else
							vertex = vertexStack.pop();
					
					} 
					while (vertex != null);
					
					
					// Create the new cluster only if more than one vertex was found.
					if (clusterVertices.size() > 1) {
						
						Graph<Vertex,Edge> clusterGraph = getClusterGraph(g,clusterVertices);
						VertexLocation vertexLocation = new VertexLocation(clusterVertexTransformer.transform(clusterVertices));
						
						g = collapse(g, clusterGraph,vertexLocation);
						if (locations != null)
							locations.add(vertexLocation);
					}
					
					clusterVertices.clear();
					vertexStack.clear();
				}
			}
		}
	
		return g;
		
	}
	
	/**
	 * Groups vertices by predicate without regard to edges. Each unvisited vertex that passes with
	 * a null source becomes a seed, and every later unvisited vertex that passes with that seed as
	 * source joins its group. A group is collapsed only when at least one vertex joined, so
	 * clusters always hold two or more vertices, with the seed added last. Grouping follows the
	 * order in which inGraph returns its vertices.
	 */
	public Graph<Vertex,Edge> autoCollapse(
			Graph<Vertex, Edge> inGraph, 
			Predicate<CollapsingInfo> predicate,
			Transformer<Collection<Vertex>,Vertex> clusterVertexTransformer,
			Collection<VertexLocation> locations) {
		
		Graph<Vertex,Edge> g = inGraph;
		
		LinkedList<Vertex> clusterVertices = new LinkedList<Vertex>();
		HashSet<Vertex> visitatedVertices = new HashSet<Vertex>();
		
		Vertex[] vertices = inGraph.getVertices().toArray(new Vertex[0]);
		// The last vertex is never a seed, since no later vertex could join it, though it can
		// still join an earlier seed.
		for(int i=0;i<vertices.length-1;i++){
			Vertex vertex = vertices[i];
			
			if (!visitatedVertices.contains(vertex)){
				visitatedVertices.add(vertex);
				
				if (predicate.evaluate(new CollapsingInfo(g, vertex, null))){
					
					for(int j=i+1;j<vertices.length;j++){
						/* il ciclo for è partito da i+1 perchè 
						 * il primo vertice è stato controllato
						 * nell'if sopra e quindi è anche quello
						 * che funge da 'neigbourgh' per gli altri
						 */
						Vertex vTmp = vertices[j];
						
						if (!visitatedVertices.contains(vTmp)){								
							CollapsingInfo cInfo = new CollapsingInfo(g,vTmp, vertex);
							
							if (predicate.evaluate(cInfo)){
								//aggiungo vertice trovato al cluster
								visitatedVertices.add(vTmp);
								clusterVertices.add(vTmp);
							} 
						}
					}
					
					// Create the new cluster only if more than one vertex was found.
					if (clusterVertices.size() > 0) {
						
						clusterVertices.add(vertex);
						Graph<Vertex,Edge> clusterGraph = getClusterGraph(g,clusterVertices);						
						VertexLocation vertexLocation = new VertexLocation(clusterVertexTransformer.transform(clusterVertices));
						
						g = collapse(g, clusterGraph,vertexLocation);
						if (locations != null)
							locations.add(vertexLocation);
					}
					
					clusterVertices.clear();
				}
			}
		}
	
		return g;
		
	}

	/**
	 * Writes each recorded location into the viewer's layout, such as the centroids collected by
	 * the auto-collapse methods. A location is null when collapse ran without a viewer.
	 */
	public void setClustersLocation(Collection<VertexLocation> locations) {
		Iterator<VertexLocation> it = locations.iterator();
		Layout l = vv.getGraphLayout();		
		
		while (it.hasNext()){
			VertexLocation vertLoc = it.next();
			l.setLocation(vertLoc.getVertex(), vertLoc.getLocation());
		}
	}

}
