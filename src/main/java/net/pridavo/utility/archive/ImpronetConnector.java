/*
 * Derives every connection setting from access.properties by splitting one full database URL into
 * host, URL prefix and short database path. Driver, encoding and encoding key are read directly.
 * Each of the three URL getters parses the URL again on its own and prints its result to standard
 * output.
 */
package net.pridavo.utility.archive;

import net.pridavo.utility.file.PropertiesFile;

public class ImpronetConnector extends Connector {

  public ImpronetConnector() throws Exception {
    super();
  }

  @Override
  protected String getShortURL() throws Exception {
    String longURL = pf.getProperty("access.database.Interbase.URL").trim();
    int marker = longURL.indexOf("//") + 2;
    String postMarker = longURL.substring(marker, longURL.length());
    marker = postMarker.indexOf("/") + 1;
    postMarker = postMarker.substring(marker, postMarker.length());
    System.out.println(new StringBuilder("short URL -> ").append(postMarker).toString());
    return postMarker;
  }

  @Override
  protected String getDriver() throws Exception {
    return pf.getProperty("access.database.Interbase.driver").trim();
  }

  @Override
  protected String getEncoding() throws Exception {
    return pf.getProperty("access.database.Interbase.encoding").trim();
  }

  @Override
  protected String getURLPrefix() throws Exception {
    String longURL = pf.getProperty("access.database.Interbase.URL").trim();
    int marker1 = longURL.indexOf("//") + 2;
    String postMarker = longURL.substring(marker1, longURL.length());
    int marker2 = postMarker.indexOf("/") + 1;
    postMarker = longURL.substring(0, marker1 + marker2);
    System.out.println(new StringBuilder("URL prefix -> ").append(postMarker).toString());
    return postMarker;
  }

  @Override
  protected String getHostName() {
    String longURL = pf.getProperty("access.database.Interbase.URL").trim();
    int marker1 = longURL.indexOf("//") + 2;
    String postMarker = longURL.substring(marker1, longURL.length());
    // The URL needs a slash after the host; without one, indexOf gives -1 and the substring below
    // throws StringIndexOutOfBoundsException.
    int marker2 = postMarker.indexOf("/");
    String result = longURL.substring(marker1, marker1 + marker2);
    System.out.println(new StringBuilder("host -> ").append(result).toString());
    return result;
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
  String fileName = "access.properties";
  PropertiesFile pf = new PropertiesFile(fileName);
}
