/*
 * Runs firmware upgrades from a Swing panel. A button press starts a daemon runner thread that
 * does one of two things: it stops an active run, or it builds the device list, checks addresses
 * and duplicates, and queues one worker per device. Workers are UpgradeSingleUnit for one address
 * or UpgradeAllOneAtATime for every unit under a controller, and each starts paused on its own
 * daemon thread. The runner then unpauses the queued workers one at a time and waits until each
 * reports completion or the stop flag is set. At the end it kills and clears the queue, the
 * serial-number list and the device list. State shared between threads is the static queue, the
 * serial-number vector and the static flags on FrmMain, and stateChanged flips the button between
 * its upgrade and stop states.
 */
package net.pridavo.firmware;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.pridavo.firmware.console.RowItem;
import net.pridavo.firmware.console.UpgradeDevice;
import net.pridavo.utility.file.ExampleFileFilter;
import net.pridavo.utility.hex.SuperLogicalAddress;

/**
 * Registers itself with ChangeManager in load, so stateChanged sets the button text and enabled
 * state. load must run before any other method, because every UI access goes through uiUpgrade.
 */
public class Upgrade implements ChangeListener {

	/**
	 * Static queue of workers, shared by the runner thread and the stop path. It is filled while
	 * devices are processed and emptied both on stop and in the runner's final cleanup. Vector
	 * synchronizes each single call, but a loop over it is not atomic.
	 */
	private static Vector<UpgradeQueueInterface> vUpgradeQueueInterface	= new Vector<UpgradeQueueInterface>();
	/**
	 * Serial numbers already claimed during the current run. UpgradeSingleUnit checks it so the
	 * same physical unit is not written twice, and it is cleared on stop and at the end of the
	 * run.
	 */
	private static Vector<String> serialNumbers  		   	= new Vector<String>();
	/**
	 * Loaded once when the class initialises; every user-facing text comes from this bundle by
	 * key.
	 */
	private static ResourceBundle res 			  		   	= ResourceBundle.getBundle("net.pridavo.firmware.FirmwareRes");
	/**
	 * Discovery helper used for the duplicate-address checks and for listing the units an
	 * all-units upgrade will touch.
	 */
	private Ping ping 								   	   	= new Ping();
	/**
	 * Stays null until load is called.
	 */
	private InterfaceUpgrade uiUpgrade 					   	= null;
	
	public Upgrade() {
		
	}
	
	/**
	 * Adds the listener before storing the UI, then lets the UI build itself.
	 */
	public void load(InterfaceUpgrade uiUpgrade) {
		ChangeManager.addChangeListener(this);
		this.uiUpgrade = uiUpgrade;
		this.uiUpgrade.initialiseUI();
	}
	
