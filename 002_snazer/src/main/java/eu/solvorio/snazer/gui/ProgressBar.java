/*
 * Wraps one static indeterminate JProgressBar shared by all instances: start switches on
 * indeterminate mode and a tooltip, addToWindow docks it along a frame's bottom edge, and
 * setVisible shows or hides it.
 */
package eu.solvorio.snazer.gui;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.ProgressMonitor;
import javax.swing.Timer;

public class ProgressBar {
    /**
     * Being static, every ProgressBar instance controls this same bar.
     */
    static JProgressBar progress = new JProgressBar(0,100);
    static ProgressMonitor monitor;
    static Timer timer;
    static int prog;

    /** Creates a new instance of ProgressBar */
    public ProgressBar() {
    }
   public void start()
   {
       progress.setIndeterminate(true);

       progress.setToolTipText("Loading...");


   }
   public void addToWindow(JFrame frame)
   {
       frame.add(progress,BorderLayout.SOUTH);
   }
   public void setVisible(boolean visible)
   {
       progress.setVisible(visible);
   }
}
