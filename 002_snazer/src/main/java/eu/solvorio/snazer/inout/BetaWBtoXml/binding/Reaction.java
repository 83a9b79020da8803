package eu.solvorio.snazer.inout.BetaWBtoXml.binding;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Child lists are written in the order reactants, products, rates. All three are optional, and a
 * null list is simply absent.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Reaction", propOrder = { "listOfReactants", "listOfProducts", "listOfRates" })
public class Reaction
    extends SBase
{

    protected ListOfReactants listOfReactants;
    protected ListOfProducts listOfProducts;
    protected ListOfRates listOfRates;
    // Integer rather than int, so a missing attribute stays null and null is omitted on output.
    // Unboxing without a check throws NullPointerException.
    @XmlAttribute
    protected Integer frequency;
    // Marked required, but that is enforced only when a schema is set for reading or writing.
    @XmlAttribute(required = true)
    protected String name;
    // Optional. It is written as the lowercase string of its constant, e.g. BIMBIND as "bimbind".
    @XmlAttribute
    protected ReactionType type;

    /**
     * Gets the value of the listOfReactants property.
     * 
     * @return
     *     possible object is
     *     {@link ListOfReactants }
     *     
     */
    public ListOfReactants getListOfReactants() {
        return listOfReactants;
    }

    /**
     * Sets the value of the listOfReactants property.
     * 
     * @param value
     *     allowed object is
     *     {@link ListOfReactants }
     *     
     */
    public void setListOfReactants(ListOfReactants value) {
        this.listOfReactants = value;
    }

    /**
     * Gets the value of the listOfProducts property.
     * 
     * @return
     *     possible object is
     *     {@link ListOfProducts }
     *     
     */
    public ListOfProducts getListOfProducts() {
        return listOfProducts;
    }

    /**
     * Sets the value of the listOfProducts property.
     * 
     * @param value
     *     allowed object is
     *     {@link ListOfProducts }
     *     
     */
    public void setListOfProducts(ListOfProducts value) {
        this.listOfProducts = value;
    }

    /**
     * Gets the value of the listOfRates property.
     * 
     * @return
     *     possible object is
     *     {@link ListOfRates }
     *     
     */
    public ListOfRates getListOfRates() {
        return listOfRates;
    }

    /**
     * Sets the value of the listOfRates property.
     * 
     * @param value
     *     allowed object is
     *     {@link ListOfRates }
     *     
     */
    public void setListOfRates(ListOfRates value) {
        this.listOfRates = value;
    }

    /**
     * Gets the value of the frequency property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getFrequency() {
        return frequency;
    }

    /**
     * Sets the value of the frequency property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setFrequency(Integer value) {
        this.frequency = value;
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
     * Gets the value of the type property.
     * 
     * @return
     *     possible object is
     *     {@link ReactionType }
     *     
     */
    public ReactionType getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *     allowed object is
     *     {@link ReactionType }
     *     
     */
    public void setType(ReactionType value) {
        this.type = value;
    }

}
