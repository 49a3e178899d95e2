package net.pridavo.utility.sockets.client;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.sql.Connection;

import javax.swing.JButton;

import org.junit.Test;

import net.pridavo.testsupport.Comms;
import net.pridavo.testsupport.FirebirdTestDb;
import net.pridavo.utility.sockets.server.FrmServer;

public class FrmClientTest {

    // The client passes the challenge made from the site seed, then the server's broadcast and
    // the client's message each reach the other side.
    @Test
    public void clientIsAuthenticatedAndMessagesPassBothWays() throws Exception {
        String url = FirebirdTestDb.create("sockets", "main");
        Connection con = FirebirdTestDb.connect(url);
        con.createStatement().execute("INSERT INTO SITE (SITE_SLA, SITE_SEED) VALUES ('01000000', 'ABC123')");
        con.close();
        System.setProperty("sockets.database.url", url);
        System.setProperty("sockets.database.password", FirebirdTestDb.PASSWORD);
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        FrmServer server = new FrmServer();
        FrmClient client = null;
        try {
            ((JButton) Comms.find(server, "btnStart")).doClick();
            client = new FrmClient();
            // The server keeps making challenges until the response is plain text, reading the
            // seed from the database each time, so the log-on takes a varying few seconds.
            Field authenticated = ImproxSocketClient.class.getDeclaredField("isAuthenticated");
            authenticated.setAccessible(true);
            for (int i = 0; i < 600 && !authenticated.getBoolean(client.tsc); i++)
                Thread.sleep(100);
            ((JButton) Comms.find(server, "btnSend")).doClick();
            for (int i = 0; i < 50 && client.textArea.getText().length() == 0; i++)
                Thread.sleep(100);
            client.btnSend.doClick();
            for (int i = 0; i < 50 && !buf.toString().contains("!Hey there dude "); i++)
                Thread.sleep(100);
        } finally {
            System.setOut(out);
            if (client != null)
                client.tsc.stop();
            ((JButton) Comms.find(server, "btnStop")).doClick();
            server.dispose();
        }
        assertTrue(client.textArea.getText().startsWith("Howdy client dude"));
        assertTrue(buf.toString().contains("!Hey there dude "));
    }
}
