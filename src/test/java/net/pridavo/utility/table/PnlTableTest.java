package net.pridavo.utility.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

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
}
