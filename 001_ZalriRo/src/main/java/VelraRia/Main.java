/*
 * Starts the Swing GUI by creating, packing, showing and positioning a MainGUI window, retrying
 * the same steps once if the first attempt throws. writeToFile saves a string as an .xml file
 * under D:/ and prints any IOException message to standard error.
 */
package VelraRia;

import WelvaNo.MainGUI;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.JFrame;

public class Main {
    
    
    public static void main(String[] args) throws Exception {
        try{
            JFrame f = new MainGUI();
            f.pack();
            f.setVisible(true);
            f.setLocation(150, 20);
        }catch(Exception e){
            JFrame f = new MainGUI();
            f.pack();
            f.setVisible(true);
            f.setLocation(150, 20);
        }
    }

    public static void writeToFile(String outfile, String s){
    try{
      PrintWriter pw = new PrintWriter(new File("D:/"+ outfile+".xml"));
      pw.write(s);
      pw.close();
    }catch(IOException e){
      System.err.println(e.getMessage());
    }
    }
}
