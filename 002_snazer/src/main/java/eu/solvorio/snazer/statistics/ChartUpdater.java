/*
 * Drains results from a running analyser and draws them as points on chart series, passing each
 * result also to an optional data exporter. The constructor adds every selected series
 * configuration to the main chart and finds the result field annotated as the species id. It also
 * sets up per-series state arrays indexed like selectedSeries. run then loops roughly once a
 * second, plotting each series on the Swing thread and firing one change event per shared series.
 * When the analyser thread has terminated, it flushes held-back points, ends the export and
 * returns.
 */
package eu.solvorio.snazer.statistics;

import eu.solvorio.snazer.Main;
import eu.solvorio.snazer.statistics.analysis.Analyser;
import eu.solvorio.snazer.statistics.analysis.ChartType;
import eu.solvorio.snazer.statistics.analysis.Result;
import eu.solvorio.snazer.statistics.data.DataExporter;
import eu.solvorio.snazer.statistics.gui.AnalysisSetupPanel;
import eu.solvorio.snazer.statistics.gui.MainForm;
import eu.solvorio.snazer.statistics.gui.SeriesConfiguration;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.general.Series;
import org.jfree.data.xy.XYIntervalSeries;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.YIntervalSeries;

/** A Runnable that is responsible for updating the chart as an analyzer
 * produces new data.
 */
public class ChartUpdater implements Runnable {
	private DataFeeder dataFeeder;
	private AnalysisSetupPanel asp;
	private Analyser analyser;
	private Thread analyserThread;
	private List<SeriesConfiguration> selectedSeries;
	private Field molIdField;
	private DataExporter de;
	private double resamplingInterval;
	
	/**
	 * Total points added across all series. When a result arrives with more than 10000 counted,
	 * run pauses the analysis and warns once; ignoreCount then stops further warnings.
	 */
	private int count;
	private boolean ignoreCount;
	public ChartUpdater(Thread analyserThread, AnalysisSetupPanel asp, DataFeeder dataFeeder, Analyser analyser, List<SeriesConfiguration> selectedSeries, DataExporter dataExporter, double resamplingInterval) {
		this.asp = asp;
		this.dataFeeder = dataFeeder;
		this.analyserThread = analyserThread;
		this.analyser = analyser;
		this.selectedSeries = selectedSeries;
		this.de = dataExporter;
		this.resamplingInterval = resamplingInterval;
		this.count = 0;
		ignoreCount = false;
		// Several configurations may share one Series object, so each series is listed once here
		// and gets a single change event per cycle.
		allInvolvedSeries = new LinkedList<Series>();
		for (SeriesConfiguration sc : selectedSeries) 
			if (!allInvolvedSeries.contains(sc.series))
				allInvolvedSeries.add(sc.series);
		
		// getFields sees only public fields. If several carry SPECIES_ID the last one wins; if
		// none does, molIdField stays null and every result reaches every series.
		Field[] fields = analyser.getResultType().getFields();
		for (Field f : fields) {
			ChartType ct = f.getAnnotation(ChartType.class);
			if (ct != null) 
				if (ct.value() == ChartType.SPECIES_ID)
					molIdField = f;
		}
		
		// Last plotted y per series, starting at -1, so a first time-series value of exactly -1
		// counts as a repeat and is held in skipped.
		last = new double[selectedSeries.size()];
		for (int i = 0; i < selectedSeries.size(); i++)
			last[i] = -1;
		skipped = new Result[selectedSeries.size()];
		// Negative infinity makes the first timestamp's gap infinite, so the resampling test lets
		// it through.
		lastTimestamp = new double[selectedSeries.size()];
		for (int i = 0; i < selectedSeries.size(); i++)
			lastTimestamp[i] = Double.NEGATIVE_INFINITY;
		
		for (SeriesConfiguration sc : selectedSeries) {
			MainForm.mainForm.getChart().addSeriesConfiguration(sc);
		}
		MainForm.mainForm.validateAnalyserLists();
	}
	private double last[] = null;
	private Result skipped[] = null;
	private double lastTimestamp[] = null;
	
