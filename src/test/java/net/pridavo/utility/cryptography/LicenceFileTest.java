/*
 * Runs three main programs, each in its own JVM, with a temporary folder as the working directory,
 * so each one's files reach the next through that folder. The licence must be 128 bytes and the
 * last program's output must report the serial number and seats.
 */
package net.pridavo.utility.cryptography;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LicenceFileTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Starts java from the running JVM's home with the test's class path and merges stderr into
	 * stdout. All output is read before waitFor, so a full pipe cannot stall the child. A nonzero
	 * exit fails the test with the output as the message.
	 */
	private String run(Class<?> main) throws Exception {
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), main.getName()).directory(tmp.getRoot())
				.redirectErrorStream(true).start();
		String output = new String(p.getInputStream().readAllBytes(), "ISO-8859-1");
		assertEquals(output, 0, p.waitFor());
		return output;
	}

	// The three programs in their order, in one working directory: key pair, licence, text back.
	@Test
	public void licenceWrittenWithThePrivateKeyReadsBackWithThePublicKey() throws Exception {
		run(TestKeyGenerator.class);
		run(Encryption.class);
		assertEquals(128, Files.size(new File(tmp.getRoot(), "licence").toPath()));
		assertTrue(run(Decryption.class).contains("Decryption successful! Serial number : 141A3BD5 Seats unlocked : 2"));
	}
}
