/*
 * Reads the JDBC URL, driver and encoding settings for DataDefinition.productType, either from
 * that product's properties file or from values already held in DataDefinition, and points one
 * shared DataExpress Database at them. getConnector builds the single instance on its first call
 * and runs setDBConnection, which fills the url, driver and encoding fields, then opens and closes
 * the database once. getConnection then takes one JDBC connection from that Database and caches it
 * in a static field, so every caller shares it. DataDefinition.username and password must be set
 * before the first getConnector call.
 */
package net.pridavo.utility.script;

import com.borland.dx.dataset.DataSetException;
import com.borland.dx.sql.dataset.ConnectionDescriptor;
import com.borland.dx.sql.dataset.Database;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import javax.swing.JOptionPane;

import net.pridavo.utility.file.PropertiesFile;
import net.pridavo.utility.file.PropertiesFileException;

/**
 * This classs handles the connection to the database
 */

public class Connector  {

  private void Connector() {
  }

  /**
   * Each productType branch fills url, encoding, encodingKey and driver, and the code after the
   * branches turns them into a ConnectionDescriptor. A missing property that is trimmed raises
   * NullPointerException, which the last catch only prints, so the method returns normally without
   * having connected.
   */
  private void setDBConnection(String username, String password) throws
      DataSetException, PropertiesFileException {

    try {

      if (DataDefinition.productType == 1) {
        String fileName = "ixp100.properties";
        pf = new PropertiesFile(fileName);

        // get database location, JDBC driver and encoding information

        url = pf.getProperty("IXP100.database.interbase.URL").trim();
        encoding = pf.getProperty("IXP100.DATABASE.INTERBASE.ENCODING").trim();

        encodingKey = pf.getProperty("common.encoding.key");
        driver = pf.getProperty("IXP100.database.interbase.driver").trim();
        // When the file has no common.encoding.key, alterEncodingForJaybird writes the key and a
        // renamed encoding back into the file and returns the new encoding, so later runs find the
        // key and skip this step.
        if (encodingKey == null) { // Jaybird IBserver compatibility check
          encoding = alterEncodingForJaybird(
              "IXP100.DATABASE.INTERBASE.ENCODING");
          encodingKey = "lc_ctype";
        }
      }else
      if (DataDefinition.productType == 4) {
        String fileName = "ixp110.properties";
        pf = new PropertiesFile(fileName);

        // get database location, JDBC driver and encoding information

        url = pf.getProperty("ixp110.database.interbase.url").trim();
        encoding = pf.getProperty("ixp110.database.interbase.encoding").trim();

        encodingKey = pf.getProperty("common.encoding.key");
        driver = pf.getProperty("ixp110.database.interbase.driver").trim();
      }else
      if (DataDefinition.productType == 3) {

          // In autoRun mode the settings come from DataDefinition instead of a file, and DBMSpath
          // is chosen from the driver class name: "oracle" anywhere gives /Oracle, "jtds" after
          // the first character gives /SQL Server, and any other name keeps the earlier value.
          if(DataDefinition.autoRun) {
            url = DataDefinition.url;
             encoding = DataDefinition.encoding;
             encodingKey = DataDefinition.encodingKey;
             driver = DataDefinition.driver;
             if(driver != null){
               if(driver.indexOf("oracle") >= 0) {
                 DBMSpath = "/Oracle";
               }else
               if(driver.indexOf("jtds") > 0) {
                 DBMSpath = "/SQL Server";
               }
             }
          }else{
            String fileName = "access.properties";
            pf = new PropertiesFile(fileName);

            // get database location, JDBC driver and encoding information

            url = pf.getProperty("access.database.Interbase.URL").trim();
            encoding = pf.getProperty("access.database.Interbase.encoding").trim();

            encodingKey = pf.getProperty("common.encoding.key");

            // The type is compared in upper case, so "oracle" or "SqlServer" also match; any other
            // value, or no entry, leaves DBMSpath unchanged.
            String type = pf.getProperty("access.database.type");
            if(type != null) {
                if(type.toUpperCase().equals("ORACLE")) {
                  DBMSpath = "/Oracle";
                }else if(type.toUpperCase().equals("SQLSERVER")) {
                  DBMSpath = "/SQL Server";
                }
            }
            driver = pf.getProperty("access.database.Interbase.driver").trim();
            if (encodingKey == null) { // Jaybird IBserver compatibility check
              encoding = alterEncodingForJaybird(
                  "access.database.Interbase.encoding");
              encodingKey = "lc_ctype";
            }
          }
      }else
     if (DataDefinition.productType == 6) {  //Graphics pack
       String fileName = "graphics.properties";
       pf = new PropertiesFile(fileName);

       // get database location, JDBC driver and encoding information

       url = pf.getProperty("graphics.database.interbase.url").trim();
       encoding = pf.getProperty("graphics.database.interbase.encoding").trim();

       encodingKey = pf.getProperty("common.encoding.key");

       String type = pf.getProperty("access.database.type");

       if(type != null) {
           if(type.toUpperCase().equals("ORACLE")) {
             DBMSpath = "/Oracle";
           }else if(type.toUpperCase().equals("SQLSERVER")) {
             DBMSpath = "/SQL Server";
           }
       }

       driver = pf.getProperty("graphics.database.interbase.driver").trim();
       if (encodingKey == null) { // Jaybird IBserver compatibility check
         encoding = alterEncodingForJaybird(
             "graphics.database.interbase.encoding");
         encodingKey = "lc_ctype";
       }
     }else
     if (DataDefinition.productType == 2) {
        String fileName = "proxette.properties";
        pf = new PropertiesFile(fileName);

        // get database location, JDBC driver and encoding information

        driver = pf.getProperty("proxette.database.Interbase.driver").trim();

        if(driver.compareToIgnoreCase("org.firebirdsql.jdbc.FBDriver") == 0) {
          url = "jdbc:firebirdsql://localhost/" +
                pf.getProperty("proxette.database.Interbase.URL.0").trim();
        }else
        if(driver.compareToIgnoreCase("interbase.interclient.Driver") == 0) {
          url = "jdbc:interbase://localhost/" +
                pf.getProperty("proxette.database.Interbase.URL.0").trim();
        }else {
          JOptionPane.showMessageDialog(null,"Invalid driver setting",
                                        "Property file error",
                                        JOptionPane.ERROR_MESSAGE);
          System.exit(0);
        }

        encoding = pf.getProperty("proxette.database.Interbase.encoding").trim();

        encodingKey = pf.getProperty("common.encoding.key");

        if (encodingKey == null) { // Jaybird IBserver compatibility check
          encoding = alterEncodingForJaybird(
              "proxette.database.Interbase.encoding");
          encodingKey = "lc_ctype";
        }
     }else
     if(DataDefinition.productType == 7) {

          if(DataDefinition.autoRun) {

            url = DataDefinition.url;
             encoding = DataDefinition.encoding;
             encodingKey = DataDefinition.encodingKey;
             driver = DataDefinition.driver;

          }else{

            String fileName = "ixp220.properties";
            pf = new PropertiesFile(fileName);

            // change url string so that it can be handled

            String urlPart1 = pf.getProperty("ixp220.database.Interbase.server");
            String urlPart2 = pf.getProperty("ixp220.database.Interbase.URL.0").replaceAll("//","/");

            if(urlPart1.contains(":")){
              urlPart1 = urlPart1.replace(":","/"); ;
            }
            url = "jdbc:firebirdsql:"+ urlPart1 +":" + urlPart2;

            encoding = pf.getProperty("ixp220.database.Interbase.encoding");

            encodingKey = pf.getProperty("common.encoding.key");

            driver = pf.getProperty("ixp220.database.Interbase.driver").trim();
          }
     }else
     if (DataDefinition.productType == 99) {
       // Uses the same keys as the productType 6 branch, but reads Graphics.properties and takes
       // the database type from graphics.database.interbase.type.
       String fileName = "Graphics.properties";
       pf = new PropertiesFile(fileName);

       // get database location, JDBC driver and encoding information

       url = pf.getProperty("graphics.database.interbase.url").trim();
       encoding = pf.getProperty("graphics.database.interbase.encoding").trim();

       encodingKey = pf.getProperty("common.encoding.key");

       String type = pf.getProperty("graphics.database.interbase.type");

       if(type != null) {
           if(type.toUpperCase().equals("ORACLE")) {
             DBMSpath = "/Oracle";
           }else if(type.toUpperCase().equals("SQLSERVER")) {
             DBMSpath = "/SQL Server";
           }
       }

       driver = pf.getProperty("graphics.database.interbase.driver").trim();
       if (encodingKey == null) { // Jaybird IBserver compatibility check
         encoding = alterEncodingForJaybird(
             "graphics.database.interbase.encoding");
         encodingKey = "lc_ctype";
       }
     }else
     if (DataDefinition.productType == 5) {
       // The same keys as the archiver's IXP120Connector: host (localhost when absent) and path
       pf = new PropertiesFile("ixp1.properties");
       String server = pf.getProperty("ixp1.database.server");
       url = "jdbc:firebirdsql://" + (server == null ? "localhost" : server.trim()) + "/" +
             pf.getProperty("ixp1.database.Interbase.URL.sitedb").trim();
       encoding = pf.getProperty("ixp1.database.Interbase.encoding").trim();
       encodingKey = pf.getProperty("common.encoding.key");
       driver = pf.getProperty("ixp1.database.Interbase.driver").trim();
     }else {
        javax.swing.JOptionPane.showMessageDialog(ScriptFrame.getFrame(),"Cannot run in standalaone mode - Shutting down");
        System.exit(0);
     }
      // DataModule answers a missing property with an error dialog and then exits.
      if (url == null || encoding == null) {
        throw new PropertiesFileException("Connector", PropertiesFileException.PROPERTY_NOT_FOUND);
      }

      System.out.println("encodingKey : " +  encodingKey);
      System.out.println("Encoding : " +  encoding);
      // The encoding reaches the driver as a connection property named by encodingKey, for
      // instance lc_ctype=UNICODE_FSS after the rewrite.
      if (encodingKey == null) {
        encodingKey = "lc_ctype";
      }
      pty.setProperty(encodingKey, encoding);

      ConnectionDescriptor conDesc = new ConnectionDescriptor(url,
          username, password, false, driver, pty);
      System.out.println("url "+url);
      System.out.println("driver "+driver);
      System.out.println("pty "+pty);
      // Opening and then closing at once only shows that the descriptor connects; the working JDBC
      // connection is fetched later through getConnection.
      database.setConnection(conDesc);
      database.openConnection();
      database.closeConnection();

    }
    catch (DataSetException dse) {
      // getConnector set CONN before calling this method, so clearing it makes the next
      // getConnector build a new instance and try again.
      CONN = null;
      throw dse;
    }
    catch (PropertiesFileException pfe) {
      CONN = null;
      pfe.printStackTrace();
      throw pfe;
    }
    catch (Exception err) {
      CONN = null;
      err.printStackTrace();
      throw new PropertiesFileException("Connector", PropertiesFileException.PROPERTY_NOT_FOUND);
    }
  }

/**
 * getConnector returns the single connector, establishing the connection to
 * the database on first use
 */