	/**
	 * Acts as a toggle. If a process is already active, this press stops it; otherwise it starts a
	 * run. All work happens on a daemon thread named UpgradeRunner, so the caller returns at once.
	 */
	protected void btnUpgrade_actionPerformed(ActionEvent e) {

		Thread thrUpgradeRunner = new Thread() {						
			@Override
			public void run() {
				// Reused row buffer: cells are added, passed to the console as one row, then
				// cleared for the next row.
				Vector<RowItem> vRowItem = new Vector<RowItem>();
					
				/** check if we are all ready upgrading ... stop the process **/
				if (FrmMain.processIsActive) {
					// Both stop flags are raised. The wait loop below and both worker types poll
					// processIsStopped.
					FrmMain.processIsStopped   = true;
					FrmMain.nestedThreadStopped = true;

					/** kill off any running upgrades ... **/
					for (int i = 0; i < vUpgradeQueueInterface.size(); i++) {
						vUpgradeQueueInterface.get(i).killUpgrade();
					}
					vUpgradeQueueInterface.clear();
					serialNumbers.clear();
					uiUpgrade.getProgressBar().setValue(0);
					
					System.out.println("Process stopped");
					return;
				}
				
				// Clears any stale stop request, so the new run's wait loop and workers do not end
				// at once.
				FrmMain.processIsStopped = false;

				/** check that com port is available **/
				if (checkComms() == false) {					
					return;
				}

				// For product types 5 and 6, the UpgradeDevice list and its upgrade flags are used
				// as they stand. Only for other types is the list rebuilt from the radio buttons.
				if ((FrmMain.PRODUCT_TYPE == 6) || (FrmMain.PRODUCT_TYPE == 5)) {
					System.err.println("UpgradeDevice " + UpgradeDevice.getUpgradeDevices().size());
					System.out.println("UpgradeDevice " + UpgradeDevice.getUpgradeDevices().size());
					FrmMain.interfaceUpgrade.getConsoleOutput().getSelectedUpgradeIndexes();
				} else {
					// Converts the selected unit button into an option number: host interface 3,
					// remote 2, controller 0, IXP200 4, terminal 1, USB 5, base 6. The first
					// selected button in this order wins, and with none selected the option stays
					// 0.
					UpgradeDevice.clearUpgradeDevices();
					int upgradeOption = 0;
					if (uiUpgrade.getRDUnitHostInterface().isSelected()) {
						upgradeOption = 3;
					} else if (uiUpgrade.getRBRemote().isSelected()) {
						upgradeOption = 2;
					} else if (uiUpgrade.getRBUnitController().isSelected()) {
						upgradeOption = 0;
					} else if (uiUpgrade.getRBUnitIXP200().isSelected()) {
						upgradeOption = 4;
					}  else if(uiUpgrade.getRBUnitTerminal().isSelected()){
					   upgradeOption = 1; 
					}  else if(uiUpgrade.getRBUSB().isSelected()){
					   upgradeOption = 5; 
                    }else if(uiUpgrade.getRBBase().isSelected()){
                       upgradeOption = 6; 
					}
					// Builds a single device from the chosen option and the controller and
					// terminal LA text fields, with no serial number object.
					UpgradeDevice.addUpgradeDevice(new UpgradeDevice("",upgradeOption,uiUpgrade.getTFLAController().getText(),uiUpgrade.getTFLATerminal().getText(),null));
					// The upgrade flags run parallel to the device list by index. Here the one
					// device is flagged, so index 0 is processed. The array must be at least as
					// long as the list; otherwise the loop below fails and the outer catch prints
					// the error.
					UpgradeDevice.upgrade = new Boolean[]{true};
				}
				try {
					SuperLogicalAddress controller	= null;
					SuperLogicalAddress terminal    = null;
					UpgradeDevice upgradeDevice = null;
					Vector<UpgradeDevice> vUpgradeDevice;
					Boolean[] upgrade;
					vUpgradeDevice = UpgradeDevice.getUpgradeDevices();
					upgrade = UpgradeDevice.upgrade;
					// An empty list is reported as invalid_upgrade. This return runs only the
					// finally block below, not the wait-and-cleanup block that follows it.
					if (vUpgradeDevice.size() == 0) {
						vRowItem.add(new RowItem(res.getString("invalid_upgrade")));
						
						uiUpgrade.getConsoleOutput().addRow(vRowItem);
						vRowItem.clear();
						return;						
					}
				
					// Only devices whose flag at the same index is true are processed.
					for (int i = 0;i < vUpgradeDevice.size();i++){
						if(upgrade[i])
						{						
						     upgradeDevice =   vUpgradeDevice.get(i);
					
						// Selects the radio buttons that match this device's option. The branches
						// below read the UI buttons, not upgradeDevice, to decide what to run.
						setRadioButtonsForUpgrade(upgradeDevice.upgradeOption);						
						
						try {
							/** set the controller address **/
							if (upgradeDevice.controllerLA.compareTo("00") == 0) {
								throw new Exception("Invalid controller LA");
							} else {
								controller = new net.pridavo.utility.hex.SuperLogicalAddress("0101" + upgradeDevice.controllerLA + "00");
							}
							
							/** set the terminal address ... if possible **/
							if ((upgradeDevice.controllerLA.compareTo("7E") == 0) || (upgradeDevice.terminalLA.compareTo("7E") == 0)) {
								terminal = new net.pridavo.utility.hex.SuperLogicalAddress("00007E7E");
							}else {
								terminal = new net.pridavo.utility.hex.SuperLogicalAddress("0101" + upgradeDevice.controllerLA + upgradeDevice.terminalLA);
							}
						} catch (Exception err) {
							JOptionPane.showMessageDialog(FrmMain.getFrame(),res.getString("bad_la") + " :" + err.getMessage());
							return;
						} finally {
							FrmMain.processIsActive = false;
							Comms.closeComms();							
						}
						
						/** disable the upgrade button and show the stop message **/						
						ChangeManager.getChangeManager().stateChanged(false);
						
						/** 
							the upgrade is performed on its own thread; units sharing a
							logical address are checked for first and stop the upgrade
						**/
						try {
							// A USB upgrade replaces whatever address was built above with
							// "00007E00".
							if (uiUpgrade.getRBUSB().isSelected()) {
								terminal = new SuperLogicalAddress("00007E00"); /** for USB **/
							}
							
							/** host interface and USB units are upgraded individually **/						
							if (uiUpgrade.getRDUnitHostInterface().isSelected() || uiUpgrade.getRBUSB().isSelected())  {
								// A duplicate address re-enables the button and breaks out of the
								// device loop. Workers queued for earlier devices are still
								// unpaused and waited for below.
								if (isSpecificTerminalDuplicate(terminal)) {
									ChangeManager.getChangeManager().stateChanged(true);	
									
									break;
								} else {
								// The active flag is set before the worker starts, so another
								// button press takes the stop path.
								FrmMain.processIsActive = true;									
							
								ChangeManager.getChangeManager().stateChanged(false);
								/** start upgrade in a new thread for this unit **/
											
								UpgradeSingleUnit upgradeSingle = new UpgradeSingleUnit(terminal,upgradeDevice.upgradeOption,upgradeDevice.serialNumber);									
								// The worker is queued before its thread starts, so the wait loop
								// always finds it. It stays paused until the runner unpauses it.
								vUpgradeQueueInterface.add(upgradeSingle);
								Thread thrUpgradeSingle = new Thread(upgradeSingle);
								// The loop index in the thread name tells workers for different
								// devices apart.
								thrUpgradeSingle.setName("upgradeSingleUnit" + i);
								thrUpgradeSingle.setDaemon(true);
								thrUpgradeSingle.start();								
								}
							} else if (uiUpgrade.getRBUpgradeUnit().isSelected() || uiUpgrade.getRBAdvanced().isSelected()) {	
								// Same check as the host-interface and USB branch. A duplicate
								// ends the device loop with the button enabled again.
								if (isSpecificTerminalDuplicate(terminal)) {
									ChangeManager.getChangeManager().stateChanged(true);	
									
									break;
								} else {
								FrmMain.processIsActive = true;									
							
								ChangeManager.getChangeManager().stateChanged(false);
								/** start upgrade in a new thread for this unit **/
											
								UpgradeSingleUnit upgradeSingle = new UpgradeSingleUnit(terminal,upgradeDevice.upgradeOption,upgradeDevice.serialNumber);									
								vUpgradeQueueInterface.add(upgradeSingle);
								Thread thrUpgradeSingle = new Thread(upgradeSingle);
								thrUpgradeSingle.setName("upgradeSingleUnit" + i);
								thrUpgradeSingle.setDaemon(true);
								thrUpgradeSingle.start();								
								}

							} else if (uiUpgrade.getRBUpgradeAll().isSelected()) {
								/**
								 * if the controller is specified then check for duplicates
								 * among all the terminal units (all terminals come under a single controller)
								 * if no controller is specified, check for all duplicates
								 **/
								if (uiUpgrade.getRBUnitController().isSelected()) {
									// For controllers, the controller address is checked. When its
									// controller part is "FF", the check runs across all
									// controllers; otherwise it runs across the terminals under
									// that controller.
									if (isAnyTerminalDuplicate(controller)) {
										ChangeManager.getChangeManager().stateChanged(true);	
										
										break;
									}
								} else if (uiUpgrade.getRBUnitTerminal().isSelected() || uiUpgrade.getRBRemote().isSelected()) {
									// For terminals and remotes, a copy of the terminal address is
									// passed. With terminal "FF", the check turns it into the
									// controller address first. Other unit types skip the
									// duplicate check and go straight to queuing.
									if (isAnyTerminalDuplicate(new SuperLogicalAddress(terminal)))	 {
										ChangeManager.getChangeManager().stateChanged(true);												
										
										break;
									}
								}
								
								FrmMain.processIsActive = true;									
								ChangeManager.getChangeManager().stateChanged(false);
								// A single worker covers every unit under the controller address,
								// or under all controllers when that address holds "FF".
								UpgradeAllOneAtATime upgradeAllOneAtATime = new UpgradeAllOneAtATime(controller,upgradeDevice.upgradeOption);
								vUpgradeQueueInterface.add(upgradeAllOneAtATime);
								Thread thrUpgradeAll1AtATime = new Thread(upgradeAllOneAtATime);
								thrUpgradeAll1AtATime.setDaemon(true);
								thrUpgradeAll1AtATime.setName("upgradeAllAtOnce" + i);
								thrUpgradeAll1AtATime.start();								
							}
						} catch (Exception err) {
							// A failure while queuing is only printed, and the loop moves on to
							// the next flagged device.
							err.printStackTrace();
						} finally {
							// While a worker is queued, the button shows stop and stays enabled,
							// which undoes the disabling done by stateChanged(false).
							if (FrmMain.processIsActive) {
								uiUpgrade.getBtnUpgrade().setText(res.getString("stop"));						
								uiUpgrade.getBtnUpgrade().setEnabled(true);
							}
						}
							
						}
					}
					} catch (Exception ex){
					  ex.printStackTrace();
					} finally {
				       // Types 5 and 6 keep their list here; the final cleanup below clears it for
				       // every type.
				       if ((FrmMain.PRODUCT_TYPE != 6) && (FrmMain.PRODUCT_TYPE != 5)) {
					UpgradeDevice.clearUpgradeDevices();
				       }
				    } 
				
				try {
					
					// The console is cleared before any worker writes, because workers only start
					// once unpaused below.
					FrmMain.interfaceUpgrade.getConsoleOutput().clear();	
					/** do a wait-till-both-upgrades-complete and/or program stop detected **/
					for (int i = 0; i < vUpgradeQueueInterface.size(); i++) {
						// Workers run one after another: each is unpaused, then polled every 500
						// ms until it completes. Once the stop flag is set, the remaining workers
						// are unpaused without waiting and then killed in the finally block.
						UpgradeQueueInterface uqi = vUpgradeQueueInterface.get(i);
						uqi.unpause();

						while ((uqi.isUpgradeComplete() == false) && (FrmMain.processIsStopped == false))  {															
							try	{ Thread.sleep(500); } catch (Exception err) {}
						}
					}	
				} catch (Exception ex) {
					//Debugging Statement 
					ex.printStackTrace(System.out);
					ex.printStackTrace(System.err);
					
				} finally {
					// Killing is harmless for workers that have already completed. Clearing the
					// queue, serial numbers and device list and re-enabling the button leaves the
					// next run with empty shared state.
					for (int i = 0; i < vUpgradeQueueInterface.size(); i++) {
						vUpgradeQueueInterface.get(i).killUpgrade();
					}

					vUpgradeQueueInterface.clear();
					serialNumbers.clear();
					
					UpgradeDevice.clearUpgradeDevices();

					ChangeManager.getChangeManager().stateChanged(true);
				}
				
			}
		};
		thrUpgradeRunner.setName("UpgradeRunner");
		thrUpgradeRunner.setDaemon(true);
		thrUpgradeRunner.start();
		
	}
	
