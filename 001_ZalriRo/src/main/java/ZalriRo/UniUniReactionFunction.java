/*
 * Fits the four parameters of the RevMichaelisMentenAPFunction rate law to data rows, using an LMA
 * fit, an SSGA search or both, and the constructor makes the choice. The ga flag records which
 * result was kept. getParameters, the four named getters and toString all read from the object
 * that flag selects. Random restarts and thresholds of 5000 decide when one method hands over to
 * the other.
 */
package ZalriRo;

import java.util.Random;

public class UniUniReactionFunction extends ReactionFunction 
{
    private LMA lma;
    private boolean ga; //true is GA, false is LM
    private SSGA ssga;
    
    public UniUniReactionFunction(String inputFile) //for unit testing
    {
        super(inputFile);
        // These fixed starting values go into the inherited field a, which the LMA built next
        // receives.
        double[] init = {8.933, 2.400, 12.322, 0.00927};
        this.initialGuessOfParameters(init);
        lma = new LMA(new RevMichaelisMentenAPFunction(), a, data);
        lma.fit(); //do LM
    }
    public UniUniReactionFunction(double[][] data, boolean gaMethod) //data in form of [S1, S2, CPP dU/dt]
    {
        super(data);
        ga = gaMethod;
        // LM path: it starts from all ones and refits from random guesses while any fitted
        // parameter is below zero.
        if (ga == false)
        {
            double[] init = {1,1,1,1};
            this.initialGuessOfParameters(init);
            lma = new LMA(new RevMichaelisMentenAPFunction(), a, data);
            lma.fit(); //do LM
            
            boolean negativeParameters = reDoFit(lma.parameters);
            
            //if negativeParameters == true, means there is negative parameter, below code runs the LM again with random initial guesses
            int counter = 0;
            // Each retry builds a fresh LMA from the new guess, so the fit kept is the one from
            // the last pass.
            while ((negativeParameters == true) && (counter < 100)) //terminate once run LM 100 times
            {
                /////////generate random initial guess/////////
                double[] randomGuess =
                {
                    randomNumberGen(), randomNumberGen(), randomNumberGen(), randomNumberGen()
                };
                        
                this.initialGuessOfParameters(randomGuess);

                lma = new LMA(new RevMichaelisMentenAPFunction(), a, data);
                lma.fit(); 
                counter++;

                negativeParameters = reDoFit(lma.parameters);
                
            }
            
            // If the last of the 100 retries still has a negative parameter, the GA result is used
            // and ga is set so the getters read ssga.
            if(negativeParameters == true)
            {
                ga = true;
                ssga = new SSGA(new RevMichaelisMentenAPFunction(), data);
                ssga.run(); //do GA method
            }
        }
        else //ga == true: run GA first
        {
            ssga = new SSGA(new RevMichaelisMentenAPFunction(), data);
            ssga.run(); //do GA method
            
            // Only one LM attempt is made here, from a single random guess.
            if (ssga.getObjectiveFunction() > 5000) //if GA objective function is high, retry with LM
            {
                ga = false;
                double[] randomGuess =
                {
                    randomNumberGen(), randomNumberGen(), randomNumberGen(), randomNumberGen()
                };
                        
                this.initialGuessOfParameters(randomGuess);

                lma = new LMA(new RevMichaelisMentenAPFunction(), a, data);
                lma.fit(); 

                boolean negativeParameters = reDoFit(lma.parameters);
                
                // GA is kept when that LM fit is poor (chi2 goodness above 5000) or has a negative
                // parameter. Otherwise the LM result is used.
                if (lma.chi2Goodness() > 5000 || negativeParameters == true) //the chi2 goodness is too high, so switch to GA
                {
                    ga = true;
                }
            }
        }
    }
    
    @Override
    public void initialGuessOfParameters(double[] initialGuess)
    {
        // The array itself is stored, not a copy, so the LMA built afterwards receives this same
        // array as a.
        a = initialGuess;
    }
    
    private double randomNumberGen() //random integer between 1 and 99; a drawn zero yields 1.0
    {
        /////////generate random initial guess/////////
        Random ran = new Random();
        int num = ran.nextInt(100);

        if (num == 0)
        {
            randomNumberGen();
            return 1.0;
        }
        else
        {
            return num;
        }
    }
    
    /**
     * Returns true at the first negative entry and false otherwise, including for an empty array.
     * It only reports; the caller does the refitting.
     */
    private boolean reDoFit(double [] params)
    {
        boolean negativeParameters = false;
        for (int i = 0; i < params.length; i++)
        {
            negativeParameters = isNegative(params[i]);
            if (negativeParameters == true) //if true, meaning negative is found
            {
                return true;
            }
        }
        return false;
    }
    
    /**
     * The comparison is strict, so -0.0 and NaN are not counted as negative.
     */
    public boolean isNegative(double a) 
    {
        if (a < 0.0) 
        {
            return true;
        }

        return false;
    }
    
    //substrate 1, substrate2, product
    public static class RevMichaelisMentenAPFunction extends LMAMultiDimFunction {
        double[] pamArray = null;

