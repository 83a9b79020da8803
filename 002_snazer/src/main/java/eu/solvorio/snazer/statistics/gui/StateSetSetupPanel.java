/*
 * Lets the user pick one state set type from a list and edit its parameters, then turns the
 * choices into a configured StateSet object. The list shows a placeholder row followed by the
 * display names of the classes in statesets. Choosing a row makes rebuildControls read that
 * class's annotated public methods by reflection and lay out one widget per setter, kept in the
 * parallel vectors fieldLabels and fieldValues. Parameters that are themselves state sets get a
 * nested panel of the same kind, so loading, saving, enabling, data source refresh and getStateSet
 * all recurse into it. saveConfig and loadConfig write and read the selection as lines of text,
 * and getStateSet calls the setters with the widget values.
 */
package eu.solvorio.snazer.statistics.gui;

import eu.solvorio.snazer.statistics.analysis.ChartType;
import eu.solvorio.snazer.statistics.analysis.DisplayName;
import eu.solvorio.snazer.statistics.analysis.DisplayOrder;
import eu.solvorio.snazer.statistics.analysis.InputException;
import eu.solvorio.snazer.statistics.analysis.SSClause;
import eu.solvorio.snazer.statistics.analysis.SSDirectionalSingleMolValue;
import eu.solvorio.snazer.statistics.analysis.SSDirectionalTwoMolValue;
import eu.solvorio.snazer.statistics.analysis.SSNot;
import eu.solvorio.snazer.statistics.analysis.SSSingleMolValue;
import eu.solvorio.snazer.statistics.analysis.SSTwoMolValue;
import eu.solvorio.snazer.statistics.analysis.StateSet;
import eu.solvorio.snazer.statistics.data.DataSource;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

public class StateSetSetupPanel extends javax.swing.JPanel {

    /**
     * List row i+1 stands for statesets[i] and row 0 is the placeholder, so every lookup subtracts
     * one from the selected index. Each class needs a DisplayName annotation, because its value is
     * both the list text and the saved key, and getStateSet creates it through its no-argument
     * constructor.
     */
    public static Class<?>[] statesets = new Class<?>[]{
        SSSingleMolValue.class,
        SSTwoMolValue.class,
        SSDirectionalSingleMolValue.class,
        SSDirectionalTwoMolValue.class,
        SSNot.class  ,
        SSClause.class
        };

    /**
     * Field i has its label at fieldLabels[i] and its widget at fieldValues[i]. Both vectors are
     * cleared and refilled together by rebuildControls, and every other method walks them by the
     * same index.
     */
    Vector<JLabel> fieldLabels = new Vector<JLabel>();
    Vector<JComponent> fieldValues = new Vector<JComponent>();
    
    /** Creates new form StateSetSetupPanel */
    public StateSetSetupPanel() {
        initComponents();
        loadStateSets();
        // Selecting the placeholder row leaves no fields, so the explicit rebuild that follows
        // lays out an empty field area.
        jStateSetList.setSelectedIndex(0);
        rebuildControls();
    }

    /**
     * Sets the list and every field widget to the given state; nested panels also pass it on to
     * their own list and fields.
     */
    public void enableInterface(boolean enabled) {
        jStateSetList.setEnabled(enabled);
        for (JComponent jc : fieldValues) {
            if (jc instanceof StateSetSetupPanel)
                ((StateSetSetupPanel)jc).enableInterface(enabled);
            jc.setEnabled(enabled);
        }
    }

    /*
     * Format: state_set_name field1_name field1_value field2_name field2_value ... (empty line)
     */

