package net.pridavo.protocol.IPRXProtocolFrame.utility;

import java.util.Date;

import net.pridavo.exception.InvalidHexStringException;
import net.pridavo.utility.LicensePlateCoding;
import net.pridavo.utility.hex.Hex;

/**
 * This is the Access Transaction Type.
 * 
 * It has the following format (lengths in hex characters):
 * ------------------------------
 * | ReasonCode | Tag Type |       Tag Code
 * ------------------------------
 * | 2          | 1        |		 14
 * ...
 * ------------------------------
 * 
 * The Tag Code is returned in another format according to the Tag type given.
 * E.g. For a License Plate, a long is returned. This is then converted into a valid
 * license plate.
 */
public class IPRXTransTypeAccess implements IPRXTransType {
	public static final int	ACCESS_LENGTH = 17;
	
	private byte reasonCode;
	private byte tagType;
	private String tagCode;
	
	/**
	 * The body is 17 hex characters; the text after them is returned.
	 */
	public StringBuffer parse(StringBuffer inString) {
		String value;
		
		try {
			value = inString.substring(0, 2);
			// Two hex characters fit in 0..255, and the cast to byte wraps values above 127 to
			// negative numbers.
			reasonCode = (byte) Hex.toDecimalInt(value);
			value = inString.substring(2, 3);
			tagType = (byte) Hex.toDecimalInt(value);
			// Fourteen hex characters are at most 56 bits, so the value always fits in a positive
			// long.
			value = inString.substring(3, 17);
			long decTagCode = Hex.toDecimalLong(value);
			
			// Only tag type 11 is converted to a plate string; any other type is kept as the
			// decimal value.
			if (tagType == 11) {	// license plate tag
				tagCode = new LicensePlateCoding().toLicensePlate(decTagCode);	// convert to a license plate
			} else {
				tagCode = new String("" + decTagCode);	// if not LP, then just treat is as a long
			}
		} catch (InvalidHexStringException ihse) {
			System.err.println(new Date().toString() + " Thread: " + Thread.currentThread().getName() + " " + ihse.toString());
			ihse.printStackTrace();
			throw new IllegalArgumentException(ihse.toString(), ihse);
		}
		// Reached only when the whole body parsed; a hex error throws above for the caller to catch.
		return new StringBuffer(inString.substring(17));
	}

	public int length() {
		return ACCESS_LENGTH;
	}
	
	public String toString() {
		String returnString = null;
		
		returnString = new String("Reason Code:" + reasonCode + " " + 
								  "Tag Type:" + tagType + " " + 
								  "Tag Code:" + tagCode
								 );
		return returnString;
	}

	public byte getReasonCode() {
		return reasonCode;
	}

	public byte getTagType() {
		return tagType;
	}

	public String getTagCode() {
		return tagCode;
	}

	public String getName() {
		return "Access";
	}

	public int getTransTypeNo() {
		return ACCESS_TYPE;
	}
}
