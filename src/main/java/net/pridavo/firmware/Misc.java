/*
 * Backs the miscellaneous device-maintenance panel: it builds the panel's listeners, handles
 * setting the comms port, changing a logical address, clearing memory and sending a default
 * message, and enables or disables buttons on global state changes. `load` must run before any
 * handler or `stateChanged`, because they all dereference `uiMisc`. Each device handler does
 * nothing while `FrmMain.processIsActive` is set or `checkComms` fails. It then sets the flag,
 * calls `Comms` and reports the result in a dialog. A `finally` block closes comms and clears the
 * flag. Device addresses are built as "0101" plus two characters of field text plus "00" or "FF".
 */
package net.pridavo.firmware;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.pridavo.exception.InvalidAddressException;
import net.pridavo.utility.hex.SuperLogicalAddress;

/**
 * Class to manage the Misc user interface
 * Callback methods, state management etc
 *
 */
public class Misc implements ChangeListener {
    /** The resource bundle used for all labels */
	private static ResourceBundle res =	ResourceBundle.getBundle("net.pridavo.firmware.FirmwareRes");
	 
	/** References to the UI that is being controlled */
	private InterfaceMisc uiMisc = null;
	
	/** Action listeners... */
	private ActionListener alRBLogicalAddressController	= null;
	private ActionListener alBtnOKMessage				= null;
	private ActionListener alRBLogicalAddressTerminal	= null;
	private ActionListener alBtnClearMemory				= null;
	private ActionListener alBtnSetLogicalAddress		= null;
	private ActionListener alBtnConfigurePort			= null;
	
	/** Constructor */
	public Misc() {
		// Any exception while building the listeners is only printed, so the constructor always
		// completes; the getters would then return null for listeners not yet built.
		try { buildActionListeners(); }
		catch (Exception e) { e.printStackTrace(); }
	}
	
	/** Construct action listeners... */
	private void buildActionListeners() {
		this.alRBLogicalAddressController = new ActionListener() { public void actionPerformed(ActionEvent e) { rbLogicalAddressController_actionPerformed(e);		}};
		this.alBtnOKMessage = new ActionListener() { public void actionPerformed(ActionEvent e) { btnOKMessage_actionPerformed(e);		}};
		this.alRBLogicalAddressTerminal = new ActionListener() { public void actionPerformed(ActionEvent e) { rbLogicalAddressTerminal_actionPerformed(e);}};
		this.alBtnClearMemory = new ActionListener() { public void actionPerformed(ActionEvent e) { btnClearMemory_actionPerformed(e);		}};
		this.alBtnSetLogicalAddress = new ActionListener() { public void actionPerformed(ActionEvent e) { btnSetLogicalAddress_actionPerformed(e);}}; 
		this.alBtnConfigurePort = new ActionListener() { public void actionPerformed(ActionEvent e) { btnConfigurePort_actionPerformed(e); }};
	}
	
	// Some accessors for the action listeners...
	protected ActionListener getAlRBLogicalAddressController() {
		return alRBLogicalAddressController;
	}
	protected ActionListener getAlBtnOKMessage() {
		return alBtnOKMessage;
	}
	protected ActionListener getAlRBLogicalAddressTerminal() {
		return alRBLogicalAddressTerminal;
	}
	protected ActionListener getAlBtnClearMemory() {
		return alBtnClearMemory;
	}
	protected ActionListener getAlBtnSetLogicalAddress() {
		return alBtnSetLogicalAddress;
	}
	protected ActionListener getAlBtnConfigurePort() {
		return alBtnConfigurePort;
	}
	
	
	/**
	 * Loads the interface class up and prompts the binding to register it..
	 * 
	 * @param uiMisc The user interface we want to interact with
	 */
	public void load(InterfaceMisc uiMisc) {
		this.uiMisc = uiMisc;
		// `uiMisc` is assigned before registering with `ChangeManager`, so a `stateChanged`
		// callback arriving right after registration finds a non-null UI.
		this.uiMisc.initialiseUI();
		// Register interest in the global state management system
		ChangeManager.addChangeListener(this);
	}
	
	/**
	 * Reference to the top member...
	 * @return the parent JPanel
	 */
	public JPanel getParent() {
		// Throws `NullPointerException` if called before `load`.
		return this.uiMisc.getReferenceToUI();
	}
	
