/*
 * Holds the shared integer and boolean codes for the network: side markers for substrates and
 * products, flags for reversibility, numbered reaction identifiers, and reaction-type switches.
 */
package MiriVo;

public class MRN_Constants {
    
    /**
     * -1 and 1 are also the irreversible and reversible type codes that MyReaction.setType stores.
     */
    public static final int SUBSTRATE = -1;
    public static final int PRODUCT   = 1;
    
    public static final boolean REV = true;
    public static final boolean IRREV = false;
    
    //reaction enumeration
    public static final int REACTION_1 = 1;
    public static final int REACTION_2 = 2;
    public static final int REACTION_3 = 3;
    public static final int REACTION_4 = 4;
    public static final int REACTION_5 = 5;
    public static final int REACTION_6 = 6;
    public static final int REACTION_7 = 7;
    public static final int REACTION_8 = 8;
    
    //determine types of reaction happening
    public static final boolean REACT_TYPE_1 = true;
    public static final boolean REACT_TYPE_2 = true;
    
    
}
