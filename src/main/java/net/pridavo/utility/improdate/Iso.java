package net.pridavo.utility.improdate;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;

import net.pridavo.exception.InvalidHexStringException;
import net.pridavo.utility.hex.HexString;

/**
 * 
 * class: Iso
 * Description: Includes ISO date handling functions
 * 
 */
public class Iso {
	
	protected void Iso() 
	{
		
	}
	
	/**
	 * Description: Returns a string date in ISO-like format
	 * E.g. int 20100316 becomes string 2010-03-16
	 * @param inDate date in format yyyymmdd
	 * @return the formatted date, or "invalid format" if the day or month is out of range
	 */
	public static String isoDate(int inDate) 
	{
		int temp = inDate;
		String date = "";
		// The day is the last two digits, so 20100230 passes; only the range 1 to 31 is checked,
		// not the month length.
		int D = temp % 100;
		
		if(D > 31 || D < 1)
			return "invalid format";
		
		String dStr;
		
		if(D < 10)
			dStr = "0"+ String.valueOf(D);				
		else
			dStr = String.valueOf(D);
		
		// Strip the day digits so the month is next in the two lowest places.
		temp -= D;
		temp /= 100;
		int M = temp % 100;				
		
		if(M > 12 || M < 1)
			return "invalid format";
		
		String mStr;
		
		if(M < 10)
			mStr = "0" + String.valueOf(M);
		else
			mStr = String.valueOf(M);
		
		temp -= M;
		temp /= 100;
		
		// The year is not checked or padded, so 210105 gives "21-01-05" and an input with no year
		// digits gives an empty year.
		String yearStr = String.valueOf(temp);
		date = yearStr + "-" + mStr + "-" + dStr;
		
		return date;
	}
	
	/**
	 * Description: Returns a string time in ISO-like format
	 * E.g. int 215900 becomes string 21:59:00
	 * @param inTime time in format HHMMSS
	 * @return the formatted time, or "invalid format" if the seconds or minutes are out of range
	 */
	public static String isoTime(int inTime) 
	{
		int temp = inTime;
		String time = "";
		int S = temp % 100;
		
		// Both seconds and minutes accept 60; hours are not checked at all, so 240000 gives
		// "24:00:00".
		if(S > 60 || S < 0)
			return "invalid format";
		
		String sStr;
		
		if(S < 10)
			sStr = "0"+ String.valueOf(S);				
		else
			sStr = String.valueOf(S);
		
		temp -= S;
		temp /= 100;
		int M = temp % 100;				
		
		if(M > 60 || M < 0)
			return "invalid format";
		
		String mStr;
		
		if(M < 10)
			mStr = "0" + String.valueOf(M);
		else
			mStr = String.valueOf(M);
		
		temp -= M;
		temp /= 100;
		String hrStr;
		// Hours of 100 or more keep every digit, so more than six input digits still format.
		if(temp < 10)
			hrStr =  "0" + String.valueOf(temp); 
		else
			hrStr = String.valueOf(temp); 
		
		time = hrStr + ":" + mStr + ":" + sStr;
		
		return time;
	}
	
	/**
	 * Description: Returns the current date as an integer in format yyyymmdd
	 * E.g. 20150316
	 *
	 * @return 	The current date
	 */
	public static int isoDate() 
	{
		Calendar cal = Calendar.getInstance();
		String d;
		String y = new String();
		y = String.valueOf(cal.get(Calendar.YEAR));
		
		int m = cal.get(Calendar.MONTH) + 1;
		String s = new String();
		
		if(m < 10) 
		{
			s = "0" + String.valueOf(m);
		} 
		else
		{
			s = String.valueOf(m);
		}
		
		m = cal.get(Calendar.DAY_OF_MONTH);
		
		if(m < 10) 
		{
			d = "0" + String.valueOf(m);
		} 
		else
		{
			d = String.valueOf(m);
		}
		
		// Month and day are zero-padded to two digits so the concatenation is always yyyymmdd,
		// e.g. "2015"+"03"+"16".
		int date = new Integer(y + s + d).intValue();
		return date;
	}
	/**
	 * Description: Returns the current time as an integer in format HHMMSS
	 * E.g. 21:59:00 becomes 215900
	 *
	 *
	 * @return 	The current time
	 */
	public static int isoTime() 
	{
		Calendar cal = Calendar.getInstance();
		String hr, m, s;
		hr = new String();

		int h = cal.get(Calendar.HOUR_OF_DAY);
		// Hours are not padded; a leading zero would drop out of the int anyway, e.g. 09:05:07
		// gives 90507.
		hr = String.valueOf(h);
		
		m = new String();
		h = cal.get(Calendar.MINUTE);
		if(h < 10) 
		{
			m = "0" + String.valueOf(h);
		}
		else
		{
			m = String.valueOf(h);
		}
		
		s = new String();
		
		h = cal.get(Calendar.SECOND);
		if(h < 10) 
		{
			s = "0" + String.valueOf(h);
		} 
		else 
		{
			s = String.valueOf(h);
		}
		
		// Zero padding on minutes and seconds keeps them in fixed places even though the hour has
		// no padding.
		int time = new Integer(hr + m + s).intValue();
		return time;
	}
	
