/*
 * Shades the whole panel with a dark grey at 30% opacity, whether or not the panel is opaque, so
 * whatever lies beneath shows through. createUI gives every component one shared instance, made on
 * the first call.
 */
package net.pridavo.utility.ui.ixp220look.panel;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.PanelUI;

public class GlassPaneUI extends PanelUI {

	// Singleton Instance
    private static GlassPaneUI instance;

    public static ComponentUI createUI(JComponent c) {
        if (instance == null) {
        	instance = new GlassPaneUI();
        }
        return instance;
    }

    @Override
    public void installUI(JComponent component) {
    	super.installUI(component);
    }

    @Override
    public void uninstallUI(JComponent c) {
    	super.uninstallUI(c);
    }

    @Override
    public void paint(Graphics g, JComponent component) {

    	Graphics2D g2 = (Graphics2D) g;

		// The float constructor rounds 0.211 × 255 to a grey of 54 per channel, with an alpha of
		// 0.3.
		g2.setColor(new Color(0.211f, 0.211f, 0.211f, 0.3f));
		g2.fillRect(0, 0, component.getWidth(), component.getHeight());

    }

}
