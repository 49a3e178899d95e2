/*
 * Provides the default strings for the translator panel's title, buttons and cancel confirmation
 * dialog, under the keys that Translater looks up.
 */
package net.pridavo.utility.translate;

import java.util.ListResourceBundle;

public class TranslaterRes extends ListResourceBundle {

	/**
	 * Get the contents of this ResourceBundle
	 * @return Object[][]
	 */
	public Object[][] getContents() {
		return contents;
	}

	/**
	 * These keys must match the names passed to getString in Translater, or the lookup throws
	 * MissingResourceException.
	 */
	static final Object[][] contents = new String[][] {
		{"title","Translate Text"},
        {"translate.text","Translate"},
		{"OK.Text","OK"},
        {"cancel.Message","Exit without saving?"},
        {"cancel.Heading","Closing..."},
        {"cancel.Text","Cancel"}
	};
}
