/*
 * Keeps one shared instance holding a JDBC connection, either obtained through Connector or
 * supplied by the caller, and runs SQL text, version queries and manual transactions on it. The
 * connection is a public static field, so all users share one transaction state. begin turns
 * autocommit off, and commit, makeChanges or ignoreChanges end the block and turn it back on.
 * close only drops the instance and leaves the connection open.
 */
package net.pridavo.utility.script;

import com.borland.dx.dataset.DataSetException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

import net.pridavo.utility.file.PropertiesFileException;
import net.pridavo.utility.improdate.Iso;

/**
 * Base data module which holds the database connection used to run scripts.
 */
public class DataModule {

  private static DataModule DM;

  /**
   * Constructor method to ensure that only ONE datamodule is ever created.
   */

  private DataModule() throws com.borland.dx.dataset.DataSetException {

    // DM is set before connecting, so getDataModule must reset it if this constructor throws.
    DM = this;
    try {
      Connector conn = Connector.getConnector();
      connection = conn.getConnection();
    }
    catch (DataSetException dse) {
      System.err.println(dse.getMessage());
      System.err.println("dse.getErrorCode() " + dse.getErrorCode());
      throw dse;
    } catch (PropertiesFileException pfe) {
      // Codes 7 and 5 show a dialog naming PridavoCard.properties in the working directory and
      // then exit; any other code reaches the caller as the other errors below do.
      System.err.println("Bad properties file: " + Iso.isoTime(Iso.isoTime()));
      System.err.println(pfe.getMessage());
      String dir = System.getProperty("user.dir");
      if (pfe.getExceptionType() == PropertiesFileException.FILE_NOT_FOUND) {
        JOptionPane.showMessageDialog(null ,
            res.getString("Properties_file_not") + " " +
            dir + "/PridavoCard.properties " + res.getString("not_found"),
            res.getString("Error") , JOptionPane.ERROR_MESSAGE);
        System.err.println("Program terminated : " + Iso.isoTime(Iso.isoTime()));
        System.exit(0);
      }
      if (pfe.getExceptionType() == PropertiesFileException.PROPERTY_NOT_FOUND) {
        JOptionPane.showMessageDialog(null ,
            res.getString("Properties_file") + " " +
            dir + "/PridavoCard.properties" + " : " + res.getString("Property_notfound"),
            res.getString("Error") , JOptionPane.ERROR_MESSAGE);
        System.err.println("Program terminated : " + Iso.isoTime(Iso.isoTime()));
        System.exit(0);
      }
      DM = null;
      throw new RuntimeException(pfe);
    } catch (Exception err) {
      err.printStackTrace();
      DM = null;
      throw new RuntimeException(err);
    }
  }

  private DataModule(Connection conn) throws DataSetException {

    DM = this;

    try {
      connection = conn;
    }
    catch (DataSetException dse) {
      DM = null;
      System.err.println(dse.getMessage());
    }
    catch (Exception err) {
      DM = null;
      err.printStackTrace();
    }
  }

  /**
   * Static method used to initialise the system and return a valid instance of
   * this object with connections to databases etc...
   *
   * @return DataModule - The data for the application
   * @exception DataSetException - thrown if errors arise in data retrieval
   */

  public static synchronized DataModule getDataModule() throws
      com.borland.dx.dataset.
      DataSetException {

    // Synchronized so only one thread builds the instance; once set, DM is returned unchanged
    // until close clears it.
    try {

      if (DM == null) {
        DM = new DataModule();

      }
    }
    catch (DataSetException dse) {
      System.err.println(dse.getMessage());
      // Clearing DM lets the next call try again instead of returning an instance with no
      // connection.
      DM = null;
      throw dse;
    }
    return DM;
  }

/**
 * this method gets the current database version by querying specified
 * database version tables
 * @param directoryType int
 * @return double
 * @throws SQLException
 */

