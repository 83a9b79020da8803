package eu.solvorio.snazer.inout.BetaWBtoXml.binding;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Base type for StructuredChemical, so entity and complex items also carry timeCourse, name and
 * tstart. This type's elements are written before the subtype's own element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DestructuredChemical", propOrder = { "timeCourse" })
public class DestructuredChemical
    extends SBase
{

    // A byte array maps to base64 text, so this element carries the encoded bytes, not numbers.
    @XmlElement(required = true)
    protected byte[] timeCourse;
    @XmlAttribute(required = true)
    protected String name;
    // Primitive double: a missing attribute leaves 0.0, never null.
    @XmlAttribute(required = true)
    protected double tstart;

    /**
     * Gets the value of the timeCourse property.
     * 
     * @return
     *     possible object is
     *     byte[]
     */
    public byte[] getTimeCourse() {
        return timeCourse;
    }

    /**
     * Sets the value of the timeCourse property.
     * 
     * @param value
     *     allowed object is
     *     byte[]
     */
    public void setTimeCourse(byte[] value) {
        // Keeps the caller's array itself, so later changes to that array show up here.
        this.timeCourse = value;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the tstart property.
     * 
     */
    public double getTstart() {
        return tstart;
    }

    /**
     * Sets the value of the tstart property.
     * 
     */
    public void setTstart(double value) {
        this.tstart = value;
    }

}
