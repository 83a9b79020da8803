/*
 * Fits a model's parameters to data with a steady-state genetic algorithm. Each individual is a
 * bit string holding, for each parameter, 10 gray-coded mantissa bits and 4 gray-coded exponent
 * bits, which decode into a positive double. run builds a random population, then each iteration
 * picks parents by three-way tournament, makes one child by uniform crossover or copying, mutates
 * it, scores it as 1/(1+SSE) against the data rows, and writes it over weak members. Every 20000
 * iterations it reports progress to the GUI text areas, and it stops early once the best SSE is
 * below 1e-9. The no-argument constructor scores individuals by their count of one bits instead.
 */
package ZalriRo;

import WelvaNo.EstimationResultsFrame;
import WelvaNo.NewModelJPanel;

import java.util.Arrays;
import java.util.Random;

public class SSGA {
    
    //GA Variables
    int MAX_LINE_LENGTH = 1500;
    int popsize =100;   //Default 100
    int maxgens = 3000000;  //Default 3000000
    int nparam; //number of params - defined by function
    /**
     * Default length used in test mode. The fit constructor replaces it with nparam *
     * bits_p_double, so 4 parameters give 56 bits.
     */
    int nbits = 300; //defined by nparam * bits per parameter
    int bitspbase = 10;
    int bitspexponent = 4;
    int bits_p_double = bitspbase + bitspexponent;
    /**
     * Initialized before any constructor body runs, so with the default 300 bits it is 1/300,
     * about one expected flip per mutation. The fit constructor raises it to 8/nbits, about eight
     * expected flips.
     */
    double m_rate = 1.0/(double)nbits;
    
    /**
     * exp_Y/est_Y and exp2_Y/est2_Y hold the observed and estimated Y of the rows picked by the
     * largest-error and smaller-error checks in the latest non-test fitness call.
     */
    double exp_Y;
    double est_Y;
    double exp2_Y;
    double est2_Y;
    /**
     * Zero makes set_constraints return at once without touching any bits.
     */
    int constraint_period=0;
    
    //Function and data variables
    double data[][];
    LMAMultiDimFunction function;
    boolean print_flag = false;
    
    
    Individual P[];     //Population Array
    /**
     * Reused as the scratch child every iteration. Only its bits and fitness are copied into the
     * population, never the object itself.
     */
    Individual mutant;  //Potential Mutant Individual
    /**
     * Copy of the fittest mutant seen so far. It changes only when a mutant's fitness exceeds
     * best_ever.
     */
    Individual best;    //Best Individual
    
    Random generator;   //Pseudo Random Number Generator
    boolean test = true;
    
    double[] params = null;
    double objFunction = 0;
    
    
    public static void main( String[] args ) {
        SSGA myga = new SSGA();
        myga.run();
    }
    
    /**
     * Constructor for the Test Function
     */
    public SSGA(){
        test = true;
        generator = new Random();
        nbits = 300;
    }
    
    /**
     * Constructor for the Main Fit Loop
     */
    public SSGA (LMAMultiDimFunction function, double [][] dataPoints) {
        test = false;
        this.function = function;
        data = dataPoints;
        // Here getParameters returns the function's parameter count, which fixes the genome length
        // at 14 bits per parameter.
        nparam = function.getParameters();
        nbits = nparam * bits_p_double;
        m_rate = 8.0/(double)nbits;
        System.out.println( this.m_rate );
        generator = new Random();
    }
    
    private double RN() {
        return generator.nextDouble();
    }//end RN
    
    //Converts an array of gray code values to corresponding binary values
    private void gray2binary( int[] gray, int[] bin, int dim ) {
        // sum[i] is the parity of gray[0..i-1], and each binary bit is the gray bit flipped when
        // that parity is odd. Example: gray 1,1,0 gives sum 0,1,0 and binary 1,0,0. Only the first
        // dim entries are used, and dim must be at least 1.
        int sum[] = new int[dim];
        int i;
        
        sum[0] = 0;
        for(i = 1; i < dim; i++){
            sum[i] = sum[i-1];
            sum[i] += gray[i-1];
            sum[i] %= 2;
        }
        
        for(i = 0; i < dim; i++){
            if(sum[i] == 1){
                bin[i] = 1 - gray[i];
            } else {
                bin[i] = gray[i];
            }
        }
    }//end gray2binary
    
