/*
 * Ties one gene, its mRNA and its enzyme into a gene-expression unit and produces MathML rate
 * expressions for transcription, translation and degradation. Each rate method builds a parameter
 * named from the enzyme's name and stores it in a fixed slot of the shared array p. It then
 * returns a mass-action product of that parameter and one species ID. Each parameter getter
 * returns a value only after the matching rate method has run, so callers must request the rate
 * string before its parameter.
 */
package MiveNix;

import java.util.ArrayList;
import java.util.Random;

import sbml2.Parameter;

public class GeneExpression {

	private Enzyme enzyme;
  	private Gene gene;
	private mRNA mrna;
        ArrayList parameters;
        /**
         * Slots are 0 transcription, 1 translation, 2 enzyme degradation and 3 mRNA degradation;
         * each stays null until its rate method is called.
         */
        Parameter[] p;
	
	public GeneExpression(Gene gene , mRNA mrna , Enzyme enzyme){
		this.gene = gene;
		this.mrna = mrna;
		this.enzyme = enzyme; 
                parameters = new ArrayList();
                p = new Parameter[4];
	}
	public Gene getGene(){
		return gene;
	}
	public mRNA getmRNA(){
		return mrna;
	}
	public Enzyme getEnzyme(){
		return enzyme;
	}
	public String getTranscriptionRate(){
                // For an enzyme named "e_Enzo" this gives "KTr_e_Enzo"; the enzyme's name keys all
                // four parameters, so units sharing an enzyme name produce identical parameter
                // names.
                String parameterName = "KTr_"+ getEnzyme().getName();
                // Every call replaces p[0] with a new Parameter at the fixed value 12.6; the
                // expression is this parameter times the gene's ID.
                p[0] = new Parameter(parameterName, parameterName, 12.6 );
		return "<math xmlns=\"http://www.w3.org/1998/Math/MathML\"> \n" +
			  "   <apply>\n" +
			  "       <times/>\n"+
			  "       <ci>"+parameterName+"</ci> \n"+
			  "       <ci> "+ gene.getUniqueID()+" </ci> \n"+
			  "   </apply> \n" +
			  "</math> \n";
	}
	public String getTranslationRate(){
                String parameterName = "KTl_"+ getEnzyme().getName();
                p[1] = new Parameter(parameterName, parameterName, 13.4 );
		return "<math xmlns=\"http://www.w3.org/1998/Math/MathML\"> \n" +
			  "   <apply>\n" +
			  "       <times/>\n"+
                          "       <ci>"+parameterName+" </ci> \n"+
			  "       <ci> "+mrna.getUniqueID()+" </ci> \n"+
			  "   </apply> \n" +
			  "</math> \n";
	}
	public String getmRNADegradationRate(){
                String parameterName = "KMDeg_"+ getEnzyme().getName();
                // The value is drawn fresh on each call, so calling this twice changes the stored
                // parameter.
                p[3] = new Parameter(parameterName, parameterName, randomNumberGen() );
                return "<math xmlns=\"http://www.w3.org/1998/Math/MathML\"> \n" +
			  "   <apply>\n" +
			  "       <times/>\n"+
                          "       <ci>"+parameterName+"</ci> \n"+
			  "       <ci> "+mrna.getUniqueID()+" </ci> \n"+
			  "   </apply> \n" +
			  "</math> \n";
	}
	public String getEnzymeDegradationRate(){
            String parameterName = "KEDeg_"+ getEnzyme().getName();
            p[2] = new Parameter(parameterName, parameterName, randomNumberGen() );    
            return "<math xmlns=\"http://www.w3.org/1998/Math/MathML\"> \n" +
			  "   <apply>\n" +
			  "       <times/>\n"+
                          "       <ci>"+parameterName+"</ci> \n"+
			  "       <ci> "+enzyme.getUniqueID()+" </ci> \n"+
			  "   </apply> \n" +
			  "</math> \n";
	}
        /**
         * Get the transcription rate parameter
         * @return 
         */
        public Parameter getTranscriptionParameter(){
            // Null until getTranscriptionRate has run; the same holds for each getter below and
            // its rate method.
            return p[0];
        }
        /**
         * Get the translation rate parameter
         * @return 
         */
        public Parameter getTranslationParameter(){
            return p[1];
        }
        /**
         * Get the mRNA degradation rate parameter
         * @return 
         */
        public Parameter getmRNADegradationParameter(){
            return p[3];
        }
        /**
         * Get the enzyme degradation rate parameter
         * @return 
         */
        public Parameter getEnzymeDegradationParameter(){
            return p[2];
        }
        /**
         * Get the list of the transcription, translation and
         * enzyme degradation parameters, and the mRNA degradation one once it is set
         * @return 
         */
        public ArrayList getParameters(){
            // The list is filled afresh on each call, so it holds each parameter once.
            parameters.clear();
            // If any of the first three slots is empty the list comes back empty, even when other
            // slots are set.
            if(p[0] != null && p[1] != null && p[2] != null ){
                parameters.add(p[0]);
                parameters.add(p[1]);
                parameters.add(p[2]);
                if(p[3] != null) parameters.add(p[3]);
            } 
           // The same list object is returned each time and cleared on the next call, so a caller
           // holding it sees it change.
           return parameters; 
        }
        /**
         * Generate a random number between 1 and 19 for use
         * as a parameter
         * @return 
         */
        private double randomNumberGen(){
            Random rndm = new Random();
            // nextInt(20) yields 0 to 19, and a 0 triggers a fresh draw, which is how 0 is
            // excluded; the int widens to double, e.g. 7 becomes 7.0.
            int rndmInt = rndm.nextInt(20);
            if(rndmInt == 0){
                return randomNumberGen();
            }
            return rndmInt;
        }
      public String toString(){
          return "        Name: "+ enzyme.getName()+ "  [Gene: " + gene.toString() + " mRNA: "+ mrna.toString() + " Enzyme: "+ enzyme.toString() +" ]";
      }
}
