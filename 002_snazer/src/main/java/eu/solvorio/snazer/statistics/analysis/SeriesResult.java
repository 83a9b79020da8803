/*
 * Holds the summary statistics of one species at one time point, taken from a bin of values.
 * SeriesAnalyser builds one per species for each finished bin and queues it as output. The
 * annotations give each field its label, order and chart role, and min, max and mean form the low,
 * high and base of the plotted series.
 */
package eu.solvorio.snazer.statistics.analysis;

import hep.aida.bin.MightyStaticBin1D;

@ChartType(ChartType.TIMESERIES)
public class SeriesResult implements Cloneable, Result{
		
	@ChartType(ChartType.SPECIES_ID)
	@DisplayName("Species")
	@DisplayOrder(0)
	public final int molID;
	@ChartType(ChartType.TIMESERIES)
	@DisplayName("Time")
	@DisplayOrder(1)
	public final double timestamp;
	@ChartType(ChartType.YSERIES_LO)
	@DisplayName("Min")
	@DisplayOrder(2)
	public final double min;
	/**
	 * Shares display order 2 with min and mean, and their chart roles tell them apart.
	 */
	@ChartType(ChartType.YSERIES_HI)
	@DisplayName("Max")
	@DisplayOrder(2)
	public final double max;
	@ChartType(ChartType.YSERIES_BASE)
	@DisplayName("Mean")
	@DisplayOrder(2)
	public final double mean;
	@ChartType(ChartType.YSERIES)
	@DisplayName("Root Mean Square")
	@DisplayOrder(5)
	public final double rms;
	@ChartType(ChartType.YSERIES)
	@DisplayName("Variance")
	@DisplayOrder(6)
	public final double var;
	@ChartType(ChartType.YSERIES)
	@DisplayName("Standard Deviation")
	@DisplayOrder(7)
	public final double stDev;
	@ChartType(ChartType.YSERIES)
	@DisplayName("Standard Error")
	@DisplayOrder(8)
	public final double stErr;
	@ChartType(ChartType.YSERIES)
	@DisplayName("Geometric Mean")
	@DisplayOrder(9)
	public final double geoMean;
	@ChartType(ChartType.YSERIES)
	@DisplayName("Harmonic Mean")
	@DisplayOrder(10)
	public final double harMean;
	@ChartType(ChartType.YSERIES)
	@DisplayName("Skew")
	@DisplayOrder(11)
	public final double skew;
	@ChartType(ChartType.YSERIES)
	@DisplayName("Kurtosis")
	@DisplayOrder(12)
	public final double kurtosis;
	
	
	/**
	 * Reads every statistic from the bin once, as primitives, so later additions to the bin do not
	 * change this result.
	 */
	SeriesResult(int mol, double tstamp, MightyStaticBin1D bin){
		this.molID  = mol;
		this.timestamp  = tstamp;
		this.min = bin.min();
		this.max = bin.max();
		this.mean = bin.mean();
		this.rms = bin.rms();
		this.var = bin.variance();
		this.stDev = bin.standardDeviation();
		this.stErr = bin.standardError();
		this.geoMean = bin.geometricMean();
		this.harMean = bin.harmonicMean();
		this.skew = bin.skew();
		this.kurtosis = bin.kurtosis();
	}
	
	/**
	 * A shallow copy is enough because every field is a final primitive, and implementing
	 * Cloneable lets Object.clone succeed.
	 */
	@Override
	public Object clone()throws CloneNotSupportedException {
		
		return super.clone();
		
	}
}
