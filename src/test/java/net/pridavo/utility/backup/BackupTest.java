/*
 * Checks that a backup run through gbak against a scratch Firebird database succeeds and leaves a
 * single dated .gbk file in the target folder, where an older file had been placed first. The test
 * is skipped when the system has no gbak binary.
 */
package net.pridavo.utility.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import net.pridavo.testsupport.FirebirdTestDb;

import org.junit.Assume;
import org.junit.Test;

public class BackupTest {
	// gbak writes <folder>/yyyy-mm-dd_hhmmss.gbk and the older backup beyond the kept count goes.
	@Test
	public void backsUpIntoADatedFileAndKeepsTheNewest() throws Exception {
		FirebirdTestDb.create("backup", "main");
		// Assume makes the test count as skipped, not failed, when gbak is absent.
		Assume.assumeTrue(new File("/usr/bin/gbak").exists());
		File gbak = new File("bin/gbak");
		// link records whether the test made bin/gbak, so the finally block removes only a link it
		// created and leaves an existing one alone.
		boolean link = !gbak.exists();
		if (link) {
			gbak.getParentFile().mkdir();
			Files.createSymbolicLink(gbak.toPath(), Paths.get("/usr/bin/gbak"));
		}
		File folder = Files.createTempDirectory("pridavo-backup").toFile();
		File old = new File(folder, "2000-01-01_000000.gbk");
		old.createNewFile();
		// A modification time at the epoch makes this file older than anything the run writes.
		old.setLastModified(0);
		try {
			Backup backup = new Backup(FirebirdTestDb.USER, FirebirdTestDb.PASSWORD, 5, 1, folder);
			// The database string uses Firebird's host/port:path form.
			String db = FirebirdTestDb.HOST + "/" + FirebirdTestDb.PORT + ":" + FirebirdTestDb.DIR + "/pridavo-backup.fdb";
			assertEquals(Backup.BACKUP_OK, backup.doBackup(db));
			String[] left = folder.list();
			assertEquals(1, left.length);
			assertTrue(left[0], left[0].matches("\\d{4}-\\d\\d-\\d\\d_\\d+\\.gbk"));
			assertTrue(new File(folder, left[0]).length() > 0);
		} finally {
			if (link) {
				gbak.delete();
				gbak.getParentFile().delete();
			}
			// The run can leave gbak.log in the working directory, so it is removed here.
			new File("gbak.log").delete();
			for (File f : folder.listFiles()) f.delete();
			folder.delete();
		}
	}
}
