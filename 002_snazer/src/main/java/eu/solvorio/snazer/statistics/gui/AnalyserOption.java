/*
 * Pairs a reflected method with the value chosen for it, and reads that method's DisplayName text
 * and its ChartType number, falling back to 0 when the method has no ChartType annotation.
 */
package eu.solvorio.snazer.statistics.gui;

import eu.solvorio.snazer.statistics.analysis.ChartType;
import eu.solvorio.snazer.statistics.analysis.DisplayName;

import java.lang.reflect.Method;

public class AnalyserOption {

	Method accessor;
	Object value;
	
	public AnalyserOption(Method accessor, Object value) {
		this.accessor = accessor;
		this.value = value;
	}

	public Method getAccessor() {
		return accessor;
	}

	public Object getValue() {
		return value;
	}
	
	public String getDisplayName() {
		DisplayName dn = this.accessor.getAnnotation(DisplayName.class);
		return dn.value();
	}
	
	public int getChartType() {
		ChartType ct = this.accessor.getAnnotation(ChartType.class);
		if(ct != null)
			return ct.value();
		else
			return 0;
	}
}
