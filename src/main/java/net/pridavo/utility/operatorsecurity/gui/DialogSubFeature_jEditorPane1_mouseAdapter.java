/*
 * Relays mouse clicks to one handler of the given DialogSubFeature and presses and releases to
 * another; entries and exits are ignored, as in MouseAdapter.
 */
package net.pridavo.utility.operatorsecurity.gui;

import java.awt.event.MouseEvent;

class DialogSubFeature_jEditorPane1_mouseAdapter extends java.awt.event.MouseAdapter {
  DialogSubFeature adaptee;

  DialogSubFeature_jEditorPane1_mouseAdapter(DialogSubFeature adaptee) {
    this.adaptee = adaptee;
  }
  public void mouseClicked(MouseEvent e) {
    adaptee.jEditorPane1_mouseClicked(e);
  }
  public void mouseReleased(MouseEvent e) {
    adaptee.jEditorPane1_mouseReleased(e);
  }
  public void mousePressed(MouseEvent e) {
    adaptee.jEditorPane1_mouseReleased(e);
  }
}
