/*
 * Forwards Cancel clicks to the dialog's handler, which closes it while leaving getStatus
 * reporting cancelled.
 */
package net.pridavo.utility;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogCreateUser_btnCancel_actionAdapter implements ActionListener {
  DialogCreateUser adaptee;

  DialogCreateUser_btnCancel_actionAdapter(DialogCreateUser adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btnCancel_actionPerformed(e);
  }
}
