package VelraRia;

import WelvaNo.MainGUI;

import MiriVo.Compound;
import MiriVo.MyReaction;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Vector;

/**
 * An ordered list of reactions plus the model's compound list, which can be written as text files
 * under D:/.
 */
public class IntegrativeModelList {

    /**
     * Positions matter: removeReactionAt and insertReactionAt index into this list, and
     * writeToFile prints it in this order.
     */
    ArrayList<IntegrativeModel> metabolicReactions  = new ArrayList<IntegrativeModel>();
  
    ArrayList<Compound> compounds = new ArrayList<Compound>();
    public IntegrativeModelList(){

    }
    /**
     * Add a new metabolic reaction object
     * @param mReaction
     */
    public void add(IntegrativeModel mReaction){
        metabolicReactions.add(mReaction);
    }
    /**
     * Remove a metabolic reaction from the list at a
     * position (index)
     * @param index
     */
    public void removeReactionAt(int index){
        try{
            metabolicReactions.remove(index);
        }catch(IndexOutOfBoundsException aiooe){
            MainGUI.statusLog.append("\n");
            MainGUI.statusLog.append("Warning: Select reaction to delete");
        }
        
    }
    /**
     * Insert metabolic reaction object at a given 
     * position(index) in the list
     * @param index
     * @param mReaction
     */
    public void insertReactionAt(int index, IntegrativeModel mReaction){
        // index may equal the list size, which appends; a larger or negative index makes ArrayList
        // throw IndexOutOfBoundsException.
        metabolicReactions.add(index, mReaction);
    }
    /**
     * Get the array list of all reactions in the model
     * @return
     */
    public ArrayList<IntegrativeModel> getMetabolicReactions(){
        // Returns the live list, so changes made by callers alter this model.
        return metabolicReactions;
    }
    /**
     * Set the list of compounds
     * @param comp
     */
    public void addCompounds(ArrayList comp){
        // Stores the caller's list itself, so later changes to it show here.
        compounds = comp;
    }
    /**
     * Get list of compounds
     * @return
     */
    public ArrayList<Compound> getCompounds(){
        return compounds;
    }
    /**
     * Create the .txt file for the stoichiometric info.
     * Nothing is written to it yet.
     * @param outfile
     */
    public void writeStoichio(String outfile){
       
        try{
            // The path is fixed as "D:/" + outfile + ".txt", e.g. "rxns" gives D:/rxns.txt. An
            // existing file is truncated.
            PrintWriter pw = new PrintWriter(new File("D:/"+ outfile +".txt"));
            Vector<String> cols = new Vector();
            Vector<String> rows = new Vector();
            //Add rows
            for(int i=0; i<compounds.size(); i++){
                rows.add(compounds.get(i).getName());
            }
            // Rows are compounds and columns are reactions, each in list order.
            int numMetabolities = rows.size();
            //Get num of columns
            for (int j=0; j<metabolicReactions.size(); j++){
                cols.add(metabolicReactions.get(j).getName());
            }
            int numReactions = cols.size();
            for(int r=0; r<numReactions; r++){
                MyReaction reaction = metabolicReactions.get(r).getMyReaction();
                reaction.getReactionType();
                reaction.getSubstrates();
                reaction.getProducts();
                for(int c=0; c < numMetabolities; c++){
                    
                }
            }
            pw.close();
        }catch(IOException e){
            System.err.println(e.getMessage());
        }

    }
    private boolean  checkMetaboliteInSubstrates(Compound c,  ArrayList<Compound> listSubstrates){
        boolean isin = false;
                for (int i=0; i < listSubstrates.size(); i ++){
                    Compound tempCom = listSubstrates.get(i);
                    if (c.equals(tempCom)){
                       
                    }
                }
        return isin;
    }
    private boolean  checkMetaboliteInProducts(Compound c,  ArrayList listProducts){
        boolean isin = false;

        return isin;
    }
    /**
     * Write out the metabolic reactions to a
     * .txt file
     * @param outfile
     */
    public void writeToFile(String outfile){

        try{
            PrintWriter pw = new PrintWriter(new File("D:/"+ outfile +".txt"));
            // Each line is the text of one reaction's toString().
            for(int i=0; i<metabolicReactions.size(); i++){
                    pw.println(metabolicReactions.get(i));
            }
            pw.close();
        }catch(IOException e){
            // A file that cannot be opened is only reported on stderr, and the method returns
            // normally.
            System.err.println(e.getMessage());
        }

    }  
}
