/*
 * Forwards clicks on the Feature button to btnFeat_actionPerformed of the frame passed to its
 * constructor.
 */
package net.pridavo.utility.operatorsecurity;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class frmfeatureInsert_btnFeat_actionAdapter implements ActionListener {
  frmScriptGenerator adaptee;

  frmfeatureInsert_btnFeat_actionAdapter(frmScriptGenerator adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btnFeat_actionPerformed(e);
  }
}
