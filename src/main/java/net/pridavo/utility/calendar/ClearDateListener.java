/*
 * Called by DateField after Delete or Escape empties its text.
 */
package net.pridavo.utility.calendar;

public interface ClearDateListener
{
    public void clearDate();
}
