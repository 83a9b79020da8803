/*
 * Shows a prepared DisplayFT panel in a fixed 800 by 640 window titled for the transform, with an
 * OK button below it that hides and disposes the window.
 */
package eu.solvorio.snazer.statistics.analysis.DiscreteFourierTrasform;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTextArea;

	@SuppressWarnings("static-access")
	public class ShowFT extends JFrame{

	 	JButton OKbutton = new JButton();
	    private JTextArea SnazerDescription;
	    
	    public ShowFT(DisplayFT grafo){
	    
	        super("Discrete Fourier Transform");
	        Image icon = Toolkit.getDefaultToolkit().getImage(this.getClass().getResource("/resources/icons/solvorio_orng.gif"));
            this.setIconImage(icon);
	        
	        // The size is fixed because the panel draws at fixed pixel positions, reaching about
	        // 780 across and 575 down.
	        this.setBounds(350, 250, 800, 640);
	        this.setResizable(false);
		 
	    	// With the frame's default BorderLayout the panel takes the centre, leaving the south
	    	// for the button.
	    	this.getContentPane().add(grafo);
	        
	    	ActionListener close = new ActionListener(){
                @Override
				public void actionPerformed(ActionEvent e){
                    setVisible(false);
                    dispose();			
                }
            };
    	OKbutton.addActionListener(close);
    	OKbutton.setText("OK");
    	this.getContentPane().add(OKbutton, BorderLayout.SOUTH);
	    		
	    }
}
