/*
 * Stand-in for the Windows JMF pack's video capture detector (the Maven JMF jar has none, and
 * there is no camera here). Loaded by name from PnlSelectDevice; its constructor registers one
 * capture device, "Stand-in camera", whose data source is standin.media.protocol.camera.DataSource
 * (generated RGB frames), adds the "standin" protocol prefix, and commits both to JMF's registry
 * file (jmf.properties on the class path) so later runs find the device without detection.
 */
import java.awt.Dimension;
import java.util.Vector;

import javax.media.CaptureDeviceInfo;
import javax.media.CaptureDeviceManager;
import javax.media.Format;
import javax.media.MediaLocator;
import javax.media.PackageManager;
import javax.media.format.RGBFormat;

public class VFWAuto {

  public static final String NAME = "Stand-in camera";
  public static final String PREFIX = "standin";

  public VFWAuto() {
    Vector prefixes = PackageManager.getProtocolPrefixList();
    if (!prefixes.contains(PREFIX)) {
      prefixes.addElement(PREFIX);
      PackageManager.setProtocolPrefixList(prefixes);
      PackageManager.commitProtocolPrefixList();
    }
    if (CaptureDeviceManager.getDevice(NAME) != null)
      CaptureDeviceManager.removeDevice(CaptureDeviceManager.getDevice(NAME));
    CaptureDeviceManager.addDevice(new CaptureDeviceInfo(NAME, new MediaLocator("camera://0"),
        new Format[] {rgb(320, 240), rgb(640, 480)}));
    try {
      CaptureDeviceManager.commit();
    } catch (java.io.IOException e) {
      System.err.println("VFWAuto: device not committed: " + e);
    }
  }

  /** 24-bit RGB, bytes stored blue, green, red per pixel, rows top to bottom. */
  public static RGBFormat rgb(int w, int h) {
    return new RGBFormat(new Dimension(w, h), w * h * 3, Format.byteArray, 15f, 24, 3, 2, 1,
        3, w * 3, RGBFormat.FALSE, RGBFormat.LITTLE_ENDIAN);
  }
}
