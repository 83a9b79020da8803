/*
 * Holds the summary statistics of one species at one time point as an immutable, cloneable Result.
 * The constructor reads each statistic from a MightyStaticBin1D once. The field annotations give
 * each value a label, a display position and a chart role: min and max are the low and high
 * series, the mean is the base, and the rest are plain y series.
 */
package eu.solvorio.snazer.statistics.analysis;

import hep.aida.bin.MightyStaticBin1D;

@ChartType(ChartType.TIMESERIES)
public class OldPointwiseResult implements java.lang.Cloneable, Result
{
    @DisplayName("Species")
    @DisplayOrder(0)
    @ChartType(ChartType.SPECIES_ID)
    public final int molID;

    @DisplayName("Time")    
    @DisplayOrder(1)
    @ChartType(ChartType.TIMESERIES)
    public final double timestamp;

    @DisplayName("Min")
    @DisplayOrder(2)    
    @ChartType(ChartType.YSERIES_LO)
    public final double min;

    @DisplayName("Max")
    @DisplayOrder(2)
    @ChartType(ChartType.YSERIES_HI)    
    public final double max;
    
    @DisplayName("Mean")
    @DisplayOrder(2)
    @ChartType(ChartType.YSERIES_BASE)    
    public final double mean;
    
    @DisplayName("Root Mean Square")
    @DisplayOrder(5)
    @ChartType(ChartType.YSERIES)
    public final double rms;

    @DisplayName("Variance")
    @DisplayOrder(6)
    @ChartType(ChartType.YSERIES)
    public final double var;
    
    @DisplayName("Standard Deviation")
    @DisplayOrder(7)
    @ChartType(ChartType.YSERIES)
    public final double stDev;
    
    @DisplayName("Standard Error")
    @DisplayOrder(8)
    @ChartType(ChartType.YSERIES)
    public final double stErr;

    @DisplayName("Geometric Mean")
    @DisplayOrder(9)
    @ChartType(ChartType.YSERIES)
    public final double geoMean;
    
    @DisplayName("Harmonic Mean")
    @DisplayOrder(10)
    @ChartType(ChartType.YSERIES)
    public final double harMean;
    
    @DisplayName("Skew")
    @DisplayOrder(11)
    @ChartType(ChartType.YSERIES)
    public final double skew;

    @DisplayName("Kurtosis")
    @DisplayOrder(12)
    @ChartType(ChartType.YSERIES)    
    public final double kurtosis;
    
    /**
     * The geometric and harmonic means rely on the bin keeping sums of logarithms and inversions,
     * and skew and kurtosis rely on power sums up to order four; OldPointwiseAnalyser builds its
     * bins with (true, true, 4) to provide them.
     */
    OldPointwiseResult(final int mol, final double tstamp, final MightyStaticBin1D bin)
    {
        this.molID = mol;
        this.timestamp = tstamp;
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
     * A field copy is enough because every field is a final primitive.
     */
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }
}
