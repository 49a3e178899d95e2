/*
 * Runs the main application window: a frame whose content pane holds a card layout of panels,
 * starting on the splash card. Construction first reads support flags from a properties file, then
 * starts a background loader. The loader logs on, pulls each data set in a fixed order while
 * advancing the splash progress bar, and switches to the home card on the Swing event thread. It
 * then backs up the database, optionally puts the controller into maintenance mode, and stores the
 * firmware version in a shared static field. The frame instance is kept in a static field so other
 * code can reach it through getFrame.
 */
package net.pridavo.ixp20.ui;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import net.pridavo.ixp20.engine.downloader.Downloader;
import net.pridavo.ixp20.types.AccessGroup_86;
import net.pridavo.ixp20.types.BaseMessage;
import net.pridavo.ixp20.types.Controller_81;
import net.pridavo.ixp20.types.Holiday_82;
import net.pridavo.ixp20.types.PasswordLogon_A1;
import net.pridavo.ixp20.types.Reader_85;
import net.pridavo.ixp20.types.ReasonCode_83;
import net.pridavo.ixp20.types.TagHolder_87;
import net.pridavo.ixp20.types.Terminal_84;
import net.pridavo.ixp20.util.BackUpAndRestore;
import net.pridavo.ixp20.util.translations.Translations;
import net.pridavo.protocol.IPRXProtocolFrame.IPRXProtocolFrame;
import net.pridavo.utility.file.PropertiesFile;
import net.pridavo.utility.ui.ixp220look.AuxLookAndFeel;

public class FrmMain extends JFrame
{

	private static final long serialVersionUID = 1L;
	
    /**
     * Stays "0.00" until setFirmwareVersion parses a reply; a failed or short reply leaves the
     * previous value in place.
     */
    public static String FW_VERSION = "0.00";
	public static String SUPPORT_PROPERTY_PATH="c:\\ixp20_support.properties";

	private JPanel jContentPane = null;
	private JPanel pnlCard = null;

	/**
	 * Assigned only inside runnables queued on the Swing event thread, so it is null until one of
	 * them has run.
	 */
	private static FrmMain FRAME;
	
    public PnlSplash cardSplash = new PnlSplash();
	private PnlTagholders cardTagholders = new PnlTagholders(); 
	private JPanel cardMain = new PnlMain();
	private JPanel cardReports = new PnlReports();
	private JPanel cardSystem = new PnlSystemSettings();
	private JPanel cardAdvanced = new PnlAdvanced();
	private JPanel cardTViewer = new PnlTransactionViewer();	

	/**
	 * Both flags are overwritten by initialize when the support properties file exists, before the
	 * loader thread reads blMaintenanceMode.
	 */
	public static boolean blApplet=true;	// Not running as an Applet if false
	public static boolean blMaintenanceMode=false;

	protected PnlReportFilter cardReportFilter = new PnlReportFilter();
	protected PnlReportOutput cardReportOutput = new PnlReportOutput();

	/**
	 * Names under which each panel is registered in the card layout; cardLoad takes one of these.
	 */
	protected static final String CARD_SPLASH		= "Splash";
	protected static final String CARD_TAGHOLDERS 	= "Tagholders";
	protected static final String CARD_TAGS			= "Tags";
	protected static final String CARD_HOME 		= "Home";
	protected static final String CARD_REPORTS 		= "Reports";
	protected static final String CARD_SYSTEM		= "System";
	protected static final String CARD_ADVANCED		= "Advanced";
	protected static final String CARD_TVIEWER		= "TransactionViewer";
	protected static final String CARD_REPORT_FILTER = "ReportFilter";
	protected static final String CARD_REPORT_OUTPUT = "ReportOutput";

