/*
 * Overrides only keyPressed, sending it to jEditorPane1_keyPressed of the given DialogSubFeature;
 * other key events are ignored.
 */
package net.pridavo.utility.operatorsecurity.gui;

import java.awt.event.KeyEvent;

class DialogSubFeature_jEditorPane1_keyAdapter extends java.awt.event.KeyAdapter {
  DialogSubFeature adaptee;

  DialogSubFeature_jEditorPane1_keyAdapter(DialogSubFeature adaptee) {
    this.adaptee = adaptee;
  }
  public void keyPressed(KeyEvent e) {
    adaptee.jEditorPane1_keyPressed(e);
  }
}
