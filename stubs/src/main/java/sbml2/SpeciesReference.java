/*
 * Stand-in for the SBML Level 2 library that GRaPe imports (package sbml2), which no registry
 * serves. It holds only the members GRaPe calls.
 */
package sbml2;

/**
 * A reactant or product of a reaction: the species' ID and its stoichiometry (1 unless set).
 */
public class SpeciesReference {

    private String species;
    private double stoichiometry = 1.0;

    public SpeciesReference(Species species) {
        this.species = species.getId();
    }

    SpeciesReference(String species) {
        this.species = species;
    }

    /**
     * The species of the model with this reference's ID, or null when the model has none.
     */
    public Species getSpecies(Model model) {
        return model.getSpecies(species);
    }

    public double getStoichiometry() {
        return stoichiometry;
    }

    public void setStoichiometry(double stoichiometry) {
        this.stoichiometry = stoichiometry;
    }

    String getSpeciesId() {
        return species;
    }
}
