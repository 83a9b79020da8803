/*
 * Builds a stoichiometric matrix from a list of compounds and reactions, where each cell holds a
 * compound's net coefficient in one reaction: negative as a substrate and positive as a product.
 * createStoichiometricMatrix fills a labelled text grid through getStoic and combineMatrix, and
 * keeps the raw grid, the row names and the column names in fields. writeStoic rebuilds that grid
 * and copies it into a numeric Matrix. It then asks the Matrix for all-zero rows and columns,
 * removes the matching compounds and reactions from the lists, writes an XML pathway file and
 * shows the result in a colored JTable on this panel. The compound and reaction lists belong to
 * the caller, so those removals change the caller's lists too.
 */
package VelraRia;

import WelvaNo.StoichiometryMainGUI;

import ZalriRo.Matrix;

import MiriVo.Compound;
import MiriVo.MyReaction;

import java.awt.Color;
import java.awt.Component;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class StoichiometricMatrix extends JPanel {

	/**
	 * Held by reference, not copied: writeStoic removes entries from these lists, and the caller
	 * sees those removals.
	 */
	ArrayList<Compound> compounds;
	ArrayList<MyReaction> reactionList;
	/**
	 * Labelled grid from combineMatrix: row 0 holds the reaction headers, column 0 the compound
	 * names, and the other cells the coefficient text of sMatrixData, shifted by one row and one
	 * column.
	 */
	String[][] mainMatrix;
	String[][] sMatrixData;
	Vector compoundsName;
	/**
	 * Column headers: index 0 is a single space for the corner cell, followed by "r" plus each
	 * reaction name, so the vector is one longer than the reaction count.
	 */
	Vector reactionNames;
	/**
	 * Written as the pathway name attribute of the output file unless setName replaces it first.
	 */
	String name = "unspecified";
	JTable myTable;

	/**
	 * Builds the grid and then writes outfile; writeStoic rebuilds the grid itself before writing.
	 */
	public StoichiometricMatrix(ArrayList<Compound> compounds, ArrayList<MyReaction> reactionList, String outfile) {
		this.compounds = compounds;
		this.reactionList = reactionList;
		mainMatrix = createStoichiometricMatrix();
		this.writeStoic(outfile);
	}

	public StoichiometricMatrix(ArrayList<Compound> compounds, ArrayList<MyReaction> reactionList) {
		this.compounds = compounds;
		this.reactionList = reactionList;
		mainMatrix = createStoichiometricMatrix();
	}

	/**
	 * Takes its reactions, in list order, from each metabolic entry of im through getMyReaction,
	 * then builds and writes the same way as the first constructor.
	 */
	public StoichiometricMatrix(ArrayList<Compound> compounds, IntegrativeModelList im, String outfile) {
		this.compounds = compounds;

		reactionList = new ArrayList<MyReaction>();
		for (int i = 0; i < im.getMetabolicReactions().size(); i++) {
			IntegrativeModel iModel = im.getMetabolicReactions().get(i);
			MyReaction r = iModel.getMyReaction();
			reactionList.add(r);
		}

		mainMatrix = createStoichiometricMatrix();
		this.writeStoic(outfile);
	}

	/**
	 * Stores the name only in this class's field and does not call the JPanel version, so
	 * getName() does not return it.
	 */
	@Override
	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<Compound> getCompounds() {
		return compounds;
	}

	public ArrayList<MyReaction> getReactions() {
		return reactionList;
	}

	/**
	 * Rows follow the order of compounds and columns the order of reactionList, so m compounds and
	 * n reactions give an m by n raw grid and an (m+1) by (n+1) labelled one. Both name vectors
	 * are recreated on every call.
	 */
	public String[][] createStoichiometricMatrix() {
		int numReaction = reactionList.size();
		int numCompounds = compounds.size();
		compoundsName = new Vector<String>();
		reactionNames = new Vector<String>();
		reactionNames.add(" ");

		String[][] sMatrix = new String[numCompounds][numReaction];

		// get name for each reaction
		for (int i = 0; i < numReaction; i++) {
			reactionNames.add("r" + reactionList.get(i).getName());
		}
		for (int i = 0; i < numCompounds; i++) {
			compoundsName.add(compounds.get(i).getName());
		}

		for (int i = 0; i < numCompounds; i++) {
			Compound c = compounds.get(i);
			for (int j = 0; j < numReaction; j++) {
				MyReaction mr = reactionList.get(j);

				ArrayList<Compound> substrates = mr.getSubstrates();
				ArrayList<Compound> products = mr.getProducts();
				ArrayList substratesStoichiometry = mr.getSubstrateStoichio();
				ArrayList productsStoichiometry = mr.getProductStoichio();
				sMatrix[i][j] = getStoic(c, substrates, products, substratesStoichiometry, productsStoichiometry);
			}
		}

		this.sMatrixData = sMatrix;
		this.mainMatrix = combineMatrix(sMatrix, reactionNames, compoundsName);
		return mainMatrix;
	}

	public String[][] getStoichiometricData() {
		return sMatrixData;
	}

	public Vector getColumnNames() {
		return reactionNames;
	}

	public Vector getRowName() {
		return compoundsName;
	}

	public String[][] getMatrix() {
		return mainMatrix;
	}

	/**
	 * Returns the coefficient of c in one reaction as text: "  -n" when c is a substrate, "  +n"
	 * when it is a product, else "0". A compound on both sides gets its product coefficient less
	 * its substrate coefficient. A coefficient that is not an integer string throws
	 * NumberFormatException.
	 */
	private String getStoic(Compound c, ArrayList<Compound> substrates, ArrayList<Compound> products, ArrayList substratesStoi, ArrayList productsStoi) {
		String s = "0";
		int stoichio = 1;

		// A compound matches by equals or by an equal unique ID, and only the first match on each
		// side counts.
		for (int i = 0; i < substrates.size(); i++) {
			if (c.equals(substrates.get(i)) || c.getUniqueID().equals(substrates.get(i).getUniqueID())) {
				stoichio = Integer.parseInt((substratesStoi.get(i)).toString());

				s = "  -" + stoichio;
				break;
			}
		}
		for (int i = 0; i < products.size(); i++) {
			if (c.equals(products.get(i)) || c.getUniqueID().equals(products.get(i).getUniqueID())) {
				// Adds the product coefficient to the substrate value already in s, trimmed so
				// that it parses: with substrate 2 and product 3, s is "  -2", which gives -2 + 3
				// = 1 and the text "  +1"; a sum of 0 gives "0".
				stoichio = Integer.parseInt((productsStoi.get(i)).toString()) + Integer.parseInt(s.trim());

				s = stoichio < 0 ? "  " + stoichio : stoichio > 0 ? "  +" + stoichio : "0";
				break;
			}
		}
		return s;
	}

	/**
	 * Sizes come from the current compounds and reactionList rather than from the arguments, so
	 * the vectors and sMatrix must match those lists, as they do right after
	 * createStoichiometricMatrix.
	 */
	public String[][] combineMatrix(String[][] sMatrix, Vector reactionNames, Vector compoundsName) {
		String[][] s = new String[compounds.size() + 1][reactionList.size() + 1];

		for (int i = 0; i < compounds.size() + 1; i++) {
			for (int j = 0; j < reactionList.size() + 1; j++) {
				if (i == 0 && j == 0) {
					s[i][j] = (String) reactionNames.get(0);
				} else if (i == 0 && j > 0) {
					s[i][j] = (String) reactionNames.get(j);
				} else if (i > 0 && j == 0) {
					s[i][j] = (String) compoundsName.get(i - 1);
				} else if (i > 0 && j > 0) {
					s[i][j] = sMatrix[i - 1][j - 1];
				}
			}
		}
		return s;
	}

	/**
	 * Writes the metabolite list, then the reversible reactions, then the irreversible reactions,
	 * then the matrix. An IOException only logs a warning; a coefficient that fails to parse is
	 * not caught here.
	 */
	public void writeStoic(String outfile) {
		try {

			// first create stoichiometric matrix
			createStoichiometricMatrix();
			Matrix stoichio = new Matrix(compounds.size(), reactionList.size());
			int nmet = compounds.size();

			for (int i = 0; i < nmet; i++) {
				for (int j = 0; j < reactionList.size(); j++) {
					// Text cells such as "  -2" or "  +1" parse as doubles because
					// Double.parseDouble ignores the leading spaces and accepts a plus sign.
					stoichio.set(i, j, Double.parseDouble(getStoichiometricData()[i][j]));
				}
			}
			StoichiometryMainGUI.log.append("Total Num of compounds: " + nmet + "\n");
			StoichiometryMainGUI.log.append("Total Num of Reactions: " + reactionList.size() + "\n");

			// remove (make zero) all the rows (compounds) that has no contribution in the Stoichiometric Matrix, and their corresponding compounds
			ArrayList<Integer> deletedRowsIndex = stoichio.removeZeroRows();
			StoichiometryMainGUI.log.append("NOTE: Num of deleted Compounds: " + deletedRowsIndex.size() + "\n\n");
			if (deletedRowsIndex.size() > 0) {
				StoichiometryMainGUI.log.append("Deleted Compounds: \n");
			}
			for (int d = 0; d < deletedRowsIndex.size(); d++) {
				int i = deletedRowsIndex.get(d);
				StoichiometryMainGUI.log.append(compounds.get(i).getUniqueID() + " : " + compounds.get(i).getName() + "\n");
				compounds.remove(i); // remove it from the compound list
			}

			// remove (make zero) all the columns (reactions) that has no contribution in the Stoichiometric Matrix, and their corresponding reactions
			ArrayList<Integer> deletedColsIndex = stoichio.removeZeroCols();
			StoichiometryMainGUI.log.append("NOTE: Num of deleted Reactions: " + deletedColsIndex.size() + "\n");
			if (deletedColsIndex.size() > 0) {
				StoichiometryMainGUI.log.append("Deleted Reactions: \n\n");
			}
			for (int d = 0; d < deletedColsIndex.size(); d++) {
				int i = deletedColsIndex.get(d);
				StoichiometryMainGUI.log.append(reactionList.get(i).toString() + "\n");
				reactionList.remove(i); // remove it from the reaction list
			}

			// split the reactions into reversible and irreversible ones
			ArrayList<MyReaction> revReaction = new ArrayList<MyReaction>();
			ArrayList<MyReaction> irrevReactions = new ArrayList<MyReaction>();

			for (int i = 0; i < reactionList.size(); i++) {
				if (reactionList.get(i).isReversible()) {
					revReaction.add(reactionList.get(i));
				}
				else {
					irrevReactions.add(reactionList.get(i));
				}
			}

			int nfrev = revReaction.size();
			int nfirrev = irrevReactions.size();

			// write the stoichiometric matrix file
			BufferedWriter out = new BufferedWriter(new FileWriter(outfile));

			out.write("<?xml version=\"1.0\"?>\n");

			// Formats the current time in the long date and time style of the en-GB locale and
			// writes it as an XML comment.
			DateFormat formatter = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG, new Locale("en", "GB"));
			String result = formatter.format(new Date());
			out.write("<!-- Creation date: " + result + " -->\n");

			out.write("<pathway name=\"" + this.name + "\"\n");
			out.write("\tlink=\"\">\n");
			nmet = compounds.size();
			out.write("<metabolites number=\"" + nmet + "\"\n\tcompounds=\"");

			for (int i = 0; i < nmet; i++) {
				// Compounds are numbered by their position after the removals. An indented line
				// break follows every fifth entry (after i = 4, 9, …), and nothing follows the
				// last entry.
				out.write("cn:" + i + ":" + compounds.get(i).getName());
				if (i < nmet - 1) {
					if (i % 5 == 4) {
						out.write("\n\t           ");
					}
					else {
						out.write(" ");
					}
				}
			}
			out.write("\"/>\n");
			out.write("<reversible_reactions number=\"" + nfrev + "\"\n\treactions=\"");
			for (int i = 0; i < nfrev; i++) {
				// The number is the reaction's index in the trimmed reactionList, so reversible
				// and irreversible entries share one numbering.
				out.write("rn:" + reactionList.indexOf(revReaction.get(i)) + ":" + revReaction.get(i).getName());
				if (i < nfrev - 1) {
					if (i % 5 == 4) {
						out.write("\n\t           ");
					}
					else {
						out.write(" ");
					}
				}
			}
			out.write("\"/>\n");
			out.write("<irreversible_reactions number=\"" + nfirrev + "\"\n\treactions=\"");
			for (int i = 0; i < nfirrev; i++) {
				out.write("rn:" + reactionList.indexOf(irrevReactions.get(i)) + ":" + irrevReactions.get(i).getName());

				if (i < nfrev + nfirrev - 1) {
					if ((i - nfrev) % 5 == 4) {
						out.write("\n\t           ");
					}
					else {
						out.write(" ");
					}
				}
			}
			out.write("\"/>\n");
			out.write("<stoichiometric_matrix value=\"\n");

			// The Matrix writes its values with the format "%3.0f", so coefficients appear as
			// whole numbers.
			out.write(stoichio.toString("%3.0f", false));

			out.write("\"/>\n");
			out.write("</pathway>");
			out.close();

			// create table
			myTable = new JTable(new MyTableModel(reactionList, compounds, stoichio));

			TableCellRenderer renderer = new CustomTableCellRenderer();
			myTable.setFillsViewportHeight(true);

			// getColumnClass reports String for every column. JTable registers no renderer for
			// String and falls back to the Object renderer, so every cell goes through
			// CustomTableCellRenderer.
			myTable.setDefaultRenderer(Object.class, renderer);
			// Clears any earlier table so that the panel holds only the latest one.
			removeAll();
			add(myTable);

		}
		catch (IOException e) {
			StoichiometryMainGUI.log.append("Warning: Error in writing Stoichiometric Matrix file \n");
		}
	}

	// display the stoichiometric matrix
	@Override
	public String toString() {
		// Reads mainMatrix using the current list sizes, one row per line, with cells separated by
		// three spaces.
		String s = "";
		for (int i = 0; i < compounds.size() + 1; i++) {
			for (int j = 0; j < reactionList.size() + 1; j++) {

				s += mainMatrix[i][j] + "   ";
			}
			s += "\n";
		}
		return s;
	}

	/**
	 * Colors body cells by their text: a minus sign gives red, text matching the pattern "0.0"
	 * gives white, and anything else gives green. Row 0 and column 0 stay white. A Double zero
	 * prints as "0.0", so it stays white.
	 */
	public class CustomTableCellRenderer extends DefaultTableCellRenderer {

		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			Component cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

			if (row > 0 && column > 0) {
				String cellValue = value.toString();
				cellValue.trim();

				if (cellValue.contains("-")) {
					cell.setBackground(Color.red);
				}
				else if (cellValue.matches("0.0")) {
					cell.setBackground(Color.white);
				}
				else {
					cell.setBackground(Color.green);
				}
			}
			else {
				cell.setBackground(Color.white);
			}
			return cell;
		}
	}

	/**
	 * Read-only model with the same layout as mainMatrix: row 0 repeats the reaction names that
	 * also serve as column headers, column 0 holds compound names, and the other cells hold the
	 * Matrix values.
	 */
	private class MyTableModel extends AbstractTableModel {

		private String[] columnNames;

		private Object[][] data;

		int numRows;
		int numCols;

		public MyTableModel(ArrayList<MyReaction> reactions, ArrayList<Compound> compoundsList, Matrix matrix) {

			// number of row including the reaction id
			numRows = matrix.getNbRows() + 1;
			numCols = matrix.getNbCols() + 1;
			columnNames = new String[numCols];

			for (int i = 0; i < numCols; i++) {
				if (i == 0) {
					columnNames[0] = "";
				}
				else {
					columnNames[i] = reactions.get(i - 1).getName();
				}
			}

			data = new Object[numRows][numCols];

			for (int i = 0; i < numRows; i++) {
				for (int j = 0; j < numCols; j++) {
					if (i == 0 && j == 0) {
						data[0][0] = "  ";
					}
					else if (i > 0 && j == 0) {
						data[i][0] = compoundsList.get(i - 1).getName();
					}
					else if (i == 0 && j > 0) {
						data[0][j] = reactions.get(j - 1).getName();
					}
					else {
						data[i][j] = matrix.get(i - 1, j - 1);
					}
				}
			}
		}

		@Override
		public int getColumnCount() {
			return numCols;
		}

		@Override
		public int getRowCount() {
			return numRows;
		}

		@Override
		public String getColumnName(int col) {
			return columnNames[col];
		}

		@Override
		public Object getValueAt(int row, int col) {
			return data[row][col];
		}

		@Override
		public Class getColumnClass(int c) {
			// Row 0 holds a string in every column, so each column reports String.
			return getValueAt(0, c).getClass();
		}

		@Override
		public boolean isCellEditable(int row, int col) {
			// No cell can be edited through the table, so setValueAt runs only when it is called
			// directly.
			return false;
		}

		@Override
		public void setValueAt(Object value, int row, int col) {
			data[row][col] = value;
			fireTableCellUpdated(row, col);
		}
	}
}
