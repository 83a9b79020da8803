package RalvaLin;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;
import java.util.StringTokenizer;

/**
 * La classe Matrix essaie de regrouper toutes les fonctions souvent
 * utilisees lorsqu'on manipule des matrices. La taille d'une matrice
 * est definie par son nombre de lignes et de colonnes.
 */
public class Matrix {

	// Deklarace
	private int row;
	private int col;
	/**
	 * val is always [row][col]. Methods that resize replace val first and then update row or col
	 * to match.
	 */
	private double val[][];

	// Konstruktory
	public Matrix() {
		// val stays null here; with row and col at 0, isVoid reports the matrix as empty. Failed
		// operations return this form.
		this.row = 0;
		this.col = 0;
	}

	// -------------------------------
	//               Matrix
	// -------------------------------

	/**
	 * Creation d'une matrice [_row x _col]; initialisation a zero.
	 */
	public Matrix(int _row, int _col) {
		row = _row;
		col = _col;
		val = new double[row][col];
		for (int i = 0; i < row; i++) {
			for (int j = 0; j < col; j++) {
				val[i][j] = 0.0;
			}
		}
	}

	/**
	 * Creation d'une matrice [_row x _col] initialisee avec les nombres
	 * reels contenus dans la chaine de caracteres.
	 * Exemple d'utilisation:
	 * m = new Matrix(2, 3, "1.0 12 16; 92 1E-3 9.0e+2");
	 * La chaine de caracteres comporte donc 6 nombres reels et les
	 * separateurs peuvent etre un espace, une virgule, un point-virgule,
	 * un passage a la ligne ou une tabulation.
	 */
	public Matrix(int _row, int _col, String _value) {
		row = _row;
		col = _col;
		val = new double[row][col];

		int i = 0;
		int j = 0;
		// Tokens fill val row by row. Tokens past row*col are ignored, and missing ones leave
		// zeros. A token that is not a number throws NumberFormatException.
		StringTokenizer st = new StringTokenizer(_value, " ,;\n\t");
		while (st.hasMoreTokens() && (i < row)) {
			val[i][j] = Double.valueOf(st.nextToken()).doubleValue();
			j++;
			if (j == col) {
				j = 0;
				i++;
			}
		}
	}

	/**
	 * Creation d'une matrice [_row x _col] initialisee avec un tableau
	 * de doubles.
	 */
	public Matrix(int _row, int _col, double[] _value) {
		row = _row;
		col = _col;
		val = new double[row][col];

		int i = 0;
		int j = 0;
		for (i = 0; i < row; i++) {
			for (j = 0; j < col; j++) {
				// Row-major layout: element (i, j) comes from index i*col + j, so (1, 2) of a 2x3
				// matrix comes from index 5. _value needs at least row*col entries.
				val[i][j] = _value[i * col + j];
			}
		}
	}

	/**
	 * Constructeur par copie.
	 */
	public Matrix(Matrix m) {
		row = m.row;
		col = m.col;
		// Values are copied, so later changes to either matrix do not affect the other.
		val = new double[row][col];
		for (int i = 0; i < row; i++) {
			for (int j = 0; j < col; j++) {
				val[i][j] = m.val[i][j];
			}
		}
	}

	// -------------------------------
	//             identity
	// -------------------------------

	/**
	 * Creation d'une matrice [_n x _n] identite.
	 */
	public static Matrix identity(int _n) {
		Matrix m = new Matrix(_n, _n);
		for (int i = 0; i < _n; i++) {
			m.val[i][i] = 1.0;
		}
		return m;
	}

	// -------------------------------
	//             print
	// -------------------------------

	/**
	 * Cette fonction ecrit la matrice dans la console ligne par ligne:
	 * une ligne de la matrice est encadree par []. Le format des
	 * nombres reels est celui donne en argument. Exemple d'utilisation
	 * d'ecriture d'une matrice [2x3] dans la console:
	 * m.print("%3.3e  ");
	 */
	public void print(String _format) {
		// A matrix with no rows or no columns prints as "[ ]".
		if (row * col == 0) {
			System.out.print("[ ]");
		} else {
			for (int i = 0; i < row; i++) {
				System.out.print("[");
				for (int j = 0; j < col; j++) {
					// Locale.US keeps '.' as the decimal separator whatever the default locale is.
					System.out.printf(Locale.US, _format,
									  Double.valueOf(val[i][j]));
				}
				System.out.println("]");
			}
		}
	}

	/**
	 * Cette fonction pemret de transformer une matrice en pseudo-
	 * chaine de caracteres au format d'affichage donne en argument.
	 * _bracket permet d'afficher ou non des parentheses au debut
	 * et a la fin de chaque ligne.
	 */
	public String toString(String _format, boolean _bracket) {
		StringBuilder out = new StringBuilder();
		if (row * col == 0) {
			out.append("[ ]");
		} else {
			for (int i = 0; i < row; i++) {
				if (_bracket == true) {
					out.append("[ ");
				}
				for (int j = 0; j < col; j++) {
					out.append(String.format(Locale.US, _format,
											 Double.valueOf(val[i][j])));
				}
				if (_bracket == true) {
					out.append(" ]");
				}
				out.append("\n");
			}
		}
		return out.toString();
	}

	// -------------------------------
	//           get ...
	// -------------------------------

	/**
	 * Retourne l'element de la i-eme ligne et j-eme colonne;
	 */
	public double get(int i, int j) {
		// Out-of-range indices are reported on stderr and yield 0.0 instead of throwing; set, by
		// contrast, throws ArrayIndexOutOfBoundsException.
		if ((i < 0) || (i >= row) || (j < 0) || (j >= col)) {
			System.err.println("Error! Illegal call for Matrix.get("
							   + i + ", " + j + ")");
			System.err.println("       Nb of rows    = " + row);
			System.err.println("       Nb of columns = " + col);
			return 0.0;
		}
		return val[i][j];
	}

	/**
	 * Retourne le nombre de lignes d'une matrice.
	 */
	public int getNbRows() { return row; }

	/**
	 * Retourne le nombre de colonnes d'une matrice.
	 */
	public int getNbCols() { return col; }

	// -------------------------------
	//             set
	// -------------------------------

	/**
	 * Affecte l'element de la i-eme ligne et j-eme colonne; la matrice
	 * doit evidemment avoir ete precedemment dimensionnee a l'aide d'un
	 * constructeur ((int, int) ou par copie).
	 */
	public void set(int i, int j, double _value) {
		val[i][j] = _value;
	}

	// -------------------------------
	//             is ...
	// -------------------------------

