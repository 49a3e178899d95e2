package net.pridavo.utility.hex;

import java.util.Date;

import net.pridavo.exception.InvalidHexStringException;

// Hex carries the main hex operations for all Hex classes
public abstract class Hex {
		
	// checkString() checks stringValue for characters outside of the range 0-F (upper or lower case)
	// and returns false if any are found or the String is empty or null, true otherwise.
	public static boolean checkString(String stringValue)
	{
	  char test = 0;
		
		try
		{
			if (stringValue.length() == 0) //empty string
			{
				return false; //failure
			}
			else
			{
				// Any character outside 0-9, A-F or a-f rejects the whole string, including signs,
				// spaces and a "0x" prefix.
				for (int i = 0; i <= stringValue.length() - 1; i++)
				{
					test = stringValue.charAt(i);
					if ((test >= '0' && test <= '9') || (test >= 'A' && test <= 'F') || (test >= 'a' && test <= 'f'))
					{
						//Do nothing
					}
					else
					{
						return false; //contains invalid characters
					}
				}
				return true; //success! clean string
			}
		}
		catch(NullPointerException npe)
		{
			System.err.println(new Date().toString() + " Thread: " + Thread.currentThread().getName() + " Null Pointer Exception in checkString " + npe);
			return false;
		}
	}
	
	// toHex() converts a decimal byte variable into a HEX string
	public static String toHex(byte decValue) 
	{
		// The byte is sign-extended to long, but only the low 2 digits are emitted, so (byte)-1
		// gives "FF".
		return toHex((long)decValue, BYTE_CHARS);
	}

    // toHex() converts a decimal short variable into a HEX string
	public static String toHex(short decValue) 
	{
		return toHex((long)decValue, SHORT_CHARS);
	}

    // toHex() converts a decimal integer variable into a HEX string
	public static String toHex(int decValue) 
	{
		return toHex((long)decValue, INT_CHARS);
	}

    // toHex() converts a decimal long into a HEX string
	public static String toHex(long decValue) 
	{
		return toHex(decValue, LONG_CHARS);
	}
	
	// toHex() converts a decimal into a HEX string.
	private static String toHex(long decValue, int chars)
	{
		char[] hexString= new char[chars];
		int nzch = 0;
		int ch = chars;
		long nValue = decValue;

		// Digits are produced from least significant upward and stored right to left. At step i,
		// shifting left by i puts nibble (60 - i) / 4 at the top.
		for(int i = Long.SIZE - 4; i >= 0 && chars > 0; i -= 4) {			
			nValue = decValue << i;
			hexString[--chars] = hexChars[(int)(nValue >>> Long.SIZE - 4)];
// only outputs the significant hex values i.e. no leading 0 significancies and
// the first none 0 is held in nzch. Note <= is used
			nzch = nValue >>> Long.SIZE - 4 <= 0 ? nzch : chars;
		} 
		
		// Example: int 110 fills "0000006E", nzch becomes 6, and the result is "6E".
		return new String(hexString, nzch, ch - nzch);
	}
	
	// toDecimalByte() calls toDecimal() to calculate the char values and 
	// returns the value as a byte.
	public static byte toDecimalByte(String hexString) throws InvalidHexStringException 
	{
		try
		{
			// The narrowing cast keeps the low 8 bits, so "1FF" gives -1 instead of raising an
			// error.
			return (byte)toDecimal(hexString);
		}
		catch(InvalidHexStringException ihse)
		{
			throw ihse;
		}
	}
	
	// toDecimalShort() calls toDecimal() to calculate the char values and
	// returns the value as a short.
	public static short toDecimalShort(String hexString) throws InvalidHexStringException
	{
		try
		{
			return (short)toDecimal(hexString);
		}
		catch(InvalidHexStringException ihse)
		{
			throw ihse;
		}
	}
	
	// toDecimalInt() calls toDecimal() to calculate the char values and
	// returns the value as a int.
	public static int toDecimalInt(String hexString) throws InvalidHexStringException
	{
		try
		{
			return (int)toDecimal(hexString);
		}
		catch(InvalidHexStringException ihse)
		{
			throw ihse;
		}
	}
	
	// toDecimalLong() calls toDecimal() to return the value as a long.
	public static long toDecimalLong(String hexString) throws InvalidHexStringException 
	{
			try
			{
				return toDecimal(hexString);
			}
			catch(InvalidHexStringException ihse)
			{
				throw ihse;
			}
	}
	
	// toDecimal() checks hexString against checkString() and if valid it
	// loops through each char in hexString and calculates the corresponding 
	// decimal value. It returns the calculated value as a long.
	private static long toDecimal(String hexString) throws InvalidHexStringException
	{
		long decValue = 0x0;
		
		try
		{
			// Up to 16 digits are accepted, so the value fits in a long; "FFFFFFFFFFFFFFFF" gives
			// -1. Error code 0 means too long, 1 means a bad character, and 4 means null.
			if(hexString.length() > MAX_STRING_LENGTH)
			{
				throw new InvalidHexStringException("Hex", 0);
			}
			else if (checkString(hexString) == true)
			{
				for (int i = 0; i <= hexString.length()- 1; i++)
				{
					// Example: "6E" gives 6, then 6 shifted left by 4 is 96, then 96 | 14 is 110.
					// The shift is skipped after the last character.
					decValue |= charValue(hexString.charAt(i));
					decValue = i < hexString.length() - 1 ? decValue << 4 : decValue; //shift 4 left if not on last char
				}
				return decValue;
			}
			else
			{
				throw new InvalidHexStringException("Hex", 1);
			}
		}
		catch(NullPointerException npe)
		{
			System.err.println(new Date().toString() + " Thread: " + Thread.currentThread().getName() + " Null Pointer Exception in toDecimal " + npe);
			throw new InvalidHexStringException("Hex", 4);
		}
	}

	// Used to store valid characters.
	private static char[] hexChars={'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
							        'A', 'B', 'C', 'D', 'E', 'F', 'a','b','c','d','e','f'};

	// Returns the numeric value of a hex character; lower case letters map to 10-15.
	private static long charValue(char hexChar){
		int index = 0;
		
		// There is no bound check. This is only called after checkString has accepted the
		// character, so the loop always finds a match.
		while (hexChars[index] != hexChar){
			index++;
		}
		
		// Example: 'a' sits at index 16, and 16 - 6 is 10.
		return index > 15 ? index - 6 : index;
    }	
	
	public static final String MAX_HEX_STRING = "FFFFFFFFFFFFFFFF";
	public static final byte MAX_STRING_LENGTH = (byte)MAX_HEX_STRING.length();
	
	private static final int BYTE_CHARS = 2;
	private static final int SHORT_CHARS = 4;
	private static final int INT_CHARS = 8;
	private static final int LONG_CHARS = 16;
}
