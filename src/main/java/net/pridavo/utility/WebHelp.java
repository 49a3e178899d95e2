/*
 * Opens context-sensitive help pages in the desktop browser when F1 is pressed in registered
 * windows and panels. getReference creates one shared instance on its first call. That call fixes
 * the help page paths from the product number and the company set beforehand, and loads
 * help.properties. registerPage binds F1 on a component to launchBrowser with a help key, usually
 * the component's class name. launchBrowser maps that key through the properties file to a page
 * anchor and builds a localhost URL whose port is read from jetty.xml. All state is static, so
 * setCompany must run before the first getReference call to affect the paths.
 */
package net.pridavo.utility;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.URI;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;

import net.pridavo.utility.file.PropertiesFile;

public class WebHelp
	{
	private static WebHelp webHelp;
	/**
	 * Maps each help key to its latest HelpPack; registering the same key again replaces the
	 * entry.
	 */
	private static HashMap<String, HelpPack> allHelpPack = new HashMap<String, HelpPack>();

	private static final String IXP220_DEFAULT = "/220Help/220_WebHelp/220_Help_CSH.htm#37";
	private static final String IXP220_HELP = "/220Help/220_WebHelp/220_Help_CSH.htm";
	private static final String IXP220_HELP_HELP = "/220Help/220_WebHelp/220_Help.htm";

	private static final String NEXUS220_DEFAULT = "/220Help/220_WebHelp/220_Help_CSH.htm#37";
	private static final String NEXUS220_HELP = "/220Help/220_WebHelp/220_Help_CSH.htm";
	private static final String NEXUS_HELP_HELP = "/220Help/220_WebHelp/220_Help_CSH.htm";

	private static final String IMPRONET_DEFAULT = "??";
	private static final String IMPRONET_HELP = "??";

	private static String HELP = "";
	private static String HELP_DEFAULT = "";
	private static String HELP_HELP = "";

	public static final int IXP220 = 1;
	public static final int IMPRONET = 2;
	private static int system = 0;
	private static final int OTHER = 0;

	public static final int PRIDAVO = 0;
	public static final int AMANO_US = 1;
	public static final int AMANO_JP = 2;
	private static int company = PRIDAVO;

	private static PropertiesFile helpProperties = null;
	private final String propertiesFileName = "help.properties";


	private static boolean blDebug = true;


	/**
	 * Called only from getReference. Paths are chosen once here, so a later setSystem changes only
	 * the product check in launchBrowser, and a later setCompany changes nothing already chosen.
	 */
	private WebHelp()
		{
		webHelp = this;

		if(system == IXP220 && company == PRIDAVO)
			{
			HELP = IXP220_HELP;
			HELP_DEFAULT = IXP220_DEFAULT;
			HELP_HELP = IXP220_HELP_HELP;

			}
		else if(system == IXP220 && (company == AMANO_JP || company == AMANO_US))
			{
			HELP = NEXUS220_HELP;
			HELP_DEFAULT = NEXUS220_DEFAULT;
			HELP_HELP = NEXUS_HELP_HELP;
			}
		else if(system == IMPRONET)
			{
			HELP = IMPRONET_HELP;
			HELP_DEFAULT = IMPRONET_DEFAULT;
			}
		else
			{
			System.err.println("Web Help could not identify the product to load help for.");
			HELP = "";
			}

		// A failed load is reported and leaves helpProperties null, but construction still
		// completes.
		try
			{	
			helpProperties = new PropertiesFile(propertiesFileName);
			}
		catch(Exception e)
			{
			if(blDebug)
				e.printStackTrace();
			System.err.println("Could not find the help properties file");
			}

		}

    public static void setCompany(int companyP)
		{
		company = companyP;
		}

    public static void setSystem(int systemP)
		{
		system = systemP;
		}

	public static String getHelpHelp()
		{
		return HELP_HELP;
		}

	/**
	 * productID is used only on the first call; later calls return the existing instance and
	 * ignore it.
	 */
	public static WebHelp getReference(int productID)
		{
		if(webHelp == null)
			{
			system = productID;
			new WebHelp();
			}
		return webHelp;
		}

	public void registerPage(JFrame sourcePane)
		{
		new HelpPack(sourcePane);
		}

	public void registerPage(JPanel sourcePane)
		{
		new HelpPack(sourcePane);
		}

	public void registerPage(JPanel sourcePanel, String key)
		{
		new HelpPack(sourcePanel, key);
		}

	public void registerPage(JDialog sourcePane)
		{
		new HelpPack(sourcePane);
		}

	public void registerPage(JTabbedPane sourcePane)
		{
		new HelpPack(sourcePane);
		}

	public static void launchBrowser(String key)
		{
		try
			{
			// Nothing happens unless a product is set (system above 0) and the platform supports
			// Desktop; only the first case is reported.
			if(system > OTHER)
				{
				if(Desktop.isDesktopSupported())
					{
					String urlHeader ="http://localhost:" + getWebServerPort();
					String uri = null;

					String	featureId = helpProperties.getProperty(key);

					if(System.getProperty(WebHelp.class.getName().toString() + ".url") != null)
						urlHeader = System.getProperty(WebHelp.class.getName().toString() + ".url");

					if(featureId == null)
						uri = urlHeader + HELP_DEFAULT;
					else
						uri = urlHeader + HELP + "#" + featureId;

					// Spaces from the feature id or the override prefix would make new URI throw,
					// so they are escaped.
					uri = uri.replaceAll(" ", "%20");

					if(blDebug)
						System.err.println("KEY : " + key);
					if(blDebug)
						System.err.println(uri);

    	   			URI browsPath = new URI(uri);
        			Desktop.getDesktop().browse(browsPath);
					}
				}
			else if(blDebug)
				System.err.println("System has not been set.  Could not Launch Browser.");
			}
		catch(Exception e)
			{
			// Any failure, such as a malformed URI or a browser launch error, is swallowed and
			// printed only in debug mode.
			if(blDebug)
				e.printStackTrace();
			}
		}

	/**
	 * Reads ./jetty.xml from the working directory. Returns the default value on the first line
	 * that contains "jetty.port" in quotes, or an empty string if the file or the line is missing,
	 * which leaves the URL with no port.
	 */
	private static String getWebServerPort()
		{
		String szPort = "";
		String line = null;
		BufferedReader br = null;

		try
			{
			FileReader file = new FileReader("./jetty.xml");

			br = new BufferedReader(file);

			int idxPort = 0;

			while((line=br.readLine()) != null)
				{
				if(line.indexOf("\"jetty.port\"") > 0)
					{
					idxPort = line.indexOf("default=");
					// The 9 skips "default=" and its opening quote, so for default="8080" the text
					// up to the closing quote gives 8080.
					szPort = line.substring(idxPort + 9, line.indexOf('"', idxPort + 9));
					break;
					}
	        	}
			}
		catch(IOException ioe)
			{
			ioe.printStackTrace();
			}
		finally
			{
			if(br != null)
				{
				try
					{
					br.close();
					}
				catch(IOException ioe)
					{
					ioe.printStackTrace();
					}
				}
			}
		return szPort;
		}

	/**
	 * Binds F1 on one component to launchBrowser for one help key and records itself in
	 * allHelpPack.
	 */
	private class HelpPack
		{
		private Object linker;
		private ActionMap actionMap;
		private InputMap inputMap;
		private KeyStroke keyStrokeEnter;


		private HelpPack(JPanel sourcePane)
			{
			String key = sourcePane.getClass().getName().toString();

			// Only the map entry is replaced; F1 bindings already put on an earlier component's
			// maps stay in place.
			if(allHelpPack.containsKey(key))
				{
				HelpPack temp = allHelpPack.get(key);
				allHelpPack.remove(key);
				temp = null;
				}

			// A fresh object serves as the action map key linking this F1 input entry to this
			// action.
			linker = new Object();
			actionMap = sourcePane.getActionMap();
			inputMap = sourcePane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
			keyStrokeEnter = KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0);

			initialiseCaller(key);
			allHelpPack.put(key, this);
			}


		private HelpPack(JDialog sourcePane)
			{
			String key = sourcePane.getClass().getName().toString();

			if(allHelpPack.containsKey(key))
				{
				HelpPack temp = allHelpPack.get(key);
				allHelpPack.remove(key);
				temp = null;
				}

			linker = new Object();
			// Dialogs and frames bind on the root pane, so F1 works wherever focus is inside the
			// window.
			actionMap = sourcePane.getRootPane().getActionMap();
			inputMap = sourcePane.getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
			keyStrokeEnter = KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0);

			initialiseCaller(key);
			allHelpPack.put(key, this);
			}

		/**
		 * Uses the caller's key instead of the class name, so several panels of one class can open
		 * different help pages.
		 */
		private HelpPack(JPanel sourcePane, String key)
			{
			if(allHelpPack.containsKey(key))
				{
				HelpPack temp = allHelpPack.get(key);
				allHelpPack.remove(key);
				temp = null;
				}

			linker = new Object();
			actionMap = sourcePane.getActionMap();
			inputMap = sourcePane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
			keyStrokeEnter = KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0);

			initialiseCaller(key);
			allHelpPack.put(key, this);
			}


		private HelpPack(JTabbedPane sourcePane)
			{
			String key = sourcePane.getClass().getName().toString();

			if(allHelpPack.containsKey(key))
				{
				HelpPack temp = allHelpPack.get(key);
				allHelpPack.remove(key);
				temp = null;
				}

			linker = new Object();
			// JComponent.getRootPane returns null until the tabbed pane is inside a window, so it
			// must be added to one before registering.
			actionMap = sourcePane.getRootPane().getActionMap();
			inputMap = sourcePane.getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
			keyStrokeEnter = KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0);

			initialiseCaller(key);
			allHelpPack.put(key, this);
			}

		private HelpPack(JFrame sourcePane)
			{
			String key = sourcePane.getClass().getName().toString();

			if(allHelpPack.containsKey(key))
				{
				HelpPack temp = allHelpPack.get(key);
				allHelpPack.remove(key);
				temp = null;
				}

			linker = new Object();
			actionMap = sourcePane.getRootPane().getActionMap();
			inputMap = sourcePane.getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
			keyStrokeEnter = KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0);

			initialiseCaller(key);
			allHelpPack.put(key, this);
			}



		/**
		 * The key is captured by the action, so F1 opens the help for the key given at
		 * registration.
		 */
		private void initialiseCaller(final String key)
			{
			/*********** Open Help Browser when user hits the F1 Key *************/
			final AbstractAction onEnterKeyAction = new AbstractAction()
				{
				public void actionPerformed(ActionEvent e)
					{
					String launchKey = key;
					launchBrowser(launchKey);
					}
				};
			inputMap.put(keyStrokeEnter,linker);
			actionMap.put(linker,onEnterKeyAction);
			}
		}
	}
