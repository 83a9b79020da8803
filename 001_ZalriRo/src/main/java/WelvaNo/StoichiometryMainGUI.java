/*
 * Collects two paths, an SBML input and an output file, and hands them to an SBML2ModelConvertor
 * and ManipulateSBML, which produce the matrix file and its window. The Browse buttons only fill
 * the text fields, and generate reads the fields, so typed paths work as well as chosen ones. log
 * is static and created when the class loads, so ManipulateSBML and StoichiometricMatrix can write
 * to it whether or not a window exists, and every window of this class shows the same log.
 */
package WelvaNo;

import VelraRia.SBML2ModelConvertor;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Turns an SBML file into a stoichiometric matrix: the user picks the SBML file and the output
 * file, and the matrix window opens.
 */
public class StoichiometryMainGUI extends JFrame {

    /**
     * Exists before any window is built, since ManipulateSBML and StoichiometricMatrix write to it.
     */
    public static JTextArea log = new JTextArea(12, 60);

    /**
     * The text in these fields, not the last chooser result, is what generate reads.
     */
    JTextField sbmlField = new JTextField(40);
    JTextField outField = new JTextField(40);

    public StoichiometryMainGUI() {
        setTitle("Stoichiometric matrix from SBML");
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        log.setEditable(false);

        // Two rows of label, field and Browse button; the order of the add calls fixes their
        // places in the grid.
        JPanel fields = new JPanel(new GridLayout(2, 3, 4, 4));
        fields.add(new JLabel("SBML file:"));
        fields.add(sbmlField);
        JButton sbmlButton = new JButton("Browse...");
        sbmlButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                choose(sbmlField, false);
            }
        });
        fields.add(sbmlButton);
        fields.add(new JLabel("Output file:"));
        fields.add(outField);
        JButton outButton = new JButton("Browse...");
        outButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                choose(outField, true);
            }
        });
        fields.add(outButton);

        JButton generateButton = new JButton("Generate stoichiometric matrix");
        generateButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                generate();
            }
        });

        getContentPane().add(fields, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(log), BorderLayout.CENTER);
        getContentPane().add(generateButton, BorderLayout.SOUTH);
        pack();
    }

    private void choose(JTextField field, boolean save) {
        JFileChooser fc = new JFileChooser(new File("."));
        // The output file uses a save dialog so a file that does not yet exist can be named.
        int returnVal = save ? fc.showSaveDialog(this) : fc.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            // Cancelling the dialog leaves the field as it was.
            field.setText(fc.getSelectedFile().getPath());
        }
    }

    /**
     * Reads the SBML file and writes and shows its stoichiometric matrix.
     */
    public void generate() {
        String path = sbmlField.getText().trim();
        String outfile = outField.getText().trim();
        // Both paths are trimmed first, so a field holding only spaces counts as empty and nothing
        // is read.
        if (path.equals("") || outfile.equals("")) {
            log.append("Warning: choose an SBML file and an output file\n");
            return;
        }
        log.append("Reading " + path + "\n");
        // The SBML file is read by the convertor and the matrix is written to outfile, all inside
        // the button's handler on the event thread.
        new ManipulateSBML(new SBML2ModelConvertor(path)).generateStoichiometricMatrix(outfile);
    }
}
