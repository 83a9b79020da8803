/*
 * Fits a six-parameter reversible two-substrate, two-product rate law to measured data with LMA or
 * SSGA and reports the constants. The file constructor runs one LMA fit from an all-ones guess.
 * The data constructor can start with LMA, restarting from random guesses while any parameter is
 * negative and then falling back to SSGA. It can also start with SSGA and try LMA when the SSGA
 * objective is poor. The ga flag picks which fitter getParameters and toString read.
 */
package ZalriRo;

import java.util.Random;

public class BiBiRandomReactionFunction extends ReactionFunction
{
        private LMA lma;
	private SSGA ssga;
	private boolean ga;
	/**
	 * Counts random restarts in the data constructor; it is an instance field, so each object
	 * starts at 0.
	 */
	int iteration  = 0;
	static double expY = 0;
	static double estY;
        
	public BiBiRandomReactionFunction(String inputFile)
	{
		super(inputFile);
		initialGuessOfParameters(new double[]{1.0, 1.0, 1.0, 1.0, 1.0, 1.0});
                lma = new LMA(new BiBiRandomRevMichaelisMentenFunction(), a, data);
		lma.fit();
	}
	/**
	 * Gives a whole number from 1 to 99: nextInt(100) yields 0..99 and a draw of 0 becomes 1, so
	 * no starting constant is zero, which matters because the rate law divides by them.
	 */
	private double randomNumberGen()
		{
		Random rndm = new Random();
		int rndmInt = rndm.nextInt(100);
		if(rndmInt==0)
		{
			randomNumberGen();
			return 1;
		}
		else
			return rndmInt;
		}

	/**
	 * True as soon as any entry is below zero; an empty array gives false, and NaN compares false
	 * so it passes.
	 */
	private boolean reDoFit(double[] params)
	{
		boolean negativeParameter = false;
		for(int i=0;i<params.length;i++)
		{
			negativeParameter = isNegative(params[i]);
			if(negativeParameter)
				return true;
		}
		return false;
	}

	public boolean isNegative(double d)
	{
		if(d<0.0)
			return true;
		return false;
	}

	public BiBiRandomReactionFunction(double data[][], boolean gaMethod)
	{
		super(data);
		ga = gaMethod;
		if(!gaMethod)
		{
			// use LMA
			initialGuessOfParameters(new double[]{1.0, 1.0, 1.0, 1.0, 1.0, 1.0});
			lma = new LMA(new BiBiRandomRevMichaelisMentenFunction(), a, data);
			lma.fit();
			boolean negativeParameter = reDoFit(lma.parameters);
			// Random restarts follow only while a fitted parameter is negative, up to 100 of them.
			while(negativeParameter&&iteration<100)
			{
				// Restart guess: V+ and V- come from 101..199 and the four inhibition constants
				// from 1..99, and a fresh LMA is built on it.
				this.initialGuessOfParameters(new double[]{this.randomNumberGen()+100.0,this.randomNumberGen()+100.0,this.randomNumberGen(),this.randomNumberGen(),this.randomNumberGen(),this.randomNumberGen()});
				lma = new LMA(new BiBiRandomRevMichaelisMentenFunction(), a, data);
				lma.fit();
				iteration++;
				negativeParameter = reDoFit(lma.parameters);
			}
			// After 100 failed restarts ga switches so the getters read SSGA.
			if(negativeParameter)
			{
				ga = true;
				ssga = new SSGA(new BiBiRandomRevMichaelisMentenFunction(), data);
				ssga.run();
			}
		}
		else
		{
			ssga = new SSGA(new BiBiRandomRevMichaelisMentenFunction(), data);
			ssga.run();
			// An ssga objective above 5000 triggers a single lma attempt. The lma result is
			// reported only when its chi2 goodness is at most 5000 and no parameter is negative.
			if (ssga.getObjectiveFunction() > 5000.0F)
			{
				// ga is cleared first so getParameters reads the LMA fit unless one of the checks
				// below sets it back.
				ga = false;
				this.initialGuessOfParameters(new double[]{this.randomNumberGen()+100.0,this.randomNumberGen()+100.0,this.randomNumberGen(),this.randomNumberGen(),this.randomNumberGen(),this.randomNumberGen()});
				lma = new LMA(new BiBiRandomRevMichaelisMentenFunction(), a, data);
				lma.fit();
				boolean negativeParameter = reDoFit(lma.parameters);
				if (lma.chi2Goodness() > 5000.0F || negativeParameter)
				{
					ga = true;
				}
			}
		}
	}

	public void initialGuessOfParameters(double[] in)
	{
		a = in;
	}

	@Override
	public double[] getParameters()
	{
		if (!ga)
		{
			return lma.parameters;
		}
		return ssga.getParameters();
	}

