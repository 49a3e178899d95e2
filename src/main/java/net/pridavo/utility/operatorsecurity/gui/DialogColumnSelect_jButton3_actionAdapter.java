/*
 * Forwards each action event from the button it is registered on to the jButton3_actionPerformed
 * method of the DialogColumnSelect it was built with.
 */
package net.pridavo.utility.operatorsecurity.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogColumnSelect_jButton3_actionAdapter implements ActionListener
{
    DialogColumnSelect adaptee;

    DialogColumnSelect_jButton3_actionAdapter(DialogColumnSelect adaptee)
    {
      this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
      adaptee.jButton3_actionPerformed(e);
    }
}
