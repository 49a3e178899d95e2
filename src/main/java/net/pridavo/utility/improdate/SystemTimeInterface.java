package net.pridavo.utility.improdate;

import java.util.Calendar;

/**
 * Storing and abstracting system time source ('true clock')
 */
public interface SystemTimeInterface
{
	/**
	 * @return System time source as a Calendar object
	 */
	Calendar getCalendar();
}
