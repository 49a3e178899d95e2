/*
 * Relays each action event it receives to btnDelete_actionPerformed of the DialogSubFeature given
 * to its constructor.
 */
package net.pridavo.utility.operatorsecurity.gui;

import java.awt.event.ActionEvent;

class DialogSubFeature_btnDelete_actionAdapter implements java.awt.event.ActionListener {
  DialogSubFeature adaptee;

  DialogSubFeature_btnDelete_actionAdapter(DialogSubFeature adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btnDelete_actionPerformed(e);
  }
}
