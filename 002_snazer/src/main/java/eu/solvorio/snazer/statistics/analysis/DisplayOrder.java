/*
 * Runtime-retained integer on setters and result fields, readable through reflection.
 */
package eu.solvorio.snazer.statistics.analysis;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface DisplayOrder {

    public int value();
}
