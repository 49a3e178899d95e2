/*
 * Each test hands one input to a single static validator in General and checks the boolean it
 * returns with JUnit 4's @Test and junit.framework.Assert. No test shares state with another, so
 * they can run in any order. The only way a result is reached is by tracing General's branches: a
 * null check, a parse that throws NumberFormatException, or inclusive bound comparisons.
 */
package net.pridavo.utility.businessrules;

import junit.framework.Assert;

import org.junit.Test;

/**Unit testing for business rules contained within the class {@code General}.
 * Test cases are named according to the convention: 
 * {@code testMethodUnderTest_caseToTest}, where caseToTest (if provided) 
 * is described in the assertion message.
 * 
 */
public class GeneralTest {

	//Begin testing method: isValidString(String)
	@Test
	public void testIsValidString_null() {
		// isValidString takes its null branch straight away and returns false without looking at
		// any characters.
		Assert.assertFalse("null is not a valid String.", 
				General.isValidString(null));
	}

	@Test
	public void testIsValidString_nonASCIINumeric() {
		// The loop returns true at the first character that is not a space, so '-' decides the
		// result on the first pass.
		Assert.assertTrue("'-*/.=' is a valid String.",
				General.isValidString("-*/.="));
	}
	@Test
	public void testIsValidString_emptyString() {
		// " " has length 1, and its only character is a space, so the loop ends with no match and
		// the method returns false. Only the space character counts as blank here.
		Assert.assertFalse("empty space is not a valid String.",
				General.isValidString(" "));
	}
	@Test
	public void testIsValidString_numeric() {
		// '0' is not a space, so a digit string passes just as letters do; isValidString never
		// parses numbers.
		Assert.assertTrue("'0' is a valid String.",
				General.isValidString("0"));
	}
	@Test
	public void testIsValidString_validString() {
		Assert.assertTrue("'Hello world!' is a valid String.",
				General.isValidString("Hello world!"));
	}
	//Finish testing method: isValidString(String)


