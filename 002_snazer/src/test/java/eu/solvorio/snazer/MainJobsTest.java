/*
 * Starts the application once through Main.main and then drives its main window from the test
 * thread. Gui.click posts menu and button clicks to the event thread, Gui.choose and Gui.answer
 * fill in the choosers and dialogs those clicks open, and Gui.onEdt reads the graph, picking state
 * and view transform on the event thread. Every test shares the one static window and viewer, and
 * each begins by opening a file through a menu. The asserted counts (9 vertices, 12 edges, 6
 * species) come from the myspecies files beside SPEC and from the XML that
 * XmlCsvExportJobTest.exportXml writes.
 */
package eu.solvorio.snazer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import edu.uci.ics.jung.algorithms.layout.Layout;
import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.io.GraphMLReader;
import edu.uci.ics.jung.visualization.VisualizationViewer;

import eu.solvorio.snazer.gui.MainWindow;
import eu.solvorio.snazer.gui.OpenForm;
import eu.solvorio.snazer.gui.XmlWindow;
import eu.solvorio.snazer.inout.XmlCsvExportJobTest;
import eu.solvorio.snazer.reactionsGraph.multigraph.Vertex;
import eu.solvorio.snazer.statistics.data.DataSource;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Point2D;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The file and graph jobs of the main window, run through its own menus, buttons and dialogs. */
public class MainJobsTest {

    /**
     * The path is absolute, so it stays the same whatever folder the chooser or the application
     * resolves against.
     */
    static final File SPEC = new File("src/test/resources/jobs/myspecies.spec").getAbsoluteFile();
    /**
     * Both fields are set once in start and shared by every test.
     */
    static MainWindow win;
    static VisualizationViewer<Vertex, ?> vv;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void start() throws Exception {
        // Main.main builds the window, which is read from Main.mainWindow straight after.
        Main.main(new String[0]);
        win = Main.mainWindow;
        // The viewer is looked up on the event thread, where the Swing component tree is to be
        // read.
        vv = Gui.onEdt(new Callable<VisualizationViewer<Vertex, ?>>() { public VisualizationViewer<Vertex, ?> call() {
            return Gui.find(win, VisualizationViewer.class, null); } });
    }

    /** Opens the file through the menu item, then confirms the open form after these clicks. */
    static void open(AbstractButton item, File file, final String... clicks) throws Exception {
        // The click is posted rather than run, so the chooser it opens does not block this thread.
        Gui.click(item);
        // choose answers YES to any confirmation that appears before the chooser, such as
        // replacing the open project.
        Gui.choose(file);
        final OpenForm form = Gui.await(OpenForm.class);
        Gui.onEdt(new Callable<Object>() { public Object call() {
            // Each click text is matched against a button's text or tooltip; "CircleLayout" picks
            // that layout in the form.
            for (String c : clicks) Gui.find(form, AbstractButton.class, c).doClick();
            form.cmdOk.doClick();
            return null; } });
        // An option pane showing at this point means the open reported an error.
        assertNull("no error message", Gui.peek(JOptionPane.class));
    }

    static Graph<Vertex, ?> graph() throws Exception {
        return Gui.onEdt(new Callable<Graph<Vertex, ?>>() { public Graph<Vertex, ?> call() {
            return vv.getGraphLayout().getGraph(); } });
    }

    static Vertex vertex(String label) throws Exception {
        // When no vertex matches, the test fails with the label as its message.
        for (Vertex v : graph().getVertices()) if (v.getLabel().equals(label)) return v;
        throw new AssertionError(label);
    }

