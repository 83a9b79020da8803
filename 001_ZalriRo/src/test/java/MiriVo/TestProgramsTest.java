/*
 * Runs two demo programs and checks their effects: text that Test_MRN_Module prints, caught by
 * pointing System.out at an in-memory buffer, and the growth of the shared static
 * GE_Constants.idsArray list after Test_MiveNix runs.
 */
package MiriVo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import MiveNix.GE_Constants;
import MiveNix.Test_MiveNix;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class TestProgramsTest {

    @Test
    public void testMRNModulePrintsCompoundsAndReactions() {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // The stream autoflushes, so each println lands in the buffer; the finally block puts back
        // the real System.out even if main throws, so later tests still print normally.
        System.setOut(new PrintStream(buffer, true));
        try {
            Test_MRN_Module.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        String s = buffer.toString();
        assertTrue(s.contains("Name: Prot         [ID: s"));
        assertTrue(s.contains("Conc: 10.2"));
        assertTrue(s.contains("[1Prot  12ATP   <-----> 1Prot_P 1ADP ]"));
        assertTrue(s.contains("[1ATP   ----> 1ADP ]"));
        assertTrue(s.contains("[1Prot  23ATP   <-----> 1ADP ]"));
    }

    @Test
    public void testMiveNixRegistersNineSpecies() {
        // Other code also adds to idsArray, so only growth is checked. For example, 5 entries
        // before the run should become 14, with "s14" at index 13.
        int before = GE_Constants.idsArray.size();
        Test_MiveNix.main(new String[0]);
        assertEquals(before + 9, GE_Constants.idsArray.size());
        assertEquals("s" + (before + 9), GE_Constants.idsArray.get(before + 8));
    }
}
