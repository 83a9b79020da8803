package ZalriRo;

// for use with the matrix associated with this program
public class LUDecomposition 
{																																																							
	int n;
   
	/**
	 * Array to save the result of the LU decomposition.
	 */ 
	private Matrix lu;
	
	/**
	 * Array used in case of pivoting
	 */ 
	private int[] lu_permutation;
	
	/**
	 * Sign used to calculate the determinant.
	 */ 
	private int lu_sign;
	
	/**
	 * Is the matrix invertible ?
	 */ 
	private boolean invertible;
    
	//constructor
	/**
	 * Creates a new LUDecomposition base on a square Matrix.
	 * @param matrix input matrix
	 */ 
	public LUDecomposition( Matrix matrix )
	{
		// Non-square input only prints an error. n stays 0, lu stays null and invertible stays
		// false, so det() returns 0.
		if( matrix.getNbCols() != matrix.getNbRows() )
		{
			System.err.println("Error! Attempt to perform LU decomposition of a non-square matrix");
		}
		else
		{
			//init variables
			n = matrix.getNbRows();

			int imax = 0;
			double[] vv = new double[ n ];

			// LU decomposition with implicit partial pivoting
			// make a duplicate of the original matrix  
				
			lu = new Matrix( matrix );
			// init private members lu_permutation lu_sign
			lu_permutation = new int[ n ];
			int i;
			for( i = 0; i < n; i++ ) 
			{
					lu_permutation[i] = i;
			}
			lu_sign = 1;
			invertible = true;
		
			// calculate norm for each line
			for( i = 0 ; i < n ; i++ )	
			{
				// vv[i] is the reciprocal of row i's largest magnitude, so pivots are compared
				// relative to their own row. Example: the row [2, -8] gives vv = 0.125.
				double big = 0;
				for( int j = 0; j < n; j++ ) 
				{
					double temp = Math.abs( lu.get( i, j ) );
					if( temp > big ) 
					{
							big = temp;
					}
				}
				if( big == 0.0 )	// an all-zero row makes the matrix singular
				{   
                    
					invertible = false;
					System.out.println(matrix.toString("%6f", true));
					System.err.println("Warning 1! Singular matrix in LU decomposition.");
				}
				else
				{
					vv[ i ] = 1.0/big;
				}
			}

			// start decomposing
			if( invertible ) 
			{
				// Crout order: for column j, the U entries above the diagonal are computed first,
				// then the L candidates from the diagonal down, and then a pivot is chosen.
				for( int j = 0; j < n; j++ ) 
				{
					for( i = 0; i < j ; i++ ) 
					{
						double sum = lu.get( i, j );
						for( int k = 0; k < i; k++ ) 
						{
								sum -= lu.get( i, k ) * lu.get( k, j );
						}
						lu.set( i, j, sum );
					}

					double big = 0; 
					for( i = j; i < n; i++ ) 
					{
						double sum = lu.get( i, j );
						for( int k = 0; k < j; k++ ) 
						{
								sum -= lu.get( i, k ) * lu.get( k, j );
						}
						lu.set( i, j, sum );
						double temp;
						// big starts at 0 and the test is >=, so imax is always set. Among equal
						// scaled values the lowest such row wins.
						if( ( temp = vv[i] * Math.abs( sum ) ) >= big )	
						{
								big = temp;
								imax = i;
						}
                    
					}

					// swap the pivot elements
					if( j != imax )
					{
						for( int k = 0; k < n; k++ ) 
						{
								double temp = lu.get( imax, k );
								lu.set( imax, k, lu.get( j, k ) );
								lu.set( j, k, temp );
						}
						// Each row swap flips the determinant sign. The row's scale factor and
						// original index move with it.
						lu_sign *= -1;
						vv[ imax ] = vv[ j ];
						int itemp = lu_permutation[ imax ];
						lu_permutation[ imax ] = lu_permutation[j];
						lu_permutation[ j ] = itemp;
					}
					// Only an exact 0.0 pivot is treated as singular. The remaining columns are
					// still processed but not divided.
					if( lu.get( j, j ) == 0.0 ) 
					{
						invertible = false;
						System.out.println(matrix.toString("%6f", true));
						System.err.println("Warning 2! Singular matrix in LU decomposition.....");
					}
					else if( j < ( n-1 ) ) 
					{
						// divide the column below the pivot by the pivot
						double temp = 1.0 / lu.get( j, j );
						for( i = ( j+1 ); i < n ; i++ ) 
						{
							lu.set( i, j, lu.get( i, j ) * temp );
						}
					}
				}
			}
		}
	}

	//for use with square matrix's LU decomposition

