package net.pridavo.utility.hex;

import java.io.Serializable;
import java.util.Date;

import net.pridavo.exception.InvalidHexStringException;

/**
 * The <code>HexString</code> class represents an immutable string object that <b>should</b> 
 * contain hexadecimal digits.
 * <p>
 * The string can be a maximum of 16 hexadecimal digits in length.  Any strings with greater
 * length than this will be rejected.  Hence <code>HexString</code> objects can be represented
 * internally by a long integer value but can be represented by a long an integer if shorter.
 * <p>
 * <code>HexString</code> objects provide the means for manipulate the representation of 
 * strings of hexadecimal digits in the methods that use them.
 * <p>
 * All operations are - in reality - performed on an underlying <code>String</code> object.
 * The result of operations returning <code>String</code> objects that <b>should</b> contain
 * hexadecimal digits can be converted back into <code>HexString</code> objects if neccessary
 */

public class HexString extends Hex implements Serializable {
	
	/**
	 * The internal ASCII <code>String</code> object that holds all the 
	 * hexadecimal digits.
	 */

	String hexString;

	/**
	 * The constructor that creates a <code>HexString</code> representation of ASCII <code>0</code>.
	 */

	public HexString() {
		// The no-argument form always holds the single digit "0". The static toHexString methods
		// fall back to this value when a conversion fails.
		hexString = new String("0");
	}

	/**
	 * The constructor that allows a new <code>HexString</code> to be created 
	 * from an array of bytes.
	 * @param bArray ASCII array of bytes from which to create the <code>HexString</code> object
	 * @exception <code>InvalidHexStringException</code> array length greater than 16 characters 
	 * Or bytes in array do not represent hex ASCII characters
	 * Or array is null
	 */

	public HexString(byte[] bArray) throws InvalidHexStringException {

		// The string is built into a local and assigned only after both checks pass, so a rejected
		// array never leaves a partly built object.
		String hst;

		// A null array makes the String constructor throw NullPointerException, which is reported
		// below as InvalidHexStringException with code 4. An empty array passes the length check,
		// so whether it is accepted depends on checkString.
		try {

			// Get the String representation of the the passed byte array
			hst = new String(bArray);

			// Check that the length of the array is correct
			if (hst.length() > Hex.MAX_STRING_LENGTH) {
				// Code 0 marks a length over Hex.MAX_STRING_LENGTH. Code 1 below marks non-hex
				// content, and code 4 marks a null argument.
				throw new InvalidHexStringException("HexString", 0);
			}

			// Check that the array contains valid (hex) ASCII characters
			if (!checkString(hst)) {
				throw new InvalidHexStringException("HexString", 1);
			}

		} catch (NullPointerException npe) {
			System.err.println(new Date().toString() + " Thread: " + Thread.currentThread().getName() + " Null Pointer Exception in HexString " + npe);
			throw new InvalidHexStringException("HexString", 4);
		}

		// If all OK then set the String representation from the parameter
		hexString = hst;

	}

	/**
	 * The constructor that allows a new <code>HexString</code> to be created 
	 * from an array of characters.
	 * @param cArray ASCII array of characters from which to create the <code>HexString</code> object
	 * @exception <code>InvalidHexStringException</code> array length greater than 16 characters 
	 * Or characters in array do not represent hex ASCII characters
	 * Or array is null
	 */

	public HexString(char[] cArray) throws InvalidHexStringException {

		String hst;

		try {

			// Get the String representation of the the passed character array
			hst = new String(cArray);

			// Check that the length of the array is correct
			if (hst.length() > Hex.MAX_STRING_LENGTH) {
				// The length is measured in chars after conversion. A byte array decoded with the
				// platform charset may give a different count than the raw byte length.
				throw new InvalidHexStringException("HexString", 0);
			}

			// Check that the array contains valid (hex) ASCII characters
			if (!checkString(hst)) {
				throw new InvalidHexStringException("HexString", 1);
			}

		} catch (NullPointerException npe) {
			System.err.println(new Date().toString() + " Thread: " + Thread.currentThread().getName() + " Null Pointer Exception in HexString " + npe);
			throw new InvalidHexStringException("HexString", 4);
		}

		// If all OK then set the String representation from the parameter
		hexString = hst;

	}
	
	/**
	 * The constructor that allows a new <code>HexString</code> to be created 
	 * from a <code>String</code> object that should consist of hex digits.
	 * @param hexStr Hexadecimal <code>String</code> from which to create the <code>HexString</code> object
	 * @exception <code>InvalidHexStringException</code> string length greater than 16 characters 
	 * Or characters in string do not represent hex ASCII characters
	 * Or string is null
	 */

