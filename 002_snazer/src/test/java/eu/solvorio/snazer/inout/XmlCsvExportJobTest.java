/*
 * Follows the export chain from BetaWB output to project XML and then to CSV. exportXml loads the
 * .spec file and the E, C and V series through BetaConverter and writes the XML into a folder.
 * BetaXMLinput then decodes its time steps and courses and writes a CSV, which is compared line by
 * line and reopened as DelimitedDataSource. Other tests check that no descriptor stays open on the
 * XML, that a CSV row with an empty cell still loads, and that entities starting late are padded.
 * The TemporaryFolder rule gives each test a fresh directory.
 */
package eu.solvorio.snazer.inout;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import eu.solvorio.snazer.inout.BetaWBtoXml.BetaConverter;
import eu.solvorio.snazer.inout.BetaWBtoXml.SimulatedSeries;
import eu.solvorio.snazer.inout.BetaWBtoXml.SimulatedTimeSeries;
import eu.solvorio.snazer.inout.BetaWBtoXml.SystemComponents;
import eu.solvorio.snazer.inout.XmlCsvInput.BetaXMLinput;
import eu.solvorio.snazer.inout.XmlCsvInput.CsvSimulatedSeries;
import eu.solvorio.snazer.statistics.data.DelimitedDataSource;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Export XML (.spec with .E.out, .C.out, .V.out), Open XML on it, Export CSV, Open CSV. */
public class XmlCsvExportJobTest {

    /**
     * Base path of the job, to which each file adds its own suffix.
     */
    static final String DIR = "src/test/resources/jobs/myspecies";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Writes the project's XML the way the Export XML action does; returns the file. */
    public static File exportXml(File folder) {
        return exportXml(folder, new File(DIR + ".E.out"));
    }

    /**
     * eOut can be replaced so a test supplies its own entity rows while the spec, C and V files
     * stay the job's. The cast fails if the E file does not load as a SimulatedTimeSeries.
     */
    static File exportXml(File folder, File eOut) {
        BetaConverter beta = new BetaConverter();
        SystemComponents sc = beta.loadSystemComponents(new File(DIR + ".spec"));
        SimulatedTimeSeries e = (SimulatedTimeSeries) beta.loadSimulatedTimeSeries(eOut);
        SimulatedSeries c = beta.loadSimulatedTimeSeries(new File(DIR + ".C.out"));
        SimulatedSeries v = beta.loadSimulatedTimeSeries(new File(DIR + ".V.out"));
        String xml = new File(folder, "myspecies.xml").getPath();
        // createIntermediate returns the path it wrote, which must be the one it was given.
        assertEquals(xml, beta.createIntermediate(sc, e, c, v, xml));
        return new File(xml);
    }

    @Test
    public void exportXmlReadBackThenCsv() throws Exception {
        BetaXMLinput in = new BetaXMLinput();
        assertTrue(in.ReadXML(exportXml(tmp.getRoot())));
        assertEquals(6, in.getXmlReactions().getReaction().size());
        // Time steps come back as strings, exactly as written.
        assertArrayEquals(new String[] {"0", "0.5", "1.0", "1.5"}, in.DecodedSystemTimeSteps());
        assertEquals("[1, 2, 2]", in.DecodedEntityTimeCourse(2).toString()); // C starts at 0.5
        assertEquals(0.5, in.GetEntityStartTime(2), 0);
        assertEquals("[0, 1, 1, 2]", in.DecodedComplexTimeCourse(0).toString());
        assertArrayEquals(new String[] {"3.5", "4.5"}, in.DecodedVariableTimeCourse(1));

        File csv = tmp.newFile("mycsvdata.csv");
        // Each CSV line ends in a comma. The header is time, then entities A B C, complex AB and
        // variables v1 v2. C has no value at t=0, so 0.0 is written there.
        assertTrue(in.ExportToCSV(in.getModel(), csv.getPath()));
        assertEquals(java.util.Arrays.asList(
                "time,A,B,C,AB,v1,v2,",
                "0,5,3,0.0,0,0.5,0.0,",
                "0.5,4,2,1,1,0.7,0.0,",
                "1.0,6,2,2,1,0.1,3.5,",
                "1.5,6,1,2,2,0.2,4.5,"), Files.readAllLines(csv.toPath()));

        // File › Open CSV hands the written file to the statistics tab
        DelimitedDataSource ds = new DelimitedDataSource(csv.getPath());
        // The trailing comma adds no species: six columns after time, with A at index 0 and v2 at
        // index 5.
        assertEquals(6, ds.getSpeciesCount());
        assertEquals(5, ds.getSpeciesIndex("v2"));
    }

    @Test
    public void exportXmlLeavesNoFileOpen() throws Exception {
        File xml = exportXml(tmp.getRoot());
        // /proc/self/fd lists this process's open descriptors on Linux. A link that resolves to
        // the XML would mean the writer left it open.
        for (File fd : new File("/proc/self/fd").listFiles())
            assertNotEquals(xml.getCanonicalPath(), fd.getCanonicalPath());
    }

    @Test
    public void csvSeriesTakeARowShorterThanTheSeries() throws Exception {
        File csv = tmp.newFile("short.csv");
        // The row "1,3," has an empty b cell, but column a still gives all three values.
        Files.write(csv.toPath(), "time,a,b\n0,1,2\n1,3,\n2,5,6\n".getBytes());
        CsvSimulatedSeries s = new CsvSimulatedSeries();
        s.LoadListOfEntities(csv);
        assertEquals("[1, 3, 5]", s.getSerie(0).toString());
    }

    @Test
    public void exportCsvKeepsEveryTimeStepWhenTheFirstEntityStartsLate() throws Exception {
        File e = tmp.newFile("late.E.out"); // A from the third step, B and C from the fourth
        // Tab-separated rows with the time first. The first two rows carry a time only.
        Files.write(e.toPath(), "0\n0.5\n1.0\t3\n1.5\t4\t7\t1\n".getBytes());
        BetaXMLinput in = new BetaXMLinput();
        assertTrue(in.ReadXML(exportXml(tmp.getRoot(), e)));
        File csv = tmp.newFile("late.csv");
        // Every time step is kept even though A starts at the third. Earlier steps get 0.0 for A,
        // and for B and C up to their start at 1.5.
        assertTrue(in.ExportToCSV(in.getModel(), csv.getPath()));
        assertEquals(java.util.Arrays.asList(
                "time,A,B,C,AB,v1,v2,",
                "0,0.0,0.0,0.0,0,0.5,0.0,",
                "0.5,0.0,0.0,0.0,1,0.7,0.0,",
                "1.0,3,0.0,0.0,1,0.1,3.5,",
                "1.5,4,7,1,2,0.2,4.5,"), Files.readAllLines(csv.toPath()));
    }
}