    //Selects the appropriate Fitness function
    private double fitness(Individual a){
        double f;
        
        //CALL TEST FITNESS FUNCTION
        if(test) {
            f = maxones(a);
        } else{//CALL Y FITNESS FUNCTION
            // The genome is read as consecutive 14-bit blocks, one per parameter, in the order the
            // model takes them.
            double params[] = new double[nparam];
            int ctr = 0;
            for(int i = 0; i < nparam; i++){
                params[i] = decode(a.x, ctr, bits_p_double);
                ctr += bits_p_double;
            }
            
            double summed_error = 0;
            double worst_ind_error = 0.0,best_ind_error=1e100;
            for(int i = 0; i < data.length; i++){
                double expY = data[i][0];
                double[] data_row = new double[data[i].length-1];
                for(int j = 1; j < data[i].length; j++)
                    data_row[j-1] = data[i][j];
                
                double estY = function.getY(data_row, params);
                
                summed_error +=  ( (estY - expY) * (estY - expY) );
                if(print_flag) {
                }
                
                // This is true only for NaN. A NaN estimate makes the summed error NaN, and such
                // parameters get the worst fitness, 0.
                if( estY != estY ){
                    System.out.println( "NAN returned for parameters " + Arrays.toString(params) );
                }
                double this_error = ((estY-expY)*(estY-expY));
                if(this_error > worst_ind_error) {
                    est_Y = estY;
                    exp_Y = expY;
                    worst_ind_error = this_error;
                }
                else if(this_error < best_ind_error) {
                    est2_Y = estY;
                    exp2_Y = expY;
                    best_ind_error = this_error;
                }
            }
            // Maps SSE onto (0, 1], with 1 for a perfect fit; for example, SSE 3 gives 0.25. run
            // inverts this as 1/f - 1 to report the SSE.
            f = summed_error != summed_error ? 0.0 : 1.0 / ( 1.0 + summed_error);
        }
        return f;
    }//end fitness
    
    //Decodes gray-coded mantissa and exponent bits into a double
    private double decode(int[] genotype, int index, int size){
        double range = 1500.56;
        // Starting at 1 and later dividing by 2^10 gives a mantissa of (1 + m)/1024 for m in
        // 0..1023. It therefore lies in [1/1024, 1] and never reaches zero.
        double value = 1.0;
        int graygene[] = new int[size];
        int bingene[] = new int[size];
        int ctr = 0;
        // Mantissa bits sit at index..index+9 and exponent bits at index+10..index+13. graygene
        // and bingene are sized for the whole block and are reused for the 4 exponent bits.
        for(int i = index; i < index + bitspbase; i++){
            graygene[ctr++] = genotype[i];
        }
        gray2binary( graygene, bingene, bitspbase );
        for(int i = 0; i < bitspbase; i++){
            value += bingene[i]*Math.pow( 2.0, bitspbase-1-i );
        }
        value /= Math.pow( 2.0, bitspbase );
        
        double exponent = 0.0;
        ctr = 0;
        for(int i = index + bitspbase; i < index + bitspbase + bitspexponent; i++){
            graygene[ctr++] = genotype[i];
        }
        gray2binary( graygene, bingene, bitspexponent );
        for(int i = 0; i < bitspexponent; i++){
            exponent += bingene[i] * Math.pow( 2.0, bitspexponent-1-i );
        }
        //4 bits of exponent is large enough to encode values ranging from 1e-8 to 1e7
        //shifting by negative 8 centres the exponent range
        exponent = exponent - 8.0;
        
        // Example: mantissa bits decoding to 1023 and exponent bits decoding to 8 give 1.0 * 10^0
        // = 1.0.
        return value * Math.pow( 10.0, exponent);
    }//end decode
    
    //Initializes the Population
    private void initialize(){
        int rbit;
        mutant = new Individual( nbits );
        best = new Individual( nbits );
        P = new Individual[popsize];
        
        for(int i = 0; i < popsize; i++) {
            P[i] = new Individual( nbits );
            for(int j = 0; j < nbits; j++) {
                // Adding 0.5 before truncating turns draws of 0.5 or more into 1, so each bit is 0
                // or 1 with equal chance.
                rbit = (int)(0.5+RN());
                P[i].x[j] = rbit;
            }
        }
    }//end Initialize
    
    
    //Tournament Selection
    private int tournament_select(){
        int mem,fittest = -1000;
        double best_fitness = -1.0e100;
        int tourn_size = 3;
        
        for(int i = 0; i < tourn_size; i++) {
            // Three members are drawn with replacement. The highest fitness wins, and ties go to
            // the first one drawn.
            mem = (int)(RN()*popsize);
            if(P[mem].f > best_fitness) {
                best_fitness = P[mem].f;
                fittest = mem;
            }
        }
        // The -1000 sentinel survives only if no sampled fitness compared above -1e100. In that
        // case the whole population is rescored with print_flag set.
        if( fittest == -1000 ){
            System.out.println("Fittest uninitialized");
            print_fitness();
        }
        return fittest;
    }//end tournament_select
    private void print_fitness() {
        for(int i = 0 ; i < popsize ; i++){
            // print_flag stays set after this for every later fitness call.
            print_flag = true;
            P[i].f = fitness( P[i] );
        }
    }
    //Worst Mem Selection
    private int tourn_worst(){
        // Mirror of tournament_select: of three members drawn with replacement, the lowest fitness
        // wins.
        int mem,worst = -1000;
        double worst_fitness = 1.0e100;
        int tourn_size = 3;
        
        for(int i = 0; i < tourn_size; i++) {
            mem = (int)(RN()*popsize);
            if(P[mem].f < worst_fitness) {
                worst_fitness = P[mem].f;
                worst = mem;
            }
        }
        if( worst == -1000 ){
            System.out.println( "Worst uninitialized" );
            print_fitness();
        }
        return worst;
    }//end tourn_worst
    
