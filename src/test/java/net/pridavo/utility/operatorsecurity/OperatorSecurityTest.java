package net.pridavo.utility.operatorsecurity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import net.pridavo.testsupport.FirebirdTestDb;

import org.junit.Test;

public class OperatorSecurityTest {

	// A user whose group lookup fails with a database error is refused, not let in with security
	// off. The error dialog the lookup shows is closed here.
	@Test
	public void failedGroupLookupRefusesProgramAccess() throws Exception {
		Connection con = FirebirdTestDb.connect(FirebirdTestDb.create("opsec", "main"));
		con.close();
		Thread closer = new Thread() {
			public void run() {
				try {
					for (int i = 0; i < 100; i++) {
						Thread.sleep(100);
						for (final Window w : Window.getWindows())
							if (w instanceof JDialog && w.isShowing())
								SwingUtilities.invokeLater(new Runnable() {
									public void run() { w.dispose(); }
								});
					}
				} catch (InterruptedException e) {
				}
			}
		};
		closer.setDaemon(true);
		closer.start();
		assertFalse(OperatorSecurityHelper.allowProgramAccess(1, "bob", con));
	}

	// A caller closing a result set from the module closes the statement behind it too.
	@Test
	public void closingAResultSetClosesItsStatement() throws Exception {
		Connection con = FirebirdTestDb.connect(FirebirdTestDb.create("opsecdm", "main"));
		try {
			ResultSet rs = OperatorSecurityDM.getModule(con).getAllSites();
			Statement st = rs.getStatement();
			rs.close();
			assertTrue(st.isClosed());
		} finally {
			con.close();
		}
	}
}