    public void loadConfig(BufferedReader br) throws IOException {
        // A first line that is empty means no state set was saved, so the placeholder is selected
        // and nothing more is read.
        String line = br.readLine();
        if (line.isEmpty()) {
            jStateSetList.setSelectedIndex(0);
        } else {
            for (int i = 0; i < statesets.length; i++) {
                DisplayName dn = statesets[i].getAnnotation(
                        DisplayName.class);
                if (dn.value().equals(line)) {
                    // Changing the selection fires the list listener, which rebuilds fieldValues
                    // for the chosen class, so the field loop below sees the widgets of that
                    // class.
                    jStateSetList.setSelectedIndex(i+1);
                }
            }
            // Fields are matched by position c, not by name: each non-empty line is a field label
            // that is only consumed, and the value line or block after it is read by the widget at
            // index c. A checkbox counts any value other than 0 as checked. The loop ends at the
            // empty line saveConfig writes after the last field, or at end of input. A nested
            // panel reads its own block, including its closing empty line, so the outer loop
            // resumes at the next label.
            int c = 0;
            while ((line = br.readLine()) != null && !line.isEmpty()) {
                JComponent value = fieldValues.get(c);
                if (value instanceof JTextField) {
                    ((JTextField)value).setText(br.readLine());
                } else if (value instanceof JComboBox) {
                    ((JComboBox)value).setSelectedIndex(Integer.parseInt(br.readLine()));
                } else if (value instanceof StateSetSetupPanel) {
                    ((StateSetSetupPanel)value).loadConfig(br);
                } else if (value instanceof JCheckBox) {
                    ((JCheckBox)value).setSelected(!br.readLine().equals("0"));
                } else if (value instanceof MultiMolSelectPanel) {
                    ((MultiMolSelectPanel)value).loadConfig(br);
                }
                c++;
            }
        }
    }


    /*
     * Format: state_set_name(nl)(
     *   field1.name(nl) state_set.field1.value(nl)
     *   field2.name(nl) state_set.field2.value(nl)
     *   ...)(nl)
     */
    public void saveConfig(BufferedWriter bw) throws IOException {
        // Each field becomes a label line followed by its value: text as typed, a combo box as its
        // selected index, a checkbox as 1 or 0, and a nested panel or MultiMolSelectPanel as its
        // own block. For example, a class with one text field and one checkbox saves the class
        // name, label, text, label and 1 or 0, then an empty line.
        String nl = System.getProperty("line.separator");
        int idx = jStateSetList.getSelectedIndex();
        // Row 0, or no row, writes a single empty line, which loadConfig reads back as "no state
        // set".
        if (idx <= 0) {
            bw.write(nl); // no state set selected
        } else {
            Class<?> stateSetClass = statesets[idx-1];
            DisplayName dn = stateSetClass.getAnnotation(DisplayName.class);
            bw.write(dn.value() + nl);
            for (int i=0; i<fieldLabels.size(); ++i) {
                bw.write(fieldLabels.get(i).getText() + nl);
                JComponent value = fieldValues.get(i);
                if (value instanceof JTextField) {
                    bw.write(((JTextField)value).getText() + nl);
                } else if (value instanceof JComboBox) {
                    bw.write(((JComboBox)value).getSelectedIndex() + nl);
                } else if (value instanceof StateSetSetupPanel) {
                    ((StateSetSetupPanel)value).saveConfig(bw);
                } else if (value instanceof JCheckBox) {
                    bw.write((((JCheckBox)value).isSelected() ? "1" : "0") + nl);
                } else if (value instanceof MultiMolSelectPanel) {
                    ((MultiMolSelectPanel)value).saveConfig(bw);
                }
            }
            // This closing empty line is what stops the field loop in loadConfig.
            bw.write(nl);
        }
    }

    /**
     * Builds the list model from the placeholder text at index 0 and each class's DisplayName
     * value after it, which creates the offset of one that the rest of the class relies on.
     */
    protected void loadStateSets() {
        final String [] strings = new String[statesets.length + 1];
        strings[0] = "Select a state set";
        for (int i = 0; i < statesets.length; i++) {
            strings[i+1] = statesets[i].getAnnotation(DisplayName.class).value();
        }

        jStateSetList.setModel(new javax.swing.AbstractListModel() {
            public int getSize() { return strings.length; }
            public Object getElementAt(int i) { return strings[i]; }
        });
    }

