package eu.solvorio.snazer.reactionsGraph.graphView;

import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.visualization.VisualizationViewer;

import eu.solvorio.snazer.reactionsGraph.multigraph.Edge;
import eu.solvorio.snazer.reactionsGraph.multigraph.Vertex;
import eu.solvorio.snazer.reactionsGraph.multigraph.VertexLocation;
import eu.solvorio.snazer.reactionsGraph.multigraph.collapser.MultigraphCollapser;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * class used by {@link GraphsViewer} to manage the logic of nodes collapse and
 * expand.
 * 
 */
public class GraphEditor {
	private GraphViewer graphViewer;
	private MultigraphCollapser collapser;

	/**
	 * The collapser is given the viewer's original and initial graphs as they are at construction.
	 */
	GraphEditor(GraphViewer graphViewer, VisualizationViewer<Vertex, Edge> vv) {
		this.graphViewer = graphViewer;
		collapser = new MultigraphCollapser(graphViewer.getOriginalGraph(),
				graphViewer.getInitialGraph(), vv);
	}

	/**
	 * Return the clustergraph of the picked vertexes.
	 * 
	 * @param picked
	 *            the vertexes selected.
	 * @return the cluster graph
	 */
	public Graph<Vertex, Edge> getClusterGraph(Collection<Vertex> picked) {
		// Always works on the graph currently displayed, not on the original.
		return collapser.getClusterGraph(graphViewer.getGraphLayout()
				.getGraph(), picked);

	}

	/**
	 * Collapse the vertexes of the cluster graph
	 * 
	 * @param clusterGraph
	 * @param vertexLocation
	 */
	public void collapse(Graph<Vertex, Edge> clusterGraph,
			VertexLocation vertexLocation) {
		// The displayed graph is replaced by whatever the collapser returns.
		graphViewer.setGraph(collapser.collapse(graphViewer.getGraphLayout()
				.getGraph(), clusterGraph, vertexLocation));
	}

	/**
	 * Decollapse the single vertex passed
	 * 
	 * @param clusterGraphVertex
	 */
	public void expandNode(Vertex clusterGraphVertex) {
		graphViewer
				.setGraph(collapser.expandNode(graphViewer.getGraphLayout().getGraph(),
						clusterGraphVertex));
	}

	/**
	 * Decollapse the vertexes passed and return the vertexes that were
	 * decollapsed
	 * 
	 * @param clusterGraphVertexCollection
	 */
	public Collection<Vertex> expandeNodes(
			Collection<Vertex> clusterGraphVertexCollection) {
		// Each expansion starts from the result of the previous one. Vertices without a cluster
		// graph are skipped, and the result is empty when nothing was expanded.
		Iterator<Vertex> itVertex = clusterGraphVertexCollection.iterator();
		LinkedList<Vertex> decollapsedNodes = new LinkedList<Vertex>();
		Graph<Vertex, Edge> graph = graphViewer.getGraphLayout().getGraph();
		while (itVertex.hasNext()) {
			Vertex vTmp = itVertex.next();
			if (vTmp.getClusterGraph() != null) {
				Graph<Vertex, Edge> previousGraph = graph;
				graph = collapser.expandNode(graph, vTmp);
				// A new graph reference counts as a successful expansion. Only then is the viewer
				// updated, the cluster location set and the inner vertices recorded.
				if (graph != previousGraph) {
					graphViewer.setGraph(graph);
					collapser.setClusterLocation(vTmp);
					decollapsedNodes.addAll(vTmp.getClusterGraph().getVertices()); 
				}
			}
		}
		return decollapsedNodes;
	}

	public MultigraphCollapser getMultigraphCollapser() {
		return collapser;
	}

}
