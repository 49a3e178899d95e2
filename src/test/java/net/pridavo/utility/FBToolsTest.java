package net.pridavo.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;

import net.pridavo.testsupport.FirebirdTestDb;

import org.junit.Test;

/**
 * The user dialogs' list, add, change password and delete through FBTools on a database made
 * from the shipped security schema (skipped without a Firebird server).
 */
public class FBToolsTest {

  @Test
  public void addChangeAndDeleteIgnoreTheCaseOfTheName() throws Exception {
    String url = FirebirdTestDb.create("users", "security");
    Connection con = FirebirdTestDb.connect(url);
    con.createStatement().execute("INSERT INTO USERS (USER_NAME, PASSWD) VALUES ('MixedCase', 'x')");
    FBTools fbt = new FBTools(FirebirdTestDb.USER, FirebirdTestDb.PASSWORD, url, "org.firebirdsql.jdbc.FBDriver");
    assertTrue(fbt.addUser("carol", "carol123"));
    assertEquals(2, fbt.getAllUsers().size());
    assertTrue(fbt.modifyUser("MIXEDCASE", "newpass"));
    assertTrue(fbt.deleteUser("MIXEDCASE"));
    assertEquals(1, fbt.getAllUsers().size());
    assertEquals("CAROL", ((String[]) fbt.getAllUsers().get(0))[0]);
    con.close();
  }
}
