/*
 * Relays ActionEvents to DialogFeature.btnResStringSearch_actionPerformed, so the button listener
 * lives outside the dialog class; it holds only the target dialog instance.
 */
package net.pridavo.utility.operatorsecurity.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogFeature_btnResStringSearch_actionAdapter implements ActionListener {
  DialogFeature adaptee;

  DialogFeature_btnResStringSearch_actionAdapter(DialogFeature adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btnResStringSearch_actionPerformed(e);
  }
}
