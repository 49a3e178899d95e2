package net.pridavo.utility.tagverify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTable;

import org.junit.Test;

import net.pridavo.testsupport.Comms;

public class TagVerifyFrameTest {

    // Verification against the serial reader (COM7, linked to the stand-in): a tag cut to 32 bits
    // passes once, and while it stays on the reader it is not read again as a duplicate. A tag shown
    // on the stand-in's standard input after some hundred polls is still read, and Stop ends it.
    @Test
    public void truncatedTagLeftOnTheReaderPassesOnce() throws Exception {
        InputStream stdin = System.in;
        PipedOutputStream shown = new PipedOutputStream();
        System.setIn(new PipedInputStream(shown));
        Process socat = Comms.serialLink("COM7", "-tag", "1:010000ABCD");
        TagVerifyFrame frame = null;
        try {
            frame = new TagVerifyFrame();
            ((JCheckBox) Comms.find(frame, "lblTruncation")).setSelected(true);
            JButton startStop = (JButton) Comms.find(frame, "btnStartStop");
            startStop.doClick();
            Thread.sleep(4000);
            JTable log = (JTable) Comms.find(frame, "tblTransactions");
            assertEquals(1, log.getRowCount());
            assertEquals("43981", log.getValueAt(0, 0));
            assertEquals("Passed", log.getValueAt(0, 2));
            Thread.sleep(16000);
            shown.write("3 00001000\n".getBytes());
            shown.flush();
            Thread.sleep(3000);
            startStop.doClick();
            for (int i = 0; i < 50 && !startStop.isEnabled(); i++)
                Thread.sleep(100);
            assertEquals(2, log.getRowCount());
            assertEquals("4096", log.getValueAt(0, 0));
            assertEquals("Passed", log.getValueAt(0, 2));
            assertTrue(startStop.isEnabled());
            // Dropping the bits outside the site mask keeps the tag's own low bits in order:
            // 0x123456 under mask FF gives 0x56.
            assertEquals("86", frame.applyMask("1193046", "FF", true));
        } finally {
            System.setIn(stdin);
            if (frame != null)
                frame.dispose();
            socat.destroy();
            socat.waitFor();
        }
    }
}
