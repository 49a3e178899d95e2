package net.pridavo.ixp20.ui;

import java.io.File;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JApplet;

import net.pridavo.ixp20.util.translations.Translations;
import net.pridavo.ixp20.util.translations.TranslationsBuilder;
import net.pridavo.utility.file.PropertiesFile;

/**
 * IXP/20 Application entry point
 */
public class AppletStart extends JApplet {
	
	private static final long serialVersionUID = 1L;
	public static String SUPPORT_PROPERTY_PATH = "c:\\ixp20_support.properties";
	private static String path = "/net/pridavo/icons/ixp20/";
	private static String 	HOST;
	private static String	PORT;
	private static String	APPPORT;
	public static String	TYPE = "0";
	
    public static boolean loaded = false;
    
	/**
	 * Basic application startup method
	 * 
	 * @param args					Arguments, not used at present
	 */
	public static void main(String[] args) {
		new AppletStart().init();
	}

	public void init() {
		// The security manager is cleared before any file is read, so the local properties file
		// below can be opened.
		System.setSecurityManager(null);
		
		try {
			// Settings are read only when this fixed Windows path exists; otherwise FrmMain's
			// defaults for applet and maintenance mode stay in place.
			if(new File(SUPPORT_PROPERTY_PATH).exists()) {
				PropertiesFile pf = new PropertiesFile(SUPPORT_PROPERTY_PATH);
			
				FrmMain.blApplet = Boolean.valueOf(pf.getProperty("applet", "true"));
				FrmMain.blMaintenanceMode = Boolean.valueOf(pf.getProperty("maintenance", "false"));
			}
			
			// Translations are built before any frame is created, because the UI reads the
			// Translations strings.
			new TranslationsBuilder();
		}
		
		catch(Exception err) {
			err.printStackTrace();
		}
		
		// myInit runs here only when not in applet mode; in applet mode it must be called from
		// elsewhere.
		if(! FrmMain.blApplet) {
			myInit();
		}
	}

	public static ImageIcon createImageIcon(String filename) {
		
		try {
	        URL      url;

	        // The resource is looked up on the classpath under path, not on the file system; a
	        // missing icon gives null instead of an exception.
	        url = AppletStart.class.getResource(path + filename);

	        if (url == null) {
                return(null);
	        }
	        else {
				return new ImageIcon(url);
	        }
	    }
		catch (Exception e) { 
			System.out.println("Couldn't create image: badly specified URL : " + path + filename);
			return(null);
		}
	}

	public void myInit() {
		
        try {
            // The loaded flag stops FrmMain.init from running twice; it is set only after init
            // succeeds, so a failed init can be retried.
            if (! loaded) {
                FrmMain.init();
                loaded = true;
            }
        }
		catch (Exception e) { 
			e.printStackTrace();
		}
	}
	
	public void start() {
		
	}

	
	/**
	 * Set the host details for the applet
	 * 
	 * @param hosties			IP address of host
	 */
	public static void setHost(String hosties) {
		HOST = hosties;
	}
	
	/**
	 * Returns the Host address for this host
	 * 
	 * @return					Host IP address
	 */
	public static String getHost() {
		return(HOST);
	}
	
	/**
	 * Sets the web port for web access
	 * 
	 * @param port				this ports value
	 */
	public static void setWebPort(String port) {
		PORT = port;
	}
	
	/**
	 * Returns the IXP/20 Websever port 
	 * 
	 * @return					Web port
	 */
	public static String getWebPort() {
		return(PORT);
	}

	/**
	 * Sets the App port for TCP access
	 * 
	 * @param port				this ports value
	 */
	public static void setAppPort(String port) {
		APPPORT = port;
	}
	
	/**
	 * Returns the IXP/20 App port 
	 * 
	 * @return					App port
	 */
	public static String getAppPort() {
		return(APPPORT);
	}
	
	public static void setBrandType(String type) {
		TYPE = type;
		
		try {
			// If the frame does not exist yet, only TYPE is recorded, and the branding is applied
			// when the frame is built.
			if(FrmMain.getFrame() == null) {
				return;
			}

			// A brand type of "1" picks the alternate title and icons; any other value gives the
			// default branding.
			boolean amano = TYPE.equalsIgnoreCase("1");
			
			FrmMain.getFrame().setTitle(amano ? Translations.NEXUSLITE : Translations.IXP20);
			FrmMain.getFrame().setIconImage(amano ? Icons.icoIXP20A.getImage() : Icons.icoIXP20.getImage());
			FrmMain.getFrame().cardSplash.setIcon(amano ? Icons.icoSplashA : Icons.icoSplash);
		}
		catch(Exception ex) {
			System.err.println(ex.getMessage());
			ex.printStackTrace();
		}
	}
}
