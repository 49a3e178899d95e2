/*
 * Paints a panel as a filled shape with rounded corners and a purple gradient that runs from top
 * to bottom. createUI gives every component the same AuxPanelUI instance, which it builds on the
 * first call. paint builds a sixteen-point polygon from the component's current size, copies its
 * points into arrays of exactly that size, and fills it. Only a component whose class is exactly
 * JPanel is painted.
 */
package net.pridavo.utility.ui.ixp220look.panel;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.PanelUI;

import net.pridavo.utility.ui.ixp220look.AuxPanelUI;

public class CurvedPanelUI extends PanelUI {

	// Singleton Instance
    private static AuxPanelUI instance;

    /**
     * The shared instance is built on the first call and returned for every later component; the
     * null check and the assignment are not synchronized.
     */
    public static ComponentUI createUI(JComponent c) {
        if (instance == null) {
        	instance = new AuxPanelUI();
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

    	// The class is compared with equals rather than instanceof, so a subclass of JPanel is not
    	// painted.
    	if(component.getClass().equals(JPanel.class)){
    		Graphics2D g2 = (Graphics2D) g;

			g2.addRenderingHints(new RenderingHints(
					RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON));


			// length is the width minus 20, and the right-hand points add between 14 and 20 to it,
			// so the right edge lands at x = width; for example, width 100 and height 50 give
			// length 80, height 48, a top-right curve from x 94 to 100 and a bottom edge at y 48.
			int length = component.getWidth()-20;
			int height = component.getHeight()-2;

			Polygon polygon = new Polygon();
			// The points go up the left side, across the top and down the right side; fillPolygon
			// closes the shape by drawing the bottom edge from the last point back to this first
			// one.
			polygon.addPoint(6,height); 																																// START OF CURVE		// BOTTOM LEFT
			polygon.addPoint(3,height-1); 																																// CURVE				// BOTTOM LEFT
			polygon.addPoint(1,height-3); 																																// CURVE				// BOTTOM LEFT
			polygon.addPoint(0,height-5); 																																// MID CURVE			// BOTTOM LEFT
			polygon.addPoint(0,6); 																																		// MID CURVE			// TOP LEFT
			polygon.addPoint(1,3); 																																		// CURVE				// TOP LEFT
			polygon.addPoint(3,1); 																																		// CURVE				// TOP LEFT
			polygon.addPoint(6,0); 																																		// END OF CURVE			// TOP LEFT
			polygon.addPoint(length + 14,0);																															// START OF CURVE		// RIGHT
			polygon.addPoint(length + 14 + 3,0 + 1); 																													// CURVE				// RIGHT
			polygon.addPoint(length + 14 + 3 + 2,0 + 1 + 2); 																											// CURVE				// RIGHT
			polygon.addPoint(length + 14 + 3 + 2 + 1,0 + 1 + 2 + 3);																									// MID CURVE			// RIGHT
		    polygon.addPoint(length + 14 + 3 + 2 + 1,height - 5);																										// MID CURVE			// RIGHT
		    polygon.addPoint(length + 14 + 3 + 2 + 1 - 1,height - 5 + 2);																					 			// CURVE				// RIGHT
		    polygon.addPoint(length + 14+ 3 ,height - 1); 																												// CURVE				// RIGHT
		    polygon.addPoint(length + 14,height); 																														// CURVE				// RIGHT

			// Trim the point arrays to the number of points used
			int arraySize = polygon.npoints;

			// After addPoint has grown them, the polygon's own arrays can be longer than npoints,
			// so these copies hold exactly the points that were added.
			int[] arrXValue = new int[arraySize];
			int[] arrYValue = new int[arraySize];

			int i = 0;

			for(i=0;i<arrXValue.length;i++){
				arrXValue[i] = polygon.xpoints[i];
				arrYValue[i] = polygon.ypoints[i];
			}

			polygon.xpoints = arrXValue;
			polygon.ypoints = arrYValue;
			polygon.npoints = arrXValue.length;

			// Fill colour
			float[] tabColourPoints = new float[] {0.05f,   0.1f, 0.16f, 0.25f,     0.72f,   0.88f,   0.92f,   0.95f  };
			// The gradient spans the whole component height, not the polygon's height, and the
			// first and last colours are held outside the 5% and 95% marks. The eight fractions
			// must rise strictly and match the eight colours. A component of zero height gives
			// equal start and end points, which LinearGradientPaint rejects with an
			// IllegalArgumentException.
			Point2D start = new Point2D.Float(0.0f, 0.0f);
			Point2D end = new Point2D.Float(0.0f, component.getHeight());
			Color[] tabColour = new Color[] {Color.decode("#CC66FF"), Color.decode("#CC33FF"), Color.decode("#CC00FF"), Color.decode("#993399"),  Color.decode("#993399"), Color.decode("#993399"), Color.decode("#993399"), Color.decode("#993399")};
			LinearGradientPaint gp = new LinearGradientPaint(start, end, tabColourPoints, tabColour);
			g2.setPaint(gp);


			g2.fillPolygon(polygon);

    	}
    }

}
