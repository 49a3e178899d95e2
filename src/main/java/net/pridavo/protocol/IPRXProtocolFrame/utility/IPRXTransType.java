package net.pridavo.protocol.IPRXProtocolFrame.utility;

/*
 * This is the interface for the different transaction types that are being
 * returned in the transaction frame.
 */
public interface IPRXTransType {
	/**
	 * These are the type numbers read from the single hex character at offset 20 of each record.
	 */
	public static final int ACCESS_TYPE = 1,				
							COUNTER_TYPE = 2,
							MODIFICATION_TYPE = 3,
							STATUS_TYPE = 4;
	
	/**
	 * Implementations consume exactly length() characters and return the remainder.
	 */
	public StringBuffer parse(StringBuffer inString);
	public int length();
	public String toString();
	public String getName();
	public int getTransTypeNo();
}
