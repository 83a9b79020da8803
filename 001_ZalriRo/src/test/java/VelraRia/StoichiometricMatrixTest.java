package VelraRia;

import static org.junit.Assert.assertEquals;

import MiriVo.Compound;
import MiriVo.MyReaction;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;

public class StoichiometricMatrixTest {

    private static String matrixOf(File f) throws Exception {
        String s = new String(Files.readAllBytes(f.toPath()));
        return s.substring(s.indexOf("<metabolites"), s.lastIndexOf("\"/>"));
    }

    /**
     * Save As writes the matrix again after the first write dropped a compound of no reaction;
     * both files hold the same rows.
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

        StoichiometricMatrix sm = new StoichiometricMatrix(compounds, reactions, first.getPath());
        sm.writeStoic(second.getPath());

        String expected = "compounds=\"cn:0:A cn:1:B\"/>";
        assertEquals(true, matrixOf(first).contains(expected));
        assertEquals(true, matrixOf(first).endsWith("value=\"\n -2\n  1\n"));
        assertEquals(matrixOf(first), matrixOf(second));
    }
}
