package net.pridavo.utility.security.customerunlock;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import net.pridavo.testsupport.Comms;

public class CustUnlockFrameTest {

	// The unlock job over a serial link (socat pseudo-terminal COM16 to the stand-in device): the
	// host interface answers the detection (01) and refuses the key (43), as the device decides.
	@Test
	public void findsTheInterfaceAndShowsTheDevicesRefusal() throws Exception {
		Process socat = Comms.serialLink("COM16");
		try {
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
