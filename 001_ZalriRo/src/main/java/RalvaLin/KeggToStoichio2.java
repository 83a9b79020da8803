/*
 * Command-line entry point that parses one fixed KGML pathway file with a SAX reader and writes
 * the resulting stoichiometric description to the same path with ".txt" appended.
 */
package RalvaLin;

import java.io.FileReader;
import java.io.IOException;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public class KeggToStoichio2 {
    public static void main(String [] args) {
        String pathway_name;
        
        pathway_name = "D:/aae00010.xml";

        try {
            XMLReader xr = XMLReaderFactory.createXMLReader();
            KgmlHandler kgml = new KgmlHandler();
            xr.setContentHandler(kgml);
            xr.setErrorHandler(kgml);
            // writeStoichio needs a fully parsed handler, so it runs only after parse returns; a
            // SAX or I/O error prints its message and nothing is written.
            xr.parse(new InputSource(new FileReader(pathway_name)));
            System.out.println("Writing "+pathway_name+".txt");
            kgml.writeStoichio(pathway_name+".txt");
        } catch (SAXException e) {
            System.err.println(e.getMessage());
        } catch (IOException e) {
            System.err.println(e.getMessage());
        }
    }
}
