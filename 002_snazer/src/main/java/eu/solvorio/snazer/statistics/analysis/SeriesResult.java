package eu.solvorio.snazer.statistics.analysis;

import hep.aida.bin.MightyStaticBin1D;

/**
 * One row per species and bin timestamp. All statistics are copied out of the bin at construction,
 * so the bin is not kept and later additions to it do not show here.
 */
@ChartType(2)
public class SeriesResult implements Cloneable, Result{
		
	@ChartType(1)
	@DisplayName("Species")
	@DisplayOrder(0)
	public final int molID;
	@ChartType(2)
	@DisplayName("Time")
	@DisplayOrder(1)
	public final double timestamp;
	@ChartType(102)
	@DisplayName("Min")
	@DisplayOrder(2)
	public final double min;
	@ChartType(103)
	@DisplayName("Max")
	@DisplayOrder(2)
	public final double max;
	@ChartType(104)
	@DisplayName("Mean")
	@DisplayOrder(2)
	public final double mean;
	@ChartType(100)
	@DisplayName("Root Mean Square")
	@DisplayOrder(5)
	public final double rms;
	@ChartType(100)
	@DisplayName("Variance")
	@DisplayOrder(6)
	public final double var;
	@ChartType(100)
	@DisplayName("Standard Deviation")
	@DisplayOrder(7)
	public final double stDev;
	@ChartType(100)
	@DisplayName("Standard Error")
	@DisplayOrder(8)
	public final double stErr;
	@ChartType(100)
	@DisplayName("Geometric Mean")
	@DisplayOrder(9)
	public final double geoMean;
	@ChartType(100)
	@DisplayName("Harmonic Mean")
	@DisplayOrder(10)
	public final double harMean;
	@ChartType(100)
	@DisplayName("Skew")
	@DisplayOrder(11)
	public final double skew;
	@ChartType(100)
	@DisplayName("Kurtosis")
	@DisplayOrder(12)
	public final double kurtosis;
	
	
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
	 * The default shallow copy suffices because every field is a primitive.
	 */
	@Override
	public Object clone()throws CloneNotSupportedException {
		
		SeriesResult newRes =(SeriesResult) super.clone();
		
		return newRes;
		
	}
}
