/*
 * Drives File › Open BetaWB end to end. BetaConverter loads the spec, BetaWBtoGraph builds the
 * graph, and an OpenForm is set up by clicking its controls. OpenFormListener then lays the graph
 * out, optionally collapsing nodes, into a GraphsViewer. The open helper does the form work on the
 * event dispatch thread through Gui.onEdt and returns the graph the viewer ends up showing. The
 * tests cover every layout, the collapse predicates, a non-numeric degree, lane spacing in the
 * circuit layout, and the colour filters applied after a collapsing load. JUnit builds a new
 * instance for each test, so each test gets its own view and window.
 */
package eu.solvorio.snazer.reactionsGraph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import edu.uci.ics.jung.algorithms.layout.Layout;
import edu.uci.ics.jung.graph.DirectedSparseMultigraph;
import edu.uci.ics.jung.graph.Graph;

import eu.solvorio.snazer.Gui;
import eu.solvorio.snazer.gui.MainWindow;
import eu.solvorio.snazer.gui.OpenForm;
import eu.solvorio.snazer.inout.BetaWBtoXml.BetaConverter;
import eu.solvorio.snazer.reactionsGraph.graphView.GraphViewer;
import eu.solvorio.snazer.reactionsGraph.graphView.GraphsViewer;
import eu.solvorio.snazer.reactionsGraph.multigraph.Edge;
import eu.solvorio.snazer.reactionsGraph.multigraph.Vertex;
import eu.solvorio.snazer.reactionsGraph.multigraph.collapser.predicate.CollapseByTotalDegree;
import eu.solvorio.snazer.reactionsGraph.multigraph.parserObject.BetaWBtoGraph;
import eu.solvorio.snazer.utilities.ColorGraph;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.TreeSet;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

import org.apache.commons.collections15.Transformer;
import org.junit.Test;

/** File › Open BetaWB: the spec loader, the graph builder and the open form's OK listener. */
public class OpenFormJobTest {

    static final File SPEC = new File("src/test/resources/jobs/myspecies.spec");

    // the cluster transformer Main hands to the listener
    static final Transformer<Collection<Vertex>, Vertex> CLUSTER = new Transformer<Collection<Vertex>, Vertex>() {
        public Vertex transform(Collection<Vertex> c) {
            StringBuilder sb = new StringBuilder();
            for (Vertex v : c) sb.append(v.getLabel() + " ");
            return new Vertex(sb.toString(), null);
        }
    };

    final GraphsViewer view = new GraphsViewer();
    final MainWindow window = new MainWindow("test");

    /** Loads the spec through a fresh open form set up by clicking its controls. */
    Graph<Vertex, ?> open(final String layout, final String... clicks) throws Exception {
        // The graph is loaded off the event thread. Only the form, the listener and the viewer are
        // touched on it.
        final Graph g = BetaWBtoGraph.loadGraph(new BetaConverter().loadSystemComponents(SPEC));
        return Gui.onEdt(new Callable<Graph<Vertex, ?>>() { public Graph<Vertex, ?> call() {
            OpenForm form = new OpenForm();
            // The layout radio button and then each extra control are found by their text and
            // clicked in the given order, as a user would.
            Gui.find(form, JRadioButton.class, layout).doClick();
            for (String c : clicks) Gui.find(form, AbstractButton.class, c).doClick();
            // The listener is called directly with a null event. It reads the form's settings and
            // loads the graph into the view, so the returned graph can differ from g once nodes
            // are collapsed.
            new OpenFormListener(view, window, form, g, CLUSTER).actionPerformed(null);
            form.dispose();
            return view.getGraphViewer().getGraphLayout().getGraph(); } });
    }

    static ArrayList<String> labels(Graph<Vertex, ?> g) {
        ArrayList<String> l = new ArrayList<String>();
        for (Vertex v : g.getVertices()) l.add(v.getLabel());
        return l;
    }

    @Test
    public void eachLayoutPlacesEveryNode() throws Exception {
        // The spec gives 9 nodes and 12 edges. transform returns each vertex's position, and a NaN
        // coordinate would mean an unplaced node.
        for (String layout : new String[] {"CircleLayout", "FRLayout", "ISOMLayout", "KKLayout", "SpringLayout"}) {
            Graph<Vertex, ?> g = open(layout);
            assertEquals(layout, 9, g.getVertexCount());
            assertEquals(layout, 12, g.getEdgeCount());
            for (Vertex v : g.getVertices()) {
                Point2D p = view.getGraphViewer().getGraphLayout().transform(v);
                assertFalse(layout, Double.isNaN(p.getX()) || Double.isNaN(p.getY()));
            }
        }
        assertTrue(window.layoutMenu.isEnabled());
    }

    @Test
    public void collapsingByValueAndByDegree() throws Exception {
        String on = "Enable node collapse", adj = "only adjacent nodes", deg = "by degree";
        // Collapsing by value with "only adjacent nodes" merges bind and join into one node,
        // taking 9 nodes down to 8.
        ArrayList<String> value = labels(open("KKLayout", on, "by value", adj)); // all nodes
        assertTrue(value.toString(), value.contains("bind join ") || value.contains("join bind "));
        assertEquals(8, value.size());
        assertEquals(9, open("KKLayout", on, "by value").getVertexCount()); // bind, join not adjacent
        Graph<Vertex, ?> total = open("CircleLayout", on, deg);               // total degree <= 2
        // Two nodes merge into "C sink ", so 9 nodes become 8 and 12 edges become 11.
        assertTrue(labels(total).contains("C sink "));
        assertEquals(8, total.getVertexCount());
        assertEquals(11, total.getEdgeCount());
        // The extra clicks change which edges the degree counts: 7 nodes remain in one case and 6
        // in the other, while selecting both gives 8 again.
        assertEquals(7, open("FRLayout", on, deg, "total", "edges in").getVertexCount());
        assertEquals(6, open("ISOMLayout", on, deg, "total", "edges out").getVertexCount());
        assertEquals(8, open("SpringLayout", on, deg, "total", "edges in", "edges out").getVertexCount());
        // Collapsing the shown graph afterwards with autoCollapse gives the same 8 nodes as
        // collapsing during the load.
        open("CircleLayout");                                  // shown whole, then collapsed in place
        Gui.onEdt(new Callable<Object>() { public Object call() {
            view.getGraphViewer().autoCollapse(new CollapseByTotalDegree(2), CLUSTER, GraphViewer.ONLY_NEIGHBORS);
            return null; } });
        assertEquals(8, view.getGraphViewer().getGraphLayout().getGraph().getVertexCount());
    }

