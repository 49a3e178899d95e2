/*
 * Forwards action events from the OK button to DialogTerminal.btnOk_actionPerformed, so the dialog
 * handles them itself.
 */
package net.pridavo.utility.ta_export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogTerminal_btnOk_actionAdapter implements ActionListener {
  DialogTerminal adaptee;

  DialogTerminal_btnOk_actionAdapter(DialogTerminal adaptee) {
    this.adaptee = adaptee;
  }
  @Override
  public void actionPerformed(ActionEvent e) {
    adaptee.btnOk_actionPerformed(e);
  }
}
