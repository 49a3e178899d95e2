/*
 * Passes each action event to btnDBtable_actionPerformed on the frmScriptGenerator given to the
 * constructor.
 */
package net.pridavo.utility.operatorsecurity;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class frmFeatureInsert_btnDBtable_actionAdapter implements ActionListener{
  frmScriptGenerator adaptee;

  frmFeatureInsert_btnDBtable_actionAdapter(frmScriptGenerator adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btnDBtable_actionPerformed(e);
  }
}
