package net.pridavo.utility.applet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import org.junit.Test;

import net.pridavo.testsupport.Comms;

public class ReadTagAppletTest {

    // The page's calls: the applet finds the enrolment reader on the serial ports (COM8, linked to
    // the stand-in), reads the tag on it, signals the read and returns type:code pairs.
    @Test
    public void readsTheTagOnTheEnrolmentReader() throws Exception {
        Process socat = Comms.serialLink("COM8", "-tag", "3:0000ABCD");
        try {
            ReadTagApplet applet = new ReadTagApplet();
            applet.init();
            applet.setSystem("0");
            applet.setTagTypeString("3&WriTag&WriTag 2048&32&FFFFFFFFFFFFF&0&0;");
            applet.setDualTagReadMode("0");
            applet.anyTag(false);
            assertEquals("3:43981:0:0", applet.readTagInit());
        } finally {
            socat.destroy();
            socat.waitFor();
        }
    }

    // A tag already read as the second of two (the other frequency) counts as read.
    @Test
    public void secondTagReadCountsAsAlreadyInTheList() throws Exception {
        Method inList = ReadTagApplet.class.getDeclaredMethod("tagAlreadyInList", long[].class, long[].class);
        inList.setAccessible(true);
        new ReadTagApplet().anyTag(false);
        assertTrue((Boolean) inList.invoke(null, new long[] { 3, 43981, 9, 77 }, new long[] { 9, 77 }));
    }
}
