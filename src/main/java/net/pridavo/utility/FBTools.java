/*
 * Manages database logins for either a Firebird setup, where users are rows in an application
 * USERS table with a twice-hashed password, or a SQL Server setup driven by system stored
 * procedures. The constructor picks the back end from the driver class name and opens one JDBC
 * connection, which all user operations share. The user operations check for a missing connection
 * and, where they take them, null arguments, then hand off to a back-end specific private method
 * that reports failure as false or as a shorter list. setUsername and setURL only store values,
 * and the connection is rebuilt with them only when setPassword runs. The static logon helper
 * works separately, through a DataExpress Database on the security database.
 */
package net.pridavo.utility;

import com.borland.dx.sql.dataset.ConnectionDescriptor;
import com.borland.dx.sql.dataset.Database;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

import net.pridavo.utility.connection.Connector;

public class FBTools {
    /** Security database of the user dialogs (system property security.url) */
    public static final String SECURITY_URL = System.getProperty("security.url",
        "jdbc:firebirdsql://localhost/C:/Program Files/Firebird/Firebird_1_5/security.fdb");

    /** Asks for user and password and tries them on the security database (used by the user dialogs' main methods) */
    public static ConnectionDescriptor logon() {
        // Fixed to the SYSDBA account with an empty password string and the Jaybird driver class;
        // the boolean argument is passed to the descriptor as is.
        ConnectionDescriptor cd = new ConnectionDescriptor(SECURITY_URL, "SYSDBA", "", true, "org.firebirdsql.jdbc.FBDriver");
        Database db = new Database();
        db.setConnection(cd);
        // Opening and then closing the connection once tries the descriptor against the security
        // database; only the descriptor is returned, so callers open their own connections from
        // it.
        db.openConnection();
        db.closeConnection();
        return cd;
    }

    /**
     * Single connection shared by all user operations; it stays null if the first connect fails,
     * which makes those operations return false or an empty list.
     */
    private Connection connection = null;
    private String URL = null;
    private String driver = null;
    private String username = null;
    private String password = null;
    /**
     * Back-end codes compared against DATABASE_TYPE; any driver not recognised as SQL Server is
     * handled as Firebird.
     */
    private static int FIREBIRD = 0;
    private static int SQLSERVER = 1;
    private int DATABASE_TYPE = FIREBIRD;
    
    public FBTools(String user, String passwd, String url, String driver) {
        username = user;
        password = passwd;
        this.URL = url;
        this.driver = driver;
        // Only the jTDS driver name, in any letter case, selects SQL Server; a null driver throws
        // NullPointerException here before any connect is tried.
        if(driver.compareToIgnoreCase("net.sourceforge.jtds.jdbc.Driver")==0) {
            this.DATABASE_TYPE = SQLSERVER;
        }
        // Connects at once, so the URL, driver and credentials must all be passed in before this
        // point.
        setConnection();
    }

    /**
     * Reconnects with the current driver, URL, username and password; errors are printed and
     * swallowed, so callers learn of a failure only through the connection field.
     */
    private void setConnection() {
        try {
            if(connection != null) connection.close();
            Properties pty = new Properties();
            pty.setProperty("user", "system");
            pty.setProperty("password","pass");
            // The driver class is loaded, and a new instance is registered only when
            // Connector.isRegistered returns false.
            Class<?> driverClass = Class.forName(driver);
            if (!Connector.isRegistered(driverClass))
                DriverManager.registerDriver((Driver)driverClass.newInstance());
            // The user and password handed to getConnection come from this new Properties object,
            // built from the fields.
            pty = new Properties();
            pty.put("user",username);
            pty.put("password",password);
            connection = DriverManager.getConnection(URL,pty);
            System.out.println("Connected to: "+URL);
        } catch (ClassNotFoundException cnfe) {
            System.out.println("ClassNotFoundException: "+cnfe);
            cnfe.printStackTrace(System.out);
        } catch (IllegalAccessException iae) {
            System.out.println("IllegalAccessException: "+iae);
            iae.printStackTrace(System.out);
        } catch (InstantiationException ie) {
            System.out.println("InstantiationException: "+ie);
            ie.printStackTrace(System.out);
        } catch (SQLException sqle) {
            System.err.println((new Date(System.currentTimeMillis()).toString()) + ":\r\n"+
                    this.getClass().getName() + ":\r\n" + sqle);
            System.out.println("SQLException: "+sqle);
        }
    }

