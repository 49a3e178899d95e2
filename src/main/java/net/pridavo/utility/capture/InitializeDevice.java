/*
 * Wraps JMF's CaptureDeviceManager to list every registered capture device, with a null format
 * matching any, and to find one by name.
 */
package net.pridavo.utility.capture;

import java.util.Vector;

import javax.media.CaptureDeviceInfo;
import javax.media.CaptureDeviceManager;

public class InitializeDevice
{
    public static Vector getListOfDevices()
    {
		Vector devices = CaptureDeviceManager.getDeviceList(null);

		return devices;
    }

    public static CaptureDeviceInfo getCaptureDevice(String device)
    {
		return CaptureDeviceManager.getDevice(device);
    }
}
