/*
 * Enzyme species for the model; given names get an "e_" prefix, e.g. "Enzo" becomes "e_Enzo",
 * while a parsed Species keeps its own name.
 */
package MiveNix;

import sbml2.Species;

public class Enzyme extends MySpecies {

    public Enzyme( String name){
      super("e_"+ name, 0.0 );
    }

    public Enzyme(Species species){
        super(species);
    }

    public Enzyme(String name , double concentration){
      super("e_" + name, concentration);
    }

    public String toString(){
    	return "         [Ezyme "+"ID: " + getUniqueID()+"     Name: "+getName()+"     Conc: "+ getConcentration()+"]" ;	
    }
}
