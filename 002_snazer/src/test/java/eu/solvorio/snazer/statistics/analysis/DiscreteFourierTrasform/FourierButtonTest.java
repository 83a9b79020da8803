package eu.solvorio.snazer.statistics.analysis.DiscreteFourierTrasform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import eu.solvorio.snazer.inout.BetaWBtoXml.BetaConverter;
import eu.solvorio.snazer.statistics.gui.DataSourceSelectionPanel;
import eu.solvorio.snazer.utilities.GraphToStatistics;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import org.junit.Test;

/**
 * The Fourier button's job: species name to column, series from the project's .E.out and from the
 * extra run added in the statistics tab, transform, average, rho1 and rho2. Expected values are
 * 2|X[k]|/N computed by hand.
 */
public class FourierButtonTest {

    private static File resource(String name) throws Exception {
        return new File(FourierButtonTest.class.getResource("/fourier/" + name).toURI());
    }

    private static DataSourceSelectionPanel panelWithExtraRun(File spec) {
        DataSourceSelectionPanel panel = new DataSourceSelectionPanel();
        panel.extraFiles = new ArrayList<String>();
        panel.extraFiles.add(spec.getPath());
        DataSourceSelectionPanel.sfiles = new File[] { spec };
        return panel;
    }

    @Test
    public void averagesTheSpectraOfTheMainAndTheExtraRun() throws Exception {
        // B is 4,6,4,2,... (amplitude 2 at k=2 and k=6) in osc, 6,3,5,3,... (4 + (-1)^t + impulse)
        // in run2: 8.25 at k=0, 2.25 at k=4, 0.25 elsewhere.
        int index = new GraphToStatistics().NameToInt(
                new BetaConverter().loadSystemComponents(resource("osc.spec")), "B");
        assertEquals(1, index);
        double[] ft = new LoadMultirunFiles().getMeanFT(resource("osc.E.out").getPath(),
                panelWithExtraRun(resource("run2.spec")), index);
        assertArrayEquals(new double[] { 8.125, 0.125, 1.125, 0.125, 1.125, 0.125, 1.125, 0.125 },
                ft, 1e-9);
        DFTandFFT transform = new DFTandFFT();
        // rho1 = log2(1.125 / (3.875 / 8)); rho2 = sd / mean of entries 1..7
        assertEquals(1.2157286910554, transform.rho1(ft), 1e-9);
        assertEquals(0.8939617071323, transform.rho2(ft), 1e-9);
    }

    // FFT on 6 samples never ends its bit reversal, so the timeout catches a wrong branch.
    @Test(timeout = 10000)
    public void usesTheDftForOtherLengthsAndLeavesOutARunOfAnotherLength() throws Exception {
        // B = 1..6: not a power of two, so the DFT (its 2*pi is 6.283185308, hence the tolerance);
        // run2 has 8 samples and is left out.
        double[] ft = new LoadMultirunFiles().getMeanFT(resource("six.E.out").getPath(),
                panelWithExtraRun(resource("run2.spec")), 1);
        double r3 = 2 / Math.sqrt(3);
        assertArrayEquals(new double[] { 7, 2, r3, 1, r3, 2 }, ft, 1e-6);
    }

    @Test
    public void theWindowDrawsThePeakBar() {
        // 5,7,8,7,5,3,2,3 peaks at 2.914... (k=1 and k=7), which rounds up as a float
        double[] ft = new DFTandFFT().FFT(new int[] { 5, 7, 8, 7, 5, 3, 2, 3 });
        DisplayFT display = new DisplayFT();
        display.setData(ft, 0, 0, "B");
        display.setSize(800, 600);
        BufferedImage img = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
        display.paint(img.getGraphics());
        assertEquals(Color.blue.getRGB(), img.getRGB(100, 100)); // the k=1 bar, up to the top
    }
}
