/*
 * Carries out the standard firmware upgrade of one unit over the shared Comms connection, using
 * the ReadFile taken from the configuration for row data, addresses, page size and row count. A
 * unit is switched into upgrade mode and polled until its status shows it, its flash is erased,
 * the file's rows are written in order, and it is finally reset. Progress and stop requests pass
 * through FrmMain's upgrade interface and its stop flag. Global variants erase and write without
 * per-row status checks, and isWriteOKGlobal uses the boot block status to decide whether a row
 * needs writing.
 */
package net.pridavo.firmware;

import net.pridavo.exception.IPRXProtocolFrameException;
import net.pridavo.exception.IPRXStatusException;
import net.pridavo.exception.InvalidAddressException;
import net.pridavo.exception.InvalidHexStringException;
import net.pridavo.exception.ModemException;
import net.pridavo.protocol.IPRXProtocolFrame.IPRXStatus;
import net.pridavo.utility.hex.HexString;
import net.pridavo.utility.hex.SuperLogicalAddress;

public class DoStandard extends FirmwareUpgrade
{
	private ReadFile readFile;
	
	@Override
	public boolean isGlobalUpgradeAllowed(int productID)
	{
		// Every product ID is accepted, so this class never refuses a global upgrade.
		return true;
	}
	
	public DoStandard(Config_R cfg, String e0Param, int resetIntervalSecs) throws Exception
	{
		this.readFile = cfg.getFileReader();
		this.cfg = cfg;
		this.e0Param = e0Param;
		this.resetIntervalSecs = resetIntervalSecs;
	}

	@Override
	public ReadFile getReadFile() {
		return readFile;
	}
	
	@Override
	public boolean isUnitInUpgradeMode(FirmwareVersion unit)
	{
		boolean inUpgradeMode = false;
		int counter = 0;
		try
		{
			// Polls at most three times; a ping that throws StringIndexOutOfBoundsException counts
			// as no response and uses up an attempt without the 100 ms pause.
			check: while( inUpgradeMode != true && counter != 3)
		   {
				try
				{
					IPRXStatus status = Comms.getComms().ping(500, 10, unit.getSLA());
					System.out.println("Status for " + unit.getSLA().toString() + " is " + status.getStatus().toDecimalInt() );
					// Status byte 0x20 or 0x21 is taken as upgrade mode; any other status waits
					// 100 ms and polls again.
					if(status.getStatus().toDecimalByte() == (byte) 0x20 || status.getStatus().toDecimalByte() == (byte) 0x21)
					{
						inUpgradeMode = true;
						break check;
					}
					Thread.sleep(100);
					counter ++;
				}
				catch(StringIndexOutOfBoundsException oob)
				{
					System.out.println("No response");
					counter ++;
				}
		   } // end check:while
		}
		catch (Exception err)
		{
			// Any other exception stops polling, and the method returns false because true always
			// leaves the loop through the break.
			err.printStackTrace();
		}
		return inUpgradeMode;
	}
	
	// Resets the unit if the reset check passes, otherwise reports the failure
	@Override
	void finalReset(FirmwareVersion unit) throws Exception
	{
		if(isUnitReset(unit))
		{
			Comms.getComms().resetUnit(unit.getSLA());
		}
		else
		{
			FrmMain.interfaceUpgrade.getConsoleOutput().append( res.getString("upgrade_failed") + "\n");
		}
	}
	// Write to row
	private IPRXStatus writeRow(SuperLogicalAddress SLA, int row) throws Exception
	{
		byte[] data = getReadFile().getRow(row);
		// Single attempt with a 1000 timeout, addressing the row by its address formatted to eight
		// hex digits.
		IPRXStatus status = Comms.getComms().writeFlash(1000 , 1, SLA, (new HexString(getReadFile().getAddress(row).toFormattedHexString(8))), data);
		return status;
	}
	@Override
	public byte[] getBootBlockStatus(SuperLogicalAddress SLA) throws Exception
	{
		return Comms.getComms().getBootBlockStatus(1000, 2, SLA );
	}
	@Override
	public boolean eraseSectors(SuperLogicalAddress SLA) throws IPRXProtocolFrameException, InvalidHexStringException, InvalidAddressException, IPRXStatusException, ModemException {
		// Try to erase all sectors
		if( !Comms.getComms().eraseAllSectors ( 15000 , 1 , SLA ) )
		{
			// Erase All Sectors failed so loop through and erase manually
			for(int i=0;i<=6; i++)
			{
				// Fallback erases sectors 0 through 6 one at a time with five tries each, and
				// gives up at the first sector that fails.
				if( !Comms.getComms().eraseSector( 2000 , 5, i, SLA ) )
				{
					return false;
				}
			}
			return true;
		}
		return true;
	}
	@Override
	public void setUpgradeMode(FirmwareVersion unit) throws Exception {
		// Skipped when the unit is already flagged as in upgrade mode.
		if(!unit.isInUpgradeMode())
		{
			Comms.getComms().setUpgradeMode(1000 , 10, e0Param , unit.getSLA() );
			// Comms is closed after the command, then the code waits for the unit: product 141
			// gets 10 seconds, all others 3 seconds.
			Comms.closeComms();
			if(unit.getProductID() == 141)
			{
				Thread.sleep(10000);	
			}
			else
			{
				Thread.sleep(3000);
			}
		}
		
	}
	
