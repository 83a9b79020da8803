/*
 * Runs the main window: analysis setup tabs on the left of a split pane, and a chart panel with
 * Reset, Series and Export buttons on the right. startAnalysis starts three minimum-priority
 * threads per analysis (analyser, data feeder and chart updater) and records them in four parallel
 * lists. validateAnalyserLists prunes those lists by index once an analyser thread has terminated,
 * and resetState stops every analyser and empties the lists and the chart. The working directory
 * is read from statistics.ini when the form is built and written back when the window closes.
 * manageException shows errors, including those from non-UI threads, as dialogs.
 */
package eu.solvorio.snazer.statistics.gui;

import eu.solvorio.snazer.Main;
import eu.solvorio.snazer.statistics.ChartUpdater;
import eu.solvorio.snazer.statistics.DataFeeder;
import eu.solvorio.snazer.statistics.analysis.Analyser;
import eu.solvorio.snazer.statistics.data.DataExporter;
import eu.solvorio.snazer.statistics.data.DataSource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.plaf.TabbedPaneUI;

/**
 *
 * This is the main entry form for the whole application. It is responsible for
 * maintaining different instances of the analysis execution parametrisation and
 * handling the chart. It also provides the main user interface to the data.
 *
 */
public class MainForm extends javax.swing.JFrame {

    /**
     * Static handle to the form, assigned at the end of the constructor and again in main. The
     * export and start-analysis handlers report errors through it, so it is not usable while the
     * constructor is still running.
     */
    public static MainForm mainForm;

    /**
     * Holds the first line of statistics.ini when that file exists and is non-empty, and otherwise
     * stays the empty string. It is written back unchanged when the window closes.
     */
    public static String currentDirectory = "";
    private ChartViewerPanel chart;

    public ChartViewerPanel getChart() {
        return chart;
    }
    public static int count = 0;
    public static AnalysisSetupPanel analysisSetupPanel;

    /**
     * Default constructor. Initialises various fields and loads current
     * working directory from the statistics.ini file.
     */
    public MainForm() {
        // The four tracking lists must exist before any analysis can start, because startAnalysis,
        // resetState and validateAnalyserLists all index them.
        loadCurrentDirectory();
        runningAnalysers = new ArrayList<Analyser>();
        runningChartUpdaters = new ArrayList<ChartUpdater>();
        runningDataFeeders = new ArrayList<DataFeeder>();
        runningAnalyserThreads = new ArrayList<Thread>();

        // initComponents creates jPanel1 and jTabbedPane1, so it must run before the chart and the
        // first tab are added to them.
        initComponents();
        chart = new ChartViewerPanel();
        // main panel
        jPanel1.add(chart);
        // add default tab
        AnalysisSetupPanel asp = new AnalysisSetupPanel();
        // Only this first tab is published through Main.analysisPanel; tabs opened later from the
        // popup menu are not.
        Main.analysisPanel = asp;
        jTabbedPane1.add(asp);
        setExtendedState(MAXIMIZED_BOTH);
        chart.sample();

        mainForm = this;
    }

    /**
     * Resets tab caption of the given tab.
     *
     * @param asp Analysis setup panel
     */
    public void resetTabPageName(AnalysisSetupPanel asp) {
        // Compares by reference, so only the tab holding this exact panel instance is renamed; a
        // panel that is not in the pane changes nothing.
        for (int i = 0; i < jTabbedPane1.getTabCount(); i++) {
            if (asp == jTabbedPane1.getComponentAt(i)) {
                jTabbedPane1.setTitleAt(i, asp.getName());
            }
        }

    }

    /**
     * Loads current working directory from the statistics.ini file in current
     * directory.
     */
    private void loadCurrentDirectory() {
        try {
            // Only the first line is read. Any failure, including a missing file, is swallowed and
            // leaves currentDirectory as it was.
            BufferedReader br = new BufferedReader(new FileReader("statistics.ini"));
            String s = br.readLine();
            br.close();
            if (s != null) {
                currentDirectory = s;
            }

        } catch (Exception e) {
        }
    }

