/*
 * Reads capture settings from capture.properties and, when no device is stored, lets the user pick
 * one in a modal PnlSelectDevice dialog and saves the choice. It then opens a modal capture dialog
 * on that device. Once that dialog closes, any image it holds is saved as a JPEG named after the
 * current time in milliseconds, and the program exits.
 */
package net.pridavo.utility.capture;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.plugins.jpeg.JPEGImageWriteParam;
import javax.imageio.stream.MemoryCacheImageOutputStream;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.pridavo.utility.file.PropertiesFile;

/**
 * Main class for SwingCapture.
 */
public class SwingCapture extends JPanel {

    /**
     * Main method to start the capturing process.
     * @param args [String Array] The arguments
     * @throws Exception If an exception occurs during capture
     */
    public static void main(String[] args) throws Exception {
        // Stays null unless both video.x and video.y are non-empty, so start then receives a null
        // size.
        Dimension size = null;
        PropertiesFile properties = new PropertiesFile("capture.properties",
                true);

        String device = properties.getProperty("video.device");
        String videox = properties.getProperty("video.x");
        String videoy = properties.getProperty("video.y");
        String encoding = properties.getProperty("video.encoding");

        // The dialog is modal, so setVisible blocks until the panel hides it on OK, on an aborted
        // detection or on a detection error; only OK with a listed device leaves getSelectedDevice
        // non-null.
        if ((device == null) || (device.length() < 1)) {
            JDialog dlgTemp = new JDialog(new Frame(),
                    "Select capture device...", true);
            PnlSelectDevice pnl = new PnlSelectDevice();
            dlgTemp.getContentPane().add(pnl);
            dlgTemp.pack();
            dlgTemp.setResizable(false);
            dlgTemp.setVisible(true);

            device = pnl.getSelectedDevice();

            // Only a non-empty choice is stored, so the next run skips the selection dialog.
            if ((device != null) && (device.length() > 0)) {
                properties.writeProperty("video.device", device);
            }

            dlgTemp.dispose();
        }

        if ((device != null) && (device.length() > 0)) {
            if ((videox != null) && (videoy != null) && (videox.length() > 0)
                    && (videoy.length() > 0)) {
                // A non-numeric value makes parseInt throw NumberFormatException, which ends main
                // before the capture dialog opens.
                size = new Dimension(Integer.parseInt(videox),
                        Integer.parseInt(videoy));
            }

            JDialog dlgCapture = new JDialog(new Frame(), "Capture", true);
            PnlCapture pnlCapture = new PnlCapture();
            dlgCapture.getContentPane().add(pnlCapture);
            dlgCapture.pack();

            // Capture is started before setVisible, because showing the modal dialog blocks until
            // it is closed.
            pnlCapture.start(device, size, encoding);

            try {
                dlgCapture.setVisible(true);

                Image img = pnlCapture.getImage();

                if (img != null) {
                    int width = img.getWidth(pnlCapture);
                    int height = img.getHeight(pnlCapture);
                    // TYPE_INT_RGB has no alpha channel, so the frame is drawn onto an opaque
                    // buffer.
                    BufferedImage buffered = new BufferedImage(width, height,
                            BufferedImage.TYPE_INT_RGB);

                    Graphics2D graphics = buffered.createGraphics();
                    graphics.drawImage(img, 0, 0, pnlCapture);

                    Calendar calendar = GregorianCalendar.getInstance();
                    // The file goes to the working directory with a name such as
                    // 1234567890123.jpg, taken from the clock's millisecond value.
                    String filename = String.valueOf(calendar.getTimeInMillis())
                            + ".jpg";
                    FileOutputStream fileOut = new FileOutputStream(filename);
                    try {
                        MemoryCacheImageOutputStream imageOutput =
                            new MemoryCacheImageOutputStream(fileOut);
                        ImageWriter encoder = ImageIO.getImageWritersByFormatName(
                                "JPEG").next();
                        try {
                            JPEGImageWriteParam writeParam = new JPEGImageWriteParam(null);

                            writeParam.setCompressionMode(JPEGImageWriteParam.MODE_EXPLICIT);
                            // Explicit mode with quality 1 selects the highest JPEG quality, that
                            // is, the least compression.
                            writeParam.setCompressionQuality(1);

                            encoder.setOutput(imageOutput);
                            encoder.write(null, new IIOImage(buffered, null, null),
                                    writeParam);
                        } finally {
                            // The inner finally block closes the cache stream and releases the
                            // writer even if writing fails, and the outer one closes the file.
                            imageOutput.close();
                            encoder.dispose();
                        }
                        fileOut.flush();
                    } finally {
                        fileOut.close();
                    }
                }
            } finally {
                // Runs even if saving throws, so the capture panel is always closed and its dialog
                // disposed.
                pnlCapture.close();
                dlgCapture.dispose();
            }
        } else {
            JOptionPane.showMessageDialog(null, "No capture devices");
        }

        // Exits explicitly because the owner Frames of both dialogs are never disposed and could
        // keep the AWT event thread running.
        System.exit(0);
    }
}