	/**
	 * Picks the series kind from the result type and from whether one field (value) or three
	 * (value, low, high) are configured. For ONED_VALUES, x is xvalue plus the series' current
	 * item count: with xvalue 2 and 5 items, x is 7. Must run on the Swing thread, as plot does.
	 */
	private void handleResult(SeriesConfiguration sc, Result res) throws IllegalAccessException {
		if (sc.resultType == ChartType.ONED_VALUES) {
			//Histogram
			if (sc.yfields.length == 1)
				if (sc.yfields[0].getType().isArray()) {
					// Every element of the array shares this one x, so a four-value result adds
					// four points at the same x.
					double x = sc.xvalue + sc.series.getItemCount();
					double[] yVals = (double[]) sc.yfields[0].get(res);
					for (int j = 0; j < yVals.length; j++)
						((XYSeries) sc.series).add(x, yVals[j]);
					count += yVals.length;
				} else {
					double x = sc.xvalue + sc.series.getItemCount();
					double y = sc.yfields[0].getDouble(res);
					((XYSeries) sc.series).add(x, y);
					count ++;
				}
			else
				if (sc.yfields[0].getType().isArray()) {
					double x = sc.xvalue + sc.series.getItemCount(); //XXX this is not foolproof
					double[] yVals = (double[]) sc.yfields[0].get(res);
					double[] yValsLo = (double[]) sc.yfields[1].get(res);
					double[] yValsHi = (double[]) sc.yfields[2].get(res);
					for (int j = 0; j < yVals.length; j++)
						((YIntervalSeries) sc.series).add(x, yVals[j], yValsLo[j], yValsHi[j]);
					count += yVals.length;
				} else {
					double x = sc.xvalue + sc.series.getItemCount(); //XXX this is not foolproof
					double y = sc.yfields[0].getDouble(res);
					double yLo = sc.yfields[1].getDouble(res);
					double yHi = sc.yfields[2].getDouble(res);
					((XYIntervalSeries) sc.series).add(x, x, x, y, yLo, yHi);
					count ++;
				}
		} else {
			// Here x comes from the result itself. X and y arrays are read in parallel up to the
			// length of the x array, so y and bound arrays must be at least that long.
			if (sc.xfields.length == 1)
				if (sc.yfields.length == 1) {
					if (sc.yfields[0].getType().isArray()) {
						double[] xVals = (double[]) sc.xfields[0].get(res);
						double[] yVals = (double[]) sc.yfields[0].get(res);
						for (int j = 0; j < xVals.length; j++)
							((XYSeries) sc.series).add(xVals[j], yVals[j]);
						count += xVals.length;
					} else {
						double x = sc.xfields[0].getDouble(res);
						double y = sc.yfields[0].getDouble(res);
						((XYSeries) sc.series).add(x, y);
						count ++;
					}
				} else
					if (sc.yfields[0].getType().isArray()) {
						double[] xVals = (double[]) sc.xfields[0].get(res);
						double[] yVals = (double[]) sc.yfields[0].get(res);
						double[] yValsLo = (double[]) sc.yfields[1].get(res);
						double[] yValsHi = (double[]) sc.yfields[2].get(res);
						for (int j = 0; j < xVals.length; j++)
							((YIntervalSeries) sc.series).add(xVals[j], yVals[j], yValsLo[j], yValsHi[j]);
						count += xVals.length;
					} else {
						double xVal = sc.xfields[0].getDouble(res);
						double yVal = sc.yfields[0].getDouble(res);
						double yValLo = sc.yfields[1].getDouble(res);
						double yValHi = sc.yfields[2].getDouble(res);
						((YIntervalSeries) sc.series).add(xVal, yVal, yValLo, yValHi);
						count ++;
					}
			else
				if (sc.yfields.length == 1) {
					// With a single y field, its value is passed as y, low and high alike, giving
					// a zero-height interval.
					if (sc.yfields[0].getType().isArray()) {
						double[] xVals = (double[]) sc.xfields[0].get(res);
						double[] xValsLo = (double[]) sc.xfields[1].get(res);
						double[] xValsHi = (double[]) sc.xfields[2].get(res);
						double[] yVals = (double[]) sc.yfields[0].get(res);
						for (int j = 0; j < xVals.length; j++)
							((XYIntervalSeries) sc.series).add(xVals[j], xValsLo[j], xValsHi[j], yVals[j], yVals[j], yVals[j]);
						count += xVals.length;
					} else {
						double x = sc.xfields[0].getDouble(res);
						double xLo = sc.xfields[1].getDouble(res);
						double xHi = sc.xfields[2].getDouble(res);
						double y = sc.yfields[0].getDouble(res);
						((XYIntervalSeries) sc.series).add(x, xLo, xHi, y, y, y);
						count++;
					}
				} else
					if (sc.yfields[0].getType().isArray()) {
						//even though these are XY-level cells, they *can* belong to an array.
						double[] xVals = (double[]) sc.xfields[0].get(res);
						double[] xValsLo = (double[]) sc.xfields[1].get(res);
						double[] xValsHi = (double[]) sc.xfields[2].get(res);
						double[] yVals = (double[]) sc.yfields[0].get(res);
						double[] yValsLo = (double[]) sc.yfields[1].get(res);
						double[] yValsHi = (double[]) sc.yfields[2].get(res);
						for (int j = 0; j < xVals.length; j++)
							((XYIntervalSeries) sc.series).add(xVals[j], xValsLo[j], xValsHi[j], yVals[j], yValsLo[j], yValsHi[j]);
						count += xVals.length;
					} else {
						double x = sc.xfields[0].getDouble(res);
						double xLo = sc.xfields[1].getDouble(res);
						double xHi = sc.xfields[2].getDouble(res);
						double y = sc.yfields[0].getDouble(res);
						double yLo = sc.yfields[1].getDouble(res);
						double yHi = sc.yfields[2].getDouble(res);
						((XYIntervalSeries) sc.series).add(x, xLo, xHi, y, yLo, yHi);
						count++;
					}
		}
	}

