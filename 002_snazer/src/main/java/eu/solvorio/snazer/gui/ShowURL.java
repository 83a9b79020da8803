/*
 * Browses to the given address; if building the URI or browsing throws anything, an information
 * dialog shows the address instead.
 */
package eu.solvorio.snazer.gui;

import java.awt.Desktop;
import java.net.URI;

import javax.swing.JOptionPane;

// Opens an address in the desktop's browser

public class ShowURL {

    public static void openURL(String url) {
        try {
            Desktop.getDesktop().browse(new URI(url));
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "No browser could be opened. Please visit:\n" + url,
                    "Snazer", JOptionPane.INFORMATION_MESSAGE);
        }
    }
}
