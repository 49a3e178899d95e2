/*
 * Opens a small Swing window whose constructor starts a daemon thread that runs one remote backup
 * through Backup.doBackup, prints the result code and exits the JVM. main first replaces the
 * static defaults for database URL, backup folder, user and password from its arguments and the
 * environment, so these must be set before the frame is built.
 */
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
      Thread t = new Thread(new TestBackup());
      t.setDaemon(true);
      t.start();
    }
    catch (Exception e) {
      e.printStackTrace();
    }

  }

  public static void main(String[] args) {
    // Optional arguments: the database (host:path) and the backup folder; user and password
    // come from ISC_USER and ISC_PASSWORD when they are set.
    if (args.length > 0) url = args[0];
    if (args.length > 1) folder = args[1];
    if (System.getenv("ISC_USER") != null) user = System.getenv("ISC_USER");
    if (System.getenv("ISC_PASSWORD") != null) password = System.getenv("ISC_PASSWORD");
    FrmMain frmMain = new FrmMain();
    frmMain.show();
  }

  private class TestBackup
      implements Runnable {
    public void run() {
      try {
        // A timeout of 10 meets Backup's 5-minute minimum, and 3 is the number of backups kept:
        // after a successful run, older dated .gbk files in the folder are deleted.
        Backup backup = new Backup(user,
                                   password,
                                   10,
                                   3,
                                   new File(folder));
        // The URL has the form //server/drive:/path/file.gdb or server:/path/file.fdb.
        int result = backup.doBackup(url);
        System.out.println();
        System.out.println("RESULT " + result);
        // Exit ends the program even while the frame is shown; when an exception is caught, this
        // is skipped and the window stays open.
        System.exit(0);
      }
      catch (Exception err) {
        System.out.println("Backup failed");
        err.printStackTrace();
      }

    }
  }

  /**
   * Defaults, used when main gets no arguments or environment values.
   */
  private static String user = "sysdba";
  private static String password = "PASSWORD_PLACEHOLDER";
  private static String folder = "x:/backupuser";
  private static String url = "//localhost/c:/PridavoNet/database/Impronet.gdb";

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