	public HexString(String hexStr) throws InvalidHexStringException {

		try {

			// Check that the length of the string is correct
			if (hexStr.length() > Hex.MAX_STRING_LENGTH) {
				// The length check runs first, so checkString only ever sees strings within the
				// maximum length. A null string makes this call throw NullPointerException, which
				// is mapped to code 4.
				throw new InvalidHexStringException("HexString", 0);
			}

			// Check that the string contains valid (hex) ASCII characters
			if (!checkString(hexStr)) {
				throw new InvalidHexStringException("HexString", 1);
			}

		} catch (NullPointerException npe) {
			System.err.println(new Date().toString() + " Thread: " + Thread.currentThread().getName() + " Null Pointer Exception in HexString " + npe);
			throw new InvalidHexStringException("HexString", 4);
		}

		// If all OK then set the String representation from the parameter
		hexString = new String(hexStr);

	}
	
	/**
	 * A constructor for a <code>HexString</code> based on a byte value
	 * @param value byte value used to initialise the <code>HexString</code>
	 * @throws InvalidHexStringException
	 */
	
	public HexString(byte value) throws InvalidHexStringException {
		// Delegates to the String constructor, so the text from Hex.toHex is checked for length
		// and content like any other input.
		this(Hex.toHex(value));
	}

	/**
	 * A constructor for a <code>HexString</code> based on a short value
	 * @param value short value used to initialise the <code>HexString</code>
	 * @throws InvalidHexStringException
	 */
	
	public HexString(short value) throws InvalidHexStringException {
		this(Hex.toHex(value));
	}

	/**
	 * A constructor for a <code>HexString</code> based on an int value
	 * @param value int value used to initialise the <code>HexString</code>
	 * @throws InvalidHexStringException
	 */
	
	public HexString(int value) throws InvalidHexStringException {
		this(Hex.toHex(value));
	}

	/**
	 * A constructor for a <code>HexString</code> based on a long value
	 * @param value long value used to initialise the <code>HexString</code>
	 * @throws InvalidHexStringException
	 */
	
	public HexString(long value) throws InvalidHexStringException {
		this(Hex.toHex(value));
	}

	/**
	 * The constructor that allows a new <code>HexString</code> to be created from an existing <code>HexString</code>.
	 * @param hexStr Hexadecimal <code>HexString</code> from which to create the <code>HexString</code> object
	 * @exception <code>InvalidHexStringException</code> argument is null
	 */

	public HexString(HexString hexStr) throws InvalidHexStringException {

		try {

			// Make this Hex String the same as that passed as a parameter
			hexString = hexStr.hexString;

		} catch (NullPointerException npe) {
			System.err.println(new Date().toString() + " Thread: " + Thread.currentThread().getName() + " Null Pointer Exception in HexString " + npe);
			throw new InvalidHexStringException("HexString", 4);
		}
	}

	/**
	 * Equivalent to String
	 */

	 /**
	  * The <code>charAt</code> method is equivalent to the <code>String charAt</code> method.
   * Returns the character at the specified index. An index ranges from 0 to length() - 1.
   *
	  * @param position the index of the character
	  * @return the character at the specified index.
	  * @exception InvalidHexStringException Index specified is invalid
   */

	public char charAt(int position) throws InvalidHexStringException {

		try {

			// An index outside 0 to length()-1 is reported as InvalidHexStringException with code
			// 3, not as IndexOutOfBoundsException.
			return hexString.charAt(position);

		} catch (IndexOutOfBoundsException ioobe) {
			System.err.println(new Date().toString() + " Thread: " + Thread.currentThread().getName() + " Index out of bounds in charAt " + ioobe);
			throw new InvalidHexStringException("HexString", 3);
		}

	}

	/**
	 * The <code>concat</code> method is equivalent to the <code>String concat</code> method.
     * Concatenates the specified string to the end of this string.
     * <p>
     *
	 * @param str the <code>String </code> to be concatenated to this <code>String</code>.
	 * @return a new <code>HexString</code> representing this <code>String</code> followed by the <code>String</code> argument.
	 * @exception NullPointerException if <code>str</code> is a <code>null</code> reference.
	 * Can be caught as <code>InvalidHexStringException</code>.
     */

	public HexString concat(String str) throws InvalidHexStringException {

		try {

			// The result goes through the String constructor, so a combined length over the
			// maximum, or a non-hex argument, throws InvalidHexStringException even when this
			// instance is valid.
			return new HexString(hexString.concat(str));

		} catch (NullPointerException npe) {
			System.err.println(new Date().toString() + " Thread: " + Thread.currentThread().getName() + " Null Pointer Exception in concat " + npe);
			throw new InvalidHexStringException("HexString", 4);
		}
	}

	/**
	 * Concatenates the specified string to the end of this string.
	 *
	 * @param hexStr the <code>HexString </code> to be concatenated to this <code>HexString</code>.
	 * @return a new <code>HexString</code> representing this <code>HexString</code> followed by the <code>HexString</code> argument.
	 * @exception NullPointerException if <code>hexStr</code> is a <code>null</code> reference.
	 * Can be caught as <code>InvalidHexStringException</code>.
     */