	private void btnConfigurePort_actionPerformed(ActionEvent e) {
		// The shared busy flag makes a click during another running operation a silent no-op.
		if (FrmMain.processIsActive) return;
		if (checkComms() == false) return;
		// The mode text only labels the confirmation dialog: RS485 unless the RS232 radio is
		// selected.
		String commsMode = "RS485";
		if (this.uiMisc.getRbRS232().isSelected()) commsMode = "RS232";
		int option = JOptionPane.showConfirmDialog(this.uiMisc.getReferenceToUI(), res.getString("changeCommsCheck") + " " + commsMode, "Change comms mode...", JOptionPane.YES_NO_OPTION);
		// Declining returns before the busy flag is set, so only comms need closing.
		if (option != JOptionPane.YES_OPTION) { Comms.closeComms(); return; }
		
		FrmMain.processIsActive = true;
		// The port code is "1" only when RS485 is selected and "0" otherwise.
		StringBuffer port = new StringBuffer("0");
		if (this.uiMisc.getRbRS485().isSelected()) port = new StringBuffer("1");
		try {
			// With "05" in the field the address is "0101" + "05" + "00" = "01010500". A short
			// reply surfacing as `StringIndexOutOfBoundsException` is reported as no response.
			Comms.getComms().setPort(300, 1, new SuperLogicalAddress("0101" + this.uiMisc.getTFLAForPort().getText() + "00"),port);
		}
		catch (InvalidAddressException iae) {
			JOptionPane.showMessageDialog((Frame)this.uiMisc.getReferenceToUI().getTopLevelAncestor(), res.getString("bad_ctrl_la"));
		}
		catch (java.lang.StringIndexOutOfBoundsException oob) {
			JOptionPane.showMessageDialog((Frame)this.uiMisc.getReferenceToUI().getTopLevelAncestor(), res.getString("no_response"));
		}
		catch (Exception err) { 
			err.printStackTrace();
			JOptionPane.showMessageDialog((Frame)this.uiMisc.getReferenceToUI().getTopLevelAncestor(), res.getString("failed") ); 
		}
		finally {
			// Runs on success and on every caught failure, so comms are always released and the
			// flag is always cleared.
			Comms.closeComms();
			FrmMain.processIsActive = false;
		}
	}
	
	private void btnSetLogicalAddress_actionPerformed(ActionEvent e) {
		if (FrmMain.processIsActive) return;
		if (checkComms() == false) return;		
		FrmMain.processIsActive = true;
		
		SuperLogicalAddress currentSla = null;
		SuperLogicalAddress futureSla = null;
		String newAddress = null;
		
		// The payload starts with the fixed-address text, and the new address digits are appended
		// below.
		StringBuffer message = new StringBuffer(uiMisc.getTFFixedddress().getText());
		
		try {			
			// Controller mode addresses "0101FF00" and appends CLA3. Terminal mode addresses the
			// controller in CLA3 with terminal "FF" and appends TLA3. For example, CLA3 "05" gives
			// "010105FF".
			if (this.uiMisc.getRbLogicalAddressController().isSelected()) {
				currentSla = new SuperLogicalAddress("0101FF00");
				message.append( this.uiMisc.getTFCLA3().getText() );
			}
			else {				
				currentSla = new SuperLogicalAddress("0101" + this.uiMisc.getTFCLA3().getText() + "FF");
				message.append( this.uiMisc.getTFTLA3().getText() );
			}		
			
		} 
		catch (Exception err) { 
			// This error path sits outside the later `finally`, so it must close comms and clear
			// the flag itself.
			JOptionPane.showMessageDialog((Frame)this.uiMisc.getReferenceToUI().getTopLevelAncestor(), res.getString("Invalid LA") ); 
			Comms.closeComms();
			FrmMain.processIsActive = false;
			return;
		}
		
		try {
			// A false result is reported as failed, the same as an exception.
			boolean success = Comms.getComms().setLogicalAddress(2000, 1, currentSla, message);
			if (success) {
				JOptionPane.showMessageDialog((Frame)this.uiMisc.getReferenceToUI().getTopLevelAncestor(), res.getString("done") + "!" );
			}
			else {
				JOptionPane.showMessageDialog((Frame)this.uiMisc.getReferenceToUI().getTopLevelAncestor(), res.getString("failed") + "!" );			
			}
			
		}
		catch (Exception err) { 
			err.printStackTrace();
			JOptionPane.showMessageDialog((Frame)this.uiMisc.getReferenceToUI().getTopLevelAncestor(), res.getString("failed") + "!" ); 
			// This `return` still passes through the `finally` below.
			return;
		}
		finally {
			FrmMain.processIsActive = false;
			Comms.closeComms();
		}
	}
	
