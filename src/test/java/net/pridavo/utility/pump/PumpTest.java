/*
 * Creates a source and a template database, puts a padded SITE row and a TERMINAL row in the
 * source, and builds a Connector. The Connector is built with the working directory set to the
 * database folder, and its URL2 must point at ~~tmp.gdb. Two DataModules then read each listed
 * table from the source and write it to the copy, mapping site prefix AB to XY and fixing host
 * SLAs. The copy is then queried for the rewritten values.
 */
package net.pridavo.utility.pump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import net.pridavo.testsupport.FirebirdTestDb;
import net.pridavo.utility.file.PropertiesFile;

import org.junit.Test;

public class PumpTest {
	// Copies the template beside it as ~~tmp.gdb, pumps the listed tables into it, trims strings
	// and rewrites SLA values (changesite AB -> XY, fixHostSLA except SITE_SLA).
	@Test
	public void pumpsTablesIntoACopyOfTheTemplate() throws Exception {
		// The source URL is also the Connector's long-form URL, which the overrides below return.
		final String src = FirebirdTestDb.create("pumpsrc", "main");
		FirebirdTestDb.create("pumptmpl", "main");
		Connection c = FirebirdTestDb.connect(src);
		Statement st = c.createStatement();
		st.execute("INSERT INTO SITE (SITE_SLA, SITE_NAME) VALUES ('AB230000', 'Head office  ')");
		st.execute("INSERT INTO TERMINAL (TERM_SLA, CTRL_SLA) VALUES ('AB230101', 'AB230100')");
		c.close();
		// The server must be able to write the copy the test process makes.
		File copy = new File(FirebirdTestDb.DIR, "~~tmp.gdb");
		copy.delete();
		copy.createNewFile();
		// Passing false for owner-only grants write permission to every user, not just the test's
		// user.
		copy.setWritable(true, false);
		String userDir = System.getProperty("user.dir");
		// user.dir is changed only while the Connector is built and is restored in finally even if
		// construction throws.
		System.setProperty("user.dir", FirebirdTestDb.DIR);
		Connector con;
		try {
			con = new Connector() {
				// Only the UTF8 template location is given. The West and East locations return
				// null.
				protected PropertiesFile getPropertiesFile() { return null; }
				protected String getServer() { return FirebirdTestDb.HOST + ":" + FirebirdTestDb.PORT; }
				protected String getURLLongForm() { return src; }
				protected String getDriver() { return "org.firebirdsql.jdbc.FBDriver"; }
				protected String getEncoding() { return "UTF8"; }
				protected String getEncodingKey() { return "lc_ctype"; }
				protected String getEmptyDBLocationUTF8() { return "/pridavo-pumptmpl.fdb"; }
				protected String getEmptyDBLocationWest() { return null; }
				protected String getEmptyDBLocationEast() { return null; }
			};
		} finally {
			System.setProperty("user.dir", userDir);
		}
		con.setConnection(FirebirdTestDb.USER, FirebirdTestDb.PASSWORD);
		// URL2 must name the copy file.
		assertTrue(con.URL2.endsWith("/~~tmp.gdb"));
		FrmMain.connector = con;
		// The DataModules work from these FrmMain statics, so they are set before either module is
		// fetched.
		FrmMain.tables = new String[] {"SITE", "TERMINAL"};
		// dm1 reads from the source, while dm2 receives the rows in the copy.
		DataModule dm1 = DataModule.getDataModuleOriginal();
		DataModule dm2 = DataModule.getDataModuleNew();
		dm2.changesites.put("AB", "XY");
		dm2.fixHostSLA = true;
		// The copy's tables are cleared before any rows are pumped.
		dm2.clearTables();
		for (int i = 0; i < FrmMain.tables.length; i++) {
			// getRowCount runs before readTable for each table, in the array's order.
			dm1.getRowCount(FrmMain.tables[i]);
			dm1.readTable(FrmMain.tables[i]);
		}
		Statement q = con.getNewConnection().createStatement();
		ResultSet rs = q.executeQuery("SELECT SITE_SLA, SITE_NAME FROM SITE");
		assertTrue(rs.next());
		// AB becomes XY through changesites, and SITE_SLA keeps its 23 because fixHostSLA skips
		// that column.
		assertEquals("XY230000", rs.getString(1));
		// The trailing spaces of "Head office  " are trimmed.
		assertEquals("Head office", rs.getString(2));
		rs = q.executeQuery("SELECT TERM_SLA, CTRL_SLA FROM TERMINAL");
		assertTrue(rs.next());
		// TERM_SLA AB230101 becomes XY010101: the prefix is mapped and the next two digits become
		// 01. CTRL_SLA AB230100 likewise becomes XY010100.
		assertEquals("XY010101", rs.getString(1));
		assertEquals("XY010100", rs.getString(2));
		con.closeConnections();
	}
}
