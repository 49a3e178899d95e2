/*
 * Static helpers treat a time of day as a short hhmm number, so 13:05 is 1305. They convert it to
 * and from "hh:mm" text and step, add or subtract such values. Hours run from 0 to 24, with 24:00
 * accepted as the end of the day.
 */
package net.pridavo.utility.time;

import java.util.StringTokenizer;

public class Time {
  static final int HOUR_24 = 1;
  static final int HOUR_12 = 2;
  static final int AM      = 1;
  static final int PM      = 2;
  static final int SHORT   = 4;
  static final int LONG    = 8;
  short hour, minute, second, am_pm;
  short style = HOUR_24 | SHORT;
  
  
  public Time() {
    
  }
  
  public void setStyle(int s)
  {
    
  }
  
  public boolean isLongStyle()
  {
    return true;
  }
  
  public boolean isHour24()
  {
    return true;
  }
  
  public void setTime(short h, short m, short s)
  {
    
  }
  
  public void setTime(String tm)
  {
  
  }
  
  public String getTimeString()
  {
    return "";
  }
  
  /**
   * Pads the hour and the minute to two digits each: 905 gives "9", then "09", then "09:5", and
   * the insert at index 3 makes "09:05".
   */
  public static String Format(short tm)
  {
    StringBuffer szTime = new StringBuffer("");
    
    szTime.append(Integer.toString(tm/100));
    if(szTime.length() < 2)
    { 
      szTime.insert(0,"0");
    }
    szTime.append(":");
    szTime.append(Integer.toString(tm % 100));
    if(szTime.length() < 5)
    {
      szTime.insert(3,"0");
    }
    
    return szTime.toString();
  }
  
  public static boolean isValidTime(String szTm)
  {
    // Requires exactly two colon-separated parts, an hour from 0 to 24 and a minute from 0 to 59,
    // with hour 24 allowed only as "24:00"; "7:5" passes, while "24:01" and "12:60" fail.
    StringTokenizer token = new StringTokenizer(szTm,":");
    int num = token.countTokens();
    boolean res;
    
    if( num != 2 ) return false;      
        
    if(token.hasMoreTokens())
    {
      String szHour = token.nextToken();
      if(token.hasMoreTokens())
      {
        String szMinute = token.nextToken();
        // Non-numeric parts such as "ab:10" give false.
        try { Integer.parseInt(szHour); Integer.parseInt(szMinute); }
        catch(NumberFormatException e) { return false; }
        if(Integer.parseInt(szHour)   >=0 && Integer.parseInt(szHour) <=24 &&
           Integer.parseInt(szMinute) >=0 && Integer.parseInt(szMinute)<60 )
        {
          res = true;
          if(Integer.parseInt(szHour)==24 && Integer.parseInt(szMinute) != 0)
            return false;
        }
        else
          res = false;
      }
      else
        res = false;
    }
    else
      res = false;

    return res;
  }
  
  /**
   * Validates before parsing, so "7:30" gives 700 + 30 = 730, and any text that isValidTime
   * rejects throws with that text in the message.
   */
  public static short getShortTime(String szTm) throws InvalidTimeException
  {
    short time = 0;
    
    if(isValidTime(szTm))
    {
      StringTokenizer token = new StringTokenizer(szTm,":");
      time += Integer.parseInt(token.nextToken()) * 100;
      time += Integer.parseInt(token.nextToken());
    }
    else
      throw new InvalidTimeException("Invalid time("+szTm+")");
    
    return time;
  }
  
  /**
   * Adds one minute with a carry: 1059 becomes 1059 + 100 - 59 = 1100, and minute 59 of hour 23 or
   * later wraps to 0.
   */
  public static short increace(short tm)
  {
    int tmp = tm % 100;
    if(tmp + 1 > 59)
    {
      tmp = tm / 100;
      if(tmp < 23)
        return (short) (tm + 100 - 59);
      else
        return 0;
    }
    else
      return (short) (tm + 1);
  }
  
  /**
   * Removes one minute with a borrow: 1100 becomes 1100 - 100 + 59 = 1059, and 0 becomes 2400.
   */
  public static short decreace(short tm)
  {
    int tmp = tm % 100;
    if(tmp == 0)
    {
      tmp = tm / 100;
      if(tmp > 0)
        return (short) (tm - 100 + 59);
      else
        return 2400;
    }
    else
      return (short) (tm - 1);
  }
  
  
  /**
   * Adds hours and minutes separately with a single carry, which is enough because two minute
   * parts below 60 sum to less than 120: 1045 + 130 gives 75 minutes, so the result is 1215.
   */
  public static short add(short tm1,short tm2)
  {
    short h1,h2,m1,m2;
    
    h1 = (short) (tm1 / 100);
    h2 = (short) (tm2 / 100);
    
    m1 = (short) (tm1 % 100);
    m2 = (short) (tm2 % 100);
    
    m1 = (short) (m1 + m2);
    h1 = (short) (h1 + h2);
    if(m1 >= 60)
    { 
      m1 = (short) (m1 - 60); 
      h1++; 
    }
    // Exactly 24:00 stays, so 2300 + 100 gives 2400; only sums above it wrap, for example
    // 2000 + 500 gives 100.
    if(h1 > 24 || (h1 == 24 && m1 > 0)) 
    {
      h1 = (short) (h1 - 24);
    }
    return (short) (h1 * 100 + m1); 
  }
  
  /**
   * Returns the hhmm span from tm2 to tm1, adding 2400 first when tm1 is earlier so the span
   * crosses midnight: 30 - 2350 uses 2430, borrows an hour, and gives 40, that is 0:40.
   */
  public static short subtract(short tm1,short tm2)
  {
    short h1,h2,m1,m2;
    
    if(tm1 < tm2)
      tm1 += 2400;
    
    h1 = (short) (tm1 / 100);
    h2 = (short) (tm2 / 100);
    
    m1 = (short) (tm1 % 100);
    m2 = (short) (tm2 % 100);
    
    if(m1 < m2)
    {
      h1 = (short) (h1 - (h2 + 1));
      m1 = (short) (m1 + (60 - m2));
    }
    else
    {
      h1 = (short) (h1 - h2);
      m1 = (short) (m1 - m2);
    }
    
    return (short) (h1 * 100 + m1);
  }
}
