package eu.solvorio.snazer.inout.BetaWBtoXml.binding;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Items are StructuredChemical, each written as a repeated entity element. An empty or
 * never-touched list writes none.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ListOfEntities", propOrder = { "entity" })
public class ListOfEntities
    extends SBase
{

    @XmlElement(required = true)
    protected List<StructuredChemical> entity;

    /**
     * Gets the value of the entity property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the entity property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getEntity().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link StructuredChemical }
     * 
     * 
     */
    public List<StructuredChemical> getEntity() {
        // Created on first access so callers can add without a null check. The field stays null
        // until then.
        if (entity == null) {
            entity = new ArrayList<StructuredChemical>();
        }
        return this.entity;
    }

}
