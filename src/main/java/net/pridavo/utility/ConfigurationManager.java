/*
 * Keeps one shared key/value configuration for the running program, held in memory as a Properties
 * object that mirrors a text file on disk. getConfigurationManager builds the shared instance; its
 * private constructor picks the file, creating a default one if none is usable, and loads it.
 * Reads go to the in-memory copy. writeProperty edits the file's raw lines and then reloads memory
 * from it, while clearProperty edits memory and then rewrites the whole file with
 * Properties.store. LOCAL_FILE_NAME and GLOBAL_FILE_NAME are read only when an instance is built,
 * so they must be set before the first getConfigurationManager call.
 */
package net.pridavo.utility;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;

public class ConfigurationManager {

	// *********************************************************************
	// API:

	public ConfigurationManager() {
	}

	/**
	 * The local file is checked first and wins over the global one. Failures are only logged, so a
	 * manager is returned even when no file could be found or read.
	 */
	private ConfigurationManager(int project) {
		PROJECT = project;
		try {

			// Check if config file exists in CWD

			File propertiesFile_cwd = new File(LOCAL_FILE_NAME);

			// Check if config file exists in parent directory
			File propertiesFile_pd = new File(GLOBAL_FILE_NAME);

			// A file of 0 or 1 byte counts as absent, so an empty file leads to a default one
			// being written instead.
			if (propertiesFile_cwd.exists() && propertiesFile_cwd.length() > 1)
			{
				System.err.println(LOCAL_FILE_NAME + " found in current working directory.");
				configFile = propertiesFile_cwd;
			}
			else
			if (propertiesFile_pd.exists() && propertiesFile_pd.length() > 1)
			{
				System.err.println(GLOBAL_FILE_NAME + " found in parent directory.");
				configFile = propertiesFile_pd;
			}
			else
			{
				System.err.println(LOCAL_FILE_NAME + " not found, creating new with default settings.");
				// createNewFile always points configFile at GLOBAL_FILE_NAME, whichever name was
				// checked first.
				createNewFile();
			}
		} catch (IOException ioe) {
			System.err.println(new Date(System.currentTimeMillis()).toString()+" "+getClass().getName()+" " + ioe.toString());
		} catch(NullPointerException npe) {
			System.err.println(new Date(System.currentTimeMillis()).toString()+" "+getClass().getName()+" " + npe.toString());
			npe.printStackTrace();
		}

		// Loading happens even after a logged failure above, in which case config stays empty and
		// only the error is printed.
		try {
			config = new Properties();
			FileInputStream fins = new FileInputStream(configFile);
			try {
				config.load(fins);
			} finally {
				fins.close();
			}
		}		catch (IOException ioe) {
			System.err.println(new Date(System.currentTimeMillis()).toString()+" "+getClass().getName()+" " + ioe.toString());
		} catch(NullPointerException npe) {
			System.err.println(new Date(System.currentTimeMillis()).toString()+" "+getClass().getName()+" " + npe.toString());
			npe.printStackTrace();
		}
	}

	// Create new config file.
	public synchronized void createNewFile() throws IOException {
		// IOException is logged and swallowed here, so callers never see the throws clause fire.
		try {
			configFile = new File(GLOBAL_FILE_NAME);
			if (!configFile.exists()) {
				configFile.createNewFile();
			}
			FileWriter fw = new FileWriter(configFile);
			for(int i=0; i<DEFAULT_PROPERTIES.length;i++) {
				// Null entries are skipped, and every line is ended with CR LF whatever the
				// platform.
				if(DEFAULT_PROPERTIES[i]!=null) {
					fw.write(DEFAULT_PROPERTIES[i]);
					fw.write('\r');
					fw.write('\n');
				}
			}
			fw.close();
			configFile.setLastModified(System.currentTimeMillis());
		} catch (IOException ioe) {
			System.err.println(new Date(System.currentTimeMillis()).toString()+" "+getClass().getName()+" " + ioe.toString());
		}
	}

