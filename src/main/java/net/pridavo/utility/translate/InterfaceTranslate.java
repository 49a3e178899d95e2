/*
 * Declares a single no-argument, no-result method that implementing classes must provide.
 */
package net.pridavo.utility.translate;

public interface InterfaceTranslate {
  public void showTranslateDialog();
}