    /**
     * Returns true only when the back-end method reports success.
     */
    public boolean addUser(String user, String passwd) {
        if(connection == null || user == null || passwd == null) return false;
        if(DATABASE_TYPE == SQLSERVER) {
            return addSQLServerUser(user, passwd);
        } 
        return addFirebirdUser(user, passwd);
    }

    /**
     * Always takes the Firebird path, whatever back end was detected; SQL Server needs the
     * three-argument overload because it requires the old password.
     */
    public boolean modifyUser(String user, String passwd) {
        if(connection == null || user == null || passwd == null) return false;
        return modifyFirebirdUser(user, passwd);
    }
    
    public boolean modifyUser(String user, String passwd, String oldpass) {
        if(connection == null || user == null || passwd == null) return false;
        if(DATABASE_TYPE == SQLSERVER) {
            return modifySQLServerUser(user, passwd, oldpass);
        }
        return modifyFirebirdUser(user, passwd);
    }
    
    public boolean deleteUser(String user) {
        if(connection == null || user == null) return false;
        if(DATABASE_TYPE == SQLSERVER) {
            return deleteSQLServerUser(user);
        }
        return deleteFirebirdUser(user);
    }

    /**
     * The empty Vector is handed to the back-end method, which fills it in place with String[2]
     * rows of upper-cased name and password column.
     */
    public Vector getAllUsers() {
        Vector list = new Vector();
        if(connection == null) return list;
        if(DATABASE_TYPE == SQLSERVER) {
            return getAllSQLServerUsers(list);
        } 
        return getAllFirebirdUsers(list);
    }
    
    /**
     * Stored only; it takes effect at the next reconnect, which setPassword triggers, so call this
     * first.
     */
    public void setUsername(String user) {
        this.username = user;
    }
    
    /**
     * Reconnects immediately with the stored username and URL, closing the previous connection
     * first.
     */
    public void setPassword(String pwd) {
        this.password = pwd;
        setConnection();
    }
    
    /**
     * Like setUsername, used only at the next reconnect.
     */
    public void setURL(String path) {
        this.URL = path;
    }

    // Escapes a value for use inside a single-quoted T-SQL string literal
    private static String quote(String value) {
        // Each single quote is doubled, e.g. O'Brien becomes O''Brien, so the value cannot end the
        // literal early; a null value throws NullPointerException.
        return value.replace("'", "''");
    }

    /**
     * The statement is closed in the finally block even when execute throws, and the SQLException
     * still reaches the caller.
     */
    private void executeStatement(String sql) throws SQLException {
        Statement stmt = connection.createStatement();
        try {
            stmt.execute(sql);
        } finally {
            stmt.close();
        }
    }