    /**
     * Throws away the previous fields and creates one label and widget per setter of the selected
     * class; with no class selected the field area stays empty.
     */
    private void rebuildControls() {
        int idx = jStateSetList.getSelectedIndex();
        jPanel1.removeAll();
        fieldLabels.removeAllElements();
        fieldValues.removeAllElements();
        GridBagLayout gridLayout = new GridBagLayout();
        jPanel1.setLayout(gridLayout);
        if (idx > 0) {
            Method [] parameterMethods = statesets[idx-1].getMethods();
            // Public methods are ordered by their DisplayOrder value, with unannotated methods
            // counting as 0. Arrays.sort on objects is stable, so methods with equal order keep
            // the order getMethods returned them in. resetDataSourceDependantElements repeats this
            // exact sort and filter to find the same widgets by index.
            Arrays.sort(parameterMethods, new Comparator<Method>() {
                public int compare(Method m1, Method m2) {
                    DisplayOrder dor1 = m1.getAnnotation(DisplayOrder.class);
                    DisplayOrder dor2 = m2.getAnnotation(DisplayOrder.class);
                    int order1 = dor1 == null ? 0 : dor1.value();
                    int order2 = dor2 == null ? 0 : dor2.value();
                    return order1-order2;
                }
            });
            for (int i=0; i<parameterMethods.length; i++) {
                DisplayName dn = parameterMethods[i].getAnnotation(DisplayName.class);
                ChartType ct = parameterMethods[i].getAnnotation(ChartType.class);
                // Only methods carrying DisplayName become fields, and the widget type is chosen
                // from the type of their first parameter.
                if (dn != null) {
                    String name = dn.value();
                    JLabel jl = new JLabel();
                    jl.setText(name);
                    fieldLabels.add(jl);

                    JComponent jt = null;
                    Class parameterClass = parameterMethods[i].getParameterTypes()[0];
                    if (parameterClass.isEnum()) {
                        JComboBox jc = new JComboBox();
                        Object [] enums = parameterClass.getEnumConstants();
                        for (int j = 0; j < enums.length; j++) {
                            jc.addItem(enums[j]);
                        }
                        jt = jc;
                        jt.setMinimumSize(new java.awt.Dimension(100, 20));
                    } else if (parameterClass == StateSet.class) {
                        // A StateSet parameter gets a full nested panel, which builds its own
                        // fields from its own selection.
                        jt = new StateSetSetupPanel();
                    } else if (parameterClass == boolean.class || parameterClass == Boolean.class) {
                        JCheckBox jcb = new JCheckBox();
                        jt = jcb;
                        // The checkbox shows the field name itself and the label is hidden, but
                        // the label stays in fieldLabels because saveConfig and getStateSet use
                        // its text.
                        jcb.setText(jl.getText());
                        jl.setVisible(false);
                    } else if (ct != null && ct.value() == ChartType.SPECIES_ID) {
                        // Species fields start as an empty combo box that
                        // resetDataSourceDependantElements fills with species names.
                        jt = new JComboBox();
                        jt.setMinimumSize(new java.awt.Dimension(100, 20));
                    } else {
                        jt = new JTextField();
                        jt.setMinimumSize(new java.awt.Dimension(100, 20));
                    }
                    fieldValues.add(jt);

                    // The label takes one cell and the widget takes the rest of the row with all
                    // extra width, so each field occupies one grid row.
                    GridBagConstraints constraints = new GridBagConstraints();
                    constraints.fill = GridBagConstraints.HORIZONTAL;
                    constraints.anchor = GridBagConstraints.NORTHWEST;
                    constraints.gridwidth = 1;
                    constraints.gridheight = 1;
                    constraints.insets = new Insets(0,0,5,5);
                    jPanel1.add(jl);
                    gridLayout.setConstraints(jl, constraints);
                    jPanel1.add(jt);
                    constraints.insets = new Insets(0,0,5,0);
                    constraints.weightx = 1.0;
                    constraints.gridwidth = GridBagConstraints.REMAINDER;
                    gridLayout.setConstraints(jt, constraints);
                }
            }
        }

        // Newly built species combo boxes are refilled from the last data source given, so
        // changing the selection does not lose the species names.
        resetDataSourceDependantElements(dsAux);

        revalidate();
    }

