package net.pridavo.utility.script;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;

import net.pridavo.testsupport.FirebirdTestDb;

import org.junit.Test;

/**
 * The script updater's version check against a database built from the shipped schema
 * (needs a Firebird server, skipped when none answers).
 */
public class DataModuleTest {

  @Test
  public void readsTheDatabaseVersionInHundredths() throws Exception {
    Connection con = FirebirdTestDb.connect(FirebirdTestDb.create("script", "main"));
    try {
      DataModule dm = DataModule.getDataModule(con);
      assertEquals(7.0, dm.getDatabaseVersion(DirectoryType.ROOT_DIRECTORY), 0);
      // an empty version table reads as 0, not as the -1 of "no row"
      assertEquals(0.0, dm.getDatabaseVersion(DirectoryType.CARD_DIRECTORY), 0);
      dm.close();
    }
    finally {
      con.close();
    }
  }
}
