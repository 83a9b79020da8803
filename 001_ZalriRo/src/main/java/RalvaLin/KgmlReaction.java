/*
 * Holds one reaction built by KgmlHandler: its name, space-joined genes, a type code, and sets of
 * substrate and product names, so a repeated compound is kept once.
 */
package RalvaLin;

import java.util.HashSet;

/**
 *
 * Reaction class, used in KgmlHandler
 */
class KgmlReaction {
    String id;
    String name;
    String genes;
    int type;
    HashSet<String> substrates;
    HashSet<String> products;
    
    public KgmlReaction(String _id, String _name, String _genes) {
        id = _id;
        name = _name;
        genes = _genes;
        type = 0;
        substrates = new HashSet<>();
        products = new HashSet<>();
    }
    
    /**
     * Maps "reversible" to 1 and "irreversible" to -1; any other string leaves the type unchanged,
     * which is 0 on a new reaction.
     */
    public void setType(String s) {
        if (s.equals("reversible")) type = 1;
        else if (s.equals("irreversible")) type = -1;
    }
    
    public void addCompound(String name, String qName) {
        if (qName.equals("substrate")) substrates.add(name);
        else if (qName.equals("product")) products.add(name);
    }
}