    /**
     * Last data source passed in; while it is null, species combo boxes stay empty.
     */
    private DataSource dsAux;
    public void resetDataSourceDependantElements(DataSource ds) {
        dsAux = ds;
        int idx = jStateSetList.getSelectedIndex();
        if (idx > 0) {
            Method [] parameterMethods = statesets[idx-1].getMethods();
            Arrays.sort(parameterMethods, new Comparator<Method>() {
                public int compare(Method m1, Method m2) {
                    DisplayOrder dor1 = m1.getAnnotation(DisplayOrder.class);
                    DisplayOrder dor2 = m2.getAnnotation(DisplayOrder.class);
                    int order1 = dor1 == null ? 0 : dor1.value();
                    int order2 = dor2 == null ? 0 : dor2.value();
                    return order1-order2;
                }
            });
            // c counts only DisplayName methods, which makes it the fieldValues index of the same
            // field that rebuildControls created.
            int c = 0;
            for (int i=0; i<parameterMethods.length; i++) {
                DisplayName dn = parameterMethods[i].getAnnotation(DisplayName.class);
                ChartType ct = parameterMethods[i].getAnnotation(ChartType.class);
                if (dn != null) {
                    if (ct != null && ct.value() == ChartType.SPECIES_ID) {
                        JComboBox jcb = (JComboBox)fieldValues.get(c);
                        jcb.removeAllItems();
                        if (dsAux != null) {
                            // Species names are added in index order, so the selected combo index
                            // equals the species index that getStateSet passes to the setter.
                            for (int j = 0; j < dsAux.getSpeciesCount(); j++) {
                                jcb.addItem(dsAux.getSpeciesName(j));
                            }
                        }
                    } else if (parameterMethods[i].getParameterTypes()[0] == StateSet.class) {
                        StateSetSetupPanel sssp = (StateSetSetupPanel)fieldValues.get(c);
                        sssp.resetDataSourceDependantElements(dsAux);
                    }
                    c++;
                }
            }
        }
    }

    // Variables declaration - do not modify
    private javax.swing.JList jStateSetList;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    // End of variables declaration

