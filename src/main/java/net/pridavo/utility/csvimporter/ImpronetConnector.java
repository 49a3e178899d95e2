/*
 * Supplies the Interbase driver, encoding, a shared encoding key and the database URL to its
 * Connector base, reading each value from access.properties and trimming it. The URL is split
 * after the first "/" that follows "//": getURLPrefix returns everything up to and including that
 * slash, and getShortURL returns the rest.
 */
package net.pridavo.utility.csvimporter;

import net.pridavo.utility.file.PropertiesFile;

public class ImpronetConnector extends Connector {
	public ImpronetConnector() throws Exception
	{
	}
	
	protected String getShortURL()
	throws Exception
	{
		String longURL = pf.getProperty("access.database.Interbase.URL").trim();
		int marker = longURL.indexOf("//") + 2;
		String postMarker = longURL.substring( marker , longURL.length() );
		marker = postMarker.indexOf("/") + 1;		
		postMarker = postMarker.substring( marker , postMarker.length() );
		System.out.println( "short URL -> " + postMarker );
		return postMarker;
	}
	
	protected String getDriver()
	throws Exception
	{
		return pf.getProperty("access.database.Interbase.driver").trim();
	}

	protected String getEncoding()
	throws Exception
	{
		return pf.getProperty("access.database.Interbase.encoding").trim();
	}

	protected String getEncodingKey()
	throws Exception
	{
		return pf.getProperty("common.encoding.key").trim();
	}

	protected String getURLPrefix()
	throws Exception
	{
		String longURL = pf.getProperty("access.database.Interbase.URL").trim();
		int marker1 = longURL.indexOf("//") + 2;
		String postMarker = longURL.substring( marker1 , longURL.length() );
		int marker2 = postMarker.indexOf("/") + 1;		
		postMarker = longURL.substring( 0 , marker1 + marker2 );
		System.out.println( "URL prefix -> " + postMarker );
		return postMarker;
	}	
	
	String fileName = "access.properties";
	PropertiesFile pf = new PropertiesFile( fileName );	
}
