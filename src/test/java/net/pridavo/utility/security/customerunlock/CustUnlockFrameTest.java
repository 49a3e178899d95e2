package net.pridavo.utility.security.customerunlock;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Assume;
import org.junit.Test;

import net.pridavo.standin.DeviceStandIn;

public class CustUnlockFrameTest {

	// The unlock job over a serial link (socat pseudo-terminal COM16 to the stand-in device): the
	// host interface answers the detection (01) and refuses the key (43), as the device decides.
	@Test
	public void findsTheInterfaceAndShowsTheDevicesRefusal() throws Exception {
		Assume.assumeTrue(new File("/usr/bin/socat").canExecute());
		ServerSocket s = new ServerSocket(0);
		final int port = s.getLocalPort();
		s.close();
		Thread device = new Thread() {
			public void run() {
				try {
					DeviceStandIn.main(new String[] { "" + port });
				} catch (Exception e) { e.printStackTrace(); }
			}
		};
		device.setDaemon(true);
		device.start();
		for (int i = 0; i < 50; i++) {
			try { new Socket("localhost", port).close(); break; } catch (Exception e) { Thread.sleep(100); }
		}
		File link = new File("COM16");
		System.setProperty("gnu.io.rxtx.SerialPorts", "COM16");
		Process socat = new ProcessBuilder("socat", "pty,link=" + link.getAbsolutePath() + ",raw,echo=0",
				"tcp:localhost:" + port).start();
		try {
			for (int i = 0; i < 50 && !link.exists(); i++)
				Thread.sleep(100);
			CustUnlockFrame frame = new CustUnlockFrame();
			frame.jTextField1.setText("HI1234ABCD");
			frame.jBtnUnlock_actionPerformed(null);
			assertEquals(CustUnlockFrame.res.getString("Unlock_Unsuccessful"), frame.jLblStatus.getText());
			frame.dispose();
		} finally {
			socat.destroy();
			socat.waitFor();
		}
	}
}
