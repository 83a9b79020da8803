/**
 * Places every binding type in this one namespace and makes their child elements
 * namespace-qualified.
 */
@XmlSchema(namespace = "http://www.snazer-lab.example/Rpty_Soft_Snazer", elementFormDefault = XmlNsForm.QUALIFIED)
package eu.solvorio.snazer.inout.BetaWBtoXml.binding;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
