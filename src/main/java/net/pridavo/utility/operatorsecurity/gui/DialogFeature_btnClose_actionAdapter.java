/*
 * Relays ActionEvents to DialogFeature.btnClose_actionPerformed, so the button listener lives
 * outside the dialog class; it holds only the target dialog.
 */
package net.pridavo.utility.operatorsecurity.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogFeature_btnClose_actionAdapter implements ActionListener {
  DialogFeature adaptee;

  DialogFeature_btnClose_actionAdapter(DialogFeature adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btnClose_actionPerformed(e);
  }
}
