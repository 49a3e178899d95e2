package net.pridavo.utility.businessrules;

/**Contains the business rules for general validation. 
 * <br>The overloads taking a primitive data type
 * perform validation on the primitive value directly rather than on its equivalent String.
 * 
 *
 */
public final class General
{
	//Suppresses default constructor, ensuring non-instantiability.
	private General() {}
	
	//Static fields
	/** The maximum comms seed. */
	public static final long MAX_COMMS_SEED = 281474976710655L;
	
	/** Minimum site number. */
	public static final int MIN_SITE_NUMBER = 1;
	
	/** Maximum site number. */
	public static final int MAX_SITE_NUMBER = 255;
	
	/** Minimum host number. */
	public static final int MIN_HOST_NUMBER = 1;
	
	/** Maximum host number. */
	public static final int MAX_HOST_NUMBER = 255;
	
	/** Minimum APB lockout time. */
	public static final int MIN_APB_LOCKOUT_TIME = 0;
	
	/** Maximum APB lockout time. */
	public static final int MAX_APB_LOCKOUT_TIME = 65535;
	
	/** 0xFFFF
	 * <br>65535 in decimal*/
	public static final long MAX_FFFF = 65535;
	
	/** 0xFF
	 * <br>255 in decimal*/
	public static final long MAX_FF = 255;
	
	/** Minimum value for the limit tags inside zone. */
	public static final int MIN_LIMIT_TAGS_INSIDE_ZONE = 0;
	
	/** Maximum value for the limit tags inside zone. */
	public static final int MAX_LIMIT_TAGS_INSIDE_ZONE = Integer.MAX_VALUE;
	
	//Public static methods
	
	/**Validates whether a String of arbitrary characters is not 
	 * null, nor empty, nor filled with blank spaces.
	 * 
	 * @param s The string to be validated.
	 * @return true if {@code s} conforms to the business rules, false otherwise.
	 */
	public static boolean isValidString(String s)
	{
		// A null string fails at once, before any character is read.
		if (s != null)
		{
			try
			{
				// An empty string has no characters to inspect, so it fails here rather than
				// falling through the loop.
				if (s.length() > 0)
				{
					// Only the plain space character counts as blank: a string holding just a tab
					// or newline passes, because those characters differ from ' '.
					for (int i = 0; i < s.length(); i++)
					{
						// The first character that is not a space is enough to accept the whole
						// string, so "  a" passes.
						if (s.charAt(i) != ' ')
						{
							return true;
						}
					}
					// Reached only when every character was a space, e.g. "   ".
					return false;
				}
				else
				{
					return false;
				}
			}
			catch (NumberFormatException n)
			{
				return false;
			}
		}
		else
		{
			return false;
		}
	}
	
	/**Validates a String of Long numerical datatype
	 * to see if it falls within the range of the two Long values.
	 * 
	 * @param s A String that represents the number to be validated.
	 * @param min The minimum value for the range.
	 * @param max The maximum value for the range.
	 * @return True if the number falls within the min and max values, false otherwise.
	 */
	public static boolean isValidNumber(String s, long min, long max)
	{
		// Checked first so a null input yields false; the method does not rely on how Long.valueOf
		// treats null.
		if(s==null)
		{
			return false;
		}
		else
		{
			try
			{
				// Leading or trailing spaces, decimals and values outside the long range (beyond
				// 9223372036854775807) all throw NumberFormatException and so return false. A
				// leading '+' or '-' sign is accepted.
				long longInput = Long.valueOf(s);
				// Both bounds are inclusive. If min is greater than max, no value can satisfy both
				// tests, so the result is always false.
				if(longInput<min||longInput>max)
				{
					return false;
				}
				return true;
			}
			catch(NumberFormatException n)
			{
				return false;
			}
		}
	}
	
	/**Validates a Short numerical datatype to see if it falls within
	 * the range of the two Long values.
	 * 
	 * @param sh A Short that represents the number to be validated.
	 * @param min The minimum value for the range.
	 * @param max The maximum value for the range.
	 * @return True if the number falls within the min and max values, false otherwise.
	 */
	public static boolean isValidNumber(short sh, long min, long max)
	{
		try
		{
			// The short is widened to long for the comparison, so any long bounds work without
			// overflow.
			if(sh<min||sh>max)
			{
				return false;
			}
			return true;
		}
		catch(NumberFormatException n)
		{
			return false;
		}
	}
	/**Validates a Int numerical datatype to see if it falls within
	 * the range of the two Long values.
	 * 
	 * @param i A Int that represents the number to be validated.
	 * @param min The minimum value for the range.
	 * @param max The maximum value for the range.
	 * @return True if the number falls within the min and max values, false otherwise.
	 */
	public static boolean isValidNumber(int i, long min, long max)
	{
		try
		{
			// The int is widened to long, so bounds beyond the int range still compare correctly;
			// e.g. max Integer.MAX_VALUE accepts every non-negative int.
			if(i<min||i>max)
			{
				return false;
			}
			return true;
		}
		catch(NumberFormatException n)
		{
			return false;
		}
	}
	