    /**
     * Saves current working directory to the statistics.ini file in current
     * directory.
     */
    private void saveCurrentDirectory() {
        try {
            // Overwrites statistics.ini in the process's working directory with just the directory
            // string and no line terminator, which loadCurrentDirectory reads back as the first
            // line. Failures are silently ignored.
            FileWriter fw = new FileWriter("statistics.ini");
            fw.write(currentDirectory);
            fw.flush();
            fw.close();
        } catch (Exception e) {
        }
    }

    /**
     * Stops all running analyses.
     */
    void stopAnalysis() {
        // Only calls stop on each analyser; the threads are not joined, so they may still be
        // running when this returns.
        for (Analyser an : runningAnalysers) {
            an.stop();
        }
    }

    /**
     * Sets up the internal state to the default one.
     */
    public void resetState() {
        // Analysers must be stopped before the lists are replaced, because afterwards the form
        // holds no reference to them. The final validateAnalyserLists call refreshes the Series
        // button from whatever series configurations remain after chart.reset.
        stopAnalysis();
        runningAnalysers = new ArrayList<Analyser>();
        runningChartUpdaters = new ArrayList<ChartUpdater>();
        runningDataFeeders = new ArrayList<DataFeeder>();
        runningAnalyserThreads = new ArrayList<Thread>();
        chart.reset();
        validateAnalyserLists();
    }
    private JPopupMenu jTabPopupMenu;
    private JMenuItem jTabNewMenuItem;
    private JMenuItem jTabCloseMenuItem;
    private JButton jChartExportButton;
    private JButton jChartResetButton;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JSplitPane jSplitPane1;
    private JTabbedPane jTabbedPane1;
    private JMenuBar jMenuBar;
    private JButton jChartSeriesButton;

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jTabPopupMenu = new JPopupMenu();
        jTabNewMenuItem = new JMenuItem();
        jTabCloseMenuItem = new JMenuItem();
        jSplitPane1 = new JSplitPane();
        jPanel3 = new JPanel();
        jPanel1 = new JPanel();
        jChartResetButton = new JButton();
        jChartExportButton = new JButton();
        jChartSeriesButton = new JButton();
        jPanel2 = new JPanel();
        jTabbedPane1 = new JTabbedPane();
        jMenuBar = new JMenuBar();