	/**
	 * Only one manager exists at a time, and callers share it through the static cfgMgr.
	 */
	public static synchronized ConfigurationManager getConfigurationManager(int project)
		throws net.pridavo.exception.ConfigurationManagerException {
		if (cfgMgr == null) {
			cfgMgr = new ConfigurationManager(project);
		}

		// Asking for a different project discards the current manager and loads a fresh one, so a
		// reference held by an earlier caller keeps the old instance.
		if(cfgMgr.PROJECT!=project){
			cfgMgr=null;
			cfgMgr = new ConfigurationManager(project);
		}

		return cfgMgr;
	}


	/**
	 * Returns null when the key is absent.
	 */
	public String getProperty(String property) {
		synchronized(config){
			return config.getProperty(property);
		}
	}

	public void writeProperty(String property, String val)
	throws net.pridavo.exception.ConfigurationManagerException{
		// Holds the file's raw lines, starting with MAX_PROPERTIES_LINES entries and growing
		// as needed.
		String prop[]=new String[MAX_PROPERTIES_LINES];
		String buf=null;
		int i=0, k=0, j=0, eqPos=0;
		boolean key_exists = false;
		String current = null;

		try{
			BufferedReader bis = new BufferedReader(new FileReader(configFile));
			// If the reader is not ready, no lines are read and the key is appended as new.
			if(bis.ready()) {
				do{
					buf=bis.readLine();
					if(buf!=null){
						if(k+2>=prop.length) {
							prop=Arrays.copyOf(prop, prop.length*2+2);
						}
						prop[k++]=buf;  /* Load the lines of the file into a string array */
					}
				}while(buf!=null);
			}
			bis.close();
			bis=null;
		}catch(IOException ioe) { /* Possible IO error */
			System.err.println(new Date().toString()+" Config writeProperty Error " + ioe);
			throw new net.pridavo.exception.ConfigurationManagerException("ConfigurationManager",ConfigurationManagerException.CONFIG_STORE_ERROR, ioe);
		}catch(NullPointerException npe){
			System.err.println("Null Pointer Exception in writeProperty: "+npe);
		}

		for(i=0;i<=k;i++){
			// Blank lines and lines starting with '#' or '!' are comments and are never matched.
			if(prop[i]!=null && prop[i].length()>0 && ((prop[i].charAt(0)!='#') && (prop[i].charAt(0)!='!'))){
				eqPos= prop[i].indexOf('=');
				if(eqPos>0) {	/* Find = pos */
					// Keys are compared case-insensitively, and the original key text is kept. For
					// example, the line "Port = 80" with ("port", "81") becomes "Port =81". Every
					// matching line is rewritten, not just the first.
					if(property.equalsIgnoreCase(prop[i].substring(0,eqPos).trim())) {
						prop[i]=prop[i].substring(0, prop[i].indexOf('='))+"="+val.trim();
						key_exists=true;
					}
				}
				else{
					// A line without '=' holds its key up to the first ':' or blank; a matching
					// line is rewritten in "key=value" form.
					int sepPos=0;
					while(sepPos<prop[i].length() && prop[i].charAt(sepPos)!=':'
							&& !Character.isWhitespace(prop[i].charAt(sepPos)))
						sepPos++;
					if(property.equalsIgnoreCase(prop[i].substring(0,sepPos))) {
						prop[i]=prop[i].substring(0,sepPos)+"="+val.trim();
						key_exists=true;
					}
				}
			}
		}
		if(!key_exists){      /* We have to assume that the property entered does not end with '=' */
			// New keys are written in "key = value" form at the end of the file.
			prop[k++]=property.trim()+" = "+val.trim();
		}

		try {	/* Write the file back after making changes */
			BufferedWriter bos = new BufferedWriter(new FileWriter(
				configFile));

			for(i=0; i<=k; i++) {
				if(prop[i]!=null) {
					current = prop[i].toString();
					bos.write( current );
					bos.newLine();
					current=null;
				}
			}
			bos.close();
			bos = null;
			// Properties.load merges into what is already there, so clearing first makes memory
			// match the rewritten file exactly.
			synchronized(config){
				config.clear();
				reloadConfig();
			}

		}catch(IOException ioe) {
			System.err.println(new Date().toString() + " Config writeProperty Error " + ioe);
			throw new net.pridavo.exception.ConfigurationManagerException("ConfigurationManager",ConfigurationManagerException.CONFIG_STORE_ERROR, ioe);
		}catch(NullPointerException npe) {
			System.err.println(new Date().toString()+" NullPointer: "+npe);
		}
		prop=null;
		return;
	}

