/*
 * Loads a firmware hex file into one byte array that covers the first configured address range,
 * and serves it as fixed-size pages. The constructor sets the limits, fills the array with
 * alternating 0xFF and 0x3F bytes, then reuses the inherited assembleFile. assembleFile's calls to
 * copyData land in the override here, which ignores any extended address. getVersion reads the
 * even-indexed bytes as text, looks for a fixed marker and parses the four characters after it.
 */
package net.pridavo.firmware;

import java.io.File;

import net.pridavo.exception.InvalidHexStringException;
import net.pridavo.utility.hex.HexString;

public class ReadFileProx extends ReadFileHex
{
	/**
	 * These fields hide the parent's private ones, so the overrides below read only the values
	 * this constructor sets.
	 */
	private File file;
	private int PAGE_SIZE;
	private int MAX_ROWS;
	private HexString lowerLimit, upperLimit;
	private byte[] myData;


	public ReadFileProx(Config_R cfg) throws Exception
	{
		file = cfg.getFile();
		PAGE_SIZE = cfg.getPageSize();
		HexString[] addresses = cfg.getMemoryRange();
		// Only null is checked; fewer than two entries fail on the array access, and entries after
		// the first pair are ignored.
		if (addresses == null)
			throw new Exception("Bad address range");
		lowerLimit = addresses[0];
		upperLimit = addresses[1];
		MAX_ROWS = (upperLimit.toDecimalInt() - lowerLimit.toDecimalInt() + 1) / PAGE_SIZE;
		initArray();
		assembleFile(fileToArray(file) );
	}

	public void initArray()
	{
		byte evenFill = (byte) 0xFF;
		// Even offsets start as 0xFF and odd ones as 0x3F, so the image begins FF 3F FF 3F until
		// data records overwrite it.
		byte oddFill = 0x3F;
		int length = upperLimit.toDecimalInt() - lowerLimit.toDecimalInt() + 1;
		myData = new byte[length];
		for (int i = 0; i < myData.length; i++)
			if (i % 2 == 0)
				myData[i] = evenFill;
			else
				myData[i] = oddFill;
	}


	/**Alter into format for proxsoft*/
	void copyData(HexString address, String data) throws InvalidHexStringException
	{
		// The record's 16-bit address goes straight to packArray, so type 04 records have no
		// effect here.
		packArray(myData, address, data, lowerLimit, upperLimit);
	}


	public float getVersion()
	{
		if (myData == null)
			return 0;
		try
		{
			StringBuffer versionText = new StringBuffer(1000);
			byte[] temp = new byte[2];
			// Only the even-indexed byte of each pair becomes a character. Missing or unparsable
			// version text falls back to 1.08.
			for (int i = 0; i < myData.length - 1; i += 2)
			{
				temp[0] = myData[i + 1];
				temp[1] = myData[i];
				versionText.append((char) Integer.parseInt(new HexString(temp[1]).toString(), 16));
			}

			int index = versionText.toString().indexOf("Copyright 2001 Pridavo Technologies (Pty) Ltd V");

			if (index >= 0)
			{
				index += "Copyright 2001 Pridavo Technologies (Pty) Ltd V".length();
				return Float.parseFloat(versionText.toString().substring(index, index + 4));
			}
			else
				return (float) 1.08; //if the file version cannot be found, we return an arbitrary value
		} catch (NumberFormatException nfe)
		{
			System.out.println("Could not find version string - assuming file version is 1.08");
			return (float) 1.08;
		}
		catch (Exception err)
		{
			err.printStackTrace();
		}

		return (float) 1.08;
	}

	/** Get a row for use in writing.
	 */
	public byte[] getRow(int row)
	{
		if (row >= getRowCount())
			return null;
		byte[] data = new byte[PAGE_SIZE];
		// get data it
		for (int i = 0; i < PAGE_SIZE; i++)
			data[i] = myData[i + row * PAGE_SIZE];
		return data;
	}

	/** Return the start address of a row.
	 */
	public HexString getAddress(int row) throws InvalidHexStringException
	{
		if (row >= getRowCount())
			return null;
		return new HexString(lowerLimit.toDecimalInt() + row * PAGE_SIZE);
	}

	/** Return the number of rows as used in getAddress and getRow methods.
	 */
	public int getRowCount()
	{
		return MAX_ROWS;
	}

	public File getFile()
	{
		return file;
	}

	/** Return the number of byte on each row.
	 */
	public int getPageSize()
	{
		return PAGE_SIZE;
	}
}
