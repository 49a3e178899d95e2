/*
 * Supplies the IXP220 settings a Connector needs from ixp220.properties; unlike the other
 * connectors here, the server host is configurable, and only a Unicode empty database is offered.
 */
package net.pridavo.utility.pump;

import net.pridavo.utility.file.PropertiesFile;

/** Connects to IXP220 database
 *
 */
public class IXP220Connector extends Connector {

    public IXP220Connector() throws Exception {
        super();
    }

    protected PropertiesFile getPropertiesFile() throws Exception {
        return pf;
    }

    /**
     * Returned trimmed, so spaces around the configured host do not end up inside the URL built by
     * getURLLongForm; "localhost" when the key is missing.
     */
    protected String getServer() throws Exception {
        String host = pf.getProperty("ixp220.database.Interbase.server");
        return host == null ? "localhost" : host.trim();
    }

    protected String getURLLongForm() throws Exception{
        return new StringBuilder("jdbc:firebirdsql://").append(getServer()).append("/").append(pf.getProperty("ixp220.database.Interbase.URL.0").trim()).toString();
    }

    protected String getDriver() throws Exception{
        return pf.getProperty("ixp220.database.Interbase.driver").trim();
    }

    protected String getEncoding() throws Exception{
        return pf.getProperty("ixp220.database.Interbase.encoding").trim();
    }

    protected String getEmptyDBLocationUTF8() throws Exception{
        return "/Database/Empty Databases/Unicode/db220.fdb";
    }

    /**
     * The Western and Eastern European templates always throw UnsupportedOperationException, so
     * callers must use the UTF8 variant for this product.
     */
    protected String getEmptyDBLocationWest() throws Exception{
        throw new UnsupportedOperationException("Database type not supported");
    }

    protected String getEmptyDBLocationEast() throws Exception{
        throw new UnsupportedOperationException("Database type not supported");
    }

    protected String getEncodingKey() throws Exception{
        return pf.getProperty("common.encoding.key").trim();
    }

    /**
     * Assigned only after super() returns, like every field initializer here.
     */
    String fileName = "ixp220.properties";
    PropertiesFile pf = new PropertiesFile(fileName);
}
