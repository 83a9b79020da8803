package MiriVo;

import MiveNix.Enzyme;

import java.util.ArrayList;

import sbml2.Reaction;

/**
 * This class is used to represent and store a Reaction for the Metabolic Reaction Network.
 */

public class MyReaction {
    
    private ArrayList <Compound> substrates;
    private ArrayList <Compound>  products;
    /**
     * Parallel to substrates and products: entry i is the coefficient of compound i. The raw lists
     * hold Integer values.
     */
    private ArrayList substratesStoichio;
    private ArrayList productsStoichio;
    /**
     * Shared by all instances and bumped only by the name constructor. It does not feed unique_id.
     */
    private static int id=0;
    private String unique_id;

    //this stores the reaction type (rev = 1 / irr = -1, unset = 0)
    private int reaction_type;


    /**
     * These counters always equal the list sizes, so add(index, value) appends.
     */
    private int substrateStoichioIndex = 0;
    private int productStoichioIndex   = 0;
    private String name;
    
    private boolean isZeroOrderMassAction = false;
    private boolean is1stOrderMassAction  = false;
    private boolean is2ndOrderMassAction  = false;
    
    double flux;
    boolean hasFlux = false;
    
    private Reaction reaction;
    private Enzyme enzyme = null;
    
    public MyReaction(String name)
    {
        id = id+1;
        this.name = name;
        reaction_type = 0;

        // For example, name "R1" gives id "vR1".
        unique_id = "v" + this.getName();

        this.substrates = new ArrayList();
        this.products = new ArrayList();
        this.substratesStoichio = new ArrayList();
        this.productsStoichio = new ArrayList();

    }

    /**
     * Built from SBML, reaction_type stays 0 (drawn as one-way), the static counter is not bumped
     * and hasFlux is false.
     */
    public MyReaction(Reaction reaction) {
        this.reaction = reaction;
        this.name = reaction.getName();
        this.unique_id = reaction.getId();
        this.substrates = new ArrayList();
        this.products = new ArrayList();
        this.substratesStoichio = new ArrayList();
        this.productsStoichio = new ArrayList();
    }

    public MyReaction(String name, double flux)
    {
        this(name);
        this.flux = flux;
        // hasFlux becomes true only here or through setHasFlux. setFlux alone leaves it unchanged.
        this.hasFlux = true;
    }
    
    public double getFlux()
    {
        return flux;
    }
    
    public void setFlux(double flux)
    {
        this.flux = flux;
    }
    
    public void setHasFlux(boolean hasFlux)
    {
        this.hasFlux = hasFlux;
    }

    public void setid(String ID)
    {
        this.unique_id = ID;
    }

    /**
     * Gets the type of this reaction (irr = -1/ rev = 1)
     * @return
     */
    public int getReactionType()
    {
        return this.reaction_type;
    }

    public boolean isReversible()
    {
        // Read from SBML: the file's flag; built here: reversible when of type 1.
        return reaction != null ? reaction.getReversible() : reaction_type == MRN_Constants.PRODUCT;
    }

    public void setType(String type)
    {
        // This is a substring match, so "irrev" also gives 1. Only strings without "rev" give -1.
        if(type.contains("rev"))
        {
            this.reaction_type = MRN_Constants.PRODUCT;
        }
        else
        {
            this.reaction_type = MRN_Constants.SUBSTRATE;
        }
    }

    /**
     * Adds a new substrate to the list. Sets it's stoichio co-efficient to 1.
     * @param compound
     */
    public void addSubstrate(Compound compound)
    {
        substrates.add(compound);
        substratesStoichio.add(substrateStoichioIndex, 1);
        substrateStoichioIndex++;
    }

    /**
     * Returns the list of substrate stoichio coefficients.
     * @return
     */
    public ArrayList getSubstrateStoichio()
    {
        // Returns the live list, so a caller's edits change this reaction.
        return this.substratesStoichio;
    }

    /**
     * Returns the list of product stoichio coefficients.
     * @return
     */
    public ArrayList getProductStoichio()
    {
        return this.productsStoichio;
    }