	@Override
	public String toString()
	{
		if (ga)
		{
			return "Obj Function: " + ssga.getObjectiveFunction() + ",\n" + 
			"V+: " + ssga.getParameters()[0] + ",\n" + 
			"V-: " + ssga.getParameters()[1] + ",\n" + 
			"kiA: " + ssga.getParameters()[2]+ ",\n" + 
			"kiB: " + ssga.getParameters()[3] + ",\n" + 
			"kiQ: " + ssga.getParameters()[4] + ",\n" +                 
			"kiP: " + ssga.getParameters()[5] + ",\n" + 
			"kmB: " + 1 + ",\n" + 
			"kmP: " + 1 + "\n";
		}
		// kmB and kmP are printed as the constant 1 in both branches, not read from the fit.
		return "Obj Function: " + lma.chi2 + ",\n" + "Goodness: " + lma.chi2Goodness() + "\n" + "V+: " + lma.parameters[0] + ",\n" + 
		"V-: " + lma.parameters[1] + ",\n" + 
		"kiA: " + lma.parameters[2] + ",\n" + 
		"kiB: " + lma.parameters[3] + ",\n" + 
		"kiQ: " + lma.parameters[4] + ",\n" + 
		"kiP: " + lma.parameters[5] + ",\n" + 
		"kmB: " + 1 + ",\n" + 
		"kmP: " + 1 + "\n";
	}


        /**
         * x is {A, B, P, Q, E}; params is {V+, V-, kiA, kiB, kiQ, kiP}, so kiB sits at index 3 and
         * kiQ at 4.
         */
        public class BiBiRandomRevMichaelisMentenFunction extends LMAMultiDimFunction
	{
                double[] pamArray = null;
		
                @Override
		public double getY(double[] x, double[] params) 
		{
                        pamArray = params;
			double e = x[4], a0 = x[0], b = x[1], p = x[2], q = x[3], vm = params[0], vm_ = params[1], kiA = params[2],kiQ = params[4], kiB = params[3], kiP = params[5];
			double D1 = vm * a0 * b * e / kiA - vm_ * p * q * e / kiQ;
			double N = 1 + a0 / kiA + b / kiB + p / kiP + q / kiQ + a0 * b / kiA + p * q / kiQ;
			// Example: all params 1 and x = {2, 1, 0, 0, 1} give D1 = 2 and N = 1+2+1+0+0+2+0 = 6,
			// a rate of 1/3.
			return D1 / N;
		}

		@Override
		public double getPartialDerivate(double[] x, double[] params, int parameterIndex) 
		{
			double e = x[4], a0 = x[0], b = x[1], p = x[2], q = x[3], vm = params[0], vm_ = params[1], kiA = params[2],kiQ = params[4], kiB = params[3], kiP = params[5];
			double c_a = a0 / kiA, c_b = b / kiB, c_p = p / kiP, c_q = q / kiQ, c_ab = a0 * b / kiA, c_pq = p * q / kiQ;
			double eq = vm * a0 * b * e / kiA - vm_ * p * q * e / kiQ;
			double d = 1.0 + c_a + c_b + c_p + c_q + c_ab + c_pq;
			switch(parameterIndex)
			{
				// Here d is the same denominator as N in getY. Cases 0 and 1 are the slopes in V+
				// and V-, A·B·E/(kiA·d) and -P·Q·E/(kiQ·d). In every case an exact 0.0 is replaced
				// by that parameter's current value.
				case 0:
					double d0 = (a0 * b * e / (kiA * d));
					if(d0 == 0.0)
						return vm;
					else
						return d0;
				case 1:
					double d1 = -(p * q * e) / (kiQ * d);
					if(d1 == 0.0)
						return vm_;
					else
						return d1;
				// Cases 2 to 5, for kiA, kiB, kiQ and kiP, each subtract a term over d squared
				// from a term over d.
				case 2: 
					double d2 = -(vm_ * p * q * e) / (kiA * kiQ* d);
					double n2 = (eq * (kiQ + b * kiQ / kiB + p * kiQ / kiP + q + p * q)) / (kiA * kiQ * Math.pow(d, 2));
					double t2 = d2 - n2;
					if(t2 == 0.0)
						return kiA;
					else
						return t2;
				case 3:
					double d3 = eq  / (kiB * d);
					double n3 = eq  * (d - b / kiB) / (kiB * Math.pow(d, 2));
					double t3 = d3 - n3;
					if(t3 == 0.0)
						return kiB;
					else
						return t3;
				case 4:
					double d4 = e * vm * a0 * b / (kiA * kiQ * d);
					double n4 = eq * (kiA + a0 + b * kiA / kiB + p * kiA / kiP + a0 * b) / (kiA * kiQ * Math.pow(d, 2));
					double t4 = d4 - n4;
					if(t4 == 0.0)
						return kiQ;
					else
						return t4;
				case 5: 
					double d5 = eq / (kiP * d);
					double n5 = eq * (d - p / kiP) / (kiP * Math.pow(d, 2));
					double t5 = d5 - n5;
					if(t5 == 0.0)
						return kiP;
					else
						return t5;
			}
			throw new RuntimeException("No such parameter index:     " + parameterIndex);
		}

		@Override
		public int getParameters() 
		{
			return 6;
		}
	}
}
