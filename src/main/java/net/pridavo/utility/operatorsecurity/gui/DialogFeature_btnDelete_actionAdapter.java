/*
 * Relays ActionEvents to DialogFeature.btnDelete_actionPerformed, so the delete button's listener
 * lives outside the dialog class; it holds only the target dialog.
 */
package net.pridavo.utility.operatorsecurity.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogFeature_btnDelete_actionAdapter implements ActionListener {
  DialogFeature adaptee;

  DialogFeature_btnDelete_actionAdapter(DialogFeature adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btnDelete_actionPerformed(e);
  }
}
