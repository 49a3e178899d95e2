package net.pridavo.utility.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.sql.Connection;

import net.pridavo.testsupport.FirebirdTestDb;

import org.junit.Test;

public class PnlTableTest {

	// Without a connection no query runs (no statement, result set or loader), and close() still
	// tears the table down to the end.
	@Test
	public void closeWithoutAQueryClearsTheGrid() throws Exception {
		PnlTable pnl = new PnlTable();
		pnl.columnNames = new String[] {"SITE_SLA"};
		pnl.load();
		assertEquals(1, pnl.grid.getColumnCount());
		pnl.close();
		assertNull(pnl.grid);
	}

	// A second load with another query fills the grid with that query's rows.
	@Test
	public void secondLoadShowsTheNewQuery() throws Exception {
		Connection con = FirebirdTestDb.connect(FirebirdTestDb.create("pnltable", "main"));
		con.createStatement().executeUpdate("INSERT INTO SITE (SITE_SLA) VALUES ('A')");
		con.createStatement().executeUpdate("INSERT INTO SITE (SITE_SLA) VALUES ('B')");
		con.createStatement().executeUpdate("INSERT INTO SITE (SITE_SLA) VALUES ('C')");
		PnlTable pnl = new PnlTable();
		pnl.columnNames = new String[] {"SITE_SLA"};
		pnl.connection = con;
		pnl.query = "SELECT SITE_SLA FROM SITE WHERE SITE_SLA = 'A'";
		assertEquals("1 row", load(pnl));
		pnl.query = "SELECT SITE_SLA FROM SITE WHERE SITE_SLA <> 'A'";
		assertEquals("2 rows", load(pnl));
		assertEquals(2, pnl.tableModel.getRowCount());
		con.close();
	}

	private static String load(PnlTable pnl) throws Exception {
		pnl.lblStatus.setText("");
		pnl.load();
		for (int i = 0; i < 100 && pnl.lblStatus.getText().length() == 0; i++) Thread.sleep(100);
		return pnl.lblStatus.getText().replaceAll(" loaded in .*", "");
	}
}
