/*
 * Receives the DateEvent that DatePicker.dateChanged() sends to its one listener.
 */
package net.pridavo.utility.calendar;

public interface DateChangedListener
{
    public void dateChanged(DateEvent e);
}
