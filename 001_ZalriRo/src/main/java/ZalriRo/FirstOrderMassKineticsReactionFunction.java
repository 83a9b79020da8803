/*
 * Fits the one-parameter proportional model y = K·x to data read from a file with LMA, starting
 * from K = 5.0.
 */
package ZalriRo;

public class FirstOrderMassKineticsReactionFunction extends ReactionFunction
{
  public FirstOrderMassKineticsReactionFunction(String inputFile)
  {
    super(inputFile);
    initialGuessOfParameters(new double[] { 5.0D });
  }
  
  public void initialGuessOfParameters(double[] in)
  {
    this.a = in;
  }
  
  public static class GeneExpressionFunction
    extends LMAFunction
  {
    public double getY(double x, double[] params)
    {
      return params[0] * x;
    }
    
    public double getPartialDerivate(double x, double[] params, int parameterIndex)
    {
      switch (parameterIndex)
      {
      case 0: 
        // The slope in K is x itself.
        return x;
      }
      throw new RuntimeException("No such parameter index: " + parameterIndex);
    }
  }
  
  public double[] getParameters()
  {
    // A new fit runs on every call; it prints the iteration count, chi2 and K before returning the
    // parameters.
    LMA lma = new LMA(new GeneExpressionFunction(), this.a, this.data);
    lma.fit();
    
    System.out.println("iterations: " + lma.iterationCount);
    System.out.println("Obj Function: " + lma.chi2 + ",\n" + "K: " + lma.parameters[0]);
    return lma.parameters;
  }
}
