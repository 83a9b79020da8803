/*
 * Shows one graph in a GraphsViewer through a GraphLayout, and lets the user narrow, re-layout,
 * undo and reset that view. Each constructor builds the starting graph, picks a layout with
 * Layouts.chooseLayout, hands it to the GraphsViewer and only then creates the GraphEditor. Most
 * view changes end in setStaticGraphLayout, which freezes vertex positions from a layout and
 * passes through setGraphLayout(layout, add); that call can first push a SelectionInfo snapshot
 * onto graphStack, and restore pops one. The layoutLocked flag makes setGraph and the short
 * setStaticGraphLayout overloads return without changes. Every public method synchronizes on the
 * instance.
 */
package eu.solvorio.snazer.reactionsGraph.graphView;

import edu.uci.ics.jung.algorithms.layout.Layout;
import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.visualization.picking.PickedState;

import eu.solvorio.snazer.reactionsGraph.layouts.GraphLayout;
import eu.solvorio.snazer.reactionsGraph.layouts.StaticGraphLayout;
import eu.solvorio.snazer.reactionsGraph.multigraph.Edge;
import eu.solvorio.snazer.reactionsGraph.multigraph.Multigraphs;
import eu.solvorio.snazer.reactionsGraph.multigraph.Vertex;
import eu.solvorio.snazer.reactionsGraph.multigraph.VertexLocation;
import eu.solvorio.snazer.reactionsGraph.multigraph.collapser.CollapsingInfo;
import eu.solvorio.snazer.reactionsGraph.multigraph.collapser.MultigraphCollapser;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import org.apache.commons.collections15.Predicate;
import org.apache.commons.collections15.Transformer;

/**
 * Provides the graph viewing/edit facility. Internally, it exposes methods to
 * restore(), reset() and change the view.
 * 
 */
public class GraphViewer {

    /**
     * Values for the onlyNeighbors argument: true selects autoCollapseNeighbors, false selects
     * autoCollapse.
     */
    public static final boolean ONLY_NEIGHBORS = true;
    public static final boolean ALL_NODES = false;

    /**
     * Monitor held while setGraphAllowed is raised in setGraph.
     */
    private final Object referenceSetGraph = new Object();

    /**
     * Raised only for the duration of graphLayout.setGraph(graph) inside setGraph, then lowered
     * again.
     */
    private boolean setGraphAllowed = false;

    /**
     * Supplies the VisualizationViewer used here for picking, sizing and centering, and receives
     * every new layout.
     */
    private GraphsViewer graphsViewer;

    // - Layout parameters
    private GraphLayout layout;

    /**
     * Layout name reused by restartGraphLayout; it changes only when setGraphLayout(String) finds
     * a layout for the new name.
     */
    private String strLayout = null;

    // - Graph layout
    private GraphLayout graphLayout;
    // - Superset graph
    private Graph<Vertex, Edge> graph;
    // - Superset graph (Original)
    private Graph<Vertex, Edge> originalGraph;
    /**
     * Graph the view started from; reset() returns to it, and restore replaces it from a snapshot
     * whose keepGraph is set.
     */
    private Graph<Vertex, Edge> initialGraph;
    private Graph<Vertex, Edge> initialGraphColors;
    // Obj to edit the graph by adding or removing nodes
    private GraphEditor graphEditor;
    // Used to store the structure and data of the selections done by the user
    // before the current one
    private LinkedList<SelectionInfo> graphStack = new LinkedList<SelectionInfo>();
    // Indicates the current status of the layout
    private boolean layoutLocked = false;
    private final HashMap<Vertex, java.awt.Color> hmColors = new HashMap<Vertex, java.awt.Color>();

    /**
     * Collapses originalGraph once to get the starting graph; passing null for the location list
     * means no cluster positions are collected here.
     */
    GraphViewer(GraphsViewer graphsViewer, String layoutName, Graph originalGraph, Predicate<CollapsingInfo> predicate,
            Transformer<Collection<Vertex>, Vertex> clusterVertexTransformer, boolean onlyNeighbors) {

        this.originalGraph = originalGraph;
        MultigraphCollapser multigraphCollapser = new MultigraphCollapser(originalGraph, originalGraph, null);

        if (onlyNeighbors) {
            initialGraph = multigraphCollapser.autoCollapseNeighbors(originalGraph, predicate, clusterVertexTransformer,
                    null);
        } else {
            initialGraph = multigraphCollapser.autoCollapse(originalGraph, predicate, clusterVertexTransformer, null);
        }
        this.graph = initialGraph;

        this.layout = Layouts.chooseLayout(layoutName, initialGraph);

        // A null from chooseLayout aborts construction, so a viewer never exists without a layout.
        if (this.layout == null) {
            throw new RuntimeException("Invalid layout!");
        }

        this.strLayout = layoutName;

        this.graphLayout = layout;

        this.graphsViewer = graphsViewer;

        graphsViewer.setGraphLayout(graphLayout, this);

        graphEditor = new GraphEditor(this, graphsViewer.getVisualizationViewer());
    }

