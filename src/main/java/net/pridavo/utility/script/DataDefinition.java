/*
 * Application-wide static settings: product type, login credentials, the about-box icon and, for
 * autoRun, the connection values Connector uses instead of a properties file.
 */
package net.pridavo.utility.script;

import javax.swing.ImageIcon;

/**
 * Contains all global variables
 */

public class DataDefinition extends java.lang.Exception{

  public static int productType;
  public static final javax.swing.ImageIcon aboutIcon = new ImageIcon("./net/pridavo/icons/about.gif");
  public static boolean standAlone;
  public static String username;
  public static String password;
  public static boolean autoRun = false;


  public static String url = null;
  public static String driver = null;
  public static String encodingKey = null;
  public static String encoding = null;

  /**
   * Design-mode logon without a dialog (script updater "design", archiver "logon", FrmTest): the
   * Firebird client settings ISC_USER (SYSDBA when unset) and ISC_PASSWORD of the environment.
   */
  public static final String designUsername =
      System.getenv("ISC_USER") == null ? "SYSDBA" : System.getenv("ISC_USER");
  public static final String designPassword = System.getenv("ISC_PASSWORD");




}
