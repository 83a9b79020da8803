/*
 * Builds an About frame on a white panel holding, in order, a logo image, a wrapped read-only
 * program description, a version label and an OK button. All setup happens in the constructor,
 * which never calls setVisible, so the caller must show the frame. The OK button hides and
 * disposes it.
 */
package eu.solvorio.snazer.gui;

import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

// About window with logo, description and version

public class ShowAbout extends JFrame {

    JButton OKbutton = new JButton();
    private JTextArea SnazerDescription;

    public ShowAbout() {

        super("About");

        Image icon = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/resources/icons/solvorio_orng.gif"));
        setIconImage(icon);
        JPanel AboutPanel = new JPanel();
        AboutPanel.setBackground(Color.WHITE);
        JLabel AboutLabel = new JLabel();
        Image img = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/resources/icons/snazer.jpg"));
        Icon logo = new ImageIcon(img);
        // The panel keeps JPanel's default FlowLayout, so the children are placed left to right
        // and wrap into new rows within the frame's fixed 470-pixel width.
        getContentPane().add(AboutPanel);
        AboutLabel.setIcon(logo);
        AboutPanel.add(AboutLabel);

        SnazerDescription = new JTextArea();
        SnazerDescription.setLineWrap(true);
        SnazerDescription.setEditable(false);
        SnazerDescription.setWrapStyleWord(true);
        // The trailing line separator leaves an empty last line below the description text.
        SnazerDescription.setText("Snazer is a modular tool designed for reading and analyzing simulated data from BetaWB, XML, SBML and CSV files."
                + "  It makes use of advanced technologies to fill standard  XML data structures with information from  simulation  traces."
                + " It allows import/export of common simulated data formats, provides an interactive view of chemical reactive networks, and performs statistical analysis of simulated traces."
                + " For more information, please visit www.research-center.example" + System.getProperty("line.separator"));
        SnazerDescription.setBounds(10, 10, 443, 443);
        AboutPanel.add(SnazerDescription);

        JLabel TextLabel = new JLabel("                                      Version beta 1.2 (Build 270) October 24, 2008                                  ");

        AboutPanel.add(TextLabel);
        OKbutton.setText("OK");
        AboutPanel.add(OKbutton);

        setBounds(400, 300, 470, 445);
        // With resizing turned off, the frame stays at 470 by 445, so the user cannot change the
        // width the rows wrap within.
        this.setResizable(false);

        ActionListener close = new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // ShowAbout.this names the outer frame explicitly. ActionListener declares no
                // setVisible or dispose, so unqualified calls would reach the same frame, as in
                // the ShowShortcut listener.
                ShowAbout.this.setVisible(false);
                ShowAbout.this.dispose();
            }
        };
        OKbutton.addActionListener(close);

    }
}
