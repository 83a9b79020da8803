package eu.solvorio.snazer.statistics.analysis;

import hep.aida.bin.MightyStaticBin1D;

/**
 * A class containing the results of a {@link SteadyStateAnalyser}.
 * 
 */
@ChartType(ChartType.ONED_VALUES)
public class SteadyStateResult implements Cloneable, Result {
	/** The ID of the molecular species the result refers to. */
	@ChartType(ChartType.SPECIES_ID)
	@DisplayName("Species")
	@DisplayOrder(0)
	public final int molID;
	/** The minimum value of the molecular species over the running time. */
	@ChartType(ChartType.YSERIES_LO)
	@DisplayName("Min")
	@DisplayOrder(3)
	public final double min;

	/** The maximum value of the molecular species over the running time. */
	@ChartType(ChartType.YSERIES_HI)
	@DisplayName("Max")
	@DisplayOrder(3)
	public final double max;

	/** The mean value of the molecular species over the running time. */
	@ChartType(ChartType.YSERIES_BASE)
	@DisplayName("Mean")
	@DisplayOrder(3)
	public final double mean;

	/** The values observed during the running time */
	@ChartType(ChartType.YSERIES)
	@DisplayName("Values")
	@DisplayOrder(1)
	public double[] values;

	/** The root mean square value of the molecular species over the running time. */
	@ChartType(ChartType.YSERIES)
	@DisplayName("Root Mean Square")
	@DisplayOrder(6)
	public final double rms;

	/** The variance of the molecular species over the running time. */
	@ChartType(ChartType.YSERIES)
	@DisplayName("Variance")
	@DisplayOrder(7)
	public final double var;

	/** The standard deviation of the molecular species over the running time.     */
	@ChartType(ChartType.YSERIES)
	@DisplayName("Standard Deviation")
	@DisplayOrder(8)
	public final double stDev;

	/** The standard error of the molecular species over the running time. */
	@ChartType(ChartType.YSERIES)
	@DisplayName("Standard Error")
	@DisplayOrder(9)
	public final double stErr;

	/** The geometric mean of the molecular species over the running time. Equivalent to exp(sum(log(values))/n). */
	@ChartType(ChartType.YSERIES)
	@DisplayName("Geometric Mean")
	@DisplayOrder(10)
	public final double geoMean;

	/** The harmonic mean of the molecular species over the running time. Equivalent to n/sum(1.0/values).  */
	@ChartType(ChartType.YSERIES)
	@DisplayName("Harmonic Mean")
	@DisplayOrder(11)
	public final double harMean;
	
	/** Skewness of the molecular species over the running time.	 */
	@ChartType(ChartType.YSERIES)
	@DisplayName("Skew")
	@DisplayOrder(12)
		public final double skew;
		
	/**  Kurtosis (aka excess) of the molecular species over the running time. Kurtosis measures on which degree a distribution is more peaked than a normal
	 * distribution, being a normal distribution, a leptokurtic distribution or a platykurtic one, depending on whether the result of the kurtosis
	 * calculus is equal to 0, greater or lower than 0, respectively. */
	@ChartType(ChartType.YSERIES)
	@DisplayName("Kurtosis")
	@DisplayOrder(13)
	public final double kurtosis;

	/**
	 * Every statistic is read from the bin once, here, so later additions to the bin do not change
	 * this result. The values array is kept as passed, so the caller and this result share the
	 * same array.
	 */
	SteadyStateResult(int molID, double[] values, MightyStaticBin1D bin) {
		this.molID = molID;
		this.values = values;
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
	 * super.clone() makes a shallow copy: the statistic fields are copied by value, but the clone
	 * shares the same values array. Because values is not final, a clone can be pointed at another
	 * array without affecting the original.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
