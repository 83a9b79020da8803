/*
 * Builds and holds the Swing controls for configuring one plotted series from the annotated public
 * fields of a result class, then turns the chosen settings into a JFreeChart dataset, series and
 * renderer. The field combo lists the fields whose ChartType marks them as Y series. Changing it,
 * or the species combo mol, reruns setupFieldCfg (which rebuilds the error-bar choice in
 * supportFields and decides whether the fixed X value box is shown) and presetSeriesName. The
 * selected, support and matching X fields are not cached; they are recomputed from the combos each
 * time they are needed. resetDataSourceDependantElements must run before getSelectedMolecule or
 * getSeriesConfiguration, because it sets dsAux and fills mol, and saveConfig and loadConfig
 * exchange the same nine lines in the same order.
 */
package eu.solvorio.snazer.statistics.gui;

import eu.solvorio.snazer.statistics.analysis.ChartType;
import eu.solvorio.snazer.statistics.analysis.DisplayName;
import eu.solvorio.snazer.statistics.analysis.DisplayOrder;
import eu.solvorio.snazer.statistics.data.DataSource;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.jfree.chart.renderer.xy.DeviationRenderer;
import org.jfree.chart.renderer.xy.XYErrorRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.general.Series;
import org.jfree.data.xy.AbstractXYDataset;
import org.jfree.data.xy.XYIntervalSeries;
import org.jfree.data.xy.XYIntervalSeriesCollection;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.data.xy.YIntervalSeries;
import org.jfree.data.xy.YIntervalSeriesCollection;

/**
 * A helper class to generate GUI for series configuration
 *
 */
public class SeriesSetupGUI {
	
	//class of the result whose fields are offered
	private Class<?> resultClass;
	
	/**
	 * Current series colour: it is shown as the button background, passed to the renderer and
	 * saved as four integer components.
	 */
	private Color color;
	/**
	 * Cycled by series index, so series 10 gets 10 % 9 = 1, which is RED.
	 */
	private static Color[] defaultColors = new Color[]{Color.BLACK, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, 
														Color.MAGENTA, Color.CYAN, Color.ORANGE, Color.PINK};

