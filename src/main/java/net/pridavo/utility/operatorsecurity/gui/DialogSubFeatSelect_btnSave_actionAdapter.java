/*
 * Forwards each action event from the Save button to DialogSubFeatSelect.btnSave_actionPerformed,
 * which opens the sub-feature dialog.
 */
package net.pridavo.utility.operatorsecurity.gui;

import java.awt.event.ActionEvent;

class DialogSubFeatSelect_btnSave_actionAdapter implements java.awt.event.ActionListener {
  DialogSubFeatSelect adaptee;

  DialogSubFeatSelect_btnSave_actionAdapter(DialogSubFeatSelect adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btnSave_actionPerformed(e);
  }
}
