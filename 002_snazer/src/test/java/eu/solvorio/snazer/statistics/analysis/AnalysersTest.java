package eu.solvorio.snazer.statistics.analysis;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import eu.solvorio.snazer.inout.XmlCsvInput.BetaXMLinput;
import eu.solvorio.snazer.statistics.DataFeeder;
import eu.solvorio.snazer.statistics.data.DataSource;
import eu.solvorio.snazer.statistics.data.DelimitedDataSource;
import eu.solvorio.snazer.statistics.data.FileDataSource;
import eu.solvorio.snazer.statistics.data.JAXBDataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Each job runs as the statistics form joins it: data sources are reset and sampled, the analyser
 * gets its runs and timestamps, a DataFeeder feeds it on its own thread, and the results are read
 * back. Expected values are worked out by hand from the files under statistics/.
 * r1.csv: A 4,3,3,1,0 and B 0,1,1,3,4 at t=0..4; r2.csv: A 4,2,2 and B 0,2,2 at t=0,2,4;
 * r0.csv: A 0,0,1,2,1 at t=0,0.5,1,1.5,2 (its leading unchanged rows are held back by the source).
 */
public class AnalysersTest {

    private static final double EPS = 1e-9;

    static DataSource source(String name) throws Exception {
        String path = new File("src/test/resources/statistics", name).getPath();
        if (name.endsWith(".csv")) {
            return new DelimitedDataSource(path);
        }
        if (name.endsWith(".xml")) {
            BetaXMLinput x = new BetaXMLinput();
            x.ReadXML(new File(path));
            return new JAXBDataSource(x);
        }
        return new FileDataSource(path);
    }

    /** Runs the analyser over the named runs, in the order AnalysisSetupPanel and MainForm use. */
    static List<Result> analyse(Analyser a, int[] mols, double sampling, String... runs) throws Exception {
        List<DataSource> sources = new ArrayList<DataSource>();
        for (String r : runs) {
            sources.add(source(r));
        }
        a.setMolecule(mols);
        a.setRuns(sources.size());
        for (int i = 0; i < sources.size(); i++) {
            DataSource ds = sources.get(i);
            ds.reset();
            ds.setSamplingInterval(sampling);
            a.setLastTimestamp(i + 1, ds.getLastTimestamp());
            a.setFirstTimestamp(i + 1, ds.getFirstTimestamp());
        }
        Thread t = new Thread(a);
        t.start();
        List<Integer> species = new ArrayList<Integer>();
        for (int m : mols) {
            species.add(m);
        }
        for (DataSource ds : sources) {
            ds.setSpeciesOfInterest(species);
        }
        new Thread(new DataFeeder(t, a, sources)).start();
        t.join(10000);
        List<Result> out = new ArrayList<Result>();
        for (Result r = a.getNextOutput(); r != null; r = a.getNextOutput()) {
            out.add(r);
        }
        return out;
    }

    /** Raw results flattened to time, value, value, ... per delivered state. */
    static double[] raw(List<Result> res, int mols) {
        double[] d = new double[res.size() / mols * (mols + 1)];
        for (int i = 0; i < res.size(); i++) {
            RawResult r = (RawResult) res.get(i);
            d[i / mols * (mols + 1)] = r.timestamp;
            d[i / mols * (mols + 1) + 1 + i % mols] = r.value;
        }
        return d;
    }

