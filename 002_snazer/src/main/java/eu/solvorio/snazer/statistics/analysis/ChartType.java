package eu.solvorio.snazer.statistics.analysis;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/*
 * 
 * This annotation is used to declare the way in which the fields will be visualized in the GUI.
 * 
 */

@Retention(RetentionPolicy.RUNTIME)
public @interface ChartType {
    /* General purpose, no visualization required */
    public static final int NONE = 0;
    /* general purpose, no visualization required, not too good practice */
    public static final int SPECIES_ID = 1;
    
    /* General purpose plotting tags. */
    public static final int TIMESERIES = 2;
    public static final int ONED_VALUES = 3;
    public static final int TWOD_VALUES = 4;

    /**
     * XSERIES_START and XSERIES_LAST bound the x-series tags 50..54 inclusive. Adding a new kind
     * means moving XSERIES_LAST.
     */
    public static final int XSERIES_START = 50;
    public static final int XSERIES = 50;
    public static final int XSERIES_AREA = 51;
    public static final int XSERIES_LO = 52;
    public static final int XSERIES_HI = 53;
    public static final int XSERIES_BASE = 54;
    public static final int XSERIES_LAST = 54;

    /**
     * The y-series uses the same layout at 100..104, with the same offsets from START: AREA +1, LO
     * +2, HI +3, BASE +4.
     */
    public static final int YSERIES_START = 100;
    public static final int YSERIES = 100;
    public static final int YSERIES_AREA = 101;
    public static final int YSERIES_LO = 102;
    public static final int YSERIES_HI = 103;
    public static final int YSERIES_BASE = 104;
    public static final int YSERIES_LAST = 104;

    /**
     * The tag carried by the annotated result class or field.
     */
    public int value();
}
