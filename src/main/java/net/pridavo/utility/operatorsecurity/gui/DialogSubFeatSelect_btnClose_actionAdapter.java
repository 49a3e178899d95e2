/*
 * Forwards each action event from the Close button to
 * DialogSubFeatSelect.btnClose_actionPerformed, which disposes the dialog.
 */
package net.pridavo.utility.operatorsecurity.gui;

import java.awt.event.ActionEvent;

class DialogSubFeatSelect_btnClose_actionAdapter implements java.awt.event.ActionListener {
  DialogSubFeatSelect adaptee;

  DialogSubFeatSelect_btnClose_actionAdapter(DialogSubFeatSelect adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btnClose_actionPerformed(e);
  }
}
