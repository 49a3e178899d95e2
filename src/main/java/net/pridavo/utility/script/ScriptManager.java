/*
 * Process-wide registry that relays a frame-closed event to every registered ScriptListener.
 * getManager creates the single instance lazily, and the listener list is static, so all callers
 * share it.
 */
package net.pridavo.utility.script;

import java.util.Vector;

public class ScriptManager implements ScriptListener{
  private ScriptManager(){}
  /**
   * Synchronizing the lazy creation ensures concurrent first calls still share one instance.
   */
  public static synchronized ScriptManager getManager(){
    if(M==null){
      M= new ScriptManager();
    }
    return M;
  }

   /**
   * Adds a listener to be notified when the script frame closes.
   */
  public synchronized void addListener(ScriptListener configListener) {
    // The Vector allows duplicates, so a listener added twice is notified twice, and removeElement
    // drops only the first occurrence.
    configListeners.add(configListener);
  }

  /**
   * Removes a listener from the notification list.
   */
  public synchronized void removeListener(ScriptListener listener) {
    configListeners.removeElement(listener);
  }

  /**
   * Notifies all registered listeners that the script frame has closed.
   */
  public synchronized void frameClosed() {
    // Notify from a copy of the list, so listeners may be added or
    // removed while the notification is in progress.
    Vector listeners = (Vector) configListeners.clone();
    for(int i = 0; i < listeners.size(); i++) {
      ScriptListener listener = (ScriptListener) listeners.elementAt(i);
      listener.frameClosed();
    }
  }



  private static Vector configListeners = new Vector();
  private static ScriptManager M;

}
