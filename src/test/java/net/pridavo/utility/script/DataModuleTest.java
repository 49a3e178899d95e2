package net.pridavo.utility.script;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.sql.Connection;

import net.pridavo.testsupport.FirebirdTestDb;

import org.junit.Assume;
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

  // A settings file that is there but cannot be read ends the connect with an error, not with a
  // module that has no connection.
  @Test(expected = RuntimeException.class)
  public void unreadableSettingsFileIsAnError() throws Exception {
    File settings = new File("ixp100.properties");
    Assume.assumeTrue(settings.mkdir());
    DataDefinition.productType = 1;
    try {
      DataModule.getDataModule();
    }
    finally {
      settings.delete();
    }
  }
}
