/*
 * Date helpers tied to GMT. checkDate formats a seconds-since-epoch value through one shared GMT
 * calendar; the other methods derive values from the current instant.
 */
package net.pridavo.ixp20.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import net.pridavo.ixp20.types.TagHolder_87;

public class Utils {
	
	private static Calendar cal = null;
	private static TimeZone zone = null;
	
	static {
		zone = TimeZone.getTimeZone("GMT");
		cal = Calendar.getInstance();
		cal.setTimeZone(zone);
	}
	
	/**
	 * A nonzero date is in seconds: 86400 becomes 86400000 ms, so 1970-01-02 in GMT. The caller's
	 * formatter has its calendar replaced. A zero date gives "", unless an expiry for a level 1
	 * holder asks for today.
	 */
	public static String checkDate(Long date, SimpleDateFormat sdf, boolean expiry, TagHolder_87 tagholder) {
		//if expiry, tagholder level is 1 and date == 0, expiry date = today
		String fDate = "";
		if(date != 0) {
			cal.setTimeInMillis(date * 1000);		//Epoch time * 1000
			sdf.setCalendar(cal);
			fDate = sdf.format(cal.getTime());
		} 
		if(expiry && tagholder != null && tagholder.getLevel() == 1 && date == 0L) {
			fDate = sdf.format(new Date(System.currentTimeMillis()));
		}
		
		return fDate;
	}
	
	public static Calendar getCalendarForToday() {
		Calendar presCal = Calendar.getInstance();
		TimeZone zone = TimeZone.getTimeZone("GMT");
		presCal.setTimeZone(zone);
		return presCal;
	}
	
	/**
	 * Only the zone changes, so this returns the current instant with its hours, minutes and
	 * seconds.
	 */
	public static long getTodayAsLongHrsMinSecSetToZero() {
			Calendar presCal = getCalendarForToday();
			return presCal.getTimeInMillis();
	}
	
	/**
	 * The hour, minute and second move to 23:59:59 on today's GMT date; the milliseconds keep
	 * their current value.
	 */
	public static long getTodayAsLongHrsMinSecSetTo235959() {
		Calendar presCal = getCalendarForToday();
		presCal.set(Calendar.HOUR_OF_DAY, 23);
		presCal.set(Calendar.MINUTE, 59);
		presCal.set(Calendar.SECOND, 59);
		return presCal.getTimeInMillis();
	}
	
	public static String wrapText(String resource) {
		return "<html>" + resource + "</html>";
	}
}
