package eu.solvorio.snazer.statistics.analysis.DiscreteFourierTrasform;

/**
 * Computes amplitude spectra of integer series and averages them. sum and mean build arrays of the
 * length stored by setSize, and that length is static, so all instances share it.
 */
public class DFTandFFT {
    /*
     * size of the output arrays built by sum and mean
     */
    private static int size = 0;
    public DFTandFFT() {}
    
    /*
     * OLD PARAMETERS for evaluating the FT
     * rho1: peak amplitude
     */
    
    public double rho1(double[] data){
    	
    	
    	double spectralmax=0;	
    	double norm = 0;
    	
    	int length=data.length;
    	// Starting at 1 leaves out index 0, the constant term, from both the peak and the area.
    	for(int i=1; i<length; i++){
    		norm += data[i];					// calcola l'area dello spettro
    		if (spectralmax < data[i])
    			spectralmax = data[i];
    		
    	}
    	
    	norm   /= length;							// calcola la media  	
    		
    	// log base 2 of the ratio between peak and mean
    	return (Math.log(spectralmax/norm) * 1.4426950408889634);
    }    
    /*
     * OLD PARAMETERS for evaluating the FT
     * rho2: variance
     */    
    public double rho2(double[] data)
    {
    	double dataMean = 0;
    	double dataSquareMean = 0;

    	// length = data.length-1 elements, all but the first, are averaged. The result is the
    	// standard deviation divided by the mean.
    	int length=data.length-1;	
    	// The continuous component is ignored
    	for(int i=1; i <= length; i++) {		    
    		
    		dataMean       += data[i];
    		dataSquareMean += data[i] * data[i];
    	}
        
        dataMean       /= length;
        dataSquareMean /= length;
        
        return Math.sqrt( (dataSquareMean - dataMean * dataMean)) / dataMean;
    }
    
    /*
     * DFT  sum_0^size-1 f(x)*exp(-j*2*pi*k/length)
     * Takes the data array and returns the amplitude spectrum of its DFT.
     */
    
    public double[] DFT(int[] data){
    	/*
    	 * calculates the DFT of data: x[t], t=0,...,N-1
    	 * X[k] = sum_{t=0,...,N-1}(x[t]*exp(-j2pi*k*t/N)), k=0,...,N-1  
    	 */
    	int samples = data.length;
    	double real[] = new double[samples];
    	double imag[] = new double[samples];

    	double arg;
    	double cosarg, sinarg;

    	for (int i = 0; i < samples; i++) {
    		real[i] = 0.0;
    		imag[i] = 0.0;
       		// 6.283185308 is 2*pi, so arg is the angle step for frequency i. For example, with
       		// samples=4 and i=1, arg = -pi/2.
       		arg = -6.283185308 * i / samples;
       		
       		for (int k = 0; k  < samples; k++) {
   				cosarg = Math.cos(k * arg);
    			sinarg = Math.sin(k * arg);
    			real[i] += data[k] * cosarg;
    			imag[i] += data[k] * sinarg;
    		}
    	}
    	
    	/* 
    	 * Amplitude spectrum (power of frequencies)
    	 */
         
        for (int i = 0; i < samples; i++) 
        	real[i] = (2.0 * Math.sqrt(real[i] * real[i] + imag[i] * imag[i]))/samples;
      
      imag=null;
     
      return real; 
    }
    

    /**
     * The length must be a power of two. With 6 samples, the second stage reaches i1 = 6, past the
     * end of the arrays. powerOfTwo can check this first.
     */
    public double[] FFT(int[] data){
    	/*
    	 * calculates the FFT of data and returns its amplitude spectrum;
    	 * assumes that the number of data, n, is a power of 2.
    	 */

    	int samples = data.length;
    	
    	/*
    	 * must convert values to double in real
    	 */
    	
    	double real[] = new double[samples];
    	double imag[] = new double[samples];
    	for(int i=0;i<samples; i++){
    		real[i]=(double)(data[i]);
    	}
    	
    	/*
    	 * bit reverse
    	 */
    	int j = 0;
    	int n2 = samples >> 1;
    	// j holds the bit-reversed value of i. Swapping only when i<j moves each pair once. With 8
    	// samples, 1 swaps with 4 and 3 swaps with 6.
    	for (int i = 0; i < samples - 1; i++) {
    		if (i < j) { 
    			double tx = real[i]; 
    			double ty = imag[i];
    			real[i] = real[j]; 
    			imag[i] = imag[j];
    			real[j] = tx; 
    			imag[j] = ty;
    		}
    		int k = n2;
    		// This carries through the reversed counter, from the top bit downward.
    		while (k <= j) {
    			j -= k; 
    			k >>= 1;
    		}
    		j += k;
    	
    	}

    
     	/*
     	 * loop for each bit length
      	 */
    	
    	double c1 = -1.0;
    	// (c1,c2) = (-1,0) is the unit root exp(-j*pi) for stages of length 2.
    	double c2 = 0.0;
    	int l2 = 1;
    	for (int l = 1; l < samples; l <<= 1) {
    		int l1 = l2;
    		l2 <<= 1;
    		double u1 = 1.0;
    		double u2 = 0.0;
    		// (u1,u2) is the twiddle factor. It is rotated by (c1,c2) after each j.
    		for (j = 0; j < l1; j++) {
    			for (int i = j; i < samples; i += l2) {
    				int i1 = i + l1;
    				double t1 = u1 * real[i1] - u2 * imag[i1];
    				double t2 = u1 * imag[i1] + u2 * real[i1];
    				real[i1] = real[i] - t1;
    				imag[i1] = imag[i] - t2;
    				real[i] += t1;
    				imag[i] += t2;
    			}
    			double z =  u1 * c1 - u2 * c2;
    			u2 = u1 * c2 + u2 * c1;
    			u1 = z;
    		}
    		// Half-angle formulas give the root for the next stage, which is twice as long. The
    		// negative c2 keeps the forward sign exp(-j...).
    		c2 = -Math.sqrt((1.0 - c1) / 2.0);
    		c1 =  Math.sqrt((1.0 + c1) / 2.0);
    	}
    
    	/* Scaling */
        for (int i = 0; i < samples; i++) 
        	real[i] = (2.0 * Math.sqrt(real[i] * real[i] + imag[i] * imag[i])) / samples;

        
      imag=null;
      return real;     
    }
    
    
    public double[] sum(double[] prec,double[] succ){
    	double[] ft = new double[size];
    	// A null prec returns succ itself, not a new array.
    	if(prec==null)
    		return succ;
    	for(int i=0; i<prec.length;i++)
    		ft[i]=prec[i]+succ[i];
    	return ft;  
    	
    }
    
    
    /**
     * index of 0 gives Infinity or NaN. Entries past temp.length stay 0.
     */
    public double[] mean(double[] temp, int index){
    	double[] ft = new double[size];
    	for(int i=0; i<temp.length;i++){
    		ft[i]=temp[i]/index;	
    	}
    	
    	return ft;
    }
    /*
     * if returns true then the size of the 2 array are equals
     */
    public boolean testSize(double[] first,double[] second){
    	if(first.length==second.length)
    		return true;
    	return false;
    }
    
    
    public void setSize(int i){
    	size=i;
    }
    
    public int getSize(){
    	return size;
    }
    
    /**
     * The test starts at 2^1, so 1 returns false, while 2, 4, 8 and so on return true.
     */
    public boolean powerOfTwo(int length){
		// looping to determine power or 2
		int i=1;
		double test;
		do {
			test=Math.pow(2,(double) i);
			if(test == (double)length)
				return true;
			i++;
		}while(test<length);
		
		return false;
	}
}
