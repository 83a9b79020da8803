package eu.solvorio.snazer.statistics.analysis;

import hep.aida.bin.DynamicBin1D;

/**
 * A class containing the results of a {@link TimeAnalyser}.
 * 
 */
@ChartType(ChartType.ONED_VALUES)
public class TimeResult implements Result {
	/** First intervals of intermittency (from an ascending to a descending front). */
	@ChartType(ChartType.YSERIES)
	@DisplayName("AD Intervals")
	@DisplayOrder(1)
	public double[] hitsInt;

	/** Second intervals of intermittency (from a descending to an ascending front). */
	@ChartType(ChartType.YSERIES)
	@DisplayName("DA Intervals")
	@DisplayOrder(2)
	public double[] missesInt;

	/** Second intervals of direct fronts (between consecutive ascending fronts).*/
	@ChartType(ChartType.YSERIES)
	@DisplayName("AA Intervals")
	@DisplayOrder(3)
	public double[] ascFrontsInt;

	/** First intervals of inverse fronts (between consecutive descending fronts). */
	@ChartType(ChartType.YSERIES)
	@DisplayName("DD Intervals")
	@DisplayOrder(4)
	public double[] descFrontsInt;

	/** Sum of the first intervals of intermittency, for each run.*/
	@ChartType(ChartType.YSERIES)
	@DisplayName("AD Interval Sums")
	@DisplayOrder(5)
	public double[] hitSum;

	/** Sum of the second intervals of intermittency, for each run.*/
	@ChartType(ChartType.YSERIES)
	@DisplayName("DA Interval Sums")
	@DisplayOrder(6)
	public double[] missSum;

	/** Sum of the second intervals of direct front, for each run.*/
	@ChartType(ChartType.YSERIES)
	@DisplayName("AA Interval Sums")
	@DisplayOrder(7)
	public double[] ascFrontSum;

	/** Sum of the first intervals of inverse front, for each run.*/
	@ChartType(ChartType.YSERIES)
	@DisplayName("DD Interval Sums")
	@DisplayOrder(8)
	public double[] descFrontSum;

	/** Mean of the first intervals of intermittency. */
	@ChartType(ChartType.YSERIES_BASE)
	@DisplayName("AD Mean")
	@DisplayOrder(9)
	public double hitMean;

	/** Mean of the second intervals of intermittency. */
	@ChartType(ChartType.YSERIES_BASE)
	@DisplayName("DA Mean")
	@DisplayOrder(10)
	public double missMean;

	/** Mean of the second intervals of direct front. */
	@ChartType(ChartType.YSERIES_BASE)
	@DisplayName("AA Mean")
	@DisplayOrder(11)
	public double ascFrontMean;

	/** Mean of the first intervals of inverse front. */
	@ChartType(ChartType.YSERIES_BASE)
	@DisplayName("DD Mean")
	@DisplayOrder(12)
	public double descFrontMean;
	
	/** Minimum of the first intervals of intermittency. */
	@ChartType(ChartType.YSERIES_LO)
	@DisplayName("AD Min")
	@DisplayOrder(9)
	public double hitMin;

	/** Minimum of the second intervals of intermittency. */
	@ChartType(ChartType.YSERIES_LO)
	@DisplayName("DA Min")
	@DisplayOrder(10)
	public double missMin;

	/** Minimum of the second intervals of direct front. */
	@ChartType(ChartType.YSERIES_LO)
	@DisplayName("AA Min")
	@DisplayOrder(11)
	public double ascFrontMin;

	/** Minimum of the first intervals of inverse front. */
	@ChartType(ChartType.YSERIES_LO)
	@DisplayName("DD Min")
	@DisplayOrder(12)
	public double descFrontMin;
	
	/** Maximum of the first intervals of intermittency. */
	@ChartType(ChartType.YSERIES_HI)
	@DisplayName("AD Max")
	@DisplayOrder(9)
	public double hitMax;

	/** Maximum of the second intervals of intermittency. */
	@ChartType(ChartType.YSERIES_HI)
	@DisplayName("DA Max")
	@DisplayOrder(10)
	public double missMax;

