/*
 * Relays ActionEvents to DialogFeature.btnSave_actionPerformed, so the button listener lives
 * outside the dialog class; it holds only the target dialog.
 */
package net.pridavo.utility.operatorsecurity.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogFeature_btnSave_actionAdapter implements ActionListener {
  DialogFeature adaptee;

  DialogFeature_btnSave_actionAdapter(DialogFeature adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btnSave_actionPerformed(e);
  }
}
