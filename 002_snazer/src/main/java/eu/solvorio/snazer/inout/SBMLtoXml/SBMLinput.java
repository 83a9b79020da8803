/*
 * Parses an SBML file into bound ListOfEntities and ListOfReactions. Each species becomes a
 * StructuredChemical labelled by its id or name, carrying its annotation's inner XML. Each
 * reaction becomes a GENERIC Reaction whose reactant and product references take the species
 * labels through an id-to-label map built in the species pass, so species must be read before
 * reactions. Until a readSBML call sets them, the getters return null.
 */
package eu.solvorio.snazer.inout.SBMLtoXml;

import eu.solvorio.snazer.inout.BetaWBtoXml.binding.ListOfEntities;
import eu.solvorio.snazer.inout.BetaWBtoXml.binding.ListOfProducts;
import eu.solvorio.snazer.inout.BetaWBtoXml.binding.ListOfReactants;
import eu.solvorio.snazer.inout.BetaWBtoXml.binding.ListOfReactions;
import eu.solvorio.snazer.inout.BetaWBtoXml.binding.Reaction;
import eu.solvorio.snazer.inout.BetaWBtoXml.binding.ReactionType;
import eu.solvorio.snazer.inout.BetaWBtoXml.binding.SpeciesReference;
import eu.solvorio.snazer.inout.BetaWBtoXml.binding.StructuredChemical;

import java.io.File;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.List;

import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads the species and reactions of an SBML file into the same bound lists that BetaXMLinput
 * serves for Snazer XML, so that XmlToGraph draws the network.
 */
public class SBMLinput {

	/**
	 * This is fixed at construction from the dialog answer and applies only to species labels.
	 */
	private final boolean useNames;
	private ListOfReactions reactions;
	private ListOfEntities entities;

	/**
	 * @param nameOption the answer to "assign the SBML 'name' values to node labels?": YES (0)
	 * labels the nodes with the names, any other answer with the ids
	 */
	public SBMLinput(int nameOption) {
		useNames = nameOption == JOptionPane.YES_OPTION;
	}

	/**
	 * Returns false when the file cannot be read or is not SBML.
	 */
	public boolean readSBML(File file) {
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Namespace awareness is needed for getLocalName and getElementsByTagNameNS. Without
			// it getLocalName gives null, and the check below would throw and return false.
			dbf.setNamespaceAware(true);
			Document doc = dbf.newDocumentBuilder().parse(file);
			Element root = doc.getDocumentElement();
			// Any namespace is accepted; only the local name "sbml" counts.
			if (!root.getLocalName().equals("sbml"))
				return false;

			entities = new ListOfEntities();
			HashMap<String, String> labels = new HashMap<String, String>();
			// "*" matches species elements in any namespace and at any depth under the root.
			NodeList species = root.getElementsByTagNameNS("*", "species");
			for (int i = 0; i < species.getLength(); i++) {
				Element s = (Element) species.item(i);
				String label = s.getAttribute("id");
				// getAttribute returns "" for a missing name, so the label falls back to the id
				// even when names are wanted.
				if (useNames && s.getAttribute("name").length() > 0)
					label = s.getAttribute("name");
				// The map is keyed by id because reaction references name species by id; they then
				// resolve to the same label the node got.
				labels.put(s.getAttribute("id"), label);
				StructuredChemical chem = new StructuredChemical();
				chem.setName(label);
				Element annotation = firstChild(s, "annotation");
				if (annotation != null)
					chem.setAnnotation(innerXml(annotation));
				entities.getEntity().add(chem);
			}

			reactions = new ListOfReactions();
			NodeList list = root.getElementsByTagNameNS("*", "reaction");
			for (int i = 0; i < list.getLength(); i++) {
				Element r = (Element) list.item(i);
				Reaction reaction = new Reaction();
				// Reactions prefer the name over the id whatever useNames says.
				reaction.setName(r.getAttribute("name").length() > 0 ? r.getAttribute("name") : r.getAttribute("id"));
				reaction.setType(ReactionType.GENERIC);
				ListOfReactants reactants = new ListOfReactants();
				fillReferences(firstChild(r, "listOfReactants"), labels, reactants.getSpeciesReference());
				reaction.setListOfReactants(reactants);
				ListOfProducts products = new ListOfProducts();
				fillReferences(firstChild(r, "listOfProducts"), labels, products.getSpeciesReference());
				reaction.setListOfProducts(products);
				reactions.getReaction().add(reaction);
			}
		} catch (Exception e) {
			// Any parse, I/O or transform failure gives false, and lists built before the failure
			// stay assigned.
			return false;
		}
		return true;
	}

	public ListOfReactions getXmlReactions() {
		return reactions;
	}

	public ListOfEntities getXmlEntities() {
		return entities;
	}

	/**
	 * An empty side gets one reference named "", the source or the sink.
	 */
	private static void fillReferences(Element listOf, HashMap<String, String> labels, List<SpeciesReference> references) {
		// A missing listOf element gives no references, and the placeholder below is added.
		NodeList refs = listOf == null ? null : listOf.getElementsByTagNameNS("*", "speciesReference");
		for (int j = 0; refs != null && j < refs.getLength(); j++) {
			Element ref = (Element) refs.item(j);
			SpeciesReference sr = new SpeciesReference();
			// A species id absent from the map gives a null name.
			sr.setName(labels.get(ref.getAttribute("species")));
			String stoichiometry = ref.getAttribute("stoichiometry");
			// The stoichiometry is parsed as a double and truncated toward zero, so "2.0" gives 2
			// and "1.5" gives 1; a missing value gives 1.
			sr.setStoichiometry(stoichiometry.length() > 0 ? (int) Double.parseDouble(stoichiometry) : 1);
			references.add(sr);
		}
		if (references.isEmpty()) {
			SpeciesReference sr = new SpeciesReference();
			sr.setName("");
			sr.setStoichiometry(1);
			references.add(sr);
		}
	}

	private static Element firstChild(Element parent, String localName) {
		// Only direct children are searched, unlike getElementsByTagNameNS, which goes to every
		// depth.
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && localName.equals(n.getLocalName()))
				return (Element) n;
		return null;
	}

	private static String innerXml(Element element) throws Exception {
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		StringWriter out = new StringWriter();
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling())
			t.transform(new DOMSource(n), new StreamResult(out));
		return out.toString().trim();
	}
}
