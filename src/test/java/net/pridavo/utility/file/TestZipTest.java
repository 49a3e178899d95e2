/*
 * Builds a zip holding Access.properties and readme.txt and writes a local Access.properties
 * beside it. Extraction is then run through TestZip's text field. readme.txt must appear next to
 * the zip, while the existing Access.properties keeps its own content.
 */
package net.pridavo.utility.file;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TestZipTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	// Extraction goes next to the zip and keeps an existing file of the no-overwrite list.
	@Test
	public void extractsNextToTheZipKeepingProtectedFiles() throws Exception {
		File zip = new File(tmp.getRoot(), "update.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		out.putNextEntry(new ZipEntry("Access.properties"));
		out.write("new".getBytes());
		out.putNextEntry(new ZipEntry("readme.txt"));
		out.write("text".getBytes());
		out.close();
		Files.write(new File(tmp.getRoot(), "Access.properties").toPath(), "mine".getBytes());

		TestZip frame = new TestZip();
		// The path is given with forward slashes whatever the platform separator is.
		frame.fldZip.setText(zip.getPath().replace(File.separatorChar, '/'));
		// runExtraction is called directly, so extraction finishes before the asserts, with no
		// button click or event involved.
		frame.runExtraction();
		frame.dispose();
		assertEquals("text", new String(Files.readAllBytes(new File(tmp.getRoot(), "readme.txt").toPath())));
		// "mine" surviving shows the zipped "new" content was not written over the existing file.
		assertEquals("mine", new String(Files.readAllBytes(new File(tmp.getRoot(), "Access.properties").toPath())));
	}
}
