/*
 * Reads an SBML file into the intermediate reaction and entity model, builds a graph from it, and
 * checks the node labels and edge count. The constructor option picks species names or ids as
 * labels. A second test parses entity annotations for MIRIAM qualifiers and URNs, or for free
 * text. readSBML runs before the getters are used and reports failure by returning false.
 */
package eu.solvorio.snazer.inout.SBMLtoXml;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import edu.uci.ics.jung.graph.Graph;
import eu.solvorio.snazer.inout.BetaWBtoXml.binding.DestructuredChemical;
import eu.solvorio.snazer.reactionsGraph.multigraph.Edge;
import eu.solvorio.snazer.reactionsGraph.multigraph.Vertex;
import eu.solvorio.snazer.reactionsGraph.multigraph.parserObject.XmlToGraph;

import java.io.File;
import java.util.List;
import java.util.TreeSet;

import javax.swing.JOptionPane;

import org.junit.Test;

public class SBMLinputTest {

    /**
     * A relative path, resolved against the working directory, so the tests must run from the
     * module root.
     */
    private static final File SBML = new File("src/test/resources/sbml/glyco.sbml");

    /**
     * A TreeSet sorts the labels and drops duplicates, which makes the comparison independent of
     * the graph's vertex order.
     */
    private static TreeSet<String> labels(Graph<Vertex, Edge> g) {
        TreeSet<String> labels = new TreeSet<String>();
        for (Vertex v : g.getVertices())
            labels.add(v.getLabel());
        return labels;
    }

    @Test
    public void openSBMLDrawsTheNetworkWithNamesOrIds() {
        // YES_OPTION labels species by name (ADP, ATP) and NO_OPTION by id (adp, atp), as the two
        // assertions show.
        SBMLinput byName = new SBMLinput(JOptionPane.YES_OPTION);
        assertTrue(byName.readSBML(SBML));
        Graph<Vertex, Edge> g = XmlToGraph.loadGraph(byName.getXmlReactions());
        // atp -> adp + pi goes through a reaction node; adp alone has no product: the sink
        assertEquals("[ADP, ATP, generic, pi, sink]", labels(g).toString());
        assertEquals(4, g.getEdgeCount());

        SBMLinput byId = new SBMLinput(JOptionPane.NO_OPTION);
        assertTrue(byId.readSBML(SBML));
        assertEquals("[adp, atp, generic, pi, sink]", labels(XmlToGraph.loadGraph(byId.getXmlReactions())).toString());

        // pom.xml is XML but not SBML, so readSBML returns false.
        assertFalse(byId.readSBML(new File("pom.xml")));
    }

    @Test
    public void annotationInfoReadsMiriamQualifiersOrCustomText() {
        SBMLinput input = new SBMLinput(JOptionPane.YES_OPTION);
        input.readSBML(SBML);
        // Entities come in file order: atp, adp, then one with no annotation.
        List<? extends DestructuredChemical> entities = input.getXmlEntities().getEntity();

        // atp has two qualifiers: biological "is" with one KEGG URN, and model "isDescribedBy"
        // with two URNs.
        ParseAnnotations atp = new ParseAnnotations(entities.get(0));
        assertTrue(atp.isMIRIAMcompliant());
        assertEquals(2, atp.getQualifiersNumber());
        assertEquals("biological", atp.getQualifierType(0));
        assertEquals("is", atp.getQualifierName(0));
        assertArrayEquals(new String[] {"urn:miriam:kegg.compound:C00002"}, atp.getMIRIAMurns(0));
        assertEquals("model", atp.getQualifierType(1));
        assertEquals("isDescribedBy", atp.getQualifierName(1));
        assertEquals(2, atp.getMIRIAMurns(1).length);

        // adp has an annotation that is not MIRIAM compliant, so it counts as non-empty and is
        // read as custom text.
        ParseAnnotations adp = new ParseAnnotations(entities.get(1));
        assertFalse(adp.isEmpty());
        assertFalse(adp.isMIRIAMcompliant());
        assertTrue(adp.getCustomAnnotation().contains("measured twice"));

        assertTrue(new ParseAnnotations(entities.get(2)).isEmpty());
    }
}
