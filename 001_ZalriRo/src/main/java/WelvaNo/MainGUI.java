/*
 * Builds the application's main window: a vertical split with a model editor panel on top and the
 * shared status log below, plus the File and Tools menus. Choosing New model swaps only the top of
 * the split, so the log and its text survive from one model to the next. The stoichiometry tool
 * opens as a separate window centred on this one. statusLog is static and created when the class
 * loads, so other classes such as NewModelJPanel can append to it before or without any MainGUI.
 */
package WelvaNo;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;

/**
 * GRaPe's main window: the model editor above the status log; File > New model and Exit, Tools >
 * Stoichiometric matrix from SBML.
 */
public class MainGUI extends JFrame {

    /**
     * Exists before any window is built, since the model classes write to it.
     */
    public static JTextArea statusLog = new JTextArea(6, 80);

    private JSplitPane splitPane;

    public MainGUI() {
        setTitle("GRaPe");
        // Closing the main window ends the program, while the stoichiometry tool window only
        // disposes itself.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        // statusLog is static, so every MainGUI built sets this on the same text area; only code
        // adds text to it.
        statusLog.setEditable(false);

        JMenuBar menuBar = new JMenuBar();
        JMenu fileMenu = new JMenu("File");
        JMenuItem newModelItem = new JMenuItem("New model");
        newModelItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                newModel();
            }
        });
        fileMenu.add(newModelItem);
        JMenuItem exitItem = new JMenuItem("Exit");
        exitItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                System.exit(0);
            }
        });
        fileMenu.add(exitItem);
        menuBar.add(fileMenu);

        JMenu toolsMenu = new JMenu("Tools");
        JMenuItem stoichiometryItem = new JMenuItem("Stoichiometric matrix from SBML");
        stoichiometryItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Each click builds a new, separate tool window rather than reusing an open one.
                JFrame f = new StoichiometryMainGUI();
                f.pack();
                f.setLocationRelativeTo(MainGUI.this);
                f.setVisible(true);
            }
        });
        toolsMenu.add(stoichiometryItem);
        menuBar.add(toolsMenu);
        setJMenuBar(menuBar);

        JScrollPane logPane = new JScrollPane(statusLog);
        logPane.setPreferredSize(new Dimension(900, 120));
        splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new NewModelJPanel(), logPane);
        // A resize weight of 1.0 gives all extra height to the editor, so the log keeps its
        // preferred height when the window grows.
        splitPane.setResizeWeight(1.0);
        getContentPane().add(splitPane, BorderLayout.CENTER);
        pack();
    }

    /**
     * Replaces the model editor with an empty one.
     */
    public void newModel() {
        // The old panel, its model and its registries are dropped with the component; nothing is
        // saved first.
        splitPane.setTopComponent(new NewModelJPanel());
        statusLog.append("New model\n");
    }
}
