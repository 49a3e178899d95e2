/*
 * Overrides only mouseReleased and sends it to cbhResFile_mouseReleased of the given
 * DialogSubFeature; other mouse events are ignored.
 */
package net.pridavo.utility.operatorsecurity.gui;

import java.awt.event.MouseEvent;

class DialogSubFeature_cbhResFile_mouseAdapter extends java.awt.event.MouseAdapter {
  DialogSubFeature adaptee;

  DialogSubFeature_cbhResFile_mouseAdapter(DialogSubFeature adaptee) {
    this.adaptee = adaptee;
  }
  public void mouseReleased(MouseEvent e) {
    adaptee.cbhResFile_mouseReleased(e);
  }
}
