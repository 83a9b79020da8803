/*
 * Stand-in for the SBML Level 2 library that GRaPe imports (package sbml2), which no registry
 * serves. It holds only the members GRaPe calls; JSBML reads the SBML file.
 */
package sbml2;

import java.io.IOException;

import javax.xml.stream.XMLStreamException;

import org.sbml.jsbml.SBMLDocument;
import org.sbml.jsbml.SBMLReader;

/**
 * An SBML document read from a file.
 */
public class SBMLLevel2Document {

    private Model model;

    private SBMLLevel2Document(Model model) {
        this.model = model;
    }

    /**
     * Reads the SBML file; a file that cannot be read or parsed, or holds no model, throws
     * IOException.
     */
    public static SBMLLevel2Document readDocument(String fileName) throws IOException {
        try {
            SBMLDocument doc = new SBMLReader().readSBML(fileName);
            if (doc == null || !doc.isSetModel()) throw new IOException("No SBML model in " + fileName);
            return new SBMLLevel2Document(Model.from(doc.getModel()));
        } catch (XMLStreamException e) {
            throw new IOException("Cannot read SBML file " + fileName + ": " + e.getMessage(), e);
        }
    }

    public Model getModel() {
        return model;
    }
}
