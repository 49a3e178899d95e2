/*
 * Opens a JavaHelp help set stored inside a jar in the working directory, sized to most of the
 * screen and centred. The jar name lives in a static field shared by all instances: the
 * constructor overwrites it and the static showHelpSet reads it, so construction must come before
 * the call for a new name to take effect.
 */
package net.pridavo.utility;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.net.URL;

import javax.help.DefaultHelpBroker;
import javax.help.HelpSet;

public class InvokeHelp {
  public InvokeHelp(String f) {
      fileName = f;
  }
  
  public static void main(String args[]) {
      // With exactly one non-empty argument that jar is shown; with none or several the default
      // name is used.
      if (args.length == 1) {
          if(args[0].length()==0 || args[0] == null) return;
          System.out.println(args[0]);
          InvokeHelp me = new InvokeHelp(args[0]);
          me.showHelpSet();
      } else {
          InvokeHelp me = new InvokeHelp(fileName);
          me.showHelpSet();
      }
  }
  
  public static void showHelpSet() {
      String userdir = System.getProperty("user.dir");
      System.out.println("Working directory  : " + userdir);
      // The file URI has the right number of slashes on Windows and Linux alike.
      userdir = new java.io.File(userdir, fileName).toURI() + "!/helpset.hs";
      
      DefaultHelpBroker hb = null;
      HelpSet hs = null;
      try {
          ClassLoader cl = InvokeHelp.class.getClassLoader();
          URL hsURL = new URL("jar", "", -1, userdir);
          hs = new HelpSet(cl, hsURL);
          hb = (DefaultHelpBroker)hs.createHelpBroker();
          try {
            // Tries the topic ID with a capital first, then the lower-case spelling.
            hb.setCurrentID("Introduction");
          } catch(Exception err) {
            try {
              hb.setCurrentID("introduction");
            } catch(Exception err2) {err2.printStackTrace();}
            err.printStackTrace();
          }

          // Specify a sub-window size
          Dimension screenSize= Toolkit.getDefaultToolkit().getScreenSize();
          // Ninety percent of each screen side, e.g. 1920 by 1080 gives 1728 by 972 and a top-left
          // corner at 96, 54.
          hb.setSize(new Dimension(screenSize.width * 9 / 10,screenSize.height * 9 / 10));
          // Center the help frame on the screen
          Dimension frameSize= hb.getSize();
          if (frameSize.height > screenSize.height) {
                  frameSize.height= screenSize.height;
          }
          if (frameSize.width > screenSize.width) {
                  frameSize.width= screenSize.width;
          }
          hb.setLocation(new Point((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2));

          hb.setDisplayed(true);
      } catch (Exception ee) {
          ee.printStackTrace();
      }
  }
  private static String fileName = "my_helpset.jar";
}
