package net.pridavo.utility.backup;

import java.io.File;

import javax.swing.JButton;
import javax.swing.JFrame;

public class FrmMain
    extends JFrame {
  JButton jButton1 = new JButton();

  public FrmMain() {
    try {
      jbInit();
      // The backup runs on a daemon thread so that the window stays responsive.
      Thread t = new Thread(new TestBackup());
      t.setDaemon(true);
      t.start();
    }
    catch (Exception e) {
      e.printStackTrace();
    }

  }

  public static void main(String[] args) {
    FrmMain frmMain = new FrmMain();
    frmMain.show();
  }

  private class TestBackup
      implements Runnable {
    public void run() {
      try {
        Backup backup = new Backup("sysdba",
                                   "PASSWORD_PLACEHOLDER",
                                   10,
                                   3,
                                   new File("x:/backupuser"));
        // The URL has the form //server/drive:/path/file.gdb. The server part is an IP address
        // here.
        int result = backup.doBackup(
            "//203.0.113.10/c:/PridavoNet/database/Impronet.gdb");
        System.out.println();
        System.out.println("RESULT " + result);
        // The process exits here, after the backup result is printed.
        System.exit(0);
      }
      catch (Exception err) {
        System.out.println("Backup failed");
        err.printStackTrace();
      }

    }
  }

  private void jbInit() throws Exception {
    this.setSize(100, 100);
    setComponentNames();
  }


  /**
   * method to assign unique names to the components.
   *
   */

  public void setComponentNames() {
    jButton1.setName(this.getClass().getName() + ".jButton1");

  }

}
