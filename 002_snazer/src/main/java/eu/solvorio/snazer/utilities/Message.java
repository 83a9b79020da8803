/*
 * Collects the fixed texts of user-facing messages as public static final String constants,
 * grouped by their INFO_, WARNING_, ERROR_ and ABOUT_ prefixes; being compile-time constants,
 * their values are copied into each class that reads them, so editing a text here needs those
 * classes recompiled too.
 */
package eu.solvorio.snazer.utilities;

/**
 * Texts of the messages shown to the user, kept in one place.
 */
public class Message {

    /**
     * The INFO_ texts are confirmations, questions and success or failure notices; most that end
     * in a question mark ask for a yes or no answer, and changing their wording does not change
     * any answer handling.
     */
    public static final String INFO_EXIT = "Confirm Exit?";
    public static final String INFO_CLOSE = "Confirm close project?";
    /**
     * The embedded newline breaks this text into two lines wherever the display honours line
     * breaks.
     */
    public static final String INFO_REPLACE_PROJECT = "Current project will be automatically replaced\n with a new project. Continue?";
    public static final String INFO_AVAILABLE_SOON = "Available soon";
    public static final String INFO_XML_EXPORTED = "Success! XML file exported";
    public static final String INFO_CSV_EXPORTED = "Success! CSV file exported";
    public static final String INFO_GML_EXPORTED = "Success! graph exported";
    public static final String INFO_GML_EXPORTED_FAILED = "Failed! graph not exported";
    public static final String INFO_EXISTING_FILE = "File existing, replace file?";
    /**
     * The WARNING_ texts state what the user's current node selection must be for an action to
     * run, such as the minimum number of selected nodes.
     */
    public static final String WARNING_IS_NOT_COLLAPSED = "Selected node is not collapsed";
    public static final String WARNING_SHOW_NODES_ONLY = "Select at least one node, and leave at least and one node unselected";
    public static final String WARNING_ONE_NODE_AT_LEAST = "Select at least one node";
    public static final String WARNING_TWO_NODE_AT_LEAST = "Select at least two nodes";
    public static final String WARNING_REACTION_COLLAPSED_NODE = "Selected node is a reaction type, a collapsed node or the source/sink!";
    /**
     * The ERROR_ texts describe failures when reading files, choosing a layout, accessing files or
     * handling JAXB data.
     */
    public static final String ERROR_FILE = "File not foupnd";
    public static final String ERROR_INVALID_LAYOUT = "Invalid layout";
    public static final String ERROR_FILE_NOT_COMPLIANT = "Input file is not Snazer compliant";
    public static final String ERROR_FILE_NOT_FOUND = "Invalid selection or file not found";
    public static final String ERROR_FILE_MISSING = "A mandatory file is missing in the folder";
    public static final String ERROR_ACCESS_DENIED = "Access denied!";
    public static final String ERROR_JAXB_ERROR = "JAXB error!";
    /**
     * This text begins with a space, so any text placed directly before it stays separated from
     * it.
     */
    public static final String ERROR_JAXB_EMPTY = " The Jaxb object is empty";
    /**
     * This text ends with a colon and a space, so whatever is appended to it follows the colon
     * directly.
     */
    public static final String ERROR_ZIP_EXCEPTION = "I/O Exception in Zip encode: ";
    /**
     * Each ABOUT_ text is one long line with no line breaks.
     */
    public static final String ABOUT_SNAZER = "Snazer is a modular tool designed for reading and analyzing simulated data from BetaWB, XML, SBML and CSV files.  It makes use of advanced technologies to fill standard  XML data structures with information from  simulation  traces. It allows import/export of common simulated data formats, provides an interactive view of chemical reactive networks, and performs statistical analysis of simulated traces. For more information, please visit www.modelling-lab.example";
    public static final String ABOUT_SNAZER2 = "Snazer is a modular tool designed to aid the processes of visualizing and manipulating reactive models, as well as to share and interpret time-course data produced by stochastic simulators or by any other means. Snazer upgrades the viewer of Beta Workbench and interfaces its output format. It loads biological networks encoded in SBML as well, and stores graph layouts in standard GraphML files. Moreover, it loads time-course data exported in CSV, compresses and prepares them for remote sharing and statistical processing. Finally, to enhance interoperability, it has been equipped with a public, XML-based, schema to allow other tools both to encapsulate and structure their time-course data and to package their interaction networks, if any. For more information, please visit www.modelling-lab.example";
}
