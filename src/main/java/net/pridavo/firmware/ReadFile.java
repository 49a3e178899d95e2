/*
 * Base for firmware file readers: subclasses supply parsing, rows, addresses, checksum and page
 * size. This class adds two helpers: fileToArray reads a text file into trimmed lines, and
 * packArray puts hex-encoded bytes into a buffer window bounded by two addresses.
 */
package net.pridavo.firmware;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

import net.pridavo.exception.InvalidHexStringException;
import net.pridavo.utility.hex.HexString;

public abstract class ReadFile {
	public abstract float getVersion();
	
	public abstract String checkSum(String errorChecking);
	
	public abstract int getRowCount();
	
	public abstract void assembleFile(String[] temp) throws Exception;
	
	public abstract File getFile();

	public abstract void initArray();
	
	public abstract byte[] getRow(int x);
	
	public abstract HexString getAddress(int x) throws InvalidHexStringException;
	
	/** Returns the page size */
	public abstract int getPageSize();
	
	
	/**
	 * Each pair of hex characters is one byte at the next address, and only bytes with addresses
	 * from lowerLimit to upperLimit inclusive are stored, at offset address minus lowerLimit. For
	 * example, address 0x10, lower limit 0x10 and data "ABCD" fill storeArray[0] and
	 * storeArray[1].
	 */
	void packArray(byte[] storeArray, HexString address, String data, HexString lowerLimit, HexString upperLimit)
	throws InvalidHexStringException {
		int currentAddress=address.toDecimalInt();
		int addressLow=lowerLimit.toDecimalInt();
		int addressHigh=upperLimit.toDecimalInt();
		for(int i=0; i < data.length(); i=i+2) {
			if(currentAddress >= addressLow && currentAddress <= addressHigh) {
				storeArray[currentAddress-addressLow] = new HexString(data.substring(i, i+2)).toDecimalByte();
			}
			// The address advances even for bytes outside the window, so later bytes still land at
			// the right offset.
			currentAddress++;
		}
	}
		
	/**
	 * Reads a file into a string array
	 * @throws IOException 
	 * @throws FileNotFoundException 
	 */
	protected String[] fileToArray(File file) throws FileNotFoundException, IOException {
		FileInputStream fis = new FileInputStream(file);
		InputStreamReader in = new InputStreamReader(fis);
		BufferedReader br = new BufferedReader(in);
		Vector temp = new Vector();
		String s = "";
		boolean EOF = false;
		try {
		while (!EOF) {
			try {
				s = br.readLine();
				// readLine returns null at end of file, which ends the loop.
				if (s == null) // If no new line in the file set EOF = true
					EOF = true;
				else
					temp.add(s.trim());
			} catch (EOFException eof) {
				EOF = true;
			}
		}
		} finally {
		//Close the input streams and reader
		br.close();
		in.close();
		fis.close();
		}
		// Lines keep their file order, with surrounding whitespace removed; an empty file gives an
		// empty array.
		String[] res = new String[temp.size()];
		temp.toArray(res);
		return res;
	}
}
