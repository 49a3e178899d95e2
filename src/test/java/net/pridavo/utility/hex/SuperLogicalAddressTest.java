/*
 * Exercises SuperLogicalAddress, an address of four one-byte fields (site, host, controller and
 * terminal), each written as two hex digits. Every field can be set from a String, a HexString or
 * an int. The tests check that FF or 255 reads back unchanged through the matching getter, and
 * that the non-hex text FS, the value 256 and null each raise InvalidAddressException. Each test
 * works on a fresh instance from setUp, so any field it never sets reads as zero and the whole
 * address starts as 00000000. The later tests cover the joined address as text, HexString and
 * number, the equals overloads, toFormattedString and toString.
 */
package net.pridavo.utility.hex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import net.pridavo.exception.InvalidAddressException;
import net.pridavo.exception.InvalidHexStringException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SuperLogicalAddressTest {
	
	/**
	 * The object under test. setUp rebuilds it before each test and tearDown drops it, so no test
	 * sees field values left by another.
	 */
	SuperLogicalAddress SLA;
	
	@Before
	public void setUp() throws Exception {
		// A new address starts with all four fields at zero, which the equals and getSLAHexString
		// tests below rely on.
		SLA = new SuperLogicalAddress();
	}

	@After
	public void tearDown() throws Exception {
		SLA = null;
	}

	//test setSite
	@Test
	public void testSetSiteStringValid() {
		String site = "FF";
		
		try {
			SLA.setSite(site);
			// FF is the largest one-byte value, and the String getter is expected to give back
			// exactly the text that was set.
			assertEquals("The returned value should be equal to the value expected", site, SLA.getSiteString());
		} catch (InvalidAddressException e) {
			fail("A value of FF should not throw an exception");
		}
		
	}
	@Test
	public void testSetSiteStringInvalid(){
		String site = "FS";
		
		try {
			SLA.setSite(site);
			// fail throws AssertionError, which is not an InvalidAddressException, so the catch
			// below does not intercept it; reaching the catch is the passing path.
			fail("A value of FS should throw an exception");
		} catch (InvalidAddressException e) {
			e.printStackTrace();
		}
	}
	
	@Test
	public void testSetSiteStringNull(){
		// A null String must be rejected by the setter itself, as an InvalidAddressException,
		// rather than stored.
		String site = null;
		
		try {
			SLA.setSite(site);
			fail("A null value should throw an exception");
		} catch (InvalidAddressException e) {
			e.printStackTrace();
		}
	}

	@Test
	public void testSetSiteHexStringValid(){
		try{
			// The HexString constructor can reject its input with the checked
			// InvalidHexStringException, hence the second catch clause.
			HexString site = new HexString("FF");
			SLA.setSite(site);
			assertEquals("The returned value should be equal to the value expected", "FF", SLA.getSiteHexString().toString());
		}catch(InvalidAddressException e){
			fail("A HexString value of FF should not throw an exception");
		}catch(InvalidHexStringException e1){
			fail("FF should be a valid HexString");
		}
	}
	
	@Test
	public void testSetSiteHexStringNull(){
		try{
			// Declaring the null with type HexString makes the compiler pick the HexString
			// overload of setSite; a bare null literal would match both the String and HexString
			// overloads and not compile.
			HexString site = null;
			SLA.setSite(site);
			fail("A null value should have thrown an exception");
		}catch(InvalidAddressException e){
			//should throw an exception
			e.printStackTrace();
		}
	}

	@Test
	public void testSetSiteIntValid(){
		int site = 255;
		
		try {
			SLA.setSite(site);
			// 255 is 0xFF, the top of the one-byte range, and getSiteValue should return it
			// unchanged.
			assertEquals("Failed", site, SLA.getSiteValue());
		} catch (InvalidAddressException e) {
			e.printStackTrace();
		}
	}
	
	@Test
	public void testSetSiteIntInvalid(){
		// 256 is 0x100 and needs a third hex digit, so it lies just past the one-byte range.
		int site = 256;
		
		try {
			SLA.setSite(site);
			fail("FF = 255, 256 should throw an exception");
		} catch (InvalidAddressException e) {
			e.printStackTrace();
		}
	}
	
	//test setHost
	@Test
	public void testSetHostStringValid(){
		String host = "FF";
		
		// The host tests catch Exception. An AssertionError from fail or assertEquals extends
		// Error, not Exception, so these catches never hide an assertion failure.
		try {
			SLA.setHost(host);
			assertEquals("The returned value should be equal to the value expected", host, SLA.getHostString());
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	@Test
	public void testSetHostStringInvalid(){
		String host = "FS";
		
		try {
			SLA.setHost(host);
			// FS has a non-hex second character, so setHost must reject it before fail is reached.
			fail("FS should have thrown an exception");
		} catch (Exception e) {
			//should throw an exception
			e.printStackTrace();
		} 
	}
	
	@Test
	public void testSetHostStringNull(){
		String host = null;
		
		try {
			SLA.setHost(host);
			fail("If the value of host is null, an exception should be thrown");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Test
	public void testSetHostHexStringValid(){
		try{
			HexString host = new HexString("FF");
			
			SLA.setHost(host);
			
			// The value is set through the HexString overload but read through getHostString,
			// which shows that both forms share one stored host byte.
			assertEquals("The returned value should be equal to the value expected","FF",SLA.getHostString());
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Test
	public void testSetHostHexStringNull(){
	
		// Typed as HexString so that the HexString overload of setHost is the one called.
		HexString host = null;
			
		try{
			SLA.setHost(host);
			fail("A HexString value of null should have thrown an exception");
		}catch(Exception e){
			//should throw exception
			e.printStackTrace();
		}
		
	}
	
	@Test
	public void testSetHostIntValid(){
		int host = 255;
		
		try{
			SLA.setHost(host);
			assertEquals("Failed", host, SLA.getHostValue());
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Test
	public void testSetHostIntInvalid(){
		int host  = 256;
		
		try{
			SLA.setHost(host);
			fail("An integer value of 256 should throw an exception");
		}catch(Exception e){
			//should throw an exception
			e.printStackTrace();
		}
	}
	
	//test setController
	@Test
	public void testSetControllerStringValid(){
		
		String cont = "FF";
		
		try{
			SLA.setController(cont);
			// The controller field follows the same pattern as site and host: the text in equals
			// the text out.
			assertEquals("The returned value should be equal to the value expected", cont, SLA.getControllerString());
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	@Test
	public void testSetControllerStringInvalid(){
		
		String cont = "FS";
		
		try{
			SLA.setController(cont);
			fail("A string value of FS should throw an exception");
		}catch(Exception e){
			//should throw exception
			e.printStackTrace();
		}
	}
	
	@Test
	public void testSetControllerStringNull(){
		
		String cont = null;
		
		try{
			SLA.setController(cont);
			fail("A string value of null should throw an exception");
		}catch(Exception e){
			//should throw exception
			e.printStackTrace();
		}
		
	}
	
	@Test
	public void testSetControllerHexStringValid(){
		
		// The nested try keeps the two failure sources apart. The outer catch covers building the
		// HexString, and the inner catch covers only the controller setter and getter.
		try{
			HexString cont = new HexString("FF");
			
			try{
				SLA.setController(cont);
				assertEquals("The returned value should be equal to the value expected", "FF", SLA.getControllerHexString().toString());
			}catch(InvalidAddressException e){
				e.printStackTrace();
			}
		}catch(InvalidHexStringException e){
			e.printStackTrace();
		}
	}
	
	@Test
	public void testSetControllerHexStringNull(){
		
		HexString cont = null;
		
		try{
			// The setter must reject null with InvalidAddressException, the only exception this
			// catch expects.
			SLA.setController(cont);
			fail("A null value should throw an exception");
		}catch(InvalidAddressException e){
			//should throw an exception
			e.printStackTrace();
		}
	}
	
	@Test
	public void testSetControllerIntValid(){
		int cont = 255;
		
		try{
			SLA.setController(cont);
			assertEquals("Failed",cont,SLA.getControllerValue());
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Test
	public void testSetControllerIntInvalid(){
		int cont = 256;
		
		try{
			// 256 exceeds a byte, so setController(int) must throw before fail runs.
			SLA.setController(cont);
			fail("An Integer value of 256 should throw an excption");
		}catch(InvalidAddressException e){
			//should throw exception
			e.printStackTrace();
		}
	}
	//test setTerminal
	@Test
	public void testSetTerminalStringValid(){
		String term = "FF";
		
		try {
			// The terminal is the last of the four fields and must round-trip FF like the others.
			SLA.setTerminal(term);
			assertEquals("The returned value should be equal to the value expected", term, SLA.getTerminalString());
		} catch (InvalidAddressException e) {
			e.printStackTrace();
		}
	}
	
	@Test
	public void testSetTerminalStringInvalid(){
		
		String term = "FS";
		
		try {
			SLA.setTerminal(term);
			fail("A string value of FS should throw an exception");
		} catch (InvalidAddressException e) {
			//should throw an exception
			e.printStackTrace();
		}
	}
	
	@Test
	public void testSetTerminalStringNull(){
		
		String term = null;
		
		try {
			SLA.setTerminal(term);
			fail("A string value of null should throw an exception");
		} catch (InvalidAddressException e) {
			//should throw an exception
			e.printStackTrace();
		}
	}
	
	@Test
	public void testSetTerminalHexStringValid(){
		
		try{
			HexString term = new HexString("FF");
			
			try{
				SLA.setTerminal(term);
				assertEquals("The returned value should be equal to the value expected", "FF", SLA.getTerminalHexString().toString());
			}catch(InvalidAddressException e){
				e.printStackTrace();
			}
		}catch(InvalidHexStringException e){
			e.printStackTrace();
		}
	}
	
	@Test
	public void testSetTerminalHexStringNull(){
		
		HexString term = null;
		
		try{
			SLA.setTerminal(term);
			fail("A null value should throw an exception");
		}catch(InvalidAddressException e){
			//should throw exception
			e.printStackTrace();
		}
	}
	
	@Test
	public void testSetTerminalIntValid(){
		int term = 255;
		
		try{
			SLA.setTerminal(term);
			// The int form of the terminal is read back through getTerminalValue and compared as a
			// number.
			assertEquals("The value returned should be equal to the value expected", term, SLA.getTerminalValue());
		}catch(InvalidAddressException e){
			e.printStackTrace();
		}
	}
	
	@Test
	public void testSetTerminalIntInvalid(){
		int term = 256;
		
		try{
			SLA.setTerminal(term);
			fail("An Integer value of 256 should throw an exception");
		}catch(InvalidAddressException e){
			//should throw an exception
			e.printStackTrace();
		}
	}
	
	//test getSLAString
	@Test
	public void testGetSLAStringValid(){
		
		try{
			SLA.setSite("FF");
			SLA.setHost("FF");
			SLA.setController("FF");
			SLA.setTerminal("FF");
			
		}catch(InvalidAddressException e){
			e.printStackTrace();
		}
		// This assert sits outside the try. With all four bytes at FF, the joined text is
		// FFFFFFFF.
		assertEquals("The value returned should be equal to the value expected","FFFFFFFF", SLA.getSLAString());
	}
	
	@Test
	public void testGetSLAStringNotSame(){
		
		try{
			SLA.setSite("FF");
			SLA.setHost("FF");
			SLA.setController("FF");
			SLA.setTerminal("FF");
			
		}catch(InvalidAddressException e){
			e.printStackTrace();
		}
		// The comparison is with the default all-zero address text, which setting every field to
		// FF must change.
		assertFalse("The value returned should not be the same as the value expected","00000000".equals(SLA.getSLAString()));
	}
	
	//test getSLAHexString
	@Test
	public void testGetSLAHexStringValid(){
		
		try{
			HexString site = new HexString("FF");
			
			try{
				SLA.setSite(site);
				// Only the site is set, so host, controller and terminal keep their zero default.
				// The site byte FF appears as the leading two digits, giving FF000000.
				assertEquals("The value returned should be equal to the value expected","FF000000", SLA.getSLAHexString().toString());
			}catch(InvalidAddressException e1){
				e1.printStackTrace();
			}
			
		}catch(InvalidHexStringException e1){
			e1.printStackTrace();
		}
		
	}
	
	@Test
	public void testGetSLAHexStringNotSame(){
		
		try{
			HexString site = new HexString("FF");
			
			try{
				SLA.setSite(site);
				assertFalse("The value returned should not be the same as the value expected","00000000".equals(SLA.getSLAHexString().toString()));
			}catch(InvalidAddressException e1){
				e1.printStackTrace();
			}
			
		}catch(InvalidHexStringException e1){
			e1.printStackTrace();
		}
		
	}
	
	@Test
	public void testGetSLAValueValid(){
			
		try {
			SLA.setSite(1);
			SLA.setHost(1);
			SLA.setController(1);
			SLA.setTerminal(1);
			
			// With each byte at 1 the value is 0x01010101, that is 16777216 + 65536 + 256 + 1 =
			// 16843009. This shows that the site is the high byte and the terminal the low byte.
			assertEquals("The value returned should be equal to the value expected", 16843009L, SLA.getSLAValue());
		} catch (InvalidAddressException e) {
			fail("Setting each field to 1 should not throw an exception");
		}
	}
	
	@Test
	public void testGetSLAValueNotSame(){
		try {
			SLA.setSite(1);
			SLA.setHost(1);
			SLA.setController(1);
			SLA.setTerminal(1);
			// 16843010 is 0x01010102, one more than the correct value, as if the terminal were 2.
			assertFalse("The value returned should not be the same as the value expected", 16843010L == SLA.getSLAValue());
		} catch (InvalidAddressException e) {
			e.printStackTrace();
		}
	}
	
	@Test
	public void testGetSiteStringNotSame(){
		try {
			String site = "FF";
			SLA.setSite(site);
			// assertNotSame compares object identity, not content. The returned text also differs
			// in content, since FF is not FE.
			assertNotSame("The value returned should not be the same as the value expected", "FE", SLA.getSiteHexString().toString());
		} catch (InvalidAddressException e) {
			e.printStackTrace();
		}
	}
	
	@Test
	public void testGetSiteHexStringNotSame(){
		try {
			HexString site = new HexString("FF");
			
			try{
				SLA.setSite(site);
				assertNotSame("The value returned should not be the same as the value expected", "FE", SLA.getSiteHexString().toString());
			}catch(InvalidAddressException e){
				e.printStackTrace();
			}
			
		} catch (InvalidHexStringException e) {
			e.printStackTrace();
		}
	}
	
	@Test
	public void testGetSiteValueNotSame(){
		try{
		SLA.setSite(2);
		// Both 0 and the int from getSiteValue are boxed to objects before the identity
		// comparison.
		assertNotSame("The value returned should not be the same as the value expected", 0, SLA.getSiteValue());
		}catch(InvalidAddressException e){
			e.printStackTrace();
		}
	}
	
	//host tests
	@Test
	public void testGetHostStringNotSame(){
		
		try {
			SLA.setHost("FF");
			// The host getter result is compared by identity with the literal FE.
			assertNotSame("The value returned should not be the same as the value expected", "FE", SLA.getHostString());
		} catch (InvalidAddressException e) {
			e.printStackTrace();
		}
	}
	
	@Test
	public void testGetHostHexStringNotSame(){
		try {
			HexString host = new HexString("FF");
			
			try{
				SLA.setHost(host);
				// Unlike the neighbouring tests, this one compares content through String.equals
				// on the HexString's text.
				assertFalse("The value returned should not be the same as the value expected", "FE".equals(SLA.getHostHexString().toString()));
			}catch(InvalidAddressException e){
				e.printStackTrace();
			}
			
		} catch (InvalidHexStringException e) {
			e.printStackTrace();
		}
	}
	
	@Test
	public void testGetHostValueNotSame(){
		try{
			SLA.setHost(2);
			assertNotSame("The value returned should not be the same as the value expected", 0, SLA.getHostValue());
			}catch(InvalidAddressException e){
				e.printStackTrace();
			}
	}
	
	//controller tests
	@Test
	public void testGetControllerStringNotSame(){
		try {
			SLA.setController("FF");
			assertNotSame("The returned value should not be the same as the expected value", "FE", SLA.getControllerString());
		} catch (InvalidAddressException e) {
			e.printStackTrace();
		}
	}
	
	@Test
	public void testGetControllerHexStringNotSame(){
		try {
			HexString cont = new HexString("FF");
			
			try{
				SLA.setController(cont);
				// A String literal is compared by identity with the HexString object returned by
				// the getter, so the two objects are of different types.
				assertNotSame("The returned value should not be the same as the expected value", "FE", SLA.getControllerHexString());
			}catch(InvalidAddressException e){
				e.printStackTrace();
			}
			
		} catch (InvalidHexStringException e) {
			e.printStackTrace();
		}
	}
	
	@Test
	public void testGetControllerValueNotSame(){
		try{
			SLA.setController(2);
			// Setting the controller to 2 and comparing by identity with a boxed 0.
			assertNotSame("The returned value should not be the same as the expected value", 0, SLA.getControllerValue());
		}catch(InvalidAddressException e){
			e.printStackTrace();
		}
	}
	
	//test getTerminal
	@Test
	public void testGetTerminalStringNotSame(){
		try {
			SLA.setTerminal("FF");
			assertNotSame("The returned value should not be the same as the expected value", "FE", SLA.getTerminalString());
		} catch (InvalidAddressException e) {
			e.printStackTrace();
		}
	}
	
	@Test
	public void testGetTerminalHexStringNotSame(){
		try {
			HexString term = new HexString("FF");
			
			try{
				SLA.setTerminal(term);
				// The same identity check as for the controller: the String FE against the
				// returned HexString object.
				assertNotSame("The returned value should not be the same as the expected value", "FE", SLA.getTerminalHexString());
			}catch(InvalidAddressException e){
				e.printStackTrace();
			}
			
		} catch (InvalidHexStringException e) {
			e.printStackTrace();
		}
			
	}
	
	@Test
	public void testGetTerminalValueNotSame(){
		try{
			SLA.setTerminal(2);
			// The terminal value 2 is compared by identity with a boxed 0.
			assertNotSame("The returned value should not be the same as the expected value", 0, SLA.getTerminalValue());
		}catch(InvalidAddressException e){
			e.printStackTrace();
		}
	}
	
	//tests equals(HexString) against the default address
	@Test
	public void testEqualsSuperLogicalAddressTrue(){
		try {
			// An address with no fields set should equal a HexString of eight zeros.
			HexString rvalue = new HexString("00000000");
			SLA.equals(rvalue);
			assertTrue("returned value should be true", SLA.equals(rvalue));
		} catch (InvalidHexStringException e) {
			e.printStackTrace();
		}
		
	}
	
	@Test
	public void testEqualsSuperLogicalAddressFalse(){
		try {
			// FF000000 differs from the default address only in the site byte, so equals must
			// return false.
			HexString rvalue = new HexString("FF000000");
			SLA.equals(rvalue);
			assertFalse("returned value should be False", SLA.equals(rvalue));
		} catch (InvalidHexStringException e) {
			e.printStackTrace();
		}
		
	}
	
	//equals tests (String)
	@Test
	public void testEqualsStringTrue(){
		try{
			// A different byte in each field makes the order visible. equals("FFEEDDCC") can only
			// hold if the fields join as site, host, controller, terminal.
			HexString site = new HexString("FF");
			HexString host = new HexString("EE");
			HexString cont = new HexString("DD");
			HexString term = new HexString("CC");
			
			try{
				SLA.setSite(site);
				SLA.setHost(host);
				SLA.setController(cont);
				SLA.setTerminal(term);
				
				boolean rvalue = SLA.equals("FFEEDDCC");
				assertTrue("returned value should have been true", rvalue);
			}catch(InvalidAddressException e){
				e.printStackTrace();
			}
		}catch(InvalidHexStringException e){
			e.printStackTrace();
		}
		
	}
	
	@Test
	public void testEqualsStringFalse(){
		try{
			HexString site = new HexString("FF");
			HexString host = new HexString("EE");
			HexString cont = new HexString("DD");
			HexString term = new HexString("CC");
			
			try{
				SLA.setSite(site);
				SLA.setHost(host);
				SLA.setController(cont);
				SLA.setTerminal(term);
				
				// The comparison is with all zeros, which differs from the set address in every
				// byte.
				boolean rvalue = SLA.equals("00000000");
				assertFalse("returned value should have been false", rvalue);
			}catch(InvalidAddressException e){
				e.printStackTrace();
			}
		}catch(InvalidHexStringException e){
			e.printStackTrace();
		}
		
	}
	
	//tests equals(hexString)
	@Test
	public void testEqualsHexStringTrue(){
		
		try{
			HexString site = new HexString("FF");
			HexString host = new HexString("EE");
			HexString cont = new HexString("DD");
			HexString term = new HexString("CC");
			
			try{
				SLA.setSite(site);
				SLA.setHost(host);
				SLA.setController(cont);
				SLA.setTerminal(term);
				
				// The same check as the String test, through the HexString overload of equals.
				boolean rvalue = SLA.equals(new HexString("FFEEDDCC"));
				assertTrue("returned value should be True", rvalue);
			}catch(InvalidAddressException e){
				e.printStackTrace();
			}
		}catch(InvalidHexStringException e){
			e.printStackTrace();
		}
		
	}
	
	@Test
	public void testEqualsHexStringFalse(){
		try{
			HexString site = new HexString("FF");
			HexString host = new HexString("EE");
			HexString cont = new HexString("DD");
			HexString term = new HexString("CC");
			
			try{
				SLA.setSite(site);
				SLA.setHost(host);
				SLA.setController(cont);
				SLA.setTerminal(term);
				
				// A HexString of eight zeros against FFEEDDCC must give false.
				boolean rvalue = SLA.equals(new HexString("00000000"));
				assertFalse("returned value should be True", rvalue);
			}catch(InvalidAddressException e){
				e.printStackTrace();
			}
		}catch(InvalidHexStringException e){
			e.printStackTrace();
		}
		
	}
	
	//test toFormattedString
	@Test
	public void testToFormattedString(){
		String site = "FF";
		String host = "01";
		String cont = "E1";
		String term = "01";
		
		try {
			SLA.setSite(site);
			SLA.setHost(host);
			SLA.setController(cont);
			SLA.setTerminal(term);
			
			try{
				// With this pattern the expected output is the four bytes in site, host,
				// controller, terminal order: FF, 01, E1 and 01 give FF01E101.
				String rvalue = SLA.toFormattedString("SSHHCCTT");
				assertEquals("Value set and the value returned should be equal", "FF01E101", rvalue);
			}catch(InvalidAddressException e){
				e.printStackTrace();
			}
		} catch (InvalidAddressException e) {
			e.printStackTrace();
		}
		
	}
	
	@Test
	public void testToFormattedStringInvalid(){
		String site = "FS";
		
		try{
			// The argument here is the format pattern, not a field value; the pattern FS is
			// expected to raise InvalidAddressException.
			SLA.toFormattedString(site);
			fail("FS is an invalid HexString");
		}catch(InvalidAddressException e1){
			e1.printStackTrace();
		}
	}
	
	//test toString
	@Test
	public void testToStringValid(){
		try {
			SLA.setSite("FF");
			// toString uses the same layout as getSLAHexString: the site byte FF leads and the
			// three unset bytes stay 00.
			assertEquals("The value expected and the value returned should be equal","FF000000", SLA.toString());
		} catch (InvalidAddressException e) {
			e.printStackTrace();
		}
	}
	
	@Test
	public void testToStringInvalid(){
		try{
			// This test exercises setSite. FS must be rejected there, before toString could ever
			// be called.
			SLA.setSite("FS");
			fail("FS is an invalid HexSring");
		}catch(InvalidAddressException e){
			e.printStackTrace();
		}
	}
	
}
