package ZalriRo;

/**
 * A model function y = f(x; a) of several inputs x, fitted by LMA or SSGA.
 */
public abstract class LMAMultiDimFunction
{
	/**
	 * @return y at the inputs x for the parameters a
	 */
	public abstract double getY(double[] x, double[] a);

	/**
	 * @return the partial derivative of y at x with respect to a[parameterIndex]
	 */
	public abstract double getPartialDerivate(double[] x, double[] a, int parameterIndex);

	/**
	 * @return the number of parameters
	 */
	public abstract int getParameters();
}
