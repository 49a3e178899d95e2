/*
 * Starts the firmware upgrade tool: main loads the comms settings from the properties file, sets
 * the system look and feel, and builds the window on the Swing event thread. The constructor picks
 * its panels by product type and publishes them through the static fields. It then hands each
 * panel to its logic object (protocol config, ping, upgrade, misc) through load. IXP20 and IXP220
 * use one combined panel for all four roles and show only the protocol config's component; other
 * products get four separate panels in tabs. The static settings and flags are shared state that
 * readProperties and writeProperties move to and from the file.
 */
package net.pridavo.firmware;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import net.pridavo.utility.ProductType;
import net.pridavo.utility.file.PropertiesFile;
import net.pridavo.utility.file.PropertiesFileException;

/**
 * The firmware upgrade program's main window. It also holds, as statics, the comms settings
 * (kept in firmware.properties), the shared busy and stop flags and the panels that the logic
 * classes reach.
 */
public class FrmMain extends JFrame {
	/** The resource bundle used for all labels */
	private static ResourceBundle res = ResourceBundle.getBundle("net.pridavo.firmware.FirmwareRes");

	/** Settings file, in the working directory */
	private static final String PROPERTIES = "firmware.properties";

	/** The panels; set before any logic class loads them */
	public static InterfaceUpgrade interfaceUpgrade = null;
	public static InterfacePing interfacePing = null;
	public static InterfaceMisc interfaceMisc = null;

	/** Busy flag, stop flag and stop flag of nested threads, shared by every job */
	public static volatile boolean processIsActive = false;
	/**
	 * These are volatile, so a write made on one thread is seen by reads on other threads without
	 * locking.
	 */
	public static volatile boolean processIsStopped = false;
	public static volatile boolean nestedThreadStopped = false;

	/** Crypto driver that makes its own key exchange (no key sent) */
	public static final String CRYPTO_AES = "net.pridavo.serialcomm.CryptoAES";

	/** Comms settings; these values stand until firmware.properties gives others */
	public static String protocol = "net.pridavo.serialcomm.DeviceTcpipSocket";
	public static String encryption = "net.pridavo.serialcomm.CryptoNone";
	public static String encryptionKey = "";
	public static String ethernetHost = "localhost";
	public static int ethernetPort = 10001;
	public static int rs232Port = 1;
	public static int baud = 9600;
	public static int usbLocalPort = 10002;
	public static int readTimeout = 3000;
	public static boolean LOGIN = false;
	public static boolean BACKUP_RESTORE = false;
	/** 6 = IXP20, 5 = IXP220, anything else the standard tabs */
	public static int PRODUCT_TYPE = 0;
	public static int ixp220Site = -1;

	/** Button icons */
	public static ImageIcon save = new ImageIcon("./net/pridavo/icons/newlook/save.png");
	public static ImageIcon tick = new ImageIcon("./net/pridavo/icons/newlook/tick.png");
	public static ImageIcon cross = new ImageIcon("./net/pridavo/icons/newlook/cross.png");

	/**
	 * Each constructor call sets this, so getFrame returns the most recently built window, and
	 * null until main's runnable has run.
	 */
	private static FrmMain frame = null;

