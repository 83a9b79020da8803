/*
 * Builds a fixed 830 by 520 frame on a white panel that shows a keyboard-shortcut card image above
 * an OK button, which hides and disposes the frame. The constructor does all the setup but does
 * not call setVisible, so the caller must show it.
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

public class ShowShortcut extends JFrame {

    JButton OKbutton = new JButton();

    public ShowShortcut() {

        super("Keyboard Shortcuts Card");

        Image icon = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/resources/icons/solvorio_orng.gif"));
        setIconImage(icon);
        JPanel ShortcutPanel = new JPanel();
        ShortcutPanel.setBackground(Color.WHITE);
        JLabel ShortcutLabel = new JLabel();

        Image img = Toolkit.getDefaultToolkit().getImage(getClass().getResource("/resources/icons/ShortCutCard.jpg"));
        Icon card = new ImageIcon(img);
        getContentPane().add(ShortcutPanel);
        ShortcutLabel.setIcon(card);
        ShortcutPanel.add(ShortcutLabel);

        OKbutton.setText("OK");
        ShortcutPanel.add(OKbutton);

        setBounds(250, 150, 830, 520);
        setResizable(false);

        ActionListener close = new ActionListener() {

            public void actionPerformed(ActionEvent e) {

                // These unqualified calls resolve to the enclosing frame, since ActionListener
                // declares no such methods. dispose releases the frame's native window resources
                // once it is hidden.
                setVisible(false);
                dispose();
            }
        };

        OKbutton.addActionListener(close);
    }
}
