package eu.solvorio.snazer.reactionsGraph.graphView;

import edu.uci.ics.jung.algorithms.layout.Layout;
import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.graph.util.Context;
import edu.uci.ics.jung.visualization.GraphZoomScrollPane;
import edu.uci.ics.jung.visualization.Layer;
import edu.uci.ics.jung.visualization.RenderContext;
import edu.uci.ics.jung.visualization.VisualizationViewer;
import edu.uci.ics.jung.visualization.control.CrossoverScalingControl;
import edu.uci.ics.jung.visualization.control.GraphMouseListener;
import edu.uci.ics.jung.visualization.decorators.EdgeShape;
import edu.uci.ics.jung.visualization.renderers.Renderer;

import eu.solvorio.snazer.reactionsGraph.layouts.GraphLayout;
import eu.solvorio.snazer.reactionsGraph.layouts.NullLayout;
import eu.solvorio.snazer.reactionsGraph.multigraph.Edge;
import eu.solvorio.snazer.reactionsGraph.multigraph.Vertex;
import eu.solvorio.snazer.reactionsGraph.multigraph.collapser.CollapsingInfo;

import java.awt.Color;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.event.KeyListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Point2D;
import java.util.Collection;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import org.apache.commons.collections15.Predicate;
import org.apache.commons.collections15.Transformer;

/**
 * Creates and adds objects to the display elements of the visualization window.
 */
public class GraphsViewer {

    /**
     * Value for the onlyNeighbors argument of load(...). ALL_NODES is its opposite.
     */
    public static final boolean ONLY_NEIGHBORS = true;

    public static final boolean ALL_NODES = false;
    
    /**
     * Parameter to be passed to the scale() method. Incerement the current scale of 10%.
     */
    public static final float ZOOM_PLUS = 1.1f;
    /**
     * Parameter to be passed to the scale() method. Decerement the current scale of 10%.
     */
    public static final float ZOOM_MINUS = 1f/ZOOM_PLUS;

    /**
     * Key associated with defined actions.
     */
    static final String ACTION_PROPAGATE_SUCCESSORS = "successors";
    /**
     * PopupListener.actionPerformed matches these strings with equals, so each must stay distinct
     * and match the action command set on its menu item.
     */
    static final String ACTION_PROPAGATE_PREDECESSORS = "predecessors";
    static final String ACTION_PROPAGATE_NEIGHBORS = "neighbors";
    static final String ACTION_COLLAPSING = "collapsing";
    static final String ACTION_DECOLLAPSING = "decollapsing";
    static final String ACTION_SHOW_ORIGINAL_NODES = "original_nodes";
    static final String ACTION_SELECTED_NODES_ONLY = "selection";
    static final String ACTION_SEND_TO_PLOT = "send";
    /**
     * JUNG window canvas.
     */
    private GraphZoomScrollPane graphZoomScrollPane;
    /**
     * Its setGraphLayout is overridden below so that only this class can swap the layout.
     */
    private VisualizationViewer<Vertex, Edge> visualizationViewer;
    /**
     * Null while no graph is loaded. load(...) sets it and reset() clears it; several methods do
     * nothing while it is null.
     */
    private GraphViewer graphViewer = null;
    /**
     * The access to the {@code setGraphLayout} method is only possible from throw this class
     */
    private final Object referenceSetGraphLayoutMethod = new Object();
    /**
     * True only inside setGraphLayout(GraphLayout, GraphViewer), while the
     * referenceSetGraphLayoutMethod monitor is held. At every other time the viewer refuses a
     * layout change.
     */
    private boolean enableSetGraphLayoutMethod = false;
    private VertexFillColor vertexFillColor;
    private EdgeDrawColor edc;
    private EdgeStrokeHighlight esh;
    private DefaultModalGraphMouse2 graphMouse;
    private CrossoverScalingControl scaler = new CrossoverScalingControl();
    
