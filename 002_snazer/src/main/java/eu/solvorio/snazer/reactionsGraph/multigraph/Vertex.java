/*
 * Holds one node of a reactions multigraph: a label, a generic value and info payload, a flag
 * marking reaction nodes, a weight in voltages, a time, a visibility flag and, for cluster nodes,
 * the collapsed subgraph. Equality compares content only between visible vertices. The hash uses
 * just the label, so vertices that are equal always hash alike.
 */
package eu.solvorio.snazer.reactionsGraph.multigraph;

import edu.uci.ics.jung.graph.Graph;

import java.awt.Color;

public class Vertex<Value,Info>{
    
	private String label;
	private String extraInfo=null;
	private Value value;
    private Info info=null;
	private boolean reaction=false;
	/**
	 * Weight of the vertex. The collapser multiplies positions by it when averaging cluster
	 * centres, and it stores the sum of member weights on a new cluster vertex.
	 */
	private double voltages = 1.0;
    private double time = 0;
	private boolean visible = true;
    /**
     * Non-null only on a cluster vertex, where it holds the subgraph that vertex stands for. The
     * collapser tests this to decide what can be expanded.
     */
    private Graph clusterGraph = null;
    private Color defaultColor = null;
    private String InfoReaction = " ";
    /**
     * The edge counts are set from outside and are not kept in step with any graph; getDegree just
     * adds the two.
     */
    private int inEdgesCount =0;
	private int outEdgesCount =0;
	
    public Vertex(String label,Value value){
        this.label = label;
        this.value = value;
    }
	
    public Vertex(String label, Value value, boolean isReaction){
            this(label,value);
		this.reaction = isReaction;
    }
    public void setLabel(String label) {
    	this.label = label;
    }
    public String getLabel() {
		return label;
	}
    public void setReactionInfo(String infoReaction)
    {
    	this.InfoReaction=infoReaction;
    }
    public String getReactionInfo()
    {
    	return InfoReaction;
    	
    }
    public void setReaction(boolean isReaction) {
		this.reaction = isReaction;
	}
    
	public boolean isReaction() {
		return reaction;
	}
	public void setVoltages(double voltages) {
		this.voltages = voltages;
	}
	public double getVoltages() {
		return voltages;
	}
    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }
    public Graph getClusterGraph() {
        return clusterGraph;
    }

    public void setClusterGraph(Graph clusterGraph) {
        this.clusterGraph = clusterGraph;
    }
    
    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
    public String getExtraInfo() {
        return this.extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
    public int getInEdgesCount() {
		return inEdgesCount;
	}

	public int getOutEdgesCount() {
		return outEdgesCount;
	}

	public void setInEdgesCount(int i) {
		this.inEdgesCount = i;
	}
        
	public void setOutEdgesCount(int i) {
		this.outEdgesCount = i;
	}
        public int getDegree(){
            return inEdgesCount + outEdgesCount;
        }

    public Value getValue() {
        return value;
    }

    public void setValue(Value value) {
        this.value = value;
    }
    
	/**
	 * Two distinct vertices are equal only if both are visible and their label, extra info, value,
	 * info, cluster graph, time and reaction flag all match, with null matching only null. An
	 * invisible vertex equals nothing but itself. Voltages, colour, reaction info and edge counts
	 * are ignored.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == this)
			return true;
		
		if (obj == null || !(obj instanceof Vertex<?,?>))
			return false;
		
		Vertex<Value,Info> v = (Vertex) obj;
		
		if (this.visible && v.isVisible()){
			if (label != null){
				if (!label.equals(v.getLabel()))
					return false;
			}
			else{
				if (v.getLabel() != null)
					return false;
			}
			
			if (this.extraInfo != null){
				if (!this.extraInfo.equals(v.getExtraInfo()))
					return false;
			}
			else{
				if (v.getExtraInfo() != null)
					return false;
			}
			
                        if(this.value != null){
                            if(!this.value.equals(v.getValue()))
                                return false;
                        }else
                            if(v.getValue() != null)
                                return false;
                        
			if (info != null){
				if (!info.equals(v.getInfo()))
					return false;
			}
			else{
				if (v.getInfo() != null)
					return false;
			}
			
			if (clusterGraph != null){
				if (!clusterGraph.equals(v.getClusterGraph()))
					return false;
			}
			else{
				if (v.getClusterGraph() != null)
					return false;
			}
			
			// Times are compared as exact doubles, so 1.0 and 1.0000001 make the vertices differ.
			if (this.time!=v.getTime())
			return false;
			
			
			if (this.reaction!=v.isReaction())
				return false;
			
			return true;
		}
		else
			return false;
	}

	/**
	 * Hashes on the label alone, or gives 17 for a null label. This stays consistent with equals
	 * because equal vertices share a label.
	 */
	@Override
	public int hashCode() {
		int retVal = 17;
		if (this.label != null)
			retVal = this.label.hashCode();
			
		return retVal;
	}
	public double getTime() {
		return this.time;
	}

	public void setTime(double time) {
		this.time = time;
	}

    /**
     * @return the defaultColor
     */
    public Color getDefaultColor() {
        return defaultColor;
    }

    /**
     * @param defaultColor the defaultColor to set
     */
    public void setDefaultColor(Color defaultColor) {
        this.defaultColor = defaultColor;
    }
}
