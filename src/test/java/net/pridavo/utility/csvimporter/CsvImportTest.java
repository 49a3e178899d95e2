package net.pridavo.utility.csvimporter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.sql.ResultSet;
import java.util.Vector;

import javax.swing.JDialog;

import net.pridavo.testsupport.FirebirdTestDb;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class CsvImportTest {
	@BeforeClass
	public static void connect() throws Exception {
		final String url = FirebirdTestDb.create("csv", "main");
		FrmMain.connector = new Connector() {
			protected String getShortURL() { return url; }
			protected String getDriver() { return "org.firebirdsql.jdbc.FBDriver"; }
			protected String getEncoding() { return "UTF8"; }
			protected String getURLPrefix() { return ""; }
			protected String getEncodingKey() { return "lc_ctype"; }
		};
		FrmMain.connector.setConnection(FirebirdTestDb.USER, FirebirdTestDb.PASSWORD, 3);
	}

	@AfterClass
	public static void close() throws Exception {
		FrmMain.connector.closeConnections();
	}

	// Quotes are stripped, a short SITE_SLA gets a leading 0, a trailing empty value is kept and a
	// duplicate key counts as one error.
	@Test
	public void importsEachLineAndCountsFailures() throws Exception {
		File f = File.createTempFile("SITE", ".csv");
		FileWriter w = new FileWriter(f);
		w.write("SITE_SLA,SITE_NAME,SITE_SEED\n1234567,Depot,\n'EF010000',\"Plant\",ABC\nEF010000,Again,\n");
		w.close();
		String[] cols = {"SITE_SLA", "SITE_NAME", "SITE_SEED"};
		assertEquals(1, DataModule.getDatamodule().writeFileToDatabase(f, "SITE", cols));
		ResultSet rs = FrmMain.connector.getConnection().createStatement()
			.executeQuery("SELECT SITE_SLA, SITE_NAME, SITE_SEED FROM SITE ORDER BY SITE_SLA");
		assertTrue(rs.next());
		assertEquals("01234567 Depot ", rs.getString(1) + " " + rs.getString(2) + " " + rs.getString(3));
		assertTrue(rs.next());
		assertEquals("EF010000 Plant ABC", rs.getString(1) + " " + rs.getString(2) + " " + rs.getString(3));
		// A decimal in an INTEGER column is one more counted error, and the next line still goes in.
		w = new FileWriter(f);
		w.write("SITE_SLA,ZONE_NO,ZONE_NAME\nA,1.5,Hall\nA,2,Yard\n");
		w.close();
		assertEquals(1, DataModule.getDatamodule().writeFileToDatabase(f, "ZONE", new String[] {"SITE_SLA", "ZONE_NO", "ZONE_NAME"}));
		rs = FrmMain.connector.getConnection().createStatement().executeQuery("SELECT ZONE_NAME FROM ZONE");
		assertTrue(rs.next());
		assertEquals("Yard", rs.getString(1));
		assertTrue(!rs.next());
		f.delete();
	}

	// A file that cannot be read stops the import with a message instead of leaving the progress
	// dialog open without one.
	@Test
	public void importErrorIsShown() throws Exception {
		Vector files = new Vector();
		files.add(new File("/nonexistent/SITE.csv"));
		new DlgProcessFiles(null, files);
		String title = null;
		for (int i = 0; i < 100 && title == null; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && w instanceof JDialog) title = ((JDialog) w).getTitle();
			}
		}
		assertEquals("Import Failed", title);
	}
}
