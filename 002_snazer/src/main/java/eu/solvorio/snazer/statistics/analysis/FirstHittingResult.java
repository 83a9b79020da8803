/*
 * Holds the first-hitting outcome for one species: the per-run hit times and species values, plus
 * summary statistics for both. The statistics are read from two Colt bins once, at construction,
 * so later additions to the bins leave this result unchanged. The ChartType tags put times on the
 * X axis and values on the Y axis, with the LO, HI and BASE tags on min, max and mean. clone
 * copies both arrays, so a clone can be changed without touching the original or the arrays the
 * analyser shares between results.
 */
package eu.solvorio.snazer.statistics.analysis;

import hep.aida.bin.MightyStaticBin1D;

@ChartType(ChartType.TWOD_VALUES)
public class FirstHittingResult implements Cloneable, Result {

    @ChartType(ChartType.SPECIES_ID)
    @DisplayName("Species")
    @DisplayOrder(0)
    public final int molID;
    @ChartType(ChartType.XSERIES)
    @DisplayName("Values")
    public double[] timestamps;

    @ChartType(ChartType.YSERIES)
    @DisplayName("Values")
    @DisplayOrder(1)
    public double[] values;

    @ChartType(ChartType.YSERIES_LO)
    @DisplayName("Min")
    @DisplayOrder(3)
    public final double valMin;
    
    @ChartType(ChartType.YSERIES_HI)
    @DisplayName("Max")
    @DisplayOrder(3)
    public final double valMax;
    
    @ChartType(ChartType.YSERIES_BASE)
    @DisplayName("Mean")
    @DisplayOrder(3)
    public final double valMean;

    @ChartType(ChartType.YSERIES)
    @DisplayName("Root Mean Square")
    @DisplayOrder(6)
    public final double valRms;

    @ChartType(ChartType.YSERIES)
    @DisplayName("Variance")
    @DisplayOrder(7)
    public final double valVar;

    @ChartType(ChartType.YSERIES)
    @DisplayName("Standard Deviation")
    @DisplayOrder(8)
    public final double valStDev;

    @ChartType(ChartType.YSERIES)
    @DisplayName("Standard Error")
    @DisplayOrder(9)
    public final double valStErr;

    @ChartType(ChartType.YSERIES)
    @DisplayName("Geometric Mean")
    @DisplayOrder(10)
    public final double valGeoMean;

    @ChartType(ChartType.YSERIES)
    @DisplayName("Harmonic Mean")
    @DisplayOrder(11)
    public final double valHarMean;

    @ChartType(ChartType.YSERIES)
    @DisplayName("Skew")
    @DisplayOrder(12)
    public final double valSkew;

    @ChartType(ChartType.YSERIES)
    @DisplayName("Kurtosis")
    @DisplayOrder(13)
    public final double valKurtosis;
    @ChartType(ChartType.XSERIES_LO)
    @DisplayName("Min")
    public double tsMin;
    @ChartType(ChartType.XSERIES_HI)
    @DisplayName("Max")
    public double tsMax;
    @ChartType(ChartType.XSERIES_BASE)
    @DisplayName("Mean")
    public double tsMean;
    @ChartType(ChartType.XSERIES)
    @DisplayName("Root Mean Square")
    public double tsRms;
    @ChartType(ChartType.XSERIES)
    @DisplayName("Variance")
    public double tsVar;
    @ChartType(ChartType.XSERIES)
    @DisplayName("Standard Deviation")
    public double tsStDev;
    @ChartType(ChartType.XSERIES)
    @DisplayName("Standard Error")
    public double tsStErr;
    @ChartType(ChartType.XSERIES)
    @DisplayName("Geometric Mean")
    public double tsGeoMean;
    @ChartType(ChartType.XSERIES)
    @DisplayName("Harmonic Mean")
    public double tsHarMean;
    @ChartType(ChartType.XSERIES)
    @DisplayName("Skew")
    public double tsSkew;
    @ChartType(ChartType.XSERIES)
    @DisplayName("Kurtosis")
    public double tsKurtosis;

    FirstHittingResult(int mol, double[] tstamp, double[] val, MightyStaticBin1D tsBin, MightyStaticBin1D molBin) {
        molID = mol;
        // Stored by reference; the analyser passes the same array to every species' result.
        timestamps = tstamp;
        values = val;
        // Statistics of this species' first-hit values across all runs.
        valMin = molBin.min();
        valMax = molBin.max();
        valMean = molBin.mean();
        valRms = molBin.rms();
        valVar = molBin.variance();
        valStDev = molBin.standardDeviation();
        valStErr = molBin.standardError();
        valGeoMean = molBin.geometricMean();
        valHarMean = molBin.harmonicMean();
        valSkew = molBin.skew();
        valKurtosis = molBin.kurtosis();
        // Statistics of the hit times; every species' result gets the same values because they all
        // read one shared tsBin.
        tsMin = tsBin.min();
        tsMax = tsBin.max();
        tsMean = tsBin.mean();
        tsRms = tsBin.rms();
        tsVar = tsBin.variance();
        tsStDev = tsBin.standardDeviation();
        tsStErr = tsBin.standardError();
        tsGeoMean = tsBin.geometricMean();
        tsHarMean = tsBin.harmonicMean();
        tsSkew = tsBin.skew();
        tsKurtosis = tsBin.kurtosis();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies the fields shallowly, so both arrays are replaced with fresh copies
        // while the scalar statistics are already carried over.
        FirstHittingResult newRes = (FirstHittingResult) super.clone();
        newRes.timestamps = new double[this.timestamps.length];
        System.arraycopy(this.timestamps, 0, newRes.timestamps, 0, this.timestamps.length);
        newRes.values = new double[this.values.length];
        System.arraycopy(this.values, 0, newRes.values, 0, this.values.length);

        return newRes;
    }
}
