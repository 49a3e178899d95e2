/*
 * Forwards the Exit menu action to the frame, which closes the data module and ends the process
 * with status 0.
 */
package net.pridavo.utility.ta_export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FrameTAExport_jMenuFileExit_ActionAdapter
    implements ActionListener {
  FrameTAExport adaptee;

  FrameTAExport_jMenuFileExit_ActionAdapter(FrameTAExport adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jMenuFileExit_actionPerformed(e);
  }
}
