/*
 * Converts the in-memory model into an SBML Model with a single compartment "Cell" of size 1, one
 * species per compound and per enzyme, and one reaction per integrative model entry. The
 * constructors chain, so the fullest one runs in order: create model and compartment, set the
 * name, add compounds, add enzymes, then add reactions. Reactions refer to species through new
 * Species objects carrying the same ID and name as those added to the model. An entry with a gene
 * expression also yields a transcription reaction (gene to mRNA) and a translation reaction (mRNA
 * to enzyme).
 */
package VelraRia;

import MiveNix.Enzyme;

import MiriVo.Compound;

import java.util.ArrayList;
import java.util.Iterator;

import sbml2.Compartment;
import sbml2.KineticLaw;
import sbml2.Model;
import sbml2.Reaction;
import sbml2.Species;
import sbml2.SpeciesReference;

public class Model2SBMLConvertor { 
    
    IntegrativeModelList mReactions ;
    Model myModel ;
    Compartment compartment;
    
    /**
     * Every constructor reaches this one first, so each model starts with the one compartment that
     * all added species are placed in.
     */
    public Model2SBMLConvertor(){
        myModel = new Model();
        compartment = new Compartment("Cell", "Cell");
        compartment.setSize(1d);
        myModel.addCompartment(compartment);
    }
    public Model2SBMLConvertor(String name){
        this();
        myModel.setName(name);
    }

