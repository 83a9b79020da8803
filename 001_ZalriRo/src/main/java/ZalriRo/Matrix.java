package ZalriRo;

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
 * Dense row-major matrix of doubles. Most methods report errors on System.err and return a void
 * matrix (zero rows or columns) instead of throwing.
 */
public class Matrix implements LMAMatrix
{
	private int row, col;
	private double[][] val;

	/**
	* New null matrix.
	*/
	public Matrix()
	{
		// val stays null here; isVoid is true and getArray returns null.
		this.row=0;
		this.col=0;
	}
	
	/**
	* New matrix from a predefined array.
	*/
	public Matrix(double[][] A)
	{
		this.row = A.length;		
		this.col = A[0].length;
		for (int i=0; i<row; i++)
		{
			if (A[i].length!=col)
			{
				throw new IllegalArgumentException("All rows must have the same length.");
			}
		}
		// The array is kept by reference, not copied, so later writes to A show in this matrix. An
		// empty A throws ArrayIndexOutOfBoundsException at A[0].
		this.val = A;
	}

	/**
	* New (row x col) all-zeros matrix.
	*/
	public Matrix(int row, int col)
	{
		this.row = row;
		this.col = col;
		this.val = new double[row][col];
		for (int i=0; i<row; i++)
		{
			for (int j=0; j<col; j++)
			{
				val[i][j]=0.0;
			}
		}
	}

	/**
	* New matrix from String
	*/
	public Matrix(int row, int col, String values)
	{
		int i = 0, j = 0;

		this.row = row;
		this.col = col;
		this.val = new double[row][col];

		StringTokenizer st = new StringTokenizer(values, " ,;\n\t");
		while (st.hasMoreTokens() && i < row)
		{
			// Fills row by row using the separators space, comma, semicolon, newline and tab.
			// Tokens beyond row*col are ignored and missing ones leave zeros. Example: (2,2,"1,2;3
			// 4") gives [[1,2],[3,4]]. A non-numeric token throws NumberFormatException.
			this.val[i][j] = Double.valueOf(st.nextToken()).doubleValue();
			j++;
			if (j == col)
			{
				j = 0;
				i++;
			}
		}
	}

	/**
	* New matrix from double array
	*/
	public Matrix(int row, int col, double[] values)
	{
		int i=0, j=0;
		this.row = row;
		this.col = col;
		this.val = new double[row][col];
		
		for (i=0; i<row; i++)
		{
			for (j=0; j<col; j++)
			{
				// Row-major: with col=3, element (1,2) comes from index 5. values needs at least
				// row*col entries.
				this.val[i][j] = values[i*col+j];
			}
		}
	}

	/**
	* Copy Matrix m.
	*/
	public Matrix(Matrix m)
	{
		this.row = m.row;
		this.col = m.col;
		this.val = new double[row][col];
		for (int i=0; i<row; i++)
		{
			for (int j=0; j<col; j++)
			{
				this.val[i][j] = m.val[i][j];
			}
		}
	}

	/**
	* New n*n Identity matrix (ones on diagonal, zeros off-diagonal)
	*
	*/
	public static Matrix identity(int n)
	{
		Matrix m = new Matrix(n, n);
		for (int i = 0; i < n; i++)
			m.val[i][i] = 1;
		return m;
	}

	/**
	* Outputs matrix on stdout.
	* format as printf, e.g.: m.print("%10.3f") prints floats with three decimals.
	*/
	public void print(String format)
	{
		if (row*col==0) System.out.print("[ ]");
		else
		{
			for (int i=0; i<row; i++)
			{
				System.out.print("[");
				for (int j=0; j<col; j++)
				{
					// Locale.US keeps the decimal point regardless of the default locale.
					System.out.printf(Locale.US, format, val[i][j]);
				}
				System.out.println("]");
			}
		}
	}

	/**
	* Writes Matrix m to a string.
	* format as printf.
	* if bracket is true, adds [] around each line
	*/
	public String toString(String format, boolean bracket)
	{
		StringBuilder out = new StringBuilder();
		if (row*col==0) out.append("[ ]");
		else
		{
			for (int i=0; i<row; i++)
			{
				if (bracket) out.append("[ ");
				for (int j=0; j<col; j++)
				{
					out.append(String.format(Locale.US, format, val[i][j]));
				}
				if (bracket) out.append(" ]");
				out.append("\n");
			}
		}
		return out.toString();
	}

	/**
	* returns the value at row i and column j of Matrix m.
	*/
	public double get(int i, int j)
	{
		// An out-of-range index returns 0.0 after a message instead of throwing. set below has no
		// check and throws.
		if (i<0 || i>=this.row || j<0 || j>=this.col)
		{
			System.err.println("Error! Illegal call for Matrix.get("+i+", "+j+")");
			System.err.println("       Nb of rows    = "+this.row);
			System.err.println("       Nb of columns = "+this.col);
			return 0.0;
		}
		else return val[i][j];
	}

	/**
	* returns the number of rows of Matrix m.
	*/
	public int getNbRows()
	{
		return this.row;
	}
	
	public int getNbCols()
	{
		return this.col;
	}

	/**
	* Sets a new value at row i and column j of Matrix m.
	*/
	public void set(int i, int j, double _value)
	{
		this.val[i][j] = _value;
	}

	/**
	* returns true if matrix has zero rows or zero columns.
	*/
	public boolean isVoid()
	{
		if (this.row*this.col==0) return true;
		else return false;
	}

	/**
	* returns true if all elements of Matrix m are less or equal to eps.
	*/
	public boolean isZero(double eps)
	{
		boolean zero=true;
		int i=0, j=0;
		// Single row-major scan that stops at the first element outside the bound.
		while (i<this.row && zero)
		{
			if (Math.abs(val[i][j])>eps) zero=false;
			if (j<this.col-1) j++;
			else { j=0; i++; }
		}
		return zero;
	}

	/**
	* returns true if all elements of Matrix m are greater or equal to -eps.
	*/
	public boolean isPositive(double eps)
	{
		boolean pos=true;
		int i=0, j=0;
		while (i<this.row && pos)
		{
			if (val[i][j]<-eps) pos=false;
			if (j<this.col-1) j++;
			else { j=0; i++; }
		}
		return pos;
	}

	/**
	* returns true if all elements of Matrix m are less or equal to eps.
	*/	
	public boolean isNegative(double eps)
	{
		boolean neg=true;
		int i=0, j=0;
		while (i<this.row && neg)
		{
			if (val[i][j]>eps) neg=false;
			if (j<this.col-1) j++;
			else { j=0; i++; }
		}
		return neg;
	}

