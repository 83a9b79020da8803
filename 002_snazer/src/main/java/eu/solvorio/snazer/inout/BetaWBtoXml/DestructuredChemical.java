/*
 * Holds a chemical's name and start time; setting the name also resets the start time to zero.
 */
package eu.solvorio.snazer.inout.BetaWBtoXml;

public class DestructuredChemical {
    private String name;
    private double tstart;
    
    
    public void setChemicalName(String name){
        this.name = name;
        tstart = 0;
    }
    
    public String getChemicalName(){
        return name;
    }
    
    public void setTStart(double tstart){
        this.tstart = tstart;
    }
}