	private void btnClearMemory_actionPerformed(ActionEvent e) {
		if (FrmMain.processIsActive) return;
		if (checkComms() == false) return;
		
		try {			
			FrmMain.processIsActive = true;
			// Broadcasting `false` disables buttons on every registered listener, this panel
			// included, until the `finally` broadcasts `true`.
			ChangeManager.getChangeManager().stateChanged(!FrmMain.processIsActive);
			int option = JOptionPane.showConfirmDialog((Frame)this.uiMisc.getReferenceToUI().getTopLevelAncestor(), res.getString("confirm"), res.getString("clear_mem"), JOptionPane.YES_NO_OPTION);
			// Returning here still runs the `finally`, which closes comms and re-enables the
			// interface.
			if (option != JOptionPane.YES_OPTION) return;
			
			if (this.uiMisc.getCbAllControllers().isSelected()) {
				// The "all controllers" option uses controller byte "FF" (address "0101FF00").
				// Otherwise the typed controller is used with terminal "00".
				Comms.getComms().clearMemory(new SuperLogicalAddress("0101FF00"));
			}	
			else {							
				Comms.getComms().clearMemory(new SuperLogicalAddress("0101" + this.uiMisc.getTFLAControllerMemory().getText() + "00"));			
			}
			
			// Blocks the calling thread for one second before the reset message appears.
			Thread.currentThread().sleep(1000);
			JOptionPane.showMessageDialog((Frame)this.uiMisc.getReferenceToUI().getTopLevelAncestor(), res.getString("unit_reset") );
		}
		catch (Exception err) { 
			err.printStackTrace();
			JOptionPane.showMessageDialog((Frame)this.uiMisc.getReferenceToUI().getTopLevelAncestor(), res.getString("clr_failed") ); 
		}
		finally {
			Comms.closeComms();
			FrmMain.processIsActive = false;
			ChangeManager.getChangeManager().stateChanged(!FrmMain.processIsActive);			
		}
	}
	
	/**
	 * In controller mode only CLA3 is used, so the terminal field is disabled.
	 */
	private void rbLogicalAddressController_actionPerformed(ActionEvent e) {
		this.uiMisc.getTFTLA3().setEnabled(false);
	}
	
	private void rbLogicalAddressTerminal_actionPerformed(ActionEvent e) {
		this.uiMisc.getTFTLA3().setEnabled(true);
	}
	
