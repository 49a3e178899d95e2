/*
 * Relays each action event it receives to btnResStringSearch_actionPerformed of the
 * DialogSubFeature given to its constructor.
 */
package net.pridavo.utility.operatorsecurity.gui;

import java.awt.event.ActionEvent;

class DialogSubFeature_btnResStringSearch_actionAdapter implements java.awt.event.ActionListener {
  DialogSubFeature adaptee;

  DialogSubFeature_btnResStringSearch_actionAdapter(DialogSubFeature adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btnResStringSearch_actionPerformed(e);
  }
}
