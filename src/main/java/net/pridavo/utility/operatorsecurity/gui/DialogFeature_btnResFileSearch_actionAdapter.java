/*
 * Relays ActionEvents to DialogFeature.btnResFileSearch_actionPerformed, so the button listener
 * lives outside the dialog class; it holds only the target dialog instance.
 */
package net.pridavo.utility.operatorsecurity.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogFeature_btnResFileSearch_actionAdapter implements ActionListener {
  DialogFeature adaptee;

  DialogFeature_btnResFileSearch_actionAdapter(DialogFeature adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btnResFileSearch_actionPerformed(e);
  }
}
