/*
 * Parses a KGML pathway file through SAX callbacks and turns it into a stoichiometric matrix
 * written out as XML. While parsing, startElement keeps a tag stack and a depth counter, stores
 * compound entries, builds reactions from gene entries, fills in their type, substrates and
 * products from reaction elements, and collects the compound entry ids named in maplink relations.
 * endDocument then adds fixed extra reactions chosen by the pathway number. writeStoichio must be
 * called after parsing ends: it builds the matrix, drops empty rows, merges duplicate columns,
 * adds exchange columns and writes the file.
 */
package RalvaLin;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 *
 * KGML SAX Handler
 */
public class KgmlHandler extends DefaultHandler {

    /**
     * Compound entries keyed by their entry id attribute, not by their name.
     */
    HashMap<String,KgmlCompound> compounds;
    /**
     * Keyed by the reaction name from a gene entry's reaction attribute; writeStoichio re-keys
     * merged reactions under their combined name.
     */
    HashMap<String,KgmlReaction> reactions;
    /**
     * Entry ids of compounds that appear as subtype values inside maplink relations; each becomes
     * an exchange-like column in writeStoichio.
     */
    HashSet<String> relations;
    
    // Pathway attributes
    String name;
    String org;
    /**
     * Also selects which fixed reactions addSpontaneous adds.
     */
    String number;
    String title;
    String image;
    String link;

    // Parsing variables
    int indent = 0;
    /**
     * Stack of open element names; the last element is the tag being handled, so the one before it
     * is its parent.
     */
    Vector<String> current_tag;
    /**
     * Name of the enclosing reaction element; substrate and product tags attach to it, and it is
     * cleared to "" when that element closes.
     */
    String current_reaction_name;
    String current_reaction_type;
    /**
     * Type of the enclosing relation element, cleared to "" when it closes, so only subtypes
     * inside a maplink relation are collected.
     */
    String current_relation_type;
    
    
    public KgmlHandler() {
        compounds = new HashMap<>();
        reactions = new HashMap<>();
        relations = new HashSet<>();
        current_tag = new Vector<>();
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
    }
    
    public void listCompounds() {
        for (KgmlCompound cpd : compounds.values()) {
            System.out.println(cpd.id+" | "+cpd.name);
        }
    }

    /**
     * Prints each reaction as name, genes and substrates, then "<>" with products for type 1, "->"
     * with products for type -1, and nothing more for type 0.
     */
    public void listReactions() {
        for (KgmlReaction reac : reactions.values()) {
            System.out.print(reac.name+" | "+reac.genes+" | "+reac.substrates);
            if (reac.type==1) {
                System.out.println(" <> "+reac.products);
            } else if (reac.type==-1) {
                System.out.println(" -> "+reac.products);
            } else System.out.println();
        }
    }

    public void listRelations() {
        for (String str : relations) {
            System.out.println(str+" | maplink");
        }
    }
    
