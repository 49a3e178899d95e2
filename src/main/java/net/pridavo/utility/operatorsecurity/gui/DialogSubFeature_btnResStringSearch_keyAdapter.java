/*
 * Overrides only keyPressed and sends it to jEditorPane1_keyPressed of the given DialogSubFeature,
 * the handler the other key adapters share.
 */
package net.pridavo.utility.operatorsecurity.gui;

import java.awt.event.KeyEvent;

class DialogSubFeature_btnResStringSearch_keyAdapter extends java.awt.event.KeyAdapter {
  DialogSubFeature adaptee;

  DialogSubFeature_btnResStringSearch_keyAdapter(DialogSubFeature adaptee) {
    this.adaptee = adaptee;
  }
  public void keyPressed(KeyEvent e) {
    adaptee.jEditorPane1_keyPressed(e);
  }
}