	/**
	 * Teste si la matrice est vide (aucun element).
	 */
	public boolean isVoid() {
		if (row * col == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Cette function verifie que tous les elements de la matrice ont une
	 * valeur absolue inferieure a un certain seuil.
	 */
	public boolean isZero(double _eps) {
		boolean zero = true;
		int i = 0;
		int j = 0;
		// Elements are visited row by row and the walk stops at the first one above _eps; a matrix
		// with no rows gives true.
		while ((i < row) && (zero)) {
			if (Math.abs(val[i][j]) > _eps) {
				zero = false;
			}
			j++;
			if (j == col) {
				j = 0;
				i++;
			}
		}
		return zero;
	}

	/**
	 * Cette function verifie que tous les elements de la matrice ont une
	 * valeur superieure ou egale a l'oppose du seuil d'erreur _eps.
	 */
	public boolean isPositive(double _eps) {
		boolean pos = true;
		int i = 0;
		int j = 0;
		while ((i < row) && (pos)) {
			// _eps is a tolerance: -1e-12 still counts as positive with _eps = 1e-12.
			if (val[i][j] < -_eps) {
				pos = false;
			}
			j++;
			if (j == col) {
				j = 0;
				i++;
			}
		}
		return pos;
	}

	/**
	 * Cette function verifie que tous les elements de la matrice ont une
	 * valeur inferieure ou egale au seuil d'erreur _eps.
	 */
	public boolean isNegative(double _eps) {
		boolean neg = true;
		int i = 0;
		int j = 0;
		while ((i < row) && (neg)) {
			if (val[i][j] > _eps) {
				neg = false;
			}
			j++;
			if (j == col) {
				j = 0;
				i++;
			}
		}
		return neg;
	}

	// -------------------------------
	//         get, insert, overwrite, swap, delete row/col(umn)
	// -------------------------------

	/**
	 * Extraction de la i-eme ligne de la matrice.
	 */
	public Matrix getRow(int _i) {
		if ((_i < 0) || (_i >= row)) {
			System.err.println("Error! Illegal call for Matrix.getRow("
							   + _i + ")");
			System.err.println("       Nb of rows = " + row);
			return new Matrix();
		}
		Matrix m0 = new Matrix(1, col);
		for (int j = 0; j < col; j++){
			m0.val[0][j] = val[_i][j];
		}
		return m0;
	}

	/**
	 * Extraction de la j-eme colonne de la matrice.
	 */
	public Matrix getCol(int _j) {
		if ((_j < 0) || (_j >= col)) {
			System.err.println("Error! Illegal call for Matrix.getCol("
							   + _j + ")");
			System.err.println("       Nb of columns = " + col);
			return new Matrix();
		}
		Matrix m0 = new Matrix(row, 1);
		for (int i = 0; i < row; i++){
			m0.val[i][0] = val[i][_j];
		}
		return m0;
	}

	/**
	 * Insertion de la [1 x m0.col] matrice m0 a la i0-eme ligne de la
	 * matrice appelante; cette insertion augmente d'une ligne la matrice
	 * appelante.
	 * Si m0.row > 1, on aura un message d'erreur.
	 */
	public void insertRow(int _i0, Matrix m0) {
		if (m0.row > 1) {
			System.err.println("Error! Illegal call for Matrix.insertRow("
							   + _i0 + ", m0)");
			System.err.println("       Nb of rows in m0 = "
							   + m0.row);
		} else if (col != m0.col) {
			System.err.println("Error! Illegal call for Matrix.insertRow("
							   + _i0 + ", m0)");
			System.err.println("       Nb of columns in m0   = "
							   + m0.col);
			System.err.println("       Nb of columns in this = "
							   + col);
		} else{
			// val is copied first because it is replaced below by a larger array.
			double[][] tempval = new double[row][col];

			int i = 0;
			int j = 0;
			for (i = 0; i < row; i++) {
				for (j = 0; j < col; j++) {
					tempval[i][j] = val[i][j];
				}
			}

			val = new double[row + 1][col];
			for (j = 0; j < col; j++) {

				for (i = 0; i < _i0; i++){
					val[i][j] = tempval[i][j];
				}
				// _i0 may range from 0 to row; a value of row appends after the last row.
				val[_i0][j] = m0.val[0][j];
				for (i = _i0 + 1; i < row + 1; i++){
					val[i][j] = tempval[i - 1][j];
				}
			}
			// row is updated last so the loops above use the old count.
			row = row + 1;
		}
	}

	/**
	 * Insertion de la [m0.row x 1] matrice m0 a la j0-eme colonne de la
	 * matrice appelante; cette insertion augmente d'une colonne la matrice
	 * appelante.
	 * Si m0.col > 1, on aura un message d'erreur.
	 */
	public void insertCol(int _j0, Matrix m0) {
		if (m0.col > 1) {
			System.err.println("Error! Illegal call for Matrix.insertCol("
							   + _j0 + ", m0)");
			System.err.println("       Nb of columns in m0 = "
							   + m0.row);
		} else if (row != m0.row) {
			System.err.println("Error! Illegal call for Matrix.insertCol("
							   + _j0 + ", m0)");
			System.err.println("       Nb of columns in m0   = "
							   + m0.col);
			System.err.println("       Nb of columns in this = "
							   + col);
		} else{
			double[][] tempval = new double[row][col];

			int i = 0;
			int j = 0;
			for (i = 0; i < row; i++) {
				for (j = 0; j < col; j++) {
					tempval[i][j] = val[i][j];
				}
			}

			val = new double[row][col + 1];
			for (i = 0; i < row; i++) {
				for (j = 0; j < _j0; j++){
					val[i][j] = tempval[i][j];
				}
				val[i][_j0] = m0.val[i][0];
				for (j = _j0 + 1; j < col + 1; j++){
					val[i][j] = tempval[i][j - 1];
				}
			}
			col = col + 1;
		}
	}

	/**
	 * Ecrasement de la i0-eme ligne de la matrice appelante par la
	 * [1 x m0.col] matrice m0.
	 * Si m0.row > 1, on aura un message d'erreur.
	 */
	public void overwriteRow(int _i0, Matrix m0) {
		if (m0.row > 1) {
			System.err.println("Error! Illegal call for Matrix.overwriteRow("
							   + _i0 + ", m0)");
			System.err.println("       Nb of rows in m0 = "
							   + m0.row);
		} else if (col != m0.col) {
			System.err.println("Error! Illegal call for Matrix.overwriteRow("
							   + _i0 + ", m0)");
			System.err.println("       Nb of columns in m0   = "
							   + m0.col);
			System.err.println("       Nb of columns in this = "
							   + col);
		} else if ((_i0 < 0) || (_i0 >= row)) {
			System.err.println("Error! Illegal call for Matrix.overwriteRow("
							   + _i0 + ", m0)");
			System.err.println("       Nb of rows = " + row);
		} else{
			for (int j = 0; j < col; j++){
				val[_i0][j] = m0.val[0][j];
			}
		}
	}

	/**
	 * Ecrasement de la j0-eme colonne de la matrice appelante par la
	 * [m0.row x 1] matrice m0.
	 * Si m0.col > 1, on aura un message d'erreur.
	 */
	public void overwriteCol(int _j0, Matrix m0) {
		if (m0.col > 1) {
			System.err.println("Error! Illegal call for Matrix.overwriteCol("
							   + _j0 + ", m0)");
			System.err.println("       Nb of columns in m0 = "
							   + m0.col);
		} else if (row != m0.row) {
			System.err.println("Error! Illegal call for Matrix.overwriteCol("
							   + _j0 + ", m0)");
			System.err.println("       Nb of rows in m0   = "
							   + m0.row);
			System.err.println("       Nb of rows in this = "
							   + row);
		} else if ((_j0 < 0) || (_j0 >= col)) {
			System.err.println("Error! Illegal call for Matrix.overwriteCol("
							   + _j0 + ", m0)");
			System.err.println("       Nb of columns = " + col);
		} else{
			for (int i = 0; i < row; i++){
				val[i][_j0] = m0.val[i][0];
			}
		}
	}

	/**
	 * Echange les lignes i1 et i2 de la matrice.
	 */
	public void swapRows(int _i1, int _i2) {
		if ((_i1 < 0) || (_i1 >= row) || (_i2 < 0) || (_i2 >= row)) {
			System.err.println("Error! Illegal call for Matrix.swapRows("
							   + _i1 + ", " + _i2 + ")");
			System.err.println("       Nb of rows = " + row);
		} else if (_i1 != _i2) {
			for (int j = 0; j < col; j++) {
				double temp = val[_i2][j];
				val[_i2][j] = val[_i1][j];
				val[_i1][j] = temp;
			}
		}
	}

	/**
	 * Echange les colonnes j1 et j2 de la matrice.
	 */
	public void swapCols(int _j1, int _j2) {
		if ((_j1 < 0) || (_j1 >= col) || (_j2 < 0) || (_j2 >= col)) {
			System.err.println("Error! Illegal call for Matrix.swapCols("
							   + _j1 + ", " + _j2 + ")");
			System.err.println("       Nb of cols = " + col);
		} else if (_j1 != _j2) {
			for (int i = 0; i < row; i++) {
				double temp = val[i][_j2];
				val[i][_j2] = val[i][_j1];
				val[i][_j1] = temp;
			}
		}
	}

	/**
	 * Supprime la i0-eme ligne de la matrice appelante.
	 */
	public void deleteRow(int _i0) {
		if ((_i0 < 0) || (_i0 >= row)) {
			System.err.println("Error! Illegal call for Matrix.deleteRow("
							   + _i0 + "):");
			System.err.println("       Nb of rows = " + row);
		} else{
			// val is copied first because it is replaced below by a smaller array.
			double[][] tempval = new double[row][col];
			int i = 0;
			int j = 0;
			for (i = 0; i < row; i++) {
				for (j = 0; j < col; j++) {
					tempval[i][j] = val[i][j];
				}
			}

			val = new double[row - 1][col];
			for (j = 0; j < col; j++) {  // Column copy
				for (i = 0; i < _i0; i++){
					val[i][j] = tempval[i][j];
				}
				for (i = _i0; i < row - 1; i++){
					val[i][j] = tempval[i + 1][j];
				}
			}
			row--;
		}
	}

	/**
	 * Supprime la j0-eme colonne de la matrice appelante.
	 */
	public void deleteCol(int _j0) {
		if ((_j0 < 0) || (_j0 >= col)) {
			System.err.println("Error! Illegal call for Matrix.deleteCol("
							   + _j0 + "):");
			System.err.println("       Nb of columns = " + col);
		} else{
			double[][] tempval = new double[row][col];
			int i = 0;
			int j = 0;
			for (i = 0; i < row; i++) {
				for (j = 0; j < col; j++) {
					tempval[i][j] = val[i][j];
				}
			}
			val = new double[row][col - 1];
			for (i = 0; i < row; i++) {  // Row copy
				for (j = 0; j < _j0; j++){
					val[i][j] = tempval[i][j];
				}
				for (j = _j0; j < col - 1; j++){
					val[i][j] = tempval[i][j + 1];
				}
			}
			col--;
		}
	}


	/**
	 * Teste si les deux matrices contiennent exactement les memes valeurs.
	 */
	public boolean equals(Matrix b) {
		// This overloads rather than overrides Object.equals, so collection lookups still compare
		// by identity. The comparison is exact, and NaN never equals itself.
		if ((row != b.row) || (col != b.col)) {
			return false;
		} else{
			boolean eq = true;
			for (int i = 0; i < row; i++) {
				for (int j = 0; j < col; j++) {
					if (val[i][j] != b.val[i][j]) {
						eq = false;
					}
				}
			}
			return eq;
		}
	}

	// -----------------------------------
	//      add, substract, multiply
	// -----------------------------------

	/**
	 * Addition de la matrice appelante avec une autre matrice b; si les
	 * deux matrices n'ont pas rigoureusement les memes dimensions, il
	 * y a un message d'erreur et retourne une matrice vide.
	 */
	public Matrix add(Matrix b) {
		if ((row != b.row) || (col != b.col)) {
			System.err.println("Error! Attempt to add two matrices "
							   + "of different sizes");
			return new Matrix();
		} else{
			Matrix m = new Matrix(row, col);
			for (int i = 0; i < m.row; i++) {
				for (int j = 0; j < m.col; j++) {
					m.val[i][j] = val[i][j] + b.val[i][j];
				}
			}
			return m;
		}
	}

	/**
	 * Soustraction de la matrice appelante avec une autre matrice b; si les
	 * deux matrices n'ont pas rigoureusement les memes dimensions, il
	 * y a un message d'erreur et retourne une matrice vide.
	 */
	public Matrix substract(Matrix b) {
		if ((row != b.row) || (col != b.col)) {
			System.err.println("Error! Attempt to add two matrices "
							   + "of different sizes");
			return new Matrix();
		} else{
			Matrix m = new Matrix(row, col);
			for (int i = 0; i < m.row; i++) {
				for (int j = 0; j < m.col; j++) {
					m.val[i][j] = val[i][j] - b.val[i][j];
				}
			}
			return m;
		}
	}

	/**
	 * Multiplication de la matrice appelante avec une autre matrice b; si
	 * les deux matrices n'ont pas adequates dimensions:
	 * (nr1 x nc1) * (nr2 x nc2); nc1 == nr2; il y a un message d'erreur
	 * et retourne une matrice vide.
	 */
	public Matrix multiply(Matrix b) {
		if (col != b.row) {
			System.err.println("Error! Attempt to multiply two matrices "
							   + "of incompatible sizes");
			return new Matrix();
		} else{
			// The result is row x b.col, so 2x3 times 3x4 gives 2x4; entries start at zero and
			// accumulate.
			Matrix m = new Matrix(row, b.col);
			for (int i = 0; i < m.row; i++) {
				for (int j = 0; j < m.col; j++) {
					for (int k = 0; k < col; k++) {
						m.val[i][j] = m.val[i][j] + (val[i][k] * b.val[k][j]);
					}
				}
			}
			return m;
		}
	}

	/**
	 * Multiplication de la matrice appelante avec le reel r.
	 */
	public Matrix multiply(double r) {
		Matrix m = new Matrix(row, col);
		for (int i = 0; i < row; i++) {
			for (int j = 0; j < col; j++) {
				m.val[i][j] = r * val[i][j];
			}
		}
		return m;
	}

	/**
	 * Multiplication de la i-eme ligne par le reel r.
	 */
	public void multRow(int _i, double r) {
		for (int j = 0; j < col; j++) {
			val[_i][j] = r * val[_i][j];
		}
	}

	/**
	 * Calcul du plus grand diviseur commun de deux entiers par
	 * l'algorithme d'Euclide.
	 */
	private static long gcd(long p, long q) {
		// Euclid's recursion drops the sign at the end: gcd(12, -18) ends at gcd(-6, 0) and
		// returns 6. gcd(0, 0) returns 0.
		if (q == 0){
			return Math.abs(p);
		} else{
			return gcd(q, p % q);
		}
	}

	/**
	 * Pour chaque ligne de la matrice, divise les valeurs de la ligne
	 * par le plus grand diviseur commun de ses valeurs non-nulles.
	 */
	public void divideRowsGCD(){
		// Values are rounded to long only to compute gcds; the division applies to the stored
		// doubles.
		for (int i = 0; i < row; i++) {
			long gcd = 0; // Plus grand factor commun
			int j = 0;
			long val1;
			while ((val1 = Math.round(val[i][j])) == 0) {
				if (j < (col - 1)) {
					j++;
				} else {
					break;
				}
			}
			gcd = Math.abs(val1);

			// Deuxieme valeur non-nulle
			if (j < (col - 1)) {
				j++;
			}

			long val2;
			// The row divisor is the gcd of the whole row. For example, [6, 10, 15] gives 1 and
			// stays as it is, and [4, 6, 8] gives 2 and becomes [2, 3, 4].
			for (; j < col; j++) {
				if ((val2 = Math.round(val[i][j])) != 0) {
					gcd = gcd(gcd, val2);
				}
			}

			// A row whose values all round to zero has gcd 0 and is left as it is.
			for (j = 0; gcd != 0 && j < col; j++) {
				val[i][j] = val[i][j] / gcd;
			}
		}
	}

	// -----------------------------------
	//          other functions
	// -----------------------------------

	/**
	 * Renvoie le transpose de la matrice appelante.
	 */
	public Matrix transpose() {
		Matrix m = new Matrix(col, row);
		for (int i = 0; i < m.row; i++) {
			for (int j = 0; j < m.col; j++) {
				m.val[i][j] = val[j][i];
			}
		}
		return m;
	}

	/**
	 * Concatenation en colonnes ou alignement de la matrice b a la matrice
	 * appelante; cette fonction doit etre utilisee avec une matrice
	 * appelante de dimension [row x col] et une matrice b de la taille
	 * [row x b.col] et cree une nouvelle matrice de taille
	 * [row x (col + b.col)].
	 */
	public Matrix catCol(Matrix b) {
		if (row != b.row) {
			System.err.println("Error! Illegal call to Matrix.catCol(b)");
			System.err.println("       this.row = " + row);
			System.err.println("       b.row    = " + b.row);
			return new Matrix();
		} else{
			Matrix m = new Matrix(row, col + b.col);
			for (int i = 0; i < m.row; i++) {
				for (int j = 0; j < col; j++) {
					m.val[i][j] = val[i][j];
				}
				for (int j = 0; j < b.col; j++) {
					m.val[i][col + j] = b.val[i][j];
				}
			}
			return m;
		}
	}

	/**
	 * Concatenation en lignes ou alignement de la matrice b a la matrice
	 * appelante; cette fonction doit etre utilisee avec une matrice
	 * appelante de dimension [row x col] et une matrice b de la taille
	 * [b.row x col] et cree une nouvelle matrice de taille
	 * [(row + b.row) x col].
	 */
	public Matrix catRow(Matrix b) {
		if (col != b.col) {
			System.err.println("Error! Illegal call to Matrix.catRow(b)");
			System.err.println("       this.col = " + col);
			System.err.println("       b.col    = " + b.col);
			return new Matrix();
		} else{
			Matrix m = new Matrix(row + b.row, col);
			for (int i = 0; i < row; i++) {
				for (int j = 0; j < m.col; j++) {
					m.val[i][j] = val[i][j];
				}
			}
			for (int i = 0; i < b.row; i++) {
				for (int j = 0; j < m.col; j++) {
					m.val[row + i][j] = b.val[i][j];
				}
			}
			return m;
		}
	}

	/**
	 * Extraction des lignes i1 a i2; si i2 < i1, une matrice vide est
	 * retournee.
	 */
	public Matrix extractRows(int _i1, int _i2) {
		if (_i2 < _i1) {
			System.err.println("Error! Illegal call to Matrix.extractRows("
							   + _i1 + ", " + _i2 + ")");
			return new Matrix();
		} else if (_i2 >= row) {
			System.err.println("Error! Illegal call to Matrix.extractRows("
							   + _i1 + ", " + _i2 + ")");
			System.err.println("       this.row = " + row);
			return new Matrix();
		} else{
			// Both ends are included: (1, 3) gives 3 rows.
			Matrix m = new Matrix(_i2 - _i1 + 1, col);
			for (int i = 0; i < _i2 - _i1 + 1; i++) {
				for (int j = 0; j < col; j++) {
					m.val[i][j] = val[i + _i1][j];
				}
			}
			return m;
		}
	}

	/**
	 * Extraction des colonnes j1 a j2; si j2 < j1, une matrice vide est
	 * retournee.
	 */
	public Matrix extractCols(int _j1, int _j2) {
		if (_j2 < _j1) {
			System.err.println("Error! Illegal call to Matrix.extractCols("
							   + _j1 + ", " + _j2 + ")");
			return new Matrix();
		} else if (_j2 >= col) {
			System.err.println("Error! Illegal call to Matrix.extractCols("
							   + _j1 + ", " + _j2 + ")");
			System.err.println("       this.col = " + col);
			return new Matrix();
		} else{
			Matrix m = new Matrix(row, _j2 - _j1 + 1);
			for (int i = 0; i < row; i++) {
				for (int j = 0; j < _j2 - _j1 + 1; j++) {
					m.val[i][j] = val[i][j + _j1];
				}
			}
			return m;
		}
	}

	// NE PAS UTILISER CETTE FONCTION POUR UNE MATRICE
	// DE PLUS GRANDE TAILLE EN RAISON DE LA LENTEUR DE CALCUL!
	/**
	 * Calcul du determinant de la matrice appelante. ATTENTION!!! Cette
	 * fonction abordable par un calcul en recursivite pour les plus
	 * petites matrices est EXTREMEMENT lente!!! NE PAS L'UTILISER POUR
	 * DE GRANDES MATRICES!!!
	 */
	public double slow_det() {
		double det = 0.0;
		// A non-square matrix is reported and gives 0.0.
		if (col != row) {
			System.err.println("Error! Attempt to calculate the determinant "
							   + "of a non-square matrix");
		} else if (col == 0) {
			det = 1.0;
		} else if (col == 1) {
			det = val[0][0];
		} else{
			// Cofactor expansion along the first row: min is this matrix without row 0 and column
			// j0, with sign (-1)^j0. Cost grows as n!, so a 10x10 matrix needs about 3.6 million
			// 1x1 determinants.
			for (int j0 = 0; j0 < col; j0++) {
				Matrix min = new Matrix(row - 1, col - 1);
				for (int i = 0; i < min.row; i++) {
					for (int j = 0; j < j0; j++) {
						min.val[i][j] = val[i + 1][j];
					}
					for (int j = j0; j < min.col; j++) {
						min.val[i][j] = val[i + 1][j + 1];
					}
				}
				det = det + (Math.pow(-1.0, j0) * val[0][j0] * min.slow_det());
			}
		}
		return det;
	}

	// NE PAS UTILISER CETTE FONCTION POUR UNE MATRICE
	// DE PLUS GRANDE TAILLE EN RAISON DE LA LENTEUR DE CALCUL!
	/**
	 * Calcul de l'inverse de la matrice appelante en passant par la
	 * methode du determinant et des cofactors. ATTENTION!!! Cette
	 * fonction souffre de la meme lenteur que la fonction de calcul du
	 * determinant "slow_det()" de sorte qu'il ne faut pas l'utiliser
	 * pour de grandes matrices!!!
	 */
	public Matrix slow_inverse() {
		if (col != row) {
			System.err.println("Error! Attempt to inverse a non-square matrix");
			return new Matrix();
		} else{

			// Calcul du determinant
			double det = this.slow_det();
			// The comparison is exact, so a tiny but nonzero determinant passes and gives very
			// large entries.
			if (det == 0.0) {
				System.err.println("Error! Attempt to inverse a singular matrix");
				return new Matrix();
			}

			// Calcul de la matrice des cofactors
			Matrix cof = new Matrix(row, col);
			for (int i0 = 0; i0 < row; i0++) {
				for (int j0 = 0; j0 < col; j0++) {
					Matrix min = new Matrix(row - 1, col - 1);
					int i;
					int j;
					// min is this matrix without row i0 and column j0; rows and columns at or past
					// the removed ones shift by one.
					for (i = 0; i < i0; i++) {
						for (j = 0; j < j0; j++) {
							min.val[i][j] = val[i][j];
						}
						for (j = j0; j < min.col; j++) {
							min.val[i][j] = val[i][j + 1];
						}
					}
					for (i = i0; i < min.row; i++) {
						for (j = 0; j < j0; j++) {
							min.val[i][j] = val[i + 1][j];
						}
						for (j = j0; j < min.col; j++) {
							min.val[i][j] = val[i + 1][j + 1];
						}
					}
					// Each cofactor is already divided by det, so the transpose returned below is
					// the adjugate over det, that is the inverse.
					cof.val[i0][j0] = Math.pow(-1.0, i0 + j0) * min.slow_det() / det;
				}
			}
			return cof.transpose();
		}
	}

	/**
	 * Cree une nouvelle matrice est retourne sa version echelonee.
	 */
	public Matrix echelon() {

		// Copy
		Matrix a = new Matrix(this);

		// Initialisation
		int ipivot = 0;

		// Elimination de Gauss
		for (int jpivot = 0; jpivot < col; jpivot++){

			// Chercher le plus grand pivot en valeur absolue
			// afin d'ameliorer la precision du calcul
			// Rem: on peut utiliser ce pivot meme s'il ne se
			// trouve pas dans la ligne ipivot.
			double pivot = 0.0;
			// imax is used only when a nonzero pivot was found, and finding one always sets it.
			int imax = 0;
			// Only rows from ipivot down are searched; rows above already hold earlier pivots.
			for (int i = ipivot; i < row; i++){
				if (Math.abs(a.get(i, jpivot)) > Math.abs(pivot)){
					pivot = a.get(i, jpivot);
					imax = i;
				}
			}

			// A column with no nonzero entry at or below ipivot gets no pivot and ipivot stays
			// put, so the next column is searched from the same row.
			if (pivot != 0.0) {  // Pivot == 0 ...

				// Interchanger les lignes ipivot et imax
				a.swapRows(ipivot, imax);
				// After the swap, row ipivot holds the value stored in pivot, which the update
				// below relies on.
				for (int i = ipivot + 1; i < row; i++){

					if (a.get(i, jpivot) != 0.0){  // Sinon pas besoin

						// Calcul du coef multiplicateur
						double coef = pivot / a.get(i, jpivot);

						// Calcul de la i-eme ligne
						for (int j = jpivot; j < col; j++){
							// Row i becomes the pivot row minus coef times row i, with coef =
							// pivot / a(i, jpivot), so column jpivot turns to zero without
							// dividing the pivot row. For example, pivot 4 and a(i, jpivot) 2 give
							// coef 2, and -2 * 2 + 4 = 0. Row i ends up scaled by -coef, which
							// keeps the solution set but not the row values.
							a.set(i, j, -a.get(i, j) * coef + a.get(ipivot, j));
						}
					}
				}
				ipivot++;
			}
		}
		// The calling matrix is never modified; all the work is done on the copy a.
		return a;
	}

	/**
	 * Calcul du noyau de la matrice appelante (solutions de A * x = 0);
	 * chaque colonne de la matrice retournee est un vecteur du noyau,
	 * obtenu en posant une variable libre a 1 et les autres a 0.
	 * En cas de noyau de dimension zero, on retourne une matrice vide.
	 */
	public Matrix kernel(double _eps) {
		Matrix a = echelon();

		// Definition d'une structure conservant l'introduction
		// des variables libres
		int ipivot = 0;
		ArrayList<Integer> freeVar = new ArrayList<Integer>();
		// A column is free when the echelon form has a zero at (ipivot, jpivot); a nonzero there
		// is a pivot and moves on to the next row. Once ipivot reaches row, every remaining column
		// is free. The test is exact equality on the echelon values.
		for (int jpivot = 0; jpivot < col; jpivot++){
			// S'il n'y a pas de pivot ...
			if (ipivot == row){
				freeVar.add(jpivot);
			} else{
				if (a.get(ipivot, jpivot) == 0){
					freeVar.add(jpivot);
				} else{
					// Si pivot trouve
					ipivot++;
				}
			}
		}

		// With no free column the kernel holds only the zero vector, which is returned as an empty
		// matrix.
		if (freeVar.size() > 0) {  // S'il y a variable libre ...

			// On supprime les lignes a 0
			for (int i = row - 1; i >= 0; i--){
				// Rows are scanned from the last one, so deleting a row never shifts a row not yet
				// tested.
				if (a.getRow(i).isZero(_eps)){
					a.deleteRow(i);
				}
			}

			// Definition de la matrice des colonnes libres;
			Matrix b = new Matrix(a.getNbRows(), 0);
			// b starts with zero columns and gains one negated free column per free variable, in
			// increasing column order. These are the right-hand sides once the free variables are
			// moved across the equals sign.
			for (int j = 0; j < col; j++){
				if (freeVar.contains(j)){
					// Ajout des colonnes libres a b
					b = b.catCol(a.getCol(j).multiply(-1.0));
				}
			}

			// Suppression des colonnes libres de a
			for (int j = col - 1; j >= 0; j--) {
				// Free columns are deleted from the highest index down so the indices in freeVar
				// stay valid; a is left with the pivot columns only.
				if (freeVar.contains(j)){
					a.deleteCol(j);
				}
			}

			// Resolution par decomposition LU: k = inverse(a) * b
			Matrix k = new LUDecomposition(a).inverse().multiply(b);

			// Ajout des colonnes libres independantes (identite)
			int unitVec = 0;
			// k has one row per pivot variable and one column per free variable. Inserting a unit
			// row at each free index, in increasing order, puts every variable back at its own
			// row. For example, with col 3 and free {1}, k has rows for variables 0 and 2, and a
			// unit row inserted at 1 gives rows 0, 1, 2.
			for (int j = 0; j < col; j++){
				if (freeVar.contains(new Integer(j))){
					// The unit row has a 1 in the column of the kernel vector that belongs to this
					// free variable.
					Matrix unitRow = new Matrix(1, freeVar.size());
					unitRow.set(0, unitVec, 1);
					k.insertRow(j, unitRow);
					unitVec++;
				}
			}
			return k;
		} else{
			return new Matrix();
		}
	}


	/**
	 * Renvoie la norme carre "Q" d'une matrice.
	 */
	public double normQ(){
		// This is the sum of squares, that is the squared Euclidean norm: [3, 4] gives 25, not 5.
		double norm = 0;
		for (int i = 0; i < row; i++){
			for (int j = 0; j < col; j++){
				norm = norm + (val[i][j] * val[i][j]);
			}
		}
		return norm;
	}


	/**
	 * Enleve les possibles vecteurs redondant dans la matrice.
	 */
	public String[] removeDuplicateCols(String[] rIDs){
		if (isVoid()){
			System.err.println("No matrix!!");
		}
		int num = 0;
		// Columns are compared from the last one down. On a duplicate the higher-indexed column is
		// deleted, so the columns still to compare, and their entries in rIDs, keep their indices.
		for (int count = getNbCols()-1; count >= 0; count--){
			for (int count2 = getNbCols()-2; count2 >= 0; count2--){
				Matrix temp = getCol(count);
				Matrix temp2 = getCol(count2);
				if (count != count2 && temp.equals(temp2)){
					deleteCol(count);
					// rIDs is changed in place. The caller's array keeps the "NULL" marks, while
					// the returned array is compacted.
					rIDs[count] = "NULL";
					num++;
					count--;
					count2 = count;
				}
			}
		}
		return removeNull(rIDs);
	}

	/**
	 * Enleve les colonnes "NULL" et transforme rID en un array de String
	 *
	 * @param rIDs	avec Columns "NULL"
	 * @return rIDs	sans Columns "NULL"
	 */
	private String[] removeNull(String[] rIDs){
		int num = 0;

		// Any entry equal to "NULL" is dropped, including a real name spelled that way; entries
		// must be non-null.
		for (int count = 0; count < rIDs.length; count++){
			if (rIDs[count].equals("NULL")){
				num++;
			}
		}

		String[] r = new String[rIDs.length - num];

		int i = 0;
		for (int c = 0; c < rIDs.length; c++){
			if (!(rIDs[c].equals("NULL"))){
				r[i] = rIDs[c];
				i++;
			}
		}
		return r;
	}


	/**
	 * Affiche la matrice (valeurs arrondies) dans la console.
	 */
	public void printMatrix(){

		if (isVoid()){
			System.err.println("No matrix!!");
		}
		for (int i = 0; i < row; i++){
			for (int j = 0; j < col; j++){

				if (j == 0){
					System.out.print("\t\t");
				}

				// Values are printed rounded to the nearest long.
				System.out.print(Math.round(get(i, j)));
				if (j == (col - 1)){
					System.out.print("\n");
				} else{
					System.out.print("\t\t");
				}
			}
		}
	}

	/**
	 * Ecrit la matrice (valeurs arrondies) dans le fichier fileName.
	 */
	public void stringMatrix(String fileName){
		if (isVoid()){
			System.err.println("No matrix!!");
		}
		try {
			FileOutputStream out = new FileOutputStream(fileName);
			PrintStream p = new PrintStream(out);
			for (int i = 0; i < row; i++){
				for (int j = 0; j < col; j++){

					if (j == 0){
						p.print("\t\t");
					}

					p.print(Math.round(get(i, j)));
					if (j == (col - 1)){
						p.println("");
						System.out.println("Starting line: " + i + "\t" + row  + "\t" + col);
					} else{
						p.print("\t\t");
					}
				}
			}
			p.close();
		} catch (Exception e){
			System.err.println("Error writing to file");
		}
	}

	/**
	 * La methode printMatrixtoFile ecrit la matrice dans un fichier;
	 * chaque ligne est precedee du nom correspondant, en sautant les
	 * noms marques -1 dans removed.
	 */
	public void printMatrixtoFile(String fileName, String[] names, Matrix removed){
		try {
			FileOutputStream out = new FileOutputStream(fileName);
			PrintStream p = new PrintStream(out);
			// The first line holds a tab and the column count.
			p.print("\t" + getNbCols() + "\n");
			int reactionNumber = 0;
			for (int i = 0; i < getNbRows(); i++){  //repeating through the rows
				for (int j = 0; j < getNbCols(); j++){  //repeating through the columns
					if (j == 0){  //print name if first column, with tabs
						// removed is a row in the form returned by removeZeroCols; each -1 from
						// reactionNumber on skips that name before printing.
						while(removed.get(0, reactionNumber) == -1){
							reactionNumber++;
						}
						String name = names[reactionNumber];
						// Names shorter than 10 characters are padded to 11, so "ATP" gains 8
						// spaces.
						if (name.length()<10) { //to ensure names are single aligned
							for(int count = name.length(); count<=10 ; count++){
								name = name + " ";
							}
						} else {
							if (name.length()>10) {
								name = name.substring(0, 9);
							}
						}
						p.print(name + "\t\t");
						reactionNumber++;
					}
					p.print(Math.round(get(i, j))); //print the number from matrix optionally with two tabs after
					if (j == (col - 1)){  //next line if last on row
						p.println("");
					} else{
						p.print("\t\t");
					}

				}
			}
			p.close();
		} catch (Exception e){
			System.err.println("Error writing to file " + e);
		}
	}

	/**
	 * La methode dotProd fait le produit element par element de deux matrices
	 */
	public Matrix dotProd(Matrix v){
		Matrix ans = new Matrix(row, col);
		if ((row != v.getNbRows()) || (col != v.getNbCols())){
			System.err.println("Error! Attempt to dot product unequal "
							   + "sized matrices");
		}

		if (isVoid()){
			System.err.println("No matrix!!");
			return new Matrix();
		} else if (v.isVoid()){
			System.err.println("No matrix!!");
			return new Matrix();
		}

		// The result has this matrix's dimensions. A size mismatch is only reported, and positions
		// outside v are read through get, which reports them and yields 0.0.
		for (int count = 0; count < col; count++){
			for (int count2 = 0; count2 < row; count2++){
				ans.set(count2, count, get(count2, count)
					* v.get(count2, count));
			}
		}

		return ans;
	}

	/**
	 * La methode dotMinus fait la soustraction element par element de deux matrices
	 */
	public Matrix dotMinus(Matrix v){
		Matrix ans = new Matrix(row, col);
		if ((row != v.getNbRows()) || (col != v.getNbCols())){
			System.err.println("Error! Attempt to dot minus unequal "
							   + "sized matrices");
		}

		if (isVoid()){
			System.err.println("No matrix!!");
			return new Matrix();
		} else if (v.isVoid()){
			System.err.println("No matrix!!");
			return new Matrix();
		}

		for (int count = 0; count < col; count++){
			for (int count2 = 0; count2 < row; count2++){
				ans.set(count2, count, get(count2, count)
					- v.get(count2, count));
			}
		}

		return ans;
	}

	/**
	 * La methode addMatrixValues fait l'addition des values dans
	 * une matrice
	 */
	public double addMatrixValues(){
		if (isVoid()){
			System.err.println("No matrix!!");
			return 0.0;
		}
		double ans = 0;

		for (int count = 0; count < col; count++){
			for (int count2 = 0; count2 < row; count2++){
				ans = ans + get(count2, count);
			}
		}

		return ans;
	}

	/**
	 * La methode createProjection fait une projection sur un vecteur, u1
	 */
	private Matrix createProjection(Matrix u1){
		if (isVoid()){
			System.err.println("No matrix!!");
			return new Matrix();
		} else if (u1.isVoid()){
			System.err.println("No matrix!!");
			return new Matrix();
		}

		Matrix topLine = dotProd(u1);
		Matrix bottomLine = u1.dotProd(u1);

		// The test is on each product, not on their sum. When every product is within 1e-30 of
		// zero, the zero matrix is returned as the projection, so dotMinus subtracts nothing.
		if (topLine.isZero(1e-30)){
			return topLine; // returns zero so zero check has to occur later
		} else{
			if (bottomLine.isZero(1e-30)){
				System.err.println("Projecting on zero!");
				return new Matrix();
			} else{
				// This is the projection of this row onto u1: sum(this*u1) / sum(u1*u1) times u1.
				// For example, [2, 1] onto [1, 0] gives 2/1 * [1, 0] = [2, 0].
				double value = topLine.addMatrixValues()
					/ bottomLine.addMatrixValues();
				return u1.multiply(value);
			}
		}
	}

	/**
	 * Orthogonalise la ligne line par rapport a chaque ligne de mat
	 * (Gram-Schmidt).
	 */
	private Matrix createOrthLine(Matrix mat, Matrix line){
		if (line.getNbRows() > 1){
			System.err.println("Error! Cannot create a line from more "
							   + "than one line");
		}
		if (isVoid() || mat.isVoid() || line.isVoid()){
			System.err.println("No matrix!!");
			return new Matrix();
		}

		Matrix vk = line;
		// Each projection is taken from the running vk, not from the original line, so later steps
		// see the earlier subtractions.
		for(int i = 0; i < mat.getNbRows(); i++){
			Matrix proj = vk.createProjection(mat.getRow(i));
			vk = vk.dotMinus(proj);
		}

		return vk;
	}
	/**
	 * Orthogonalise la ligne lineNum de mat par rapport aux lignes
	 * qui la precedent (Gram-Schmidt).
	 */
	private Matrix createOrthLine(Matrix mat, int lineNum){
		if (isVoid() || mat.isVoid()){
			System.err.println("No matrix!!");
			return new Matrix();
		}
		if (lineNum > mat.getNbRows()){
			System.err.println("Linenumber incorrect");
		}

		Matrix vk = mat.getRow(lineNum);
		// Only rows before lineNum are used; in convert2Orth(Matrix) those rows have already been
		// replaced by their orthonormalised versions.
		for(int i = 0; i < lineNum; i++){
			Matrix proj = vk.createProjection(mat.getRow(i));
			vk = vk.dotMinus(proj);
		}

		return vk;
	}

	/**
	 * Supprime les colonnes nulles; renvoie une ligne ou les colonnes
	 * supprimees valent -1.
	 */
	public Matrix removeZeroCols(){
		if (isVoid()){
			System.err.println("No matrix!!");
			return new Matrix();
		}
		Matrix removedCols = new Matrix(1, getNbCols());

		// Scanning from the last column keeps the indices of unvisited columns valid while
		// deleteCol runs. removedCols is indexed by the original columns, with -1 for deleted and
		// 0 otherwise. For example, four columns with column 1 zero give [0, -1, 0, 0].
		for(int count = getNbCols() - 1; count >= 0; count--){

			Matrix temp = getCol(count);
			if(temp.isZero(1e-8)){
				removedCols.set(0, count, -1);

				deleteCol(count);
			}
		}
		return removedCols;
	}

	/**
	 * normalise
	 */
	public void normalise(){
		if (isVoid()){
			System.err.println("No matrix!!");
		}
		for(int count = 0; count < getNbRows(); count++){
			Matrix temp = getRow(count);
			double norm = temp.normQ();
			// Each row is scaled to unit length, so [3, 4] with normQ 25 becomes [0.6, 0.8].
			overwriteRow(count, temp.multiply(1 / Math.sqrt(norm)));
		}
	}

	/**
	 * Convertit les colonnes en une matrice de lignes orthonormees.
	 */
	public Matrix convert2Orth(){
		if (isVoid()){
			System.err.println("There is no null space to convert");
		}
		// Columns of this become rows of the result.
		Matrix tran = transpose();
		if (isVoid()){
			System.err.println("There is no null space to convert");
			return new Matrix();
		}
		Matrix matrix = new Matrix(1, tran.getNbCols());
		// matrix starts as the normalised first column.
		matrix.overwriteRow(0, tran.getRow(0).multiply(1.0
													   / Math.sqrt(tran.getRow(0).normQ())));

		for(int i = 1; i < tran.getNbRows(); i++){
			Matrix temp = createOrthLine(matrix, tran.getRow(i));
			// A row within 1e-8 of zero depends on the earlier rows. It is kept unscaled so the
			// result still has one row per column of this.
			if (!temp.isZero(1e-8)){
				temp = temp.multiply(1.0 / Math.sqrt(temp.normQ()));
			}
			matrix = matrix.catRow(temp);
		}
		return matrix;
	}

	/**
	 * Convertit les colonnes en une matrice de lignes orthonormees.
	 */
	public Matrix convert2Orth(Matrix stMatrix){
		if (isVoid()){
			System.err.println("There is no null space to convert");
		}
		Matrix tran = transpose();
		// No Error checking

		tran.overwriteRow(0, tran.getRow(0).multiply(1.0
													 / Math.sqrt(tran.getRow(0).normQ())));
		for(int i = 1; i < tran.getNbRows(); i++){
			Matrix temp = createOrthLine(tran, i);
			if (!temp.isZero(1e-8)){
				temp = temp.multiply(1.0 / Math.sqrt(temp.normQ()));
			}
			tran.overwriteRow(i, temp);
		}
		return tran;
	}

	/**
	 * Create a phi Matrix for a null space
	 */
	public Matrix createPhiMatrix(){
		if (isVoid()){
			System.err.println("No matrix!!");
			return new Matrix();
		}
		if (getNbRows() < 2){
			System.err.println("Kernel too small for results");
			return new Matrix();
		}
		// phi is square with 1 on the diagonal, and entry (i, j) equals entry (j, i).
		Matrix phi = new Matrix(getNbCols(), getNbCols());
		for(int i = 0; i < phi.getNbCols(); i++){
			for(int j = 0; j < phi.getNbCols(); j++){
				if (i == j){
					phi.set(i, j, 1);
				}else {
					// Create Phi matrix
					Matrix tempI = getCol(i);
					Matrix tempJ = getCol(j);
					Matrix multiIJ = tempJ.transpose().multiply(tempI);
					Matrix multiII = tempI.transpose().multiply(tempI);
					Matrix multiJJ = tempJ.transpose().multiply(tempJ);
					double top = multiIJ.get(0, 0);
					double bottom1 = Math.sqrt(multiII.get(0, 0));
					double bottom2 = Math.sqrt(multiJJ.get(0, 0));
					// phiVal is the cosine of the angle between columns i and j; [1, 0] and [1, 1]
					// give 1 / (1 * 1.414) = 0.707.
					double phiVal = top / (bottom1 * bottom2);
					// The sign is dropped, so opposite directions count as parallel. A value just
					// above 1 from rounding error is rounded to 1.
					if (phiVal < 0) {
						phiVal = phiVal * -1;
					} else if (phiVal > 1){
						phiVal = Math.round(phiVal);
					}

					phi.set(i, j, phiVal);
				}
			}
		}
		return phi;
	}

	/**
	 * Create delta Matrix
	 */
	public Matrix createDeltaMatrix(){
		if (isVoid()){
			System.err.println("No matrix!!");
			return new Matrix();
		}

		Matrix delta = new Matrix(getNbRows(), getNbCols());

		for(int i = 0; i < delta.getNbRows(); i++){
			for(int j = 0; j < delta.getNbCols(); j++){
				// Cos(deg) = phi
				// Deg = acos(phi)
				double cosVal = Math.toDegrees(Math.acos(get(i, j)));
				if (cosVal > 90){
					cosVal = 180 - cosVal;
				}
				delta.set(i, j, cosVal);
			}
		}
		return delta;
	}

	/**
	 * Creates bootstrap matrices by random choice of rows with replacement
	 */
	public Matrix bootstrapMatrix() {
		Random rand = new Random();
		int index;
		// The result has as many rows as this, each drawn uniformly with repeats allowed. nextInt
		// throws IllegalArgumentException for a matrix with no rows.
		index = rand.nextInt(this.getNbRows());
		Matrix bStMatrix = this.getRow(index);
		for (int i = 1; i < this.getNbRows(); i++){
			index = rand.nextInt(this.getNbRows());
			bStMatrix = bStMatrix.catRow(this.getRow(index));
		}
		return bStMatrix;

	}
	/**
	 * Creates bootstrap matrices by random choice of rows with replacement
	 * of a random row size.
	 */
	public Matrix bootstrapMatrix2() {
		Random rand = new Random();
		// size runs from 1 to the row count. Rows are drawn only from the first size rows, but the
		// result still has the full row count; 5 rows and size 2 give five copies of rows 0 or 1.
		int size = rand.nextInt(this.getNbRows())+1;
		System.out.println("size: " + size);
		int index;
		index = rand.nextInt(size);
		Matrix bStMatrix = this.getRow(index);
		for (int i = 1; i < this.getNbRows(); i++){
			index = rand.nextInt(size);
			bStMatrix = bStMatrix.catRow(this.getRow(index));
		}
		return bStMatrix;

	}

	// Reads at most row lines of numbers from the file, one matrix row per line
	public Matrix extractStMatrix (String filename, int row, int col, boolean verbose) {
		File file = new File(filename);
		FileInputStream fis = null;
		BufferedInputStream bis = null;
		DataInputStream dis = null;
		String data = "";
		int count = 0;
		// If the file cannot be opened, the empty matrix is returned.
		Matrix stMatrix = new Matrix();

		try {
			fis = new FileInputStream(file);

			// Here BufferedInputStream is added for fast reading
			bis = new BufferedInputStream(fis);
			dis = new DataInputStream(bis);

			// dis available method check if file has data
			while (dis.available() != 0 && count < row) {
				if(verbose){
					System.out.println("extracting line: " + count);

				}
				data = dis.readLine();

				StringTokenizer stT = new StringTokenizer(data);
				int num = stT.countTokens();

				double[] stMatrixValues = new double[num];
				int i = 0;
				while (stT.hasMoreTokens()){
					stMatrixValues[i] = Double.parseDouble(stT.nextToken());

					i++;
				}
				//Create Matrix
				if(count == 0) {
					// Each line becomes a 1 x col row. A line needs at least that many
					// numbers, and extra ones are ignored.
					stMatrix = new Matrix(1, col, stMatrixValues);
				} else {
					Matrix temp = new Matrix(1, col, stMatrixValues);
					stMatrix = stMatrix.catRow(temp);
				}

				count++;
			}

			// dispose all the resources after using them.
			fis.close();
			bis.close();
			dis.close();



		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return stMatrix;
	}

	// Reads whitespace-separated names; each line overwrites from index 0
	public String[] extractReactNames (String filename, int col) {
		File file = new File(filename);
		FileInputStream fis = null;
		BufferedInputStream bis = null;
		DataInputStream dis = null;
		String[] reactionNames = new String[col];

		try {
			fis = new FileInputStream(file);

			// Here BufferedInputStream is added for fast reading
			bis = new BufferedInputStream(fis);
			dis = new DataInputStream(bis);

			// dis available method check if file has data
			while (dis.available() != 0) {
				String temp = dis.readLine();
				System.out.println(reactionNames);

				StringTokenizer stT = new StringTokenizer(temp);
				stT.countTokens();

				int i = 0;
				// Tokens of every line are written from index 0, so later lines overwrite earlier
				// ones. Slots never written stay null, and a line with more than col tokens throws
				// ArrayIndexOutOfBoundsException.
				while (stT.hasMoreTokens()){
					reactionNames[i] = stT.nextToken();
					i++;
				}
			}
			// dispose all the resources after using them.
			fis.close();
			bis.close();
			dis.close();


		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return reactionNames;
	}

	/**
	 * La methode phylipTxt ecrit un fichier de reponses pour phylip
	 */
	public void phylipTxt(String fileName, String name, String name2, String name3){

		if (isVoid()){
			System.err.println("No matrix!!");
		}
		try {
			FileOutputStream out = new FileOutputStream(fileName);
			PrintStream p = new PrintStream(out);
			p.println(name);
			p.println("F");
			// The path is a fixed folder, then name3, then a fixed suffix, so name3 "x" gives
			// .\tree\x_Tree. It is relative to the working directory of whatever reads this file.
			p.println(".\\tree\\" + name3 + "_Tree");
			p.println("N");
			p.println("Y");
			p.println("F");
			p.println(".\\otherTree\\" + name2 + "_Treeout.txt");
			p.println("A");
			p.close();
		} catch (Exception e){
			System.err.println("Error writing to file " + e);
		}
	}
}
