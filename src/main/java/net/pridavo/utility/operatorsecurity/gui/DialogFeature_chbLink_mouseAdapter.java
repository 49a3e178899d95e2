/*
 * Relays only mouse-release events to DialogFeature.chbLink_mouseReleased; all other mouse events
 * fall through to MouseAdapter's empty defaults.
 */
package net.pridavo.utility.operatorsecurity.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DialogFeature_chbLink_mouseAdapter extends MouseAdapter {
  DialogFeature adaptee;

  DialogFeature_chbLink_mouseAdapter(DialogFeature adaptee) {
    this.adaptee = adaptee;
  }
  public void mouseReleased(MouseEvent e) {
    adaptee.chbLink_mouseReleased(e);
  }
}