	/**Validates a Long numerical datatype to see if it falls within
	 * the range of the two Long values.
	 * 
	 * @param l A Long that represents the number to be validated.
	 * @param min The minimum value for the range.
	 * @param max The maximum value for the range.
	 * @return True if the number falls within the min and max values, false otherwise.
	 */
	public static boolean isValidNumber(long l, long min, long max)
	{
		try
		{
			// Inclusive on both ends, as in the String overload; the range [100,100] accepts only
			// 100.
			if(l<min||l>max)
			{
				return false;
			}
			return true;
		}
		catch(NumberFormatException n)
		{
			return false;
		}
	}
	
	/**Validates a String of numerical datatype
	 * to see if it falls within the range [0,23] dictated by a 24-hour time format.  
	 * 
	 * @param hour The String to be validated.
	 * @return True if {@code hour} falls within [0,23], false otherwise.
	 */
	public static boolean isValidHour(String hour)
	{
		if (hour==null)
		{
			return false;
		}
		else
		{
			try
			{
				// Integer.parseInt rejects surrounding spaces, so " 7" fails, while "07" and "+7"
				// parse to 7 and pass.
				int iHour = Integer.parseInt(hour);
				// The upper bound is exclusive, so this accepts 0 through 23, the same range the
				// int overload checks.
				if (iHour < 0 || iHour >= 24)
				{
					return false;
				}
				return true;
			}
			catch (NumberFormatException nfe)
			{
				return false;
			}
		}
	}
	
	/**Validates an integer to see if it falls within the range [0,23] dictated by a 24-hour time format.
	 * @param inHour The integer to be validated.
	 * @return True if inHour falls within [0,23], false otherwise.
	 */
	public static boolean isValidHour(int inHour)
	{
		// Same [0,23] range as the String overload, tested as two separate bounds.
		if(inHour>23)
		{
			return false;
		}
		else if(inHour<0)
		{
			return false;
		}
		else
		{
			return true;
		}
	}
	
	/**Validates a String of numerical datatype
	 * to see if it falls within the range [0,59].
	 * 
	 * @param min The String to be validated.
	 * @return True if {@code min} falls within [0,59], false otherwise.
	 */
	public static boolean isValidMin(String min)
	{
		if (min==null)
		{
			return false;
		}
		else
		{
			try
			{
				// As with hours, "05" parses to 5 and is accepted, while " 5" is rejected.
				int iMin = Integer.parseInt(min);
				// An exclusive upper bound of 60 gives the inclusive range [0,59].
				if (iMin < 0 || iMin >= 60)
				{
					return false;
				}
				return true;
			}
			catch (NumberFormatException nfe)
			{
				return false;
			}
		}
	}
	
	/**Validates an integer to see if it falls within the range [0,59].
	 * @param inMin The integer to be validated.
	 * @return True if inMin falls within [0,59], false otherwise.
	 */
	public static boolean isValidMin(int inMin)
	{
		if(inMin>59)
		{
			return false;
		}
		else if(inMin<0)
		{
			return false;
		}
		else
		{
			return true;
		}
	}
	
	/**Validates an hour and minute pair where the hour and minutes must both be of numerical datatype
	 * and falls within the range [0,23] and [0,59], respectively.  
	 * 
	 *Exception: The hour and minute pair is also valid if the pair represents midnight, that is,
	 *the hour is 24 and the minutes are 0.
	 *
	 * @param hour The String representing hours to be validated.
	 * @param min The String representing minutes to be validated.
	 * @return True if the pair is within the ranges above or represents midnight as 24:00, false otherwise.
	 */
	public static boolean isValidDuration(String hour, String min)
	{
		// Either part being null fails the pair without parsing the other one.
		if(hour==null||min==null)
		{
			return false;
		}
		else
		{
			try
			{
				// Both parts are parsed before any range check, so a bad minute string fails even
				// when the hour is 24.
				int iHour = Integer.parseInt(hour);
				int iMin = Integer.parseInt(min);
				
				// Hours outside [0,23] are rejected unless the pair is exactly 24:00. "24" with
				// "00" or "-0" also counts, because both parse to 0.
				if (iHour < 0 || iHour >= 24)
				{
					if (iHour == 24 && iMin == 0)
					{
						return true;
					}
					return false;
				}
				else
				{
					// Minutes are range-checked only for hours 0 to 23; 24 is handled above and
					// accepts only a zero minute.
					if (iMin < 0 || iMin >= 60)
					{
						return false;
					}
					return true;
				}
			}
			catch (NumberFormatException nfe)
			{
				return false;
			}
		}
	}
	/**Validates a String of numerical datatype
	 * to see if it falls within the range [1,99].
	 * 
	 * @param szCode The String to be validated.
	 * @return True if {@code szCode} falls within [1,99], false otherwise.
	 */
	public static boolean isValidReasonCode(String szCode)
	{
		try
		{
			// A null code also lands in the catch, because Integer.parseInt throws
			// NumberFormatException for null.
			int code = Integer.parseInt(szCode);
			// Accepts 1 through 99; zero and 100 fail, matching the boundary tests below.
			if (code <= 0 || code >= 100)
			{
				return false;
			}
			return true;
		}
		catch (NumberFormatException nfe)
		{
			return false;
		}
	}
}
