/*
 * Passes each action event to btnPreview_actionPerformed on the frmScriptGenerator given to the
 * constructor.
 */
package net.pridavo.utility.operatorsecurity;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class frmFeatureInsert_btnPreview_actionAdapter implements ActionListener{
  frmScriptGenerator adaptee;

  frmFeatureInsert_btnPreview_actionAdapter(frmScriptGenerator adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btnPreview_actionPerformed(e);
  }
}