        /**
         * Rate is x[2]*(p0*x[0] - p1*x[1]) / (1 + x[0]/p2 + x[1]/p3). Example with x={2,1,3} and
         * p={1,1,1,1}: top 6-3=3, bottom 1+2+1=4, result 0.75. The last params passed are kept in
         * pamArray.
         */
        public double getY(double [] x, double [] params) 
        {
            pamArray = params;
            double top = x[2] * params[0] * x[0] - x[2] * params[1] * x[1];
            double bottom = 1 + x[0] / params[2] + x[1] / params[3];

            return top / bottom;
        }

        /**
         * Analytic derivative of getY with respect to params[parameterIndex]. For every index, a
         * result of exactly zero is replaced by that parameter's current value.
         */
        public double getPartialDerivate(double[] x, double [] params, int parameterIndex) 
        {
            switch (parameterIndex) 
            {
                case 0:
                //param = kA
                {
                    // The derivative in p0 is x[0]*x[2]/bottom; with the example above it is 6/4 =
                    // 1.5.
                    double top = (x[0]*x[2]);
                    double bottom = 1 + x[0]/params[2] + x[1]/params[3];
                    double total = top / bottom;
                    if (total == 0.0) {
                        return params[0];
                    } else {
                        return total;
                    }
                }
                case 1:
                //param = kP
                {
                    // The p1 derivative is the negated counterpart, -x[1]*x[2]/bottom.
                    double top = (-1) * (x[1] * x[2]);
                    double bottom = 1 + x[0]/params[2] + x[1]/params[3];
                    double total = top / bottom;
                    if (total == 0.0) {
                        return params[1];
                    } else {
                        return total;
                    }
                }
                
                case 2:
                //param = KMA
                {
                    double q = (params[0] * x[0]) - (params[1] * x[1]);
                    double top = x[2] * x[0] * q;
                    double bottom = 1 + x[0]/params[2] + x[1]/params[3];
                    // Differentiating 1/bottom in p2 gives x[0]/p2 squared over bottom squared,
                    // hence the squared factors. Example: 3*2*1/(1*16) = 0.375.
                    double fixedBottom = Math.pow(params[2], 2.0) * Math.pow(bottom, 2.0);
                    double total = top / fixedBottom;
                    
                    if (total == 0.0) {
                        return params[2]; //some other value
                    } else {
                        return total;
                    }
                }
                case 3:
                //param = KMP
                {
                    double q = (params[0] * x[0]) - (params[1] * x[1]);
                    double top = x[2] * x[1] * q;
                    double bottom = 1 + x[0]/params[2] + x[1]/params[3];
                    // Same form as case 2, with x[1] and p3 taking the place of x[0] and p2.
                    double fixedBottom = Math.pow(params[3], 2.0) * Math.pow(bottom, 2.0);
                    double total = top / fixedBottom;
                    
                    if (total == 0.0) {
                        return params[3]; //some other value
                    } else {
                        return total;
                    }
                }
                
                default:
                // Only indices 0 to 3 are valid, matching the count of 4 returned below.
                throw new RuntimeException("No such parameter index: " + parameterIndex);
            }
        }

        public int getParameters() 
        {
            return 4;  //number of parameters
        }
    }
    /**
     * In the LM case the fit's own parameters field is returned, so writes to the result change
     * that fit.
     */
    public double[] getParameters()
    {
        if (ga == false)
        {
            return lma.parameters;
        }
        else
        {
            return ssga.getParameters();
        }
    }
    
    public String toString()
    {
        if (ga == true)
        {
            // Calls ssga.getParameters() once for each value printed.
            return "Obj Function: " + ssga.getObjectiveFunction() + ",\n" + "kA: " + ssga.getParameters()[0] + ",\n" + "kP: " + ssga.getParameters()[1]
                    + ",\n" + "kmA: " + ssga.getParameters()[2] + ",\n" + "kmP: " + ssga.getParameters()[3] + "\n";
        }
        // The LM branch also reports chi2Goodness, the value the constructor tests against 5000.
        return "Obj Function: " + lma.chi2 + ",\n" + "Goodness: " + lma.chi2Goodness() + "\n" + "kA: " + lma.parameters[0] + ",\n" + "kP: " + lma.parameters[1] + ",\n"
                + "kmA: " + lma.parameters[2] + ",\n" + "kmP: " + lma.parameters[3] + " \n";
    }
    
    /**
     * This and the following getters read the fit that getParameters reports.
     */
    public double getKA()
    {
        return getParameters()[0];
    }
    
    public double getKP()
    {
        return getParameters()[1];
    }
    
    public double getKMA()
    {
        return getParameters()[2];
    }
    
    public double getKMP()
    {
        return getParameters()[3];
    }
    
    
    public static void main(String [] args)
    {
        // Hard-coded input path for a manual run of the fixed-guess constructor.
        String inputFile = "D:/APdataSet3.txt";

        UniUniReactionFunction u = new UniUniReactionFunction(inputFile);
        
        System.out.println(u);
    }
}
