package net.pridavo.utility.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;

import org.junit.Assume;
import org.junit.Test;

public class frmMainTest {
	// Five fills of 10 rows stop at the Max Rows cap (40) and the grid stays sorted on column 0.
	@Test
	public void fillsUpToTheCapSortedOnTheFirstColumn() {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		frmMain f = new frmMain();
		for (int i = 0; i < 4; i++) {
			f.btnFillTopDown_actionPerformed(null);
		}
		f.btnFillBottomUp_actionPerformed(null);
		assertEquals(40, f.grid.getRowCount());
		for (int i = 1; i < 40; i++) {
			assertTrue(String.valueOf(f.grid.getValueAt(i - 1, 0)).compareTo(String.valueOf(f.grid.getValueAt(i, 0))) <= 0);
		}
		f.dispose();
	}
}
