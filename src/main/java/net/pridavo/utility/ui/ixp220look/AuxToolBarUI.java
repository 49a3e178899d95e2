package net.pridavo.utility.ui.ixp220look;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicToolBarUI;

/**
 * A toolbar delegate that fills the bar with a top to bottom gradient through the colours
 * gradient.colour1 to gradient.colour5 ("#rrggbb"), spaced evenly.
 */
public class AuxToolBarUI extends BasicToolBarUI {

    private Color[] colours = new Color[5];

    public AuxToolBarUI(Hashtable<String, String> settings) {
        for (int i = 0; i < colours.length; i++) {
            colours[i] = Color.decode(settings.get("gradient.colour" + (i + 1)));
        }
    }

    @Override
    public void update(Graphics g, JComponent c) {
        if (c.getHeight() > 0) {
            Graphics2D g2 = (Graphics2D) g;
            g2.setPaint(new LinearGradientPaint(0f, 0f, 0f, c.getHeight(),
                    new float[] {0f, 0.25f, 0.5f, 0.75f, 1f}, colours));
            g2.fillRect(0, 0, c.getWidth(), c.getHeight());
        }
        paint(g, c);
    }
}
