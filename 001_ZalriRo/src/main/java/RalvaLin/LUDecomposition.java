package RalvaLin;

/**
 * Crout LU decomposition with implicit partial pivoting. lu keeps L below the diagonal, with its
 * unit diagonal implied, and U on and above it, both in permuted row order.
 */
public class LUDecomposition {
    int n; // order of the matrix
    private Matrix lu; // we store inside lu the exact same elements as the ones of the original matrix,
    // and the LU form can be easily retrieved
    private int [] lu_permutation; // permutation vector, that stores the change of rows.
    private int lu_sign;
    private boolean invertible;

    /**
    * Constructor of an object used to perform LU decomposition
    *@param matrix
    */
    public LUDecomposition(Matrix matrix) {
        // A non-square input is only reported; n stays 0 and lu is never set.
        if (matrix.getNbCols()!=matrix.getNbRows()) {
            // We cannot invert a non-square matrix
            System.err.println("Error! Attempt to perform LU decomposition of a non-square matrix");
        } else {
            n = matrix.getNbRows();
            int imax = 0;
            double [] vv = new double[n]; // to save the implicit scaling of each row

            lu = new Matrix(matrix);
            lu_permutation = new int[n];
            for (int i=0; i<n; i++) lu_permutation[i] = i; // initialized at this integer values
            lu_sign = 1; // sign = +/-1 for even/odd number of row interchanges
            invertible = true;

            for (int i=0; i<n; i++) {
                double big = 0.;
                // vv[i] becomes 1 over the largest magnitude in row i. A zero row marks the matrix
                // singular and skips elimination.
                for (int j=0; j<n; j++) {
                    double temp;
                    if ((temp=Math.abs(lu.get(i,j)))>big) big=temp;
                }
                if (big == 0.) {
                    invertible = false;
                    System.err.println("Warning! Singular matrix in LU decomposition.");
                } else {
                    vv[i] = 1./big; // save the scaling.
                }
            }

            if (invertible) {
                // loop over columns of Crout's method
                for (int j=0; j<n; j++) {
                    for (int i=0; i<j; i++) {
                        // upper triangular part (except diagonal)
                        double sum = lu.get(i,j);
                        for (int k=0; k<i; k++) sum -= lu.get(i,k)*lu.get(k,j);
                        lu.set(i,j,sum);
                    }
                    double big = 0.;
                    for (int i=j; i<n; i++) {
                        // lower triangular part (including diagonal)
                        double sum = lu.get(i,j);
                        for (int k=0; k<j; k++) sum -= lu.get(i,k)*lu.get(k,j);
                        lu.set(i,j,sum);
                        double temp;
                        // The pivot is chosen by its size relative to its row's largest entry.
                        // Because big starts at 0, >= always sets imax for this column, and on
                        // ties the later row wins.
                        if ((temp=vv[i]*Math.abs(sum))>=big) {
                            // We track the best pivot for j-th column
                            big = temp;
                            imax = i;
                        }
                    }
                    // We perform interchanges, based on pivot
                    if (j!=imax) {
                        for (int k=0; k<n; k++) {
                            double temp = lu.get(imax,k);
                            lu.set(imax,k,lu.get(j,k));
                            lu.set(j,k,temp);
                        }
                        // Each swap flips the sign, so det() keeps the right sign.
                        lu_sign *= -1;
                        // Row j's scale moves with its old contents to imax.
                        vv[imax] = vv[j];
                        int itemp = lu_permutation[imax];
                        lu_permutation[imax] = lu_permutation[j];
                        lu_permutation[j] = itemp;
                    }
                    // Singular case
                    if (lu.get(j,j)==0.) {
                        // An exact zero pivot is only reported, and elimination goes on with the
                        // next column.
                        invertible = false;
                        System.err.println("Warning! Singular matrix in LU decomposition.");
                        // this might not be a problem for our application
                    } else if (j<n-1) {
                        // We divide the j-th column by the pivot element
                        double temp = 1./lu.get(j,j);
                        for (int i=j+1; i<n; i++) {
                            lu.set(i,j,lu.get(i,j)*temp);
                        }
                    }
                }
            }
        }
    }
    
    /**
    * Return the unit lower triangular matrix L (ones on the main diagonal, zeros above it)
    *@return the Matrix L
    */
    public Matrix getL() {
        Matrix l = new Matrix(lu);
        for (int i=0; i<n; i++) {
            l.set(i, i, 1.);
            for (int j=i+1; j<n; j++) {
                l.set(i, j, 0.);
            }
        }
        return l;
    }

    /**
    * Return the upper triangular matrix U (zeros below the main diagonal)
    *@return the Matrix U
    */
    public Matrix getU() {
        Matrix u = new Matrix(lu);
        for (int i=0; i<n; i++) {
            for (int j=0; j<i; j++) {
                u.set(i, j, 0.);
            }
        }
        return u;
    }

    /**
    * Return the permutation matrix P
    *@return the Matrix P
    */
    public Matrix getP() {
        Matrix p = new Matrix(n,n);
        // Row i has its 1 in column lu_permutation[i]; for an invertible input, getP() times it
        // equals getL() times getU().
        for (int i=0; i<n; i++) p.set(i, lu_permutation[i], 1.);
        return p;
    }

    public double det() {
        if (!invertible) {
            return 0.;
        } else {
            // E.g. one swap with diagonal 2 and 3 gives -6.
            double det = lu_sign;
            for (int i=0; i<n; i++) {
                det *= lu.get(i,i);
            }
            return det;
        }
    }
    
    /**
     * Solves L U x = e_j for each column j, then undoes the row permutation. A singular matrix
     * yields an empty Matrix.
     */
    public Matrix inverse() {
        double [] b = new double [n];
        if (!invertible) {
            System.err.println("Warning! Attempt to invert a singular matrix");
            return new Matrix();
        } else {
            Matrix inv = new Matrix(n,n);
            for (int j=0; j<n; j++) {
                int i, ii, jj;
                double sum;
                for (int k=0; k<n; k++) b[k]=0.;
                b[j]=1.;
                ii = -1;
                // forward substitution
                for (i=0; i<n; i++) {
                    // ii marks the first nonzero entry of b, so leading zeros skip the sums; L's
                    // unit diagonal needs no division.
                    sum = b[i];
                    if (ii>-1) {
                        for (jj=ii; jj<=i-1; jj++) sum -= lu.get(i,jj)*b[jj];
                    } else if (sum != 0.) {
                        ii = i;
                    }
                    b[i] = sum;
                }
                // back substitution
                for (i=n-1; i>=0; i--) {
                    sum = b[i];
                    for (jj=i+1; jj<n; jj++) sum -= lu.get(i,jj)*b[jj];
                    b[i] = sum/lu.get(i,i);
                    inv.set(i,j,b[i]);
                }
            }
            // Right-multiplying by P moves column k to column lu_permutation[k].
            return inv.multiply(getP());
        }
    }

}
