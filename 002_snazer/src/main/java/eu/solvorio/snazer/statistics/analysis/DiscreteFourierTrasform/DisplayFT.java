/*
 * Draws a spectrum as a bar chart inside a Swing panel. setData must run before the panel is
 * painted: it stores the array and derives the plot bounds from it, leaving out element 0.
 * paintComponent then maps each of the 730 pixel columns back to a bin through the scale factors,
 * and setLine draws one vertical bar per column. The array and its length are static, so every
 * DisplayFT instance shows the data most recently passed to any of them.
 */
package eu.solvorio.snazer.statistics.analysis.DiscreteFourierTrasform;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

public class DisplayFT extends JPanel{
    private static int size=0;
    /**
     * Plot geometry in pixels: the frame starts at (StartX, StartY), is 730 wide, and its baseline
     * lies at row 500.
     */
    int larghezza=730;
    int altezza=500;
    int StartX=50;
    int StartY=30;
	float fattoreScalaX;
	float fattoreScalaY;
	double xMin;		
	double xMax;		
	double yMin;		
	double yMax;	
	
	/**
	 * Array index of the largest value from element 1 on, set by getMaxY.
	 */
	int maxPosition;	
	double rho1;	
	double rho2;

	String EntityName ="";
	
	private static double[] list;
	
	
	public void setData(double[] ft,double rh1,double rh2, String name){
		list=ft;
		// x spans bins 0 to length/2, using integer division, so 257 elements give xMax 128; y
		// spans the smallest to the largest element from index 1.
		xMin=getMinX();
		xMax=getMaxX(ft); 
		yMin=getMinY(ft);		
		yMax=getMaxY(ft);
		size=ft.length;
		rho1=rh1;
		rho2=rh2;
		EntityName=name;
	}
	
	@Override
	public void paintComponent(Graphics g){
		super.paintComponent(g);
		this.setBackground(Color.white);
	
		// Example: 256 elements give xMax 128 and 730/128 ≈ 5.70 pixels per bin; the 470 pixel
		// height is spread over yMax-yMin the same way.
		fattoreScalaX  = (float) ( larghezza / (xMax - xMin) );
		fattoreScalaY  = (float) ( (altezza-StartY) / (yMax - yMin)  );

		/* 
		 * scrittura assi
		 */
		
		g.setColor(Color.lightGray);
		g.drawRect(StartX, StartY, larghezza, altezza-StartY);
		g.drawString(""+Math.round(yMax)+"-",StartX-15,StartY+ 10);
		g.drawString(""+Math.round(yMax/2+yMax/4)+"-",StartX-15,altezza/4+ StartY );
		g.drawLine(StartX, altezza/4+ StartY, larghezza+StartX, altezza/4+ StartY);
		g.drawString(""+Math.round(yMax/2)+"-",StartX-15,altezza/2+ StartY );
		g.drawLine(StartX, altezza/2+ StartY, larghezza+StartX, altezza/2+ StartY);		
		g.drawString(""+Math.round(yMin+yMax/4)+"-",StartX-15,3*altezza/4+ StartY/2 );
		g.drawLine(StartX, 3*altezza/4+ StartY/2, larghezza+StartX, 3*altezza/4+ StartY/2);		
		g.drawString(""+Math.round(yMin)+"-",StartX-15,altezza);
		
		g.drawString("A",StartX-40,altezza/2);	
		g.drawString("m",StartX-40,altezza/2+15);
		g.drawString("p",StartX-40,altezza/2+30); 
		g.drawString("l",StartX-40,altezza/2+45); 
		g.drawString("i",StartX-40,altezza/2+60); 
		g.drawString("t",StartX-40,altezza/2+75); 
		g.drawString("u",StartX-40,altezza/2+90); 
		g.drawString("d",StartX-40,altezza/2+105); 
		g.drawString("e",StartX-40,altezza/2+120); 
		
		
		g.drawString("0",StartX,altezza+15);
		g.drawString(""+xMax/4,StartX+larghezza/4-15,altezza+15);
		
		g.drawLine(StartX+larghezza/4, altezza, StartX+larghezza/4, StartY);
		g.drawString(""+xMax/2.0,StartX+larghezza/2-15,altezza+15);
		g.drawLine(StartX+larghezza/2, altezza, StartX+larghezza/2, StartY);
		g.drawString(""+(xMax/2+xMax/4),StartX+larghezza/2+larghezza/4-15,altezza+15);
		g.drawLine(StartX+larghezza/2+larghezza/4, altezza, StartX+larghezza/2+larghezza/4, StartY);
		g.drawString(""+xMax,StartX+larghezza-25,altezza+15);
		g.drawString("Frequency",larghezza/2,StartY+altezza+5);
		
		g.setColor(Color.BLACK);
		g.drawString(EntityName,larghezza/2+10,StartY-10);		
		g.drawString("R(1): "+rho1,StartX,StartY+altezza+25);
		g.drawString("R(2): "+rho2,StartX,StartY+altezza+45);
		
		g.setColor(Color.blue);
		// f adds one to its index, so f(maxPosition-1) is the peak value that getMaxY found, drawn
		// where the loop below draws it, at x = maxPosition-1.
		setLine(g,(float)( xMin+maxPosition-1 ),(float)f(maxPosition-1));
		
		// Each pixel column i maps back to bin i/fattoreScalaX, so at 5.70 pixels per bin about
		// six neighbouring columns repeat the same bar.
		for (float i=0.0f; i<larghezza; i++) {
			float x = (float) (xMin+i/fattoreScalaX);
			
			setLine(g,x,(float)f( (int)x ));
		}
		

	}
	
	
	/**
	 * Returns 0 past the last element; setLine then drops that point unless 0 lies between yMin
	 * and yMax.
	 */
	public double f(int i){
		if(i+1 > list.length-1)
			return 0;
		
		return list[i+1];
	}
   



public void setLine(Graphics g, float x, float y){


	// Points outside the bounds found by setData are not drawn.
	if( (x<xMin || x>xMax) || (y<(float)yMin || y>(float)yMax)  )
		
		return;
		
	int i   = (int)Math.round((x-xMin) * fattoreScalaX );
	// Pixel rows grow downwards, so y is flipped: yMin lands on the baseline at row 500 and yMax
	// at 500-470 = 30, the top of the frame.
	int inv = (int)((altezza) - Math.round((y-yMin)* fattoreScalaY) );
		
	g.drawLine( StartX+i, altezza  , StartX+i, inv   );
	
} 

private String setXasse(double N, double T){ 
	
	double val = ( (N/2) *T )  *        (N-1)    ;
			
	return Double.toString(val);
}

/**
 * Scans from index 1, leaving out element 0; on ties the first index is kept in maxPosition.
 */
private double getMaxY( double[] list ) {
	maxPosition=1;
	double max = list[1];
	 for (int i = 2; i < list.length; i++) {
        if ( list[i] > max ) {
        	max = list[i];
        	maxPosition=i;
        }
    }    
    return max;    
}


private double getMinY( double[] list ) {		
	 double min = list[1];
	 for (int i = 2; i < list.length; i++) {
        if ( list[i] < min )
            min = list[i];
    }
	 
    return min;
}


private float getMaxX(double[] list) {
	return list.length/2;
}

private float getMinX() {
	return 0f;
}	
	
	
}
