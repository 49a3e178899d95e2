/*
 * Forwards each action event from the button it is registered on to the btnClose_actionPerformed
 * method of the DialogApplication passed to its constructor.
 */
package net.pridavo.utility.operatorsecurity.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogApplication_btnClose_actionAdapter implements ActionListener
{
    DialogApplication adaptee;

    DialogApplication_btnClose_actionAdapter(DialogApplication adaptee)
    {
      this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
      adaptee.btnClose_actionPerformed(e);
    }
}
