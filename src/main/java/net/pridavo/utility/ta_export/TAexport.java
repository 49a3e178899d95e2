/*
 * Start class of the T&A export program. "auto" on the command line (as the script updater's)
 * sets autorun: the main window's constructor then logs on with the stored credentials, exports
 * and exits without any dialog. Otherwise the main window is shown in the centre of the screen.
 */
package net.pridavo.utility.ta_export;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.UIManager;

public class TAexport {

  /**
   * Read by FrameTAExport and FileExport: export at start-up, show no dialogs, then exit.
   */
  static boolean autorun = false;

  public TAexport() {
    FrameTAExport frame = new FrameTAExport();
    frame.validate();
    //Center the window
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension frameSize = frame.getSize();
    if (frameSize.height > screenSize.height) {
      frameSize.height = screenSize.height;
    }
    if (frameSize.width > screenSize.width) {
      frameSize.width = screenSize.width;
    }
    frame.setLocation((screenSize.width - frameSize.width) / 2,
                      (screenSize.height - frameSize.height) / 2);
    frame.setVisible(true);
  }

  public static void main(String[] args) {
    for (int i = 0; i < args.length; i++) {
      if (args[i].trim().equalsIgnoreCase("auto")) {
        autorun = true;
      }
    }
    try {
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    new TAexport();
  }
}
