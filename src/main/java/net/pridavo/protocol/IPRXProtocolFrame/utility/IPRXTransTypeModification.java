package net.pridavo.protocol.IPRXProtocolFrame.utility;

import java.util.Date;

import net.pridavo.exception.InvalidHexStringException;
import net.pridavo.utility.hex.Hex;

/**
 * This is the Modification Transaction Type.
 * 
 * It has the following format (lengths in hex characters):
 * ------------------------------------------
 * | ModifField | New Data | Tag Type |      Tag Code
 * ------------------------------------------
 * | 2          | 8        | 1        |     14
 * ...
 * ------------------------------------------
 * 
 */
public class IPRXTransTypeModification implements IPRXTransType {
	public static final int	MODIFICATION_LENGTH = 25;
	
	private int modField;
	private long newData;
	private int tagType;
	private long tagCode;
	
	/**
	 * The body is 25 hex characters: field 2, new data 8, tag type 1, tag code 14.
	 */
	public StringBuffer parse(StringBuffer inString) {
		String value;
		
		try {
			value = inString.substring(0, 2);
			modField = Hex.toDecimalInt(value);
			value = inString.substring(2, 10);
			// Eight hex characters can exceed the int range, so the value is stored in a long.
			newData = Hex.toDecimalLong(value);
			value = inString.substring(10, 11);
			tagType = Hex.toDecimalInt(value);
			value = inString.substring(11, 25);
			tagCode = Hex.toDecimalLong(value);
		} catch (InvalidHexStringException ihse) {
			System.err.println(new Date().toString() + " Thread: " + Thread.currentThread().getName() + " " + ihse.toString());
			throw new IllegalArgumentException(ihse.toString(), ihse);
		}
		// Reached only when the whole body parsed; a hex error throws above for the caller to catch.
		return new StringBuffer(inString.substring(25));
	}

	public int length() {
		return MODIFICATION_LENGTH;
	}
	
	public String toString() {
		String returnString = null;
		
		returnString = new String("Modified Field:" + modField + " " + 
								  "New Data:" + newData + " " + 
								  "Tag Type:" + tagType + " " +
								  "Tag Code:" + tagCode
								 );
		return returnString;
	}

	public String getName() {
		return "Modified";
	}

	public int getTransTypeNo() {
		return MODIFICATION_TYPE;
	}

}
