package net.pridavo.protocol.IPRXProtocolFrame.utility;

import java.util.Date;

import net.pridavo.exception.InvalidHexStringException;
import net.pridavo.utility.hex.Hex;

/**
 * This is the header object associated with the transaction frame being received from the controller.
 * This is the transaction data frame.
 * 
 * A data frame has the format:
 * 
 * -----------------------------------------------------------------------------
 * |	NoOfTransPending			|				NoOfTransReturned			|
 * -----------------------------------------------------------------------------
 * |	TransDataBlock												|
 * ...
 * -----------------------------------------------------------------------------
 * 
 * The minimum size of this frame is 4 bytes (that is when no transactions are pending or being returned)
 */
public class IPRXTransFrameHdr {
	private short noOfTransPending;
	private short noOfTransReturned;

	/**
	 * Reads two 2-character hex counts and returns the text after them. Returns null only when the
	 * returned count is 0.
	 */
	StringBuffer parse(StringBuffer inBuffer) {
		String value;
		
		// On a hex error both counts are reset to 0 and null is returned.
		try {
			value = inBuffer.substring(0, 2);
			noOfTransPending = Hex.toDecimalShort(value);
			value = inBuffer.substring(2, 4);
			noOfTransReturned = Hex.toDecimalShort(value);
			
			if (noOfTransReturned == 0)
				return null;
		} catch (InvalidHexStringException ihse) {
			System.err.println(new Date().toString() + " Thread: " + Thread.currentThread().getName() + " " + ihse.toString());
			noOfTransPending = 0;
			noOfTransReturned = 0;
			return null;
		}
		
		// Throws if the buffer is shorter than 4 characters, since this is outside the try block.
		return new StringBuffer(inBuffer.substring(4));
	}
	
	int getNoOfTransRet() {
		return noOfTransReturned;
	}
	
	public String toString() {
		String returnString = null;
		
		returnString = new String("No Of Transactions Pending:" + noOfTransPending + "\n" +
								  "No Of TransReturned:" + noOfTransReturned + "\n" 
									 );

		return returnString;
	}
}
