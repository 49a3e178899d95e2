/*
 * Forwards Apply clicks to the dialog's package-private handler, so the handler needs no public
 * listener interface.
 */
package net.pridavo.utility;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogCreateUser_btnApply_actionAdapter implements ActionListener {
  DialogCreateUser adaptee;

  DialogCreateUser_btnApply_actionAdapter(DialogCreateUser adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btnApply_actionPerformed(e);
  }
}
