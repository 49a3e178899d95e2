/*
 * AWT event whose source is a TimeEditor, passed to TimeChangedListener callbacks.
 */
package net.pridavo.utility.time;

import java.awt.AWTEvent;

public class TimeEvent extends AWTEvent
{
    public TimeEvent(TimeEditor te,int id)
    {
      super(te,id);
    }
}
