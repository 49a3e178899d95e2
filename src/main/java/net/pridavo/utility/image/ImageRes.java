/*
 * Default resource bundle that maps fixed keys to English labels for the image editing interface,
 * supplied to ListResourceBundle through getContents.
 */
package net.pridavo.utility.image;

import java.io.Serializable;
import java.util.ListResourceBundle;

public class ImageRes  extends ListResourceBundle implements Serializable
{
	/**
	 * Built as String[][] and exposed as Object[][], so every value is a String and getString
	 * works for each key.
	 */
	final static Object[][] contents = new String[][]
	{
		// LOCALIZE THIS
			{"Choose_Locale", "Choose Locale" },
			{"Translate", "Translate" },
			{"Cannot_translate", "Cannot Translate" },
			{"file", "File" },
			{"exit", "Exit" },
			{"image", "Image" },
			{"rotate", "Rotate" },
			{"resize", "Resize" },
			{"OK", "OK" },
			{"cancel", "Cancel" },
			{"edit", "Edit" },
			{"undo", "Undo" },
			{"reset", "Reset" },
			{"mirror_h", "Mirror Horizontal" },
			{"mirror_v", "Mirror Vertical" },
			{"resize", "Resize Image" },
			{"pix_size", "Pixel Size" },
			{"perc_size", "Percentage of Original" },
			{"width", "Width" },
			{"height", "Height" },
			{"rotate", "Rotate Image" },
			{"rotate_cw", "Rotate (Clockwise)" },
			{"Save_changes", "Save changes made to this image"},
			{"Cancel_changes", "Ignore changes"},
			{"Undo_action", "Undo last action"},
			{"Crop_image", "Crop the image"},
			{"Restore_image", "Restore image as last saved"}
	};

	@Override
	public Object[][] getContents()
	{
		// Returns the shared static array itself.
		return contents;
	}
}
