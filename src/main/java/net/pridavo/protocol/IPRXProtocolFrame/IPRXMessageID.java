/*
 * Holds a message ID as an int that can be built from an int, hex text, a HexString or another ID,
 * and can be turned back into hex at width 4. increment and decrement wrap between 0 and 65535
 * while holding a per-instance Mutex, so concurrent steps on one ID don't lose updates.
 */
package net.pridavo.protocol.IPRXProtocolFrame;

import java.io.Serializable;
import java.util.Date;

import net.pridavo.exception.InvalidHexStringException;
import net.pridavo.exception.InvalidMessageIDException;
import net.pridavo.utility.hex.Hex;
import net.pridavo.utility.hex.HexString;
import net.pridavo.utility.thread.Mutex;

public class IPRXMessageID implements Serializable{

	private int msgID;

	/**
	 * Without an argument the ID starts at 1, not 0.
	 */
	public IPRXMessageID() {
		msgID = 1;
	}

	/**
	 * The value is stored without a range check, so wraparound applies only when stepping reaches
	 * 0 or 65535.
	 */
	public IPRXMessageID(int msgID) {
		this.msgID = msgID;
	}

	public IPRXMessageID(HexString hexStr) throws InvalidMessageIDException {
		try {
			msgID = hexStr.toDecimalInt();
		} catch (NullPointerException npe) {
			System.err.println(new Date().toString() + " Thread: " +
					Thread.currentThread().getName() +
					" Null Pointer - Invalid Message " + npe);
			// Code 1 marks a missing input, as in the copy constructor; the String constructor
			// uses 0 for text that is not valid hex.
			throw new InvalidMessageIDException("MessageID", 1);
		}
	}

	public IPRXMessageID(String hexStr)
	throws InvalidMessageIDException {
		try {
			msgID = Hex.toDecimalInt(hexStr);
		} catch (InvalidHexStringException ihse) {
			System.err.println(new Date().toString() + " Thread: " +
					Thread.currentThread().getName() + " Invalid Hex String - "+
					"Invalid Message " + ihse);
			throw new InvalidMessageIDException("MessageID", 0);
		}
	}
	
	public IPRXMessageID(IPRXMessageID msgID) throws InvalidMessageIDException {
		try {
			this.msgID = msgID.msgID;
		} catch (NullPointerException npe) {
			System.err.println(new Date().toString() + " Thread: " +
					Thread.currentThread().getName() +
					" Null Pointer - Invalid Message ID " + npe);
			throw new InvalidMessageIDException("MessageID", 1);
		}
	}

	public int getMessageIDValue() {
		return msgID;
	}

	@Override
	public String toString() {

		try {
                    return new HexString(msgID).toFormattedString(4);
		} catch (InvalidHexStringException ihse) {
			System.err.println(new Date().toString() + " Thread: " +
					Thread.currentThread().getName() +
					" Invalid Hex String " + ihse);
			// Formatting errors are logged and an empty result is returned instead of throwing;
			// toMsgIDHexString does the same with an empty HexString.
			return new String();
		}
	}

	public HexString toMsgIDHexString() {
            try {
		return new HexString(msgID).toFormattedHexString(4);
            } catch (InvalidHexStringException ihse) {
                    System.err.println(new Date().toString() + " Thread: " +
                                    Thread.currentThread().getName() +
                                    " Invalid Hex String " + ihse);
                    return new HexString();
            }

	}

	public void increment() {

		lock.aquire();

		// Example: 65535 steps to 0, and decrement maps 0 back to 65535.
		if (msgID == 65535)
			msgID = 0;
		else
			msgID++;

		lock.release();
	}

	public void decrement() {

		lock.aquire();

		if (msgID == 0)
			msgID = 65535;
		else
			msgID--;

		lock.release();
	}

	public boolean equals(short msgID) {

		if (this.msgID==msgID)
			return true;

		return false;
	}

	public boolean equals(HexString msgID) {
		return msgID.equals(this.msgID);
	}

	public boolean equals(IPRXMessageID msgID) {
		if (this.msgID == msgID.msgID)
			return true;

		return false;
	}

	/**
	 * Field initialisers run before any constructor body, so every instance has its lock before
	 * increment or decrement can be called.
	 */
	private Mutex lock = new Mutex();

}
