package net.pridavo.utility.font;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Font;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import net.pridavo.testsupport.Comms;

import org.junit.Test;

public class FontChooserTest {

	// Cancel ends the dialog with the cancelled exception and keeps the font it opened with, so a
	// dialog opened next without a font starts from that one (bold here).
	@Test
	public void cancelKeepsTheFontForTheNextDialog() throws Exception {
		cancel(new Font("Serif", Font.BOLD, 14));
		assertTrue(cancel(null));
	}

	/** Opens the dialog, presses Cancel and returns whether Bold was ticked when it showed. */
	private static boolean cancel(Font font) throws Exception {
		final boolean[] bold = new boolean[1];
		Thread presser = new Thread() {
			public void run() {
				try {
					for (int i = 0; i < 100; i++) {
						Thread.sleep(100);
						for (final Window w : Window.getWindows())
							if (w instanceof FontChooser && w.isShowing()) {
								SwingUtilities.invokeAndWait(new Runnable() {
									public void run() {
										bold[0] = ((AbstractButton) Comms.find((FontChooser) w, "chkBold")).isSelected();
										((AbstractButton) Comms.find((FontChooser) w, "btnCancel")).doClick();
									}
								});
								return;
							}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		presser.start();
		try {
			FontChooser.showDialog(null, null, null, font);
			fail("not cancelled");
		} catch (FontChooserException e) {
			assertEquals("Font selection cancelled", e.getMessage());
		}
		presser.join();
		return bold[0];
	}
}
