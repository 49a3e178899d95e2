package net.pridavo.utility.audit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;

import net.pridavo.testsupport.FirebirdTestDb;

import org.junit.Test;

/**
 * An event written through Audit shows in the event log viewer (needs a display and a Firebird
 * server; skipped without the server).
 */
public class AuditJobsTest {

  @Test
  public void writtenEventShowsInTheEventLog() throws Exception {
    Connection con = FirebirdTestDb.connect(FirebirdTestDb.create("audit", "main"));
    try {
      assertTrue(Audit.getAudit(con, "00000000").writeEvent("Door opened", (short) 13, "", (short) 1));
      frmAudit dlg = new frmAudit((java.awt.Frame) null, "", false);
      dlg.initialize(con, "00000000");
      assertEquals(1, dlg.qdsVAudit.getRowCount());
      assertEquals("Door opened", dlg.qdsVAudit.getString("AUDIT_DESC"));
      dlg.dispose();
    }
    finally {
      con.close();
    }
  }
}
