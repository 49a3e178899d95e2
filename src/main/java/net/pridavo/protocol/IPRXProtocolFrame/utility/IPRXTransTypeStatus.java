/*
 * Decodes the 10-character body of a status transaction, a two-character ID and an eight-character
 * info value, and returns the rest of the buffer for the next record.
 */
package net.pridavo.protocol.IPRXProtocolFrame.utility;

import java.util.Date;

import net.pridavo.exception.InvalidHexStringException;
import net.pridavo.utility.hex.Hex;

/**
 * This is the Status Transaction Type.
 * 
 * It has the following format (lengths in hex characters):
 * ----------
 * | ID | Info
 * ----------
 * | 2  | 8
 * ----------
 * 
 */
public class IPRXTransTypeStatus implements IPRXTransType {
	private int ID;
	/**
	 * Eight hex characters reach 4294967295, beyond int range, so a long holds the value.
	 */
	private long info;
	
	/**
	 * Must match the 10 characters parse consumes.
	 */
	public static final int STATUS_LENGTH = 10;
	
	public StringBuffer parse(StringBuffer inString) {
		String value;
		
		try {
			value = inString.substring(0, 2);
			ID = Hex.toDecimalInt(value);
			value = inString.substring(2, 10);
			info = Hex.toDecimalLong(value);
		} catch (InvalidHexStringException ihse) {
			System.err.println(new Date().toString() + " Thread: " + Thread.currentThread().getName() + " " + ihse.toString());
			// This unchecked rethrow is caught and logged by IPRXTransFrameDta.parse, which then
			// returns null.
			throw new IllegalArgumentException(ihse.toString(), ihse);
		}
		return new StringBuffer(inString.substring(10));
	}

	public int length() {
		return STATUS_LENGTH;
	}
	
	public String toString() {
		String returnString = null;
		
		returnString = new String("ID:" + ID + " " +
								  "Info:" + info
								 );
		return returnString;
	}

	public int getID() {
		return ID;
	}

	public long getInfo() {
		return info;
	}

	public String getName() {
		return "Status";
	}

	public int getTransTypeNo() {
		return STATUS_TYPE;
	}
}
