/*
 * Passes each action event to jButton7_actionPerformed on the frmScriptGenerator given to the
 * constructor.
 */
package net.pridavo.utility.operatorsecurity;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class frmFeatureInsert_jButton7_actionAdapter implements ActionListener {
 frmScriptGenerator adaptee;

 frmFeatureInsert_jButton7_actionAdapter(frmScriptGenerator adaptee) {
   this.adaptee = adaptee;
 }
 public void actionPerformed(ActionEvent e) {
   adaptee.jButton7_actionPerformed(e);
 }
}
