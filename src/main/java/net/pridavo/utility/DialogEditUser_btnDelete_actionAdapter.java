/*
 * Routes the Delete button's action events to btnDelete_actionPerformed on the dialog passed to
 * the constructor.
 */
package net.pridavo.utility;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogEditUser_btnDelete_actionAdapter implements ActionListener{
  DialogEditUser adaptee;

  DialogEditUser_btnDelete_actionAdapter(DialogEditUser adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btnDelete_actionPerformed(e);
  }
}
