/*
 * Dialog that hosts a Translater for one class's resource bundle and closes itself when the
 * Translater reports it is done. Every constructor goes through initialize, which sets the title,
 * builds and loads the Translater, then sizes, centres and shows the window. Any failure during
 * setup shows the exception message in a label in place of the Translater.
 */
package net.pridavo.utility.translate;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JLabel;

import net.pridavo.utility.WebHelp;
import net.pridavo.utility.translate.event.TranslaterListener;

public class TranslateDialog extends JDialog implements TranslaterListener {
  private Translater translater;
  private ResourceBundle translaterRes;
  /**
   * Passed to Translater; true unless the five-argument constructor says otherwise.
   */
  private boolean blBundleEndsWithRes = true;

  public TranslateDialog(Dialog owner, String title, boolean modal, String
                         classForTranslation) {
    super(owner,title,modal);
    initialize(title, classForTranslation);
  }

  public TranslateDialog(Frame owner, String title, boolean modal, String
                         classForTranslation) {
    super(owner,title,modal);
    initialize(title, classForTranslation);
  }

public TranslateDialog(Frame owner, String title, boolean modal, String
                         classForTranslation, boolean blBundleEndsWithRes) {
    super(owner,title,modal);
    this.blBundleEndsWithRes = blBundleEndsWithRes;
    initialize(title, classForTranslation);
  }


  private void initialize(String title, String classForTranslation) {
    try {
      String productType = System.getProperty("net.pridavo.utility.ProductType");
      // Registers with WebHelp only when the ProductType system property, trimmed, is "5".
      if(productType!=null && productType.trim().equalsIgnoreCase("5")) {
         WebHelp.getReference(1).registerPage(this);
      }
      translaterRes =ResourceBundle.getBundle(Translater.class.getName()+"Res");

      // Keeps the simple class name: for "a.b.Foo" idot is 3 and the suffix is "Foo"; with no dot
      // idot is -1 and the whole name is used.
      int idot = classForTranslation.lastIndexOf(".");
      if(title.length() ==0) {
        setTitle(translaterRes.getString("title")+" : "+classForTranslation.substring(idot+1));
      } else {
        setTitle(title+" : "+classForTranslation.substring(idot+1));
      }

        translater =new Translater(this, blBundleEndsWithRes);
        translater.loadOriginalResource(classForTranslation);
        translater.loadResource(classForTranslation);
        // A Translater that is not visible after loading counts as a failure and sends control to
        // the catch below.
        if(!translater.isVisible()) {
          throw new Exception("Invalid locale selected");
       }

      getContentPane().add(translater);

    } catch (Exception ex) {
      getContentPane().add(new JLabel(ex.getMessage()));
    }


    // The 400x400 size is clamped to the screen and then centred; on a 1024x768 screen the corner
    // lands at (312, 184).
    setSize(new Dimension(400,400));
    Dimension screenSize =getToolkit().getScreenSize();

    Dimension frameSize = getSize();
    if(frameSize.height>screenSize.height) {
      frameSize.height=screenSize.height;
    }
    if(frameSize.width>screenSize.width) {
      frameSize.width=screenSize.width;
    }
    setLocation((screenSize.width-frameSize.width)/2,(screenSize.height-frameSize.height)/2);

    // For a modal dialog this call blocks the constructor until the dialog is closed.
    setVisible(true);

  }

  /**
   * TranslaterListener callback; disposing releases the dialog's window.
   */
  public void translaterClose() {
    dispose();
  }
}
