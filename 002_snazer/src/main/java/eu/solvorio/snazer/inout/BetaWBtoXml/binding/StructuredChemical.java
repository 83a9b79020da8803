package eu.solvorio.snazer.inout.BetaWBtoXml.binding;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Adds an optional structure element after the inherited annotation and timeCourse elements. The
 * name and tstart attributes come from DestructuredChemical.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StructuredChemical", propOrder = { "structure" })
public class StructuredChemical
    extends DestructuredChemical
{

    protected String structure;

    /**
     * Gets the value of the structure property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getStructure() {
        return structure;
    }

    /**
     * Sets the value of the structure property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setStructure(String value) {
        this.structure = value;
    }

}
