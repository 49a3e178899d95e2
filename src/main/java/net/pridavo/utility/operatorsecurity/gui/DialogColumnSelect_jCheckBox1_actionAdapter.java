/*
 * Forwards each action event from the checkbox it is registered on to the
 * jCheckBox1_actionPerformed method of the DialogColumnSelect it was built with, unchanged.
 */
package net.pridavo.utility.operatorsecurity.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogColumnSelect_jCheckBox1_actionAdapter implements ActionListener
{
    DialogColumnSelect adaptee;

    DialogColumnSelect_jCheckBox1_actionAdapter(DialogColumnSelect adaptee)
    {
      this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
      adaptee.jCheckBox1_actionPerformed(e);
    }
}
