/*
 * Holds the database access used by the export: a static JDBC Connection and a dataset Database,
 * both set up once by setUserNameAndPassword from Engine.properties plus the given credentials.
 * openStatements then builds per-instance datasets and prepared statements on top of them. The
 * shared instance from getDataModule supplies the pending-transaction dataset, looks up employee
 * numbers by master sequence, and marks transactions processed. The constructor builds its
 * statements from the static connection, so setUserNameAndPassword must succeed before the first
 * getDataModule call. close releases the statements and then the shared connection.
 */
package net.pridavo.utility.ta_export;

import com.borland.dx.dataset.DataModule;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.sql.dataset.ConnectionDescriptor;
import com.borland.dx.sql.dataset.Database;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Properties;
import java.util.ResourceBundle;

import net.pridavo.utility.connection.Connector;
import net.pridavo.utility.file.PropertiesFile;

/**
 * Used to access Engine Server
 */
public class EngineDM implements DataModule {
    /**
     * Localized strings, loaded when the class is first used; if the bundle is missing, class
     * initialisation fails.
     */
    static ResourceBundle res = ResourceBundle.getBundle(
            "net.pridavo.utility.ta_export.TAexportRes");

    /**
     * The single instance handed out by getDataModule, created on the first request.
     */
    private static EngineDM myDM;

    // Transactions with events below this value are exported
    public static final short FIRST_DENIED_EVENT = 31;

