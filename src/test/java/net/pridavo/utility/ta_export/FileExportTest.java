/*
 * Seeds a fresh database with one location, one enabled terminal on it, one employee and one
 * unprocessed transaction at that terminal. It logs EngineDM on through a temporary
 * Engine.properties and runs the export with a mapping for that terminal. Then it checks the
 * returned count, the last line written and that the transaction is now marked processed. Any
 * Engine.properties already in the working directory is moved aside and put back, and an output
 * file that existed before is kept.
 */
package net.pridavo.utility.ta_export;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import net.pridavo.testsupport.FirebirdTestDb;

import org.junit.Test;

/**
 * The T&A export (autorun, no dialogs) on a database made from the shipped schema, logged on
 * through EngineDM with a test Engine.properties standing in the working directory while it is
 * read. Needs a Firebird server.
 */
public class FileExportTest {

  @Test
  public void writesOneRecordPerUnprocessedTransactionAndMarksIt() throws Exception {
    String url = FirebirdTestDb.create("taexport", "main");
    Connection con = FirebirdTestDb.connect(url);
    Statement st = con.createStatement();
    // The rows chain together: the terminal's LOC_NO and CTRL_SLA point at this location,
    // TR_TERMSLA names the terminal, and TR_MSTSQ 7 matches the employee's MST_SQ. TR_PROCESSED 0
    // is what makes the transaction one to export.
    st.execute("INSERT INTO LOCATION (CTRL_SLA, LOC_NO, LT_TYPENO) VALUES ('01000100', 1, 2)");
    st.execute("INSERT INTO TERMINAL (TERM_SLA, TERM_ENABLED, LOC_NO, CTRL_SLA) "
               + "VALUES ('01000101', 1, 1, '01000100')");
    st.execute("INSERT INTO MASTER (MST_SQ) VALUES (7)");
    st.execute("INSERT INTO EMPLOYEE (MST_SQ, EMP_EMPLOYEENO) VALUES (7, '4711')");
    // TR_TIME 83015 is 08:30:15; the expected line carries only "0830", so the seconds are
    // dropped.
    st.execute("INSERT INTO TRANSACK (TR_SQ, TR_DATE, TR_TIME, TR_TERMSLA, TR_MSTSQ, "
               + "TR_DIRECTION, TR_REASONCODE, TR_PROCESSED, TR_EVENT) "
               + "VALUES (1, 20240102, 83015, '01000101', 7, 1, 3, 0, 1)");
    File props = new File("Engine.properties");
    File kept = new File("Engine.properties.kept");
    // If there is no real file, renameTo returns false and the rename back in finally fails the
    // same way, so nothing is lost.
    props.renameTo(kept);
    try {
      FileWriter w = new FileWriter(props);
      w.write("engine.database.Interbase.URL=" + url + "\nengine.database.Interbase.driver="
              + "org.firebirdsql.jdbc.FBDriver\nengine.database.Interbase.encoding=UTF8\n"
              + "common.encoding.key=lc_ctype\n");
      w.close();
      // The properties file is deleted right after this call, so the log-on must read it here.
      EngineDM.setUserNameAndPassword(FirebirdTestDb.USER, FirebirdTestDb.PASSWORD);
    }
    finally {
      props.delete();
      kept.renameTo(props);
    }
    File out = new File(FileExport.filename);
    // Remembered so the output file is deleted only if this test created it.
    boolean existed = out.exists();
    TAexport.autorun = true;
    FrameTAExport.mapTerminals.put("01000101", "1,0"); // terminal 1, reason code as direction
    try {
      assertEquals(1, new FileExport().export());
      // Traced: "31", date 20240102, time 0830, "00", reason code 3 as "03", employee 4711
      // zero-padded to ten digits, then "00" and "01". Only the last line is compared because an
      // existing file keeps its older lines.
      assertEquals("31" + "20240102" + "0830" + "00" + "03" + "0000004711" + "00" + "01",
                   lastLine(out));
      ResultSet rs = st.executeQuery("SELECT TR_PROCESSED FROM TRANSACK");
      rs.next();
      assertEquals(1, rs.getInt(1));
    }
    finally {
      TAexport.autorun = false;
      FrameTAExport.mapTerminals.clear();
      // Closes the data module the log-on opened, so it does not outlive the test.
      EngineDM.getDataModule().close();
      con.close();
      if (!existed) {
        out.delete();
      }
    }
  }

  /**
   * Returns null for an empty file.
   */
  private static String lastLine(File f) throws Exception {
    BufferedReader r = new BufferedReader(new FileReader(f));
    String last = null;
    for (String l = r.readLine(); l != null; l = r.readLine()) {
      last = l;
    }
    r.close();
    return last;
  }
}
