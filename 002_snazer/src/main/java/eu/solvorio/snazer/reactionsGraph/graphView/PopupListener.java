/*
 * Routes mouse presses, mouse releases and popup-menu commands for the graph view. The
 * GraphsViewer constructor registers one instance as the mouse listener of its VisualizationViewer
 * and as the action listener of each menu item. A mouse event opens the popup only when all of
 * these hold: a GraphViewer is loaded, its layout is not locked, the event is the platform's popup
 * trigger, and at least one vertex is picked. A chosen item reaches actionPerformed with one of
 * the ACTION_* command strings from GraphsViewer. That method then reads or changes the picked
 * vertices and the graph of the current GraphViewer.
 */
package eu.solvorio.snazer.reactionsGraph.graphView;

import edu.uci.ics.jung.algorithms.layout.Layout;
import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.visualization.picking.PickedState;

import eu.solvorio.snazer.reactionsGraph.multigraph.Multigraphs;
import eu.solvorio.snazer.reactionsGraph.multigraph.Vertex;
import eu.solvorio.snazer.reactionsGraph.multigraph.VertexLocation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

/**
 * Smistatore gli eventi di MouseClick.
 */
class PopupListener extends MouseAdapter
        implements ActionListener {

    private GraphsViewer graphsViewer;
    /**
     * The popup menu.
     */
    private JPopupMenu popupMenu;

    /**
     * Defines an object for analyzing the click event and to distribute
     * activities.
     *
     * @param graphsViewer Associated viewer.
     * @param popupMenu Associated to this dispatcher popup menu.
     */
    PopupListener(GraphsViewer graphsViewer, JPopupMenu popupMenu) {
        this.graphsViewer = graphsViewer;
        this.popupMenu = popupMenu;
    }

    /**
     * Both press and release are checked because Swing reports the popup trigger on press on some
     * platforms and on release on others.
     */
    @Override
    public void mousePressed(MouseEvent e) {
        popupMenuShow(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        popupMenuShow(e);
    }

    /**
     * Shows the popup menu according to the mouse click.
     *
     * @param e event.
     */
    private void popupMenuShow(MouseEvent e) {
        // A locked layout blocks the menu, so no selection spreading, collapsing or expanding can
        // happen while it is locked.
        if (graphsViewer.getGraphViewer() != null
                && !graphsViewer.getGraphViewer().isLayoutLocked()) {
            if (!(e.isPopupTrigger())) {
                return;
            }
            // Every menu action works on the picked vertices, so with nothing picked the menu is
            // not shown.
            if (!graphsViewer.getGraphViewer().getPickedVertexState().getPicked().isEmpty()) {
                popupMenu.show(e.getComponent(), e.getX(), e.getY());
            }
        }
    }

    public void actionPerformed(ActionEvent e) {
        String strAction = e.getActionCommand();

        if (strAction.equals(GraphsViewer.ACTION_PROPAGATE_NEIGHBORS)) {
            // The neighbours are computed for the whole picked set on the graph of the current
            // layout, and pickAll then adds them to the picked vertices.
            final Collection<Vertex> vertices = Multigraphs.getNeighbors(graphsViewer.getGraphViewer().getGraphLayout().getGraph(), graphsViewer.getGraphViewer().getPickedVertexState().getPicked(), true);
            graphsViewer.getGraphViewer().pickAll(vertices, true);
        } else if (strAction.equals(GraphsViewer.ACTION_PROPAGATE_PREDECESSORS)) {
            final Collection<Vertex> vertices = Multigraphs.getPredecessors(graphsViewer.getGraphViewer().getGraphLayout().getGraph(), graphsViewer.getGraphViewer().getPickedVertexState().getPicked(), true);
            graphsViewer.getGraphViewer().pickAll(vertices, true);
        } else if (strAction.equals(GraphsViewer.ACTION_PROPAGATE_SUCCESSORS)) {
            final Collection<Vertex> vertices = Multigraphs.getSuccessors(graphsViewer.getGraphViewer().getGraphLayout().getGraph(), graphsViewer.getGraphViewer().getPickedVertexState().getPicked(), true);
            graphsViewer.getGraphViewer().pickAll(vertices, true);
        } else if (strAction.equals(GraphsViewer.ACTION_COLLAPSING)) {

            Collection c = graphsViewer.getGraphViewer().getPickedVertexState().getPicked();

            // Collapsing needs at least two picked vertices; with zero or one, the user gets an
            // error dialog.
            if (c.size() > 1) {

                final Graph g = graphsViewer.getGraphViewer().getGraphEditor().getClusterGraph(c);
                final String vertexName = JOptionPane.showInputDialog(
                        "Collapsed vertex name:", "Clps_1");

                // A cancelled name dialog returns null, and the graph is then left unchanged.
                if (vertexName != null) {
                    final VertexLocation vertexLocation = new VertexLocation(
                            new Vertex(vertexName, null));
                    graphsViewer.getGraphViewer().getGraphEditor().collapse(g, vertexLocation);

                    Layout l = graphsViewer.getGraphViewer().getGraphLayout();
                    // The layout places the new collapsed vertex at the location held by
                    // vertexLocation once collapse has run.
                    l.setLocation(vertexLocation.getVertex(),
                            vertexLocation.getLocation());

                    // The picked vertices are cleared because they were merged into the new
                    // vertex.
                    graphsViewer.getGraphViewer().getPickedVertexState().clear();
                }

            } else {
                JOptionPane.showMessageDialog(null,
                        "Select two nodes at least!", "Error",
                        JOptionPane.ERROR_MESSAGE);
            }

        } else if (strAction.equals(GraphsViewer.ACTION_SELECTED_NODES_ONLY)) {

            final Collection zoomNodes = graphsViewer.getGraphViewer().getPickedVertexState().getPicked();
            // The selection must be non-empty and smaller than the vertex count. For example, with
            // 5 vertices of which 5 are picked, the message is shown instead.
            if (!zoomNodes.isEmpty()
                    && (zoomNodes.size() < graphsViewer.getGraphViewer().getGraphLayout().getGraph().getVertexCount())) {
                graphsViewer.getGraphViewer().viewOnly(zoomNodes, false);
                graphsViewer.getGraphViewer().pickOnly(null);

            } else {
                JOptionPane.showMessageDialog(null,
                        "At least a node must be selected and at least a node not");
            }

        } else if (strAction.equals(GraphsViewer.ACTION_DECOLLAPSING)) {

            final Graph g = graphsViewer.getGraphViewer().getGraphLayout().getGraph();
            final PickedState psVertex = graphsViewer.getGraphViewer().getPickedVertexState();
            final Collection<Vertex> c = psVertex.getPicked();
            final Iterator itrV = c.iterator();

            // expandeNodes returns the vertices it restored. If that collection is empty, the
            // current selection is kept.
            final Collection<Vertex> decollapsedNodes = graphsViewer.getGraphViewer().getGraphEditor().expandeNodes(c);

            if (!decollapsedNodes.isEmpty()) {
                graphsViewer.getGraphViewer().pickOnly(decollapsedNodes);
            }
        }
    }

}
