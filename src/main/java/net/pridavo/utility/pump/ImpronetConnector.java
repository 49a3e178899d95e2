/*
 * Supplies the Impronet/AmanoNet settings a Connector needs from access.properties, with a
 * localhost server and a URL taken whole from the file. The empty template database depends on the
 * system.product number as well as on the encoding family, so one connector serves several
 * products that share this database.
 */
package net.pridavo.utility.pump;

import net.pridavo.utility.file.PropertiesFile;

/** Connects to Impronet/AmanoNet database
 *
 */
public class ImpronetConnector extends Connector {

    public ImpronetConnector() throws Exception {
        super();
    }
    
    protected PropertiesFile getPropertiesFile() throws Exception {
        return pf;                
    }

    protected String getServer() throws Exception {
        return "localhost";       
    }
        
    protected String getURLLongForm() throws Exception{
        return pf.getProperty("access.database.Interbase.URL").trim();
    }

    protected String getDriver() throws Exception{
        return pf.getProperty("access.database.Interbase.driver").trim();
    }
    
    protected  String getEncoding() throws Exception{
        return pf.getProperty("access.database.Interbase.encoding").trim();        
    }

    protected String getEmptyDBLocationUTF8() throws Exception{        
        // Products 1 and 2 get AmanoNet.fdb, product 6 gets Database.fdb, and any other number
        // gets Impronet.fdb; the value is not trimmed, so parseInt throws NumberFormatException on
        // spaces or non-digits.
        int product = Integer.parseInt(pf.getProperty("system.product"));
        if(product == 1 || product == 2)
            return "/Database/Empty Databases/Unicode/AmanoNet.fdb";
        else if (product == 6)
            return "/Database/Empty Databases/Unicode/Database.fdb";
        else
            return "/Database/Empty Databases/Unicode/Impronet.fdb";
    }
    
    /**
     * Product 6 always resolves to the Unicode Database.fdb, whatever encoding family is asked
     * for; for example, product 6 returns the Unicode path here, while product 3 returns the
     * Western Europe Impronet.fdb.
     */
    protected String getEmptyDBLocationWest() throws Exception{
        int product = Integer.parseInt(pf.getProperty("system.product"));
        if(product == 1 || product == 2)
            return "/Database/Empty Databases/Western Europe/AmanoNet.fdb";
        else if (product == 6)
            return "/Database/Empty Databases/Unicode/Database.fdb";
        else
            return "/Database/Empty Databases/Western Europe/Impronet.fdb";
    }

    protected String getEmptyDBLocationEast() throws Exception{
        int product = Integer.parseInt(pf.getProperty("system.product"));
        if(product == 1 || product == 2)
            return "/Database/Empty Databases/Eastern Europe/AmanoNet.fdb";
        else if (product == 6)
            return "/Database/Empty Databases/Unicode/Database.fdb";
        else
            return "/Database/Empty Databases/Eastern Europe/Impronet.fdb";
    }
    
    protected String getEncodingKey() throws Exception{
        return pf.getProperty("common.encoding.key").trim();
    }

    /**
     * Read after super() returns.
     */
    String fileName = "access.properties";
    PropertiesFile pf = new PropertiesFile(fileName);
}
