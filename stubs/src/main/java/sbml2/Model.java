/*
 * Stand-in for the SBML Level 2 library that GRaPe imports (package sbml2), which no registry
 * serves. It holds only the members GRaPe calls; JSBML writes the SBML text.
 */
package sbml2;

import java.util.ArrayList;

import org.sbml.jsbml.SBMLDocument;
import org.sbml.jsbml.SBMLWriter;

/**
 * An SBML model: name, compartments, species and reactions. toString() gives the model as an SBML
 * Level 2 document.
 */
public class Model {

    private String name;
    private ArrayList<Compartment> compartments = new ArrayList<Compartment>();
    private ArrayList<Species> species = new ArrayList<Species>();
    private ArrayList<Reaction> reactions = new ArrayList<Reaction>();

    public Model() {
    }

    public Model(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void addCompartment(Compartment compartment) {
        compartments.add(compartment);
    }

    public void addSpecies(Species s) {
        species.add(s);
    }

    public void addReaction(Reaction reaction) {
        reactions.add(reaction);
    }

    public ArrayList<Compartment> getCompartments() {
        return compartments;
    }

    public ArrayList<Species> getSpecies() {
        return species;
    }

    /**
     * The species with the given ID, or null.
     */
    public Species getSpecies(String id) {
        for (Species s : species) {
            if (s.getId().equals(id)) return s;
        }
        return null;
    }

    public ArrayList<Reaction> getReactions() {
        return reactions;
    }

    /**
     * The model as an SBML Level 2 Version 4 document.
     */
    @Override
    public String toString() {
        SBMLDocument doc = new SBMLDocument(2, 4);
        org.sbml.jsbml.Model m = doc.createModel();
        if (name != null) m.setName(name);
        for (Compartment c : compartments) c.addTo(m);
        for (Species s : species) s.addTo(m);
        for (Reaction r : reactions) r.addTo(m);
        try {
            return new SBMLWriter().writeSBMLToString(doc);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot write the model as SBML: " + e.getMessage(), e);
        }
    }

    static Model from(org.sbml.jsbml.Model m) {
        Model model = new Model(m.getName());
        for (org.sbml.jsbml.Compartment c : m.getListOfCompartments()) model.addCompartment(Compartment.from(c));
        for (org.sbml.jsbml.Species s : m.getListOfSpecies()) model.addSpecies(Species.from(s));
        for (org.sbml.jsbml.Reaction r : m.getListOfReactions()) model.addReaction(Reaction.from(r));
        return model;
    }
}
