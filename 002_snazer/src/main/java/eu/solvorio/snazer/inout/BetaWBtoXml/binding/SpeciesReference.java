package eu.solvorio.snazer.inout.BetaWBtoXml.binding;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Has no child elements beyond the inherited annotation; name and stoichiometry are attributes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SpeciesReference")
public class SpeciesReference
    extends SBase
{

    @XmlAttribute(required = true)
    protected String name;
    /**
     * Integer, so a missing attribute reads as null, not 0. No default is applied here.
     */
    @XmlAttribute
    protected Integer stoichiometry;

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
     * Gets the value of the stoichiometry property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getStoichiometry() {
        return stoichiometry;
    }

    /**
     * Sets the value of the stoichiometry property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setStoichiometry(Integer value) {
        this.stoichiometry = value;
    }

}