	/** Maximum of the second intervals of direct front. */
	@ChartType(ChartType.YSERIES_HI)
	@DisplayName("AA Max")
	@DisplayOrder(11)
	public double ascFrontMax;

	/** Maximum of the first intervals of inverse front. */
	@ChartType(ChartType.YSERIES_HI)
	@DisplayName("DD Max")
	@DisplayOrder(12)
	public double descFrontMax;

	/** Variance of the first intervals of intermittency. */
	@ChartType(ChartType.YSERIES)
	@DisplayName("AD Var")
	@DisplayOrder(13)
	public double hitVar;

	/** Variance of the second intervals of intermittency. */
	@ChartType(ChartType.YSERIES)
	@DisplayName("DA Var")
	@DisplayOrder(14)
	public double missVar;

	/** Variance of the second intervals of direct front. */
	@ChartType(ChartType.YSERIES)
	@DisplayName("AA Var")
	@DisplayOrder(15)
	public double ascFrontVar;

	/** Variance of the first intervals of inverse front. */
	@ChartType(ChartType.YSERIES)
	@DisplayName("DD Var")
	@DisplayOrder(16)
	public double descFrontVar;

	/** Skew of the first intervals of intermittency. */
	@ChartType(ChartType.YSERIES)
	@DisplayName("AD Skew")
	@DisplayOrder(17)
	public double hitSkew;

	/** Skew of the second intervals of intermittency. */
	@ChartType(ChartType.YSERIES)
	@DisplayName("DA Skew")
	@DisplayOrder(18)
	public double missSkew;

	/** Skew of the second intervals of direct front. */
	@ChartType(ChartType.YSERIES)
	@DisplayName("AA Skew")
	@DisplayOrder(19)
	public double ascFrontSkew;

	/** Skew of the first intervals of inverse front. */
	@ChartType(ChartType.YSERIES)
	@DisplayName("DD Skew")
	@DisplayOrder(20)
	public double descFrontSkew;

	/** Kurtosis of the first intervals of intermittency. */
	@ChartType(ChartType.YSERIES)
	@DisplayName("AD Kurtosis")
	@DisplayOrder(21)
	public double hitKurtosis;

	/** Kurtosis of the second intervals of intermittency. */
	@ChartType(ChartType.YSERIES)
	@DisplayName("DA Kurtosis")
	@DisplayOrder(22)
	public double missKurtosis;

	/** Kurtosis of the second intervals of direct front. */
	@ChartType(ChartType.YSERIES)
	@DisplayName("AA Kurtosis")
	@DisplayOrder(23)
	public double ascFrontKurtosis;

	/** Kurtosis of the first intervals of inverse front. */
	@ChartType(ChartType.YSERIES)
	@DisplayName("DD Kurtosis")
	@DisplayOrder(24)
	public double descFrontKurtosis;

	/** Root mean square of the first intervals of intermittency. */
	@ChartType(ChartType.YSERIES)
	@DisplayName("AD Rms")
	@DisplayOrder(25)
	public double hitRms;

	/** Root mean square of the second intervals of intermittency. */
	@ChartType(ChartType.YSERIES)
	@DisplayName("DA Rms")
	@DisplayOrder(26)
	public double missRms;

	/** Root mean square of the second intervals of direct front. */
	@ChartType(ChartType.YSERIES)
	@DisplayName("AA Rms")
	@DisplayOrder(27)
	public double ascFrontRms;

	/** Root mean square of the first intervals of inverse front. */
	@ChartType(ChartType.YSERIES)
	@DisplayName("DD Rms")
	@DisplayOrder(28)
	public double descFrontRms;

	/** Standard deviation of the first intervals of intermittency. */
	@ChartType(ChartType.YSERIES)
	@DisplayName("AD St.Dev")
	@DisplayOrder(29)
	public double hitStDev;

	/** Standard deviation of the second intervals of intermittency. */
	@ChartType(ChartType.YSERIES)
	@DisplayName("DA St.Dev")
	@DisplayOrder(30)
	public double missStDev;