    /** Picks only these vertices, then presses the toolbar button with this tooltip. */
    static void press(final String tooltip, final String... labels) throws Exception {
        // Vertices are looked up before entering the event thread, because vertex() calls onEdt,
        // whose invokeAndWait cannot be called from the event thread.
        final HashSet<Vertex> vs = new HashSet<Vertex>();
        for (String l : labels) vs.add(vertex(l));
        Gui.onEdt(new Callable<Object>() { public Object call() {
            // With no labels the current picking is kept, so a press such as "Zoom in" leaves the
            // selection alone.
            if (labels.length > 0) vv.getPickedVertexState().clear();
            for (Vertex v : vs) vv.getPickedVertexState().pick(v, true);
            // The button click is posted again, so its action runs after this callable returns. An
            // empty tooltip only sets the picking, as nodePopupMenuEntries needs.
            if (tooltip.length() > 0) Gui.click(Gui.find(win, JButton.class, tooltip));
            return null; } });
        // settle lets that action, and whatever it posts, run before the caller asserts.
        Gui.settle();
    }

    static DataSource statistics() {
        return Main.analysisPanel.getDataSourceSelectionPanel().getMainDataSource();
    }

    @Test
    public void openBetaWBFeedsGraphAndStatistics() throws Exception {
        // "CircleLayout" is clicked in the open form before OK.
        open(win.OpenBetaWBmenu, SPEC, "CircleLayout");
        assertEquals(9, graph().getVertexCount());
        assertEquals(12, graph().getEdgeCount());
        assertEquals(6, statistics().getSpeciesCount()); // read from myspecies.E.out/.C.out/.V.out
        // After an open the close menu is enabled; closeProject checks that it is disabled again
        // afterwards.
        assertTrue(win.closeFileMenu.isEnabled());
    }

    @Test
    public void exportXmlThenShowXml() throws Exception {
        open(win.OpenBetaWBmenu, SPEC);
        File xml = new File(tmp.newFolder("v1.2"), "out.xml");
        Gui.click(win.ExportXmlMenu);
        // The chooser suggests the project name "myspecies". Choosing "out" without an extension
        // yields out.xml, which the next lines read.
        assertEquals("myspecies", Gui.choose(new File(xml.getParent(), "out")));
        assertEquals("Success! XML file exported", Gui.answer(JOptionPane.OK_OPTION));
        // The written XML carries entity C with tstart 0.5, taken from the myspecies files.
        String written = new String(Files.readAllBytes(xml.toPath()));
        assertTrue(written.contains("<entity name=\"C\" tstart=\"0.5\">"));
        assertTrue(written.contains(" name=\"out\">")); // the model's name

        // The show-XML menu opens the chosen file in an XmlWindow whose text area holds its
        // content.
        Gui.click(win.ShowXmlEditMenu);
        Gui.choose(xml);
        final XmlWindow w = Gui.await(XmlWindow.class);
        String text = Gui.onEdt(new Callable<String>() { public String call() {
            w.dispose();
            return Gui.find(w, JTextArea.class, null).getText(); } });
        assertTrue(text.contains("<reaction frequency=\"6\" type=\"join\">"));

        // beside this project's spec and series another run's .V.out, and none of its own
        File dir = tmp.newFolder("cell");
        // Each pair maps a myspecies suffix to the copy's name; the last pair yields cell2.V.out
        // rather than cell.V.out.
        for (String[] c : new String[][] {{"spec", "cell.spec"}, {"E.out", "cell.E.out"}, {"C.out", "cell.C.out"}, {"V.out", "cell2.V.out"}})
            Files.copy(new File(SPEC.getParent(), "myspecies." + c[0]).toPath(), new File(dir, c[1]).toPath());
        open(win.OpenBetaWBmenu, new File(dir, "cell.spec"));
        Gui.click(win.ExportXmlMenu);
        Gui.choose(new File(dir, "cell.xml"));
        // The export stops with this message instead of writing cell.xml.
        assertEquals("A mandatory file is missing in the folder", Gui.answer(JOptionPane.OK_OPTION));
    }

