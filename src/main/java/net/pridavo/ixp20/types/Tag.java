package net.pridavo.ixp20.types;

import net.pridavo.exception.InvalidHexStringException;
import net.pridavo.utility.hex.HexString;

/**
 * A transponder tag read from a device
 */
public class Tag
{
	private String tagCode = "";			// decimal representation of the tag code
	private String userCode = "";
	private int type = 0;
	private StringBuffer buf;
	public static final int TYPE_NONE = 0;
	public static final int TYPE_SLIM = 1;
	public static final int TYPE_ANIMAL = 2;
	public static final int TYPE_WriTag2048 = 3;
	public static final int TYPE_WriTag128 = 4;
	public static final int TYPE_ASCII = 5;
	public static final int TYPE_Sagem = 6;
	public static final int TYPE_PAC = 7;
	public static final int TYPE_RF = 8;
	public static final int TYPE_Mifare = 9;
	public static final int TYPE_HID = 10;
	public static final int TYPE_LICENCE = 11;
	public static final int TYPE_BIOMETRIC = 12;
	public static final int TYPE_FELICA = 13;
	public static final int TYPE_GENERAL = 14;
	public static final int TYPE_ANY = 15;
	/**
	 * Parses the tag data: the first hex digit is the tag type,
	 * followed by the hex tag code which is stored as a decimal string
	 * @param data
	 */
	public Tag(String data)
	{
		// 1) SLIM device transponder (10 hex digits)
		// 2) Animal chip (not supported)
		// 3) WriTag 2048 (8 hex digits)
		// 4) WriTag 128 (8 hex digits)
		// 5) Ascii chip (12 hex digits, byte order reversed)
		// 6) Sagem finger (12 hex digits)
		// 7) PAC (8 hex digits)
		// 8) RF tag (8 hex digits)
		// 9) Mifare (8 hex digits)
		// 10) HID tag (12 hex digits)
		// 11) Licence chip (16 hex digits)
		// 13) Felica tag (16 hex digits, the last 13 are used)
		// 14) General purpose chip (16 hex digits, the last 13 are used)
		// 15) All transponders (16 hex digits)
		if (data == null || data.length() == 0)
		{
			throw new IllegalArgumentException("Invalid tag data");
		}
		int pointer=0;
		// The first hex digit is the type. The digits that follow are read as the code, and input
		// that is too short throws StringIndexOutOfBoundsException.
		type = Integer.parseInt(data.substring(pointer++,pointer),16);
		if (type == TYPE_WriTag2048 || type == TYPE_WriTag128 || type == TYPE_PAC || type == TYPE_RF || type == TYPE_Mifare)
		{
			long temp = Long.parseLong(data.substring(pointer, pointer+=8),16);
			tagCode = String.valueOf(temp);
		}
		else if (type == TYPE_SLIM)
		{
			long temp = Long.parseLong(data.substring(pointer, pointer+=10),16);
			tagCode = String.valueOf(temp);
		}
		else if (type == TYPE_ANIMAL)
		{
			throw new IllegalArgumentException("Animal tags not supported");
		}
		else if (type == TYPE_ASCII)
		{
			// Reverses the byte order of hex digits 1..12. The loop takes the pairs at 11, 9, ...,
			// 1, so "AABBCCDDEEFF" becomes "FFEEDDCCBBAA". The pointer is not advanced here.
			buf = new StringBuffer(12);
			for (int i=11 ; i>0 ; i-=2)
			{
				buf.append(data.substring(i,i+2));
			}
			try
			{
				tagCode = String.valueOf(HexString.toDecimalLong(buf.toString()));
			}
			catch (InvalidHexStringException e1)
			{
				// If conversion fails, tagCode stays "".
				e1.printStackTrace();
			}
		}
		else if (type == TYPE_Sagem || type == TYPE_HID)
		{
			long temp = Long.parseLong(data.substring(pointer, pointer+=12),16);
			tagCode = String.valueOf(temp);
		}
		else if (type == TYPE_LICENCE || type == TYPE_ANY)
		{
			// The 16 hex digits are read as an unsigned 64 bit value, so codes at or above
			// 0x8000000000000000 are kept as their positive decimal value.
			long temp = Long.parseUnsignedLong(data.substring(pointer, pointer+=16),16);
			tagCode = Long.toUnsignedString(temp);
		}
		else if (type == TYPE_FELICA || type == TYPE_GENERAL)
		{
			// IDm = 16 hex digits
			StringBuilder transponderID = new StringBuilder();
			transponderID.append("000");	// align to 64 bit value
			// This drops the first 3 of the 16 digits and pads with "000". The result is at most
			// 13 significant hex digits, so it always fits a positive long.
			transponderID.append(data.substring(pointer+3, pointer+=16));
			long general = Long.parseLong(transponderID.toString(),16);
			general &= 0xFFFFFFFFFFFFFL; // 13 hex digits - 52 bits
			tagCode = String.valueOf(general);
		}
		else
		{
			// TYPE_BIOMETRIC (12) and any value beyond 15 end up here.
			throw new IllegalArgumentException("Unknown tag type " + type);
		}
	}

	public int getTagType()
	{
		return type;
	}

	public String getTagCode()
	{
		return tagCode;
	}
	/**
	 * @return the userCode
	 */
	public String getUserCode()
	{
		// Nothing in this class sets userCode, so this always returns "".
		return userCode;
	}
}
