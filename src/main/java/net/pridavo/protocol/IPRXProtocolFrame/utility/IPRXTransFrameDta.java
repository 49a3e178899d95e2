/*
 * Decodes one transaction record from a buffer of hex characters: a 21-character common prefix
 * (sequence number, timestamp, event code, address, type digit) followed by a type-specific body.
 * The type digit picks which IPRXTransType class parses that body. parse fills the fields and
 * returns the characters after the record, so IPRXTransFrame can pass that remainder to the next
 * record, and a null return tells it to stop. The getters and toString read what parse stored, and
 * getDate and getTime render the stored timestamp in UTC.
 */
package net.pridavo.protocol.IPRXProtocolFrame.utility;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import net.pridavo.exception.InvalidAddressException;
import net.pridavo.exception.InvalidHexStringException;
import net.pridavo.utility.hex.Hex;
import net.pridavo.utility.hex.HexString;
import net.pridavo.utility.hex.SuperLogicalAddress;

/**
 * This is the data object that contains a single transaction object in the transaction
 * frame being received from the controller. 
 */
public class IPRXTransFrameDta {
	/**
	 * These fields keep their defaults (0 or null) until parse sets them; a parse that fails
	 * partway leaves set the fields read before the failure.
	 */
	private int	sequenceNo;
	/**
	 * Held in milliseconds, because parse multiplies the received value by 1000 so it can go
	 * straight into a java.util.Date.
	 */
	private long dateTime;
	private int eventCode;
	private SuperLogicalAddress CLA;
	private short transTypeNo;
	private IPRXTransType transacType;
	
	/**
	 * Offsets are in characters: 0-4 sequence, 4-12 timestamp, 12-16 event code, 16-20 address, 20
	 * type, then the body. Any exception is logged to System.err and null is returned, including a
	 * buffer that is too short or an IllegalArgumentException from a body parser.
	 */
	StringBuffer parse(StringBuffer inString) {
		StringBuffer returnBuffer = null;
		
		String value;
		
		try {
			value = inString.substring(0, 4);
			sequenceNo = Hex.toDecimalInt(value);				// sequence no
			
			value = inString.substring(4, 12);
			// Eight hex characters give seconds, and times 1000 gives milliseconds, so 0x3C (60)
			// becomes 60000.
			dateTime = HexString.toDecimalLong(value) * 1000;	// date/time
			
			value = inString.substring(12, 16);
			eventCode = Hex.toDecimalInt(value);				// event code
			
			value = inString.substring(16, 20);
			// The four characters go to SuperLogicalAddress with the layout string "CCTT"; an
			// InvalidAddressException from it is caught below.
			CLA = new SuperLogicalAddress(value, "CCTT");
			
			value = inString.substring(20, 21);
			transTypeNo = Hex.toDecimalShort(value);
			
			switch(transTypeNo) {
				case IPRXTransType.ACCESS_TYPE:
					transacType = new IPRXTransTypeAccess();
					break;
				case IPRXTransType.COUNTER_TYPE:
					transacType = new IPRXTransTypeCounter();
					break;
				case IPRXTransType.MODIFICATION_TYPE:
					transacType = new IPRXTransTypeModification();
					break;
				case IPRXTransType.STATUS_TYPE:
					transacType = new IPRXTransTypeStatus();
					break;
				default:
					break;		
			}
			
			// The body starts right after the single type character. Its parser consumes its own
			// fixed length and returns what follows, and that becomes this method's result; an
			// access body takes 17 characters, so such a record spans 38.
			returnBuffer = transacType.parse(new StringBuffer(inString.substring(21)));
			
		} catch (InvalidHexStringException ihse) {
			System.err.println(new Date().toString() + " Thread: " + Thread.currentThread().getName() + " " +  ihse.toString());
		} catch (InvalidAddressException iae) {
			System.err.println(new Date().toString() + " Thread: " + Thread.currentThread().getName() + " " +  iae.toString());
		} catch (Exception ee) {
			System.err.println(new Date().toString() + " Thread: " + Thread.currentThread().getName() + " Possibly Incorrect Frame " + ee.toString());
		}
		
		return returnBuffer;
	}
	
	public SuperLogicalAddress getCLA() {
		return CLA;
	}
	
	public IPRXTransType getTransType() {
		return transacType;
	}
	
	public long getDateTime() {
		return dateTime;	
	}
	
	/**
	 * Returns the date
	 * 
	 * YYYYMMDD
	 */
	int createDate(int inDay, int inMonth, int inYear) {
		// Packs the fields as decimal digits, year first, as year*10000 + month*100 + day.
		return (inYear * 10000) + (inMonth * 100) + (inDay); 
	}
	/**
	 * Returns the time
	 * 
	 * HHMMSS
	 */
	int createTime(int inHour, int inMin, int inSeconds) {
		// Packs hour*10000 + min*100 + sec, so (13, 4, 7) gives 130407.
		return (inHour * 10000) + (inMin * 100) + (inSeconds);
	}
	/**
	 * Returns the date in YYYYMMDD format.
	 */
	public int getDate() {
		Date transDate = new Date(getDateTime());
		// A UTC calendar makes the result the same whatever the host's time zone.
		GregorianCalendar transCDate = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		TimeZone tZone = transCDate.getTimeZone();
		tZone.setRawOffset(0);
		transCDate.setTime(transDate);

		// Calendar months count from 0, hence the +1 before packing.
		return createDate(	transCDate.get(GregorianCalendar.DATE),
							transCDate.get(GregorianCalendar.MONTH) + 1,
							transCDate.get(GregorianCalendar.YEAR)
						 );
	}
	/**
	 * Returns the time in HHMMSS format.
	 */
	public int getTime() {
		Date transDate = new Date(getDateTime());
		GregorianCalendar transCDate = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		TimeZone tZone = transCDate.getTimeZone();
		tZone.setRawOffset(0);
		transCDate.setTime(transDate);
		
		// Leading zeros are lost in the int, so 09:05:30 comes out as 90530.
		return createTime(	transCDate.get(GregorianCalendar.HOUR_OF_DAY),
							transCDate.get(GregorianCalendar.MINUTE),
							transCDate.get(GregorianCalendar.SECOND)
						 );
	}
	/**
	 * Returns the sequence number.
	 */
	public int getSeqNo() {
		return sequenceNo;
	}
	/**
	 * Returns the event code.
	 */
	public int getEventCode() {
		return eventCode;
	}
	
	public short getTransTypeNo() {
		return transTypeNo;
	}
	
	public String toString() {
		String returnString = null;
		
		// CLA and transacType may be null on a record that never parsed, so "None" is shown for them.
		returnString = new String("Sequence No:" + sequenceNo + " " +
								  "Date/Time:" + dateTime + " " +
								  "Event Code:" + eventCode + " " +
								  "CLA:" + (CLA != null ? CLA.getSLAString() : "None") + " " +
								  "Transaction Type:" + (transacType != null ? transacType.getName() : "None") + " " +
								  "\nTRANSACTION DETAILS\n"
									 );
		if (transacType != null)
			returnString = returnString + transacType.toString();
		else
			returnString = returnString + "None";
		
		return returnString;
	}

	/**
	 * Returns the same object as getTransType.
	 */
	public IPRXTransType getTransacType() {
		return transacType;
	}
}
