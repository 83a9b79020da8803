/*
 * Extends JFreeChart's chart panel to keep a list of series configurations and draw the selected
 * ones, each with its own dataset and renderer. rebuild swaps in a new chart and redraws, so a
 * change of selection works by drawing everything again. fillFromDataSource reads a data source on
 * a background thread and adds the points to per-species series on the event dispatch thread. The
 * current chart can be exported to EPS or SVG at a given size.
 */
package eu.solvorio.snazer.statistics.gui;

import eu.solvorio.snazer.statistics.analysis.State;
import eu.solvorio.snazer.statistics.data.DataSource;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.apache.batik.dom.GenericDOMImplementation;
import org.apache.batik.svggen.SVGGraphics2D;
import org.apache.xmlgraphics.java2d.GraphicContext;
import org.apache.xmlgraphics.java2d.ps.EPSDocumentGraphics2D;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.DeviationRenderer;
import org.jfree.chart.title.LegendTitle;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.data.xy.YIntervalSeries;
import org.jfree.data.xy.YIntervalSeriesCollection;
import org.w3c.dom.DOMException;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;

public class ChartViewerPanel extends ChartPanel {

    /**
     * All known configurations, drawn or not; whether each is drawn depends on its selected flag.
     */
    public List<SeriesConfiguration> seriesConfigurations;

    public ChartViewerPanel() {
        super(ChartFactory.createXYLineChart("prova", "Asse X", "Asse Y", null, PlotOrientation.HORIZONTAL, false, false, false));
        seriesConfigurations = new ArrayList<SeriesConfiguration>();


    }

    /**
     * Installs an empty vertical chart and also empties the configuration list, so callers that
     * want to keep the list must save it first, as rebuild does.
     */
    public void reset() {
        JFreeChart newChart = ChartFactory.createXYLineChart("Chart", "Time", "Data", null, PlotOrientation.VERTICAL, false, false, false);

        this.setChart(newChart);
        seriesConfigurations = new ArrayList<SeriesConfiguration>();
    }

    public void addSeriesConfiguration(final SeriesConfiguration sc) {
        seriesConfigurations.add(sc);
        drawSeriesConfiguration(sc);
    }

    public void setSeriesSelected(SeriesConfiguration sc, boolean sel) {
        sc.selected = sel;
        rebuild();
    }

    public boolean isSeriesSelected(SeriesConfiguration sc) {
        return sc.selected;
    }

    /**
     * The plot's current dataset count is used as the next free index, so each call adds one more
     * dataset and renderer pair; the legend is rebuilt so it lists the new series.
     */
    public void drawSeriesConfiguration(SeriesConfiguration sc) {
        XYPlot plot = getChart().getXYPlot();
        int i = plot.getDatasetCount();
        plot.setDataset(i, sc.dataset);
        plot.setRenderer(i, sc.renderer);
        getChart().removeLegend();
        getChart().addLegend(new LegendTitle(getChart().getPlot()));
    }

    public void rebuild() {
        // Holds the list because reset replaces it; only configurations marked selected are drawn
        // again, in list order.
        List<SeriesConfiguration> saved = seriesConfigurations;
        reset();
        seriesConfigurations = saved;
        for (SeriesConfiguration sc : seriesConfigurations) {
            if (sc.selected) {
                drawSeriesConfiguration(sc);
            }
        }

    }

