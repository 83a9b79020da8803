/*
 * Parses a specification text into reactions, entities, complexes and variables in one forward
 * pass over the reader given to the constructor, so extractProperties can usefully run only once
 * per reader. Sections are read in fixed order, each loop stopping at the line that exactly equals
 * the next section's tag and consuming it. While entities and complexes are read, a name line with
 * more than one word gives an infinite rate to any mono reaction still without rates that lists
 * that species as a reactant.
 */
package eu.solvorio.snazer.inout.BetaWBtoXml;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;

public class SystemComponents {

    private final String REACTIONS_TAG = "REACTIONS";
    private final String ENTITIES_TAG = "ENTITIES";
    private final String COMPLEXES_TAG = "COMPLEXES";
    private final String VARIABLES_TAG = "VARIABLES";
    private ArrayList<Reaction> reactions;
    private ArrayList<StructuredChemical> entities;
    private ArrayList<StructuredChemical> complexes;
    private ArrayList<DestructuredChemical> variables;
    private StructuredChemical strucTemp;
    private DestructuredChemical destrucTemp;
    private BufferedReader in;

    public SystemComponents(BufferedReader in) {
        this.in = in;
        reactions = new ArrayList<Reaction>();
        entities = new ArrayList<StructuredChemical>();
        complexes = new ArrayList<StructuredChemical>();
        variables = new ArrayList<DestructuredChemical>();
    }

    public ArrayList<Reaction> getReactions() {
        return reactions;
    }

    public ArrayList<StructuredChemical> getEntities() {
        return entities;
    }

    public ArrayList<StructuredChemical> getComplexes() {
        return complexes;
    }

    public ArrayList<DestructuredChemical> getVariables() {
        return variables;
    }

    protected void extractProperties() throws IOException {
        //reading reactions section    	
        String line = null;
        while ((line = in.readLine()) != null) {
            if (!line.equals(ENTITIES_TAG)) {
                if (!line.trim().equals("") && !line.equals(REACTIONS_TAG)) {
                    Reaction reaction = new Reaction();
                    // The regex splits on two spaces or one; tokens before the one starting with
                    // -- are reactants, so a [..] token there also becomes a reactant.
                    String[] splitted = line.split("  | ");
                    // Starts past the end so every token counts as a reactant until the type token
                    // is met.
                    int rTypeIndex = splitted.length;

                    for (int i = 0; i < splitted.length; i++) {	//getting reactants and products
                        if (!splitted[i].startsWith("--") && i < rTypeIndex) {
                            reaction.addReactant(splitted[i]);
                        } else if (!splitted[i].startsWith("--") && i > rTypeIndex && !splitted[i].startsWith("[")) {
                            reaction.addProduct(splitted[i]);
                        } else if (splitted[i].startsWith("--")) {
                            // Three characters are cut from each end, so a token such as ---bim---
                            // yields bim.
                            reaction.addType(splitted[i].substring(3, splitted[i].length() - 3));
                            rTypeIndex = i;
                        } else if (splitted[i].startsWith("[")) {
                            // Brackets are stripped, so [10] gives frequency 10.
                            reaction.addFrequency(splitted[i].substring(1, splitted[i].length() - 1));
                        }
                    }

                    //add this reaction to the list of reactions
                    reactions.add(reaction);

                }


            } else {
                // The ENTITIES line has been consumed, so the next loop begins at the first
                // entity.
                break;		//we have reached the end of reading of the section
            }
        }
        while ((line = in.readLine()) != null) {
            if (!line.equals(COMPLEXES_TAG)) {
                if (!line.trim().equals("") && !line.trim().equals(ENTITIES_TAG)) {
                    strucTemp = new StructuredChemical();
                    String[] splitted = line.split(" ");
                    strucTemp.setChemicalName(splitted[0]);
                    if (splitted.length > 1) {
                        for (int i = 0; i < reactions.size(); i++) {
                            Reaction reaction = reactions.get(i);
                            // checkRateForReactant is true only while the reaction has no rates,
                            // so just the first matching species adds the infinite rate.
                            if (reaction.checkRateForReactant(splitted[0])
                                    && reaction.getType().equalsIgnoreCase(Reaction.MONO)) {
                                reactions.get(i).addRate(Double.POSITIVE_INFINITY);
                            }
                        }
                    }
                    // An entity's structure is always the single line after its name line.
                    strucTemp.setChemicalStructure(in.readLine());
                    entities.add(strucTemp);
                }
            } else {
                break;
            }
        }
        while ((line = in.readLine()) != null) {
            if (!line.equals(VARIABLES_TAG)) {
                if (!line.trim().equals("") && !line.trim().equals(COMPLEXES_TAG)) {
                    strucTemp = new StructuredChemical();
                    String[] splitted = line.split(" ");
                    strucTemp.setChemicalName(splitted[0]);
                    if (splitted.length > 1) {
                        for (int i = 0; i < reactions.size(); i++) {
                            Reaction reaction = reactions.get(i);
                            if (reaction.checkRateForReactant(splitted[0])
                                    && reaction.getType().equalsIgnoreCase(Reaction.MONO)) {
                                reaction.addRate(Double.POSITIVE_INFINITY);
                            }
                        }
                    }

                    String structure = "";
                    // Structure lines are concatenated without line breaks up to a line that is
                    // exactly }, which is then re-appended: lines a and b before } give ab}.
                    while ((line = in.readLine()) != null) {
                        if (!line.equals("}")) {
                            structure += line;
                        } else {
                            break;
                        }
                    }

                    strucTemp.setChemicalStructure(structure + "}");
                    complexes.add(strucTemp);
                }
            } else {
                break;
            }
        }
        // Everything after the VARIABLES line to the end of input is read as variables, one name
        // per line taken from its first word.
        while ((line = in.readLine()) != null) {
            if (!line.trim().equals("") && !line.trim().equals(VARIABLES_TAG)) {
                destrucTemp = new DestructuredChemical();
                destrucTemp.setChemicalName(line.split(" ")[0]);
                variables.add(destrucTemp);
            }
        }
    }
}
