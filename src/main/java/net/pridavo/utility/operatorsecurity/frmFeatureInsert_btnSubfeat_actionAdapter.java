/*
 * Passes each action event to btnSubfeat_actionPerformed on the frmScriptGenerator given to the
 * constructor.
 */
package net.pridavo.utility.operatorsecurity;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class frmFeatureInsert_btnSubfeat_actionAdapter implements ActionListener{
  frmScriptGenerator adaptee;

  frmFeatureInsert_btnSubfeat_actionAdapter(frmScriptGenerator adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btnSubfeat_actionPerformed(e);
  }
}
