package eu.solvorio.snazer.inout.BetaWBtoXml.binding;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Abstract base for every type here except Time. Its optional annotation element is written before
 * any subtype's elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SBase", propOrder = { "annotation" })
public abstract class SBase {

    // Optional, and null omits the element.
    protected String annotation;

    /**
     * Gets the value of the annotation property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAnnotation() {
        return annotation;
    }

    /**
     * Sets the value of the annotation property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAnnotation(String value) {
        this.annotation = value;
    }

}
