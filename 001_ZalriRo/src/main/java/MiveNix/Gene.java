/*
 * Gene species; given names get a "g_" prefix, e.g. "MPK" becomes "g_MPK", and the one-argument
 * constructor starts the concentration at 0.0.
 */
package MiveNix;

import sbml2.Species;

public class Gene extends MySpecies {

	public Gene(String name) {
		super("g_" + name, 0.0);
	}
	
        public Gene(Species species){
          super(species);
        }
        
	public Gene(String name, double concentration) {
		super("g_" + name, concentration);
	}
	
	public String toString(){
		return "[" + "ID: " + getUniqueID()+ " Name: "+getName()+"  Conc: "+ getConcentration()+"]" ;
	}
}
