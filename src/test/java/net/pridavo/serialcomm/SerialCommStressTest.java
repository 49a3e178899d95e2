package net.pridavo.serialcomm;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

import org.junit.Test;

import net.pridavo.testsupport.Comms;

public class SerialCommStressTest {

    // SerialCommTest: ten threads share COM1 (linked to the stand-in device) and each of their
    // thousand requests gets its reply.
    @Test
    public void tenThreadsGetEveryReply() throws Exception {
        Process socat = Comms.serialLink("COM1");
        PrintStream out = System.out;
        InputStream in = System.in;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try {
            System.setOut(new PrintStream(buf, true));
            System.setIn(new ByteArrayInputStream(new byte[0]));
            SerialCommTest.main(new String[0]);
        } finally {
            System.setOut(out);
            System.setIn(in);
            socat.destroy();
            socat.waitFor();
        }
        assertEquals(1000, buf.toString().split(" > %0100").length - 1);
    }

    // A message over the size limit is cut short at its terminator, and the next one still arrives.
    @Test
    public void messageAfterAnOversizedOneStillArrives() {
        SerialComm sc = new SerialComm();
        byte[] big = new byte[SerialComm.MAX_BYTES_PER_MESSAGE + 10];
        java.util.Arrays.fill(big, (byte) 'A');
        big[big.length - 1] = '\r';
        sc.readInput(new ByteArrayInputStream(big));
        sc.readInput(new ByteArrayInputStream("OK\r".getBytes()));
        assertEquals(2, sc.messageReady());
    }
}
