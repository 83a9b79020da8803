package eu.solvorio.snazer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/** Drives Swing from a test thread: clicks later on the EDT, then answers the dialogs it opens. */
public class Gui {

    public static void click(final AbstractButton b) {
        SwingUtilities.invokeLater(new Runnable() { public void run() { b.doClick(); } });
    }

    public static <T> T onEdt(final Callable<T> c) throws Exception {
        final AtomicReference<T> r = new AtomicReference<T>();
        SwingUtilities.invokeAndWait(new Runnable() { public void run() {
            try { r.set(c.call()); } catch (Exception e) { throw new RuntimeException(e); } } });
        return r.get();
    }

    /** Lets the event queue run what was clicked, and what that click went on to post. */
    public static void settle() throws Exception {
        for (int i = 0; i < 3; i++, Thread.sleep(100))
            onEdt(new Callable<Object>() { public Object call() { return null; } });
    }

    /** First component of the type (and text, if given) under c, or null. */
    public static <T extends Component> T find(Component c, Class<T> type, String text) {
        if (type.isInstance(c) && (text == null
                || text.equals(((AbstractButton) c).getText()) || text.equals(((AbstractButton) c).getToolTipText())))
            return type.cast(c);
        if (c instanceof Container)
            for (Component k : ((Container) c).getComponents()) {
                T t = find(k, type, text);
                if (t != null) return t;
            }
        return null;
    }

    /** A showing window's component of the type, or null. */
    public static <T extends Component> T peek(Class<T> type) {
        for (Window w : Window.getWindows()) {
            T t = w.isShowing() ? find(w, type, null) : null;
            if (t != null) return t;
        }
        return null;
    }

    /** Waits up to 20 s for a showing window holding a component of the type. */
    public static <T extends Component> T await(Class<T> type) throws InterruptedException {
        for (int i = 0; i < 200; i++, Thread.sleep(100))
            if (peek(type) != null) return peek(type);
        throw new AssertionError("no window with " + type.getSimpleName());
    }

    /**
     * Answers YES to any prompt (such as "replace the current project?") until a file chooser
     * shows, chooses the file there and returns the file name the chooser had suggested.
     */
    public static String choose(final File file) throws Exception {
        for (int i = 0; peek(JFileChooser.class) == null; i++, Thread.sleep(100)) {
            if (peek(JOptionPane.class) != null) answer(JOptionPane.YES_OPTION);
            if (i > 200) throw new AssertionError("no file chooser");
        }
        final JFileChooser fc = peek(JFileChooser.class);
        return onEdt(new Callable<String>() { public String call() {
            String old = find(fc, JTextField.class, null).getText();
            fc.setSelectedFile(file);
            fc.approveSelection();
            return old; } });
    }

    /** Answers the open message or confirm dialog and returns its message. */
    public static String answer(final int option) throws Exception {
        final JOptionPane p = await(JOptionPane.class);
        return onEdt(new Callable<String>() { public String call() {
            if (p.getWantsInput()) p.setInputValue(p.getInitialSelectionValue());
            p.setValue(option);
            return String.valueOf(p.getMessage()); } });
    }
}