	public HexString concat(HexString hexStr) throws InvalidHexStringException {

		try {

			return new HexString(hexString.concat(hexStr.hexString));

		} catch (NullPointerException npe) {
			System.err.println(new Date().toString() + " Thread: " + Thread.currentThread().getName() + " Null Pointer Exception in concat " + npe);
			throw new InvalidHexStringException("HexString", 4);
		}
	}

	/**
	 * This method determines whether the decimal value represented by the <code>User</code>
	 * <code>HexString</code> object is equal to the decimal value that is represented by the 
	 * <code>HexString</code> argument.
	 *
	 * @param hexStr an <code>HexString </code> to considered as equivalent to this <code>HexString</code>.
	 * @return <code>true</code> the value is exactly equal to <code>hex</code> otherwise it is <code>false<code>.
     */

	public boolean equalsValue(HexString hexStr) {

		try {

			// Comparison is by numeric value through long, so leading zeros do not matter: "0" and
			// "00" are equal here, although equals(HexString) treats them as different.
			if (Hex.toDecimalLong(this.hexString) == hexStr.toDecimalLong()) {
				return true;
			} else {
				return false;
			}
				
		} catch (InvalidHexStringException ihse)
		{
			// This should not occur as the individual hexStrings will be validated
			System.err.println(new Date().toString() + " Thread: " + Thread.currentThread().getName() + " Invalid HexString in equalsValue " + ihse);
			return false;
		}
	}

	/**
	 * This method determines whether the decimal value represented by the <code>User</code>
	 * <code>HexString</code> object is equal to the decimal value that is represented by the 
	 * byte argument.
	 *
	 * @param hex an <code>byte </code> to considered as equivalent to this <code>HexString</code>.
	 * @return <code>true</code> the value is exactly equal to <code>hex</code> otherwise it is <code>false<code>.
     */

	public boolean equalsValue(byte hex) {

		try {

			// Hex.toDecimalByte works on this string directly, so a value that does not fit a byte
			// depends on how that method narrows or rejects it. An InvalidHexStringException from
			// it is reported below as false rather than thrown.
			if (Hex.toDecimalByte(this.hexString) == hex) {
				return true;
			} else {
				return false;
			}
				
		} catch (InvalidHexStringException ihse)
		{
			// This should not occur as the individual hexStrings will be validated
			System.err.println(new Date().toString() + " Thread: " + Thread.currentThread().getName() + " Invalid HexString in equalsValue " + ihse);
			return false;
		}
	}

	/**
	 * This method determines whether the decimal value represented by the <code>User</code>
	 * <code>HexString</code> object is equal to the decimal value that is represented by the 
	 * short argument.
	 *
	 * @param hex an <code>short </code> to considered as equivalent to this <code>HexString</code>.
	 * @return <code>true</code> the value is exactly equal to <code>hex</code> otherwise it is <code>false<code>.
     */

	public boolean equalsValue(short hex) {

		try {

			if (Hex.toDecimalShort(this.hexString) == hex) {
				return true;
			} else {
				return false;
			}
				
		} catch (InvalidHexStringException ihse)
		{
			// This should not occur as the individual hexStrings will be validated
			System.err.println(new Date().toString() + " Thread: " + Thread.currentThread().getName() + " Invalid HexString in equalsValue " + ihse);
			return false;
		}
	}

	/**
	 * This method determines whether the decimal value represented by the <code>User</code>
	 * <code>HexString</code> object is equal to the decimal value that is represented by the 
	 * int argument.
	 *
	 * @param hex an <code>int </code> to considered as equivalent to this <code>HexString</code>.
	 * @return <code>true</code> the value is exactly equal to <code>hex</code> otherwise it is <code>false<code>.
     */

	public boolean equalsValue(int hex) {

		try {

			if (Hex.toDecimalInt(this.hexString) == hex) {
				return true;
			} else {
				return false;
			}
				
		} catch (InvalidHexStringException ihse)
		{
			// This should not occur as the individual hexStrings will be validated
			System.err.println(new Date().toString() + " Thread: " + Thread.currentThread().getName() + " Invalid HexString in equalsValue " + ihse);
			return false;
		}
	}

	/**
	 * This method determines whether the decimal value represented by the <code>User</code>
	 * <code>HexString</code> object is equal to the decimal value that is represented by the 
	 * long argument.
	 *
	 * @param hex a <code>long </code> to considered as equivalent to this <code>HexString</code>.
	 * @return <code>true</code> the value is exactly equal to <code>hex</code> otherwise it is <code>false<code>.
     */

	public boolean equalsValue(long hex) {

		try {

			if (Hex.toDecimalLong(this.hexString) == hex) {
				return true;
			} else {
				return false;
			}
				
		} catch (InvalidHexStringException ihse)
		{
			// This should not occur as the individual hexStrings will be validated
			System.err.println(new Date().toString() + " Thread: " + Thread.currentThread().getName() + " Invalid HexString in equalsValue " + ihse);
			return false;
		}
	}

