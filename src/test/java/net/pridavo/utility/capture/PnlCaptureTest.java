/*
 * Drives the capture panel on a real video device. VFWAuto registers the devices, the panel starts
 * live video from the first one at 640x480 RGB, and its Capture button is clicked. The grabbed
 * image must have that size. A capture.properties that did not exist before the run is deleted
 * afterwards.
 */
package net.pridavo.utility.capture;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;

import org.junit.Test;

public class PnlCaptureTest {

	/**
	 * Searches depth-first by component name and returns null when nothing matches. When a child
	 * container holds the match, the recursive call runs a second time to return it.
	 */
	private static JButton button(Container c, String name) {
		for (Component child : c.getComponents()) {
			if (name.equals(child.getName()))
				return (JButton) child;
			if (child instanceof Container && button((Container) child, name) != null)
				return button((Container) child, name);
		}
		return null;
	}

	// SwingCapture's job: detection (VFWAuto, loaded by name as PnlSelectDevice does) registers the
	// camera; start shows live video in the chosen format and Capture grabs one still of that size.
	@Test
	public void capturesOneStillInTheChosenFormat() throws Exception {
		File settings = new File("capture.properties");
		// Only a settings file the run itself created is deleted, so an existing one survives.
		boolean existed = settings.exists();
		Class.forName("VFWAuto").newInstance();
		// The first registered device is used, so with no device the get(0) call throws and the
		// test fails.
		String device = ((javax.media.CaptureDeviceInfo) InitializeDevice.getListOfDevices().get(0)).getName();
		JDialog dialog = new JDialog((Frame) null, "Capture", true);
		PnlCapture panel = new PnlCapture();
		dialog.getContentPane().add(panel);
		dialog.pack();
		try {
			panel.start(device, new Dimension(640, 480), "RGB");
			// The half-second pause lets the live stream deliver frames before the capture.
			Thread.sleep(500);
			// The button is found by a name made of the panel's class name plus ".btnCapture".
			button(panel, PnlCapture.class.getName() + ".btnCapture").doClick();
			Image image = panel.getImage();
			assertEquals(640, image.getWidth(null));
			assertEquals(480, image.getHeight(null));
		} finally {
			panel.close();
			dialog.dispose();
			if (!existed)
				settings.delete();
		}
	}
}