	private void btnOKMessage_actionPerformed(ActionEvent e) {
		if (FrmMain.processIsActive) return;
		if (checkComms() == false) return;		
		FrmMain.processIsActive = true;
		
		try{
			// Concatenate the line
			// Build line 1
			StringBuffer line1 = new StringBuffer();
			// A backslash or double quote gets an extra backslash in front of it. For example, a"b
			// becomes a\"b.
			String temp = this.uiMisc.getTFMessage1().getText();
			String currentCharacter;
			for (int i=0; i<temp.length(); i++) {
				currentCharacter = temp.substring(i, i + 1);
				if (currentCharacter.compareTo("\\")==0) line1.append("\\");
				else if (currentCharacter.compareTo("\"")==0) line1.append("\\");
				line1.append(currentCharacter);
			}
			// Padding counts the unescaped length. "HI" gets 14 spaces, but a"b gets 13 spaces
			// after its 4 escaped characters, giving 17. Text of 16 or more characters is neither
			// padded nor truncated.
			for (int i=temp.length(); i<16; i++) {
				line1.append(" ");
			}			
			
			// Build line 2
			StringBuffer line2 = new StringBuffer();
			temp = this.uiMisc.getTFMessage2().getText();
			for (int i=0; i<temp.length(); i++) {
				currentCharacter = temp.substring(i, i + 1);
				if (currentCharacter.compareTo("\\")==0) line2.append("\\");
				else if (currentCharacter.compareTo("\"")==0) line2.append("\\");
				line2.append(currentCharacter);
			}
			for (int i=temp.length(); i<16; i++) {
				line2.append(" ");
			}
			
			// Build line 3
			StringBuffer line3 = new StringBuffer();
			temp = this.uiMisc.getTFMessage3().getText();
			for (int i=0; i<temp.length(); i++) {
				currentCharacter = temp.substring(i, i + 1);
				if (currentCharacter.compareTo("\\")==0) line3.append("\\");
				else if (currentCharacter.compareTo("\"")==0) line3.append("\\");
				line3.append(currentCharacter);
			}
			for (int i=temp.length(); i<16; i++) {
				line3.append(" ");
			}						
			
			// The result is three quoted, comma-separated fields, e.g. "HI              ","…","…".
			String message = "\"" + line1.toString() + "\",\"" + line2.toString() + "\",\"" + line3.toString() + "\"";
			System.out.println("Message |" + message + "|");
			
			try {
				// The same message is sent twice, first to terminal "00" and then to "FF" of the
				// same controller. For example, "05" gives "01010500" and then "010105FF".
				SuperLogicalAddress address = new SuperLogicalAddress("0101" + this.uiMisc.getTFLAMessage().getText() + "00");
				Comms.getComms().setDefaultMessage(4000, 1, address, new StringBuffer(message));
				address = new SuperLogicalAddress("0101" + this.uiMisc.getTFLAMessage().getText() + "FF");
				Comms.getComms().setDefaultMessage(4000, 1, address, new StringBuffer(message));
				
				JOptionPane.showMessageDialog((Frame)this.uiMisc.getReferenceToUI().getTopLevelAncestor(), res.getString("done") + "!" );
			}
			catch (Exception err) { 
				err.printStackTrace();
				JOptionPane.showMessageDialog((Frame)this.uiMisc.getReferenceToUI().getTopLevelAncestor(), res.getString("failed") + "!" ); 
				return;
			}
		}
		finally {
			// Any exception thrown before the inner try is not caught here, but comms still close
			// and the flag still clears.
			FrmMain.processIsActive = false;
			Comms.closeComms();
		}
	}
	
	/**
	 * A generic method to check the state of Comms. Reused by all other methods to ensure
	 * that serial port/rfs comms are initialised
	 *
	 */
	protected boolean checkComms() {
			// A null from `getComms` means no usable connection; the error dialog names the
			// configured port and has no parent window.
			if (Comms.getComms() == null) {
				JOptionPane.showMessageDialog(null, res.getString("port_failure") + " " + FrmMain.getPort(), res.getString("com_error"), JOptionPane.ERROR_MESSAGE );
				return false;
			}		
		return true;
	}	
	
	/**
	 * Enables or disabled the interface...
	 * @param state - true to enable, false to disable
	 */
	public void stateChanged(boolean state) {
		// When enabling without advanced configuration, clear-memory and set-address stay
		// disabled; with it they are enabled, and when disabling both are off. These two buttons
		// are reached through `FrmMain.interfaceMisc` rather than `uiMisc`.
		if (FrmMain.interfacePing.isAdvancedConfig()==false && (state)) {
			FrmMain.interfaceMisc.getBtnClearMemory().setEnabled(false);
			FrmMain.interfaceMisc.getBtnSetLogicalAddress().setEnabled(false);
		}
		else if (state) {
			FrmMain.interfaceMisc.getBtnClearMemory().setEnabled(true);
			FrmMain.interfaceMisc.getBtnSetLogicalAddress().setEnabled(true);
		}
		else {
			FrmMain.interfaceMisc.getBtnSetLogicalAddress().setEnabled(false);
			FrmMain.interfaceMisc.getBtnClearMemory().setEnabled(false);			
		}
		// The message and port buttons follow `state` directly, regardless of advanced
		// configuration.
		uiMisc.getBtnOKMessage().setEnabled(state);
		uiMisc.getBtnConfigurePort().setEnabled(state);
	}
}
