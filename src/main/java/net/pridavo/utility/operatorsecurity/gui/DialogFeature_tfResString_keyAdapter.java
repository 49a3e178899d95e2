/*
 * Relays only key-release events to DialogFeature.tfResString_keyTyped; pressed and typed keys
 * fall through to KeyAdapter's empty defaults.
 */
package net.pridavo.utility.operatorsecurity.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DialogFeature_tfResString_keyAdapter extends KeyAdapter {
  DialogFeature adaptee;

  DialogFeature_tfResString_keyAdapter(DialogFeature adaptee) {
    this.adaptee = adaptee;
  }
  public void keyReleased(KeyEvent e) {
    adaptee.tfResString_keyTyped(e);
  }
}
