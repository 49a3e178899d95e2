/*
 * Opens JDBC connections for several databases. Each named create...Connection method reads a URL
 * (or the parts to build one), a driver class name, an encoding and an encoding key from its own
 * properties file, then hands them to the seven-argument createConnection. That method fills a
 * Properties with credentials and encoding, registers the driver unless isRegistered finds one of
 * that class, and asks DriverManager for the connection. isFirebird2 sets the defaultHoldable flag
 * from the driver name and the file's firebird2 property. No fields are kept, and every call
 * constructs a fresh PropertiesFile.
 */
package net.pridavo.utility.connection;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.util.Enumeration;
import java.util.Properties;

import net.pridavo.utility.file.PropertiesFile;

public class Connector {

	/**
	 * Credentials go under the standard JDBC keys user and password, and the encoding goes under
	 * whatever key name the caller passes in encodingkey. Any failure in class loading, driver
	 * instantiation or getConnection propagates to the caller.
	 */
	public Connection createConnection(String user, String pwd,
			String url, String driver, String encoding, String encodingkey,
			boolean defaultHoldable) throws Exception {
		
		Properties pty = new Properties();
		pty.setProperty("user", user);
		pty.setProperty("password", pwd);
		pty.setProperty(encodingkey, encoding);
		// When false, the key is left out entirely rather than sent as false.
		if (defaultHoldable)
			pty.setProperty("defaultHoldable", "true");
		// The driver class is loaded on every call, but an instance is only registered with
		// DriverManager when no driver of that class is registered yet.
		Class<?> driverClass = Class.forName(driver);
		// newInstance needs a public no-argument constructor, and the cast throws
		// ClassCastException if the named class is not a Driver.
		if (!isRegistered(driverClass))
			DriverManager.registerDriver((Driver) driverClass.newInstance());
		
		return DriverManager.getConnection(url, pty);
	}

	public Connection createConnection(String user, String pwd,
			String url, String driver, String encoding, String encodingkey) throws Exception {
		
		return createConnection(user, pwd, url, driver, encoding, encodingkey, false);
	}

	/** Whether DriverManager already holds a driver of this class. */
	public static boolean isRegistered(Class<?> driverClass) {
		// isInstance also matches subclasses of driverClass, so a registered subclass counts as
		// already registered.
		Enumeration<Driver> drivers = DriverManager.getDrivers();
		while (drivers.hasMoreElements()) {
			if (driverClass.isInstance(drivers.nextElement()))
				return true;
		}
		return false;
	}
		
	/**
	 * The file-based variants share this shape: prefix-specific keys for URL, driver and encoding,
	 * plus common.encoding.key, with isFirebird2 reading the same file.
	 */
	public Connection createGraphicsConnection(String user, String pwd) throws Exception {
		
		PropertiesFile pf = new PropertiesFile("Graphics.properties");

		String url = pf.getProperty("graphics.database.interbase.url");
		String driver = pf.getProperty("graphics.database.interbase.driver");
		String encoding = pf.getProperty("graphics.database.interbase.encoding");
		String encodingKey = pf.getProperty("common.encoding.key");
		
		return createConnection(user, pwd, url, driver, encoding, encodingKey, isFirebird2(pf, driver));
	}
	
	public Connection createIXP110Connection(String user, String pwd) throws Exception {
		PropertiesFile pf = new PropertiesFile("IXP110.properties");
		
		String url = pf.getProperty("ixp110.database.interbase.url");
		String driver = pf.getProperty("ixp110.database.interbase.driver");
		String encoding = pf.getProperty("ixp110.database.interbase.encoding");
		String encodingKey = pf.getProperty("common.encoding.key");

		
		return createConnection(user, pwd, url, driver, encoding, encodingKey, isFirebird2(pf, driver));
	}
	
	public Connection createBiometricConnection(String user, String pwd) throws Exception {
		
		PropertiesFile pf = new PropertiesFile("biometric.properties");
		
		String url = pf.getProperty("bio.database.interbase.url");
		String driver = pf.getProperty("bio.database.interbase.driver");
		String encoding = pf.getProperty("bio.database.interbase.encoding");
		String encodingKey = pf.getProperty("common.encoding.key");

		
		return createConnection(user, pwd, url, driver, encoding, encodingKey, isFirebird2(pf, driver));
	}
	