	/**
	 * Inverse of the mapping in the runner. Workers call it so the remote, base, IXP200 and
	 * advanced checks see the device's own type; an unknown option leaves the selection unchanged.
	 */
	private void setRadioButtonsForUpgrade(int upgradeOption) {
	    
		System.out.println("upgradeOption : " + upgradeOption);
		if (upgradeOption == 3) {
			uiUpgrade.getRDUnitHostInterface().setSelected(true);
		} else if (upgradeOption == 2) {
			uiUpgrade.getRBRemote().setSelected(true);							
		} else if (upgradeOption == 0) {
			uiUpgrade.getRBUnitController().setSelected(true);
		} else if (upgradeOption == 4) {
			uiUpgrade.getRBUnitIXP200().setSelected(true);
		} else if(upgradeOption == 1) {
		    uiUpgrade.getRBUnitTerminal().setSelected(true);
		}  else if(upgradeOption == 5){
			uiUpgrade.getRBUSB().setSelected(true);			
		} else if (upgradeOption == 6){
		    uiUpgrade.getRBBase().setSelected(true);
		}    
		
	}
	
	/**
	 * First enables every unit and mode button. It then sets the LA fields for the selected unit
	 * type, and finally disables host interface and USB for upgrade-all and advanced modes.
	 */
	protected void radioButtonChange() {
		uiUpgrade.getRBUnitTerminal().setEnabled(true);
		uiUpgrade.getRBRemote().setEnabled(true);
		uiUpgrade.getRBUnitController().setEnabled(true);
		uiUpgrade.getRDUnitHostInterface().setEnabled(true);
		uiUpgrade.getRBUnitIXP200().setEnabled(true);
		uiUpgrade.getRBUSB().setEnabled(true);
		uiUpgrade.getRBUpgradeUnit().setEnabled(true);
		uiUpgrade.getRBUpgradeAll().setEnabled(true);
		uiUpgrade.getRBAdvanced().setEnabled(true);
		
		// Controller: the terminal is fixed at "00". Single and advanced upgrades get an editable
		// controller reset to "00", which the runner rejects until it is changed. Upgrade-all
		// fixes it at "FF", giving "0101FF00", whose characters 4 to 6 mark a run over all
		// controllers.
		if (uiUpgrade.getRBUnitController().isSelected()) {
			uiUpgrade.getTFLATerminal().setText("00");
			uiUpgrade.getTFLATerminal().setEnabled(false);
						
			if(uiUpgrade.getRBUpgradeUnit().isSelected() || uiUpgrade.getRBAdvanced().isSelected()) {
				uiUpgrade.getTFLAController().setText("00");
				uiUpgrade.getTFLAController().setEnabled(true);
			} else {
				uiUpgrade.getTFLAController().setText("FF");
				uiUpgrade.getTFLAController().setEnabled(false);
			}
		} else if(uiUpgrade.getRBUnitIXP200().isSelected()){
		  
		   // IXP200 fixes the terminal at "00" and disables upgrade-all; the controller field
		   // keeps its current state.
		   uiUpgrade.getTFLATerminal().setText("00");
		   uiUpgrade.getTFLATerminal().setEnabled(false);
		   uiUpgrade.getRBUpgradeAll().setEnabled(false);
		} else if (uiUpgrade.getRDUnitHostInterface().isSelected()){

			// Host interface uses the fixed pair "7F"/"00", which builds "01017F00" as the
			// terminal address.
			uiUpgrade.getTFLAController().setEnabled(false);
			uiUpgrade.getTFLATerminal().setEnabled(false);
			uiUpgrade.getTFLAController().setText("7F");
			uiUpgrade.getTFLATerminal().setText("00");
			
			uiUpgrade.getRBUpgradeAll().setEnabled(false);
			uiUpgrade.getRBAdvanced().setEnabled(false);
			
		} else if (uiUpgrade.getRBUSB().isSelected()){
			
			// USB uses controller "7E". The runner therefore picks "00007E7E" and then replaces it
			// with "00007E00".
			uiUpgrade.getTFLAController().setEnabled(false);
			uiUpgrade.getTFLATerminal().setEnabled(false);
			uiUpgrade.getTFLAController().setText("7E");
			uiUpgrade.getTFLATerminal().setText("00");
			
			uiUpgrade.getRBUpgradeAll().setEnabled(false);
			uiUpgrade.getRBAdvanced().setEnabled(false);
			
		} else if(uiUpgrade.getRBUnitTerminal().isSelected()){
		  // Terminal: the controller is editable and reset to "00", which must be changed before a
		  // run. The terminal is editable "00" for single and advanced upgrades and fixed "FF" for
		  // upgrade-all.
		  uiUpgrade.getTFLAController().setEnabled(true);
		  uiUpgrade.getTFLAController().setText("00");
		  
		  if(uiUpgrade.getRBUpgradeUnit().isSelected() || uiUpgrade.getRBAdvanced().isSelected()) {
		     uiUpgrade.getTFLATerminal().setText("00");
		     uiUpgrade.getTFLATerminal().setEnabled(true);
		  } else {
		    uiUpgrade.getTFLATerminal().setText("FF");
		     uiUpgrade.getTFLATerminal().setEnabled(false);
		  }
		} else if(uiUpgrade.getRBRemote().isSelected()){
		  // Remote follows the same field rules as terminal.
		  uiUpgrade.getTFLAController().setEnabled(true);
          uiUpgrade.getTFLAController().setText("00");
		      
          if(uiUpgrade.getRBUpgradeUnit().isSelected() || uiUpgrade.getRBAdvanced().isSelected()) {
		    uiUpgrade.getTFLATerminal().setText("00");
		     uiUpgrade.getTFLATerminal().setEnabled(true);
          } else {
           uiUpgrade.getTFLATerminal().setText("FF");
           uiUpgrade.getTFLATerminal().setEnabled(false);
          }
		} else if(uiUpgrade.getRBBase().isSelected()){
          // Base follows the same field rules as terminal.
          uiUpgrade.getTFLAController().setEnabled(true);
          uiUpgrade.getTFLAController().setText("00");
              
          if(uiUpgrade.getRBUpgradeUnit().isSelected() || uiUpgrade.getRBAdvanced().isSelected()) {
            uiUpgrade.getTFLATerminal().setText("00");
             uiUpgrade.getTFLATerminal().setEnabled(true);
              
          } else {
           uiUpgrade.getTFLATerminal().setText("FF");
           uiUpgrade.getTFLATerminal().setEnabled(false);
          }
        } 
		//** host interface and USB are not available when upgrading all or advanced **//		    
		if(!uiUpgrade.getRBUpgradeUnit().isSelected()){
		    if(uiUpgrade.getRBUpgradeAll().isSelected()){
		       uiUpgrade.getRDUnitHostInterface().setEnabled(false);  
		       uiUpgrade.getRBUSB().setEnabled(false);	           
		    } else if(uiUpgrade.getRBAdvanced().isSelected()){
		         uiUpgrade.getRDUnitHostInterface().setEnabled(false);
		          uiUpgrade.getRBUSB().setEnabled(false);         
		    }    
		        
		} 
	}
		
	
		/**
		 * Worker for an all-units upgrade. It discovers units under one controller or under all
		 * controllers, groups them by product and sub ID, and gets one writer per group from
		 * Config_W. It then upgrades each matching unit in discovery order and finally prints a
		 * result table.
		 */
		private class UpgradeAllOneAtATime implements Runnable, UpgradeQueueInterface {
			