    /**
     * Three steps run in order: create or grant the server login, grant database access, then add
     * the user to db_owner. Failures of the first two are only printed and the method carries on;
     * only a failure of the role step returns false.
     */
    private boolean addSQLServerUser(String user, String passwd) {
        String dbname = "";
        try {
            // The database name and the optional domain are parsed out of the live connection's
            // URL; if this call fails dbname stays empty.
            dbname = connection.getMetaData().getURL();
        } catch(SQLException sqle) {
            sqle.printStackTrace();
        }
        String domain = "";
        try {
            // Take the "domain=" property and the database name from the connection URL
            int i = dbname.indexOf("domain=");
            int keyLength = "domain=".length();
            int valLength = 0;
            // Trace for ...;domain=CORP;user=x: i points at domain=, the value runs to the next
            // semicolon, so domain becomes CORP; with no later semicolon the value runs to the end
            // of the URL.
            if(i > 0) {
                valLength = dbname.substring(i + keyLength).length();
                if(dbname.indexOf(";", i)>0) {
                    valLength = dbname.substring(i + keyLength, dbname.indexOf(";", i)).length();
                }
                domain = dbname.substring(i + keyLength, i + keyLength + valLength);
            }
            
            // The database name follows the last slash or backslash: for
            // //host:1433/mydb;domain=CORP, max is the slash before mydb, cutting at the semicolon
            // leaves .../mydb, and the substring after max is mydb.
            int max = java.lang.Math.max(dbname.lastIndexOf((int)'/'), dbname.lastIndexOf((int)'\\'));
            if(dbname.indexOf(";", max)>0) {
                dbname = dbname.substring(0, dbname.indexOf(";", max-1));
            }
            dbname = dbname.substring(max+1);
            if(domain.length()>0) {
                executeStatement("EXEC sp_grantlogin '"+quote(domain)+"\\"+quote(user)+"'");
            } else {
                executeStatement("EXEC sp_addlogin '"+quote(user)+"', '"+quote(passwd)+"', '"+quote(dbname)+"'");
            }                
        } catch(SQLException sqle) {
            sqle.printStackTrace(System.out);
        }
        try {
            if(domain.length()>0) {
                // The domain account is mapped to a database user named after the plain user name.
                executeStatement("EXEC sp_grantdbaccess '"+quote(domain)+"\\"+quote(user)+"','"+quote(user)+"'");
            } else {
                executeStatement("EXEC sp_grantdbaccess '"+quote(user)+"'");
            }
        } catch(SQLException sqle) {
            sqle.printStackTrace(System.out);
        }
        try {
            executeStatement("EXEC sp_addrolemember 'db_owner', '"+quote(user)+"'");
        } catch(SQLException sqle) {
            System.err.println((new Date(System.currentTimeMillis()).toString()) +
                    ":\r\n"+this.getClass().getName() + ":\r\n" + sqle);
            return false;
        }
        return true;        
    }
    
    private boolean addFirebirdUser(String user, String passwd) {
        // The password is hashed with JCrypt under a fixed first argument, its first two
        // characters are cut off, and that remainder is hashed and cut the same way again;
        // modifyFirebirdUser must derive the value identically for stored passwords to match.
        String firstpass = JCrypt.crypt("9z", passwd);
        firstpass = firstpass.substring(2,firstpass.length());
        String secondpass = JCrypt.crypt("9z",firstpass);
        secondpass = secondpass.substring(2,secondpass.length());
        try {
            PreparedStatement psInsert = connection.prepareStatement("INSERT INTO USERS(USER_NAME,PASSWD) VALUES(?,?)");
            try {
                psInsert.clearParameters();
                psInsert.setString(1,user);
                psInsert.setString(2,secondpass);
                psInsert.execute();
            } finally {
                psInsert.close();
            }
        } catch(SQLException sqle) {
            System.err.println((new Date(System.currentTimeMillis()).toString()) +
                    ":\r\n"+this.getClass().getName() + ":\r\n" + sqle);
            return false;
        }
        return true;        
    }
    
    private boolean modifySQLServerUser(String user, String passwd, String oldpass) {
        // sp_password needs the current password, so a null old password fails at once without
        // touching the server.
        if(oldpass == null) return false;
        try {
            executeStatement("EXEC sp_password '"+quote(oldpass)+"', '"+quote(passwd)+"', '"+quote(user)+"'");
        } catch(SQLException sqle) {
            System.err.println((new Date(System.currentTimeMillis()).toString()) +
                    ":\r\n"+this.getClass().getName() + ":\r\n" + sqle);
            return false;
        }
        return true;        
    }

