package net.pridavo.utility.improdate;

/**
 * 
 *class: Improdate  
 * Description:  store and handle time and date related functions
 *  
 */

public class Improdate 
{
	
	public static final int SECS_PER_DAY 		=  86400;
	public static final int SECS_PER_MONTH_31	=	2678400;
	public static final int SECS_PER_MONTH_30	=	2592000;
	public static final int SECS_PER_MONTH_29   =	2505600;
	public static final int SECS_PER_MONTH_28	=	2419200;
	public static final int SECS_PER_YEAR 		=	31536000;
	public static final int SECS_PER_LYEAR		=	31622400;
	public static final int BASE_YEAR			=	1970; 
	
	/*
	 * @descripion  get the seconds passed from the base year to 
	 *  the given date, only year month day are used.
	 *  @args  int    date in format yyyymmdd
	 *  @return int    duration seconds, 0 if the year is before the base year
	 */
	public static int getLongSeconds(int intDate )
	{
		int longTime =0;
        int step = 0;
        int year = intDate/10000;
        if(year<BASE_YEAR) {
            return 0;
        }
        int month = (intDate%10000)/100;
        int days = intDate%100;

        // Whole years from 1970 up to but not including the given year; each leap year adds one
        // extra day of seconds.
        for(step = 1970; step < year ; ){
            if(isLeapYear(step++)){
                longTime += SECS_PER_LYEAR;
            }
            else {
                longTime +=SECS_PER_YEAR;
            }
        }
        // Only months before the given month are counted, so a month of 01 adds nothing here.
        for( step = 1; step<month;){
            switch(step++){
                case 1:
                case 3:
                case 5:
                case 7:
                case 8:
                case 10:
                case 12:
                    longTime += SECS_PER_MONTH_31;
                    break;
                case 4:
                case 6:
                case 9:
                case 11:
                    longTime += SECS_PER_MONTH_30;
                    break;
                case 2:
                    // February is judged by the target year, not by the year counter of the loop
                    // above.
                    if(isLeapYear(year)){
                        longTime += SECS_PER_MONTH_29;
                    } else {
                        longTime += SECS_PER_MONTH_28 ;
                    }
                    break;
                // Months above 12 are counted as 31 days, so an out-of-range month still yields a
                // value.
                default:
                    longTime += SECS_PER_MONTH_31;
                    break;
            }
        }
        // Adds days minus one, so the first of a month adds nothing, e.g. 19700102 gives 86400. A
        // day of 00 also adds nothing.
        for(step =1; step++<days;){
            longTime += SECS_PER_DAY;
        }
        // The sum is an int; from 2038 onward it exceeds Integer.MAX_VALUE and wraps negative.
        return longTime;
	}
	
	public static boolean isLeapYear(int year)
	{
        // Gregorian rule: divisible by 4 but not by 100, or divisible by 400, so 2000 is leap and
        // 1900 is not.
        if( year%4==0 && year%100!= 0 ){
            return true;
        }
        else if(year%400 == 0){
            return true;
        }
        else{
            return false;
        }
    }
}
