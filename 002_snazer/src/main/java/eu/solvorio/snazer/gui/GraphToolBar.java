/*
 * Builds a vertical toolbar of graph-view commands and docks it on the west side of a panel. The
 * commands cover picking and transforming modes, zoom, colour schemes, info, selection, undo,
 * statistics, Fourier transform and export. The buttons are public fields, so outside code can
 * attach actions to them. SetEnabled and SetDisabled flip the buttons' enabled state as a group,
 * and SetVisible and SetInvisible show or hide the whole bar. Those visibility calls act on the
 * inner toolbar, which only AddToolBarToPanel places in a panel, so they change nothing on screen
 * until that method has run.
 */
package eu.solvorio.snazer.gui;

import java.awt.BorderLayout;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public class GraphToolBar extends JToolBar {

    /**
     * Each icon is looked up on the classpath under /resources/icons while the fields are
     * initialised, that is during construction and before CreateToolBar runs.
     */
    public JButton
            PickedButton = new JButton(new ImageIcon(getClass().getResource("/resources/icons/Picked.gif"))),
            TransformingButton = new JButton(new ImageIcon(getClass().getResource("/resources/icons/Transformer.gif"))),
            InfoButton = new JButton(new ImageIcon(getClass().getResource("/resources/icons/Info.gif"))),
            AnnInfoButton = new JButton(new ImageIcon(getClass().getResource("/resources/icons/AnnInfo.gif"))),
            ZoomPlusButton = new JButton(new ImageIcon(getClass().getResource("/resources/icons/ZoomPlus.gif"))),
            ZoomMinusButton = new JButton(new ImageIcon(getClass().getResource("/resources/icons/ZoomMinus.gif"))),
            ShowSelectButton = new JButton(new ImageIcon(getClass().getResource("/resources/icons/Selection.gif"))),
            SelectAllButton = new JButton(new ImageIcon(getClass().getResource("/resources/icons/selectAll.gif"))),
            CollapseButton = new JButton(new ImageIcon(getClass().getResource("/resources/icons/Collapse.gif"))),
            ExpandeButton = new JButton(new ImageIcon(getClass().getResource("/resources/icons/Expande.gif"))),
            SendButton = new JButton(new ImageIcon(getClass().getResource("/resources/icons/SendTo.gif"))),
            SendNewButton = new JButton(new ImageIcon(getClass().getResource("/resources/icons/SendNew.gif"))),
            UndoButton = new JButton(new ImageIcon(getClass().getResource("/resources/icons/Undo.gif"))),
            RestoreButton = new JButton(new ImageIcon(getClass().getResource("/resources/icons/Restore.gif"))),
            ExportXmlButton = new JButton(new ImageIcon(getClass().getResource("/resources/icons/expXML.gif"))),
            ExportCsvButton = new JButton(new ImageIcon(getClass().getResource("/resources/icons/expCSV.gif"))),
            ExportGmlButton = new JButton(new ImageIcon(getClass().getResource("/resources/icons/ExpGML.gif"))),
            ShowXmlButton = new JButton(new ImageIcon(getClass().getResource("/resources/icons/ShowXML.gif"))),
            BWgraphButton = new JButton(new ImageIcon(getClass().getResource("/resources/icons/BWgraph.gif"))),
            ColorBlindButton = new JButton(new ImageIcon(getClass().getResource("/resources/icons/ColorBlind.gif"))),
            ColorDegreeButton = new JButton(new ImageIcon(getClass().getResource("/resources/icons/ColorDegree.gif"))),
            UndoColorsButton = new JButton(new ImageIcon(getClass().getResource("/resources/icons/UndoColors.gif"))),
            FourierButton = new JButton(new ImageIcon(getClass().getResource("/resources/icons/FT.gif")));
    /**
     * This separate VERTICAL toolbar holds the buttons. It, and not the GraphToolBar instance, is
     * what AddToolBarToPanel adds and what SetVisible and SetInvisible toggle.
     */
    private JToolBar toolbar = new JToolBar("Toolbar", JToolBar.VERTICAL);

    public GraphToolBar() {
    }

    /**
     * The WEST constraint only has that meaning if the panel uses a BorderLayout. Calling this
     * again re-adds the same buttons and the same toolbar instance.
     */
    public void AddToolBarToPanel(JPanel pannello) {
        pannello.add(CreateToolBar(), BorderLayout.WEST);
    }

    /**
     * Turns on every button except ExportXmlButton and ExportCsvButton, which this method leaves
     * as they are. After SetDisabled then SetEnabled, those two stay disabled unless other code
     * enables them. This method also enables ExpandeButton, which CreateToolBar starts disabled.
     */
    public void SetEnabled() {
        PickedButton.setEnabled(true);
        TransformingButton.setEnabled(true);
        InfoButton.setEnabled(true);
        AnnInfoButton.setEnabled(true);
        ZoomPlusButton.setEnabled(true);
        ZoomMinusButton.setEnabled(true);
        SelectAllButton.setEnabled(true);
        ShowSelectButton.setEnabled(true);
        CollapseButton.setEnabled(true);
        ExpandeButton.setEnabled(true);
        SendButton.setEnabled(true);
        SendNewButton.setEnabled(true);
        UndoButton.setEnabled(true);
        RestoreButton.setEnabled(true);
        ShowXmlButton.setEnabled(true);
        ExportGmlButton.setEnabled(true);
        BWgraphButton.setEnabled(true);
        ColorBlindButton.setEnabled(true);
        ColorDegreeButton.setEnabled(true);
        UndoColorsButton.setEnabled(true);
        FourierButton.setEnabled(true);
    }

    /**
     * Turns off all 23 buttons, including the two data-export buttons that SetEnabled does not
     * turn back on.
     */
    public void SetDisabled() {
        PickedButton.setEnabled(false);
        TransformingButton.setEnabled(false);
        InfoButton.setEnabled(false);
        AnnInfoButton.setEnabled(false);
        ZoomPlusButton.setEnabled(false);
        ZoomMinusButton.setEnabled(false);
        SelectAllButton.setEnabled(false);
        ShowSelectButton.setEnabled(false);
        CollapseButton.setEnabled(false);
        ExpandeButton.setEnabled(false);
        SendButton.setEnabled(false);
        SendNewButton.setEnabled(false);
        UndoButton.setEnabled(false);
        RestoreButton.setEnabled(false);
        ShowXmlButton.setEnabled(false);
        ExportCsvButton.setEnabled(false);
        ExportXmlButton.setEnabled(false);
        ExportGmlButton.setEnabled(false);
        BWgraphButton.setEnabled(false);
        ColorBlindButton.setEnabled(false);
        ColorDegreeButton.setEnabled(false);
        UndoColorsButton.setEnabled(false);
        FourierButton.setEnabled(false);
    }

    /**
     * Hides the inner toolbar only. The buttons keep their enabled flags, so a later SetVisible
     * shows them as they were.
     */
    public void SetInvisible() {
        toolbar.setVisible(false);
    }

    public void SetVisible() {
        toolbar.setVisible(true);
    }

    /**
     * The add calls run top to bottom in screen order, and separators split the buttons into
     * groups. The groups are view mode and zoom, colour schemes, info, selection and collapse,
     * undo and restore, statistics and Fourier, data and graph export, and Show XML. Reordering
     * lines here moves the buttons on the bar.
     */
    private JToolBar CreateToolBar() {

        PickedButton.setToolTipText("Enable Picking mode");
        toolbar.add(PickedButton);

        TransformingButton.setToolTipText("Enable Transforming mode");
        toolbar.add(TransformingButton);

        ZoomPlusButton.setToolTipText("Zoom in");
        toolbar.add(ZoomPlusButton);

        ZoomMinusButton.setToolTipText("Zoom out");
        toolbar.add(ZoomMinusButton);

        toolbar.addSeparator();

        ColorDegreeButton.setToolTipText("Degree distribution");
        toolbar.add(ColorDegreeButton);

        ColorBlindButton.setToolTipText("Show graph for color blind users");
        toolbar.add(ColorBlindButton);

        BWgraphButton.setToolTipText("Show graph in gray scale");
        toolbar.add(BWgraphButton);

        UndoColorsButton.setToolTipText("Show original graph colors");
        toolbar.add(UndoColorsButton);

        toolbar.addSeparator();

        InfoButton.setToolTipText("Show reactions info");
        toolbar.add(InfoButton);

        AnnInfoButton.setToolTipText("Show SBML annotation");
        toolbar.add(AnnInfoButton);

        toolbar.addSeparator();

        SelectAllButton.setToolTipText("Select all nodes");
        toolbar.add(SelectAllButton);

        ShowSelectButton.setToolTipText("Show selected nodes only");
        toolbar.add(ShowSelectButton);

        CollapseButton.setToolTipText("Collapse selected nodes");
        toolbar.add(CollapseButton);

        ExpandeButton.setToolTipText("Expand selected nodes");
        toolbar.add(ExpandeButton);
        // Expand starts disabled, unlike the other buttons, and within this class only SetEnabled
        // turns it back on.
        ExpandeButton.setEnabled(false);

        toolbar.addSeparator();

        UndoButton.setToolTipText("Undo");
        toolbar.add(UndoButton);

        RestoreButton.setToolTipText("Restore graph");
        toolbar.add(RestoreButton);

        toolbar.addSeparator();

        SendButton.setToolTipText("Send selected nodes to statistics");
        toolbar.add(SendButton);

        SendNewButton.setToolTipText("Send to statistics as new selection");
        toolbar.add(SendNewButton);

        FourierButton.setToolTipText("Fourier transform of the selected species");
        toolbar.add(FourierButton);

        toolbar.addSeparator();

        ExportXmlButton.setToolTipText("Export data in XML format");
        toolbar.add(ExportXmlButton);

        ExportCsvButton.setToolTipText("Export data in CSV format");
        toolbar.add(ExportCsvButton);

        ExportGmlButton.setToolTipText("Export graph in GML format");
        toolbar.add(ExportGmlButton);

        toolbar.addSeparator();
        ShowXmlButton.setToolTipText("Show XML");
        toolbar.add(ShowXmlButton);

        return toolbar;
    }
}
