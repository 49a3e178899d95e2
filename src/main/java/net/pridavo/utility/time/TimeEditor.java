/*
 * A white, bevelled panel holding an hour field, a colon label and a minute field, which are
 * placed by hand because the layout is null. The fields' documents accept only digits that form a
 * valid hour or minute, and every accepted insertion notifies the registered TimeChangedListeners.
 * setTime writes zero-padded text into both fields, and getTime reads them back as an hhmm int, so
 * "09" and "05" give 905.
 */
package net.pridavo.utility.time;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class TimeEditor extends JPanel implements DocumentListener{
  TimeField txtHour = new TimeField();
  JLabel lblColon = new JLabel();
  TimeField txtMinute = new TimeField();
  private Vector listener=null;
  
  public TimeEditor() {
    // Needed so that processComponentEvent receives resize events, which drive componentResized
    // because no layout manager places the children.
    enableEvents(AWTEvent.COMPONENT_EVENT_MASK);
    try {
      jbInit();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }
  
  void jbInit() throws Exception {
    txtHour.setBorder(null);
    txtHour.setHorizontalAlignment(SwingConstants.RIGHT);
    this.setBackground(Color.white);
    this.setBorder(BorderFactory.createLoweredBevelBorder());
    
    this.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent e) {
        this_focusLost(e);
      }
    });
    
    this.setLayout(null);
    lblColon.setBackground(Color.white);
    lblColon.setFont(new Font("Dialog", 1, 12));
    lblColon.setHorizontalAlignment(SwingConstants.CENTER);
    lblColon.setText(":");
    txtMinute.setBorder(null);
    txtMinute.setHorizontalAlignment(SwingConstants.LEFT);
    txtMinute.setInputHour(false);
    txtMinute.addFocusListener(new FocusAdapter() {
      public void focusGained(FocusEvent e) {
        txtMinute_focusGained(e);
      }
    });
    txtHour.setInputHour(true);
    txtHour.addFocusListener(new FocusAdapter() {
      public void focusGained(FocusEvent e) {
        txtHour_focusGained(e);
      }
    });
    
    // Each field's flag is set before this call, which copies the flag into the field's document;
    // the reverse order would leave the hour field with minute limits.
    txtHour.addContentChangeListener(this);
    txtMinute.addContentChangeListener(this);
    this.add(txtHour, null);
    this.add(lblColon, null);
    this.add(txtMinute, null);
  }
  
  /**
   * The Vector is created on the first registration; a listener added twice is called twice.
   */
  public void addTimeChangeListener(TimeChangedListener l)
  {
    if(listener==null)
      listener = new Vector();
    listener.add(l);
  }
  
  public void removeTimeChangeListener(TimeChangedListener l)
  {
    if(listener !=null)
      listener.remove(l);
  }
  
  /**
   * Splits an hhmm value, so 1305 becomes hour 13 and minute 5.
   */
  public void setTime(int tm)
  {
    int hour = tm / 100;
    int minute = tm % 100;
    setTime(hour,minute);
  }
  
  /**
   * The text passes through TimeFieldDocument, so a value outside a field's range, such as hour
   * 25, is not inserted.
   */
  public void setTime(int hour,int minute)
  {
    String szTm = Integer.toString(hour);
    if(szTm.length() < 2)
      txtHour.setText("0"+szTm);
    else
      txtHour.setText(szTm);
    
    szTm = Integer.toString(minute);
    if(szTm.length() < 2)
      txtMinute.setText("0"+szTm);
    else
      txtMinute.setText(szTm);
  }
  
  /**
   * Blank or unparsable text becomes InvalidTimeException; the range is not checked here, because
   * the fields' documents limit each part.
   */
  public int getTime() throws InvalidTimeException
  {
    try{
      return Integer.parseInt(txtHour.getText()) * 100
          +  Integer.parseInt(txtMinute.getText()); 
      }
      catch (NumberFormatException ne){
      throw new InvalidTimeException("Invalid Time Format");}
  }
  
  
  /**
   * Unlike getTime, an empty field here throws NumberFormatException directly.
   */
  public int getHour()
  {
    return Integer.parseInt(txtHour.getText());
  }
  
  public int getMinute()
  {
    return Integer.parseInt(txtMinute.getText());
  }
  
  public void setEditable(boolean bVal)
  {
    txtHour.setEnabled(bVal);
    txtMinute.setEnabled(bVal);
    if(bVal)
    {
      txtHour.setBackground(Color.white);
      txtMinute.setBackground(Color.white);
    }
    else
    {
      txtHour.setBackground(Color.gray);
      txtMinute.setBackground(Color.gray);
    }
  }
  
  protected void processComponentEvent(ComponentEvent ce)
  {
    if(ce.getID() == ComponentEvent.COMPONENT_RESIZED)
      componentResized(ce);
    super.processComponentEvent(ce);
  }
  
  /**
   * Accepts any combined value from 0 to 2400 and treats unreadable text as -1.
   */
  private boolean isValidTime() {
    int tm = -1;
    try	{
      tm = getTime();
    } catch(Exception e)	{
      tm = -1;
    }
    if(tm >= 0 && tm <= 2400)
    {
      return true;
    }
    return false;
  }
  
  /**
   * Each listener gets its own TimeEvent with id 0, in registration order.
   */
  protected void fireTimeChanged()
  {
    if(listener != null)
    {
      for(int i = 0;i < listener.size();i++)
      {
          TimeChangedListener l = (TimeChangedListener)listener.elementAt(i);
          l.timeChanged(new TimeEvent(this,0));
      }
    }
  }
  
  /**
   * Splits the width into two equal fields with a 6-pixel colon and 2-pixel margins: a width of
   * 100 gives w = 45, with the hour at x 2, the colon at 47, and the minute from 53 to 98.
   */
  void componentResized(ComponentEvent e)
  {
    Dimension dm = this.getSize();
    int w = (int) ((dm.getWidth()-6.0)/2.0-2.0);
    int h = (int) (dm.getHeight()-4.0);
    txtHour.setBounds(2,2,w,h);
    lblColon.setBounds(w+2,2,6,h);
    txtMinute.setBounds(w+8,2,w,h);
  }
  
  public void changedUpdate(DocumentEvent de)
  {
  }
  
  /**
   * Only insertions notify; deleting digits sends nothing.
   */
  public void insertUpdate(DocumentEvent de)
  {
    fireTimeChanged();
  }
  
  public void removeUpdate(DocumentEvent de)
  {
  }
  
  /**
   * Selecting all on focus lets typed digits replace the old value, where appending them would
   * fail the two-digit limit.
   */
  void txtHour_focusGained(FocusEvent e) {
    txtHour.selectAll();
  }

  void txtMinute_focusGained(FocusEvent e) {
    txtMinute.selectAll();
  }

  void txtHour_focusLost(FocusEvent e) {
    if(!isValidTime())
      txtMinute.requestFocus();
  }

  void txtMinute_focusLost(FocusEvent e) {
    if(!isValidTime())
      txtHour.requestFocus();
  }

  void this_focusLost(FocusEvent e) {
          System.out.println("Editor lost Focus");
  }
}
