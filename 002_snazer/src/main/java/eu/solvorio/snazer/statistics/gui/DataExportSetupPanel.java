/*
 * Lets the user choose whether analysis data and its configuration are exported, and to which
 * files, then turns that choice into an exporter. Each checkbox is paired with a label that holds
 * its path. The browse button and the checkbox handlers fill those labels through one chooser
 * routine, which also moves MainForm.currentDirectory. getDataExporter reads the boxes and labels
 * when it is called. saveConfig and loadConfig move the same four values to and from a config
 * stream, in a fixed order that both methods must keep.
 */
package eu.solvorio.snazer.statistics.gui;

import static javax.swing.GroupLayout.DEFAULT_SIZE;
import static javax.swing.GroupLayout.PREFERRED_SIZE;

import eu.solvorio.snazer.statistics.data.DataExporter;
import eu.solvorio.snazer.statistics.data.DelimitedDataExporter;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;

public class DataExportSetupPanel extends JPanel {

    /**
     * Creates new form DataExportSetupPanel
     */
    public DataExportSetupPanel() {
        initComponents();
    }

    /**
     * Only the three clickable controls are toggled. The path labels stay as they are, so chosen
     * paths survive while the panel is disabled.
     */
    public void enableInterface(boolean enabled) {
        browseButton.setEnabled(enabled);
        exportCheckBox.setEnabled(enabled);
        cfgExportCheckBox.setEnabled(enabled);
    }

    /**
     * Returns null when neither box is ticked; callers must treat null as "no export". A target
     * that cannot be opened throws IOException, so no analysis runs without its export.
     */
    public DataExporter getDataExporter() throws IOException {
        if (!exportCheckBox.isSelected() && !cfgExportCheckBox.isSelected()) {
            return null;
        } else {
            // Each path is passed only if its own box is ticked, and the other argument becomes
            // null. For example, if only the config box is ticked, the call becomes new
            // DelimitedDataExporter(null, cfgPath).
            return new DelimitedDataExporter(exportCheckBox.isSelected() ? fileNameLabel.getText() : null, cfgExportCheckBox.isSelected() ? cfgFileNameLabel.getText() : null);
        }
    }

    /**
     * Writes four lines: the data flag, the data path, the config flag and the config path.
     * loadConfig reads them back in exactly this order, so a change here must be mirrored there.
     */
    public void saveConfig(BufferedWriter bw) throws IOException {
        String nl = System.getProperty("line.separator");
        if (exportCheckBox.isSelected()){
            bw.write("true" + nl);
        }else {
            bw.write("false" + nl);
        }
        // The path is written even when its box is unticked, so a reload restores it and ticking
        // the box again reuses it without opening a chooser.
        bw.write(fileNameLabel.getText() + nl);

        if (cfgExportCheckBox.isSelected()){
            bw.write("true" + nl);
        }else {
            bw.write("false" + nl);
        }
        bw.write(cfgFileNameLabel.getText() + nl);
    }