	/** Standard deviation of the second intervals of direct front. */
	@ChartType(ChartType.YSERIES)
	@DisplayName("AA St.Dev")
	@DisplayOrder(31)
	public double ascFrontStDev;

	/** Standard deviation of the first intervals of inverse front. */
	@ChartType(ChartType.YSERIES)
	@DisplayName("DD St.Dev")
	@DisplayOrder(32)
	public double descFrontStDev;

	/** Standard error of the first intervals of intermittency. */
	@ChartType(ChartType.YSERIES)
	@DisplayName("AD St.Err")
	@DisplayOrder(33)
	public double hitStErr;

	/** Standard error of the second intervals of intermittency. */
	@ChartType(ChartType.YSERIES)
	@DisplayName("DA St.Err")
	@DisplayOrder(34)
	public double missStErr;

	/** Standard error of the second intervals of direct front. */
	@ChartType(ChartType.YSERIES)
	@DisplayName("AA St.Err")
	@DisplayOrder(35)
	public double ascFrontStErr;

	/** Standard error of the first intervals of inverse front. */
	@ChartType(ChartType.YSERIES)
	@DisplayName("DD St.Err")
	@DisplayOrder(36)
	public double descFrontStErr;

	/**
	 * Interval arrays and per-run sums are kept as passed, while the statistics are read from the
	 * bins once, here. The bins pool the intervals of all runs; the sums are per run, indexed by
	 * run ID minus one.
	 */
	TimeResult(double[] hit, double[] miss, double[] ascF, double[] descF, double[] hitS, double[] missS,
			double[] ascS, double[] descS, DynamicBin1D hitB, DynamicBin1D missB, DynamicBin1D ascB,
			DynamicBin1D descB) {
		// Example for one run that starts inside the state set at 1, leaves at 3, re-enters at 4
		// and leaves at 7: AD intervals 2 and 3, DA interval 1, AA interval 3, DD interval 4. Each
		// array holds the intervals of all runs in the order they were detected.
		hitsInt = hit;
		missesInt = miss;
		ascFrontsInt = ascF;
		descFrontsInt = descF;
		// Per-run sums for that example: AD 5, DA 1, AA 3, DD 4. A run with no interval of a kind
		// keeps 0 in that array.
		hitSum = hitS;
		missSum = missS;
		ascFrontSum = ascS;
		descFrontSum = descS;

		// Each bin holds the intervals of one kind over all runs. In the example the AD bin gives
		// min 2, max 3 and mean 2.5, and the DA bin holds the single value 1.
		hitMax = hitB.max();
		missMax = missB.max();
		ascFrontMax = ascB.max();
		descFrontMax = descB.max();

		hitMin = hitB.min();
		missMin = missB.min();
		ascFrontMin = ascB.min();
		descFrontMin = descB.min();

		hitMean = hitB.mean();
		missMean = missB.mean();
		ascFrontMean = ascB.mean();
		descFrontMean = descB.mean();

		hitVar = hitB.variance();
		missVar = missB.variance();
		ascFrontVar = ascB.variance();
		descFrontVar = descB.variance();

		hitSkew = hitB.skew();
		missSkew = missB.skew();
		ascFrontSkew = ascB.skew();
		descFrontSkew = descB.skew();

		hitKurtosis = hitB.kurtosis();
		missKurtosis = missB.kurtosis();
		ascFrontKurtosis = ascB.kurtosis();
		descFrontKurtosis = descB.kurtosis();

		hitStDev = hitB.standardDeviation();
		missStDev = missB.standardDeviation();
		ascFrontStDev = ascB.standardDeviation();
		descFrontStDev = descB.standardDeviation();

		hitStErr = hitB.standardError();
		missStErr = missB.standardError();
		ascFrontStErr = ascB.standardError();
		descFrontStErr = descB.standardError();

		hitRms = hitB.rms();
		missRms = missB.rms();
		ascFrontRms = ascB.rms();
		descFrontRms = descB.rms();
	}
}
