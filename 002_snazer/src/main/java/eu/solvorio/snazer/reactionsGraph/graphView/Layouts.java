package eu.solvorio.snazer.reactionsGraph.graphView;

import edu.uci.ics.jung.graph.Graph;

import eu.solvorio.snazer.reactionsGraph.layouts.GraphLayout;

import javax.swing.JOptionPane;

/**
 * Tools for loading and managing the layout.
 */
class Layouts {

    /**
     * The default package where to find the layout.
     */
    final static String DEFAULT_LAYOUTS_PATH = GraphLayout.class.getPackage().getName().concat(".");
    
    /**
     * Display a window to choose the layout to load.
     *
     * @param g graph to apply the loaded layout.
     * @return the layout loaded or null if the layout was not loaded correctly.
     */
    public static GraphLayout chooseLayout(Graph g) {
        final String layout = JOptionPane.showInputDialog("choose layout");
        // the dialog was cancelled
        if (layout == null) {
            return null;
        }
        return chooseLayout(layout, g);
    }
    /**
     * Load the layout specified.
     *
     * @param layout name of the layout class.
     * @param g graph to apply the loaded layout.
     * @return the layout loaded or null if the layout was not loaded correctly.
     */
    public static GraphLayout chooseLayout(String layout, Graph g) {
        GraphLayout l = null;
        // A name without a dot is resolved in GraphLayout's package, so "X" becomes
        // DEFAULT_LAYOUTS_PATH + "X". An empty name resolves to the package prefix alone and fails
        // to load.
        if (layout.indexOf('.') == -1) {
            layout = DEFAULT_LAYOUTS_PATH.concat(layout);
        }
        try {
            // The class must have a public constructor taking exactly one Graph.
            final Class[] parList = {Graph.class};
            l = (GraphLayout) Class.forName(layout).getConstructor(parList).newInstance(g);
        } catch (Exception ex) {
            ex.printStackTrace();
            l = null;
        }
        return l;
    }
    /**
     * Class constructor.
     */
    private Layouts() {
        // all methods are static
    }
    
}