    private void initComponents() {
        jScrollPane1 = new javax.swing.JScrollPane();
        jStateSetList = new javax.swing.JList();
        jPanel1 = new javax.swing.JPanel();

        jStateSetList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                jStateSetListValueChanged(evt);
            }
        });

        jScrollPane1.setViewportView(jStateSetList);

        // This GroupLayout for jPanel1 applies only until the first rebuildControls, which
        // replaces it with a GridBagLayout.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap(320, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jScrollPane1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel1))
        );
        // The list keeps a minimum and preferred height of 100 and can grow; the field panel sits
        // to its right.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, 100, 100, Short.MAX_VALUE)
            .addComponent(jPanel1)
        );
    }



    /**
     * Events fired while the selection is still adjusting are ignored, so the fields are rebuilt
     * once per final selection.
     */
    private void jStateSetListValueChanged(javax.swing.event.ListSelectionEvent evt) {
        if (!evt.getValueIsAdjusting())
            rebuildControls();
    }

    /**
     * Creates the selected class through its no-argument constructor and sets each field through
     * the setter whose DisplayName equals the field's label text. Errors while creating or
     * configuring are passed to MainForm.mainForm.manageException and give null, while having no
     * selection throws InputException instead.
     */
    public StateSet getStateSet() throws InputException {
        StateSet ret = null;
        if (jStateSetList.getSelectedIndex() <= 0)
            throw new InputException("You must select a state set.");
        try {
            Class selectedStateSet = statesets[jStateSetList.getSelectedIndex() - 1];
            ret = (StateSet)selectedStateSet.newInstance();
        } catch (Exception e) {
            MainForm.mainForm.manageException("creating the state set", e);
            ret = null;
        }
        try {
            // For each field the public methods are searched for the setter whose DisplayName
            // matches. The value conversion follows the same order of type checks that
            // rebuildControls used to pick the widget, so each cast matches the widget built for
            // that field.
            for (int i = 0; i < fieldLabels.size(); i++) {
                String fieldName = fieldLabels.get(i).getText();
                Method [] parameterMethods = ret.getClass().getMethods();
                for (int j = 0; j < parameterMethods.length; j++) {
                    DisplayName dn = parameterMethods[j].getAnnotation(DisplayName.class);
                    ChartType ct = parameterMethods[j].getAnnotation(ChartType.class);
                    if (dn != null) {
                        String name = dn.value();
                        if (name.compareTo(fieldName) == 0) {
                            Class parameterClass = parameterMethods[j].getParameterTypes()[0];
                            if (parameterClass.isEnum()) {
                                Object selObj = ((JComboBox)fieldValues.get(i)).getSelectedItem();                                
                                parameterMethods[j].invoke(ret, selObj);
                                break;
                            } else if (parameterClass == StateSet.class) {
                                StateSetSetupPanel sssp = (StateSetSetupPanel)fieldValues.get(i);
                                StateSet ss = sssp.getStateSet();
                                // A nested panel that returns null makes the whole result null.
                                if (ss == null)
                                    return null;
                                parameterMethods[j].invoke(ret, ss);
                                break;
                            } else {
                                if (parameterClass == boolean.class || parameterClass == Boolean.class) {
                                    JCheckBox jcb = (JCheckBox)fieldValues.get(i);
                                    if (parameterClass == boolean.class)
                                        parameterMethods[j].invoke(ret, jcb.isSelected());
                                    else
                                        parameterMethods[j].invoke(ret, new Boolean(jcb.isSelected()));
                                    break;
                                } else if (ct != null && ct.value() == ChartType.SPECIES_ID) {
                                    // The combo box index is passed as the species index, and it
                                    // is -1 when nothing is selected.
                                    int idx = ((JComboBox)fieldValues.get(i)).getSelectedIndex();
                                    parameterMethods[j].invoke(ret, idx);
                                    break;
                                } else {
                                    String fieldValue = ((JTextField)fieldValues.get(i)).getText();
                                    Object val = null;
                                    // Empty text becomes zero for the numeric types, strings are
                                    // passed as typed, and any other parameter type reaches the
                                    // setter as null.
                                    if (parameterClass == double.class)
                                        val = fieldValue.isEmpty() ? 0.0 : Double.parseDouble(fieldValue);
                                    else if (parameterClass == Double.class)
                                        val = fieldValue.isEmpty() ? (Double)0.0 : new Double(fieldValue);
                                    else if (parameterClass == int.class)
                                        val = fieldValue.isEmpty() ? 0 : Integer.parseInt(fieldValue);
                                    else if (parameterClass == Integer.class)
                                        val = fieldValue.isEmpty() ? (Integer)0 : new Integer(fieldValue);
                                    else if (parameterClass == String.class)
                                        val = fieldValue;
                                    parameterMethods[j].invoke(ret, val);
                                    // The default used for an empty field is written back into it,
                                    // so an empty double field then shows 0.0 and an empty int
                                    // field shows 0.
                                    if (fieldValue.isEmpty())
                                        ((JTextField)fieldValues.get(i)).setText(val.toString());
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            MainForm.mainForm.manageException("configuring the state set", e);
            ret = null;
        }
        return ret;
    }

}