	/**
	 * This method determines whether the decimal value represented by the <code>User</code>
	 * <code>HexString</code> object is equal to the decimal value that is represented by the 
	 * hexadecimal <code>String</code> argument.
	 *
	 * @param hexStr an <code>String </code> to considered as equivalent to this <code>HexString</code>.
	 * @return <code>true</code> the value is exactly equal to <code>hex</code> otherwise it is <code>false<code>.
     */

	public boolean equalsValue(String hexStr) {

		try {

			// The argument is not validated beforehand. A malformed or null-triggered
			// InvalidHexStringException from Hex.toDecimalLong makes this method return false.
			if (Hex.toDecimalLong(this.hexString) == Hex.toDecimalLong(hexStr)) {
				return true;
			} else {
				return false;
			}
				
		} catch (InvalidHexStringException ihse)
		{
			System.err.println(new Date().toString() + " Thread: " + Thread.currentThread().getName() + " Invalid HexString in equalsValue " + ihse);
			return false;
		}
	}

	/**
	 * This method determines whether the underlying <code>String</code> objects are exactly equal. It is almost certainly the case
	 * in most applications that the <code>equalsValue</code> method should be used (i.e "0" is equivalent to "00") as the arbitrary
	 * length of the hexadecimal string may not affect operations.
	 *
	 * @param hexStr an <code>HexString </code> to considered as exactly equal to this <code>HexString</code>.
	 * @return <code>true</code> the underlying <code>String</code> objects are exactly equal otherwise it is <code>false<code>.
     */

	public boolean equals(HexString hexStr) {

			// This compares the exact text, so case and leading zeros count. A null argument
			// throws NullPointerException because nothing here catches it.
			return hexString.equals(hexStr.hexString);
	}

	@Override
	public boolean equals(Object obj) {

			return obj instanceof HexString && equals((HexString) obj);
	}

	/**
	 * This method determines whether this <code>HexString</code> exactly equals the hexadecimal <code>byte</code> passed as
	 * an argument.
	 *
	 * @param hex a byte considered as exactly equal to this <code>HexString</code> if the representation is exactly equal.
	 * @return <code>true</code> the representation is exactly equal otherwise it is <code>false<code>.
     */

	public boolean equals(byte hex) {

			// Equality holds only when this string matches the exact form Hex.toHex produces for
			// the argument, including its case and any padding. A numerically equal string in a
			// different form returns false.
			return hexString.equals(Hex.toHex(hex));
	}

	/**
	 * This method determines whether this <code>HexString</code> exactly equals the hexadecimal <code>short</code> passed as
	 * an argument.
	 *
	 * @param hex a short considered as exactly equal to this <code>HexString</code> if the representation is exactly equal.
	 * @return <code>true</code> the representation is exactly equal otherwise it is <code>false<code>.
     */

	public boolean equals(short hex) {

			return hexString.equals(Hex.toHex(hex));
	}

	/**
	 * This method determines whether this <code>HexString</code> exactly equals the hexadecimal <code>int</code> passed as
	 * an argument.
	 *
	 * @param hex an int considered as exactly equal to this <code>HexString</code> if the representation is exactly equal.
	 * @return <code>true</code> the representation is exactly equal otherwise it is <code>false<code>.
     */

	public boolean equals(int hex) {

			return hexString.equals(Hex.toHex(hex));
	}

	/**
	 * This method determines whether this <code>HexString</code> exactly equals the hexadecimal <code>long</code> passed as
	 * an argument.
	 *
	 * @param hex a long considered as exactly equal to this <code>HexString</code> if the representation is exactly equal.
	 * @return <code>true</code> the representation is exactly equal otherwise it is <code>false<code>.
     */

	public boolean equals(long hex) {

			return hexString.equals(Hex.toHex(hex));
	}

	/**
	 * This method determines whether this <code>HexString</code> exactly equals the hexadecimal <code>String</code> passed as
	 * an argument.
	 *
	 * @param hexStr a String considered as exactly equal to this <code>HexString</code> if the representation is exactly equal.
	 * @return <code>true</code> the representation is exactly equal otherwise it is <code>false<code>.
     */

	public boolean equals(String hexStr) {

			return hexString.equals(hexStr);
	}

	/**
	 * The <code>endsWith</code> method is equivalent to the <code>String endsWith</code> method.
     * Tests if this string ends with the specified suffix.
     *
	 * @param suffix the <code>String</code> suffix to test for.
	 * @return <code>true</code> if this <code>HexString</code> ends with the suffix otherwise <code>false</code>.
	 * @exception NullPointerException if <code>suffix</code> is a <code>null</code> reference.
	 * Can be caught as <code>InvalidHexStringException</code>.
     */

