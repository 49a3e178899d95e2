/*
 * Exercises the Translater editor on its own bundle. The first test loads the original and the
 * localized resource, fills the table, clicks OK, and then reads the written file back through a
 * ResourceBundle rooted at the working directory. The second checks that a blank locale from the
 * chooser keeps the editor hidden. Both tests start closeDialogs, whose timer disposes any showing
 * dialog every 200 ms so a message box cannot block them. Each test cancels its timer and restores
 * the default locale.
 */
package net.pridavo.utility.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTable;

import net.pridavo.testsupport.Comms;
import net.pridavo.utility.translate.event.LocaleChangeEvent;

import org.junit.Test;

public class TranslaterTest {

	/** Closes the "will be written" message box that writeResources shows. */
	static Timer closeDialogs() {
		// A daemon timer cannot keep the JVM alive if a cancel is missed.
		Timer timer = new Timer(true);
		timer.schedule(new TimerTask() {
			public void run() {
				// Disposes every showing JDialog, not only the message box, for as long as the
				// timer runs.
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing())
						w.dispose();
			}
		}, 200, 200);
		return timer;
	}

	// OK writes <package path>/TranslaterRes_de_DE.properties under the working directory, where
	// ResourceBundle finds the edited text; an untranslated (empty) row is left to the parent.
	@Test
	public void okWritesALocaleFileThatResourceBundleReads() throws Exception {
		Locale saved = Locale.getDefault();
		File out = new File("net/pridavo/utility/translate/TranslaterRes_de_DE.properties");
		Timer timer = closeDialogs();
		try {
			// The de_DE locale is what gives the written file its _de_DE suffix.
			LocaleChangeManager.getLocaleChangeManager().localeChanged(
					new LocaleChangeEvent(this, new Locale("de", "DE")));
			Translater t = new Translater(null);
			t.loadOriginalResource("net.pridavo.utility.translate.Translater");
			t.loadResource("net.pridavo.utility.translate.Translater");
			JTable table = (JTable) Comms.find(t, "table");
			// Only the row whose key is "OK" gets text; every other row is set to null and so
			// stays untranslated.
			for (int i = 0; i < table.getRowCount(); i++)
				table.setValueAt("OK".equals(table.getValueAt(i, 0)) ? "Weiter" : null, i, 1);
			((JButton) Comms.find(t, "OK")).doClick();
			assertTrue(out.isFile());
			// The file is written under the working directory, which is not on the test classpath,
			// so a loader over that directory is needed to find it.
			ClassLoader cwd = new URLClassLoader(new URL[] {new File(".").toURI().toURL()});
			ResourceBundle res = ResourceBundle.getBundle("net.pridavo.utility.translate.TranslaterRes",
					new Locale("de", "DE"), cwd);
			assertEquals("Weiter", res.getString("OK.Text"));
			// The untranslated title falls back to the base bundle's value.
			assertEquals(ResourceBundle.getBundle("net.pridavo.utility.translate.TranslaterRes")
					.getString("title"), res.getString("title"));
		} finally {
			timer.cancel();
			Locale.setDefault(saved);
			out.delete();
			// Walks up the relative path deleting directories; delete fails on one that is not
			// empty, which ends the loop, and the walk stops after "net".
			for (File d = out.getParentFile(); d != null && d.delete(); d = d.getParentFile())
				;
		}
	}

	// Blank language and country chosen in the chooser are refused: the table is not shown, so
	// there is nothing to write a file from.
	@Test
	public void blankLocaleFromTheChooserIsRefused() throws Exception {
		Locale saved = Locale.getDefault();
		Timer timer = closeDialogs();
		try {
			LocaleChooser chooser = new LocaleChooser(null);
			chooser.setVisible(true);
			chooser.langComboBox.setSelectedItem(ISOLanguages.getPair(" "));
			chooser.countryComboBox.setSelectedItem(ISOCountries.getPair(" "));
			chooser.okButton.doClick();
			Translater t = new Translater(null);
			t.loadOriginalResource("net.pridavo.utility.translate.Translater");
			t.loadResource("net.pridavo.utility.translate.Translater");
			// Nothing was shown, because the blank locale was refused before the table was filled.
			assertFalse(t.isVisible());
		} finally {
			timer.cancel();
			Locale.setDefault(saved);
		}
	}
}