	//GUI elements
	public JComboBox field, mol;
	public JTextField seriesName;
	public JButton chooseColorButton;
	public JComboBox supportFields;
	public JLabel xvalueLabel;
	public JTextField xvalue;	
	DataSource dsAux; //auxiliary datasource (species available)
	/**
	 * Builds the GUI elements for one series.
	 * @param resultClass class whose annotated fields can be plotted
	 * @param idx index of the series, used to pick a default color
	 */
	public SeriesSetupGUI(Class<?> resultClass, int idx) {
		this.resultClass = resultClass;
		
		field = new JComboBox();
		
		// Public fields are ordered by DisplayOrder, with a missing annotation counting as 0;
		// Arrays.sort on objects is stable, so ties keep the getFields order.
		Field[] fields = resultClass.getFields();
		Arrays.sort(fields, new Comparator<Field>(){
			public int compare(Field m1, Field m2) {
				DisplayOrder dor1 = m1.getAnnotation(DisplayOrder.class);
				DisplayOrder dor2 = m2.getAnnotation(DisplayOrder.class);
				int order1 = dor1 == null ? 0 : dor1.value();
				int order2 = dor2 == null ? 0 : dor2.value();
				
				return order1 - order2;
			}});
		
		for(int i = 0; i < fields.length; i++) {
			DisplayName dn = fields[i].getAnnotation(DisplayName.class);
			ChartType ct = fields[i].getAnnotation(ChartType.class);
			// Only plain, base and area Y series are offered; HI and LO bound fields stay out of
			// this list and are reached through supportFields instead.
			if(ct == null || !(ct.value() == ChartType.YSERIES ||
				 ct.value() == ChartType.YSERIES_BASE ||
				 ct.value() == ChartType.YSERIES_AREA
				 )
				 ) continue;
			
			// The first item added becomes the selection, and the listener is attached only
			// afterwards, so filling the list triggers no setup.
			field.addItem(dn.value());
		}
		field.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent evt) {
				setupFieldCfg();
				presetSeriesName();
			}
		});
		
		mol = new JComboBox();
		mol.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent evt) {
				setupFieldCfg();
				presetSeriesName();
			}});
		
		seriesName =  new JTextField();
		// Dialog title and default colour only; the index has no other use here.
		color = defaultColors[idx % defaultColors.length];
		chooseColorButton = new JButton();
		chooseColorButton.setBackground(color);
		chooseColorButton.setMinimumSize(new Dimension(20,20));
		chooseColorButton.setPreferredSize(new Dimension(20,20));
		chooseColorButton.setMaximumSize(new Dimension(20,20));
		chooseColorButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jColorButtonActionPerformed(evt);
			}
		});
		
		xvalueLabel = new JLabel("X value:");
		xvalue = new JTextField();
		
		// Runs after xvalue and xvalueLabel exist because it sets their visibility; it also
		// creates supportFields, which enableInterface relies on.
		setupFieldCfg();
		presetSeriesName();
	}
	
	/**
	 * Enable or disable the interface parts
	 * @param enabled whether the elements are enabled
	 */
	public void enableInterface(boolean enabled) {
		field.setEnabled(enabled);
		mol.setEnabled(enabled);
		chooseColorButton.setEnabled(enabled);
		supportFields.setEnabled(enabled);
		xvalue.setEnabled(enabled);
		seriesName.setEnabled(enabled);
	}
	
	/**
	 * Rebuilds the bound choice first, because getXFields reads the Y fields through
	 * supportFields.
	 */
	private void setupFieldCfg() {
		setupSupportFields();
		
		Field[] xfields = getXFields();
		
		// With no X field paired to any Y field and no timestamp field, the user must supply one
		// constant X, preset to 0; otherwise the box is hidden.
		if(xfields.length == 0 && getTimestampField() == null) {
			xvalue.setText("0");
			xvalue.setVisible(true);
			xvalueLabel.setVisible(true);
		} else {
			xvalue.setVisible(false);
			xvalueLabel.setVisible(false);
		}
	}
	
	private void presetSeriesName() {
		Object objmol = mol.getSelectedItem();
		Object objfield = field.getSelectedItem();
		if(objmol != null && objfield != null) {
			// For example, species "H2O" and field "Rate" give "H2O Rate", replacing any name
			// typed before.
			seriesName.setText(mol.getSelectedItem().toString() + " " + field.getSelectedItem().toString());
		}
	}
	
	/**
	 * Offers error bars only for a YSERIES_BASE field with a DisplayOrder; its bounds are the
	 * YSERIES_HI and YSERIES_LO fields sharing that DisplayOrder value.
	 */
	private void setupSupportFields() {
		if(supportFields == null) supportFields = new JComboBox();
		supportFields.removeAllItems();
		supportFields.setMinimumSize(new Dimension(100,20));
		supportFields.setMaximumSize(new Dimension(100,20));
		
		Field f = getSelectedField();
		ChartType ct = f.getAnnotation(ChartType.class);
		DisplayOrder d = f.getAnnotation(DisplayOrder.class);
		if(ct.value() == ChartType.YSERIES_BASE && d != null) {
			Field[] fields = resultClass.getFields();
			Field f_hi = null; //upper interval boundary field
			Field f_lo = null; //lower interval boundary field

			for(int i = 0; i < fields.length; i++) {
				ChartType ct2 = fields[i].getAnnotation(ChartType.class);
				DisplayOrder d2 = fields[i].getAnnotation(DisplayOrder.class);
				if(ct2 == null || d2 == null) continue;
				
				// If several fields match, the last one in getFields order wins.
				if(d2.value() == d.value()) {
					if(ct2.value() == ChartType.YSERIES_HI) 
						f_hi = fields[i];
					else if(ct2.value() == ChartType.YSERIES_LO)
						f_lo = fields[i];
				}
			}
			
			if(f_hi == null || f_lo == null) {
				supportFields.setVisible(false);
				return;
			}

			// Adding to the emptied box selects this entry, so every rebuild resets the choice to
			// index 0, which getSupportFields treats as no bounds.
			supportFields.addItem("No bars");
			
			DisplayName dnLo = f_lo.getAnnotation(DisplayName.class);
			DisplayName dnHi = f_hi.getAnnotation(DisplayName.class);
						
			// getSupportFields rebuilds this exact "lo/hi" text to recognise the choice, so both
			// must keep the same format.
			supportFields.addItem(dnLo.value() + "/" + dnHi.value());
			
			supportFields.setVisible(true);
		} else {
			supportFields.setVisible(false);
		}
	}
	
	/**
	 * Expects the nine lines written by saveConfig; a saved name with no matching entry leaves
	 * that combo's selection unchanged.
	 */
	public void loadConfig(BufferedReader br) throws IOException {
		String sel = br.readLine();
		for(int i = 0; i < field.getItemCount(); i++) {
			if(sel.equals(field.getItemAt(i))) {
				field.setSelectedIndex(i);
				// Called explicitly because selecting an index that is already selected fires no
				// item event, and the bound entries must exist before they are matched below.
				setupSupportFields();
				break;
			}
		}

		// Species is restored before the series name because selecting it fires presetSeriesName,
		// which would overwrite a name restored earlier.
		sel = br.readLine();
		for(int i = 0; i < mol.getItemCount(); i++) {
			if(sel.equals(mol.getItemAt(i))) {
				mol.setSelectedIndex(i);
				break;
			}
		}

		seriesName.setText(br.readLine());
		// Read in red, green, blue, alpha order to match saveConfig; java.awt.Color rejects
		// components outside 0–255.
		color = new Color(
				Integer.parseInt(br.readLine()),
				Integer.parseInt(br.readLine()),
				Integer.parseInt(br.readLine()),
				Integer.parseInt(br.readLine())
				);
		chooseColorButton.setBackground(color);

		sel = br.readLine();
		for(int i = 0; i < supportFields.getItemCount(); i++) {
			if(sel.equals(supportFields.getItemAt(i))) {
				supportFields.setSelectedIndex(i);
				break;
			}
		}

		xvalue.setText(br.readLine());
	}
	
	public void saveConfig(BufferedWriter bw) throws IOException {
		// The platform line separator is used, matching how BufferedReader.readLine splits lines;
		// an empty selection is written as "null".
		String nl = System.getProperty("line.separator");
		bw.write(field.getSelectedItem() + nl);
		bw.write(mol.getSelectedItem() + nl);
		bw.write(seriesName.getText() + nl);
		bw.write("" + color.getRed() + nl);
		bw.write("" + color.getGreen() + nl);
		bw.write("" + color.getBlue() + nl);
		bw.write("" + color.getAlpha() + nl);
		bw.write(supportFields.getSelectedItem() + nl);
		bw.write(xvalue.getText() + nl);
	}
	
	/**
	 * An empty name falls back to "species field". The X value box is parsed only when non-empty,
	 * and a non-numeric entry throws NumberFormatException.
	 */
	public SeriesConfiguration getSeriesConfiguration() {
		String name = seriesName.getText();
		if(name.isEmpty()) name = 
				mol.getSelectedItem().toString() + " " + field.getSelectedItem().toString();
		
		Field tsField = getTimestampField();
		Field[] xFields = getXFields();
		Field[] yFields = getYFields();
		// The chart kind comes from the result class's own ChartType annotation, not from the
		// selected field.
		int resultType = resultClass.getAnnotation(ChartType.class).value();
		double xValue = 0d;
		if(!xvalue.getText().isEmpty())
			xValue= Double.parseDouble(xvalue.getText());
		
		AbstractXYDataset dataset = null;
		XYItemRenderer renderer = null;
		Series seriesObj = null;
		
		if(resultType == ChartType.TIMESERIES) {
			// Time series always plot against the timestamp field, whatever getXFields found.
			xFields = new Field[]{tsField};
			if(yFields.length == 1) {
				seriesObj = new XYSeries(name, false);
				dataset = new XYSeriesCollection((XYSeries)seriesObj);
				renderer = new XYLineAndShapeRenderer();
			} else {
				// Three Y fields (value, low, high) become a YIntervalSeries drawn as a band
				// filled with the series colour; DeviationRenderer extends XYLineAndShapeRenderer,
				// so the cast below holds.
				seriesObj = new YIntervalSeries(name, false, true);
				dataset = new YIntervalSeriesCollection();
				((YIntervalSeriesCollection)dataset).addSeries((YIntervalSeries)seriesObj);
				renderer = new DeviationRenderer();
				((DeviationRenderer)renderer).setSeriesFillPaint(0, color);
			}
			
			((XYLineAndShapeRenderer)renderer).setBaseShapesVisible(false);
		} else if(resultType == ChartType.ONED_VALUES) {
			// One-dimensional values are drawn as points without lines, as error bars when
			// low/high bounds are selected.
			if(yFields.length == 1) {
				seriesObj = new XYSeries(name, false);
				dataset = new XYSeriesCollection((XYSeries)seriesObj);
				renderer = new XYLineAndShapeRenderer();
			} else {
				seriesObj = new XYIntervalSeries(name, false, true);
				dataset = new XYIntervalSeriesCollection();
				((XYIntervalSeriesCollection)dataset).addSeries((XYIntervalSeries)seriesObj);
				renderer = new XYErrorRenderer();
			}
			((XYLineAndShapeRenderer)renderer).setBaseLinesVisible(false);
		} else if(resultType == ChartType.TWOD_VALUES) {
			// With one X field and three Y fields, the X field is repeated three times so the X
			// and Y arrays line up as value, low, high.
			if(xFields.length == 1) {
				if(yFields.length == 1) { //pure YY
					seriesObj = new XYSeries(name, false);
					dataset = new XYSeriesCollection((XYSeries)seriesObj);
					renderer = new XYLineAndShapeRenderer();
					((XYLineAndShapeRenderer)renderer).setBaseLinesVisible(false);
				} else {
					seriesObj = new XYIntervalSeries(name, false, true);
					dataset = new XYIntervalSeriesCollection();
					((XYIntervalSeriesCollection)dataset).addSeries((XYIntervalSeries)seriesObj);
					renderer = new XYErrorRenderer();
					((XYErrorRenderer)renderer).setBaseLinesVisible(false);
					
					xFields = new Field[]{xFields[0], xFields[0], xFields[0]}; //same x field for value and both interval bounds
				}
			} else {
				// With several X fields and one Y field, the Y field is repeated instead, giving
				// horizontal error bars only.
				if(yFields.length == 1) { //YXY
					seriesObj = new XYIntervalSeries(name, false, true);
					dataset = new XYIntervalSeriesCollection();
					((XYIntervalSeriesCollection)dataset).addSeries((XYIntervalSeries)seriesObj);
					renderer = new XYErrorRenderer();
					((XYErrorRenderer)renderer).setBaseLinesVisible(false);
					
					yFields = new Field[]{yFields[0], yFields[0], yFields[0]}; //same y field for value and both interval bounds
				} else {
					seriesObj = new XYIntervalSeries(name, false, true);
					dataset = new XYIntervalSeriesCollection();
					((XYIntervalSeriesCollection)dataset).addSeries((XYIntervalSeries)seriesObj);
					renderer = new XYErrorRenderer();
					((XYErrorRenderer)renderer).setBaseLinesVisible(false);
				}
			}
		}
		
		// Turns off change events so that filling the series later does not notify listeners once
		// per added point.
		seriesObj.setNotify(false);
		
		// Index 0 because every dataset built here holds exactly one series.
		renderer.setSeriesPaint(0, color);
		
		return new SeriesConfiguration(name, resultType, xFields, 
							xValue, yFields, getSelectedMolecule(), new Color[]{color}, dataset, renderer, seriesObj);
	}
	
	/**
	 * Returns the first other public field with the same DisplayName text, or null; this pairing
	 * is how an X field is tied to a Y field.
	 */
	public Field findMatchingField(Field key) {
		Field[] fields = resultClass.getFields();
		DisplayName dn = key.getAnnotation(DisplayName.class);
		if(dn == null) return null;
		String s = dn.value();
		
		for(Field f : fields) {
			if(f.equals(key)) continue;
			DisplayName dn2 = f.getAnnotation(DisplayName.class);
			if(dn2 == null) continue;
			if(s.equals(dn2.value())) return f;
		}
		
		return null;
	}
	
	//x fields are the other fields sharing a display name with the y fields
	private Field[] getXFields() {
		// For Y fields [base, lo, hi], each one with a same-named twin adds that twin, so X can
		// have zero to three entries, in Y order.
		Field[] yFields = getYFields();
		List<Field> xFields = new ArrayList<Field>();
		
		for(int i = 0; i < yFields.length; i++) {
			Field f = findMatchingField(yFields[i]);
			if(f != null) xFields.add(f);
		}
		
		return xFields.toArray(new Field[]{});
	}
	
	private Field[] getYFields() {
		return getSelectedFields();
	}
	
	private Field getTimestampField() {
		// The first field annotated as TIMESERIES is taken; null means the class has no time axis.
		for(Field f : resultClass.getFields()) { 
			ChartType ct = f.getAnnotation(ChartType.class);
			if(ct != null && ct.value() == ChartType.TIMESERIES) return f;
		}
		
		return null;
	}
	
	private Field[] getSelectedFields() {
		ArrayList<Field> ret = new ArrayList<Field>();
		// Order is selected field, then low, then high, which the interval series construction
		// depends on.
		ret.add(getSelectedField());
		Field[] s = getSupportFields();
		if(s != null) {
			for(Field f : s) ret.add(f);
		}
		
		return ret.toArray(new Field[]{});
	}
	
	int getSelectedMolecule() {
		String sel = (String)mol.getSelectedItem();
		// Maps the species name back to its index in dsAux; an unknown name gives -1.
		for(int i = 0; i < dsAux.getSpeciesCount(); i++) {
			if(sel.equals(dsAux.getSpeciesName(i))) return i;
		}
		
		return -1;
	}
	
	private Field getSelectedField() {
		Field[] fields = resultClass.getFields();
		for(int i = 0; i < fields.length; i++) {
			DisplayName dn = fields[i].getAnnotation(DisplayName.class);
			ChartType ct = fields[i].getAnnotation(ChartType.class);
			// Matches by display text against the unsorted getFields list, so when two fields
			// share a name, the first one in range wins.
			if(ct != null && 
					ct.value() >= ChartType.YSERIES_START &&
					ct.value() <= ChartType.YSERIES_LAST
					) { //chart type is different than null and within allowed range
				if(dn.value().equals(field.getSelectedItem())) { //matches?
					return fields[i];
				}
			}
		}
		
		return null;
	}
	
	private Field[] getSupportFields() {
		// Index 0 ("No bars") or no selection means no bounds.
		if(supportFields == null || supportFields.getSelectedIndex() <= 0) return null;
		String str = (String)supportFields.getSelectedItem();
		Field f = getSelectedField();
		ChartType ct = f.getAnnotation(ChartType.class);
		DisplayOrder d = f.getAnnotation(DisplayOrder.class);
		if(ct.value() == ChartType.YSERIES_BASE && d != null) {
			Field[] fields = resultClass.getFields();
			Field f_hi = null; //upper interval boundary field
			Field f_lo = null; //lower interval boundary field

			for(int i = 0; i < fields.length; i++) {
				ChartType ct2 = fields[i].getAnnotation(ChartType.class);
				DisplayOrder d2 = fields[i].getAnnotation(DisplayOrder.class);
				if(ct2 == null || d2 == null) continue;
				
				if(d2.value() == d.value()) {
					if(ct2.value() == ChartType.YSERIES_HI) 
						f_hi = fields[i];
					else if(ct2.value() == ChartType.YSERIES_LO)
						f_lo = fields[i];
				}
			}
			
			if(f_hi == null || f_lo == null) return null;
			
			DisplayName dnLo = f_lo.getAnnotation(DisplayName.class);
			DisplayName dnHi = f_hi.getAnnotation(DisplayName.class);
			
			// Returns [low, high] only when the selected text still matches the current pair's
			// label.
			if(str.equals(dnLo.value() + "/" + dnHi.value()))
				return new Field[]{ f_lo, f_hi };
		} 
		
		return null;
	}
	
	private void jColorButtonActionPerformed(ActionEvent evt) {
		final JColorChooser jcc = new JColorChooser(color);
				
		// The dialog is modal, so setVisible blocks until it closes; only OK stores the colour,
		// and Cancel leaves it unchanged.
		JDialog jd = JColorChooser.createDialog(null, field.getSelectedItem().toString(), true, jcc, 
				new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						color = jcc.getColor();
						chooseColorButton.setBackground(jcc.getColor());
					}
				}, 
				new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
					}
				});
		
		jd.setVisible(true);
	}
	
	public void resetDataSourceDependantElements(DataSource ds) {
		dsAux = ds;
		// Clearing the combo fires item events, which rerun the setup; with a null source, mol
		// stays empty and the series name is left as it was.
		mol.removeAllItems();
		if(ds != null) {
			for(int i = 0; i < ds.getSpeciesCount(); i++) mol.addItem(ds.getSpeciesName(i));
		}
		if(mol.getItemCount() > 0)
			mol.setSelectedIndex(0);
		
		presetSeriesName();
	}
}
