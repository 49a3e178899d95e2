/*
 * Base for database access in which subclasses supply the driver, URL and encoding details, and
 * this class opens JDBC connections to the original and archive databases. setConnection must run
 * first, because it stores the credentials and subclass values that setArchiveConnection later
 * reuses.
 */
package net.pridavo.utility.archive;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;

/**
 * This is the general class used for the application to communicate between one or more
 * databases without knowing any of the details about the underlying database *
 */
public abstract class Connector {

    /**
     * Static, so both connections are shared by every instance and subclass, and opening a new one
     * replaces the previous reference.
     */
    private static Connection originalConnection;
    private static Connection archiveConnection;
    Properties prop = new Properties();
    String username;
    String password;
    int product;
    String driver;
	String encoding;
    String encodingKey;
    protected String originalShortURL;
    protected String archiveShortURL; 
    protected String URLPrefix;

    /**
     * Opens one connection, choosing the target by the flag, at URLPrefix followed by the short
     * URL. A null username, password, key or encoding makes setProperty throw
     * NullPointerException.
     */
    private void connect(boolean original) throws Exception {
        prop.setProperty("user", username);
        prop.setProperty("password", password);
        prop.setProperty(encodingKey, encoding);
        
        // log the connection properties with the password masked
        Properties logged = (Properties) prop.clone();
        logged.setProperty("password", "****");
        System.out.println(logged);
        // Loading the driver class lets it register with DriverManager before getConnection looks
        // for a matching driver.
        Class.forName(driver);
        if (original) {
        	System.err.println(URLPrefix + originalShortURL);
            originalConnection = DriverManager.getConnection(URLPrefix + originalShortURL, prop);
        } else {
        	System.err.println(URLPrefix + archiveShortURL);
        	archiveConnection = DriverManager.getConnection(URLPrefix + archiveShortURL, prop);
        }
    }

    /**
     * product is stored before the abstract getters run, so their implementations already see it.
     */
    public void setConnection(String username, String password, int product) throws Exception {     

        this.username = username;
        this.password = password;
        this.product = product;
        encoding = getEncoding();
        originalShortURL = getShortURL();
        driver = getDriver();
        URLPrefix = getURLPrefix();
        encodingKey = getEncodingKey();
        connect(true);
    }

    public void setArchiveConnection(File f) throws Exception {
        // Backslashes become forward slashes, so C:\arch\db1 becomes C:/arch/db1, before the path
        // is appended to URLPrefix. The credentials and encoding set earlier are reused.
        archiveShortURL = f.toString().replace('\\', '/');
        connect(false);
    }

    protected Connection getOriginalConnection() throws Exception {

        return originalConnection;

    }

    protected Connection getArchiveConnection() throws Exception {
        return archiveConnection;

    }

    protected void closeArchiveConnection() throws Exception {
        // Clearing the field after closing makes getArchiveConnection return null afterwards, and
        // a second call without reopening throws NullPointerException.
        archiveConnection.close();
        archiveConnection = null;
        
        
    }

    protected String getOriginalShortURL() {
        return originalShortURL;
    }

    protected abstract String getShortURL() throws Exception;

    protected abstract String getDriver() throws Exception;

    protected abstract String getEncoding() throws Exception;
    
    protected abstract String getURLPrefix() throws Exception;
    
    protected abstract String getHostName() throws Exception;
    
    protected abstract String getEncodingKey() throws Exception;
    
    protected abstract String getScriptFileUTF8();
    
    protected abstract String getScriptFileWest();
    
    protected abstract String getScriptFileEast();
    
} //end class Connector