    public void fillFromDataSource(final DataSource ds) {
        final DataSource dataSource = ds;
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                final int sercount = dataSource.getSpeciesCount();
                // One series per species, keyed "" and not auto-sorted, so points stay in the
                // order they are read; the collection is attached to the plot before any point
                // arrives.
                final XYSeries[] ser = new XYSeries[sercount];
                XYSeriesCollection xy = new XYSeriesCollection();
                for (int i = 0; i < sercount; i++) {
                    ser[i] = new XYSeries("", false);
                }
                for (int i = 0; i < sercount; i++) {
                    xy.addSeries(ser[i]);
                }
                getChart().getXYPlot().setDataset(getChart().getXYPlot().getDatasetCount(), xy);
                try {
                    State state = dataSource.nextDataPoint();
                    while (state != null) {
                        // A final copy of the current state for the Runnable, since state is
                        // reassigned on each pass.
                        final State currentState = state;
                        // series are updated on the event dispatch thread
                        SwingUtilities.invokeLater(new Runnable() {

                            @Override
                            public void run() {
                                for (int i = 0; i < sercount; i++) {
                                    ser[i].add(currentState.getTimestamp(), currentState.getMolValue(i));
                                }
                            }
                        });
                        // The reader keeps going without waiting for the queued updates; they run
                        // later on the event thread in the order they were posted.
                        state = dataSource.nextDataPoint();
                    }
                } catch (final IOException ioe) {
                    // Read errors are reported on the event thread; points added before the error
                    // stay in the chart.
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            MainForm.mainForm.manageException("loading data into the chart", ioe);
                        }
                    });
                }
            }
        });
        t.start();
    }

    public void saveChartToEPS(String filename, int width, int height) throws IOException {
        // The stream is closed in finally even if drawing fails; errors are thrown to the caller.
        OutputStream out = new FileOutputStream(new File(filename));
        try {
            EPSDocumentGraphics2D g2d = new EPSDocumentGraphics2D(false);
            g2d.setGraphicContext(new GraphicContext());
            g2d.setupDocument(out, width, height);

            getChart().draw(g2d, new Rectangle(width, height));
            g2d.finish();
            out.flush();
        } finally {
            out.close();
        }
    }

    final public void saveChartToSVG(String fileName, int width, int height) throws IOException {

    	try {			
    		// Get a DOMImplementation.
    		DOMImplementation domImpl =
    				GenericDOMImplementation.getDOMImplementation();
    		// Create an instance of org.w3c.dom.Document.
    		Document document = domImpl.createDocument(null, "svg", null);
    		// Set up the converter
    		JFreeChart chart = getChart();        
    		SVGGraphics2D svgGenerator = new SVGGraphics2D(document);
    		RenderingHints rh = chart.getRenderingHints();
    		// Copies the chart's rendering hints to the SVG generator, skipping keys that are not
    		// RenderingHints.Key.
    		Set<Object> s = rh.keySet();
    		for (Object key : s) {
    			if (key instanceof RenderingHints.Key) {
    				svgGenerator.setRenderingHint((RenderingHints.Key) key, rh.get(key));
    			}
    		}
    		// Render into the SVGGraphics2D implementation
    		chart.draw(svgGenerator, new Rectangle2D.Double(0, 0, width, height), new ChartRenderingInfo());
    		// set up a Writer for writing the SVG file out
    		Writer out = null;
    		try {
    			out = new OutputStreamWriter(
    					new BufferedOutputStream(
    							new FileOutputStream(new File(fileName), false)), "iso-8859-1");
    			// Written as ISO-8859-1, with true selecting CSS style attributes; the generator
    			// is disposed and the writer closed even on failure.
    			svgGenerator.stream(out, true);
    		} finally {
    			svgGenerator.dispose();
    			if (out != null) {
    				out.close();
    			}
    		}
    	} catch (DOMException e) {
    		// A DOM error is reported through the main form rather than thrown, while IOException
    		// still goes to the caller.
    		MainForm.mainForm.manageException("generating an SVG chart", e);
    	}


    }

    /**
     * Replaces the chart with a fixed three-point series shown as a line with a red deviation band
     * between each point's low and high values.
     */
    public void sample() {
        reset();

        YIntervalSeries ser = new YIntervalSeries("Key");
        YIntervalSeriesCollection ds = new YIntervalSeriesCollection();
        ser.add(1, 1, 0.5, 1.5);
        ser.add(2, 2, 1.5, 2.5);
        ser.add(2.5, 1.2, 0.8, 1.6);
        ds.addSeries(ser);

        DeviationRenderer rend = new DeviationRenderer();
        rend.setBaseFillPaint(Color.RED);
        rend.setBaseShapesVisible(false);


        getChart().getXYPlot().setDataset(ds);
        getChart().getXYPlot().setRenderer(rend);
        getChart().addLegend(new LegendTitle(getChart().getPlot()));

        getChart().setNotify(true);
    }
}
