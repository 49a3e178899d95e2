/*
 * Runs FrmMainUDPDecoder end to end. It fills a Firebird test database, points access.properties
 * in the working directory at that database while the frame is built, and answers the logon dialog
 * from a background thread. It then opens the frame's UDP port, sends one text datagram, and
 * checks the fields the frame filled from its database look-ups. The user's own settings file is
 * moved aside and put back in a finally block, so it is restored even if construction fails.
 */
package net.pridavo.utility.udpui;

import static org.junit.Assert.assertEquals;

import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.sql.Connection;
import java.sql.Statement;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTextField;

import org.junit.Assume;
import org.junit.Test;

import net.pridavo.testsupport.Comms;
import net.pridavo.testsupport.FirebirdTestDb;
import net.pridavo.utility.logon.PasswordDialog;

public class FrmMainUDPDecoderTest {

    // After the logon, a datagram on the chosen port is decoded: event name, tag holder, and the
    // terminal, location, zone and site of the logged transaction (the zone of its controller).
    @Test
    public void decodesADatagramWithTheDatabaseLookUps() throws Exception {
        File settings = new File("access.properties");
        File kept = new File("access.properties.kept");
        // Skips the test when a kept copy already exists, so the real settings are never renamed
        // onto a leftover file.
        Assume.assumeFalse(kept.exists());
        String url = FirebirdTestDb.create("udp", "main");
        Connection con = FirebirdTestDb.connect(url);
        Statement st = con.createStatement();
        // The second site and zone also use zone number 1 and are inserted first. The expected
        // "Lobby" and "Main site" therefore show that the zone is found through the terminal's
        // location 01010100, not by zone number alone.
        st.execute("INSERT INTO SITE (SITE_SLA, SITE_NAME) VALUES ('02000000', 'Other site')");
        st.execute("INSERT INTO SITE (SITE_SLA, SITE_NAME) VALUES ('01000000', 'Main site')");
        st.execute("INSERT INTO ZONE VALUES ('02000000', '02010100', 1, 'Other zone')");
        st.execute("INSERT INTO ZONE VALUES ('01000000', '01010100', 1, 'Lobby')");
        st.execute("INSERT INTO LOCATION VALUES ('01010100', 1, 'Front door', 1, 1)");
        st.execute("INSERT INTO TERMINAL VALUES ('0101010A', 'Front reader', 1, 1, 0, '01010100')");
        st.execute("INSERT INTO EVENT_TYPE VALUES (12, 'Access granted', 0)");
        st.execute("INSERT INTO MASTER VALUES (5, 5, 'John', 'Smith')");
        st.execute("INSERT INTO TAG VALUES ('ABC123', 1, 5)");
        st.execute("INSERT INTO TRANSACK (TR_DATE, TR_TIME, TR_TERMSLA, TR_ZONENO, TR_TAGCODE) VALUES (20090213, 233130, '0101010A', 1, 'ABC123')");
        con.close();
        // If there is no access.properties, this rename does nothing, and the finally block just
        // deletes the written file while the rename back finds nothing to move.
        settings.renameTo(kept);
        FileWriter w = new FileWriter(settings);
        w.write("access.database.Interbase.URL=" + url + "\naccess.database.Interbase.driver=org.firebirdsql.jdbc.FBDriver\n"
                + "access.database.Interbase.encoding=UTF8\ncommon.encoding.key=lc_ctype\n");
        w.close();
        // The logon dialog appears while the frame's constructor runs, so it is answered from a
        // thread started beforehand. The thread polls every 100 ms, at most 100 times (about 10
        // seconds), and stops after the first click on OK.
        Thread logon = new Thread() {
            public void run() {
                for (int i = 0; i < 100; i++) {
                    Window[] all = Window.getWindows();
                    for (int j = 0; j < all.length; j++)
                        if (all[j] instanceof PasswordDialog && all[j].isShowing()) {
                            ((JTextField) Comms.find(all[j], "fldUsername")).setText(FirebirdTestDb.USER);
                            ((JTextField) Comms.find(all[j], "fldPassword")).setText(FirebirdTestDb.PASSWORD);
                            ((JButton) Comms.find(all[j], "btnOK")).doClick();
                            return;
                        }
                    try { Thread.sleep(100); } catch (InterruptedException e) { return; }
                }
            }
        };
        logon.start();
        FrmMainUDPDecoder frame;
        try {
            frame = new FrmMainUDPDecoder();
        } finally {
            settings.delete();
            kept.renameTo(settings);
        }
        // Binding a socket to an ephemeral port yields a port number that is free at that moment;
        // the socket is closed so the frame can bind the same port.
        DatagramSocket free = new DatagramSocket();
        int port = free.getLocalPort();
        free.close();
        ((JTextField) Comms.find(frame, "tfPort")).setText("" + port);
        ((JCheckBox) Comms.find(frame, "cbPort")).doClick();
        Thread.sleep(500);
        // Key=Value pairs, each followed by a comma. EventCode 12 and TagCode ABC123 match the
        // EVENT_TYPE and TAG rows inserted above.
        byte[] event = "EventCode=12,TagCode=ABC123,DateTime=1234567890,TransType=Access,Zone=1,TerminalLA=10,ControllerLA=1,".getBytes();
        DatagramSocket sender = new DatagramSocket();
        sender.send(new DatagramPacket(event, event.length, InetAddress.getLoopbackAddress(), port));
        sender.close();
        // Gives the frame time to receive the datagram, run its look-ups and fill the fields
        // before they are read.
        Thread.sleep(1500);
        ((JCheckBox) Comms.find(frame, "cbPort")).doClick();
        frame.dispose();
        // The fields are read after dispose. Disposing releases the window, but the components
        // keep their text.
        assertEquals("Access granted", ((JTextField) Comms.find(frame, "tfEventName")).getText());
        assertEquals("John Smith", ((JTextField) Comms.find(frame, "tfName")).getText());
        assertEquals("Front reader", ((JTextField) Comms.find(frame, "tfTerminalName")).getText());
        assertEquals("Lobby", ((JTextField) Comms.find(frame, "tfZoneName")).getText());
        assertEquals("Main site", ((JTextField) Comms.find(frame, "tfSite_")).getText());
    }
}
