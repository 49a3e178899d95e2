package net.pridavo.utility.capture;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

import net.pridavo.utility.WebHelp;

public class PnlImage extends JPanel {

	private Image image = null;

	private Image scaled = null;

	public PnlImage() {
		// Null layout; the image is positioned in paintComponent
		setLayout(null);

		// Register with the web help only for product type 5
		String productType = System.getProperty("net.pridavo.utility.ProductType");
		if (productType != null && productType.trim().equalsIgnoreCase("5"))
		{
			WebHelp.getReference(1).registerPage(this);
		}
	}

	public Image getImage() {
		return image;
	}

	public void setImage(Image img) {

		image = img;
		scaled = null;

		if (image != null) {
			int width = image.getWidth(this);
			int height = image.getHeight(this);
			int newheight;
			int newwidth;

			// Scale factor, 1 keeps the original size
			float ratio = 1;

			int picWidth = 0;
			int picHeight = 0;

			// only resize if image to big
			Dimension dim = getSize();
			if(dim != null) {
				picWidth = (int)dim.getWidth();
				picHeight = (int)dim.getHeight();
			}

			// Before the panel is laid out its size is 0x0, so the preferred size is used instead.
			if(picWidth == 0 || picHeight == 0){
				dim = getPreferredSize();
				picWidth = (int)dim.getWidth();
				picHeight = (int)dim.getHeight();
			}

			// if image size is to big for
			// container resize it
			if(width > picWidth || height > picHeight){
				if(width >= height){
					// Scales the longer side to 180 pixels regardless of the panel size, e.g. a
					// 640x480 image becomes 180x135.
					ratio = ((float)180/(float)width);
				}else{
					ratio = ((float)180/(float)height);
				}
			}

			newheight = (int)(ratio * (float)height);
			newwidth = (int)(ratio * (float)width);
			scaled = image.getScaledInstance(newwidth, newheight, Image.SCALE_FAST);
		}
		repaint();
	}

    public void paintComponent(Graphics g) {
    	super.paintComponent(g);
    	if (scaled != null) {
    		// Centers the image; a scaled image larger than the panel gets negative offsets and is
    		// clipped equally on both sides.
    		int x = (this.getWidth() - scaled.getWidth(this))/2;
    		int y = (this.getHeight() - scaled.getHeight(this))/2;
            g.drawImage(scaled, x, y, this);
        }
    }
}
