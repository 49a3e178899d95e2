/*
 * Relays ActionEvents from cbApp to DialogFeature.cbApp_actionPerformed, so the listener lives
 * outside the dialog class; it holds only the target dialog.
 */
package net.pridavo.utility.operatorsecurity.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogFeature_cbApp_actionAdapter implements ActionListener {
  DialogFeature adaptee;

  DialogFeature_cbApp_actionAdapter(DialogFeature adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.cbApp_actionPerformed(e);
  }
}
