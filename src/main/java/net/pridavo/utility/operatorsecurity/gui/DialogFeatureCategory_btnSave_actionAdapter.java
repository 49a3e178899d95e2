/*
 * Forwards Save button clicks on DialogFeatureCategory to btnSave_actionPerformed, which builds
 * and queues the INSERT entry.
 */
package net.pridavo.utility.operatorsecurity.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogFeatureCategory_btnSave_actionAdapter implements ActionListener {
  DialogFeatureCategory adaptee;

  DialogFeatureCategory_btnSave_actionAdapter(DialogFeatureCategory adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btnSave_actionPerformed(e);
  }
}