    /**
     * Uses the given graph unchanged as current, initial and original graph, with no collapsing.
     */
    GraphViewer(GraphsViewer graphsViewer, String layoutName, Graph originalGraph) {

        this.graph = originalGraph;

        this.initialGraph = originalGraph;
        this.originalGraph = originalGraph;

        this.layout = Layouts.chooseLayout(layoutName, initialGraph);

        if (this.layout == null) {
            throw new RuntimeException("Invalid layout name!");
        }

        this.strLayout = layoutName;

        this.graphLayout = layout;

        this.graphsViewer = graphsViewer;

        graphsViewer.setGraphLayout(graphLayout, this);

        graphEditor = new GraphEditor(this, graphsViewer.getVisualizationViewer());

    }

    public GraphEditor getGraphEditor() {
        return graphEditor;
    }

    /**
     * 
     * @return The graph the viewer started from
     */
    public Graph getInitialGraph() {
        return initialGraph;
    }

    public Graph getOriginalGraph() {
        return originalGraph;
    }

    /**
     * Collapses the graph the layout currently holds, which may differ from the field graph,
     * collecting cluster positions into locations as it goes.
     */
    public synchronized void autoCollapse(Predicate<CollapsingInfo> predicate,
            Transformer<Collection<Vertex>, Vertex> clusterVertexTransformer, boolean onlyNeighbors) {

        LinkedList<VertexLocation> locations = new LinkedList<VertexLocation>();

        Graph<Vertex, Edge> graph = graphLayout.getGraph();
        MultigraphCollapser multigraphCollapser = graphEditor.getMultigraphCollapser();
        if (onlyNeighbors) {
            graph = multigraphCollapser.autoCollapseNeighbors(graph, predicate, clusterVertexTransformer, locations);
        } else {
            graph = multigraphCollapser.autoCollapse(graph, predicate, clusterVertexTransformer, locations);
        }
        setGraph(graph);
        // The collected positions are applied only after setGraph has put the collapsed graph on
        // the layout.
        multigraphCollapser.setClustersLocation(locations);

    }

    /*                    Graph layout and visualization methods                       */

    public synchronized GraphLayout getGraphLayout() {
        return graphLayout;
    }

    public synchronized Graph<Vertex, Edge> getGraph() {
        return graph;
    }

    private synchronized void setGraphLayout(GraphLayout layout) {
        graphLayout = layout;
    }

    /**
     * Swaps the graph inside the current layout instead of building a new layout, so nothing is
     * pushed on the stack.
     */
    public synchronized void setGraph(Graph graph) {
        if (layoutLocked) {
            return;
        }
        synchronized (referenceSetGraph) {
            setGraphAllowed = true;
            graphLayout.setGraph(graph);
            setGraphAllowed = false;
        }
    }

    /**
     * Restart the graph with a fresh graph layout
     * 
     * @param add
     *            Add the current graph layout to the stack
     */
    public synchronized void restartGraphLayout(boolean add) {
        // Rebuilds the current layout type from the layout's original graph; an unknown strLayout
        // leaves the view as it is.
        GraphLayout layout = Layouts.chooseLayout(strLayout, graphLayout.getOriginalGraph());
        if (layout != null) {
            setGraphLayout(layout, add);
        }
    }

    /**
     * Mark the given graph nodes as highlighted or normal
     */
    public synchronized void pickAll(Collection<Vertex> vertices, boolean pick) {
        if (vertices != null) {
            Graph<Vertex, Edge> graph = graphLayout.getGraph();
            PickedState psVertex = graphsViewer.getVisualizationViewer().getPickedVertexState();
            Iterator<Vertex> itVertex = vertices.iterator();
            while (itVertex.hasNext()) {
                Vertex vTmp = itVertex.next();
                Vertex vTmp2 = Multigraphs.findVertex(graph, vTmp);
                // A vertex not in the shown graph but owning a cluster graph is replaced by its
                // members, recursively, so picking a cluster whose members are shown picks those
                // members.
                if (vTmp2 == null && vTmp.getClusterGraph() != null) {
                    pickAll(vTmp.getClusterGraph().getVertices(), pick);
                } else {
                    psVertex.pick(vTmp2, pick);
                }
            }
        }
    }

