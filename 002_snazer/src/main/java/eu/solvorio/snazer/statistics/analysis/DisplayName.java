/*
 * Runtime-retained label on analysers, setters and result fields, readable through reflection.
 */
package eu.solvorio.snazer.statistics.analysis;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface DisplayName {

    public String value();
}
