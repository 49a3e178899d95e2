package net.pridavo.utility.csvimporter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.sql.ResultSet;

import net.pridavo.testsupport.FirebirdTestDb;

import org.junit.Test;

public class CsvImportTest {
	// Quotes are stripped, a short SITE_SLA gets a leading 0, a trailing empty value is kept and a
	// duplicate key counts as one error.
	@Test
	public void importsEachLineAndCountsFailures() throws Exception {
		final String url = FirebirdTestDb.create("csv", "main");
		FrmMain.connector = new Connector() {
			protected String getShortURL() { return url; }
			protected String getDriver() { return "org.firebirdsql.jdbc.FBDriver"; }
			protected String getEncoding() { return "UTF8"; }
			protected String getURLPrefix() { return ""; }
			protected String getEncodingKey() { return "lc_ctype"; }
		};
		FrmMain.connector.setConnection(FirebirdTestDb.USER, FirebirdTestDb.PASSWORD, 3);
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
		FrmMain.connector.closeConnections();
		f.delete();
	}
}
