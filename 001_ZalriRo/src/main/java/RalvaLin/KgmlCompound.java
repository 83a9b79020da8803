package RalvaLin;

/**
 *
 * Compound class, used in KgmlHandler
 */
class KgmlCompound {
    String id;
    String name;
    
    /**
     * name is what substrate and product names are matched against.
     */
    KgmlCompound(String _id, String _name) {
        id = _id;
        name = _name;
    }
    
}
