/*
 * Writes analysis results as delimited columns to a data file, and the analyser settings as plain
 * text to a separate configuration file. setSeriesConfigurations must run before addResult,
 * because it builds the series array, the result type and one value list per output column, and
 * writes the header row. addResult only appends to those in-memory lists; end then writes them out
 * row by row and closes both files. TIMESERIES output has a time column plus one column per
 * series, TWOD_VALUES has an X and a Y column per series, and any other type has one column per
 * series.
 */
package eu.solvorio.snazer.statistics.data;

import eu.solvorio.snazer.statistics.analysis.ChartType;
import eu.solvorio.snazer.statistics.analysis.DisplayName;
import eu.solvorio.snazer.statistics.analysis.Result;
import eu.solvorio.snazer.statistics.gui.AnalyserOption;
import eu.solvorio.snazer.statistics.gui.SeriesConfiguration;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * A {@code DataExport} class. This can export the Results in a ordinary csv file. It can also export
 * the configuration.
 */
public class DelimitedDataExporter implements DataExporter {

    /**
     * The delimiter between species in the file
     */
    public char delimiter = ',';
    /**
     * Whether species names should occupy the first row
     */
    public boolean namesInFirstRow = true;
    /**
     * Null when no data file name was given; the data-writing methods then write nothing.
     */
    private BufferedWriter bw;
    private BufferedWriter bwCfg;
    private SeriesConfiguration[] series;
    /**
     * One list per output column, kept in memory until end; columns may end up with different
     * lengths.
     */
    private LinkedList vals[];
    /**
     * Makes the reflective search for the species field run only on the first result.
     */
    private boolean cfgDone = false;
    /**
     * Public field of the result annotated as SPECIES_ID; its int value decides which series a
     * result belongs to. If several fields carry that annotation, the last one found is kept.
     */
    private Field molField;
    /**
     * Taken from the first series only, so the layout rules apply to all series alike.
     */
    private int resultType;
    /**
     * Time of the previous result; an equal time makes addResult overwrite the last row instead of
     * adding a new one.
     */
    private double lastTimestamp = Double.NEGATIVE_INFINITY;

    /**
     * Ctor.
     *
     * @param dataFileName The filename where the data will be stored
     * @param cfgFileName  The filename where the configuration will be stored
     * @throws IOException
     */
    public DelimitedDataExporter(String dataFileName, String cfgFileName) throws IOException {
        if (dataFileName != null) {
            bw = new BufferedWriter(new FileWriter(dataFileName));
        }
        if (cfgFileName != null) {
            bwCfg = new BufferedWriter(new FileWriter(cfgFileName));
        }
    }

    /**
     * Implementation of the {@link DataExporter} interface
     */
    public void addResult(Result res) {
        // Without a data file every result is dropped.
        if (bw == null) return;
        try {
            if (!cfgDone) {
                cfgDone = true;
                // getFields returns only public fields, including inherited ones, of the result's
                // runtime class.
                for (Field f : res.getClass().getFields()) {
                    ChartType ct = f.getAnnotation(ChartType.class);
                    if (ct != null) {
                        if (ct.value() == ChartType.SPECIES_ID) {
                            molField = f;
                        }
                    }
                }
            }
            // Stays 0.0 for non-timeseries results.
            Double ts = 0.0;
            // result type 2: timestamped series, the first column holds the time
            if (resultType == ChartType.TIMESERIES) {
                // The time comes from the first x field of the first series; a repeated time, such
                // as two results at 1.5, shares a single row.
                ts = (Double) series[0].xfields[0].getDouble(res);
                if (ts != lastTimestamp) {
                    vals[0].add(ts);
                }
            }

            for (int i = 0; i < series.length; i++) {
                // Column index example: in TIMESERIES the series at index 2 writes column 3, since
                // column 0 is time; in TWOD_VALUES it writes columns 4 and 5.
                int vidx = i;
                if (resultType == ChartType.TIMESERIES) {
                    vidx = i + 1;
                } else if (resultType == ChartType.TWOD_VALUES) {
                    // result type 4: X/Y pairs, two columns per series
                    vidx = i * 2;
                }

                // A series takes the result when it has no species filter (-1), when the result
                // has no species field, or when the species value matches.
                if ((series[i].mol == -1) || (molField == null) || (molField.getInt(res) == series[i].mol)) {
                    Field f = series[i].yfields[0];
                    // An array field appends every element, so one result can add many rows.
                    if (f.getType().isArray()) {
                        if (resultType == ChartType.TWOD_VALUES) {
                            double dsx[] = (double[]) series[i].xfields[0].get(res);
                            double dsy[] = (double[]) f.get(res);
                            // X and Y arrays are paired by index, using the X array's length.
                            for (int j = 0; j < dsx.length; j++) {
                                vals[vidx].add(new Double(dsx[j]));
                                vals[(vidx + 1)].add(new Double(dsy[j]));
                            }
                        } else {
                            double ds[] = (double[]) f.get(res);
                            for (int j = 0; j < ds.length; j++) {
                                vals[vidx].add(new Double(ds[j]));
                            }
                        }
                    } else if (resultType == ChartType.TWOD_VALUES) {
                        Double dx = series[i].xfields[0].getDouble(res);
                        double dy = f.getDouble(res);
                        vals[vidx].add(new Double(dx));
                        vals[(vidx + 1)].add(new Double(dy));
                    } else {
                        Double d = f.getDouble(res);
                        if (resultType == ChartType.TIMESERIES) {
                            // Same time as before: the last value is replaced so the column stays
                            // aligned with the time column.
                            if (lastTimestamp == ts) {
                                vals[vidx].set(vals[vidx].size() - 1, d);
                                continue;
                            }
                        }
                        vals[vidx].add(d);
                    }
                } else if (resultType == ChartType.TIMESERIES) {
                    if (lastTimestamp == ts) {
                        vals[vidx].set(vals[vidx].size() - 1, vals[vidx].get(vals[vidx].size() - 1));
                    } else if (vals[vidx].size() == 0) {
                        vals[vidx].add(new Double(0.0));
                    } else {
                        vals[vidx].add(vals[vidx].get(vals[vidx].size() - 1));
                    }
                }
            }
            // Saved for the next call's repeated-time checks.
            lastTimestamp = ts;
        } catch (IllegalAccessException e) {
        }
    }

