/*
 * Stand-in for the SBML Level 2 library that GRaPe imports (package sbml2), which no registry
 * serves. It holds only the members GRaPe calls.
 */
package sbml2;

import java.util.ArrayList;

/**
 * A reaction: ID, name, reversibility, reactants, products, modifiers and kinetic law.
 */
public class Reaction {

    private String id;
    private String name;
    private boolean reversible = true;
    private ArrayList<SpeciesReference> reactants = new ArrayList<SpeciesReference>();
    private ArrayList<SpeciesReference> products = new ArrayList<SpeciesReference>();
    private ArrayList<ModifierSpeciesReference> modifiers = new ArrayList<ModifierSpeciesReference>();
    private KineticLaw kineticLaw;

    public Reaction(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean getReversible() {
        return reversible;
    }

    public void setReversible(boolean reversible) {
        this.reversible = reversible;
    }

    public void addReactant(SpeciesReference reference) {
        reactants.add(reference);
    }

    public void addReactant(Species species) {
        addReactant(new SpeciesReference(species));
    }

    public void addProduct(SpeciesReference reference) {
        products.add(reference);
    }

    public void addProduct(Species species) {
        addProduct(new SpeciesReference(species));
    }

    public void addModifier(Species species) {
        modifiers.add(new ModifierSpeciesReference(species));
    }

    public ArrayList<SpeciesReference> getReactant() {
        return reactants;
    }

    public ArrayList<SpeciesReference> getProduct() {
        return products;
    }

    public ArrayList<ModifierSpeciesReference> getModifier() {
        return modifiers;
    }

    public void setKineticLaw(KineticLaw kineticLaw) {
        this.kineticLaw = kineticLaw;
    }

    void addTo(org.sbml.jsbml.Model m) {
        org.sbml.jsbml.Reaction r = m.createReaction(id);
        if (name != null) r.setName(name);
        r.setReversible(reversible);
        for (SpeciesReference sr : reactants) {
            r.createReactant(null, sr.getSpeciesId()).setStoichiometry(sr.getStoichiometry());
        }
        for (SpeciesReference sr : products) {
            r.createProduct(null, sr.getSpeciesId()).setStoichiometry(sr.getStoichiometry());
        }
        for (ModifierSpeciesReference msr : modifiers) {
            r.createModifier(null, msr.getSpeciesId());
        }
        if (kineticLaw != null) kineticLaw.addTo(r);
    }

    static Reaction from(org.sbml.jsbml.Reaction r) {
        Reaction reaction = new Reaction(r.getId(), r.getName());
        reaction.setReversible(r.getReversible());
        for (org.sbml.jsbml.SpeciesReference sr : r.getListOfReactants()) {
            SpeciesReference reference = new SpeciesReference(sr.getSpecies());
            if (sr.isSetStoichiometry()) reference.setStoichiometry(sr.getStoichiometry());
            reaction.addReactant(reference);
        }
        for (org.sbml.jsbml.SpeciesReference sr : r.getListOfProducts()) {
            SpeciesReference reference = new SpeciesReference(sr.getSpecies());
            if (sr.isSetStoichiometry()) reference.setStoichiometry(sr.getStoichiometry());
            reaction.addProduct(reference);
        }
        for (org.sbml.jsbml.ModifierSpeciesReference msr : r.getListOfModifiers()) {
            reaction.modifiers.add(new ModifierSpeciesReference(msr.getSpecies()));
        }
        return reaction;
    }
}
