package net.pridavo.testsupport;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Assume;

import net.pridavo.standin.DeviceStandIn;

/**
 * Test helper for the comms programs: finds a component by the field name the frames give it, and
 * links a pseudo-terminal in the working directory (socat) to a fresh stand-in device.
 */
public class Comms {

    /** The component below c whose name ends in "." + field, or null. */
    public static Component find(Container c, String field) {
        Component[] all = c.getComponents();
        for (int i = 0; i < all.length; i++) {
            if (all[i].getName() != null && all[i].getName().endsWith("." + field))
                return all[i];
            if (all[i] instanceof Container) {
                Component found = find((Container) all[i], field);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /**
     * Starts a stand-in device with the given arguments and links ./name to it; name becomes the
     * only serial port nrjavaserial lists. Destroy the returned socat when done.
     */
    public static Process serialLink(String name, String... deviceArgs) throws Exception {
        Assume.assumeTrue(new File("/usr/bin/socat").canExecute());
        ServerSocket s = new ServerSocket(0);
        final int port = s.getLocalPort();
        s.close();
        final String[] args = new String[deviceArgs.length + 1];
        args[0] = "" + port;
        System.arraycopy(deviceArgs, 0, args, 1, deviceArgs.length);
        Thread device = new Thread() {
            public void run() {
                try {
                    DeviceStandIn.main(args);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        device.setDaemon(true);
        device.start();
        for (int i = 0; i < 50; i++) {
            try {
                new Socket("localhost", port).close();
                break;
            } catch (Exception e) {
                Thread.sleep(100);
            }
        }
        File link = new File(name);
        System.setProperty("gnu.io.rxtx.SerialPorts", name);
        Process socat = new ProcessBuilder("socat", "pty,link=" + link.getAbsolutePath() + ",raw,echo=0",
                "tcp:localhost:" + port).start();
        for (int i = 0; i < 50 && !link.exists(); i++)
            Thread.sleep(100);
        return socat;
    }
}
