/*
 * Exercises PropertiesFile on files in a JUnit temporary folder. A missing file must raise a typed
 * exception. Values set or written must survive a fresh read, alongside existing keys, defaults
 * and absent keys, with the leading comment line kept. The create flag must make a missing file
 * and its folder.
 */
package net.pridavo.utility.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PropertiesFileTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void missingFileThrowsFileNotFound() {
		try {
			// Without the create flag the constructor must throw, so reaching fail() means no
			// exception was raised.
			new PropertiesFile(new File(tmp.getRoot(), "none.properties").getPath());
			fail();
		} catch (PropertiesFileException e) {
			assertEquals(PropertiesFileException.FILE_NOT_FOUND, e.getExceptionType());
		}
	}

	// setProperty and writeProperty must reach the file: the next start reads the value back.
	@Test
	public void writtenValuesReachTheFileAndKeepTheOtherLines() throws Exception {
		File f = new File(tmp.getRoot(), "app.properties");
		FileWriter w = new FileWriter(f);
		// The spaces around "=" on the hostname line must not stop setProperty from replacing that
		// value.
		w.write("# settings\nhostname = ixp20\nhostport=10005\n");
		w.close();
		PropertiesFile pf = new PropertiesFile(f.getPath());
		pf.setProperty("hostname", "localhost");
		pf.writeProperty("backup_path", "C:/backup");
		// The non-ASCII value checks that characters outside ASCII survive the round trip through
		// the file.
		pf.writeProperty("back", "Zur\u00fcck");
		assertEquals("localhost", pf.getProperty("hostname"));

		// A second instance reads from disk, so these assertions test the file and not the first
		// instance's memory.
		PropertiesFile again = new PropertiesFile(f.getPath());
		assertEquals("localhost", again.getProperty("hostname"));
		assertEquals("C:/backup", again.getProperty("backup_path"));
		assertEquals("Zur\u00fcck", again.getProperty("back"));
		// The default "1" must be ignored because the key exists in the file.
		assertEquals("10005", again.getProperty("hostport", "1"));
		assertNull(again.getProperty("absent"));
		String text = new String(Files.readAllBytes(f.toPath()));
		// The comment line must still be first after the writes.
		assertTrue(text.startsWith("# settings\n"));
	}

	@Test
	public void createMakesTheMissingFile() throws Exception {
		// The "dir" folder does not exist, so creating the file must make its parent as well.
		File f = new File(tmp.getRoot(), "dir/local.properties");
		new PropertiesFile(f.getPath(), true).setProperty("secondaryHostName", "h");
		assertEquals("h", new PropertiesFile(f.getPath()).getProperty("secondaryHostName"));
	}
}
