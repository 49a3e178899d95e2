package net.pridavo.ixp20.types;

import java.util.Vector;

import net.pridavo.exception.InvalidHexStringException;
import net.pridavo.protocol.IPRXProtocolFrame.IPRXProtocolFrame;
import net.pridavo.utility.hex.HexString;

/**
 * Table of reason codes (command 83)
 */
public class ReasonCode_83 extends BaseMessage
{
	private int tableIndexNumber;	// characters 1 to 2 - index number
	private String name;				// characters 4 - 131
	private int reasonCode;			// characters 132 - 133
	private static final String CMD="83";
	private static final int MAX_REASON_CODES = 10;
	private static final int MAX_SETS_PER_FRAME = 7;
	private static final int MAX_CHARS_PER_SET = 133;
	private static Vector<ReasonCode_83> reasonCodes = new Vector<ReasonCode_83>();
	private int clear;				// gelöscht = 0 oder 1 (byte 3)

	/**
	 * Validates only: index 0..9 inclusive (below MAX_REASON_CODES), name at most 32
	 * characters, code 1..99. This instance is not added to the shared list.
	 */
	public ReasonCode_83(int tableIndexNumber, String name, int reasonCode)
	{
		if (tableIndexNumber < 0 || tableIndexNumber >= MAX_REASON_CODES)
		{
			throw new IllegalArgumentException("Invalid table index number : " + tableIndexNumber);
		}
		else if (name == null || name.length() > 32)
		{
			throw new IllegalArgumentException("Invalid name : " + name);
		}
		else if (reasonCode < 1 || reasonCode > 99)
		{
			throw new IllegalArgumentException("Invalid reason code : " + reasonCode);
		}
		this.tableIndexNumber = tableIndexNumber;
		this.name = name;
		this.reasonCode = reasonCode;
	}

	/**
	 * Parses one 133-character set and adds it to the shared reasonCodes list, which is how
	 * getAllReasonCodes collects results. Unlike the other constructor, this one does no range
	 * checks.
	 */
	public ReasonCode_83(String data)
	{
		/*
		133 characters
		characters 1 - 2 index number
		character 3 - clear
		characters 4 - 131 name
		characters 132 - 133 reason code
		 */
		if (data.length() != MAX_CHARS_PER_SET)
		{
			throw new IllegalArgumentException("Invalid data for reason codes");
		}
		int pointer=0;
		tableIndexNumber = Integer.parseInt(data.substring(pointer, pointer+=2),16);
		// Postfix ++ is evaluated before the second argument, so this reads the single character
		// at offset 2. The value is stored but not used elsewhere in this class.
		clear = Integer.parseInt(data.substring(pointer++, pointer),16); // gelöscht ja / nein
		// 128 hex digits hold the name, leaving the last 2 digits for the reason code: 2 + 1 + 128
		// + 2 = 133.
		name = hexAsciiToString(data.substring(pointer, pointer+=128));
		reasonCode = Integer.parseInt(data.substring(pointer, pointer+=2),16);
		// Parsing a frame again without clear() first adds duplicates to the list.
		reasonCodes.add(this);
	}
	/**
	 * returns the reason code data as CSV text
	 * @return
	 */
	public static StringBuilder exportDataAsCSV()
	{
		StringBuilder csv = new StringBuilder();
		csv.append("#83\n");
		try
		{
			ReasonCode_83 rc = null;
			for (int i=0 ; i<reasonCodes.size() ; i++)
			{
				rc = reasonCodes.get(i);
				// The clear field is always exported as 0, whatever was read from the device.
				csv.append(HexString.toHexString(rc.getTableIndexNumber()).toFormattedString(2) + ",");
				csv.append(HexString.toHexString(0).toFormattedString(1) + ",");
				csv.append(stringToHexAscii(rc.getReasonName(), 32) + ",");
				csv.append(HexString.toHexString(rc.getReasonCode()).toFormattedString(2) + "\n");
			}
		}
		catch (InvalidHexStringException e)
		{
			// On a hex error the export fails rather than returning a partial CSV.
			e.printStackTrace();
			throw new IllegalStateException("Reason code data could not be exported", e);
		}
		return csv;
	}

	public boolean isNull()
	{
		// A code of 0 or 0xff marks an empty slot in the device table.
		return (getReasonCode() == 0xff || getReasonCode() == 0 ? true:false);
	}

	public static void clear()
	{
		reasonCodes.clear();
	}

	/**
	 * Returns the first non-empty entry with a matching code, or null if there is none.
	 */
	public static ReasonCode_83 getReasonCode(int reasonCode)
	{
		for (int i=0 ; i<reasonCodes.size() ; i++)
		{
			if (!reasonCodes.get(i).isNull())
			{
				if (reasonCodes.get(i).getReasonCode() == reasonCode) return reasonCodes.get(i);
			}
		}
		return null;
	}