	public Connection createIXP220Connection(String user, String pwd) throws Exception {
		
		PropertiesFile pf = new PropertiesFile("ixp220.properties");
		String urlPart1 = pf.getProperty("ixp220.database.Interbase.server");
		String urlPart2 = pf.getProperty("ixp220.database.Interbase.URL.0").replaceAll("//", "/");
		
		if (urlPart1.contains(":"))
			urlPart1 = urlPart1.replace(":", "/");
	
		String url = new StringBuilder("jdbc:firebirdsql:").append(urlPart1).append(":").append(urlPart2).toString();
		System.err.println(url);

		String driver = pf.getProperty("ixp220.database.Interbase.driver");
		String encoding = pf.getProperty("ixp220.database.Interbase.encoding");
		String encodingKey = pf.getProperty("common.encoding.key");

		
		return createConnection(user, pwd, url, driver, encoding, encodingKey, isFirebird2(pf, driver));
	}
	
	/**
	 * Reads the ixp220 keys, but from tracker220.properties. When ixp220.database.type equals
	 * SQLServer ignoring case, a jTDS URL is built instead; any other type gives the same Firebird
	 * form as createIXP220Connection.
	 */
	public Connection createTracker220Connection(String user, String pwd) throws Exception {
		PropertiesFile pf = new PropertiesFile("tracker220.properties");
		
		String urlPart1 = pf.getProperty("ixp220.database.Interbase.server");
		String urlPart2 = pf.getProperty("ixp220.database.Interbase.URL.0").replaceAll("//", "/");
		
		if (urlPart1.contains(":"))
			urlPart1 = urlPart1.replace(":", "/");
		String url = "jdbc:firebirdsql:";
		String dbtype = pf.getProperty("ixp220.database.type");
		
		if (dbtype.equalsIgnoreCase("SQLServer")) {
			url = new StringBuilder("jdbc:jtds:sqlserver://").append(pf.getProperty("ixp220.database.Interbase.server")).append("/").append(urlPart2).toString();
		} else {
			url = new StringBuilder(url).append(urlPart1).append(":").append(urlPart2).toString();
		}
		System.out.println(url);
		String driver = pf.getProperty("ixp220.database.Interbase.driver");
		String encoding = pf.getProperty("ixp220.database.Interbase.encoding");
		String encodingKey = pf.getProperty("common.encoding.key");

		return createConnection(user, pwd, url, driver, encoding, encodingKey, isFirebird2(pf, driver));
	}
	
	public Connection createAccessConnection(String user, String pwd) throws Exception {
		
		PropertiesFile pf = new PropertiesFile("access.properties");

		String url = pf.getProperty("access.database.Interbase.URL");
		String driver = pf.getProperty("access.database.Interbase.driver");
		String encoding = pf.getProperty("access.database.Interbase.encoding");
		String encodingKey = pf.getProperty("common.encoding.key");
		
		return createConnection(user, pwd, url, driver, encoding, encodingKey, isFirebird2(pf, driver));
	}
	public Connection createEngineConnection(String user, String pwd) throws Exception {
	
		PropertiesFile pf = new PropertiesFile("engine.properties");
		String url = pf.getProperty("engine.database.Interbase.URL");
		String driver = pf.getProperty("engine.database.Interbase.driver");
		String encoding = pf.getProperty("engine.database.Interbase.encoding");
		String encodingKey = pf.getProperty("common.encoding.key");
		
		return createConnection(user, pwd, url, driver, encoding, encodingKey, isFirebird2(pf, driver));
	}
	
	/**
	 * True only when the driver name contains the Firebird or P6Spy driver class name and the
	 * firebird2 property is exactly true (case-sensitive, default false). Any exception while
	 * checking is printed and yields false.
	 */
	private boolean isFirebird2(PropertiesFile pf, String driver){
		try {
			if (driver != null &&
					(driver.indexOf("org.firebirdsql.jdbc.FBDriver")>=0 ||
					 driver.indexOf("com.p6spy.engine.spy.P6SpyDriver")>=0)){
				
				String fb2=pf.getProperty("firebird2", "false");
				
				if (fb2!=null && fb2.equals("true")){
					return true;
				}					
			}					
		}catch(Exception err){
			err.printStackTrace();
		}
		return false;
	}
	
	
}
