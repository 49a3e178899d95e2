/*
 * Forwards action events from the resource dialog's cancel button to jButton2_actionPerformed,
 * which clears the result and closes the dialog.
 */
package net.pridavo.utility.operatorsecurity.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogResourceList_jButton2_actionAdapter implements ActionListener {
  private DialogResourceList adaptee;
  DialogResourceList_jButton2_actionAdapter(DialogResourceList adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButton2_actionPerformed(e);
  }
}
