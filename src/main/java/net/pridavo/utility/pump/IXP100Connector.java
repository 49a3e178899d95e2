/*
 * Supplies the IXP100 settings a Connector needs: driver, JDBC URL and encoding come from
 * ixp100.properties, the server is always localhost, and the empty template database paths are
 * fixed per encoding family.
 */
package net.pridavo.utility.pump;

import net.pridavo.utility.file.PropertiesFile;

/** Connects to IXP100 database
 *
 */
public class IXP100Connector extends Connector {

    public IXP100Connector() throws Exception {
        super();
    }
    
    protected PropertiesFile getPropertiesFile() throws Exception {
        return pf;
    }
    
    protected String getServer() throws Exception {
        return "localhost";       
    }
    
    /**
     * The URL is taken whole from the file, so getServer plays no part in it.
     */
    protected String getURLLongForm() throws Exception{
        return pf.getProperty("IXP100.database.interbase.URL").trim();
    }

    protected String getDriver() throws Exception{
        return pf.getProperty("IXP100.database.interbase.driver").trim();
    }
    
    protected  String getEncoding() throws Exception{
        return pf.getProperty("IXP100.DATABASE.INTERBASE.ENCODING").trim();        
    }
    
    protected String getEmptyDBLocationUTF8() throws Exception{        
        return "/database/standard/ixp100.fdb";        
    }
    
    protected String getEmptyDBLocationWest() throws Exception{
        return "/database/8859 - Western European/ixp100.fdb";
    }

    protected String getEmptyDBLocationEast() throws Exception{
        return "/database/1250 - Eastern European/ixp100.fdb";
    }

    protected String getEncodingKey() throws Exception{
        return pf.getProperty("common.encoding.key").trim();
    }

    /**
     * Field initializers run only after super() returns, so pf is still null during the Connector
     * constructor; the constructor's throws clause also covers this initializer.
     */
    String fileName = "ixp100.properties";
    PropertiesFile pf = new PropertiesFile(fileName);
}