	//Begin testing method: isValidNumber(String, long, long)
	@Test
	public void testIsValidNumberStringLongLong_emptyString() {
		// Long.valueOf(" ") throws NumberFormatException because the blank is not trimmed, and the
		// catch turns that into false.
		Assert.assertFalse("empty space is not a valid number.",
				General.isValidNumber(" ", 0, 3));
	}
	@Test
	public void testIsValidNumberStringLongLong_null() {
		// A null string returns false before parsing, so the range 0 to 2 is never used.
		Assert.assertFalse("null is not a valid number.",
				General.isValidNumber(null, 0, 2));
	}
	@Test
	public void testIsValidNumberStringLongLong_AZD() {
		// "AZD" fails to parse, so false comes from the catch before the reversed range is ever
		// compared.
		Assert.assertFalse("'AZD' is not a valid number.",
				General.isValidNumber("AZD", 0l, -1l));
	}
	@Test
	public void testIsValidNumberStringLongLong_onBoundaries() {
		// Both bounds are inclusive: 0 is neither below 0 nor above 0, so a single-value range
		// accepts exactly that value.
		Assert.assertTrue("0 is within the range (0 to 0).",
				General.isValidNumber("0", 0l, 0l));
	}
	@Test
	public void testIsValidNumberStringLongLong_invalidRange() {
		// With min 0 above max -1, no value can pass. Here -1 < 0 fails the lower bound first.
		Assert.assertFalse("invalid range (0 to -1).",
				General.isValidNumber("-1", 0l, -1l));
	}
	@Test
	public void testIsValidNumberStringLongLong_onMinBoundary() {
		// -1 < -1 is false, so a value equal to min is accepted.
		Assert.assertTrue("-1 is within the range (-1 to 1).",
				General.isValidNumber("-1", -1l, 1l));
	}
	@Test
	public void testIsValidNumberStringLongLong_middle() {
		Assert.assertTrue("1 is within the range (0 to 2).",
				General.isValidNumber("1", 0l, 2l));
	}
	@Test
	public void testIsValidNumberStringLongLong_onMaxBoundary() {
		Assert.assertTrue("2 is within the range (0 to 2).",
				General.isValidNumber("2", 0l, 2l));
	}
	//Finish testing method: isValidNumber(String, long, long)

	
	//Begin testing method: isValidNumber(short, long, long)
	@Test
	public void testIsValidNumberShortLongLong_onBoundaries() {
		// The short is widened to long for both comparisons, so 0 against 0..0 passes the same way
		// as in the String overload.
		Assert.assertTrue("0 is within the range (0 to 0).",
				General.isValidNumber((short) 0, 0l, 0l));
	}
	@Test
	public void testIsValidNumberShortLongLong_invalidRange() {
		// A short of -1 fails the check -1 < 0 against the reversed range 0 to -1.
		Assert.assertFalse("invalid range (0 to -1).",
				General.isValidNumber((short) -1, 0l, -1l));
	}
	@Test
	public void testIsValidNumberShortLongLong_onMinBoundary() {
		Assert.assertTrue("-1 is within the range (-1 to 1).",
				General.isValidNumber((short) -1, -1l, 1l));
	}
	@Test
	public void testIsValidNumberShortLongLong_middle() {
		Assert.assertTrue("45 is within the range (0 to 99)",
				General.isValidNumber((short) 45, 0l, 99l));
	}
	@Test
	public void testIsValidNumberShortLongLong_onMaxBoundary() {
		// 100 > 100 is false, so a value equal to max is accepted.
		Assert.assertTrue("100 is within the range (0 to 100)",
				General.isValidNumber((short) 100, 0l, 100l));
	}
	//Finish testing method: isValidNumber(short, long, long)

	
	//Begin testing method: isValidNumber(int, long, long)
	@Test
	public void testIsValidNumberIntLongLong_onBoundaries() {
		Assert.assertTrue("0 is within the range (0 to 0).",
				General.isValidNumber(0, 0l, 0l));
	}
	@Test
	public void testIsValidNumberIntLongLong_invalidRange() {
		// The int -1 is widened and fails the check -1 < min 0.
		Assert.assertFalse("invalid range (0 to -1).",
				General.isValidNumber(-1, 0l, -1l));
	}	
	@Test
	public void testIsValidNumberIntLongLong_middle() {
		Assert.assertTrue("1 is within the range (0 to 2).",
				General.isValidNumber(1, 0l, 2l));
	}
	//Finish testing method: isValidNumber(int, long, long)
	
	
	//Begin testing method: isValidNumber(long, long, long)
	@Test
	public void testIsValidNumberLongLongLong_onBoundaries() {
		// 100 equals both bounds, so neither strict comparison fires and the result is true.
		Assert.assertTrue("100 is within the range (100 to 100).",
				General.isValidNumber(100l, 100l, 100l));
	}
	@Test
	public void testIsValidNumberLongLongLong_invalidRange() {
		// 200 passes the lower bound (200 < 200 is false) but fails the upper one (200 > 10), so
		// the method returns false.
		Assert.assertFalse("invalid range (0 to -1).",
				General.isValidNumber(200l, 200l, 10l));
	}
	@Test
	public void testIsValidNumberLongLongLong_1BelowMinBoundary() {
		// 0 < 1 fails the lower bound, one step outside the inclusive range.
		Assert.assertFalse("0 is not within the range (1 to 4).",
				General.isValidNumber(0l, 1l, 4l));
	}
	@Test
	public void testIsValidNumberLongLongLong_1AboveMaxBoundary() {
		// 5 > 4 fails the upper bound, one step outside the inclusive range.
		Assert.assertFalse("5 is not within the range (1 to 4).",
				General.isValidNumber(5l, 1l, 4l));
	}
	//Finish testing method: isValidNumber(long, long, long)


	//Begin testing method: isValidHour(String)
	@Test
	public void testIsValidHourString_null() {
		Assert.assertFalse("null is not a valid hour.", 
				General.isValidHour(null));
	}
	@Test
	public void testIsValidHourString_ADF() {
		// Integer.parseInt("ADF") throws, and isValidHour's catch returns false.
		Assert.assertFalse("'ADF' is not a valid hour.", 
				General.isValidHour("ADF"));
	}
	@Test
	public void testIsValidHourString_nonASCIINumeric() {
		Assert.assertFalse("'-*/' is not a valid hour.", 
				General.isValidHour("-*/"));
	}
	@Test
	public void testIsValidHourString_emptySpace() {
		// parseInt does not trim, so " " throws and the method returns false.
		Assert.assertFalse("empty space is not a valid hour.",
				General.isValidHour(" "));
	}
	@Test
	public void testIsValidHourString_1BelowMinBoundary() {
		// "-1" parses to -1, which fails the check iHour < 0.
		Assert.assertFalse("-1 is not a valid hour.",
				General.isValidHour("-1"));
	}
	@Test
	public void testIsValidHourString_onMinBoundary() {
		Assert.assertTrue("zero is a valid hour.",
				General.isValidHour("0"));
	}
	@Test
	public void testIsValidHourString_middle() {
		Assert.assertTrue("12 is a valid hour", 
				General.isValidHour("12"));
	}
	@Test
	public void testIsValidHourString_onMaxBoundary() {
		Assert.assertTrue("23 is a valid hour.",
				General.isValidHour("23"));
	}
	@Test
	public void testIsValidHourString_1AboveMaxBoundary() {
		// The String overload rejects with iHour >= 24, so 24 is the first value refused at the
		// top.
		Assert.assertFalse("24 is not a valid hour.",
				General.isValidHour("24"));
	}
	//Finish testing method: isValidHour(String)


