/*
 * Paints a filled downward triangle over the normal button, centered and sized at half the
 * button's width and a quarter of its height.
 */
package net.pridavo.utility.calendar;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JButton;

class DownrowButton extends JButton
{
    public DownrowButton()
    {
    }

    public void paint(Graphics g)
    {
        final int HR = 2; // hori reduction
        final int VR = 4; // vert reduction
        int[] x = new int[3];
        int[] y = new int[3];
        super.paint(g);

        Dimension dm = getSize();

        int height = dm.height / VR; // 实际绘制的高度
        int width = dm.width / HR; // 实际绘制的宽度

        // E.g. a 20 by 16 button gives width 10 and height 4, so the points are (5, 6), (15, 6)
        // and (10, 10).
        x[0] = (dm.width - width) / 2;
        y[0] = (dm.height - height) / 2;
        x[1] = x[0] + width;
        y[1] = y[0];
        x[2] = x[0] + width / 2;
        y[2] = y[0] + height;

        g.fillPolygon(x, y, 3);
    }
}