	/**
	 * This method initializes jPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPnlMain() {
		// Built once on first call; each card is named from the class name plus a suffix, e.g.
		// "net.pridavo.ixp20.ui.FrmMain.CARD_HOME", and the splash card is shown last.
		if (pnlCard == null) {
			pnlCard = new PnlColoured();
			pnlCard.setLayout(new CardLayout());
			pnlCard.add(cardSplash,CARD_SPLASH);
			cardSplash.setName(getClass().getName()+".CARD_SPLASH");
			pnlCard.add(cardTagholders, CARD_TAGHOLDERS);
			cardTagholders.setName(getClass().getName()+".CARD_TAGHOLDERS");
			pnlCard.add(cardMain, CARD_HOME);
			cardMain.setName(getClass().getName()+".CARD_HOME");
			pnlCard.add(cardReports, CARD_REPORTS);
			cardReports.setName(getClass().getName()+".CARD_REPORTS");
			pnlCard.add(cardSystem, CARD_SYSTEM);
			cardSystem.setName(getClass().getName()+".CARD_SYSTEM");
			pnlCard.add(cardAdvanced, CARD_ADVANCED);
			cardAdvanced.setName(getClass().getName()+".CARD_ADVANCED");
			pnlCard.add(cardTViewer,CARD_TVIEWER);
			cardTViewer.setName(getClass().getName()+".CARD_TVIEWER");
			pnlCard.add(cardReportFilter,CARD_REPORT_FILTER);
			cardReportFilter.setName(getClass().getName()+".CARD_REPORT_FILTER");
			pnlCard.add(cardReportOutput,CARD_REPORT_OUTPUT);
			cardReportOutput.setName(getClass().getName()+".CARD_REPORT_OUTPUT");
			
			// cardLoad reads pnlCard's layout, which works here because pnlCard was assigned at
			// the top of this block.
			cardLoad(CARD_SPLASH);	
		}
		return pnlCard;
	}

	/**
	 * Look-and-feel setup and frame creation share one try, so a look-and-feel failure skips
	 * creating the frame.
	 */
	public static void main(String[] args)
	{
		try {
			//Set the look-and-feel to system default.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			UIManager.addAuxiliaryLookAndFeel(new AuxLookAndFeel());
			SwingUtilities.invokeLater(new Runnable() {
				public void run() 
				{
					FRAME = new FrmMain();
					FRAME.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
					FRAME.setVisible(true);
				}
			});
		}catch ( Exception err ) { err.printStackTrace(); }		

	}
	
	/**
	 * Unlike main, the look-and-feel errors are caught separately, so the frame is still created
	 * with whatever look-and-feel is in effect.
	 */
	public static void init()
	{
		try {
			//Set the look-and-feel to system default.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			UIManager.addAuxiliaryLookAndFeel(new AuxLookAndFeel());
		}catch ( Exception err ) { err.printStackTrace(); }
		
		SwingUtilities.invokeLater(new Runnable() {
			public void run() 
			{
				FRAME = new FrmMain();
				FRAME.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				FRAME.setVisible(true);
			}
		});
		
	}
	
	/**
	 * initialize runs first so the support flags are set before the loader thread checks
	 * blMaintenanceMode.
	 */
	public FrmMain()
	{
		initialize();

		// Comms data loader with progress bar
		Thread commsLoaderThread = new Thread(new LoadCommsData());
		commsLoaderThread.start();

		final FrmMain instance = this;

		SwingUtilities.invokeLater(new Runnable() {
			public void run() 
			{
				FRAME = instance;
				FRAME.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				FRAME.setVisible(true);
			}
		});
	}

	/**
	 * Used only as the Runnable of a separate Thread, so its run executes off the event thread.
	 */
	class LoadCommsData extends Thread
	{
		public LoadCommsData() {}
		public void run()
		{
			try
			{
				// Any logon reply other than 1 opens the security dialog before any data is
				// loaded.
				if ( new PasswordLogon_A1("00","").sendMessage() != 1 )
					new DlgSecurity(getFrame(),true);
				
				// The bar moves 0, 10, 20 and so on up to 60 after each data set, then jumps to
				// 100 once tag holders are loaded; the short sleeps come between steps.
				cardSplash.progressBar.setValue(0);
				Thread.sleep( 20 );
				System.err.println("Loading Controller Data ..." );
				Controller_81.getAllControllers(true);
				cardSplash.progressBar.setValue(10);
				Thread.sleep( 20 );

				System.err.println("Loading Holiday Data ..." );
				Holiday_82.getAllHolidays(true);
				cardSplash.progressBar.setValue(20);
				Thread.sleep( 20 );
								
				System.err.println("Loading Reason Code Data ..." );
				ReasonCode_83.getAllReasonCodes(true);
				cardSplash.progressBar.setValue(30);
				Thread.sleep( 20 );
								
				System.err.println("Loading Terminal Data ..." );
				Terminal_84.getAllTerminals(true);
				cardSplash.progressBar.setValue(40);
				Thread.sleep( 20 );
								
				System.err.println("Loading Reader Data ..." );
				Reader_85.getAllReaders(true);
				cardSplash.progressBar.setValue(50);
				Thread.sleep( 20 );

				System.err.println("Loading Access Group Data ..." );
				AccessGroup_86.getAllGroups(true);
				cardSplash.progressBar.setValue(60);
				Thread.sleep( 20 );
								
				System.err.println("Loading TagHolder Data ..." );
				TagHolder_87.getAllTagHolders(true);
	
				System.err.println("Loading Controller Data - DONE" );
				cardSplash.progressBar.setValue(100);

				new Downloader();
				
				// The card switch is queued on the event thread because it changes Swing
				// components.
				SwingUtilities.invokeLater(new Runnable() {
					public void run()
					{
						cardLoad(CARD_HOME);
					}
				});
				
				// Backup, maintenance mode and the firmware query run on this loader thread after
				// the home card switch has been queued.
				BackUpAndRestore.getBackUpAndRestore().backupDatabaseToFile();
				
				if ( blMaintenanceMode == true )
				{
					maintenanceMode();
				}
				
				setFirmwareVersion();
			}
			catch (final Exception e )
			{
				// Any failure skips every later step; e is final so the anonymous Runnable can
				// read it, and the dialog shows its string form.
				e.printStackTrace();
				SwingUtilities.invokeLater(new Runnable() {
					public void run()
					{
						JOptionPane.showMessageDialog(FrmMain.this,String.valueOf(e),getTitle(),JOptionPane.ERROR_MESSAGE);
					}
				});
			}
		}
	}

	
	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() 
	{
		this.setSize(500, 400);
		this.setContentPane(getJContentPane());

		// A TYPE of "1", in any case, selects the alternate title and icon; every other value uses
		// the default pair.
		if(AppletStart.TYPE.equalsIgnoreCase("1"))
		{
			this.setTitle(Translations.NEXUSLITE);
			this.setIconImage(Icons.icoIXP20A.getImage());
		}
		else
		{
			this.setTitle(Translations.IXP20);
			this.setIconImage(Icons.icoIXP20.getImage());
		}
		

		//Center in Screen
	    this.setLocationRelativeTo(this);
	    
	    
		try 
		{
			// The support file is AppletStart.SUPPORT_PROPERTY_PATH. If no file exists, both flags
			// keep their field defaults: applet true, maintenance false.
			if(new File(AppletStart.SUPPORT_PROPERTY_PATH).exists())
			{
				PropertiesFile pf = new PropertiesFile(AppletStart.SUPPORT_PROPERTY_PATH);
				// Boolean.valueOf gives true only for "true" ignoring case, so a value like "yes"
				// turns the flag off.
				blApplet = Boolean.valueOf(pf.getProperty("applet","true")).booleanValue();	
				blMaintenanceMode = Boolean.valueOf(pf.getProperty("maintenance","false")).booleanValue();
			}
		}
		catch (Exception e) {e.printStackTrace();}
	    
	    
	}