	//Begin testing method: isValidHour(int)
	@Test
	public void testIsValidHourInt_1BelowMinBoundary() {
		Assert.assertFalse("-1 is not a valid hour.",
				General.isValidHour(-1));
	}
	@Test
	public void testIsValidHourInt_onMinBoundary() {
		Assert.assertTrue("0 (zero) is a valid hour.",
				General.isValidHour(0));
	}
	@Test
	public void testIsValidHourInt_middle() {
		Assert.assertTrue("12 is a valid hour.", 
				General.isValidHour(12));
	}
	@Test
	public void testIsValidHourInt_onMaxBoundary() {
		// The int overload checks > 23 instead of >= 24, which gives the same accepted range 0 to
		// 23.
		Assert.assertTrue("23 is a valid hour.",
				General.isValidHour(23));
	}
	@Test
	public void testIsValidHourInt_1AboveMaxBoundary() {
		// 24 > 23, so the first branch returns false.
		Assert.assertFalse("24 is not a valid hour.",
				General.isValidHour(24));
	}
	//Finish testing method: isValidHour(int)
	

	//Begin testing method: isValidMin(String)
	@Test
	public void testIsValidMinString_null() {
		Assert.assertFalse("null is not a valid minute.", 
				General.isValidMin(null));
	}
	@Test
	public void testIsValidMinString_ADF() {
		// Integer.parseInt("ADF") throws, and isValidMin's catch returns false.
		Assert.assertFalse("'ADF' is not a valid minute.", 
				General.isValidMin("ADF"));
	}
	@Test
	public void testIsValidMinString_nonASCIINumeric() {
		Assert.assertFalse("'-*/' is not a valid minute.", 
				General.isValidMin("-*/"));
	}
	@Test
	public void testIsValidMinString_emptySpace() {
		Assert.assertFalse("empty space is not a valid minute.",
				General.isValidMin(" "));
	}
	@Test
	public void testIsValidMinString_1BelowMinBoundary() {
		// "-1" parses but fails iMin < 0.
		Assert.assertFalse("-1 is not a valid minute.",
				General.isValidMin("-1"));
	}
	@Test
	public void testIsValidMinString_onMinBoundary() {
		Assert.assertTrue("0 (zero) is a valid minute.",
				General.isValidMin("0"));
	}
	@Test
	public void testIsValidMinString_middle() {
		Assert.assertTrue("30 is a valid minute.", 
				General.isValidMin("30"));
	}
	@Test
	public void testIsValidMinString_onMaxBoundary() {
		Assert.assertTrue("59 is a valid minute.",
				General.isValidMin("59"));
	}
	@Test
	public void testIsValidMinString_1AboveMaxBoundary() {
		// 60 fails iMin >= 60, so minutes run from 0 to 59 inclusive.
		Assert.assertFalse("60 is not a valid minute.",
				General.isValidMin("60"));
	}
	//Finish testing method: isValidMin(String)


	//Begin testing method: isValidMin(int)
	@Test
	public void testIsValidMinInt_1BelowMinBoundary() {
		Assert.assertFalse("-1 is not a valid minute.",
				General.isValidMin(-1));
	}
	@Test
	public void testIsValidMinInt_onMinBoundary() {
		// 0 is neither > 59 nor < 0, so it reaches the final else and returns true.
		Assert.assertTrue("0 (zero) is a valid minute.",
				General.isValidMin(0));
	}
	@Test
	public void testIsValidMinInt_middle() {
		Assert.assertTrue("30 is a valid minute.", 
				General.isValidMin(30));
	}
	@Test
	public void testIsValidMinInt_onMaxBoundary() {
		Assert.assertTrue("59 is a valid minute.",
				General.isValidMin(59));
	}
	@Test
	public void testIsValidMinInt_1AboveMaxBoundary() {
		// 60 > 59 triggers the first branch.
		Assert.assertFalse("60 is not a valid minute.",
				General.isValidMin(60));
	}
	//Finish testing method: isValidMin(int)