	/**
	 * Description: Returns the amount of seconds elapsed in a day up to this point 
	 * E.g. If it was 21:59:00, 79140 will be returned.
	 * @return The seconds that have elapsed in a day up to this point
	 */
	public static int secsElapsedInDay() 
	{
		Calendar cal = Calendar.getInstance();
		int h = cal.get(Calendar.HOUR_OF_DAY);
		int m = cal.get(Calendar.MINUTE);
		int s = cal.get(Calendar.SECOND);
		return (s + m*60 + h*3600);
	}
	
	/**
	 * Description: Converts a hex number of seconds since 1970 (UTC) to a decimal date
	 * @param hexDateTime Hex number of seconds since 1970
	 * @return decimal date in format yyyymmdd E.g. 20101007, or -1 if the hex string is invalid
	 */
	public static int dateHexToDecimal(String hexDateTime) {
		try {
			// The hex value counts seconds; Date needs milliseconds, hence the multiplication by
			// 1000 on a long.
			long longSeconds = HexString.toDecimalLong(hexDateTime);
			java.util.Date unitDate = new java.util.Date(longSeconds * 1000);
			GregorianCalendar cal = new GregorianCalendar();
			// A zero-offset zone makes the fields come out in UTC and not in the local zone of the
			// machine.
			SimpleTimeZone stz = new SimpleTimeZone(0, "PridavoTime");
			cal.setTimeZone(stz);
			cal.setTime(unitDate);		
			int day = cal.get(Calendar.DAY_OF_MONTH);
			int month = cal.get(Calendar.MONTH) + 1;
			int yr = cal.get(Calendar.YEAR);			
			String Date = new String();
			Date = String.valueOf(yr * 10000 + month * 100 + day);			
			return new Integer(Date);				
		} catch (InvalidHexStringException hse) {
			hse.printStackTrace();
		}
		return -1;
	}
	
	/**
	 * Description: Converts a hex number of seconds since 1970 (UTC) to a decimal time
	 * @param hexDateTime Hex number of seconds since 1970
	 * @return decimal time in format HHMMSS E.g. 215900, or -1 if the hex string is invalid
	 */
	public static int timeHexToDecimal(String hexDateTime) {
		try {
			long longSeconds = HexString.toDecimalLong(hexDateTime);
			java.util.Date unitDate = new java.util.Date(longSeconds * 1000);
			GregorianCalendar cal = new GregorianCalendar();
			SimpleTimeZone stz = new SimpleTimeZone(0, "PridavoTime");
			cal.setTimeZone(stz);
			cal.setTime(unitDate);		
			int hour = cal.get(Calendar.HOUR_OF_DAY);
			int min = cal.get(Calendar.MINUTE);
			int sec = cal.get(Calendar.SECOND);			
			String Time = new String();
			Time = String.valueOf(hour * 10000 + min * 100 + sec);			
			return new Integer(Time);				
		} catch (InvalidHexStringException hse) {
			hse.printStackTrace();
		}
		return -1;
	}
	
	
	/**
	 * Description: Converts a number of seconds to a time
	 * @param seconds Number of seconds
	 * @return int time in format HHMMSS e.g. 203010
	 */
	public static int secsToISOTime(int seconds)
	{
		int temp = seconds;
		// Hours are not reduced modulo 24, so 93600 seconds gives 260000.
		int hour = temp/3600;
		temp -= hour*3600;
		
		int min = temp/60;
		// Taken from the original input; for a non-negative input it equals what remains after
		// minutes are removed.
		int sec = seconds%60;
		
		String timeStr = new String();
		timeStr = String.valueOf(hour*10000 + min*100 + sec);
		int time = new Integer(timeStr).intValue();
		return time;
	}

	
	/**
	 * Description: Adds a time to another time
	 * @param  originalTime format HHMMSS e.g. 215900
	 * @param extraTime time to add in format HHMMSS, negative to subtract
	 * @return ISO Time in format HHMMSS e.g. 203010
	 */
	public static int addTime(int originalTime, int extraTime)
	{
		boolean add;
		
		// The sign is kept apart because isoTime rejects negative input; the magnitude is
		// formatted and the sign is applied later.
		if(extraTime < 0) 
		{
			add = false;
		}
		else
		{
			add = true;
		}
		
		// Each value is formatted and parsed back, so values with seconds or minutes out of range
		// give "invalid format" and the parse throws NumberFormatException.
		String temp1 = isoTime(originalTime);
		String temp2 = isoTime(Math.abs(extraTime));
		
		System.out.println(temp1);
		System.out.println(temp2);
		
		// temp1 and temp2 will be in format HH:MM:SS
		// Tokenize and extract value for each of h, M, S
		String[] splitString = temp1.split(":");
		int hour = Integer.parseInt(splitString[0]);
		int min = Integer.parseInt(splitString[1]);
		int sec = Integer.parseInt(splitString[2]);
		
		splitString = temp2.split(":");
		int hour2 = Integer.parseInt(splitString[0]);
		int min2 = Integer.parseInt(splitString[1]);
		int sec2 = Integer.parseInt(splitString[2]);
		
		// Can't do any calculations yet, need to get both times in seconds to begin with
		int secs1 = hour * 60 * 60 + min * 60 + sec;
		int secs2 = hour2 * 60 * 60 + min2 * 60 + sec2;
		
		// If negative time, it must be taken away from first time (so secs2 becomes negative)
		if(extraTime < 0)
		{
			secs2 = secs2 * -1;
		}
		
		// If number was negative, this has already been dealt with
		int totalSecs = secs1 + secs2;
		
		// The total is not wrapped at midnight, so 230000 plus 25959 gives 255959.
		return secsToISOTime(totalSecs);
	}
	
