/*
 * Feeds a small KGML pathway to KeggToStoichio2 through fixed files under D: and checks the
 * stoichiometric text it writes. Then checks RalvaLin's Matrix: dividing rows by their common
 * factor, inverting a 1x1 matrix, and writing and reading matrix files. The pathway holds
 * compounds C1, C2 and C3, plus gene entries that tie reaction R1 (reversible, C1 to C2) and
 * reaction R2 (irreversible, C2 to C3) to genes.
 */
package RalvaLin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class KeggToStoichio2Test {

    private static final String KGML = "<?xml version=\"1.0\"?>\n"
            + "<pathway name=\"path:aae00010\" org=\"aae\" number=\"00010\" title=\"t\" image=\"i\" link=\"l\">\n"
            + " <entry id=\"1\" name=\"cpd:C1\" type=\"compound\"/>\n"
            + " <entry id=\"2\" name=\"cpd:C2\" type=\"compound\"/>\n"
            + " <entry id=\"3\" name=\"cpd:C3\" type=\"compound\"/>\n"
            + " <entry id=\"10\" name=\"aae:g1\" type=\"gene\" reaction=\"rn:R1\"/>\n"
            + " <entry id=\"11\" name=\"aae:g2\" type=\"gene\" reaction=\"rn:R2\"/>\n"
            + " <reaction name=\"rn:R1\" type=\"reversible\"><substrate name=\"cpd:C1\"/><product name=\"cpd:C2\"/></reaction>\n"
            + " <reaction name=\"rn:R2\" type=\"irreversible\"><substrate name=\"cpd:C2\"/><product name=\"cpd:C3\"/></reaction>\n"
            + "</pathway>\n";

    /**
     * main takes no arguments, so the test writes its KGML to the input path that is read and
     * reads the result from that path with .txt appended.
     */
    private static String convert(String kgml) throws Exception {
        new File("D:").mkdirs();
        File in = new File("D:/aae00010.xml");
        File out = new File("D:/aae00010.xml.txt");
        try {
            Files.write(in.toPath(), kgml.getBytes());
            KeggToStoichio2.main(new String[0]);
            return new String(Files.readAllBytes(out.toPath()));
        } finally {
            // Removing both files and then the folder, even when conversion fails, keeps stale
            // input from feeding the next test's run.
            in.delete();
            out.delete();
            new File("D:").delete();
        }
    }

    /**
     * C1 and C3 are dead ends and get exchanges in the reversible block, ahead of the irreversible
     * R2.
     */
    @Test
    public void turnsKgmlIntoStoichiometricFile() throws Exception {
        String s = convert(KGML);
        assertTrue(s.contains("compounds=\"cpd:C1 cpd:C2 cpd:C3\"/>"));
        assertTrue(s.contains("<reversible_reactions number=\"3\"\n\treactions=\"rn:R1 cpd:C1 cpd:C3\"/>"));
        assertTrue(s.contains("<irreversible_reactions number=\"1\"\n\treactions=\"rn:R2\"/>"));
        // Rows are C1, C2 and C3; columns are R1, the C1 exchange, the C3 exchange and R2. R1
        // takes one C1 and gives one C2, R2 takes one C2 and gives one C3, and each exchange adds
        // 1 to its compound's row.
        assertTrue(s.contains("value=\"\n -1  1  0  0\n  1  0  0 -1\n  0  0  1  1\n\"/>"));
        assertTrue(s.contains("formula=\"[cpd:C2] -> [cpd:C3]\""));
    }

    /**
     * R1 and R3 (C1 -> C2) merge; C2, made by them and used by R2, is no dead end.
     */
    @Test
    public void mergedIrreversibleReactionsGiveNoFalseExchange() throws Exception {
        // The replacements make R1 irreversible, point gene g1 at both rn:R1 and rn:R3, and add R3
        // as a second C1 to C2 reaction, so only the two exchanges stay in the reversible block.
        String s = convert(KGML.replace("\"reversible\"", "\"irreversible\"").replace("\"rn:R1\"/>", "\"rn:R1 rn:R3\"/>")
                .replace("</pathway>", "<reaction name=\"rn:R3\" type=\"irreversible\"><substrate name=\"cpd:C1\"/><product name=\"cpd:C2\"/></reaction></pathway>"));
        assertTrue(s.contains("<reversible_reactions number=\"2\"\n\treactions=\"cpd:C1 cpd:C3\"/>"));
    }

    /**
     * Compares the row count, the column count and every entry within 1e-12, using Matrix's own
     * getters.
     */
    private static void assertRows(double[][] expected, Matrix m) {
        assertEquals(expected.length, m.getNbRows());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i].length, m.getNbCols());
            for (int j = 0; j < expected[i].length; j++) assertEquals(expected[i][j], m.get(i, j), 1e-12);
        }
    }

    /** 6, 10 and 15 share no factor; a single nonzero value divides to 1; a row of zeros stays. */
    @Test(timeout = 10000)
    public void rowsAreDividedByTheirGcd() {
        // Values fill the matrix row by row. The timeout turns a division loop that never ends
        // into a failure rather than a stalled build.
        Matrix m = new Matrix(3, 3, new double[] {6, 10, 15, 0, 4, 0, 0.2, 0, 0});
        m.divideRowsGCD();
        assertRows(new double[][] {{6, 10, 15}, {0, 1, 0}, {0.2, 0, 0}}, m);
    }

    @Test
    public void slowInverseOfOneByOne() {
        assertRows(new double[][] {{0.25}}, new Matrix(1, 1, new double[] {4}).slow_inverse());
    }

    /** names b and c are both removed, so row 2 is d's */
    @Test
    public void matrixFileSkipsAdjacentRemovedNamesAndReadsBackColColumns() throws Exception {
        // The 1x4 row marks names b and c with -1. The file's last line is d, padded to width,
        // then two tabs and the value 2. The same file is then rewritten as plain
        // whitespace-separated text and read back as 2 rows of 3.
        File f = File.createTempFile("names", ".txt");
        f.deleteOnExit();
        new Matrix(2, 1, new double[] {1, 2}).printMatrixtoFile(f.getPath(), new String[] {"a", "b", "c", "d"},
                new Matrix(1, 4, new double[] {0, -1, -1, 0}));
        assertTrue(new String(Files.readAllBytes(f.toPath())).endsWith("\nd          \t\t2\n"));
        Files.write(f.toPath(), "1 2 3\n4 5 6\n".getBytes());
        assertRows(new double[][] {{1, 2, 3}, {4, 5, 6}}, new Matrix().extractStMatrix(f.getPath(), 2, 3, false));
    }
}