			private SuperLogicalAddress controller;
			private boolean allControllers 					= false; /** set to true if running for FF controllers **/
			/**
			 * Discovered units. Indexes match resultSummary, and displaySummary reads both.
			 */
			Vector<FirmwareVersion> fv 		= null;
			/**
			 * One result text per discovered unit, shown in the summary.
			 */
			String[] resultSummary                          = null;
			/**
			 * The pause, complete and kill flags are volatile because the runner thread writes
			 * them and this worker's thread reads them.
			 */
			private volatile boolean blPause							= true;
			private volatile boolean blComplete						= false;
			private volatile boolean blKillUpgrade 					= false;
			
			/** these are the upgrade options (refer to radio button panels) **/			
			private int upgradeOption						= -1;
			
			public UpgradeAllOneAtATime(SuperLogicalAddress SLA,int upgradeOption) {
				
				controller = SLA;
			
				// For example, "0101FF00".substring(4,6) is "FF", which selects the
				// all-controllers mode.
				if (controller.toString().substring(4,6).compareTo("FF") == 0) {
					allControllers = true;
				}
							
				this.upgradeOption = upgradeOption;				
			}

			/** releases the thread waiting in run() **/
			@Override
			public void unpause() {				
				this.blPause = false;				
			}
			
			@Override
			public boolean isUpgradeComplete() {
				return this.blComplete;				
			}
			
