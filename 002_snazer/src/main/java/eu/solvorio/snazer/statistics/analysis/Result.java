package eu.solvorio.snazer.statistics.analysis;

/**
 * Marker interface to identify the objects which store one of the possible
 * results of the analysis of the data.
 */
public interface Result
{
}
