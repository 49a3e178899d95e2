/*
 * Abstract store of firmware contents as strings, indexed within an inclusive address window, with
 * subclasses placing values through addData.
 */
package net.pridavo.firmware;

import net.pridavo.utility.hex.HexString;

public abstract class FirmwareArray
{
	String[] data; 
	boolean[] hasData;
	HexString lowerAddress;
	HexString upperAddress;
	
	protected boolean checkRange(HexString address)
	{
		// Both bounds are inclusive, compared as decimal ints.
		if(address.toDecimalInt() >= lowerAddress.toDecimalInt() && address.toDecimalInt() <= upperAddress.toDecimalInt() ) return true;
		return false;
	}
	protected String[] getData()
	{
		return data;
	}
	
	// Adds data to the correct index in the string array
	abstract void addData(HexString address, HexString length, String value);
}
