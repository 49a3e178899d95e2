package net.pridavo.utility.ui.ixp220look.panel;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;
import java.awt.geom.Point2D;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.PanelUI;

/**
 * Swing look-and-feel delegate that paints an opaque panel with a vertical dark-red gradient, a
 * horizontal shading pass over it, and a one-pixel light line at the top and bottom edges.
 */
public class AutoIDPanelUI extends PanelUI {

	// Singleton Instance
    private static AutoIDPanelUI instance;

    /**
     * One shared instance serves every panel, so the delegate must hold no per-component state.
     * The lazy check is not synchronized and relies on UI creation happening on the event thread.
     */
    public static ComponentUI createUI(JComponent c) {
        if (instance == null) {
        	instance = new AutoIDPanelUI();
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

    	if(component.isOpaque()){
	    	// Painting happens only when the root pane's parent has a class name containing
	    	// "net.pridavo". A panel with no root pane, for example one not yet added to a window,
	    	// makes this line throw.
	    	if(component.getRootPane().getParent().getClass().toString().indexOf("net.pridavo") != -1) {

	    		Graphics2D g2 = (Graphics2D) g;

				// Gradient from Top to Bottom
				float[] dist = new float[] {0.001f, 0.002f, 0.012f, 0.02f, 0.8f,   0.98f,    0.995f, 0.999f  };
				// Each colour lines up with the fraction at the same index in dist. Both arrays
				// must be the same length and the fractions must strictly increase, or
				// LinearGradientPaint rejects them.
				Color[] colors = new Color[] {Color.decode("#660000"), Color.decode("#660000"), Color.decode("#990000"), Color.decode("#CC0000"),   Color.decode("#CC0000"), Color.decode("#990000"),    Color.decode("#660000"), Color.decode("#660000")};
				Point2D start = new Point2D.Float(0.0f, 0.0f);
				Point2D end = new Point2D.Float(0.0f, component.getHeight());
				LinearGradientPaint gp = new LinearGradientPaint(start, end, dist, colors);
				g2.setPaint(gp);
				g2.fillRect(0, 0, component.getWidth(), component.getHeight());


				// This pass fills the same rectangle as the first at 30% opacity, as GlassPaneUI
				// shades, so the red pass shows through it.
				colors = new Color[] {Color.decode("#DDDDDD"), Color.decode("#000000"),  Color.decode("#666666"), Color.decode("#777777"), Color.decode("#777777"), 	 Color.decode("#666666"), Color.decode("#000000"),  Color.decode("#DDDDDD")};
				start = new Point2D.Float(0.0f, 0.0f);
				end = new Point2D.Float(component.getWidth(), 0.0f);
				gp = new LinearGradientPaint(start, end, dist, colors);
				g2.setPaint(gp);
				g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.3f));
				g2.fillRect(0, 0, component.getWidth(), component.getHeight());
				g2.setComposite(AlphaComposite.SrcOver);


				// Draw panel border
				colors = new Color[] {Color.decode("#DDDDDD"), Color.decode("#DDDDDD"),  Color.decode("#DDDDDD"), Color.decode("#DDDDDD"), Color.decode("#DDDDDD"), 	 Color.decode("#DDDDDD"), Color.decode("#DDDDDD"),  Color.decode("#DDDDDD")};
				start = new Point2D.Float(0.0f, 0.0f);
				end = new Point2D.Float(component.getWidth(), 0.0f);
				gp = new LinearGradientPaint(start, end, dist, colors);
				g2.setPaint(gp);

				// Every stop is the same colour, so this gradient paints one flat colour. The two
				// fills draw only the first and last pixel rows.
				g2.fillRect(0, 0, component.getWidth(), 1);
				g2.fillRect(0, component.getHeight() - 1, component.getWidth(), 1);

				g2 = null;
				start = null;
				end = null;
				dist = null;
				colors = null;

	    	}
    	}
    }

}
