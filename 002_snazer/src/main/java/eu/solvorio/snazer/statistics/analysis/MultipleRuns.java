/*
 * Runtime-retained marker annotation with no values, placed on both analysers shown.
 */
package eu.solvorio.snazer.statistics.analysis;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface MultipleRuns {
}
