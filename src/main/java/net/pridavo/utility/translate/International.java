package net.pridavo.utility.translate;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Base for classes that look up text by key in a ResourceBundle.
 */
public abstract class International {
  /**
   * Static, so every instance shares one bundle name; each new instance overwrites it.
   */
  public static String BUNDLE_NAME = "";
  /**
   * Held per instance. Each instance reads the bundle its own constructor loaded.
   */
  private ResourceBundle RESOURCE_BUNDLE = null;
  protected Logger logger = null;

  public International(String bundle, Logger log) {
    try {
      // Set before getBundle so the catch block can log. If log is null, the catch throws
      // NullPointerException.
      logger = log;
      BUNDLE_NAME = bundle;
      // Uses the default locale. On failure the field stays null.
      RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);
    }
    catch (Exception e) {
      logger.error("Failed to initialise Resource Bundle '"+BUNDLE_NAME+"' "+ e.toString() );
    }
  }

  /**
   * Never returns null for a missing bundle or key: it returns the key wrapped in '!', e.g.
   * "title" gives "!title!", so gaps stay visible in the UI.
   */
  public String getProperty(String key) {
    // char + String concatenates, so this builds a String.
    String ret='!'+key+'!';
    if (RESOURCE_BUNDLE==null)
      logger.error("MISSING RESOURCE BUNDLE!!");
    else
      try {
        // Only MissingResourceException is caught. A null key, or a value that is not a String,
        // throws to the caller.
        ret = RESOURCE_BUNDLE.getString(key);
      }
      catch (MissingResourceException e) {
        logger.warn("MISSING KEY "+key);
      }
    return ret;
  }
}