    @Test
    public void openXmlWithBrokenTimeCourseSaysSo() throws Exception {
        // A valid exported XML is the base for both broken variants.
        String xml = new String(Files.readAllBytes(XmlCsvExportJobTest.exportXml(tmp.getRoot()).toPath()));
        File bad = new File(tmp.getRoot(), "bad.xml");
        for (String course : new String[] {"$1", "AQID"}) { // deflate data cut short, no deflate data
            // Only the first timeCourse is changed. In the replacement, "$1" is the regex group,
            // so its first 8 characters stay and the rest is dropped, while "AQID" replaces the
            // whole content.
            Files.write(bad.toPath(), xml.replaceFirst("<timeCourse>(.{8})[^<]*<", "<timeCourse>" + course + "<").getBytes());
            Gui.click(win.XMLfile);
            Gui.choose(bad);
            // No extra clicks are made; the form is confirmed with its defaults.
            Gui.click(Gui.await(OpenForm.class).cmdOk);
            assertEquals("Input file is not Snazer compliant", Gui.answer(JOptionPane.OK_OPTION));
        }
    }

    @Test
    public void openXmlExportCsvOpenCsv() throws Exception {
        File xml = XmlCsvExportJobTest.exportXml(tmp.getRoot());
        // "ISOMLayout" is clicked in the open form.
        open(win.XMLfile, xml, "ISOMLayout");
        assertEquals(9, graph().getVertexCount());
        assertEquals(6, statistics().getSpeciesCount());

        File csv = new File(tmp.getRoot(), "mycsvdata.csv");
        Gui.click(win.ExportCsvMenu);
        // The chooser again suggests "myspecies", and choosing "mycsvdata" writes mycsvdata.csv.
        assertEquals("myspecies", Gui.choose(new File(tmp.getRoot(), "mycsvdata")));
        assertEquals("Success! CSV file exported", Gui.answer(JOptionPane.OK_OPTION));
        // The second line of the file is compared.
        assertEquals("0,5,3,0.0,0,0.5,0.0,", Files.readAllLines(csv.toPath()).get(1));

        Gui.click(win.CSVfile);
        Gui.choose(csv);
        // No open form appears for a CSV; settle lets the load finish before the panel is read.
        Gui.settle();
        assertEquals(csv.getPath(), Main.analysisPanel.getDataSourceSelectionPanel().getMainFileName());
        assertEquals(Arrays.asList("A", "v2"), Arrays.asList(statistics().getSpeciesName(0), statistics().getSpeciesName(5)));
    }

    @Test
    public void exportGmlAfterCollapsingLoadReadsBack() throws Exception {
        open(win.OpenBetaWBmenu, SPEC, "Enable node collapse", "by degree");
        Gui.click(win.ExportGmlMenu);
        Gui.choose(new File(tmp.getRoot(), "graph"));
        assertTrue(Gui.answer(JOptionPane.OK_OPTION).startsWith("Success!"));
        // The exported GraphML is read back into a separate graph with String vertices and edges.
        GraphMLReader<Graph<String, String>, String, String> r = new GraphMLReader<Graph<String, String>, String, String>();
        Graph<String, String> g = new edu.uci.ics.jung.graph.DirectedSparseMultigraph<String, String>();
        // Exporting as "graph" wrote graph.gml beside it.
        r.load(new File(tmp.getRoot(), "graph.gml").getPath(), g);
        // The collapsed graph has 8 vertices and 11 edges, one fewer of each than the uncollapsed
        // 9 and 12.
        assertEquals(8, g.getVertexCount());
        assertEquals(11, g.getEdgeCount());
        assertTrue(g.containsVertex("C sink "));
    }

    @Test
    public void degreeDistributionColoursDegreeOne() throws Exception {
        open(win.OpenBetaWBmenu, new File("src/test/resources/statistics/run.spec").getAbsoluteFile());
        // No labels are given, so the button runs on the graph as it stands.
        press("Degree distribution");
        assertEquals(new Color(255, 68, 0), vertex("B").getDefaultColor()); // A -> B
    }