	/**
	* returns the i-th row of Matrix m, starting from 0.
	*/
	public Matrix getRow(int i)
	{
		if (i<0 || i>=this.row)
		{
			System.err.println("Error! Illegal call for Matrix.getRow("+i+")");
			System.err.println("       Nb of rows = "+this.row);
			return new Matrix();
		}
		Matrix m0 = new Matrix(1, this.col);

		for (int j=0; j<this.col; j++) m0.val[0][j]=this.val[i][j];
		return m0;
	}

	/**
	* returns the j-th column of Matrix m, starting from 0.
	*/
	public Matrix getCol(int j)
	{
		if (j<0 || j>=this.col)
		{
			System.err.println("Error! Illegal call for Matrix.getCol("+j+")");
			System.err.println("       Nb of columns = "+this.col);
			return new Matrix();
		}
		Matrix m0 = new Matrix(this.row, 1);
		for (int i=0; i<this.row; i++) m0.val[i][0]=this.val[i][j];
		return m0;
	}

	/**
	* inserts a new row in the i-th position into Matrix m.
	* new row starts from 0, i.e. i=0 corresponds to a new 1st row.
	*/
	public void insertRow(int i0, Matrix m0)
	{
		if (m0.row>1)
		{
			System.err.println("Error! Illegal call for Matrix.insertRow("+i0+", m0)");
			System.err.println("       Nb of rows in m0 = "+m0.row);
		}
		else if (this.col!=m0.col)
		{
			System.err.println("Error! Illegal call for Matrix.insertRow("+i0+", m0)");
			System.err.println("       Nb of columns in m0   = "+m0.col);
			System.err.println("       Nb of columns in this = "+this.col);
		}
		else
		{
			int i, j;
			// The old contents are copied first because val is replaced just below.
			double[][] tempval =  new double[this.row][this.col];
			for (i=0; i<this.row; i++)
			{
				for (j=0; j<this.col; j++) tempval[i][j] = this.val[i][j];
			}
			// Pre-increment: the new array and the loops below already use the enlarged count. i0
			// may be 0..old row count, where the old row count appends; other values throw.
			this.val = new double[++this.row][this.col];
			for (j=0; j<this.col; j++)
			{
				for (i=0; i<i0; i++) this.val[i][j]=tempval[i][j];
				this.val[i0][j]=m0.val[0][j];
				// Old rows from i0 onward shift down by one.
				for (i=i0+1; i<this.row; i++) this.val[i][j]=tempval[i-1][j];
			}
		}
	}

	/**
	* inserts a new column in the j-th position into Matrix m.
	* new column index starts from 0, i.e. j=0 corresponds to a new 1st column.
	*/	
	public void insertCol(int j0, Matrix m0)
	{
		if (m0.col>1)
		{
			System.err.println("Error! Illegal call for Matrix.insertCol("+j0+", m0)");
			System.err.println("       Nb of columns in m0 = "+m0.col);
		}
		else if (this.row!=m0.row)
		{
			System.err.println("Error! Illegal call for Matrix.insertCol("+j0+", m0)");
			System.err.println("       Nb of rows in m0   = "+m0.row);
			System.err.println("       Nb of rows in this = "+this.row);
		}
		else
		{
			int i, j;
			double[][] tempval =  new double[this.row][this.col];
			for (i=0; i<this.row; i++)
			{
				for (j=0; j<this.col; j++) tempval[i][j] = this.val[i][j];
			}
			// Same scheme as insertRow. j0 may be 0..old column count; other values throw.
			this.val = new double[this.row][++this.col];
			for (i=0; i<this.row; i++)
			{
				for (j=0; j<j0; j++) this.val[i][j]=tempval[i][j];
				this.val[i][j0]=m0.val[i][0];
				for (j=j0+1; j<this.col; j++) this.val[i][j]=tempval[i][j-1];
			}
		}
	}

	/**
	* overwrites Matrix m row i0 with m0.
	*/
	public void overwriteRow(int i0, Matrix m0)
	{
		if (m0.row>1)
		{
			System.err.println("Error! Illegal call for Matrix.overwriteRow("+i0+", m0)");
			System.err.println("       Nb of rows in m0 = "+m0.row);
		}
		else if (this.col!=m0.col)
		{
			System.err.println("Error! Illegal call for Matrix.overwriteRow("+i0+", m0)");
			System.err.println("       Nb of columns in m0   = "+m0.col);
			System.err.println("       Nb of columns in this = "+this.col);
		}
		else if (i0<0 || i0>=this.row)
		{
			System.err.println("Error! Illegal call for Matrix.overwriteRow("+i0+", m0)");
			System.err.println("       Nb of rows = "+this.row);
		}
		else
		{
			for (int j=0; j<this.col; j++)
			{
				this.val[i0][j]=m0.val[0][j];
			}
		}
	}

	/**
	* overwrites Matrix m column j0 with m0.
	*/
	public void overwriteCol(int j0, Matrix m0)
	{
		if (m0.col>1)
		{
			System.err.println("Error! Illegal call for Matrix.overwriteCol("+j0+", m0)");
			System.err.println("       Nb of columns in m0 = "+m0.col);
		}
		else if (this.row!=m0.row)
		{
			System.err.println("Error! Illegal call for Matrix.overwriteCol("+j0+", m0)");
			System.err.println("       Nb of rows in m0   = "+m0.row);
			System.err.println("       Nb of rows in this = "+this.row);
		}
		else if (j0<0 || j0>=this.col)
		{
			System.err.println("Error! Illegal call for Matrix.overwriteCol("+j0+", m0)");
			System.err.println("       Nb of columns = "+this.col);
		}
		else
		{
			for (int i=0; i<this.row; i++)
			{
				this.val[i][j0]=m0.val[i][0];
			}
		}
	}

	/**
	* swaps row i1 with row i2.
	*/
	public void swapRows(int i1, int i2)
	{
		if (i1<0 || i1>=this.row || i2<0 || i2>=this.row)
		{
			System.err.println("Error! Illegal call for Matrix.swapRows("+i1+", "+i2+")");
			System.err.println("       Nb of rows = "+this.row);
		}
		else if (i1!=i2)
		{
			for (int j=0; j<this.col; j++)
			{
				double temp=this.val[i2][j];
				this.val[i2][j]=this.val[i1][j];
				this.val[i1][j]=temp;
			}
		}
	}

	/**
	* swaps column j1 with column j2.
	*/
	public void swapCols(int j1, int j2)
	{
		if (j1<0 || j1>=this.col || j2<0 || j2>=this.col)
		{
			System.err.println("Error! Illegal call for Matrix.swapCols("+j1+", "+j2+")");
			System.err.println("       Nb of cols = "+this.col);
		}
		else if (j1!=j2)
		{
			for (int i=0; i<this.row; i++)
			{
				double temp=this.val[i][j2];
				this.val[i][j2]=this.val[i][j1];
				this.val[i][j1]=temp;
			}
		}
	}

