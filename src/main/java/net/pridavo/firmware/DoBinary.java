package net.pridavo.firmware;

import net.pridavo.exception.IPRXProtocolFrameException;
import net.pridavo.exception.IPRXStatusException;
import net.pridavo.exception.InvalidAddressException;
import net.pridavo.exception.InvalidHexStringException;
import net.pridavo.exception.ModemException;
import net.pridavo.protocol.IPRXProtocolFrame.IPRXStatus;
import net.pridavo.utility.hex.HexString;
import net.pridavo.utility.hex.SuperLogicalAddress;

/**
 * Upgrades or Downgrades using .bin file
 *
 */
public class DoBinary extends FirmwareUpgrade 
{
	private ReadFile readFile;
	
	/**
	 * Constructor
	 */
	public DoBinary()
	{
	}
	
	/* (non-Javadoc)
	 * @see net.pridavo.firmware.Do#isGlobalUpgradeAllowed(int)
	 */
	@Override
	public boolean isGlobalUpgradeAllowed(int producrID) { return false; }
	

	public DoBinary(Config_R cfg, String e0Param, int resetIntervalSecs) throws Exception
	{
		this.readFile = cfg.getFileReader();
		this.cfg = cfg;
		this.e0Param = e0Param;
		this.resetIntervalSecs = resetIntervalSecs;
	}
	
	/* (non-Javadoc)
	 * @see net.pridavo.firmware.Do#getReadFile()
	 */
	@Override
	public ReadFile getReadFile()
	{
		return this.readFile;
	}

	/* (non-Javadoc)
	 * @see net.pridavo.firmware.Do#isUnitInUpgradeMode(net.pridavo.firmware.FirmwareVersion)
	 */
	@Override
	public boolean isUnitInUpgradeMode(FirmwareVersion unit)
	{
		boolean inUpgradeMode = false;
		int counter = 0;
		
		try
		{
			//ping the unit, read-back response
			while (!inUpgradeMode && counter!=3)
			{
				try
				{
					IPRXStatus status = Comms.getComms().ping(500, 10, unit.getSLA());
					if (status.getStatus().toDecimalByte() == 0x20 || status.getStatus().toDecimalByte() == 0x21)
						return true;	
					Thread.sleep(100);
					counter++;
				}
				catch (StringIndexOutOfBoundsException oob)
				{
					System.out.println("No response");
					counter++;
				}
				
			}
		}
		catch (Exception err)
		{
			err.printStackTrace();
		}
		
		return false;
	}
		
	/* (non-Javadoc)
	 * @see net.pridavo.firmware.Do#finalReset(net.pridavo.firmware.FirmwareVersion)
	 */
	@Override
	void finalReset(FirmwareVersion unit) throws Exception
	{
		//not applicable
	};
	
	
	/**
	 * Write a row of data
	 * @param SLA Address of unit to write
	 * @param row Row to write
	 * @return Status returned by the unit
	 * @throws Exception
	 */
	private IPRXStatus writeRow(SuperLogicalAddress SLA, int row) throws Exception
	{
		byte[] data = getReadFile().getRow(row);
		// The flash address is always zero, as eight hex digits, so the unit decides where each
		// row goes.
		IPRXStatus status = Comms.getComms().writeFlash(1000, 1, SLA, new HexString(0).toFormattedHexString(8), data);
		return status;
	}
	/** Gets bootblock status  */
	@Override
	public byte[] getBootBlockStatus(SuperLogicalAddress SLA) throws Exception
	{
		return Comms.getComms().getBootBlockStatus(1000 , 2, SLA);
	};
	
	/** Erase all sectors of flash memory.
        * @throws IPRXProtocolFrameException,
        *	InvalidHexStringException,
        *	InvalidAddressException, IPRXStatusException, ModemException */
	@Override
	public boolean eraseSectors(SuperLogicalAddress SLA) throws IPRXProtocolFrameException, InvalidHexStringException, 
	InvalidAddressException, IPRXStatusException, ModemException
	{
		// Erasing all sectors gets a 15 second timeout, far longer than the other calls.
		return Comms.getComms().eraseAllSectors(15000, 1, SLA);
	}
	
	
	/* (non-Javadoc)
	 * @see net.pridavo.firmware.Do#setUpgradeMode(net.pridavo.firmware.FirmwareVersion)
	 */
	@Override
	public void setUpgradeMode(FirmwareVersion unit) throws Exception
	{
		// The request is only sent when the unit is not already marked as in upgrade mode.
		if (!unit.isInUpgradeMode())
			{
				Comms.getComms().setUpgradeMode(1000, 10, this.e0Param, unit.getSLA());
			}
	}
	

	
	/**
	 * Writes all rows of the file to flash
	 * @param SLA Address of unit to write
	 * @return Whether write was success
	 */
	@Override
	public boolean writeData(SuperLogicalAddress SLA)
	{
		int row = 0;
		byte[] data;
		IPRXStatus status=null;
		try
		{
			// Rows are numbered from 0, so the last row index, count minus 1, is the bar maximum.
			// For example, 100 rows fill the bar at 99.
			FrmMain.interfaceUpgrade.getProgressBar().setMaximum(this.getReadFile().getRowCount()-1);
			// Writing stops at the first null row, so the file reader marks the end of data by
			// returning null.
			while ((data = getReadFile().getRow(row)) != null)
			{
				// The stop flag is checked after the pause, so a stop request during the pause
				// takes effect before the next write.
				checkZeroDowntimeUpgradeSleep();
				
				if (FrmMain.processIsStopped)
					return false;

				FrmMain.interfaceUpgrade.getProgressBar().setValue(row);
				status = Comms.getComms().writeFlash(2000, 2, SLA, new HexString(0).toFormattedHexString(8), data);
				// Only status "20" is accepted per row, and any other reply stops the upgrade
				// without retrying the row.
				if (!status.getStatus().equals("20"))
					return false;
				
				row++;
				status = null;
			}
			return true;
		}
		catch (Exception err)
		{
			System.out.println("Upgrade failed");
			err.printStackTrace();
			return false;
		}
	}
	
	

	/* (non-Javadoc)
	 * @see net.pridavo.firmware.Do#globalErase(net.pridavo.utility.hex.SuperLogicalAddress)
	 */
	@Override
	public void globalErase(SuperLogicalAddress SLA) throws Exception
	{
		throw new UnsupportedOperationException("Cannot perform global upgrade");
	}
	
	
	/* (non-Javadoc)
	 * @see net.pridavo.firmware.Do#globalWrite(net.pridavo.utility.hex.SuperLogicalAddress, int, byte[])
	 */
	@Override
	public void globalWrite(SuperLogicalAddress SLA, int row, byte[] data) throws Exception
	{
		throw new UnsupportedOperationException("Cannot perform global upgrade");
	}
	
	
	/* (non-Javadoc)
	 * @see net.pridavo.firmware.Do#isWriteOKGlobal(net.pridavo.firmware.FirmwareVersion, int)
	 */
	@Override
	public boolean isWriteOKGlobal(FirmwareVersion unit, int row)
	{
		
		throw new UnsupportedOperationException("Cannot perform global upgrade");
	}
	
}
