package eu.solvorio.snazer.reactionsGraph.graphView;

import edu.uci.ics.jung.visualization.VisualizationViewer;
import edu.uci.ics.jung.visualization.control.PickingGraphMousePlugin;
import eu.solvorio.snazer.reactionsGraph.multigraph.Edge;
import eu.solvorio.snazer.reactionsGraph.multigraph.Vertex;

import java.awt.geom.Point2D;

/**
 * A picking plugin whose multiple selection (shift-add and rectangle picking) can be switched
 * off. setLocked is JUNG's: a locked plugin does not drag the picked vertices.
 */
class PickingGraphMousePlugin2 extends PickingGraphMousePlugin<Vertex, Edge> {

    private final int multiSelectionModifiers = addToSelectionModifiers;
    private boolean multiSelection = true;

    public void setMultiSelection(boolean multiSelection) {
        this.multiSelection = multiSelection;
        // no mouse event has the modifiers -1, so shift-add never happens
        addToSelectionModifiers = multiSelection ? multiSelectionModifiers : -1;
    }

    protected void pickContainedVertices(VisualizationViewer<Vertex, Edge> vv, Point2D down, Point2D out, boolean clear) {
        if (multiSelection)
            super.pickContainedVertices(vv, down, out, clear);
    }
}
