/*
 * Builds a Swing tab where the user picks one statistical analyser from a fixed class list, fills
 * in its data-source, option, chart and export subpanels, and runs it. Changing the analyser in
 * the combo box rebuilds the subpanels from the chosen class. Start creates a fresh analyser by
 * reflection and loads it with options, molecules and per-run timestamps. It then hands the
 * analyser to the main form, which returns a DataFeeder; a Swing timer polls that feeder to drive
 * the progress bar until the run is done or stopped. Configurations are saved to text and loaded
 * back in a fixed order: version, analyser display name, then each subpanel's own section.
 */
package eu.solvorio.snazer.statistics.gui;

import eu.solvorio.snazer.Main;
import eu.solvorio.snazer.statistics.DataFeeder;
import eu.solvorio.snazer.statistics.analysis.Analyser;
import eu.solvorio.snazer.statistics.analysis.CumulativeAnalyser;
import eu.solvorio.snazer.statistics.analysis.DisplayName;
import eu.solvorio.snazer.statistics.analysis.FirstHittingAnalyser;
import eu.solvorio.snazer.statistics.analysis.MultipleRuns;
import eu.solvorio.snazer.statistics.analysis.PointwiseAnalyser;
import eu.solvorio.snazer.statistics.analysis.RawAnalyser;
import eu.solvorio.snazer.statistics.analysis.SeriesAnalyser;
import eu.solvorio.snazer.statistics.analysis.SteadyStateAnalyser;
import eu.solvorio.snazer.statistics.analysis.TimeAnalyser;
import eu.solvorio.snazer.statistics.data.DataExporter;
import eu.solvorio.snazer.statistics.data.DataSource;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

/**
 * GUI for handling statistical analyses
 */
public class AnalysisSetupPanel extends javax.swing.JPanel {

    /**
     * List of all available statistical analysers
     */
    public static Class<?>[] analysers = {
        SeriesAnalyser.class,
        FirstHittingAnalyser.class,
        PointwiseAnalyser.class,
        SteadyStateAnalyser.class,
        CumulativeAnalyser.class,
        TimeAnalyser.class,
        RawAnalyser.class};
    /**
     * The GUI for input data specification
     */
    DataSourceSelectionPanel dsPanel;
    /**
     * The GUI for statistical analyser specification
     */
    AnalyserSetupPanel aoPanel;
    /**
     * The GUI for charting options specification
     */
    ChartSetupPanel coPanel;
    /**
     * The GUI for data exports specification
     */
    DataExportSetupPanel dePanel;
    /**
     * The DataFeeder managing a running simulation, if any
     */
    DataFeeder df;
    /**
     * The list of selected molecules
     */
    List<Integer> selectedMolecules;
    /**
     * The simulation status timer
     */
    javax.swing.Timer statusTimer;

    /**
     * Default constructor
     */
    public AnalysisSetupPanel() {
        // The subpanel fields start null so that rebuildControls creates the data source panel on
        // its first pass and the null checks in load, save and reset skip panels that are not
        // built yet.
        df = null;
        aoPanel = null;
        coPanel = null;
        dsPanel = null;
        dePanel= null;
        // Starts empty; startAnalysis replaces this list on every run with the merged molecule
        // selection.
        selectedMolecules = new ArrayList<Integer>();
        // The pre-increment on the shared counter gives each new tab a number one higher than the
        // previous one. A successful load or save later replaces this name with the file name.
        setName("New [" + (++MainForm.count) + "]");
        // The order matters: components must exist before initLayout places them, and
        // loadAnalyzers fills the combo box created here.
        initComponents();
        initLayout();
        loadAnalyzers();
        // Selecting the first analyser goes through the combo box listener attached in
        // initComponents, which rebuilds the layout and subpanels for that analyser.
        jAnalyserComboBox.setSelectedIndex(0);
    }

