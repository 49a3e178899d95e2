/*
 * Callback a ScriptManager uses to report that the script frame closed.
 */
package net.pridavo.utility.script;

public interface ScriptListener {
  //this is notification that the script frame has closed
  public void frameClosed();
}