			@Override
			public void killUpgrade() {
				blKillUpgrade = true;
			}
			
			@Override
			public void run() {
				Vector<RowItem> vRowItem = new Vector<RowItem>();
			
				try {	
					
					// Waits in 500 ms steps until the runner unpauses the worker or it is killed.
					while ((blPause == true) && (blKillUpgrade == false)) {						
						try { Thread.sleep(500); } catch (Exception err) {}
						
					}

					// Any return inside this try still runs the finally block, which restores
					// polling, shows the summary, closes comms and flags completion.
					if (blKillUpgrade)
						return;
					// Syncs the radio buttons first, because Config_W below reads the remote and
					// base selections.
					setRadioButtonsForUpgrade(this.upgradeOption);
					if (checkComms() == false) {
						blComplete = true;
						return;
					}

					/** get the number of terminals under control of the same controller **/
					if (this.allControllers) {
						fv = ping.getControllers();						
					} else {
						fv = ping.getTerminals(this.controller);
					}

					// A kill or an empty discovery result ends the run here, with the finally
					// block still run.
					if (blKillUpgrade || (fv == null)) {					
						return;
					}
					
					/** temp values to make it easier to update in the text panel **/
					resultSummary = new String[fv.size()];
					for (int i = 0; i < resultSummary.length; i++) {
						resultSummary[i] = res.getString("not_done");
					}
					/** upgrade each terminal that is the same type (via boot id)**/				
					if (blKillUpgrade)
						return;						

					Vector<FirmwareVersion> uniqueProducts = getUniqueProducts(fv);			
					FirmwareUpgrade writer = null;
					
					if (blKillUpgrade)
						return;						
					
					/** components respond slowly to polling while upgrading **/
					Comms.getComms().setFastPolling(3000,3, this.controller, false);

					if (blKillUpgrade)
						return;
					
					for (int i = 0; i < uniqueProducts.size();i++) {
						try {
							Config_W cfg;
							// Either exception means Config_W has no writer for this product and
							// sub ID pair; the group is then skipped with a console message.
							cfg = new Config_W(uniqueProducts.get(i).getProductID(), uniqueProducts.get(i).getSubID(),uiUpgrade.getRBRemote().isSelected(),uiUpgrade.getRBBase().isSelected());
							writer = cfg.getWriter();
							System.out.println("CURRENTLY PROCESSING FOR FILE " + cfg.getFile().toString());
						} catch (IllegalArgumentException uoe) {
							writer = null;
						} catch (UnsupportedOperationException uoe) {
							writer = null;
						}
							
						if (writer != null) {
							if (blKillUpgrade)
								return;
							
							for (int j = 0; j < fv.size(); j++) {
								int SubID = -1;
								// The sub ID comes from the base unit's version when one is
								// present, the same rule getUniqueProducts uses, so the groups
								// match.
								if(fv.get(j).getBaseUnitFirmwareVersion()!=null){
								  SubID= fv.get(j).getBaseUnitFirmwareVersion().getSubID();
								} else {
								  SubID= fv.get(j).getSubID(); 
								}
								if ((fv.get(j).getProductID() == uniqueProducts.get(i).getProductID()) &&
									(SubID == uniqueProducts.get(i).getSubID())) {
									
									if (writer == null) {
										resultSummary[j] = "Ignored";
									} else {
										/** if the serial number of the unit has already been upgraded then ignore **/
										boolean duplicate = false;
										// Compares this serial number with every earlier entry.
										// For example, if entries 0 and 3 share a serial, entry 3
										// is marked done and not written again.
										for (int k = 0; k < j; k++) {
											if (fv.get(k).getSerialNumber().toString().equalsIgnoreCase(fv.get(j).getSerialNumber().toString())) {
												resultSummary[j] = res.getString("done");
												duplicate = true;
											}
										}
										
										if (duplicate) {
											continue;
										}										
										// The writer's returned text becomes this unit's result.
										resultSummary[j] = writer.upgradeSingleUnit(fv.get(j).getSLA());
										
									}									
									
								}
								// Checked after every entry, matching or not. A stop request
								// prints processStopped, resets the flag and ends the run through
								// the finally block.
								if (FrmMain.processIsStopped) {																		
									vRowItem.add(new RowItem(res.getString("processStopped"),"<td style=\" background-color: #BBBBBB; text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;",100));
									FrmMain.interfaceUpgrade.getConsoleOutput().addRow(vRowItem);
									vRowItem.clear();
									FrmMain.processIsStopped = false;
									blComplete = true;
									return;
															
								}																		
							}
						} else {
							System.out.println("Dont know how to uprade units of this type ID/boot " + uniqueProducts.get(i).getProductID() + "/" + uniqueProducts.get(i).getSubID());
						}						
					}
				} catch (Exception err) {
					err.printStackTrace();
				} finally {
					try {
						// Resumes polling on "0101FF00" and switches the controller back to fast
						// polling. A failure here is printed but does not prevent the summary or
						// the completion flag.
						Comms.getComms().resumePolling(3000,3, new net.pridavo.utility.hex.SuperLogicalAddress("0101FF00"));
						Comms.getComms().setFastPolling(3000,3, this.controller, true);
					} catch (Exception err) {
						System.err.println("Failed to set fast polling");
						err.printStackTrace();
					}						
					displaySummary();
					FrmMain.processIsActive = false;					
					ChangeManager.getChangeManager().stateChanged(true);
					Comms.closeComms();
					blComplete = true;
				}
			}				
				
