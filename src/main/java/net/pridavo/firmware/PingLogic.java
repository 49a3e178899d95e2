/*
 * Runs a diagnostics panel with four buttons: ping the network, a norm comms test, an advanced
 * test on one controller, and a two-step reset. Each handler first checks the comms port. It then
 * sets the shared FrmMain.processIsActive flag and broadcasts the negated flag through
 * ChangeManager, so stateChanged enables or disables the controls. Long work runs on daemon
 * threads whose finally blocks clear the flag, broadcast again and close comms. Pressing a button
 * again while a process is active turns the press into a stop request through stopPing or
 * FrmMain.processIsStopped. listAllUnits queries the interface, controllers and terminals, renders
 * them as styled console rows and registers every unit found as an UpgradeDevice.
 */
package net.pridavo.firmware;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.pridavo.firmware.console.RowItem;
import net.pridavo.firmware.console.UpgradeDevice;
import net.pridavo.utility.hex.SuperLogicalAddress;

/**
 * Registered with ChangeManager in load; stateChanged receives true when nothing is running and
 * false while a process is active.
 */
public class PingLogic implements ChangeListener {
	
	/**
	 * Loaded once when the class initialises and shared by every instance; all captions, status
	 * words and dialog texts are looked up here by key.
	 */
	private static ResourceBundle res = ResourceBundle.getBundle("net.pridavo.firmware.FirmwareRes");
	/**
	 * Issues the network queries for the interface, controllers and terminals; created in the
	 * constructor and reused for every ping run.
	 */
	private Ping ping;
	/**
	 * Null until load is called, so no handler, getParent or stateChanged may run before load.
	 */
	private InterfacePing uiPing;
	private ActionListener alBtnPing;
	private ActionListener alBtnCommsTest;
	private ActionListener alBtnReset;
	private ActionListener alBtnTestAdv;
	/**
	 * Set by a second press of the ping button and read by listAllUnits on the background thread
	 * between sections; stateChanged(true) resets it, so a stop request only affects the run in
	 * progress.
	 */
	private boolean stopPing;
	
