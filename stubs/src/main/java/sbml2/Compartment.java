/*
 * Stand-in for the SBML Level 2 library that GRaPe imports (package sbml2), which no registry
 * serves. It holds only the members GRaPe calls.
 */
package sbml2;

/**
 * A compartment: ID, name and size.
 */
public class Compartment {

    private String id;
    private String name;
    private double size = Double.NaN;

    public Compartment(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setSize(double size) {
        this.size = size;
    }

    void addTo(org.sbml.jsbml.Model m) {
        org.sbml.jsbml.Compartment c = m.createCompartment(id);
        if (name != null) c.setName(name);
        if (!Double.isNaN(size)) c.setSize(size);
    }

    static Compartment from(org.sbml.jsbml.Compartment c) {
        Compartment compartment = new Compartment(c.getId(), c.getName());
        if (c.isSetSize()) compartment.setSize(c.getSize());
        return compartment;
    }
}