				/**
				 * Prints a header row, then one row per discovered unit. The address cell is
				 * characters 4 to 8 of the address, so "01011234" shows as "1234". If discovery
				 * never ran, the loop's exception is caught and only the header appears.
				 */
				private void displaySummary() {
					Vector<RowItem> vRowItem = new Vector<RowItem>();
					
					try {					
						vRowItem.add(new RowItem(res.getString("sla"),"<td style=\"color: #CCCCCC; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;",60));
						vRowItem.add(new RowItem(res.getString("result"),"<td style=\"color: #CCCCCC; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;",60));
						vRowItem.add(new RowItem(res.getString("type"),"<td style=\"color: #CCCCCC; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;",120));
				
						FrmMain.interfaceUpgrade.getConsoleOutput().addRow(vRowItem);
						vRowItem.clear();
					
						for (int i = 0; i < resultSummary.length; i++) {
							vRowItem.add(new RowItem(fv.get(i).getSLA().toString().substring(4,8),"<td style=\" background-color: #BBBBBB;text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;",60));
							vRowItem.add(new RowItem(resultSummary[i],"<td style=\" background-color: #BBBBBB;text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;", 60));
							vRowItem.add(new RowItem(fv.get(i).getProductDescription(),"<td style=\" background-color: #BBBBBB;text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;", 120));					
						
							FrmMain.interfaceUpgrade.getConsoleOutput().addRow(vRowItem);
							vRowItem.clear();
						}
					} catch (Exception err) {
						err.printStackTrace();
					}
				}
			
		}
	
		/**
		 * Process an upgrade for a single unit ... 
		 *
		 */
		private class UpgradeSingleUnit implements Runnable, UpgradeQueueInterface {
			
			/**
			 * Address of the one unit to upgrade, as built by the runner.
			 */
			private SuperLogicalAddress SLA					= null;
			private volatile boolean blPause							= true;
			private volatile boolean blComplete						= false;
			private volatile boolean blKillUpgrade 					= false;
			
			/** these are the upgrade options (refer to radio button panels) **/			
			private int upgradeOption						= -1;
			/**
			 * When null, or when the option is 2, the duplicate-serial check is skipped.
			 */
			private String serialNumber						= null;
			public UpgradeSingleUnit(SuperLogicalAddress SLA,int upgradeOption,String serialNumber) {
				this.SLA				= SLA;
				
				this.upgradeOption = upgradeOption;
				this.serialNumber  = serialNumber;
			}
		
			/** releases the thread waiting in run() **/
			@Override
			public void unpause() {				
				this.blPause = false;				
			}
			
			@Override
			public boolean isUpgradeComplete() {
				return this.blComplete;				
			}
			
			@Override
			public void killUpgrade() {
				blKillUpgrade = true;
			}
			
