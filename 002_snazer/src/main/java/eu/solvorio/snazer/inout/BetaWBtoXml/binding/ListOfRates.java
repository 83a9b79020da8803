package eu.solvorio.snazer.inout.BetaWBtoXml.binding;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Both elements are optional. The formula is written before the constants.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ListOfRates", propOrder = { "kineticFormula", "kineticConstant" })
public class ListOfRates
    extends SBase
{

    // The XML name uses an underscore, unlike the field. Files are read and written as
    // kinetic_formula, so a rename must keep the annotation.
    @XmlElement(name = "kinetic_formula")
    protected String kineticFormula;
    // Each constant becomes its own repeated kinetic_constant element, kept in list order.
    @XmlElement(name = "kinetic_constant", type = Double.class)
    protected List<Double> kineticConstant;

    /**
     * Gets the value of the kineticFormula property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getKineticFormula() {
        return kineticFormula;
    }

    /**
     * Sets the value of the kineticFormula property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setKineticFormula(String value) {
        this.kineticFormula = value;
    }

    /**
     * Gets the value of the kineticConstant property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the kineticConstant property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getKineticConstant().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Double }
     * 
     * 
     */
    public List<Double> getKineticConstant() {
        // Created on first access so callers can add without a null check. The field stays null
        // until then.
        if (kineticConstant == null) {
            kineticConstant = new ArrayList<Double>();
        }
        return this.kineticConstant;
    }

}
