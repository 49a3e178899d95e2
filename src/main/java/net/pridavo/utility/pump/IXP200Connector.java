/*
 * Supplies the Proxette settings a Connector needs, reading driver, encoding and database path
 * from proxette.properties under the proxette prefix, with empty template databases under
 * /Database/Empty Databases.
 */
package net.pridavo.utility.pump;

import net.pridavo.utility.file.PropertiesFile;

/** Connects to IXP200 database
 *
 */
public class IXP200Connector extends Connector {

    public IXP200Connector() throws Exception {
        super();
    }
    
    protected PropertiesFile getPropertiesFile() throws Exception {
        return pf;
    }
    
    protected String getServer() throws Exception {
        return "localhost";       
    }
    
    protected String getURLLongForm() throws Exception{
        return new StringBuilder("jdbc:firebirdsql://").append(getServer()).append("/").append(pf.getProperty("proxette.database.Interbase.URL.0").trim()).toString(); 
    }

    protected String getDriver() throws Exception{
        return pf.getProperty("proxette.database.Interbase.driver").trim();
    }
    
    protected  String getEncoding() throws Exception{
        return pf.getProperty("proxette.database.Interbase.encoding").trim();        
    }
    
    protected String getEmptyDBLocationUTF8() throws Exception{        
        return "/Database/Empty Databases/Unicode/Proxette.fdb";        
    }
    
    protected String getEmptyDBLocationWest() throws Exception{
        return "/Database/Empty Databases/Western Europe/Proxette.fdb";
    }

    protected String getEmptyDBLocationEast() throws Exception{
        return "/Database/Empty Databases/Eastern Europe/Proxette.fdb";
    }

    protected String getEncodingKey() throws Exception{
        return pf.getProperty("common.encoding.key").trim();
    }

    /**
     * Field initializers run after super() returns, so pf is still null while the Connector
     * constructor runs; the constructor's throws clause also covers this initializer.
     */
    String fileName = "proxette.properties";
    PropertiesFile pf = new PropertiesFile(fileName);
}
