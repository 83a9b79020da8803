/*
 * Accepts vertices whose label splits at the first separator into a nonempty name and a suffix
 * that the wrapped string predicate accepts. The call with no source vertex stores the accepted
 * name in label, and later calls that carry a source also require that same name, so the
 * source-less call must come first.
 */
package eu.solvorio.snazer.reactionsGraph.multigraph.collapser.predicate;

import eu.solvorio.snazer.reactionsGraph.multigraph.Vertex;
import eu.solvorio.snazer.reactionsGraph.multigraph.collapser.CollapsingInfo;

import org.apache.commons.collections15.Predicate;

public class CollapseByName implements Predicate<CollapsingInfo> {
	
	/**
	 * string used to split the id into name and value
	 */
	private String sepString;
	
	/**
	 * evaluates the part after the separator
	 */
	private Predicate<String> predicate;
	
	/**
	 * name asigned at origin vertex
	 */
	private String label;
	
	public CollapseByName(String sepString,Predicate<String> predicate) {
		this.sepString=sepString;
		this.predicate=predicate;
	}

	@Override
	public boolean evaluate(CollapsingInfo cInfo) {
		Vertex v = cInfo.getVertex();
		boolean retVal;
		if (cInfo.getVertexSource()==null){
			String text =  v.getLabel();
			int sepIndex = text.indexOf(sepString);
			// Index 0 means an empty name and -1 means no separator, and both are rejected: with
			// "_", both "_3" and "A3" fail.
			if (sepIndex>0){
				// Skips the separator: "A_3" with "_" gives value "3".
				String suffix=text.substring(sepIndex+sepString.length());
				
				retVal=predicate.evaluate(suffix);
				if (retVal){
					label=text.substring(0,sepIndex);
				}
			}
			else {
				retVal=false;
			}
			
		}
		else{
			String text =  v.getLabel();
			int sepIndex = text.indexOf(sepString);
			if (sepIndex>0){
				String suffix=text.substring(sepIndex+sepString.length());
				
				retVal=predicate.evaluate(suffix);
				if (retVal){
					// Example: after "A_3" stored "A", "A_5" passes if the predicate accepts "5",
					// but "B_5" fails.
					retVal=label.equals(text.substring(0,sepIndex));
				}
			}
			else {	
				retVal=false;
			}
		}
		return retVal;
	}
}
