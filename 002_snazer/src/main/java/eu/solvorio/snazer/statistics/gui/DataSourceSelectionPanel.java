/*
 * Keeps the list of data sources for an analysis: one main source plus any secondary sources whose
 * species match it. Sources come from .spec, .xml or .csv files. The list dataSources and the list
 * extraFiles are kept in step. Index 0 of dataSources is the main source, and index i+1 belongs to
 * extraFiles[i], which is also row i of the visible list. Adding, removing, loading and clearing
 * all go through addFile, clearFiles and updateFilesList so this pairing holds. After each change
 * the parent panel is told to enable, rebuild or reset its controls. saveConfig and loadConfig
 * store the file names and the sampling interval in a fixed line order.
 */
package eu.solvorio.snazer.statistics.gui;

import static javax.swing.GroupLayout.DEFAULT_SIZE;
import static javax.swing.GroupLayout.PREFERRED_SIZE;

import eu.solvorio.snazer.Main;
import eu.solvorio.snazer.inout.XmlCsvInput.BetaXMLinput;
import eu.solvorio.snazer.statistics.data.DataSource;
import eu.solvorio.snazer.statistics.data.DelimitedDataSource;
import eu.solvorio.snazer.statistics.data.FileDataSource;
import eu.solvorio.snazer.statistics.data.JAXBDataSource;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

public class DataSourceSelectionPanel extends JPanel {
public static File[]sfiles=null;/*the files last chosen with "Add Files"*/
/**
 * Set by the no-argument constructor and by each call to isMultirun; it holds the instance that
 * last did either.
 */
public static DataSourceSelectionPanel SourcePanel;
    /**
     * Receives enableInterface, rebuildControls and resetDataSourceDependantElements calls when
     * the main source changes.
     */
    AnalysisSetupPanel parent;
    /**
     * Paths of the secondary sources only; the main file's path lives in jMainFileName.
     */
    public List<String> extraFiles;

    /**
     * Returns true once at least one secondary file has been accepted, and records this instance
     * in SourcePanel as a side effect.
     */
    public boolean isMultirun()
    {SourcePanel=this;
        if (SourcePanel.extraFiles.size()>0) return true;
        else return false;}

    /**
     * Index 0 is the main source; the rest follow extraFiles in the same order.
     */
    List<DataSource> dataSources;

    public DataSourceSelectionPanel() {
// Only registers this instance in SourcePanel. It builds no form and creates neither list, whereas
// the other constructor does both but does not set SourcePanel.
SourcePanel=this;
    }

    public DataSourceSelectionPanel(AnalysisSetupPanel parent) {
        this.parent = parent;
        extraFiles = new ArrayList<String>();
        dataSources = new ArrayList<DataSource>();
        initComponents();
    }

    public void setMainFileAndDataSource(String fileName, DataSource ds) {
        // Clearing first drops every secondary file, so a new main source never keeps secondaries
        // that were checked against the old one.
        clearFiles();
        if (ds == null) {
            dataSources.clear();
            parent.rebuildControls();
            parent.enableInterface(false);
        } else {
            // An empty list here means there was no main source before, so the parent's controls
            // are switched on only on that first install.
            if (dataSources.size() == 0) {
                parent.enableInterface(true);
            }
            dataSources.clear();
            dataSources.add(ds);
            jMainFileName.setText(fileName);
            updateFilesList();
            parent.resetDataSourceDependantElements();
        }
    }

    public void clearInterface() {
        jMainFileName.setText("...");
        dataSources.clear();
    }

    public void enableInterface(boolean enabled) {
        jOpenFileButton.setEnabled(enabled);
        jRemoveFilesButton.setEnabled(enabled);
        jSamplingInterval.setEnabled(enabled);
        jRemoveAllFilesButton.setEnabled(enabled);
    }