    /**
     * Constructor with species list and model Name
     * @param species
     * @param name
     */
    public Model2SBMLConvertor(ArrayList<Compound> species,  String name){
        // A null species list throws NullPointerException in addSpeciesToModel, which reads its
        // size at once.
        this(name);
        addSpeciesToModel(species);
    }
    /**
     * Constructor with species list, enzyme list and
     * model name
     * @param species
     * @param enzymes
     * @param name
     */
    public Model2SBMLConvertor(ArrayList<Compound> species, ArrayList<Enzyme> enzymes,  String name){
        this(species, name);
        addEnzymesToModel(enzymes);
    }
    /**
     * Constructor with integrated model, species, enzymes and model name
     * @param mReactions
     * @param species
     * @param enzymes
     * @param name
     * @param saveOnly
     */
    public Model2SBMLConvertor(IntegrativeModelList mReactions, ArrayList<Compound> species, ArrayList<Enzyme> enzymes,  String name, boolean saveOnly){
        // Compounds and enzymes are added before reactions, so the model holds the species by the
        // time reactions name them.
        this(species, enzymes,  name);
        this.mReactions = mReactions;
        addReactionsToModel(mReactions, saveOnly);
    }
    /**
     * Add the compounds to the list of species
     * @param speciesList
     */
    private void addSpeciesToModel(ArrayList<Compound> speciesList){
        System.out.println("number of species "+ speciesList.size());
        Iterator iterator = speciesList.iterator();
        while(iterator.hasNext()){
            Compound c = (Compound)iterator.next();
            // Each compound becomes a Species keyed by its unique ID, with its boundary flag and
            // concentration copied over.
            Species s = new Species(c.getUniqueID(), c.getName());
            s.setBoundaryCondition(c.getBoundaryCondition());
            s.setInitialConcentration(c.getConcentration());
            s.setCompartment(compartment);
            myModel.addSpecies(s);
        }
    }
    /**
     * Add the enzymes to the list of species
     * @param enzymeList
     */
    private void addEnzymesToModel(ArrayList<Enzyme> enzymeList){
        Iterator eIterator = enzymeList.iterator();
        while(eIterator.hasNext()){
            Enzyme c = (Enzyme)eIterator.next();
            // Enzymes are added exactly like compounds, so they appear as ordinary species that
            // reactions can name as modifiers.
            Species s = new Species(c.getUniqueID(), c.getName());
            s.setBoundaryCondition(c.getBoundaryCondition());
            s.setInitialConcentration(c.getConcentration());
            s.setCompartment(compartment);
            myModel.addSpecies(s);
        }
    }
    /**
     * Add reactions to the SBML model, plus transcription and
     * translation reactions where a gene expression exists.
     */
    private Model addReactionsToModel(IntegrativeModelList mReactions, boolean saveOnly){
        Iterator it = mReactions.getMetabolicReactions().iterator();
        while(it.hasNext()){
            IntegrativeModel inteModel = (IntegrativeModel)it.next();
            // The reaction takes the ID and name of the wrapped reaction, while reversibility
            // comes from the integrative model entry.
            Reaction reaction = new Reaction(inteModel.getMyReaction().getReactionId(), inteModel.getMyReaction().getName());
            boolean isRev = inteModel.isReversible();
            reaction.setReversible(isRev);
            // get substrates list and stoichio
            ArrayList substratesStoic = inteModel.getSubstratesStoichio();  // list of integers
            ArrayList reactants = inteModel.getSubstrates(); // list of Compounds
            // Substrates and stoichiometries are parallel lists where entry i of one pairs with
            // entry i of the other, so the stoichiometry list needs at least as many entries.
            for(int i=0; i<reactants.size(); i++){
                Compound compound = (Compound)reactants.get(i);
               
                Species s = new Species(compound.getUniqueID(), compound.getName());
                SpeciesReference sf = new SpeciesReference(s);
                // Each stoichiometry is parsed from its text, e.g. 2 or "2" both give 2; text that
                // is not a whole number throws NumberFormatException.
                int stoic = Integer.parseInt(substratesStoic.get(i).toString());
                sf.setStoichiometry(stoic);
                reaction.addReactant(sf); 
            }
            // Modifiers can be species or enzymes
            if(inteModel.getGeneExpression() != null){
                Species enzyme = new Species(inteModel.getGeneExpression().getEnzyme().getUniqueID(), inteModel.getGeneExpression().getEnzyme().getName());
                reaction.addModifier(enzyme);
            }else{
                Species enzyme = new Species(inteModel.getEnzyme().getUniqueID(), inteModel.getEnzyme().getName());
                reaction.addModifier(enzyme);
            }
            ArrayList productsStoic = inteModel.getProductsStoichio();// list of integers
            ArrayList products = inteModel.getProducts();// list of Compounds
            // Products follow the same paired-list rule as substrates.
            for(int i=0; i<products.size(); i++){
                Compound compound = (Compound)products.get(i);
                Species s = new Species(compound.getUniqueID(), compound.getName());
                SpeciesReference sf = new SpeciesReference(s);
                int stoic = Integer.parseInt(productsStoic.get(i).toString());
                sf.setStoichiometry(stoic);
                reaction.addProduct(sf); 
            }
            KineticLaw kineticLaw = null;
            // First-order, zero-order and second-order mass action are checked in that order, and
            // any other reaction type uses the entry's own kinetic law.
            if (inteModel.getMyReaction().is1stOrderMassActionReaction())
                kineticLaw = inteModel.getMassAction1stOrderEquation();
            else if(inteModel.getMyReaction().isZeroOrderMassActionReaction())
                kineticLaw = inteModel.getMassActionZeroOrderEquation();
            else if (inteModel.getMyReaction().is2ndOrderMassActionReaction())
                kineticLaw = inteModel.getMassAction2ndOrderEquation();
            else
                kineticLaw = inteModel.getKineticLaw();
            reaction.setKineticLaw(kineticLaw);
            // The chosen law must be non-null, since its parameters are added here.
            kineticLaw.addParameter(inteModel.getParameters());
            // add reaction to model
            myModel.addReaction(reaction);
            
            // create two extra reactions if gene expresion exists
             if(inteModel.getGeneExpression() != null){
                // transcription rection
                Reaction rTranscription = new Reaction(inteModel.getMyReaction().getReactionId()+"_trs", 
                        inteModel.getMyReaction().getName()+"_trs");
                // The extra reactions reuse the reaction's ID and name with "_trs" or "_tls"
                // appended, e.g. "R1" gives "R1_trs" and "R1_tls", and are never reversible.
                rTranscription.setReversible(false);
                // The gene is the reactant and the mRNA the product, added as plain Species with
                // no stoichiometry set.
                rTranscription.addReactant(new Species(inteModel.getGeneExpression().getGene().getUniqueID(),
                        inteModel.getGeneExpression().getGene().getName()));
                rTranscription.addProduct(new Species(inteModel.getGeneExpression().getmRNA().getUniqueID(),
                        inteModel.getGeneExpression().getmRNA().getName()));
                // getTranscriptionRate must run before getTranscriptionParameter, since it fills
                // the parameter slot; reversing the calls would attach null.
                KineticLaw transcriptionRate = new KineticLaw(inteModel.getGeneExpression().getTranscriptionRate());
                transcriptionRate.addParameter(inteModel.getGeneExpression().getTranscriptionParameter());
                rTranscription.setKineticLaw(transcriptionRate);
                myModel.addReaction(rTranscription);
                // translation
                Reaction rTranslation = new Reaction(inteModel.getMyReaction().getReactionId()+"_tls", 
                        inteModel.getMyReaction().getName()+"_tls");
                rTranslation.setReversible(false);
                rTranslation.addReactant(new Species(inteModel.getGeneExpression().getmRNA().getUniqueID(),
                        inteModel.getGeneExpression().getmRNA().getName()));
                rTranslation.addProduct(new Species(inteModel.getGeneExpression().getEnzyme().getUniqueID(),
                        inteModel.getGeneExpression().getEnzyme().getName()));
                // The same order applies to translation: building the rate string first gives
                // getTranslationParameter a value.
                KineticLaw translationRate = new KineticLaw(inteModel.getGeneExpression().getTranslationRate());
                translationRate.addParameter(inteModel.getGeneExpression().getTranslationParameter());
                rTranslation.setKineticLaw(translationRate);
                myModel.addReaction(rTranslation);
            }
        } 
        // This is the same model object that getModel returns.
        return myModel;
    }
    /**
     * get the model after conversion to SBML format
     * @return
     */
    public Model getModel(){
        return myModel;
    }

    }
