package eu.solvorio.snazer.inout.BetaWBtoXml.binding;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Time", propOrder = { "value" })
public class Time {

    // Base64-encoded text content of the time element itself.
    @XmlValue
    protected byte[] value;
    // steps, tend and tstart are primitives: missing attributes read as 0 and are always written.
    @XmlAttribute(required = true)
    protected int steps;
    @XmlAttribute(required = true)
    protected double tend;
    @XmlAttribute(required = true)
    protected double tstart;

    /**
     * Gets the value of the value property.
     * 
     * @return
     *     possible object is
     *     byte[]
     */
    public byte[] getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value
     *     allowed object is
     *     byte[]
     */
    public void setValue(byte[] value) {
        // Keeps the caller's array itself, so later changes to that array show up here.
        this.value = value;
    }

    /**
     * Gets the value of the steps property.
     * 
     */
    public int getSteps() {
        return steps;
    }

    /**
     * Sets the value of the steps property.
     * 
     */
    public void setSteps(int value) {
        this.steps = value;
    }

    /**
     * Gets the value of the tend property.
     * 
     */
    public double getTend() {
        return tend;
    }

    /**
     * Sets the value of the tend property.
     * 
     */
    public void setTend(double value) {
        this.tend = value;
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
