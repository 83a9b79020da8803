package eu.solvorio.snazer.inout.BetaWBtoXml;

//Class that represent a structured chemical with name and structure
public class StructuredChemical extends DestructuredChemical{
    private String chemicalStructure;
    
    /**
     * For complexes, the structure spans several spec lines and always ends with "}".
     */
    public void setChemicalStructure(String structure){
        this.chemicalStructure = structure;
    }
    
    public String getStringChemicalStructure(){
        return this.chemicalStructure;
    } 
}
