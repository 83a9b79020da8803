/*
 * Base for gene, mRNA and enzyme species, holding name, concentration, ID and boundary flag. One
 * constructor takes a name and draws a fresh ID from GE_Constants. The other copies fields from a
 * parsed Species and registers that Species' ID so later generated IDs skip it.
 */
package MiveNix;

import sbml2.Species;

public abstract class MySpecies { 

  private String name; 
  private int STOICHIO; 
  private static int id = 0; 
  private double concentration;
  private String unique_id ;
  private boolean boundaryCondition ;	
  private boolean isEnzyme;
  private Species species;

  public MySpecies(String name , double concentration) { 
	  id++;
	  // IDs come from the shared registry, e.g. the fourth species made this way on an empty
	  // registry gets "s4".
	  this.unique_id = GE_Constants.getID();  
      this.name = name;
      this.concentration = concentration;
      this.boundaryCondition = false;
  } 
  
  public MySpecies(Species species){
      // With a null Species every field keeps its default: null name and ID, concentration 0.0,
      // boundary false.
      if(species != null){
          this.species = species;
      this.unique_id = species.getId();
      GE_Constants.addID(unique_id);
      this.name = species.getName();
      // A NaN initial concentration is stored as 0.0.
      if(Double.isNaN(species.getInitialConcentration())){
          concentration = 0.0;
      }else{
          concentration = species.getInitialConcentration();
      }
      
            boundaryCondition = species.isBoundaryCondition();
      }     
  }
  public String getName(){
	  return name ;
  }
  public double getConcentration(){
	  return concentration;
  }
  
  public String getUniqueID(){
	  return unique_id ;
  }
  
  public int getStoichio(){
	  return STOICHIO ;
  }
  
  public boolean isEnzyme(){
	  return isEnzyme;
  }
  
  public boolean getBoundaryCondition(){
	  return boundaryCondition;
  }
  public Species getSpecies(){
      return species;
  }
  public void setName(String new_name){
	  name = new_name;
  }
  
  public void setId(String id){
      unique_id = id;
  }
  public void setIsEnzyme(boolean b){
	  isEnzyme = b;
  }
  
  public void setConcentration(double new_concentration){
	  concentration = new_concentration ;
  }
	
  public void setBoundaryCondition(boolean boundaryCondition){
	  this.boundaryCondition = boundaryCondition;
  }
  public abstract String toString();
}
