/*
 * Forwards each action event from the button it is registered on to the btnSave_actionPerformed
 * method of the DialogColumnSelect it was built with.
 */
package net.pridavo.utility.operatorsecurity.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogColumnSelect_btnSave_actionAdapter implements ActionListener
{
    DialogColumnSelect adaptee;

    DialogColumnSelect_btnSave_actionAdapter(DialogColumnSelect adaptee)
    {
      this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
      adaptee.btnSave_actionPerformed(e);
    }
}
