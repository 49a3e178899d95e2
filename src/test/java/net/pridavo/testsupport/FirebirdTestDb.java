/*
 * Test helper: creates a fresh Firebird database from one of the schema files under
 * src/main/resources/db/ and opens JDBC connections to it. Settings come from system properties,
 * then the environment, then localhost defaults:
 *   fb.host / FB_HOST (localhost), fb.port / FB_PORT (3050), fb.dir / FB_DIR (/tmp, a folder on the
 *   server that the server may write), fb.user / ISC_USER (sysdba), fb.password / ISC_PASSWORD,
 *   else the ISC_PASSWORD line of /etc/firebird/3.0/SYSDBA.password when it can be read.
 * The URL form is jdbc:firebirdsql://host:port/<dir>/pridavo-<name>.fdb (lc_ctype UTF8).
 * When no server answers or no password is known, create() skips the calling test (JUnit Assume).
 */
package net.pridavo.testsupport;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import org.firebirdsql.management.FBManager;
import org.junit.Assume;

public class FirebirdTestDb {

  public static final String HOST = setting("fb.host", "FB_HOST", "localhost");
  public static final int PORT = Integer.parseInt(setting("fb.port", "FB_PORT", "3050"));
  public static final String DIR = setting("fb.dir", "FB_DIR", "/tmp");
  public static final String USER = setting("fb.user", "ISC_USER", "sysdba");
  public static final String PASSWORD = setting("fb.password", "ISC_PASSWORD", packagePassword());

  private FirebirdTestDb() {
  }

  /**
   * Creates the database <DIR>/pridavo-<name>.fdb afresh (an old file is dropped) and runs the
   * schema file db/<schema>.sql into it.
   * @return the JDBC URL of the new database
   */
  public static String create(String name, String schema) throws Exception {
    Assume.assumeTrue("no Firebird server on " + HOST + ":" + PORT + " or no password",
                      PASSWORD != null && serverUp());
    String path = DIR + "/pridavo-" + name + ".fdb";
    FBManager manager = new FBManager();
    manager.setServer(HOST);
    manager.setPort(PORT);
    manager.setDefaultCharacterSet("UTF8");
    manager.setForceCreate(true);
    manager.start();
    try {
      manager.createDatabase(path, USER, PASSWORD);
    }
    finally {
      manager.stop();
    }
    String url = "jdbc:firebirdsql://" + HOST + ":" + PORT + "/" + path;
    Connection con = connect(url);
    try {
      runScript(con, schema);
    }
    finally {
      con.close();
    }
    return url;
  }

  /** Opens a connection as the programs do: user, password and lc_ctype properties. */
  public static Connection connect(String url) throws SQLException {
    Properties pty = new Properties();
    pty.setProperty("user", USER);
    pty.setProperty("password", PASSWORD);
    pty.setProperty("lc_ctype", "UTF8");
    return DriverManager.getConnection(url, pty);
  }

  /** Runs db/<schema>.sql statement by statement; COMMIT lines are left to autocommit. */
  public static void runScript(Connection con, String schema) throws Exception {
    InputStream in = FirebirdTestDb.class.getResourceAsStream("/db/" + schema + ".sql");
    String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
    in.close();
    text = text.replaceAll("(?s)/\\*.*?\\*/", "");
    Statement st = con.createStatement();
    String[] sql = text.split(";");
    for (int i = 0; i < sql.length; i++) {
      String s = sql[i].trim();
      if (s.length() > 0 && !s.equalsIgnoreCase("COMMIT")) {
        st.execute(s);
      }
    }
    st.close();
  }

  private static boolean serverUp() {
    try {
      Socket s = new Socket();
      s.connect(new InetSocketAddress(HOST, PORT), 2000);
      s.close();
      return true;
    }
    catch (Exception e) {
      return false;
    }
  }

  private static String setting(String property, String env, String dflt) {
    String v = System.getProperty(property);
    if (v == null) {
      v = System.getenv(env);
    }
    return v == null ? dflt : v;
  }

  // The Debian package writes its random SYSDBA password there as ISC_PASSWORD="...".
  private static String packagePassword() {
    try {
      BufferedReader r = new BufferedReader(new FileReader("/etc/firebird/3.0/SYSDBA.password"));
      try {
        for (String l = r.readLine(); l != null; l = r.readLine()) {
          if (l.startsWith("ISC_PASSWORD=")) {
            return l.substring(13).replace("\"", "").trim();
          }
        }
      }
      finally {
        r.close();
      }
    }
    catch (Exception e) {
      // not installed here or not readable: the tests that need the server are skipped
    }
    return null;
  }
}
