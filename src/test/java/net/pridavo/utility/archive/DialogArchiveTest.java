/*
 * A @BeforeClass method sets up shared static state once: a fresh database, the FrmMain connector,
 * product, user and password, and one connection to the source database that both tests use. The
 * first test puts one TRANSACK row before the archive date and one on it, then runs DialogArchive
 * and closes the message the run ends with. It then checks the source, the CONFIGURATION record,
 * the archive database and the history dialog. The second test adds a record for a folder that
 * does not exist and clears it through the history dialog.
 */
package net.pridavo.utility.archive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import net.pridavo.testsupport.FirebirdTestDb;

import org.firebirdsql.management.FBManager;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The archiver on a database made from the shipped schema, logged on through its IMPRONET
 * connector (a test access.properties stands in the working directory while it is read), with the
 * shipped archive.properties and empty-database script. Needs a Firebird server and a display.
 */
public class DialogArchiveTest {

  /**
   * The archive's expected path is the test date as file name in the folder that is handed to
   * DialogArchive.
   */
  private static final String ARCHIVE = FirebirdTestDb.DIR + "/20240101.fdb";
  private static Connection con;

  @BeforeClass
  public static void logOn() throws Exception {
    String url = FirebirdTestDb.create("archive", "main");
    File props = new File("access.properties");
    File kept = new File("access.properties.kept");
    // The ImpronetConnector is built while the test access.properties is in place; the finally
    // block puts the original file back even if construction fails.
    props.renameTo(kept);
    try {
      FileWriter w = new FileWriter(props);
      w.write("access.database.Interbase.URL=" + url + "\naccess.database.Interbase.driver="
              + "org.firebirdsql.jdbc.FBDriver\naccess.database.Interbase.encoding=UTF8\n"
              + "common.encoding.key=lc_ctype\n");
      w.close();
      FrmMain.connector = new ImpronetConnector();
    }
    finally {
      props.delete();
      kept.renameTo(props);
    }
    FrmMain.product = 3;
    FrmMain.username = FirebirdTestDb.USER;
    FrmMain.password = FirebirdTestDb.PASSWORD;
    FrmMain.connector.setConnection(FrmMain.username, FrmMain.password, FrmMain.product);
    con = FirebirdTestDb.connect(url);
  }

  @Test
  public void movesOldTransactionsIntoANewArchiveAndRecordsIt() throws Exception {
    // Any archive left at the path is dropped first, so the run has to create a new one.
    drop(ARCHIVE);
    Statement st = con.createStatement();
    st.execute("INSERT INTO VERSION (VER_NUMBER) VALUES (710)"); // as upgraded by the script updater
    st.execute("INSERT INTO SITE (SITE_SLA) VALUES ('01000000')");
    // TR_DATE 20231231 is before the archive date, so TR_SQ 1 moves to the archive; 20240101 is
    // not before it, so TR_SQ 2 stays in the source.
    st.execute("INSERT INTO TRANSACK (TR_SQ, TR_DATE) VALUES (1, 20231231)");
    st.execute("INSERT INTO TRANSACK (TR_SQ, TR_DATE) VALUES (2, 20240101)");
    FrmMain.archiveDate = 20240101;
    new DialogArchive(null, "", new File(FirebirdTestDb.DIR), 20240101);
    assertEquals(FrmMain.res.getString("arch_complete"), closeMessage());
    assertEquals("2", list(st, "SELECT TR_SQ FROM TRANSACK"));
    assertEquals(FirebirdTestDb.DIR + " 20240101",
                 list(st, "SELECT CONFIG_VAL01, CONFIG_VAL02 FROM CONFIGURATION"));
    // The program's own archive and script connections are closed before the test opens the
    // archive itself and later drops it.
    DataModule.closeArchiveDataModule();
    FrmMain.connector.closeArchiveConnection();
    net.pridavo.utility.script.DataModule.getDataModule(null).close();
    // The archive is addressed the way the program does it, with the connector's URL prefix in
    // front of the file path.
    Connection arc = FirebirdTestDb.connect(FrmMain.connector.URLPrefix + ARCHIVE);
    assertEquals("1", list(arc.createStatement(), "SELECT TR_SQ FROM TRANSACK"));
    // read-only: only SELECT and REFERENCES are left on the copied tables
    assertEquals("S R", list(arc.createStatement(), "SELECT RDB$PRIVILEGE FROM "
        + "RDB$USER_PRIVILEGES WHERE RDB$RELATION_NAME = 'TRANSACK' ORDER BY RDB$PRIVILEGE DESC"));
    arc.close();

    DlgHistory history = new DlgHistory(null, "", false);
    // The last row of the history table is taken as the record written by this run.
    int row = history.table.getRowCount() - 1;
    assertEquals(FrmMain.res.getString("found"), history.table.getValueAt(row, 2));
    drop(ARCHIVE);
    history.dispose();
  }

  @Test
  public void historyClearsTheRecordOfAnArchiveThatIsGone() throws Exception {
    con.createStatement().execute("INSERT INTO CONFIGURATION (CONFIG_TYPE, CONFIG_NO, "
        + "CONFIG_VAL01, CONFIG_VAL02) VALUES ('ARCHIVE', 9, '/no/such/folder', '20000101')");
    DlgHistory history = new DlgHistory(null, "", false);
    // The inserted record points at a folder that does not exist, so the history marks it
    // notFound.
    assertEquals(FrmMain.res.getString("notFound"), history.table.getValueAt(0, 2));
    history.table.setRowSelectionInterval(0, 0);
    assertTrue(history.btnClearRecord.isEnabled());
    history.btnClearRecord.doClick();
    history.dispose();
    assertFalse(list(con.createStatement(), "SELECT CONFIG_VAL01 FROM CONFIGURATION")
                .contains("/no/such/folder"));
  }

  /**
   * Joins every column of every row, each trimmed, with single spaces: two one-column rows give "S
   * R", and one two-column row gives the folder, a space and 20240101.
   */
  private static String list(Statement st, String sql) throws Exception {
    ResultSet rs = st.executeQuery(sql);
    StringBuffer b = new StringBuffer();
    while (rs.next()) {
      for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
        b.append(b.length() > 0 ? " " : "").append(rs.getString(i).trim());
      }
    }
    rs.close();
    return b.toString();
  }

  /** Closes the message the archive run ends with and returns its title. */
  private static String closeMessage() throws Exception {
    // Polls every 100 ms, up to 600 times (about a minute), and disposes the first showing Dialog
    // it finds.
    for (int i = 0; i < 600; i++) {
      Window[] w = Window.getWindows();
      for (int j = 0; j < w.length; j++) {
        if (w[j] instanceof Dialog && w[j].isShowing()) {
          w[j].dispose();
          return ((Dialog) w[j]).getTitle();
        }
      }
      Thread.sleep(100);
    }
    return null;
  }

  /**
   * Drops the database through the server only if it exists; errors are printed and ignored so
   * that cleanup cannot fail the test.
   */
  private static void drop(String path) {
    FBManager m = new FBManager();
    try {
      m.setServer(FirebirdTestDb.HOST);
      m.setPort(FirebirdTestDb.PORT);
      m.start();
      if (m.isDatabaseExists(path, FirebirdTestDb.USER, FirebirdTestDb.PASSWORD)) {
        m.dropDatabase(path, FirebirdTestDb.USER, FirebirdTestDb.PASSWORD);
      }
      m.stop();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
}