   @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Pushed before any branch runs so that, for nested tags, the parent sits at size()-2.
        current_tag.add(qName);
        // Depth 0 means the document root, so only the outermost pathway element sets the pathway
        // attributes.
        if (qName.equals("pathway") && (indent==0)) {
            // Pathway attributes
            if (attributes.getIndex("name")>-1) name = attributes.getValue(attributes.getIndex("name"));
            if (attributes.getIndex("org")>-1) org = attributes.getValue(attributes.getIndex("org"));
            if (attributes.getIndex("number")>-1) number = attributes.getValue(attributes.getIndex("number"));
            if (attributes.getIndex("title")>-1) title = attributes.getValue(attributes.getIndex("title"));
            if (attributes.getIndex("image")>-1) image = attributes.getValue(attributes.getIndex("image"));
            if (attributes.getIndex("link")>-1) link = attributes.getValue(attributes.getIndex("link"));
        } else if (qName.equals("reaction")) {
            // <reaction> tag lead you to the reaction part.
            // Attributes - name : RN ID
            //              type : reversible or irreversible
            current_reaction_name = attributes.getValue(attributes.getIndex("name"));
            // A reaction element only updates a reaction already created from a gene entry; if
            // none exists it is only warned about, and its substrates and products later warn too.
            current_reaction_type = attributes.getValue(attributes.getIndex("type"));
            if (reactions.containsKey(current_reaction_name)) reactions.get(current_reaction_name).setType(current_reaction_type);
            else {
                System.err.println("Warning! "+current_reaction_name+" has not been defined.");
            }
        } else if (qName.equals("relation")) {
            // <relation> tag
            // Attribute - type : maplink, ECrel, PPrel, GErel
            current_relation_type = attributes.getValue(attributes.getIndex("type"));
        } else if (qName.equals("entry") && indent==1) {
            // <entry> tag lead you to the compounds and genes part.
            // Attributes - name : KEGG Compound ID (in compounds) or Gene name (in genes)
            //              type : compound or gene
            //              id   : internal entry ID
            //              reaction : associated Reaction ID
            if (attributes.getIndex("type")>-1) {
                // Compounds are stored by entry id; a later entry with the same id replaces the
                // earlier one.
                if (attributes.getValue(attributes.getIndex("type")).equals("compound")) {
                    String id = attributes.getValue(attributes.getIndex("id"));
                    String name = attributes.getValue(attributes.getIndex("name"));
                    KgmlCompound cpd = new KgmlCompound(id,name);
                    compounds.put(id, cpd);
                } else if (attributes.getValue(attributes.getIndex("type")).equals("gene")) {
                    // Gene entries without a reaction attribute are ignored.
                    if (attributes.getIndex("reaction")>-1) {
                        String id = attributes.getValue(attributes.getIndex("id"));
                        String genes = attributes.getValue(attributes.getIndex("name"));
                        String reaction = attributes.getValue(attributes.getIndex("reaction"));
                        // String reaction can be made of more than one reaction, so we need to split it
                        StringTokenizer st = new StringTokenizer(reaction," \n");
                        while (st.hasMoreTokens()) {
                            String reacname = st.nextToken();
                            boolean already = false;
                            // if the reaction is already defined, we just add a new gene
                            for (KgmlReaction reac0 : reactions.values()) {
                                if (reac0.name.equals(reacname)) {
                                    already = true;
                                    reac0.genes = new StringBuilder(reac0.genes).append(" "+genes).toString();
                                }
                            }
                            // if the reaction is not defined yet, we create it
                            if (!already) {
                                // A new reaction keeps the entry id of the first gene entry that
                                // names it, and its type stays 0 until a reaction element sets it.
                                KgmlReaction reac = new KgmlReaction(id,reacname,genes);
                                reactions.put(reacname, reac);
                            }
                        }
                    }
                }
            }

        } else if (indent>1) {
            // Tag nested inside the <reaction> or <relation> tags
            // <substrate> and <product> tags, and <subtype> tag inside <relation>
            
            // <substrate> and <product> tags lead you to the definition of the reaction
            // Attribute - name : the KEGG compound ID
            if (qName.equals("substrate") || qName.equals("product")) {
                // Substrate and product tags attach to the reaction element currently open, using
                // their name attribute as the compound.
                if (reactions.containsKey(current_reaction_name)) {
                    reactions.get(current_reaction_name).addCompound(attributes.getValue(attributes.getIndex("name")), qName);
                } else {
                    System.err.println("Warning! "+current_reaction_name+" has not been defined.");
                }
            }
            
            // Only a subtype tag whose parent is a relation counts, and only when that relation is
            // a maplink and the subtype's name is compound; its value attribute is then stored.
            if (current_tag.elementAt(current_tag.size()-2).toString().equals("relation")) {
                if (current_relation_type.equals("maplink") && qName.equals("subtype") && attributes.getValue(attributes.getIndex("name")).equals("compound")) {
                    relations.add(attributes.getValue(attributes.getIndex("value")));
                }
            }
        }
        // Incremented after handling, so the root is handled at depth 0 and its children at depth
        // 1.
        indent++;
    }
    
    @Override
    public void endElement(String uri, String localName, String qName) {
        if (qName.equals("reaction")) {
            // Cleared so that tags after this element can no longer attach to the finished
            // reaction or relation.
            current_reaction_name = "";
            current_reaction_type = "";
        } else if (qName.equals("relation")) {
            current_relation_type = "";
        }
        // Pops what startElement pushed, keeping the stack and indent in step.
        current_tag.removeElementAt(current_tag.size()-1);
        indent--;
    }

    /**
     * Adds fixed reactions with empty genes for a few pathway numbers, relying on number having
     * been read from the root element; put replaces any parsed reaction with the same name, and
     * any other number adds nothing.
     */
    private void addSpontaneous() {
        if (number.equals("00150")) {
            KgmlReaction spont = new KgmlReaction("04759","rn:R04759","");
            spont.type = -1;
            spont.substrates.add("cpd:C05290");
            spont.products.add("cpd:C05297");
            reactions.put(spont.name, spont);
            
            spont = new KgmlReaction("02351","rn:R02351","");
            spont.type = -1;
            spont.substrates.add("cpd:C05297");
            spont.products.add("cpd:C00468");
            reactions.put(spont.name, spont);
            
            spont = new KgmlReaction("04761","rn:R04761","");
            spont.type = -1;
            spont.substrates.add("cpd:C05294");
            spont.products.add("cpd:C05295");
            reactions.put(spont.name, spont);
            
            spont = new KgmlReaction("03087","rn:R03087","");
            spont.type = -1;
            spont.substrates.add("cpd:C05295");
            spont.products.add("cpd:C00951");
            reactions.put(spont.name, spont);

        } else if (number.equals("00230")) {
            KgmlReaction spont = new KgmlReaction("06605","rn:R06605","");
            spont.type = -1;
            spont.substrates.add("cpd:C12248");
            spont.products.add("cpd:C02348");
            reactions.put(spont.name, spont);
        } else if (number.equals("00240")) {
            KgmlReaction spont = new KgmlReaction("02102","rn:R02102","");
            spont.type = -1;
            spont.substrates.add("cpd:C00365");
            spont.products.add("cpd:C00526");
            reactions.put(spont.name, spont);
        } else if (number.equals("00290")) {
            KgmlReaction spont = new KgmlReaction("99999","rn:R99999","");
            spont.type = -1;
            spont.substrates.add("cpd:C04236");
            spont.products.add("cpd:C00233");
            reactions.put(spont.name, spont);
        } else if (number.equals("00330")) {
            KgmlReaction spont = new KgmlReaction("04443","rn:R04443","");
            // The two reactions in this branch are reversible (type 1), unlike the others, which
            // are irreversible.
            spont.type = 1;
            spont.substrates.add("cpd:C04281");
            spont.products.add("cpd:C05938");
            reactions.put(spont.name, spont);

            spont = new KgmlReaction("03314","rn:R03314","");
            spont.type = 1;
            spont.substrates.add("cpd:C01165");
            spont.products.add("cpd:C03912");
            reactions.put(spont.name, spont);
        } else if (number.equals("00450")) {
            KgmlReaction spont = new KgmlReaction("04774","rn:R04774","");
            spont.type = -1;
            spont.substrates.add("cpd:C05698");
            spont.products.add("cpd:C05335");
            reactions.put(spont.name, spont);
        } else if (number.equals("00750")) {
            KgmlReaction spont = new KgmlReaction("05840","rn:R05840","");
            spont.type = -1;
            spont.substrates.add("cpd:C00266");
            spont.products.add("cpd:C00314");
            reactions.put(spont.name, spont);
        }
    }
    
    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
        // Runs after all elements are read, so number is known and these reactions take precedence
        // over parsed reactions with the same names.
        addSpontaneous();
    }
    
    public void writeStoichio(String outfile) {
        Vector<String> rows = new Vector<>(); // stoichio matrix rows
        Vector<String> cols = new Vector<>(); // stoichio matrix columns
        int nfrev, nfirrev, nmet; // number of reversible, irreversible reactions and number of metabolites
        
        // Rows come from compound names in HashMap order, so row order is not fixed from run to
        // run.
        for (KgmlCompound cpd : compounds.values()) {
            rows.add(cpd.name);
        }
        nmet = rows.size(); // number of metabolites
        
        // Relation columns come first, named after their compound, so they lie at the start of the
        // reversible block and are counted in nfrev.
        for (String id : relations) {
            cols.add(compounds.get(id).name);
        }
        for (KgmlReaction rn : reactions.values()) {
            if (rn.type==1) cols.add(rn.name);
        }
        nfrev = cols.size(); // number of reversible reactions
        for (KgmlReaction rn : reactions.values()) {
            if (rn.type==-1) cols.add(rn.name);
        }
        nfirrev = cols.size()-nfrev; // number of irreversible reactions
        // Column layout: relation columns, then reversible reactions, then irreversible ones;
        // later steps rely on j < nfrev marking the reversible block.
        Matrix stoichio = new Matrix(rows.size(),cols.size());

        // Each relation column gets a single +1 on the row of its own compound.
        for (String id : relations) {
            if (rows.indexOf(compounds.get(id).name)!=-1) {
                stoichio.set(rows.indexOf(compounds.get(id).name),cols.indexOf(compounds.get(id).name),1.);
            } else System.err.println("Warning! "+id+" has not been defined.");
        }
        // Substrates get -1 and products +1 in the reaction's column; a compound name that is not
        // among the rows is only warned about.
        for (KgmlReaction rn : reactions.values()) {
            for (String cpd : rn.substrates) {
                if (rows.indexOf(cpd)!=-1) stoichio.set(rows.indexOf(cpd),cols.indexOf(rn.name),-1.);
                else System.err.println("Warning! "+cpd+" has not been defined.");
            }
            for (String cpd : rn.products) {
                if (rows.indexOf(cpd)!=-1) stoichio.set(rows.indexOf(cpd),cols.indexOf(rn.name),1.);
                else System.err.println("Warning! "+cpd+" has not been defined.");
            }
        }

        // Marks rows that have no nonzero entry in any column.
        boolean [] allzero  = new boolean[rows.size()];
        for (int i=0; i<rows.size(); i++) {
            allzero[i] = true;
            for (int j=0; j<cols.size(); j++) {
                if (stoichio.get(i,j)!=0.) allzero[i] = false;
            }
        }
        // We remove null rows
        for (int i=rows.size()-1; i>=0; i--) {
            // Going from the last row down keeps the indices still to be visited valid: with zero
            // rows 1 and 3, removing 3 first leaves row 1 where it was.
            if (allzero[i]) {
                rows.remove(i);
                stoichio.deleteRow(i);
                nmet--;
            }
        }
        
        // Now we find identical reactions, and keep only one
        boolean identical_exist = true;
        // Repeats until a full pass finds no pair, because each merge shifts column indices.
        while (identical_exist) {
            identical_exist = false;
            int r1 = -1;
            int r2 = -1;
            // Both loops run downward and overwrite r1 and r2, so the pair kept is the one with
            // the smallest j1 and then the smallest j2; with hits (2,5) and (0,4), (0,4) is
            // merged.
            for (int j1=cols.size()-1; j1>=0; j1--) {
                for (int j2=cols.size()-1; j2>j1; j2--) {
                    if (stoichio.getCol(j1).equals(stoichio.getCol(j2))) {
                        identical_exist = true;
                        r1 = j1;
                        r2 = j2;
                    } else if (stoichio.getCol(j1).equals(stoichio.getCol(j2).multiply(-1.)) && j1 < nfrev) {
                        identical_exist = true;
                        r1 = j1;
                        r2 = j2;
                    }
                }
            }
            if (identical_exist) {
                System.out.println(cols.get(r1)+" and "+cols.get(r2)+" have been merged.");
                String key1 = new String(cols.get(r1).trim());
                if (reactions.get(key1)!=null) { // columns without a matching reaction are skipped
                    // The map entry moves to the merged label, its new name and column name:
                    // "rn:R1" and "rn:R2" give "rn:R1+R2".
                    reactions.get(key1).name = cols.get(r1)+"+"+cols.get(r2).substring(cols.get(r2).indexOf(':')+1);
                    // The merged reaction keeps both gene lists, joined by a space.
                    reactions.get(key1).genes = reactions.get(key1).genes+" "+reactions.get(cols.get(r2)).genes;
                    reactions.remove(cols.get(r2));
                    // Re-keyed under the merged name so the later lookups by column label still
                    // find it.
                    reactions.put(reactions.get(key1).name, reactions.remove(key1));
                }
                // The column label is merged the same way; because r2 > r1, removing r2 leaves
                // r1's index unchanged.
                cols.set(r1,cols.get(r1)+"+"+cols.get(r2).substring(cols.get(r2).indexOf(':')+1));
                cols.remove(r2);
                stoichio.deleteCol(r2);
                // Decrements the count of the block that column r2 belonged to; with nfrev 3 and
                // r2 = 2, nfrev becomes 2.
                if (r2<nfrev) {
                    nfrev--;
                } else nfirrev--;
            }
        }
        
        // Finding dead end metabolites
        for (int i=0; i<rows.size(); i++) {
            // For each metabolite, counts its nonzero columns and records the directions they
            // imply.
            int nb_connections = 0;
            HashSet<Integer> sign_connections = new HashSet<>();
            for (int j=0; j<cols.size(); j++) {
                if (stoichio.get(i,j)!=0) {
                    nb_connections++;
                    // Any reversible-block column, including relation and exchange columns,
                    // records 0, meaning flow is possible both ways.
                    if (j<nfrev) sign_connections.add(0);
                    if (j>=nfrev) {
                        // need to get reaction to iterate on sustrates or products
                        String key = new String(cols.get(j).trim());
                        if (reactions.get(key)!=null) { // columns without a matching reaction are skipped
                            if (reactions.get(key).substrates.contains(rows.get(i))) sign_connections.add(-1);
                            else if (reactions.get(key).products.contains(rows.get(i))) sign_connections.add(1);
                            else System.err.println("Error! Compound "+rows.get(i)+" is not found in any reaction.");
                        }
                    }
                }
            }
            boolean dead_end;
            // One connection is a dead end; with several, it is not if any is reversible or if it
            // is both consumed and produced. For example, a compound that is only a substrate of
            // two irreversible reactions gives {-1} and is a dead end.
            if (nb_connections==1) dead_end = true;
            else if (nb_connections>1) {
                if (sign_connections.contains(0)) dead_end = false;
                else if (sign_connections.contains(1) && sign_connections.contains(-1)) dead_end = false;
                else dead_end = true;
            } else dead_end = false;

            if (dead_end) {
                // add exchange
                Matrix column = new Matrix(rows.size(),1);
                column.set(i, 0, 1.);
                stoichio.insertCol(nfrev, column);
                cols.add(nfrev,rows.get(i));
                nfrev++;
                System.out.println("External connection added to "+rows.get(i));
            }
        }

        // Other compounds that get an exchange if they do not have one yet
        HashSet<String> ext_compounds = new HashSet<>();
        ext_compounds.add("cpd:C00001");
        ext_compounds.add("cpd:C00007");
        ext_compounds.add("cpd:C00009");
        ext_compounds.add("cpd:C00010");
        ext_compounds.add("cpd:C00011");
        ext_compounds.add("cpd:C00014");
        ext_compounds.add("cpd:C00024");
        ext_compounds.add("cpd:C00282");
        ext_compounds.add("cpd:C00342");
        ext_compounds.add("cpd:C00343");
        
        ext_compounds.add("cpd:C00081");
        ext_compounds.add("cpd:C00039");
        ext_compounds.add("cpd:C01996");
        for (String cpd : ext_compounds) {
            if (rows.contains(cpd) && cols.indexOf(cpd)==-1) {
                // add exchange
                Matrix column = new Matrix(rows.size(),1);
                column.set(rows.indexOf(cpd), 0, 1.);
                stoichio.insertCol(nfrev, column);
                cols.add(nfrev,cpd);
                nfrev++;
                System.out.println("External connection added to "+cpd);
            }
        }

        try {
            // Creates or overwrites the output file.
            BufferedWriter out = new BufferedWriter(new FileWriter(outfile));
            out.write("<?xml version=\"1.0\"?>\n");
            // The creation date uses the long date and time format of the en-GB locale.
            DateFormat formatter = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG, new Locale("en","GB"));
            String result = formatter.format(new Date());
            out.write("<!-- Creation date: "+result+" -->\n");
            out.write("<pathway name=\""+name+"\"\n");
            out.write("\torg=\""+org+"\"\n");
            out.write("\tnumber=\""+number+"\"\n");
            out.write("\ttitle=\""+title+"\"\n");
            out.write("\timage=\""+image+"\"\n");
            out.write("\tlink=\""+link+"\">\n");
            // nmet equals rows.size() after the empty-row removal, so every remaining metabolite
            // is listed; names wrap after every fifth.
            out.write("<metabolites number=\""+nmet+"\"\n\tcompounds=\"");
            for (int i=0; i<nmet; i++) {
                out.write(rows.get(i));
                if (i<nmet-1) {
                    if (i%5==4) out.write("\n\t           ");
                    else out.write(" ");
                }
            }
            out.write("\"/>\n");
            // The reversible count and list include the relation and exchange columns at the front
            // of the matrix.
            out.write("<reversible_reactions number=\""+nfrev+"\"\n\treactions=\"");
            for (int i=0; i<nfrev; i++) {
                out.write(cols.get(i));
                if (i<nfrev-1) {
                    if (i%5==4) out.write("\n\t           ");
                    else out.write(" ");
                }
            }
            out.write("\"/>\n");
            out.write("<irreversible_reactions number=\""+nfirrev+"\"\n\treactions=\"");
            // The index is shifted by nfrev so that wrapping still falls after every fifth
            // irreversible name.
            for (int i=nfrev; i<nfrev+nfirrev; i++) {
                out.write(cols.get(i));
                if (i<nfrev+nfirrev-1) {
                    if ((i-nfrev)%5==4) out.write("\n\t           ");
                    else out.write(" ");
                }
            }
            out.write("\"/>\n");
            out.write("<stoichiometric_matrix value=\"\n");
            // Matrix text comes from Matrix.toString with the "%3.0f" format.
            out.write(stoichio.toString("%3.0f",false));
            out.write("\"/>\n");

            // Writes one element per remaining reaction, using merged names where merges happened;
            // type 0 reactions get only their substrates as formula.
            for (KgmlReaction rn : reactions.values()) {
                out.write("<reaction name=\""+rn.name+"\"\n");
                out.write("\tgenes=\""+rn.genes+"\"\n");
                out.write("\tformula=\""+rn.substrates);
                if (rn.type==1) out.write(" <> "+rn.products);
                else if (rn.type==-1) out.write(" -> "+rn.products);
                out.write("\"/>\n");
            }
            out.write("</pathway>");
            out.close();            
        } catch (IOException e) {
            System.err.println("Error in KgmlHandler.writeStoichio() "+e);
        }
    }
}
