package eu.solvorio.snazer.inout.BetaWBtoXml.binding;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Items are DestructuredChemical, so unlike entities and complexes they have no structure element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ListOfVariables", propOrder = { "variable" })
public class ListOfVariables
    extends SBase
{

    @XmlElement(required = true)
    protected List<DestructuredChemical> variable;

    /**
     * Gets the value of the variable property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the variable property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getVariable().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DestructuredChemical }
     * 
     * 
     */
    public List<DestructuredChemical> getVariable() {
        // Created on first access so callers can add without a null check. The field stays null
        // until then.
        if (variable == null) {
            variable = new ArrayList<DestructuredChemical>();
        }
        return this.variable;
    }

}