    @Test
    public void rawDataFromEachSourceKind() throws Exception {
        // BetaWB files: E, C and V rows sharing a timestamp are read together (A, C, v).
        assertArrayEquals(new double[]{0, 4, 0, 0.5, 1, 3, 0, 0.5, 2, 2, 1, 0.5, 3, 2, 1, 1.5, 4, 1, 2, 1.5},
                raw(analyse(new RawAnalyser(), new int[]{0, 2, 3}, 0, "run"), 3), EPS);
        // Snazer XML: A counts up 0..6.
        assertArrayEquals(new double[]{0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6},
                raw(analyse(new RawAnalyser(), new int[]{0}, 0, "x1.xml"), 1), EPS);
        // CSV: the unchanged row at t=2 is held back and delivered before the change at t=3.
        assertArrayEquals(new double[]{0, 4, 1, 3, 2, 3, 3, 1, 4, 0},
                raw(analyse(new RawAnalyser(), new int[]{0}, 0, "r1.csv"), 1), EPS);
        // Snazer XML sampled every 2 time units: the values keep following the steps.
        double[] sampled = raw(analyse(new RawAnalyser(), new int[]{0}, 2, "x1.xml"), 1);
        for (int i = 0; i < sampled.length; i += 2) {
            assertTrue(sampled[i] - sampled[i + 1] >= 0 && sampled[i] - sampled[i + 1] < 2);
        }
        assertTrue(sampled[sampled.length - 1] >= 5);
    }

    @Test
    public void seriesPointwiseAndSteadyStateOverTwoRuns() throws Exception {
        // BetaWB runs: A 4,3,2,2,1 and 4,4,4,0 (t=0,1..2 held,3); the second has no .V.out.
        List<Result> res = analyse(new SeriesAnalyser(), new int[]{0}, 0, "run", "run2");
        double[] means = new double[res.size()];
        for (int i = 0; i < means.length; i++) {
            means[i] = ((SeriesResult) res.get(i)).mean;
        }
        assertArrayEquals(new double[]{4, 3.5, 3, 1, 0.5}, means, EPS);
        SeriesResult t1 = (SeriesResult) res.get(1);
        assertEquals(3, t1.min, EPS);
        assertEquals(4, t1.max, EPS);
        assertEquals(Math.sqrt(12), t1.geoMean, EPS);
        assertEquals(2 / (1 / 3.0 + 1 / 4.0), t1.harMean, EPS);

        // Snazer XML runs, each read from its own file: A 0..6 and 0,0,0,3,3,3,3.
        res = analyse(new SeriesAnalyser(), new int[]{0}, 0, "x1.xml", "x2.xml");
        means = new double[res.size()];
        for (int i = 0; i < means.length; i++) {
            means[i] = ((SeriesResult) res.get(i)).mean;
        }
        assertArrayEquals(new double[]{0, 0.5, 1, 3, 3.5, 4, 4.5}, means, EPS);

        // CSV runs r1 and r0 sampled every 1 (r0 keeps A=1 after it ends at t=2): the samples at
        // t=3 and 4, taken after r0 has ended, are included.
        PointwiseAnalyser p = new PointwiseAnalyser();
        p.setStep(1);
        res = analyse(p, new int[]{0}, 0, "r1.csv", "r0.csv");
        double[] times = new double[res.size()];
        means = new double[res.size()];
        for (int i = 0; i < means.length; i++) {
            times[i] = ((PointwiseResult) res.get(i)).timestamp;
            means[i] = ((PointwiseResult) res.get(i)).mean;
        }
        assertArrayEquals(new double[]{0, 1, 2, 3, 4}, times, EPS);
        assertArrayEquals(new double[]{2, 2, 2, 1, 0.5}, means, EPS);
        assertEquals(Math.sqrt(3), ((PointwiseResult) res.get(2)).geoMean, EPS);

        // Steady state after t=3 with an empty maximum time (read as 0): A is 2 in the first run
        // and 0 in the second wherever in [3, 4) the sample falls.
        SteadyStateAnalyser s = new SteadyStateAnalyser();
        s.setEndTime(3);
        s.setSpecialTStamp(0);
        SteadyStateResult ss = (SteadyStateResult) analyse(s, new int[]{0}, 0, "run", "run2").get(0);
        assertArrayEquals(new double[]{2, 0}, ss.values, EPS);
        assertEquals(1, ss.mean, EPS);

        // A run whose end is not known is buffered: A in run2 is 4 until it drops to 0 at t=3, so
        // a sample anywhere in [1, 3) takes 4.
        s = new SteadyStateAnalyser() {
            @Override
            public void setLastTimestamp(int run, double t) {
                super.setLastTimestamp(run, Double.MAX_VALUE);
            }
        };
        s.setEndTime(1);
        ss = (SteadyStateResult) analyse(s, new int[]{0}, 0, "run2").get(0);
        assertArrayEquals(new double[]{4}, ss.values, EPS);

        // The older pointwise analyser at t=2: A is 3 in r1 and 2 in r2.
        OldPointwiseAnalyser op = new OldPointwiseAnalyser();
        op.setTime(2);
        OldPointwiseResult opr = (OldPointwiseResult) analyse(op, new int[]{0}, 0, "r1.csv", "r2.csv").get(0);
        assertEquals(2.5, opr.mean, EPS);
        assertEquals(Math.sqrt(6), opr.geoMean, EPS);
    }

