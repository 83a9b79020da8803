/*
 * Stand-in for the SBML Level 2 library that GRaPe imports (package sbml2), which no registry
 * serves. It holds only the members GRaPe calls.
 */
package sbml2;

/**
 * A species: ID, name, initial concentration (NaN when unset), boundary condition and the ID of
 * its compartment.
 */
public class Species {

    private String id;
    private String name;
    private double initialConcentration = Double.NaN;
    private boolean boundaryCondition = false;
    private String compartment;

    public Species(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getInitialConcentration() {
        return initialConcentration;
    }

    public void setInitialConcentration(double initialConcentration) {
        this.initialConcentration = initialConcentration;
    }

    public boolean isBoundaryCondition() {
        return boundaryCondition;
    }

    public void setBoundaryCondition(boolean boundaryCondition) {
        this.boundaryCondition = boundaryCondition;
    }

    public void setCompartment(Compartment compartment) {
        this.compartment = compartment.getId();
    }

    void addTo(org.sbml.jsbml.Model m) {
        org.sbml.jsbml.Species s = m.createSpecies(id);
        if (name != null) s.setName(name);
        if (compartment != null) s.setCompartment(compartment);
        if (!Double.isNaN(initialConcentration)) s.setInitialConcentration(initialConcentration);
        s.setBoundaryCondition(boundaryCondition);
    }

    static Species from(org.sbml.jsbml.Species s) {
        Species species = new Species(s.getId(), s.getName());
        if (s.isSetInitialConcentration()) species.setInitialConcentration(s.getInitialConcentration());
        species.setBoundaryCondition(s.getBoundaryCondition());
        species.compartment = s.isSetCompartment() ? s.getCompartment() : null;
        return species;
    }
}
