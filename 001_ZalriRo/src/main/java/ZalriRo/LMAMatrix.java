package ZalriRo;

/**
 * Abstraction of a matrix for use in the LM algorithm.
*/
public interface LMAMatrix 
{
	/**
	 * Set the element given by row and col to x
	*/
	public void setElement(int row, int col, double x);

	/*
	 * Get the element given by row and col
	 */ 
	public double getElement(int row, int col);

	/**
	 * Invert the matrix
	*/
	public void invert() throws InvertException;

	/**
	 * Multiply the matrix with the given vector
	 * @param in input vector
	 * @param out receives the result
	*/
	public void multiply(double[] in, double[] out);

	/**
	 * get the matrix as a string
	*/
	public String toString(String format, boolean showSparse);

	/**
	 * thrown when the matrix cannot be inverted
	 */
	public static class InvertException extends RuntimeException
	{
		/**
		 * Extends RuntimeException, so invert() callers are not forced to catch it even though it
		 * appears in the throws clause.
		 */
		public InvertException(String s) {
			super(s);
		}
	}
}
