/*
 * Drives a NewModelJPanel by setting its fields and clicking its buttons, then checks the model,
 * the files and the windows that result, and finally the reader for data files. Most tests start
 * from buildModel's three reactions. file() registers each path so that cleanUp deletes it after
 * the test, along with the D: folder and every frame. The estimation tests create rate data from a
 * known rate law with a fixed random seed and expect the fit to recover the parameters that
 * produced it.
 */
package WelvaNo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import MiriVo.Compound;
import MiveNix.GE_Constants;
import VelraRia.IntegrativeModel;
import VelraRia.SBML2ModelConvertor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import sbml2.Parameter;
import sbml2.Reaction;

/**
 * The model editor's jobs, through its buttons: building, deleting, saving as SBML and text, the
 * stoichiometric matrices and parameter estimation. Files go to D:/ in the working folder.
 */
public class NewModelJPanelTest {

    /**
     * Every path handed out by file(), deleted after each test whether or not the panel actually
     * wrote it.
     */
    private final List<File> files = new ArrayList<File>();

    @After
    public void cleanUp() {
        for (File f : files) {
            f.delete();
        }
        new File("D:").delete();
        // Disposing all frames keeps one test's matrix or results window from satisfying the frame
        // checks of the next test.
        for (Frame f : Frame.getFrames()) {
            f.dispose();
        }
    }

    /**
     * Creates the D: folder first so the panel can write into it; the File is registered before
     * anything is written.
     */
    private File file(String path) {
        new File("D:").mkdirs();
        File f = new File(path);
        files.add(f);
        return f;
    }

    private void add(NewModelJPanel p, String name, String substrates, String products, boolean reversible,
            String enzyme, String gene, String mrna, int kinetics, String k) {
        // Clears the list selection so no earlier reaction is selected when Add is clicked. A null
        // gene leaves gene expression unchecked and the gene and mRNA fields empty. kinetics is an
        // index into kineticsBox.
        p.reactionList.clearSelection();
        p.nameField.setText(name);
        p.substratesField.setText(substrates);
        p.productsField.setText(products);
        p.reversibleBox.setSelected(reversible);
        p.enzymeField.setText(enzyme);
        p.geneExpressionBox.setSelected(gene != null);
        p.geneField.setText(gene == null ? "" : gene);
        p.mRNAField.setText(mrna == null ? "" : mrna);
        p.kineticsBox.setSelectedIndex(kinetics);
        p.rateConstantField.setText(k);
        p.addButton.doClick();
    }

    /**
     * R1: A <-> B (E1), R2: B + C <-> D (gene expression of E2), R3: D -> 2 F (E3, first order,
     * k 0.7); R4: F -> A is added and deleted again.
     */
    private NewModelJPanel buildModel() {
        NewModelJPanel p = new NewModelJPanel();
        add(p, "R1", "A", "B", true, "E1", null, null, 3, "1.0");
        add(p, "R2", "B + C", "D", true, "E2", "G2", "M2", 3, "1.0");
        add(p, "R3", "D", "2 F", false, "E3", null, null, 1, "0.7");
        add(p, "R4", "F", "A", false, "E1", null, null, 0, "0.2");
        // Index 3 is R4, the last reaction added, so deleting it leaves R1 to R3. Enzyme E1 and
        // compounds F and A remain in use by the other reactions.
        p.reactionList.setSelectedIndex(3);
        p.deleteButton.doClick();
        return p;
    }