  public double getDatabaseVersion(int directoryType) throws SQLException {

    switch(directoryType) {

      case DirectoryType.ROOT_DIRECTORY:
        temp = connection.prepareStatement("SELECT MAX(VER_NUMBER) FROM VERSION");
        break;
      case DirectoryType.CARD_DIRECTORY:
        temp = connection.prepareStatement("SELECT MAX(VER_NUMBER) FROM CARD_VERSION");
        break;
      case DirectoryType.GRAPHICS_DIRECTORY:
        temp = connection.prepareStatement("SELECT MAX(VER_NUMBER) FROM GM_VERSION");
        break;
      default :
        throw new IllegalArgumentException("Invalid directory type");
    }

    // MAX returns one row even for an empty table, and getInt reads its NULL as 0, so an empty
    // table gives 0.0 and -1 is returned only when no row comes back. Stored values are
    // hundredths, so 250 becomes 2.5.
    double res = -1;
    try {
      temp.clearParameters();
      ResultSet rs = temp.executeQuery();
      try {
        if(rs.next()) {
          int i = rs.getInt(1);
          res = ((double)i) / 100;
        }
      } finally {
        rs.close();
      }
    } finally {
      temp.close();
    }
    return res;
  }

  /**
   * Static method used to initialise the system and return a valid instance of
   * this object using the given database connection
   * @param conn Connection - The db connection
   * @return DataModule - The data for the application
   */

  public static synchronized DataModule getDataModule(Connection conn) {

    // If an instance already exists, conn is ignored, and the first caller's connection stays in
    // the static field.
    try {

      if (DM == null) {
        DM = new DataModule(conn);

      }
    }
    catch (DataSetException dse) {
      dse.printStackTrace();
      DM = null;
    }
    catch (Exception err) {
      err.printStackTrace();
    }

    return DM;
  }

  /**
   * Method used to execute SQL in the system
   * @param val String - Valid SQL statement
   */

  public void runScript(String val) throws SQLException {
    // The whole text runs as one statement; on failure the statement is closed and a new
    // SQLException with the same message, state and vendor code is thrown.
    Statement temp = connection.createStatement();

    try {
      temp.execute(val);
    }
    catch (SQLException sqle) {
      temp.close();
      throw new SQLException(sqle.getMessage(),
                             sqle.getSQLState(), sqle.getErrorCode());
    }
    temp.close();
  }

  /**
   * Commit Changes to underlying dataset
   */

  public void commit() throws SQLException {
    connection.commit();
    connection.setAutoCommit(true);
  }

  /**
   * Rollback Changes to underlying dataset
   */

  public void rollback() {

    try {
      // Unlike ignoreChanges, this leaves autocommit as it is, so a block opened by begin stays
      // open; failures are only printed.
      connection.rollback();
    }
    catch (Exception err) {
      err.printStackTrace();
      System.out.println("Could not roll back!");
    }
  }

  /**
   * Begin transaction
   */

  public void begin() throws SQLException {
    connection.setAutoCommit(false);
  }

  /**
   * Ignore changes to the underlying dataset. use in conjunction with begin()
   * to roll back a block of data changes
   */

  public void ignoreChanges() {

    try {
      connection.rollback();
      connection.setAutoCommit(true);
    }
    catch (Exception err) {
      err.printStackTrace();
    }
  }

  /**
   * Make changes to the underlying dataset - use in conjunction with begin()
   */

  public void makeChanges() throws SQLException {
    connection.commit();
    connection.setAutoCommit(true);
  }

  /**
   * Releases the single instance so that the next request creates a new one
   */

  public void close() {

    // The static connection stays set and open, and the next getDataModule builds a new instance
    // that gets whatever connection Connector has cached.
    DM = null;
  }

  static ResourceBundle res = ResourceBundle.getBundle(
      "net.pridavo.utility.script.ScriptRes");

  /**
   * Public and static, so it is shared by every instance and open to direct use from other
   * classes.
   */
  public static Connection
      connection;
  private static int lastEvent;
  private static PreparedStatement temp = null;
}
