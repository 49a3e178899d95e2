package net.pridavo.utility.archive;

import net.pridavo.utility.file.PropertiesFile;

public class IXP220Connector extends Connector {

  /**
   * There is no explicit super() call, but Java inserts the no-argument superclass constructor
   * call anyway.
   */
  public IXP220Connector() throws Exception {
  }

  @Override
  protected String getDriver() throws Exception {
    return pf.getProperty("ixp220.database.Interbase.driver").trim();
  }

  @Override
  protected String getEncoding() throws Exception {
    return pf.getProperty("ixp220.database.Interbase.encoding").trim();
  }

  @Override
  protected String getEncodingKey() throws Exception {
    return pf.getProperty("common.encoding.key").trim();
  }

  @Override
  protected String getHostName() throws Exception {
    String host = pf.getProperty("ixp220.database.Interbase.server");
    return host == null ? "localhost" : host.trim();
  }

  @Override
  protected String getScriptFileUTF8() {
    return "/Database/Empty Databases/Unicode/script.sql";
  }

  @Override
  protected String getScriptFileWest() {
    // Only the Unicode creation script is offered; asking for the Western or Eastern Europe script
    // throws UnsupportedOperationException.
    throw new UnsupportedOperationException("Not supported");
  }

  @Override
  protected String getScriptFileEast() {
    throw new UnsupportedOperationException("Not supported");
  }

  @Override
  protected String getShortURL() throws Exception {
    return pf.getProperty("ixp220.database.Interbase.URL.0");
  }

  @Override
  protected String getURLPrefix() throws Exception {
    return new StringBuilder("jdbc:firebirdsql://").append(getHostName()).append("/").toString();
  }
  /**
   * Declared above pf so it is already set when pf's initializer runs.
   */
  String fileName = "ixp220.properties";
  PropertiesFile pf = new PropertiesFile(fileName);
}
