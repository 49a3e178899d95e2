/*
 * Stand-in for the outside barcode component that BarCodeBean extends (no registry serves it).
 * It holds the settings BarCodeBean reads and writes and hands the drawing of the bars to the
 * ZXing encoders (com.google.zxing:core). Types that ZXing cannot encode (CODE11, MSI, IND25,
 * MAT25, POSTNET) show their code text only.
 */
package net.pridavo.utility.rbarcode;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Hashtable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

public class BarCode extends Canvas
{
    /** ZXing format for each barType (0..15 as BarCodeBean names them), null where it has none. */
    private static final BarcodeFormat[] FORMATS = {
        BarcodeFormat.CODE_39, BarcodeFormat.CODE_39, BarcodeFormat.ITF, null,
        BarcodeFormat.CODABAR, null, BarcodeFormat.UPC_A, null, null, BarcodeFormat.CODE_93,
        BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_E, BarcodeFormat.CODE_128,
        BarcodeFormat.CODE_93, null};

    protected boolean textOnTop = false;
    protected boolean checkCharacter = false;
    protected boolean guardBars = true;
    protected boolean UPCEANSupplement2 = false;
    protected boolean UPCEANSupplement5 = false;
    protected int barType = 0;
    /** Pixels per centimetre. */
    protected int resolution = 38;
    /** Degrees: 0, 90, 180 or 270. */
    protected int rotate = 0;
    protected String code = "";
    protected String supplement = "";
    protected String codeText = "";
    protected double postnetHeightTallBar = 0.3;
    protected double postnetHeightShortBar = 0.125;
    protected double leftMarginCM = 0.3;
    protected double topMarginCM = 0.2;
    protected double barHeightCM = 1.0;
    /** Narrow bar width in centimetres. */
    protected double X = 0.03;
    protected double N = 2.0;
    protected double I = 1.0;
    protected double H = 0.45;
    protected double L = 0.0;
    protected double supSeparationCM = 0.5;
    protected double supHeight = 0.8;
    protected Color backColor = Color.white;
    protected Color fontColor = Color.black;
    protected Color barColor = Color.black;
    protected Font textFont = new Font("Arial", Font.PLAIN, 11);
    protected char UPCESytem = '0';
    protected char CODABARStartChar = 'A';
    protected char CODABARStopChar = 'B';
    protected char Code128Set = 'B';

    /** The bars of the current code (one column per module), or null when there are none. */
    protected BitMatrix encode()
    {
        BarcodeFormat format = barType >= 0 && barType < FORMATS.length ? FORMATS[barType] : null;
        if (format == null || code == null || code.length() == 0)
            return null;
        String content = format == BarcodeFormat.CODABAR ? CODABARStartChar + code + CODABARStopChar : code;
        Hashtable hints = new Hashtable();
        hints.put(EncodeHintType.MARGIN, Integer.valueOf(0));
        try
        {
            return new MultiFormatWriter().encode(content, format, 0, 1, hints);
        }
        catch (Exception e)
        {
            System.err.println("Cannot encode " + code + " as " + format + ": " + e.getMessage());
            return null;
        }
    }

    public Dimension getPreferredSize()
    {
        BitMatrix bars = encode();
        int modules = bars == null ? 0 : bars.getWidth();
        int w = cm(leftMarginCM) * 2 + Math.max(modules * moduleWidth(), getFontMetrics(textFont).stringWidth(code));
        int h = cm(topMarginCM) * 2 + cm(barHeightCM) + getFontMetrics(textFont).getHeight();
        return rotate == 90 || rotate == 270 ? new Dimension(h, w) : new Dimension(w, h);
    }

    public void paint(Graphics g)
    {
        Graphics2D g2 = (Graphics2D) g.create();
        Dimension size = getSize();
        g2.setColor(backColor);
        g2.fillRect(0, 0, size.width, size.height);
        if (rotate == 90)
            g2.translate(size.width, 0);
        else if (rotate == 180)
            g2.translate(size.width, size.height);
        else if (rotate == 270)
            g2.translate(0, size.height);
        g2.rotate(Math.toRadians(rotate));

        BitMatrix bars = encode();
        codeText = code;
        g2.setFont(textFont);
        FontMetrics fm = g2.getFontMetrics();
        int left = cm(leftMarginCM);
        int top = cm(topMarginCM);
        int barTop = textOnTop ? top + fm.getHeight() : top;
        int px = moduleWidth();
        int width = 0;
        if (bars != null)
        {
            width = bars.getWidth() * px;
            g2.setColor(barColor);
            for (int i = 0; i < bars.getWidth(); i++)
                if (bars.get(i, 0))
                    g2.fillRect(left + i * px, barTop, px, cm(barHeightCM));
        }
        g2.setColor(fontColor);
        int textY = textOnTop ? top + fm.getAscent() : barTop + cm(barHeightCM) + fm.getAscent();
        g2.drawString(codeText, left + Math.max(0, (width - fm.stringWidth(codeText)) / 2), textY);
        g2.dispose();
    }

    private int moduleWidth()
    {
        return Math.max(1, (int) Math.round(X * resolution));
    }

    private int cm(double value)
    {
        return (int) Math.round(value * resolution);
    }
}
