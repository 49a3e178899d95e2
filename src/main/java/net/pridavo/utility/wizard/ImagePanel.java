package net.pridavo.utility.wizard;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

/**
 * Panel that paints an image stretched to its size behind its child components; used for the
 * wizard's side, header and button bars.
 */
public class ImagePanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private Image image;

	public ImagePanel(Image image) {
		this.image = image;
	}

	public void setImage(Image image) {
		this.image = image;
		repaint();
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (image != null) {
			g.drawImage(image, 0, 0, getWidth(), getHeight(), this);
		}
	}
}
