/*
 * Serves strings from either a ResourceBundle or a Hashtable, and getString picks one by the
 * blFromTable flag. Both constructors need at least one source and build the table from the bundle
 * when none is given. useHashtable can switch the source at any time.
 */
package net.pridavo.utility;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;

public class DualResourceLoader {
  
  private boolean blFromTable = false;
  private ResourceBundle res = null;
  private Hashtable<String, String> table = null;
  
  /**
   * When only a table is given, lookups go to the table. When the table is null it is copied from
   * the bundle, but the bundle stays the source until useHashtable(true) is called.
   */
  public DualResourceLoader(ResourceBundle res, Hashtable<String, String> table) {
    if (res == null && table == null)
      throw new NullPointerException("Invalid parameter. ResourceBundle may not be null");
    if (res == null && table != null)
      blFromTable = true;
      
    if (table == null) {  //create hashtable from ResourceBundle
       table = createHashtable(res);
      System.out.println("DualResourceLoader created a Hashtable resource using ResourceBundle.  Resources may not be translated if used on applet");
    } 
    this.res = res;
    this.table = table;
  }
  
  public DualResourceLoader(ResourceBundle res, Hashtable<String, String> table, boolean blFromTable) {
    if (res == null && table == null)
    throw new NullPointerException("Invalid parameter. ResourceBundle may not be null");
    // This assigns the parameter, so a table given without a bundle forces the flag true before it
    // is stored below.
    if (res == null && table != null)
      blFromTable = true;
    if (table == null)
    table = createHashtable(res);
    this.res = res;
    this.table = table;
    this.blFromTable = blFromTable;
  }
  
  public void useHashtable(boolean blFromTable) {
    this.blFromTable = blFromTable;
  }
  
  /**
   * Reading from the table returns null for an unknown key, while ResourceBundle.getString throws
   * MissingResourceException.
   */
  public String getString(String key) {
    if (key == null) 
      throw new NullPointerException("The provided key is null");
    if (blFromTable) {
      return table.get(key);
    } else 
      return res.getString(key);  
  }
  
  /**
   * Copies every key the bundle enumerates, including keys it inherits from parent bundles, with
   * its string value.
   */
  public static Hashtable<String, String> createHashtable(ResourceBundle res) {
    String key = null;
    Hashtable<String, String> table = new Hashtable<String, String>();
    Enumeration<String> resKeys = res.getKeys();
    while (resKeys.hasMoreElements()) {
        key = resKeys.nextElement();
        table.put(key, res.getString(key));
        }
    return table;
  }
}
