/*
 * Looks up localized wizard strings in a bundle that is loaded once when the class initializes.
 */
package net.pridavo.utility.wizard.resources;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Class to hold all the Strings used in the Wizard resource file
 *
 */
public class International {
	public static final String BUNDLE_NAME = "net.pridavo.utility.wizard.resources.International"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
			.getBundle(BUNDLE_NAME);

	private International() {
	}

	public static String getString(String key) {
		try {
			String temp = RESOURCE_BUNDLE.getString(key);
			return temp;
		} catch (MissingResourceException e) {
			// A missing key returns the key between exclamation marks, e.g. "Wiz_Summary" gives
			// "!Wiz_Summary!", instead of throwing.
			return new StringBuilder(String.valueOf('!')).append(key).append('!').toString();
		}
	}
}
