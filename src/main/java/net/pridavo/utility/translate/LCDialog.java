package net.pridavo.utility.translate;

import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JLabel;

import net.pridavo.utility.translate.event.LocaleChooserListener;

/**
 * Dialog for choosing the application's locale: it holds a LocaleChooser, which fires the change
 * through LocaleChangeManager, and closes on either of the chooser's buttons. It is centred on
 * the screen, clipped to the screen size.
 */
public class LCDialog
    extends JDialog
    implements LocaleChooserListener {

  private LocaleChooser localeChooser;

  public LCDialog(Frame owner, String title, boolean modal) {
    super(owner, title, modal);
    try {
      localeChooser = new LocaleChooser(this);
      getContentPane().add(localeChooser);
      localeChooser.setVisible(true);
    }
    catch (Exception ex) {
      getContentPane().add(new JLabel(ex.getMessage()));
    }
    pack();
    Dimension screenSize = getToolkit().getScreenSize();
    Dimension frameSize = getSize();
    if (frameSize.height > screenSize.height) {
      frameSize.height = screenSize.height;
    }
    if (frameSize.width > screenSize.width) {
      frameSize.width = screenSize.width;
    }
    setLocation((screenSize.width - frameSize.width) / 2,
                (screenSize.height - frameSize.height) / 2);
  }

  public void chooserCloseClick() {
    dispose();
  }

  public void chooserOkClick() {
    dispose();
  }

}
