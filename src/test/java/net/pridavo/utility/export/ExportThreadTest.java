/*
 * Sets up a table with a DATE column and a SITE row holding a quote and a trailing space. A
 * listing file naming both tables is written, and ExportThread runs twice over it. Then the SQL
 * script and one CSV under export/ in the working directory are checked, and everything the export
 * wrote is removed in finally.
 */
package net.pridavo.utility.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Statement;

import net.pridavo.testsupport.FirebirdTestDb;

import org.junit.Test;

public class ExportThreadTest {
	// The output folder is named after the listing file (its folder holds a dot), dates are
	// quoted, and a second run starts from empty files.
	@Test
	public void exportsListedTablesAsScriptsAndCsv() throws Exception {
		Connection c = FirebirdTestDb.connect(FirebirdTestDb.create("export", "main"));
		Statement st = c.createStatement();
		st.execute("CREATE TABLE EXPORT_DAY (DAY_NO INTEGER NOT NULL PRIMARY KEY, DAY_DATE DATE)");
		st.execute("INSERT INTO EXPORT_DAY VALUES (1, DATE '2024-01-02')");
		// The doubled quote is SQL escaping for one quote. The expected script line shows the
		// quote turned into a space, the trailing space gone and the unset SITE_SEED written as
		// null.
		st.execute("INSERT INTO SITE (SITE_SLA, SITE_NAME) VALUES ('AB230000', 'O''Neil ')");
		// The temporary directory's prefix contains a dot, so the output name must come from the
		// listing file name, not from the first dot in the path.
		File dir = Files.createTempDirectory("pridavo.export").toFile();
		File listing = new File(dir, "pridavo-export-test.properties");
		FileWriter w = new FileWriter(listing);
		w.write("table1=SITE\ntable2=EXPORT_DAY\n");
		w.close();
		// Output lands under export/ in the working directory, named after the listing file
		// without ".properties".
		File out = new File("export/pridavo-export-test");
		File sql = new File("export/pridavo-export-test.sql");
		try {
			for (int run = 0; run < 2; run++) {
				// run() is called directly instead of start(), so each export finishes before the
				// next step.
				new ExportThread(c, listing.getPath()).run();
			}
			String script = new String(Files.readAllBytes(sql.toPath()));
			assertTrue(script, script.contains("INSERT INTO SITE (SITE_SLA,SITE_NAME,SITE_SEED) VALUES('AB230000','O Neil',null);"));
			assertTrue(script, script.contains("INSERT INTO EXPORT_DAY (DAY_NO,DAY_DATE) VALUES(1,'2024-01-02');"));
			// One line after two runs shows the second run rewrote the CSV instead of appending to
			// it.
			assertEquals(1, Files.readAllLines(new File(out, "csv/001_EXPORT_DAY.CSV").toPath()).size());
		} finally {
			c.close();
			// Directories are deleted only after their contents, because File.delete does nothing
			// on a non-empty directory.
			for (File f : new File(out, "csv").listFiles()) f.delete();
			new File(out, "csv").delete();
			for (File f : out.listFiles()) f.delete();
			out.delete();
			sql.delete();
			new File("export").delete();
		}
	}
}
