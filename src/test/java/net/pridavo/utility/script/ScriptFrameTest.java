package net.pridavo.utility.script;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import net.pridavo.testsupport.FirebirdTestDb;

import org.junit.Test;

/**
 * The script updater embedded in a host (as FrmTest uses it) upgrades a database made from the
 * shipped schema with the shipped scripts/ folders (needs a Firebird server and a display).
 */
public class ScriptFrameTest {

  @Test
  public void upgradesEveryPartToTheLatestScriptFolder() throws Exception {
    Connection con = FirebirdTestDb.connect(FirebirdTestDb.create("scriptframe", "main"));
    final CountDownLatch closed = new CountDownLatch(1);
    ScriptListener host = new ScriptListener() {
      public void frameClosed() {
        closed.countDown();
      }
    };
    PrintStream err = System.err;
    ScriptManager.getManager().addListener(host);
    DataDefinition.autoRun = true;
    try {
      final ScriptFrame sf = new ScriptFrame(ProductType.IMPRONET, con);
      assertTrue(sf.isUpgradeRequired());
      // Shown from the event thread, as FrmTest's button does, so the runner's closing dispose
      // comes after the modal dialog is up.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          sf.showUI();
        }
      });
      assertTrue(closed.await(60, TimeUnit.SECONDS));
      DataModule dm = DataModule.getDataModule(con);
      assertEquals(7.1, dm.getDatabaseVersion(DirectoryType.ROOT_DIRECTORY), 0);
      assertEquals(1.0, dm.getDatabaseVersion(DirectoryType.CARD_DIRECTORY), 0);
      assertEquals(1.0, dm.getDatabaseVersion(DirectoryType.GRAPHICS_DIRECTORY), 0);
      dm.close();
      // Folders run in version order, so V10.0 comes after V9.0 whatever their names' order.
      File dir = Files.createTempDirectory("scripts").toFile();
      new File(dir, "V10.0").mkdir();
      new File(dir, "V9.0").mkdir();
      File[] folders = sf.getFolders(dir);
      assertEquals("V9.0", folders[0].getName());
      assertEquals("V10.0", folders[1].getName());
    }
    finally {
      DataDefinition.autoRun = false;
      ScriptManager.getManager().removeListener(host);
      System.setErr(err);
      con.close();
    }
  }
}