    /**
     * Fill the list with available analysers
     */
    protected void loadAnalyzers() {
        Class<?>[] finalAnalysers = new Class[analysers.length];
        System.arraycopy(analysers, 0, finalAnalysers, 0, analysers.length);
        // The combo box position is used directly as an index into analysers by multiFile,
        // rebuildControls, startAnalysis and saveConfig. Positions therefore line up only while
        // every listed class carries DisplayName, because unannotated classes add no item.
        for (Class<?> cl : analysers) {
            DisplayName dn = cl.getAnnotation(DisplayName.class);
            if (dn != null) {
                jAnalyserComboBox.addItem(dn.value());
            }
        }
    }

    /**
     * Returns true if the analysis type has been set to cope with multiple
     * runs
     *
     * @return true if analysis introduces in SNAzer a setting for taking into
     * account multiple runs
     */
    public boolean multiFile() {
        // A run covers several data sources only when the selected analyser class carries the
        // MultipleRuns annotation; rebuildControls uses this to show or hide the data source
        // panel.
        Class<?> c = analysers[jAnalyserComboBox.getSelectedIndex()];
        Annotation annotation = c.getAnnotation(MultipleRuns.class);
        return (annotation != null);
    }

    /**
     * Returns the data source selection panel
     *
     * @return the data source selection panel
     */
    public DataSourceSelectionPanel getDataSourceSelectionPanel() {
        return dsPanel;
    }

    /**
     * Returns the analyser options panel
     *
     * @return the analyser options panel
     */
    public AnalyserSetupPanel getAnalyserSetupPanel() {
        return aoPanel;
    }

    /**
     * Returns the chart options panel
     *
     * @return the chart options panel
     */
    public ChartSetupPanel getChartSetupPanel() {
        return coPanel;
    }

    /**
     * Returns the data exports panel
     *
     * @return the data exports panel
     */
    public DataExportSetupPanel getDataExportSetupPanel() {
        return dePanel;
    }

    /**
     * Rebuild the GUI components (after analysis change)
     */
    public void rebuildControls() {
        try {
            int idx = jAnalyserComboBox.getSelectedIndex();

            // Drops the subpanels of the previously selected analyser and resets the progress bar
            // and the start label before the new panels are built.
            jPanel1.removeAll();
            jProgress.setValue(0);
            jStartButton.setText("Start");

            // The data source panel is created once and reused across analyser changes, so the
            // chosen input files survive a switch. The other three panels are rebuilt each time.
            if (dsPanel == null) {
                dsPanel = new DataSourceSelectionPanel(this);
            }
            dsPanel.setVisible(multiFile());
            // Options come from the analyser class itself. A class with no options gets a hidden
            // panel, but the panel is still added so the other methods can rely on it being
            // non-null.
            aoPanel = new AnalyserSetupPanel(analysers[idx]);
            if (aoPanel.analyserOptions.isEmpty()) {
                aoPanel.setVisible(false);
            }
            // This throwaway instance is used only to ask for the result type, which the chart
            // panel needs to offer matching series. The analyser that actually runs is created
            // separately in startAnalysis.
            Analyser instance = (Analyser) analysers[idx].newInstance();
            Class<?> resultType = instance.getResultType();
            coPanel = new ChartSetupPanel(resultType);
            dePanel = new DataExportSetupPanel();

            // The panels are stacked top to bottom in the order data source, analyser options,
            // chart, export, followed by an empty panel.
            BoxLayout bl = new BoxLayout(jPanel1, BoxLayout.Y_AXIS);
            jPanel1.setLayout(bl);
            jPanel1.add(dsPanel);
            jPanel1.add(aoPanel);
            jPanel1.add(coPanel);
            jPanel1.add(dePanel);
            jPanel1.add(new JPanel());

            // Runs after all new panels exist, so each one is seeded with representative values
            // from the current main data source.
            resetDataSourceDependantElements();
            // The main form may not exist yet while the first tab is being constructed, so the
            // invalidate call is guarded.
            if (MainForm.mainForm != null) {
                MainForm.mainForm.invalidate();
            }
        } catch (Exception e) {
            // Catches reflection failures from newInstance as well as panel construction errors,
            // and reports them through the main form.
            MainForm.mainForm.manageException("building the analysis configuration window", e);
        }
    }