    @Test
    public void degreeThatIsNoNumberBringsTheFormBack() throws Exception {
        final Graph g = BetaWBtoGraph.loadGraph(new BetaConverter().loadSystemComponents(SPEC));
        // The form is built, given the listener on OK and shown on the event thread, with "two"
        // typed as the degree.
        final OpenForm form = Gui.onEdt(new Callable<OpenForm>() { public OpenForm call() {
            OpenForm f = new OpenForm();
            f.cmdOk.addActionListener(new OpenFormListener(view, window, f, g, CLUSTER));
            f.setVisible(true);
            Gui.find(f, AbstractButton.class, "Enable node collapse").doClick();
            Gui.find(f, AbstractButton.class, "by degree").doClick();
            f.txtDegree.setText("two");
            return f; } });
        // The click brings up an "Invalid degree" message, which is answered with OK. The form
        // stays showing so the degree can be corrected.
        Gui.click(form.cmdOk);
        assertEquals("Invalid degree", Gui.answer(JOptionPane.OK_OPTION));
        assertTrue(form.isShowing());
        Graph<Vertex, ?> total = Gui.onEdt(new Callable<Graph<Vertex, ?>>() { public Graph<Vertex, ?> call() {
            form.txtDegree.setText("2");
            form.cmdOk.doClick();
            form.dispose();
            return view.getGraphViewer().getGraphLayout().getGraph(); } });
        // With the degree corrected to 2, OK collapses by total degree to the same 8 nodes as in
        // collapsingByValueAndByDegree.
        assertEquals(8, total.getVertexCount());
    }

    /** A before C and B before D in time: A -> C and B -> D run on lanes below the row A B C D. */
    @Test
    public void circuitLayoutSpreadsLanesEvenlyBelowTheRow() throws Exception {
        final Graph<Vertex, Edge> g = new DirectedSparseMultigraph<Vertex, Edge>();
        Vertex[] v = new Vertex[4];
        for (int i = 0; i < 4; i++) {
            v[i] = new Vertex("ABCD".substring(i, i + 1), null);
            v[i].setTime(i + 1);
        }
        // Three edges join neighbours in time; 0->2 and 1->3 each skip a node and so run on lanes.
        int[][] edges = {{0, 1}, {1, 2}, {2, 3}, {0, 2}, {1, 3}};
        for (int[] e : edges) g.addEdge(new Edge(), v[e[0]], v[e[1]]);
        Gui.onEdt(new Callable<Object>() { public Object call() { view.load("CircuitGraphLayout", g); return null; } });
        Layout<Vertex, ?> l = view.getGraphViewer().getGraphLayout();
        // Takes A's y as the row and collects every distinct y off it. Since the two lanes differ,
        // equal spacing forces both below the row in screen terms: with the row at 100, lanes at
        // 150 and 200 give 50 = 50.
        double row = l.transform(v[0]).getY();
        TreeSet<Double> lanes = new TreeSet<Double>();
        for (Vertex u : l.getGraph().getVertices())
            if (l.transform(u).getY() != row) lanes.add(l.transform(u).getY());
        assertEquals(2, lanes.size());
        assertEquals(lanes.first() - row, lanes.last() - lanes.first(), 1e-9);
    }

    @Test
    public void colourFiltersAfterCollapsingLoad() throws Exception {
        open("CircleLayout", "Enable node collapse", "by degree");
        Graph g = view.getGraphViewer().getGraph();
        ColorGraph cg = new ColorGraph();
        // The black-and-white filter colours "src" pale red, reaction nodes light gray and every
        // other node white.
        cg.setBWfilter(g);
        for (Object o : g.getVertices()) {
            Vertex v = (Vertex) o;
            Color bw = v.getLabel().equals("src") ? new Color(255, 242, 242) : v.isReaction() ? Color.lightGray : Color.white;
            assertEquals(v.getLabel(), bw, v.getDefaultColor());
        }
        // The original colours are restored first, so the colour-blind filter starts from them and
        // gives A the colour (255, 68, 0).
        cg.setOriginalColors(g);
        cg.setColorBlindFilter(g);
        for (Object o : g.getVertices())
            if (((Vertex) o).getLabel().equals("A")) assertEquals(new Color(255, 68, 0), ((Vertex) o).getDefaultColor());
        // The degree filter colours A (degree 5) orange and AB (degree 3) a dark brown, and leaves
        // the collapsed "C sink " white.
        cg.setGraphDegreeFilter(g);
        for (Object o : g.getVertices()) {
            Vertex v = (Vertex) o;
            if (v.getLabel().equals("A")) assertEquals(Color.orange, v.getDefaultColor()); // degree 5
            if (v.getLabel().equals("AB")) assertEquals(new Color(51, 41, 36), v.getDefaultColor()); // degree 3
            if (v.getLabel().equals("C sink ")) assertEquals(Color.white, v.getDefaultColor());
        }
    }
}
