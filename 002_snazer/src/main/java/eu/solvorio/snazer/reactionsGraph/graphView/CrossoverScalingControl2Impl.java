/*
 * Zooms the viewer's VisualizationViewer in fixed steps through a JUNG CrossoverScalingControl,
 * and keeps a signed count of net steps: plus one per step in, minus one per step out. reset(int)
 * restores a saved count by replaying that many steps from the reset state.
 */
package eu.solvorio.snazer.reactionsGraph.graphView;

import edu.uci.ics.jung.visualization.VisualizationViewer;
import edu.uci.ics.jung.visualization.control.CrossoverScalingControl;

import java.awt.geom.Point2D;

class CrossoverScalingControl2Impl implements CrossoverScalingControl2 {
	
	/**
	 * Net zoom steps; 0 after reset().
	 */
	protected int scale = 0;
	protected GraphsViewer view;
	protected CrossoverScalingControl scaler = new CrossoverScalingControl();

	public CrossoverScalingControl2Impl(GraphsViewer view) {
		this.view = view;
	}

	/**
	 * Only the exact ZOOM_PLUS or ZOOM_MINUS values act; any other amount is ignored and not
	 * counted.
	 */
	public synchronized void scale(float zoom, Point2D at) {
		VisualizationViewer vv = view.getVisualizationViewer();
		if (zoom == ZOOM_PLUS) {
			this.scaler.scale(vv, ZOOM_PLUS, at);
			scale++;
		} else if (zoom == ZOOM_MINUS) {
			this.scaler.scale(vv, ZOOM_MINUS, at);
			scale--;
		}
	}

	public synchronized int getScale() {
		return scale;
	}

	@Override
	public synchronized void reset() {
		view.resetZoom();
		scale = 0;
	}

	@Override
	public synchronized void reset(int scale) {
		reset();
		this.scale = scale;
		VisualizationViewer vv = view.getVisualizationViewer();
		Point2D center = vv.getCenter();
		// For example, reset(-2) applies ZOOM_MINUS twice at the viewer's centre. The loop counts
		// down the parameter, so the field keeps -2.
		if (scale > 0) {
			do {
				this.scaler.scale(vv, ZOOM_PLUS, center);
			} while (--scale > 0);
		} else if (scale < 0) {
			do {
				this.scaler.scale(vv, ZOOM_MINUS, center);
			} while (++scale < 0);
		}
	}

}