    @Test
    public void sourcesFindTheLastOfLongRowsAndRestartAfterAHeldBackRow() throws Exception {
        // 60 species make each row longer than 256 bytes; the E rows end at t=2, the C rows at t=1.
        File dir = Files.createTempDirectory("long").toFile();
        Files.write(new File(dir, "l.csv").toPath(),
                ("time" + ",S".repeat(60) + "\n0" + ",1000".repeat(60) + "\n2" + ",1001".repeat(60) + "\n").getBytes());
        assertEquals(2, new DelimitedDataSource(new File(dir, "l.csv").getPath()).getLastTimestamp(), EPS);
        Files.write(new File(dir, "l.spec").toPath(), ("ENTITIES\n" + "S\n\n".repeat(60) + "COMPLEXES\nC\nVARIABLES\n").getBytes());
        Files.write(new File(dir, "l.E.out").toPath(), ("0" + "\t1000".repeat(60) + "\n2" + "\t1001".repeat(60) + "\n").getBytes());
        Files.write(new File(dir, "l.C.out").toPath(), "0\t0\n1\t0\n".getBytes());
        assertEquals(2, new FileDataSource(new File(dir, "l").getPath()).getLastTimestamp(), EPS);

        // r1.csv and run2 both hold back their unchanged row at t=2; once it has been returned, a
        // reset starts again at the first row.
        for (String run : new String[]{"r1.csv", "run2"}) {
            DataSource ds = source(run);
            while (ds.nextDataPoint().getTimestamp() < 2) ;
            ds.reset();
            State first = ds.nextDataPoint();
            assertEquals(0, first.getTimestamp(), EPS);
            assertEquals(4, first.getMolValue(0), EPS);
        }
    }

    static SSSingleMolValue single(int mol, StateSet.Test op, double value) throws Exception {
        SSSingleMolValue s = new SSSingleMolValue();
        s.setMolID(mol);
        s.setOp(op);
        s.setTValue(value);
        return s;
    }

    @Test
    public void stateSetAnalysersOverTwoRuns() throws Exception {
        // First time B >= 2: t=3 in r1 (A=1) and t=2 in r2 (A=2).
        FirstHittingAnalyser fh = new FirstHittingAnalyser();
        fh.setStateSet(single(1, StateSet.Test.GREATER_OR_EQUAL, 2));
        FirstHittingResult hit = (FirstHittingResult) analyse(fh, new int[]{0, 1}, 0, "r1.csv", "r2.csv").get(0);
        assertArrayEquals(new double[]{3, 2}, hit.timestamps, EPS);
        assertArrayEquals(new double[]{1, 2}, hit.values, EPS);
        assertEquals(2.5, hit.tsMean, EPS);
        assertEquals(Math.sqrt(2), hit.valGeoMean, EPS);

        // Time-weighted A while A <= 3, up to t=4: r1 (3*2 + 1*1) / 3, r2 2*2 / 2.
        CumulativeAnalyser c = new CumulativeAnalyser();
        c.setStateSet(single(0, StateSet.Test.LESS_OR_EQUAL, 3));
        c.setEndTime(4);
        CumulativeResult cum = (CumulativeResult) analyse(c, new int[]{0}, 0, "r1.csv", "r2.csv").get(0);
        assertArrayEquals(new double[]{7 / 3.0, 2}, cum.values, EPS);
        assertArrayEquals(new double[]{3, 2}, cum.max, EPS);
        assertArrayEquals(new double[]{1, 2}, cum.min, EPS);
        assertEquals(13 / 6.0, cum.mean, EPS);
        // While A <= 1, which r2 never enters: the mean is r1's alone.
        c = new CumulativeAnalyser();
        c.setStateSet(single(0, StateSet.Test.LESS_OR_EQUAL, 1));
        c.setEndTime(4);
        cum = (CumulativeResult) analyse(c, new int[]{0}, 0, "r1.csv", "r2.csv").get(0);
        assertEquals(1, cum.values[0], EPS);
        assertEquals(1, cum.mean, EPS);

        // A <= 3 in r1 from t=1 and in r0 throughout, both closed at the last time 4.
        TimeAnalyser t = new TimeAnalyser();
        t.setStateSet(single(0, StateSet.Test.LESS_OR_EQUAL, 3));
        TimeResult tr = (TimeResult) analyse(t, new int[]{0}, 0, "r1.csv", "r0.csv").get(0);
        assertArrayEquals(new double[]{3, 4}, tr.hitSum, EPS);
        assertArrayEquals(new double[]{1, 0}, tr.missSum, EPS);
        assertArrayEquals(new double[]{1}, tr.missesInt, EPS);
        assertArrayEquals(new double[]{4, 0}, tr.descFrontSum, EPS);
    }

