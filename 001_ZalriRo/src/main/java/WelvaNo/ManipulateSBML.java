package WelvaNo;

import VelraRia.SBML2ModelConvertor;
import VelraRia.StoichiometricMatrix;

import MiriVo.Compound;
import MiriVo.MyReaction;

import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JScrollPane;

import sbml2.Model;
import sbml2.ModifierSpeciesReference;
import sbml2.Reaction;
import sbml2.Species;
import sbml2.SpeciesReference;

/**
 * Builds the compound and reaction lists for a stoichiometric matrix; modifiers and boundary
 * condition species never enter compounds.
 */
public class ManipulateSBML
{
private ArrayList<Compound> compounds = new ArrayList();
private ArrayList<Compound> modifiers = new ArrayList();
private ArrayList<MyReaction> reactions = new ArrayList();
private boolean boundaryCondition = false;
private Model model;

//CONSTRUCTOR - thisConstructor takes the SBML2ModelConvertor class as 
//input and we will manipulate the data this produces
public ManipulateSBML( SBML2ModelConvertor sbml2model)
{
	try
	{
	this.model=sbml2model.getModel();	
	
	// Reactions must be read before species, because the species filter compares against
	// modifiers, which are only collected here.
	ArrayList <Reaction> modelReaction = sbml2model.getReactions();
	addReactionsToReactionList( modelReaction );
	
	ArrayList <Species> modelSpecies = sbml2model.getSpecies();
	addSpeciesToSpeciesList( modelSpecies );
	}catch(Exception e){
		// On failure the lists keep whatever was added before the exception.
		StoichiometryMainGUI.log.append("Warning: Error in SBML - SBML 2 SMML ONLY SUPPORTS LEVEL 2 documents \n");
		e.printStackTrace();
	}
		
}//Constructor
//************************************************************************************************************
//+++++++++++++++++++++++++++++++++++++++++++++  PRIVATE METHODS +++++++++++++++++++++++++++++++++++++++++++++
//************************************************************************************************************
private void addReactionsToReactionList( ArrayList<Reaction> model_reactions)
{  

	try
	{	
	
	Reaction reaction;
	for ( int i = 0; i < model_reactions.size(); i++){
	reaction = model_reactions.get(i);
	MyReaction myReaction = new MyReaction( reaction );//instantiate a new reaction
	//retrieve and get the products, substrates and name of the reaction
	ArrayList reaction_products = reaction.getProduct();
	ArrayList reaction_substrates = reaction.getReactant();

	//ADD EACH OF THE SUBSTRATES AND PRODUCTS TO THEIR RESPECTIVE MYREACTION OBJECT
	for (int j = 0; j < reaction_substrates.size(); j++) {
		SpeciesReference sf = (SpeciesReference)reaction_substrates.get(j);
		Species ss = sf.getSpecies(model);
		// A new Compound is made for every reference, so a species used in several reactions gives
		// separate objects.
		Compound c = new Compound(ss);
		// Stoichiometry is truncated to int, so 1.5 becomes 1 and 0.5 becomes 0.
		myReaction.addSubstrate( c, (int)sf.getStoichiometry() );
	}//for

	//add the product compounds to the reaction -> should perhaps use a hashmap instead
	for (int j = 0; j < reaction_products.size(); j++) {
		SpeciesReference sf = (SpeciesReference)reaction_products.get(j);
		Species ss = sf.getSpecies(model);
		Compound c = new Compound(ss);
		myReaction.addProduct(c, (int)sf.getStoichiometry());
	}//for
	
	//GET THE MODIFIER SPECIES (i.e. enzymes and such)
	for (int k = 0; k < reaction.getModifier().size(); k++) {
		ModifierSpeciesReference sf = reaction.getModifier().get(k);
		Species ss = sf.getSpecies(model);
		Compound c = new Compound(ss);
		// Collected across all reactions; a species modifying two reactions is added twice.
		modifiers.add(c);
	}//for
	reactions.add(myReaction);
	}//outermost for
	}catch(Exception e)
	{
		
		// An exception stops the loop; reactions added before it are kept.
		StoichiometryMainGUI.log.append("ERROR: No Reactions present \n");
	}	
}//addReactionsToReactionList( ArrayList<Reaction> )

private void addSpeciesToSpeciesList( ArrayList<Species> modelSpecies )
{
	try
	{	
	boolean isModifier = false;
	for ( int i = 0; i < modelSpecies.size(); i++)
	{
		Compound newCompound = new Compound ( modelSpecies.get(i) );
		for ( int j = 0; j < modifiers.size(); j++)
		{//Test to see if this species is in list of modifiers
			// Species are matched to modifiers by unique ID, not by object identity.
			if(newCompound.getUniqueID().equals(modifiers.get( j ).getUniqueID()))
			{isModifier = true; break;}
			else 
			isModifier = false;	
		}//for j	
		//Get if this is a boundary condition (i.e. want to ignore in SM)
		boolean bcTrue = newCompound.getBoundaryCondition();		
		// Only species that are neither a modifier nor a boundary condition are kept.
		if (isModifier == false && bcTrue == false){
			compounds.add( newCompound );
		}//if not a modifier
	}//for i
	}catch(Exception e){
	
		StoichiometryMainGUI.log.append("ERROR: No species \n");
	}
	
}//private void addSpeciesToSpeciesList( ArrayList <Species> )
//************************************************************************************************************
//*++++++++++++++++++++++++++++++++++++++++++++  PUBLIC METHODS ++++++++++++++++++++++++++++++++++++++++++++++
//************************************************************************************************************

//This method creates a new StoichiometricMatrix and displays it
public void generateStoichiometricMatrix(String outfile)
{ 
 
  try{
	StoichiometricMatrix sMatrix = new StoichiometricMatrix( compounds, reactions, outfile ) ;
	//instantiate a new stoic matrix
	sMatrix.setOpaque( true );
	//create and display a new StoichiometricMatrixFrame with a StoichiometricMatrix in it
	
	JFrame frame = new StoichiometricMatrixFrame( sMatrix );
	frame.setDefaultCloseOperation( JFrame.DISPOSE_ON_CLOSE );
	
	JScrollPane scrollPane = new JScrollPane( sMatrix );
	frame.setContentPane( scrollPane );
	frame.repaint();	
	frame.pack();
	frame.setVisible( true );
		
	frame.setLocation( 500, 150 );
	
	StoichiometryMainGUI.log.append("Opening Stoichiometric Matrix in new window\n");
  }catch(Exception e){
		StoichiometryMainGUI.log.append("WARNING: CAN NOT OPEN Stoichiometric Matrix - SEE ABOVE \n");
  }	
}//generateStoichiometricMatrix()

private boolean isEmpty( String s)
{
	// Whitespace-only strings count as non-empty.
	if ( s!= null && !s.equals( "" ))
		return false;
	else
		return true;
}//isEmpty(String)

}//class ManipulateSBML