			@Override
			public void run() {
				Vector<RowItem> vRowItem = new Vector<RowItem>();
				
				// The wait sits outside the try, but a kill is seen on the first line inside it,
				// so the finally block still flags completion.
				while ((blPause == true) && (blKillUpgrade == false)) {						
					try { Thread.sleep(500); } catch (Exception err) {}
					
				}

				try {
					if (blKillUpgrade)
						return;
					
					setRadioButtonsForUpgrade(this.upgradeOption);
					
					if (checkComms() == false) {
						blComplete = true;
						return;
					}
					
					int id = 0;
					int subID = 0;
					try {
						if (blKillUpgrade)
							return;
						
						/** first check and make sure that the same serial number has not already been upgraded **/
						if ((upgradeOption == 2) || (serialNumber == null)) {
							/** cannot test ... do nothing **/
						} else {
							// A serial already in the shared set is reported as found and upgraded
							// without touching the unit. Otherwise the serial is claimed before
							// anything is written.
							if (serialNumbers.contains(serialNumber)) {
								vRowItem.add(new RowItem(res.getString("find_unit") + "(" + SLA.toString() + ")","<td style=\"color: #CCCCCC; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;",100));
								FrmMain.interfaceUpgrade.getConsoleOutput().addRow(vRowItem);
								vRowItem.clear();
								
								vRowItem.add(new RowItem(res.getString("upgrade_ok"),"<td style=\" background-color: #BBBBBB; color: #009900; text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;",100));
								FrmMain.interfaceUpgrade.getConsoleOutput().addRow(vRowItem);
								vRowItem.clear();
								
								vRowItem.add(new RowItem(res.getString("finished"),"<td style=\"background-color: #66CC33; color: #0000AA; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;",100));
								FrmMain.interfaceUpgrade.getConsoleOutput().addRow(vRowItem);
								vRowItem.clear();
								
								blComplete = true;
								return;
							} else {
								serialNumbers.add(serialNumber);
							}
							
						}
			
						/** delay vmb uprade by 10 seconds if there are more than 1 in upgrade queue **/
						if (vUpgradeQueueInterface != null) {
							// Option 2 waits 10 seconds before starting when more than one worker
							// is queued.
							if ((vUpgradeQueueInterface.size() > 1) && (upgradeOption == 2)) {
								Thread.sleep(10000);
							}
						}
						
						// Reads the unit's product and sub ID from its version. Any failure
						// reports the address as not_detected and ends the worker.
						FirmwareVersion v = Comms.getComms().getVersion(3000,3, SLA);
						id   = v.getProductID();
						// The sub ID comes from the base unit's version when one is present,
						// matching the all-units path.
						if (v.getBaseUnitFirmwareVersion()!=null){
                          subID = v.getBaseUnitFirmwareVersion().getSubID();
                        } else {
                          subID = v.getSubID();		 
                        }
					} catch (Exception err) {						
							vRowItem.add(new RowItem((SLA.toString() + " " + res.getString("not_detected")),"<td style=\"background-color: #FFFF00; color: #0000FF; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;",100));
							FrmMain.interfaceUpgrade.getConsoleOutput().addRow(vRowItem);
							vRowItem.clear();
							err.printStackTrace();
							blComplete = true;
							return;					
					}
					
					try {
						/** address of the controller the unit is connected to **/
						SuperLogicalAddress cAddress = new SuperLogicalAddress("0101" + SLA.getControllerString() + "00");
						FirmwareUpgrade writer;
						// Picks the writer source: a user-chosen file in advanced mode, the fixed
						// "IXP200.hex" for IXP200, and otherwise a writer chosen by type and the
						// remote and base flags.
						if (uiUpgrade.getRBAdvanced().isSelected()) {
							/** user chosen file upgrade **/
							 File file = selectFile();
							 if (file == null) {
								 System.out.println("File not selected");
								 // Cancelling the dialog ends quietly, and the finally block still
								 // flags completion.
								 return;
							 }
							 
							 Config_W cfg = new Config_W(id, subID,file.getName());
							 writer = cfg.getWriter();
						} else if (uiUpgrade.getRBUnitIXP200().isSelected()){
						    final String binFile = "IXP200.hex"; 
							Config_W cfg = new Config_W(id, subID,binFile);
							writer = cfg.getWriter();
						} else {
						    Config_W cfg = new Config_W(id, subID,uiUpgrade.getRBRemote().isSelected(),uiUpgrade.getRBBase().isSelected());	
							writer = cfg.getWriter();
						}
						if (blKillUpgrade)
							return;
						
						/** components respond slowly to polling while upgrading **/
						Comms.getComms().setFastPolling(3000,3, cAddress, false);
						writer.upgradeSingleUnit(SLA);
						Comms.getComms().resumePolling(3000,3, cAddress);
						Comms.getComms().setFastPolling(3000,3, cAddress, true);
						// A stop request seen after the write appends processStopped and resets
						// the flag for the next run.
						if (FrmMain.processIsStopped) {
							uiUpgrade.getConsoleOutput().append("\n" + res.getString("processStopped"));
							FrmMain.processIsStopped = false;
						}
					} catch (IllegalArgumentException uoe) {
						// No writer exists for this product and sub ID, so invalid_upgrade is
						// shown.
						vRowItem.add(new RowItem(res.getString("invalid_upgrade"),"<td style=\" background-color: #BBBBBB; text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;",100));
						FrmMain.interfaceUpgrade.getConsoleOutput().addRow(vRowItem);
						vRowItem.clear();
					} catch (UnsupportedOperationException uoe) {
						vRowItem.add(new RowItem(res.getString("invalid_upgrade"),"<td style=\" background-color: #BBBBBB; text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;",100));
						FrmMain.interfaceUpgrade.getConsoleOutput().addRow(vRowItem);
						vRowItem.clear();
					} catch (Exception err) {
						System.out.println("Failed To process file");
						err.printStackTrace();
					}
					
				} finally {
					// Runs on every exit path after the wait, so the runner's wait loop always
					// sees completion.
					FrmMain.processIsActive = false;					
					Comms.closeComms();
					blComplete = true;					
				}
				
				
			}
		}
		
		/**
		 * Returns true when this address appears more than once among the discovered units. "7E7E"
		 * addresses are never checked. Terminal "00" is looked up among controllers; other
		 * terminals are looked up under their controller, for example "01011234" becomes
		 * "01011200". A discovery exception counts as a duplicate, while a null result reports
		 * not_detected and allows the upgrade.
		 */
		private boolean isSpecificTerminalDuplicate(SuperLogicalAddress terminal) {
			Vector<FirmwareVersion> allTerminals = null;
			/** 7E7E addresses are not checked **/
			if (terminal.toString().substring(4, 8).compareTo("7E7E") == 0) {
				return false;
			} else if (terminal.getTerminalString().compareTo("00") == 0) {				
				/** terminal 00 is the controller itself ... check among the controllers **/
				allTerminals = ping.getControllers();
			} else {
				/** check all terminals under the controller **/
				try {
					allTerminals = ping.getTerminals(new SuperLogicalAddress(
					             terminal.toString().substring(0,6) + "00"));	
				} catch (Exception err) {
					System.out.println("Some bad error");
					/** assume the worst **/ 
					return true;
				}
			}
			
			int timesDetected = 0;
			
			if (allTerminals == null) {
				uiUpgrade.getConsoleOutput().append(res.getString("not_detected"));
				return false;
			}
			
			/**
			 * compare this terminal with all other terminals by logical address
			 */
			for (int i = 0; i < allTerminals.size(); i++) {				
				/** check the logical address **/
				if (allTerminals.get(i).getSLA().toString().compareToIgnoreCase(terminal.toString()) == 0) {
					// The target itself is normally found once, so two matches mean two units
					// share the address.
					timesDetected ++;
				}
			}
			
			/**
				1 will be common as the original unit destined to be upgraded (also called the target)
				will be detected. If there is more than 1 unit with the same address then cant process upgrade
			**/
			if (timesDetected > 1) {
				uiUpgrade.getConsoleOutput().setText(res.getString("cant_upgrade") + ", " + res.getString("duplicate_la") + " : " + terminal.toString().substring(4,8));
				return true;			
			}
			
			System.out.println("NO DUPLICATES");
			return false;
		}
		
