package ZalriRo;

/**
 * A model function y = f(x; a) of one input x, fitted by LMA.
 */
public abstract class LMAFunction
{
	/**
	 * @return y at x for the parameters a
	 */
	public abstract double getY(double x, double[] a);

	/**
	 * @return the partial derivative of y at x with respect to a[parameterIndex]
	 */
	public abstract double getPartialDerivate(double x, double[] a, int parameterIndex);
}
