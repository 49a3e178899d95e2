/*
 * Works LocaleChooser through its combo boxes and OK button, then checks the locale that
 * LocaleChangeManager reports. One test has a host listener that records whether OK reached it.
 * The other opens on a language-only locale and has no host at all. Both restore the JVM default
 * locale in finally.
 */
package net.pridavo.utility.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import net.pridavo.utility.translate.event.LocaleChooserListener;

import org.junit.Test;

public class LocaleChooserTest {

	// OK with a new language broadcasts the locale through the manager and closes the host.
	@Test
	public void okAppliesTheChosenLocale() throws Exception {
		Locale saved = Locale.getDefault();
		final boolean[] closed = new boolean[1];
		try {
			LocaleChooser chooser = new LocaleChooser(new LocaleChooserListener() {
				public void chooserOkClick() {
					closed[0] = true;
				}

				public void chooserCloseClick() {
				}
			});
			chooser.setVisible(true);
			// The items selected are the pair objects that ISOLanguages and ISOCountries hand out,
			// so they match the boxes' entries.
			chooser.langComboBox.setSelectedItem(ISOLanguages.getPair("fr"));
			chooser.countryComboBox.setSelectedItem(ISOCountries.getPair("CA"));
			chooser.okButton.doClick();
			assertEquals(new Locale("fr", "CA"), LocaleChangeManager.getLocale());
			assertTrue(closed[0]);
		} finally {
			Locale.setDefault(saved);
		}
	}

	// A locale with no country (as the C.UTF-8 default) shows the blank country and keeps it on OK.
	@Test
	public void localeWithoutCountryKeepsTheBlankCountry() throws Exception {
		Locale saved = Locale.getDefault();
		try {
			// Broadcasting a language-only locale first makes the chooser open with no country.
			LocaleChangeManager.getLocaleChangeManager().localeChanged(
					new net.pridavo.utility.translate.event.LocaleChangeEvent(this, new Locale("en")));
			// A null listener checks that OK works with no host to tell.
			LocaleChooser chooser = new LocaleChooser(null);
			chooser.setVisible(true);
			// The " " pair is the blank country entry.
			assertEquals(ISOCountries.getPair(" "), chooser.countryComboBox.getSelectedItem());
			chooser.langComboBox.setSelectedItem(ISOLanguages.getPair("de"));
			chooser.okButton.doClick();
			// Locale("de") has an empty country, so the blank choice survived OK.
			assertEquals(new Locale("de"), LocaleChangeManager.getLocale());
		} finally {
			Locale.setDefault(saved);
		}
	}
}
