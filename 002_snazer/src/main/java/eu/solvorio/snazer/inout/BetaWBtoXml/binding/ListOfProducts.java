package eu.solvorio.snazer.inout.BetaWBtoXml.binding;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Uses the same speciesReference element name as ListOfReactants, so only the parent element tells
 * products from reactants.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ListOfProducts", propOrder = { "speciesReference" })
public class ListOfProducts
    extends SBase
{

    @XmlElement(required = true)
    protected List<SpeciesReference> speciesReference;

    /**
     * Gets the value of the speciesReference property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the speciesReference property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSpeciesReference().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link SpeciesReference }
     * 
     * 
     */
    public List<SpeciesReference> getSpeciesReference() {
        // Created on first access so callers can add without a null check. The field stays null
        // until then.
        if (speciesReference == null) {
            speciesReference = new ArrayList<SpeciesReference>();
        }
        return this.speciesReference;
    }

}
