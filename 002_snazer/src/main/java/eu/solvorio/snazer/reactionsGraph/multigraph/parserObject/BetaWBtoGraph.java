/*
 * Turns each parsed reaction into vertices and edges of one directed multigraph in a single pass.
 * A name-keyed map shared by addStandardEntity and addNullNode makes each name resolve to one
 * vertex across all reactions. Each participant also accumulates a text line for every reaction it
 * takes part in, plus counters of those reactions.
 */
package eu.solvorio.snazer.reactionsGraph.multigraph.parserObject;

import edu.uci.ics.jung.graph.DirectedSparseMultigraph;
import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.graph.util.Pair;

import eu.solvorio.snazer.inout.BetaWBtoXml.Reaction;
import eu.solvorio.snazer.inout.BetaWBtoXml.SystemComponents;
import eu.solvorio.snazer.reactionsGraph.multigraph.Edge;
import eu.solvorio.snazer.reactionsGraph.multigraph.Vertex;

import java.awt.Color;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Builds a reaction {@link Graph} from parsed BetaWB {@link SystemComponents}.
 * 
 * @see Vertex
 */
public class BetaWBtoGraph {
	/**
	 * Builds a directed multigraph whose vertices are the species of the reactions.
	 * A reaction with more than one reactant or product gets its own reaction vertex,
	 * whose value is a {@link Pair} holding the labels of its reactants and of its products.
	 * Empty reactants and products become the shared "src" and "sink" nodes.
	 * 
	 * @param systemComponents the parsed system containing the reactions
	 * 
	 * @return the resulting {@link Graph}
	 */
	public static Graph loadGraph(SystemComponents systemComponents) {
		Graph<Vertex, Edge> grafo = new DirectedSparseMultigraph<Vertex, Edge>();
		
		LinkedList<Vertex> Reactant = new LinkedList<Vertex>();
		LinkedList<Vertex> Product = new LinkedList<Vertex>();
		LinkedList<Vertex> AllReaction = new LinkedList<Vertex>();
		Iterator<Vertex> VertexIterator = null;
		LinkedList<Edge> ReactionEdge = new LinkedList<Edge>();
		
		// Keyed by label and holding both species and the src and sink nodes, so a name repeated
		// across reactions reuses one vertex.
		HashMap<String,Vertex> entita = new HashMap<String, Vertex>();
		
		String strTmp=null;
		Vertex<String, String> VertexTemp = null;
		Vertex Vertice=null;
		Edge Arco=null;
		float weight=(float) 0.00;
		Reaction react = null;
		boolean vertAdded;

		StringBuffer bufferReactionInfo =  new StringBuffer();
		
		for (int i=0; i<systemComponents.getReactions().size(); i++){
			vertAdded=false;
			react = systemComponents.getReactions().get(i);
			Reactant.clear();			
				for (int j=0; j<react.getReactant().size(); j++){

					strTmp=react.getReactant().get(j);
					if (strTmp.isEmpty()){
						strTmp="src";
						
						Reactant.add(addNullNode(grafo, strTmp, entita,Color.lightGray));
						
					}
					else{
						Reactant.add(addStandardEntity(grafo, strTmp, entita));
						
					} 
						
					// An empty reactant adds no text, so a reaction from nothing to B reads
					// "--(t)--> B ". The check ignores case, so a species named SRC is also left
					// out.
					if (!strTmp.equalsIgnoreCase("src")){
						bufferReactionInfo.append(strTmp+" ");
					}
					
				}
				bufferReactionInfo.append("--("+react.getType()+")-->"+" ");
				
				Product.clear();
				for (int j=0; j<react.getProduct().size(); j++){
					strTmp=react.getProduct().get(j);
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
				// Two line separators end each reaction, so entries stay apart in a vertex's
				// accumulated info.
				bufferReactionInfo.append(System.getProperty("line.separator")+System.getProperty("line.separator"));
				
				
				// The same text goes to every reactant and product; a species listed twice in one
				// reaction is appended and counted twice.
				for (int j=0;j<Reactant.size();j++){
					Reactant.get(j).setReactionInfo(Reactant.get(j).getReactionInfo().concat(bufferReactionInfo.toString()));
					Reactant.get(j).setOutEdgesCount(Reactant.get(j).getOutEdgesCount()+1);
				}
				
				for (int j=0;j<Product.size();j++){
					Product.get(j).setReactionInfo(Product.get(j).getReactionInfo().concat(bufferReactionInfo.toString()));
					Product.get(j).setInEdgesCount(Product.get(j).getInEdgesCount()+1);
				}
				
				// Cleared so that the next reaction starts its text from empty.
				bufferReactionInfo.delete(0, bufferReactionInfo.length());
				
				// Example: A + B -> C gets a hub R with edges A->R, B->R and R->C, and value
				// ([A,B],[C]); A -> C gets one direct edge A->C. With no reactants and at most one
				// product, getFirst throws NoSuchElementException.
				if (Reactant.size()>1 || Product.size()>1){
					Vertice=addReactionVertex(grafo,react.getType(),Reactant,weight,ReactionEdge);
					AllReaction.add(Vertice);
					grafo.getPredecessors(Vertice);
					vertAdded=true;					
				}else{
					/**attribute node not used because it is only one**/
					Vertice=Reactant.getFirst();
				}
				
				VertexIterator=Product.iterator();
				while (VertexIterator.hasNext()){					
					VertexTemp=(Vertex<String, String>)VertexIterator.next();
					Arco = new Edge(weight);
					grafo.addEdge(Arco, Vertice, VertexTemp);
					// Only a hub holds a Pair value; its second list collects product labels in
					// the same order as the edges just added.
					if (vertAdded) ((Pair<LinkedList<String>>) Vertice.getValue()).getSecond().add(VertexTemp.getLabel());
					
				}
		}
		return grafo;
	}
	


	/**
	 * Creates a fresh hub on every call. The first list of its value gets the reactant labels in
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
	 * Same lookup as addStandardEntity, but a new vertex is flagged as a reaction node and given
	 * the color. A reused vertex keeps the settings from when it was created.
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
     * The private constructor prevents instances, so callers go through the static loadGraph.
     */
    private BetaWBtoGraph(){}
}
