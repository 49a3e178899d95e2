package net.pridavo.utility;

import java.util.Date;
import java.util.Vector;

import net.pridavo.exception.InvalidHexStringException;
import net.pridavo.utility.hex.HexString;

public class LicensePlateCoding {
	/**
	 * Column 0 is a character, column 1 its 6-bit code. Letters all start with "1" and digits with
	 * "01", so no code is "000000". A space has no entry; toBinary skips it.
	 */
	private String[][] binaryMapping = {{"A", "100000"},
								{"B", "100001"},
								{"C", "100010"},
								{"D", "100011"},
								{"E", "100100"},
								{"F", "100101"},
								{"G", "100110"},
								{"H", "100111"},
								{"I", "101000"},
								{"J", "101001"},
								{"K", "101010"},
								{"L", "101011"},
								{"M", "101100"},
								{"N", "101101"},
								{"O", "101110"},
								{"P", "101111"},
								{"Q", "110000"},
								{"R", "110001"},
								{"S", "110010"},
								{"T", "110011"},
								{"U", "110100"},
								{"V", "110101"},
								{"W", "110110"},
								{"X", "110111"},
								{"Y", "111000"},
								{"Z", "111001"},
								{"0", "010000"},
								{"1", "010001"},
								{"2", "010010"},
								{"3", "010011"},
								{"4", "010100"},
								{"5", "010101"},
								{"6", "010110"},
								{"7", "010111"},
								{"8", "011000"},
								{"9", "011001"}
		};


		/**
		 * index picks the column to search: 0 for characters, 1 for codes. Returns -1 when absent;
		 * callers then index the table with -1, and the resulting ArrayIndexOutOfBoundsException
		 * becomes InvalidHexStringException code 1.
		 */
		protected int findChar(String[][] table, String c, int index) {
		// iterate through the set of supported characters, finding the char that
		//  has the same numerical value as that of our original character

		for (int i=0; i < table.length; i++) {
			// does the chacter in the table match that of our original character
			if (c.compareTo(table[i][index]) == 0) {
				return i;
			}
		}

		return -1;
	}


	/**
	 * converts a license plate to a decimal value.
	 *
	 * <code>
	 * 		try {
	 *			String value = new LicensePlateCoding().toTagCode("ABC1");
	 * 		} catch (InvalidHexStringException ihse) {
	 *			 ihse.printStackTrace();
	 *		}
	 * </code>
	 *
	 * @param licensePlate String that contains the characters defined in binaryMapping.
	 * @return String represents the tag value of the licensePlate parameter.
	 * @throws InvalidHexStringException Thrown if the passed in String can not be converted to a valid tag code
	 */
	public String toTagCode(String licensePlate) throws InvalidHexStringException {
		// The plate's bit string read as one number, e.g. "A" gives "100000", nibbles "0010" and
		// "0000", hex "20", tag code "32".
		String tagCode = stringToDecimal(licensePlate);

		return tagCode;
	}

	public String licensePlateToBinary(String licensePlate) throws InvalidHexStringException {
		String binary = toBinary(licensePlate);

		return binary;
	}

	/**
	* Converts the tagCode to a license plate
	*
	* @param tagCode long represents the tag value.
	* @return String that contains the license plate of the tagCode parameter.
	* @throws InvalidHexStringException Thrown if the passed in long can not be converted to a valid license plate
	*/
	public String toLicensePlate(long tagCode) throws InvalidHexStringException {
		String licensePlate = longToLicensePlate(tagCode);

		return licensePlate;
	}

	/**
	 * Converts the tag value to a license plate
	 *
	 * @param value long represents the tag value.
	 * @return String that contains the license plate of the value parameter.
	 * @throws InvalidHexStringException Thrown if the passed in long can not be converted to a valid license plate
	 */
	private String longToLicensePlate(long value) throws InvalidHexStringException {
		String licensePlate = "";

		try {
			String tempBinary = "";
			String[] binaryValues = (String[])null;

			// Long.toBinaryString drops leading zeros, so a plate starting with a digit loses its
			// first "0"; breakUpBinary pads the leftmost group back to 6 bits. A value of 0
			// becomes "000000", which matches no code and ends in InvalidHexStringException.
			// Spaces removed on encoding are not restored.
			tempBinary = Long.toBinaryString(value);
			binaryValues = breakUpBinary(tempBinary, 6);

			for (int i=0;i < binaryValues.length;i++) {
				int index = findChar(binaryMapping, binaryValues[i], 1);

                licensePlate = licensePlate + binaryMapping[index][0];

			}
		} catch(ArrayIndexOutOfBoundsException aioobe) {
			System.err.println(new Date().toString()
							   + " Thread: " +
							   Thread.currentThread().getName()
							   + " Array Index Out Of Bounds Exception in longToLicensePlate " +
							   aioobe);
			throw new InvalidHexStringException("Hex", 1);
		} catch(Exception e) {
			e.printStackTrace();
		}

		return licensePlate;
	}

	/**
	 * Splits into groups of size from the right end, padding only the leftmost, e.g. "1011011"
	 * with 6 gives "000001", "011011". An empty string gives an empty array. The for(;;) body runs
	 * once.
	 */
	private String[] breakUpBinary(String binaryString, int size) {
		String strShortBinary = "";
		String[] binaryValues = (String[])null;
		String shortBinary = "";

		for (;;) {
			Vector<String> vec = new Vector<>();

			while (binaryString.length() > 0) {
				shortBinary = checkLength(binaryString, size);
				strShortBinary = shortBinary.substring(shortBinary.length() - size, shortBinary.length());
				vec.addElement(strShortBinary);
				binaryString = shortBinary.substring(0, shortBinary.length() - size);
			}

			int counter = 0;
			binaryValues = new String[vec.size()];

			for (int i=vec.size() - 1;i > -1;i--) {
				binaryValues[counter] = vec.elementAt(i).toString();
				counter++;
			}

			return binaryValues;
		}
	}

