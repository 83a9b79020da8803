/*
 * Fits a four-parameter ordered two-substrate, one-product reversible rate law to measured data
 * and exposes the fitted constants. The data constructor can run LMA from an all-ones guess, with
 * up to 100 random restarts while any parameter is negative, and then fall back to SSGA. It can
 * also run SSGA first and make a single LMA attempt when the SSGA objective exceeds 5000. The ga
 * flag decides whether getParameters, toString and the four named getters read lma or ssga.
 */
package ZalriRo;

import java.util.Random;

public class BiUniOrderedReactionFunction extends ReactionFunction
{
  private LMA lma;
  private SSGA ssga;
  private boolean ga;
  
  public BiUniOrderedReactionFunction(String inputFile)
  {
    super(inputFile);
    initialGuessOfParameters(new double[] { 1.0D, 1.0D, 1.0D, 1.0D });
    this.lma = new LMA(new BiUniRevMichaelisMentenFunction(), this.a, this.data);
    this.lma.fit();
  }
  
  public BiUniOrderedReactionFunction(double[][] data, boolean gaMethod)
  {
    super(data);
    this.ga = gaMethod;
    if (!gaMethod)
    {
      initialGuessOfParameters(new double[] { 1.0D, 1.0D, 1.0D, 1.0D });
      this.lma = new LMA(new BiUniRevMichaelisMentenFunction(), this.a, data);
      this.lma.fit();
      boolean negativeParameter = reDoFit(this.lma.parameters);
      // Local restart count, fresh for each construction.
      int iteration = 0;
      while ((negativeParameter) && (iteration < 100))
      {
        // All four restart constants are drawn from 1..99 by randomNumberGen, so none is zero.
        initialGuessOfParameters(new double[] { randomNumberGen(), randomNumberGen(), randomNumberGen(), randomNumberGen() });
        this.lma = new LMA(new BiUniRevMichaelisMentenFunction(), this.a, data);
        this.lma.fit();
        iteration++;
        negativeParameter = reDoFit(this.lma.parameters);
      }
      if (negativeParameter)
      {
        // If the parameters are still negative after 100 restarts, the SSGA result is what the
        // getters return.
        this.ga = true;
        this.ssga = new SSGA(new BiUniRevMichaelisMentenFunction(), data);
        this.ssga.run();
      }
    }
    else
    {
      this.ssga = new SSGA(new BiUniRevMichaelisMentenFunction(), data);
      this.ssga.run();
      // Above 5000, one lma attempt is made. ga is set back to true if lma also scores above 5000
      // or has a negative parameter.
      if (this.ssga.getObjectiveFunction() > 5000.0D)
      {
        this.ga = false;
        initialGuessOfParameters(new double[] { randomNumberGen(), randomNumberGen(), randomNumberGen(), randomNumberGen() });
        this.lma = new LMA(new BiUniRevMichaelisMentenFunction(), this.a, data);
        this.lma.fit();
        boolean negativeParameter = reDoFit(this.lma.parameters);
        if ((this.lma.chi2Goodness() > 5000.0D) || (negativeParameter)) {
          this.ga = true;
        }
      }
    }
  }
  
  /**
   * Returns 1..99: a draw of 0 from nextInt(100) is returned as 1, which keeps kiA and kmP
   * nonzero; getY divides by both.
   */
  private double randomNumberGen()
  {
    Random rndm = new Random();
    int rndmInt = rndm.nextInt(100);
    if (rndmInt == 0)
    {
      randomNumberGen();
      return 1.0D;
    }
    return rndmInt;
  }
  
  /**
   * True on the first negative entry; an empty array, zeros and NaN give false.
   */
  private boolean reDoFit(double[] params)
  {
    boolean negativeParameter = false;
    for (int i = 0; i < params.length; i++)
    {
      negativeParameter = isNegative(params[i]);
      if (negativeParameter) {
        return true;
      }
    }
    return false;
  }
  
  public boolean isNegative(double d)
  {
    if (d < 0.0D) {
      return true;
    }
    return false;
  }
  
  /**
   * Stores the array reference in a, the start vector handed to the next LMA.
   */
  public void initialGuessOfParameters(double[] in)
  {
    this.a = in;
  }
  
  public double[] getParameters()
  {
    if (!this.ga) {
      return this.lma.parameters;
    }
    return this.ssga.getParameters();
  }
  