    /**
     * Net count of zoom steps taken through scale() and resetZoom(int): +1 per ZOOM_PLUS and -1
     * per ZOOM_MINUS. A value of 0 means the identity transform.
     */
    private int scale = 0;

    /**
     * Creates, inizializzates and adds objects to the display elements of the
     * visualization window.
     */
    public GraphsViewer() {

        // Load the initial layout
        visualizationViewer = new VisualizationViewer<Vertex, Edge>(new NullLayout()) {
            @Override
            public void setGraphLayout(Layout layout) {
                // This takes the same monitor that setGraphLayout holds while the flag is raised,
                // so no other thread can slip a layout in through that window.
                synchronized (referenceSetGraphLayoutMethod) {
                    if (!enableSetGraphLayoutMethod) {
                        // A direct call from any other code ends here, whether it comes from the
                        // viewer API or from a subclass.
                        throw new UnsupportedOperationException("Method used only throw the View class.");
                    } else {
                        super.setGraphLayout(layout);
                    }
                }
            }
        };

        graphMouse = new DefaultModalGraphMouse2();
        visualizationViewer.setGraphMouse(graphMouse);
        RenderContext<Vertex, Edge> rC = visualizationViewer.getRenderContext();

        // color of the vertices
        vertexFillColor = new VertexFillColor(this);
        // This instance is also the fallback used when a layout supplies no fill transformer of
        // its own.
        rC.setVertexFillPaintTransformer(vertexFillColor);
        // color of the vertices border
        rC.setVertexDrawPaintTransformer(new Transformer<Vertex, Paint>() {

            public Paint transform(Vertex v) {
                return Color.BLACK;
            }
        });
        // Shape of the vertices
        VertexShapeSizeAspect vssa = new VertexShapeSizeAspect(
                visualizationViewer);
        rC.setVertexShapeTransformer(vssa);

        // color of the edges
        edc = new EdgeDrawColor(visualizationViewer);
        // This instance is the fallback used when a layout supplies no edge colour transformer.
        rC.setEdgeDrawPaintTransformer(edc);

        // Highlights the vertices
        VertexStrokeHighlight vsh = new VertexStrokeHighlight(
                visualizationViewer);
        rC.setVertexStrokeTransformer(vsh);

        // Highlight the edges
        esh = new EdgeStrokeHighlight(visualizationViewer);
        rC.setEdgeStrokeTransformer(esh);

        // Labels the vertices
        rC.setVertexLabelTransformer(new Transformer<Vertex, String>() {

            public String transform(Vertex v) {
                return v.getLabel();
            }
        });
        visualizationViewer.getRenderer().getVertexLabelRenderer().setPosition(Renderer.VertexLabel.Position.CNTR);
        // Popup label to reference the vertex
        visualizationViewer.setVertexToolTipTransformer(new Transformer<Vertex, String>() {
            public String transform(Vertex v) {
                return v.getLabel();
            }
        });

        // Filter to hide edges
        rC.setEdgeIncludePredicate(new Predicate() {
            public boolean evaluate(Object o) {
                // The raw Predicate receives a Context whose element is the edge. Edges reporting
                // isVisible() false are not drawn at all.
                return ((Edge) ((Context) o).element).isVisible();
            }
        });

        // Filter to draw or not the arrows
        rC.setEdgeArrowPredicate(new Predicate<Context<Graph<Vertex, Edge>, Edge>>() {
            public boolean evaluate(Context<Graph<Vertex, Edge>, Edge> context) {
                // Each edge decides for itself whether an arrowhead is drawn.
                return context.element.isArrowEnabled();
            }
        });

        /*
         * Aggiunge un listener del MouseWheel: a ogni scatto della rotella del
         * mouse ingrandisce o rimpicciolisce la dimensione della finestra
         * secondo il fattore di modifica.
         */
        visualizationViewer.addMouseWheelListener(new MouseWheelListener() {

            public void mouseWheelMoved(MouseWheelEvent mwE) {

                // A positive value is the wheel turned back and zooms in. A negative value zooms
                // out. Each click is one 10% step about the pointer, and 0 does nothing.
                int n = mwE.getWheelRotation();  // number of "clicks"
                Point2D center = mwE.getPoint();

                if (n > 0) {  // MouseWheel back

                    for (int i = 0; i < n; i++) {
                        scaler.scale(visualizationViewer, ZOOM_PLUS, center);
                    }

                } else if (n < 0) {  // MouseWheel forth

                    for (; n < 0; n++) {
                        scaler.scale(visualizationViewer, ZOOM_MINUS, center);
                    }

                }
            }
        });
        /* Alle fonti con piccole dimensioni il carattere viene visualizzato in
         * modo bitmap sul Dispose standard. Per evitare che esso venga distorto
         * si applica il rendering antialiasing. */
        visualizationViewer.getRenderingHints().put(RenderingHints.KEY_FRACTIONALMETRICS,
                RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        visualizationViewer.getRenderingHints().put(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        // Adds a scrollbar
        graphZoomScrollPane = new GraphZoomScrollPane(visualizationViewer);

        JPopupMenu popupMenu = new JPopupMenu();
        JMenu propagatePopupMenu = new JMenu("Spread selection");

        // neighbors
        JMenuItem neighborsPropagatePopupMenu = new JMenuItem(
                "towards neighbours",
                new ImageIcon(getClass().getResource("/resources/icons/Nodes.gif")));
        neighborsPropagatePopupMenu.setActionCommand(ACTION_PROPAGATE_NEIGHBORS);
        // successors
        JMenuItem successorsPropagatePopupMenu = new JMenuItem(
                "towards successors",
                new ImageIcon(getClass().getResource("/resources/icons/Nodes.gif")));
        successorsPropagatePopupMenu.setActionCommand(ACTION_PROPAGATE_SUCCESSORS);
        // predecessors
        JMenuItem predecessorsPropagatePopupMenu = new JMenuItem(
                "towards predecessors",
                new ImageIcon(getClass().getResource(
                "/resources/icons/Nodes.gif")));
        predecessorsPropagatePopupMenu.setActionCommand(ACTION_PROPAGATE_PREDECESSORS);
        // collapsing
        JMenuItem collapsingPopupMenu = new JMenuItem("Collapse selected nodes",
                new ImageIcon(getClass().getResource("/resources/icons/Collapse.gif")));
        collapsingPopupMenu.setActionCommand(ACTION_COLLAPSING);
        // decollapsing
        JMenuItem decollapsingPopupMenu = new JMenuItem("Expand selected nodes",
                new ImageIcon(getClass().getResource("/resources/icons/Expande.gif")));
        decollapsingPopupMenu.setActionCommand(ACTION_DECOLLAPSING);
        // Send to plot
        JMenuItem SendToPlotPopupMenu = new JMenuItem("Send node to statistics",
                new ImageIcon(getClass().getResource("/resources/icons/SendTo.gif")));
        SendToPlotPopupMenu.setActionCommand(ACTION_SEND_TO_PLOT);
        // Selection
        JMenuItem selectionPopupMenu = new JMenuItem("Show selected nodes only",
                new ImageIcon(getClass().getResource("/resources/icons/Selection.gif")));
        selectionPopupMenu.setActionCommand(ACTION_SELECTED_NODES_ONLY);

        // Costruzione del popup aggiungendo i pulsanti dei menu
        propagatePopupMenu.add(neighborsPropagatePopupMenu);
        propagatePopupMenu.add(successorsPropagatePopupMenu);
        propagatePopupMenu.add(predecessorsPropagatePopupMenu);
        popupMenu.add(propagatePopupMenu);
        popupMenu.addSeparator();
        popupMenu.add(selectionPopupMenu);
        popupMenu.addSeparator();
        popupMenu.add(collapsingPopupMenu);
        popupMenu.add(decollapsingPopupMenu);

        // listener per la gestione del clic sui pulsanti del popup.
        PopupListener popupListener = new PopupListener(this, popupMenu);
        neighborsPropagatePopupMenu.addActionListener(popupListener);
        successorsPropagatePopupMenu.addActionListener(popupListener);
        predecessorsPropagatePopupMenu.addActionListener(popupListener);
        selectionPopupMenu.addActionListener(popupListener);
        collapsingPopupMenu.addActionListener(popupListener);
        decollapsingPopupMenu.addActionListener(popupListener);
        SendToPlotPopupMenu.addActionListener(popupListener);
        // The same listener both runs the menu actions and opens the popup on mouse events.
        visualizationViewer.addMouseListener(popupListener);

        // graphMouse must already be installed, because this delegates to it.
        setPickingMode();
    }

    synchronized VisualizationViewer<Vertex, Edge> getVisualizationViewer() {
        return visualizationViewer;
    }

    /**
     * Get the center of this component.
     *
     * @return the center.
     */
    public synchronized Point2D getCenter() {
        return visualizationViewer.getCenter();
    }

    /**
     * Add a KeyListener to the graph.
     *
     * @param keyListener the keyListener.
     */
    public synchronized void addKeyListener(KeyListener keyListener) {
        visualizationViewer.addKeyListener(keyListener);
    }

    /**
     * Add a GraphMouseListener to the graph.
     *
     * @param graphMouseListener the graphMouseListener.
     */
    public synchronized void addGraphMouseListener(
            GraphMouseListener graphMouseListener) {
        visualizationViewer.addGraphMouseListener(graphMouseListener);
    }

    /**
     * Get the panel containing the view to the graph.
     *
     * @return the panel.
     */
    public synchronized JPanel getGraphPanel() {
        return graphZoomScrollPane;
    }

    /**
     * Get the VertexFillColor instance associated with the graph.
     *
     * @return the VertexFillColor instance associated with the graph.
     */
    public synchronized VertexFillColor getVertexFillColorTransformer() {
        return vertexFillColor;
    }

    /**
     * Get the DefaultModalGraphMouse2 instance associated with the graph.
     *
     * @return the DefaultModalGraphMouse2 instance associated with the graph.
     */
    public synchronized DefaultModalGraphMouse2 getGraphMouse() {
        return graphMouse;
    }

    /**
     * Set the VertexFillColor instance associated with the graph.
     *
     * @param vertexFillColor the new VertexFillColor.
     */
    private synchronized void setVertexFillColor(VertexFillColor vertexFillColor) {
        this.vertexFillColor = vertexFillColor;
        // The field and the render context are kept in step so that setGraphLayout falls back to
        // this transformer.
        visualizationViewer.getRenderContext().setVertexFillPaintTransformer(vertexFillColor);
    }

    /**
     * Set the DefaultModalGraphMouse2 instance associated with the graph.
     *
     * @param graphMouse the new graphMouse.
     */
    private synchronized void setGraphMouse(DefaultModalGraphMouse2 graphMouse) {
        this.graphMouse = graphMouse;
        visualizationViewer.setGraphMouse(graphMouse);
    }
    /**
     * Scale the current view.
     * @param zoom the zoom scale of the graph in the current view.
     * @param at the position where to scale the graph.
     */
    public synchronized void scale(float zoom, Point2D at) {
        // Exact float comparison: only the two constants act. Any other zoom value is ignored and
        // leaves the counter unchanged.
        if(zoom == ZOOM_PLUS) {
            scaler.scale(visualizationViewer, ZOOM_PLUS, at);
            scale++;
        } else if(zoom == ZOOM_MINUS) {
            scaler.scale(visualizationViewer, ZOOM_MINUS, at);
            scale--;
        }
    }
    /**
     * Get the scale of the current view.
     * @return  the scale of the current view.
     */
    public synchronized int getScale() {
        return scale;
    }
    /**
     * Sets the zoom scale.
     * @param scale the zoom scale of the graph in the current view.
     */
    public synchronized void resetZoom(int scale) {
        // This clears the transforms and zeroes the counter, so the assignment below has to come
        // after it.
        resetZoom();
        this.scale = scale;
        Point2D center = visualizationViewer.getCenter();
        // The zoom is rebuilt as |scale| steps about the view centre. For example, 3 gives 1.1^3 ≈
        // 1.331 and -2 gives 1/1.21 ≈ 0.826.
        if(scale > 0) {
            do {
                scaler.scale(visualizationViewer, ZOOM_PLUS, center);
            } while(--scale > 0);
        } else if(scale < 0) {
            do {
                scaler.scale(visualizationViewer, ZOOM_MINUS, center);
            } while(++scale < 0);
        }
    }
    /**
     * Reset the zoom.
     */
    public synchronized void resetZoom() {
        // Both the layout and the view transforms go back to identity, which removes any panning
        // as well as the zoom.
        visualizationViewer.getRenderContext().
            getMultiLayerTransformer().getTransformer(Layer.LAYOUT).setToIdentity();
        visualizationViewer.getRenderContext().
            getMultiLayerTransformer().getTransformer(Layer.VIEW).setToIdentity();
        scale = 0;
    }
    /**
     * Maximize the graph size.
     */
    public synchronized void maximizeSize() {

        // With no graph loaded the view is left untouched.
        if (graphViewer != null) {

            Layout l = graphViewer.getGraphLayout();

            // Starting from identity means the steps below are counted from zero, so getScale()
            // afterwards equals the number of steps taken.
            resetZoom();

            double x1 = Double.POSITIVE_INFINITY;
            double x2 = Double.NEGATIVE_INFINITY;
            double y1 = Double.POSITIVE_INFINITY;
            double y2 = Double.NEGATIVE_INFINITY;

            for (Object v : l.getGraph().getVertices()) {
                // The cast requires the layout to return Point2D.Double locations.
                Point2D.Double pointTmp =  (Point2D.Double) l.transform((Vertex) v);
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

            // This is the ratio of layout size to the spread of the vertices on each axis. With no
            // vertices the spread is -infinity, both ratios are -0.0, and no zoom step is taken.
            double x = l.getSize().getWidth() / (x2 - x1);
            double y = l.getSize().getHeight() / (y2 - y1);

            // The smaller ratio is kept so that both axes fit.
            if (y < x) {
                x = y;
            }

            // Zooming goes in 10% steps while the ratio exceeds a threshold that starts at 1.21
            // and grows by 1.1 each step. For a ratio of 2, six steps are taken (threshold 1.21 →
            // 2.14), for a total zoom of about 1.77, which leaves a margin around the vertices.
            // Vertices all at one position give an infinite ratio, and no step is taken.
            for (y = 1.21f; x > y && !Double.isInfinite(x); y *= ZOOM_PLUS) {
                scale(ZOOM_PLUS, visualizationViewer.getCenter());
            }

        }
    }
    /**
     * Sets the picking mode.
     */
    public synchronized void setPickingMode() {
        getGraphMouse().setPickingMode();
    }
    /**
     * Sets the info mode.
     */
    public synchronized void setInfoMode() {
        getGraphMouse().setInfoMode();
    }
    /**
     * Sets the transforming mode.
     */
    public synchronized void setTransformingMode() {
        getGraphMouse().setTransformingMode();
    }
    /**
     * Associate a new layout to the graph.
     *
     * @param layout the new layout
     * @param graphViewer the container of the new layout. Null is a valid value.
     * If not null, its locked state is set to the locked state of the layout.
     */
    synchronized void setGraphLayout(GraphLayout layout, GraphViewer graphViewer) {
        // The flag is raised only while this monitor is held. That is what lets the overridden
        // viewer method accept the layout.
        synchronized (referenceSetGraphLayoutMethod) {
            this.enableSetGraphLayoutMethod = true;
            this.visualizationViewer.setGraphLayout(layout);
            RenderContext<Vertex, Edge> rC = this.visualizationViewer.getRenderContext();
            Transformer transformer;
            transformer = layout.getVertexFillColorTransformer();
            // A null transformer from the layout means the default created in the constructor is
            // used.
            if (transformer == null) {
                rC.setVertexFillPaintTransformer(this.vertexFillColor);
            } else {
                rC.setVertexFillPaintTransformer(transformer);
            }
            transformer = layout.getEdgeFillColorTransformer();
            if (transformer == null) {
                rC.setEdgeDrawPaintTransformer(this.edc);
            } else {
                rC.setEdgeDrawPaintTransformer(transformer);
            }
            transformer = layout.getEdgeShapeTransformer();
            if (transformer == null) {
                // A new QuadCurve is the default edge shape whenever the layout gives none.
                rC.setEdgeShapeTransformer(new EdgeShape.QuadCurve());
            } else {
                rC.setEdgeShapeTransformer(transformer);
            }
            // A locked layout disables animated picking and locks the mouse. The same locked state
            // is mirrored to the container when one is given.
            if (layout.isLocked()) {
                this.graphMouse.setAnimatedPickingEnabled(false);
                this.graphMouse.setLocked(true);
                if (graphViewer != null) {
                    graphViewer.setLayoutLocked(true);
                }
            } else {
                this.graphMouse.setAnimatedPickingEnabled(true);
                this.graphMouse.setLocked(false);
                if (graphViewer != null) {
                    graphViewer.setLayoutLocked(false);
                }
            }
            enableSetGraphLayoutMethod = false;
        }
    }
    /**
     * Loads a graph.
     *
     * @param layoutName Layout name to assign to the graph.
     * @param originalGraph Graph to load.
     */
    public synchronized void load(String layoutName, Graph originalGraph) {
        load(new GraphViewer(this, layoutName, originalGraph));
    }
    /**
     * Loads a graph.
     *
     * @param layoutName Layout name to assign to the graph.
     * @param originalGraph Graph to load.
     * @param predicate Composite vertices prediction.
     * @param clusterVertexTransformer Collapsed vertex transformer.
     * @param onlyNeighbors {@link #ONLY_NEIGHBORS} or {@link #ALL_NODES}.
     */
    public synchronized void load(String layoutName, Graph originalGraph,
            Predicate<CollapsingInfo> predicate,
            Transformer<Collection<Vertex>, Vertex> clusterVertexTransformer,
            boolean onlyNeighbors) {
        load(new GraphViewer(this, layoutName, originalGraph, predicate, clusterVertexTransformer, onlyNeighbors));
    }
    /**
     * Loads a graph.
     *
     * @param graphViewer Object containing information about the graph, the decollessione and layout.
     */
    public synchronized void load(GraphViewer graphViewer) {
        // This only stores the container. Nothing in this method changes the displayed layout.
        this.graphViewer = graphViewer;
    }
    /**
     * Delete the current charts and return the container of the layout.
     *
     * @return the layout container.
     */
    public synchronized GraphViewer reset() {

        // The previous container is returned to the caller, and it may be null.
        final GraphViewer retVal = graphViewer;
        graphViewer = null;
        // Passing null means no container's lock state is updated for the empty layout.
        setGraphLayout(new NullLayout(), null);
        return retVal;

    }
    /**
     * Get the current chart associated with this card.
     *
     * @return the current container of the layout, or null if the current layout
     * is not associated with any container.
     */
    public synchronized GraphViewer getGraphViewer() {
        return graphViewer;
    }
}
