/*
 * Stand-in for a JMF video capture data source (protocol "camera", found through the "standin"
 * prefix that VFWAuto registers). No camera is here: while started, the stream pushes generated
 * frames (colour bars that move with the frame count) in the format chosen through the
 * FormatControl, at the format's frame rate.
 */
package standin.media.protocol.camera;

import java.awt.Component;
import java.awt.Dimension;
import java.io.IOException;

import javax.media.Buffer;
import javax.media.CaptureDeviceInfo;
import javax.media.CaptureDeviceManager;
import javax.media.Format;
import javax.media.Time;
import javax.media.control.FormatControl;
import javax.media.format.RGBFormat;
import javax.media.protocol.BufferTransferHandler;
import javax.media.protocol.CaptureDevice;
import javax.media.protocol.ContentDescriptor;
import javax.media.protocol.PushBufferDataSource;
import javax.media.protocol.PushBufferStream;

/**
 * Imitates a JMF capture data source without reading any camera: formats come from the
 * CaptureDeviceManager entry whose locator string matches this source's, and connect falls back to
 * the first of them when none was set. Start works only after connect. It then runs a daemon
 * thread that calls the transfer handler once per frame period at the format's frame rate (15 when
 * unset). Each read fills the buffer with generated colour bars that shift with the frame count.
 * Unlike a real FormatControl, setEnabled ignores its argument and isEnabled always answers true.
 */
public class DataSource extends PushBufferDataSource implements CaptureDevice {

  private final Stream stream = new Stream();
  private final Control control = new Control();
  private Format format;
  private boolean connected;

  private Format[] formats() {
    CaptureDeviceInfo info = getCaptureDeviceInfo();
    return info == null ? new Format[0] : info.getFormats();
  }

  public CaptureDeviceInfo getCaptureDeviceInfo() {
    java.util.Vector list = CaptureDeviceManager.getDeviceList(null);
    for (int i = 0; i < list.size(); i++) {
      CaptureDeviceInfo info = (CaptureDeviceInfo) list.get(i);
      if (getLocator() != null && info.getLocator() != null
          && info.getLocator().toString().equals(getLocator().toString()))
        return info;
    }
    return null;
  }

  public FormatControl[] getFormatControls() {
    return new FormatControl[] {control};
  }

  public String getContentType() {
    return ContentDescriptor.RAW;
  }

  public void connect() throws IOException {
    if (format == null) {
      Format[] f = formats();
      if (f.length == 0)
        throw new IOException("No formats for " + getLocator());
      format = f[0];
    }
    connected = true;
  }

  public void disconnect() {
    stream.stop();
    connected = false;
  }

  public void start() throws IOException {
    if (!connected)
      throw new IOException("Not connected");
    stream.start();
  }

  public void stop() throws IOException {
    stream.stop();
  }

  public Object[] getControls() {
    return new Object[] {control};
  }

  public Object getControl(String type) {
    try {
      return Class.forName(type).isInstance(control) ? control : null;
    } catch (ClassNotFoundException e) {
      return null;
    }
  }

  public Time getDuration() {
    return DURATION_UNKNOWN;
  }

  public PushBufferStream[] getStreams() {
    return new PushBufferStream[] {stream};
  }

  class Control implements FormatControl {
    public Format getFormat() {
      return format;
    }

    public Format setFormat(Format f) {
      Format[] all = formats();
      for (int i = 0; i < all.length; i++)
        if (all[i].matches(f)) {
          format = all[i];
          return format;
        }
      return null;
    }

    public Format[] getSupportedFormats() {
      return formats();
    }

    public boolean isEnabled() {
      return true;
    }

    public void setEnabled(boolean enabled) {
    }

    public Component getControlComponent() {
      return null;
    }
  }

  class Stream implements PushBufferStream, Runnable {
    private BufferTransferHandler handler;
    private volatile Thread thread;
    private long frame;

    synchronized void start() {
      if (thread == null) {
        thread = new Thread(this, "Stand-in camera");
        thread.setDaemon(true);
        thread.start();
      }
    }

    synchronized void stop() {
      thread = null;
    }

    public void run() {
      float rate = ((RGBFormat) format).getFrameRate();
      long pause = (long) (1000 / (rate > 0 ? rate : 15));
      while (thread == Thread.currentThread()) {
        BufferTransferHandler h = handler;
        if (h != null)
          h.transferData(this);
        try {
          Thread.sleep(pause);
        } catch (InterruptedException e) {
          return;
        }
      }
    }

    public Format getFormat() {
      return format;
    }

    /** Colour bars (BGR bytes) shifted right by the frame count, with a grey gradient below. */
    public void read(Buffer buffer) throws IOException {
      RGBFormat f = (RGBFormat) format;
      Dimension size = f.getSize();
      int w = size.width, h = size.height, stride = f.getLineStride();
      byte[] data = buffer.getData() instanceof byte[] ? (byte[]) buffer.getData() : null;
      if (data == null || data.length < f.getMaxDataLength())
        data = new byte[f.getMaxDataLength()];
      int[] bars = {0xffffff, 0xffff00, 0x00ffff, 0x00ff00, 0xff00ff, 0xff0000, 0x0000ff, 0x000000};
      for (int y = 0; y < h; y++) {
        for (int x = 0; x < w; x++) {
          int rgb;
          if (y < h * 3 / 4)
            rgb = bars[(int) (((x + frame * 4) % w) * bars.length / w)];
          else
            rgb = (x * 255 / w) * 0x010101;
          int i = y * stride + x * 3;
          data[i] = (byte) rgb;
          data[i + 1] = (byte) (rgb >> 8);
          data[i + 2] = (byte) (rgb >> 16);
        }
      }
      buffer.setData(data);
      buffer.setOffset(0);
      buffer.setLength(f.getMaxDataLength());
      buffer.setFormat(f);
      buffer.setSequenceNumber(frame);
      buffer.setTimeStamp(System.nanoTime());
      buffer.setFlags(Buffer.FLAG_KEY_FRAME | Buffer.FLAG_SYSTEM_TIME | Buffer.FLAG_LIVE_DATA);
      frame++;
    }

    public void setTransferHandler(BufferTransferHandler transferHandler) {
      handler = transferHandler;
    }

    public ContentDescriptor getContentDescriptor() {
      return new ContentDescriptor(ContentDescriptor.RAW);
    }

    public long getContentLength() {
      return LENGTH_UNKNOWN;
    }

    public boolean endOfStream() {
      return false;
    }

    public Object[] getControls() {
      return new Object[0];
    }

    public Object getControl(String type) {
      return null;
    }
  }
}
