package ZalriRo;

/**
 * Levenberg-Marquardt least-squares fit of a function's parameters to data rows as
 * ReactionFunction.fillData builds them: column 0 is the measured y, the other columns are the
 * inputs x handed to the function in their order.
 */
public class LMA
{
	public double[] parameters;	//fitted in place, starting from the initial guess
	public double chi2;		//sum of squared residuals at parameters
	public int iterationCount;
	int maxIterations = 1000;
	double lambda = 0.001;	//damping; divided by 10 after a better step, multiplied by 10 after a worse one
	LMAMultiDimFunction function;
	double[][] x;			//inputs of each data row
	double[] y;			//measured value of each data row

	public LMA(final LMAFunction function, double[] parameters, double[][] data)
	{
		this(new LMAMultiDimFunction()
		{
			public double getY(double[] x, double[] a)
			{
				return function.getY(x[0], a);
			}

			public double getPartialDerivate(double[] x, double[] a, int parameterIndex)
			{
				return function.getPartialDerivate(x[0], a, parameterIndex);
			}

			public int getParameters()
			{
				return parameters.length;
			}
		}, parameters, data);
	}

	public LMA(LMAMultiDimFunction function, double[] parameters, double[][] data)
	{
		this.function = function;
		this.parameters = parameters;
		x = new double[data.length][];
		y = new double[data.length];
		for (int i = 0; i < data.length; i++)
		{
			y[i] = data[i][0];
			x[i] = new double[data[i].length - 1];
			System.arraycopy(data[i], 1, x[i], 0, x[i].length);
		}
	}

	/**
	 * @return the sum of squared residuals for the parameters a
	 */
	double calculateChi2(double[] a)
	{
		double sum = 0;
		for (int i = 0; i < y.length; i++)
		{
			double r = y[i] - function.getY(x[i], a);
			sum += r * r;
		}
		return sum;
	}

	/**
	 * chi2 per degree of freedom (data rows minus parameters)
	 */
	public double chi2Goodness()
	{
		return chi2 / (y.length - parameters.length);
	}

	/**
	 * Steps until a better step lowers chi2 by less than 1e-12 of it, chi2 reaches 0, lambda
	 * exceeds 1e12 or maxIterations is reached.
	 */
	public void fit()
	{
		int n = parameters.length;
		double[] beta = new double[n];
		double[] da = new double[n];
		double[] trial = new double[n];
		double[] dyda = new double[n];
		chi2 = calculateChi2(parameters);
		iterationCount = 0;
		while (iterationCount < maxIterations && lambda < 1e12 && chi2 > 0)
		{
			iterationCount++;
			// alpha = J'J plus lambda on its diagonal, beta = J'(y - f)
			Matrix alpha = new Matrix(n, n);
			java.util.Arrays.fill(beta, 0);
			for (int i = 0; i < y.length; i++)
			{
				double r = y[i] - function.getY(x[i], parameters);
				for (int j = 0; j < n; j++)
				{
					dyda[j] = function.getPartialDerivate(x[i], parameters, j);
				}
				for (int j = 0; j < n; j++)
				{
					beta[j] += r * dyda[j];
					for (int k = 0; k < n; k++)
					{
						alpha.setElement(j, k, alpha.getElement(j, k) + dyda[j] * dyda[k]);
					}
				}
			}
			for (int j = 0; j < n; j++)
			{
				alpha.setElement(j, j, alpha.getElement(j, j) + lambda);
			}
			try
			{
				alpha.invert();
			}
			catch (LMAMatrix.InvertException e)
			{
				lambda *= 10;
				continue;
			}
			alpha.multiply(beta, da);
			for (int j = 0; j < n; j++)
			{
				trial[j] = parameters[j] + da[j];
			}
			double newChi2 = calculateChi2(trial);
			if (newChi2 < chi2)
			{
				boolean converged = chi2 - newChi2 < 1e-12 * chi2;
				System.arraycopy(trial, 0, parameters, 0, n);
				chi2 = newChi2;
				lambda /= 10;
				if (converged)
				{
					break;
				}
			}
			else
			{
				lambda *= 10;
			}
		}
	}
}
