package net.pridavo.utility.capture;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.IOException;
import java.util.Vector;

import javax.media.Buffer;
import javax.media.CannotRealizeException;
import javax.media.CaptureDeviceInfo;
import javax.media.Format;
import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.NoDataSourceException;
import javax.media.NoPlayerException;
import javax.media.Player;
import javax.media.Time;
import javax.media.control.FormatControl;
import javax.media.control.FrameGrabbingControl;
import javax.media.format.RGBFormat;
import javax.media.format.VideoFormat;
import javax.media.format.YUVFormat;
import javax.media.protocol.CaptureDevice;
import javax.media.protocol.DataSource;
import javax.media.util.BufferToImage;
import javax.swing.JPanel;

import net.pridavo.utility.WebHelp;

public class PnlLive extends JPanel {

	// The selected capture device
	private CaptureDeviceInfo deviceInfo = null;

	// Locater for the capture device
	private MediaLocator mediaLocater = null;

	// Datasource for the capture device, should be a CaptureDevice
	private DataSource dataSource = null;

	// The player for the stream out from the capture device
	private Player player = null;

	// The currently selected format
	private Format currentFormat = null;

	// The visual location in PnlCenter where live video from device is shown
	private Component videoPanel = null;

	private JPanel pnlCenter = null;

	public PnlLive() {
		initialize();
	}

	private void initialize() {
		setLayout(new BorderLayout());

		// Initial size until live video is started
		setPreferredSize(new Dimension(330, 250));

		add(getPnlCenter(), BorderLayout.CENTER);

		// Register with the web help only for product type 5
		String productType = System.getProperty("net.pridavo.utility.ProductType");
		if (productType != null && productType.trim().equalsIgnoreCase("5"))
		{
			WebHelp.getReference(1).registerPage(this);
		}
	}

	private JPanel getPnlCenter() {
		if (pnlCenter == null) {
			pnlCenter = new JPanel();
			pnlCenter.setLayout(new BorderLayout());
		}
		return pnlCenter;
	}

	public void setCaptureDevice(CaptureDeviceInfo captureDeviceInfo) throws IOException {
		if (captureDeviceInfo != null) {
			deviceInfo = captureDeviceInfo;
			mediaLocater = deviceInfo.getLocator();

			if (mediaLocater == null) {
				throw new NullPointerException("Unable to get MediaLocator for device");
			}
		}
		else {
			throw new NullPointerException("No such device found [ " + captureDeviceInfo + "]");
		}
	}

	public void startLive(Dimension size, String encoding) throws IOException, NoDataSourceException, NoPlayerException, CannotRealizeException, NullPointerException {

		if (deviceInfo != null && mediaLocater != null) {

			dataSource = Manager.createDataSource(mediaLocater);

			if (!(dataSource instanceof CaptureDevice)) {
				throw new IllegalArgumentException("DataSource not a CaptureDevice");
			}

			// The format is set before connect and before the player is created, so the stream
			// opens in the requested format.
			setFormat(size, encoding);
			dataSource.connect();
			boolean realized = false;
			try {
				player =  Manager.createRealizedPlayer(dataSource);
				realized = true;
			}
			finally {
				if (!realized) {
					dataSource.disconnect();
				}
			}

			// If creation fails the Manager throws a NoPlayerException
			player.start();
			if ((videoPanel = player.getVisualComponent()) != null) {
				pnlCenter.removeAll();
				pnlCenter.add(videoPanel, BorderLayout.CENTER);
				setPreferredSize(size);

				// Center and resize the dialog to let it fit the picture
				((Dialog)getTopLevelAncestor()).pack();

				// Limit the frame size to the screen size when centering
				Dimension dimScreen = Toolkit.getDefaultToolkit().getScreenSize();
				Dimension dimFrame = ((Dialog)getTopLevelAncestor()).getSize();

				if(dimFrame.height > dimScreen.height) {
					dimFrame.height = dimScreen.height;
				}
				if(dimFrame.width > dimScreen.width) {
					dimFrame.width = dimScreen.width;
				}

				((Dialog)getTopLevelAncestor()).setLocation((dimScreen.width - dimFrame.width) / 2, (dimScreen.height - dimFrame.height) / 2);
			}
		}
		else {
			throw new NullPointerException("Device not initialized.");
		}

	}

