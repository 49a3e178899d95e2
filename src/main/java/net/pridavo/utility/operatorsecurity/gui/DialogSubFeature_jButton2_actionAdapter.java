/*
 * Relays each action event it receives to jButton2_actionPerformed of the DialogSubFeature given
 * to its constructor.
 */
package net.pridavo.utility.operatorsecurity.gui;

import java.awt.event.ActionEvent;

class DialogSubFeature_jButton2_actionAdapter implements java.awt.event.ActionListener {
  DialogSubFeature adaptee;

  DialogSubFeature_jButton2_actionAdapter(DialogSubFeature adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButton2_actionPerformed(e);
  }
}
