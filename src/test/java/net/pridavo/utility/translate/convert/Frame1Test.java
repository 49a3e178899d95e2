package net.pridavo.utility.translate.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Frame1Test {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	// Convert backs the folder up, turns \\uXXXX escapes of LF-only files into characters with one
	// encoding line, and copies the _fr_FR file to its _fr name.
	@Test
	public void convertRewritesTheLocaleFiles() throws Exception {
		Locale saved = Locale.getDefault();
		File dir = tmp.newFolder("ReportTemplates");
		// LF-only lines, one escaped é, and an old encoding line that the converter is expected to
		// replace.
		FileWriter w = new FileWriter(new File(dir, "Rep_fr_FR.properties"));
		w.write("title=Caf\\u00e9\nname=Nom\nencoding=Cp1252\n");
		w.close();
		try {
			Locale.setDefault(Locale.FRANCE);
			Frame1 frame = new Frame1();
			frame.txtFilename.setText(dir.getPath());
			frame.btnConvert_actionPerformed(null);
			frame.dispose();
		} finally {
			Locale.setDefault(saved);
		}
		assertTrue(new File(dir, "bak/Rep_fr_FR.properties").isFile());
		// Read with the default charset, the same one the expected encoding line names.
		List<String> lines = Files.readAllLines(new File(dir, "Rep_fr.properties").toPath(), Charset.defaultCharset());
		assertEquals("title=Caf\u00e9", lines.get(0));
		assertEquals("name=Nom", lines.get(1));
		assertEquals("encoding=" + System.getProperty("file.encoding"), lines.get(2));
		// Three lines means the old encoding line was replaced, not kept beside the new one.
		assertEquals(3, lines.size());
	}
}
