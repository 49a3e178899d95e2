/*
 * JUnit 4 tests for the three public conversions of LicensePlateCoding. Each plate character maps
 * to six bits, the bits are joined and read as hex and then as decimal, and toLicensePlate
 * reverses this. Bad input is expected to surface as InvalidHexStringException, and any other
 * exception fails the test through the general catch.
 */
package net.pridavo.utility;

import net.pridavo.exception.InvalidHexStringException;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class LicensePlateCodingTest {
	
	/**
	 * Created once for the whole class; the tests can share it because LicensePlateCoding only
	 * reads its mapping table.
	 */
	private static LicensePlateCoding tester = null;
	
	@BeforeClass
	public static void setUpBeforeClass() throws Exception {
		tester = new LicensePlateCoding();
	}

	@AfterClass
	public static void tearDownAfterClass() throws Exception {
		tester = null;
	}

	
	/**
	 * simple test to make sure we catch a null license plate
	 */
	@Test
	public void testToTagCode_null() {
		try {
			// A null plate makes trim() in toBinary throw NullPointerException, which is turned
			// into InvalidHexStringException and rethrown by stringToDecimal.
			tester.toTagCode(null);
			Assert.fail("should have thrown an InvalidHexStringException for null license plate");
		} catch (InvalidHexStringException e) {
			// success
		} catch (Exception ex) {
			Assert.fail("Uncaught Exception thrown. Err: " + ex.getMessage());
		}
	}
	
	/**
	 * simple test to make sure we catch an empty license plate
	 */
	@Test
	public void testToTagCode_emptyString() {
		try {
			// An empty or blank plate trims to length zero, which toBinary rejects directly.
			tester.toTagCode("");
			Assert.fail("should have thrown an InvalidHexStringException for '' (empty string) license plate");
		} catch (InvalidHexStringException e) {
			// success
		} catch (Exception ex) {
			Assert.fail("Uncaught Exception thrown. Err: " + ex.getMessage());
		}
	}
	
	/**
	 * empty space will be ignored.
	 */
	@Test
	public void testToTagCode_emptySpace() {
		try {
			// The space is skipped, so eight characters give 48 bits, which form the 12 hex digits
			// B6FB6A831A2D and are read as the expected decimal.
			String tagCode = tester.toTagCode("NPN KARIN");
			Assert.assertEquals("tag code: '" + tagCode + "' does not match expected tag code: '201190940023341'", "201190940023341", tagCode);
		} catch (InvalidHexStringException e) {
			// success
		} catch (Exception ex) {
			Assert.fail("Uncaught Exception thrown. Err: " + ex.getMessage());
		}
	}
	
	/**
	 * Only uppercase plates allowed
	 */
	@Test
	public void testToTagCode_lowerCase() {
		try {
			// Lowercase 'e' is not in the table, so findChar returns -1, and indexing the table
			// with -1 throws ArrayIndexOutOfBoundsException, which becomes
			// InvalidHexStringException.
			tester.toTagCode("SeA2Sea");
			Assert.fail("should have thrown an InvalidHexStringException for 'e' (lower case) license plate");
		} catch (InvalidHexStringException e) {
			// success
		} catch (Exception ex) {
			Assert.fail("Uncaught Exception thrown. Err: " + ex.getMessage());
		}
	}
	
	/**
	 * simple test of valid license plate
	 */
	@Test
	public void testToTagCode_validLicensePlate() {
		try {
			// The 48 bits group into the nibbles B6FB584D1458, whose decimal value is the expected
			// tag code.
			String tagCode = tester.toTagCode("NPN83118");
			Assert.assertEquals("tag code: '" + tagCode + "' does not match expected tag code: '201190634493016'", "201190634493016", tagCode);
		} catch (InvalidHexStringException ihse) {
			Assert.fail("Invalid HexString Exception thrown. Err: " + ihse.getMessage());
		} catch (Exception ex) {
			Assert.fail("Uncaught Exception thrown. Err: " + ex.getMessage());
		}
	}
	
	/**
	 * simple test to make sure we catch a null license plate
	 */
	@Test
	public void testLicensePlateToBinary_null() {
		try {
			tester.licensePlateToBinary(null);
			Assert.fail("should have thrown an InvalidHexStringException for null license plate");
		} catch (InvalidHexStringException e) {
			// success
		} catch (Exception ex) {
			Assert.fail("Uncaught Exception thrown. Err: " + ex.getMessage());
		}
	}
	
	/**
	 * simple test to make sure we catch an empty license plate
	 */
	@Test
	public void testLicensePlateToBinary_emptyString() {
		try {
			tester.licensePlateToBinary("");
			Assert.fail("should have thrown an InvalidHexStringException for '' (empty string) license plate");
		} catch (InvalidHexStringException e) {
			// success
		} catch (Exception ex) {
			Assert.fail("Uncaught Exception thrown. Err: " + ex.getMessage());
		}
	}
	
	/**
	 * empty space will be ignored.
	 */
	@Test
	public void testLicensePlateToBinary_emptySpace() {
		try {
			String expectedBinary = "101101101111101101101010100000110001101000101101";
			// Trace: N 101101, P 101111, N 101101, K 101010, A 100000, R 110001, I 101000, N
			// 101101, with the space left out.
			String binary = tester.licensePlateToBinary("NPN KARIN");
			Assert.assertEquals("A license plate of 'NPN KARIN' should yield a binary value of '" + expectedBinary + "'", 
					expectedBinary,
					binary);
		} catch (InvalidHexStringException e) {
			// success
		} catch (Exception ex) {
			Assert.fail("Uncaught Exception thrown. Err: " + ex.getMessage());
		}
	}
	
	/**
	 * Only uppercase plates allowed
	 */
	@Test
	public void testLicensePlateToBinary_lowerCase() {
		try {
			tester.licensePlateToBinary("SeA2Sea");
			Assert.fail("should have thrown an InvalidHexStringException for 'e' (lower case) license plate");
		} catch (InvalidHexStringException e) {
			// success
		} catch (Exception ex) {
			Assert.fail("Uncaught Exception thrown. Err: " + ex.getMessage());
		}
	}
	
	/**
	 * simple test of valid license plate
	 */
	@Test
	public void testLicensePlateToBinary_validLicensePlate() {
		try {
			// Letter codes start with 1 and digit codes with 01: NPN gives 101101 101111 101101,
			// and 83118 gives 011000 010011 010001 010001 011000.
			String expectedBinary = "101101101111101101011000010011010001010001011000";
			String binary = tester.licensePlateToBinary("NPN83118");
			Assert.assertEquals("A license plate of 'NPN83118' should yield a binary value of '" + expectedBinary + "'", 
					expectedBinary,
					binary);
		} catch (InvalidHexStringException ihse) {
			Assert.fail("Invalid HexString Exception thrown. Err: " + ihse.getMessage());
		} catch (Exception ex) {
			Assert.fail("Uncaught Exception thrown. Err: " + ex.getMessage());
		}
	}
	
    /**
     * Test a zero tag code
     */
    @Test
    public void testToLicensePlate_leadingZero() {
        try {
        	// Long.toBinaryString(0) is "0", which is padded to 000000; no character maps to that,
        	// so the lookup fails and InvalidHexStringException is thrown.
        	tester.toLicensePlate(Long.parseLong("0"));
        	Assert.fail("should have thrown an InvalidHexStringException for '0' tag code");
        } catch (InvalidHexStringException e) {
        	// success
        } catch (Exception ex) {
			Assert.fail("Uncaught Exception thrown. Err: " + ex.getMessage());
		}
    }

    /**
     * Test an invalid tag code
     */
    @Test
    public void testToLicensePlate_invalidTagCode() {
        try {
        	// 1089721 is 21 bits long, so the leftmost group 100 is padded to 000100, which is not
        	// in the table, and decoding fails on the first character.
        	tester.toLicensePlate(Long.parseLong("1089721"));
        	Assert.fail("should have thrown an InvalidHexStringException for '1089721' tag code");
        } catch (InvalidHexStringException e) {
        	// success
        } catch (Exception ex) {
			Assert.fail("Uncaught Exception thrown. Err: " + ex.getMessage());
		}
    }

    /**
     * Test a valid tag code
     */
    @Test
    public void testToLicensePlate_validTagCode() {
    	try {
    		String expectedLicensePlate = "NPN83118";
			// The inverse of the valid toTagCode case: the 48 bits split into eight 6-bit groups,
			// each looked up in the binary column of the table.
			String licensePlate = tester.toLicensePlate(Long.parseLong("201190634493016"));
			Assert.assertEquals("A tag code of '201190634493016' should yield a license plate of '"+ expectedLicensePlate + "'",
					expectedLicensePlate,
					licensePlate);
		} catch (InvalidHexStringException ihse) {
			Assert.fail("Invalid HexString Exception thrown. Err: " + ihse.getMessage());
		} catch (Exception ex) {
			Assert.fail("Uncaught Exception thrown. Err: " + ex.getMessage());
		}
    }

}