	/**
	* deletes row i0 from Matrix m.
	*/
	public void deleteRow(int i0)
	{
		if (i0<0 || i0>=this.row)
		{
			System.err.println("Error! Illegal call for Matrix.deleteRow("+i0+"):");
			System.err.println("       Nb of rows = "+this.row);
		}
		else
		{
			double[][] tempval =  new double[this.row][this.col];
			for (int i=0; i<this.row; i++)
			{
				for (int j=0; j<this.col; j++) tempval[i][j] = this.val[i][j];
			}
			// Pre-decrement, so the loop below uses the reduced count.
			this.val = new double[--this.row][this.col];
			for (int j=0; j<this.col; j++)
			{
				for (int i=0; i<i0; i++) this.val[i][j]=tempval[i][j];
				// Rows after i0 shift up by one.
				for (int i=i0; i<this.row; i++) this.val[i][j]=tempval[i+1][j];
			}
		}
	}

	/**
	* deletes column j0 from Matrix m.
	*/
	public void deleteCol(int j0)
	{
		if (j0<0 || j0>=this.col)
		{
			System.err.println("Error! Illegal call for Matrix.deleteCol("+j0+"):");
			System.err.println("       Nb of columns = "+this.col);
		}
		else
		{
			double[][] tempval =  new double[this.row][this.col];
			for (int i=0; i<this.row; i++)
			{
				for (int j=0; j<this.col; j++) tempval[i][j] = this.val[i][j];
			}
			this.val = new double[this.row][--this.col];
			for (int i=0; i<this.row; i++)
			{
				for (int j=0; j<j0; j++) this.val[i][j]=tempval[i][j];
				for (int j=j0; j<this.col; j++) this.val[i][j]=tempval[i][j+1];
			}
		}
	}

	/**
	* Tests if matrix a and matrix b are equal.
	*/
	public boolean equals(Matrix b)
    {
   		// This overloads equals(Matrix) and does not override equals(Object), so hash-based
   		// collections and List.contains will not use it. The comparison is exact, with no
   		// tolerance.
   		if (this.row!=b.row || this.col!=b.col) return false;
    	else
    	{
			boolean eq=true;
			for (int i=0; i<this.row; i++)
			{
				for (int j=0; j<this.col; j++)
				{
					if (this.val[i][j]!=b.val[i][j]) eq = false;
				}
			}
			return eq;
      	}
  	}

	/**
	* Addition of Matrix b to the Matrix a.
	*/
	public Matrix add(Matrix b)
	{
		if (this.row==b.row && this.col==b.col)
		{
			Matrix m = new Matrix(this.row, this.col);
			for (int i=0; i<m.row; i++)
			{
				for (int j=0; j<m.col; j++)
				{
					m.val[i][j]=this.val[i][j]+b.val[i][j];
				}
			}
			return m;
		}
		else
		{
			System.err.println("Error! Attempt to add two matrices of different sizes");
			return new Matrix();
		}
	}

	/**
	* Substraction of Matrix b from the Matrix a.
	*/
	public Matrix substract(Matrix b)
	{
		if (this.row==b.row && this.col==b.col)
		{
			Matrix m = new Matrix(this.row, this.col);
			for (int i=0; i<m.row; i++)
			{
				for (int j=0; j<m.col; j++)
				{
					m.val[i][j]=this.val[i][j]-b.val[i][j];
				}
			}
			return m;
		}
		else
		{
			System.err.println("Error! Attempt to add two matrices of different sizes");
			return new Matrix();
		}
	}
	
	/**
	* Multiplication of Matrix a by Matrix b.
	*/
	public Matrix multiply(Matrix b)
	{
		if (this.col==b.row)
		{
			Matrix m = new Matrix(this.row, b.col);
			for (int i=0; i<m.row; i++)
			{
				for (int j=0; j<m.col; j++)
				{
					for (int k=0; k<this.col; k++)
					{
						// The result starts at zero, so += accumulates. A 2x3 times a 3x4 gives a
						// 2x4.
						m.val[i][j]+=this.val[i][k]*b.val[k][j];
					}
				}
			}
			return m;
		}
		else
		{
			System.err.println("Error! Attempt to multiply two matrices of incompatible sizes");
			return new Matrix();
		}
	}

	/**
	* Multiplication of Matrix m by double r.
	*/
	public Matrix multiply(double r)
	{
		Matrix m = new Matrix(this.row, this.col);
		for (int i=0; i<this.row; i++)
		{
			for (int j=0; j<this.col; j++)
			{
				m.val[i][j]=r*this.val[i][j];
			}
		}
		return m;
	}

	/**
	* Multiplies all elements of row i of Matrix m by r
	*/
	public void multRow(int i, double r)
	{
		for (int j=0; j<this.col; j++)
		{
			this.val[i][j]=this.val[i][j]*r;
		}
	}
	
	
	/**
	* Greatest common divisor of a and b.
	*/
	static private long gcd(long a, long b)
	{
		// Euclid's algorithm. The result is never negative, and gcd(0,0)=0. Example: gcd(12,-18)
		// goes via (-18,12), (12,-6), (-6,0) to 6.
		if (b==0) return Math.abs(a);
		else return gcd(b, a % b);
	}

	
	/**
	* Divides all rows in Matrix m by their GCD.
	*/
	public void divideRowsGCD()
	{
		for (int i=0; i<this.row; i++)
		{
				int j=0;
				long gcd=0;
				long val1;
				if((val1=Math.round(this.val[i][j]))==0) 
					{
						if (j<this.col-1) j++;
						while((val1=Math.round(this.val[i][j]))==0) if (j<this.col-1) j++; else break;
					}
				gcd=Math.abs(val1);
				if (j<this.col-1) j++;
				for (; j<this.col; j++)
				{
					long val2;
					// Entries are rounded to longs for the gcd, but the division below acts on the
					// unrounded doubles.
					if ((val2=Math.round(this.val[i][j]))!=0)
					{
						gcd=gcd(gcd, val2);
					}
				}
				
				// A row whose entries all round to zero has gcd 0 and is left as it is.
				for (j=0; gcd!=0 && j<this.col; j++) 
				{
					this.val[i][j]/=(double)gcd;
				}
				
		}
	}	

	/**
	* returns a transpose Matrix of Matrix m.
	*/
	public Matrix transpose()
	{
		Matrix m = new Matrix(this.col, this.row);
		for (int i=0; i<m.row; i++)
		{
			for (int j=0; j<m.col; j++)
			{
				m.val[i][j]=this.val[j][i];
			}
		}
		return m;
	}

