package eu.solvorio.snazer.statistics.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import eu.solvorio.snazer.Gui;
import eu.solvorio.snazer.Main;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.jfree.data.xy.XYSeries;
import org.junit.Test;

/**
 * The statistics form alone, driven as a user would: Add Files twice, Load Configuration,
 * Start, then the chart, its series options, SVG export and Save Configuration; restarted, Load
 * Configuration first.
 */
public class StatisticsFormTest {

    static AbstractButton button(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
                return (AbstractButton) child;
            }
            if (child instanceof Container) {
                AbstractButton b = button((Container) child, text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    @Test
    public void cumulativeThroughTheForm() throws Exception {
        File dir = new File("src/test/resources/statistics").getAbsoluteFile();
        final String r1 = new File(dir, "r1.csv").getPath();
        final String r2 = new File(dir, "r2.csv").getPath();
        File tmp = Files.createTempDirectory("stats").toFile();
        final File export = new File(tmp, "export.csv");
        final File cfg = new File(tmp, "in.cfg");
        final File saved = new File(tmp, "out.cfg");
        String nl = System.getProperty("line.separator");
        // Cumulative over r1 and r2 up to t=4 while B >= 2; the chart and the export show only A,
        // as its run means and its mean.
        String config = String.join(nl, "0", "", "Cumulative", "", r1, r2, "", "0",
                "Init time", "", "End time", "4", "State Set", "Single value test",
                "Molecule", "1", "Test", "3", "Test value", "2", "",
                "SERIES", "Run Means", "A", "A Run Means", "0", "0", "0", "255", "null", "",
                "SERIES", "Mean", "A", "A Mean", "255", "0", "0", "255", "null", "1",
                "ENDSERIES", "true", export.getPath(), "false", "") + nl;
        Files.write(cfg.toPath(), config.getBytes(StandardCharsets.UTF_8));

        // Start also saves the configuration to default.cfg in the working folder.
        new File("default.cfg").deleteOnExit();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                new MainForm();
                AnalysisSetupPanel asp = Main.analysisPanel;
                asp.getDataSourceSelectionPanel().addFile(r1);
                asp.getDataSourceSelectionPanel().addFile(r2);
                assertTrue(asp.loadConfig(cfg.getPath()));
                button(asp, "Start").doClick();
            }
        });
        for (int i = 0; i < 200 && export.length() == 0; i++) {
            Thread.sleep(100);
        }
        // r1 is inside from t=3 with A=1, r2 from t=2 with A=2; both are closed at t=4.
        assertEquals("A Run Means,A Mean" + nl + "1.00000,1.50000" + nl + "2.00000," + nl,
                new String(Files.readAllBytes(export.toPath()), StandardCharsets.UTF_8));

        Thread.sleep(300);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    ChartViewerPanel chart = MainForm.mainForm.getChart();
                    SeriesConfiguration means = chart.seriesConfigurations.get(0);
                    SeriesConfiguration mean = chart.seriesConfigurations.get(1);
                    XYSeries s = (XYSeries) means.series;
                    assertEquals(2, s.getItemCount());
                    assertEquals(1, s.getY(0).doubleValue(), 1e-9);
                    assertEquals(2, s.getY(1).doubleValue(), 1e-9);
                    assertEquals(1.5, ((XYSeries) mean.series).getY(0).doubleValue(), 1e-9);
                    // Series options: hiding a series takes it off the plot.
                    chart.setSeriesSelected(mean, false);
                    assertTrue(chart.getChart().getXYPlot().indexOf(means.dataset) >= 0);
                    assertTrue(chart.getChart().getXYPlot().indexOf(mean.dataset) < 0);
                    File svg = new File(saved.getParentFile(), "chart.svg");
                    chart.saveChartToSVG(svg.getPath(), 800, 600);
                    String text = new String(Files.readAllBytes(svg.toPath()), StandardCharsets.ISO_8859_1);
                    assertTrue(text.contains("<svg") && text.contains("A Run Means"));
                    assertFalse(text.contains("A Mean"));
                    assertTrue(Main.analysisPanel.saveConfig(saved.getPath()));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        // Start writes the zero default back into the empty Init time field.
        assertEquals(config.replace("Init time" + nl + nl, "Init time" + nl + "0.0" + nl), new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));

        // Restarted, the form loads the saved configuration before any file is added.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                new MainForm();
                assertTrue(Main.analysisPanel.loadConfig(saved.getPath()));
                DataSourceSelectionPanel ds = Main.analysisPanel.getDataSourceSelectionPanel();
                assertEquals(r1, ds.getMainFileName());
                assertEquals(java.util.Arrays.asList(r2), ds.extraFiles);
            }
        });
    }

    @Test
    public void failedLoadSaveAndExportAreReported() throws Exception {
        File dir = new File("src/test/resources/statistics").getAbsoluteFile();
        final String r1 = new File(dir, "r1.csv").getPath();
        final String r2 = new File(dir, "r2.csv").getPath();
        File tmp = Files.createTempDirectory("stats").toFile();
        final File cfg = new File(tmp, "in.cfg");
        final File unknown = new File(tmp, "unknown.cfg");
        final File saved = new File(tmp, "out.cfg");
        String nl = System.getProperty("line.separator");
        // Cumulative over r1 and r2 while B >= 2, exported into a folder that does not exist.
        String config = String.join(nl, "0", "", "Cumulative", "", r1, r2, "", "0",
                "Init time", "", "End time", "4", "State Set", "Single value test",
                "Molecule", "1", "Test", "3", "Test value", "2", "",
                "SERIES", "Mean", "A", "A Mean", "255", "0", "0", "255", "null", "1",
                "ENDSERIES", "true", new File(tmp, "none/export.csv").getPath(), "false", "") + nl;
        Files.write(cfg.toPath(), config.getBytes(StandardCharsets.UTF_8));
        Files.write(unknown.toPath(), config.replace("Cumulative", "Nothing").getBytes(StandardCharsets.UTF_8));
        new File("default.cfg").deleteOnExit();
        final boolean[] ok = new boolean[2];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                new MainForm();
                Main.analysisPanel.getDataSourceSelectionPanel().addFile(r1);
                Main.analysisPanel.getDataSourceSelectionPanel().addFile(r2);
                ok[0] = Main.analysisPanel.loadConfig(unknown.getPath());
            }
        });
        // An analyser name that matches none is not loaded.
        assertFalse(ok[0]);
        assertTrue(Gui.answer(JOptionPane.OK_OPTION).contains("Unknown analyser: Nothing"));

        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                AnalysisSetupPanel asp = Main.analysisPanel;
                assertTrue(asp.loadConfig(cfg.getPath()));
                // With the state set's row ctrl-clicked off, it is saved as none.
                Gui.find(Gui.find(asp, StateSetSetupPanel.class, null), JList.class, null).clearSelection();
                ok[1] = asp.saveConfig(saved.getPath());
                // An export that cannot be opened stops Start.
                assertTrue(asp.loadConfig(cfg.getPath()));
                button(asp, "Start").doClick();
                assertTrue(button(asp, "Start") != null);
            }
        });
        assertTrue(ok[1]);
        assertTrue(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8).contains("State Set" + nl + nl + "SERIES"));
        assertTrue(Gui.answer(JOptionPane.OK_OPTION).contains("export.csv"));
    }
}