	protected StringBuffer setFrameData() throws InvalidHexStringException
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append(HexString.toHexString(tableIndexNumber).toFormattedString(2));
		if (this.isNull())
		{
			// An empty slot is sent as its index plus the flag "1", with no name or code. That set
			// is then 3 characters instead of 133.
			buffer.append("1");
		}
		else
		{
			buffer.append("0");
			buffer.append(stringToHexAscii(name, 32));
			buffer.append(HexString.toHexString(reasonCode).toFormattedString(2));
		}
		return buffer;
	}
	/**
	 * upload this reason code
	 */
	public void upload() throws Exception
	{
		upload(false);
	}

	public void upload(boolean blRestore) throws Exception
	{
		Vector<ReasonCode_83> v = new Vector<ReasonCode_83>();
		v.add(this);
		upload(v, blRestore);
	}

	public int getTableIndexNumber()
	{
		return tableIndexNumber;
	}

	public int getReasonCode()
	{
		return reasonCode;
	}

	public String getReasonName()
	{
		return name;
	}

	public void setReasonCode(int reasonCode)
	{
		this.reasonCode = reasonCode;
	}

	public void setReasonName(String reasonName)
	{
		this.name = reasonName;
	}
	/**
	 * The return message contains the parameters of all the reason codes defined
	 * Reason codes are requested in frames of up to 7 sets.
	 * @param refresh
	 * @return
	 */
	public static Vector<ReasonCode_83> getAllReasonCodes(boolean refresh) throws Exception
	{
		if (refresh)
		{
			reasonCodes.clear();
			// Requests the ten slots in ranges of 7: the first is 0..6, then 7..13 is cut down to
			// 7..9.
			for (int i=0 ; i<MAX_REASON_CODES ; i+=MAX_SETS_PER_FRAME)
			{
				int endMarker = i+MAX_SETS_PER_FRAME-1;
				if (endMarker > MAX_REASON_CODES-1)
				{
					endMarker = MAX_REASON_CODES-1;
				}
				StringBuffer data = new StringBuffer();
				data.append(CMD);
				data.append(new HexString(i).toFormattedHexString(4));
				data.append(new HexString(endMarker).toFormattedHexString(4));
				IPRXProtocolFrame result = sendMessage("99", data.toString());
				// A failed or empty reply leaves that range out silently, so the list may hold
				// fewer than ten entries.
				if (result != null && result.getStatus().getStatus().toDecimalByte() == 0 && result.getData().length() > 0)
				{
					// extract the parameters
					int pointer=0;
					// The reply header is a 4-digit hex set length and a 2-digit hex set count. A
					// set length other than 133 makes the constructor throw.
					int charsPerSet = Integer.parseInt(result.getData().substring(pointer, pointer+=4),16);
					int numberOfSets = Integer.parseInt(result.getData().substring(pointer, pointer+=2),16);
					for (int j=0 ; j<numberOfSets ; j++)
					{
						new ReasonCode_83(result.getData().substring(pointer,pointer+=charsPerSet));
					}
				}
			}
			return reasonCodes;
		}
		else
		{
			// Returns the shared list itself, not a copy, so later refreshes or clear() change
			// what callers hold.
			return reasonCodes;
		}
	}
	/**
	 * Upload a series of reason codes
	 * @param reasonCodes
	 * @param blRestore true = restore
	 * @throws Exception
	 */
	public static void upload(Vector<ReasonCode_83> reasonCodes, boolean blRestore) throws Exception
	{
		boolean blSendMessage = false;
		for (int i=0 ; i<reasonCodes.size() ;)
		{
			blSendMessage = false;
			// Sends frames of up to 7 sets. For example, 10 codes go as a frame of 7 and then a
			// frame of 3.
			int setCount = MAX_SETS_PER_FRAME;
			if (i + MAX_SETS_PER_FRAME > reasonCodes.size())
			{
				setCount = reasonCodes.size() - i;
			}
			StringBuffer frameData = new StringBuffer();
			frameData.append(new HexString(MAX_CHARS_PER_SET).toFormattedHexString(4));
			int sentCount = 0;
			for (int j=i ; j<i+setCount ; j++)
			{
				if (blRestore)
				{
					// send only those reason codes which aren't null
					if (!reasonCodes.get(j).isNull())
					{
						frameData.append(reasonCodes.get(j).setFrameData());
						sentCount++;
						blSendMessage = true;
					}
				}
				else
				{
					// send all of the reason codes
					frameData.append(reasonCodes.get(j).setFrameData());
					sentCount++;
					blSendMessage = true;
				}
			}
			frameData.insert(4, new HexString(sentCount).toFormattedHexString(2));
			if (blSendMessage)
			{
				sendMessage("83", frameData);	
			}
			i+=MAX_SETS_PER_FRAME;
		}
	}
}
