/*
 * Immutable record of one species' value at one timestamp, as RawAnalyser emits it; the
 * annotations label the three fields and mark them as species id, time axis and y series. Clone
 * copies final primitives only.
 */
package eu.solvorio.snazer.statistics.analysis;

@ChartType(ChartType.TIMESERIES)
public class RawResult implements java.lang.Cloneable, Result
{
    @DisplayName("Species")
    @DisplayOrder(0)
    @ChartType(ChartType.SPECIES_ID)
    public final int molID;

    @DisplayName("Time")    
    @DisplayOrder(1)
    @ChartType(ChartType.TIMESERIES)
    public final double timestamp;

    @DisplayName("Value")
    @DisplayOrder(2)    
    @ChartType(ChartType.YSERIES)
    public final double value;

    RawResult(final int mol, final double tstamp, final double value)
    {
        this.molID = mol;
        this.timestamp = tstamp;
        this.value = value;
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }
}
