/*
 * Forwards each action event from the button it is registered on to the btnSave_actionPerformed
 * method of the DialogApplication passed to its constructor.
 */
package net.pridavo.utility.operatorsecurity.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogApplication_btnSave_actionAdapter implements ActionListener
{
    DialogApplication adaptee;

    DialogApplication_btnSave_actionAdapter(DialogApplication adaptee)
    {
      this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
      adaptee.btnSave_actionPerformed(e);
    }
}
