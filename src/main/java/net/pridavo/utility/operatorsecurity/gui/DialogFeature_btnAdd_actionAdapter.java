/*
 * Relays ActionEvents to DialogFeature.btnAdd_actionPerformed, so the button listener lives
 * outside the dialog class; it holds only the target dialog.
 */
package net.pridavo.utility.operatorsecurity.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogFeature_btnAdd_actionAdapter implements ActionListener {
  DialogFeature adaptee;

  DialogFeature_btnAdd_actionAdapter(DialogFeature adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btnAdd_actionPerformed(e);
  }
}
