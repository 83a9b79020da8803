/*
 * Accepts vertices that carry a value. When a source vertex is given, the vertex's value must also
 * equal the source's value under equals, so only vertices sharing the source's value are grouped.
 */
package eu.solvorio.snazer.reactionsGraph.multigraph.collapser.predicate;

import eu.solvorio.snazer.reactionsGraph.multigraph.Vertex;
import eu.solvorio.snazer.reactionsGraph.multigraph.collapser.CollapsingInfo;

import org.apache.commons.collections15.Predicate;

public class CollapseByValue implements Predicate<CollapsingInfo> {

	@Override
	public boolean evaluate(CollapsingInfo cInfo) {
		Vertex v = cInfo.getVertex();
		Vertex source = cInfo.getVertexSource();
		boolean retVal;
		if (source==null){
			retVal=v.getValue()!=null;
		} else {
			// A vertex without a value is rejected before equals is called on the source's value.
			if (v.getValue()==null){
				retVal=false;
			} else {
				retVal=cInfo.getVertexSource().getValue().equals(cInfo.getVertex().getValue());
			}
		}
		
		return retVal;
	}

}