    private boolean modifyFirebirdUser(String user, String passwd) {
        String firstpass = JCrypt.crypt("9z", passwd);
        firstpass = firstpass.substring(2,firstpass.length());
        String secondpass = JCrypt.crypt("9z",firstpass);
        secondpass = secondpass.substring(2,secondpass.length());
        try {
            // Names are compared upper-cased on both sides, so alice matches ALICE; every such row
            // is updated, and zero matching rows still returns true.
            PreparedStatement psUpdate = connection.prepareStatement("UPDATE USERS SET PASSWD = ? WHERE UPPER(USER_NAME) = UPPER(?)");
            try {
                psUpdate.clearParameters();
                psUpdate.setString(1,secondpass);
                psUpdate.setString(2,user);
                psUpdate.execute();
            } finally {
                psUpdate.close();
            }
        } catch(SQLException sqle) {
            System.err.println((new Date(System.currentTimeMillis()).toString()) +
                    ":\r\n"+this.getClass().getName() + ":\r\n" + sqle);
            return false;
        }
        return true;        
    }
    
    private boolean deleteSQLServerUser(String user) {
        try {
            // A failed revoke is ignored, e.g. when the login has no user in this database, so the
            // login drop is still attempted.
            executeStatement("EXEC sp_revokedbaccess '"+quote(user)+"'");
        } catch(SQLException sqle) {
        }
        try {
            // Only a failed login drop makes the method return false.
            executeStatement("EXEC sp_droplogin '"+quote(user)+"'");
        } catch(SQLException sqle) {
            System.err.println((new Date(System.currentTimeMillis()).toString()) +
                    ":\r\n"+this.getClass().getName() + ":\r\n" + sqle);
            return false;
        }
        return true;        
    }
    
    private boolean deleteFirebirdUser(String user) {
        try {
            // Case-insensitive like the update; deleting no rows still counts as success.
            PreparedStatement psDelete = connection.prepareStatement("DELETE FROM USERS WHERE UPPER(USER_NAME) = UPPER(?)");
            try {
                psDelete.clearParameters();
                psDelete.setString(1,user);
                psDelete.execute();
            } finally {
                psDelete.close();
            }
        } catch(SQLException sqle) {
            System.err.println((new Date(System.currentTimeMillis()).toString()) +
                    ":\r\n"+this.getClass().getName() + ":\r\n" + sqle);
            return false;
        }
        return true;        
    }
    
    /**
     * sp_helpuser can list a user in several rows, so locallist remembers upper-cased names
     * already added and each name goes in once; rows with a null name are skipped, and the second
     * cell is empty because no password is read.
     */
    private Vector getAllSQLServerUsers(Vector list) {
        Vector locallist = new Vector();
        try {
            PreparedStatement psUsers = connection.prepareStatement("EXEC sp_helpuser");
            try {
                ResultSet rsUsers = psUsers.executeQuery();
                while(rsUsers.next()) {
                    if(rsUsers.getString("UserName") == null) continue;
                    String[] row = {rsUsers.getString("UserName").toUpperCase(),""};
                    if(!locallist.contains(row[0])) {
                        locallist.add(row[0]);
                        list.add(row);
                    }
                }
                rsUsers.close();
            } finally {
                psUsers.close();
            }
        } catch(SQLException sqle) {
            // On error the rows collected so far are still returned.
            System.err.println((new Date(System.currentTimeMillis()).toString()) +
                    ":\r\n"+this.getClass().getName() + ":\r\n" + sqle);
        }
        return list;        
    }

    /**
     * Every row is copied without de-duplication; the second cell holds the stored hash, not a
     * clear password.
     */
    private Vector getAllFirebirdUsers(Vector list) {
        try {
            PreparedStatement psUsers = connection.prepareStatement("SELECT USER_NAME, PASSWD FROM USERS");
            try {
                ResultSet rsUsers = psUsers.executeQuery();
                while(rsUsers.next()) {
                    String[] row = {rsUsers.getString("USER_NAME").toUpperCase(),rsUsers.getString("PASSWD")};
                    list.add(row);
                }
                rsUsers.close();
            } finally {
                psUsers.close();
            }
        } catch(SQLException sqle) {
            System.err.println((new Date(System.currentTimeMillis()).toString()) +
                    ":\r\n"+this.getClass().getName() + ":\r\n" + sqle);
        }
        return list;        
    }
    
}