	//Begin testing method: isValidDuration(String, String)
	@Test
	public void testIsValidDuration_nullMinute() {
		// Either argument being null returns false before any parsing happens.
		Assert.assertFalse("null is not a valid minute.", 
				General.isValidDuration("12", null));
	}
	@Test
	public void testIsValidDuration_nullHour(){
		Assert.assertFalse("null is not a valid hour.",
				General.isValidDuration(null, "12"));
	}
	@Test
	public void testIsValidDuration_ADFMinute() {
		// Both values are parsed before any range check, so a bad minute throws even when the hour
		// "10" is valid.
		Assert.assertFalse("'ADF' is not a valid minute.",
				General.isValidDuration("10", "ADF"));
	}
	@Test
	public void testIsValidDuration_ADFHour() {
		Assert.assertFalse("'ADF' is not a valid hour.",
				General.isValidDuration("ADF", "10"));
	}
	@Test
	public void testIsValidDuration_nonASCIINumericMinute() {
		Assert.assertFalse("'-*/' is not a valid minute.",
				General.isValidDuration("09", "-*/"));
	}
	@Test
	public void testIsValidDuration_nonASCIINumericHour() {
		Assert.assertFalse("'-*/' is not a valid hour.",
				General.isValidDuration("-*/", "09"));
	}
	@Test
	public void testIsValidDuration_emptySpaceMinute() {
		Assert.assertFalse("empty space is not a valid minute.",
				General.isValidDuration("05", " "));
	}
	@Test
	public void testIsValidDuration_emptySpaceHour() {
		// parseInt does not trim, so a blank hour throws and the result is false.
		Assert.assertFalse("empty space is not a valid hour.",
				General.isValidDuration(" ","09"));
	}
	@Test
	public void testIsValidDuration_1BelowMinBoundaryMinute_middleHour() {
		// Hour 12 is in range, so the else branch checks the minute, and -1 < 0 fails.
		Assert.assertFalse("-1 is not a valid minute.",
				General.isValidDuration("12", "-1"));
	}
	@Test
	public void testIsValidDuration_1BelowMinBoundaryHour_middleMinute() {
		// Hour -1 falls into the out-of-range branch. It is not 24, so the midnight exception does
		// not apply and the result is false.
		Assert.assertFalse("-1 is not a valid hour.", 
				General.isValidDuration("-1", "30"));
	}
	@Test
	public void testIsValidDuration_onMinBoundaryMinute_onMaxHour() {
		// Hour 23 stays in the in-range branch, and minute 0 passes 0 <= iMin < 60.
		Assert.assertTrue("0 is a valid minute.",
				General.isValidDuration("23", "0"));
	}
	@Test
	public void testIsValidDuration_onMinBoundaryHour_onMaxMinute() {
		Assert.assertTrue("0 is a valid hour.",
				General.isValidDuration("0", "59"));
	}
	@Test
	public void testIsValidDuration_1AboveMaxBoundaryMinute() {
		// Hour 12 is in range, but minute 60 fails iMin >= 60.
		Assert.assertFalse("60 is not a valid minute.", 
				General.isValidDuration("12", "60"));
	}
	@Test
	public void testIsValidDuration_1AboveMaxBoundaryHour() {
		// Hour 24 enters the out-of-range branch. The midnight exception needs iMin == 0, and 30
		// is not 0, so the result is false. Only "24" with "0" returns true.
		Assert.assertFalse("24 is not a valid hour.", 
				General.isValidDuration("24", "30"));
	}
	//Finish testing method: isValidDuration(String, String)
	
	
	//Begin testing method: isValidReasonCode(String)
	@Test
	public void testIsValidReasonCode_ADC() {
		Assert.assertFalse("'ADC' is not a valid Reason Code.", 
				General.isValidReasonCode("ADC"));
	}
	@Test
	public void testIsValidReasonCode_nonAlphaNumeric() {
		Assert.assertFalse("'**/-' is not a valid Reason Code.", 
				General.isValidReasonCode("**/-"));
	}
	@Test
	public void testIsValidReasonCode_emptySpace() {
		Assert.assertFalse("empty space is not a valid Reason Code.", 
				General.isValidReasonCode(" "));
	}
	@Test
	public void testIsValidReasonCode_null() {
		// isValidReasonCode has no null check. Integer.parseInt(null) throws
		// NumberFormatException, which the catch turns into false.
		Assert.assertFalse("null is not a valid Reason Code.", 
				General.isValidReasonCode(null));
	}
	@Test
	public void testIsValidReasonCode_1BelowMinBoundary() {
		// 0 fails code <= 0, so the lower bound is 1.
		Assert.assertFalse("0 is not in the range (1 to 99).", 
				General.isValidReasonCode("0"));
	}
	@Test
	public void testIsValidReasonCode_onMinBoundary() {
		Assert.assertTrue("1 is within the range (1 to 99).", 
				General.isValidReasonCode("1"));
	}
	@Test
	public void testIsValidReasonCode_middle() {
		Assert.assertTrue("45 is within the range (1 to 99).", 
				General.isValidReasonCode("45"));
	}
	@Test
	public void testIsValidReasonCode_onMaxBoundary() {
		Assert.assertTrue("99 is within the range (1 to 99).", 
				General.isValidReasonCode("99"));
	}
	@Test
	public void testIsValidReasonCode_1AboveMaxBoundary() {
		// 100 fails code >= 100, so the accepted codes are 1 to 99.
		Assert.assertFalse("100 is not within the range (1 to 99).", 
				General.isValidReasonCode("100"));
	}
	//Finish testing method: isValidReasonCode(String)
}