    private void mutate(Individual mem){
        int count = 0;
        for(int i = 0; i < nbits; i++) {
            // Each bit flips independently with probability m_rate, so the number of flips varies
            // from call to call.
            if(RN() < m_rate) {
                if(mem.x[i] == 0) {
                    mem.x[i] = 1;
                }
                else if(mem.x[i] == 1) {
                    mem.x[i] = 0;
                }
                count++;
            }
        }
    }//end mutate
    
    /**
     * Copies from a into b, fitness included. b must have at least nbits bits.
     */
    private void copy_ind(Individual a, Individual b) {
        b.f = a.f;
        for(int i = 0; i < nbits; i++){
            b.x[i] = a.x[i];
        }
    }//end copy_ind
    
    //uniform crossover
    private void crossover(Individual p1, Individual p2, Individual ch)
    {
        // Each bit comes from either parent with probability one half. The child's fitness is left
        // unchanged, so callers must rescore it.
        for(int i = 0; i < nbits; i++){
            if(RN() < 0.5) {
                ch.x[i] = p1.x[i];
            }
            else {
                ch.x[i] = p2.x[i];
            }
        }
    }//end crossover
    
    //one-point crossover
    private void onepoint(Individual p1, Individual p2, Individual ch) {
        // Truncation toward zero normally puts the cut between 1 and nbits-1; a draw of exactly 0
        // gives a cut of 0, with every bit from p2. Example with 56 bits: a draw of 0.5 gives 1 +
        // 27 = 28, so bits 0..27 come from p1 and bits 28..55 from p2.
        int xpoint = ( 1 + (int)(RN()*nbits-1.0) );
        
        for(int i = 0; i < xpoint; i++){
            ch.x[i] = p1.x[i];
        }
        
        for(int i = xpoint; i < nbits; i++){
            ch.x[i] = p2.x[i];
        }
    }//end onepoint
    
    public int set_constraints(Individual a) {
        /* Constraints! dependencies on two bits */
        boolean setconstraint = false;
        // setconstraint and count are locals, so nothing carries over between calls. With a
        // nonzero period, a genome whose first two bits are 0 keeps them at 0, and the call
        // returns 1.
        int count = 0;
        int nits=0;
        /* turn on constraints */
        
        if(constraint_period == 0) return 0;
        if(!setconstraint && a.x[0] == 0 && a.x[1] == 0 )
            setconstraint = true;
        
        /* if constraint being set, run until period ends */
        if(setconstraint) {
            count++;
            a.x[0] = 0;
            a.x[1] = 0;
            if(count == constraint_period) {
                setconstraint = false;
                count = 0;
            }
        }
        
        nits++;
        return 1;
    }//end constraints
    
    
    //Simple Test Function used for validation
    public double maxones(Individual a) {
        // The score equals the number of one bits, so nbits is the maximum.
        double sum = 0;
        
        for(int i = 0; i < nbits; i++){
            sum += (double) a.x[i];
        }
        
        return sum;
    }//end max_ones
    
