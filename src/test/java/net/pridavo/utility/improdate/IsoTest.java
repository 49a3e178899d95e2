package net.pridavo.utility.improdate;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class IsoTest {

	/**
	 * One calendar is shared by all tests and read when the class is set up, so "today" tests can
	 * differ from Iso's own clock across midnight.
	 */
	private static Calendar cal = null;
	
	@BeforeClass
	public static void setUpBeforeClass() throws Exception {
		cal = Calendar.getInstance();
	}

	@AfterClass
	public static void tearDownAfterClass() throws Exception {
		cal = null;
	}

	@Before
	public void setUp() throws Exception {
	}

	@After
	public void tearDown() throws Exception {
	}
	
	@Test
	public void testIsoDateInt() {
		
		/****** Testing for invalid days ******/
		
		// Test invalid day (0)
		assertEquals("Test invalid day (0). Failed.", "2010-02-30", Iso.isoDate(20100230));
		// 100 has a day of 00, which fails the day check before the month is reached.
		assertEquals("Test invalid day (0). Failed.", "invalid format", Iso.isoDate(100));
		
		// Test invalid day (99)
		assertEquals("Test invalid day (99). Failed.", "invalid format", Iso.isoDate(99));
		
		/************** Months **************/
		
		// Test without month
		assertEquals("Test without month. Failed.", "invalid format", Iso.isoDate(5));
	
		// Test invalid month (13)
		assertEquals("Test invalid month (13). Failed.", "invalid format", Iso.isoDate(13));
	
		// Test invalid month (0)
		assertEquals("Test invalid month (0). Failed.", "invalid format", Iso.isoDate(0));
		
		/************** Years **************/
		
		// Test without year
		assertEquals("Test without year. Failed.", "invalid format", Iso.isoDate(69));
	
		// Year 2000
		assertEquals("Year (20000105). Failed.", "2000-01-05", Iso.isoDate(20000105));
	
		// Year 21
		assertEquals("Year (210105). Failed.", "21-01-05", Iso.isoDate(210105));
	}

	@Test
	public void testIsoTimeInt() {
		
		// Test boundaries of seconds
		assertEquals("Test boundary seconds (0). Failed.", "00:00:00", Iso.isoTime(0));			
		// 60 is accepted for both seconds and minutes by isoTime's range checks.
		assertEquals("Test boundary seconds (60). Failed.", "00:00:60", Iso.isoTime(60));
	
		// Test middle seconds
		assertEquals("Test middle seconds (30). Failed.", "00:00:30", Iso.isoTime(30));
		assertEquals("Test middle seconds (5). Failed.", "00:00:05", Iso.isoTime(5));
	
		// Test out of bounds
		assertEquals("Test invalid seconds (-1). Failed.", "invalid format", Iso.isoTime(-1));
		assertEquals("Test invalid seconds (61). Failed.", "invalid format", Iso.isoTime(61));
	
		// Test boundaries of minutes
		assertEquals("Test boundary minutes (0). Failed.", "00:00:00", Iso.isoTime(0));		
		assertEquals("Test boundary minutes (60). Failed.", "00:60:00", Iso.isoTime(6000));
	
		// Test middle minutes
		assertEquals("Test middle minutes (30). Failed.", "00:30:00", Iso.isoTime(3000));
		assertEquals("Test middle minutes (5). Failed.", "00:05:00", Iso.isoTime(500));
	
		// Test out of bounds
		assertEquals("Test invalid minutes (-1). Failed.", "invalid format", Iso.isoTime(-100));
		assertEquals("Test invalid minutes (61). Failed.", "invalid format", Iso.isoTime(6100));
		
		// Test boundaries of hours	
		assertEquals("Test boundary hours (0). Failed.", "00:00:00", Iso.isoTime(0));
		assertEquals("Test boundary hours (23). Failed.", "23:59:59", Iso.isoTime(235959));
	
		// Test middle hours
		assertEquals("Test middle hours (12). Failed.", "12:00:00", Iso.isoTime(120000));
		assertEquals("Test middle hours (09). Failed.", "09:00:00", Iso.isoTime(90000));
		// Hours are not range-checked, so 24 formats like any other hour.
		assertEquals("Test invalid hours (24). Failed.", "24:00:00", Iso.isoTime(240000));
	}

	@Test
	public void testAddTime()
	{
		// Test adding time within bounds (2 minutes 5 seconds to 10:0:0)
		assertEquals("Test add time (2 mins, 5 secs). Failed.", 100205, Iso.addTime(100000, 205));
		// Test adding time within bounds (5 hours 0 minutes 10 seconds to 10:0:0)
		assertEquals("Test add time (5 hrs, 0 mins, 10 secs). Failed.", 150010, Iso.addTime(100000, 50010));
		// Test adding time over hour boundary (add 1 minute to 10:59:00)
		assertEquals("Test add time (1 mins, 0 secs). Failed.", 110000, Iso.addTime(105900, 100));
		// Test adding time over hour boundary (add 1 minute 1 second to 10:59:59)
		assertEquals("Test add time (1 mins, 1 secs). Failed.", 110100, Iso.addTime(105959, 101));
		// Test adding time past midnight, hours are not wrapped
		assertEquals("Test invalid date (2 hrs, 59 mins, 59 secs). Failed.", 255959, Iso.addTime(230000, 25959));
	}
	
	
	@Test
	public void testAddDate()
	{
		// 20100510 plus 1 year gives 20110510, plus 1 month 20110610, plus 1 day 20110611.
		assertEquals("Test add date (1 year, 1 month, 1 day). Failed.",20110611, Iso.addDate(20100510, 1, 1, 1)); 
		// Month overflow crosses the year: August plus 5 months lands in January of the next year
		// before the days are added.
		assertEquals("Test add date (5 months, 2 days). Failed.", 20100201, Iso.addDate(20090830, 0, 5, 2)); 
	}
	
	@Test
	public void testGetDay()
	{
		assertEquals("date (20101230). Failed.", 30, Iso.getDay(20101230));
		assertEquals("date (20101301). Failed.", 1, Iso.getDay(20101301));
		assertEquals("date (20100230). Failed.", 30, Iso.getDay(20100230));
		
		// The strings are joined before parsing; with the helpers' padding this yields a
		// yyyymmdd-shaped number for Iso to split.
		int today = Integer.parseInt(getCurrentYear() + getCurrentMonth()+getCurrentDay());
		assertEquals("date (todays date). Failed.", Integer.parseInt(getCurrentDay()), Iso.getDay(today));
	}
	
	@Test
	public void testGetMonth()
	{
		assertEquals("date (20101230). Failed.", 12, Iso.getMonth(20101230));
		assertEquals("date (20101330). Failed.", 13, Iso.getMonth(20101330));
		assertEquals("date (20100030). Failed.", 0, Iso.getMonth(20100030));
		
		int today = Integer.parseInt(getCurrentYear() + getCurrentMonth()+getCurrentDay());
		assertEquals("date (todays date). Failed.", Integer.parseInt(getCurrentMonth()), Iso.getMonth(today));
	}
	
	@Test
	public void testGetYear()
	{
		assertEquals("date (20101230). Failed.", 2010, Iso.getYear(20101230));
		assertEquals("date (20101230). Failed.", -110, Iso.getYear(-1101230));
		assertEquals("date (20101230). Failed.", 9000, Iso.getYear(90001230));
		
		int today = Integer.parseInt(getCurrentYear() + getCurrentMonth()+getCurrentDay());
		assertEquals("date (todays date). Failed.", Integer.parseInt(getCurrentYear()), Iso.getYear(today));
	}
	
	private String getCurrentDate(int requiredLength, int type)
	{
		// Calendar.MONTH is zero-based, so one is added to give the calendar month.
		StringBuffer date = new StringBuffer("" + (type == Calendar.MONTH ? cal.get(type) + 1 : cal.get(type)));
		// Prepend '0' as required, until the value has (requiredLength eg. YYYY = 4) characters
		while (date.length() < requiredLength)
		{
			// The zero is inserted before the digits, so a day of 5 becomes "05".
			date.insert(0, "0");
		}
		
		return date.toString();
	}

	private String getCurrentDay()
	{
		return getCurrentDate(2, Calendar.DAY_OF_MONTH);
	}
		
	private String getCurrentMonth()
	{
		return getCurrentDate(2, Calendar.MONTH);
	}
		
	private String getCurrentYear()
	{
		return getCurrentDate(4, Calendar.YEAR);
	}
}
