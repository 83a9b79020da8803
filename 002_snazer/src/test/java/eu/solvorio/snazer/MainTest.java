/*
 * Smoke tests for the Swing front end. One test opens the statistics form with no main window
 * present. The other starts the application through Main.main, checks the main window's menus,
 * toolbars and tabs, then clicks the Help menu items and looks for the windows and message they
 * open. The static fields Main.mainWindow and MainForm.mainForm carry state between tests. Two
 * helpers search the open windows by type and walk a component tree.
 */
package eu.solvorio.snazer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import eu.solvorio.snazer.gui.ShowAbout;
import eu.solvorio.snazer.gui.ShowShortcut;
import eu.solvorio.snazer.statistics.gui.MainForm;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class MainTest {

    @Test
    public void statisticsFormOpensAlone() throws Exception {
        // Clears any main window left by another test, so the form opens with no main window
        // present.
        Main.mainWindow = null;
        // invokeAndWait builds and shows the form on the event dispatch thread and returns only
        // after that has run, so the check below sees the shown state.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                new MainForm().setVisible(true);
            }
        });
        assertTrue(MainForm.mainForm.isShowing());
        MainForm.mainForm.dispose();
    }

    @Test
    public void mainWindowOpensAndHelpMenuAnswers() throws Exception {
        Main.main(new String[0]);
        // An empty task run with invokeAndWait returns only after the events queued earlier by
        // main have run, so the window is built before it is checked.
        SwingUtilities.invokeAndWait(new Runnable() { public void run() {} });
        assertTrue(Main.mainWindow.isShowing());
        assertEquals(5, Main.mainWindow.menuBar.getMenuCount());
        assertEquals(2, find(Main.mainWindow, JToolBar.class).size());
        assertEquals(2, find(Main.mainWindow, JTabbedPane.class).get(0).getTabCount());

        Main.mainWindow.aboutMenu.doClick();
        Main.mainWindow.ShortCutMenu.doClick();
        assertNotNull(showing(ShowAbout.class));
        assertNotNull(showing(ShowShortcut.class));

        // this machine has no browser: online support names its address in a message
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                Main.mainWindow.onlineMenu.doClick();
            }
        });
        Dialog message = null;
        // The click was queued with invokeLater so that a modal message cannot block this thread.
        // The loop polls every 100 ms, up to 100 times (about 10 seconds), until a Dialog is
        // showing.
        for (int i = 0; i < 100 && message == null; i++) {
            Thread.sleep(100);
            message = showing(Dialog.class);
        }
        assertNotNull(message);
        String text = find(message, JOptionPane.class).get(0).getMessage().toString();
        assertTrue(text, text.contains("Rpty_Soft_Snazer.php"));
        message.dispose();
    }

    /**
     * Window.getWindows also lists hidden and disposed windows, so only a showing one of the type
     * is returned, or null if there is none.
     */
    private static <T> T showing(Class<T> type) {
        for (Window w : Window.getWindows())
            if (type.isInstance(w) && w.isShowing())
                return type.cast(w);
        return null;
    }

    /**
     * Searches depth first: a match is added before its children are searched, and a matching
     * container is still descended into.
     */
    private static <T> List<T> find(Container c, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child))
                found.add(type.cast(child));
            if (child instanceof Container)
                found.addAll(find((Container) child, type));
        }
        return found;
    }
}
