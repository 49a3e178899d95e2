/*
 * Builds a Firebird database from the main schema with two comms devices and four queued messages,
 * and points Graphics.properties at it. It then runs QueueChecker.main on a daemon thread and
 * polls the window list until the dialog shows. The test reads the table, switches the device
 * combo on the event thread and reads the table again. The real settings file is moved aside first
 * and moved back in the finally block, where the dialog is also disposed.
 */
package net.pridavo.serialcomm.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.sql.Connection;
import java.sql.Statement;

import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

import net.pridavo.testsupport.FirebirdTestDb;

public class QueueCheckerTest {

    // main logs the queue on to the database of Graphics.properties and the dialog shows the
    // depth of each device's queue (replied messages are not counted); choosing another comms
    // device lists that device's queues alone.
    @Test
    public void showsTheQueueDepthPerDevice() throws Exception {
        File settings = new File("Graphics.properties");
        File kept = new File("Graphics.properties.kept");
        // The real settings are parked under the .kept name during the run, so the test is skipped
        // when that name is already taken rather than disturbing the file there.
        Assume.assumeFalse(kept.exists());
        String url = FirebirdTestDb.create("queue", "main");
        Connection con = FirebirdTestDb.connect(url);
        Statement st = con.createStatement();
        st.execute("INSERT INTO COMMS_DEVICE VALUES ('01000000', 1, 'TCP', 'Main building')");
        st.execute("INSERT INTO COMMS_QUEUE (MESSAGE_ID, SITE_SLA, COMMS_ID, DESTINATION) VALUES (1, '01000000', 1, '01010100')");
        st.execute("INSERT INTO COMMS_QUEUE (MESSAGE_ID, SITE_SLA, COMMS_ID, DESTINATION) VALUES (2, '01000000', 1, '01010100')");
        // Message 3 has an MSG_INCOMING value, so it is not counted: device 1 shows 2 for
        // 01010100, and its other destination's row reads 0.
        st.execute("INSERT INTO COMMS_QUEUE (MESSAGE_ID, SITE_SLA, COMMS_ID, DESTINATION, MSG_INCOMING) VALUES (3, '01000000', 1, '01020100', '%')");
        st.execute("INSERT INTO COMMS_DEVICE VALUES ('01000000', 2, 'UDP', 'Gate house')");
        st.execute("INSERT INTO COMMS_QUEUE (MESSAGE_ID, SITE_SLA, COMMS_ID, DESTINATION) VALUES (4, '01000000', 2, '01030100')");
        con.close();
        settings.renameTo(kept);
        FileWriter w = new FileWriter(settings);
        w.write("graphics.database.interbase.url=" + url + "\ngraphics.database.interbase.driver=org.firebirdsql.jdbc.FBDriver\n"
                + "graphics.database.interbase.encoding=UTF8\ncommon.encoding.key=lc_ctype\n");
        w.close();
        // The settings file carries no password; it is handed over through the
        // queue.database.password system property instead.
        System.setProperty("queue.database.password", FirebirdTestDb.PASSWORD);
        Thread main = new Thread() {
            public void run() {
                QueueChecker.main(new String[0]);
            }
        };
        // The daemon thread leaves the test thread free to look for the dialog and cannot keep the
        // JVM alive after the test.
        main.setDaemon(true);
        main.start();
        QueueChecker checker = null;
        try {
            // Polls every 100 ms, at most 100 times (about 10 s), for a showing QueueChecker;
            // checker stays null if none appears, failing the assertNotNull below.
            for (int i = 0; i < 100 && checker == null; i++) {
                Thread.sleep(100);
                Window[] all = Window.getWindows();
                for (int j = 0; j < all.length; j++)
                    if (all[j] instanceof QueueChecker && all[j].isShowing())
                        checker = (QueueChecker) all[j];
            }
            assertNotNull(checker);
            // The pause gives the dialog time to fill its table before the rows are read.
            Thread.sleep(1500);
            assertEquals(2, checker.table.getRowCount());
            assertEquals("01010100", checker.table.getValueAt(0, 0));
            // Counts are compared as strings through "" + value, so the check holds whatever type
            // the table model returns.
            assertEquals("2", "" + checker.table.getValueAt(0, 1));
            assertEquals("0", "" + checker.table.getValueAt(1, 1));
            final QueueChecker shown = checker;
            // invokeAndWait returns only after setSelectedIndex has run on the event thread; index
            // 1 is the second device, whose single queued message gives one row.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() { shown.comboComms.setSelectedIndex(1); }
            });
            Thread.sleep(1500);
            assertEquals(1, checker.table.getRowCount());
            assertEquals("01030100", checker.table.getValueAt(0, 0));
            assertEquals("1", "" + checker.table.getValueAt(0, 1));
        } finally {
            // The test's file is deleted first so that its name is free for the kept file to be
            // renamed back.
            settings.delete();
            kept.renameTo(settings);
            if (checker != null)
                checker.dispose();
        }
    }
}
