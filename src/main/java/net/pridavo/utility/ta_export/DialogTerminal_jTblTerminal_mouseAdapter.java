/*
 * Forwards mouse clicks on the terminal table to DialogTerminal.jTblTerminal_mouseClicked, the
 * only mouse event this adapter overrides.
 */
package net.pridavo.utility.ta_export;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DialogTerminal_jTblTerminal_mouseAdapter extends MouseAdapter {
  DialogTerminal adaptee;

  DialogTerminal_jTblTerminal_mouseAdapter(DialogTerminal adaptee) {
    this.adaptee = adaptee;
  }
  @Override
  public void mouseClicked(MouseEvent e) {
    adaptee.jTblTerminal_mouseClicked(e);
  }
}
