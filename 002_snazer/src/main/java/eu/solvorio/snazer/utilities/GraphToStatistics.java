package eu.solvorio.snazer.utilities;

import eu.solvorio.snazer.inout.BetaWBtoXml.SystemComponents;
import eu.solvorio.snazer.inout.BetaWBtoXml.binding.Model;
import eu.solvorio.snazer.statistics.gui.AnalysisSetupPanel;

import java.util.ArrayList;
import java.util.List;

/**
 * This class provides the method to exchange data from graphical view to
 * statistics module.
 */
public class GraphToStatistics {

    /**
     * These are static, so one selection list and one panel are shared by the whole program rather
     * than held per instance.
     */
    public static ArrayList<String> ListOfSelectedNodes = null;
    public static AnalysisSetupPanel analysisPanel = null;

    /**
     * Transforms the species names of graph into species names of simulation
     * data (structured/complex/destructured) order-based
     * <p>
     * @param model object containing the model entities from graph
     * @param name i.e. the species name of graph
     * @return matrix position in simulation data, -1 without model, -2 if not found
     */
    public int NameToInt(Model model, String name) {
        // The counters are declared outside the loops because, once a loop ends, each holds the
        // size of its list, and these sizes become offsets for the later lists.
        int i = 0, j = 0, k = 0;
        if (model == null) {
            return -1;
        }
        
            //if model exists..look in structured entities list

        for (i = 0; i < model.getListOfEntities().getEntity().size(); i++) {
            // The first case-insensitive match wins, so a name present in two lists resolves to
            // the earlier list.
            if (name.equalsIgnoreCase(model.getListOfEntities().getEntity().get(i).getName())) {
                return i;
            }
        }

        //if model exists..look in complex entities list
        for (j = 0; j< model.getListOfComplexes().getComplex().size(); j++) {
            if (name.equalsIgnoreCase(model.getListOfComplexes().getComplex().get(j).getName())) {
                // A complex index is offset by the entity count. With 3 entities, the complex at
                // position 1 maps to 4.
                return i+j;
            }
        }
        
        //if model exists..look in destructured entities list
        for (k = 0; k < model.getListOfVariables().getVariable().size(); k++) {
            if (name.equalsIgnoreCase(model.getListOfVariables().getVariable().get(k).getName())) {
                // Variables come after entities and complexes. With 3 entities and 2 complexes,
                // variable 0 maps to 5.
                return i + j + k;
            }
        }
         
     return -2; //not found  
    }

    /**
     * Transforms the species names of graph into species names of simulation
     * data (structured/complex/destructured) order-based
     * <p>
     * @param systemComponents object containing the system components from graph
     * @param name i.e. the species name of graph
     * @return matrix position in simulation data, -1 without components, -2 if not found
     */
    public int NameToInt(SystemComponents systemComponents, String name) {
        int i = 0, j = 0, k = 0;
      
        if (systemComponents == null)
            return -1;
        // This uses the same order and offsets as the Model version, but compares chemical names.
        for (i = 0; i < systemComponents.getEntities().size(); i++) {
            if (name.equalsIgnoreCase(systemComponents.getEntities().get(i).getChemicalName())) {
                return i;
            }
        }
        
         //if model exists..look in complex entities list
        for (j = 0; j < systemComponents.getComplexes().size(); j++) {
            if (name.equalsIgnoreCase(systemComponents.getComplexes().get(j).getChemicalName())) {
                return i+j;
            }
        }
        
        //if model exists..look in destructured entities list
        for (k = 0; k < systemComponents.getVariables().size(); k++) {
            if (name.equalsIgnoreCase(systemComponents.getVariables().get(k).getChemicalName())) {
                return i + j + k;
            }
        }
     return -2;
    }

    public GraphToStatistics() {
    }

    /**
     * Adds the locally selected nodes to the given list of selected nodes.
     */
    public ArrayList<String> setListOfSelectedNodes(ArrayList<String> ListOfSelectedNodes,
            ArrayList<String> LocalListOfSelectedNodes) {
        // Appends in place and returns the same list. Duplicates are kept, and an empty local list
        // leaves the list unchanged.
        if (!LocalListOfSelectedNodes.isEmpty()) {
            for (int i = 0; i < LocalListOfSelectedNodes.size(); i++) {
                ListOfSelectedNodes.add(LocalListOfSelectedNodes.get(i));
            }
        }
        return ListOfSelectedNodes;
    }

    /**
     * A method to find node label from list of selected nodes
     */
    public boolean findSelectedNode(ArrayList<String> ListOfSelectedNodes,
            String name) {
        if (!ListOfSelectedNodes.isEmpty()) {
            for (int i = 0; i < ListOfSelectedNodes.size(); i++) {
                // The match ignores case, as node names do in NameToInt.
                if (ListOfSelectedNodes.get(i).equalsIgnoreCase(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks whether the list includes a given index
     */
    public boolean isListed(int index, List<Integer> list) {
        if (!list.isEmpty()) {
            for (int j = 0; j < list.size(); j++) {
                // The Integer element is unboxed, so values compare by number rather than by
                // object identity. A null element would throw NullPointerException.
                if (list.get(j) == index) {
                    return true;
                }
            }
        }
        return false;
    }
}
