/*
 * Checks that the reaction-rate fits recover known parameters. data() draws seeded inputs and
 * computes each rate from a model at KNOWN or KNOWN_BIBI, and write() turns those rows into
 * tab-separated files. Each test then fits the rows back through the data-array or file
 * constructor and compares getParameters within 1e-6. Further tests run the command-line mains in
 * a child JVM, loosely check the genetic-algorithm fits (flag true), compare analytic partial
 * derivatives with central differences, and check that the matrix inverts or throws on a singular
 * input. Every helper that writes files uses the shared TemporaryFolder.
 */
package ZalriRo;

import static org.junit.Assert.*;

import WelvaNo.EstimationResultsFrame;
import WelvaNo.NewModelJPanel;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Random;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ReactionFunctionFitTest {
    /**
     * Four parameters serve the uni-uni, uni-bi and bi-uni models; the bi-bi model takes six, so
     * KNOWN_BIBI extends these four by two.
     */
    static final double[] KNOWN = {5, 2.5, 0.5, 1.25};
    static final double[] KNOWN_BIBI = {5, 2.5, 0.5, 1.25, 0.75, 2.5};

    /**
     * JUnit creates this folder before each test and deletes it after; every file from write and
     * run lands here.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** rows {rate, substrates, products, enzyme}: inputs spread over 0.05..6, rate at the known parameters */
    static double[][] data(LMAMultiDimFunction f, double[] known, int inputs, int rows) {
        // The fixed seed 7 makes every call with the same rows and inputs return the same data, so
        // the fits and tolerances are reproducible.
        Random r = new Random(7);
        // Column 0 holds the rate and columns 1..inputs the model inputs, so each row has inputs +
        // 1 values.
        double[][] d = new double[rows][inputs + 1];
        for (double[] row : d) {
            // 0.05 * 120^u, for u uniform in [0,1), spreads inputs evenly on a log scale from 0.05
            // (u = 0) to just under 6 (0.05 * 120 = 6).
            for (int j = 1; j <= inputs; j++) row[j] = 0.05 * Math.pow(120, r.nextDouble());
            // The rate is the model evaluated at the known parameters on this row's inputs, so an
            // exact fit with zero residual exists.
            row[0] = f.getY(Arrays.copyOfRange(row, 1, inputs + 1), known);
        }
        return d;
    }

    /** the data as a GRaPe data file: tab-separated, a header of IDs first */
    String write(double[][] d) throws Exception {
        // The header names the rate column vR1 and then each input column s1, s2, ...; a row of 4
        // values gives "vR1\ts1\ts2\ts3".
        StringBuilder s = new StringBuilder("vR1");
        for (int j = 1; j < d[0].length; j++) s.append("\ts").append(j);
        for (double[] row : d) {
            // Each row goes on its own line, rate first and then the inputs, in the header's
            // column order.
            s.append('\n').append(row[0]);
            for (int j = 1; j < row.length; j++) s.append('\t').append(row[j]);
        }
        File f = tmp.newFile();
        // The returned path is what the file constructors and run take.
        Files.write(f.toPath(), s.toString().getBytes());
        return f.getPath();
    }

    LMAMultiDimFunction biBiFunction() throws Exception {
        // BiBiRandomRevMichaelisMentenFunction is an inner class, so it needs an enclosing
        // BiBiRandomReactionFunction; the one-row file of ones (header vR1, s1..s5) is written
        // only to build that enclosing instance.
        return new BiBiRandomReactionFunction(write(new double[][] {{1, 1, 1, 1, 1, 1}})).new BiBiRandomRevMichaelisMentenFunction();
    }

    @Test
    public void lmUniUniFromDataAndFromFile() throws Exception {
        // The uni-uni model has 3 inputs; with 12 rows at KNOWN it is fitted by LM (false), first
        // from the array and then from the written file.
        double[][] d = data(new UniUniReactionFunction.RevMichaelisMentenAPFunction(), KNOWN, 3, 12);
        assertArrayEquals(KNOWN, new UniUniReactionFunction(d, false).getParameters(), 1e-6);
        UniUniReactionFunction fromFile = new UniUniReactionFunction(write(d));
        assertArrayEquals(KNOWN, fromFile.getParameters(), 1e-6);
        assertTrue(fromFile.toString().startsWith("Obj Function: "));
    }

    /** runs main as the README does, from a working folder holding the data file at path; returns its output */
    String run(String main, String path, String file) throws Exception {
        // The copy goes to path under the temporary root, which the child below uses as its
        // working folder.
        File f = new File(tmp.getRoot(), path);
        // The folders in path may not exist yet, such as "D:/data" for the first main.
        f.getParentFile().mkdirs();
        Files.copy(new File(file).toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // The child starts with the same java binary and class path as the test, so it sees this
        // module's compiled classes.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), main)
                .directory(tmp.getRoot()).redirectErrorStream(true).start();
        // redirectErrorStream merges errors into this stream; reading to its end waits until the
        // child closes its output.
        return new String(p.getInputStream().readAllBytes());
    }

    @Test
    public void mainsPrintTheirFits() throws Exception {
        // Bi-uni data with 4 inputs. The child ZalriRo.Main must print the same report that
        // fitting the file gives in this JVM.
        double[][] d = data(new BiUniOrderedReactionFunction.BiUniRevMichaelisMentenFunction(), KNOWN, 4, 12);
        // write(d) runs twice and gives two files with identical content; the expected text comes
        // from the in-process fit of the second.
        assertTrue(run("ZalriRo.Main", "D:/data/OrderedAB_P_Dataset1.txt", write(d)).contains(new BiUniOrderedReactionFunction(write(d)).toString()));
        d = data(new UniUniReactionFunction.RevMichaelisMentenAPFunction(), KNOWN, 3, 12);
        assertTrue(run("ZalriRo.UniUniReactionFunction", "D:/APdataSet3.txt", write(d)).contains(new UniUniReactionFunction(write(d)).toString()));
        // a value that is no number: an error and no fit
        File bad = tmp.newFile();
        // The second data row has "x" where a number belongs.
        Files.write(bad.toPath(), "vR1\ts1\ts2\ts3\n1\t2\t3\t4\n2\tx\t3\t4\n".getBytes());
        String out = run("ZalriRo.UniUniReactionFunction", "D:/APdataSet3.txt", bad.getPath());
        // The child must report the read error and print no "Obj Function" report at all.
        assertTrue(out.contains("Error in reading input file") && !out.contains("Obj Function"));
    }

    @Test
    public void lmUniBi() {
        double[][] d = data(new UniBiReactionFunction.UniBiOrderedRevMichaelisMentenFunction(), KNOWN, 4, 12);
        assertArrayEquals(KNOWN, new UniBiReactionFunction(d, false).getParameters(), 1e-6);
    }

    @Test
    public void lmBiUniFromDataAndFromFileAsMainDoes() throws Exception {
        double[][] d = data(new BiUniOrderedReactionFunction.BiUniRevMichaelisMentenFunction(), KNOWN, 4, 12);
        assertArrayEquals(KNOWN, new BiUniOrderedReactionFunction(d, false).getParameters(), 1e-6);
        assertArrayEquals(KNOWN, new BiUniOrderedReactionFunction(write(d)).getParameters(), 1e-6);
    }

    @Test
    public void lmBiBi() throws Exception {
        // Bi-bi takes 5 inputs and six parameters, fitted from 16 rows rather than the 12 used for
        // four parameters.
        double[][] d = data(biBiFunction(), KNOWN_BIBI, 5, 16);
        assertArrayEquals(KNOWN_BIBI, new BiBiRandomReactionFunction(d, false).getParameters(), 1e-6);
        assertArrayEquals(KNOWN_BIBI, new BiBiRandomReactionFunction(write(d)).getParameters(), 1e-6);
    }

    /** the LM fit from all ones, as the reaction functions start */
    static double[] lmFromOnes(LMAMultiDimFunction f, double[][] d) {
        // f.getParameters() gives the parameter count, so the start vector holds that many ones.
        double[] ones = new double[f.getParameters()];
        Arrays.fill(ones, 1);
        LMA lma = new LMA(f, ones, d);
        lma.fit();
        // fit() updates the parameters field in place, which is read straight after.
        return lma.parameters;
    }

    @Test
    public void lmKeepsAFirstFitWithoutNegativeParameters() throws Exception {
        // two rows leave many exact fits; the one from all ones has no negative parameter and stands
        double[][] d = data(new UniUniReactionFunction.RevMichaelisMentenAPFunction(), KNOWN, 3, 2);
        // The comparison is exact (delta 0). With 2 rows and 4 or 6 parameters, every constructor
        // must return the very start-from-ones LM result.
        assertArrayEquals(lmFromOnes(new UniUniReactionFunction.RevMichaelisMentenAPFunction(), d), new UniUniReactionFunction(d, false).getParameters(), 0);
        d = data(new UniBiReactionFunction.UniBiOrderedRevMichaelisMentenFunction(), KNOWN, 4, 2);
        assertArrayEquals(lmFromOnes(new UniBiReactionFunction.UniBiOrderedRevMichaelisMentenFunction(), d), new UniBiReactionFunction(d, false).getParameters(), 0);
        d = data(new BiUniOrderedReactionFunction.BiUniRevMichaelisMentenFunction(), KNOWN, 4, 2);
        assertArrayEquals(lmFromOnes(new BiUniOrderedReactionFunction.BiUniRevMichaelisMentenFunction(), d), new BiUniOrderedReactionFunction(d, false).getParameters(), 0);
        d = data(biBiFunction(), KNOWN_BIBI, 5, 2);
        // biBiFunction runs twice, and each call writes its own one-row file for its enclosing
        // instance.
        assertArrayEquals(lmFromOnes(biBiFunction(), d), new BiBiRandomReactionFunction(d, false).getParameters(), 0);
    }

    @Test
    public void lmFirstOrderMassKinetics() throws Exception {
        // Rows {rate, substrate}: sum x*y = 3 + 12.4 + 26.4 = 41.8 and sum x*x = 1 + 4 + 9 = 14,
        // so the expected K is about 2.986.
        String file = write(new double[][] {{3, 1}, {6.2, 2}, {8.8, 3}});
        // least squares K = sum(x*y) / sum(x*x)
        assertEquals(41.8 / 14, new FirstOrderMassKineticsReactionFunction(file).getParameters()[0], 1e-9);
    }

    @Test
    public void gaBiUniComesCloseAndReportsProgress() {
        // A, B and P at every corner of {0.1, 5}, enzyme 1
        double[][] d = new double[8][];
        // Bits 0, 1 and 2 of i choose 0.1 or 5 for A, B and P; i = 5 (binary 101) gives A = 5, B =
        // 0.1, P = 5.
        for (int i = 0; i < 8; i++) {
            double[] x = {(i & 1) == 0 ? 0.1 : 5, (i & 2) == 0 ? 0.1 : 5, (i & 4) == 0 ? 0.1 : 5, 1};
            // Each row is the rate at KNOWN followed by the four inputs, in the same {rate,
            // inputs} layout as data().
            d[i] = new double[] {new BiUniOrderedReactionFunction.BiUniRevMichaelisMentenFunction().getY(x, KNOWN), x[0], x[1], x[2], x[3]};
        }
        // The GA writes its progress to this static text area. Clearing it first means the later
        // contains check sees only this run.
        EstimationResultsFrame.resultsTextArea.setText("");
        BiUniOrderedReactionFunction f = new BiUniOrderedReactionFunction(d, true);
        // Each parameter must lie within 15% of its known value; for 5 that is 4.25 to 5.75.
        for (int i = 0; i < 4; i++) assertEquals(KNOWN[i], f.getParameters()[i], 0.15 * KNOWN[i]);
        assertTrue(f.toString().startsWith("Obj Function: "));
        assertTrue(EstimationResultsFrame.resultsTextArea.getText().contains("Iteration: 20000"));
    }

    @Test
    public void gaFitIsWhatTheGettersReport() {
        // no enzyme, no rate: every individual fits, so the GA stops at its first report
        UniUniReactionFunction u = new UniUniReactionFunction(new double[][] {{0, 1, 2, 0}, {0, 2, 1, 0}}, true);
        // getKMA must report exactly the number held at parameter index 2 of the fit.
        assertEquals(u.getParameters()[2], u.getKMA(), 0);
        UniBiReactionFunction b = new UniBiReactionFunction(new double[][] {{0, 1, 2, 3, 0}, {0, 2, 1, 3, 0}}, true);
        assertEquals(b.getParameters()[2], b.getKMA(), 0);
    }

    @Test
    public void ssgaRunsWhereTheFunctionIsUndefined() {
        // y = x * sqrt(1 - k) is NaN for k above 1, nearly half the range the GA draws from
        LMAMultiDimFunction f = new LMAMultiDimFunction() {
            public double getY(double[] x, double[] a) {
                // sqrt of a negative number is NaN, so any a[0] above 1 gives a NaN rate.
                return x[0] * Math.sqrt(1 - a[0]);
            }

            public double getPartialDerivate(double[] x, double[] a, int parameterIndex) {
                return 0;
            }

            public int getParameters() {
                return 1;
            }
        };
        // Rows (y, x) are (1, 1) and (2, 2), fitted exactly when sqrt(1 - k) = 1, that is k = 0.
        SSGA ga = new SSGA(f, new double[][] {{1, 1}, {2, 2}});
        ga.run();
        // Despite the NaN individuals, the best objective must reach 0 and k must fall below 1e-4.
        assertEquals(0, ga.getObjectiveFunction(), 1e-9);
        assertTrue(ga.getParameters()[0] < 1e-4);
    }

    @Test
    public void ssgaTestFunctionStopsAtFirstReport() {
        // The log is seeded with a header line, and the GA output must follow it directly.
        NewModelJPanel.resultsLog.setText("Estimating parameters of R1 by GA...\n");
        // The no-argument SSGA runs its built-in test function.
        new SSGA().run();
        // the objective goes once, on a line of its own
        String log = NewModelJPanel.resultsLog.getText();
        assertTrue(log.startsWith("Estimating parameters of R1 by GA...\nObjective Function: "));
        // The first and last index of "Objective" coincide only when the word occurs once.
        assertEquals(log.indexOf("Objective"), log.lastIndexOf("Objective"));
    }

    @Test
    public void partialDerivativesMatchTheRates() throws Exception {
        LMAMultiDimFunction[] fs = {new UniUniReactionFunction.RevMichaelisMentenAPFunction(),
            new UniBiReactionFunction.UniBiOrderedRevMichaelisMentenFunction(),
            new BiUniOrderedReactionFunction.BiUniRevMichaelisMentenFunction(), biBiFunction()};
        double[] x = {1.3, 0.7, 0.4, 0.9, 1.1};
        for (LMAMultiDimFunction f : fs) {
            // Each model takes the first getParameters() values of KNOWN_BIBI, so the
            // four-parameter models get 5, 2.5, 0.5, 1.25.
            double[] p = Arrays.copyOf(KNOWN_BIBI, f.getParameters());
            // The input count is 5 for the six-parameter bi-bi model, 3 for uni-uni (fs[0]) and 4
            // for the rest.
            double[] xs = Arrays.copyOf(x, f.getParameters() == 6 ? 5 : f == fs[0] ? 3 : 4);
            for (int i = 0; i < p.length; i++) {
                double[] up = p.clone(), down = p.clone();
                up[i] += 1e-6;
                down[i] -= 1e-6;
                // Central difference (f(p + h) - f(p - h)) / 2h with h = 1e-6.
                double numeric = (f.getY(xs, up) - f.getY(xs, down)) / 2e-6;
                // The message names the model class and the parameter index, so a failure points
                // at one derivative.
                assertEquals(f.getClass().getSimpleName() + " " + i, numeric, f.getPartialDerivate(xs, p, i), 1e-6);
            }
        }
    }

    @Test
    public void matrixInvertsForLmaAndRefusesSingular() {
        // [[2,1],[1,1]] has determinant 1 and inverse [[1,-1],[-1,2]].
        LMAMatrix m = new Matrix(new double[][] {{2, 1}, {1, 1}});
        m.invert();
        double[] out = new double[2];
        // The inverse times (3, 2) gives (3 - 2, -3 + 4) = (1, 1), which solves 2a + b = 3, a + b
        // = 2.
        m.multiply(new double[] {3, 2}, out);
        assertArrayEquals(new double[] {1, 1}, out, 1e-12);
        try {
            // Rows (1, 2) and (2, 4) are proportional, so the determinant is 0 and invert must
            // throw InvertException.
            new Matrix(new double[][] {{1, 2}, {2, 4}}).invert();
            fail("singular matrix inverted");
        } catch (LMAMatrix.InvertException expected) {
        }
    }
}