    public double getSamplingInterval() {
        // An empty field counts as 0. Other text goes to Double.parseDouble, so "0.5" gives 0.5
        // and non-numeric text throws NumberFormatException.
        if (jSamplingInterval.getText().isEmpty()) {
            return 0;
        }
        return Double.parseDouble(jSamplingInterval.getText());
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jPanel1 = new JPanel();
        jOpenFileButton = new JButton();
        jRemoveFilesButton = new JButton();
        jSamplingIntervalLabel = new JLabel();
        jSamplingInterval = new JTextField();
        jRemoveAllFilesButton = new JButton();
        jScrollPane1 = new JScrollPane();
        jPanel2 = new JPanel();
        jMainFileName = new JLabel();
        jAdditionalFilesList = new JList<String>();

        setBorder(BorderFactory.createTitledBorder("Data Source Selection"));
        // The height is capped at 100 pixels so the panel does not grow vertically.
        setMaximumSize(new Dimension(32767, 100));

        jOpenFileButton.setText("Add Files");
        jOpenFileButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jOpenFileButtonActionPerformed(evt);
            }
        });

        jRemoveFilesButton.setText("Remove");
        jRemoveFilesButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jRemoveFilesButtonActionPerformed(evt);
            }
        });

        jSamplingIntervalLabel.setText("Sam. Int.");

        jRemoveAllFilesButton.setText("Remove All");
        jRemoveAllFilesButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jRemoveAllFilesButtonActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                            .addContainerGap()
                            .addComponent(jSamplingIntervalLabel)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(jSamplingInterval, PREFERRED_SIZE, 43, PREFERRED_SIZE))
                        .addGroup(Alignment.TRAILING, jPanel1Layout.createParallelGroup(Alignment.TRAILING)
                            .addComponent(jRemoveAllFilesButton, Alignment.LEADING, DEFAULT_SIZE, 97, Short.MAX_VALUE)
                            .addComponent(jRemoveFilesButton, Alignment.LEADING, DEFAULT_SIZE, 97, Short.MAX_VALUE)
                            .addComponent(jOpenFileButton, DEFAULT_SIZE, 97, Short.MAX_VALUE)))
                    .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addComponent(jOpenFileButton)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(jRemoveFilesButton)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(jRemoveAllFilesButton)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jSamplingIntervalLabel)
                        .addComponent(jSamplingInterval, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)))
        );

        jScrollPane1.setMaximumSize(new Dimension(80, 32767));
        jScrollPane1.setPreferredSize(new Dimension(80, 104));

        jPanel2.setRequestFocusEnabled(false);

        jMainFileName.setText("...");

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
                .addComponent(jMainFileName, DEFAULT_SIZE, 257, Short.MAX_VALUE)
                .addComponent(jAdditionalFilesList, DEFAULT_SIZE, 257, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                    .addComponent(jMainFileName)
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addComponent(jAdditionalFilesList, DEFAULT_SIZE, 105, Short.MAX_VALUE))
        );

        jScrollPane1.setViewportView(jPanel2);

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jPanel1, PREFERRED_SIZE, 107, PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(jScrollPane1, DEFAULT_SIZE, 261, Short.MAX_VALUE)
                    .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(jScrollPane1, 0, 0, Short.MAX_VALUE)
                        .addComponent(jPanel1, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE))
                    .addContainerGap())
        );
    }

    /**
     * Writes the main file name, then one line per secondary file, then an empty line ending that
     * list, then the sampling-interval text. loadConfig relies on this order and on the empty
     * separator.
     */
    public void saveConfig(BufferedWriter bw) throws IOException {
        String nl = System.getProperty("line.separator");
        bw.write(jMainFileName.getText() + nl);
        for (String file : extraFiles) {
            bw.write(file + nl);
        }
        bw.write(nl);
        bw.write(jSamplingInterval.getText() + nl);
    }

    public boolean loadConfig(BufferedReader br) throws IOException {
        String str = br.readLine();
        if (str != null) {
            File f = new File(str);
            // If the saved main file is gone and the user agrees to go on, the current sources are
            // left as they are, including their secondaries, and only the saved list of extras is
            // read below.
            if (!f.exists()) {
                if (JOptionPane.showConfirmDialog(Main.mainWindow, "The data source on which this configuration was based cannot be located. Attempt to load the configuration anyway?", "", JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION) {
                    return false;
                }
            } else {
                DataSource ds = buildDataSourceFromFile(str);
                // With no main source yet, the saved main file becomes it. Its label then equals
                // str, so neither of the later "different file" checks fires.
                if (getMainDataSource() == null) {
                    setMainFileAndDataSource(str, ds);
                }
                // The saved main file must have the same species, in the same order, as the
                // current main source, or the whole load is refused.
                if (!validateDataSourceStructure(ds)) {
                    JOptionPane.showMessageDialog(Main.mainWindow, "This configuration is based on a data source with a different structure from the current main data source. It cannot be loaded.");
                    return false;
                }
                if (str.compareTo(jMainFileName.getText()) != 0) {
                    if (JOptionPane.showConfirmDialog(Main.mainWindow, "This configuration was based on a different data source from the current main data source.\n\nIf you proceed, the configuration's main file will be added to the analysis as a secondary data source.\n\nContinue?", "", JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION) {
                        return false;
                    }
                }
                // Existing secondaries are discarded, leaving just the current main source, before
                // the saved ones are added.
                extraFiles.clear();
                ds = getMainDataSource();
                dataSources.clear();
                dataSources.add(ds);
                if (str.compareTo(jMainFileName.getText()) != 0) {
                    // A saved main file that differs from the current one is kept as a secondary
                    // and is validated again by addFile.
                    addFile(str);
                }
            }
            enableInterface(true);
        }

        // Reads secondary paths until the empty separator or the end of the stream. Paths that no
        // longer exist are skipped silently, and each remaining one goes through addFile, so
        // mismatched files are reported and left out.
        while ((str = br.readLine()) != null && !str.isEmpty()) {
            File f = new File(str);
            if (f.exists()) {
                addFile(str);
            }
        }
        updateFilesList();
        parent.resetDataSourceDependantElements();

        // The sampling interval is the line after the separator and is applied after the parent's
        // reset.
        str = br.readLine();
        jSamplingInterval.setText(str);
        return true;
    }

    protected DataSource buildDataSourceFromFile(String file) throws IOException {
        DataSource ds = null;
        // The source type is chosen by a case-sensitive suffix. For ".spec" the 5-character suffix
        // is cut off, so "/d/run1.spec" becomes FileDataSource("/d/run1"). Any other ending,
        // including ".CSV", returns null.
        if (file.endsWith(".spec")) {
            ds = new FileDataSource(file.substring(0, file.length() - 5));
        } else if (file.endsWith(".xml")) {
            BetaXMLinput x = new BetaXMLinput();
            x.ReadXML(new File(file));
            ds = new JAXBDataSource(x);
        } else if (file.endsWith(".csv")) {
            ds = new DelimitedDataSource(file);
        }
        return ds;
    }

    public void resetDataSourceDependantElements(DataSource ds) {
        // Double.MAX_VALUE is treated like having no source, so the field is blanked and
        // getSamplingInterval then returns 0.
        if (ds == null || ds.getLastTimestamp() == Double.MAX_VALUE) {
            jSamplingInterval.setText("");
        } else {
            // The last timestamp is divided by 1000 and shown with four decimals, so 25000 becomes
            // "25.0000".
            jSamplingInterval.setText(String.format(new Locale("en-us"), "%.4f", ds.getLastTimestamp() / 1000));
        }
    }

    public DataSource getMainDataSource() {
        if (dataSources.isEmpty()) {
            return null;
        } else {
            return dataSources.get(0);
        }
    }

    public String getMainFileName() {
        return jMainFileName.getText();
    }

    public void clearFiles() {
        // Removes every secondary but keeps the main source at index 0. If there is no main
        // source, both lists end up empty.
        extraFiles.clear();
        DataSource ds = getMainDataSource();
        dataSources.clear();
        if (ds != null) {
            dataSources.add(ds);
        }
        updateFilesList();
    }

    private void updateFilesList() {
        // The model copies extraFiles into an array when it is built, so later changes to
        // extraFiles are not shown until this method runs again. That is why every change to the
        // list calls it.
        jAdditionalFilesList.setModel(new AbstractListModel() {
            String[] strings = extraFiles.toArray(new String[0]);

            @Override
            public int getSize() {
                return strings.length;
            }

            @Override
            public Object getElementAt(int i) {
                return strings[i];
            }
        });
    }

    /**
     * Requires a main source and a non-null ds. Two sources match only if they have the same
     * species count and exactly equal names at each index; for example, the same species in
     * another order does not match.
     */
    public boolean validateDataSourceStructure(DataSource ds) {
        DataSource mainDS = getMainDataSource();
        if (ds.getSpeciesCount() != mainDS.getSpeciesCount()) {
            return false;
        }
        for (int i = 0; i < ds.getSpeciesCount(); i++) {
            if (ds.getSpeciesName(i).compareTo(mainDS.getSpeciesName(i)) != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * If there is no main source, the first file becomes it; after that, files are added as
     * secondaries only when their species match. Any exception, such as an IOException while
     * reading, is passed to MainForm.mainForm.manageException, so one bad file does not stop a
     * multi-file add.
     */
    public void addFile(String file) {
        try {
            DataSource ds = buildDataSourceFromFile(file);
            // With no main data source yet (the statistics form alone), the first file becomes it.
            if (getMainDataSource() == null) {
                setMainFileAndDataSource(file, ds);
            } else if (validateDataSourceStructure(ds)) {
                extraFiles.add(file);
                dataSources.add(ds);
                updateFilesList();
            } else {
                JOptionPane.showMessageDialog(Main.mainWindow, file + System.getProperty("line.separator") + "This data source is not compatible with the main data source.");
            }
        } catch (Exception e) {
            MainForm.mainForm.manageException("adding a file to the files list", e);
        }
    }

    private void jOpenFileButtonActionPerformed(ActionEvent evt) {
        final JFileChooser chooser = new JFileChooser(MainForm.currentDirectory);

        FileFilter filterSpec = new FileNameExtensionFilter("BetaWB spec file (*.spec)", "spec");
        FileFilter filterXml = new FileNameExtensionFilter("XML file (*.xml)", "xml");
        FileFilter filterCsv = new FileNameExtensionFilter("Comma separated values (*.csv)", "csv");
        chooser.addChoosableFileFilter(filterSpec);
        chooser.addChoosableFileFilter(filterXml);
        chooser.addChoosableFileFilter(filterCsv);
        chooser.setMultiSelectionEnabled(true);

        chooser.setFileFilter(filterSpec);
        File f = new File(getMainFileName());
        // This replaces the MainForm.currentDirectory start with the main file's location.
        // JFileChooser opens the parent folder when given a file rather than a folder.
        chooser.setCurrentDirectory(f);
        int returnVal = chooser.showOpenDialog(Main.mainWindow);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            MainForm.currentDirectory = chooser.getCurrentDirectory().getPath();
            // The full selection is stored before validation, so sfiles can also hold files that
            // addFile later rejects.
            sfiles=chooser.getSelectedFiles();//keep the selected files in the public static list
            String[] fileNames=new String[sfiles.length];
            for (int i=0;i<sfiles.length;i++){
                fileNames[i]=sfiles[i].getAbsolutePath();
                // Files are added in selection order, so when no main source exists the first
                // selected file becomes it.
                addFile(fileNames[i]);
            }

        }
    }

    public File[] getListOfFiles(){
        // Returns the last "Add Files" selection, shared by all instances because the field is
        // static, or null before any selection.
        return sfiles;
    }

    private void jRemoveFilesButtonActionPerformed(ActionEvent evt) {
        boolean removed = false;
        // Goes from the end so that removing an entry does not shift the indices still to be
        // checked. Row i maps to dataSources index i+1 because index 0 holds the main source.
        for (int i = extraFiles.size() - 1; i >= 0; i--) {
            if (jAdditionalFilesList.isSelectedIndex(i)) {
                removed = true;
                extraFiles.remove(i);
                dataSources.remove(i + 1);
            }
        }
        if (!removed) {
            JOptionPane.showMessageDialog(Main.mainWindow, "No file selected!");
        }
        updateFilesList();
    }

    private void jRemoveAllFilesButtonActionPerformed(ActionEvent evt) {
        // Keeps the main source and removes only the secondaries.
        clearFiles();
    }

    private JList<String> jAdditionalFilesList;
    private JLabel jMainFileName;
    private JButton jOpenFileButton;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JButton jRemoveAllFilesButton;
    private JButton jRemoveFilesButton;
    private JTextField jSamplingInterval;
    private JLabel jSamplingIntervalLabel;
    private JScrollPane jScrollPane1;
}
