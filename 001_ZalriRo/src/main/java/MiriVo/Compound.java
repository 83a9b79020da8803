/*
 * Compound is a species of the reaction network built on MySpecies, with a text form listing name,
 * ID, concentration and boundary condition.
 */
package MiriVo;

import MiveNix.MySpecies;

import sbml2.Species;

/**
 * This class is used to represent a Compound in this module.
 *
 */
public class Compound extends MySpecies{
    
    public Compound(String id)
    {
        // An ID alone gives an initial concentration of 0.0.
        super(id, 0.0);
    }

    public Compound(Species species)
    {
        super(species);
    }

    public Compound(String id, double conc)
    {
        super(id, conc);
    }
    
    @Override
    public String toString()
    {
        return "        Name: " + getName() + "         [ID: " + getUniqueID() +
                "      Conc: " + getConcentration() + "       Boundary Condition: " +
                getBoundaryCondition() + " ]";
    }
}