    /**
     * Select vertices but deselect all others
     */
    public synchronized void pickOnly(Collection<Vertex> vertices) {
        // Clearing first deselects every vertex not in the given collection.
        graphsViewer.getVisualizationViewer().getPickedVertexState().clear();
        pickAll(vertices, true);
    }

    public synchronized void pickAll() {
        // Picks every vertex of the layout the visualization viewer currently holds.
        pickAll(graphsViewer.getVisualizationViewer().getGraphLayout().getGraph().getVertices(), true);
    }

    /**
     * Push onto the stack the information required to restore the layout of the
     * graph
     * 
     * @param keepLayout
     *            Restore the stored graphLayout when popping
     */
    private synchronized void push(GraphLayout layout, Graph<Vertex, Edge> graph, Graph<Vertex, Edge> subGraph,
            boolean keepGraph, boolean keepLayout) {
        // Besides the two graphs and flags, the snapshot records the current initialGraph,
        // originalGraph, lock state and a copied list of picked vertices, so later picking does
        // not change it.
        graphStack.push(new SelectionInfo(layout, graph, subGraph, initialGraph, originalGraph, keepGraph, keepLayout,
                layoutLocked, new LinkedList<Vertex>(graphsViewer.getVisualizationViewer().getPickedVertexState()
                        .getPicked())));
    }

    /**
     *
     * @param layout
     *            The new graph layout
     * @param add
     *            Add the current layout to the stack
     */
    private synchronized void setGraphLayout(GraphLayout layout, boolean add) {
        // With add set, the old layout is stored with both keep flags true, so restore brings back
        // that layout and its graph.
        if (add) {
            push(graphLayout, graphLayout.getGraph(), layout.getGraph(), true, true);
        }

        // Set the new graph layout
        graphsViewer.setGraphLayout(layout, this);
        // graphLayout is updated after the viewer has received the new layout.
        graphLayout = layout;
    }

    public synchronized boolean setGraphLayout(String layoutName) {
        // On an unknown name this returns false and leaves strLayout and the view unchanged.
        GraphLayout layout = Layouts.chooseLayout(layoutName, graphLayout.getOriginalGraph());
        if (layout != null) {
            strLayout = layoutName;
            setGraphLayout(layout, true);
            return true;
        }
        return false;
    }

    /**
     * Sets a static Layout with the same locations as the specified layout
     */
    public synchronized void setStaticGraphLayout(Graph<Vertex, Edge> graph, GraphLayout layout, boolean add) {
        // The static layout takes vertex positions from the given layout and is sized to the
        // visualization viewer before it is installed.
        GraphLayout staticLayout = new StaticGraphLayout(graph, layout);
        staticLayout.setSize(graphsViewer.getVisualizationViewer().getSize());
        setGraphLayout(staticLayout, add);
    }

    public synchronized void setStaticGraphLayout(Graph<Vertex, Edge> graph) {
        // A locked layout keeps its current graph and positions.
        if (layoutLocked) {
            return;
        }
        setStaticGraphLayout(graph, graphLayout, false);
    }

    public synchronized void setStaticGraphLayout() {
        if (layoutLocked) {
            return;
        }
        setStaticGraphLayout(graphLayout.getGraph());
    }

    /*                         View methods                                            */

    /**
     * Highlight these vertices and view their graph
     * 
     * Keep or not the last graph layout
     */

    public synchronized void viewOnly(Collection<Vertex> vertices, boolean keepGraph) {
        // The snapshot is pushed here with keepLayout false; the static layout call that follows
        // passes add false, so one entry is added per call.
        Graph clusterGraph = graphEditor.getClusterGraph(vertices);

        push(graphLayout, graphLayout.getGraph(), clusterGraph, keepGraph, false);
        // This will make that only these vertices are seen
        setStaticGraphLayout(clusterGraph);

    }

    /**
     * Highlight these vertices and view their graph
     * 
     * Keep the last graph layout
     */
    public synchronized void viewOnly(Graph<Vertex, Edge> graph) {

        // keepGraph is always true here, so restore brings back the stored graph rather than
        // adapting the current one.
        push(graphLayout, graphLayout.getGraph(), graph, true, false);
        // This will make that only these vertices are seen
        setStaticGraphLayout(graph);
    }

    public synchronized PickedState<Vertex> getPickedVertexState() {
        return graphsViewer.getVisualizationViewer().getPickedVertexState();
    }

    /*                      Memento stack methods                                      */

