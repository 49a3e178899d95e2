/*
 * Forwards the Configure Terminals menu action to the frame's handler, which shows the terminal
 * dialog and then reloads the terminal map.
 */
package net.pridavo.utility.ta_export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FrameTAExport_jMenuConfigTerminal_actionAdapter
    implements ActionListener {
  FrameTAExport adaptee;

  FrameTAExport_jMenuConfigTerminal_actionAdapter(FrameTAExport adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jMenuConfigTerminal_actionPerformed(e);
  }
}