    /**
     * Any flag line other than exactly "true", such as "True" or "yes", leaves the box unticked.
     * setSelected does not fire the ActionListeners, so loading never opens a chooser, even when
     * the restored path is empty.
     */
    public void loadConfig(BufferedReader br) throws IOException {
        if (br.readLine().compareTo("true") == 0){
            exportCheckBox.setSelected(true);
        }else {
            exportCheckBox.setSelected(false);
        }
        fileNameLabel.setText(br.readLine());

        if (br.readLine().compareTo("true") == 0){
            cfgExportCheckBox.setSelected(true);
        }else {
            cfgExportCheckBox.setSelected(false);
        }
        cfgFileNameLabel.setText(br.readLine());
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        exportCheckBox = new JCheckBox();
        fileNameLabel = new JLabel();
        browseButton = new JButton();
        cfgExportCheckBox = new JCheckBox();
        cfgFileNameLabel = new JLabel();

        setBorder(BorderFactory.createTitledBorder("Data Export Setup"));
        // The height is capped at 100 pixels while the width is effectively unlimited, so the
        // panel does not stretch vertically in its container.
        setMaximumSize(new Dimension(32767, 100));

        exportCheckBox.setText("Export data to:");
        exportCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                exportCheckBoxActionPerformed(evt);
            }
        });

        browseButton.setText("Browse...");
        browseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                browseButtonActionPerformed(evt);
            }
        });

        cfgExportCheckBox.setText("Export config to:");
        cfgExportCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cfgExportCheckBoxActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(cfgExportCheckBox)
                            .addPreferredGap(ComponentPlacement.UNRELATED)
                            .addComponent(cfgFileNameLabel, DEFAULT_SIZE, 151, Short.MAX_VALUE))
                        .addGroup(layout.createSequentialGroup()
                            .addComponent(exportCheckBox)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(fileNameLabel, DEFAULT_SIZE, 165, Short.MAX_VALUE))
                        .addGroup(layout.createSequentialGroup()
                            .addContainerGap()
                            .addComponent(browseButton)))
                    .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(exportCheckBox, PREFERRED_SIZE, 20, PREFERRED_SIZE)
                        .addComponent(fileNameLabel, PREFERRED_SIZE, 20, PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(cfgExportCheckBox, PREFERRED_SIZE, 20, PREFERRED_SIZE)
                        .addComponent(cfgFileNameLabel, PREFERRED_SIZE, 20, PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(browseButton)
                    .addContainerGap(DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }

    /**
     * When both flags are set, the config dialog is shown first and the data dialog second. Each
     * dialog can be cancelled on its own. A cancelled dialog changes neither its label nor its
     * checkbox.
     */
    private void browseForFile(boolean cfg, boolean data)
    {
        if (cfg)
        {
            // Create a file chooser
            final JFileChooser chooser = new JFileChooser(MainForm.currentDirectory);
            chooser.setDialogTitle("Select configuration file");
            int returnVal = chooser.showOpenDialog(this);
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                // The directory is saved to the shared static, so the next chooser in any panel
                // that reads MainForm.currentDirectory starts in it.
                MainForm.currentDirectory=chooser.getCurrentDirectory().getPath();
                String file = chooser.getSelectedFile().getAbsolutePath();
                cfgFileNameLabel.setText(file);
                // Choosing a file also ticks its box, so picking a target through Browse is enough
                // to enable that export.
                cfgExportCheckBox.setSelected(true);
            }
        }
        if (data)
        {
            final JFileChooser chooser = new JFileChooser(MainForm.currentDirectory);
            chooser.setDialogTitle("Select data file");
            int returnVal = chooser.showOpenDialog(this);
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                MainForm.currentDirectory=chooser.getCurrentDirectory().getPath();
                String file = chooser.getSelectedFile().getAbsolutePath();
                fileNameLabel.setText(file);
                exportCheckBox.setSelected(true);
            }
        }
    }

    private void browseButtonActionPerformed(ActionEvent evt) {
        // Opens both dialogs in turn, config first and then data.
        browseForFile(true, true);
    }

    private void exportCheckBoxActionPerformed(ActionEvent evt) {
        // If the box is ticked while no path is set, it is unticked first. If the chooser is then
        // cancelled, the box stays clear. If a file is approved, browseForFile ticks the box
        // again. When a path already exists, ticking just reuses it.
        if (exportCheckBox.isSelected() && fileNameLabel.getText().isEmpty()) {
            exportCheckBox.setSelected(false);
            browseForFile(false, true);
        }
    }

    private void cfgExportCheckBoxActionPerformed(ActionEvent evt) {
        // Follows the same untick-then-browse rule as the data box, but asks for the config file
        // only.
        if (cfgExportCheckBox.isSelected() && cfgFileNameLabel.getText().isEmpty()) {
            cfgExportCheckBox.setSelected(false);
            browseForFile(true, false);
        }
    }

    /**
     * The labels are both the display and the only storage of the two export paths; every other
     * method reads its path from them.
     */
    private JButton browseButton;
    private JCheckBox cfgExportCheckBox;
    private JLabel cfgFileNameLabel;
    private JCheckBox exportCheckBox;
    private JLabel fileNameLabel;
}