	/**
	 * The cast holds because cardMain is always created as a PnlMain in its field initializer.
	 */
	public void enableReportMenu()
	{
		((PnlMain) cardMain).enableReports();	// Enable the reports menu
	}
	
	private JPanel getJContentPane() 
	{
		if (jContentPane == null) 
		{
			jContentPane = new PnlColoured();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getPnlMain(), BorderLayout.CENTER);
            this.jContentPane.setName("jContentPane");
		}
		return jContentPane;
	}

	public static FrmMain getFrame()
	{
		return FRAME;
	}
		

	protected void cardLoad(String cardName)
	{
		// The tag holder card is re-initialised every time it is shown, not only the first time.
		if ( cardName.equals(CARD_TAGHOLDERS) )	cardTagholders.myInit();
		
		
		CardLayout cl = (CardLayout)(pnlCard.getLayout());
		cl.show(pnlCard,cardName);		
	}
	
	/**
	 * Static so the loader thread can call it; the warning dialog appears only if sending the
	 * command does not throw.
	 */
	public static void maintenanceMode()
	{
        String CMD_MAINTENANCE = "A2"; // Controller Maintenance Mode
        String DATA = "FFFF";
        int CMD_TIMEOUT = 500;
        
		try
		{
			BaseMessage.sendMessage(CMD_MAINTENANCE,DATA,CMD_TIMEOUT);
			JOptionPane.showMessageDialog(getFrame(),Translations.MAINTENANCE_MODE_DESC,Translations.MAINTENANCE_MODE,JOptionPane.WARNING_MESSAGE);
		}
		catch ( Exception err ) { err.printStackTrace(); }
	}
	
	public static void setFirmwareVersion()
	{
        int CMD_TIMEOUT = 500;
	    String CMD = "0A";
	    String DATA = "";
	    

	    
		try
		{			
			// controller firmware version
			IPRXProtocolFrame incomingPF = BaseMessage.sendMessage(CMD,DATA,CMD_TIMEOUT);
		    // Characters 4 to 7 of the reply data hold two hex bytes; e.g. data "xxxx0213" gives
		    // major 2 and minor 0x13 = 19, so FW_VERSION becomes "2.19". Data shorter than 8
		    // characters throws and is caught below.
		    int fwMajor = Integer.valueOf(incomingPF.getData().substring(4,6),16).intValue();
		    int fwMinor = Integer.parseInt(incomingPF.getData().substring(6,8),16);
		    FW_VERSION = String.valueOf(fwMajor) +"." + String.valueOf(fwMinor);

		}
		catch ( Exception err ) { err.printStackTrace(); }
	}

}