	/**
	 * Description: Adds a number of years/months/days to a date
	 * @param  originalTime format yyyymmdd e.g. 20100501
	 * @param yr Years to add
	 * @param month Months to add
	 * @param day	Days to add
	 * @return int Date in format yyyymmdd  e.g. 20100501
	 */
	public static int addDate(int originalTime, int yr, int month, int day)
	{	
		String temp = String.valueOf(originalTime);
		// Day and month are the last four digits of the decimal text; the year is whatever comes
		// before them.
		int originalDay = new Integer(temp.substring(temp.length()-2, temp.length())).intValue();
		int originalMonth = new Integer(temp.substring(temp.length()-4, temp.length()-2)).intValue();
		int originalYear = new Integer(temp.substring(0, temp.length()-4)).intValue();
		
		Calendar cal = Calendar.getInstance();		
		// Calendar months are zero-based. The time of day stays at the current time; only the date
		// fields are read back.
		cal.set(originalYear, originalMonth-1, originalDay);
		// Years, then months, then days are added in that order; a month add clamps to the last
		// valid day before the day add. Example: 20090830 plus 5 months gives 20100130, and 2 days
		// then gives 20100201.
		cal.add(Calendar.YEAR, yr);
		cal.add(Calendar.MONTH, month);
		cal.add(Calendar.DAY_OF_MONTH, day);
		int newYear = cal.get(Calendar.YEAR); 
		int newMonth = cal.get(Calendar.MONTH) +1; 
		int newDay = cal.get(Calendar.DAY_OF_MONTH);
		
		String strMonth = new String(), strDay = new String();
		strMonth = String.valueOf(newMonth);
		strDay = String.valueOf(newDay);
		
		// The month and day are padded so the concatenated string is yyyymmdd.
		if(newMonth < 10)
		{
			strMonth = "0" + strMonth;
		}
		
		if(newDay < 10)
		{
			strDay = "0" + strDay;
		}
		
		String newStrDate = new String(String.valueOf(newYear) + strMonth + strDay);
		return (new Integer(newStrDate)).intValue();	
	}
	
	/**
	 * @return Current hour
	 */
	public static int getCurrentHour()
	{
		Calendar cal = Calendar.getInstance();
		
		return cal.get(Calendar.HOUR_OF_DAY);
	}
	
	/**
	 * @return Current minute
	 */
	public static int getCurrentMinute()
	{
		Calendar cal = Calendar.getInstance();
		
		return cal.get(Calendar.MINUTE);
	}
	
	/**
	 * @return Current second
	 */
	public static int getCurrentSecond()
	{
		Calendar cal = Calendar.getInstance();
		
		return cal.get(Calendar.SECOND);
	}
	
	
	/**
	 * @return Current day
	 */
	public static int getCurrentDay()
	{
		Calendar cal = Calendar.getInstance();
		
		return cal.get(Calendar.DAY_OF_MONTH);
	}
	
	/**
	 * @return Current month
	 */
	public static int getCurrentMonth()
	{
		Calendar cal = Calendar.getInstance();
		
		return (cal.get(Calendar.MONTH) + 1);
	}
	
	/**
	 * @return Current year
	 */
	public static int getCurrentYear()
	{
		Calendar cal = Calendar.getInstance();
		
		return cal.get(Calendar.YEAR);
	}
	
	/**
	 * @return Day from a date yyyymmdd
	 */
	public static int getDay(int isoDate)
	{
		String date = String.valueOf(isoDate);
		
		// The day is read from the text, not validated, so 20101301 returns 1 and 20100230 returns
		// 30.
		return (new Integer(date.substring(date.length()-2, date.length()))).intValue();
	}
	
	/**
	 * @return Month from a date
	 */
	public static int getMonth(int isoDate)
	{
		String date = String.valueOf(isoDate);
		
		return (new Integer(date.substring(date.length()-4, date.length()-2))).intValue();
	}
	
	/**
	 * @return Year from a date
	 */
	public static int getYear(int isoDate)
	{
		String date = String.valueOf(isoDate);
		
		// For a negative date the minus sign stays with the year, e.g. -1101230 gives -110.
		return (new Integer(date.substring(0, date.length()-4))).intValue();
	}
	
	
	public static void main(String args[])
	{
		// Prints 1015900; the hour field of 100 passes isoTime because hours are not checked.
		System.out.println(addTime(1005900, 110000));
	}
}
