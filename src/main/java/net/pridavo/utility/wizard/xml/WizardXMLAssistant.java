/*
 * Wraps one DOM element, taken either from an XMLElement or from the root of a parsed document,
 * and turns it back into bytes or into nested tables. The stream and file constructors both funnel
 * into the InputSource one, which configures the Xerces parser before parsing. getXMLOutputStream
 * serializes the held element, getXMLByteArray copies those bytes out, and loadParameters reads
 * the same element as panel-to-attribute maps.
 */
package net.pridavo.utility.wizard.xml;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import org.apache.xerces.parsers.DOMParser;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class WizardXMLAssistant {

	/**
	 * The XMLElement constructor stores the very element that object holds, so later changes made
	 * through it show up in serialization here.
	 */
	private Element ele;
	
	public WizardXMLAssistant(XMLElement params) {
		this.ele = params.getElement();
	}
	
	public WizardXMLAssistant(InputSource xmlsource) throws SAXException, IOException {
		DOMParser parser = new DOMParser();
		// Do not resolve external entities or load external DTDs
		parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
		parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		parser.parse(xmlsource);
		
		Document doc = parser.getDocument();
		ele = doc.getDocumentElement();
	}
	
	public WizardXMLAssistant(InputStream xmlstream) throws SAXException, IOException {
		this(new InputSource(xmlstream));
	}

	public WizardXMLAssistant(File xmlfile) throws SAXException, IOException {
		this(new InputSource(new FileInputStream(xmlfile)));
	}
	
	public ByteArrayOutputStream getXMLOutputStream() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The true flag turns on indenting, which puts whitespace text between elements if the
		// output is parsed again.
		OutputFormat outputFormat = new OutputFormat("XML","UTF-8",true);
		XMLSerializer serializer = new XMLSerializer(baos,outputFormat);
		try {
			serializer.asDOMSerializer();
			serializer.serialize(ele);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return baos;
		
	}
	
	public byte[] getXMLByteArray() {
		return getXMLOutputStream().toByteArray();
	}
	
	/**
	 * Reads only the first child element of the root and treats each of its child elements as a
	 * panel; a panel's attributes become its name-to-value table. Text between elements, such as
	 * the indenting getXMLOutputStream writes, is skipped.
	 */
	public Hashtable loadParameters() {
		Hashtable ht = new Hashtable();
		
		// Iterate on toplevel-inputs
		Node list = ele.getFirstChild();
		// Skips leading text or comment nodes to reach the first element child of the root.
		while(list.getNodeType() != Node.ELEMENT_NODE)
			list = list.getNextSibling();
		NodeList panels = list.getChildNodes();
		for(int i=0;i<panels.getLength(); i++) {
			Hashtable values = new Hashtable();
			Node n = panels.item(i);
			if(n.getNodeType() != Node.ELEMENT_NODE)
				continue;
			String panel = n.getNodeName();
			NamedNodeMap vals = n.getAttributes();
			for(int j=0; j<vals.getLength();j++) {
				values.put(vals.item(j).getNodeName(), vals.item(j).getNodeValue());
			}
			// A later panel with the same tag name replaces an earlier one; for example, <a
			// x="1"/> followed by <a y="2"/> leaves only {a={y=2}}.
			ht.put(panel, values);
		}
		
		return ht;
	}
	
	
}
