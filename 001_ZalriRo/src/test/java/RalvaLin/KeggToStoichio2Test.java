package RalvaLin;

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

    private static String convert(String kgml) throws Exception {
        new File("D:").mkdirs();
        File in = new File("D:/aae00010.xml");
        File out = new File("D:/aae00010.xml.txt");
        try {
            Files.write(in.toPath(), kgml.getBytes());
            KeggToStoichio2.main(new String[0]);
            return new String(Files.readAllBytes(out.toPath()));
        } finally {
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
        assertTrue(s.contains("value=\"\n -1  1  0  0\n  1  0  0 -1\n  0  0  1  1\n\"/>"));
        assertTrue(s.contains("formula=\"[cpd:C2] -> [cpd:C3]\""));
    }

    /**
     * R1 and R3 (C1 -> C2) merge; C2, made by them and used by R2, is no dead end.
     */
    @Test
    public void mergedIrreversibleReactionsGiveNoFalseExchange() throws Exception {
        String s = convert(KGML.replace("\"reversible\"", "\"irreversible\"").replace("\"rn:R1\"/>", "\"rn:R1 rn:R3\"/>")
                .replace("</pathway>", "<reaction name=\"rn:R3\" type=\"irreversible\"><substrate name=\"cpd:C1\"/><product name=\"cpd:C2\"/></reaction></pathway>"));
        assertTrue(s.contains("<reversible_reactions number=\"2\"\n\treactions=\"cpd:C1 cpd:C3\"/>"));
    }
}
