package eu.solvorio.snazer.statistics.data;

import eu.solvorio.snazer.statistics.analysis.Result;
import eu.solvorio.snazer.statistics.gui.AnalyserOption;
import eu.solvorio.snazer.statistics.gui.SeriesConfiguration;

import java.io.IOException;
import java.util.List;

/**
 * Implementation of this interface help exporting calculations made over simulations
 */
public interface DataExporter {

    /**
     * Sets the configuration as done by the user.
     *
     * @param analyserClass The class of the analyser in use.
     * @param options       The set of options set in the GUI
     * @throws IOException when writing the export fails.
     */
    public void setAnalyserConfiguration(Class analyserClass, List<AnalyserOption> options) throws IOException;

    /**
     * Registers the series to be exported.
     *
     * @param ser The series configurations.
     * @throws IOException when writing the export fails.
     */
    public void setSeriesConfigurations(List<SeriesConfiguration> ser) throws IOException;

    /**
     * Add a result, calculated over a simulation
     *
     * @param res The result to add.
     * @throws IOException when writing the export fails.
     */
    public void addResult(Result res) throws IOException;

    /**
     * Finishes the export and closes the output.
     *
     * @throws IOException when writing the export fails.
     */
    public void end() throws IOException;
}