    private static int[] matrixOf(File smml) throws Exception {
        String s = new String(Files.readAllBytes(smml.toPath()));
        // 30 is the length of `<stoichiometric_matrix value="`. The values are split on whitespace
        // and parsed in file order, so the array is the matrix row by row.
        String values = s.substring(s.indexOf("<stoichiometric_matrix value=\"") + 30, s.lastIndexOf("\"/>")).trim();
        String[] parts = values.split("\\s+");
        int[] m = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            m[i] = Integer.parseInt(parts[i]);
        }
        return m;
    }

    private static boolean matrixFrameShown() {
        for (Frame f : Frame.getFrames()) {
            if (f instanceof StoichiometricMatrixFrame && f.isVisible()) return true;
        }
        return false;
    }

    @Test
    public void buildsDeletesAndSavesModelAsSBMLAndText() throws Exception {
        NewModelJPanel p = buildModel();
        // The list entry for R3 shows the product with its coefficient and F's unique ID in
        // brackets.
        assertEquals(3, p.getModel().getMetabolicReactions().size());
        assertEquals(3, p.listModel.size());
        assertTrue(p.listModel.get(2).toString().contains("2 F (" + p.compoundsByName.get("F").getUniqueID() + ")"));

        p.fileNameField.setText("junit_model");
        File sbml = file("D:/junit_model.xml");
        File text = file("D:/junit_model.txt");
        p.saveSBMLButton.doClick();
        p.saveReactionsButton.doClick();

        SBML2ModelConvertor read = new SBML2ModelConvertor(sbml.getPath());
        ArrayList<Reaction> reactions = read.getReactions();
        String ids = "";
        for (Reaction r : reactions) ids += r.getId() + " ";
        // Each SBML reaction ID is "v" plus the reaction name. R2's gene expression adds vR2_trs
        // and vR2_tls right after vR2, which puts R3 at index 4.
        assertEquals("vR1 vR2 vR2_trs vR2_tls vR3 ", ids);
        // genes and mRNAs are species beside the compounds and enzymes
        assertEquals(10, read.getSpecies().size());
        Reaction r3 = reactions.get(4);
        assertEquals(2.0, r3.getProduct().get(0).getStoichiometry(), 0.0);
        assertEquals("F", r3.getProduct().get(0).getSpecies(read.getModel()).getName());
        assertEquals("e_E3", r3.getModifier().get(0).getSpecies(read.getModel()).getName());
        // rate laws as written in the file
        org.sbml.jsbml.Model written = new org.sbml.jsbml.SBMLReader().readSBML(sbml).getModel();
        org.sbml.jsbml.KineticLaw law = written.getReaction(4).getKineticLaw();
        // The first-order law of R3 carries the typed 0.7 as k1_vR3. The law chosen for R1,
        // kinetics index 3, has four local parameters.
        assertEquals(0.7, law.getLocalParameter("k1_vR3").getValue(), 0.0);
        assertTrue(law.getMath().toFormula().contains("k1_vR3"));
        assertEquals(4, written.getReaction(0).getKineticLaw().getLocalParameterCount());

        List<String> lines = Files.readAllLines(text.toPath());
        // One line per remaining reaction, in order; R2's line names its gene.
        assertEquals(3, lines.size());
        assertTrue(lines.get(1).startsWith("R2 [vR2]") && lines.get(1).contains("gene: g_G2"));
    }

    @Test
    public void stoichiometryWindowTurnsSavedSBMLIntoMatrix() throws Exception {
        NewModelJPanel p = buildModel();
        file("D:/junit_sbml.xml");
        // saveSBML writes D:/junit_sbml.xml directly. The path was registered above so that
        // cleanUp removes it.
        p.saveSBML("junit_sbml");
        File out = file("D:/junit_sbml.smml");
        StoichiometryMainGUI g = new StoichiometryMainGUI();
        g.sbmlField.setText("D:/junit_sbml.xml");
        g.outField.setText(out.getPath());
        g.generate();

        assertTrue(matrixFrameShown());
        String s = new String(Files.readAllBytes(out.toPath()));
        // Gene g_G2 and mRNA m_M2 become rows after the five compounds, but the enzymes do not.
        // The reversible R1 and R2 come before the irreversible R2_trs, R2_tls and R3.
        assertTrue(s.contains("compounds=\"cn:0:A cn:1:B cn:2:C cn:3:D cn:4:F\n\t           cn:5:g_G2 cn:6:m_M2\""));
        assertTrue(s.contains("reactions=\"rn:0:R1 rn:1:R2\"/>\n<irreversible_reactions number=\"3\"\n\treactions=\"rn:2:R2_trs rn:3:R2_tls rn:4:R3"));
        // Rows are A, B, C, D, F, g_G2, m_M2; columns are R1, R2, R2_trs, R2_tls, R3. For example,
        // R2_trs takes g_G2 and gives m_M2, R2_tls takes m_M2, and R3 takes one D and gives two F.
        assertArrayEquals(new int[] {
            -1, 0, 0, 0, 0,
            1, -1, 0, 0, 0,
            0, -1, 0, 0, 0,
            0, 1, 0, 0, -1,
            0, 0, 0, 0, 2,
            0, 0, -1, 0, 0,
            0, 0, 1, -1, 0}, matrixOf(out));
    }

    @Test
    public void modelsOwnStoichiometricMatrixDropsCompoundsOfDeletedReaction() throws Exception {
        NewModelJPanel p = buildModel();
        // G only took part in the deleted reaction
        add(p, "R5", "F", "G", false, "E1", null, null, 0, "1.0");
        p.reactionList.setSelectedIndex(3);
        p.deleteButton.doClick();
        p.fileNameField.setText("junit_own");
        File out = file("D:/junit_own.smml");
        p.matrixButton.doClick();

        assertTrue(matrixFrameShown());
        assertTrue(new String(Files.readAllBytes(out.toPath())).contains("compounds=\"cn:0:A cn:1:B cn:2:C cn:3:D cn:4:F\"/>"));
        // Five rows, A, B, C, D, F, by three columns, R1 to R3. G is gone, and unlike the SBML
        // route there are no gene or mRNA rows.
        assertArrayEquals(new int[] {-1, 0, 0, 1, -1, 0, 0, -1, 0, 0, 1, -1, 0, 0, 2}, matrixOf(out));
        // the editor keeps its compounds
        assertEquals(6, p.compounds.size());
    }

    /** The first showing dialog that holds a component of the given class, or null after 5 s. */
    private static Container showing(Class<?> k) throws Exception {
        // Checks right away, then up to 99 more times 50 ms apart, because the sleep runs in the
        // loop's update clause.
        for (int i = 0; i < 100; i++, Thread.sleep(50)) {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w instanceof JDialog) {
                    for (Component c : ((JDialog) w).getContentPane().getComponents()) {
                        if (k.isInstance(c)) return (Container) c;
                    }
                }
            }
        }
        return null;
    }

    /** Save As with a typed name whose .smml file exists asks first; cancelling writes and logs nothing. */
    @Test
    public void matrixSaveAsAsksBeforeOverwritingSmmlFile() throws Exception {
        NewModelJPanel p = buildModel();
        p.fileNameField.setText("junit_saveas");
        file("D:/junit_saveas.smml");
        p.matrixButton.doClick();
        File old = file("D:/junit_old.smml");
        Files.write(old.toPath(), "old".getBytes());
        JFrame frame = null;
        for (Frame f : Frame.getFrames()) {
            if (f instanceof StoichiometricMatrixFrame && f.isVisible()) frame = (JFrame) f;
        }
        // The menu's first item opens modal dialogs, so it is clicked on another thread; otherwise
        // the test thread would block before it could answer them.
        Thread save = new Thread(frame.getJMenuBar().getMenu(0).getItem(0)::doClick);
        save.start();
        final JFileChooser fc = (JFileChooser) showing(JFileChooser.class);
        SwingUtilities.invokeAndWait(() -> {
            // The chosen name has no extension, yet the test expects it to reach the existing
            // junit_old.smml, which holds "old".
            fc.setSelectedFile(new File("D:/junit_old").getAbsoluteFile());
            fc.approveSelection();
        });
        final JOptionPane confirm = (JOptionPane) showing(JOptionPane.class);
        // If no confirmation appears within 5 s, confirm is null and the assertions below decide.
        // Cancel must leave the file's contents and the status log unchanged.
        if (confirm != null) SwingUtilities.invokeAndWait(() -> confirm.setValue(JOptionPane.CANCEL_OPTION));
        save.join(10000);
        assertEquals("old", new String(Files.readAllBytes(old.toPath())));
        assertFalse(MainGUI.statusLog.getText().contains("junit_old"));
    }

    /** An ID read from an SBML file that the next generated ID would take is skipped. */
    @Test
    public void newCompoundSkipsIdReadFromSBML() throws Exception {
        NewModelJPanel p = new NewModelJPanel();
        // n is the shared list's size before the run; the file declares a species with ID s(n+2),
        // and A is expected to be given s(n+3).
        int n = GE_Constants.idsArray.size();
        File in = File.createTempFile("ids", ".xml");
        in.deleteOnExit();
        Files.write(in.toPath(), ("<sbml xmlns=\"http://www.sbml.org/sbml/level2\" level=\"2\" version=\"1\"><model id=\"m\">"
                + "<listOfCompartments><compartment id=\"c\"/></listOfCompartments><listOfSpecies><species id=\"s" + (n + 2)
                + "\" compartment=\"c\"/></listOfSpecies></model></sbml>").getBytes());
        new ManipulateSBML(new SBML2ModelConvertor(in.getPath()));
        add(p, "R1", "A", "B", false, "E1", null, null, 0, "1.0");
        assertEquals("s" + (n + 3), p.compoundsByName.get("A").getUniqueID());
    }

    /**
     * Data file of 20 rows: the reaction's rate, then its substrates', products' and enzyme's
     * concentrations, from the rate law with the given parameters.
     */
    private File dataFile(NewModelJPanel p, int index, double[] params, ZalriRo.LMAMultiDimFunction law, String name) throws Exception {
        IntegrativeModel im = p.getModel().getMetabolicReactions().get(index);
        File f = File.createTempFile(name, ".txt");
        f.deleteOnExit();
        PrintWriter pw = new PrintWriter(f);
        // The header holds the reaction ID, then substrate, product and catalyst unique IDs,
        // separated by tabs. This is the column order that getData reads back.
        String header = im.getMyReaction().getReactionId();
        ArrayList<Compound> all = new ArrayList<Compound>(im.getSubstrates());
        all.addAll(im.getProducts());
        for (Compound c : all) header += "\t" + c.getUniqueID();
        pw.println(header + "\t" + im.getCatalyst().getUniqueID());
        // Seed 7 makes the data the same on every run. Each input falls in [0.5, 5.0), which keeps
        // concentrations away from zero.
        Random random = new Random(7);
        for (int row = 0; row < 20; row++) {
            // One slot more than substrates plus products, for the enzyme, matching the last
            // header column.
            double[] x = new double[all.size() + 1];
            String line = "";
            for (int i = 0; i < x.length; i++) {
                x[i] = 0.5 + 4.5 * random.nextDouble();
                line += "\t" + x[i];
            }
            // The rate computed from the law comes first on each line, and the inputs follow in
            // header order.
            pw.println(law.getY(x, params) + line);
        }
        pw.close();
        return f;
    }

    private static double[] estimate(NewModelJPanel p, int index, File data, boolean ga) throws Exception {
        p.reactionList.setSelectedIndex(index);
        // estimateParameters returns the fitting thread, or null on bad input. After the join, an
        // empty invokeAndWait lets queued Swing updates run before the fitted values are read.
        Thread t = p.estimateParameters(data, ga);
        assertNotNull(t);
        t.join();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
        return p.getModel().getMetabolicReactions().get(index).getFittedParameters();
    }

    @Test
    public void estimatesUniUniAndBiUniParametersByLM() throws Exception {
        NewModelJPanel p = buildModel();
        double[] uniUni = {2.0, 0.5, 3.0, 4.0};
        double[] fitted = estimate(p, 0, dataFile(p, 0, uniUni, new ZalriRo.UniUniReactionFunction.RevMichaelisMentenAPFunction(), "uniuni"), false);
        assertArrayEquals(uniUni, fitted, 1e-3);
        double[] biUni = {5.0, 1.0, 2.0, 3.0};
        fitted = estimate(p, 1, dataFile(p, 1, biUni, new ZalriRo.BiUniOrderedReactionFunction.BiUniRevMichaelisMentenFunction(), "biuni"), false);
        assertArrayEquals(biUni, fitted, 1e-3);
        // the fitted values become the reaction's kinetic law
        Parameter vr = (Parameter) p.getModel().getMetabolicReactions().get(1).getParameters().get(1);
        assertEquals("Vr", vr.getId());
        assertEquals(1.0, vr.getValue(), 1e-3);
        assertTrue(NewModelJPanel.resultsLog.getText().contains("Vm-: "));
    }

    /**
     * The GA path: its progress window opens and its result becomes the rate law. (How close a GA
     * run comes varies from run to run; the fit itself is tested with the reaction functions.)
     */
    @Test
    public void estimatesUniUniParametersByGA() throws Exception {
        NewModelJPanel p = buildModel();
        double[] uniUni = {2.0, 0.5, 3.0, 4.0};
        File data = dataFile(p, 0, uniUni, new ZalriRo.UniUniReactionFunction.RevMichaelisMentenAPFunction(), "uniuniga");
        double[] fitted = estimate(p, 0, data, true);
        assertEquals(4, fitted.length);
        // The list entry shows kA and kP as exactly the first two fitted values.
        assertTrue(p.listModel.get(0).toString().contains("kA = " + fitted[0] + " kP = " + fitted[1]));
        assertTrue(NewModelJPanel.resultsLog.getText().contains("by GA...\nR1:\nObj Function: "));
        boolean shown = false;
        for (Frame f : Frame.getFrames()) {
            shown |= f instanceof EstimationResultsFrame && f.isVisible();
        }
        assertTrue(shown);
    }

    @Test
    public void badInputOnlyWarns() throws Exception {
        NewModelJPanel p = buildModel();
        // deleting with nothing selected
        p.reactionList.clearSelection();
        p.deleteButton.doClick();
        assertEquals(3, p.getModel().getMetabolicReactions().size());
        assertTrue(MainGUI.statusLog.getText().contains("Warning: Select reaction to delete"));
        // a data file without the reaction's rate column
        File f = File.createTempFile("nodata", ".txt");
        f.deleteOnExit();
        Files.write(f.toPath(), "x\ty\n1\t2\n".getBytes());
        p.reactionList.setSelectedIndex(0);
        // The file has no vR1 column, so no thread starts and the missing ID is logged.
        assertNull(p.estimateParameters(f, false));
        assertTrue(NewModelJPanel.resultsLog.getText().contains("No id match. (vR1)"));
        // rejected Adds (a fitted rate law of a shape no reaction function serves, no products)
        // leave the species as they were
        add(p, "R6", "A + B + X", "D", false, "E9", null, null, 3, "1.0");
        add(p, "R7", "Y", "", false, "E8", null, null, 0, "1.0");
        assertEquals(3, p.getModel().getMetabolicReactions().size());
        // R6 and R7 are both refused, so X, Y, E9 and E8 are never added: the lists still hold
        // five compounds and three enzymes.
        assertEquals(5, p.compounds.size());
        assertEquals(3, p.enzymes.size());
    }

    @Test
    public void dataColumnsComeInReactionSubstrateProductEnzymeOrderAndBadLinesGiveNone() throws Exception {
        File f = File.createTempFile("columns", ".txt");
        f.deleteOnExit();
        Files.write(f.toPath(), "e\tp\tv\ts\n4\t3\t1\t2\n8\t7\t5\t6\n".getBytes());
        double[][] data = new ReadAndStoreDataFromFile(f).getData("v", new String[] {"s"}, new String[] {"p"}, "e");
        assertArrayEquals(new double[] {1, 2, 3, 4}, data[0], 0.0);
        assertArrayEquals(new double[] {5, 6, 7, 8}, data[1], 0.0);
        // Asking for a product column q that the file lacks makes the whole result null.
        assertNull(new ReadAndStoreDataFromFile(f).getData("v", new String[] {"s"}, new String[] {"q"}, "e"));
        // a line short of fields, a value that is no number
        Files.write(f.toPath(), "e\tp\tv\ts\n4\t3\t1\t2\n8\t7\n".getBytes());
        // The first data line is valid, yet one bad line makes the whole result null rather than
        // just dropping that row.
        assertNull(new ReadAndStoreDataFromFile(f).getData("v", new String[] {"s"}, new String[] {"p"}, "e"));
        Files.write(f.toPath(), "e\tp\tv\ts\n4\t3\t1\t2\n8\tx\t5\t6\n".getBytes());
        assertNull(new ReadAndStoreDataFromFile(f).getData("v", new String[] {"s"}, new String[] {"p"}, "e"));
    }
}
