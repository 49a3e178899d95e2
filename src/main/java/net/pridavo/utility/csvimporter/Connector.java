/*
 * Base class for a database connection whose settings come from a subclass. setConnection stores
 * the credentials and product, asks the abstract getters for encoding, short URL, driver, URL
 * prefix and encoding key, and then connect loads the driver class and opens URLPrefix plus
 * shortURL. The Connection lives in a static field, so all instances and subclasses share one, and
 * each setConnection replaces it.
 */
package net.pridavo.utility.csvimporter;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;

public abstract class Connector {
	
	private static Connection connection;
	String username;
	String password;
	 
	int product;
	String driver;
	String encoding;
	String encodingKey;
	protected String shortURL;
	private String URLPrefix;
	
	//Opens the connection with the driver, shortURL, URLPrefix and encoding collected in setConnection
	private void connect() throws Exception{
		
		prop.setProperty("user", username);
		prop.setProperty("password", password);
		prop.setProperty(encodingKey, encoding);
		System.out.println(prop);
		Class.forName(driver);
		System.err.println(URLPrefix+shortURL);
		connection = DriverManager.getConnection(URLPrefix+shortURL, prop);
		
	}
	/**
	 * The fields are set before the getters run, so a subclass can use username, password and
	 * product to pick its values.
	 */
	public void setConnection(String username, String password, int product) throws Exception{
		this.username = username;
		this.password = password;
		this.product = product;
		
//		This will get the different values from the implemented class
		encoding = getEncoding();
		shortURL = getShortURL();
		driver = getDriver();
		URLPrefix = getURLPrefix();
		encodingKey = getEncodingKey();
//		This makes the connection
		connect();
	}
	
	protected Connection getConnection() throws Exception{
		return connection;
	}
	
	/**
	 * Needs an open connection. Afterwards getConnection returns null until setConnection runs
	 * again.
	 */
	protected void closeConnections() throws Exception{
		connection.close();
		connection = null;
	}
	//The subclasses returns these values
	protected abstract String getShortURL() throws Exception;
	protected abstract String getDriver() throws Exception;
	protected abstract String getEncoding() throws Exception;
	protected abstract String getURLPrefix() throws Exception;
	protected abstract String getEncodingKey() throws Exception;
	
	Properties prop = new Properties();
	
	
}
