/*
 * Builds dlgInfo with no owner and compares the first and last names in column 0 of tblInfo,
 * before and after a synthetic click on the table header.
 */
package net.pridavo.utility.about;

import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

import org.junit.Assume;
import org.junit.Test;

public class dlgInfoTest {
	// The dialog lists the system properties sorted by name; a header click reverses the order.
	@Test
	public void propertiesAreSortedAndHeaderClickReverses() {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		dlgInfo dlg = new dlgInfo((java.awt.Frame) null, "", false);
		JTable t = dlg.tblInfo;
		assertTrue(t.getRowCount() > 2);
		assertTrue(name(t, 0).compareTo(name(t, t.getRowCount() - 1)) < 0);
		JTableHeader h = t.getTableHeader();
		// dispatchEvent delivers the click synchronously, so the new order can be checked right
		// after.
		h.dispatchEvent(new MouseEvent(h, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
		assertTrue(name(t, 0).compareTo(name(t, t.getRowCount() - 1)) > 0);
		dlg.dispose();
	}

	private static String name(JTable t, int row) {
		return (String) t.getValueAt(row, 0);
	}
}
