/*
 * Builds a titled, scrollable panel with one labelled input per DisplayName-annotated method of an
 * analyser class, ordered by DisplayOrder. Each row is an AnalyserOptionGUI. Enabling, saving,
 * loading, resetting the data source and collecting chosen species all loop over the rows in the
 * same order. A saved configuration therefore lines up only with a panel built from the same
 * class.
 */
package eu.solvorio.snazer.statistics.gui;

import eu.solvorio.snazer.statistics.analysis.ChartType;
import eu.solvorio.snazer.statistics.analysis.DisplayName;
import eu.solvorio.snazer.statistics.analysis.DisplayOrder;
import eu.solvorio.snazer.statistics.analysis.InputException;
import eu.solvorio.snazer.statistics.analysis.StateSet;
import eu.solvorio.snazer.statistics.data.DataSource;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class AnalyserSetupPanel extends javax.swing.JPanel {

	/**
	 * List order is display order and also the order of lines in saved configuration.
	 */
	public List<AnalyserOptionGUI> analyserOptions;
	
	public AnalyserSetupPanel(Class analyserClass) {
		List<AnalyserOptionGUI> analyserOptions = new LinkedList<AnalyserOptionGUI>();
		Method[] parameterMethods = analyserClass.getMethods();
		// A method without DisplayOrder counts as 0, so it sorts among the order-0 entries.
		Arrays.sort(parameterMethods, new Comparator<Method>() {
			@Override
			public int compare(Method m1, Method m2) {
				DisplayOrder dor1 = m1.getAnnotation(DisplayOrder.class);
				DisplayOrder dor2 = m2.getAnnotation(DisplayOrder.class);
				int order1 = dor1 == null ? 0 : dor1.value();
				int order2 = dor2 == null ? 0 : dor2.value();
				return order1 - order2; 
			}
		});
		for(int i = 0 ; i < parameterMethods.length ; i++) {

			// Only methods with DisplayName become rows, which AnalyserOption.getDisplayName
			// relies on.
			if(parameterMethods[i].getAnnotation(DisplayName.class) != null) {
				
				//we don't want the molecule arrays
				ChartType ct = parameterMethods[i].getAnnotation(ChartType.class);
				// Skipping these means the MultiMolSelectPanel branch of AnalyserOptionGUI is
				// never built from this constructor.
				if(ct != null && ct.value() == ChartType.SPECIES_ID &&
						parameterMethods[i].getParameterTypes()[0].isArray()) 
					continue;
				
				analyserOptions.add(new AnalyserOptionGUI(new AnalyserOption(parameterMethods[i], null)));
			}
		}
		this.analyserOptions = analyserOptions;
		// The field must be set first because initComponents iterates it.
		this.initComponents();
	}

	/**
	 * Calls getOption on every row, which updates each option's value and lets InputException
	 * propagate. Only int[] values and StateSet species are collected, and duplicates are kept. A
	 * single SPECIES_ID combo yields an Integer, so it adds nothing here.
	 */
	public List<Integer> getSelectedMolecules() throws InputException {
		List<Integer> ret = new LinkedList<Integer>();
		for(AnalyserOptionGUI aop : this.analyserOptions) {
			AnalyserOption ao = aop.getOption();
			if(ao.value instanceof int[]) {
				for(int i : (int[])ao.value) {
					ret.add(i);
				}
			}
			if(ao.value instanceof StateSet)
				((StateSet)ao.value).addSpecies(ret);
		}
		return ret;
	}
	
	public void loadConfig(BufferedReader br) throws IOException {
		for(AnalyserOptionGUI aop : this.analyserOptions)
			aop.loadConfig(br);
	}

	public void saveConfig(BufferedWriter bw) throws IOException {
		for(AnalyserOptionGUI aop : this.analyserOptions)
			aop.saveConfig(bw);
	}
	
	public void enableInterface(boolean enabled) {
		for(AnalyserOptionGUI aop : this.analyserOptions)
			aop.enableInterface(enabled);
	}
	
	private void initComponents() {
		Dimension d = this.getMaximumSize();
		// Caps the panel's maximum height at 50 while keeping the maximum width.
		d.setSize(d.getWidth(), 50);
		this.setMaximumSize(d);
        this.setBorder(BorderFactory.createTitledBorder("Analyser Setup"));
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        JPanel jp = new JPanel();
        GridBagLayout gridLayout = new GridBagLayout();
        jp.setLayout(gridLayout);
        // Each row has the label in one cell with a 5px right gap. The value takes REMAINDER, so
        // the next label starts a new row, and weightx 1 lets the value column take the spare
        // width.
        for(AnalyserOptionGUI item : this.analyserOptions) {
        	GridBagConstraints c = new GridBagConstraints();
        	c.fill = GridBagConstraints.HORIZONTAL;
        	c.anchor = GridBagConstraints.NORTHWEST;
        	c.gridwidth = 1;
        	c.gridheight = 1;
        	c.insets = new Insets(0, 0, 5, 5);
        	jp.add(item.label);
        	gridLayout.setConstraints(item.label, c);
        	jp.add(item.value);
        	// Changing c after setConstraints is harmless because GridBagLayout stores a copy of
        	// the constraints given for the label.
        	c.insets = new Insets(0, 0, 5, 0);
        	c.weightx = 1;
        	c.gridwidth = GridBagConstraints.REMAINDER;
        	gridLayout.setConstraints(item.value, c);
        }
        JScrollPane jsp = new JScrollPane(jp);
        jsp.setBorder(BorderFactory.createEmptyBorder());
        // The layout is revalidated before reading the preferred size. The minimum height is
        // capped at 100, so a 240px form needs only 100 and scrolls, while a 60px form keeps 60.
        jp.revalidate();
        d = jp.getPreferredSize();
        jsp.setMinimumSize(new Dimension(0, (int) (d.getHeight() > 100 ? 100 : d.getHeight())));
        layout.setHorizontalGroup(layout.createSequentialGroup()
        		.addContainerGap()
        		.addComponent(jsp)
        		.addContainerGap());
        layout.setVerticalGroup(layout.createSequentialGroup()
        		.addComponent(jsp));
        // Lays out the window again so the new panel gets its size.
        revalidate();
	}

	/**
	 * Passes the new source to every row; only species and StateSet rows react to it.
	 */
	public void resetDataSourceDependantElements(DataSource ds) {
		for(AnalyserOptionGUI aop : this.analyserOptions)
			aop.resetDataSourceDependantElements(ds);
	}
}
