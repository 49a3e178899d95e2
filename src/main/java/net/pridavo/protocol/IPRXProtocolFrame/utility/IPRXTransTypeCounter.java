/*
 * Decodes the 23-character body of a counter transaction as five fixed-width hex fields read in
 * order. parse then returns the characters that follow, so the caller can continue with the next
 * record; toString and getName describe the decoded values.
 */
package net.pridavo.protocol.IPRXProtocolFrame.utility;

import java.util.Date;

import net.pridavo.exception.InvalidHexStringException;
import net.pridavo.utility.hex.Hex;

/**
 * This is the Counter Transaction Type.
 * 
 * It has the following format (lengths in hex characters):
 * ---------------------------------------------------------------
 * | CntNo | ID-Inc/Dec | OldCounterVal | Tag Type |    Tag Code 
 * ---------------------------------------------------------------
 * | 2     | 4          | 2             | 1        |    14
 * ...
 * ---------------------------------------------------------------
 */
public class IPRXTransTypeCounter implements IPRXTransType {
	/**
	 * Must equal the last offset parse reads (23); parse uses the literal, so the two have to
	 * change together.
	 */
	public static final int COUNTER_LENGTH = 23;
	
	private int counterNo;
	private int incDec;
	private int oldCounterNo;
	private int tagType;
	/**
	 * Fourteen hex characters, at most 56 bits, fit in a long, and the code stays numeric whatever
	 * the tag type.
	 */
	private long tagCode;
	
	public StringBuffer parse(StringBuffer inString) {
		String value;
		
		try {
			value = inString.substring(0, 2);
			counterNo = Hex.toDecimalInt(value);
			value = inString.substring(2, 6);
			incDec = Hex.toDecimalInt(value);
			value = inString.substring(6, 8);
			oldCounterNo = Hex.toDecimalInt(value);
			value = inString.substring(8, 9);
			tagType = Hex.toDecimalInt(value);
			value = inString.substring(9, 23);
			tagCode = Hex.toDecimalLong(value);
		} catch (InvalidHexStringException ihse) {
			System.err.println(new Date().toString() + " Thread: " + Thread.currentThread().getName() + " " + ihse.toString());
			// Rethrowing as an unchecked exception lets the general catch in
			// IPRXTransFrameDta.parse turn it into a null result. A buffer shorter than 23
			// characters fails from substring and ends the same way.
			throw new IllegalArgumentException(ihse.toString(), ihse);
		}
		return new StringBuffer(inString.substring(23));
	}
	
	public int length() {
		return COUNTER_LENGTH;
	}
	
	public String toString() {
		String returnString = null;
		
		returnString = new String(	"Counter No:" + counterNo + " " + 
									"Inc/Dec:" + incDec + " " + 
									"Old Counter Value:" + oldCounterNo + " " +
									"Tag Type:" + tagType + " " + 
									"Tag Code:" + tagCode
								 );
		return returnString;
	}

	public String getName() {
		return "Counter";
	}

	public int getTransTypeNo() {
		return COUNTER_TYPE;
	}
}
