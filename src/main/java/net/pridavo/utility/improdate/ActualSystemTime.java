package net.pridavo.utility.improdate;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Implements the SystemTimeInterface but use the current system time.
 */
public class ActualSystemTime implements SystemTimeInterface
{
	@Override
	public Calendar getCalendar()
	{
		// Each call returns a fresh calendar set to the current instant in the default time zone
		// and locale.
		return GregorianCalendar.getInstance();
	}
}
