package eu.solvorio.snazer.utilities;

import edu.uci.ics.jung.graph.Graph;

import eu.solvorio.snazer.reactionsGraph.multigraph.Edge;
import eu.solvorio.snazer.reactionsGraph.multigraph.Vertex;

import java.awt.Color;
import java.util.Iterator;

/**
 * Each method overwrites the default colour of every vertex and edge of the given graph. Vertices
 * labelled "src" or "sink", matched ignoring case, get their own colour. It is set after the type
 * or degree colour, so it wins.
 */
public class ColorGraph {
    

    /*
     * Assign to the graph the original color set
     * <p>
     * @param g Snazer graph
     */
    public void setOriginalColors(Graph g) {
        Iterator VertexIterator = g.getVertices().iterator();
        Iterator edgeIterator = g.getEdges().iterator();
        Edge edge = null;
        // The loop runs once per vertex and advances one iterator over the same collection, so the
        // graph must not gain or lose vertices while it is being coloured.
        for (int i = 0; i < g.getVertices().size(); i++) {
            Vertex v = (Vertex) VertexIterator.next();
            if (v.isReaction()) {
                v.setDefaultColor (Color.red);
            } else
            {
                v.setDefaultColor (Color.orange);
            }
            //set default (original) colours for src and sink
            if ( (v.getLabel().equalsIgnoreCase("src")) || (v.getLabel().equalsIgnoreCase("sink")) ){
                v.setDefaultColor(Color.lightGray);
            }
            
            // outgoing edges take the colour of their source vertex
            Iterator it = g.getOutEdges(v).iterator();
            while(it.hasNext()){
                edge = (Edge)it.next();
                edge.setDefaultColor(v.getDefaultColor());
            }
        }
    }

    /*
     * Assign to the graph nodes a ColorBlindness colour scheme
     * <p>
        * @param g Snazer graph
     */
    public void setColorBlindFilter(Graph g) {
        Iterator VertexIterator = g.getVertices().iterator();
        Iterator edgeIterator = g.getEdges().iterator();
        Edge edge = null;
        for (int i = 0; i < g.getVertices().size(); i++) {
            Vertex v = (Vertex) VertexIterator.next();
            if (v.isReaction()) {
                // Color.red has zero green and blue, so reactions become pink. Color.orange has
                // green 200, so other species get the fixed HSB colour.
                v.setDefaultColor(ColorBlindFilter(Color.red));
            } else {
                v.setDefaultColor(ColorBlindFilter(Color.orange));
              }
            if ( (v.getLabel().equalsIgnoreCase("src")) || 
                    (v.getLabel().equalsIgnoreCase("sink")) ){
                v.setDefaultColor(Color.white);
            }
        }
        // In a separate pass after all vertices, every edge gets one colour, whatever its
        // endpoints are.
        for (int i = 0; i < g.getEdges().size(); i++) {
            edge = (Edge) edgeIterator.next();
            edge.setDefaultColor(Color.BLACK);
        }
    }
 /**
 * 
 * @param g
 *  assign to  nodes and edges  a coloured filter
 */   
 
    public void setGraphDegreeFilter(Graph g) {
        Edge edge = null;
        int in=0;
        int out=0;
        
        Iterator VertexIterator = g.getVertices().iterator();
        Iterator edgeIterator = g.getEdges().iterator();
        
        for (int i = 0; i<g.getVertices().size(); i++) {
            Vertex v = (Vertex) VertexIterator.next();
           
            // Vertices are banded by total degree: 0 is white, then 1 to 2, then 3 to 4, then 5 to
            // 6, and red above 6.
            if ( v.getDegree()< 1) {
               v.setDefaultColor(Color.white);                
            }else {
                if  (( v.getDegree()>=1 ) &&  (v.getDegree()<=2) )  {
                    v.setDefaultColor(Color.getHSBColor(16f / 360, 1f, 1f));
                } else {
                     if  (( v.getDegree()>2 ) &&  (v.getDegree()<=4) ){
                         v.setDefaultColor(Color.getHSBColor(20f / 360, 0.3f, 0.2f));
                     } else {
                         if  (( v.getDegree()>4 ) &&  (v.getDegree()<=6) ){
                             v.setDefaultColor(Color.orange);
                         } else  {
                             if (  v.getDegree()>6 )  {
                                 v.setDefaultColor(Color.red);
                             }
                         }
                     }
                }
            }
            
            // This is applied after the degree band, so src and sink stay light grey whatever
            // their degree.
            if (  (v.getLabel().equalsIgnoreCase("src"))  ||
                  (v.getLabel().equalsIgnoreCase("sink")) ) 
                    v.setDefaultColor(Color.lightGray);
        }
        for (int i = 0; i < g.getEdges().size(); i++) {
            edge = (Edge) edgeIterator.next();
            edge.setDefaultColor(Color.gray);
        }
    }


  /**
   * 
   * @param g
   *  assign to nodes a monochromatic filter
   */
    public void setBWfilter(Graph g) {
        Iterator VertexIterator = g.getVertices().iterator();
        Iterator edgeIterator = g.getEdges().iterator();
        Edge edge = null;

        for (int i = 0; i < g.getVertices().size(); i++) {
            Vertex v = (Vertex) VertexIterator.next();
            if (v.isReaction()) {
                v.setDefaultColor(Color.lightGray);
            } else {
                v.setDefaultColor(Color.white);
            }
            if ( (v.getLabel().equalsIgnoreCase("src")) || 
                    (v.getLabel().equalsIgnoreCase("sink")) ) {
                v.setDefaultColor(Color.getHSBColor(1f / 360, 0.05f, 1f));
            }
        }
        for (int i = 0; i < g.getEdges().size(); i++) {
            edge = (Edge) edgeIterator.next();
            edge.setDefaultColor(Color.BLACK);
        }

    }
/**
 *  it is a filter for red-green colour blindness.
 *  Pure red hues (no green and no blue) are replaced with pink, any other
 *  colour with a fixed HSB colour.
 * 
 * @param old the RGB colour to modify
 * @return the modified RGB colour
 */
    public Color ColorBlindFilter(Color old) {
        Color color = null;
        int red = old.getRed();
        int green = old.getGreen();
        int blue = old.getBlue();
        float[] HSB = null;
        HSB = Color.RGBtoHSB(red, green, blue, null);

        // Only green and blue are tested, so any colour with no green and no blue maps to pink,
        // black included. The red value and the alpha of the input never affect the result.
        if (( blue== 0  )  && (green==0 ) ) {
             return Color.pink;
             }
        else {
          return Color.getHSBColor(16f / 360, 1f, 1f);
        }
      }

}
