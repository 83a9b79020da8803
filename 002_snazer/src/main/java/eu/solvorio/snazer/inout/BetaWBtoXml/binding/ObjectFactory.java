package eu.solvorio.snazer.inout.BetaWBtoXml.binding;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * JAXB uses this registry when building a context for the package; the element declaration for the
 * root model comes only from here.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * The namespace must match the one in package-info, or the root element would sit in a
     * different namespace from its children.
     */
    private final static QName _Model_QNAME = new QName("http://www.snazer-lab.example/Rpty_Soft_Snazer", "model");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: eu.solvorio.snazer.inout.BetaWBtoXml.binding
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link Model }
     * 
     */
    public Model createModel() {
        return new Model();
    }

    /**
     * Create an instance of {@link ListOfReactants }
     * 
     */
    public ListOfReactants createListOfReactants() {
        return new ListOfReactants();
    }

    /**
     * Create an instance of {@link SpeciesReference }
     * 
     */
    public SpeciesReference createSpeciesReference() {
        return new SpeciesReference();
    }

    /**
     * Create an instance of {@link ListOfComplexes }
     * 
     */
    public ListOfComplexes createListOfComplexes() {
        return new ListOfComplexes();
    }

    /**
     * Create an instance of {@link Time }
     * 
     */
    public Time createTime() {
        return new Time();
    }

    /**
     * Create an instance of {@link Reaction }
     * 
     */
    public Reaction createReaction() {
        return new Reaction();
    }

    /**
     * Create an instance of {@link StructuredChemical }
     * 
     */
    public StructuredChemical createStructuredChemical() {
        return new StructuredChemical();
    }

    /**
     * Create an instance of {@link DestructuredChemical }
     * 
     */
    public DestructuredChemical createDestructuredChemical() {
        return new DestructuredChemical();
    }

    /**
     * Create an instance of {@link ListOfEntities }
     * 
     */
    public ListOfEntities createListOfEntities() {
        return new ListOfEntities();
    }

    /**
     * Create an instance of {@link ListOfVariables }
     * 
     */
    public ListOfVariables createListOfVariables() {
        return new ListOfVariables();
    }

    /**
     * Create an instance of {@link ListOfProducts }
     * 
     */
    public ListOfProducts createListOfProducts() {
        return new ListOfProducts();
    }

    /**
     * Create an instance of {@link ListOfReactions }
     * 
     */
    public ListOfReactions createListOfReactions() {
        return new ListOfReactions();
    }

    /**
     * Create an instance of {@link ListOfRates }
     * 
     */
    public ListOfRates createListOfRates() {
        return new ListOfRates();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Model }{@code >}}
     * 
     * @param value
     * @return
     *     the new instance of {@link Model }{@code >}
     */
    @XmlElementDecl(namespace = "http://www.snazer-lab.example/Rpty_Soft_Snazer", name = "model")
    public JAXBElement<Model> createModel(Model value) {
        // Model has no @XmlRootElement, so this wrapper supplies the root element name. The null
        // scope declares it as a global element.
        return new JAXBElement<Model>(_Model_QNAME, Model.class, null, value);
    }

}
