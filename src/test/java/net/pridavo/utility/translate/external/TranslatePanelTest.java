/*
 * Exercises TranslatePanel against property files written into a JUnit temporary folder, setting
 * the default locale to choose the translation language and restoring it after each test. Each
 * test calls loadNode(folder, NodeObject) and then reads the panel's table model (column 0 is the
 * source text, column 1 the translation) or its named actions. Two tests edit a cell and call
 * saveData, then check either the written file or the Save action. The third loads a compiled
 * bundle class and compares its row count with what ResourceBundle reports.
 */
package net.pridavo.utility.translate.external;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.table.TableModel;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TranslatePanelTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	/**
	 * Captured when the test instance is built, before a test changes the default, so restore can
	 * put it back and later tests do not run in German.
	 */
	private final Locale saved = Locale.getDefault();

	@After
	public void restore() {
		Locale.setDefault(saved);
	}

	private static void write(File f, String text) throws Exception {
		FileWriter w = new FileWriter(f);
		w.write(text);
		w.close();
	}

	// A property node shows its texts (paths hidden), keys missing from the existing translation
	// start as the source text, and Save writes the locale's file.
	@Test
	public void propertyNodeIsTranslatedAndSaved() throws Exception {
		write(new File(dir.getRoot(), "msg_en.properties"), "title=Hello\nok=OK\nimagePath=/a.png\n");
		write(new File(dir.getRoot(), "msg_de.properties"), "title=Hallo\n");
		// GERMAN makes msg_de.properties the translation that is read and written.
		Locale.setDefault(Locale.GERMAN);
		TranslatePanel panel = new TranslatePanel();
		panel.loadNode(dir.getRoot().getPath(), new NodeObject("m", NodeObject.TYPE_PROPERTY, "msg_en.properties"));
		TableModel model = panel.jTable1.getModel();
		assertEquals(2, model.getRowCount());
		assertTrue(panel.getAction("import").isEnabled());
		// The row is found by its source text instead of a fixed index, so the test does not
		// depend on the order the panel lists keys in.
		for (int i = 0; i < 2; i++)
			if ("Hello".equals(model.getValueAt(i, 0)))
				model.setValueAt("Guten Tag", i, 1);
		panel.saveData();
		Properties p = new Properties();
		FileInputStream in = new FileInputStream(new File(dir.getRoot(), "msg_de.properties"));
		p.load(in);
		in.close();
		assertEquals("Guten Tag", p.getProperty("title"));
		assertEquals("OK", p.getProperty("ok"));
	}

	// A translation file that cannot be written leaves the node unsaved (Save stays enabled).
	@Test
	public void unwritableTranslationIsNotMarkedSaved() throws Exception {
		write(new File(dir.getRoot(), "msg_en.properties"), "title=Hello\n");
		Locale.setDefault(Locale.GERMAN);
		TranslatePanel panel = new TranslatePanel();
		panel.loadNode(dir.getRoot().getPath(), new NodeObject("m", NodeObject.TYPE_PROPERTY, "msg_en.properties"));
		panel.jTable1.getModel().setValueAt("Hallo", 0, 1);
		// A directory with the translation file's name makes writing that file fail without
		// touching any file permissions.
		assertTrue(new File(dir.getRoot(), "msg_de.properties").mkdir());
		panel.saveData();
		assertTrue(panel.getAction("save").isEnabled());
	}

	// A compiled bundle node is loaded through MyClassLoader from the application folder.
	@Test
	public void classNodeListsTheBundleKeys() throws Exception {
		// Climbs from TranslaterRes.class through translate, utility, pridavo and net to the
		// class-path root, which loadNode takes as the application folder.
		String classes = new File(getClass().getResource("/net/pridavo/utility/translate/TranslaterRes.class")
				.toURI()).getParentFile().getParentFile().getParentFile().getParentFile().getParent();
		TranslatePanel panel = new TranslatePanel();
		panel.loadNode(classes, new NodeObject("t", NodeObject.TYPE_PROPERTY,
				"net/pridavo/utility/translate/TranslaterRes.class"));
		// The expected count comes from loading the same bundle the usual way, so the test
		// hard-codes no key count.
		int keys = ResourceBundle.getBundle("net.pridavo.utility.translate.TranslaterRes").keySet().size();
		assertEquals(keys, panel.jTable1.getModel().getRowCount());
	}
}