	public boolean endsWith(String suffix) throws InvalidHexStringException {

		try {

			return hexString.endsWith(suffix);

		} catch (NullPointerException npe) {
			System.err.println(new Date().toString() + " Thread: " + Thread.currentThread().getName() + " Null Pointer Exception in endsWith " + npe);
			throw new InvalidHexStringException("HexString", 4);
		}
	}

	/**
	 * Tests if this string ends with the specified suffix.
	 *
	 * @param suffix the <code>HexString</code> suffix to test for.
	 * @return <code>true</code> if this <code>HexString</code> ends with the suffix otherwise <code>false</code>.
	 * @exception NullPointerException if <code>suffix</code> is a <code>null</code> reference.
	 * Can be caught as <code>InvalidHexStringException</code>.
     */

	public boolean endsWith(HexString suffix) throws InvalidHexStringException {

		try {

			// This uses suffix.toString(), which makes a copy, whereas the other HexString
			// overloads read the field directly. Either way, a null suffix maps to code 4.
			return hexString.endsWith(suffix.toString());

		} catch (NullPointerException npe) {
			System.err.println(new Date().toString() + " Thread: " + Thread.currentThread().getName() + " Null Pointer Exception in endsWith " + npe);
			throw new InvalidHexStringException("HexString", 4);
		}
	}

	/**
	 * The <code>getBytes</code> method is equivalent to the <code>String getBytes</code> method.
     * Encodes this <code>String</code> as a sequence of bytes using the platform's default charset, storing the result into a new byte array.
     * <p>
	 * @return a new byte array representing this <code>String</code>.
     */

	public byte[] getBytes() {

		return hexString.getBytes();

	}

	/**
	 * The <code>getChars</code> method is equivalent to the <code>String getChars</code> method.
	 * Copy characters from this string into the destination character array.
	 * <p>
	 * The first character to be copied is at index <code>srcBegin</code>;
	 * the last character to be copied is at index <code>srcEnd-1</code>
	 * (thus the total number of characters to be copied is
	 * <code>srcEnd-srcBegin</code>). The characters are copied into the
	 * subarray of <code>dst</code> starting at index <code>dstBegin</code>
	 * and ending at index:
	 * <p><blockquote><pre>
	 *     dstBegin + (srcEnd-srcBegin) - 1
	 * </pre></blockquote>
     * @param      srcBegin   index of the first character in the string
     *                        to copy.
     * @param      srcEnd     index after the last character in the string
     *                        to copy.
     * @param      dst        the destination array.
     * @param      dstBegin   the start offset in the destination array.
     */

	public void getChars(int srcBegin, int srcEnd, char[] dst, int dstBegin) {

		// Index errors are not caught here, so unlike charAt this method throws the raw
		// IndexOutOfBoundsException.
		hexString.getChars(srcBegin, srcEnd, dst, dstBegin);

	}

	/**
	 * The hash depends on the exact text, matching the equals overloads. It does not match
	 * equalsValue, so "0" and "00" hash differently.
	 */
	@Override
	public int hashCode() {

		// equals(Object) compares the same exact text, so hash-based collections match instances
		// by content.
		return hexString.hashCode();

	}

	public int indexOf(char ch) {

		return hexString.indexOf(ch);

	}

	public int indexOf(char ch, int fromIndex) {

		return hexString.indexOf(ch, fromIndex);

	}

	public int indexOf(String str, int fromIndex) throws InvalidHexStringException {

		try {

			return hexString.indexOf(str, fromIndex);

		} catch (NullPointerException npe) {
			System.err.println(new Date().toString() + " Thread: " + Thread.currentThread().getName() + " Null Pointer Exception in indexOf " + npe);
			throw new InvalidHexStringException("HexString", 4);

		} catch (IndexOutOfBoundsException ioobe) {
			System.err.println(new Date().toString() + " Thread: " + Thread.currentThread().getName() + " Index out of bounds exception in indexOf " + ioobe);
			throw new InvalidHexStringException("HexString", 3);
		}
	}

	/**
	 * The <code>indexOf</code> method is equivalent to the <code>String indexOf</code> method.
returns the index within this string of the first occurrence of the specified substring, starting at the specified index.
The index returned is the smallest value <i>k</i> for which:
<pre><blockquote>
this.startsWith(str, <i>k</i>) && (<i>k</i> &gt;= fromIndex)
</blockquote></pre>
If no such value of <i>k</i> exists, then <code>-1</code> is returned.
	 *
	 * @param hexStr the <code>HexString</code> object to which to index is to relate
		 * @param fromIndex The index from which the searched starts
	 * @return the required position
		 * @exception NullPointerException if the value of hexStr is null.
		 * Can be caught as <code>InvalidHexStringException</code>.
	 */

