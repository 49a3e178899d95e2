/*
 * Supplies the Connector base class with database settings read from proxette.properties: the URL
 * path, the driver class, the encoding and its key, and a localhost JDBC prefix chosen from the
 * driver.
 */
package net.pridavo.utility.csvimporter;

import net.pridavo.utility.file.PropertiesFile;

public class IXP200Connector extends Connector {

	public IXP200Connector() throws Exception {
		super();
	}

	protected String getShortURL() throws Exception {
		String urlPath = pf.getProperty("proxette.database.Interbase.URL.0").
			trim();
		// Backslashes become forward slashes, e.g. C:\data\db.gdb becomes C:/data/db.gdb.
		urlPath = urlPath.replace('\\', '/');
		System.out.println("short URL -> " + urlPath);
		return urlPath;
	}

	protected String getDriver() throws Exception{
		return pf.getProperty("proxette.database.Interbase.driver").trim();
	}

	protected String getEncoding() throws Exception{
		return pf.getProperty("proxette.database.Interbase.encoding").trim();
	}

	protected String getEncodingKey() throws Exception {
		return pf.getProperty("common.encoding.key").trim();
	}

	protected String getURLPrefix() throws Exception {
		String urlPrefix = "";
		String driver = getDriver();
		if (driver != null && driver.equals(DRIVER_IB) ) {
			urlPrefix = URL_DRIVER_IB + "//localhost/";
		}
		else {
			urlPrefix = URL_DRIVER_FB + "//localhost/";
		}
		System.out.println("URL prefix -> " + urlPrefix);
		return urlPrefix;
	}

	String fileName = "proxette.properties";
	/**
	 * As a field initializer, pf is set only after super() returns.
	 */
	PropertiesFile pf = new PropertiesFile(fileName);
	public static final String URL_DRIVER_FB = "jdbc:firebirdsql:";
	public static final String URL_DRIVER_IB = "jdbc:interbase:";
	public static final String DRIVER_FB = "org.firebirdsql.jdbc.FBDriver";
	public static final String DRIVER_IB = "interbase.interclient.Driver";

}
