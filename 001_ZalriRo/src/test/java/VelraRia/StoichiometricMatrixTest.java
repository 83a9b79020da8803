/*
 * Checks that VelraRia's StoichiometricMatrix writes the same matrix section whether it is built
 * from a compound list, from integrative models or from an SBML file. Also checks ZalriRo's Matrix
 * helpers, built here from 2D arrays. matrixOf trims each file to the span from "<metabolites" up
 * to the last "\"/>", so text outside the matrix does not affect the comparisons.
 */
package VelraRia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import MiriVo.Compound;
import MiriVo.MyReaction;
import WelvaNo.ManipulateSBML;
import ZalriRo.Matrix;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class StoichiometricMatrixTest {

    private static String matrixOf(File f) throws Exception {
        String s = new String(Files.readAllBytes(f.toPath()));
        // Because the final "\"/>" is cut off, a matrix value ends with its last row and newline,
        // as in "value=\"\n -2\n  1\n".
        return s.substring(s.indexOf("<metabolites"), s.lastIndexOf("\"/>"));
    }

    /**
     * Save As writes the matrix again after the first write dropped a compound of no reaction;
     * both files hold the same rows, and the window keeps one table.
     */
    @Test
    public void writingAgainAfterDroppedRowsKeepsRowsInStep() throws Exception {
        Compound unused = new Compound("X");
        Compound a = new Compound("A");
        Compound b = new Compound("B");
        ArrayList<Compound> compounds = new ArrayList<Compound>();
        compounds.add(unused);
        compounds.add(a);
        compounds.add(b);
        MyReaction r = new MyReaction("R1");
        r.addSubstrate(a, 2);
        r.addProduct(b);
        ArrayList<MyReaction> reactions = new ArrayList<MyReaction>();
        reactions.add(r);
        File first = File.createTempFile("first", ".smml");
        File second = File.createTempFile("second", ".smml");
        first.deleteOnExit();
        second.deleteOnExit();

        // The constructor writes first; writeStoic writes the same object again to second. X takes
        // part in no reaction, so the rows are only A (cn:0) and B (cn:1). The single R1 column
        // holds -2 for A and 1 for B.
        StoichiometricMatrix sm = new StoichiometricMatrix(compounds, reactions, first.getPath());
        sm.writeStoic(second.getPath());

        String expected = "compounds=\"cn:0:A cn:1:B\"/>";
        assertEquals(true, matrixOf(first).contains(expected));
        assertEquals(true, matrixOf(first).endsWith("value=\"\n -2\n  1\n"));
        assertEquals(matrixOf(first), matrixOf(second));
        assertEquals(1, sm.getComponentCount());
    }

    /**
     * R1: A + X -> 2 X, irreversible; R2: X <-> B. X nets +1 in R1.
     */
    private static void assertSplitAndNet(File f) throws Exception {
        // Rows are A, X and B; columns follow the rn indexes, R1 then R2, even though the
        // reversible block is listed first. X's R1 entry is 2 made minus 1 used, which gives 1.
        String s = matrixOf(f);
        assertTrue(s.contains("<reversible_reactions number=\"1\"\n\treactions=\"rn:1:R2\"/>"));
        assertTrue(s.contains("<irreversible_reactions number=\"1\"\n\treactions=\"rn:0:R1"));
        assertTrue(s.endsWith("value=\"\n -1  0\n  1 -1\n  0  1\n"));
    }

    @Test
    public void modelMatrixKeepsReversibilityAndNetCoefficient() throws Exception {
        Compound a = new Compound("A");
        Compound x = new Compound("X");
        Compound b = new Compound("B");
        MyReaction r1 = new MyReaction("R1");
        r1.addSubstrate(a);
        r1.addSubstrate(x);
        r1.addProduct(x, 2);
        r1.setType("irr");
        MyReaction r2 = new MyReaction("R2");
        r2.addSubstrate(x);
        r2.addProduct(b);
        r2.setType("rev");
        IntegrativeModelList im = new IntegrativeModelList();
        // The boolean here is true only for R2, the reaction typed "rev", and false for the
        // irreversible R1.
        im.add(new IntegrativeModel(r1, false, null, null));
        im.add(new IntegrativeModel(r2, true, null, null));
        File f = File.createTempFile("model", ".smml");
        f.deleteOnExit();

        StoichiometricMatrix sm = new StoichiometricMatrix(new ArrayList<Compound>(Arrays.asList(a, x, b)), im, f.getPath());

        assertSplitAndNet(f);
        assertEquals(1.0, sm.myTable.getValueAt(2, 1));
    }

    /** R2 has no reversible attribute, so it is reversible. */
    @Test
    public void sbmlMatrixKeepsReversibilityAndNetCoefficient() throws Exception {
        File in = File.createTempFile("model", ".xml");
        File f = File.createTempFile("sbml", ".smml");
        in.deleteOnExit();
        f.deleteOnExit();
        String sr = "<speciesReference species=\"";
        // An inline SBML level 2 model with one compartment. R1 is marked reversible="false" and
        // makes X with stoichiometry 2, matching the hand-built model above.
        Files.write(in.toPath(), ("<sbml xmlns=\"http://www.sbml.org/sbml/level2\" level=\"2\" version=\"1\"><model id=\"m\">"
                + "<listOfCompartments><compartment id=\"c\"/></listOfCompartments><listOfSpecies>"
                + "<species id=\"A\" compartment=\"c\"/><species id=\"X\" compartment=\"c\"/><species id=\"B\" compartment=\"c\"/>"
                + "</listOfSpecies><listOfReactions><reaction id=\"R1\" name=\"R1\" reversible=\"false\"><listOfReactants>"
                + sr + "A\"/>" + sr + "X\"/></listOfReactants><listOfProducts>" + sr + "X\" stoichiometry=\"2\"/></listOfProducts></reaction>"
                + "<reaction id=\"R2\" name=\"R2\"><listOfReactants>" + sr + "X\"/></listOfReactants><listOfProducts>" + sr + "B\"/>"
                + "</listOfProducts></reaction></listOfReactions></model></sbml>").getBytes());

        // This goes through ManipulateSBML instead of the constructors. The same assertions apply,
        // so the SBML route and the model route must give identical matrix text.
        new ManipulateSBML(new SBML2ModelConvertor(in.getPath())).generateStoichiometricMatrix(f.getPath());

        assertSplitAndNet(f);
    }

    /**
     * Compares each row of getArray within 1e-12 after checking the row count.
     */
    private static void assertRows(double[][] expected, Matrix m) {
        assertEquals(expected.length, m.getNbRows());
        for (int i = 0; i < expected.length; i++) assertArrayEquals(expected[i], m.getArray()[i], 1e-12);
    }

    /** 6, 10 and 15 share no factor; a single nonzero entry divides to 1; a row of zeros stays. */
    @Test(timeout = 10000)
    public void rowsAreDividedByTheirGcd() {
        // In row 1 the only nonzero entry, 4, divides to 1. The row holding 0.2 is expected back
        // unchanged.
        Matrix m = new Matrix(new double[][] {{6, 10, 15}, {0, 4, 0}, {0.2, 0, 0}});
        m.divideRowsGCD();
        assertRows(new double[][] {{6, 10, 15}, {0, 1, 0}, {0.2, 0, 0}}, m);
    }

    @Test
    public void slowInverseOfOneByOne() {
        // 1/4 is exactly 0.25 in binary floating point, so the tolerance is zero.
        assertEquals(0.25, new Matrix(new double[][] {{4}}).slow_inverse().get(0, 0), 0);
    }

    /** the columns [1, 0] and [1, 1] give the rows [1, 0] and [0, 1] */
    @Test
    public void convert2OrthGivesOrthonormalRows() {
        // Orthonormalizing [1, 0] gives itself; [1, 1] minus its projection 1*[1, 0] gives [0, 1],
        // which already has length 1.
        Matrix m = new Matrix(new double[][] {{1, 1}, {0, 1}});
        assertRows(new double[][] {{1, 0}, {0, 1}}, m.convert2Orth(m));
    }

    @Test
    public void removeZeroRows2RemovesAdjacentZeroRows() {
        Matrix m = new Matrix(new double[][] {{0, 0}, {0, 0}, {1, 2}});
        // Both removals are reported as index 0: once row 0 is removed, the second zero row moves
        // up to index 0.
        assertEquals(List.of(0, 0), m.removeZeroRows2());
        assertRows(new double[][] {{1, 2}}, m);
    }

    /** names b and c are both removed, so row 2 is d's */
    @Test
    public void matrixFileSkipsAdjacentRemovedNamesAndReadsBackColColumns() throws Exception {
        File f = File.createTempFile("names", ".txt");
        f.deleteOnExit();
        // The 1x4 row marks names b and c with -1, so the second matrix row, holding 2, is written
        // under d.
        new Matrix(new double[][] {{1}, {2}}).printMatrixtoFile(f.getPath(), new String[] {"a", "b", "c", "d"},
                new Matrix(new double[][] {{0, -1, -1, 0}}));
        assertTrue(new String(Files.readAllBytes(f.toPath())).endsWith("\nd          \t\t2\n"));
        Files.write(f.toPath(), "1 2 3\n4 5 6\n".getBytes());
        assertRows(new double[][] {{1, 2, 3}, {4, 5, 6}}, new Matrix().extractStMatrix(f.getPath(), 2, 3, false));
    }
}
