/*
 * Builds a horizontal Swing toolbar of six icon buttons for opening, closing and exiting, and
 * attaches it to the top of a panel or frame. The buttons are public, so outside code can add
 * listeners to them and change them. The bar itself is filled in CreateToolBar each time one of
 * the Add methods runs.
 */
package eu.solvorio.snazer.gui;

import java.awt.BorderLayout;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public class FileToolBar extends JToolBar {

    public JButton
            OpenBetaWBbutton = new JButton(new ImageIcon(getClass().getResource("/resources/icons/Open.gif"))),
            XmlButton = new JButton(new ImageIcon(getClass().getResource("/resources/icons/FileXML.gif"))),
            SbmlButton = new JButton(new ImageIcon(getClass().getResource("/resources/icons/FileSBML.gif"))),
            CsvButton = new JButton(new ImageIcon(getClass().getResource("/resources/icons/FileCSV.gif"))),
            CloseButton = new JButton(new ImageIcon(getClass().getResource("/resources/icons/Close.gif"))),
            ExitButton = new JButton(new ImageIcon(getClass().getResource("/resources/icons/Exit.gif")));
    /**
     * The Add methods place this inner toolbar in the container, not the FileToolBar object
     * itself, and the buttons are added to it.
     */
    private JToolBar toolbar = new JToolBar("File Toolbar", JToolBar.HORIZONTAL);

    public FileToolBar() {
    }

    public void AddToolBarToPanel(JPanel pannello) {
        pannello.add(CreateToolBar(), BorderLayout.NORTH);
    }

    public void AddToolBarToFrame(JFrame finestra) {
        finestra.add(CreateToolBar(), BorderLayout.NORTH);
    }

    /**
     * Each call sets the tooltips again, adds the same buttons to the same toolbar and returns
     * that one instance. A Swing component has a single parent, so calling both Add methods leaves
     * the toolbar only in the last container.
     */
    private JToolBar CreateToolBar() {

        OpenBetaWBbutton.setToolTipText("Open BetaWB folder");
        toolbar.add(OpenBetaWBbutton);

        XmlButton.setToolTipText("Open XML file");
        toolbar.add(XmlButton);

        CsvButton.setToolTipText("Open CSV file");
        toolbar.add(CsvButton);

        SbmlButton.setToolTipText("Open SBML file");
        toolbar.add(SbmlButton);

        CloseButton.setToolTipText("Close");
        toolbar.add(CloseButton);

        ExitButton.setToolTipText("Exit");
        toolbar.add(ExitButton);

        return toolbar;
    }

}