		/**
		 * Returns true when any two discovered units share an address. A controller string of "FF"
		 * checks across all controllers. A terminal string of "FF" is first turned into the
		 * controller address; if that build fails, the original address is kept.
		 */
		private boolean isAnyTerminalDuplicate(SuperLogicalAddress terminal) {
			Vector<FirmwareVersion> allTerminals = null;
			
			if (terminal.getControllerString().compareTo("FF") == 0) {
				allTerminals = ping.getControllers();
			} else {
				if (terminal.getTerminalString().compareTo("FF") == 0) {
					try {
						terminal = new SuperLogicalAddress("0101" + terminal.getControllerString() + "00");
					} catch (Exception err ) {
						err.printStackTrace();
					}
				}
				allTerminals = ping.getTerminals(terminal);
			}
						
			System.out.println ("CHECKING FOR ANY " + terminal.toString());
			int timesDetected = 0;
			
			if (allTerminals == null) {
				uiUpgrade.getConsoleOutput().append(res.getString("not_detected"));
				return false;
			}
						
			// Compares each entry with every later one, with the count reset per entry. For
			// addresses A, B, A, the first pass finds entry 2 and returns true. Fewer than two
			// entries skip the loop and return false.
			for (int i = 0; i < allTerminals.size() - 1; i++) {		
				timesDetected = 0;
				for (int j = i + 1; j < allTerminals.size(); j++) {					
					if (allTerminals.get(i).getSLA().toString().compareToIgnoreCase(allTerminals.get(j).getSLA().toString()) == 0) {
						timesDetected ++;						
					}					
				}
				
				/** if found the same twice then can't upgrade this or future units in this controller **/
				if (timesDetected >= 1) {
					uiUpgrade.getConsoleOutput().setText(res.getString("cant_upgrade") + ", " + res.getString("duplicate_la") + " : " + allTerminals.get(i).getSLA().toString().substring(4,8));
					return true;
				}
			}
			
			System.out.println("NO DUPLICATES");
			return false;
	}
		
	/**
		Return vector of FirmwareVersion objects that contain unique combinations of Product ID
		and Sub ID
	*/
	private Vector<FirmwareVersion> getUniqueProducts(Vector<FirmwareVersion> pollList) {
		// Keeps the first occurrence of each product and sub ID pair, in list order, as a new
		// FirmwareVersion holding only those two values. For example, (10,1), (10,2), (10,1) gives
		// (10,1), (10,2).
		Vector<FirmwareVersion> temp = new Vector<FirmwareVersion>();
		
		/** take any object with unique combination of the two type fields **/
		boolean found = false;
		
		for (int i = 0; i < pollList.size(); i++) {
			int productID = pollList.get(i).getProductID();
			int productSubID;
			if(pollList.get(i).getBaseUnitFirmwareVersion()!=null){
		       productSubID = pollList.get(i).getBaseUnitFirmwareVersion().getSubID();
		    } else {
		       productSubID = pollList.get(i).getSubID(); 
		    }
			found = false;
			
			for (int j = 0; j < temp.size(); j++) {
				if ((temp.get(j).getProductID() == productID) &&
					(temp.get(j).getSubID() == productSubID)) {
					
					found = true;
					break;
				}
			}
		
			if (found == false) {
				temp.add(new FirmwareVersion(productID, productSubID));
			}
		}
		
		return temp;
	}
	
	/**
	 * Called from the runner and worker threads. A null Comms instance shows a modal error naming
	 * the port and returns false.
	 */
	protected boolean checkComms() {
		/** is there a valid com port **/
		
		if (Comms.getComms() == null) {
			JOptionPane.showMessageDialog(null, res.getString("port_failure") + " " + FrmMain.getPort(),res.getString("com_error"), JOptionPane.ERROR_MESSAGE);
			return false;
		}		
		return true;
	}
	
	private File selectFile() {
		try {			
			// The chooser starts in the firmware folder under the working directory, with
			// backslashes turned into forward slashes.
			String directory = System.getProperty("user.dir").replace('\\', '/') + "/firmware/";		
			
			ExampleFileFilter filter = new ExampleFileFilter(new String[]{".S28"},"S28");
			filter.addExtension("S28");
			uiUpgrade.getFirmwareFileChooser().addChoosableFileFilter(filter);
			uiUpgrade.getFirmwareFileChooser().setFileSelectionMode(JFileChooser.FILES_ONLY);
			File dir = new File(directory);
			uiUpgrade.getFirmwareFileChooser().setCurrentDirectory(dir);					
		
			// Cancelling, or any exception while setting up or showing the dialog, returns null to
			// the caller.
			int retval = uiUpgrade.getFirmwareFileChooser().showOpenDialog(null);
			
			if (retval != JFileChooser.APPROVE_OPTION){
				return null;
			}

			return uiUpgrade.getFirmwareFileChooser().getSelectedFile();
		} catch (Exception err) {
			err.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Returns the panel held by the UI object.
	 */
	public JPanel getParent() {
		return uiUpgrade.getReferenceToUI();
	}
	
	   /**
	    * Called through ChangeManager: true shows upgrade and enables the button, while false
	    * shows stop and disables it until the runner enables it again.
	    */
	   @Override
	   public void stateChanged(boolean flag) {
		if (flag == true) {						
			uiUpgrade.getBtnUpgrade().setText(res.getString("upgrade"));
		} else {
			uiUpgrade.getBtnUpgrade().setText(res.getString("stop"));							
		}
		uiUpgrade.getBtnUpgrade().setEnabled(flag);
	}
	
}
