package eu.solvorio.snazer.statistics;

import eu.solvorio.snazer.statistics.analysis.Analyser;
import eu.solvorio.snazer.statistics.analysis.State;
import eu.solvorio.snazer.statistics.data.DataSource;
import eu.solvorio.snazer.statistics.gui.MainForm;

import java.io.IOException;
import java.util.List;

/** A Runnable which is responsible for feeding the data
 * to the analyzer, and controlling its throughput.
 *
 */
public class DataFeeder implements Runnable {
	private Analyser analyser;
	private Thread analyserThread;
	private DataSource[] data;
	private boolean[] over;
	private double[] last;
	
	/**
	 * Every source starts not over, with progress 0.
	 */
	public DataFeeder(Thread analyserThread, Analyser analyser, List<DataSource> data) {
		this.analyserThread = analyserThread;
		this.analyser = analyser;
		this.data = data.toArray(new DataSource[0]);
		over = new boolean[this.data.length];
		last = new double[this.data.length];
		for (int i = 0; i < this.data.length; i++) {
			over[i] = false;
			last[i] = 0;
		}
	}
	
	/**
	 * Returns the approximate fraction of the data fed to the
	 * analyser, between 0 and 1, or NaN if it can not be estimated.
	 */
	public double getCompletionFraction() {
		if (over == null)
			return Double.NaN;
		double ret = 0;
		for (int i = 0; i < data.length; i++)
			if (data[i].getLastTimestamp() == Double.MAX_VALUE)
				return Double.NaN;
			else
				if (over[i])
					ret += 1.0;
				else 
					ret += last[i] / data[i].getLastTimestamp();
		return ret / data.length;
	}
	
	private boolean paused = false;
	public void setPaused(boolean paused) {
		this.paused = paused;
	}
	public boolean isPaused() {
		return paused;
	}
	
	public boolean isDone() {
		for (boolean b : over) {
			if (!b) return false;
		}
		return true;
	}
	
	public void run() {
		try {
			int fin = 0, processed = 0;
			State state = null;
			// Takes one point from each unfinished source per pass.
			while (fin < data.length && analyserThread.getState() != Thread.State.TERMINATED) {
				if (paused) {
					Thread.sleep(100);
					continue;
				}
				for (int i = 0; i < data.length; i++)
					if (!over[i]) {
						state = data[i].nextDataPoint();
						if (state == null) {
							//add a seal to the queue to signal the analyser that this simulation has ended
							//-i-1: simulation ID. A simulation ID of -1 means the first data source ended.
							state = new State(-i-1, 0, 0, 0, null);
							analyser.addInput(state);
							over[i] = true;
							fin++;
							// Restarts the pass, so pausing and termination are checked again.
							break;
						}
						last[i] = state.getTimestamp();
						processed++;
						state.setRunID(i+1);
						//feed the data input
						int queue = analyser.addInput(state);
						//data points are fed to the analyser at a high speed
						//but the analyser can not output all data to Swing. Therefore, limit the data point queue to
						//a maximum length.
						if (queue > 10000)
							Thread.sleep(1000); 						
					}
			}
		} catch (IOException ex) {
			MainForm.mainForm.manageException("feeding data to the analyzer", ex);
		} catch (InterruptedException ignored) { 
		}
		// Reached on normal end, on error and on interrupt, so isDone reports true and the chart
		// updater stops trying to pause.
		for (int i = 0; i < over.length; i++) over[i] = true;
	}

}
