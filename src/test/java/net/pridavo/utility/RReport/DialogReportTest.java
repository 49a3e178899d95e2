/*
 * Opens a DialogReport over a three-page RReport whose printPreview is overridden to record the
 * pages it receives. It then drives the dialog's fields and buttons on the event thread and checks
 * the page count shown, the zoom text and the recorded page list.
 */
package net.pridavo.utility.RReport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** The report preview: its tool bar switches the pages shown and its page list picks the pages printed. */
public class DialogReportTest {

	/**
	 * Written by the overridden printPreview, and null until printing reaches it.
	 */
	int[] printed;

	@Test
	public void previewShowsTwoPagesAndPrintsThePagesListed() throws Exception {
		RReport report = new RReport("Door report", 3) {
			public void printPreview(int[] pages, int count) {
				printed = Arrays.copyOf(pages, count);
			}
		};
		final DialogReport dlg = new DialogReport(report, new JFrame());
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				dlg.show();
			}
		});
		// show was queued with invokeLater, so the test waits up to about 5 s for the dialog to
		// appear.
		for (int i = 0; i < 50 && !dlg.isShowing(); i++)
			Thread.sleep(100);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				assertEquals("1-3", dlg.txtPagesToPrint.getText());
				assertEquals("1/3", dlg.txtPage.getText());
				dlg.btnTwoPages.doClick();
				// "1-2,3" names pages 1, 2 and 3, so printPreview is expected to receive [1, 2,
				// 3].
				dlg.txtPagesToPrint.setText("1-2,3");
				dlg.btnPrint.doClick();
				dlg.dispose();
			}
		});
		assertEquals(2, report.getShowPages());
		assertTrue(dlg.txtZoom.getText().matches("\\d+ %"));
		assertArrayEquals(new int[] { 1, 2, 3 }, printed);
	}
}
