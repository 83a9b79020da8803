/*
 * Stand-in for the SBML Level 2 library that GRaPe imports (package sbml2), which no registry
 * serves. It holds only the members GRaPe calls.
 */
package sbml2;

/**
 * A modifier (e.g. an enzyme) of a reaction, by the species' ID.
 */
public class ModifierSpeciesReference {

    private String species;

    public ModifierSpeciesReference(Species species) {
        this(species.getId());
    }

    ModifierSpeciesReference(String species) {
        this.species = species;
    }

    /**
     * The species of the model with this reference's ID, or null when the model has none.
     */
    public Species getSpecies(Model model) {
        return model.getSpecies(species);
    }

    String getSpeciesId() {
        return species;
    }
}
