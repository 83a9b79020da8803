/*
 * Fits the four parameters of the rate equation in UniBiOrderedRevMichaelisMentenFunction to data
 * rows, using LMA or SSGA. The array constructor retries LMA from random starts while any fitted
 * parameter is negative. After 100 failed restarts it switches to SSGA, and it also uses SSGA
 * directly when asked. The ga flag records which fitter produced the result, and getParameters,
 * toString and the getters read only from that one.
 */
package ZalriRo;

import java.util.Random;

public class UniBiReactionFunction extends ReactionFunction{
    private LMA lma;
    private boolean ga;
    private SSGA ssga;
    public UniBiReactionFunction(String inputFile){
        super(inputFile);
        // The file constructor runs LMA once from all ones and never sets ga, so its results
        // always come from lma.
        initialGuessOfParameters(new double[] {1, 1,1 ,1});
        lma = new LMA(new UniBiOrderedRevMichaelisMentenFunction(), a, data);
        lma.fit();
    }//end uni bi constructor
    
    public UniBiReactionFunction(double[][] data, boolean gaMethod) {
        super(data);
        this.ga = gaMethod; //if true, use ga (override negative parameters)
        if (!gaMethod) {
            initialGuessOfParameters(new double[] {1, 1,1 ,1});
            lma = new LMA(new UniBiOrderedRevMichaelisMentenFunction(), a, data);
            lma.fit();
            // Random restarts follow only while any parameter is negative, up to 100 times, and
            // each restart's result replaces the previous fit.
            boolean negativeParameter = reDoFit(lma.parameters);
            int iteration = 0;
            while (negativeParameter && iteration < 100) {
                // Each restart draws four integer starting values from 1 to 99.
                initialGuessOfParameters(new double[] {randomNumberGen(), randomNumberGen(), randomNumberGen(), randomNumberGen()});
                lma = new LMA(new UniBiOrderedRevMichaelisMentenFunction(), a, data);
                lma.fit();
                iteration++;
                negativeParameter = reDoFit(lma.parameters);
            }
            if (negativeParameter){
                // fall back to the genetic algorithm when LMA keeps returning negative parameters
                ga = true;
                ssga = new SSGA(new UniBiOrderedRevMichaelisMentenFunction(), data);
                ssga.run();
            }
        } else{
            ssga = new SSGA(new UniBiOrderedRevMichaelisMentenFunction(), data);
            ssga.run();
        }
    }// end uni bi constructor
    
    public void initialGuessOfParameters(double[] initialGuess) {
        a = initialGuess;
    }//end initial guess of par
    
    public double[] getParameters() {
        // lma is null on the requested-GA path and ssga is null when LMA succeeded, so ga must
        // match the fitter that ran.
        if (!ga) {
            return lma.parameters;
        } else{
            return ssga.getParameters();
        }
    }//end get parameters
    
    public String toString(){
        if (ga) {
            // Each getParameters call here returns the same array. The last two lines print a
            // fixed 1 rather than fitted values.
            return "Obj Function: " + ssga.getObjectiveFunction() + ",\n" + 
                "Vm+: " + ssga.getParameters()[0] + ",\n" +
                "Vm-: " + ssga.getParameters()[1] + ",\n" +
                "kmA: " + ssga.getParameters()[2] + ",\n" +
                "kiQ: " + ssga.getParameters()[3] + "\n" +
                "kiP: " + " 1" + "\n" +
                "kiQ: " + " 1" + "\n";
        } else {
            // chi2 and chi2Goodness are read from the LMA object after fit.
            return "Obj Function: " + lma.chi2 + ",\n" + 
                "Goodness: " + lma.chi2Goodness() + "\n" +
                "Vm+: " + lma.parameters[0] + ",\n" +
                "Vm-: " + lma.parameters[1] + ",\n" +
                "kmA: " + lma.parameters[2] + ",\n" +
                "kiQ: " + lma.parameters[3] + "\n" +
                "kiP: " + " 1" + "\n" +
                "kiQ: " + " 1" + "\n";
        }
    }//end toString
    
    /**
     * The parameter order is Vm+, Vm-, kmA, kiQ, matching the toString labels.
     */
    public double getVM(){
        return getParameters()[0];
    }
    
    public double getVM_(){
        return getParameters()[1];
    }
    
    public double getKMA(){
        return getParameters()[2];
    }
    
