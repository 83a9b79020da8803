/*
 * Window that shows a stoichiometric matrix and offers a File menu whose Save As item writes the
 * matrix to disk. The constructor keeps the matrix and the compound and reaction lists it returns,
 * then builds the form in initComponents. Saving goes through a file chooser, adds a .smml
 * extension to new names, asks before overwriting an existing file, and hands the final path to
 * the matrix's writeStoic. The chosen path is then reported in the main window's status log.
 */
package WelvaNo;

import VelraRia.StoichiometricMatrix;

import MiriVo.Compound;
import MiriVo.MyReaction;

import java.io.File;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class StoichiometricMatrixFrame extends javax.swing.JFrame {

	ArrayList<Compound> compounds;
    ArrayList<MyReaction> reactionList;
    String name = "unspecified";
    StoichiometricMatrix sM;

    	//Creates new form StoichiometricMatrixFrame
    public StoichiometricMatrixFrame(StoichiometricMatrix sM) {
    	compounds = sM.getCompounds();
        reactionList = sM.getReactions();
        // The Save As handler writes through sM, so it must be set here before the window is used.
        this.sM = sM;

        initComponents();
    }//Constructor
     //****************************************************************************************
   // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {

        sPane = new javax.swing.JScrollPane();
        jMenuBar1 = new javax.swing.JMenuBar();
        jMenu1 = new javax.swing.JMenu();
        smSaveMenuItem = new javax.swing.JMenuItem();
        jSeparator1 = new javax.swing.JSeparator();

        // Closing disposes only this window and leaves the rest of the application running.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Stoichiometric Matrix");
        sPane.setPreferredSize(new java.awt.Dimension(800, 800));

        jMenu1.setText("File");
        jMenu1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenu1ActionPerformed(evt);
            }
        });

        // Modifier mask 2 is the Ctrl key, so Ctrl+S triggers Save As.
        smSaveMenuItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_S, 2));
        smSaveMenuItem.setText("Save As...");
        smSaveMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                smSaveMenuItemActionPerformed(evt);
            }
        });
        jMenu1.add(smSaveMenuItem);

        jMenu1.add(jSeparator1);

        jMenuBar1.add(jMenu1);

        setJMenuBar(jMenuBar1);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The pane fills the content area inside default container gaps; 582 by 273 is its
        // preferred size, and Short.MAX_VALUE lets it stretch as the window is resized.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(sPane, javax.swing.GroupLayout.DEFAULT_SIZE, 582, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(sPane, javax.swing.GroupLayout.DEFAULT_SIZE, 273, Short.MAX_VALUE)
                .addContainerGap())
        );

        // Sizes the frame to the preferred sizes of the menu bar and the laid-out pane.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jMenu1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jMenu1ActionPerformed
    }//GEN-LAST:event_jMenu1ActionPerformed

    private void smSaveMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_smSaveMenuItemActionPerformed
            
        try{
        
            JFileChooser fc = new JFileChooser();
        
            // The dialog is modal; only APPROVE_OPTION goes on to save, while cancelling or
            // closing it does nothing.
            int returnVal = fc.showSaveDialog( this );

            File file=null;
            if (returnVal == JFileChooser.APPROVE_OPTION) 
            {
                // Typing results when no such file exists writes results.smml; typing results.smml
                // for a new file gives results.smml.smml.
                file = fc.getSelectedFile();
                // An existing file is overwritten under the typed name; any other name gets
                // ".smml" appended, and the overwrite prompt asks about the file then written.
                if(!file.exists()) file = new File(file.getPath()+".smml");
                if(file.exists())
                {
                        // With a null parent the prompt is centred on the screen rather than on
                        // this frame.
                        int response = JOptionPane.showConfirmDialog(  null, "Overwrite existing file?","Confirm Overwrite",JOptionPane.OK_CANCEL_OPTION,JOptionPane.QUESTION_MESSAGE);
                        
                        // Only OK writes; Cancel or closing the prompt returns before anything is
                        // written or logged.
                        if (response == JOptionPane.OK_OPTION)		
                            sM.writeStoic(file.getPath());
                        else return;
                }//end if(file exist)
                else{
                    // The directory is printed to standard output only on the new-file path.
                    System.out.println(fc.getCurrentDirectory());
                    sM.writeStoic(file.getPath());
                }
            
                // Appended unless the overwrite was cancelled.
                MainGUI.statusLog.append("\n");
                MainGUI.statusLog.append("Saving Stoichiometry Matrix File to: " + file.getPath());
            
            
            }// end if 
             
        
        }catch(Exception e){};
    }//GEN-LAST:event_smSaveMenuItemActionPerformed

    /**
     * Schedules an empty task on the event dispatch thread, so running this class directly opens
     * no window.
     */
    public static void main(String args[]) {
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
            }
        });
    }
    //***************************************************************************************
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JMenu jMenu1;
    private javax.swing.JMenuBar jMenuBar1;
    private javax.swing.JSeparator jSeparator1;
    /**
     * Static, so every frame of this class shares this one field, and building another frame
     * replaces the pane it refers to.
     */
    private static javax.swing.JScrollPane sPane;
    private javax.swing.JMenuItem smSaveMenuItem;
    // End of variables declaration//GEN-END:variables
}//class