    /**
     * Any failure while opening statements, such as calling this before a connection exists, is
     * only printed. The instance is still returned, but its statements may be null, and later
     * calls on them throw.
     */
    public EngineDM() {
        try {
            jbInit();
        } catch (Exception e) {
            System.err.println("Error while initialising Engine Data Module");
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        openStatements();
    }

    /**
     * Creates the instance on the first call and returns the same object afterwards; every
     * FileExport obtains its data module this way.
     */
    public static EngineDM getDataModule() {
        if (myDM == null || myDM.psMasterEmp == null) {
            myDM = new EngineDM();
        }

        return myDM;
    }

    // Locking primitives =============================================
    static net.pridavo.utility.thread.Mutex lock = new net.pridavo.utility.thread.Mutex();

    private static PreparedStatement psTemp;

    // Timestamps =====================================================
    public long myTimeStamp;
    /**
     * Set to the current time whenever the JDBC connection or the statements on it are opened.
     */
    public static long connectionTimeStamp; // updated timestamp for connection

    // Static data ===================================================
    private static String username;
    /**
     * Credentials are stored only after a successful connect and are served by the getters below;
     * url, driver and encoding come from Engine.properties.
     */
    private static String password;
    private static String url;
    private static String driver;
    private static String encoding;
    private static String encodingKey;

    /**
     * Raw JDBC connection used by the prepared update and lookup statements. It is static, so
     * every instance shares it, and close shuts it for all of them.
     */
    public static Connection connection;
    /**
     * Dataset connection used by the QueryDataSets, configured with the same URL, driver,
     * credentials and encoding as connection.
     */
    public static Database database;

    // Database connection status
    public static boolean connectionStatus = true;

    // Member data ===================================================
    private QueryDataSet qdsTerminalTA;
    private QueryDataSet qdsTsack = new QueryDataSet();
    private PreparedStatement psProcessed;
    private PreparedStatement psMasterEmp;

    /**
     * Requires connection and database to be set already. Builds two datasets: enabled terminals
     * at locations of type 2, and unprocessed transactions from those terminals that have a
     * non-zero master sequence and an event below FIRST_DENIED_EVENT. It then prepares the update
     * and lookup statements.
     */
    public void openStatements() throws Exception {
        String query = "SELECT TERM_SLA FROM TERMINAL WHERE "
                + "TERMINAL.TERM_ENABLED=1 and "
                + "TERMINAL.LOC_NO=LOCATION.LOC_NO and "
                + "TERMINAL.CTRL_SLA=LOCATION.CTRL_SLA and LOCATION.LT_TYPENO=2";
        // With FIRST_DENIED_EVENT at 31 the last clause becomes TR_EVENT <31, so only events below
        // 31 are selected.
        String newQuery = "Select * from TRANSACK where TR_TERMSLA in " +
                "(SELECT TERM_SLA FROM TERMINAL,LOCATION WHERE " +
                "TERMINAL.TERM_ENABLED=1 and TERMINAL.LOC_NO=LOCATION.LOC_NO and " +
                "TERMINAL.CTRL_SLA=LOCATION.CTRL_SLA and LOCATION.LT_TYPENO=2) " +
                "and TR_PROCESSED=0 and TR_MSTSQ!=0 and " +
                "TR_EVENT <" + FIRST_DENIED_EVENT;

        // Param Q/T Terminal, Locations
        qdsTerminalTA = new QueryDataSet();
        qdsTerminalTA.setQuery(new QueryDescriptor(database,
                "SELECT TERMINAL.TERM_SLA,TERMINAL.TERM_NAME," +
                        "TERMINAL.TERM_ENABLED,TERMINAL.LOC_NO," +
                        "TERMINAL.TERM_POSITION,TERMINAL.CTRL_SLA," +
                        "LOCATION.LOC_NAME,LOCATION.LT_TYPENO FROM TERMINAL,LOCATION WHERE "
                        +
                        "TERMINAL.TERM_ENABLED=1 and TERMINAL.LOC_NO=LOCATION.LOC_NO and "
                        +
                        "TERMINAL.CTRL_SLA=LOCATION.CTRL_SLA and LOCATION.LT_TYPENO=2",
                null,
                true,
                0));

        // Param Q/T TSACKS
        qdsTsack = new QueryDataSet();
        qdsTsack.setQuery(new QueryDescriptor(database,
                newQuery,
                null,
                true,
                0));

        // The catch only rethrows, so a prepare failure reaches the caller and connectionTimeStamp
        // is not updated.
        try {
            // Preparedstatements
            psProcessed = connection.prepareStatement(
                    "Update TRANSACK set TR_PROCESSED=? "
                    + "where TR_SQ=? and TR_DATE=? and TR_TIME=? and TR_TERMSLA=?");

            // Joins EMPLOYEE to MASTER on MST_SQ; the single parameter is the master sequence.
            psMasterEmp = connection.prepareStatement(
                    "SELECT EMP_EMPLOYEENO FROM EMPLOYEE,MASTER "
                    + "WHERE EMPLOYEE.MST_SQ=MASTER.MST_SQ and MASTER.MST_SQ = ?");
        } catch (SQLException se) {
            throw se;
        }

        connectionTimeStamp = System.currentTimeMillis();
    }

    /**
     * Closes whatever openStatements created; the null checks let it run after a partial open.
     * Only the prepared statements are reset to null, so setProcessed and getMasterEmpCode throw
     * NullPointerException until openStatements runs again.
     */
    public void closeStatements() throws Exception {
        if (qdsTerminalTA != null) {
            qdsTerminalTA.close();
        }

        if (qdsTsack != null) {
            qdsTsack.close();
        }

        if (psProcessed != null) {
            psProcessed.close();
        }

        if (psMasterEmp != null) {
            psMasterEmp.close();
        }

        psProcessed = null;
        psMasterEmp = null;
    }

    // Create the engine connection
    public static synchronized void setUserNameAndPassword(String usr,
                                                           String pwd)
            throws Exception {
        // Connects only once per process: a second call, with any credentials, logs and returns
        // and leaves the first connection in place.
        if (connection != null) {
            System.err.println("Connection already defined");
            return;
        }

        try {
            // Released in the finally block whether connecting succeeds or throws.
            lock.aquire();

            // Every connection setting except the credentials comes from Engine.properties.
            PropertiesFile pf = new PropertiesFile("Engine.properties");

            url = pf.getProperty("engine.database.Interbase.URL");
            driver = pf.getProperty("engine.database.Interbase.driver");
            encoding = pf.getProperty("engine.database.Interbase.encoding");
            encodingKey = pf.getProperty("common.encoding.key");

            // open a JDBC connection
            connection = new Connector().createConnection(usr,
                    pwd,
                    url,
                    driver,
                    encoding,
                    encodingKey);
            psTemp = connection.prepareStatement(
                    "DELETE FROM SITE WHERE SITE_NAME = 'GARBAGE'");

            connectionTimeStamp = System.currentTimeMillis();

            // Open a JDBC dataset connection
            Properties pty = new Properties();
            // The encoding goes in as a driver property under the key named by
            // common.encoding.key, the same pair passed to Connector above.
            pty.setProperty(encodingKey, encoding);
            database = new Database();

            database.setConnection(new ConnectionDescriptor(url,
                    usr,
                    pwd,
                    false,
                    driver, pty));

            // Stored only after both connections are set up, so if connecting fails, getUserName
            // and getPassword keep their earlier values.
            username = usr;
            password = pwd;

            connectionStatus = true;
            System.err.println(new Date().toString() +
                    " " + "EngineDM opened");
        } catch (Exception e) {
            // For any exception in the block, this message points at the properties file; the
            // exception is rethrown after logging.
            System.err.println(new Date()
                    + " Error in Engine.properties file\n" + e);
            System.err.println(
                    ">>> Please check URL, driver, encoding and encoding key");
            if (connection != null) {
                try {
                    connection.close();
                } catch (SQLException ce) {
                    ce.printStackTrace();
                }
                connection = null;
            }
            throw e;
        } finally {
            lock.release();
        }
    }

    /**
     * Closes this instance's statements and then the shared static connection, so other users of
     * the connection lose it too. Any exception, including one from a missing connection, is
     * logged and swallowed.
     */
    public void close() {
        try {
            closeStatements();
            connection.close();
        } catch (Exception sqle) {
            System.out.println(new Date() + " " +
                    Thread.currentThread().getName() + " " + sqle);
            sqle.printStackTrace();
        }
    }

    // Waits until the database connection status has been reset
    public synchronized void waitForReset() {
        try {
            // Polls every two seconds until connectionStatus is true. An interrupt ends the wait
            // early with a stack trace. The method is synchronized, so the instance's monitor
            // stays held while it sleeps.
            while (!connectionStatus) {
                Thread.sleep(2000);
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    public static String getUserName() {
        return username;
    }

    public static String getPassword() {
        return password;
    }

    public static String getEncoding() {
        return encoding;
    }

    public static String getEncodingKey() {
        return encodingKey;
    }

    public static String getDriver() {
        return driver;
    }

    public static String getURL() {
        return url;
    }

    /**
     * Dataset of enabled terminals and their locations; the same object is returned until
     * openStatements runs again.
     */
    public QueryDataSet getQdsTerminalTA() {
        return qdsTerminalTA;
    }

    /**
     * Dataset of pending transactions, executed and walked by FileExport.export.
     */
    public QueryDataSet getQdsTsack() {
        return qdsTsack;
    }

    /**
     * Marks one transaction by its key columns (sequence, date, time and terminal SLA) taken from
     * the row. The processed value, for example 1 after a successful export, is written to
     * TR_PROCESSED.
     */
    public void setProcessed(DataRow dr, int processed) throws SQLException {
        // Cleared first so that no value from the previous row survives.
        psProcessed.clearParameters();
        // UPDATE TRANSACK SET TR_PROCESSSED=? WHERE PK=?
        psProcessed.setInt(TRParms.TRP_PROCESSED, processed);
        psProcessed.setInt(TRParms.TRP_DATE, dr.getInt("TR_DATE"));
        psProcessed.setInt(TRParms.TRP_TIME, dr.getInt("TR_TIME"));
        psProcessed.setInt(TRParms.TRP_SEQ, dr.getInt("TR_SQ"));
        psProcessed.setString(TRParms.TRP_TERM_SLA,
                dr.getString("TR_TERMSLA"));
        psProcessed.executeUpdate();
    }

    // Parameter indexes for setProcessed
    private static class TRParms {
        /**
         * Positions follow the placeholders in the prepared UPDATE: TR_PROCESSED, then TR_SQ,
         * TR_DATE, TR_TIME, TR_TERMSLA; changing the SQL means renumbering these.
         */
        public static final int TRP_PROCESSED = 1;
        public static final int TRP_SEQ = 2;
        public static final int TRP_DATE = 3;
        public static final int TRP_TIME = 4;
        public static final int TRP_TERM_SLA = 5;
    }

    /**
     * Returns the employee number from the first matching row as a string, or null when no
     * employee joins to that master sequence; exportRow treats null as an invalid record.
     */
    public String getMasterEmpCode(int mstSQ) throws SQLException {
        String empcode = null;

        psMasterEmp.clearParameters();
        psMasterEmp.setInt(1, mstSQ);

        ResultSet rsMaster = psMasterEmp.executeQuery();

        if (rsMaster.next()) {
            empcode = rsMaster.getString(1);
        }

        rsMaster.close();
        return empcode;
    }
}
