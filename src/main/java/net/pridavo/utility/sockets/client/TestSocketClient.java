/*
 * Test client for a server on localhost that asks to reconnect after a drop, reports a fixed site
 * address, opens a Firebird database connection whose password and URL come from system properties
 * with built-in defaults, and echoes each message to the console and the frame's text area.
 */
package net.pridavo.utility.sockets.client;

import java.awt.Frame;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;

import net.pridavo.utility.hex.SuperLogicalAddress;

/**
 * A simple version of the test socket.
 */
public class TestSocketClient extends ImproxSocketClient {
    private FrmClient frame;

    /**
     * The frame is stored only after the superclass constructor returns, so it is still null while
     * that constructor runs.
     */
    public TestSocketClient(int port,FrmClient frame) throws IOException,Exception {
        super(port, "localhost");
        this.frame=frame;
    }

    public boolean autoReconnect() {
        return true;
    }

    /**
     * A failure to build the address prints the trace and returns null.
     */
    public SuperLogicalAddress getSite() {
        try {
            return new SuperLogicalAddress("01010101");
        } catch(Exception err) {
            err.printStackTrace();
            return null;
        }
    }


    /**
     * Any failure, including a missing driver class, prints the trace and ends the JVM with status
     * 0.
     */
    public Connection getDatabaseConnection() {
        try {
            Properties prop=new Properties();
            prop.setProperty("user","sysdba");
            // The credentials and database are fixed in code here unless set with
            // -Dsockets.database.password and -Dsockets.database.url.
            prop.setProperty("password", System.getProperty("sockets.database.password", "PASSWORD_PLACEHOLDER"));
            prop.setProperty("lc_ctype", "UNICODE_FSS");
            Class.forName("org.firebirdsql.jdbc.FBDriver");
            return DriverManager.getConnection(System.getProperty("sockets.database.url", "jdbc:firebirdsql:localhost:c:/vistagraphica/database/database.fdb"), prop);
        } catch(Exception err) {
            err.printStackTrace();
            System.exit(0);
            return null;
        }
    }

    public void processMessage(String message) {
        System.out.println("|"+message);
        frame.textArea.append(message);
    }

    public Frame getParentFrame() {
        return frame;
    }
}
