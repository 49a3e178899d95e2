/*
 * Integer codes that getDatabaseVersion switches on to choose which version table to query.
 */
package net.pridavo.utility.script;

public abstract class DirectoryType {

  public static final int ROOT_DIRECTORY = 0;
  public static final int CARD_DIRECTORY = 1;
  public static final int GRAPHICS_DIRECTORY = 2;
}
