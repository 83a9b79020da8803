/*
 * Reads an SBML Level 2 file and exposes its model, species, reactions, compartments and name
 * through getters. The constructor does all the reading. If it fails with an IOException only the
 * message is printed, the fields stay null, later getters return null and toString throws.
 */
package VelraRia;

import MiriVo.Compound;
import MiriVo.MyReaction;

import java.io.IOException;
import java.util.ArrayList;

import sbml2.Compartment;
import sbml2.Model;
import sbml2.Reaction;
import sbml2.SBMLLevel2Document;
import sbml2.Species;

public class SBML2ModelConvertor {
    
    private SBMLLevel2Document sbmldoc;
    private ArrayList<Species> species;
    private ArrayList<Compound> compounds;
    private ArrayList<Reaction> reactions;
    private ArrayList<MyReaction> myReactions;
    private ArrayList compartments;
    Model model;
    Model newModel;
    String modelName;
    
    
    
    public  SBML2ModelConvertor(String fileName){
        try{
            sbmldoc = SBMLLevel2Document.readDocument(fileName);
            model = sbmldoc.getModel();
            species = model.getSpecies();
            reactions = model.getReactions();
            modelName = model.getName();
            compartments = model.getCompartments();
            // newModel is an empty model with the same name; addCompartment fills it, but no
            // getter returns it.
            newModel = new Model(modelName);
        }catch(IOException ioe){
            System.err.println(ioe.getMessage());
        }
    }
    
    

    /**
     * Each element is cast to Compartment, so a list holding anything else throws
     * ClassCastException; after a failed read newModel is null and this throws.
     */
    public void addCompartment(ArrayList compartments){
        for(int i=0; i<compartments.size(); i++){
            newModel.addCompartment((Compartment)compartments.get(i));
        }
    }
    public String getModelName(){
        return modelName;
    }
    public ArrayList getCompartments(){
        return compartments;
    }
    public ArrayList getSpecies(){
        return species ;
    }
    public ArrayList getMyReactions(){
        return myReactions;
    }
    public ArrayList getReactions(){
        return reactions;
    }
    public Model getModel(){
        return model;
    }
    
    public SBMLLevel2Document getSBMLDocument(){
        return sbmldoc;
    }
    public String toString(){
    return sbmldoc.getModel().toString();
  }
}
