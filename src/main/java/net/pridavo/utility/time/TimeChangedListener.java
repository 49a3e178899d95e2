/*
 * Receives a TimeEvent from TimeEditor when a digit is inserted into either field.
 */
package net.pridavo.utility.time;

public interface TimeChangedListener {
  public void timeChanged(TimeEvent te);
}