	public int indexOf(HexString hexStr, int fromIndex) throws InvalidHexStringException {

		try {

			return hexString.indexOf(hexStr.hexString, fromIndex);

		} catch (NullPointerException npe) {
			System.err.println(new Date().toString() + " Thread: " + Thread.currentThread().getName() + " Null Pointer Exception in indexOf " + npe);
			throw new InvalidHexStringException("HexString", 4);

		} catch (IndexOutOfBoundsException ioobe) {
			System.err.println(new Date().toString() + " Thread: " + Thread.currentThread().getName() + " Index out of bounds exception in indexOf " + ioobe);
			throw new InvalidHexStringException("HexString", 3);

		}
	}

	public int lastIndexOf(char ch) {

		return hexString.lastIndexOf(ch);

	}

	public int lastIndexOf(char ch, int fromIndex) {

		return hexString.lastIndexOf(ch, fromIndex);

	}

	public int lastIndexOf(String str) throws InvalidHexStringException {

		try {

			return hexString.lastIndexOf(str);

		} catch (NullPointerException npe) {
			System.err.println(new Date().toString() + " Thread: " + Thread.currentThread().getName() + " Null Pointer Exception in lastIndexOf " + npe);
			throw new InvalidHexStringException("HexString", 4);
		}
	}

	public int lastIndexOf(String str, int fromIndex) throws InvalidHexStringException {

		try {

			return hexString.lastIndexOf(str, fromIndex);

		} catch (NullPointerException npe) {
			System.err.println(new Date().toString() + " Thread: " + Thread.currentThread().getName() + " Null Pointer Exception in lastIndexOf " + npe);
			throw new InvalidHexStringException("HexString", 4);
		}
	}

	public int length() {
		return hexString.length();
	}

	public boolean regionMatches(boolean ignoreCase, int tOffset, String other, int oOffset, int len) throws InvalidHexStringException {

		try {

			return hexString.regionMatches(ignoreCase, tOffset, other, oOffset, len);

		} catch (NullPointerException npe) {
			System.err.println(new Date().toString() + " Thread: " + Thread.currentThread().getName() + " Null Pointer Exception in regionMatches " + npe);
			throw new InvalidHexStringException("HexString", 4);

		}
	}

	public boolean regionMatches(int tOffset, String other, int oOffset, int len) throws InvalidHexStringException {

		try {

			return hexString.regionMatches(tOffset, other, oOffset, len);

		} catch (NullPointerException npe) {
			System.err.println(new Date().toString() + " Thread: " + Thread.currentThread().getName() + " Null Pointer Exception in regionMatches " + npe);
			throw new InvalidHexStringException("HexString", 4);

		}
	}

	public boolean regionMatches(boolean ignoreCase, int tOffset, HexString other, int oOffset, int len) throws InvalidHexStringException {

		try {

			// Delegates to the String overload, which also catches NullPointerException. A null
			// 'other' fails on the field read here before that call.
			return regionMatches(ignoreCase, tOffset, other.hexString, oOffset, len);

		} catch (NullPointerException npe) {
			System.err.println(new Date().toString() + " Thread: " + Thread.currentThread().getName() + " Null Pointer Exception in regionMatches " + npe);
			throw new InvalidHexStringException("HexString", 4);

		}
	}

	public boolean regionMatches(int tOffset, HexString other, int oOffset, int len) throws InvalidHexStringException {

		try {

			return regionMatches(tOffset, other.hexString, oOffset, len);

		} catch (NullPointerException npe) {
			System.err.println(new Date().toString() + " Thread: " + Thread.currentThread().getName() + " Null Pointer Exception in regionMatches " + npe);
			throw new InvalidHexStringException("HexString", 4);

		}
	}

	public HexString replace(char oldChar, char newChar) throws InvalidHexStringException {

		// The replacement is checked again, so a non-hex newChar makes this throw
		// InvalidHexStringException.
		return new HexString(hexString.replace(oldChar, newChar));

	}

	public boolean startsWith(String prefix) throws InvalidHexStringException {

		try {

			return hexString.startsWith(prefix);

		} catch (NullPointerException npe) {
			System.err.println(new Date().toString() + " Thread: " + Thread.currentThread().getName() + " Null Pointer Exception in startWith " + npe);
			throw new InvalidHexStringException("HexString", 4);
		}
	}

	public boolean startsWith(HexString prefix) throws InvalidHexStringException {

		try {

			return hexString.startsWith(prefix.hexString);

		} catch (NullPointerException npe) {
			System.err.println(new Date().toString() + " Thread: " + Thread.currentThread().getName() + " Null Pointer Exception in startWith " + npe);
			throw new InvalidHexStringException("HexString", 4);
		}
	}

	public String subString(int beginIndex) throws InvalidHexStringException {

		try {

			return hexString.substring(beginIndex);

		} catch (IndexOutOfBoundsException ioobe) {
			System.err.println(new Date().toString() + " Thread: " + Thread.currentThread().getName() + " Index out of bounds Exception in subString " + ioobe);
			throw new InvalidHexStringException("HexString", 3);
		}
	}

