package eu.solvorio.snazer.inout.SBMLtoXml;

import eu.solvorio.snazer.inout.BetaWBtoXml.binding.DestructuredChemical;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Parses the SBML annotation of an entity: its MIRIAM qualifiers (bqbiol: and bqmodel:
 * elements) with the URNs of their rdf:li resources, or else the custom annotation text.
 */
public class ParseAnnotations {

	private final String annotation;
	private final ArrayList<Element> qualifiers = new ArrayList<Element>();

	public ParseAnnotations(DestructuredChemical chem) {
		annotation = chem.getAnnotation();
		if (isEmpty())
			return;
		try {
			// Not namespace aware: the qualifiers are found by their prefixes, wherever the
			// prefixes are declared.
			NodeList all = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader("<annotation>" + annotation + "</annotation>")))
					.getElementsByTagName("*");
			for (int i = 0; i < all.getLength(); i++) {
				String tag = ((Element) all.item(i)).getTagName();
				if (tag.startsWith("bqbiol:") || tag.startsWith("bqmodel:"))
					qualifiers.add((Element) all.item(i));
			}
		} catch (Exception e) {
			// not XML: a custom annotation
		}
	}

	public boolean isEmpty() {
		return annotation == null || annotation.trim().length() == 0;
	}

	public boolean isMIRIAMcompliant() {
		return !qualifiers.isEmpty();
	}

	public int getQualifiersNumber() {
		return qualifiers.size();
	}

	/**
	 * "biological" for bqbiol: qualifiers, "model" for bqmodel: ones.
	 */
	public String getQualifierType(int j) {
		return qualifiers.get(j).getTagName().startsWith("bqbiol:") ? "biological" : "model";
	}

	public String getQualifierName(int j) {
		String tag = qualifiers.get(j).getTagName();
		return tag.substring(tag.indexOf(':') + 1);
	}

	public String[] getMIRIAMurns(int j) {
		NodeList items = qualifiers.get(j).getElementsByTagName("rdf:li");
		String[] urns = new String[items.getLength()];
		for (int k = 0; k < urns.length; k++)
			urns[k] = ((Element) items.item(k)).getAttribute("rdf:resource");
		return urns;
	}

	public String getCustomAnnotation() {
		return annotation;
	}
}
