/*
 * Forwards action events from the resource dialog's apply button to its jButton1_actionPerformed
 * handler.
 */
package net.pridavo.utility.operatorsecurity.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogResourceList_jButton1_actionAdapter implements ActionListener {
  private DialogResourceList adaptee;
  DialogResourceList_jButton1_actionAdapter(DialogResourceList adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButton1_actionPerformed(e);
  }
}