	/**
	* returns a catenated Matrix [a b], i.e. haveing the same number of rows as a and b,
	* and being composed of a to the left and b to the right of a.
	*/
	public Matrix catCol(Matrix b)
	{
		if (this.row!=b.row)
		{
			System.err.println("Error! Illegal call to Matrix.catCol(b)");
			System.err.println("       this.row = "+this.row);
			System.err.println("       b.row    = "+b.row);
			return new Matrix();
		}
		else
		{
			Matrix m = new Matrix(this.row, this.col+b.col);

			for (int i=0; i<m.row; i++)
			{
				int j;
				for (j=0; j<this.col; j++)
				{
					m.val[i][j]=this.val[i][j];
				}
				for (j=0; j<b.col; j++)
				{
					m.val[i][this.col+j]=b.val[i][j];
				}
			}
			return m;
		}
	}

	/**
	* returns a catenated Matrix [a;b], i.e. having the same number of columns as a and b,
	* and being composed of a at top and b at bottom of a.
	*/
	public Matrix catRow(Matrix b)
	{
		if (this.col!=b.col)
		{
			System.err.println("Error! Illegal call to Matrix.catRow(b)");
			System.err.println("       this.col = "+this.col);
			System.err.println("       b.col    = "+b.col);
			return new Matrix();
		}
		else
		{
			Matrix m = new Matrix(this.row+b.row, this.col);
			int i;
			for (i=0; i<this.row; i++)
			{
				for (int j=0; j<m.col; j++)
				{
					m.val[i][j]=this.val[i][j];
				}
			}
			for (i=0; i<b.row; i++)
			{
				for (int j=0; j<m.col; j++)
				{
					m.val[this.row+i][j]=b.val[i][j];
				}
			}
			return m;
		}
	}

	/**
	* Extracts a block of consecutive rows between i1 and i2.
	*/
	public Matrix extractRows(int i1, int i2)
	{
		if (i2<i1)
		{
			System.err.println("Error! Illegal call to Matrix.extractRows("+i1+", "+i2+")");
			return new Matrix();
		}
		else if (i2>=this.row)
		{
			System.err.println("Error! Illegal call to Matrix.extractRows("+i1+", "+i2+")");
			System.err.println("       this.row = "+this.row);
			return new Matrix();
		}
		else
		{
			Matrix m = new Matrix(i2-i1+1, this.col);
			// Both bounds are inclusive, so extractRows(1,3) gives 3 rows.
			for (int i=0; i<(i2-i1+1); i++)
			{
				for (int j=0; j<this.col; j++)
				{
					m.val[i][j]=this.val[i+i1][j];
				}
			}
			return m;
		}
	}

	/**
	 * Extracts a block of consecutive columns between j1 and j2	
	 */
	public Matrix extractCols(int j1, int j2)
	{
		if (j2<j1)
		{
			System.err.println("Error! Illegal call to Matrix.extractCols("+j1+", "+j2+")");
			return new Matrix();
		}
		else if (j2>=this.col)
		{
			System.err.println("Error! Illegal call to Matrix.extractCols("+j1+", "+j2+")");
			System.err.println("       this.col = "+this.col);
			return new Matrix();
		}
		else
		{
			Matrix m = new Matrix(this.row, (j2-j1+1));
			for (int i=0; i<this.row; i++)
			{
				for (int j=0; j<(j2-j1+1); j++)
				{
					m.val[i][j]=this.val[i][j+j1];
				}
			}
			return m;
		}
	}

	/*
	* Calculates a determinant of a matrix using
	* complementary minors and cofactors.
	*/
	public double slow_det()
	{
		double det=0;
		if (this.col!=this.row)
	    {
			System.err.println("Error! Attempt to calculate the determinant of a non-square matrix");
		}
		else
	    {
	    	if (this.col==0)
	    	{
	    		det=1;
	    	}
	    	else if (this.col==1)
	    	{
	    		det=this.val[0][0];
	    	}
			else
			{
				int j0;
				for (j0=0; j0<this.col; j0++)
				{
					Matrix min = new Matrix(this.row-1, this.col-1);
					int i;
					for (i=0; i<min.row; i++)
					{
						int j;
						for (j=0; j<j0; j++) min.val[i][j]=this.val[i+1][j];
						for (j=j0; j<min.col; j++) min.val[i][j]=this.val[i+1][j+1];
					}
					// Laplace expansion along row 0; the time grows factorially with n. For 2x2
					// this gives a00*a11 - a01*a10.
					det+=Math.pow(-1.0, (double) j0)*this.val[0][j0]*min.slow_det();
				}
			}
		}
		return det;
	}

	public Matrix slow_inverse()
	{
		if (this.col!=this.row)
	    	{
			System.err.println("Error! Attempt to inverse a non-square matrix");
			return new Matrix();
		}
		else
		{
			double det=this.slow_det();
				
			if (det==0)
			{
				System.err.println("Error! Attempt to inverse a singular matrix");
				return new Matrix();
			}
			else
			{
				Matrix cof = new Matrix(this.row, this.col);
				int i0, j0;
				for (i0=0; i0<this.row; i0++)
				{
					for (j0=0; j0<this.col; j0++)
					{
						Matrix min = new Matrix(this.row-1, this.col-1);
						int i, j;
						for (i=0; i<i0; i++)
						{
							for (j=0; j<j0; j++)
							{
								min.val[i][j]=this.val[i][j];
							}
							for (j=j0; j<min.col; j++)
							{
								min.val[i][j]=this.val[i][j+1];
							}
						}
						for (i=i0; i<min.row; i++)
						{
							for (j=0; j<j0; j++)
							{
								min.val[i][j]=this.val[i+1][j];
							}
							for (j=j0; j<min.col; j++)
							{
								min.val[i][j]=this.val[i+1][j+1];
							}
						}
						// Cofactor divided by det. The transpose below turns this into
						// adjugate/det. det is compared with exact zero.
						cof.val[i0][j0]=Math.pow(-1.0, (double) (i0+j0))*min.slow_det()/det;
					}
				}
				return cof.transpose();
			}
		}
	}

