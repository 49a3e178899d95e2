/*
 * Test subclass of ImproxSocketHandler that requires authentication, opens a database connection
 * configured through the system properties sockets.database.password and sockets.database.url with
 * built-in defaults, returns a fixed site, and prints each message with a "!" prefix.
 */
package net.pridavo.utility.sockets.server;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;

import net.pridavo.utility.hex.SuperLogicalAddress;

public class TestSocketHandler extends ImproxSocketHandler {

    @Override
    public boolean requiresAuthentication() {
        return true;
    }
    @Override
    public Connection getDatabaseConnection() {
        try {
            Properties prop = new Properties();
            prop.setProperty("user", "sysdba");
            // The system property overrides the default password value.
            prop.setProperty("password", System.getProperty("sockets.database.password", "<password>"));            
            prop.setProperty("lc_ctype", "UNICODE_FSS");            
            // Loads the JDBC driver class by name before DriverManager looks up the URL.
            Class.forName("org.firebirdsql.jdbc.FBDriver");
            return DriverManager.getConnection(System.getProperty("sockets.database.url", "jdbc:firebirdsql:localhost:c:/exampleapp/database/database.fdb"), prop);
        } catch (Exception err) {
            err.printStackTrace();
            // Any connection failure ends the JVM with status 1; the return after it exists only
            // for the compiler.
            System.exit(1);
            return null;
        }
    }

    @Override
    public SuperLogicalAddress getSite() {
        try {
            // If the constructor throws, the error is printed and null is returned.
            return new SuperLogicalAddress("01010101");
        } catch (Exception err) {
            err.printStackTrace();
            return null;
        }
    }

    @Override
    public void processMessage(String message) {
        System.out.println("!" + message);
    }
}
