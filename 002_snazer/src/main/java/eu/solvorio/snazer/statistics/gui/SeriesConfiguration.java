package eu.solvorio.snazer.statistics.gui;

import java.awt.Color;
import java.lang.reflect.Field;

import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.general.Series;
import org.jfree.data.xy.AbstractXYDataset;

/**
 * A class used to hold various properties of an element shown in the chart. It
 * facilitates sharing these properties among
 * {@link eu.solvorio.snazer.statistics.gui.MainForm MainForm} objects,
 * {@link eu.solvorio.snazer.statistics.ChartUpdater ChartUpdater} threads and
 * {@link eu.solvorio.snazer.statistics.gui.ChartViewerPanel ChartViewerPanel}.
 *
 */
public class SeriesConfiguration {

    /**
     * Public mutable fields, shared with the chart and with updater threads; there is no
     * synchronisation here.
     */
    public int resultType;
    public Field[] xfields;
    public double xvalue;
    public Field[] yfields;
    public Color[] colors;
    public String seriesName;
    public int mol;
    public boolean selected;
    public AbstractXYDataset dataset;
    public XYItemRenderer renderer;
    public Series series;

    /**
     * Constructs a series configuration data object.
     *
     * @param seriesName Series name
     * @param resultType Result type
     * @param xfields Fields on the X axis
     * @param xvalue Fixed value on the X axis
     * @param yfields Fields on the Y axis
     * @param mol Species of interest
     * @param colors Colors
     * @param dataset Dataset
     * @param renderer Renderer
     * @param series Series
     */
    public SeriesConfiguration(String seriesName, int resultType, Field[] xfields, double xvalue,
            Field[] yfields, int mol, Color[] colors,
            AbstractXYDataset dataset, XYItemRenderer renderer, Series series) {
        this.xfields = xfields;
        this.xvalue = xvalue;
        this.yfields = yfields;
        this.resultType = resultType;
        this.colors = colors;
        this.seriesName = seriesName;
        this.mol = mol;
        this.dataset = dataset;
        this.renderer = renderer;
        this.series = series;
        // Every new series starts selected, so it is shown on the chart.
        this.selected = true;
    }

    @Override
    public String toString() {
        // Used as the checkbox label in the Series popup.
        return seriesName;
    }
}
