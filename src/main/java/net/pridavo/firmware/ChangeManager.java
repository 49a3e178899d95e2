/*
 * Relays each stateChanged call to a static list of ChangeListener objects. The single instance is
 * created lazily by getChangeManager, while listeners are added through a static method that needs
 * no instance.
 */
package net.pridavo.firmware;

import java.util.Vector;

public class ChangeManager implements ChangeListener
{
  private static Vector changeListeners= new Vector();
  private static ChangeManager CM= null;

  private ChangeManager()
  {
  }


  //Implementation of the singleton pattern (not synchronised).
  public static ChangeManager getChangeManager()
  {
    if(CM==null)
      CM= new ChangeManager();
    return CM;
  }


  public static void addChangeListener(ChangeListener listener)
  {
    changeListeners.add(listener);
  }

  //Notifies a snapshot copy of the registered listeners.
  synchronized public void stateChanged(boolean appliedAll)
  {
    Vector vec;
    synchronized(this)
    {
      // Walking a copy lets a listener register during the broadcast without changing the list
      // being iterated.
      vec= (Vector)changeListeners.clone();
    }
    for(int i=0; i<vec.size();i++)
      ((ChangeListener)vec.elementAt(i)).stateChanged(appliedAll);
  }
}
