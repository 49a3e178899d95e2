/*
 * Forwards Filter button clicks on DialogDbTables to jButton2_actionPerformed, which disposes the
 * dialog and reshows its owner.
 */
package net.pridavo.utility.operatorsecurity.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogDbTables_jButton2_actionAdapter implements ActionListener {
  DialogDbTables adaptee;

  DialogDbTables_jButton2_actionAdapter(DialogDbTables adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButton2_actionPerformed(e);
  }
}
