/*
 * Forwards Close button clicks on DialogFeatureCategory to btnClose_actionPerformed, which
 * disposes the dialog without queuing any statement.
 */
package net.pridavo.utility.operatorsecurity.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogFeatureCategory_btnClose_actionAdapter implements ActionListener {
  DialogFeatureCategory adaptee;

  DialogFeatureCategory_btnClose_actionAdapter(DialogFeatureCategory adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btnClose_actionPerformed(e);
  }
}
