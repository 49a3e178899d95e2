/*
 * Relays only mouse-release events to DialogFeature.rbResourceSelect_mouseReleased; all other
 * mouse events fall through to MouseAdapter's empty defaults.
 */
package net.pridavo.utility.operatorsecurity.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DialogFeature_rbResourceSelect_mouseAdapter extends MouseAdapter {
  DialogFeature adaptee;

  DialogFeature_rbResourceSelect_mouseAdapter(DialogFeature adaptee) {
    this.adaptee = adaptee;
  }
  public void mouseReleased(MouseEvent e) {
    adaptee.rbResourceSelect_mouseReleased(e);
  }
}
