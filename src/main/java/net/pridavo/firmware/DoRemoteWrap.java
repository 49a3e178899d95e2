/*
 * Base for upgrading a remote unit through its boot loader, with every exchange sent through the
 * shared Comms connection via sendPTRemoteMessage. setUpgradeMode asks the application for its
 * version and then resets it. isUnitInUpgradeMode polls for the boot loader with a signature
 * message and points it at the file's first address, and subclasses drive the page writes with
 * setAddress, erasePage and writeNextRow. The row field selects which file row writeNextRow sends,
 * and inAppMode decides whether resetUnit sends its final message. Global upgrades are refused,
 * and eraseSectors only reports success.
 */
package net.pridavo.firmware;

import net.pridavo.exception.IPRXProtocolFrameException;
import net.pridavo.exception.IPRXStatusException;
import net.pridavo.exception.InvalidAddressException;
import net.pridavo.exception.InvalidHexStringException;
import net.pridavo.exception.ModemException;
import net.pridavo.utility.hex.HexString;
import net.pridavo.utility.hex.SuperLogicalAddress;

public abstract class DoRemoteWrap extends FirmwareUpgrade
{

	@Override
	public boolean isGlobalUpgradeAllowed(int productID) {
		return false;
	}

	@Override
	void globalErase(SuperLogicalAddress SLA) throws Exception {
		throw new UnsupportedOperationException("Cannot do global upgrade");
	}

	@Override
	void globalWrite(SuperLogicalAddress SLA, int row, byte[] data) throws Exception {
		throw new UnsupportedOperationException("Cannot do global upgrade");
	}

	@Override
	boolean isWriteOKGlobal(FirmwareVersion unit, int row) {
		throw new UnsupportedOperationException("Cannot do global upgrade");
	}

	byte[] temp = new byte[3];


	@Override
	public byte[] getBootBlockStatus(SuperLogicalAddress SLA) throws Exception
	{
		temp = null;

		// A first reply byte of 0 triggers one more request with different timing arguments, and
		// that second reply is returned instead.
		temp = Comms.getComms().getBootBlockStatus(100, 20, SLA);
		if (temp[0] == 0)
		{
			temp = Comms.getComms().getBootBlockStatus(1000, 2, SLA);
			System.out.println("Special jordan fix");
		}

		return temp;
	}


	protected final byte[] APP_GET_VERSION = {(byte) 0x02};
	protected final byte[] APP_RESET = {(byte) 0x0E};
	/**
	 * Subclasses set and advance row; they also set inAppMode once the unit answers after the boot
	 * loader reset.
	 */
	int row = 0;
	boolean inAppMode = false;

	public boolean setAddress(SuperLogicalAddress SLA, HexString adrr)
	{
		try
		{

			byte[] address = new byte[2];

			String strAddress = adrr.toString();

			// Pads to four hex digits and splits them into a high and a low byte; e.g. 1A0 becomes
			// 01A0 and is sent as 01 then A0. Only a single BOOT_SUCCESS reply counts as success.
			while (strAddress.length() < 4)
				strAddress = "0" + strAddress;

			address[0] = HexString.toDecimalByte(strAddress.substring(0, 2));
			address[1] = HexString.toDecimalByte(strAddress.substring(2, 4));

			byte[] result = Comms.getComms().sendPTRemoteMessage(2000, 2, 5, SLA, BOOT_SET_ADDRESS, address, "F00");

			if (result.length == 1 && result[0] == BOOT_SUCCESS)
			{
				return true;
			} else
			{
				return false;
			}
		} catch (Exception err)
		{
			System.out.println("Failed to set address");
			err.printStackTrace();
			return false;
		}
	}

	/**
	 *
	 * @param SLA
	 * @return -1 OK (or nothing to write), 0 FAILED
	 */
	public int writeNextRow(SuperLogicalAddress SLA)
	{

		// Reads the row picked by the row field without advancing it; a null row returns 0,
		// meaning failure.
		byte[] data = getReadFile().getRow(row);

		if (data == null)
			return 0;

		// The message is a length byte followed by the row, e.g. a 32-byte row becomes 33 bytes
		// starting with 20 hex.
		byte[] msg = new byte[data.length + 1];

		msg[0] = (byte) data.length;

		for (int i = 0; i < data.length; i++)
		{
			msg[i + 1] = data[i];
		}
		try
		{

			// Rows for which hasData is false are not sent and return -1, the same as a successful
			// write.
			if (!hasData(data))
			{
				return -1;
			}

			byte[] result = Comms.getComms().sendPTRemoteMessage(2000, 2, 5, SLA, BOOT_PROGRAM_ROW, msg, "F00");

			if (result.length == 1 && result[0] == BOOT_SUCCESS)
			{
				return -1;
			} else
			{
				return 0;
			}
		} catch (Exception err)
		{
			System.out.println("Upgrade failed");
			err.printStackTrace();
			return 0;
		}

	}

