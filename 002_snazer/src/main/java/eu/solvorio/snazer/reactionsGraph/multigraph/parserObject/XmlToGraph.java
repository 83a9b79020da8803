/*
 * Builds a directed multigraph from a bound ListOfReactions with the same steps as the BetaWB
 * loader. Species resolve through a name-keyed map, empty names become shared src and sink nodes,
 * and reactions with several reactants or products get a hub vertex. The list from the last load
 * is kept in a static field that getList returns, so every caller sees the most recent load.
 */
package eu.solvorio.snazer.reactionsGraph.multigraph.parserObject;

import edu.uci.ics.jung.graph.DirectedSparseMultigraph;
import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.graph.util.Pair;

import eu.solvorio.snazer.inout.BetaWBtoXml.binding.ListOfReactions;
import eu.solvorio.snazer.inout.BetaWBtoXml.binding.Reaction;
import eu.solvorio.snazer.inout.BetaWBtoXml.binding.SpeciesReference;
import eu.solvorio.snazer.reactionsGraph.multigraph.Edge;
import eu.solvorio.snazer.reactionsGraph.multigraph.Vertex;

import java.awt.Color;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public class XmlToGraph {
	/**
	 * Static and shared: each loadGraph call overwrites it, and it stays null until the first
	 * load.
	 */
	static public ListOfReactions FinalListOfReactions;

	/**
	 * Returns the list from the latest loadGraph call, or null if none has run.
	 */
	public ListOfReactions getList() {
		return FinalListOfReactions;
	}
	
	public static Graph loadGraph(ListOfReactions listOfReaction) {
		Graph<Vertex, Edge> grafo = null;
		FinalListOfReactions=listOfReaction;
	
		grafo = new DirectedSparseMultigraph<Vertex, Edge>();
		
		HashMap<String,Vertex> entita = new HashMap<String, Vertex>();
		LinkedList<Vertex> Reactant = new LinkedList<Vertex>();
		LinkedList<Vertex> Product = new LinkedList<Vertex>();
		LinkedList<Edge> ReactionEdge = new LinkedList<Edge>();
		LinkedList<Vertex> AllReaction = new LinkedList<Vertex>();
		Iterator<Vertex> VertexIterator = null;

		String strTmp=null;
		Vertex<String, String> VertexTemp = null;
		Vertex Vertice=null;
		Edge Arco=null;
		float weight=0;
		Reaction react = null;
		StringBuffer bufferReactionInfo =  new StringBuffer();
		
		for (int i=0; i<FinalListOfReactions.getReaction().size(); i++){
			
				react = FinalListOfReactions.getReaction().get(i);
				Reactant.clear();			
				// Each reference contributes its name; an empty name maps to the shared src
				// vertex, which is registered under "src" in the same map as species.
				for (int j=0; j<react.getListOfReactants().getSpeciesReference().size(); j++){
					strTmp=react.getListOfReactants().getSpeciesReference().get(j).getName();
					if (strTmp.isEmpty()){
						strTmp="src";
						
						Reactant.add(addNullNode(grafo, strTmp, entita,Color.lightGray));
						
					}
					else{
						Reactant.add(addStandardEntity(grafo, strTmp, entita));
						
					} 
						
					if (!strTmp.equalsIgnoreCase("src")){
						bufferReactionInfo.append(strTmp+" ");
					}
					
				}
				// The type is appended in its string form here, while the hub label below uses the
				// lower-cased constant name.
				bufferReactionInfo.append("--("+react.getType()+")-->"+" ");
				
				Product.clear();
				for (int j=0; j<react.getListOfProducts().getSpeciesReference().size(); j++){
					strTmp=react.getListOfProducts().getSpeciesReference().get(j).getName();
					if (strTmp.isEmpty()){
						strTmp="sink";
						
						Product.add(addNullNode(grafo, strTmp, entita,Color.lightGray));
					}
					else{
						Product.add(addStandardEntity(grafo, strTmp, entita));
					}
					if (!strTmp.equalsIgnoreCase("sink")){
						bufferReactionInfo.append(strTmp+" ");
					}
				}
				// Two line separators end each reaction so entries stay apart in a vertex's
				// accumulated info, and the buffer is cleared after distribution.
				bufferReactionInfo.append(System.getProperty("line.separator")+System.getProperty("line.separator"));
				
				
				// Each participant gets the same text; a species listed twice in one reaction is
				// appended and counted twice.
				for (int j=0;j<Reactant.size();j++){
					Reactant.get(j).setReactionInfo(Reactant.get(j).getReactionInfo().concat(bufferReactionInfo.toString()));
					Reactant.get(j).setOutEdgesCount(Reactant.get(j).getOutEdgesCount()+1);
				}
				
				for (int j=0;j<Product.size();j++){
					Product.get(j).setReactionInfo(Product.get(j).getReactionInfo().concat(bufferReactionInfo.toString()));
					Product.get(j).setInEdgesCount(Product.get(j).getInEdgesCount()+1);
				}
				
				bufferReactionInfo.delete(0, bufferReactionInfo.length());
				boolean vertAdded;
				// Example: A + B -> C gets a hub R with edges A->R, B->R and R->C, and value
				// ([A,B],[C]); A -> C gets one direct edge. With no reactants and at most one
				// product, getFirst throws NoSuchElementException.
				if (Reactant.size()>1 || Product.size()>1){

					// A constant named X_Y becomes the hub label "x_y".
					Vertice=addReactionVertex(grafo,react.getType().name().toLowerCase(),Reactant,weight,ReactionEdge);
					AllReaction.add(Vertice);
					grafo.getPredecessors(Vertice);
					vertAdded=true;					
				}else{
					/**attribute node not used because it is only one**/
					Vertice=Reactant.getFirst();
					// Set on every branch, so a direct edge never touches a Pair value.
					vertAdded=false;
				}
				
				VertexIterator=Product.iterator();
				while (VertexIterator.hasNext()){					
					VertexTemp=(Vertex<String, String>)VertexIterator.next();
					Arco = new Edge(weight);
					// Each product gets one edge from either the hub or the single reactant, and
					// all edges carry weight 0.
					grafo.addEdge(Arco, Vertice, VertexTemp);
					if (vertAdded){
						((Pair<LinkedList<String>>) Vertice.getValue()).getSecond().add(VertexTemp.getLabel());
						}
					
				}
		}
		return grafo;
	}

	/**
	 * Creates a fresh hub on every call. Its value's first list records the reactant labels in
	 * iteration order, and each reactant gets an edge into the hub.
	 */
	private static Vertex addReactionVertex(Graph g, String name, Collection<Vertex> collVertex, float weight, Collection<Edge> collEdges){
		Vertex<Pair<LinkedList<String>>,String> vertReaction = new Vertex<Pair<LinkedList<String>>,String>(name,new Pair<LinkedList<String>>(new LinkedList<String>(),new LinkedList<String>()),true);		
		g.addVertex(vertReaction);
		
		Iterator<Vertex> itVertex = collVertex.iterator();
		Edge eTmp = null;
		while(itVertex.hasNext()){
			Vertex vTmp = itVertex.next();
			eTmp = new Edge<Float>(weight);
			vertReaction.getValue().getFirst().add(vTmp.getLabel());
			g.addEdge(eTmp, vTmp, vertReaction);
		}
		
		return vertReaction;
	}
	
	/**
	 * Returns the mapped vertex for the name if one exists; otherwise it creates, registers and
	 * adds a vertex with no value. With a null map, every call creates a new vertex.
	 */
	private static Vertex addStandardEntity(Graph g, String name, HashMap<String,Vertex> mapVertex){
		Vertex vTmp = null;
	
		if (mapVertex!=null && mapVertex.containsKey(name))
			vTmp = mapVertex.get(name);
		else{
			vTmp = new Vertex<>(name,null);
			if (mapVertex!=null)
				mapVertex.put(name, vTmp);
			
			g.addVertex(vTmp);
			
		}
			
		return vTmp;
	}	
	
	/**
	 * Same lookup as addStandardEntity, but a new vertex is flagged as a reaction node and
	 * colored. A reused vertex keeps its first settings.
	 */
	private static Vertex addNullNode(Graph g, String name, HashMap<String,Vertex> mapVertex,Color color){
		Vertex vTmp = null;
		
		if (mapVertex!=null && mapVertex.containsKey(name))
			vTmp = mapVertex.get(name);
		else{
			vTmp = new Vertex<>(name,null);
			vTmp.setReaction(true);
			vTmp.setDefaultColor(color);
			
			if (mapVertex!=null)
				mapVertex.put(name, vTmp);
			
			g.addVertex(vTmp);
		}
			
		return vTmp;
	}	
	
    /**
     * The private constructor prevents instances, so callers use the static methods.
     */
    private XmlToGraph(){}
}