        jTabNewMenuItem.setText("New...");
        jTabNewMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jTabNewMenuItemActionPerformed(evt);
            }
        });
        jTabPopupMenu.add(jTabNewMenuItem);

        jTabCloseMenuItem.setText("Close");
        jTabCloseMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jTabCloseMenuItemActionPerformed(evt);
            }
        });
        jTabPopupMenu.add(jTabCloseMenuItem);

        // The windowClosing listener added below is notified before the frame's exit-on-close
        // handling, which is what lets the directory be saved on exit.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("JavaViewer");
        setLocationByPlatform(true);
        addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        // The divider starts 520 pixels from the left edge. Because jPanel2 has a zero minimum
        // size, the one-touch arrows can collapse the tab side completely.
        jSplitPane1.setDividerLocation(520);
        jSplitPane1.setDividerSize(10);
        jSplitPane1.setOneTouchExpandable(true);

        jPanel1.setLayout(new BorderLayout());

        jChartResetButton.setText("Reset Chart");
        jChartResetButton.setToolTipText("Clears all data series from the chart");
        jChartResetButton.setFocusable(false);
        jChartResetButton.setHorizontalTextPosition(SwingConstants.CENTER);
        jChartResetButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        jChartResetButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jChartResetButtonActionPerformed(evt);
            }
        });

        jChartExportButton.setText("Export...");
        jChartExportButton.setToolTipText("Exports the chart to a graphical format");
        jChartExportButton.setFocusable(false);
        jChartExportButton.setHorizontalTextPosition(SwingConstants.CENTER);
        jChartExportButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        jChartExportButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jChartExportButtonActionPerformed(evt);
            }
        });

        jChartSeriesButton.setText("Series...");
        // The button starts disabled; validateAnalyserLists enables it once the chart has at least
        // one series configuration.
        jChartSeriesButton.setEnabled(false);
        jChartSeriesButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jChartSeriesButtonActionPerformed(evt);
            }
        });

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 699, Short.MAX_VALUE)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jChartResetButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jChartSeriesButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jChartExportButton)
                .addContainerGap(430, Short.MAX_VALUE))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel3Layout.createSequentialGroup()
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, 579, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jChartResetButton)
                    .addComponent(jChartSeriesButton)
                    .addComponent(jChartExportButton))
                .addContainerGap())
        );

        jSplitPane1.setRightComponent(jPanel3);

        jPanel2.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
        jPanel2.setMinimumSize(new Dimension(0, 0));
        jPanel2.setPreferredSize(new Dimension(0, 0));
        jPanel2.setLayout(new BorderLayout());

        jTabbedPane1.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent evt) {
                jTabbedPane1MouseClicked(evt);
            }
        });
        jPanel2.add(jTabbedPane1, BorderLayout.CENTER);

        jSplitPane1.setLeftComponent(jPanel2);

        setJMenuBar(jMenuBar);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jSplitPane1, GroupLayout.DEFAULT_SIZE, 1230, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPane1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 621, Short.MAX_VALUE)
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Window closing event is captured here in order to allow saving of the
     * current working directory.
     *
     * @param evt Window closing event
     */
    private void formWindowClosing(WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        saveCurrentDirectory();
    }//GEN-LAST:event_formWindowClosing

    /**
     * Shows a message dialog for the given exception, marks the given operation
     * as the one causing the exception.
     *
     * @param operation Operation the application was performing when the
     * exception occurred
     * @param e Exception to report
     */
    public void manageException(String operation, Exception e) {
        // The message is built on the calling thread and the dialog is queued on the event thread,
        // so worker threads can call this. The call returns before the dialog is dismissed.
        // Example: an IOException with message "disk full" while "saving the chart to a.svg" gives
        // "IOException occurred while saving the chart to a.svg:", a line break, then "disk full".
        final String eName = e.getClass().getSimpleName();
        final String eMsg = e.getMessage();
        String es;
        if (eMsg != null) {
            es = eName + " occurred while " + operation + ":" + System.getProperty("line.separator") + eMsg;
        } else {
            es = eName + " occurred while " + operation;
        }
        final String eString = es;
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                // The dialog is parented to Main.mainWindow, not to this form.
                JOptionPane.showMessageDialog(Main.mainWindow, eString);
            }
        });
    }

    private void jChartResetButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jChartResetButtonActionPerformed
        // Besides clearing the chart, this stops every running analyser and drops all tracking
        // entries.
        resetState();
    }//GEN-LAST:event_jChartResetButtonActionPerformed

    private void jChartExportButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jChartExportButtonActionPerformed

        JFileChooser chooser = new JFileChooser();
        FileFilter filterSVG = new FileNameExtensionFilter("Scalable Vector Graphics (*.svg)", "svg");
        chooser.addChoosableFileFilter(filterSVG);
        chooser.setFileFilter(filterSVG);
        int retval = chooser.showSaveDialog(Main.mainWindow);
        if (retval == JFileChooser.APPROVE_OPTION) {
            // A file is written only if the SVG filter is still selected when the dialog closes;
            // with the accept-all filter nothing is saved. The extension check is case-sensitive:
            // "result" becomes "result.svg", and "result.SVG" becomes "result.SVG.svg".
            String file = chooser.getSelectedFile().getAbsolutePath();
            try {
                if (chooser.getFileFilter() == filterSVG) {
                    if (!file.endsWith(".svg")) {
                        file = file + ".svg";
                    }
                    // The export size is fixed at 800 by 600, whatever the on-screen size of the
                    // chart.
                    chart.saveChartToSVG(file, 800, 600);
                }
            } catch (IOException ioe) {

                MainForm.mainForm.manageException("saving the chart to " + file, ioe);
            }
        }

    }//GEN-LAST:event_jChartExportButtonActionPerformed

    private void jChartSeriesButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jChartSeriesButtonActionPerformed

        JPopupMenu pop = new JPopupMenu("Series");
        // Builds one check item per series configuration, initialised from the chart. Each click
        // toggles the chart's current selection rather than copying the item's own state, so the
        // chart remains the source of truth.
        for (final SeriesConfiguration seriesConfiguration : getChart().seriesConfigurations) {
            final JCheckBoxMenuItem item = new JCheckBoxMenuItem(seriesConfiguration.toString());
            item.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent evt) {
                    getChart().setSeriesSelected(seriesConfiguration, !getChart().isSeriesSelected(seriesConfiguration));
                }
            });
            pop.add(item);
            item.setSelected(getChart().isSeriesSelected(seriesConfiguration));
        }
        // The coordinates are relative to jPanel3, the button's parent, so the button's own x and
        // y can be used directly.
        pop.show(jPanel3, jChartSeriesButton.getX(), jChartSeriesButton.getY() - pop.getHeight());

    }//GEN-LAST:event_jChartSeriesButtonActionPerformed
    /**
     * Index of the tab under the last right-click in the tab strip, or -1 when the click hit no
     * tab; the Close handler reads it.
     */
    private int clickedTab = -1;

    /**
     * Opens popup menu showing options for the chosen tab.
     *
     * @param evt Event
     */
    private void jTabbedPane1MouseClicked(MouseEvent evt) {//GEN-FIRST:event_jTabbedPane1MouseClicked
        // Only right clicks are handled. The first tab's height stands for the height of the tab
        // strip, so clicks in the content area below it are ignored. Example: if the first tab is
        // 24 pixels high, a click at y=30 opens nothing.
        if (!SwingUtilities.isRightMouseButton(evt)) {
            return;
        }
        TabbedPaneUI tpu = jTabbedPane1.getUI();
        Rectangle rect = tpu.getTabBounds(jTabbedPane1, 0); //rect is the tab area of the first tab
        int y = evt.getY();
        if (y > rect.getHeight()) {
            return;
        }
        clickedTab = jTabbedPane1.indexAtLocation(evt.getX(), evt.getY());
        // Close is enabled only over an actual tab and only while more than one tab exists, so the
        // menu can never empty the pane.
        jTabCloseMenuItem.setEnabled(clickedTab != -1 && jTabbedPane1.getTabCount() > 1);

        int selTab = jTabbedPane1.getSelectedIndex();
        // New depends on the selected tab, not the clicked one, and needs that tab to have a main
        // data source because the new tab copies it.
        jTabNewMenuItem.setEnabled(selTab != -1
                && ((AnalysisSetupPanel) jTabbedPane1.getComponentAt(selTab))
                .getDataSourceSelectionPanel().getMainDataSource() != null);
        jTabPopupMenu.show(jTabbedPane1, evt.getX(), evt.getY());

    }//GEN-LAST:event_jTabbedPane1MouseClicked

    /**
     * Opens new tab 
     * 
     * @param evt Event
     */
    private void jTabNewMenuItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jTabNewMenuItemActionPerformed
        // The new panel inherits the selected tab's main file and data source, is appended last
        // and is not selected.
        AnalysisSetupPanel asp = new AnalysisSetupPanel();
        int selTab = jTabbedPane1.getSelectedIndex();
        if (selTab != -1) {
            AnalysisSetupPanel curr = (AnalysisSetupPanel) jTabbedPane1.getComponentAt(selTab);
            String mainFileName = curr.getDataSourceSelectionPanel().getMainFileName();
            DataSource mainDataSource = curr.getDataSourceSelectionPanel().getMainDataSource();
            asp.getDataSourceSelectionPanel().setMainFileAndDataSource(mainFileName, mainDataSource);
        }
        jTabbedPane1.add(asp);
    }//GEN-LAST:event_jTabNewMenuItemActionPerformed

    /**
     * Closes the clicked tab and stops all analyses in it.
     * 
     * @param evt Event
     */
    private void jTabCloseMenuItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jTabCloseMenuItemActionPerformed
        if (clickedTab == -1) {
            return;
        }
        // Uses the index recorded by the last right-click. The panel's analyses are stopped before
        // the tab is removed.
        AnalysisSetupPanel asp = (AnalysisSetupPanel) jTabbedPane1.getComponentAt(clickedTab);
        asp.stopAnalysis();
        jTabbedPane1.remove(clickedTab);
    }//GEN-LAST:event_jTabCloseMenuItemActionPerformed
    /**
     * Parallel lists: index i in each list belongs to the same analysis. startAnalysis appends to
     * all four and validateAnalyserLists removes from all four at the same index, so they must
     * keep equal lengths.
     */
    List<Analyser> runningAnalysers;
    List<Thread> runningAnalyserThreads;
    List<ChartUpdater> runningChartUpdaters;
    List<DataFeeder> runningDataFeeders;

    /**
     * Removes all finished analyses and data feeders from the internal state.
     * Updates the chart series button availability accordingly.
     */
    public void validateAnalyserLists() {
        // Removes entries by index, and i-- re-checks the element that shifts into the freed slot.
        // Example: with threads [A done, B done, C running], i=0 removes A, the index returns to 0
        // and B is removed, then C is kept.
        for (int i = 0; i < runningAnalyserThreads.size(); i++) {
            Thread t = runningAnalyserThreads.get(i);

            if (t.getState() == Thread.State.TERMINATED) {
                runningAnalyserThreads.remove(i);
                runningAnalysers.remove(i);
                runningChartUpdaters.remove(i);
                runningDataFeeders.remove(i);
                i--;
            }
        }
        // The button follows whether the chart has series configurations, not the state of the
        // thread lists.
        jChartSeriesButton.setEnabled(!getChart().seriesConfigurations.isEmpty());
    }

    /**
     * Starts new analysis.
     * 
     * @param asp Setup panel
     * @param analyser Analyser
     * @param data Data set
     * @param selectedSeries Charted series
     * @param selectedSpecies Selected species
     * @param de Data exporter
     * @param resamplingInterval Resampling interval
     * @return Configured data feeder
     */
    public DataFeeder startAnalysis(AnalysisSetupPanel asp, Analyser analyser, List<DataSource> data,
            List<SeriesConfiguration> selectedSeries, List<Integer> selectedSpecies, DataExporter de,
            double resamplingInterval) {


        DataFeeder df = null;

        try {
            // When the chart has no series configurations, a full reset runs first. This stops
            // leftover analysers and empties the lists before the new entries are added.
            if (getChart().seriesConfigurations.isEmpty()) {
                resetState();
            }
            runningAnalysers.add(analyser);
            // Raises the calling thread to maximum priority, and it stays raised, while every
            // worker thread below runs at minimum priority.
            Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
            // The analyser thread is started before the feeder and updater are built, because both
            // receive it.
            Thread analyserThread = new Thread(analyser);
            analyserThread.setPriority(Thread.MIN_PRIORITY);
            analyserThread.start();
            runningAnalyserThreads.add(analyserThread);

            for (DataSource ds : data) {
                // The species filter is set on every data source before the feeder that receives
                // them is created and started.
                ds.setSpeciesOfInterest(selectedSpecies);
            }
            df = new DataFeeder(analyserThread, analyser, data);
            runningDataFeeders.add(df);
            Thread dfThread = new Thread(df);
            dfThread.setPriority(Thread.MIN_PRIORITY);
            dfThread.start();

            ChartUpdater cu = new ChartUpdater(analyserThread, asp, df,
                    analyser, selectedSeries, de, resamplingInterval);
            runningChartUpdaters.add(cu);
            Thread cuThread = new Thread(cu);
            cuThread.setPriority(Thread.MIN_PRIORITY);
            cuThread.start();


        } catch (Exception e) {
            // Any exception is shown in a dialog, and the method returns null if the failure
            // happened before the feeder was created.
            MainForm.mainForm.manageException("starting the analysis", e);
        }
        // Runs whether or not starting succeeded, pruning terminated threads and refreshing the
        // Series button.
        validateAnalyserLists();
        return df;
    }

    /**
     * Sets main file and data source for each opened tab.
     * 
     * @param fileName File name
     * @param ds Data source
     */
    public void setMainFileAndDataSource(String fileName, DataSource ds) {
        // Overwrites the main file and data source in every open tab, not only the selected one.
        for (int i = 0; i < jTabbedPane1.getTabCount(); i++) {
            ((AnalysisSetupPanel) jTabbedPane1.getComponentAt(i))
                    .getDataSourceSelectionPanel().setMainFileAndDataSource(fileName, ds);
        }
    }

    /**
     * Application entry point. Sets up the system look-and-feel and shows up the
     * main window.
     * 
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // The look-and-feel must be set before any component is created to take effect everywhere;
        // on failure the default is kept.
        try {

            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());

        } catch (Exception e) {
            // keep the default look-and-feel
        }

        // The form is built and shown on the event dispatch thread, as Swing components require.
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
                mainForm = new MainForm();
                mainForm.setVisible(true);
            }
        });
    }
}
