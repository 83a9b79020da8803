package eu.solvorio.snazer.inout.BetaWBtoXml.binding;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Model", propOrder = { "listOfReactions", "time", "listOfEntities", "listOfComplexes", "listOfVariables" })
public class Model
    extends SBase
{

    // required = true only shapes a generated schema. Without a schema set on the marshaller or
    // unmarshaller, a null field is simply left out.
    @XmlElement(required = true)
    protected ListOfReactions listOfReactions;
    @XmlElement(required = true)
    protected Time time;
    @XmlElement(required = true)
    protected ListOfEntities listOfEntities;
    // With no @XmlElement these still map as elements under FIELD access, but they are optional,
    // and null means absent.
    protected ListOfComplexes listOfComplexes;
    protected ListOfVariables listOfVariables;
    @XmlAttribute(required = true)
    protected XMLGregorianCalendar date;
    // Whitespace is collapsed when the attribute is read, e.g. " en  GB " becomes "en GB".
    @XmlAttribute
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String lang;
    @XmlAttribute(required = true)
    protected String name;

    /**
     * Gets the value of the listOfReactions property.
     * 
     * @return
     *     possible object is
     *     {@link ListOfReactions }
     *     
     */
    public ListOfReactions getListOfReactions() {
        return listOfReactions;
    }

    /**
     * Sets the value of the listOfReactions property.
     * 
     * @param value
     *     allowed object is
     *     {@link ListOfReactions }
     *     
     */
    public void setListOfReactions(ListOfReactions value) {
        this.listOfReactions = value;
    }

    /**
     * Gets the value of the time property.
     * 
     * @return
     *     possible object is
     *     {@link Time }
     *     
     */
    public Time getTime() {
        return time;
    }

    /**
     * Sets the value of the time property.
     * 
     * @param value
     *     allowed object is
     *     {@link Time }
     *     
     */
    public void setTime(Time value) {
        this.time = value;
    }

    /**
     * Gets the value of the listOfEntities property.
     * 
     * @return
     *     possible object is
     *     {@link ListOfEntities }
     *     
     */
    public ListOfEntities getListOfEntities() {
        return listOfEntities;
    }

    /**
     * Sets the value of the listOfEntities property.
     * 
     * @param value
     *     allowed object is
     *     {@link ListOfEntities }
     *     
     */
    public void setListOfEntities(ListOfEntities value) {
        this.listOfEntities = value;
    }

    /**
     * Gets the value of the listOfComplexes property.
     * 
     * @return
     *     possible object is
     *     {@link ListOfComplexes }
     *     
     */
    public ListOfComplexes getListOfComplexes() {
        return listOfComplexes;
    }

    /**
     * Sets the value of the listOfComplexes property.
     * 
     * @param value
     *     allowed object is
     *     {@link ListOfComplexes }
     *     
     */
    public void setListOfComplexes(ListOfComplexes value) {
        this.listOfComplexes = value;
    }

    /**
     * Gets the value of the listOfVariables property.
     * 
     * @return
     *     possible object is
     *     {@link ListOfVariables }
     *     
     */
    public ListOfVariables getListOfVariables() {
        return listOfVariables;
    }

    /**
     * Sets the value of the listOfVariables property.
     * 
     * @param value
     *     allowed object is
     *     {@link ListOfVariables }
     *     
     */
    public void setListOfVariables(ListOfVariables value) {
        this.listOfVariables = value;
    }

    /**
     * Gets the value of the date property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDate() {
        return date;
    }

    /**
     * Sets the value of the date property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDate(XMLGregorianCalendar value) {
        this.date = value;
    }

    /**
     * Gets the value of the lang property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLang() {
        // A missing lang reads as "en", but the field stays null, so marshalling still omits the
        // attribute. Check the field, not the getter, to tell "absent" from an explicit "en".
        if (lang == null) {
            return "en";
        } else {
            return lang;
        }
    }

    /**
     * Sets the value of the lang property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLang(String value) {
        this.lang = value;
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

}