	/**
	* Calculates the echelon form of Matrix a, being merely an upper triangular matrix.
	* Some lines being zero or undetermined.
	*/
	public Matrix echelon()
	{
		// Works on a copy, so this matrix is left unchanged.
		Matrix a= new Matrix(this);
		int ipivot=0;
		for (int jpivot=0; jpivot<this.col; jpivot++)
		{
			double pivot=0;
			int imax=0;
			// Partial pivoting takes the entry of largest magnitude at or below ipivot. An
			// all-zero column leaves pivot at 0 and ipivot does not advance.
			for (int i=ipivot; i<this.row; i++)
			{
				if (Math.abs(a.get(i, jpivot))>Math.abs(pivot))
				{
					pivot=a.get(i, jpivot);
					imax=i;
				}
			}
			if (pivot!=0)
			{
				a.swapRows(ipivot, imax);
				for (int i=ipivot+1; i<this.row; i++)
				{
					if (a.get(i, jpivot)!=0)
					{
						// Each row below becomes pivotRow - row*coef, which zeroes column jpivot;
						// for example pivot 4 over an entry of 2 gives coef 2. Rows get rescaled,
						// so the result is row-equivalent but not a plain elimination.
						double coef = pivot/a.get(i, jpivot);
						for (int j=jpivot; j<this.col; j++)
						    a.set(i, j, -a.get(i, j)*coef+a.get(ipivot, j));
					}
				}
			ipivot++;
			}
		}
		return a;
	}

	/**
	* calculates a kernel Matrix of Matrix m within threshold eps.
	*/
	public Matrix kernel(double eps)
	{
		Matrix a = this.echelon();
		int ipivot = 0;
		ArrayList<Integer> freeVar = new ArrayList<Integer>();
		// A column is free when the current pivot row has a zero in it, or when every row already
		// holds a pivot. The pivot row advances only on a nonzero entry.
		for (int jpivot=0; jpivot<this.col; jpivot++)
		{
			if (ipivot == this.row)
			{
				freeVar.add(jpivot);
			}
			else 
			{
				if (a.get(ipivot, jpivot)==0) freeVar.add(jpivot);
				else ipivot++;
			}
		}
		if (freeVar.size()>0)
		{
			// Rows are deleted from the bottom up so the indices still to be visited do not shift.
			// eps is used only here; pivot detection above compares with exact zero.
			for (int i=this.row-1; i>=0; i--) 
			{
				if (a.getRow(i).isZero(eps)) a.deleteRow(i);
			}
			Matrix b = new Matrix(a.getNbRows(), 0);
			for (int j=0; j<this.col; j++)
			{
				if (freeVar.contains(j))
				{
					b = b.catCol(a.getCol(j).multiply(-1));
				}
			}
			// Columns are deleted from the right so the free-column indices stay valid.
			for (int j=this.col-1; j>=0; j--)
			{
				if (freeVar.contains(j)) a.deleteCol(j);
			}
			// Solves for the pivot variables, giving k = A_p^-1 * (-A_f). This needs exactly one
			// remaining nonzero row per pivot column, so that a is square. Example: for [1 2],
			// b=[-2] and a=[1], so k=[-2].
			LUDecomposition lud = new LUDecomposition(a);
			Matrix k=lud.inverse().multiply(b);
			int unitVec = 0;
			// Unit rows go in by increasing column index, so each insertRow(j) sees every earlier
			// free position already filled. Each column of the result is one kernel basis vector:
			// [1 2] gives [[-2],[1]], and 1*-2+2*1=0.
			for (int j=0; j<this.col; j++)
			{
				if (freeVar.contains(new Integer(j)))
				{
					Matrix unitRow = new Matrix(1, freeVar.size());
					unitRow.set(0, unitVec, 1);
					k.insertRow(j, unitRow);
					unitVec++;
				}
			}
			return k;
			
		}
		// With no free columns the kernel is trivial, and a void matrix is returned.
		return new Matrix();
	}
	
	/**
	* calculates the squared norm of vector
	*/
	public double normQ()
	{
		double norm=0;
		for (int i=0; i<this.row; i++)
	    {
	        for (int j=0; j<this.col; j++)
	        {
	            // Sum of squares of all elements, with no square root; [3 4] gives 25.
	            norm += this.val[i][j]*this.val[i][j];
	        }
	    }
	    return norm;
	}
	
	/**
	* removes duplicate columns and returns the ids of the remaining columns
	*/
	public String[] removeDuplicateCols(String[] rIDs)
	{
		if (this.isVoid()) System.err.println("No matrix!!");
		int num=0;
		for (int i=this.getNbCols()-1; i>=0; i--)
	    {
	    	for (int k=this.getNbCols()-2; k>=0; k--)
	    	{
	    		Matrix temp = this.getCol(i);
	    		Matrix temp2 = this.getCol(k);
			
	    		if (i!=k)
	    		{
	    			if (temp.equals(temp2))
	    			{
	    				this.deleteCol(i);
	    				rIDs[i]="NULL";
	    				num++;
	    				i--;
	    				k=i;
	    			}
	    		}
	    	}
	    }
	    return removeNull(rIDs);
	}
	
	private String[] removeNull(String[] rIDs)
	{
		int num=0;
		for (int i=0; i< rIDs.length; i++)
	    {
			// Any ID spelled exactly "NULL" is dropped, order is otherwise kept, and a null entry
			// throws NullPointerException.
			if (rIDs[i].equals("NULL")) num++;
	    }
	    String[] r = new String[rIDs.length-num];
	    int i=0;
	    for (int c=0; c< rIDs.length; c++)
	    {
	    	if (!rIDs[c].equals("NULL"))
	    	{
	    		r[i]=rIDs[c];
	    		i++;
	    	}
	    }
	    return r;
	}
	
	/**
	* prints a matrix
	*/
	public void printMatrix()
	{
		if (this.isVoid()) System.err.println("No matrix!!");
		for (int i=0; i<this.row; i++)
		{
			for (int j=0; j<this.col; j++)
			{
				if (j == 0) System.out.print("\t\t");
				// Values print rounded to the nearest long.
				System.out.print(Math.round(this.get(i, j)));
				if (j == this.col-1) System.out.print("\n");
				else System.out.print("\t\t");
			}
		}
	}
	
	/**
	* prints a matrix to a file
	*/
	public void stringMatrix(String fileName)
	{	
		if (this.isVoid()) System.err.println("No matrix!!");
		try
		{
			FileOutputStream out = new FileOutputStream(fileName);
			PrintStream p = new PrintStream( out );
			for (int i=0; i<this.row; i++)
			{
				for (int j=0; j<this.col; j++)
				{
					if (j == 0) p.print("\t\t");
					p.print(Math.round(this.get(i, j)));
					if (j == this.col-1) 
					{
						p.println("");
						System.out.println("Starting line: "+i+"\t"+this.row+"\t"+this.col);
					}
					else p.print("\t\t");
				}
			}
			p.close();
	    }
		catch (Exception e)
		{
			System.err.println ("Error writing to file");
	    }
	}
	
