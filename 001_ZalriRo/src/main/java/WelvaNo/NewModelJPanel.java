/*
 * Holds one model being edited, together with registries that keep compound and enzyme objects
 * unique by name, and wires a Swing form, a reaction list and a results log to it. addReaction
 * parses the form into a MyReaction, wraps it in an IntegrativeModel and inserts it into the
 * model. refreshList then rebuilds the list from the model, so each row's index is the reaction's
 * index in the model, which deletion and estimation rely on. Saving, the matrix and estimation all
 * read the same model and the compounds and enzymes lists. Estimation reads its data on the
 * calling thread, fits on a new thread and applies the result back on the event thread.
 */
package WelvaNo;

import VelraRia.IntegrativeModel;
import VelraRia.IntegrativeModelList;
import VelraRia.Main;
import VelraRia.Model2SBMLConvertor;
import VelraRia.StoichiometricMatrix;

import ZalriRo.BiBiRandomReactionFunction;
import ZalriRo.BiUniOrderedReactionFunction;
import ZalriRo.ReactionFunction;
import ZalriRo.UniBiReactionFunction;
import ZalriRo.UniUniReactionFunction;

import MiveNix.Enzyme;
import MiveNix.Gene;
import MiveNix.GeneExpression;
import MiveNix.mRNA;

import MiriVo.Compound;
import MiriVo.MyReaction;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Edits a model (an IntegrativeModelList): adds, inserts and deletes reactions, saves the model as
 * SBML and as text, shows its stoichiometric matrix and estimates the parameters of a reaction's
 * rate law from a data file. Files go under D:/ with the name in the file name field.
 */
public class NewModelJPanel extends JPanel {

    /**
     * Exists before any window is built, since the fits and the data reader write to it.
     */
    public static JTextArea resultsLog = new JTextArea(8, 40);

    /**
     * addReaction relies on this order: indices 0, 1 and 2 set the zero, first and second order
     * mass action flags, and index 3 clears all three so the reaction uses its fitted rate law.
     */
    public static final String[] KINETICS = {"Zero order mass action", "1st order mass action",
        "2nd order mass action", "Fitted rate law"};

    /**
     * compounds and enzymes hold only what accepted reactions use, each object once. The two maps
     * are keyed by the trimmed typed name so that the same name always yields the same object;
     * they are filled while parsing, so a name typed in a rejected reaction still maps to its
     * object and that object is reused later.
     */
    IntegrativeModelList model = new IntegrativeModelList();
    ArrayList<Compound> compounds = new ArrayList<Compound>();
    ArrayList<Enzyme> enzymes = new ArrayList<Enzyme>();
    HashMap<String, Compound> compoundsByName = new HashMap<String, Compound>();
    HashMap<String, Enzyme> enzymesByName = new HashMap<String, Enzyme>();

    JTextField nameField = new JTextField(10);
    JTextField substratesField = new JTextField(14);
    JTextField productsField = new JTextField(14);
    JCheckBox reversibleBox = new JCheckBox("Reversible");
    JTextField enzymeField = new JTextField(8);
    JCheckBox geneExpressionBox = new JCheckBox("Gene expression");
    JTextField geneField = new JTextField(8);
    JTextField mRNAField = new JTextField(8);
    JComboBox kineticsBox = new JComboBox(KINETICS);
    JTextField rateConstantField = new JTextField("1.0", 6);
    JTextField fileNameField = new JTextField("model", 10);
    /**
     * Only index 1, GA, selects the GA fit; any other index means LM.
     */
    JComboBox methodBox = new JComboBox(new String[]{"LM", "GA"});
    DefaultListModel listModel = new DefaultListModel();
    /**
     * Rows are the toString of each reaction in model order, rebuilt by refreshList after every
     * change.
     */
    JList reactionList = new JList(listModel);
    JButton addButton = new JButton("Add reaction");
    JButton deleteButton = new JButton("Delete reaction");
    JButton saveSBMLButton = new JButton("Save as SBML");
    JButton saveReactionsButton = new JButton("Save reactions");
    JButton matrixButton = new JButton("Stoichiometric matrix");
    JButton estimateButton = new JButton("Estimate parameters");