    public double getKIQ(){
        return getParameters()[3];
    }
    
    
    private double randomNumberGen(){
        // nextInt(100) gives 0..99. A 0 triggers a recursive draw whose result is not used, and 1
        // is returned instead. Results therefore lie in 1..99, with 1 twice as likely as any other
        // value.
        Random rndm = new Random();
        int rndmInt = rndm.nextInt( 100 );
        if (rndmInt == 0)
            randomNumberGen();
        else
            return rndmInt;
        return 1;
    }//end randomNumberGenerator
    
    /**
     * Returns true at the first parameter below zero. NaN and -0.0 do not count, and an empty
     * array gives false.
     */
    private boolean reDoFit(double[] params){
        boolean negativeParameter = false;
        for (int i = 0 ; i < params.length ; i ++){
            negativeParameter = isNegative( params[i] );
            if (negativeParameter){
                return true;
            }
        }
        return false;
    }
    
    public boolean isNegative(double d){
        if (d < 0){
            return true;
        }
        return false;
    }
    
    public static class UniBiOrderedRevMichaelisMentenFunction extends LMAMultiDimFunction{

        double[] pamArray = null;

        public double getY(double[]x,double[] a){
            // Keeps a reference to the latest parameter array.
            pamArray = a;
            // With x = {A, P, Q, E} as named in getPartialDerivate, the numerator is E(a0·A/a2 −
            // a1·P·Q/a3). The denominator is 1 + A/a2 + P/a3 + P·Q/a3 + Q/a3. Example: all-ones
            // parameters with x = {2, 0, 0, 1} give 2/3.
            double D1 = (a[0]*x[0]*x[3])/(a[2])-(a[1]*x[1]*x[2]*x[3])/(a[3]);
            double N=1+(x[0]/a[2])+(x[1]/a[3])+(x[1]*x[2]/a[3])+(x[2]/a[3]);
            return D1/N;
        }

        public double getPartialDerivate(double[] x, double[] a, int parameterIndex){
            double e = x[3], a0 = x[0], p = x[1], q = x[2], vm = a[0], vm_=a[1], kmA = a[2], kiQ = a[3];
            // d is the same denominator as in getY and is shared by all four cases.
            double d = 1 + a0/kmA + p/kiQ + q*p/kiQ + q/kiQ;
            switch(parameterIndex){
                case 0://vm+  e[a]/kma [1 + a/kma + p/ki + pq/kiq + q/ki]
                    double d0 = a0*e;
                    double t0 = d0 / (kmA * d);
                    // Each case returns the parameter's own value instead of an exact 0 result;
                    // for example, A = 0 makes case 0 return vm.
                    return t0==0 ? vm:t0;
                case 1://vm-  -epq/ki[1 + a/kma + p/ki + pq/kiq + q/ki]
                    double d1 = -(p*q*e);
                    double t1 = d1 / (kiQ * d);
                    return t1 == 0 ? vm_ : t1;
                case 2: //kma  (-vmpqe/kmkiq[1 + a/kma + p/ki + pq/kiq + q/ki]) -  ( e(vma/kma-vmpq/kiq)( kiq+p+q+pq)/kmkiq[1+a/kma+p/ki+pq/kiq+q/ki]^2)
                    double d2 = -(vm_*p*q*e) / (kmA * kiQ * d);
                    double n2 = e*(vm*a0/kmA -vm_*p*q/kiQ) * (kiQ + p + q + p*q) / (kmA * kiQ * Math.pow(d,2));
                    double t2 = d2 - n2;
                    return t2==0?kmA:t2;
                case 3: //kiq ( vmae/[kma kiQ d]) - ( e (vma/kma -vmpq/kiq)( kma+a)/(kma kiQ d^2))
                    double d3 = vm*a0*e / (kmA*kiQ*d);
                    double n3 = e*(vm*a0/kmA -vm_*p*q/kiQ) * (kmA + a0) / (kmA*kiQ*Math.pow(d,2));
                    double t3 = d3 - n3;
                    return t3==0 ? kiQ:t3;
                default://If the specified parameter index has no partial derivative formula defined
                    throw new RuntimeException("No such parameter index: " + parameterIndex);
            }
        }
        
        /**
         * SSGA uses this count for the genome length: 4 × 14 = 56 bits.
         */
        public int getParameters(){
            return 4;
        }
        
    }//end of class UniBiOrderedRevMichaelisMentenFunction
    

}//end of class UniBiReactionFunction