    /**
     * Adds a new substrate to the list
     * @param compound
     * @param stoichio coefficient
     */
    public void addSubstrate(Compound compound, int stoichio)
    {
        substrates.add(compound);
        substratesStoichio.add(substrateStoichioIndex, stoichio);
        substrateStoichioIndex++;
    }

    /**
     * Returns an ArrayList of the substrates involved in this reaction.
     * @return
     */
    public ArrayList <Compound> getSubstrates()
    {
        return substrates;
    }

    /**
     * Returns an ArrayList of the products involved in this reaction.
     * @return
     */
    public ArrayList <Compound> getProducts()
    {
        return products;
    }

    /**
     * Adds a product to the list. Sets it's stoichio co-efficient to 1.
     * @param compound
     */
    public void addProduct(Compound compound)
    {
        products.add(compound);
        productsStoichio.add(productStoichioIndex, 1);
        productStoichioIndex++;
    }

    /**
     * Adds a product to the list
     * @param compound
     * @param stoichio
     */
    public void addProduct(Compound compound, int stoichio)
    {
        products.add(compound);
        productsStoichio.add(productStoichioIndex, stoichio);
        productStoichioIndex++;
    }

    /**
     * Returns the substrate stoichio coefficient, based on the index given
     * @param index
     * @return
     */
    public int getSubstrateStoicCo(int index)
    {
        // Parses through toString, so entries must be integers and index must be below the list
        // size.
        return Integer.parseInt(substratesStoichio.get(index).toString());
    }

    /**
     * Returns the product stoichio coefficient, based on the index given
     * @param index
     * @return
     */
    public int getProductStoicCo(int index)
    {
        return Integer.parseInt(productsStoichio.get(index).toString());
    }

    public String getReactionId()
    {
        return unique_id;
    }

    public String getName()
    {
        return name;
    }
    
    public Reaction getReaction()
    {
        return reaction;
    }
    
    public Enzyme getReactionEnzyme()
    {
        return enzyme;
    }

    public void setReactionId(String id)
    {
        this.unique_id = id;
    }

    public void setName(String name)
    {
        this.name = name;
    }
    
    public void setEnzyme(Enzyme enz)
    {
        enzyme = enz;
    }
    
    public boolean is1stOrderMassActionReaction()
    {
        return is1stOrderMassAction;
    }
    
    public void set1stOrderMassAction(boolean value)
    {
        is1stOrderMassAction = value;
    }
    
    public boolean is2ndOrderMassActionReaction()
    {
        return is2ndOrderMassAction;
    }
    
    public void set2ndOrderMassAction(boolean value)
    {
        is2ndOrderMassAction = value;
    }
    
    public boolean isZeroOrderMassActionReaction()
    {
        return isZeroOrderMassAction;
    }
    
    public void setZeroOrderMassAction(boolean value)
    {
        isZeroOrderMassAction = value;
    }
    
    public boolean hasFlux()
    {
        return hasFlux;
    }
    
    @Override
    public String toString()
    {
        String output = "";
        String substratesText = "";
        String productsText = "";

        for(int i=0; i<substrates.size(); i++)
        {
            // The coefficient is printed directly before the name, e.g. "12ATP".
            substratesText += substratesStoichio.get(i) + substrates.get(i).getName() + "  ";
        }

        for(int i=0; i<products.size(); i++)
        {
            productsText += productsStoichio.get(i) + products.get(i).getName() + " ";
        }

        // Only type 1 is drawn with a two-way arrow. Types -1 and 0 are drawn one-way.
        if(this.reaction_type == 1)
        {
            if(hasFlux == true)
            {
                output = "[" + substratesText + " <--Flux: " + flux + " ---> " + productsText + "]";
            }
            else
            {
                output = "[" + substratesText + " <-----> " + productsText + "]";
            }
        }
        else
        {
            if(hasFlux == true)
            {
                output = "[" + substratesText + " --Flux: " + flux + " ---> " + productsText + "]";
            }
            else
            {
                output = "[" + substratesText + " ----> " + productsText + "]";
            }
        }

        return output;
    }

}
