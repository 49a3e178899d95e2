package net.pridavo.utility.tagverify;

import static org.junit.Assert.assertEquals;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTable;

import org.junit.Test;

import net.pridavo.testsupport.Comms;

public class TagVerifyFrameTest {

    // Verification against the serial reader (COM7, linked to the stand-in): a tag cut to 32 bits
    // passes once, and while it stays on the reader it is not read again as a duplicate.
    @Test
    public void truncatedTagLeftOnTheReaderPassesOnce() throws Exception {
        Process socat = Comms.serialLink("COM7", "-tag", "1:010000ABCD");
        TagVerifyFrame frame = null;
        try {
            frame = new TagVerifyFrame();
            ((JCheckBox) Comms.find(frame, "lblTruncation")).setSelected(true);
            JButton startStop = (JButton) Comms.find(frame, "btnStartStop");
            startStop.doClick();
            Thread.sleep(4000);
            startStop.doClick();
            JTable log = (JTable) Comms.find(frame, "tblTransactions");
            assertEquals(1, log.getRowCount());
            assertEquals("43981", log.getValueAt(0, 0));
            assertEquals("Passed", log.getValueAt(0, 2));
        } finally {
            if (frame != null)
                frame.dispose();
            socat.destroy();
            socat.waitFor();
        }
    }
}