    @Test
    public void collapsingIntoOneNodeLeavesTheZoom() throws Exception {
        // Collapsing by degree on run.spec merges everything into one vertex.
        open(win.OpenBetaWBmenu, new File("src/test/resources/statistics/run.spec").getAbsoluteFile(),
                "Enable node collapse", "by degree");
        assertEquals(1, graph().getVertexCount());
        // The two layout points are 100 apart, so zoom() is 100 at scale 1; the collapse must
        // leave the view unscaled.
        assertEquals(100, zoom(), 1e-9);
    }

    @Test
    public void sendNodesToStatisticsFromBetaWBAndXml() throws Exception {
        open(win.OpenBetaWBmenu, SPEC);
        // A and AB become the new selection, as molecule indices 0 and 3.
        press("Send to statistics as new selection", "A", "AB");
        assertEquals(new HashSet<Integer>(Arrays.asList(0, 3)), new HashSet<Integer>(Main.analysisPanel.getChartSetupPanel().getSelectedMolecules()));
        // "Send selected nodes" adds C, index 2, to the current selection.
        press("Send selected nodes to statistics", "C");
        assertTrue(Main.analysisPanel.getChartSetupPanel().getSelectedMolecules().contains(2));
        Gui.click(win.restoreGraphEditMenu);
        // bind is a reaction node, so sending it is refused with a message.
        press("Send selected nodes to statistics", "bind");
        assertTrue(Gui.answer(JOptionPane.OK_OPTION).startsWith("Selected node is a reaction type"));

        // The same checks run on a project opened from XML, where the reaction node is "join".
        open(win.XMLfile, XmlCsvExportJobTest.exportXml(tmp.getRoot()));
        press("Send to statistics as new selection", "AB");
        assertEquals(Arrays.asList(3), Main.analysisPanel.getChartSetupPanel().getSelectedMolecules());
        press("Send to statistics as new selection", "join");
        assertTrue(Gui.answer(JOptionPane.OK_OPTION).startsWith("Selected node is a reaction type"));
    }

    static int picked() throws Exception {
        return Gui.onEdt(new Callable<Integer>() { public Integer call() {
            return vv.getPickedVertexState().getPicked().size(); } });
    }

    /** Screen distance of two layout points 100 apart: grows with zoom in. */
    static double zoom() throws Exception {
        // Both layout points pass through the full layout and view transform to screen; their
        // distance is 100 at scale 1 and 200 at scale 2.
        return Gui.onEdt(new Callable<Double>() { public Double call() {
            return vv.getRenderContext().getMultiLayerTransformer().transform(new Point2D.Double(100, 0))
                    .distance(vv.getRenderContext().getMultiLayerTransformer().transform(new Point2D.Double(0, 0))); } });
    }

    /** Drags the mouse across the empty corner of the view; returns how far the view moved. */
    static double drag() throws Exception {
        final Point2D before = vv.getRenderContext().getMultiLayerTransformer().transform(new Point2D.Double(0, 0));
        Gui.onEdt(new Callable<Object>() { public Object call() {
            // Press, drag and release go to (3,3), (33,33) and (63,63) with button 1 held, a short
            // drag from the top-left corner.
            int[] ids = {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_DRAGGED, MouseEvent.MOUSE_RELEASED};
            for (int i = 0; i < 3; i++)
                vv.dispatchEvent(new MouseEvent(vv, ids[i], System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
                        3 + 30 * i, 3 + 30 * i, 1, false, MouseEvent.BUTTON1));
            return null; } });
        // The distance the origin's screen position moved, nonzero only if the view panned.
        return vv.getRenderContext().getMultiLayerTransformer().transform(new Point2D.Double(0, 0)).distance(before);
    }