    static double firstHit(StateSet s, String run) throws Exception {
        FirstHittingAnalyser fh = new FirstHittingAnalyser();
        fh.setStateSet(s);
        return ((FirstHittingResult) analyse(fh, new int[]{0, 1}, 0, run).get(0)).timestamps[0];
    }

    @Test
    public void eachKindOfStateSet() throws Exception {
        assertEquals(1, firstHit(single(0, StateSet.Test.LESS_THAN, 4), "r1.csv"), EPS);
        SSTwoMolValue two = new SSTwoMolValue();
        two.setMolID_1(1);
        two.setOp(StateSet.Test.GREATER_THAN);
        two.setMolID_2(0);
        assertEquals(3, firstHit(two, "r1.csv"), EPS);
        SSDirectionalSingleMolValue down = new SSDirectionalSingleMolValue();
        down.setMolID(0);
        down.setDir(StateSet.Dir.DECREASING);
        down.setTValue(1);
        assertEquals(3, firstHit(down, "r1.csv"), EPS);
        SSDirectionalTwoMolValue meet = new SSDirectionalTwoMolValue();
        meet.setMolID_1(0);
        meet.setDir(StateSet.Dir.DECREASING);
        meet.setMolID_2(1);
        assertEquals(2, firstHit(meet, "r2.csv"), EPS);
        SSNot not = new SSNot();
        not.setS(single(0, StateSet.Test.GREATER_OR_EQUAL, 3));
        assertEquals(3, firstHit(not, "r1.csv"), EPS);
        SSClause and = new SSClause();
        and.setA(single(0, StateSet.Test.LESS_THAN, 4));
        and.setOp(StateSet.Op.AND);
        and.setB(single(1, StateSet.Test.GREATER_OR_EQUAL, 3));
        assertEquals(3, firstHit(and, "r1.csv"), EPS);
        // Directional conditions nested in NOT and OR still get their runs.
        SSDirectionalSingleMolValue up = new SSDirectionalSingleMolValue();
        up.setMolID(1);
        up.setDir(StateSet.Dir.INCREASING);
        up.setTValue(4);
        SSNot notUp = new SSNot();
        notUp.setS(up);
        SSDirectionalSingleMolValue fall = new SSDirectionalSingleMolValue();
        fall.setMolID(0);
        fall.setDir(StateSet.Dir.DECREASING);
        fall.setTValue(1);
        SSClause or = new SSClause();
        or.setA(fall);
        or.setOp(StateSet.Op.OR);
        or.setB(single(1, StateSet.Test.EQUAL, 4));
        assertEquals(0, firstHit(notUp, "r1.csv"), EPS);
        assertEquals(3, firstHit(or, "r1.csv"), EPS);
    }
}