	/**
	 * The signature is sent by isUnitInUpgradeMode; the rest are boot loader command codes and the
	 * two reply codes compared against.
	 */
	protected final byte[] APP_SIGNATURE = {(byte) -9, (byte) 0x019, (byte) 0xC4, (byte) 0xD5};
	protected final byte[] BOOT_SET_ADDRESS = {(byte) 0x01};
	protected final byte[] BOOT_READ_PAGE = {(byte) 0x02};
	protected final byte[] BOOT_ERASE_PAGE = {(byte) 0x03};
	protected final byte[] BOOT_PROGRAM_ROW = {(byte) 0x04};
	protected final byte[] BOOT_RESET = {(byte) 0x05};
	protected final byte[] BOOT_TEST = {(byte) 0x06};
	protected final byte BOOT_SUCCESS = (byte) 0x07;
	protected final byte BOOT_INVALID_CMD = (byte) 0x08;

	public boolean erasePage(SuperLogicalAddress SLA)
	{
		try
		{
			byte[] result = Comms.getComms().sendPTRemoteMessage(2000, 2, 5, SLA, BOOT_ERASE_PAGE, null, "F00");

			if (result.length == 1 && result[0] == BOOT_SUCCESS)
			{
				return true;
			} else
			{
				return false;
			}
		} catch (Exception err)
		{
			System.out.println("Failed to erase page");
			err.printStackTrace();
			return false;
		}
	}

	/*
	* Filters old versions which are incompatible with the auto upgrade tool by simply
	* checking the version number on the application.
	* */
	public boolean isVersionOK(FirmwareVersion unit)
	{
		boolean isPTRemote = false;

		// Products 31-34, 55-58 and 98-101 need an app version above 6.02 and a core version of 2
		// or more, and 55-58 also need app 6.18 or more. E.g. product 56 with app 6.10 and core 3
		// passes the first test and fails the second.
		if (unit.getProductID() >= 31 && unit.getProductID() <= 34)
			isPTRemote = true; //pt remotes
		else if (unit.getProductID() >= 55 && unit.getProductID() <= 58)
			isPTRemote = true; //pt remotes
		else if (unit.getProductID() >= 98 && unit.getProductID() <= 101)
			isPTRemote = true; //pt remotes

		if (isPTRemote)
		{
			//check the app version first
			if (unit.getAppVersion() <= 6.02)
			{
				FrmMain.interfaceUpgrade.getConsoleOutput().append("\n" + res.getString("old_PT"));
				return false;
			} else
			{
				//check the core version
				FrmMain.interfaceUpgrade.getConsoleOutput().append("\n" + res.getString("unit_version") + " " + unit.getCoreVersion());
				if (unit.getCoreVersion() < 2)
				{
					FrmMain.interfaceUpgrade.getConsoleOutput().append("\n" + res.getString("old_Remote"));
					return false;
				}
			}
		}

		//check for old mifare remotes on pts
		boolean isMifareRemoteOnPT = false;

		if (unit.getProductID() >= 55 && unit.getProductID() <= 58)
			isMifareRemoteOnPT = true; //remote on PT

		if (isMifareRemoteOnPT)
		{
			if (unit.getAppVersion() < 6.18)
			{
				FrmMain.interfaceUpgrade.getConsoleOutput().append("\n" + res.getString("old_PT2"));
				return false;
			}
		}


		return true;
	}

	public void setUpgradeMode(FirmwareVersion unit) throws Exception
	{
		//request the version, then reset the application
		Comms.getComms().sendPTRemoteMessage(2000, 2, 5, unit.getSLA(), APP_GET_VERSION, null, "F00");
		// The version reply is ignored, and the reset goes out with different timing arguments.
		Comms.getComms().sendPTRemoteMessage(600, 1, 5, unit.getSLA(), APP_RESET, null, "F00");
	}

	public boolean isUnitInUpgradeMode (FirmwareVersion unit)
	{
		//check signature
		int counter = 0;
		boolean success = false;

		byte[] result = null;

		// Makes up to 12 signature tries. A non-empty reply ends them early, a
		// StringIndexOutOfBoundsException counts as no reply, and any other exception returns
		// false.
		while (counter < 12)
		{
			try
			{
				result = Comms.getComms().sendPTRemoteMessage(400, 1, 3, unit.getSLA(), null, APP_SIGNATURE, "F00");

				if (result.length > 0)
				{
					counter = 12;
				} else
				{
					counter++;
				}
			} catch (StringIndexOutOfBoundsException oob)
			{
				System.out.println("No response");
				counter++;
			} catch (Exception err)
			{
				err.printStackTrace();
				return false;
			}
		}

		try
		{
			// The result depends only on setting the first file address, which is tried even if no
			// signature reply came.
			success = setAddress(unit.getSLA(), getReadFile().getAddress(0));
		} catch (Exception err)
		{
			err.printStackTrace();
		}

		return success;

	}

	@Override
	public boolean eraseSectors(SuperLogicalAddress SLA) throws IPRXProtocolFrameException, InvalidHexStringException, InvalidAddressException, IPRXStatusException, ModemException
	{
		return true;
	}

	@Override
	public void resetUnit(SuperLogicalAddress SLA) throws Exception
	{
		// The final message is sent only once a subclass has seen the application answer;
		// otherwise the console reports the upgrade as failed.
		if (inAppMode)
		{
			Comms.getComms().sendPTRemoteMessage(0, SLA, null, null, "000");
		} else
		{
			FrmMain.interfaceUpgrade.getConsoleOutput().append("\n" + res.getString("upgrade_failed"));
		}
	}

	@Override
	void finalReset(FirmwareVersion unit) throws Exception
	{
		resetUnit(unit.getSLA());
	}
}
