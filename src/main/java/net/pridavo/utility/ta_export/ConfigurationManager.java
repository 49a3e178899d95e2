/*
 * Loads key=value settings from Engine.properties in the working directory into one shared
 * Properties object and lets callers read or change them. getConfigurationManager creates the
 * single instance on its first call. The constructor throws ConfigurationManagerException when the
 * file is missing or can't be read. writeProperty edits the file text line by line, so comments
 * and line order survive, then clears and reloads the in-memory settings so that getProperty
 * returns the new value.
 */
package net.pridavo.utility.ta_export;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.Properties;
import java.util.ResourceBundle;

import net.pridavo.exception.ConfigurationManagerException;

public class ConfigurationManager {

	static ResourceBundle res = ResourceBundle.getBundle("net.pridavo.utility.ta_export.TAexportRes");
	
	/**
	 * Created by the first getConfigurationManager call; every later call returns the same
	 * instance, so all callers share one Properties object.
	 */
	private static ConfigurationManager cfgMgr = null;
	private static final String FILE_NAME = "Engine.properties";
	private static final int MAX_PROPERTIES_LINES = 400;
		/**
		 * A relative path, so it resolves against the process's working directory.
		 */
		private File configFile = new File(FILE_NAME);
		private Properties config;
		
		private ConfigurationManager() throws ConfigurationManagerException
		{
			if (!this.configFile.exists()) {
				System.err.println(new Date() + 
				" TAexport exits, Engine.properties file not found");
				throw new ConfigurationManagerException("ConfigurationManager", 0);
			}
			try { 
				this.config = new Properties();
				FileInputStream fins = new FileInputStream(this.configFile);
				try {
					this.config.load(fins);
				} finally {
					fins.close();
				}
			} catch (IOException ioe) {
				System.err.println(new Date().toString()
						+ " Thread: " + Thread.currentThread().getName()
						+ " Could not load configuration " + ioe);
				throw new ConfigurationManagerException("ConfigurationManager", 0, ioe);
			}
		}

		public static ConfigurationManager getConfigurationManager() throws ConfigurationManagerException
		{
			if (cfgMgr == null) cfgMgr = new ConfigurationManager();
			return cfgMgr;
		}

		/**
		 * Properties.load merges into the existing entries, so writeProperty clears config before
		 * calling this; otherwise keys removed from the file would remain.
		 */
		private synchronized void reloadConfig() throws ConfigurationManagerException
		{
			try {
				FileInputStream fins = new FileInputStream(this.configFile);
				try {
					this.config.load(fins);
				} finally {
					fins.close();
				}
			} catch (IOException ioe) {
				System.err.println(new Date().toString()
						+ " Thread: " + Thread.currentThread().getName()
						+ " Config load error " + ioe);
				throw new ConfigurationManagerException("ConfigurationManager", 0, ioe);
			}
		}

		public String getProperty(String name)
		{
			synchronized(this.config) {
				return(this.config.getProperty(name));
			}
		}
		
		public void writeProperty(String name, String val)
			    throws ConfigurationManagerException
			{
			// Holds the file's raw lines, starting with MAX_PROPERTIES_LINES entries and growing
			// as needed; k ends as the number of lines read.
			String prop[] = new String[MAX_PROPERTIES_LINES];
				int k = 0;
				int i = 0;
				try {
					BufferedReader bis = new BufferedReader(new FileReader(this.configFile));
					String buf;
					if (bis.ready()) {
						do {
							buf = bis.readLine();
							if (buf != null) {
								if (k + 2 >= prop.length)
									prop = Arrays.copyOf(prop, prop.length * 2 + 2);
								prop[k++] = buf;
							}
						} while (buf != null);
					}
					bis.close();
					bis = null;
				} catch (IOException ioe) {
					System.err.println(new Date().toString()
							+ " Config writeProperty Error " + ioe);
					throw new ConfigurationManagerException("ConfigurationManager", 6, ioe);
				} catch (NullPointerException npe) {
					System.err.println("Null Pointer Exception in writeProperty: " + npe);
				}
				// Blank lines and comment lines starting with # or ! are passed over. A key
				// matches case-insensitively on the text before the first '='. The original key
				// text is kept and only the value is replaced, e.g. the line "Port = 5000" with
				// writeProperty("port", " 6000") becomes "Port =6000". A line without '=' holds its
				// key up to the first ':' or blank, so "Port:5000" becomes "Port=6000".
				boolean key_exists = false;
				while (i <= k) {
					if ((prop[i] != null)
							&& (prop[i].length() > 0)
							&& (prop[i].charAt(0) != '#')
							&& (prop[i].charAt(0) != '!')) {
						int eqPos = prop[i].indexOf('=');
						if (eqPos > 0) {
							if (name.equalsIgnoreCase(prop[i]
									.substring(0, eqPos).trim())) {
								prop[i] = prop[i].substring(0, prop[i].indexOf('='))
										+ "=" + val.trim();
								key_exists = true;
							}

						} else {
							int sepPos = 0;
							while (sepPos < prop[i].length() && prop[i].charAt(sepPos) != ':'
									&& !Character.isWhitespace(prop[i].charAt(sepPos)))
								sepPos++;
							if (name.equalsIgnoreCase(prop[i].substring(0, sepPos))) {
								prop[i] = prop[i].substring(0, sepPos) + "=" + val.trim();
								key_exists = true;
							}
						}
					}
					i++;
				}
				if (!key_exists) {
					// A key not found is appended at the end as "name = value".
					prop[k++] = name.trim() + " = " + val.trim();
				}
				try {
					// Rewrites the whole file from the array; null slots are skipped.
					BufferedWriter bos = new BufferedWriter(new FileWriter(this.configFile));
					i = 0;
					while (i <= k) {
						if (prop[i] != null) {
							String current = prop[i].toString();
							bos.write(current);
							bos.newLine();
						}
						i++;
					}
					bos.close();
					bos = null;
					synchronized(this.config) {
						this.config.clear();
						this.reloadConfig();
					}
					prop = null;
				} catch (IOException ioe) {
					System.err.println(new Date().toString()
							+ " Config writeProperty Error " + ioe);
					throw new ConfigurationManagerException("ConfigurationManager", 6, ioe);
				} catch (NullPointerException npe) {
					System.err.println(new Date().toString() + " NullPointer: " + npe);
				}
			}

	}
