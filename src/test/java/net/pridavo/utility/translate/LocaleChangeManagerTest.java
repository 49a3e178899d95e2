/*
 * Checks that the manager's broadcast stores the new locale and reaches every registered listener,
 * even when one listener unregisters itself while being told. The manager is a shared singleton,
 * so each listener is removed again and the JVM default locale is put back after every test.
 */
package net.pridavo.utility.translate;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import net.pridavo.utility.translate.event.LocaleChangeEvent;
import net.pridavo.utility.translate.event.LocaleChangeListener;

import org.junit.After;
import org.junit.Test;

public class LocaleChangeManagerTest {
	/**
	 * Captured when JUnit builds the instance, which is before each test runs.
	 */
	private final Locale saved = Locale.getDefault();

	@After
	public void restore() {
		Locale.setDefault(saved);
	}

	// A listener that removes itself while being told must not stop the others being told.
	@Test
	public void localeChangedStoresTheLocaleAndTellsEveryListener() {
		final Locale[] got = new Locale[2];
		final LocaleChangeManager m = LocaleChangeManager.getLocaleChangeManager();
		LocaleChangeListener first = new LocaleChangeListener() {
			public void localeChanged(LocaleChangeEvent evt) {
				got[0] = evt.getLocale();
				m.removeLocaleChangeListener(this);
			}
		};
		LocaleChangeListener second = new LocaleChangeListener() {
			public void localeChanged(LocaleChangeEvent evt) {
				// Reads the stored locale rather than the event's, so this checks that the manager
				// keeps the locale before it tells listeners.
				got[1] = LocaleChangeManager.getLocale();
			}
		};
		m.addLocaleChangeListener(first);
		m.addLocaleChangeListener(second);
		Locale de = new Locale("de", "DE");
		m.localeChanged(new LocaleChangeEvent(this, de));
		// First removed itself; second is removed here so it does not stay on the singleton for
		// later tests.
		m.removeLocaleChangeListener(second);
		assertEquals(de, got[0]);
		assertEquals(de, got[1]);
		assertEquals(de, LocaleChangeManager.getLocale());
	}
}