	/**
	 * Only RGB and YUV video formats are listed. Each row holds the Format at index 0 and a
	 * description such as "RGB 640x480 24 bit" at index 1, the layout PnlFormats expects. Requires
	 * setCaptureDevice to have been called first.
	 */
	public Vector getSupportedFormats() {

		Vector formats = new Vector();
		Format[] deviceFormats = deviceInfo.getFormats();

		for (int i = 0; i < deviceFormats.length; i++) {
			if (deviceFormats[i] instanceof VideoFormat &&
				(deviceFormats[i] instanceof RGBFormat ||
				 deviceFormats[i] instanceof YUVFormat)) {

				Vector row = new Vector();
				VideoFormat format = (VideoFormat)deviceFormats[i];
				Dimension size = format.getSize();
				int width = size.width;
				int height = size.height;

				String encoding = format.getEncoding();
				StringBuffer desc = new StringBuffer();
				desc.append(encoding.toUpperCase());
				desc.append(" ");
				desc.append(String.valueOf(width));
				desc.append("x");
				desc.append(String.valueOf(height));

				if (format instanceof RGBFormat) {
					desc.append(" ");
					desc.append(String.valueOf(((RGBFormat)format).getBitsPerPixel()));
					desc.append(" bit");
				}
				else if (format instanceof YUVFormat) {
					YUVFormat yuv = (YUVFormat)format;
				}

				row.add(0, format);
				row.add(1, desc.toString());
				formats.add(row);
			}
		}

		return formats;
	}

	/**
	 * Returns an empty vector when no video format has been set, which
	 * PnlFormats.setSelectedFormat ignores.
	 */
	public Vector getCurrentFormat() {

		Vector selected = new Vector();
		if (currentFormat != null && currentFormat instanceof VideoFormat) {

			VideoFormat format = (VideoFormat)currentFormat;
			Dimension size = format.getSize();
			int width = size.width;
			int height = size.height;
			String encoding = format.getEncoding();
			StringBuffer desc = new StringBuffer();
			desc.append(encoding.toUpperCase());
			desc.append(" ");
			desc.append(String.valueOf(width));
			desc.append("x");
			desc.append(String.valueOf(height));
			if (format instanceof RGBFormat) {
				desc.append(" ");
				desc.append(String.valueOf(((RGBFormat)format).getBitsPerPixel()));
				desc.append(" bit");
			}

			selected.add(0, format);
			selected.add(1, desc.toString());
		}

		return selected;
	}

	private void setFormat(Dimension size,String encoding) {

		VideoFormat userFormat = null;
		Format[] deviceFormats = deviceInfo.getFormats();

		// See if the requested format is supported
		for (int i = 0; i < deviceFormats.length; i++) {
			if (deviceFormats[i] instanceof VideoFormat) {
				userFormat = (VideoFormat)deviceFormats[i];
				Dimension d = userFormat.getSize();
				String enc = userFormat.getEncoding();
				if (size.equals(d) &&  enc.compareToIgnoreCase(encoding) == 0) {
					break;
				}
				userFormat = null;
			}
		}

		if (userFormat == null) {
			throw new IllegalArgumentException("Requested format not supported");
		}

		// Let the capture device write to the requested format
		FormatControl fmtControl = (FormatControl)dataSource.getControl("javax.media.control.FormatControl");

		if (fmtControl != null) {
			// setFormat returns null when the device rejects the format, which is reported below.
			currentFormat = fmtControl.setFormat(userFormat);
		}
		else {
			throw new NullPointerException("No FormatControl available");
		}

		if (currentFormat == null) {
			throw new NullPointerException("Failed to set camera format");
		}
	}

	public Image grabFrame() {

		Image img = null;

		// Only do this if we have started a player otherwise there won't be
		// any FrameGrabbingControl
		if (player !=  null) {
			FrameGrabbingControl fgc = (FrameGrabbingControl)player.getControl("javax.media.control.FrameGrabbingControl");
			if (fgc != null) {

				// Grab an image, stop the stream, create and return the image
				Buffer buf = fgc.grabFrame();
				if (buf != null) {
					BufferToImage btoi = new BufferToImage((VideoFormat)buf.getFormat());
					img = btoi.createImage(buf);

					// Only one frame is needed, stop live
					stop();
				}
				else {
					System.err.println("Frame grabber control returns null.");
				}
			}
			else {
				System.err.println("Failed to get frame grabber control");
			}
		}
		else {
			System.err.println("Could not grab frame, player is null");
		}

		return img;
	}

	public void stop() {
		if (player != null) {
			player.stop();
		}
	}

	public void start() {
		if (player != null) {
			// Change the player time to zero before it starts, otherwise it will
			// just continue from where it was stopped.
			player.setMediaTime(new Time(0L));
			player.start();
		}
	}

	/**
	 * Releases the player and disconnects the data source. player stays set, so stop() and start()
	 * still reach the closed player.
	 */
	public void close() {
		if (player != null) {
			player.close();
			dataSource.disconnect();
		}
	}
}
