/*
 * mRNA species; given names get an "m_" prefix, e.g. "mRNA_V0" becomes "m_mRNA_V0", while a parsed
 * Species keeps its own ID and name.
 */
package MiveNix;

import sbml2.Species;

public class mRNA extends MySpecies {

    public mRNA( String name){
      super("m_"+name, 0.0 );
    }

    public mRNA(String name , double concentration){
        super("m_" + name, concentration );
    }
    
    public mRNA(Species species){
        super(species);
    }
    
    public String toString(){
    	return "[ID: " + getUniqueID()+" Name: "+getName()+"  Conc: "+ getConcentration()+"]" ;
    	
    }
}
