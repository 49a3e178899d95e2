/*
 * Drives the SSL bench frame end to end: the JDK's keytool makes a throwaway JKS keystore, the
 * default trust store is pointed at that same file, then the frame's server, client and two send
 * buttons are clicked while System.out is captured. The check is that each side's message was
 * printed. Standard output is restored and the keystore removed in the finally block, even when a
 * click throws.
 */
package net.pridavo.utility.securesockets;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;


import org.junit.Assume;
import org.junit.Test;


public class FrmTestTest {

    // The SSL bench on a keystore made with keytool as the README says: the server's and the
    // client's messages each reach the other side.
    @Test
    public void serverAndClientMessagesPassOverSsl() throws Exception {
        File keys = new File("serverkeys");
        // Skips rather than runs when a serverkeys file is already there, so the finally block
        // never deletes a keystore this test did not make.
        Assume.assumeFalse(keys.exists());
        String keytool = System.getProperty("java.home") + "/bin/keytool";
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-storetype", "JKS", "-keystore", "serverkeys",
                "-storepass", "KEYSTORE_PASSWORD", "-keypass", "KEY_PASSWORD", "-alias", "server", "-keyalg", "RSA",
                "-dname", "CN=localhost").start();
        // Waiting lets keytool finish writing the file before the bench opens it; its exit code is
        // not checked.
        p.waitFor();
        // The self-signed key is trusted because the keystore itself is used as the trust store.
        System.setProperty("javax.net.ssl.trustStore", "serverkeys");
        System.setProperty("javax.net.ssl.trustStorePassword", "KEYSTORE_PASSWORD");
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Autoflush pushes each println into buf at once, so the later contains checks see it.
        System.setOut(new PrintStream(buf, true));
        FrmTest frame = new FrmTest();
        try {
            frame.btnServer.doClick();
            frame.btnClient.doClick();
            // Fixed sleeps give the connection and the message delivery time to happen, so the
            // result depends on timing.
            Thread.sleep(1000);
            frame.tfServer.setText("to the client");
            frame.jButton1.doClick();
            frame.tfClient.setText("to the server");
            frame.jButton2.doClick();
            Thread.sleep(1500);
        } finally {
            // Stop runs before dispose and the stream restore, so the bench is shut down even when
            // a step above failed.
            frame.btnStop.doClick();
            frame.dispose();
            System.setOut(out);
            keys.delete();
        }
        // The asserts come after the finally block, once System.out is back, so a failure is
        // reported on the real console.
        assertTrue(buf.toString().contains("Custom to the client"));
        assertTrue(buf.toString().contains("to the server"));
    }
}