	public HexString subHexString(int beginIndex) throws InvalidHexStringException {

		try {

			// The tail is wrapped in a new HexString. Taking the tail at beginIndex equal to
			// length gives an empty string, and whether that is accepted depends on checkString.
			return new HexString(hexString.substring(beginIndex));

		} catch (IndexOutOfBoundsException ioobe) {
			System.err.println(new Date().toString() + " Thread: " + Thread.currentThread().getName() + " Index out of bounds Exception in subString " + ioobe);
			throw new InvalidHexStringException("HexString", 3);
		}
	}

	public String subString(int beginIndex, int endIndex) throws InvalidHexStringException {

		try {

			return hexString.substring(beginIndex, endIndex);

		} catch (IndexOutOfBoundsException ioobe) {
			System.err.println(new Date().toString() + " Thread: " + Thread.currentThread().getName() + " Index out of bounds Exception in subString " + ioobe);
			throw new InvalidHexStringException("HexString", 3);
		}
	}

	public HexString subHexString(int beginIndex, int endIndex) throws InvalidHexStringException {

		try {

			// Index errors are mapped to code 3, and any content failure from the constructor is
			// passed on unchanged.
			return new HexString(hexString.substring(beginIndex, endIndex));

		} catch (IndexOutOfBoundsException ioobe) {
			System.err.println(new Date().toString() + " Thread: " + Thread.currentThread().getName() + " Index out of bounds Exception in subHexString " + ioobe);
			throw new InvalidHexStringException("HexString", 3);
		}
	}

	public char[] toCharArray() {

		return hexString.toCharArray();

	}

	/**
	 * The <code>toFormattedString</code> method presents the <code>HexString</code> in a fixed length
	 * representation. If the length specified is less than the actual length of the <code>HexString</code>
	 * representation the most significant characters are dropped. If the length specified is greater than the
	 * actual length of the <code>HexString</code> representation the most significant charcaters are padded
	 * with <code>ASCII 0</code> characters.
	 *
	 * @param length the length to which the <code>HexString</code> is to be formatted
	 * @return a <code>String</code> representation of exactly the requested length
	 * @exception <code>InvalidHexStringException</code> if the requested length is greater than the maximum
	 * allowed length for the <code>HexString</code> representation
     */

	public String toFormattedString(int length) throws InvalidHexStringException {

		// Only an upper bound is checked here, so a length of zero returns an empty string and a
		// negative length reaches substring unchecked.
		if (length > Hex.MAX_STRING_LENGTH) {
			 throw new InvalidHexStringException("HexString", 0);
		}

		if (length > hexString.length()) {
			 // Pads on the left from a sixteen-character run of zeros, so the pad width never
			 // exceeds sixteen. For example, "1A" with length 5 gives "000" followed by "1A",
			 // which is "0001A". The guard above keeps length at sixteen or less, so the substring
			 // end is always inside the run.
			 return  ("0000000000000000".substring(0, length - hexString.length())).concat(hexString);
		} else {
			// When the requested length is not greater than the current length, the most
			// significant characters are dropped. For example, "12345" with length 3 gives "345".
			// A negative length makes the begin index exceed the string length, and
			// String.substring then throws an IndexOutOfBoundsException that is not caught here.
			return hexString.substring(hexString.length() - length, hexString.length());
		}
	}

	/**
	 * The <code>toFormattedHexString</code> method presents the <code>HexString</code> in a fixed length
	 * representation. If the length specified is less than the actual length of the <code>HexString</code>
	 * representation the most significant characters are dropped. If the length specified is greater than the
	 * actual length of the <code>HexString</code> representation the most significant charcaters are padded
	 * with <code>ASCII 0</code> characters.
	 * If a <code>String</code> format is required though this method is the <code>HexString</code> the
	 * <code>toString</code> should be used on the resultiong <code>HexString</code>.
	 *
	 * @param length the length to which the <code>HexString</code> is to be formatted
	 * @return a <code>HexString</code> representation of exactly the requested length
	 * @exception <code>InvalidHexStringException</code> if the requested length is greater than the maximum
	 * allowed length for the <code>HexString</code> representation. 
     */

	public HexString toFormattedHexString(int length) throws InvalidHexStringException {

		// Lengths up to the maximum pass the guard, so the constructor's length check cannot fail
		// here. Content failures still come from the constructor.
		return new HexString(this.toFormattedString(length));		

	} 

	/**
	 * The <code>toDecimalLong</code> method returns the decimal value represented by the <code>User</code>
	 * <code>HexString</code> object after it has been converted into a long integer.
	 *
	 * @return a <code>long</code> representation of the <code>HexString</code>
     */

	public long toDecimalLong() {

			return toDecimal();
	}

	/**
	 * The <code>toDecimalInt</code> method returns the decimal value represented by the <code>User</code>
	 * <code>HexString</code> object after it has been converted into an integer.
	 *
	 * @return an <code>int</code> representation of the <code>HexString</code>
     */