    public NewModelJPanel() {
        super(new BorderLayout());
        resultsLog.setEditable(false);
        // The model receives the compounds list while it is still empty; addReaction appends to
        // this same list object later.
        model.addCompounds(compounds);

        // Zero rows with four columns makes the grid grow downward, two label and field pairs per
        // row, so the order of the add calls fixes where each control appears.
        JPanel form = new JPanel(new GridLayout(0, 4, 4, 4));
        form.add(new JLabel("Reaction name:"));
        form.add(nameField);
        form.add(new JLabel("Kinetics:"));
        form.add(kineticsBox);
        form.add(new JLabel("Substrates (e.g. 2 A + B):"));
        form.add(substratesField);
        form.add(new JLabel("Rate constant:"));
        form.add(rateConstantField);
        form.add(new JLabel("Products:"));
        form.add(productsField);
        form.add(reversibleBox);
        form.add(geneExpressionBox);
        form.add(new JLabel("Enzyme:"));
        form.add(enzymeField);
        form.add(new JLabel("Gene / mRNA:"));
        JPanel genePanel = new JPanel(new GridLayout(1, 2, 2, 2));
        genePanel.add(geneField);
        genePanel.add(mRNAField);
        form.add(genePanel);

        JPanel editButtons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        editButtons.add(addButton);
        editButtons.add(deleteButton);
        JPanel top = new JPanel(new BorderLayout());
        top.add(form, BorderLayout.CENTER);
        top.add(editButtons, BorderLayout.SOUTH);

        JPanel modelButtons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        modelButtons.add(new JLabel("File name:"));
        modelButtons.add(fileNameField);
        modelButtons.add(saveSBMLButton);
        modelButtons.add(saveReactionsButton);
        modelButtons.add(matrixButton);
        modelButtons.add(methodBox);
        modelButtons.add(estimateButton);

        // The reaction list gets 60% of any extra height and the results log the rest.
        JSplitPane center = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(reactionList), new JScrollPane(resultsLog));
        center.setResizeWeight(0.6);
        center.setPreferredSize(new java.awt.Dimension(900, 320));
        add(top, BorderLayout.NORTH);
        add(center, BorderLayout.CENTER);
        add(modelButtons, BorderLayout.SOUTH);

        addButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addReaction();
            }
        });
        deleteButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // The list is rebuilt right after the removal so that its rows stay aligned with
                // model indices.
                model.removeReactionAt(reactionList.getSelectedIndex());
                refreshList();
            }
        });
        saveSBMLButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveSBML(fileNameField.getText().trim());
            }
        });
        saveReactionsButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // The log line only echoes the path as D:/name.txt; the writing itself is done by
                // the model.
                model.writeToFile(fileNameField.getText().trim());
                resultsLog.append("Reactions saved to D:/" + fileNameField.getText().trim() + ".txt\n");
            }
        });
        matrixButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // The matrix file name comes from the same file name field as the saves, with the
                // extension .smml.
                showStoichiometricMatrix("D:/" + fileNameField.getText().trim() + ".smml");
            }
        });
        estimateButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // A fit works on one reaction, so the selection is checked before the file chooser
                // opens.
                if (reactionList.getSelectedIndex() < 0) {
                    resultsLog.append("Warning: select the reaction whose parameters are estimated\n");
                    return;
                }
                JFileChooser fc = new JFileChooser(new File("."));
                if (fc.showOpenDialog(NewModelJPanel.this) == JFileChooser.APPROVE_OPTION) {
                    estimateParameters(fc.getSelectedFile(), methodBox.getSelectedIndex() == 1);
                }
            }
        });
    }

    public IntegrativeModelList getModel() {
        return model;
    }

    /**
     * Builds a reaction from the form and inserts it at the selected place (at the end when none
     * is selected).
     */
    public void addReaction() {
        String name = nameField.getText().trim();
        String enzymeName = enzymeField.getText().trim();
        // The check happens after trimming, so a name or enzyme of only spaces counts as empty.
        if (name.equals("") || enzymeName.equals("")) {
            resultsLog.append("Warning: a reaction needs a name and an enzyme\n");
            return;
        }
        MyReaction reaction = new MyReaction(name);
        // The same checkbox sets both the reaction's type string and the reversible flag of the
        // IntegrativeModel built below.
        reaction.setType(reversibleBox.isSelected() ? "rev" : "irr");
        // The check short-circuits, so products are not parsed when the substrates fail; the
        // half-built reaction is then discarded.
        if (!addCompounds(reaction, substratesField.getText(), true) || !addCompounds(reaction, productsField.getText(), false)) {
            return;
        }
        int kinetics = kineticsBox.getSelectedIndex();
        reaction.setZeroOrderMassAction(kinetics == 0);
        reaction.set1stOrderMassAction(kinetics == 1);
        reaction.set2ndOrderMassAction(kinetics == 2);

        // An enzyme name seen before returns the same Enzyme object, so reactions sharing an
        // enzyme share one object.
        Enzyme enzyme = enzymesByName.get(enzymeName);
        if (enzyme == null) {
            enzyme = new Enzyme(enzymeName);
            enzymesByName.put(enzymeName, enzyme);
        }
        IntegrativeModel im;
        // With gene expression the enzyme goes inside the GeneExpression and the direct enzyme is
        // null; getCatalyst returns it in either case. Gene and mRNA are new objects each time and
        // are not looked up by name.
        if (geneExpressionBox.isSelected()) {
            Gene gene = new Gene(geneField.getText().trim());
            mRNA mrna = new mRNA(mRNAField.getText().trim());
            im = new IntegrativeModel(reaction, reversibleBox.isSelected(), null, new GeneExpression(gene, mrna, enzyme));
        } else {
            im = new IntegrativeModel(reaction, reversibleBox.isSelected(), enzyme, null);
        }
        // getKineticLaw returns null outside 1 or 2 substrates by 1 or 2 products; e.g. "A + B +
        // C" with a fitted rate law is rejected here, while mass action kinetics take any number
        // of substrates.
        if (kinetics == 3 && im.getKineticLaw() == null) {
            resultsLog.append("Warning: a fitted rate law needs 1 or 2 substrates and 1 or 2 products\n");
            return;
        }
        // compounds and enzyme enter the model only once the reaction is accepted
        ArrayList<Compound> used = new ArrayList<Compound>(reaction.getSubstrates());
        used.addAll(reaction.getProducts());
        // Compounds come from the name registry, so a compound already in the list is the same
        // object and is not added twice.
        for (Compound c : used) {
            if (!compounds.contains(c)) {
                compounds.add(c);
            }
        }
        if (!enzymes.contains(enzyme)) {
            enzymes.add(enzyme);
        }
        // On a parse failure the IntegrativeModel keeps its default rate constant of 1.0 and the
        // reaction is still added.
        try {
            im.setRateConstant(Double.parseDouble(rateConstantField.getText().trim()));
        } catch (NumberFormatException nfe) {
            resultsLog.append("Warning: the rate constant is not a number, 1.0 is used\n");
        }
        // The selected row's index is the insertion position; with no selection the position is
        // the current number of reactions, i.e. the end.
        int index = reactionList.getSelectedIndex();
        if (index < 0) {
            index = model.getMetabolicReactions().size();
        }
        model.insertReactionAt(index, im);
        refreshList();
        MainGUI.statusLog.append("Added reaction " + im.getName() + "\n");
    }

    /**
     * Adds the compounds of a list such as "2 A + B" (or "2 A, B") to the reaction; a compound
     * named before is the same compound.
     */
    private boolean addCompounds(MyReaction reaction, String text, boolean substrates) {
        // Splitting on plus and comma turns "2 A + B" into "2 A " and " B"; empty pieces such as
        // those from "A ++ B" are skipped.
        String[] parts = text.split("[+,]");
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i].trim();
            if (part.equals("")) {
                continue;
            }
            int stoichio = 1;
            // The limit of 2 splits only at the first whitespace, and the count must be digits
            // only: "2 A" gives 2 of A, while "2.5 A" has no count and becomes a compound named
            // "2.5 A" with stoichiometry 1.
            String[] words = part.split("\\s+", 2);
            if (words.length == 2 && words[0].matches("\\d+")) {
                stoichio = Integer.parseInt(words[0]);
                part = words[1].trim();
            }
            // The lookup uses the name with the count removed, so "2 A" in one reaction and "A" in
            // another are the same compound.
            Compound c = compoundsByName.get(part);
            if (c == null) {
                c = new Compound(part);
                compoundsByName.put(part, c);
            }
            if (substrates) {
                reaction.addSubstrate(c, stoichio);
            } else {
                reaction.addProduct(c, stoichio);
            }
        }
        // The check runs after the whole text is parsed, so an empty field or one holding only
        // separators fails with a warning.
        if ((substrates ? reaction.getSubstrates() : reaction.getProducts()).isEmpty()) {
            resultsLog.append("Warning: a reaction needs substrates and products\n");
            return false;
        }
        return true;
    }

    void refreshList() {
        // The whole list is cleared and rebuilt, also after a fit, so each row shows the
        // reaction's current kinetics and fitted values.
        listModel.clear();
        for (IntegrativeModel im : model.getMetabolicReactions()) {
            listModel.addElement(im.toString());
        }
    }

    /**
     * Saves the model as SBML to D:/name.xml; genes and mRNAs become species too, so that the
     * transcription and translation reactions name species of the model.
     */
    public void saveSBML(String name) {
        // A copy is used so the gene and mRNA species added below never enter the editor's
        // compounds list.
        ArrayList<Compound> species = new ArrayList<Compound>(compounds);
        for (IntegrativeModel im : model.getMetabolicReactions()) {
            if (im.getGeneExpression() != null) {
                // Gene and mRNA species are built from their own unique IDs and names, one pair
                // for each reaction with gene expression.
                species.add(new Compound(new sbml2.Species(im.getGeneExpression().getGene().getUniqueID(), im.getGeneExpression().getGene().getName())));
                species.add(new Compound(new sbml2.Species(im.getGeneExpression().getmRNA().getUniqueID(), im.getGeneExpression().getmRNA().getName())));
            }
        }
        Model2SBMLConvertor convertor = new Model2SBMLConvertor(model, species, enzymes, name, true);
        // Main.writeToFile receives only the bare name; the log states the resulting path as
        // D:/name.xml.
        Main.writeToFile(name, convertor.getModel().toString());
        resultsLog.append("SBML saved to D:/" + name + ".xml\n");
    }

    /**
     * Writes the model's stoichiometric matrix to outfile and shows it, as ManipulateSBML does.
     */
    public StoichiometricMatrix showStoichiometricMatrix(String outfile) {
        // The matrix receives a copy of the compounds list, so later edits in this panel do not
        // change its list.
        StoichiometricMatrix sMatrix = new StoichiometricMatrix(new ArrayList<Compound>(compounds), model, outfile);
        // An opaque component paints its whole background, which it needs as the view inside the
        // scroll pane.
        sMatrix.setOpaque(true);
        JFrame frame = new StoichiometricMatrixFrame(sMatrix);
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        // The content pane is replaced after the frame is built, so the matrix is shown in a
        // scroll pane whatever the frame's constructor set up.
        frame.setContentPane(new JScrollPane(sMatrix));
        frame.pack();
        frame.setVisible(true);
        frame.setLocation(500, 150);
        resultsLog.append("Stoichiometric matrix written to " + outfile + "\n");
        return sMatrix;
    }

    /**
     * Estimates the parameters of the selected reaction's rate law from the data file (columns:
     * the reaction's ID, its substrates', products' and enzyme's IDs) by LM, or by GA when ga is
     * true, off the event thread. The fitted values become the reaction's kinetic law.
     */
    public Thread estimateParameters(File dataFile, final boolean ga) {
        // The index and reaction are read now, so changing the selection while the fit runs does
        // not change which reaction receives the result.
        final int index = reactionList.getSelectedIndex();
        final IntegrativeModel im = model.getMetabolicReactions().get(index);
        final String[] substrates = ids(im.getSubstrates());
        final String[] products = ids(im.getProducts());
        // The data file is read on the calling thread, the event thread when called from the
        // button, with columns matched by the reaction's, species' and catalyst's IDs.
        final double[][] data = new ReadAndStoreDataFromFile(dataFile).getData(im.getMyReaction().getReactionId(),
                substrates, products, im.getCatalyst().getUniqueID());
        if (data == null) {
            resultsLog.append("Warning: no data for " + im.getName() + " in " + dataFile.getPath() + "\n");
            return null;
        }
        // This check comes after reading the data, so the data file is read even for a reaction
        // that has no rate law.
        if (im.getKineticLaw() == null) {
            resultsLog.append("Warning: no rate law for " + substrates.length + " substrates and " + products.length + " products\n");
            return null;
        }
        // The GA progress window opens before the fit starts, so the GA output has a window to
        // appear in.
        if (ga) {
            JFrame frame = new EstimationResultsFrame();
            frame.setVisible(true);
        }
        resultsLog.append("Estimating parameters of " + im.getName() + " by " + (ga ? "GA" : "LM") + "...\n");
        Thread thread = new Thread(new Runnable() {
            public void run() {
                ReactionFunction function;
                // After the one-to-one case, one substrate means two products and one product
                // means two substrates, and otherwise both counts are two; this relies on the rate
                // law check above having ruled out every other count. E.g. 2 substrates and 1
                // product pick BiUniOrdered.
                if (substrates.length == 1 && products.length == 1) {
                    // No other call is made on the function before its parameters are read, so for
                    // this code constructing it is the whole fit.
                    function = new UniUniReactionFunction(data, ga);
                } else if (substrates.length == 1) {
                    function = new UniBiReactionFunction(data, ga);
                } else if (products.length == 1) {
                    function = new BiUniOrderedReactionFunction(data, ga);
                } else {
                    function = new BiBiRandomReactionFunction(data, ga);
                }
                // A final copy is needed so the inner Runnable can capture the fitted function.
                final ReactionFunction fitted = function;
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        // Applied on the event thread because Swing components are touched here;
                        // setFittedParameters also clears the mass action flags, so the reaction
                        // switches to its fitted rate law.
                        im.setFittedParameters(fitted.getParameters());
                        resultsLog.append(im.getName() + ":\n" + fitted.toString() + "\n");
                        refreshList();
                    }
                });
            }
        });
        thread.start();
        // The thread is returned so a caller can wait for it; null is returned when no fit was
        // started.
        return thread;
    }

    /**
     * Plain unique IDs are used for the data reader and for counting substrates and products when
     * picking the rate law.
     */
    private String[] ids(ArrayList<Compound> list) {
        String[] ids = new String[list.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = list.get(i).getUniqueID();
        }
        return ids;
    }
}
