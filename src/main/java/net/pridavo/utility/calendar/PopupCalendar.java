/*
 * Shows a modal, borderless date picker over a DateEdit's owner and writes the chosen day back to
 * it. Each constructor sizes the dialog, adds the picker and sets the start date. jbInit then
 * gives that date to the picker and routes its change events to handleDateChange, which closes the
 * popup once a day is picked.
 */
package net.pridavo.utility.calendar;

import java.util.Calendar;
import java.util.Date;

import javax.swing.JDialog;

import net.pridavo.utility.improdate.Improdate;

public class PopupCalendar extends JDialog {
  
  DatePicker datePicker  = new DatePicker(this);
  DateEdit   dateEdit    = null;
  Date       date        = null;
 
  public PopupCalendar(DateEdit dt) {
    super(dt.owner, true);
    setSize(226, 187);
    dateEdit = dt;
    getContentPane().add(datePicker);

    date = Calendar.getInstance().getTime();
    
    try {
      jbInit();
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

  public PopupCalendar(DateEdit dt, Date date) {
    super(dt.owner, true);
    setSize(226, 187);
    dateEdit = dt;
    getContentPane().add(datePicker);
    this.date = date;
    
    try {
      jbInit();
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

  public PopupCalendar(DateEdit dt, int isoDate) {
    super(dt.owner, true);
    setSize(226, 187);
    dateEdit = dt;
    getContentPane().add(datePicker);
    
    // The returned value is treated as seconds since the epoch and scaled by 1000 to the
    // milliseconds Date expects.
    long longSecs = Improdate.getLongSeconds(isoDate);
    java.util.Date date         = new java.util.Date(longSecs * 1000L);
    this.date = date;

    try {
      jbInit();
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    datePicker.setDate(date);
    datePicker.addDateChangedListener(new DateChangedListener() {
      public void dateChanged(DateEvent e) {
        handleDateChange(e);
      }
    });
    // Swing allows setUndecorated only before the dialog is displayable, so this must stay in
    // constructor-time setup.
    setUndecorated(true);
  }

  protected void handleDateChange(DateEvent e) {
    // Only day changes commit the date; any other event ID leaves the popup open.
    if(e.getID() == DatePicker.DAY_CHANGED) {
      dateEdit.setDate(datePicker.getDate());
      close();
    }
  }

  public void close() {
    hide();
    dispose();
  }
  
  public void setYearVisible(boolean bShow)	 {
    datePicker.setYearVisible(bShow);
  }
}