    @Override
    public void setAnalyserConfiguration(Class analyserClass, List<AnalyserOption> options) throws IOException {
        String nl = System.getProperty("line.separator");
        // Without a configuration file nothing is written.
        if (bwCfg == null) return;
        bwCfg.write("Selected analyser: ");
        // The analyser's DisplayName annotation supplies the label; without it the line holds only
        // the prefix.
        DisplayName dn = (DisplayName) analyserClass.getAnnotation(DisplayName.class);
        if (dn != null) {
            bwCfg.write(dn.value());
        }
        bwCfg.write(nl + nl);
        bwCfg.write("Options:" + nl);
        // One "name: value" line per option; a null value leaves the value part empty.
        for (AnalyserOption ao : options) {
            bwCfg.write(ao.getDisplayName());
            bwCfg.write(": ");
            Object val = ao.getValue();
            if (val != null) {
                bwCfg.write(ao.getValue().toString());
            }
            bwCfg.write(nl);
        }
    }

    @Override
    public void setSeriesConfigurations(List<SeriesConfiguration> ser) throws IOException {
        series = ser.toArray(new SeriesConfiguration[0]);
        // An empty list leaves no columns and no header, and end writes no data.
        if (series.length == 0) return;
        resultType = series[0].resultType;
        if (resultType == ChartType.TIMESERIES) {
            vals = new LinkedList[series.length + 1];
        } else if (resultType == ChartType.TWOD_VALUES) {
            vals = new LinkedList[series.length * 2];
        } else {
            vals = new LinkedList[series.length];
        }
        for (int i = 0; i < vals.length; i++) vals[i] = new LinkedList();
        // Header example with series A and B: TIMESERIES gives "Time,A,B", while TWOD_VALUES gives
        // "A X,A Y,B X,B Y".
        if ((bw != null) && (namesInFirstRow)) {
            String line = "";
            if (resultType == ChartType.TIMESERIES) {
                line = "Time" + delimiter;
            }
            for (int i = 0; i < series.length; i++) {
                line = line + series[i].seriesName;
                if (resultType == ChartType.TWOD_VALUES) {
                    line = line + " X" + delimiter;
                    line = line + series[i].seriesName + " Y";
                }
                if (i != series.length - 1) line = line + delimiter;
            }
            line = line + System.getProperty("line.separator");
            bw.write(line);
        }
    }

    @Override
    public void end() throws IOException {
        if (series.length != 0) {
            if (bw != null) {
                // The columns are walked in parallel, taking one value from each per row; an
                // exhausted column leaves an empty field but keeps its delimiter, and output stops
                // once all columns are exhausted. With columns of lengths 3 and 1, rows 2 and 3
                // end in an empty last field.
                Iterator[] its = new Iterator[vals.length];
                for (int i = 0; i < vals.length; i++) its[i] = vals[i].iterator();
                boolean more = true;
                while (more) {
                    more = false;
                    String line = "";
                    for (int i = 0; i < vals.length; i++) {
                        if (its[i].hasNext()) {
                            more = true;
                            // Every stored value is cast to Double and formatted with %g, six
                            // significant digits.
                            line = line + String.format(new Locale("en-us"), "%g", new Object[]{(Double) its[i].next()});
                        }
                        if (i != vals.length - 1) line = line + delimiter;
                    }
                    if (more) {
                        line = line + System.getProperty("line.separator");
                        bw.write(line);
                    }
                }
                // Closing ends the data output; later calls cannot write to this file.
                bw.flush();
                bw.close();
            }
        }
        // The configuration file is closed even when there were no series.
        if (bwCfg != null) {
            bwCfg.flush();
            bwCfg.close();
        }
    }

}