  public String toString()
  {
    if (this.ga) {
      return "Obj Function: " + this.ssga.getObjectiveFunction() + ",\n" + "Vm+: " + this.ssga.getParameters()[0] + ",\n" + "Vm-: " + this.ssga.getParameters()[1] + ",\n" + "kiA: " + this.ssga.getParameters()[2] + ",\n" + "kmP: " + this.ssga.getParameters()[3] + "\n";
    }
    return "Obj Function: " + this.lma.chi2 + ",\n" + "Goodness: " + this.lma.chi2Goodness() + "\n" + "Vm+: " + this.lma.parameters[0] + ",\n" + "Vm-: " + this.lma.parameters[1] + ",\n" + "kiA: " + this.lma.parameters[2] + ",\n" + "kmP: " + this.lma.parameters[3] + "\n";
  }
  
  /**
   * These getters read the fit that getParameters reports.
   */
  public double getVM()
  {
    return getParameters()[0];
  }
  
  public double getVM_()
  {
    return getParameters()[1];
  }
  
  public double getKIA()
  {
    return getParameters()[2];
  }
  
  public double getKMP()
  {
    return getParameters()[3];
  }
  
  /**
   * Rate law for LMA and SSGA: x is {A, B, P, E} and params is {Vm+, Vm-, kiA, kmP}. The B term is
   * divided by a fixed 1.0 rather than a fitted constant.
   */
  public static class BiUniRevMichaelisMentenFunction
    extends LMAMultiDimFunction
  {
    double[] pamArray = null;
    
    public double getY(double[] x, double[] params)
    {
      this.pamArray = params;
      
      double D1 = params[0] * x[0] * x[1] * x[3] / params[2] - params[1] * x[2] * x[3] / params[3];
      double N = 1.0D + x[0] / params[2] + x[1] / 1.0D + x[0] * x[1] / params[2] + x[2] / params[3];
      // Example: all params 1 and x = {1, 1, 0, 2} give D1 = 2 and N = 1+1+1+1+0 = 4, a rate of
      // 0.5.
      return D1 / N;
    }
    
    public double getPartialDerivate(double[] x, double[] params, int parameterIndex)
    {
      double e = x[3];double a0 = x[0];double b = x[1];double p = x[2];double vm = params[0];double vm_ = params[1];double kiA = params[2];double kmP = params[3];
      double d = 1.0D + a0 / kiA + b / 1.0D + a0 * b / kiA + p / kmP;
      switch (parameterIndex)
      {
      // Cases 0 and 1 are the slopes in Vm+ and Vm-, A·B·E/(kiA·d) and -P·E/(kmP·d). Any case that
      // computes exactly 0.0 returns the parameter's current value instead.
      case 0: 
        double d0 = a0 * b * e;
        double t0 = d0 / (kiA * d);
        if (t0 == 0.0D) {
          return vm;
        }
        return t0;
      case 1: 
        double d1 = -(p * e);
        double t1 = d1 / (kmP * d);
        if (t1 == 0.0D) {
          return vm_;
        }
        return t1;
      // Cases 2 (kiA) and 3 (kmP) each subtract a term over d squared from a term over d; the
      // local variable names do not follow the case numbers.
      case 2: 
        double d3 = -(vm_ * p * e) / (kiA * kmP * d);
        double n3 = e * (vm * a0 * b / kiA - vm_ * p / kmP) * (kmP + kmP * b + p) / (kmP * kiA * Math.pow(d, 2.0D));
        double t3 = d3 - n3;
        if (t3 == 0.0D) {
          return kiA;
        }
        return t3;
      case 3: 
        double d2 = vm * a0 * b * e / (kmP * kiA * d);
        double n2 = e * (vm * a0 * b / kiA - vm_ * p / kmP) * (kiA + a0 + kiA * b + a0 * b) / (kmP * kiA * Math.pow(d, 2.0D));
        double t4 = d2 - n2;
        if (t4 == 0.0D) {
          return kmP;
        }
        return t4;
      }
      // Indexes other than 0..3 throw.
      throw new RuntimeException("No such parameter index: " + parameterIndex);
    }
    
    public int getParameters()
    {
      // Must match the four params entries read above.
      return 4;
    }
  }
}