	/**
	* prints the matrix (usually stoichiometry matrix) to a file
	*/
	public void printMatrixtoFile(String fileName, String[] names, Matrix removed)
	{
		
		try
		{
			FileOutputStream out = new FileOutputStream(fileName);
			PrintStream p = new PrintStream( out );
			// The first line holds the column count. A -1 in row 0 of removed skips the name at
			// that position.
			p.print("\t"+this.getNbCols()+"\n");
			int reactionNumber=0;
			for (int i=0; i<this.getNbRows(); i++)
			{
				for (int j=0; j<this.getNbCols(); j++)
				{
					if (j == 0) 
					{
						while (removed.get(0, reactionNumber) == -1) reactionNumber++;
						String name=names[reactionNumber];
						if (name.length()<10) 
						{
							for (int count=name.length(); count<=10; count++)
							{
								name+=" ";
							}
						}
						else if (name.length()>10)
						{
							name=name.substring(0, 9);
						}
						p.print(name+"\t\t");
						reactionNumber++;
					}
					p.print(Math.round(this.get(i, j)));
					if (j == this.col-1) p.println("");
					else p.print("\t\t");
				}
			}
			p.close();
		}
		catch(Exception e)
		{
			System.err.println("Error writing to file "+e);
		}
	}
	
	/*
	 * performs an element-wise product on two matrices 1 and 2, i.e. r1*r2
	 */
	public Matrix dotProd(Matrix vector)
	{
		Matrix ans=new Matrix(this.row, this.col);
		// A size mismatch is only reported; the result keeps this matrix's shape.
		if (this.row != vector.getNbRows() || this.col != vector.getNbCols()) System.err.println("Error! Attempt to dot product unequal sized matrices");
		if (this.isVoid())
		{
			System.err.println("No matrix!!");
			return new Matrix();
		}
		else if (vector.isVoid())
		{
			System.err.println("No matrix!!");
			return new Matrix();
		}
		else
		{
			for (int count=0; count<this.col; count++)
			{
				for (int count2=0; count2<this.row; count2++)
				{
					ans.set(count2, count, this.get(count2, count)*vector.get(count2, count));
				}
			}
		}
		return ans;
	}
	
	/*
	 * performs an element-wise subtraction on two matrices 1 and 2, i.e. r1-r2
	 */
	public Matrix dotMinus(Matrix vector)
	{
		Matrix ans=new Matrix(this.row, this.col);
		if (this.row != vector.getNbRows() || this.col != vector.getNbCols()) System.err.println("Error! Attempt to dot minus unequal sized matrices");
		if (this.isVoid())
		{
			System.err.println("No matrix!!");
			return new Matrix();
		}
		else if (vector.isVoid())
		{
			System.err.println("No matrix!!");
			return new Matrix();
		}
		else
		{
			for (int count=0; count<this.col; count++)
			{
				for (int count2=0; count2<this.row; count2++)
				{
					ans.set(count2, count, this.get(count2, count)-vector.get(count2, count));
				}
			}
		}
		return ans;
	}
	
	/*
	 * adds all values in a matrix together
	 */
	public double addMatrixValues()
	{
		if (this.isVoid())
		{
			System.err.println("No matrix!!");
			return 0;
		}
		double ans=0;
		for (int i=0;i<this.col;i++)
		{
			for ( int j=0;j<this.row;j++)
			{
				ans+=this.get(j, i);
			}
		}
		return ans;
	}
	
	/*
	* create the projection of this onto vector u1 */
	private Matrix createProjection(Matrix u1)
	{
		if (this.isVoid())
		{
			System.err.println("No matrix!!");
			return new Matrix();
		}
		else if (u1.isVoid())
		{
			System.err.println("No matrix!!");
			return new Matrix();
		}
		else
		{
			Matrix topLine=this.dotProd(u1);
			Matrix bottomLine=u1.dotProd(u1);
			// If every element-wise product is within 1e-30 of zero, that near-zero product is
			// returned as the projection.
			if (topLine.isZero(1e-30))
			{
				return topLine;
			}
			else if (bottomLine.isZero(1e-30))
			{
				System.err.println("Projecting on zero!");
				return new Matrix();
			}
			else
			{
				// Scalar projection sum(this*u1)/sum(u1*u1) times u1. Example: this=[2 0], u1=[1
				// 1] gives 2/2=1, so the result is [1 1].
				double value=topLine.addMatrixValues()/bottomLine.addMatrixValues();
				return u1.multiply(value);
			}
		}
	}
	
	/*
	 * create the line orthogonal to all rows of mat */
	private Matrix createOrthLine(Matrix mat, Matrix line)
	{
		if (line.getNbRows() > 1) System.err.println("Error! Cannot create a line from more than one line");
		if (this.isVoid() || mat.isVoid() || line.isVoid())
		{
			System.err.println("No matrix!!");
			return new Matrix();
		}
		else
		{
			Matrix vk=line;
			for (int i=0; i<mat.getNbRows(); i++)
			{
				// Each projection is taken from the current vk rather than the original line
				// (modified Gram-Schmidt). The result is orthogonal to all rows of mat only when
				// those rows are mutually orthogonal.
				Matrix proj=vk.createProjection(mat.getRow(i));
				vk=vk.dotMinus(proj);
			}
			return vk;
		}
	}
	
	/*
	 * create the line orthogonal to the rows of mat preceding row lineNum */
	private Matrix createOrthLine(Matrix mat, int lineNum)
	{
		if (this.isVoid() || mat.isVoid())
		{
			System.err.println("No matrix!!");
			return new Matrix();
		}
		else
		{
			if (lineNum>mat.getNbRows()) System.err.println("Linenumber incorrect");
			Matrix vk=mat.getRow(lineNum);
			for (int i=0; i<lineNum; i++)
			{
				Matrix proj=vk.createProjection(mat.getRow(i));
				vk=vk.dotMinus(proj);
			}
			return vk;
		}
	}
	
	/*
	 * Remove any columns that are all zeros*/
	public ArrayList removeZeroCols()
	{
		if (this.isVoid()) System.err.println("No matrix!!");
		ArrayList deletedColsIndex = new ArrayList();
		Matrix removedCols= new Matrix(1, this.getNbCols());
		// Walks backwards so deleting a column never shifts the columns still to be checked. The
		// returned indices refer to the original columns and come in descending order.
		for (int count=this.getNbCols()-1; count>=0; count--)
	    {
	    	Matrix temp = this.getCol(count);
	    	if (temp.isZero(1e-8))
	    	{
	    		removedCols.set(0, count, -1);
	    		this.deleteCol(count);
	    		deletedColsIndex.add(count);
	    	}
	    }
	    return deletedColsIndex;
	}
	
	/*
	 * Remove any rows that are all zeros*/
	public ArrayList removeZeroRows()
	{
		if (this.isVoid()) System.err.println("No matrix!!");
		ArrayList deletedRowsIndex = new ArrayList();
		Matrix removedRow=new Matrix(this.getNbRows(),1);
		// Walks backwards for the same reason; the indices are original rows in descending order.
		for (int count=this.getNbRows()-1; count>=0; count--)
	    {
	    	Matrix temp = this.getRow(count);
	    	if (temp.isZero(1e-8))
	    	{
	    		removedRow.set(count, 0, -1);
	    		this.deleteRow(count);
	    		deletedRowsIndex.add(count);
	    	}
	    }
	    return deletedRowsIndex;
	}
	
