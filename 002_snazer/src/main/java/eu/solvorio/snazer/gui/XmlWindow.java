/*
 * Shows the text of a file, named by its path, in a read-only, word-wrapped text area inside a
 * scroll pane, with a close button below. The constructor builds the components and then sets the
 * icon and a 900 by 650 size. showXML fills the area line by line and titles the border with the
 * path, while setBorderTitle sets a border titled with an "XML: " prefix. Neither method calls
 * setVisible, so the caller must show the frame.
 */
package eu.solvorio.snazer.gui;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JTextArea;

public class XmlWindow extends javax.swing.JFrame {

    private javax.swing.JScrollPane XmlScrollPane;
    private JTextArea XmlTextArea;
    private JButton closeButton;

    public XmlWindow() {
        initComponents();
        Image icon = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/resources/icons/solvorio_orng.gif"));
        setIconImage(icon);
        // This runs after pack in initComponents, so it overrides the small preferred size that
        // setRows(5) and setColumns(1) would give.
        setBounds(200, 150, 900, 650);
    }

    public void setBorderTitle(String title) {
        XmlScrollPane.setBorder(javax.swing.BorderFactory.createTitledBorder("XML: " + title));
    }

    public void showXML(String xmlfile) throws FileNotFoundException {
        XmlTextArea.setAutoscrolls(true);
        XmlTextArea.setLineWrap(true);
        // This replaces any border set by setBorderTitle with one titled by the file path.
        XmlScrollPane.setBorder(javax.swing.BorderFactory.createTitledBorder(null, xmlfile, 0, 0, new java.awt.Font("Tahoma", 0, 11), new java.awt.Color(0, 0, 204)));
        // FileReader decodes with the platform default charset. A missing file throws
        // FileNotFoundException here, and the IOException catch below logs it at SEVERE instead of
        // passing it to the caller.
        try (BufferedReader in = new BufferedReader(new FileReader(xmlfile))) {
            String cr = System.getProperty("line.separator");
            String line = null;
            while ((line = in.readLine()) != null) {
                // readLine strips each line terminator, so every line is rejoined with the
                // platform separator. append adds to existing text, so a second call on the same
                // window puts the new file's text after the first file's text.
                XmlTextArea.append(line + cr);
            }
        } catch (IOException ex) {
            Logger.getLogger(XmlWindow.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void initComponents() {
        XmlScrollPane = new javax.swing.JScrollPane();
        XmlTextArea = new JTextArea();
        closeButton = new javax.swing.JButton();

        setTitle("XML viewer");
        getContentPane().setLayout(new java.awt.GridBagLayout());
        XmlScrollPane.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "", 0, 0, new java.awt.Font("Tahoma", 0, 11), new java.awt.Color(0, 0, 153)));
        XmlTextArea.setColumns(1);
        XmlTextArea.setEditable(false);
        XmlTextArea.setLineWrap(true);
        XmlTextArea.setRows(5);
        XmlTextArea.setWrapStyleWord(true);
        // showXML switches autoscrolling back on before it loads text.
        XmlTextArea.setAutoscrolls(false);

        XmlScrollPane.setViewportView(XmlTextArea);

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 0, 10);
        getContentPane().add(XmlScrollPane, gridBagConstraints);

        closeButton.setText("close");
        closeButton.setToolTipText("Close Window");
        closeButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closeButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 10, 0);
        getContentPane().add(closeButton, gridBagConstraints);
        pack();
    }

    private void closeButtonActionPerformed(java.awt.event.ActionEvent evt) {
        setVisible(false);
        dispose();
    }
}