	/**
	 * @return the lower triangular factor, L. The matrix L has 1 values on 
	 * the diagonal, and lower diagonal values equal to the calculated lower diagonal values.
	 */ 
	public Matrix getL() 
	{
		// L and U share the lu storage. L's diagonal of ones is implicit and is not stored there.
		Matrix l = new Matrix( lu );
		for( int i = 0; i < n; i++ ) 
		{
			l.set( i, i, 1.0 );
			for( int j = i+1; j < n; j++ ) 
			{
				l.set( i, j, 0.0 );
			}
		}
		return l;
	}

    
	/**
   * @return the upper triangular factor, U. The  Matrix U has upper diagonal and 
   * diagonal values equal to the calculated upper diagonal values.
   */ 
	public Matrix getU() 
	{
		Matrix u = new Matrix( lu );
		for( int i = 0; i < n; i++ ) 
		{
			for( int j = 0; j < i; j++ ) 
			{
					u.set( i, j, 0.0 );
			}
		}
		return u;
	}

	/**
   * @return the pivoting matrix, P. This is a permutation matrix, having the same 
   * elements found in the identity matrix, but whose rows are reordered such that the
   * resulting matrix represents the permutations.
   */ 
	public Matrix getP() 
	{
		// Row i has its 1 in column lu_permutation[i], the original row now at position i.
		Matrix p = new Matrix( n, n );
		for( int i = 0; i < n; i++ ) 
		{
			p.set( i, lu_permutation[i], 1.0 );
		}
		return p;
	}

	/**
   * Calculates the determinant of the original matrix. If the matrix is singular 
   * then its determinant is considered to be zero
	*/
	public double det() 
	{
		if(!invertible) 
		{
			return 0.0;
		}
		// Example: one swap and a U diagonal of 2 and 3 give a determinant of -6.
		double det = lu_sign;
		for( int i = 0; i < n; i++ ) 
		{
			det *= lu.get( i, i );
		}
		return det;
	}

	/**
   * @return the invert of the calulated LU
   */   
	public Matrix inverse() 
	{
		double[] b = new double[n];
		if( !invertible ) //if the matrix is singular
		{
			System.err.println("Warning! Attempt to invert a singular matrix");
			// A singular matrix gives an empty Matrix, not null.
			return new Matrix();
		}

		Matrix inv = new Matrix( n, n );
		for( int j = 0; j < n; j++ ) 
		{
			int i;
			for( i = 0; i < n; i++) 
			{
				b[i] = 0.0;
			}
			b[j] = 1.0;
			// ii marks the first nonzero entry of b, so forward substitution skips the leading
			// zeros. For column j of the identity matrix it becomes j.
			int ii = -1;
			double sum = 0.0;

			for( i = 0; i < n; i++ ) 	// forward substitution on column j of the identity matrix
			{
						sum = b[i];
						if( ii > -1 ) 
						{
							for( int jj = ii; jj <= ( i-1 ); jj++ ) 
							{
								sum -= lu.get( i, jj ) * b[jj];
							}
						} 
						else if( sum != 0.0 ) 
						{
								ii = i;
						}
						b[i] = sum;
			}

			for( i = ( n-1 ); i >= 0; i-- ) 
			{
					sum = b[ i ];
					for( int jj = i+1; jj < n; jj++ ) 
					{
						sum -= lu.get( i, jj ) * b[jj];
					}
					b[ i ] = sum / lu.get( i, i );
					inv.set( i, j, b[i] );
			}
		} //for j
		// The columns solved above form the inverse of the row-permuted matrix P·A.
		// Right-multiplying by P gives A's inverse, since (P·A)⁻¹·P = A⁻¹.
		return inv.multiply( getP() );
	}

	/**
	 * Solves A * X = B using the decomposition of A
	 * 
	 * @param B right hand side
	 * @return Matrix X
	 */
	public Matrix solve(Matrix B) 
	{
		// B must have n rows. Any number of columns is solved together.
		if (B.getNbRows() != n) 
		{
			throw new IllegalArgumentException("Matrix row dimensions must agree.");
		}
		if (!isNonsingular()) 
		{
			throw new RuntimeException("Matrix is singular.");
		}
		// Copy right hand side with pivoting
		int nx = B.getNbCols();
		// B's rows are reordered to match the pivoted row order of lu before substitution.
		Matrix Xmat = B.getMatrix(lu_permutation, 0, nx - 1);
		double[][] X = Xmat.getArray();
		// Solve L*Y = B(piv,:)
		for (int k = 0; k < n; k++) 
		{
			for (int i = k + 1; i < n; i++) 
			{
				for (int j = 0; j < nx; j++) 
				{
					// L's diagonal is implicitly 1, so forward substitution never divides.
					X[i][j] -= X[k][j] * lu.get(i, k);
				}
			}
		}
		// Solve U*X = Y;
		for (int k = n - 1; k >= 0; k--) 
		{
			for (int j = 0; j < nx; j++) 
			{
				X[k][j] /= lu.get(k, k);
			}
			for (int i = 0; i < k; i++)
			{
				for (int j = 0; j < nx; j++) 
				{
					X[i][j] -= X[k][j] * lu.get(i, k);
				}
			}
		}
		return Xmat;
	}

	/**
	 * whether the decomposed matrix is nonsingular (no zero on the diagonal of U)
	 */ 
	public boolean isNonsingular() 
	{
		// Only exact zeros on U's diagonal make the matrix singular here.
		for (int j = 0; j < n; j++) 
		{
			if (lu.get(j, j) == 0)
				return false;
		}
		return true;
	}
}
