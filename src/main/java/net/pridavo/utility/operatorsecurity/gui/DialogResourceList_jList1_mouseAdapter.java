/*
 * Forwards mouse clicks on the resource list to jList1_mouseClicked; the other mouse events keep
 * MouseAdapter's empty defaults.
 */
package net.pridavo.utility.operatorsecurity.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DialogResourceList_jList1_mouseAdapter extends MouseAdapter {
  private DialogResourceList adaptee;
  DialogResourceList_jList1_mouseAdapter(DialogResourceList adaptee) {
    this.adaptee = adaptee;
  }
  public void mouseClicked(MouseEvent e) {
    adaptee.jList1_mouseClicked(e);
  }
}
