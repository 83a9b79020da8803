/*
 * Stand-in for the SBML Level 2 library that GRaPe imports (package sbml2), which no registry
 * serves. It holds only the members GRaPe calls.
 */
package sbml2;

/**
 * A parameter of a kinetic law: ID, name and value.
 */
public class Parameter {

    private String id;
    private String name;
    private double value;

    public Parameter(String id, String name, double value) {
        this.id = id;
        this.name = name;
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getValue() {
        return value;
    }
}
