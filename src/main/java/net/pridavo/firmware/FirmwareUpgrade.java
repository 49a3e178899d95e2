/*
 * Runs firmware upgrades on units, either one at a time through upgradeSingleUnit or as a group
 * through upgradeBatch, which sends global erase and write commands. Subclasses supply the
 * unit-specific steps: erasing, writing, entering upgrade mode, the final reset and the file
 * reader. This class puts those steps in order: find the unit, compare versions, enter upgrade
 * mode, erase, write, reset, then confirm the reset by pinging. Progress goes to the console rows
 * of FrmMain.interfaceUpgrade, and outcomes are returned as strings from the res bundle. cfg must
 * be set before checkZeroDowntimeUpgradeSleep is called, and resetIntervalSecs sets every fixed
 * wait between resets.
 */
package net.pridavo.firmware;

import java.util.ResourceBundle;
import java.util.Vector;

import net.pridavo.exception.IPRXProtocolFrameException;
import net.pridavo.exception.IPRXStatusException;
import net.pridavo.exception.InvalidAddressException;
import net.pridavo.exception.InvalidHexStringException;
import net.pridavo.exception.ModemException;
import net.pridavo.firmware.console.RowItem;
import net.pridavo.protocol.IPRXProtocolFrame.IPRXStatus;
import net.pridavo.utility.file.PropertiesFile;
import net.pridavo.utility.file.PropertiesFileException;
import net.pridavo.utility.hex.SuperLogicalAddress;

public abstract class FirmwareUpgrade {

	/**
	 * Returning false makes upgradeSingleUnit report failed_write and stop before any reset.
	 */
	abstract boolean writeData(SuperLogicalAddress SLA);

	abstract byte[] getBootBlockStatus(SuperLogicalAddress SLA) throws Exception;

	/* Methods that vary per unit */
	abstract boolean eraseSectors(SuperLogicalAddress SLA) throws IPRXProtocolFrameException, InvalidHexStringException, InvalidAddressException, IPRXStatusException, ModemException;

	/**
	 * In upgradeBatch, exceptions from this are only printed, and the following
	 * isUnitInUpgradeMode pass decides which units stay in the run.
	 */
	abstract void setUpgradeMode(FirmwareVersion firmware) throws Exception;

	/**
	 * Every version comparison, the row count, progress maximum and row data are all read through
	 * this; upgradeBatch calls it again on each loop pass.
	 */
	abstract ReadFile getReadFile();

	/**
	 * upgradeSingleUnit skips this for product 141; other products get it after the reset is
	 * confirmed, followed by another sleepBetweenResets.
	 */
	abstract void finalReset(FirmwareVersion firmware) throws Exception;

	abstract boolean isUnitInUpgradeMode(FirmwareVersion firmware);

	/* Global Methods */

	abstract void globalErase(SuperLogicalAddress terminalString) throws Exception;

	abstract void globalWrite(SuperLogicalAddress superLogicalAddress, int row, byte[] data) throws Exception;

	/**
	 * upgradeBatch calls this for each unit still marked ok after every global write of a
	 * non-blank row, so a single bad row drops that unit from the rest of the run.
	 */
	abstract boolean isWriteOKGlobal(FirmwareVersion unit, int row);

	/**
	 * upgradeBatch checks this before any communication; units refused here, or remote according
	 * to Config_W, are marked Ignored.
	 */
	abstract boolean isGlobalUpgradeAllowed(int productID);

