/*
 * Responds to the open form's confirm action by loading the graph into the viewer, either as it is
 * or through a collapsing predicate built from the form's collapse type and degree fields. After a
 * load it enables the main window's layout, export and edit menus. It then checks the viewer's
 * layout: an iterative one is switched to a static layout, centred, and the view maximised. A
 * degree field that is not a whole number reopens the form with an error and ends the handler
 * early.
 */
package eu.solvorio.snazer.reactionsGraph;

import edu.uci.ics.jung.graph.Graph;

import eu.solvorio.snazer.gui.MainWindow;
import eu.solvorio.snazer.gui.OpenForm;
import eu.solvorio.snazer.reactionsGraph.graphView.GraphsViewer;
import eu.solvorio.snazer.reactionsGraph.layouts.GraphLayout;
import eu.solvorio.snazer.reactionsGraph.multigraph.collapser.CollapsingInfo;
import eu.solvorio.snazer.reactionsGraph.multigraph.collapser.predicate.CollapseByDegree;
import eu.solvorio.snazer.reactionsGraph.multigraph.collapser.predicate.CollapseByInDegree;
import eu.solvorio.snazer.reactionsGraph.multigraph.collapser.predicate.CollapseByOutDegree;
import eu.solvorio.snazer.reactionsGraph.multigraph.collapser.predicate.CollapseByTotalDegree;
import eu.solvorio.snazer.reactionsGraph.multigraph.collapser.predicate.CollapseByValue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import org.apache.commons.collections15.Predicate;
import org.apache.commons.collections15.Transformer;

public class OpenFormListener implements ActionListener{
	private GraphsViewer view;
	private MainWindow mainWindow;
	private OpenForm openForm;
	private Graph g;
	/**
	 * Passed on only by the collapsing load; the plain load uses just the layout name and graph.
	 */
	private Transformer clusterVertexTransformer;
	
	public OpenFormListener(GraphsViewer view, MainWindow mainWindow, OpenForm openForm, Graph g, Transformer clusterVertexTransformer){
		this.view = view;
		this.mainWindow = mainWindow;
		this.openForm = openForm;
		this.g = g;
		this.clusterVertexTransformer = clusterVertexTransformer;
	}
	public void actionPerformed(ActionEvent e){
		// Zoom is reset before anything else, so it also happens on the path that returns early on
		// a bad degree.
		view.resetZoom();

		// Hidden first; only the error branch below shows it again.
		openForm.setVisible(false);
		String strLayout = openForm.getLayoutName();
		if (openForm.chkCollapsing.isSelected()) {
			String strCollapsing = openForm.getCollapsingType();
			Predicate<CollapsingInfo> predicate;
			// The choice is made by string equality. Collapse by name, and any type not listed,
			// leave the predicate null.
			if (strCollapsing.equals(openForm.COLLAPSE_BY_NAME))
				predicate = null; // collapse by name
			else if (strCollapsing.equals(openForm.COLLAPSE_BY_VALUE))
				predicate = new CollapseByValue();
			else if (strCollapsing.equals(openForm.COLLAPSE_BY_DEGREE)) {
				try {
					// The total-degree box takes precedence over the in and out boxes. For
					// example, with only in and out checked and the texts "2" and "3", the result
					// is CollapseByDegree(2, 3). With no box checked, the predicate is null.
					if (openForm.chkDegree.isSelected())
						// total degree
						predicate = new CollapseByTotalDegree(Integer.parseInt(openForm.txtDegree.getText()));
					else if (openForm.chkInDegree.isSelected()
							&& openForm.chkOutDegree.isSelected())
						predicate = new CollapseByDegree(Integer
								.parseInt(openForm.txtInDegree.getText()), Integer
								.parseInt(openForm.txtOutDegree.getText()));
					else if (openForm.chkInDegree.isSelected())
						// in degree
						predicate = new CollapseByInDegree(Integer
								.parseInt(openForm.txtInDegree.getText()));
					else if (openForm.chkOutDegree.isSelected())
						// out degree
						predicate = new CollapseByOutDegree(Integer
								.parseInt(openForm.txtOutDegree.getText()));
					else
						predicate = null;
				} catch (NumberFormatException ex) {
					// a degree field without a whole number: the form comes back to correct it
					openForm.setVisible(true);
					// The dialog is parented to the form, which was just made visible again. The
					// return skips loading and the layout handling below.
					JOptionPane.showMessageDialog(openForm, "Invalid degree", "Error", JOptionPane.ERROR_MESSAGE);
					return;
				}
			// collapse by any other rule
			} else
				predicate = null;

			// A null predicate loads nothing and leaves the menus as they were, but the layout
			// check below still runs on whatever the viewer holds.
			if (predicate != null) {
				view.load(strLayout, g, predicate, clusterVertexTransformer, openForm.chkOnlyNeighbors.isSelected());
				mainWindow.layoutMenu.setEnabled(true);
				mainWindow.exportMenu.setEnabled(true);
				mainWindow.editMenu.setEnabled(true);	
			}
				
		} else {
			view.load(strLayout, g);
			mainWindow.layoutMenu.setEnabled(true);
			mainWindow.exportMenu.setEnabled(true);
			mainWindow.editMenu.setEnabled(true);
		}
		// Reached after every load path; only the bad-degree return skips it.
		GraphLayout l = view.getGraphViewer().getGraphLayout();
		 if (l.isIterativeLayout()) {
			view.getGraphViewer().setStaticGraphLayout();
			view.getGraphViewer().center();
			view.maximizeSize();
		 }
	}
}
