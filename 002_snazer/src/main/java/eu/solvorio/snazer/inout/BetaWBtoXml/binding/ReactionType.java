/*
 * Maps each reaction kind to the exact lowercase string JAXB reads and writes; value() returns
 * that string and fromValue() turns one back into its constant.
 */
package eu.solvorio.snazer.inout.BetaWBtoXml.binding;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;

@XmlEnum
public enum ReactionType {

    @XmlEnumValue("bim")
    BIM("bim"),
    @XmlEnumValue("bimbind")
    BIMBIND("bimbind"),
    @XmlEnumValue("mono")
    MONO("mono"),
    @XmlEnumValue("bind")
    BIND("bind"),
    @XmlEnumValue("unbind")
    UNBIND("unbind"),
    @XmlEnumValue("join")
    JOIN("join"),
    @XmlEnumValue("split")
    SPLIT("split"),
    @XmlEnumValue("new")
    NEW("new"),
    @XmlEnumValue("delete")
    DELETE("delete"),
    @XmlEnumValue("generic")
    GENERIC("generic");
    private final String value;

    ReactionType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Case-sensitive linear scan over values(): "MONO" matches nothing and throws
     * IllegalArgumentException carrying the text, while null ends in NullPointerException from
     * v.toString().
     */
    public static ReactionType fromValue(String v) {
        for (ReactionType c: ReactionType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v.toString());
    }

}
