/*
 * Tests BitMap by building the value 110 and a set of maximum values through each constructor
 * overload, then reading them back through the narrowing getters, the bit operations and equality.
 * The narrowing getters check the sign bit of the target width and either cast directly or shift
 * the sign bit away. The expected values below follow from that rule rather than from plain
 * truncation. A fresh set of fixtures is created before each test, so no test depends on another's
 * changes.
 */
package net.pridavo.utility.hex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class BitMapTest {
	/**
	 * Each of these four holds the same value 110 (0x6E), each built through a different
	 * constructor, so one assertion per fixture checks that the constructor path leaves the same
	 * stored long.
	 */
	BitMap bm110Hex, bm110Short, bm110Int, bm110Long;
  	/**
  	 * These hold -1, 0x7FFF, 0x7FFFFFFF and 0x7FFFFFFFFFFFFFFF, so each has all low bits set up to
  	 * its own width and exercises the sign-bit branch of narrower getters.
  	 */
  	BitMap bmMaxStringHex, bmMaxShort, bmMaxInt, bmMaxLong;
	
	/**
	 * JUnit runs this before every test method, so setBit and clearBit changes made in one test
	 * never reach another.
	 */
	@Before
	public void setUp() throws Exception {
		bm110Hex = new BitMap(new HexString("6E")); //110
		bm110Short = new BitMap((short)110);
		bm110Int = new BitMap(110);
		bm110Long = new BitMap((long)110);
		
		bmMaxStringHex = new BitMap(new HexString("FFFFFFFFFFFFFFFF")); //-1
  		// The boxed Short is unboxed and picks BitMap(short) as the most specific match; the
  		// Integer and Long arguments below pick the int and long constructors the same way.
  		bmMaxShort = new BitMap(new Short(Short.MAX_VALUE));
  		bmMaxInt = new BitMap(new Integer(Integer.MAX_VALUE));
  		bmMaxLong = new BitMap(new Long(Long.MAX_VALUE));
	}

	@After
	public void tearDown() throws Exception {
		bm110Hex = null;
		bm110Short = null;
		bm110Int = null;
		bm110Long = null;
		bmMaxStringHex = null;
		bmMaxShort = null;
		bmMaxInt = null;
		bmMaxLong = null;
	}

	@Test
	public void testGetByteForValid() {
		byte result = bm110Hex.getByte();
		assertEquals("A Hex value of 6E when calculated should give a Byte value of 110", 110, result);
		
		result = bm110Short.getByte();
		assertEquals("A Short value of 110 when calculated should give a Byte value of 110", 110, result);
		
		result = bm110Int.getByte();
		assertEquals("An Int value of 110 when calculated should give a Byte value of 110", 110, result);
		
		result = bm110Long.getByte();
		assertEquals("A Long value of 110 when calculated should give a Byte value of 110", 110, result);
	}
	
	/**
	 * getByte looks at bit 7 of the stored value and, when it is set, returns the plain byte cast,
	 * so every max fixture, whose low byte is 0xFF, yields -1.
	 */
	@Test
	public void testGetByteForInvalid() {
		byte result = bmMaxStringHex.getByte();
		assertEquals("A Hex value of FFFFFFFFFFFFFFFF when calculated should give a Byte value of -1", -1, result);
		
		result = bmMaxShort.getByte();
		assertEquals("A Short value of 32767 when calculated should give a Byte value of -1", -1, result);
		
		result = bmMaxInt.getByte();
		assertEquals("An Integer value of 2147483647 when calculated should give a Byte value of -1", -1, result);
		
		result = bmMaxLong.getByte();
		assertEquals("A Long value of 9223372036854775807 when calculated should give a Byte value of -1", -1, result);
	}
	
	@Test
	public void testGetShortForValid() {
		short result = bm110Hex.getShort();
		assertEquals("A Hex value of 6E when calculated should give a Byte value of 110", 110, result);
		
		result = bm110Short.getShort();
		assertEquals("A Short value of 110 when calculated should give a Byte value of 110", 110, result);
		
		result = bm110Int.getShort();
		assertEquals("An Int value of 110 when calculated should give a Byte value of 110", 110, result);
		
		result = bm110Long.getShort();
		assertEquals("A Long value of 110 when calculated should give a Byte value of 110", 110, result);
	}
	
	@Test
	public void testGetShortForInvalid() {
		short result = bmMaxStringHex.getShort();
		assertEquals("A HexString value of FFFFFFFFFFFFFFFF when calculated should give a Short value of -1", -1, result);
		
		result = bmMaxShort.getShort();
		// For 32767 bit 15 is clear, so getShort takes the shift path: 32767 << 1 gives 65534, and
		// >>> 1 gives back 32767.
		assertEquals("A Short value of 32767 when calculated should give a Short value of 32767", 32767, result);
		
		result = bmMaxInt.getShort();
		// Integer.MAX_VALUE has low 16 bits 0xFFFF with bit 15 set, so the direct cast gives -1.
		assertEquals("An Integer value of 2147483647 when calculated should give a Short value of -1", -1, result);
		
		result = bmMaxLong.getShort();
		assertEquals("A Long value of 9223372036854775807 when calculated should give a Short value of -1", -1, result);
	}
	
	@Test
	public void testGetIntForValid() {
		int result = bm110Hex.getInt();
		assertEquals("A Hex value of 6E when calculated should give an Integer value of 110", 110, result);
		
		result = bm110Short.getInt();
		assertEquals("A Short value of 110 when calculated should give an Integer value of 110", 110, result);
		
		result = bm110Int.getInt();
		assertEquals("An Int value of 110 when calculated should give an Integer value of 110", 110, result);
		
		result = bm110Long.getInt();
		assertEquals("A Long value of 110 when calculated should give an Integer value of 110", 110, result);
	}
	
	@Test
	public void testGetIntForInvalid() {
		int result = bmMaxStringHex.getInt();
		assertEquals("A HexString value of FFFFFFFFFFFFFFFF when calculated should give an Integer value of -1", -1, result);
		
		result = bmMaxShort.getInt();
		// 32767 widens into an int with bit 31 clear, so getInt returns it unchanged.
		assertEquals("A Short value of 32767 when calculated should give an Integer value of 32767", 32767, result);
		
		result = bmMaxInt.getInt();
		assertEquals("An Integer value of 2147483647 when calculated should give an Integer value of 2147483647", 2147483647, result);
		
		// Long.MAX_VALUE has low 32 bits all ones with bit 31 set, so getInt returns the direct
		// cast, -1, while 0x7FFFFFFF above has bit 31 clear and survives.
		result = bmMaxLong.getInt();
		assertEquals("A Long value of 9223372036854775807 when calculated should give an Integer value of -1", -1, result);
	}
	
	@Test
	public void testGetLongForValid() {
		long result = bm110Hex.getLong();
		assertEquals("A Hex value of 6E when calculated should give a Long value of 110", 110, result);
		
		result = bm110Short.getLong();
		assertEquals("A Short value of 110 when calculated should give a Long value of 110", 110, result);
		
		result = bm110Int.getLong();
		assertEquals("An Int value of 110 when calculated should give a Long value of 110", 110, result);
		
		result = bm110Long.getLong();
		assertEquals("A Long value of 110 when calculated should give a Long value of 110", 110, result);
	}
	
	@Test
	public void testGetLongForInvalid() {
		// getLong returns the stored long without narrowing, so sixteen F digits read back as -1.
		long result = bmMaxStringHex.getLong();
		assertEquals("A HexString value of FFFFFFFFFFFFFFFF when calculated should give a Long value of -1", -1, result);
		
		result = bmMaxShort.getLong();
		assertEquals("A Short value of 32767 when calculated should give a Long value of 32767", 32767, result);
		
		result = bmMaxInt.getLong();
		assertEquals("An Integer value of 2147483647 when calculated should give a Long value of 2147483647", 2147483647, result);
		
		result = bmMaxLong.getLong();
		assertEquals("A Long value of 9223372036854775807 when calculated should give a Long value of 9223372036854775807", 9223372036854775807L, result);
	}

	@Test
	public void testGetHexStringForValid() {
		HexString result = bm110Hex.getHexString();
		assertNotNull("HexString was not recieved", result);
		// The HexString is built from the full 64-bit long, yet the expected text is "6E", with no
		// leading zeros.
		assertEquals("HexString should be 6E", "6E", result.toString());
		
		result = bm110Short.getHexString();
		assertNotNull("HexString was not recieved", result);
		assertEquals("HexString should be 6E", "6E", result.toString());
		
		result = bm110Int.getHexString();
		assertNotNull("HexString was not recieved", result);
		assertEquals("HexString should be 6E", "6E", result.toString());
		
		result = bm110Long.getHexString();
		assertNotNull("HexString was not recieved", result);
		assertEquals("HexString should be 6E", "6E", result.toString());
	}

	@Test
	public void testGetBitForValid() {		
		// 110 is binary 1101110, so bit 5 (value 32) is 1; getBit masks that bit and shifts it
		// down to 0 or 1.
		int location = 5;
		
		int result = bm110Hex.getBit(location);
		assertEquals("In an Integer of 110 will have a bit location 5 set", 1, result);
		
		result = bm110Short.getBit(location);
		assertEquals("In an Integer of 110 will have a bit location 5 set", 1, result);
		
		result = bm110Int.getBit(location);
		assertEquals("In an Integer of 110 will have a bit location 5 set", 1, result);
		
		result = bm110Long.getBit(location);
		assertEquals("In an Integer of 110 will have a bit location 5 set", 1, result);
	}
	
	@Test
	public void testGetBitForInvalid() {
		// Bit 4 (value 16) is 0 in 1101110, so a clear bit must read as 0.
		int location = 4;
		
		int result = bm110Hex.getBit(location);
		assertEquals("In an Integer of 110 will have a bit location 4 unset", 0, result);
		
		result = bm110Short.getBit(location);
		assertEquals("In an Integer of 110 will have a bit location 4 unset", 0, result);
		
		result = bm110Int.getBit(location);
		assertEquals("In an Integer of 110 will have a bit location 4 unset", 0, result);
		
		result = bm110Long.getBit(location);
		assertEquals("In an Integer of 110 will have a bit location 4 unset", 0, result);
	}

	@Test
	public void testSetandClearBit() {
		// Setting bit 4 turns 110 into 126, and clearing it returns 110, so each pair checks both
		// directions on a bit that starts clear.
		int location = 4;
		
		bm110Hex.setBit(location);
		int result = bm110Hex.getBit(location);
		assertEquals("Should now have bit 4 set", 1, result);
		bm110Hex.clearBit(location);
		result = bm110Hex.getBit(location);
		assertEquals("Should now have bit 4 unset", 0, result);
		
		bm110Short.setBit(location);
		result = bm110Short.getBit(location);
		assertEquals("Should now have bit 4 set", 1, result);
		bm110Short.clearBit(location);
		result = bm110Short.getBit(location);
		assertEquals("Should now have bit 4 unset", 0, result);
		
		bm110Int.setBit(location);
		result = bm110Int.getBit(location);
		assertEquals("Should now have bit 4 set", 1, result);
		bm110Int.clearBit(location);
		result = bm110Int.getBit(location);
		assertEquals("Should now have bit 4 unset", 0, result);
		
		bm110Long.setBit(location);
		result = bm110Long.getBit(location);
		assertEquals("Should now have bit 4 set", 1, result);
		bm110Long.clearBit(location);
		result = bm110Long.getBit(location);
		assertEquals("Should now have bit 4 unset", 0, result);
	}

	@Test
	public void testEqualsBitMapForTrue() {
		// Each copy is rebuilt from the value read back out of the fixture, so the test covers the
		// getter and constructor round trip as well as equals, which compares the full stored
		// long.
		BitMap copy = new BitMap(bm110Hex.getHexString());
		boolean result = bm110Hex.equals(copy);
		assertTrue("When the two Objects are compared the value should be True", result);
		
		// getShort returns a short, so BitMap(short) is chosen and the value widens back to 110.
		copy = new BitMap(bm110Short.getShort());
		result = bm110Short.equals(copy);
		assertTrue("When the two Objects are compared the value should be True", result);
		
		copy = new BitMap(bm110Int.getInt());
		result = bm110Int.equals(copy);
		assertTrue("When the two Objects are compared the value should be True", result);
		
		copy = new BitMap(bm110Long.getLong());
		result = bm110Long.equals(copy);
		assertTrue("When the two Objects are compared the value should be True", result);
	}
	
	@Test
	public void testEqualsBitMapForFalse() {		
		// -1 and 110 differ in their stored longs, so equals must be false.
		boolean result = bmMaxStringHex.equals(bm110Hex);
		assertFalse("When the two Objects are compared the value should be False", result);
	}
	
	@Test
	public void testEqualsBitMapForNull() {				
		// A null literal matches equals(BitMap) as the more specific overload; inside it reading
		// bitMap.bitmap throws NullPointerException, which BitMap catches and logs to System.err,
		// releases its lock in finally, and answers false.
		boolean result = bm110Hex.equals(null);
		assertFalse("Null is not allowed", result);
	}
}
