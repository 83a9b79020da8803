/*
 * Builds the application's main frame, with a window icon, a confirm-on-close handler, and a menu
 * bar with File, Edit, Export, Layouts and Help menus plus mnemonics and keyboard accelerators.
 * Menu items are public fields, so outside code can attach actions and toggle them. Edit, Export
 * and Layouts start disabled. CloseMenu returns the bar to that state and also disables Close, and
 * nothing in this class enables them again. The close button does nothing by itself; exit goes
 * through a Yes/No dialog held in a static listener.
 */
package eu.solvorio.snazer.gui;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

public class MainWindow extends JFrame {

    public JMenuBar menuBar;
    public JMenu
            fileMenu,
            editMenu,
            exportMenu,
            layoutMenu,
            chooseLayoutMenu,
            helpMenu,
            openFileMenu,
            ZoomMenu;
    public JMenuItem
            OpenBetaWBmenu,
            ShowXmlEditMenu,
            ExportXmlMenu,
            ExportCsvMenu,
            manualMenu,
            onlineMenu,
            aboutMenu,
            XMLfile,
            SBMLfile,
            CSVfile,
            ZoomPlusEditMenu,
            ZoomMinusEditMenu,
            closeFileMenu,
            exitFileMenu,
            ExportGmlMenu,
            restoreGraphEditMenu,
            selectAllEditMenu,
            ShortCutMenu,
            UndoEditMenu;