	/**
	 * Only the listeners and the Ping helper are built here; the UI arrives later through load.
	 */
	public PingLogic() {
		this.ping = new Ping();
		this.uiPing = null;
		this.alBtnPing = null;
		this.alBtnCommsTest = null;
		this.alBtnReset = null;
		this.alBtnTestAdv = null;
		this.stopPing = false;
		try {
			// An exception here is printed rather than rethrown, which would leave the listener
			// getters returning null.
			this.buildActionMaps();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The getters hand out the single listener instances built by buildActionMaps, so the UI can
	 * attach them to its buttons.
	 */
	public ActionListener getAlBtnPing() {
		return this.alBtnPing;
	}

	public ActionListener getAlBtnReset() {
		return this.alBtnReset;
	}

	public ActionListener getAlBtnComsTest() {
		return this.alBtnCommsTest;
	}
	
	public ActionListener getAlBtnTestAdv() {
		return this.alBtnTestAdv;
	}
	
	/**
	 * Each anonymous listener only forwards to a private handler, so the handlers stay private
	 * while the UI code wires the buttons.
	 */
	private void buildActionMaps() {
		// Ping for networks
		alBtnPing = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnPing_actionPerformed(e);
			}
		};
		// test norm for networks
		alBtnCommsTest = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnCommsTest_actionPerformed(e);
			}
		};
		// reset for networks
		alBtnReset = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnReset_actionPerformed(e);
			}
		};
		// test adv button
		alBtnTestAdv = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnTestAdv_actionPerformed(e);
			}
		};
	}
	
	/**
	 * The UI must be stored before initialiseUI and the listener registration, because the first
	 * broadcast calls stateChanged, which reads uiPing.
	 */
	public void load(InterfacePing uiPing) {
		this.uiPing = uiPing;
		this.uiPing.initialiseUI();
		
		// Change listeners
		ChangeManager.addChangeListener(this);
	}
	
	/**
	 * Returns the panel that the UI object builds; dialogs use its top-level ancestor as their
	 * parent.
	 */
	public JPanel getParent() {
		return this.uiPing.getReferenceToUI();
	}

	/**
	 * Any active process, whatever started it, makes this press a stop request; only listAllUnits
	 * reads stopPing, between sections of its output.
	 */
	private void btnPing_actionPerformed(ActionEvent e) {
		// Figure out what action needs to be undertaken
		if(FrmMain.processIsActive) {
			// Request to stop
			this.stopPing = true;
			return;
		}
		// Other wise we need to ping the network
		// check com port first
		if(this.checkComms()==false) return;
		
		// All OK - disable buttons
		FrmMain.processIsActive = true;
		// Passing !processIsActive (false) makes stateChanged disable every control, including
		// this button.
		ChangeManager.getChangeManager().stateChanged(!FrmMain.processIsActive);
		
		//.. bring up dialog
		@SuppressWarnings("unused")
		DlgFulluploadWarning dlgFulluploadWarning = new DlgFulluploadWarning(FrmMain.getFrame());
		
		// now ping the system
		Thread t = new Thread(new PingAndDisplay());
		// Daemon, so a ping still running does not keep the JVM alive on exit.
		t.setDaemon(true);
		t.start();

		// Enable the stop button
		this.uiPing.getBtnPing().setEnabled(true);
		this.uiPing.getBtnPing().setText(res.getString("stop"));
	}
	
	/**
	 * A second press sets the shared FrmMain.processIsStopped flag; TestComms reports the stop and
	 * clears the flag after CommsTest returns.
	 */
	private void btnCommsTest_actionPerformed(ActionEvent e) {
		if(FrmMain.processIsActive) {
			FrmMain.processIsStopped = true;
			System.out.println("Process stopped");
			return;
		}
		// check com port first
		if(this.checkComms()==false) return;
		//.. set is active
		FrmMain.processIsActive = true;
		// This broadcast disables every control, so the lines below re-enable only this button and
		// relabel it as stop.
		ChangeManager.getChangeManager().stateChanged(!FrmMain.processIsActive);
		// enable the stop button
		this.uiPing.getBtnCommsTest().setText(res.getString("stop"));
		this.uiPing.getBtnCommsTest().setEnabled(true);

		//.. pop to another thread
		Thread thrCommsTest = new Thread(new TestComms());
		// A named thread makes this test easy to find in thread dumps; daemon so it does not block
		// exit.
		thrCommsTest.setName("CommsTest");
		thrCommsTest.setDaemon(true);
		// let it rip
		thrCommsTest.start();
	}
	
	/**
	 * Follows the same stop-request pattern as the norm test, using FrmMain.processIsStopped.
	 */
	private void btnTestAdv_actionPerformed(ActionEvent e) {

		if(FrmMain.processIsActive) {
			FrmMain.processIsStopped = true;
			System.out.println("Process stopped");
			return;
		}
		// check com port first
		if(this.checkComms()==false) return;
		try {
			//.. all seems OK
			FrmMain.processIsActive = true;
			// The active flag is set before the address is parsed, so the catch below must undo it
			// and broadcast the idle state again.
			ChangeManager.getChangeManager().stateChanged(!FrmMain.processIsActive);
			//.. pop to another thread
			Thread thrAdvCommsTest = new Thread(new AdvancedCommsTest(new SuperLogicalAddress("0101" + this.uiPing.getTFUnitCLA().getText() + "00")));
			thrAdvCommsTest.setName("AdvCommsTest");
			thrAdvCommsTest.setDaemon(true);
			// let it rip
			thrAdvCommsTest.start();
		}
		catch(Exception err) {
			err.printStackTrace();
			// Undoes what the try block set up: clears the flag, re-enables the controls, closes
			// comms and tells the user the test failed.
			FrmMain.processIsActive = false;
			ChangeManager.getChangeManager().stateChanged(!FrmMain.processIsActive);
			Comms.closeComms();
			JOptionPane.showMessageDialog((Frame)this.uiPing.getReferenceToUI().getTopLevelAncestor(), res.getString("failed_adv_test"));
			return;
		}
		//.. enable the stop button
		this.uiPing.getBtnTestAdv().setEnabled(true);
		this.uiPing.getBtnTestAdv().setText(res.getString("stop"));
			
}
	
	/**
	 * Runs on the calling thread rather than a worker, so the caller waits through the five-second
	 * pause between the two resets.
	 */
	private void btnReset_actionPerformed(ActionEvent e) {
		/*
		 *  reset command
		 *  
		 *  sends a reset to all controllers, waits, then sends a second reset
		 *  
		 */
		//.. check next pass
		if(FrmMain.processIsActive) {
			// If already active, ignore
			return;
		}
		// check com port for availability
		if(this.checkComms()==false) return;
		try {
			/*
			 *  Prepare to reset the controllers
			 */
			//.. all seems OK
			FrmMain.processIsActive = true;
			ChangeManager.getChangeManager().stateChanged(!FrmMain.processIsActive);
			// Resets are sent to two fixed addresses in a set order, first "0101FFFF" and then
			// "0101FF00", with a pause between them.
			Comms.getComms().resetUnit(new SuperLogicalAddress("0101FFFF"));
			try {
				// An interrupt during the pause is swallowed, so the second reset is then sent
				// early.
				Thread.sleep(5000);
			}
			catch (Exception e2) {}
			Comms.getComms().resetUnit(new SuperLogicalAddress("0101FF00"));
		}
		catch(Exception err) {
			// Any failure in either reset shows one dialog; the finally block still restores the
			// idle state.
			JOptionPane.showMessageDialog((Frame)this.uiPing.getReferenceToUI().getTopLevelAncestor(), res.getString("reset_failed"));
			err.printStackTrace();
		}
		finally {
			// Always runs, so controls are re-enabled and comms closed whether the resets
			// succeeded or threw.
			FrmMain.processIsActive = false;
			ChangeManager.getChangeManager().stateChanged(!FrmMain.processIsActive);
			Comms.closeComms();
		}
		
		
	}

	/**
	 * 
	 * 
	 * background classes used to operate
	 * 
	 * 
	 */
	
	/*
	 * TestComms
	 *
	 * Carries out Norm test on network
	 * 
	 */
	
	private class TestComms implements Runnable {
		
		public TestComms() {
		}

		/**
		 * Checks the port again on this worker thread; if it fails, the return still passes
		 * through the finally block, which restores the idle state.
		 */
		public void run() {
			try {
				if(checkComms()==false) return;
				// The cycle count must be a decimal integer; other text throws
				// NumberFormatException, which is not caught here but still triggers the finally
				// block.
				int noOfCyles = Integer.parseInt(uiPing.getTFNoOfCycles().getText());
				// The test runs through the CommsTest constructor alone; the object is not kept.
				// The CLA and TLA fields are passed as raw text.
				new CommsTest(noOfCyles, uiPing.getTFUnitCLA().getText(), uiPing.getTFUnitTLA().getText());
				if(FrmMain.processIsStopped) {
					// Users pressed stop button, so give message
					uiPing.getConsoleOutput().append("\n" + res.getString("processStopped"));
					// Cleared so that the next test does not report itself as stopped.
					FrmMain.processIsStopped = false;
				}
			}
			finally {
				// All done, clear active flag
				FrmMain.processIsActive = false;
				ChangeManager.getChangeManager().stateChanged(!FrmMain.processIsActive);
				// Restores the caption that the handler changed to stop; stateChanged(true) above
				// has already re-enabled the button.
				uiPing.getBtnCommsTest().setText(res.getString("test_norm"));
				Comms.closeComms();
			}
		}
		
	}
		
	/*
	 * AdvancedCommsTest
	 *
	 * Carries out Advanced test on network
	 * 
	 */
	
	private class AdvancedCommsTest implements Runnable {

		/**
		 * The target address built by the handler from the CLA field.
		 */
		SuperLogicalAddress controller;
		
		public AdvancedCommsTest(SuperLogicalAddress controller) {
			this.controller = controller;
		}
		
		public void run() {
			try {
				// The test likewise runs inside the constructor; its exceptions are only printed,
				// and the finally block restores the idle state.
				new CommsFastPollTest(controller);
				if(FrmMain.processIsStopped) {
					// Users pressed stop button, so give message
					uiPing.getConsoleOutput().append("\n" + res.getString("processStopped"));
					FrmMain.processIsStopped = false;
				}
			}
			catch(Exception err) {
				err.printStackTrace();
			}
			finally {
				FrmMain.processIsActive = false;
				ChangeManager.getChangeManager().stateChanged(!FrmMain.processIsActive);
				// Restores the caption set to stop by btnTestAdv_actionPerformed.
				uiPing.getBtnTestAdv().setText(res.getString("test_adv"));
				Comms.closeComms();
			}
		}
	}	
	
	/*
	 *  PingAndDisplay Class
	 */
	
	private class PingAndDisplay implements Runnable {
		public PingAndDisplay() {
		}

		/**
		 * Runs the full listing off the event thread; the finally block ends the process however
		 * listAllUnits exits, including after a stop request.
		 */
		public void run() {
			try {
				// check port first
				if(checkComms()==false) return;
				listAllUnits();
			}
			finally {
				FrmMain.processIsActive = false;
				ChangeManager.getChangeManager().stateChanged(!FrmMain.processIsActive);
				Comms.closeComms();
			}
		}
	}
	
	/**
	 * Helper methods
	 */
	
	// function checks for availability of comms port
	protected boolean checkComms() {
		// A null from Comms.getComms() is taken to mean the configured port could not be opened; a
		// null parent centres the error dialog on screen.
		if(Comms.getComms()==null) {
			// house keeping and update the interface
			String strBigMsg = res.getString("port_failure") + " " + FrmMain.getPort();
			JOptionPane.showMessageDialog(null, strBigMsg, res.getString("com_error"),  JOptionPane.ERROR_MESSAGE);
			// Exit
			return false;
		}
		// else all seems ok
		return true;
	}
	
	/**
	 * Builds the console output section by section: interface, controller headings, the controller
	 * list, then a terminal block for each valid controller. It also rebuilds the static
	 * UpgradeDevice list that later upgrade selection relies on. Each console row is collected in
	 * vRowItem, passed to addRow and cleared, so the vector never carries cells into the next row.
	 */
	public void listAllUnits() {
		/*
		 *  Method used to actually carry out pinging and listing of all
		 *  controllers attached to the system
		 */
		Vector<RowItem> vRowItem = new Vector<RowItem>();
		// Holds the serials of every controller and every listed terminal; the remote branch uses
		// it to avoid adding a second terminal row for a serial already shown.
		HashMap<String, String> serialNumberListing = new HashMap<String, String>();
		try {
			// Clear the memory structures used for the items
			Ping.allControllers = null;
			Ping.allTerminals = new Hashtable<>(64);
			// clear static list
			UpgradeDevice.clearUpgradeDevices();
			// Clear the screen
			uiPing.getConsoleOutput().clear();
			// Ping for units
			FirmwareVersion tmp;
			// Only one device is shown at the top: the host interface if it answers, otherwise the
			// alternative queried next, otherwise the screen is cleared.
			if((tmp = ping.getHostInterface())!=null) {
				// First the interface
				vRowItem.add(new RowItem(res.getString("hi"), "<td style=\"color: #CCCCCC; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;", 200));
				uiPing.getConsoleOutput().addRow(vRowItem);
				vRowItem.clear();
				// Next Headings
				if (FrmMain.isIXP20() || FrmMain.isIXP220()) {
					// The selection column heading is added only in the IXP20 or IXP220 modes.
					vRowItem.add(new RowItem(res.getString("upgrade_select"), "<td style=\"color: #CCCCCC; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;", 80));
				}
				
				vRowItem.add(new RowItem(res.getString("fixed_address"), "<td style=\"color: #CCCCCC; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;", 100));
				vRowItem.add(new RowItem(res.getString("LogicalAddress"), "<td style=\"color: #CCCCCC; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;"));
				vRowItem.add(new RowItem(res.getString("version_short"), "<td style=\"color: #CCCCCC; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;"));
				vRowItem.add(new RowItem(res.getString("status"), "<td style=\"color: #CCCCCC; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;"));
				vRowItem.add(new RowItem(res.getString("product_desc"), "<td style=\"color: #CCCCCC; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;", 200));
				uiPing.getConsoleOutput().addRow(vRowItem);
				vRowItem.clear();
				//.. add dat interface host to the display
				vRowItem.add(new RowItem(true, "Select", tmp.getFixedAddress().toString(),70));
				vRowItem.add(new RowItem(tmp.getFixedAddress().toString(), "<td style=\" background-color: #BBBBBB;text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;", 100));
				vRowItem.add(new RowItem(tmp.getSLA().getControllerString(), "<td style=\" background-color: #BBBBBB; text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;"));
				vRowItem.add(new RowItem(tmp.getAppVersionAsString(), "<td style=\" background-color: #BBBBBB;text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;"));
				// Status shows the FW text when the unit is in upgrade mode, otherwise ok.
				if(tmp.isInUpgradeMode()) {
					vRowItem.add(new RowItem(res.getString("FW"), "<td style=\" background-color: #BBBBBB; text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;"));
				}
				else {
					vRowItem.add(new RowItem(res.getString("ok"), "<td style=\" background-color: #BBBBBB; text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;"));
				}
				vRowItem.add(new RowItem(tmp.getProductID() + ":" + tmp.getProductDescription(), "<td style=\" background-color: #BBBBBB;text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;", 200));
				uiPing.getConsoleOutput().addRow(vRowItem);
				vRowItem.clear();
				
				uiPing.getConsoleOutput().addNewLine();
				//.. add dat interface to list of target device
				UpgradeDevice.addUpgradeDevice(new UpgradeDevice(tmp.getFixedAddress().toString(), 0, tmp.getSLA().getControllerString(), "00",tmp.getSerialNumber()));


			} else if((tmp = ping.getProxMate())!=null) {
				// First the interface
				vRowItem.add(new RowItem(res.getString("proxmate"), "<td style=\"color: #CCCCCC; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;", 200));
				uiPing.getConsoleOutput().addRow(vRowItem);
				vRowItem.clear();
				// Next Headings
				if (FrmMain.isIXP20() || FrmMain.isIXP220()) {
					vRowItem.add(new RowItem(res.getString("upgrade_select"), "<td style=\"color: #CCCCCC; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;", 80));
				}
				vRowItem.add(new RowItem(res.getString("fixed_address"), "<td style=\"color: #CCCCCC; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;", 100));
				vRowItem.add(new RowItem(res.getString("LogicalAddress"), "<td style=\"color: #CCCCCC; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;"));
				vRowItem.add(new RowItem(res.getString("version_short"), "<td style=\"color: #CCCCCC; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;"));
				vRowItem.add(new RowItem(res.getString("status"), "<td style=\"color: #CCCCCC; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;"));
				vRowItem.add(new RowItem(res.getString("product_desc"), "<td style=\"color: #CCCCCC; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;", 200));
				uiPing.getConsoleOutput().addRow(vRowItem);
				vRowItem.clear();
				//.. add Proxmate  to the display
				vRowItem.add(new RowItem(true, "Select", tmp.getFixedAddress().toString(),60));
				vRowItem.add(new RowItem(tmp.getFixedAddress().toString(), "<td style=\" background-color: #BBBBBB;text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;", 100));
				vRowItem.add(new RowItem(tmp.getSLA().getControllerString(), "<td style=\" background-color: #BBBBBB; text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;"));
				vRowItem.add(new RowItem(tmp.getAppVersionAsString(), "<td style=\" background-color: #BBBBBB;text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;"));
				if(tmp.isInUpgradeMode()) {
					vRowItem.add(new RowItem(res.getString("FW"), "<td style=\" background-color: #BBBBBB; text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;"));
				}
				else {
					vRowItem.add(new RowItem(res.getString("ok"), "<td style=\" background-color: #BBBBBB; text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;"));
				}
				// check product code
				String pCode = tmp.getStockCode();
				System.out.println("Stock Code " + pCode);
				if(pCode.indexOf("APP900")>=0 || pCode.indexOf("XPP900") >=0) {
					vRowItem.add(new RowItem(tmp.getProductID() + ":" + res.getString("ProxPal"), "<td style=\" background-color: #BBBBBB;text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;", 200));
				}
				else if(pCode.indexOf("APM902")>=0 || pCode.indexOf("XPM902") >=0) {
					vRowItem.add(new RowItem(tmp.getProductID() + ":" + res.getString("ProxMate"), "<td style=\" background-color: #BBBBBB;text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;", 200));
				}
				else if(pCode.indexOf("APM900")>=0 || pCode.indexOf("XPM900") >=0) {
					vRowItem.add(new RowItem(tmp.getProductID() + ":" + res.getString("ProxO"), "<td style=\" background-color: #BBBBBB;text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;", 200));
				}
				else if(pCode.indexOf("APM910")>=0 || pCode.indexOf("XPM910") >=0) {
					vRowItem.add(new RowItem(tmp.getProductID() + ":" + res.getString("UtilPM"), "<td style=\" background-color: #BBBBBB;text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;", 200));
				}
				else {
					vRowItem.add(new RowItem(tmp.getProductID() + ":" + tmp.getProductDescription(), "<td style=\" background-color: #BBBBBB;text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;", 200));
					
				}
				uiPing.getConsoleOutput().addRow(vRowItem);
				vRowItem.clear();
				uiPing.getConsoleOutput().addNewLine();
				//.. add dat proxmate to list of target device
				UpgradeDevice.addUpgradeDevice(new UpgradeDevice(tmp.getFixedAddress().toString(), 0, tmp.getSLA().getControllerString(), "00", tmp.getSerialNumber()));
			} else {
				// No interface, clear the screen
				uiPing.getConsoleOutput().clear();
			}
			// .. controller section heading
			vRowItem.add(new RowItem(res.getString("cont_big"), "<td style=\"color: #CCCCCC; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;", 200));
			uiPing.getConsoleOutput().addRow(vRowItem);
			vRowItem.clear();
			// .. now the column headings
			if (FrmMain.isIXP20() || FrmMain.isIXP220()) {
				vRowItem.add(new RowItem(res.getString("upgrade_select"), "<td style=\"color: #CCCCCC; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;", 80));
			}
			vRowItem.add(new RowItem(res.getString("fixed_address"), "<td style=\"color: #CCCCCC; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;", 100));
			vRowItem.add(new RowItem(res.getString("LogicalAddress"), "<td style=\"color: #CCCCCC; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;"));
			vRowItem.add(new RowItem(res.getString("version_short"), "<td style=\"color: #CCCCCC; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;"));
			vRowItem.add(new RowItem(res.getString("status"), "<td style=\"color: #CCCCCC; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;"));
			vRowItem.add(new RowItem(res.getString("product_desc"), "<td style=\"color: #CCCCCC; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;", 200));
			uiPing.getConsoleOutput().addRow(vRowItem);
			vRowItem.clear();
			// .. if last process stopped, exit
			if(this.stopPing) {
				vRowItem.add(new RowItem(res.getString("processStopped")));
				uiPing.getConsoleOutput().addRow(vRowItem);
				vRowItem.clear();
				return;
			}
			// .. carry on with controllers
			Vector<FirmwareVersion> controllers = ping.getControllers();

			// restrict the controllers displayed to the one entered in the interface
			String CLA = uiPing.getTFPingCLA().getText();

			// "FF" in the ping CLA field means show all controllers; any other text keeps only the
			// first controller whose string matches exactly and case-sensitively. For example,
			// "03" against 01, 03, 03 keeps a one-element list, and no match leaves null, so the
			// listing reports zero.
			if(controllers != null && CLA.compareTo("FF") != 0){

				Vector<FirmwareVersion> temp = null;

				for(int i =0; i < controllers.size(); i++){
					// check only the selected controller is in the list and add to a temporary vector
					if(controllers.get(i).getSLA().getControllerString().compareTo(CLA) == 0){
						temp = new Vector<FirmwareVersion>();
						// found the controller add to the temp list
						temp.add(controllers.get(i));
						break;
					}
				}

				// set the controllers vector to contain the temp
				controllers =  temp;

			}

			// Reached as null either because none answered or because the filter found no match.
			if(controllers==null) {
				// .. No Controllers Found
				uiPing.getConsoleOutput().addNewLine();
				vRowItem.add(new RowItem(res.getString("total_units") + ": " + "0"));
				uiPing.getConsoleOutput().addRow(vRowItem);
				vRowItem.clear();
			}
			else {
				// .. list controller and alert of any duplicates
				for(int i=0;i<controllers.size();i++) {
					uiPing.getConsoleOutput().addRow(vRowItem);
					vRowItem.clear();
					vRowItem.add(new RowItem(true, res.getString("controller"), controllers.get(i).getFixedAddress().toString(),80));
					vRowItem.add(new RowItem(controllers.get(i).getFixedAddress().toString(), "<td style=\" background-color: #BBBBBB;text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;", 100));
					vRowItem.add(new RowItem(controllers.get(i).getSLA().getControllerString(), "<td style=\" background-color: #BBBBBB; text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;"));
					vRowItem.add(new RowItem(controllers.get(i).getAppVersionAsString(), "<td style=\" background-color: #BBBBBB;text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;"));
					// store the key value pair
					serialNumberListing.put(controllers.get(i).getSerialNumber(), controllers.get(i).getSerialNumber());
					// Status has a fixed precedence: an unassigned "FF" address first, then
					// upgrade mode, then a duplicate address, otherwise ok.
					if(controllers.get(i).getSLA().getControllerString().compareTo("FF")==0) {
						vRowItem.add(new RowItem(res.getString("no_la"), "<td style=\" background-color: #BBBBBB; text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;"));
					}
					else if(controllers.get(i).isInUpgradeMode()) {
						vRowItem.add(new RowItem(res.getString("upgrade_mode"), "<td style=\" background-color: #BBBBBB; text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;"));
					}
					else if(ping.isDuplicate(i, controllers)) {
						vRowItem.add(new RowItem(res.getString("duplicate_la"), "<td style=\" background-color: #BBBBBB; text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;"));
					}
					else {
						vRowItem.add(new RowItem(res.getString("ok"), "<td style=\" background-color: #BBBBBB; text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;"));
					}
					vRowItem.add(new RowItem(controllers.get(i).getProductID() + ":" + controllers.get(i).getProductDescription(), "<td style=\" background-color: #BBBBBB;text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;", 200));
					//.. add dat controller to list of target device
					UpgradeDevice.addUpgradeDevice(new UpgradeDevice(controllers.get(i).getFixedAddress().toString(), 0, controllers.get(i).getSLA().getControllerString(), "00", controllers.get(i).getSerialNumber()));
				}
				//.. show how many were found
				uiPing.getConsoleOutput().addRow(vRowItem);
				vRowItem.clear();
				// Counts all controllers in the list, whatever their status.
				vRowItem.add(new RowItem(res.getString("total_units") + ": " + String.valueOf(controllers.size())));
				uiPing.getConsoleOutput().addRow(vRowItem);
				vRowItem.clear();
				// Now ping the terminals
				for(int i=0;i<controllers.size();i++) {
					// skip duplicate controllers or LA FF controllers
					if(!ping.isDuplicate(i, controllers)&&(controllers.get(i).getSLA().getControllerString().compareTo("FF")!=0)){
						uiPing.getConsoleOutput().addNewLine();
						vRowItem.add(new RowItem(res.getString("term_on_cont") + " " + controllers.get(i).getSLA().getControllerString(), "<td style=\"color: #CCCCCC; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;", 200));
						uiPing.getConsoleOutput().addRow(vRowItem);
						vRowItem.clear();
						// Next Headings
						if (FrmMain.isIXP20() || FrmMain.isIXP220()) {
							vRowItem.add(new RowItem(res.getString("upgrade_select"), "<td style=\"color: #CCCCCC; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;", 80));
						}
						vRowItem.add(new RowItem(res.getString("fixed_address"), "<td style=\"color: #CCCCCC; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;", 100));
						vRowItem.add(new RowItem(res.getString("LogicalAddress"), "<td style=\"color: #CCCCCC; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;"));
						vRowItem.add(new RowItem(res.getString("version_short"), "<td style=\"color: #CCCCCC; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;"));
						vRowItem.add(new RowItem(res.getString("status"), "<td style=\"color: #CCCCCC; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;"));
						vRowItem.add(new RowItem(res.getString("product_desc"), "<td style=\"color: #CCCCCC; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;", 200));
						uiPing.getConsoleOutput().addRow(vRowItem);
						vRowItem.clear();
						// .. if last process stopped, exit
						if(this.stopPing) {
							vRowItem.add(new RowItem(res.getString("processStopped")));
							uiPing.getConsoleOutput().addRow(vRowItem);
							vRowItem.clear();
							return;
						}
						// fetch terminals on this controller
						Vector<FirmwareVersion> terminals = ping.getTerminals(controllers.get(i).getSLA());

						//.. Process Terminals
						if(terminals!=null) {
							// Declared outside the loop so each terminal overwrites them; blRemote
							// is reset on every pass, so remoteVersion is read only when this
							// terminal set it.
							String remoteVersion = null;
							boolean blRemote = false;
							String fixedAddress = null;
							String logicalAddress = null;
							String version = null;
							String mode = null;
							String description = null;


							// A base row is written only when the base serial changes from the
							// previous terminal's. For example, serials B1, B1, B2 give two base
							// rows, while B1, B2, B1 give three, because only consecutive repeats
							// are merged.
							String lastClusterSerial = "";
							for(int j=0;j<terminals.size();j++) {	
								FirmwareVersion terminal = terminals.get(j);
								try {
									blRemote = false;
									fixedAddress = terminal.getFixedAddress().toString();
									logicalAddress = terminal.getSLA().getTerminalString();
									// Check all is ok
									version = terminal.getAppVersionAsString();
									// if terminal is a remote, get core version
									if(Config_W.isRemote(terminal.getProductID())) {
										blRemote = true;
										remoteVersion = terminal.getCoreVersionAsString();
									}
									// Terminal status follows the same precedence as controllers:
									// upgrade mode, then duplicate within this controller's
									// terminals, otherwise ok.
									if(terminal.isInUpgradeMode()) {
										mode = res.getString("upgrade_mode");
									}
									else if(ping.isDuplicate(j, terminals)) {
										mode = res.getString("duplicate_la");
									}
									else {
										mode = res.getString("ok");
									}
								}
								catch(Exception err) {
									// A failure reading any field shows the placeholder version
									// and the comms-error status, and the terminal is still
									// listed.
									version = "??.??";
									mode = res.getString("com_error");
									err.printStackTrace();
								}
								if(terminal.getBaseUnitFirmwareVersion() != null) {
									FirmwareVersion baseFwVersion = terminal.getBaseUnitFirmwareVersion();
									// True only for the tested product ID and boot major version
									// pair; such a base gets a blank selection cell and is not
									// registered for upgrade.
									boolean apLite = ((baseFwVersion.getProductID() == 0xB1) && (baseFwVersion.getBootMajorVersion() == 3));

									// Append module channel to mode field
									mode += " " + terminal.getModuleChannelAsString();
									String serial = baseFwVersion.getSerialNumber();
									// if the current cluster is not the same then add base
									if(!lastClusterSerial.equalsIgnoreCase(serial)) {

										lastClusterSerial = serial;
										
										if(apLite==true) {
											vRowItem.add(new RowItem("", "<td style=\" background-color: #BBBBBB;text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;", 80));
										}
										else {
											vRowItem.add(new RowItem(true, "Base", "row1",80));
											//.. add this base unit to the list of upgradable devices
											UpgradeDevice.addUpgradeDevice(new UpgradeDevice(baseFwVersion.getFixedAddress().toString(), 6, terminal.getSLA().getControllerString(), terminal.getSLA().getTerminalString(), terminal.getBaseUnitFirmwareVersion().getSerialNumber()));
										}
										vRowItem.add(new RowItem(baseFwVersion.getFixedAddress().toString(), "<td style=\" background-color: #9494FF; text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;", 100));
										// For this product ID, the logical address and version
										// columns show N/A.
										if(baseFwVersion.getProductID()==0xA4) {
											vRowItem.add(new RowItem("N/A", "<td style=\" background-color: #9494FF; text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;"));
											vRowItem.add(new RowItem("N/A", "<td style=\" background-color: #9494FF; text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;"));
										}
										else {
											//.. add logical address of the applicable terminal 
											if(baseFwVersion.getBaseUnitLA()!=null && baseFwVersion.getBaseUnitLA().equals("FF")==false) {
												vRowItem.add(new RowItem(baseFwVersion.getBaseUnitLA() + " err!!", "<td style=\" background-color: #9494FF; text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;"));
											} else {
												vRowItem.add(new RowItem(logicalAddress, "<td style=\" background-color: #9494FF; text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;"));
											}
											
											vRowItem.add(new RowItem(baseFwVersion.getAppVersionAsString(), "<td style=\" background-color: #9494FF; text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;"));
										}
										// add remainder
										vRowItem.add(new RowItem("Comms. " + baseFwVersion.getPhysicalChannelAsString(), "<td style=\" background-color: #9494FF; text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;"));
										String desc = baseFwVersion.getProductID() + ":" + baseFwVersion.getProductDescription(); 
										vRowItem.add(new RowItem(desc, "<td style=\" background-color: #9494FF; text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;", 200));
										// The empty RowItem follows each unit's cells; the whole
										// controller's terminals accumulate in one vector and are
										// flushed by a single addRow after the loop.
										vRowItem.add(new RowItem());
									}
								}
								// show terminal
								description = terminal.getProductID() + ":" + terminal.getProductDescription();
								// A plain terminal gets one shaded row and is registered as device
								// type 1.
								if(!blRemote) {
									vRowItem.add(new RowItem(true, res.getString("terminal"), terminal.getFixedAddress().toString(),80));
									vRowItem.add(new RowItem(fixedAddress, "<td style=\" background-color: #BBBBBB;text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;",100));
									vRowItem.add(new RowItem(logicalAddress, "<td style=\" background-color: #BBBBBB; text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;"));
									vRowItem.add(new RowItem(version, "<td style=\" background-color: #BBBBBB;text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;"));
									vRowItem.add(new RowItem(mode, "<td style=\" background-color: #BBBBBB; text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;"));
									vRowItem.add(new RowItem(description, "<td style=\" background-color: #BBBBBB;text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;", 200));
									//.. add dat terminal to list of target device
									UpgradeDevice.addUpgradeDevice(new UpgradeDevice(fixedAddress, 1, terminal.getSLA().getControllerString(), terminal.getSLA().getTerminalString(),terminal.getSerialNumber()));
									vRowItem.add(new RowItem());
								} else {
									// In the IXP modes, a remote whose serial is not yet in
									// serialNumberListing first gets a terminal row (type 1), then
									// always a darker remote row (type 2). Once its serial is
									// recorded below, later entries with that serial get only the
									// remote row, and a serial that matches a controller never
									// gets the terminal row.
									if(FrmMain.isIXP220() || FrmMain.isIXP20()){
										if(!serialNumberListing.containsKey(terminal.getSerialNumber())){
											vRowItem.add(new RowItem(true, res.getString("terminal"), terminal.getFixedAddress().toString(),80));
											vRowItem.add(new RowItem(fixedAddress, "<td style=\" background-color: #BBBBBB;text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;",100));
											vRowItem.add(new RowItem(logicalAddress, "<td style=\" background-color: #BBBBBB; text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;"));
											vRowItem.add(new RowItem(version, "<td style=\" background-color: #BBBBBB;text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;"));
											vRowItem.add(new RowItem(mode, "<td style=\" background-color: #BBBBBB; text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;"));
											vRowItem.add(new RowItem(description, "<td style=\" background-color: #BBBBBB;text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;", 200));
											//.. add dat terminal to list of target device
											UpgradeDevice.addUpgradeDevice(new UpgradeDevice(fixedAddress, 1, terminal.getSLA().getControllerString(), terminal.getSLA().getTerminalString(),terminal.getSerialNumber()));
											vRowItem.add(new RowItem());					
										}	
										vRowItem.add(new RowItem(true, res.getString("Remote"), terminal.getFixedAddress().toString(),80));
										vRowItem.add(new RowItem(fixedAddress, "<td style=\" background-color: #999999; text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;",100));
										vRowItem.add(new RowItem(logicalAddress, "<td style=\" background-color: #999999; text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;"));
										vRowItem.add(new RowItem(remoteVersion, "<td style=\" background-color: #999999; text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;"));
										vRowItem.add(new RowItem(mode, "<td style=\" background-color: #999999; text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;"));
										vRowItem.add(new RowItem(description, "<td style=\" background-color: #999999; text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;", 200));
										//.. add dat remote to list of target device
										UpgradeDevice.addUpgradeDevice(new UpgradeDevice(fixedAddress, 2, terminal.getSLA().getControllerString(), terminal.getSLA().getTerminalString(),terminal.getSerialNumber()));
										vRowItem.add(new RowItem());
									}
									else {
										//.. add remote
										vRowItem.add(new RowItem(true, res.getString("Remote"), terminal.getFixedAddress().toString(),80));
										vRowItem.add(new RowItem(fixedAddress, "<td style=\" background-color: #BBBBBB;text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;",100));
										vRowItem.add(new RowItem(logicalAddress, "<td style=\" background-color: #BBBBBB; text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;"));
										// Outside the IXP modes, one row shows both versions, for
										// example "2.10 [1.05]", and is registered as type 1.
										vRowItem.add(new RowItem(version + " [" + remoteVersion + "]", "<td style=\" background-color: #BBBBBB;text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;"));
										vRowItem.add(new RowItem(mode, "<td style=\" background-color: #BBBBBB; text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;"));
										vRowItem.add(new RowItem(description, "<td style=\" background-color: #BBBBBB;text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;", 200));
										//.. add dat remote to list of target device
										UpgradeDevice.addUpgradeDevice(new UpgradeDevice(fixedAddress, 1, terminal.getSLA().getControllerString(), terminal.getSLA().getTerminalString(),terminal.getSerialNumber()));
										vRowItem.add(new RowItem());
									}
								}
								// Recorded after the row is built, so the containsKey check above
								// only sees serials from earlier terminals and from the
								// controllers.
								serialNumberListing.put(terminal.getSerialNumber(), terminal.getSerialNumber());
							}
							// Counts every terminal returned, including remotes whose terminal row
							// was suppressed.
							vRowItem.add(new RowItem(res.getString("total_units") + ": " + String.valueOf(terminals.size())));
							uiPing.getConsoleOutput().addRow(vRowItem);
							vRowItem.clear();
						}
						else {
							uiPing.getConsoleOutput().addNewLine();
							vRowItem.add(new RowItem(res.getString("total_units") + ": " + "0"));
							uiPing.getConsoleOutput().addRow(vRowItem);
							vRowItem.clear();
						}
					}
				}
			}
		}
		catch(Exception err) {
			err.printStackTrace();
			
		}
		finally {
			// Clear the serial number listing
			serialNumberListing.clear();
		}
		// The final count of registered upgrade devices is printed to both the error and standard
		// streams.
		System.err.println("UpgradeDevice " + UpgradeDevice.getUpgradeDevices().size());
		System.out.println("UpgradeDevice " + UpgradeDevice.getUpgradeDevices().size());
		// Written after every path except a stop request, which returns earlier.
		vRowItem.add(new RowItem("\n" + res.getString("finished")));
		uiPing.getConsoleOutput().addRow(vRowItem);
		vRowItem.clear();
	}
	
	/**
	 * flag is !processIsActive from every caller, so true means idle. Idle without advanced config
	 * disables the test controls, idle with advanced config enables them, and busy disables
	 * everything, including two buttons on the misc panel.
	 */
	public void stateChanged(boolean flag) {
		/*
		 *  when idle, the test buttons are only enabled
		 *  in advanced config mode; while busy, all are disabled
		 */
		
		if(this.uiPing.isAdvancedConfig()==false&&flag) {
			this.uiPing.getBtnCommsTest().setEnabled(false);
			this.uiPing.getBtnTestAdv().setEnabled(false);
			this.uiPing.getBtnReset().setEnabled(false);
			this.uiPing.getTFNoOfCycles().setEnabled(false);
			this.uiPing.getTFPingCLA().setEnabled(false);
			this.uiPing.getTFUnitCLA().setEnabled(false);
			this.uiPing.getTFUnitTLA().setEnabled(false);
			// Buttons on the FrmMain.interfaceMisc panel follow the same rules, so they cannot
			// start while a process is running here.
			FrmMain.interfaceMisc.getBtnClearMemory().setEnabled(false);
			FrmMain.interfaceMisc.getBtnSetLogicalAddress().setEnabled(false);
		}
		else if(flag) {
			this.uiPing.getBtnCommsTest().setEnabled(true);
			this.uiPing.getBtnTestAdv().setEnabled(true);
			this.uiPing.getBtnReset().setEnabled(true);
			FrmMain.interfaceMisc.getBtnClearMemory().setEnabled(true);
			FrmMain.interfaceMisc.getBtnSetLogicalAddress().setEnabled(true);
			this.uiPing.getTFNoOfCycles().setEnabled(true);
			this.uiPing.getTFPingCLA().setEnabled(true);
			this.uiPing.getTFUnitCLA().setEnabled(true);
			this.uiPing.getTFUnitTLA().setEnabled(true);
		}
		else {
			this.uiPing.getBtnCommsTest().setEnabled(false);
			uiPing.getBtnTestAdv().setEnabled(false);
			this.uiPing.getBtnReset().setEnabled(false);
			// Disabled here and also by the line below; a handler that wants its own button to act
			// as stop re-enables it after broadcasting.
			this.uiPing.getBtnPing().setEnabled(false);
			FrmMain.interfaceMisc.getBtnSetLogicalAddress().setEnabled(false);
			FrmMain.interfaceMisc.getBtnClearMemory().setEnabled(false);
			this.uiPing.getTFNoOfCycles().setEnabled(false);
			this.uiPing.getTFPingCLA().setEnabled(false);
			this.uiPing.getTFUnitCLA().setEnabled(false);
			this.uiPing.getTFUnitTLA().setEnabled(false);
		}
		
		// Handle the ping button separately
		this.uiPing.getBtnPing().setEnabled(flag);
		if(flag) {
			// If enabled, ensure stopPing is set back to false and set caption set back to Ping - other wise leave.
			this.stopPing = false;
			this.uiPing.getBtnPing().setText(res.getString("ping"));
		}
	}
}
