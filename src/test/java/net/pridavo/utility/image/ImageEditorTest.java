package net.pridavo.utility.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.Image;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class ImageEditorTest {

	private static int[] replay(String operations) {
		BufferedImage image = new BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB);
		image.setRGB(0, 0, 0xff0000);
		image.setRGB(3, 1, 0x00ff00);
		ImageEditor editor = new ImageEditor();
		editor.setImage(image);
		editor.processImage(operations);
		Image result = editor.getImage();
		assertEquals(2, result.getWidth(null));
		assertEquals(3, result.getHeight(null));
		BufferedImage pixels = new BufferedImage(2, 3, BufferedImage.TYPE_INT_RGB);
		pixels.getGraphics().drawImage(result, 0, 0, null);
		return pixels.getRGB(0, 0, 2, 3, null, 0, 2);
	}

	// A stored edit is built by appending the editor's tokens (each ends in a space) after a
	// space, so a replay meets double spaces: it must give what the plain string gives.
	@Test
	public void replaysAStoredOperationString() {
		assertArrayEquals(replay("M R90 C0,0,2,3"), replay(" M  R90  C0,0,2,3 "));
	}
}
