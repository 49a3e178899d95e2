/*
 * Relays each action event it receives to btnSearchSource_actionPerformed of the DialogSubFeature
 * given to its constructor.
 */
package net.pridavo.utility.operatorsecurity.gui;

import java.awt.event.ActionEvent;

class DialogSubFeature_btnSearchSource_actionAdapter implements java.awt.event.ActionListener {
  DialogSubFeature adaptee;

  DialogSubFeature_btnSearchSource_actionAdapter(DialogSubFeature adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btnSearchSource_actionPerformed(e);
  }
}
