/*
 * Text field that empties itself on a Delete or Escape key press and then notifies its one
 * ClearDateListener; no key event is handed on to the superclass.
 */
package net.pridavo.utility.calendar;

import java.awt.event.KeyEvent;

import javax.swing.JTextField;

public class DateField extends JTextField
{
    ClearDateListener clearDateListener = null;
    public void addClearDateListener(ClearDateListener l)
    {
        clearDateListener = l;
    }

    protected void processKeyEvent(KeyEvent e)
    {        
      if (e.getID() == KeyEvent.KEY_PRESSED && (e.getKeyCode() == KeyEvent.VK_DELETE || e.getKeyCode() == KeyEvent.VK_ESCAPE))
      {
        this.setText("");
        if (clearDateListener != null)
                clearDateListener.clearDate();
      }
    }
}
