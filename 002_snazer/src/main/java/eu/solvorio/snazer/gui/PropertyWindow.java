/*
 * Shows a read-only text pane inside a titled scroll pane, with a close button below it, and
 * reuses the same frame for either an annotation list or a reaction list. The constructor builds
 * the components, then sets the icon and bounds. showAnnotation and showReactions each replace the
 * whole text, change the border title and window title, and make the frame visible. The close
 * button hides and disposes the frame.
 */
package eu.solvorio.snazer.gui;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;

public class PropertyWindow extends javax.swing.JFrame {

    private javax.swing.JTextPane AnnotationPane;
    private javax.swing.JScrollPane AnnotationScrollPane;
    private javax.swing.JButton closeButton;

    public PropertyWindow() {

        // This must run before setBounds, because pack inside initComponents sizes the frame to
        // its preferred size; the bounds set afterwards replace that with a fixed 400 by 250
        // window at 200,150.
        initComponents();
        Image icon = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/resources/icons/solvorio_orng.gif"));
        setIconImage(icon);
        setBounds(200, 150, 400, 250);
    }

    public void showAnnotation(String annotation) {

        AnnotationPane.setAutoscrolls(true);
        AnnotationPane.setText(annotation);
        // This default-styled titled border replaces the one built in initComponents, so the
        // Tahoma font and dark blue title colour set there no longer apply.
        AnnotationScrollPane.setBorder(BorderFactory.createTitledBorder(null, "Annotations list: "));
        setTitle("Annotations info");
        setVisible(true);
    }

    public void showReactions(String reaction) {

        AnnotationPane.setAutoscrolls(true);
        // setText discards whatever an earlier showAnnotation or showReactions call put in the
        // pane.
        AnnotationPane.setText(reaction);
        AnnotationScrollPane.setBorder(BorderFactory.createTitledBorder(null, "List of reactions: "));
        setTitle("Reactions info");
        setVisible(true);
    }

    private void initComponents() {
        AnnotationScrollPane = new javax.swing.JScrollPane();
        AnnotationPane = new javax.swing.JTextPane();
        closeButton = new javax.swing.JButton();

        getContentPane().setLayout(new java.awt.GridBagLayout());
        AnnotationScrollPane.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "", 0, 0, new java.awt.Font("Tahoma", 0, 11), new java.awt.Color(0, 0, 153)));
        AnnotationPane.setEditable(false);
        AnnotationScrollPane.setViewportView(AnnotationPane);

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // Row 0 with weights of 1.0 and fill BOTH makes the scroll pane take all extra space when
        // the frame grows, while the button in row 1 keeps default weights and stays at its
        // preferred size, centred.
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 0, 10);
        getContentPane().add(AnnotationScrollPane, gridBagConstraints);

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

    private void closeButtonActionPerformed(ActionEvent evt) {

        setVisible(false);
        dispose();
    }
}
