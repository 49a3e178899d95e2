/*
 * Unit tests for the static helpers of Hex: checkString validation, toHex formatting of each
 * integer width, and toDecimal parsing of a hex string back into each width. Parsing tests come in
 * pairs. One converts "39" and expects 57. The other passes "xx" and expects an exception.
 */
package net.pridavo.utility.hex;

import org.junit.Assert;
import org.junit.Test;

public class HexTest {
	@Test
	public void testCheckStringForInvalid() {
		// The digits 0123 are valid, so returning false shows that checkString rejects the whole
		// string when any character is not hex.
		boolean result = Hex.checkString("rubbish0123");
		Assert.assertFalse("rubbish does not contain hex characters",result);
	}
	@Test
	public void testCheckStringForValid() {
		// All sixteen digits, with letters in upper case only; lower case is not tested here.
		boolean result = Hex.checkString("ABCDEF0123456789");
		Assert.assertTrue("ABCDEF0123456789 does contain hex characters",result);
	}
	@Test
	public void testCheckStringForNull() {
		// Null must give false rather than throw.
		boolean result = Hex.checkString(null);
		Assert.assertFalse("NULL is not allowed",result);
	}
	@Test
	public void testToHexByte() {
		// 57 = 3*16 + 9, hence "39".
		byte val = 57;
		String result = Hex.toHex(val);
		Assert.assertEquals("A byte value of 57 should yield a hex string of 39","39",result);
	}
	@Test
	public void testToHexShort() {
		// 99 = 6*16 + 3, hence "63".
		short val = 99;
		String result = Hex.toHex(val);
		Assert.assertEquals("A short value of 99 should yield a hex string of 63","63",result);
	}
	@Test
	public void testToHexInt() {
		int val = Integer.MAX_VALUE;
		String result = Hex.toHex(val);
		// The JDK result is upper-cased before comparing, so toHex must emit upper-case letters,
		// here 7FFFFFFF.
		Assert.assertEquals("An integer value of "+Integer.MAX_VALUE
				+ "should yield a hex string of "+Integer.toHexString(Integer.MAX_VALUE)
				,Integer.toHexString(Integer.MAX_VALUE).toUpperCase()
				,result);
	}
	@Test
	public void testToHexLong() {
		long val = Long.MAX_VALUE;
		String result = Hex.toHex(val);
		// Long.MAX_VALUE gives sixteen digits, the longest string a HexString accepts.
		Assert.assertEquals("A long value of"+Long.MAX_VALUE
				+ " should yield a hex string of "+Long.toHexString(Long.MAX_VALUE)
				,Long.toHexString(Long.MAX_VALUE).toUpperCase()
				,result);
	}
	@Test
	public void testToDecimalByte() {
		String  val = "39";
		byte result = 0;
		try {
			// Any exception is turned into a test failure by the catch below.
			result = Hex.toDecimalByte(val);
		} catch (Exception e) {
			Assert.fail("Exception thrown");
		}
		// The byte result is widened to long for the long overload of assertEquals.
		Assert.assertEquals("A hex string of 39 should yield a decimal byte of 57",57L,result);
	}
	@Test
	public void testToDecimalByteForInvalid() {
		String  val = "xx";
		try {
			Hex.toDecimalByte(val);
			// Assert.fail throws an AssertionError, which is not an Exception, so the empty catch
			// cannot swallow it.
			Assert.fail("Should have thrown exception for invalid hex string");
		} catch (Exception e) {
		}
	}
	@Test
	public void testToDecimalInt() {
		String  val = "39";
		int result = 0;
		try {
			result = Hex.toDecimalInt(val);
		} catch (Exception e) {
			Assert.fail("Exception thrown");
		}
		Assert.assertEquals("A hex string of 39 should yield a decimal integer of 57",57L,result);
	}
	@Test
	public void testToDecimalIntForInvalid() {
		String  val = "xx";
		try {
			Hex.toDecimalInt(val);
			Assert.fail("Should have thrown exception for invalid hex string");
		} catch (Exception e) {
		}
	}
	@Test
	public void testToDecimalShort() {
		String  val = "39";
		short result = 0;
		try {
			result = Hex.toDecimalShort(val);
		} catch (Exception e) {
			Assert.fail("Exception thrown");
		}
		Assert.assertEquals("A hex string of 39 should yield a decimal byte of 57",57L,result);
	}
	@Test
	public void testToDecimalShortForInvalid() {
		String  val = "xx";
		try {
			Hex.toDecimalShort(val);
			Assert.fail("Should have thrown exception for invalid hex string");
		} catch (Exception e) {
		}
	}
	@Test
	public void testToDecimalLong() {
		String  val = "39";
		long result = 0;
		try {
			result = Hex.toDecimalLong(val);
		} catch (Exception e) {
			Assert.fail("Exception thrown");
		}
		Assert.assertEquals("A hex string of 39 should yield a decimal byte of 57",57L,result);
	}
	@Test
	public void testToDecimalLongForInvalid() {
		String  val = "xx";
		try {
			Hex.toDecimalLong(val);
			Assert.fail("Should have thrown exception for invalid hex string");
		} catch (Exception e) {
		}
	}
}
