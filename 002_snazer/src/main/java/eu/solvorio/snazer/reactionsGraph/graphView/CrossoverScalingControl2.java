package eu.solvorio.snazer.reactionsGraph.graphView;

import java.awt.geom.Point2D;

/**
 * An interface for zooming in and out of a view at a particular location
 * on the screen.
 *
 */
public interface CrossoverScalingControl2 {
	/**
	 * This is the zoom factor for one step. ZOOM_MINUS is its reciprocal, so one step in followed
	 * by one step out returns to the start, up to float rounding.
	 */
	public static final float ZOOM_PLUS = 1.1f;
	
	public static final float ZOOM_MINUS = 1/ZOOM_PLUS;
	/**
	 * A method to zoom in/out of the view.
	 *
	 * @param amount the scaling amount
	 * @param at the point in view coordinates to use as the center of scaling
	 */
	void scale(float amount, Point2D at);
	
	/**
	 * Net number of zoom steps taken.
	 */
	int getScale();
	
	void reset();
	
	void reset(int scaleZoom);
}
