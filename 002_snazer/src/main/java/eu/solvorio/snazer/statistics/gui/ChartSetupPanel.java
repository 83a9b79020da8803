/*
 * Provides the chart-setup editor, which holds an ordered list of per-series editors and shows
 * each one as a row with its own remove button inside a scrolling panel. Adding, removing or
 * loading series changes the list first, and reinitSeriesOptionsPanels then rebuilds every row
 * from that list, so the list is the one source of truth. The last data source passed in is kept
 * and applied to every series created later. The result type's ChartType annotation picks the type
 * label and decides whether the sampling-interval field is shown. Series settings are written and
 * read back as a line-based block of "SERIES" entries ended by "ENDSERIES".
 */
package eu.solvorio.snazer.statistics.gui;

import eu.solvorio.snazer.statistics.analysis.ChartType;
import eu.solvorio.snazer.statistics.data.DataSource;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public class ChartSetupPanel extends JPanel {

    /**
     * Series editors in display and save order; every row in jCOPanel is rebuilt from this list.
     */
    List<SeriesSetupGUI> seriesOptions;
    private Class<?> resultType;
    JScrollPane jCOScrollPane;
    JPanel jCOPanel;
    JButton jNewSeriesButton;
    /**
     * Filled again by each reinitSeriesOptionsPanels run, one button per row in list order, so it
     * holds only the buttons currently shown.
     */
    List<JButton> jRemoveSeriesButtons;
    JTextField jSamplingInterval;
    /**
     * Last data source given to resetDataSourceDependantElements; new series are set up against
     * it, and it is null until that method is first called.
     */
    DataSource dsAux;

    public ChartSetupPanel(Class<?> resultType) {
        this.resultType = resultType;
        seriesOptions = new ArrayList<SeriesSetupGUI>();
        // Builds the widgets after the list exists, because initComponents ends by laying out the
        // series rows from it.
        initComponents();
    }

    /**
     * Collects each series' molecule in series order, skipping those that return -1 (none chosen);
     * duplicates are kept.
     */
    public List<Integer> getSelectedMolecules() {
        List<Integer> ret = new LinkedList<Integer>();
        for (SeriesSetupGUI ssp : seriesOptions) {
            int i = ssp.getSelectedMolecule();
            if (i != -1) {
                ret.add(i);
            }
        }
        return ret;
    }

    /**
     * Replaces the current series with those read from br, then rebuilds the rows.
     */
    public void loadConfig(BufferedReader br) throws IOException {
        String str = null;
        seriesOptions = new ArrayList<SeriesSetupGUI>();
        // Reads while each line is exactly "SERIES"; the loop ends on "ENDSERIES", an empty line
        // or end of input, and the ending line is consumed.
        while ((str = br.readLine()) != null && !str.isEmpty() && str.equals("SERIES")) {
            SeriesSetupGUI sop = new SeriesSetupGUI(resultType, 0);
            // Data-source-dependent parts are set from dsAux before the series reads its own
            // settings from the same reader, which it must consume up to the next marker.
            sop.resetDataSourceDependantElements(dsAux);
            sop.loadConfig(br);
            seriesOptions.add(sop);
        }
        reinitSeriesOptionsPanels();
    }

    /**
     * Writes the format that loadConfig reads: a "SERIES" line before each series' own block, then
     * one "ENDSERIES" line, even when there are no series.
     */
    public void saveConfig(BufferedWriter bw) throws IOException {
        String nl = System.getProperty("line.separator");
        for (SeriesSetupGUI sop : seriesOptions) {
            bw.write("SERIES" + nl);
            sop.saveConfig(bw);
        }
        bw.write("ENDSERIES" + nl);
    }

    private void initComponents() {
        setBorder(BorderFactory.createTitledBorder("Chart Setup"));
        jCOScrollPane = new JScrollPane();
        jCOPanel = new JPanel();
        jSamplingInterval = new JTextField();
        // Caps only the height, so the field can stretch sideways but stays one row tall.
        jSamplingInterval.setMaximumSize(new Dimension(Short.MAX_VALUE, 20));
        jNewSeriesButton = new JButton();

        jNewSeriesButton.setText("Add chart series");
        jNewSeriesButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                jNewSeriesButtonActionPerformed();
            }
        });

        JLabel jSamplingIntervalLabel = new JLabel();
        jSamplingIntervalLabel.setText("Sampl. int.:");

        JLabel jResultTypeLabel = new JLabel();
        // If the result type has no ChartType annotation, the type label stays empty and the
        // sampling field stays visible.
        ChartType ct = resultType.getAnnotation(ChartType.class);

        if (ct != null) {
            if (ct.value() == ChartType.TIMESERIES) {
                jResultTypeLabel.setText("Type: time series");
            } else if (ct.value() == ChartType.ONED_VALUES) {
                jResultTypeLabel.setText("Type: one dimensional points");
            } else if (ct.value() == ChartType.TWOD_VALUES) {
                jResultTypeLabel.setText("Type: two dimensional points");
            }
            // the sampling interval only applies to time series
            jSamplingIntervalLabel.setVisible(ct.value() == ChartType.TIMESERIES);
            jSamplingInterval.setVisible(ct.value() == ChartType.TIMESERIES);
        }

        GroupLayout mylayout = new GroupLayout(this);
        this.setLayout(mylayout);
        // Horizontally the button, type label and sampling controls sit on one line above the
        // scroll pane, which may grow to any width.
        mylayout.setHorizontalGroup(
                mylayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(mylayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(mylayout.createSequentialGroup()
                .addComponent(jNewSeriesButton)
                .addGap(10)
                .addComponent(jResultTypeLabel)
                .addGap(10)
                .addComponent(jSamplingIntervalLabel)
                .addGap(10)
                .addComponent(jSamplingInterval))
                .addComponent(jCOScrollPane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)

                )
                .addContainerGap());
        mylayout.setVerticalGroup(
                mylayout.createSequentialGroup().addGroup(mylayout.createParallelGroup()
                .addComponent(jNewSeriesButton)
                .addGap(5)
                .addComponent(jResultTypeLabel)
                .addComponent(jSamplingIntervalLabel)
                .addComponent(jSamplingInterval)
                ).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED
                )
                .addComponent(jCOScrollPane)
                .addContainerGap());

        jCOScrollPane.setViewportView(jCOPanel);

        reinitSeriesOptionsPanels();
    }

    /**
     * Also disables each row's remove button; these come from the latest rebuild, so a later
     * rebuild creates new, enabled buttons.
     */
    public void enableInterface(boolean enabled) {
        for (SeriesSetupGUI ssp : seriesOptions) {
            ssp.enableInterface(enabled);
        }
        for (JButton jb : jRemoveSeriesButtons) {
            jb.setEnabled(enabled);
        }
        jNewSeriesButton.setEnabled(enabled);
        jSamplingInterval.setEnabled(enabled);
    }

    /**
     * Empty text counts as 0; any other text must parse as a double, otherwise
     * NumberFormatException is thrown, and "2.5000" gives 2.5.
     */
    public double getSamplingInterval() {
        if (jSamplingInterval.getText().isEmpty()) {
            return 0;
        }
        return Double.parseDouble(jSamplingInterval.getText());
    }

    /**
     * Discards the old rows and layout and builds a new GroupLayout with one row per series: the
     * remove button followed by a GridBag panel holding that series' widgets.
     */
    public void reinitSeriesOptionsPanels() {

        jRemoveSeriesButtons = new LinkedList<JButton>();

        jCOPanel.removeAll();
        GroupLayout colayout = new GroupLayout(jCOPanel);
        jCOPanel.setLayout(colayout);
        GroupLayout.ParallelGroup hGroup = colayout.createParallelGroup(GroupLayout.Alignment.LEADING);
        GroupLayout.SequentialGroup vGroup = colayout.createSequentialGroup().addContainerGap();

        for (final SeriesSetupGUI sop : seriesOptions) {

            JPanel jp = new JPanel();
            GridBagLayout l2 = new GridBagLayout();
            jp.setLayout(l2);
            GridBagConstraints c = new GridBagConstraints();
            c.fill = GridBagConstraints.HORIZONTAL;
            c.anchor = GridBagConstraints.NORTHWEST;
            c.insets = new Insets(0, 0, 5, 5);
            c.gridheight = 1;
            c.gridwidth = 1;

            // c keeps a widget in the current grid row; c2 (REMAINDER) ends the row, so each pair
            // of label and widget fills half a row and c2 closes it.
            GridBagConstraints c2 = (GridBagConstraints) c.clone();
            c2.gridwidth = GridBagConstraints.REMAINDER;
            c2.weightx = 1;

            JLabel jlstatic = new JLabel("Data series");
            jp.add(jlstatic);
            l2.setConstraints(jlstatic, c);
            jp.add(sop.field);
            l2.setConstraints(sop.field, c);

            jlstatic = new JLabel("Molecule");
            jp.add(jlstatic);
            l2.setConstraints(jlstatic, c);
            jp.add(sop.mol);
            l2.setConstraints(sop.mol, c2);

            jlstatic = new JLabel("Series name");
            jp.add(jlstatic);
            l2.setConstraints(jlstatic, c);
            jp.add(sop.seriesName);
            l2.setConstraints(sop.seriesName, c);

            jlstatic = new JLabel("Color");
            jp.add(jlstatic);
            l2.setConstraints(jlstatic, c);
            jp.add(sop.chooseColorButton);
            // The color button keeps its natural size instead of stretching; fill is then set to
            // BOTH for the optional rows below.
            c2.fill = GridBagConstraints.NONE;
            l2.setConstraints(sop.chooseColorButton, c2);
            c2.fill = GridBagConstraints.BOTH;

            // The bars and x-value rows appear only if the series made those widgets visible.
            if (sop.supportFields.isVisible()) {
                jlstatic = new JLabel("Bars");
                jp.add(jlstatic);
                l2.setConstraints(jlstatic, c);
                jp.add(sop.supportFields);
                l2.setConstraints(sop.supportFields, c2);
            }
            if (sop.xvalue.isVisible()) {
                jp.add(sop.xvalueLabel);
                c.gridwidth = 1;
                l2.setConstraints(sop.xvalueLabel, c);
                jp.add(sop.xvalue);
                l2.setConstraints(sop.xvalue, c2);
            }

            GroupLayout.SequentialGroup hSubGroup = colayout.createSequentialGroup();
            GroupLayout.ParallelGroup vSubGroup = colayout.createParallelGroup(GroupLayout.Alignment.LEADING, false);

            final JButton jRemoveSeriesButton = new JButton();
            jRemoveSeriesButton.setText("x");
            jRemoveSeriesButton.setMargin(new Insets(1, 1, 1, 1));
            jRemoveSeriesButton.setMinimumSize(new Dimension(20, 20));
            jRemoveSeriesButton.setMaximumSize(new Dimension(20, 20));

            // The listener holds this series object, so the click removes exactly that entry no
            // matter how its position changes.
            jRemoveSeriesButton.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent evt) {
                    jRemoveSeriesButtonActionPerformed(sop);
                }
            });

            jRemoveSeriesButtons.add(jRemoveSeriesButton);

            hSubGroup.addContainerGap();
            hSubGroup.addComponent(jRemoveSeriesButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED);
            hSubGroup.addComponent(jp).addContainerGap();

            vSubGroup.addComponent(jRemoveSeriesButton);
            vSubGroup.addComponent(jp);

            hGroup.addGroup(hSubGroup).addGap(10);
            vGroup.addGroup(vSubGroup).addGap(10);
        }
        colayout.setHorizontalGroup(hGroup.addGap(10));
        colayout.setVerticalGroup(vGroup);

        // The scroll pane may be 20 pixels taller than the panel, leaving room for a horizontal
        // scroll bar.
        Dimension d = jCOPanel.getMaximumSize();
        d = new Dimension((int) d.getWidth(), (int) d.getHeight() + 20);
        jCOScrollPane.setMaximumSize(d);
        d = jCOPanel.getPreferredSize();
        d = new Dimension((int) d.getWidth() - 50, (int) d.getHeight() + 20);

        jCOScrollPane.setPreferredSize(d);
        // With no series the area may shrink to zero height; otherwise it keeps at least 100
        // pixels.
        jCOScrollPane.setMinimumSize(new Dimension(0, seriesOptions.isEmpty() ? 0 : 100));

        jCOScrollPane.setViewportView(jCOPanel);
        // Revalidates the window so the changed rows are laid out.
        revalidate();
    }

    /**
     * Stores ds so later series use it too, and passes it on to every existing series.
     */
    public void resetDataSourceDependantElements(DataSource ds) {
        dsAux = ds;
        for (SeriesSetupGUI sop : seriesOptions) {
            sop.resetDataSourceDependantElements(ds);
        }
        // A missing source, or a last timestamp of Double.MAX_VALUE, leaves the field empty;
        // otherwise the last timestamp is divided by 1000 and shown with four decimals, so 2500
        // becomes "2.5000".
        if (ds == null || ds.getLastTimestamp() == Double.MAX_VALUE) {
            jSamplingInterval.setText("");
        } else {
            jSamplingInterval.setText(String.format(new Locale("en-us"), "%.4f", ds.getLastTimestamp() / 1000));
        }

    }

    private void jRemoveSeriesButtonActionPerformed(SeriesSetupGUI fsop) {

        seriesOptions.remove(fsop);
        reinitSeriesOptionsPanels();
    }

    /**
     * The new series gets the count before it is added (0 for the first); no rows are rebuilt
     * here, so callers must call reinitSeriesOptionsPanels to show it.
     */
    public SeriesSetupGUI addNewSeries() {
        SeriesSetupGUI sop = new SeriesSetupGUI(resultType, seriesOptions.size());
        sop.resetDataSourceDependantElements(dsAux);
        seriesOptions.add(sop);
        return sop;
    }

    private void jNewSeriesButtonActionPerformed() {

        addNewSeries();

        reinitSeriesOptionsPanels();
    }

    /**
     * Only empties the list; the shown rows stay until the next rebuild.
     */
    public void resetSeries() {
        seriesOptions.clear();
    }
}