    @Test
    public void layoutZoomModesAndSelectionEditing() throws Exception {
        open(win.OpenBetaWBmenu, SPEC);
        // Each layout item must replace the layout object, keep all 9 vertices and show no error.
        for (int i = 0; i < win.chooseLayoutMenu.getItemCount(); i++) {
            Layout<Vertex, ?> before = vv.getGraphLayout();
            Gui.click(win.chooseLayoutMenu.getItem(i));
            Gui.settle();
            assertNull(Gui.peek(JOptionPane.class));
            assertNotSame(before, vv.getGraphLayout());
            assertEquals(9, graph().getVertexCount());
        }
        double z = zoom();
        // One zoom in raises the distance above z, and the two zoom outs after it bring it below
        // z.
        press("Zoom in");
        assertTrue(zoom() > z);
        press("Zoom out");
        press("Zoom out");
        assertTrue(zoom() < z);
        press("Enable Transforming mode");
        assertTrue(drag() > 10);   // dragging the background pans the view
        press("Enable Picking mode");
        assertEquals(0, drag(), 0); // now it only draws a picking rectangle
        press("Select all nodes");
        assertEquals(9, picked());

        // Only A and C stay shown, 2 vertices, until Undo brings back all 9.
        press("Show selected nodes only", "A", "C");
        assertEquals(2, graph().getVertexCount());
        press("Undo");
        assertEquals(9, graph().getVertexCount());
        // Collapsing C and sink asks a question, answered OK; the two become one node, leaving 8.
        press("Collapse selected nodes", "C", "sink");
        Gui.answer(JOptionPane.OK_OPTION);
        Gui.settle();
        assertEquals(8, graph().getVertexCount());
        // "Coll_1" is the label of the node the toolbar collapse made.
        press("Expand selected nodes", "Coll_1");
        assertEquals(9, graph().getVertexCount());
        assertEquals(2, picked()); // the freed C and sink
        // Restoring clears the picking and shows all 9 vertices.
        press("Restore graph");
        assertEquals(0, picked());
        assertEquals(9, graph().getVertexCount());
    }

    @Test
    public void nodePopupMenuEntries() throws Exception {
        open(win.OpenBetaWBmenu, SPEC);
        ActionListener popup = null;
        // The popup is the viewer's mouse listener that is also an ActionListener; when several
        // match, the last one wins.
        for (MouseListener m : vv.getMouseListeners()) if (m instanceof ActionListener) popup = (ActionListener) m;
        final ActionListener menu = popup;
        String[][] runs = {{"successors", "C", "2"}, {"predecessors", "C", "2"}, {"neighbors", "A", "7"}}; // past bind, join and unbind to AB
        for (String[] r : runs) {
            // Only r[1] is picked, then the command runs; the picked count must equal r[2].
            press("", r[1]);
            action(menu, r[0]);
            assertEquals(r[0], Integer.parseInt(r[2]), picked());
        }
        press("", "C", "sink");
        // The popup's collapse names its node "Clps_1", unlike the toolbar's "Coll_1".
        action(menu, "collapsing");
        Gui.answer(JOptionPane.OK_OPTION);
        Gui.settle();
        // vertex() fails when no vertex has the label, so this line proves that the node exists.
        assertEquals("Clps_1", vertex("Clps_1").getLabel());
        press("", "Clps_1");
        action(menu, "decollapsing");
        assertEquals(9, graph().getVertexCount());
        // The "selection" command shows only the picked A and B.
        press("", "A", "B");
        action(menu, "selection");
        assertEquals(2, graph().getVertexCount());
    }

    static void action(final ActionListener l, final String command) throws Exception {
        // The event is posted to the event thread as if a popup item fired, and settle waits for
        // its effects.
        javax.swing.SwingUtilities.invokeLater(new Runnable() { public void run() {
            l.actionPerformed(new ActionEvent(vv, ActionEvent.ACTION_PERFORMED, command)); } });
        Gui.settle();
    }

    @Test
    public void closeProject() throws Exception {
        open(win.OpenBetaWBmenu, SPEC);
        Gui.click(win.closeFileMenu);
        // Closing asks for confirmation. After YES the graph is empty and the close menu is
        // disabled.
        assertEquals("Confirm close project?", Gui.answer(JOptionPane.YES_OPTION));
        Gui.settle();
        assertEquals(0, graph().getVertexCount());
        assertFalse(win.closeFileMenu.isEnabled());
    }
}
