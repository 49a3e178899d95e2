/*
 * Opens a SITE table column in TranslatePanel over a fresh database, edits the one row's text in
 * the panel's table model and saves. It then reads the row back with SQL to confirm the new value
 * was written.
 */
package net.pridavo.utility.translate.external;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.table.TableModel;

import net.pridavo.testsupport.FirebirdTestDb;

import org.junit.Test;

import com.borland.dx.sql.dataset.Database;

public class TranslatePanelDbTest {

	// A table node shows the key and text columns; an edited text is written back by Save.
	@Test
	public void tableColumnIsTranslatedAndSaved() throws Exception {
		Connection con = FirebirdTestDb.connect(FirebirdTestDb.create("translate", "main"));
		try {
			Statement st = con.createStatement();
			st.executeUpdate("insert into SITE (SITE_SLA, SITE_NAME) values ('00000001', 'Head office')");
			TranslatePanel panel = new TranslatePanel();
			// Wrapping the test's JDBC connection in a DataExpress Database makes the panel work
			// on this same connection.
			panel.database = new Database(con);
			panel.loadDataFromTable("SITE:SITE_NAME");
			TableModel model = panel.jTable1.getModel();
			// Two columns: the key, then the text being translated.
			assertEquals(2, model.getColumnCount());
			assertEquals("Head office", model.getValueAt(0, 1));
			model.setValueAt("Hauptsitz", 0, 1);
			panel.saveData();
			// Read on the same connection the panel wrote through, so the saved value is visible
			// here.
			ResultSet rs = st.executeQuery("select SITE_NAME from SITE where SITE_SLA = '00000001'");
			rs.next();
			assertEquals("Hauptsitz", rs.getString(1));
		} finally {
			con.close();
		}
	}
}
