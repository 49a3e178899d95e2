/*
 * Supplies fixed string keys for backup settings and weekday times, fit to pass as names to a
 * lookup that matches the text before the equals sign in a name=value entry.
 */
package net.pridavo.utility;

public interface ConfigurationConstants {

    // Backup constants
   public static final String PATH = "Path";
   public static final String DATABASE = "Database";
   public static final String NO_OF_BACKUPS = "NoOfBackups";
   public static final String MON = "MonTime";
   public static final String TUES = "TuesTime";
   public static final String WED = "WedTime";
   public static final String THURS = "ThursTime";
   public static final String FRI = "FriTime";
   public static final String SAT = "SatTime";
   public static final String SUN = "SunTime";
}
