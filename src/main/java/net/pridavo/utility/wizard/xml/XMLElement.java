/*
 * Builds one DOM element in a given Document, optionally with text and a single attribute, and
 * lets callers add attributes and child elements to grow a tree. toString passes this element to
 * WizardXMLAssistant so it comes out as indented UTF-8 XML.
 */
package net.pridavo.utility.wizard.xml;

import java.nio.charset.StandardCharsets;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XMLElement {

	private Element ele;
	
	public XMLElement(Document doc, String name) {
		this(doc, name, null);
	}
	
	public XMLElement(Document doc, String name, String text) {
		ele = doc.createElement(name);
		if(text != null) {
			ele.setTextContent(text);
		}
	}
	
	public XMLElement(Document doc, String name, String propname, String propval) {
		this(doc, name, null, propname, propval);
	}
	
	public XMLElement(Document doc, String name, String text, String propname, String propval) {
		ele = doc.createElement(name);
		if(text != null) {
			ele.setTextContent(text);
		}
		addProperty(propname, propval);
	}
	
	public void addProperty(String name, String value) {
		ele.setAttribute(name, value);
	}
	
	/**
	 * Only the name is used; the value argument has no effect.
	 */
	public void removeProperty(String name, String value) {
		ele.removeAttribute(name);
	}
	
	public void addChild(XMLElement child) {
		// The child must come from the same Document, since DOM appendChild does not import nodes
		// created by another one.
		ele.appendChild(child.getElement());
	}
	
	public void removeChild(XMLElement child) {
		ele.removeChild(child.getElement());
	}
	
	public Element getElement() {
		return ele;
	}
	
	@Override
	public String toString() {
		WizardXMLAssistant as = new WizardXMLAssistant(this);
		return new String(as.getXMLByteArray(), StandardCharsets.UTF_8);
	}
}
