/*
 * Stand-in for the SBML Level 2 library that GRaPe imports (package sbml2), which no registry
 * serves. It holds only the members GRaPe calls.
 */
package sbml2;

import java.util.ArrayList;

import org.sbml.jsbml.ASTNode;
import org.sbml.jsbml.LocalParameter;

/**
 * A rate law: its MathML text and its parameters.
 */
public class KineticLaw {

    private String math;
    private ArrayList<Parameter> parameters = new ArrayList<Parameter>();

    public KineticLaw(String mathML) {
        this.math = mathML;
    }

    public void addParameter(Parameter parameter) {
        parameters.add(parameter);
    }

    /**
     * Adds every Parameter of the list.
     */
    public void addParameter(ArrayList parameterList) {
        for (Object parameter : parameterList) {
            addParameter((Parameter) parameter);
        }
    }

    void addTo(org.sbml.jsbml.Reaction r) {
        org.sbml.jsbml.KineticLaw kl = r.createKineticLaw();
        if (math != null) kl.setMath(ASTNode.readMathMLFromString(math));
        for (Parameter p : parameters) {
            // A parameter given twice is written once.
            if (kl.getLocalParameter(p.getId()) != null) continue;
            LocalParameter lp = kl.createLocalParameter(p.getId());
            if (p.getName() != null) lp.setName(p.getName());
            lp.setValue(p.getValue());
        }
    }
}