    /**
     * Only 4 and 6 are handled; any other length, and a string that is already long enough or
     * empty, is returned unchanged.
     */
    private String checkLength(String binaryString, int length) {
    	//pad the binary value with leading zeros up to the given length (4 or 6)
    	String strValue = binaryString;

    	switch (length) {
    		case 4: {
    			if ((strValue.length() < 4) && (strValue.length() > 0)) {
	    			if (strValue.length() < 2) {
	    				strValue = "000" + strValue;
	    			} else if (strValue.length() < 3){
	    				strValue = "00" + strValue;
	    			} else {
	    				strValue = "0" + strValue;
	    			}
	    		}
    		}
    		break;
			case 6: {
    			if ((strValue.length() < 6) && (strValue.length() > 0)) {
	    			if (strValue.length() < 2) {
	    				strValue = "00000" + strValue;
	    			} else if (strValue.length() < 3){
	    				strValue = "0000" + strValue;
	    			} else if (strValue.length() < 4){
	    				strValue = "000" + strValue;
	    			} else if (strValue.length() < 5){
	    				strValue = "00" + strValue;
	    			} else {
	    				strValue = "0" + strValue;
	    			}
	    		}
    		}
    		break;
    	}

    	return strValue;
    }

	/**
	 * Converts a valid supported String to its equivalent decimal value.
	 *
	 * @param licensePlate String that contains the characters defined in binaryMapping.
	 * @return String represents the decimal value of the licensePlate parameter.
	 * @throws InvalidHexStringException Thrown if the passed in String can not be converted to a valid tag code
	 */
	private String stringToDecimal(String licensePlate) throws InvalidHexStringException {
		String tagcode = "0";

		try {
			String binaryValue = toBinary(licensePlate);
			// The bit string grows by 6 per character, so more than 10 characters exceed the 63
			// value bits of a long.
			String[] binaryValues =  breakUpBinary(binaryValue, 4);

			HexString hexValue = null;
			String hexString = "";
			int intValue = 0;

			for (int i=0;i < binaryValues.length;i++) {
				intValue = Integer.parseInt(toDecimal(binaryValues[i]));

				if (intValue == 0) { //a zero nibble is appended as a single hex digit
					hexString = hexString + "0";
				} else {
					hexString = hexString + HexString.toHexString(intValue);
				}
			}

			hexValue = new HexString(hexString);
			tagcode = hexValue.toDecimalLong() + "";
		} catch(InvalidHexStringException ihse) {
			System.err.println(new Date().toString()
							   + " Thread: " +
							   Thread.currentThread().getName()
							   + " Invalid HexString Exception in stringToDecimal " +
							   ihse);
			throw ihse;
		} catch (NullPointerException npe) {
			System.err.println(new Date().toString()
							   + " Thread: " +
							   Thread.currentThread().getName()
							   + " Null Pointer Exception in stringToDecimal " +
							   npe);
			throw new InvalidHexStringException("Hex", 4);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return tagcode;
	}

	private String toBinary(String licensePlate) throws InvalidHexStringException {
		String binaryValue = "";

		try {
			String temp = licensePlate;
			String value = "";

			// A null plate fails here with NullPointerException, reported below as code 4; empty
			// or all-space input is code 4 as well.
			if (temp.trim().length() == 0) {
				throw new InvalidHexStringException("Hex", 4);
			} else {
				while (temp.length() > 0) {
					value = temp.substring(0, 1);
					temp = temp.substring(1);

					if (value.compareTo(" ") != 0) {
						int index = findChar(binaryMapping, value, 0);
						binaryValue = binaryValue + binaryMapping[index][1];
					}
				}
			}
		} catch(ArrayIndexOutOfBoundsException aioobe) {
			System.err.println(new Date().toString()
							   + " Thread: " +
							   Thread.currentThread().getName()
							   + " Array Index Out Of Bounds Exception in toBinary " +
							   aioobe);
			throw new InvalidHexStringException("Hex", 1);
		} catch (NullPointerException npe) {
			System.err.println(new Date().toString()
							   + " Thread: " +
							   Thread.currentThread().getName()
							   + " Null Pointer Exception in toBinary " +
							   npe);
			throw new InvalidHexStringException("Hex", 4);
		} catch(InvalidHexStringException ihse) {
			throw ihse;
		} catch(Exception e) {
			e.printStackTrace();
		}

		return binaryValue;
	}


	/**
	 * Expects exactly four '0'/'1' characters, most significant first, e.g. "1010" is 8 + 2 = 10.
	 */
	private String toDecimal(String binaryString) {
		String strDecimal = "0";

		try {
			if (binaryString.compareTo("0000") != 0) {
				double dValue = 0;
				String temp = binaryString;
				String value = "";


				for (int index=0;index < 4;index++) {
					value = temp.substring(0, 1);
					temp = temp.substring(1);

					if (value.compareTo("1") == 0) {
						switch (index) {
							case 0: {
								dValue = dValue + Math.pow(2,3);
							}
							break;

							case 1: {
								dValue = dValue + Math.pow(2,2);
							}
							break;

							case 2: {
								dValue = dValue + Math.pow(2,1);
							}
							break;

							case 3: {
								dValue = dValue + Math.pow(2,0);
							}
							break;
						}
					}
				}

				int intValue = (int)dValue;
				strDecimal = intValue + "";
			}
		} catch(Exception e) {
			e.printStackTrace();
		}

		return strDecimal;
	}
}
