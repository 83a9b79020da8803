/*
 * Per-species outcome of the cumulative analysis: the average over runs, each run's mean, max and
 * min, and their overall extremes, all tagged for the Y axis.
 */
package eu.solvorio.snazer.statistics.analysis;

@ChartType(ChartType.ONED_VALUES)
public class CumulativeResult implements Result {

    @ChartType(ChartType.SPECIES_ID)
    @DisplayName("Species")
    @DisplayOrder(0)
    public final int molID;
    @ChartType(ChartType.YSERIES)
    @DisplayName("Mean")
    @DisplayOrder(1)
    public final double mean;
    @ChartType(ChartType.YSERIES)
    @DisplayName("Run Means")
    @DisplayOrder(4)
    public double[] values;
    @ChartType(ChartType.YSERIES)
    @DisplayName("Run Maximums")
    @DisplayOrder(5)
    public double[] max;
    @ChartType(ChartType.YSERIES)
    @DisplayName("Run Minimums")
    @DisplayOrder(6)
    public double[] min;
    @ChartType(ChartType.YSERIES)
    @DisplayName("Minimum")
    @DisplayOrder(2)
    public double minimum;
    @ChartType(ChartType.YSERIES)
    @DisplayName("Maximum")
    @DisplayOrder(3)
    public double maximum;

    /**
     * Takes the arrays by reference and needs at least one run. A run that never entered the set
     * keeps max -Double.MAX_VALUE and min Double.MAX_VALUE, so it leaves the overall extremes
     * unchanged whenever another run has real values.
     */
    CumulativeResult(int mol, double[] val, double[] _max, double[] _min, double cumulative) {
        molID = mol;
        mean = cumulative;
        values = val;
        max = _max;
        min = _min;
        minimum = min[0];
        maximum = max[0];
        for (int i = 1; i < max.length; i++) {
            minimum = (minimum < min[i]) ? minimum : min[i];
            maximum = (maximum > max[i]) ? maximum : max[i];
        }
    }
}
