/*
 * Forwards the Choose Locale menu action to the frame, which opens the modal locale chooser
 * dialog.
 */
package net.pridavo.utility.ta_export;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FrameTAExport_jMenuFileLocale_actionAdapter
    implements ActionListener {
  FrameTAExport adaptee;

  FrameTAExport_jMenuFileLocale_actionAdapter(FrameTAExport adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jMenuFileLocale_actionPerformed(e);
  }
}