	 public int toDecimalInt() {

				// Values wider than 32 bits are silently truncated. For example, "100000000" gives
				// 0.
				return (int) toDecimal();
	 }

	 /**
	 * The <code>toDecimalShort</code> method returns the decimal value represented by the <code>User</code>
	 * <code>HexString</code> object after it has been converted into a short integer.
	 *
	 * @return a <code>short</code> representation of the <code>HexString</code>
     */

	public short toDecimalShort() {

		// The long is narrowed to int first and then to short, so only the low 16 bits survive.
		// For example, "12345" (74565) becomes 0x2345, which is 9029.
		return (short) (int) toDecimal();
	}

	/**
	 * The <code>toDecimalByte</code> method returns the decimal value represented by the <code>User</code>
	 * <code>HexString</code> object after it has been converted into a byte.
	 *
	 * @return a <code>byte</code> representation of the <code>HexString</code>
     */

	public byte toDecimalByte() {

		// Only the low 8 bits survive the narrowing, so "1FF" gives -1 and "80" gives -128.
		return (byte) (int) toDecimal();
	}

	/**
	 * This method returns the decimal value represented by the <code>User</code>
	 * <code>HexString</code> object as a 64 bit long, or 0 if the conversion fails.
	 *
	 * @return a <code>long</code> representation of the <code>HexString</code> which is obtained prior to
	 * conversion to other data representations such as integer, short and byte
     */

	 private long toDecimal() {

			try {
				// A failed conversion is reported as 0. A caller cannot tell this result apart
				// from a HexString that really holds zero.
				return Hex.toDecimalLong(hexString);
			} catch (InvalidHexStringException ihse) {
				// If we got this far then the HexString should be valid which makes this a highly unexpected error
				System.err.println(new Date().toString() + " Thread: " + Thread.currentThread().getName() + " Invalid Hex String Exception " + ihse);
				return 0;
			}

	}

	/**
	 * This method returns a <code>HexString</code> object after it has been converted from a byte value.
	 * @param decValue decimal byte value to be converted
	 * @return a <code>HexString</code> representation of the byte parameter
	 */
	
	public static HexString toHexString(byte decValue) {
		try {
		// The text from Hex.toHex is expected to validate. If it does not, the result quietly
		// becomes "0" instead of an exception.
		return new HexString(Hex.toHex(decValue));
		} catch (InvalidHexStringException ihse) {
			// If we got this far then the HexString should be valid which makes this a highly unexpected error
			System.err.println(new Date().toString() + " Thread: " + Thread.currentThread().getName() + " Invalid Hex String Exception " + ihse);
			return new HexString();
		}
	}

	/**
	 * This method returns a <code>HexString</code> object after it has been converted from a short value.
	 * @param decValue decimal short value to be converted
	 * @return a <code>HexString</code> representation of the short parameter
	 */
	
	public static HexString toHexString(short decValue) {
		try {
		return new HexString(Hex.toHex(decValue));
		} catch (InvalidHexStringException ihse) {
			// If we got this far then the HexString should be valid which makes this a highly unexpected error
			System.err.println(new Date().toString() + " Thread: " + Thread.currentThread().getName() + " Invalid Hex String Exception " + ihse);
			return new HexString();
		}
	}

	/**
	 * This method returns a <code>HexString</code> object after it has been converted from an integer value.
	 * @param decValue decimal integer value to be converted
	 * @return a <code>HexString</code> representation of the integer parameter
	 */
	
	public static HexString toHexString(int decValue) {
		try {
		return new HexString(Hex.toHex(decValue));
		} catch (InvalidHexStringException ihse) {
			// If we got this far then the HexString should be valid which makes this a highly unexpected error
			System.err.println(new Date().toString() + " Thread: " + Thread.currentThread().getName() + " Invalid Hex String Exception " + ihse);
			return new HexString();
		}
	}

	/**
	 * This method returns a <code>HexString</code> object after it has been converted from a long value.
	 * @param decValue decimal long value to be converted
	 * @return a <code>HexString</code> representation of the long parameter
	 */
	
	public static HexString toHexString(long decValue) {
		try {
		return new HexString(Hex.toHex(decValue));
		} catch (InvalidHexStringException ihse) {
			// If we got this far then the HexString should be valid which makes this a highly unexpected error
			System.err.println(new Date().toString() + " Thread: " + Thread.currentThread().getName() + " Invalid Hex String Exception " + ihse);
			return new HexString();
		}
	}

	/**
	 * This method returns a copy of the <code>String</code> held by the <code>HexString</code>.
	 * @return a <code>String</code> representation of the <code>HexString</code>.
	 */
	
	 @Override
	 public String toString() {

	        // A new String is returned each time, so callers never hold the internal field through
	        // this method.
	        return new String(hexString);

	 }

}
