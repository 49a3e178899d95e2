/*
 * Wraps one DOM document, which is built empty, passed in, or parsed from a source, stream or
 * file, and reads or writes attributes on elements picked by tag name. Each query calls
 * getElementsByTagName, where "*" matches every element, and walks the hits in document order,
 * collecting plain or Base64-decoded values into a Vector. Setters write one attribute on every
 * matching element. The serializers turn the current tree into indented UTF-8 XML, so they include
 * any edits made before the call.
 */
package net.pridavo.utility.tagverify;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import net.pridavo.utility.base64.Base64;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.parsers.DOMParser;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XMLHelper 
{
	/**
	 * This is the tree every method reads and edits; the Document constructor stores the caller's
	 * object, so edits here are visible to the caller.
	 */
	private Document doc = null;
	
	public XMLHelper()
	{
		doc = new DocumentImpl();
	}
	
	public XMLHelper(Document doc)
	{
		this.doc = doc;
	}
	
	public XMLHelper(InputSource xmlsource) throws SAXException, IOException
	{
		// A new parser is made for each call, and the features are set before parse so that they
		// govern it.
		DOMParser parser = new DOMParser();
		//Keep external entities and external DTDs out of the parse.
		parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
		parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		parser.parse( xmlsource );
		doc = parser.getDocument();	
	}
	
	public XMLHelper(InputStream xmlstream) throws SAXException, IOException
	{
		// Delegates to the InputSource constructor so that streams get the same parser settings.
		this( new InputSource(xmlstream));
	}
	
	public XMLHelper(File xmlfile) throws SAXException, IOException
	{
		// The FileInputStream opened for the parse is closed once parsing ends.
		this( readDocument(xmlfile) );
	} 
	
	/**
	 * Parses through a temporary helper so the stream is closed in finally whether parsing
	 * succeeds or throws; a this(...) call must be a constructor's first statement, so the try
	 * cannot live in the File constructor.
	 */
	private static Document readDocument(File xmlfile) throws SAXException, IOException
	{
		FileInputStream in = new FileInputStream(xmlfile);
		try
		{
			return new XMLHelper(new InputSource(in)).getDocument();
		}
		finally
		{
			in.close();
		}
	}
	
    public Document getDocument() { return doc; }

    public Element getRoot() { return doc.getDocumentElement(); }

    public Vector getValueByAttributeName(String AttributeName)
    {
    	return getValueByAttributeName("*", AttributeName );
    }
    
    /**
     * Adds one entry per matching element; under the DOM rules, an element without the attribute
     * contributes an empty string, so the Vector's size equals the match count.
     */
    public Vector getValueByAttributeName(String elementName,String AttributeName)
    {
		Vector results = new Vector();
		
		//Find all elements whose name is elementName.  
		NodeList list = doc.getElementsByTagName(elementName);
		
		for(int i = 0; i < list.getLength(); i++) 
		{
        	Element element = (Element) list.item(i);
        	results.add(element.getAttribute(AttributeName));
        }
		
		return results;
    }

    public Vector getBinaryValueByAttributeName(String AttributeName)
    {
    	return getBinaryValueByAttributeName("*", AttributeName );
    }
    
    /**
     * Walks the elements the same way as the plain version, but each entry is Base64.decode
     * applied to the attribute text, which is empty for elements lacking the attribute.
     */
    public Vector getBinaryValueByAttributeName(String elementName,String AttributeName)
    {
		Vector results = new Vector();
		
		//Find all elements whose name is elementName.  
		NodeList list = doc.getElementsByTagName(elementName);
		
		for(int i = 0; i < list.getLength(); i++) 
		{
        	Element element = (Element) list.item(i);
        	results.add( Base64.decode( element.getAttribute(AttributeName).toCharArray()) );
        }
		
		return results;
    }

    public Vector getValueByAttributeNameValue(String key)
    {
    	return getValueByAttributeNameValue("*", key );
    }
    
    /**
     * Treats elements as name/value pairs: for <param name="a" value="x"/> and key "a" the result
     * holds "x". Elements with an empty or missing value are skipped, so the size can be below the
     * match count.
     */
    public Vector getValueByAttributeNameValue(String elementName,String key)
    {
		Vector results = new Vector();
	
		//Find all elements whose name is elementName.  
		NodeList list = doc.getElementsByTagName(elementName);
	
		//Collect the non-empty "value" of elements whose "name" equals key.
		for(int i = 0; i < list.getLength(); i++) 
		{
        	Element element = (Element) list.item(i);
        	String val      = null;
        	if( element.getAttribute("name").equals(key) )
        	{
        		val         = element.getAttribute("value");
        		if( !val.equals("") )
        			results.add( val );
        	}	
        }
		return results;
    }
    
    public Vector getBinaryValueByAttributeNameValue(String key)
    {
    	return getBinaryValueByAttributeNameValue("*", key );
    }
    
    /**
     * Uses the same name/value match as the plain version, but empty values are filtered out
     * before decoding.
     */
    public Vector getBinaryValueByAttributeNameValue(String elementName,String key)
    {
		Vector results = new Vector();
	
		//Find all elements whose name is elementName.  
		NodeList list = doc.getElementsByTagName(elementName);
	
		//Collect the non-empty "value" of elements whose "name" equals key.
		for(int i = 0; i < list.getLength(); i++) 
		{
        	Element element = (Element) list.item(i);
        	String val      = null;
        	if( element.getAttribute("name").equals(key) )
        	{
        		val         = element.getAttribute("value");
        		if( !val.equals("") )
        			results.add( Base64.decode(val.toCharArray()) );
        	}	
        }
		return results;
    }
    
    /**
     * Encodes the bytes with Base64.encode for each element and creates or overwrites the
     * attribute; if nothing matches, the tree is unchanged.
     */
    public void setBinaryValueByAttributeName( String elementName,String name, byte[] value )
	{
	   	//Find all elements whose name is elementName.  
		NodeList list = doc.getElementsByTagName(elementName);
		
		for(int i = 0; i < list.getLength(); i++) 
		{
        	Element element = (Element) list.item(i);
        	element.setAttribute(name,new String(Base64.encode( value )));
        }
	}
    
    /**
     * Creates or overwrites the attribute on every matching element; if nothing matches, the tree
     * is untouched.
     */
    public void setValueByAttributeName( String elementName, String name, String value )
	{
		//Find all elements whose name is elementName.  
		NodeList list = doc.getElementsByTagName(elementName);
		
		for(int i = 0; i < list.getLength(); i++) 
		{
        	Element element = (Element) list.item(i);
        	element.setAttribute(name,value);
        }
	}

    /**
     * Serializes only the root element's subtree into a new buffer on each call, using XML output,
     * UTF-8 and indentation (the third OutputFormat argument).
     */
    public ByteArrayOutputStream getXMLOutputStream() throws IOException
    {
    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
    	OutputFormat outputFormat 	= new OutputFormat( "XML", "UTF-8", true );
    	XMLSerializer serializer 	= new XMLSerializer(baos,outputFormat);
    	serializer.asDOMSerializer();
        serializer.serialize(doc.getDocumentElement());
        return baos;
    }
    
    /**
     * Each call serializes afresh, so the bytes reflect the tree as it is at that moment.
     */
    public byte[] getXMLByteArray() throws IOException
    {
    	return getXMLOutputStream().toByteArray();
    }
}
