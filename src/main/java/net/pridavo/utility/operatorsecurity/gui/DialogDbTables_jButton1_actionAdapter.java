/*
 * Forwards Close button clicks on DialogDbTables to its jButton1_actionPerformed, which simply
 * disposes the dialog.
 */
package net.pridavo.utility.operatorsecurity.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogDbTables_jButton1_actionAdapter implements ActionListener {
  DialogDbTables adaptee;

  DialogDbTables_jButton1_actionAdapter(DialogDbTables adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButton1_actionPerformed(e);
  }
}
