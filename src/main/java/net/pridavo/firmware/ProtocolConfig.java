/*
 * Connects a communications-settings panel, reached through InterfaceProtocolConfig, to the static
 * settings held on FrmMain. The panel gets its listeners from the getters; load must run before
 * any of them fires, because every handler reads widgets through the stored interface reference.
 * load reads the saved properties and copies them into the widgets, and the radio handlers enable
 * the fields that fit the chosen link. The save handler checks the ports, sets the statics and
 * writes them back, and isSaved compares widgets with statics. For the IXP220 product with UDP
 * multicast, a site file from ./firmwaremapping is chosen in a combo and copied to udpMulti.csv in
 * the working directory.
 */
package net.pridavo.firmware;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.pridavo.utility.ProductType;
import net.pridavo.utility.file.PropertiesFileException;

public class ProtocolConfig {
	/**
	 * Localised message strings used as the titles and text of every error dialog in this class.
	 */
	private static ResourceBundle res = ResourceBundle
			.getBundle("net.pridavo.firmware.FirmwareRes"); // Resource file

	/**
	 * Site files shown in the UDP file combo, kept at the same indices as the combo entries, so a
	 * combo selected index can be used directly as an index here.
	 */
	private Vector<File> udpFiles 			= new Vector<File>();
	/**
	 * Set by load and used by every handler; it stays null until load is called.
	 */
	private InterfaceProtocolConfig uiCommsProtocol = null;
	
	private ActionListener alSave 			= null;
	private ActionListener alRS232 			= null;
	private ActionListener alTCP 			= null;
	private ActionListener alUDP			= null;
	private ActionListener alUDPMulti 		= null;
	private ActionListener alEncryption		= null;