    /**
     * Resets all elements that depend from the data source (for example, plot
     * timescales) with some representative values coming from the actual data
     * source
     */
    public void resetDataSourceDependantElements() {
        // Pulls the main data source from the data source panel and passes it to each existing
        // subpanel in turn, so that values such as plot timescales match the loaded data.
        DataSource mainDataSource = dsPanel.getMainDataSource();
        if (dsPanel != null) {
            dsPanel.resetDataSourceDependantElements(mainDataSource);
        }
        if (aoPanel != null) {
            aoPanel.resetDataSourceDependantElements(mainDataSource);
        }
        if (coPanel != null) {
            coPanel.resetDataSourceDependantElements(mainDataSource);
        }
    }

    /**
     * The selected index of this combo box is the index into analysers.
     */
    private JComboBox jAnalyserComboBox;
    private JPanel jPanel1;
    private JButton jStartButton;
    private JButton jStopButton;
    private JButton jLoadConfigButton;
    private JButton jSaveConfigButton;
    private JProgressBar jProgress;

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        
        jAnalyserComboBox = new JComboBox();
        jPanel1 = new JPanel();
        jStartButton = new JButton();
        jStopButton = new JButton();
        jLoadConfigButton = new JButton();
        jSaveConfigButton = new JButton();
        jProgress = new JProgressBar();

