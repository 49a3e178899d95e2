/*
 * Relays each action event it receives to jMenuItem1_actionPerformed of the DialogSubFeature given
 * to its constructor.
 */
package net.pridavo.utility.operatorsecurity.gui;

import java.awt.event.ActionEvent;

class DialogSubFeature_jMenuItem1_actionAdapter implements java.awt.event.ActionListener {
  DialogSubFeature adaptee;

  DialogSubFeature_jMenuItem1_actionAdapter(DialogSubFeature adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jMenuItem1_actionPerformed(e);
  }
}