    /**
     * Simple Memento pattern
     * 
     * Restore previous configuration
     */
    public synchronized void restore(boolean restoreZoom) {
        // Pops one snapshot; with an empty stack nothing happens.
        if (!graphStack.isEmpty()) {

            SelectionInfo selInfo = graphStack.pop();
            Graph<Vertex, Edge> gTmp = graphLayout.getGraph();
            // Vertices of the view being left; they are reselected afterwards when the snapshot
            // did not keep its layout.
            Collection<Vertex> vertices = gTmp.getVertices();

            GraphLayout layout = selInfo.getLayout();

            if (selInfo.isKeepGraph()) {
                gTmp = selInfo.getGraph();
                this.initialGraph = selInfo.getInitialGraph();
                originalGraph = selInfo.getOriginalGraph();

                // Restoring stored graphs replaces the editor with a new one built for this
                // viewer.
                graphEditor = new GraphEditor(this, graphsViewer.getVisualizationViewer());
            } else {
                // Otherwise the collapser adapts the stored graph and subgraph against the current
                // graph, for example after viewOnly(vertices, false).
                gTmp = graphEditor.getMultigraphCollapser().getAdaptedGraph(selInfo.getGraph(), selInfo.getSubGraph(),
                        gTmp);
            }

            // KeepLayout option
            if (!selInfo.isKeepLayout()) {
                // Without keepLayout the current layout supplies the positions; with it the stored
                // layout does and the stored lock state returns too.
                layout = graphLayout;
            } else {
                layoutLocked = selInfo.isLayoutLocked();
            }

            // add is false, so restoring never pushes a new snapshot.
            setStaticGraphLayout(gTmp, layout, false);

            if (selInfo.isKeepLayout()) {
                // graphLayout now refers to the stored layout, while the viewer was given the
                // static copy built from it.
                graphLayout = layout;
                pickOnly(selInfo.getPickedVertices());
            } else {
                pickOnly(vertices);
            }
        }
    }

    /**
     * True whenever at least one snapshot exists, meaning restore would change something.
     */
    public synchronized boolean isRestoring() {
        return !graphStack.isEmpty();
    }

    /**
     * Restore the initial configuration
     * */
    public synchronized void reset() {

        // Clear the picked vertices
        graphsViewer.getVisualizationViewer().getPickedVertexState().clear();
        // All snapshots are dropped before the initial graph is shown with the current positions;
        // the stack is cleared even when a locked layout keeps the view as is.
        graphStack.clear();
        // Initial layout parameters
        setStaticGraphLayout(this.initialGraph);
    }

    /**
     * Center the graph in the viewer
     */
    public synchronized void center() {
        // Freezes the current positions first (no change when locked), then moves every vertex by
        // the distance between the viewer's center and the middle of the vertices' bounding box.
        setStaticGraphLayout();
        Layout l = graphLayout;
        l.setSize(graphsViewer.getVisualizationViewer().getSize());
        double x1 = Double.POSITIVE_INFINITY, x2 = Double.NEGATIVE_INFINITY, y1 = Double.POSITIVE_INFINITY, y2 = Double.NEGATIVE_INFINITY;

        int count = 0;
        Point2D.Double pointTmp = null;

        for (Object v : l.getGraph().getVertices()) {
            // The cast requires the layout to return Point2D.Double positions, otherwise a
            // ClassCastException is thrown.
            pointTmp = (Point2D.Double) l.transform(v);

            double x = pointTmp.getX();
            double y = pointTmp.getY();

            if (x < x1) {
                x1 = x;
            }

            if (x > x2) {
                x2 = x;
            }

            if (y < y1) {
                y1 = y;
            }

            if (y > y2) {
                y2 = y;
            }

        }
        // Example: x from 100 to 300 gives a midpoint of 200; with the viewer center at x 400,
        // every vertex moves 200 to the right.
        double x = x1 + (x2 - x1) / 2;
        double y = y1 + (y2 - y1) / 2;

        x = graphsViewer.getVisualizationViewer().getCenter().getX() - x;
        y = graphsViewer.getVisualizationViewer().getCenter().getY() - y;

        Vertex vTmp = null;

        // With no vertices the offsets are NaN, but this loop then has nothing to move.
        for (Object v : l.getGraph().getVertices()) {
            pointTmp = (Point2D.Double) l.transform(v);

            // The point returned by the layout is shifted in place and then written back with
            // setLocation.
            pointTmp.setLocation(pointTmp.getX() + x, pointTmp.getY() + y);
            l.setLocation(v, pointTmp);
        }
    }

    /*                        Layout Lock methods                                     */

    /**
     * Lock the current graph layout
     */
    synchronized void setLayoutLocked(boolean layoutLocked) {
        // While locked, setGraph, the one- and no-argument setStaticGraphLayout overloads and
        // through them reset and the re-layout in center leave the view as is; restore can set or
        // clear the flag from a snapshot.
        this.layoutLocked = layoutLocked;
    }

    /**
     * Return the status of the layout
     */
    public synchronized boolean isLayoutLocked() {
        return layoutLocked;
    }

}