        // Any change of analyser in the combo box leads to a fresh layout and a full rebuild of
        // the subpanels.
        jAnalyserComboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jAnalyserListValueChanged(evt);
            }
        });

        jPanel1.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));

        // One button serves as Start, Pause, Resume and Restart; its label is changed by the run
        // control methods, and its handler decides what to do from the state of df.
        jStartButton.setText("Start");
        jStartButton.setHorizontalAlignment(SwingConstants.TRAILING);
        jStartButton.setVerticalAlignment(SwingConstants.BOTTOM);
        jStartButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jStartButtonActionPerformed(evt);
            }
        });

        jStopButton.setText("Stop");
        // Stop stays disabled until a run starts, and is disabled again when the run stops or
        // finishes.
        jStopButton.setEnabled(false);
        jStopButton.setHorizontalAlignment(SwingConstants.TRAILING);
        jStopButton.setVerticalAlignment(SwingConstants.BOTTOM);
        jStopButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jStopButtonActionPerformed(evt);
            }
        });

        // A scale of 0 to 1000 maps the completion fraction to tenths of a percent; for example, a
        // fraction of 0.4567 becomes 456.
        jProgress.setMinimum(0);
        jProgress.setMaximum(1000);
        jProgress.setValue(0);

        jLoadConfigButton.setText("Load Configuration");
        jLoadConfigButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jLoadConfigButtonActionPerformed(evt);
            }
        });

        jSaveConfigButton.setText("Save Configuration");
        jSaveConfigButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jSaveConfigButtonActionPerformed(evt);
            }
        });
    }
    /**
     * The layout for the main controls
     */
    private void initLayout() {

        // A new GroupLayout is installed on every call, because the combo box listener calls
        // initLayout again on each analyser change.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        

        // The button row runs sequentially across the panel (start, stop, a gap, then the progress
        // bar) and in parallel vertically, so all three share one row.
        GroupLayout.SequentialGroup hButtonGroup = layout.createSequentialGroup();
        GroupLayout.ParallelGroup vButtonGroup = layout.createParallelGroup();
        
        
        hButtonGroup.addComponent(jStartButton);
        vButtonGroup.addComponent(jStartButton);
        hButtonGroup.addComponent(jStopButton);
        vButtonGroup.addComponent(jStopButton);
        hButtonGroup.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED);
        hButtonGroup.addComponent(jProgress);
        vButtonGroup.addComponent(jProgress);
        
        // Horizontally, the load and save buttons are capped at 120 pixels each, while the combo
        // box, the subpanel area and the button row stretch to the full width.
        layout.setHorizontalGroup(
                layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addComponent(jLoadConfigButton, javax.swing.GroupLayout.DEFAULT_SIZE, 120, 120)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSaveConfigButton, javax.swing.GroupLayout.DEFAULT_SIZE, 120, 120))
                .addComponent(jAnalyserComboBox, javax.swing.GroupLayout.DEFAULT_SIZE, 20, Short.MAX_VALUE)
                .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, 711, Short.MAX_VALUE)
                .addGroup(hButtonGroup))
                .addContainerGap());

        // Vertically, the combo box is fixed at 20 pixels, and the subpanel area has a minimum of
        // zero and takes all remaining height.
        layout.setVerticalGroup(
                layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup()
                .addComponent(jLoadConfigButton)
                .addComponent(jSaveConfigButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jAnalyserComboBox, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel1, 0, 0, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(vButtonGroup)
                .addContainerGap());
        
        
    }
    /**
     * Rebuilds the layout and then the subpanels, so the new panels are added to freshly laid-out
     * containers.
     */
    private void jAnalyserListValueChanged(ItemEvent evt) {
        initLayout();
        rebuildControls();
    }

    private void jStopButtonActionPerformed(ActionEvent evt) {
        stopAnalysis();
    }

    private void jStartButtonActionPerformed(ActionEvent evt) {
        // A non-null df means a run is active, so the button toggles between pause and resume. A
        // null df means no run or a finished one, so a new run is started.
        if (df != null) {
            if (df.isPaused()) {
                resumeAnalysis();
            } else {
                pauseAnalysis();
            }
        } else {
            startAnalysis();
        }
    }

    /**
     * Stops a simulation in progress
     */
    void stopAnalysis() {
        // The analyser is null before the first run. Clearing df afterwards makes the next click
        // on the start button begin a completely new run.
        if (analyser != null) {
            analyser.stop();
        }
        df = null;
        jStartButton.setText("Restart");
        // The timer exists only after a run has been started.
        if (statusTimer != null) {
            statusTimer.stop();
        }
        jStopButton.setEnabled(false);
        jProgress.setIndeterminate(false);
        enableInterface(true);
    }

    /**
     * Resumes a simulation that was paused
     */
    public void resumeAnalysis() {
        // This method expects an active run, because it dereferences df; the start button handler
        // calls it only when df is non-null.
        df.setPaused(false);
        jStartButton.setText("Pause");
    }

    /**
     * Pauses a simulation in progress
     */
    public void pauseAnalysis() {
        // Like resume, this method expects df to be non-null.
        df.setPaused(true);
        jStartButton.setText("Resume");
    }

    /**
     * Checks the status of the simulation
     */
    private void checkStatus() {
        // NaN means the feeder cannot report progress; the bar is then left as is, because
        // startAnalysis already made it indeterminate.
        double f = df.getCompletionFraction();
        if (!Double.isNaN(f)) {
            jProgress.setValue((int) (1000 * f));
        }
        // On completion the panel is cleaned up like a stop, but the bar is forced to full (1000)
        // and the analyser is not told to stop.
        if (df.isDone()) {
            jStartButton.setText("Restart");
            df = null;

            statusTimer.stop();
            jStopButton.setEnabled(false);
            jProgress.setIndeterminate(false);
            jProgress.setValue(1000);
            enableInterface(true);
        }
    }

    /**
     * Enable or disable the interface (to avoid changes during a simulation
     * run)
     *
     * @param enabled true if the interface is to be enabled, false otherwise
     */
    public void enableInterface(boolean enabled) {
        // All four subpanels are dereferenced here, so this method may run only after
        // rebuildControls has built them.
        jLoadConfigButton.setEnabled(enabled);
        dsPanel.enableInterface(enabled);
        aoPanel.enableInterface(enabled);
        coPanel.enableInterface(enabled);
        dePanel.enableInterface(enabled);
        jAnalyserComboBox.setEnabled(enabled);
    }
    /**
     * Kept in a field so that stopAnalysis can reach the running analyser.
     */
    private Analyser analyser;

    /**
     * Starts a simulation using the options in the GUI
     */
    private void startAnalysis() {
        try {
            
            // Check main requirements
            if (dsPanel.dataSources.isEmpty()) {
                JOptionPane.showMessageDialog(Main.mainWindow, "Select an input file!");
                return;
            }
            // Save the configuration to the 'default.cfg' file
            saveConfig("default.cfg");
            // Build the series configuration list
            List<SeriesConfiguration> selectedSeries = new ArrayList<SeriesConfiguration>();
            // By this point default.cfg has already been written, so a run rejected below for
            // lacking series still leaves the current settings saved.
            for (SeriesSetupGUI sop : coPanel.seriesOptions) {
                selectedSeries.add(sop.getSeriesConfiguration());
            }
            // At least one chart series is required before an analyser is created.
            if (selectedSeries.isEmpty()) {
                JOptionPane.showMessageDialog(Main.mainWindow, "Select at least one data series");
                return;
            }
            
            // Create the analyser
            int idx = jAnalyserComboBox.getSelectedIndex();

            // Add all selected molecules to the selectedMolecules list
            selectedMolecules = new ArrayList<Integer>();
            
            // Molecules from the chart panel come first, then those from the analyser panel, with
            // duplicates dropped. For example, chart {3,5} and analyser {5,7} give [3,5,7].
            for(Integer i : coPanel.getSelectedMolecules()){
                if(!selectedMolecules.contains(i)){
                    selectedMolecules.add(i);
                }
            }  
            
            // Add all selected molecules to the selectedMolecules list
            for(Integer i : aoPanel.getSelectedMolecules()){
                if(!selectedMolecules.contains(i)){
                    selectedMolecules.add(i);
                }
            }

            Class anclass = analysers[idx];
            // A fresh analyser is created for every run, so no state carries over from a previous
            // run.
            analyser = (Analyser) anclass.newInstance();
            // Configure the analyser using the specified options
            try {
                // Each option with a non-null value is applied by invoking its accessor on the new
                // analyser. Options whose value is null leave the analyser's own default in place.
                for (AnalyserOptionGUI aop : aoPanel.analyserOptions) {
                    AnalyserOption ao = aop.getOption();
                    if (ao.value != null) {
                        ao.accessor.invoke(analyser, ao.value);
                    }
                }
            } catch (InvocationTargetException e) {
                // An InvocationTargetException wraps an exception thrown inside the setter, so its
                // cause message is shown to the user as an input error and the run is abandoned.
                JOptionPane.showMessageDialog(Main.mainWindow, "Input error:\n\n" + e.getCause().getMessage());
                return;
            } catch (Exception e) {
                MainForm.mainForm.manageException("configuring the data analyser", e);
                return;
            }
            // Add all selected molecules to the molecule list            
            int[] mols = new int[selectedMolecules.size()];
            // Copies the merged list into a primitive array in the same order, unboxing each
            // entry.
            int molIndex = 0;            
            for(Integer i : selectedMolecules){
                mols[molIndex++] = i;
            }
            
            analyser.setMolecule(mols);
            // Runs are numbered from 1, so the source at list index i sets the timestamps of run
            // i+1. For example, three sources give runs 1, 2 and 3.
            analyser.setRuns(dsPanel.dataSources.size());
            for (int i = 0; i < dsPanel.dataSources.size(); i++) {
                DataSource ds = dsPanel.dataSources.get(i);
                // Each source is reset and given the sampling interval before its first and last
                // timestamps are read, so the analyser sees values for the data as it will be fed.
                ds.reset();
                ds.setSamplingInterval(dsPanel.getSamplingInterval());
                analyser.setLastTimestamp(i + 1, ds.getLastTimestamp());
                analyser.setFirstTimestamp(i + 1, ds.getFirstTimestamp());
            }
            // Configure the data exporter
            DataExporter de = dePanel.getDataExporter();
            // A null exporter means no export was configured. Otherwise the exporter receives the
            // analyser class and every option, including null-valued ones, along with the series
            // list.
            if (de != null) {
                List<AnalyserOption> opts = new LinkedList<AnalyserOption>();
                for (AnalyserOptionGUI aop : aoPanel.analyserOptions) {
                    opts.add(aop.getOption());
                }
                de.setAnalyserConfiguration(anclass, opts);
                de.setSeriesConfigurations(selectedSeries);
            }
            // Start the simulation
            df = MainForm.mainForm.startAnalysis(this, analyser, dsPanel.dataSources, selectedSeries, selectedMolecules, de, coPanel.getSamplingInterval());
            // Setup GUI to get status updates
            jStartButton.setText("Pause");
            // From here until completion or stop, df is non-null, so the start button acts as
            // pause and resume.
            jStopButton.setEnabled(true);
            java.awt.event.ActionListener timerproc = new java.awt.event.ActionListener() {

                @Override
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    checkStatus();
                }
            };
            // The timer polls every 100 ms and fires on the Swing event thread, so checkStatus can
            // update components directly.
            statusTimer = new javax.swing.Timer(100, timerproc);
            statusTimer.start();
            // Setup progress bar
            double f = df.getCompletionFraction();
            // The bar is set to indeterminate when the feeder cannot report a completion fraction.
            jProgress.setIndeterminate(Double.isNaN(f));
            jProgress.setValue(0);
            // Disables the controls so the configuration cannot change while the run is in
            // progress.
            enableInterface(false);
        } catch (Exception e) {
            // Any failure here, including reflection errors from newInstance or an exception from
            // the main form's start, leaves the interface enabled.
            MainForm.mainForm.manageException("configuring the analysis", e);
        }
    }

    /**
     * Loads a previously stored configuration
     *
     * @param fileName file to load from
     * @return true on success, false otherwise
     */
    public boolean loadConfig(String fileName) {
        try {
            // Reads sections in the same order saveConfig writes them: version, blank line,
            // analyser name, blank line, then the data source, option, chart and export sections.
            BufferedReader br = new BufferedReader(new FileReader(fileName));

            // The version number is parsed and then discarded; a first line that is not an integer
            // throws and is reported through the general handler.
            Integer.parseInt(br.readLine());
            String str;
            // Skips the blank line written after the version.
            br.readLine();
            // Read analyser type
            int selAnalyser = -1;
            str = br.readLine();
            // Matches the stored display name against each analyser's DisplayName; if several
            // names match, the last match wins.
            for (int i = 0; i < analysers.length; i++) {
                DisplayName dn = analysers[i].getAnnotation(DisplayName.class);
                if (str.equals(dn.value())) {
                    selAnalyser = i;
                }
            }
            // Skips the blank line written after the analyser name.
            br.readLine();
            // A name that matches no analyser fails the load before any panel is touched
            if (selAnalyser < 0) {
                br.close();
                throw new IOException("Unknown analyser: " + str);
            }

            // Load the chosen configuration first: changing it resets the sampling interval
            jAnalyserComboBox.setSelectedIndex(selAnalyser);

            // Read data source elements
            if (!dsPanel.loadConfig(br)) {
                // A data source section that fails to load returns false without reading the
                // remaining sections.
                br.close();
                return false;
            }

            // Load the all other components
            if (aoPanel != null) {
                // The sections are read in the same order they are saved, because each panel
                // consumes its own lines from the shared reader.
                aoPanel.loadConfig(br);
            }
            if (coPanel != null) {
                coPanel.loadConfig(br);
            }
            if (dePanel != null) {
                dePanel.loadConfig(br);
            }
            br.close();
            return true;
        } catch (FileNotFoundException fnfe) {
            // A missing file returns false without showing a dialog, so callers can try a file
            // such as default.cfg that may not exist yet.
            return false;
        } catch (Exception e) {
            // Other failures, such as parse errors or panel load errors, are reported to the user
            // before false is returned.
            MainForm.mainForm.manageException("loading configuration from " + fileName, e);
            return false;
        }
    }

    /**
     * Saves the configuration to a text file
     *
     * @param fileName the name of the file where to save the configuration
     * @return true on success, false otherwise
     */
    public boolean saveConfig(String fileName) {
        // Uses the platform line separator for every line written.
        String nl = System.getProperty("line.separator");
        // The version is always written as 0; loadConfig reads this value but does not act on it.
        int version = 0;
        try {
            // FileWriter replaces any existing file with the same name.
            BufferedWriter fw = new BufferedWriter(new FileWriter(fileName));
            // Save configuration version
            fw.write("" + version + nl + nl);
            // Save analyser type
            Class<?> c = analysers[jAnalyserComboBox.getSelectedIndex()];
            // The analyser is stored by its display name rather than by index, and loadConfig
            // looks it up again by that name.
            DisplayName dn = c.getAnnotation(DisplayName.class);
            fw.write(dn.value() + nl + nl);

            // Save data source elements
            dsPanel.saveConfig(fw);

            // Save the other setup panels
            if (aoPanel != null) {
                // Each panel writes its own section to the shared writer in this fixed order,
                // which loadConfig expects when reading the file back.
                aoPanel.saveConfig(fw);
            }
            if (coPanel != null) {
                coPanel.saveConfig(fw);
            }
            if (dePanel != null) {
                dePanel.saveConfig(fw);
            }
            fw.flush();
            fw.close();
            return true;
        } catch (Exception e) {
            // Returns false so the callers keep the current tab name.
            MainForm.mainForm.manageException("saving configuration to " + fileName, e);
            return false;
        }
    }

    private void jLoadConfigButtonActionPerformed(ActionEvent evt) {
        // The chooser opens in the shared directory, which is updated after approval so the next
        // dialog opens in the same place.
        javax.swing.JFileChooser chooser = new javax.swing.JFileChooser(MainForm.currentDirectory);
        int returnVal = chooser.showOpenDialog(Main.mainWindow);
        if (returnVal == javax.swing.JFileChooser.APPROVE_OPTION) {
            String file = chooser.getSelectedFile().getAbsolutePath();
            MainForm.currentDirectory = chooser.getCurrentDirectory().getPath();
            // The tab is renamed after the chosen file only when the load succeeds.
            if (loadConfig(file)) {
                setName(chooser.getSelectedFile().getName());
                MainForm.mainForm.resetTabPageName(this);
            }
        }
    }

    /**
     * Mirrors the load handler: on a successful save the tab is renamed after the file, and the
     * shared directory is updated.
     */
    private void jSaveConfigButtonActionPerformed(ActionEvent evt) {
        javax.swing.JFileChooser chooser = new javax.swing.JFileChooser(MainForm.currentDirectory);
        int returnVal = chooser.showSaveDialog(Main.mainWindow);
        if (returnVal == javax.swing.JFileChooser.APPROVE_OPTION) {
            String file = chooser.getSelectedFile().getAbsolutePath();
            MainForm.currentDirectory = chooser.getCurrentDirectory().getPath();
            if (saveConfig(file)) {
                setName(chooser.getSelectedFile().getName());
                MainForm.mainForm.resetTabPageName(this);
            }
        }
    }
}