  public static Connector getConnector() throws DataSetException,
      PropertiesFileException {

    // Credentials are read from DataDefinition only on this first call, so later changes to them
    // do not affect the cached instance.
    if (CONN == null) {
      CONN = new Connector();

      String userName = DataDefinition.username;
      String password = DataDefinition.password;

      CONN.setDBConnection(userName, password);
    }
    return CONN;
  }

  /**
   * Closes the standard database connection
   */

  public void closeConnection() throws SQLException {
      // The connection closed here is the one every caller of getConnection received, and the
      // static field still refers to it afterwards.
      standardConnection.close();
  }

  protected Database getDatabase() {
    return database;
  }

/**
 * Returns a connection object last opened
 * @return Connection - connection to database
 */

  public Connection getConnection() throws DataSetException,
      PropertiesFileException {
    if (standardConnection == null) {
      // getConnector() is static, so whichever instance this runs on, the connection comes from
      // the one shared Database; later calls return the same object.
      standardConnection = getConnector().getDatabase().getJdbcConnection();
    }
    return standardConnection;
  }

  /**
   * alterEncodingForJaybird alters encoding settings property file settings
   * for Jaybird compatibility.
   */

  private String alterEncodingForJaybird(String key) throws
      PropertiesFileException {
    // now write new properties
    pf.writeProperty("common.encoding.key", "lc_ctype");
    encodingKey = "lc_ctype";
    // Reads the encoding that the caller has just set. UTF8, 8859_1 and Cp1250 in any case are
    // rewritten to UNICODE_FSS, ISO8859_1 and WIN1250, and any other value stays as stored. The
    // return value re-reads the key, so a stored utf8 comes back as UNICODE_FSS, and pf must
    // already be loaded.
    if (encoding.compareToIgnoreCase("UTF8") == 0) {
      pf.writeProperty(key, "UNICODE_FSS");
    }
    else
    if (encoding.compareToIgnoreCase("8859_1") == 0) {
      pf.writeProperty(key, "ISO8859_1");
    }
    else
    if (encoding.compareToIgnoreCase("Cp1250") == 0) {
      pf.writeProperty(key, "WIN1250");
    }
    return pf.getProperty(key).trim();
  }

  /**
   * Static and package-visible; it stays empty unless setDBConnection recognises Oracle or SQL
   * Server.
   */
  static String DBMSpath = "";

  private Properties pty = new Properties();
  /**
   * Static, so shared by every instance and read by alterEncodingForJaybird.
   */
  private static String
      encoding;
  /**
   * A single Database shared by all instances; setDBConnection gives it a new descriptor each time
   * it runs.
   */
  private static Database database = new Database();
  /**
   * Null until the first getConnector call, and null again after setDBConnection fails with a
   * DataSetException or PropertiesFileException.
   */
  private static Connector CONN = null;
  private static Connection standardConnection;

  /**
   * The same prefixes and driver names that the productType 2 branch compares and prepends as
   * literals.
   */
  private final String jaybirdPrefix = "jdbc:firebirdsql://localhost/";
  private final String jaybirdDriver = "org.firebirdsql.jdbc.FBDriver";
  private final String interclientPrefix = "jdbc:interbase://localhost/";
  private final String interclientDriver = "interbase.interclient.Driver";

  /**
   * The current product's properties file; alterEncodingForJaybird writes to it, so it must be set
   * before that call.
   */
  PropertiesFile pf;
  private String url;
  private String driver;
  private String encodingKey;
}
