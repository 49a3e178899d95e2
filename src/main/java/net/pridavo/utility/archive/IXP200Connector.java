/*
 * Supplies a Connector with its connection settings. The driver, encoding, encoding key and
 * database path come from proxette.properties, and the host falls back to localhost. The JDBC URL
 * prefix is built from that host on the jdbc:firebirdsql scheme.
 */
package net.pridavo.utility.archive;

import net.pridavo.utility.file.PropertiesFile;

public class IXP200Connector extends Connector {

  public IXP200Connector() throws Exception {
    super();
  }

  @Override
  protected String getShortURL() throws Exception {
    return pf.getProperty("proxette.database.Interbase.URL.0").trim();
  }

  @Override
  protected String getDriver() throws Exception {
    return pf.getProperty("proxette.database.Interbase.driver").trim();
  }

  @Override
  protected String getEncoding() throws Exception {
    return pf.getProperty("proxette.database.Interbase.encoding").trim();
  }

  @Override
  protected String getURLPrefix() throws Exception {
    return new StringBuilder("jdbc:firebirdsql://").append(getHostName()).append("/").toString();
  }

  @Override
  protected String getHostName() throws Exception {
    String tmp = pf.getProperty("proxette.database.Interbase.server");
    if (tmp != null) {
      return tmp.trim();
    } else {
      return "localhost";
    }
  }

  @Override
  protected String getScriptFileUTF8() {
    return "/Database/Empty Databases/Unicode/script.sql";
  }

  @Override
  protected String getScriptFileWest() {
    return "/Database/Empty Databases/Western Europe/script.sql";
  }

  @Override
  protected String getScriptFileEast() {
    return "/Database/Empty Databases/Eastern Europe/script.sql";
  }

  @Override
  protected String getEncodingKey() throws Exception {
    return pf.getProperty("common.encoding.key").trim();
  }
  /**
   * fileName must stay declared above pf, because instance initializers run in textual order and
   * pf would otherwise be built with a null name.
   */
  String fileName = "proxette.properties";
  PropertiesFile pf = new PropertiesFile(fileName);
}