	@Override
	public boolean writeData(SuperLogicalAddress SLA)
	{
		byte[] data = new byte[getReadFile().getPageSize()];
		int row = 0;
		try
		{
			FrmMain.interfaceUpgrade.getProgressBar().setMaximum(getReadFile().getRowCount() );
			// The loop ends when getRow returns null; the row index only advances for an empty row
			// or an accepted write, so a row is never skipped after a failed write.
			while( (data = getReadFile().getRow(row)) != null)
			{
				// Checked before each row, so a stop request ends the write with false.
				if(FrmMain.processIsStopped)
				{
					return false;
				}
				if( hasData( data ) )
				{
					checkZeroDowntimeUpgradeSleep();
					FrmMain.interfaceUpgrade.getProgressBar().setValue(row);
					IPRXStatus status = Comms.getComms().writeFlash(3000 , 2, SLA, (new HexString(getReadFile().getAddress(row).toFormattedHexString(8))), data);
					// Any status other than these two aborts with false; the row is not retried.
					if( status.getStatus().equals("20") || status.getStatus().equals("22") )
					{
						row++;
					}
					else
					{
						return false;
					}
				}
				else
				{
					row++;
					FrmMain.interfaceUpgrade.getProgressBar().setValue(row);
				}
				
			}

		} 
		catch (Exception err)
		{
			System.out.println("Upgrade failed");
			err.printStackTrace();
			return false;
		}

		return true;
	}

	@Override
	public void globalErase(SuperLogicalAddress SLA) throws Exception
	{
		Comms.getComms().eraseGlobal(SLA);
	}
	@Override
	public void globalWrite(SuperLogicalAddress SLA, int row, byte[] data) throws Exception
	{
		// Unlike writeRow, the address is passed unformatted and no status is checked.
		Comms.getComms().writeFlash(SLA, (new HexString(getReadFile().getAddress(row))), data);
	}
	

	@Override
	public  boolean isWriteOKGlobal(FirmwareVersion unit, int row)
	{
		try
		{
			byte[] temp = getBootBlockStatus(unit.getSLA());
			// If the first boot block byte is 0x20 and the third is zero, the row is treated as
			// fine without writing; if the third is nonzero, the row is rewritten.
			if(temp[0] == (byte) 0x20)
			{
				if(temp[2] != 0)
				{
					try
					{
						IPRXStatus status = null;
						status = writeRow( unit.getSLA() , row);
						if(status.getStatus().toDecimalByte() == (byte) 0x20)
						{
							return true;
						}
					}
					catch(Exception err)
					{
						return false;
					}
					return false;
				}
				return true;
			}
			
			// Any other first byte always leads to a write, which succeeds only with status 0x20.
			try 
			{
				IPRXStatus status = null;
				status = writeRow( unit.getSLA() , row);
				if(status.getStatus().toDecimalByte() == (byte) 0x20)
				{
					return true;
				}
			} 
			catch (Exception err){}
			return false;
	}
		catch (Exception err)
		{
			return false; 
		}
	}
}