	/**
	 * When zero-downtime upgrade is enabled, this throttles the caller by sleeping
	 * ZDU_TAG_READ_TIME ms once more than ZDU_PROCESS_UPGRADE_TIME ms have passed since the last
	 * sleep. cfg must not be null.
	 */
	protected void checkZeroDowntimeUpgradeSleep() {

		if (!cfg.isZeroDowntimeUpgrade()) {
			return;
		}

		// Lazy load the timings on demand
		if (ZDU_PROCESS_UPGRADE_TIME == 0 || ZDU_TAG_READ_TIME == 0) {
			try {
				PropertiesFile pf = new PropertiesFile("firmware.properties");
				ZDU_PROCESS_UPGRADE_TIME = Integer.parseInt(pf.getProperty("ZDU_PROCESS_UPGRADE_TIME", "200"));
				ZDU_TAG_READ_TIME = Integer.parseInt(pf.getProperty("ZDU_TAG_READ_TIME", "250"));
			} catch (PropertiesFileException e) {
				e.printStackTrace();
				// These fallbacks match the property defaults, so a missing file behaves the same
				// as a file without these keys.
				ZDU_PROCESS_UPGRADE_TIME = 200;
				ZDU_TAG_READ_TIME = 250;
			}
		}

		// Sleep if it's time to sleep!
		if (System.currentTimeMillis() - lastSleepTime > ZDU_PROCESS_UPGRADE_TIME) {
			try {
				// The stamp is taken before sleeping. With the defaults, the 250 ms sleep already
				// exceeds the 200 ms interval, so back-to-back calls each sleep.
				lastSleepTime = System.currentTimeMillis();
				Thread.sleep(ZDU_TAG_READ_TIME);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Returns true if any byte differs from 0xFF. An all-0xFF row or an empty array gives false,
	 * and upgradeBatch then skips that row entirely.
	 */
	protected boolean hasData(byte[] data) {
		for (int i = 0; i < data.length; i++) {
			if (data[i] != (byte) 0xFF)
				return true;
		}
		return false;
	}

	/**
	 * Upgrades one unit in the fixed order shown and returns a localised outcome string. Each
	 * early return sets finishedStype first, so the "finished" row added in finally is coloured by
	 * the outcome.
	 */
	public String upgradeSingleUnit(SuperLogicalAddress SLA) {
		Vector<RowItem> vRowItem = new Vector<RowItem>();
		// Green is the default. Failure paths switch it to yellow (nothing done) or red (unit
		// touched or errored) before returning.
		String finishedStype = "<td style=\"background-color: #66CC33; color: #0000AA; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;";

		try {
			// Get the current firmware version of the unit

			boolean blUseAppVersion = true; // use the app version unless remote is selected
			// If the interface or radio button cannot be read, the default of comparing app
			// versions is kept.
			try {
				blUseAppVersion = !FrmMain.interfaceUpgrade.getRBRemote().isSelected();
			} catch (Exception e) {
			}

			FirmwareVersion firmware = null;
			// Find the unit. If successful, continue with operation,
			// otherwise warn the user and stop this operation
			try {
				vRowItem.add(new RowItem(res.getString("find_unit") + "(" + SLA.toString() + ")", "<td style=\"color: #CCCCCC; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;", 100));
				FrmMain.interfaceUpgrade.getConsoleOutput().addRow(vRowItem);
				vRowItem.clear();
				// Any failure to get a version lands in the catch below: the unit is reported as
				// not found and nothing is sent to it.
				firmware = Comms.getComms().getVersion(3000, 3, SLA);
				// Show the firmware file chosen
				vRowItem.add(new RowItem(res.getString("firmware_file"), "<td style=\" background-color: #BBBBBB;text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;", 100));
				vRowItem.add(new RowItem(getReadFile().getFile().getName(), "<td style=\" background-color: #BBBBBB;text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;", 100));
				FrmMain.interfaceUpgrade.getConsoleOutput().addRow(vRowItem);
				vRowItem.clear();
			} catch (Exception err) {
				vRowItem.add(new RowItem(res.getString("no_units"), "<td style=\" background-color: #BBBBBB;text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;", 100));
				FrmMain.interfaceUpgrade.getConsoleOutput().addRow(vRowItem);
				vRowItem.clear();
				err.printStackTrace();
				finishedStype = "<td style=\"background-color: #FFFF00; color: #0000FF; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;";
				return res.getString("no_units");
			}

			// The stop flag is checked between steps, so a stop request takes effect before the
			// next command is sent to the unit.
			if (FrmMain.processIsStopped) {
				finishedStype = "<td style=\"background-color: #FFFF00; color: #0000FF; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;";
				return res.getString("processStopped");
			}

			if (!isVersionOK(firmware, blUseAppVersion)) {
				finishedStype = "<td style=\"background-color: #FFFF00; color: #0000FF; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;";
				return res.getString("not_required");
			}

			// Take a backup if the unit is a Controller
			if (SLA.getTerminalString().equalsIgnoreCase("00")) {
				Comms.getComms().controller_data_backup(false);
			}

			// The unit appears to be OK for upgrade. Set the unit to upgrade
			// mode
			setUpgradeMode(firmware);

			// Check that the unit is actually in upgrade mode
			boolean inUpgradeMode = isUnitInUpgradeMode(firmware);
			if (!inUpgradeMode) {
				vRowItem.add(new RowItem(res.getString("upgd_mode_fail"), "<td style=\" background-color: #BBBBBB;text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;", 100));
				FrmMain.interfaceUpgrade.getConsoleOutput().addRow(vRowItem);
				vRowItem.clear();
				finishedStype = "<td style=\"background-color: #AA0000; color: #CCCCCC; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;";
				return res.getString("upgd_mode_fail");
			} else {
				vRowItem.add(new RowItem(res.getString("upgd_mode_ok"), "<td style=\" background-color: #BBBBBB;text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;", 100));
				FrmMain.interfaceUpgrade.getConsoleOutput().addRow(vRowItem);
				vRowItem.clear();
			}

			if (FrmMain.processIsStopped) {
				return res.getString("processStopped");
			}

			vRowItem.add(new RowItem(res.getString("erasing"), "<td style=\" background-color: #BBBBBB;text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;", 100));
			FrmMain.interfaceUpgrade.getConsoleOutput().addRow(vRowItem);
			vRowItem.clear();

			// Erase must succeed before writing. A false result returns failed_erase with the unit
			// still in upgrade mode.
			if (!eraseSectors(SLA)) {
				vRowItem.add(new RowItem(res.getString("failed") + "!", "<td style=\" background-color: #BBBBBB;text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;", 100));
				FrmMain.interfaceUpgrade.getConsoleOutput().addRow(vRowItem);
				vRowItem.clear();
				finishedStype = "<td style=\"background-color: #AA0000; color: #CCCCCC; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;";
				return res.getString("failed_erase");
			}

			vRowItem.add(new RowItem(res.getString("writing"), "<td style=\" background-color: #BBBBBB;text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;", 100));
			FrmMain.interfaceUpgrade.getConsoleOutput().addRow(vRowItem);
			vRowItem.clear();
			if (!writeData(SLA)) {
				vRowItem.add(new RowItem(res.getString("failed"), "<td style=\" background-color: #BBBBBB;text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;", 100));
				FrmMain.interfaceUpgrade.getConsoleOutput().addRow(vRowItem);
				vRowItem.clear();
				finishedStype = "<td style=\"background-color: #AA0000; color: #CCCCCC; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;";
				return res.getString("failed_write");
			}

			// Products 1, 176 and 141 skip the execute-application command
			if (firmware.getProductID() != 1 && firmware.getProductID() != 176 && firmware.getProductID() != 141) {
				Comms.getComms().executeApplicationCode(1000, 1, SLA);
			}
			// Product 177 with sub ID 3, and product 150, skip the reset command but are still
			// polled by isUnitReset below.
			boolean apLite = (firmware.getProductID() == 177 && firmware.getSubID() == 3);
			boolean ec3 = (firmware.getProductID() == 150);
 
			if (!apLite && !ec3) {
				resetUnit(SLA);
			} else {
				System.out.println("Ignoring reset for this products");
			}

			// Gives the unit resetIntervalSecs to restart before isUnitReset starts pinging it.
			sleepBetweenResets();

			if (!isUnitReset(firmware)) {
				finishedStype = "<td style=\"background-color: #AA0000; color: #CCCCCC; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;";
				return res.getString("upgrade_failed");
			}

			// If the unit was a controller, restore its data
			if (SLA.getTerminalString().equalsIgnoreCase("00")) {
				// The extra wait happens only when a restore actually ran.
				boolean didARestore = Comms.getComms().controller_data_restore(false);

				if (didARestore) {
					sleepBetweenResets();
				}
			}

			if (firmware.getProductID() != 141) {
				finalReset(firmware);
				sleepBetweenResets();
			}

			vRowItem.add(new RowItem(res.getString("upgrade_ok"), "<td style=\" background-color: #BBBBBB; color: #009900; text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;", 100));
			FrmMain.interfaceUpgrade.getConsoleOutput().addRow(vRowItem);
			vRowItem.clear();
			finishedStype = "<td style=\"background-color: #66CC33; color: #0000AA; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;";
			return res.getString("upgrade_ok");

		} catch (StringIndexOutOfBoundsException oob) {
			finishedStype = "<td style=\"background-color: #AA0000; color: #CCCCCC; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;";
			vRowItem.add(new RowItem(res.getString("no_response"), "<td style=\" background-color: #BBBBBB;text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;", 100));
			vRowItem.add(new RowItem(res.getString("upgrade_failed"), "<td style=\" background-color: #BBBBBB;text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;", 100));
			FrmMain.interfaceUpgrade.getConsoleOutput().addRow(vRowItem);
			vRowItem.clear();
			oob.printStackTrace();
		} catch (Exception err) {
			finishedStype = "<td style=\"background-color: #AA0000; color: #CCCCCC; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;";
			vRowItem.add(new RowItem(res.getString("upgrade_failed"), "<td style=\" background-color: #BBBBBB;text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;", 100));
			FrmMain.interfaceUpgrade.getConsoleOutput().addRow(vRowItem);
			vRowItem.clear();
			err.printStackTrace();
		} finally {
			// This runs on every return, early ones included, so every outcome adds the finished
			// row and waits one more reset interval.
			vRowItem.add(new RowItem(res.getString("finished"), finishedStype, 100));
			FrmMain.interfaceUpgrade.getConsoleOutput().addRow(vRowItem);
			vRowItem.clear();
			sleepBetweenResets();
		}
		return res.getString("upgrade_failed");
	}

	/**
	 * Waits resetIntervalSecs seconds; for example, 5 becomes 5000 ms. An interrupt, or the
	 * exception that a negative value causes, is swallowed, so the method always returns normally.
	 */
	public void sleepBetweenResets() {
		try {
			System.out.println("SLEEPING FOR " + resetIntervalSecs);
			Thread.sleep(resetIntervalSecs * 1000);
		} catch (Exception e) {
		}
	}

	/**
	 * 
	 * @return true if any unit is still pending upgrade (we should continue),
	 *         false otherwise (we should finish)
	 */
	private boolean areUnitsPendingGlobalUpgrade(String summary[]) {
		// Matches the localised "ok" text exactly. Any other summary value means that unit is
		// finished, and an empty array gives false.
		for (int i = 0; i < summary.length; i++) {
			if (summary[i].compareTo(res.getString("ok")) == 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * summary runs parallel to units, and each stage acts only on entries still equal to "ok". The
	 * method returns as soon as none remain. An empty array returns an empty summary before
	 * units[0] is read.
	 */
	public String[] upgradeBatch(FirmwareVersion units[]) {

		// Default controller part for global addresses. It is only used when the first unit is not
		// a controller, after being replaced by that unit's controller string.
		String CLA = "00";
		String summary[] = new String[units.length];

		// Assume all units are OK
		for (int i = 0; i < units.length; i++) {
			summary[i] = res.getString("ok");
		}

		// Determine the global-ability to the units upfront. Do not proceed
		// with upgrade if this check fails
		for (int i = 0; i < units.length; i++) {
			if (!isGlobalUpgradeAllowed(units[i].getProductID()) || Config_W.isRemote(units[i].getProductID())) {
				summary[i] = res.getString("Ignored");
			}
		}

		if (!areUnitsPendingGlobalUpgrade(summary)) {
			return summary;
		}

		boolean isController = false;

		// The first unit alone decides whether this is a controller batch and supplies the
		// controller string for every global address.
		if (units[0].getSLA().getTerminalString().compareTo("00") == 0) {
			System.out.println("Upgrading controllers!");
			isController = true;
		} else {
			CLA = units[0].getSLA().getControllerString();
		}

		FrmMain.interfaceUpgrade.getConsoleOutput().append("\n" + res.getString("checking_units"));

		// Determine if all units can be found
		for (int i = 0; i < units.length; i++) {
			try {
				// The array entry is replaced with the freshly read version. On failure the old
				// entry stays and the unit is marked failed_find.
				units[i] = Comms.getComms().getVersion(3000, 3, units[i].getSLA());
			} catch (Exception err) {
				summary[i] = res.getString("failed_find");
				System.out.println("Failed to locate " + units[i].getSLA());
			}
		}

		if (!areUnitsPendingGlobalUpgrade(summary)) {
			return summary;
		}

		// A stop request here marks every pending unit processStopped and leaves the rest of the
		// summary as it was.
		if (FrmMain.processIsStopped) {
			for (int i = 0; i < units.length; i++) {
				if (summary[i].compareTo(res.getString("ok")) == 0)
					summary[i] = res.getString("processStopped");
			}
			return summary;
		}

		// Determine if the version of each of the units is required
		FrmMain.interfaceUpgrade.getConsoleOutput().append("\n" + res.getString("checkVersion"));
		for (int i = 0; i < units.length; i++) {
			if (summary[i].compareTo(res.getString("ok")) == 0) {
				// Batch runs always compare core versions: false is passed as blCheckAppVersion.
				if (!isVersionOK(units[i], false)) {
					summary[i] = res.getString("versionOK");
				}
			}
		}

		if (!areUnitsPendingGlobalUpgrade(summary)) {
			return summary;
		}

		// Enter upgrade mode
		FrmMain.interfaceUpgrade.getConsoleOutput().append("\n" + res.getString("entering_upgrade"));
		for (int i = 0; i < units.length; i++) {
			if (summary[i].compareTo(res.getString("ok")) == 0) {
				try {
					setUpgradeMode(units[i]);
				} catch (Exception err) {
					err.printStackTrace();
				}
			}
		}

		FrmMain.interfaceUpgrade.getConsoleOutput().append("\n" + res.getString("checking_units"));
		for (int i = 0; i < units.length; i++) {
			if (summary[i].compareTo(res.getString("ok")) == 0) {
				if (!isUnitInUpgradeMode(units[i])) {
					summary[i] = res.getString("upgd_mode_fail");
				}
			}
		}

		if (!areUnitsPendingGlobalUpgrade(summary)) {
			return summary;
		}

		// Erase
		FrmMain.interfaceUpgrade.getConsoleOutput().append("\n" + res.getString("erasing"));
		try {
			if (isController) {
				// Erase is sent once to a global address, "0000FF00" for controllers or "0101" +
				// CLA + "FF" otherwise; for example, CLA "05" gives "010105FF".
				globalErase(new SuperLogicalAddress("0000FF00"));
			} else {
				globalErase(new SuperLogicalAddress("0101" + CLA + "FF"));
			}
		} catch (Exception err) {
			err.printStackTrace();
		}

		try {
			// Fixed 5 s pause after the global erase before each unit's boot block status is read.
			Thread.sleep(5000);
		} catch (Exception e) {
		}

		FrmMain.interfaceUpgrade.getConsoleOutput().append("\n" + res.getString("checking_units"));
		// Individually check the erase and erase again per unit where it
		// did not succeed
		for (int i = 0; i < units.length; i++) {
			if (summary[i].compareTo(res.getString("ok")) == 0) {
				// Units whose status does not show a good erase get an individual eraseSectors.
				// Only a failure there, or an exception, marks them eraseErr.
				if (!isEraseOK(units[i])) {
					try {

						if (!eraseSectors(units[i].getSLA())) {
							summary[i] = res.getString("eraseErr");
						}

					} catch (Exception err) {
						summary[i] = res.getString("eraseErr");
						err.printStackTrace();
					}
				}
			}
		}

		if (!areUnitsPendingGlobalUpgrade(summary)) {
			return summary;
		}

		FrmMain.interfaceUpgrade.getConsoleOutput().append("\n" + res.getString("writing"));
		// Write all the rows
		FrmMain.interfaceUpgrade.getProgressBar().setMaximum(getReadFile().getRowCount());
		for (int row = 0; row < getReadFile().getRowCount(); row++) {
			byte data[] = getReadFile().getRow(row);
			if (hasData(data)) {
				try {
					if (isController) {
						// Controller writes go to "0101FF00", which differs from the controller
						// erase address above.
						globalWrite(new SuperLogicalAddress("0101FF00"), row, data);
					} else {
						globalWrite(new SuperLogicalAddress("0101" + CLA + "FF"), row, data);
					}
				} catch (Exception err) {
					err.printStackTrace();
				}

				// check that the write was ok
				for (int k = 0; k < units.length; k++) {
					// Only units still ok are checked, so a unit is checked for each row up to the
					// first row that fails.
					if (summary[k].compareTo(res.getString("ok")) == 0 && !isWriteOKGlobal(units[k], row)) {
						summary[k] = res.getString("writeErr");
					}
				}
			}
			FrmMain.interfaceUpgrade.getProgressBar().setValue(row);
		}

		if (!areUnitsPendingGlobalUpgrade(summary)) {
			return summary;
		}

		try {
			Thread.sleep(1000);
		} catch (Exception e) {
		}

		FrmMain.interfaceUpgrade.getConsoleOutput().append("\n" + res.getString("resetting"));

		// Reset the units
		for (int i = 0; i < units.length; i++) {
			if (summary[i].compareTo(res.getString("ok")) == 0) {
				// Let's reset the device
				try {
					// Reset commands are sent one after another; an exception marks only that unit
					// resetErr.
					resetUnit(units[i].getSLA());
				} catch (Exception err) {
					summary[i] = res.getString("resetErr");
					err.printStackTrace();
				}
			}
		}

		if (!areUnitsPendingGlobalUpgrade(summary)) {
			return summary;
		}

		try {
			Thread.sleep(5000);
		} catch (Exception e) {
		}

		// Check that the reset occurred for all units that should have been
		// resetted
		for (int i = 0; i < units.length; i++) {
			// Units are polled one after another, and each poll can take up to its full retry
			// limit in isUnitReset.
			if (summary[i].compareTo(res.getString("ok")) == 0 && !isUnitReset(units[i])) {
				summary[i] = res.getString("resetErr");
			}
		}

		try {
			Thread.sleep(5000);
		} catch (Exception e) {
		}

		return summary;
	}

	/**
	 * Reads the boot block status with a short timeout. It reports false when the first byte is
	 * 0x20 or 0x21 and the third byte is non-zero, or when the read throws (a short reply
	 * included). Every other status counts as erased.
	 */
	private boolean isEraseOK(FirmwareVersion unit) {
		try {
			byte temp[] = Comms.getComms().getBootBlockStatus(500, 4, unit.getSLA());
			if ((temp[0] == (byte) 0x20 || temp[0] == (byte) 0x21) && temp[2] != 0) {
				return false;
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns true when the unit should be upgraded and prints the file and unit versions when it
	 * should not. Example: file 3.2 against unit 3.1 gives true; 3.2 against 3.2 gives false
	 * unless the unit reports 255 or is already in upgrade mode.
	 */
	public boolean isVersionOK(FirmwareVersion firmware, boolean blCheckAppVersion) {
		Vector<RowItem> vRowItem = new Vector<RowItem>();
		/*
		 * special case for PT3 units (product 0x45): old app versions are
		 * rejected and the core version is compared
		 */
		if (firmware.getProductID() == 0x45) {
			// Product 0x45 with an app version below 7.0 is rejected before the force checkbox is
			// read, so forcing cannot override it.
			if (firmware.getAppVersion() < 7.0) {
				vRowItem.add(new RowItem(res.getString("old_PT3"), "<td style=\" background-color: #DDDDDD;text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;", 100));
				FrmMain.interfaceUpgrade.getConsoleOutput().addRow(vRowItem);
				vRowItem.clear();
				return false;
			}
			if (FrmMain.interfaceUpgrade.getCBForceUpgrade().isSelected()) {
				return true;
			}
			// Product 0x45 always compares the core version, whatever blCheckAppVersion says.
			if (getReadFile().getVersion() > firmware.getCoreVersion() || firmware.getCoreVersion() == 255f || firmware.isInUpgradeMode()) {
				return true;
			}
			vRowItem.add(new RowItem(res.getString("file_version"), "<td style=\" background-color: #BBBBBB;text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;", 100));
			vRowItem.add(new RowItem(String.valueOf(getReadFile().getVersion()), "<td style=\" background-color: #BBBBBB; text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;", 100));
			FrmMain.interfaceUpgrade.getConsoleOutput().addRow(vRowItem);
			vRowItem.clear();
			vRowItem.add(new RowItem(res.getString("unit_version"), "<td style=\" background-color: #BBBBBB;text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;", 100));
			vRowItem.add(new RowItem(String.valueOf(firmware.getCoreVersion()), "<td style=\" background-color: #BBBBBB; text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;", 100));
			FrmMain.interfaceUpgrade.getConsoleOutput().addRow(vRowItem);
			vRowItem.clear();
			vRowItem.add(new RowItem(res.getString("not_required"), "<td style=\" background-color: #BBBBBB; color: #FF0000; text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;", 100));
			FrmMain.interfaceUpgrade.getConsoleOutput().addRow(vRowItem);
			vRowItem.clear();
			return false;
		}
		// For other products, the force checkbox skips the version comparison entirely.
		if (FrmMain.interfaceUpgrade.getCBForceUpgrade().isSelected()) {
			return true;
		}

		float unitFWVersion = 0;
		// When checking app versions, the Base radio button chooses between the base unit's app
		// version and the unit's own.
		if (blCheckAppVersion) {
			boolean isBaseSelected = FrmMain.interfaceUpgrade.getRBBase().isSelected();
			unitFWVersion = (isBaseSelected) ? firmware.getBaseUnitFirmwareVersion().getAppVersion() : firmware.getAppVersion();

		} else {
			unitFWVersion = firmware.getCoreVersion();
		}

		if (getReadFile().getVersion() > unitFWVersion || unitFWVersion == 255f || firmware.isInUpgradeMode()) {
			return true;
		}
		vRowItem.add(new RowItem(res.getString("file_version"), "<td style=\" background-color: #BBBBBB;text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;", 100));
		vRowItem.add(new RowItem(String.valueOf(getReadFile().getVersion()), "<td style=\" background-color: #BBBBBB; text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;", 100));
		FrmMain.interfaceUpgrade.getConsoleOutput().addRow(vRowItem);
		vRowItem.clear();
		vRowItem.add(new RowItem(res.getString("unit_version"), "<td style=\" background-color: #BBBBBB;text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;", 100));
		vRowItem.add(new RowItem(String.valueOf(unitFWVersion), "<td style=\" background-color: #BBBBBB; text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;", 100));
		FrmMain.interfaceUpgrade.getConsoleOutput().addRow(vRowItem);
		vRowItem.clear();
		vRowItem.add(new RowItem(res.getString("not_required"), "<td style=\" background-color: #BBBBBB; color: #FF0000; text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;", 100));
		FrmMain.interfaceUpgrade.getConsoleOutput().addRow(vRowItem);
		vRowItem.clear();
		return false;
	}

	/**
	 * Adds a "resetting" console row, then sends the reset through Comms; exceptions go to the
	 * caller.
	 */
	public void resetUnit(SuperLogicalAddress SLA) throws Exception {
		Vector<RowItem> vRowItem = new Vector<RowItem>();
		vRowItem.add(new RowItem(res.getString("resetting"), "<td style=\" background-color: #BBBBBB; text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;", 100));
		FrmMain.interfaceUpgrade.getConsoleOutput().addRow(vRowItem);
		vRowItem.clear();
		Comms.getComms().resetUnit(SLA);
	}

	/**
	 * This assumes that a unit was reset. It checks the state of the unit and
	 * determines if it was reset or not.
	 */
	public boolean isUnitReset(FirmwareVersion unit) {
		// Polls the unit with pings, waiting 1 s before each attempt, until status 0 returns true
		// or the retry limit is reached: 15 tries, or 35 for product 177. Comms is closed before
		// polling and after every attempt.
		if (unit == null || unit.getSLA() == null)
			return false;

		int numberOfTries = 0;
		int maxRetries = 15;
		Comms.closeComms();

		// Product 177 gets a longer retry limit
		if (unit.getProductID() == 177) {
			maxRetries = 35;
		}

		IPRXStatus status = null;
		while (true) {
			try {
				if (numberOfTries == maxRetries) {
					return false;
				} else {

					try {
						Thread.sleep(1000);
						// If comms cannot be opened, the loop restarts without counting a try, so
						// only completed pings and empty replies use up the limit.
						Comms.getComms();

					} catch (Exception err) {
						// comms not available yet, try again
						continue;
					}
					status = Comms.getComms().ping(2000, 1, unit.getSLA());

					numberOfTries++;
					// A non-zero status counts as one failed try and the loop pings again.
					if (status.getStatus().toDecimalByte() == 0x00) {
						return true;
					}
				}

			} catch (StringIndexOutOfBoundsException oob) {
				System.out.println("No response");
				numberOfTries++;
			} catch (Exception err) {
				err.printStackTrace();
				return false;
			} finally {
				// Runs after every attempt and every return, leaving comms closed for the next
				// caller to reopen.
				Comms.closeComms();
			}
		}
	}

	/**
	 * Source of every console message and every summary value; comparisons against
	 * res.getString("ok") depend on that exact text.
	 */
	static ResourceBundle res = ResourceBundle.getBundle("net.pridavo.firmware.FirmwareRes");

	protected long lastSleepTime = 0;
	/**
	 * Zero means not yet loaded from firmware.properties; checkZeroDowntimeUpgradeSleep fills both
	 * on first use.
	 */
	protected int ZDU_PROCESS_UPGRADE_TIME = 0;
	protected int ZDU_TAG_READ_TIME = 0;
	protected Config_R cfg;
	protected String e0Param;
	/**
	 * Seconds for sleepBetweenResets; upgradeSingleUnit waits this long at least twice per unit.
	 */
	protected int resetIntervalSecs;

}
