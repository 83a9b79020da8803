/*
 * Builds and reads the Swing input widget for one AnalyserOption. The widget type is chosen from
 * the accessor's first parameter type and its ChartType. The constructor creates the label and
 * widget, and getOption copies the widget's state back into the shared option.
 * resetDataSourceDependantElements refills species choices from a DataSource. saveConfig and
 * loadConfig use the same line layout, so a file saved by one row reads back into a row with the
 * same widget type.
 */
package eu.solvorio.snazer.statistics.gui;

import eu.solvorio.snazer.statistics.analysis.ChartType;
import eu.solvorio.snazer.statistics.analysis.InputException;
import eu.solvorio.snazer.statistics.analysis.StateSet;
import eu.solvorio.snazer.statistics.data.DataSource;

import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.lang.reflect.Method;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class AnalyserOptionGUI {

	private AnalyserOption option;
	/**
	 * Both components are public so the setup panel can place them in its grid.
	 */
	public JLabel label;
	public JComponent value;
	
	public AnalyserOptionGUI(AnalyserOption option) {
		this.option = option;
		label = new JLabel();
		label.setText(option.getDisplayName());
		buildValueComponent();
	}
	
	/**
	 * Disabling a panel does not disable its children in Swing, so a StateSetSetupPanel gets its
	 * own enableInterface call.
	 */
	public void enableInterface(boolean enabled) {
		value.setEnabled(enabled);
		if(value instanceof StateSetSetupPanel) {
			((StateSetSetupPanel)value).enableInterface(enabled);
		}
	}
	
	/**
	 * Checks run in a fixed order: enum, StateSet, boolean, SPECIES_ID, then text. getOption
	 * repeats this order, so its casts match the widget built here.
	 */
	private void buildValueComponent() {
		int chartType = option.getChartType();
		Class c = option.accessor.getParameterTypes()[0];
		if(c.isEnum()) {
			JComboBox jc = new JComboBox();
			Object[] enums = c.getEnumConstants();
			for(int j = 0 ; j < enums.length ; j++)
				jc.addItem(enums[j]);
			jc.setMinimumSize(new Dimension(100, 20));
			value = jc;
		}
		else if(c == StateSet.class) {
			value = new StateSetSetupPanel();
		}
		else if(c == boolean.class || c == Boolean.class) {
			JCheckBox jcb = new JCheckBox();
			// The checkbox carries the caption itself and the separate label is hidden, so the row
			// shows the text once.
			jcb.setText(label.getText());
			label.setVisible(false);
			jcb.setMinimumSize(new Dimension(100, 20));
			value = jcb;
		}
		else if(chartType == ChartType.SPECIES_ID) {
			if(c == int.class || c == Integer.class) {
				// The species combo starts empty and is filled by
				// resetDataSourceDependantElements.
				value = new JComboBox();
				value.setMinimumSize(new Dimension(100, 20));
			}
			else if(c == int[].class || c == Integer[].class) 
				value = new MultiMolSelectPanel();
		}
		else {
			value = new JTextField();
			value.setMinimumSize(new Dimension(100, 20));
		}
	}
	
	/**
	 * Overwrites the value in the same AnalyserOption held by this row and returns that instance.
	 */
	public AnalyserOption getOption() throws InputException {
		Method m = this.option.accessor;
		int chartType = this.option.getChartType();
		Class c = m.getParameterTypes()[0];
		if(c.isEnum()) {
			JComboBox jcb = (JComboBox) this.value;
			this.option.value = jcb.getSelectedItem();
		}
		else if(c == StateSet.class) {
			StateSetSetupPanel ssp = (StateSetSetupPanel) this.value; 
			this.option.value = ssp.getStateSet();
		}
		else if(c == boolean.class || c == Boolean.class) {
			JCheckBox jcb = (JCheckBox) this.value;
			if(c == boolean.class)
				this.option.value = jcb.isSelected();
			else
				this.option.value = new Boolean(jcb.isSelected());
		}
		else if(chartType == ChartType.SPECIES_ID) {
			if(c == int.class || c == Integer.class) {
				JComboBox jc = (JComboBox) this.value;
				// The index works as a species id because the combo is filled with species 0 to
				// count-1 in order. With nothing selected it is -1.
				this.option.value = jc.getSelectedIndex();
			}
			else if(c == int[].class || c == Integer[].class) {
				MultiMolSelectPanel mmsp = (MultiMolSelectPanel) this.value;
				this.option.value = mmsp.getMolIDArray();
			}
		}
		else {
			JTextField jtf = (JTextField) this.value;
			String fieldValue = jtf.getText();
			// An empty field becomes zero. Non-numeric text makes the parse throw
			// NumberFormatException.
			if(c == double.class)
				this.option.value = fieldValue.isEmpty() ? 
						0.0 : Double.parseDouble(fieldValue); 
			else if(c == Double.class) {
				this.option.value = fieldValue.isEmpty() ? 
						new Double(0.0) : new Double(fieldValue); 
			}
			else if(c == int.class)
				this.option.value = fieldValue.isEmpty() ? 
						0 : Integer.parseInt(fieldValue);
			else if(c == Integer.class)
				this.option.value = fieldValue.isEmpty() ? 
						new Integer(0) : new Integer(fieldValue);
			else if(c == String.class) 
				this.option.value = fieldValue;
			// The default is written back into an empty field, for example "0.0" for a double, so
			// the field shows what was used.
			if(fieldValue.isEmpty())
				jtf.setText(this.option.value.toString());
		}
		return this.option;
	}

	/**
	 * Clears and refills the species list, which drops the previous selection. A null source
	 * leaves the combo empty.
	 */
	public void resetDataSourceDependantElements(DataSource ds) {
		Class c = option.accessor.getParameterTypes()[0];
		int chartType = option.getChartType();

		if(chartType == ChartType.SPECIES_ID) {
			if(c == int.class || c == Integer.class) {
				JComboBox jcb = (JComboBox) value;
				jcb.removeAllItems();
				if(ds != null) {
					for(int j = 0 ; j < ds.getSpeciesCount() ; j++) {
						jcb.addItem(ds.getSpeciesName(j));
					}
				}
			}
			else if(c == int[].class || c == Integer[].class) {
				MultiMolSelectPanel mmsp = (MultiMolSelectPanel) value;
				mmsp.resetDataSourceDependantElements(ds);
			}
		}
		else if(c == StateSet.class) {
			StateSetSetupPanel sssp = (StateSetSetupPanel) value;
			sssp.resetDataSourceDependantElements(ds);
		}
	}
	
	/**
	 * Writes the label text, then one value line for simple widgets: the text, the combo's
	 * selected index, or "1"/"0" for a checkbox. Example: a ticked checkbox labelled Steps writes
	 * "Steps" then "1". Panels write their own lines.
	 */
	public void saveConfig(BufferedWriter bw) throws IOException {
		String nl = System.getProperty("line.separator");
		bw.write(label.getText()+nl);
		if(value instanceof JTextField) {
			bw.write(((JTextField)value).getText()+nl);
		}
		else if(value instanceof JComboBox) {
			bw.write(((JComboBox)value).getSelectedIndex()+nl);
		}
		else if(value instanceof StateSetSetupPanel) {
			((StateSetSetupPanel)value).saveConfig(bw);
		}
		else if(value instanceof JCheckBox) {
			bw.write((((JCheckBox)value).isSelected() ? "1" : "0")+nl);
		}
		else if(value instanceof MultiMolSelectPanel) {
			((MultiMolSelectPanel)value).saveConfig(bw);
		}
	}
	
	public void loadConfig(BufferedReader br) throws IOException {
		// The label line is skipped, so renaming an option does not break loading.
		br.readLine();
		// A combo index is applied to the current items, and JComboBox throws
		// IllegalArgumentException for an index beyond them. Species lists must therefore be
		// filled before loading. Any checkbox line other than "0" ticks the box.
		if(value instanceof JTextField) {
			((JTextField)value).setText(br.readLine());
		}
		else if(value instanceof JComboBox) {
			((JComboBox)value).setSelectedIndex(Integer.parseInt(br.readLine()));
		}
		else if(value instanceof StateSetSetupPanel) {
			((StateSetSetupPanel)value).loadConfig(br);
		}
		else if(value instanceof JCheckBox) {
			((JCheckBox)value).setSelected(!br.readLine().equals("0"));
		}
		else if(value instanceof MultiMolSelectPanel) {
			((MultiMolSelectPanel)value).loadConfig(br);
		}
	}
}
