package net.pridavo.ixp20.util.translations;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.StringTokenizer;

import net.pridavo.ixp20.ui.AppletStart;

/**
 * Map of translation keys to text, filled from the first language pack found on the classpath when
 * the object is built.
 */
public class TranslationsBuilder extends HashMap<String, String> {

	private String path = "net/pridavo/ixp20/util/translations/languagepacks/";
	private String properties = "";
	
	// If you are creating your own custom translations, create a constant to 
	// hold the name of your translations.properties file here, as follows:
	
	public static String SPANISH_TRANSLATION = "Spanish_ES.properties";
	public static String ENGLISH_TRANSLATION = "English_ZA.properties";
	public static String GERMAN_TRANSLATION = "German_DE.properties";
	public static String DUTCH_TRANSLATION = "Netherlands_NL.properties";
	public static String ITALIAN_TRANSLATION = "Italian_IT.properties";
	public static String FRENCH_TRANSLATION = "French_FR.properties";
	
	private InputStream in = null;
	
	public TranslationsBuilder() {
		
		// Packs are probed in a fixed order and the first one present wins, so with several packs
		// bundled English is always chosen.
		try {

			/* MAKE YOUR OWN TRANSLATION HERE -- START */
			if(fileExists(ENGLISH_TRANSLATION)) {
				System.err.println("<English Translations applied>");
				properties = ENGLISH_TRANSLATION;
			} else
			if (fileExists(SPANISH_TRANSLATION)) {
				System.err.println("<Spanish Translations applied>");
				properties = SPANISH_TRANSLATION;
			} else
			if (fileExists(GERMAN_TRANSLATION)) {
				System.err.println("<German Translations applied>");
				properties = GERMAN_TRANSLATION;
			} else
			if (fileExists(DUTCH_TRANSLATION)) {
				System.err.println("<Dutch Translations applied>");
				properties = DUTCH_TRANSLATION;
			} else
			if (fileExists(ITALIAN_TRANSLATION)) {
				System.err.println("<Italian Translations applied>");
				properties = ITALIAN_TRANSLATION;
			} else
				if (fileExists(FRENCH_TRANSLATION)) {
					System.err.println("<French Translations applied>");
					properties = FRENCH_TRANSLATION;
				} else {
					System.err.println("Didn't find any translations");
					// Nothing found still selects English, so the later load below gets a null
					// stream and no translations are read.
					properties = ENGLISH_TRANSLATION;
				}
			/* MAKE YOUR OWN TRANSLATION HERE -- STOP */
		} catch (IOException ioe) {

			// if we can't find the translations, default to the English file:
			System.err.println("<Default Translations applied>");
			properties = ENGLISH_TRANSLATION;
		}

		in = AppletStart.class.getClassLoader().getResourceAsStream(path + properties);
		if (in == null) {
			System.err.println("Unable to load translations.");
		}
		// The map must be filled before it is handed to Translations, or that class would see it
		// empty.
		if (in != null) {
			readPropertiesFile();
		}
		new Translations(this);
	}
	
	/** Private method that determines if the file exists in the classpath */
	private boolean fileExists(String fileName) throws IOException {
		InputStream probe = AppletStart.class.getClassLoader().getResourceAsStream(path + fileName);
		if (probe == null) {
			return false;
		} else {
			probe.close();
			return true;
		}
	}
	
	/** Reads the property file and uses StringTokenizer to
	 * split and put key/value pairs into the HashMap for translation purposes
	 */
	public void readPropertiesFile() {
		try {
			 
			BufferedReader bufRdr = new BufferedReader(new InputStreamReader(in));
			String line = null;
			while ((line = bufRdr.readLine()) != null) {
				// The key ends at the first "=" and the rest of the line is the value; a line
				// without a value is skipped.
				StringTokenizer st = new StringTokenizer(line, "=");
				String key = null;
				String value = null;
				if (st.hasMoreTokens()) {
					key = st.nextToken();
					if (st.hasMoreTokens()) {
						value = st.nextToken("").substring(1);
						put(key, value);
					}
				}
			}
			bufRdr.close();
		} catch(FileNotFoundException e) {
			e.printStackTrace();
		} catch(IOException e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch(IOException e) {
				e.printStackTrace();
			}
		}
	}

}
