/*
 * Writes a gzip-compressed tar holding a single pkg/upkg.script entry whose text contains V1.23,
 * then checks that ReadFileBinary, built over a Config_R for that file, reports version 1.23.
 */
package net.pridavo.firmware;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.GZIPOutputStream;

import com.ice.tar.TarEntry;
import com.ice.tar.TarOutputStream;

import org.junit.Test;

/** The version of a BINARY (EC2) image is read from upkg.script inside its .tar.gz. */
public class ReadFileBinaryTest {

	@Test
	public void versionFromTarGz() throws Exception {
		File tgz = File.createTempFile("ec2", ".tar.gz");
		tgz.deleteOnExit();
		byte[] script = "# ECII V1.23 upgrade\n".getBytes("US-ASCII");
		TarOutputStream tar = new TarOutputStream(new GZIPOutputStream(new FileOutputStream(tgz)));
		TarEntry entry = new TarEntry("pkg/upkg.script");
		// A tar header needs the entry's size before its bytes are written; this script is 21
		// ASCII bytes.
		entry.setSize(script.length);
		tar.putNextEntry(entry);
		tar.write(script);
		tar.closeEntry();
		// The archive is closed before it is read, so the file on disk is complete.
		tar.close();
		// A float tolerance is used because 1.23f is not exact.
		assertEquals(1.23f, new ReadFileBinary(new Config_R(tgz)).getVersion(), 0.0001);
	}
}