	/**
	 * Rebuilds the table without the exact, case-sensitive key and then rewrites the file. Because
	 * of this, comments and the original line order in the file are not kept.
	 */
	void clearProperty(String property)
			throws net.pridavo.exception.ConfigurationManagerException {
		Properties tprop = new Properties();
		synchronized(config){
			for (
				Enumeration en =
					config.propertyNames();
				en.hasMoreElements();
				) {
				String tproperty = (String) en.nextElement();
				if (property.equals(tproperty)) {
					continue;
				} else {
					tprop.setProperty(
						tproperty,
						config.getProperty(tproperty));
				}
			}

			config.clear();
			config.putAll(tprop);
			tprop = null;
		}
		storeConfig();
	}

	void reloadConfig()
			throws net.pridavo.exception.ConfigurationManagerException {
		try {
			FileInputStream fins = new FileInputStream(configFile);
			try {
				// Merges file entries into the current table, so keys missing from the file stay in
				// memory unless the table was cleared first.
				config.load(fins);
			} finally {
				fins.close();
			}
		} catch (IOException ioe) {
			throw new net.pridavo.exception.ConfigurationManagerException(
				"ConfigurationManager",
				ConfigurationManagerException.CONFIG_LOAD_ERROR,
				ioe);
		}
	}

	void storeConfig()
			throws net.pridavo.exception.ConfigurationManagerException {
		try {
			synchronized(config){
				FileOutputStream fos = new FileOutputStream(configFile);
				try {
					// Overwrites the whole file from memory, with the header comment "Configuration"
					// followed by a timestamp.
					config.store(fos, "Configuration");
				} finally {
					fos.close();
				}
			}
		} catch (IOException ioe) {
			throw new net.pridavo.exception.ConfigurationManagerException(
				"ConfigurationManager",
				ConfigurationManagerException.CONFIG_STORE_ERROR,
				ioe);
		}
	}

	// _____________________
	// intialize

	private File configFile;

	private Properties config;

	public static ConfigurationManager cfgMgr = null;
 	public static String LOCAL_FILE_NAME = new String();
 	public static String GLOBAL_FILE_NAME = new String();
	/**
	 * Size of the line buffer used by writeProperty.
	 */
	public static int MAX_PROPERTIES_LINES = 300;

 	/**
 	 * One comment line holding the time this class was loaded, written by createNewFile.
 	 */
 	public static String DEFAULT_PROPERTIES[]= {	"#"+new Date(System.currentTimeMillis()).toString()
	};


	public static int PROJECT_IXP300 = 1;

	public static int PROJECT_IXP200 = 2;

	public static int PROJECT_IXP100 = 3;

	public static int PROJECT_GRAPHICS = 4;

	public static int PROJECT_IMPROCARD = 5;

	/**
	 * Equals the highest project id, since ids run from 1 to 5.
	 */
	public static int PROJECT_COUNT = 5;

	/**
	 * Project the loaded instance was built for, compared by getConfigurationManager to decide
	 * whether to rebuild.
	 */
	private int PROJECT = 0;

}