	public FrmMain() {
		super(res.getString("Firmware_Upgrade"));
		frame = this;
		// The four logic objects are made first because the panels are built from the listeners
		// they hand out.
		Upgrade upgrade = new Upgrade();
		PingLogic pl = new PingLogic();
		Misc misc = new Misc();
		ProtocolConfig pc = new ProtocolConfig();
		InterfaceProtocolConfig uiProtocol;

		// isIXP20 and isIXP220 read PRODUCT_TYPE, so readProperties must have run before this
		// point for the file's product type to take effect.
		if (isIXP20()) {
			PnlIXP20UI pnl = new PnlIXP20UI(pc.getSaveActionListener(), pc.getRS232ActionListener(), pc.getTCPActionListener(),
					pc.getUDPActionListener(), pc.getUDPMultiActionListener(), pc.getEncryptionActionListener(),
					pl.getAlBtnPing(), pl.getAlBtnReset(), pl.getAlBtnComsTest(), pl.getAlBtnTestAdv(),
					misc.getAlRBLogicalAddressController(), misc.getAlBtnOKMessage(), misc.getAlRBLogicalAddressTerminal(),
					misc.getAlBtnClearMemory(), misc.getAlBtnSetLogicalAddress(), misc.getAlBtnConfigurePort(), upgrade);
			// One panel serves all four roles, so every static panel field points at the same
			// object.
			interfaceUpgrade = pnl; interfacePing = pnl; interfaceMisc = pnl; uiProtocol = pnl;
		} else if (isIXP220()) {
			PnlIXP220UI pnl = new PnlIXP220UI(pc.getSaveActionListener(), pc.getRS232ActionListener(), pc.getTCPActionListener(),
					pc.getUDPActionListener(), pc.getUDPMultiActionListener(), pc.getEncryptionActionListener(),
					pl.getAlBtnPing(), pl.getAlBtnReset(), pl.getAlBtnComsTest(), pl.getAlBtnTestAdv(),
					misc.getAlRBLogicalAddressController(), misc.getAlBtnOKMessage(), misc.getAlRBLogicalAddressTerminal(),
					misc.getAlBtnClearMemory(), misc.getAlBtnSetLogicalAddress(), misc.getAlBtnConfigurePort(), upgrade);
			interfaceUpgrade = pnl; interfacePing = pnl; interfaceMisc = pnl; uiProtocol = pnl;
		} else {
			// Standard products get one separate panel per logic object.
			uiProtocol = new PnlProtocolConfigStd(pc.getSaveActionListener(), pc.getRS232ActionListener(), pc.getTCPActionListener(),
					pc.getUDPActionListener(), pc.getUDPMultiActionListener(), pc.getEncryptionActionListener());
			interfacePing = new PnlPingStd(pl.getAlBtnPing(), pl.getAlBtnReset(), pl.getAlBtnComsTest(), pl.getAlBtnTestAdv());
			interfaceUpgrade = new PnlUpgradeStd(upgrade);
			interfaceMisc = new PnlMiscStd(misc.getAlRBLogicalAddressController(), misc.getAlBtnOKMessage(),
					misc.getAlRBLogicalAddressTerminal(), misc.getAlBtnClearMemory(), misc.getAlBtnSetLogicalAddress(),
					misc.getAlBtnConfigurePort());
		}
		// Each logic object receives its panel only now, after all four static panel fields have
		// been assigned in whichever branch ran.
		pc.load(uiProtocol);
		pl.load(interfacePing);
		upgrade.load(interfaceUpgrade);
		misc.load(interfaceMisc);

		if (isIXP20() || isIXP220()) {
			// The combined panel is reached only through the protocol config's parent, and no tabs
			// are built.
			getContentPane().add(pc.getParent(), BorderLayout.CENTER);
		} else {
			JTabbedPane tabs = new JTabbedPane();
			tabs.add(res.getString("protocol"), pc.getParent());
			tabs.add(res.getString("ping"), pl.getParent());
			tabs.add(res.getString("upgrade"), upgrade.getParent());
			tabs.add(res.getString("Misc"), misc.getParent());
			getContentPane().add(tabs, BorderLayout.CENTER);
		}
		setJMenuBar(createMenuBar());
		// Closing is routed through exit, so both the window's close box and File > Exit close the
		// comms before the VM stops.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) { exit(); }
		});
		setSize(new Dimension(800, 600));
	}

	private JMenuBar createMenuBar() {
		JMenu file = new JMenu(res.getString("File"));
		JMenuItem exit = new JMenuItem(res.getString("Exit"));
		exit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) { exit(); }
		});
		file.add(exit);

		JMenu config = new JMenu(res.getString("Config"));
		JMenuItem port = new JMenuItem(res.getString("Port"));
		port.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				DlgProtocolConfig dlg = new DlgProtocolConfig(FrmMain.this, res.getString("Port"), true);
				dlg.setLocationRelativeTo(FrmMain.this);
				dlg.setVisible(true);
			}
		});
		config.add(port);
		JMenuItem timeouts = new JMenuItem(res.getString("Timeouts"));
		timeouts.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				DialogMinTimeout dlg = new DialogMinTimeout(FrmMain.this, res.getString("Timeouts"), true);
				dlg.setLocationRelativeTo(FrmMain.this);
				dlg.setVisible(true);
			}
		});
		config.add(timeouts);

		JMenuBar bar = new JMenuBar();
		bar.add(file);
		bar.add(config);
		return bar;
	}

	private void exit() {
		// Comms are closed first. System.exit then ends the VM, which stops any job thread that is
		// still running.
		Comms.closeComms();
		System.exit(0);
	}

	public static JFrame getFrame() {
		return frame;
	}

	/** The COM number for RS232, else the network port */
	public static int getPort() {
		// The protocol is compared against the full class name, so every other driver, including
		// the default TCP socket one, gets ethernetPort.
		if (protocol.equals("net.pridavo.serialcomm.DeviceRS232")) return rs232Port;
		return ethernetPort;
	}

	public static boolean isIXP20() {
		return PRODUCT_TYPE == ProductType.IXP20;
	}

	public static boolean isIXP220() {
		return PRODUCT_TYPE == ProductType.IXP220;
	}

	/** Loads the settings from firmware.properties (created when missing) */
	public static void readProperties() throws PropertiesFileException {
		// Passing true creates an empty file when none exists, so on a first run nothing is read
		// and every field keeps its default.
		PropertiesFile pf = new PropertiesFile(PROPERTIES, true);
		protocol = pf.getProperty("firmware.protocol", protocol);
		encryption = pf.getProperty("firmware.encryption", encryption);
		encryptionKey = pf.getProperty("firmware.encryptionKey", encryptionKey);
		ethernetHost = pf.getProperty("firmware.ethernetHost", ethernetHost);
		// Each number is read as text, with the current value as its default; for example, with no
		// firmware.ethernetPort key the default "10001" parses back to 10001. A non-numeric value
		// throws NumberFormatException, which stops the method, so the fields after it keep their
		// earlier values; main only prints the exception.
		ethernetPort = Integer.parseInt(pf.getProperty("firmware.ethernetPort", "" + ethernetPort));
		rs232Port = Integer.parseInt(pf.getProperty("firmware.rs232Port", "" + rs232Port));
		baud = Integer.parseInt(pf.getProperty("firmware.baud", "" + baud));
		usbLocalPort = Integer.parseInt(pf.getProperty("firmware.localPort", "" + usbLocalPort));
		readTimeout = Integer.parseInt(pf.getProperty("firmware.readTimeout", "" + readTimeout));
		ixp220Site = Integer.parseInt(pf.getProperty("firmware.ixp220Site", "" + ixp220Site));
		PRODUCT_TYPE = Integer.parseInt(pf.getProperty("firmware.productType", "" + PRODUCT_TYPE));
		// Boolean.valueOf gives true only for "true" in any letter case, so any other text reads
		// as false.
		LOGIN = Boolean.valueOf(pf.getProperty("firmware.login", "" + LOGIN)).booleanValue();
		BACKUP_RESTORE = Boolean.valueOf(pf.getProperty("firmware.backupRestore", "" + BACKUP_RESTORE)).booleanValue();
	}

	/** Saves the comms settings to firmware.properties */
	public static void writeProperties() throws PropertiesFileException {
		// Each writeProperty rewrites the file line for its key. readTimeout, productType, login
		// and backupRestore are read by readProperties but not written here, so their lines in the
		// file stay as they are.
		PropertiesFile pf = new PropertiesFile(PROPERTIES, true);
		pf.writeProperty("firmware.protocol", protocol);
		pf.writeProperty("firmware.encryption", encryption);
		pf.writeProperty("firmware.encryptionKey", encryptionKey);
		pf.writeProperty("firmware.ethernetHost", ethernetHost);
		pf.writeProperty("firmware.ethernetPort", "" + ethernetPort);
		pf.writeProperty("firmware.rs232Port", "" + rs232Port);
		pf.writeProperty("firmware.baud", "" + baud);
		pf.writeProperty("firmware.localPort", "" + usbLocalPort);
		pf.writeProperty("firmware.ixp220Site", "" + ixp220Site);
	}

	public static void main(String[] args) {
		try {
			// This must come before the frame is built, because the constructor picks its panels
			// from PRODUCT_TYPE. A failure is printed and the defaults stand.
			readProperties();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// The look and feel is set before any component is created, so every component takes
			// the system look and feel.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The frame is built and shown on the event dispatch thread, as Swing components require.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				FrmMain frm = new FrmMain();
				frm.setLocationRelativeTo(null);
				frm.setVisible(true);
			}
		});
	}
}