	/*
	 * Remove any rows that are all zeros*/
	public ArrayList removeZeroRows2()
	{
		ArrayList indexArray = new ArrayList();
		if (this.isVoid()) System.err.println("No matrix!!");
		for (int count=0; count<this.getNbRows(); count++)
	    {
	    	if (this.getRow(count).isZero(1e-8))
	    	{
	    		this.deleteRow(count);
	    		indexArray.add(count);
	    		System.out.println("row deleted HAHAHAHA---> "+count);
	    		count--;
	    	}
	    }
	    return indexArray;
	}
	
	/*
	* Normalises all the row vectors in a matrix
	*/
	public void normalise()
	{
		if (this.isVoid()) System.err.println("No matrix!!");
		for (int count=0; count<this.getNbRows(); count++)
	    {
	    	Matrix temp = this.getRow(count);
	    	double norm=temp.normQ();
	    	// A zero row has norm 0, so 1/0 is Infinity and the row becomes NaN.
	    	this.overwriteRow(count, temp.multiply(1/Math.sqrt(norm)));
	    }
	}
	
	/*
	 * Uses the Gram-Schmidt orthonormal system to convert the columns of a matrix to orthonormal row vectors */ 
	public Matrix convert2Orth()
	{
		if (this.isVoid()) System.err.println("There is no null space to convert");
		Matrix tran=this.transpose();
		if (this.isVoid())
		{
			System.err.println("There is no null space to convert");
			return new Matrix();
		}
		else
		{
			Matrix matrix=new Matrix(1, tran.getNbCols());
			// A zero first column makes this 1/0, so the first row becomes NaN.
			matrix.overwriteRow(0, tran.getRow(0).multiply(1/Math.sqrt(tran.getRow(0).normQ())));
			for (int i=1; i<tran.getNbRows(); i++)
	    	{
	    		// Each later column is orthogonalised against the rows already accepted. A
	    		// near-zero remainder is kept unnormalised, so the result always has one row per
	    		// input column.
	    		Matrix temp=this.createOrthLine(matrix, tran.getRow(i));
	    		if (!temp.isZero(1e-8)) temp=temp.multiply(1/Math.sqrt(temp.normQ()));
	    		matrix=matrix.catRow(temp);
	    	}
			return matrix;
		}
	}
	
	/*
	 * Uses the Gram-Schmidt orthonormal system to convert the columns of a matrix to orthonormal row vectors */ 
	public Matrix convert2Orth(Matrix stMatrix)
	{
		if (this.isVoid()) System.err.println("There is no null space to convert");
		Matrix tran=this.transpose();
		tran.overwriteRow(0, tran.getRow(0).multiply(1/Math.sqrt(tran.getRow(0).normQ())));
		for (int i=1; i<tran.getNbRows(); i++)
		{
	    		Matrix temp=this.createOrthLine(tran, i);
	    	 if (!temp.isZero(1e-8)) temp=temp.multiply(1/Math.sqrt(temp.normQ()));
	    		tran.overwriteRow(i, temp);
	    	}
		return tran;
	}
	
	public Matrix createPhiMatrix()
	{
		if (this.isVoid()) 
		{
			System.err.println("No matrix!!");
			return new Matrix();
		}
		if (this.getNbRows()<2)
		{
			System.err.println("Kernel too small for results");
			return new Matrix();
		}
		Matrix phi=new Matrix(this.getNbCols(), this.getNbCols());
		for (int i=0; i<phi.getNbCols(); i++)
		{
			for (int j=0; j<phi.getNbCols(); j++)
			{
				if (i==j) phi.set(i, j, 1.0);
				else
				{
					Matrix tempI=this.getCol(i);
					Matrix tempJ=this.getCol(j);
					Matrix multiIJ=tempJ.transpose().multiply(tempI);
					Matrix multiII=tempI.transpose().multiply(tempI);
					Matrix multiJJ=tempJ.transpose().multiply(tempJ);
					double top=multiIJ.get(0, 0);
					double bottom1=Math.sqrt(multiII.get(0, 0));
					double bottom2=Math.sqrt(multiJJ.get(0, 0));
					// The absolute cosine of the angle between columns i and j; for example [1,0]
					// and [1,1] give about 0.707. A zero column gives NaN.
					double phiVal=(top/(bottom1*bottom2));
					if (phiVal<0) phiVal*=-1;
					else if (phiVal>1) phiVal=Math.round(phiVal);
					phi.set(i, j, phiVal);
				}
			}
		}
		return phi;
	}
	
	public Matrix createDeltaMatrix()
	{
		if (this.isVoid()) 
		{
			System.err.println("No matrix!!");
			return new Matrix();
		}
		Matrix delta=new Matrix(this.getNbRows(), this.getNbCols());
		for (int i=0; i<delta.getNbRows(); i++)
		{
			for (int j=0; j<delta.getNbCols(); j++)
			{
				// acos is NaN for inputs outside [-1,1].
				double cosVal=Math.toDegrees(Math.acos(this.get(i, j))); // convert to degrees!
				// Folds angles into 0..90 degrees, so a cosine of -0.5 gives 120, then 60.
				if (cosVal>90) cosVal=180-cosVal;
				delta.set(i, j, cosVal);
			}
		}
		return delta;
	}
	
	/*
	 * creates a bootstrapped kernel
	 */
	public Matrix bootstrapMatrix()
	{
		Random rand=new Random();
		// Resamples rows with replacement and keeps the original row count. nextInt(0) throws on a
		// matrix with no rows. A new unseeded Random is created on every call.
		int index=rand.nextInt(this.getNbRows());
		Matrix bStMatrix=this.getRow(index);
		for (int i=1; i<this.getNbRows(); i++)
		{
			index=rand.nextInt(this.getNbRows());
			bStMatrix=bStMatrix.catRow(this.getRow(index));
		}
		return bStMatrix;
	}
	
	/*
	 * creates a bootstrapped kernel
	 */
	public Matrix bootstrapMatrix2()
	{
		Random rand=new Random();
		// size is uniform in 1..rows, and rows are drawn only from the first size rows.
		int size=(rand.nextInt(this.getNbRows())+1);
		System.out.println("size: "+size);
		int index=rand.nextInt(size);
		Matrix bStMatrix=this.getRow(index);
		for (int i=1; i<this.getNbRows(); i++)
		{
			index=rand.nextInt(size);
			bStMatrix=bStMatrix.catRow(this.getRow(index));
		}
		return bStMatrix;
	}
	
