/*
 * Holds one parsed reaction line: reactant and product names, kinetic rates, type text and a
 * bracketed frequency, with lists that callers read and change through the getters directly.
 */
package eu.solvorio.snazer.inout.BetaWBtoXml;

import java.math.BigInteger;
import java.util.ArrayList;

public class Reaction {
    private ArrayList <String> reactants;
    private ArrayList <String> products;
    private ArrayList <Double> rates;
    private String type;
    private BigInteger frequency;
    
    /**
     * Lowercase type strings; SystemComponents compares parsed types against MONO ignoring case.
     */
    protected final static String BIM = "bim";
    protected final static String BIMBIND = "bimbind";
    protected final static String MONO = "mono";
    protected final static String BIND = "bind";
    protected final static String UNBIND = "unbind";
    protected final static String JOIN = "join";
    protected final static String SPLIT = "split";
    protected final static String NEW = "new";
    protected final static String DELETE = "delete";
    
    
    public Reaction(){
        reactants = new ArrayList <String> ();
        products = new ArrayList <String> ();
        rates = new ArrayList<Double> ();
    }
    
    
    public void addReactant(String reactant){
        reactants.add(reactant);
    }
    
    public void addProduct(String product){
        products.add(product);
    }
    
    public void addFrequency(String freq){
        // freq must be plain digits with an optional sign, else BigInteger throws
        // NumberFormatException.
        this.frequency = new BigInteger(freq);
    }
    
    public void addType(String type){
        this.type = type;
    }
    
    public void addRate(double rate) {
        rates.add(rate);
    }
    
    public boolean checkRateForReactant(String reactant){
        // True only while no rate has been added and the reactant is named, so SystemComponents
        // adds an infinite rate to a mono reaction at most once however many matching species
        // follow.
        if (rates.size() == 0){
            for (int i = 0; i < reactants.size(); i++){
                if (reactants.get(i).equals(reactant)){
                    return true;
                }
            }
        }
        return false; 
    }
    
    public String getType(){
        return type;
    }
    
    public ArrayList <String> getReactant(){
        return reactants;
    }
    
    public ArrayList <String> getProduct(){
        return products;
    }
    
    public BigInteger getFrequency(){
        return frequency;
    }
    
    public ArrayList<Double> getRate(){
        return rates;
    }
    
    
}