	/**
	 * Runs handleResult on the Swing thread, which draws the series, and waits for it, so the
	 * chart never reads a series while a point is being added to it. Its failure is thrown here.
	 */
	private void plot(final SeriesConfiguration sc, final Result res) throws Exception {
		// The anonymous Runnable cannot assign a local variable, so the exception travels back
		// through this one-slot array.
		final Exception[] failure = new Exception[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					handleResult(sc, res);
				} catch (Exception e) {
					failure[0] = e;
				}
			}
		});
		if (failure[0] != null)
			throw failure[0];
	}

	public void run() {
		try {
			while (true) {
				// Termination is read before sleeping and draining, so output produced before the
				// thread ended is still drained in this pass before the loop exits.
				boolean terminated = analyserThread.getState() == Thread.State.TERMINATED;
				Thread.sleep(100);
				Result res = null;
				long time = System.currentTimeMillis();
				while ((res = analyser.getNextOutput()) != null) {
					// The check precedes each result, so one array result can push count well past
					// 10000 before the pause. The pause is skipped if the feeder has already
					// finished.
					if ((!ignoreCount) && (count > 10000)) {
						if (!dataFeeder.isDone())
							asp.pauseAnalysis();
						JOptionPane.showMessageDialog(Main.mainWindow, "The analysis is generating a very large number of data points, and has been paused. Resuming the analysis may cause the program to slow down or crash.");
						ignoreCount = true;
					}
					// -1 means no species id. A series is skipped only when both the result's id
					// and the series' mol are non-negative and differ.
					int iMolId = -1;
					if (molIdField != null)
						iMolId = molIdField.getInt(res);
					//add to data exports, which route the result to every series themselves
					if (de != null)
						de.addResult(res);
					for (int i = 0; i < selectedSeries.size(); i++) {
						SeriesConfiguration sc = selectedSeries.get(i);
						if ((iMolId >= 0) && (sc.mol >= 0) && (iMolId != sc.mol)) continue;
						Field yMainField = sc.yfields[0];
						//add to the dynamic chart
						boolean skipThis = false;
						// Time series are thinned. Points closer than resamplingInterval to the
						// last plotted time are discarded outright. A run of equal y values is
						// held back, keeping only its latest point in skipped. When y changes,
						// that held point is plotted first so the flat stretch ends at the right
						// time. Example with interval 1 and last plotted (0,5): (2,5) and (3,5)
						// are held in turn, then (4,7) plots (3,5), and since 4-3 is not below 1,
						// it plots (4,7).
						if (sc.resultType == ChartType.TIMESERIES) {
							double timestamp = sc.xfields[0].getDouble(res);
							//skip data points that are smaller than a given time interval
							if ((timestamp - lastTimestamp[i]) < resamplingInterval)
								continue;
							if (yMainField.getDouble(res) ==  last[i]) {
								skipped[i] = res;
								continue;
							} else {
								if (skipped[i] != null) {
									plot(sc, skipped[i]);
									last[i] = yMainField.getDouble(skipped[i]);
									lastTimestamp[i] = sc.xfields[0].getDouble(skipped[i]);
									// If the flushed point is within the interval of the current
									// one, the current point is not plotted, and last and
									// lastTimestamp keep the flushed values.
									if ((timestamp - lastTimestamp[i]) < resamplingInterval)
										skipThis = true;
									skipped[i] = null;
								}
								if (!skipThis) {
									last[i] = yMainField.getDouble(res);
									lastTimestamp[i] = timestamp;
								}
							}
						} 
						if (!skipThis)
							plot(sc, res);
					}
				}
				// Held-back points would otherwise never appear, so the end of every trailing flat
				// run is drawn here.
				if (terminated)
					//add the final missed data point
					for (int i = 0; i < selectedSeries.size(); i++)
						if (skipped[i] != null) {
							SeriesConfiguration sc = selectedSeries.get(i);
							plot(sc, skipped[i]);
							skipped[i] = null;
						}
				final List<Series> allSeries = allInvolvedSeries;
				// fireSeriesChanged only notifies listeners while notify is on. Switching it on
				// just for this call redraws each series once per cycle rather than per added
				// point.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						for (Series s : allSeries) {
							s.setNotify(true);
							s.fireSeriesChanged();
							s.setNotify(false);
						}
					}
				});
				
				// A line series with a single point draws nothing, so its shapes are turned on to
				// make that point visible.
				if (terminated) {
					//the analyzer has completed its work
					//show the shapes of time series that contain a single point
					for (SeriesConfiguration sc : selectedSeries)
						if (sc.resultType == ChartType.TIMESERIES)
							if (sc.series.getItemCount() == 1) {
							((XYLineAndShapeRenderer)sc.renderer).setBaseShapesVisible(true);
						}
					if (de != null)
						de.end();
					return;
				}
				
				//refresh the series about every second
				Thread.sleep(900);
			}
		} catch (Exception ex) {
			// Any failure, including an interrupted sleep, ends the loop here without calling
			// de.end().
			MainForm.mainForm.manageException("updating the chart", ex);
		}
	}

	/**
	 * Filled in the constructor and only read afterwards, then handed to the Swing thread each
	 * cycle.
	 */
	private List<Series> allInvolvedSeries;
}
