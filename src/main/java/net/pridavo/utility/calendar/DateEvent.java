/*
 * AWT event raised with its DatePicker as source and a change id.
 */
package net.pridavo.utility.calendar;

import java.awt.AWTEvent;

public class DateEvent extends AWTEvent
{
    public DateEvent(DatePicker dp, int id)
    {
        super(dp, id);
    }
}
