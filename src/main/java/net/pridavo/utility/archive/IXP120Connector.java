/*
 * Supplies the settings for the Connector base class from ixp1.properties: the driver, encoding,
 * encoding key and database URL are read and trimmed, the host falls back to localhost, and only
 * the UTF-8 script path is non-empty.
 */
package net.pridavo.utility.archive;

import net.pridavo.utility.file.PropertiesFile;

public class IXP120Connector extends Connector {

  public IXP120Connector()throws Exception {
  }

  public void setSpecificDatabase(String database){
    //does nothing for this product
  }

  protected String getDriver()throws Exception {
    return pf.getProperty("ixp1.database.Interbase.driver").trim();
  }

  protected String getEncoding()throws Exception {
    return pf.getProperty("ixp1.database.Interbase.encoding").trim();
  }

  protected String getEncodingKey()throws Exception {
    return pf.getProperty("common.encoding.key").trim();
  }

  protected String getHostName()throws Exception {

    // Unlike the other getters, the host value is not trimmed.
    String tmp = pf.getProperty("ixp1.database.server");
    if (tmp != null) return tmp;
    else return "localhost";
  }

  protected String getScriptFileEast(){
    return "";
  }

  protected String getScriptFileUTF8(){
    return "/Database/Empty Databases/Unicode/script.sql";
  }

  protected String getScriptFileWest(){
    return "";
  }

  protected String getShortURL()throws Exception {
    return pf.getProperty("ixp1.database.Interbase.URL.sitedb").trim();
  }

  protected String getURLPrefix()throws Exception {
    String server = getHostName();
    return "jdbc:firebirdsql://" + server + "/";
  }

  String fileName = "ixp1.properties";
  /**
   * Field initialisers run in order before the constructor body, so fileName is already set when
   * pf is built.
   */
  PropertiesFile pf = new PropertiesFile(fileName);
  public final static String DB_SHARE = "db120";
}
