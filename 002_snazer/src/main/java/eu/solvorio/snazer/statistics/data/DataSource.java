/*
 * Declares what a source of analysis states must provide: stepping through State values,
 * restarting, choosing species by index, a sampling interval, species name and index lookup, and
 * first and last timestamps.
 */
package eu.solvorio.snazer.statistics.data;

import eu.solvorio.snazer.statistics.analysis.State;

import java.io.IOException;
import java.util.List;

/**
 * Defines an interface for a {@code DataSource}
 */
public interface DataSource {
    public State nextDataPoint() throws IOException;

    public void reset() throws IOException;

    public void setSpeciesOfInterest(List<Integer> speciesOfInterest);

    public int getSpeciesCount();

    public void setSamplingInterval(double samplingInterval);

    public String getSpeciesName(int index);

    public int getSpeciesIndex(String name);

    public double getLastTimestamp();

    public double getFirstTimestamp();
}
