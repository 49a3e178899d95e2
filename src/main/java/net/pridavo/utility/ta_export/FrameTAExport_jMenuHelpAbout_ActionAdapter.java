/*
 * Forwards the About menu action to the frame, which shows a modal About box centred over the main
 * window.
 */
package net.pridavo.utility.ta_export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FrameTAExport_jMenuHelpAbout_ActionAdapter
    implements ActionListener {
  FrameTAExport adaptee;

  FrameTAExport_jMenuHelpAbout_ActionAdapter(FrameTAExport adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jMenuHelpAbout_actionPerformed(e);
  }
}