    public void run(){
        int parent_a;
        int parent_b;
        int worst_mem=-1000;
        double fit;
        double best_ever = -1.0e20;
        double worst_fitness;
        double mean_fitness;
        
        //Initialize initial population
        initialize();
        
        //Set the fitness of each member of the initial population
        for(int i = 0; i < popsize; i++){
            // Initial scoring counts toward maxgens, because the loop below starts at popsize.
            P[i].f = fitness( P[i] );
        }
        
        for(int i = popsize; i < maxgens; i++){
            //SELECT MUTANTS
            //Tournament Selection
            parent_a = tournament_select();
            
            // 70% of children come from crossover of two tournament winners, and the rest are
            // copies of one winner. Both parents may be the same member.
            if(RN() < 0.7) {
                parent_b = tournament_select();
                crossover(P[parent_a],P[parent_b],mutant);
            }
            else {
                copy_ind(P[parent_a], mutant);
            }
            
            //Mutate mutant
            mutate(mutant);
            
            
            // The mutant is scored before it enters the population, so the copies below carry its
            // current fitness.
            fit = fitness(mutant);
            mutant.f = fit;
            
            //Replace Worst Member of Population
            copy_ind(mutant, P[tourn_worst()]);
            
            //FIND WORST AND MEAN FITNESS
            worst_fitness = 1.0e100;
            mean_fitness = 0.0;
            
            // Starting the scan at a random offset means that, among members tied for the lowest
            // fitness, the one met first after the offset is chosen.
            int offset = (int)(RN()*popsize);
            for(int j = 0; j < popsize; j++) {
                int k = ((0 + j) + offset) % popsize;
                if(P[k].f < worst_fitness) {
                    worst_fitness = P[k].f;
                    worst_mem = k;
                }
                
                mean_fitness += P[k].f;
            }
            if( worst_mem == -1000 ){
                System.out.println( "Worst mem uninitialized" );
                print_fitness();
            }
            mean_fitness /= popsize;
            
            //REPLACE WORST MEMBER
            if(fit >= P[worst_mem].f) {
                // The mutant, already written over a tournament loser, also overwrites the
                // population's worst member when it is at least as fit. It can therefore occupy
                // two slots.
                copy_ind(mutant, P[worst_mem]);
            }
            
            //OUTPUT STATISTICS AND ACCURACY
            if(i % 20000 == 0){
                // 1/best_ever - 1 turns the best fitness back into its SSE: best_ever 0.25 reports
                // 3. Because i starts at popsize, the first report comes at iteration 20000, and
                // best_ever covers children up to the previous iteration.
                String s = "Iteration: "+i+" "+mean_fitness+" "+best_ever + " " + (((1.0/best_ever) - 1.0) );
                String s_out = "Iteration: " + i + "    Obj Function: " + (((1.0/best_ever) - 1.0) ) + "\n";
                System.out.println( s );
                // Moving the caret to the document end keeps appended text in view, and the area
                // also takes focus.
                EstimationResultsFrame.resultsTextArea.setCaretPosition((EstimationResultsFrame.resultsTextArea.getDocument().getLength()));
                EstimationResultsFrame.resultsTextArea.grabFocus();
                EstimationResultsFrame.resultsTextArea.requestFocus();
                
                EstimationResultsFrame.resultsTextArea.append(s_out + "\n");
                
                // params holds the best genotype as of this report, and again at the end of the
                // run.
                params = new double[nparam];
                int ctr = 0;
                for(int ii = 0; ii < nparam; ii++){
                    params[ii] = decode(best.x, ctr, bits_p_double);
                    ctr += bits_p_double;
                }
                // Rescoring best only refreshes the est_Y/exp_Y row fields; the returned fitness
                // is discarded.
                fitness(best);
                EstimationResultsFrame.resultsTextArea.append("\n");
                // Fitness lies in (0, 1], so the SSE here is never negative. The run therefore
                // stops once the best SSE is below 1e-9, after logging it and the parameters to
                // the results log.
                if((((1.0/best_ever) - 1.0) ) == 0.0 || (((1.0/best_ever) - 1.0) ) > -1.0 && (((1.0/best_ever) - 1.0) ) < 1E-9){
                    String obj = "Objective Function: "+ (((1.0/best_ever) - 1.0) );
                    NewModelJPanel.resultsLog.append( obj + "\n" );
                    NewModelJPanel.resultsLog.append(Arrays.toString(params) + "\n");
                    NewModelJPanel.resultsLog.repaint();
                    break;
                }
            }
            
            //COMPARE TO BEST OVER ALL GENERATIONS
            if(fit > best_ever) {
                best_ever = fit;
                copy_ind(mutant, best);
            }
        }
        // This holds the SSE of the best individual found, and params its parameters.
        objFunction = (((1.0/best_ever) - 1.0) );
        params = new double[nparam];
        for(int ii = 0; ii < nparam; ii++){
            // Same block layout as fitness: parameter ii starts at bit ii * 14.
            params[ii] = decode(best.x, ii * bits_p_double, bits_p_double);
        }
    }//end run

    /**
     * Zero until run finishes. An early stop still sets it, because the break only leaves the
     * loop.
     */
    public double getObjectiveFunction(){
        return objFunction;
    }
    
    /**
     * Null before run, then the decoded best individual once run returns.
     */
    public double[] getParameters(){
        return params;
    }
    
    /**
     * Its run only sleeps one second and ignores interruption.
     */
    class theThread extends Thread{
        int reactionNum;
        String reaction;
        String parameters;
        public theThread( ){
            
        }
        
        public void run( ){
            try{Thread.sleep( 1000 ); } catch( InterruptedException e ){}
            
        }
        
    }
    
}//end SSGA
