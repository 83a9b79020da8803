package WelvaNo;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows the progress of a GA parameter fit. SSGA writes to resultsTextArea, which exists before
 * any window is built.
 */
public class EstimationResultsFrame extends javax.swing.JFrame {

    public static JTextArea resultsTextArea = new JTextArea(20, 50);

    public EstimationResultsFrame() {
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Parameter Estimation Results");
        resultsTextArea.setEditable(false);
        getContentPane().add(new JScrollPane(resultsTextArea));
        pack();
    }//Constructor
}
