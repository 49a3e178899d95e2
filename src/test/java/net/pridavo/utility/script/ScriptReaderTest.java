package net.pridavo.utility.script;

import static org.junit.Assert.assertArrayEquals;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;

/**
 * How the script updater splits a script file into statements.
 */
public class ScriptReaderTest {

  @Test
  public void keepsNumbersAsWrittenDropsCommentsAndSplitsProcedures() throws Exception {
    assertArrayEquals(new String[] {
        "INSERT INTO VERSION (VER_NUMBER) VALUES ( 250)",
        "CREATE PROCEDURE P AS BEGIN EXIT; END"},
        statementsOf("/* header */\n"
            + "INSERT INTO VERSION (VER_NUMBER)\n"
            + "VALUES (\n"
            + "250);\n"
            + "-- a line comment\n"
            + "SET TERM ^ ;\n"
            + "CREATE PROCEDURE P AS BEGIN EXIT; END^\n"
            + "SET TERM ; ^\n"
            + "COMMIT;\n"));
  }

  // A ';' inside a string literal or in a "--" comment ends no statement.
  @Test
  public void semicolonsInLiteralsAndLineCommentsStayInPlace() throws Exception {
    assertArrayEquals(new String[] {
        "INSERT INTO T (A) VALUES ('a;b')",
        "UPDATE T SET A = 'c'"},
        statementsOf("INSERT INTO T (A) VALUES ('a;b');\n"
            + "UPDATE T SET A = 'c'; -- set; done\n"));
  }

  /** The statements ScriptReader reads from a script file holding the given text. */
  private static String[] statementsOf(String script) throws Exception {
    File f = File.createTempFile("script", ".sql");
    f.deleteOnExit();
    FileWriter w = new FileWriter(f);
    w.write(script);
    w.close();
    return new ScriptReader().readSQL(f);
  }
}