	/*
	 * Extracts the null space from a text file and forms the kernel from which to calculate phi parameters */
	public Matrix extractStMatrix(String filename, int row, int col, boolean verbose)
	{
		File file=new File(filename);
		FileInputStream fis=null;
		BufferedInputStream bis=null;
		DataInputStream dis=null;
		String data="";
		int count=0;
		Matrix stMatrix=new Matrix();
		try {
			fis=new FileInputStream(file);
			bis=new BufferedInputStream(fis);
			dis=new DataInputStream(bis);
			// Reads at most row lines. On an IOException, the rows read so far are returned.
			while (dis.available()!=0 && count<row)
			{
				if (verbose) System.out.println("extracting line: "+count);
				data=dis.readLine();
				StringTokenizer stT=new StringTokenizer(data);
				int num=stT.countTokens();
				double[] stMatrixValues=new double[num];
				int i=0;
				while (stT.hasMoreTokens()) 
				{
					stMatrixValues[i]=Double.parseDouble(stT.nextToken());
					i++;
				}
				// Row width comes from col. A line with fewer numbers throws
				// ArrayIndexOutOfBoundsException; extra numbers are ignored.
				if (count==0) stMatrix=new Matrix(1, col, stMatrixValues);
				else
				{
					Matrix temp=new Matrix(1, col, stMatrixValues);
					stMatrix=stMatrix.catRow(temp);
				}
				count++;
			}
			fis.close();
			bis.close();
			dis.close();
		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		return stMatrix;
	}
	
	/*
	 * Extracts the reaction names from a text file */
	public String[] extractReactNames(String filename, int col)
	{
		File file=new File(filename);
		FileInputStream fis=null;
		BufferedInputStream bis=null;
		DataInputStream dis=null;
		String[] data=new String[col];
		try {
			fis=new FileInputStream(file);
			bis=new BufferedInputStream(fis);
			dis=new DataInputStream(bis);
			while (dis.available()!=0)
			{
				String temp=dis.readLine();
				System.out.println(data);
				StringTokenizer stT=new StringTokenizer(temp);
				stT.countTokens();
				int i=0;
				while (stT.hasMoreTokens()) 
				{
					// More tokens on a line than col throws ArrayIndexOutOfBoundsException, which
					// neither catch clause handles.
					data[i]=stT.nextToken();
					i++;
				}
			}
			fis.close();
			bis.close();
			dis.close();
		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		return data;
	}
	
	/*
	 * creates a batch file that generates the tree using Phylip software*/
	public void phylipTxt(String fileName, String name, String name2, String name3)
	{
		if (this.isVoid()) System.err.println("No matrix!!");
		try
		{
			FileOutputStream out = new FileOutputStream(fileName);
			PrintStream p = new PrintStream( out );
			// Each println is one input line for the program, so the order of lines matters. Paths
			// are relative and use backslashes.
			p.println(name);
			p.println("F");
			p.println(".\\tree\\"+name3+"_Tree");
			p.println("N");
			p.println("Y");
			p.println("F");
			p.println(".\\otherTree\\"+name2+"_Treeout.txt");
			p.println("A");
			p.close();
	    }
		catch (Exception e)
		{
			System.err.println ("Error writing to file "+e);
	    }
	}
	
	/*
	* inverse of the matrix via LU decomposition
	*/	
	public Matrix inverse()
	{
		Matrix I = identity(row,row);
		LUDecomposition lud = new LUDecomposition(this);
		
		I.toString("%6.2f",true);
		
		return lud.solve(I);
	}
	
	public void setElement(int row, int col, double x) { set(row, col, x); }

	public double getElement(int row, int col) { return get(row, col); }

	public void invert() throws InvertException
	{
		try
		{
			val = inverse().val;
		}
		catch (RuntimeException e)
		{
			throw new InvertException(e.getMessage());
		}
	}

	public void multiply(double[] in, double[] out)
	{
		for (int i=0; i<row; i++)
		{
			out[i] = 0.0;
			for (int j=0; j<col; j++) out[i] += val[i][j]*in[j];
		}
	}

	public Matrix solve (Matrix B)
	{
		return new LUDecomposition(this).solve(B);
	}
	
	public Matrix identity(int m, int n) {
	    Matrix A = new Matrix(m,n);
	    double[][] X = A.getArray();
	    for (int i = 0; i < m; i++) {
	      for (int j = 0; j < n; j++) {
	        X[i][j] = (i == j ? 1.0 : 0.0);
	      }
	    }
	    return A;
	  }
	
	/** Access the internal two-dimensional array.
    @return     Pointer to the two-dimensional array of Matrix elements.
    */

	public double[][] getArray ()
	{
		// Returns the live array, so writes through it change this matrix. It is null for a matrix
		// built by Matrix().
		return val;
	}
	
	 /** Set a submatrix.
 	@param i0 Initial row index
 	@param i1 Final row index
 	@param j0 Initial column index
 	@param j1 Final column index
 	@param X  A(i0:i1,j0:j1)
 	@exception ArrayIndexOutOfBoundsException Submatrix indices
	 */

	public void setMatrix (int i0, int i1, int j0, int j1, Matrix X)
 	{
 		try 
 		{
    		for (int i = i0; i <= i1; i++) 
    		{
    			for (int j = j0; j <= j1; j++) 
      			{
      				// X.get returns 0.0 with a message instead of throwing, so only indices
      				// outside this matrix raise the exception. Elements written before the throw
      				// stay written.
      				val[i][j] = X.get(i-i0,j-j0);
    			}
  			}
 		} 	
 		catch(ArrayIndexOutOfBoundsException e) 
 		{
    		throw new  ArrayIndexOutOfBoundsException("Submatrix indices");
  		}
 	}
	
	/** Get a submatrix.
 	@param r  Array of row indices.
 	@param j0 Initial column index
 	@param j1 Final column index
 	@return   A(r(:),j0:j1)
 	@exception ArrayIndexOutOfBoundsException Submatrix indices
	 */
public Matrix getMatrix (int[] r, int j0, int j1)
  {
    Matrix X = new Matrix(r.length,j1-j0+1);
    double[][] B = X.getArray();
    try
      {
	for (int i = 0; i < r.length; i++)
	  {
	    for (int j = j0; j <= j1; j++)
	      {
		// Rows are taken in the order given in r, and repeats are allowed. Columns j0..j1 are
		// inclusive.
		B[i][j-j0] = val[r[i]][j];
	      }
	  }
      }
    catch (ArrayIndexOutOfBoundsException e)
      {
	throw new ArrayIndexOutOfBoundsException("Submatrix indices");
      }
    return X; 
  }	
}
