/*
 * Upgrades a unit over a direct serial port at 38400 baud using one-byte boot loader commands.
 * setUpgradeMode asks the unit, through the shared Comms connection, to enter upgrade mode.
 * isUnitInUpgradeMode checks with a one-byte probe, writeData sends each page of the firmware file
 * as an addressed, checksummed frame, and resetUnit sends the exit command. These three serial
 * steps each open and close their own port on FrmMain's port number. Global upgrade calls throw,
 * and sector erase and the final reset do nothing.
 */
package net.pridavo.firmware;

import net.pridavo.protocol.IPRXProtocolFrame.IPRXStatus;
import net.pridavo.serialcomm.SerialComm;
import net.pridavo.utility.hex.HexString;
import net.pridavo.utility.hex.SuperLogicalAddress;

public class DoProx extends FirmwareUpgrade
{
	/**
	 * Keeps the config's file reader, the config, e0Param and the reset interval in inherited
	 * fields.
	 */
	public DoProx(Config_R config, String e0Param, int resetIntervalSecs) throws Exception
	{
		super();
		readFile = config.getFileReader();
		cfg = config;
		this.e0Param = e0Param;
		this.resetIntervalSecs = resetIntervalSecs;
	}

	/**
	 * Global upgrades are reported as not allowed, and the global operations below throw if they
	 * are called anyway.
	 */
	@Override
	public boolean isGlobalUpgradeAllowed(int producrID) {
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

	@Override
	public void finalReset(FirmwareVersion unit) throws Exception {

	}

	public byte[] getBootBlockStatus(SuperLogicalAddress SLA) throws Exception
	{
		throw new UnsupportedOperationException("Cannot perform operation for PROX upgrades");
	}


	private final byte[] CHECK_FIRMWARE_UPGRADE_MODE = {(byte) 0xEA};
	private final byte[] EXIT_BOOT_LOADER = {(byte) 0xED};
	private final byte WRITE_PROGRAM_DATA = (byte) 0xE3;
	private ReadFile readFile;


	public ReadFile getReadFile()
	{
		return readFile;
	}

	/**
	 * Reports success without sending anything; writeData sends pages with no separate erase
	 * command.
	 */
	@Override
	public boolean eraseSectors(SuperLogicalAddress SLA)
	{
		return true;
	}

	public boolean isUnitInUpgradeMode(FirmwareVersion unit)
	{
		// Probes on a fresh port with a 3 second read timeout and closes the port after reading
		// one byte. Only a single EB reply means upgrade mode; any other length or byte gives
		// false.
		SerialComm scomm = new SerialComm();
		scomm.openPort("FW_upgrade", "COM" + FrmMain.getPort(), 38400);
		scomm.setTerminatorBytes(null);
		scomm.setLoggingMode(2);
		scomm.setReadTimeout(3000);
		scomm.flush();

		//write the message
		scomm.writeBytes(CHECK_FIRMWARE_UPGRADE_MODE);

		//read the result
		byte[] res = scomm.readNumberOfBytes(1);
		scomm.close();
		if (res.length == 1 && res[0] == (byte) 0xEB)
			return true;
		else
			return false;
	}

	public void setUpgradeMode(FirmwareVersion unit) throws Exception
	{
		try
		{
			Comms.getComms();
			// Uses the fixed address 01017E7E, then closes the shared connection and waits 5
			// seconds; any failure is only printed and not rethrown.
			IPRXStatus status = Comms.getComms().setUpgradeMode(3000, 1, this.e0Param, new SuperLogicalAddress("01017E7E"));

			System.out.println(status.isStatus(32));
			Comms.closeComms();


			Thread.currentThread().sleep(5000);
		} catch (Exception err)
		{
			err.printStackTrace();
		}

	}

	public boolean writeData(SuperLogicalAddress SLA)
	{
		try
		{
			//write data manually for PROX
			SerialComm scomm = new SerialComm();
			scomm.openPort("FW_upgrade", "COM" + FrmMain.getPort(), 38400);
			scomm.setTerminatorBytes(null);
			scomm.setLoggingMode(2);
			scomm.setReadTimeout(3000);
			scomm.flush();

			//setup address stuff
			HexString currentAddress = getReadFile().getAddress(0);
			// Frame layout: byte 0 command, bytes 1-2 address high and low, byte 3 count, byte 4
			// checksum, bytes 5-36 page data. The buffer is reused for every page.
			byte[] data = new byte[37];

			//set to 'write program data'
			data[0] = WRITE_PROGRAM_DATA;
			byte[] address = new byte[2];

			int checkSum = 0;

			try
			{

				FrmMain.interfaceUpgrade.getProgressBar().setMaximum(getReadFile().getRowCount());

				// currentAddress starts at the file's first address and advances by 16 per page,
				// whether the page is written or skipped; e.g. starting from 1000, the third page
				// goes to 1020.
				for (int i = 0; i < getReadFile().getRowCount(); i++)
				{
					FrmMain.interfaceUpgrade.getProgressBar().setValue(i);

					checkSum = 0;
					boolean hasData = false;
					byte[] proxData = getReadFile().getRow(i);
					// Swaps each byte pair, so file bytes A B C D are sent as B A D C. The
					// checksum adds signed bytes, whose low 8 bits match those of an unsigned sum.
					for (int j = 0; j < getReadFile().getPageSize(); j++)
					{
						// swap the bytes of each pair
						if (j % 2 == 0)
						{
							data[j + 5] = proxData[j + 1];
						} else
						{
							data[j + 5] = proxData[j - 1];
						}

						checkSum += data[j + 5];
						if (data[j + 5] != 0)
							hasData = true;
					}

					// A page whose bytes are all zero is skipped and only the address advances; any
					// page with a nonzero byte gets written.
					if (hasData)
					{
						// Java's % keeps the sign, but the byte cast keeps only the low 8 bits;
						// e.g. a sum of -3 is sent as FD.
						checkSum = checkSum % 256;

						//set up address
						HexString MSB = new HexString(currentAddress.toFormattedHexString(4)).subHexString(0, 2);
						HexString LSB = new HexString(currentAddress.toFormattedHexString(4)).subHexString(2, 4);

						//put into command structure
						data[1] = MSB.toDecimalByte();
						data[2] = LSB.toDecimalByte();

						data[3] = 32;//no of bytes to write
						data[4] = (byte) checkSum;

						int errorCount = 0;

						// After each E7-then-E5 reply, the same frame is resent to the same
						// address. E7 then E4 ends the loop and advances the address, and a third
						// E5 in a row aborts.
						do
						{
							scomm.writeBytes(data);
							byte[] result = scomm.readNumberOfBytes(1);
							// 0xE8 aborts the write and reports failure to the caller.
							if (result[0] == (byte) 0xE8)
							{
								System.out.println("Bad Checksum!");
								//chksum was bad!
								return false;
							} else if (result[0] == (byte) 0xE7)
							{
								//message ok, send 2nd byte
								result = scomm.readNumberOfBytes(1);
								if (result[0] == (byte) 0xE5)
								{
									System.out.println("Write to flash failed! - should retry!!!");
									errorCount++;
								} else if (result[0] == (byte) 0xE4)
								{
									System.out.println("OK");
									errorCount = 0;
								} else
								{
									System.out.println("Comms error - could not check second byte!");
									FrmMain.interfaceUpgrade.getConsoleOutput().append(res.getString("com_error") + "\n");
									return false;
								}
							} else
							{
								System.out.println("Comms error - could not check write!");
								FrmMain.interfaceUpgrade.getConsoleOutput().append(res.getString("com_error") + "\n");
								return false;
							}

							//move the current address pointer
							if (errorCount == 0)
							{
								currentAddress = new HexString(currentAddress.toDecimalInt() + 16);
							}

							//check retries
							if (errorCount == 3)
							{
								System.out.println("Upgrade Failed!");
								FrmMain.interfaceUpgrade.getConsoleOutput().append(res.getString("com_error") + "\n");
								return false;
							}


						} while (errorCount != 0);

					} else
					{
						//move the current address pointer
						currentAddress = new HexString(currentAddress.toDecimalInt() + 16);
					}
				}

				return true;
			} catch (Exception err)
			{
				err.printStackTrace();
				// An exception in the write loop is printed and reported as failure.
				return false;
			}
			finally {
				scomm.close();
			}
		} catch (Exception err)
		{
			return false;
		}


	}

	@Override
	public void resetUnit(SuperLogicalAddress SLA) throws Exception
	{
		exitBootLoader();
	}

	/**
	 * Sends the exit command on a fresh port. Only a single E4 reply counts as success; otherwise
	 * the failed_exit message goes to the upgrade console.
	 */
	private boolean exitBootLoader()
	{
		SerialComm scomm = new SerialComm();
		scomm.openPort("FW_upgrade", "COM" + FrmMain.getPort(), 38400);
		scomm.setTerminatorBytes(null);
		scomm.setLoggingMode(2);
		scomm.setReadTimeout(3000);
				
		scomm.writeBytes(EXIT_BOOT_LOADER);
				
		byte[] result = scomm.readNumberOfBytes(1);

		scomm.close();

		if (result.length == 1 && result[0] == (byte) 0xE4)
		{
			return true;
		} else
		{
			System.out.println("Failed to exit bootlader");
			FrmMain.interfaceUpgrade.getConsoleOutput().append(res.getString("failed_exit") + "\n");
			return false;
		}
	}
	

}