	/**
	 * Constructor : Builds all the listeners
	 */
	public ProtocolConfig() {
		// Any failure while building the listeners is printed, and the matching getters would then
		// return null.
		try {
			buildActionMaps();
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public ActionListener getSaveActionListener() {
		return alSave;
	}
	
	public ActionListener getRS232ActionListener() {
		return alRS232;
	}
	
	public ActionListener getTCPActionListener() {
		return alTCP;
	}
	
	public ActionListener getUDPActionListener() {
		return alUDP;
	}
	
	public ActionListener getUDPMultiActionListener() {
		return alUDPMulti;
	}
	
	public ActionListener getEncryptionActionListener() {
		return alEncryption;
	}
	
	/**
	 * Builds all the listeners used by this class
	 */
	private void buildActionMaps() {
		// Each listener only delegates to the handler for its widget; the event is passed on
		// except for save, which does not need it.
		alSave 		= new ActionListener() {  public void actionPerformed(ActionEvent e) {btnSave_actionPerformed();} };
		alRS232 	= new ActionListener() {  public void actionPerformed(ActionEvent e) {rbRS232_actionPerformed(e);} };
		alTCP 		= new ActionListener() {  public void actionPerformed(ActionEvent e) {rbTCP_actionPerformed(e);} };
		alUDP	 	= new ActionListener() {  public void actionPerformed(ActionEvent e) {rbUDP_actionPerformed(e);} };
		alUDPMulti 	= new ActionListener() {  public void actionPerformed(ActionEvent e) {rbUDPMulti_actionPerformed(e);} };
		alEncryption= new ActionListener() {  public void actionPerformed(ActionEvent e) {chkEncryption_actionPerformed(e);} };
	}

	
	public void load(InterfaceProtocolConfig uiCommsProtocol) {
		try {
			this.uiCommsProtocol = uiCommsProtocol;
			// The UI is initialised before properties are read, so loadCurrent fills widgets that
			// already exist.
			this.uiCommsProtocol.initialiseUI();

			// Load the current settings
			FrmMain.readProperties();
			// Runs after readProperties, because it copies the FrmMain statics that were just
			// loaded into the widgets.
			loadCurrent();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Encryption settings are stored before the ports are checked, and a bad port returns before
	 * writeProperties, so nothing is written to the properties file in that case.
	 */
	protected void btnSave_actionPerformed() {
		try {
			// If encryption selected, store the encryption number and algorithim
			if(uiCommsProtocol.getChkEncryption().isSelected()) {
				// With TCP the Rijndael TCP class is chosen; any other link (RS232 included)
				// leaves the class unchanged unless UDP or UDP multicast is selected.
				FrmMain.encryptionKey = uiCommsProtocol.getTFEncryption().getEncryptionKey();
				if(uiCommsProtocol.getRdTCP().isSelected()) { //TCP
					FrmMain.encryption = "net.pridavo.serialcomm.CryptoRijndaelTCP";
				}
				else { //UDP
					if(uiCommsProtocol.getRdUDP().isSelected()) FrmMain.encryption = "net.pridavo.serialcomm.CryptoRijndaelUDP";
					else if(uiCommsProtocol.getRdUDPMulti().isSelected()) FrmMain.encryption = "net.pridavo.serialcomm.CryptoRijndaelUDP";
				}
			}
			else {
					FrmMain.encryption = "net.pridavo.serialcomm.CryptoNone";
			}
			if (uiCommsProtocol.getRdRS232().isSelected()) {
				// A non-numeric port throws NumberFormatException, which is reported by the
				// handler below.
				int port = Integer.parseInt(uiCommsProtocol.getTFHostPort().getText());
				// Serial ports are numbered 1 to 16 here, so "17" or "0" shows the range message
				// and stops the save.
				if ((port < 1) || (port > 16)) {
					JOptionPane.showMessageDialog(uiCommsProtocol.getReferenceToUI(), res.getString("bad_port") + " 1-16", 
							res.getString("portError"), JOptionPane.ERROR_MESSAGE);
					return;
				} else {
					FrmMain.rs232Port = port;
					FrmMain.protocol = "net.pridavo.serialcomm.DeviceRS232";
					// The baud entry comes from the fixed list added in loadCurrent, so it parses
					// as an integer.
					FrmMain.baud = Integer.parseInt((String)uiCommsProtocol.getComboBaud().getSelectedItem());
				}
			}
			else if (uiCommsProtocol.getRdTCP().isSelected()) {
				int port = Integer.parseInt(uiCommsProtocol.getTFHostPort().getText());
				// TCP ports must fit the 16-bit range 1 to 65535.
				if((port < 1) || (port > 65535)) {
					JOptionPane.showMessageDialog(uiCommsProtocol.getReferenceToUI(),res.getString("bad_port") + " 1-65535", 
							res.getString("portError"), JOptionPane.ERROR_MESSAGE);
					return;
				} else {
					FrmMain.protocol = "net.pridavo.serialcomm.DeviceTcpipSocket";
					FrmMain.ethernetHost = uiCommsProtocol.getTFHost().getText();
					FrmMain.ethernetPort = port;
				}
			}
			else if (uiCommsProtocol.getRdUDP().isSelected()) {
				int port = Integer.parseInt(uiCommsProtocol.getTFHostPort().getText());
				if((port < 1) || (port > 65535)) {
					JOptionPane.showMessageDialog(uiCommsProtocol.getReferenceToUI(),res.getString("bad_port") + " 1-65535", 
							res.getString("portError"), JOptionPane.ERROR_MESSAGE);
					return;
				} else {
					// The local port is checked only after the remote port passes, and each
					// failure shows the same range dialog.
					int localPort = Integer.parseInt(uiCommsProtocol.getTFLocalPort().getText());
					if((localPort < 1) || (localPort > 65535)) {
						JOptionPane.showMessageDialog(uiCommsProtocol.getReferenceToUI(),res.getString("bad_port") + " 1-65535", 
								res.getString("portError"), JOptionPane.ERROR_MESSAGE);
						return;
					} else {
						FrmMain.protocol = "net.pridavo.serialcomm.DeviceUDP";
						FrmMain.ethernetHost = uiCommsProtocol.getTFHost().getText();
						FrmMain.ethernetPort = port;
						FrmMain.usbLocalPort = localPort;
					}
				}
			}
			else if (uiCommsProtocol.getRdUDPMulti().isSelected()) {
				// UDP multicast has no port checks; on IXP220 the chosen site file is also copied
				// into the working directory.
				FrmMain.protocol = "net.pridavo.serialcomm.DeviceUDPMulti";
				if(FrmMain.PRODUCT_TYPE == ProductType.IXP220){
					copyUdpMulti();
				}
			}		
				
			// Persists every FrmMain setting changed above.
			FrmMain.writeProperties();
		}
		catch (PropertiesFileException ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(uiCommsProtocol.getReferenceToUI(), res.getString("saveFailed"),res.getString("saveFailed"), JOptionPane.ERROR_MESSAGE);
		}
		catch (NumberFormatException ex) {
			// Reached when a port field or the baud entry is not a whole number.
			JOptionPane.showMessageDialog(uiCommsProtocol.getReferenceToUI(), res.getString("bad_port"),
					res.getString("portError"), JOptionPane.ERROR_MESSAGE);
		}
	}

	
	/**
	 * Loads the baseUnit panel with the current device settings.
	 */
	public void loadCurrent() {
		// Load RS232 settings
		uiCommsProtocol.getComboBaud().addItem("9600");
		// Baud choices are appended on each call, and the stored rate is then selected by its
		// text, such as "19200".
		uiCommsProtocol.getComboBaud().addItem("19200");
		uiCommsProtocol.getComboBaud().addItem("38400");
		uiCommsProtocol.getComboBaud().addItem("57600");
		uiCommsProtocol.getComboBaud().addItem("115200");
		uiCommsProtocol.getComboBaud().setSelectedItem((String.valueOf(FrmMain.baud)));

		// Load Ethernet settings
		uiCommsProtocol.getTFHost().setText(FrmMain.ethernetHost);
		// Load local port number into JTextfield
		uiCommsProtocol.getTFLocalPort().setText(FrmMain.usbLocalPort + "");
		
		// Load current options
		if ((FrmMain.protocol.compareToIgnoreCase("net.pridavo.serialcomm.DeviceTcpipSocket") == 0)) {
			uiCommsProtocol.getTFHostPort().setText(String.valueOf(FrmMain.ethernetPort));
			uiCommsProtocol.getRdTCP().doClick();
		} else if ((FrmMain.protocol.compareToIgnoreCase("net.pridavo.serialcomm.DeviceRS232") == 0)) {
			uiCommsProtocol.getTFHostPort().setText(String.valueOf(FrmMain.rs232Port));
			uiCommsProtocol.getRdRS232().doClick();
		}
		else if ((FrmMain.protocol.compareToIgnoreCase("net.pridavo.serialcomm.DeviceUDP") == 0)) {
			// Load ethernet port number into textfield
			uiCommsProtocol.getTFHostPort().setText(String.valueOf(FrmMain.ethernetPort));
			uiCommsProtocol.getRdUDP().doClick();
		}
		else if ((FrmMain.protocol.compareToIgnoreCase("net.pridavo.serialcomm.DeviceUDPMulti") == 0)) {
			// An old copy is deleted before the button click and copy below, so the working
			// directory only has a fresh udpMulti.csv when the copy succeeds.
			if(FrmMain.PRODUCT_TYPE == ProductType.IXP220) { // remove the old udpmulti file from the working dir if it exists
				File oldUdpMulti = new File("udpMulti.csv");
				if(oldUdpMulti.exists()) oldUdpMulti.delete();
			}
			
			// Load ethernet port number into textfield
			uiCommsProtocol.getTFHostPort().setText(String.valueOf(FrmMain.ethernetPort));
			uiCommsProtocol.getRdUDPMulti().doClick();
			if(FrmMain.PRODUCT_TYPE == ProductType.IXP220) 	copyUdpMulti();	//Copy the selected udp config file to the working dir
		}
				
		// Encryption
		if(FrmMain.encryption.compareTo("net.pridavo.serialcomm.CryptoNone") == 0) {
			uiCommsProtocol.getChkEncryption().setSelected(false);
			uiCommsProtocol.getTFEncryption().setEnabled(false);
			uiCommsProtocol.getTFEncryption().setVisible(false);
		}
		else {
			uiCommsProtocol.getChkEncryption().setSelected(true);
			uiCommsProtocol.getTFEncryption().setEnabled(true);
		}
		// The key text is loaded in both cases, so it is in place if the box is ticked later.
		uiCommsProtocol.getTFEncryption().setText(FrmMain.encryptionKey);
	}

	/**
	 * Copy the selected udp comms file to udpMulti.csv in the working directory
	 */
	protected void copyUdpMulti() {
		// Combo indices match udpFiles indices because initUDPCombo fills both together.
		int selectedIndex = uiCommsProtocol.getComboUDPFile().getSelectedIndex();

		// An empty list means no valid site files were found in ./firmwaremapping.
		if (udpFiles.size() == 0)  { // no site files loaded into comboUDPFile
			JOptionPane.showMessageDialog(uiCommsProtocol.getReferenceToUI(), 
					res.getString("noCommsFiles") + "\n" + res.getString("exportUdp"),
					res.getString("copyFailedTitle"), JOptionPane.ERROR_MESSAGE);
			return;
		}

		// -1 means no entry matched the stored site number when the combo was filled.
		if (selectedIndex == -1) {
			JOptionPane.showMessageDialog(uiCommsProtocol.getReferenceToUI(), 
					res.getString("noFilesForSite") + " " + FrmMain.ixp220Site + "\n" + res.getString("selectSite"),
					res.getString("copyFailedTitle"), JOptionPane.ERROR_MESSAGE);
			return;
		}

		File f = udpFiles.get(selectedIndex);
		int siteNumber = getSiteNumber(f);
		// Only a file whose name yields a site number above zero updates the stored site and is
		// copied.
		if (siteNumber > 0) {
			FrmMain.ixp220Site = siteNumber;
			try {
				// Copies to udpMulti.csv in the current working directory, replacing its contents.
				fileCopy(f, new File("udpMulti.csv"));
			}
			catch (Exception err) {
				JOptionPane.showMessageDialog(uiCommsProtocol.getReferenceToUI(), res.getString("copyFailedMsg"), 
						res.getString("copyFailedTitle"), JOptionPane.ERROR_MESSAGE);
				err.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns the parent panel that this class is controlling
	 */
	public JPanel getParent() {
		return uiCommsProtocol.getReferenceToUI();
	}
	
	/**
	 * Serial uses only the port field (the COM number) and baud rate; host and local port are
	 * disabled.
	 */
	private void rbRS232_actionPerformed(ActionEvent e) {
		uiCommsProtocol.getTFHost().setEnabled(false);
		uiCommsProtocol.getTFHostPort().setEnabled(true);
		uiCommsProtocol.getTFLocalPort().setEnabled(false);
		uiCommsProtocol.getTFHostPort().setText(String.valueOf(FrmMain.rs232Port));
		uiCommsProtocol.getComboBaud().setEnabled(true);
		// Each radio handler calls this, so the site combo is hidden whenever multicast is not
		// selected.
		initUDPCombo();	
	}

	private void rbTCP_actionPerformed(ActionEvent e) {
		uiCommsProtocol.getTFHost().setEnabled(true);
		uiCommsProtocol.getTFHostPort().setEnabled(true);
		uiCommsProtocol.getTFLocalPort().setEnabled(false);
		uiCommsProtocol.getTFHostPort().setText(String.valueOf(FrmMain.ethernetPort));
		uiCommsProtocol.getComboBaud().setEnabled(false);
		initUDPCombo();	
	}
	
	/**
	 * UDP is the only link that enables the local port field as well as host and remote port.
	 */
	private void rbUDP_actionPerformed(ActionEvent e) {
		uiCommsProtocol.getTFHost().setEnabled(true);
		uiCommsProtocol.getTFHostPort().setEnabled(true);
		uiCommsProtocol.getTFLocalPort().setEnabled(true);
		uiCommsProtocol.getTFHostPort().setText(String.valueOf(FrmMain.ethernetPort));
		uiCommsProtocol.getComboBaud().setEnabled(false);
		initUDPCombo();	
	}

	/**
	 * Multicast disables every address field; on IXP220 its settings come from the site file
	 * instead.
	 */
	public void rbUDPMulti_actionPerformed(ActionEvent e) {
		uiCommsProtocol.getTFHost().setEnabled(false);
		uiCommsProtocol.getTFHostPort().setEnabled(false);
		uiCommsProtocol.getTFLocalPort().setEnabled(false);
		uiCommsProtocol.getComboBaud().setEnabled(false);
		initUDPCombo();	
	}

	/**
	 * Extracts the site number from an udpmulti file name, e.g
	 * udpMulti_1234_Exeter.csv will return 1234.
	 */
	private int getSiteNumber(File udpFile) {
		// -1 marks no usable site number, and callers test for a value above zero.
		if(udpFile == null)	return -1;
		String fullName = udpFile.getName();

		try {
			// The name must start with "udpMulti_" and end in ".csv"; the four characters after
			// the prefix are the site number, for example udpMulti_1234_Exeter.csv gives
			// "1234_Exeter", then 1234.
			if (fullName.length() > "udpmulti.csv".length() && fullName.startsWith("udpMulti_")
					&& fullName.endsWith(".csv")) {
				String concatName = fullName.substring("udpmulti_".length(), fullName.length()-4);
				String number = concatName.substring(0, 4);
				return Integer.parseInt(number);
			}
		}
		catch(Exception err) {
			// Names that pass the checks but have fewer than four characters or non-digits end up
			// here and give -1.
			System.out.println("Invalid file format : " + fullName);
		}
		return -1;
	}

	/**
	 * Extracts the site name from an udpmulti file name, e.g
	 * udpMulti_1234_Exeter.csv will return Exeter.
	 */
	private String getSiteName(File udpFile) {
		if(udpFile == null)	return null;
		String fullName = udpFile.getName();

		try {
			// The length check requires more than 18 characters, enough for prefix, four digits,
			// separator and extension.
			if (fullName.length() > "udpmulti.csv".length()+6 && fullName.startsWith("udpMulti")
					&& fullName.endsWith(".csv")) {
				// Skips the 14 characters of "udpMulti_" plus four digits and the separator, and
				// drops ".csv", so udpMulti_1234_Exeter.csv gives Exeter.
				String concatName = fullName.substring("udpmulti_".length()+5, fullName.length()-4);
				return concatName;
			}
		}
		catch(Exception err) {
			System.out.println("Invalid file format : " + fullName);
		}
		return null;
	}

	
	/**
	 * Only applies to product type 5 with UDP multi selected
	 */
	private void initUDPCombo() {
		// Only IXP220 with the multicast button selected shows the site combo; every other case
		// hides it.
		if(FrmMain.PRODUCT_TYPE == ProductType.IXP220 &&
				uiCommsProtocol.getRdUDPMulti().isSelected()) {
			uiCommsProtocol.getComboUDPFile().setVisible(true);

			File folder = new File("./firmwaremapping");
			// The combo and udpFiles are cleared together to keep their indices aligned.
			uiCommsProtocol.getComboUDPFile().removeAllItems();
			udpFiles.clear();
			int siteNumber = -1;
			int selectedIndex = -1;
			int currentIndex = -1;
			String siteName = null;
			// listFiles returns null when the folder is missing, so the combo stays empty.
			File[] files = folder.listFiles();
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					siteNumber = getSiteNumber(files[i]);
					siteName = getSiteName(files[i]);
					// A file is listed only when both its site number and its site name can be
					// read.
					if (siteNumber > 0 && siteName != null) {
						String item = "(Site " + siteNumber + ") " + siteName;
						uiCommsProtocol.getComboUDPFile().addItem(item);
						currentIndex++;
						udpFiles.add(files[i]);
						// If several files share the stored site number, the last one found is
						// selected.
						if (siteNumber == FrmMain.ixp220Site)
							selectedIndex = currentIndex;
					}
				}
			}
			// -1 leaves no entry selected when no file matches the stored site.
			uiCommsProtocol.getComboUDPFile().setSelectedIndex(selectedIndex);
		}
		else uiCommsProtocol.getComboUDPFile().setVisible(false);
	}

	/**
	 * If checkbox ticked, enable encryption textfield
	 */
	public void chkEncryption_actionPerformed(ActionEvent e) {
		// The key field follows the tick state; unlike loadCurrent this does not change its
		// visibility.
		uiCommsProtocol.getTFEncryption().setEnabled(uiCommsProtocol.getChkEncryption().isSelected());
	}
	
	/**
	 * Copies the contents of one file into another
	 * @param source
	 * @param dest
	 * @throws IOException
	 */
	public void fileCopy(File source, File dest) throws IOException {
		FileChannel in = null;
		FileChannel out = null;
		try {
			in = new FileInputStream(source).getChannel();
			out = new FileOutputStream(dest).getChannel();

			long size = in.size();
			MappedByteBuffer buf = in.map(FileChannel.MapMode.READ_ONLY, 0, size);
			out.write(buf);

		} finally {
			// Both channels are closed even when mapping or writing throws.
			if (in != null)	in.close();
			if (out != null) out.close();
		}
	}

	/**
	 * Has the current device setup been saved since changing it?
	 */
	protected boolean isSaved() {
		// Read first for every link type, so a non-numeric port field throws NumberFormatException
		// to the caller.
		int port = Integer.parseInt(uiCommsProtocol.getTFHostPort().getText());

		if (uiCommsProtocol.getRdTCP().isSelected()) {
			// Any difference from the stored protocol, host (ignoring case) or port counts as
			// unsaved.
			if(FrmMain.protocol.compareTo("net.pridavo.serialcomm.DeviceTcpipSocket") != 0) return false;
			else if(FrmMain.ethernetHost.compareToIgnoreCase(uiCommsProtocol.getTFHost().getText()) != 0) return false;
			else if(FrmMain.ethernetPort != port) return false;
		}

		if (uiCommsProtocol.getRdRS232().isSelected()) {
			if(FrmMain.protocol.compareTo("net.pridavo.serialcomm.DeviceRS232") != 0) return false;
			// Baud is compared only for RS232, after the protocol check.
			int baud = Integer.parseInt((String)uiCommsProtocol.getComboBaud().getSelectedItem());

			if(FrmMain.rs232Port != port) return false;
			else if(FrmMain.baud != baud) return false;
		}

		if (uiCommsProtocol.getRdUDP().isSelected()) {
			if(FrmMain.protocol.compareTo("net.pridavo.serialcomm.DeviceUDP") != 0) return false;
			else if(FrmMain.ethernetHost.compareToIgnoreCase(uiCommsProtocol.getTFHost().getText()) != 0) return false;
			else if(FrmMain.ethernetPort != port) return false;
			int localPort = Integer.parseInt(uiCommsProtocol.getTFLocalPort().getText());
			if(FrmMain.usbLocalPort != localPort) return false;
		}
		
		if (uiCommsProtocol.getRdUDPMulti().isSelected()) {
			if(FrmMain.protocol.compareTo("net.pridavo.serialcomm.DeviceUDPMulti") != 0) return false;
			else if(FrmMain.PRODUCT_TYPE == ProductType.IXP220) {
				// With no combo entry selected the setup is reported as unsaved.
				if(uiCommsProtocol.getComboUDPFile().getSelectedIndex() < 0) return false;
				// The combo index picks the file from udpFiles, and its site number must equal the
				// stored site.
				File f = udpFiles.get(uiCommsProtocol.getComboUDPFile().getSelectedIndex()); //selected file
				if(getSiteNumber(f) != FrmMain.ixp220Site) return false;
			}
		}
		// Reached when every check for the selected link type matched the stored settings.
		return true;
	}
}