    public MainWindow(String titolo) {
        super(titolo);

        Image icon = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/resources/icons/solvorio_orng.gif"));
        setIconImage(icon);
        menuBar = new JMenuBar();

        //menu File
        fileMenu = new JMenu("File");

        openFileMenu = new JMenu("Open ...");

        // Each icon path used for a command here is the same path FileToolBar or GraphToolBar
        // uses, so a command's menu item and toolbar button show the same picture.
        OpenBetaWBmenu = new JMenuItem("BetaWB Files", new ImageIcon(getClass().getResource("/resources/icons/Open.gif")));
        openFileMenu.add(OpenBetaWBmenu);

        XMLfile = new JMenuItem("XML File", new ImageIcon(getClass().getResource("/resources/icons/FileXML.gif")));
        openFileMenu.add(XMLfile);

        SBMLfile = new JMenuItem("SBML File", new ImageIcon(getClass().getResource("/resources/icons/FileSBML.gif")));
        openFileMenu.add(SBMLfile);

        CSVfile = new JMenuItem("CSV File", new ImageIcon(getClass().getResource("/resources/icons/FileCSV.gif")));
        openFileMenu.add(CSVfile);

        fileMenu.add(openFileMenu);

        closeFileMenu = new JMenuItem("Close", new ImageIcon(getClass().getResource("/resources/icons/Close.gif")));
        fileMenu.add(closeFileMenu);

        fileMenu.addSeparator();

        exitFileMenu = new JMenuItem("Exit", new ImageIcon(getClass().getResource("/resources/icons/Exit.gif")));
        fileMenu.add(exitFileMenu);

        menuBar.add(fileMenu);

        //menu Edit
        editMenu = new JMenu("Edit");

        UndoEditMenu = new JMenuItem("Undo", new ImageIcon(getClass().getResource("/resources/icons/Undo.gif")));
        editMenu.add(UndoEditMenu);

        restoreGraphEditMenu = new JMenuItem("Restore graph", new ImageIcon(getClass().getResource("/resources/icons/Restore.gif")));
        editMenu.add(restoreGraphEditMenu);

        selectAllEditMenu = new JMenuItem("Select All", new ImageIcon(getClass().getResource("/resources/icons/selectAll.gif")));
        editMenu.add(selectAllEditMenu);

        ZoomMenu = new JMenu("Zoom ...");

        ZoomPlusEditMenu = new JMenuItem("zoom +", new ImageIcon(getClass().getResource("/resources/icons/ZoomPlus.gif")));
        ZoomMenu.add(ZoomPlusEditMenu);

        ZoomMinusEditMenu = new JMenuItem("zoom -", new ImageIcon(getClass().getResource("/resources/icons/ZoomMinus.gif")));
        ZoomMenu.add(ZoomMinusEditMenu);

        editMenu.add(ZoomMenu);

        editMenu.addSeparator();

        ShowXmlEditMenu = new JMenuItem("Show XML", new ImageIcon(getClass().getResource("/resources/icons/ShowXML.gif")));
        editMenu.add(ShowXmlEditMenu);
        // Show XML is disabled on its own as well as through its menu, so enabling editMenu alone
        // still leaves this item greyed out.
        ShowXmlEditMenu.setEnabled(false);

        // created here because it is first placed in the Edit menu, then moved to Export
        ExportCsvMenu = new JMenuItem("Export CSV format", new ImageIcon(getClass().getResource("/resources/icons/expCSV.gif")));
        editMenu.add(ExportCsvMenu);
        // The disabled flag set here stays with the item when exportMenu.add moves it out of Edit
        // below.
        ExportCsvMenu.setEnabled(false);
        // Edit starts disabled, as do Export and Layouts below, so their commands can't be reached
        // through the menus until outside code enables them.
        editMenu.setEnabled(false);

        menuBar.add(editMenu);

        //menu esportazione dati
        exportMenu = new JMenu("Export");

        ExportXmlMenu = new JMenuItem("Export XML format", new ImageIcon(getClass().getResource("/resources/icons/expXML.gif")));
        exportMenu.add(ExportXmlMenu);

        exportMenu.add(ExportCsvMenu);

        ExportGmlMenu = new JMenuItem("Export graph in GML format", new ImageIcon(getClass().getResource("/resources/icons/ExpGML.gif")));
        exportMenu.add(ExportGmlMenu);

        exportMenu.setEnabled(false);
        menuBar.add(exportMenu);

        //menu layouts
        layoutMenu = new JMenu("Layouts");

        chooseLayoutMenu = new JMenu("change layout");
        // The five layout items get no fields. Outside code can reach them only through
        // chooseLayoutMenu, in the order added, so getItem(0) is KKGraphLayout and getItem(4) is
        // CircleGraphLayout.
        chooseLayoutMenu.add(new JMenuItem("KKGraphLayout", new ImageIcon(getClass().getResource("/resources/icons/Layout.gif"))));
        chooseLayoutMenu.add(new JMenuItem("SpringGraphLayout", new ImageIcon(getClass().getResource("/resources/icons/Layout.gif"))));
        chooseLayoutMenu.add(new JMenuItem("ISOMGraphLayout", new ImageIcon(getClass().getResource("/resources/icons/Layout.gif"))));
        chooseLayoutMenu.add(new JMenuItem("FRGraphLayout", new ImageIcon(getClass().getResource("/resources/icons/Layout.gif"))));
        chooseLayoutMenu.add(new JMenuItem("CircleGraphLayout", new ImageIcon(getClass().getResource("/resources/icons/Layout.gif"))));
        layoutMenu.add(chooseLayoutMenu);
        layoutMenu.setEnabled(false);
        menuBar.add(layoutMenu);

        //menu help
        helpMenu = new JMenu("Help");

        aboutMenu = new JMenuItem("About", new ImageIcon(getClass().getResource("/resources/icons/solvorio_t.gif")));
        helpMenu.add(aboutMenu);

        onlineMenu = new JMenuItem("Online support", new ImageIcon(getClass().getResource("/resources/icons/online.gif")));
        helpMenu.add(onlineMenu);

        helpMenu.addSeparator();

        ShortCutMenu = new JMenuItem("Keyboard shortcuts list", new ImageIcon(getClass().getResource("/resources/icons/Shortcut.gif")));
        helpMenu.add(ShortCutMenu);

        manualMenu = new JMenuItem("User guide", new ImageIcon(getClass().getResource("/resources/icons/manual.gif")));
        helpMenu.add(manualMenu);

        menuBar.add(helpMenu);

        setJMenuBar(menuBar);

        //impostazioni per Mainwindow
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        setExtendedState(MAXIMIZED_BOTH);  //Massimizza la finestra all'apertura ....
        setBounds(150, 100, 1000, 750);

        //impostazioni per tasti mnemonici
        fileMenu.setMnemonic('f');

        // A mnemonic only needs to be unique among the siblings in one menu. 'c' serves both
        // CSVfile inside Open and closeFileMenu in File, and 'e' serves both Exit inside File and
        // the Edit menu on the bar.
        openFileMenu.setMnemonic('o');

        OpenBetaWBmenu.setMnemonic('b');
        // Accelerators fire from the keyboard without opening the menu. The open-file commands all
        // use Control+Shift plus a letter, which keeps Control+S for Show XML apart from
        // Control+Shift+S for SBML.
        OpenBetaWBmenu.setAccelerator(KeyStroke.getKeyStroke("control shift B"));

        XMLfile.setMnemonic('x');
        XMLfile.setAccelerator(KeyStroke.getKeyStroke("control shift X"));

        SBMLfile.setMnemonic('s');
        SBMLfile.setAccelerator(KeyStroke.getKeyStroke("control shift S"));

        CSVfile.setMnemonic('c');
        CSVfile.setAccelerator(KeyStroke.getKeyStroke("control shift C"));

        closeFileMenu.setMnemonic('c');

        exitFileMenu.setMnemonic('e');


        editMenu.setMnemonic('e');

        UndoEditMenu.setMnemonic('u');
        UndoEditMenu.setAccelerator(KeyStroke.getKeyStroke("control Z"));

        restoreGraphEditMenu.setMnemonic('r');
        restoreGraphEditMenu.setAccelerator(KeyStroke.getKeyStroke("control R"));

        selectAllEditMenu.setMnemonic('a');
        selectAllEditMenu.setAccelerator(KeyStroke.getKeyStroke("control A"));

        ZoomMenu.setMnemonic('z');

        // The zoom items have accelerators but no mnemonics, so they can't be picked by letter
        // inside the Zoom submenu.
        ZoomPlusEditMenu.setAccelerator(KeyStroke.getKeyStroke("control P"));
        ZoomMinusEditMenu.setAccelerator(KeyStroke.getKeyStroke("control M"));

        ShowXmlEditMenu.setMnemonic('s');
        ShowXmlEditMenu.setAccelerator(KeyStroke.getKeyStroke("control S"));

        exportMenu.setMnemonic('x');

        ExportXmlMenu.setMnemonic('x');
        ExportXmlMenu.setAccelerator(KeyStroke.getKeyStroke("control shift M"));

        ExportCsvMenu.setMnemonic('c');
        ExportCsvMenu.setAccelerator(KeyStroke.getKeyStroke("control shift V"));

        ExportGmlMenu.setMnemonic('g');
        ExportGmlMenu.setAccelerator(KeyStroke.getKeyStroke("control shift G"));

        layoutMenu.setMnemonic('l');

        chooseLayoutMenu.setMnemonic('c');

        helpMenu.setMnemonic('h');

        aboutMenu.setMnemonic('a');

        onlineMenu.setMnemonic('o');

        ShortCutMenu.setMnemonic('k');

        manualMenu.setMnemonic('u');

        // The default close operation is DO_NOTHING_ON_CLOSE, so this listener is the only thing
        // that reacts to the window's close button. closeWindow is static, so it already exists
        // when this constructor runs, and every MainWindow shares that one instance.
        this.addWindowListener(closeWindow);
    }

    /**
     * Puts the menu bar back into its starting state: the three menus disabled at start, plus
     * Close, which the constructor leaves enabled. The Open items and Help stay usable, and each
     * item keeps its own enabled flag.
     */
    public void CloseMenu() {
        layoutMenu.setEnabled(false);
        editMenu.setEnabled(false);
        exportMenu.setEnabled(false);
        closeFileMenu.setEnabled(false);
    }

    /**
     * e.getWindow() is passed as the dialog's parent, so the dialog is centred over the closing
     * frame. Yes ends the JVM with status 0. No, or dismissing the dialog, returns NO_OPTION or
     * CLOSED_OPTION and leaves the window open.
     */
    private static WindowListener closeWindow = new WindowAdapter() {
        @Override
        public void windowClosing(WindowEvent e) {
            if (JOptionPane.showConfirmDialog(e.getWindow(), "Confirm Exit?", "Exit", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                System.exit(0);
                e.getWindow().dispose();
            }
        }
    };
}
