/*
 * Loads an Intel HEX firmware file into up to nine byte arrays, one per configured address range,
 * and serves them as fixed-size pages. The constructor reads the lower/upper pairs, then init
 * fills each array with 0xFF and assembleFile checks every record's checksum and hands data
 * records to copyData. copyData picks the target array from the current extended address. getRow
 * and getAddress share one page numbering that runs through the ranges in order, and getRowCount
 * gives its length. getVersion reads two bytes at the configured version pointer through that same
 * numbering.
 */
package net.pridavo.firmware;

import java.io.File;

import net.pridavo.exception.InvalidAddressException;
import net.pridavo.exception.InvalidHexStringException;
import net.pridavo.utility.hex.HexString;

public class ReadFileHex extends ReadFile
{


	//defines how many flash em Banks are used;
	private int SET_COUNT = 1;

	public ReadFileHex()
	{
	}

	/**
	 * The config's memory range holds lower/upper address pairs, so between 2 and 18 entries give
	 * one to nine ranges; null, shorter or longer arrays are rejected before anything is read.
	 */
	public ReadFileHex(Config_R cfg) throws Exception
	{
		// These fields must be set before init runs, because initArray sizes the arrays from the
		// limits and assembleFile reads this file.
		file = cfg.getFile();
		versionPointer = cfg.getVersionPointer();
		PAGE_SIZE = cfg.getPageSize();

		HexString[] addresses = cfg.getMemoryRange();
		if ( addresses != null && addresses.length >= 2 && addresses.length <= 18)
		{

			// These blocks are sequential ifs, not else-ifs, so every complete pair up to the
			// array length is loaded and SET_COUNT ends at the number of pairs. A trailing
			// unpaired entry loads no range.
			if (addresses.length >= 2)
			{
				L1 = addresses[0]; //Lower Limit 1
				U1 = addresses[1]; //Upper Limit 1
				// Counts whole pages only, since integer division drops a partial page: limits
				// 0x0000 to 0x7FFF give 32768 bytes, which with a page size of 128 is 256 rows.
				MAX_ROWS_SET1 = (U1.toDecimalInt() - L1.toDecimalInt() + 1) / PAGE_SIZE;
				SET_COUNT = 1;
			} if (addresses.length >= 4)
			{
				// Clearing this flag makes copyData route records by extended address, or by raw
				// address, instead of always using the first array.
				packToSingleArray = false;
				L2 = addresses[2];
				U2 = addresses[3];
				MAX_ROWS_SET2 = (U2.toDecimalInt() - L2.toDecimalInt() + 1) / PAGE_SIZE;
				SET_COUNT = 2;
			} if (addresses.length >= 6)
			{
				L3 = addresses[4];
				U3 = addresses[5];
				MAX_ROWS_SET3 = (U3.toDecimalInt() - L3.toDecimalInt() + 1) / PAGE_SIZE;
				SET_COUNT = 3;
			} if (addresses.length >= 8)
			{
				L4 = addresses[6];
				U4 = addresses[7];
				MAX_ROWS_SET4 = (U4.toDecimalInt() - L4.toDecimalInt() + 1) / PAGE_SIZE;
				SET_COUNT = 4;
			} if (addresses.length >= 10)
			{
				L5 = addresses[8];
				U5 = addresses[9];
				MAX_ROWS_SET5 = (U5.toDecimalInt() - L5.toDecimalInt() + 1) / PAGE_SIZE;
				SET_COUNT = 5;
			} if (addresses.length >= 12)
			{
				L6 = addresses[10];
				U6 = addresses[11];
				MAX_ROWS_SET6 = (U6.toDecimalInt() - L6.toDecimalInt() + 1) / PAGE_SIZE;
				SET_COUNT = 6;
			} if (addresses.length >= 14)
			{
				L7 = addresses[12];
				U7 = addresses[13];
				MAX_ROWS_SET7 = (U7.toDecimalInt() - L7.toDecimalInt() + 1) / PAGE_SIZE;
				SET_COUNT = 7;
			} if (addresses.length >= 16)
			{
				L8 = addresses[14];
				U8 = addresses[15];
				MAX_ROWS_SET8 = (U8.toDecimalInt() - L8.toDecimalInt() + 1) / PAGE_SIZE;
				SET_COUNT = 8;
			} if (addresses.length >= 18)
			{
				L9 = addresses[16];
				U9 = addresses[17];
				MAX_ROWS_SET9 = (U9.toDecimalInt() - L9.toDecimalInt() + 1) / PAGE_SIZE;
				SET_COUNT = 9;
			}
		}else
			throw new Exception("Bad address range");
		// Called last, because initArray needs every limit and the page size before any record can
		// be copied.
		init();
	}

	/**
	 * Each live range gets an array of U-L+1 bytes preset to 0xFF, so any address no data record
	 * touches reads back as 0xFF. Arrays for ranges beyond SET_COUNT are not created and stay
	 * null.
	 */
	public void initArray()
	{
		//Fill Array with no-info bytes

		byte fill = (byte) 0xFF;

		if (SET_COUNT >= 1)
		{
			int length_SET1 = ((U1.toDecimalInt()) - L1.toDecimalInt()) + 1;
			hex_SET1 = new byte[length_SET1];
			for (int i = 0; i < hex_SET1.length; i++)
				hex_SET1[i] = fill;
		}

		if (SET_COUNT >= 2)
		{
			int length_SET2 = ((U2.toDecimalInt()) - L2.toDecimalInt()) + 1;
			hex_SET2 = new byte[length_SET2];
			for (int i = 0; i < hex_SET2.length; i++)
				hex_SET2[i] = fill;
		}

		if (SET_COUNT >= 3)
		{
			int length_SET3 = ((U3.toDecimalInt()) - L3.toDecimalInt()) + 1;
			hex_SET3 = new byte[length_SET3];
			for (int i = 0; i < hex_SET3.length; i++)
				hex_SET3[i] = fill;
		}

		if (SET_COUNT >= 4)
		{
			int length_SET4 = ((U4.toDecimalInt()) - L4.toDecimalInt()) + 1;
			hex_SET4 = new byte[length_SET4];
			for (int i = 0; i < hex_SET4.length; i++)
				hex_SET4[i] = fill;
		}

		if (SET_COUNT >= 5)
		{
			int length_SET5 = ((U5.toDecimalInt()) - L5.toDecimalInt()) + 1;
			hex_SET5 = new byte[length_SET5];
			for (int i = 0; i < hex_SET5.length; i++)
				hex_SET5[i] = fill;
		}

		if (SET_COUNT >= 6)
		{
			int length_SET6 = ((U6.toDecimalInt()) - L6.toDecimalInt()) + 1;
			hex_SET6 = new byte[length_SET6];
			for (int i = 0; i < hex_SET6.length; i++)
				hex_SET6[i] = fill;
		}

		if (SET_COUNT >= 7)
		{
			int length_SET7 = ((U7.toDecimalInt()) - L7.toDecimalInt()) + 1;
			hex_SET7 = new byte[length_SET7];
			for (int i = 0; i < hex_SET7.length; i++)
				hex_SET7[i] = fill;
		}

		if (SET_COUNT >= 8)
		{
			int length_SET8 = ((U8.toDecimalInt()) - L8.toDecimalInt()) + 1;
			hex_SET8 = new byte[length_SET8];
			for (int i = 0; i < hex_SET8.length; i++)
				hex_SET8[i] = fill;
		}

		if (SET_COUNT >= 9)
		{
			int length_SET9 = ((U9.toDecimalInt()) - L9.toDecimalInt()) + 1;
			hex_SET9 = new byte[length_SET9];
			for (int i = 0; i < hex_SET9.length; i++)
				hex_SET9[i] = fill;
		}

	}

	/**
	 * The arrays must exist before assembleFile runs, since copyData writes into them while
	 * records are parsed.
	 */
	private void init() throws Exception
	{
		initArray();
		System.out.println("File " + file);
		assembleFile(this.fileToArray( file ));
	}

	/**
	 * Computes an Intel HEX record checksum. It drops the leading colon and the last two
	 * characters (the stored checksum), sums the remaining hex pairs and returns the two's
	 * complement of the low byte as two characters. For :0300300002337A1E the bytes
	 * 03+00+30+00+02+33+7A sum to 0xE2, which gives 1E. Any failure, such as a missing colon,
	 * prints a trace and returns an empty string, and that string then fails the comparison in
	 * assembleFile.
	 */
	public String checkSum(String data)
	{
		try
		{
			//start with a colon.
			if (!data.startsWith(":"))
			{
				throw new IllegalArgumentException("Invalid data : " + data);
			}
			//extract data to assemble
			int cSum = 0;
			data = data.substring(1, data.length() - 2);

			for (int i = 0; i < data.length(); i += 2)
			{
				String hexVal = data.substring(i, i + 2);
				cSum += HexString.toDecimalInt(hexVal);
			}
			// Complement of LSB
			cSum = cSum % 256;
			// Masking with 0xff keeps only the low byte of the negated sum, so a sum of 0 gives 0
			// rather than 0x100.
			String result = new HexString( (0xff & (~ cSum + 1))).toString();
			// The length checks force a two-character result; a single digit gets a leading zero.
			if (result.length() == 0)
				return "00";
			if (result.length() == 1)
				return "0" + result;
			if (result.length() > 2)
				return "00";
			return result;
		} catch (Exception err)
		{
			err.printStackTrace();
		}
		return "";
	}

	/**
	 * Makes two passes. The first looks only for a type 04 extended-address record whose data is
	 * not 0000, and sets hex251 on the first one found. The second pass checks each line's
	 * checksum and throws on the first mismatch. It then splits the line into byte count, address,
	 * type and data, and acts on the type.
	 */
	public void assembleFile(String[] fileData) throws Exception
	{
		for (int i=0; i<fileData.length; i++)
		{
			if (fileData[i].startsWith(":02000004")) //check for a 16bit Hex
			{
				String ll = fileData[i].substring(1, 3);
				// The byte count is hex, so 02 selects four data characters starting after the
				// nine-character header.
				String dd = fileData[i].substring(9, 9 + ( new HexString(ll).toDecimalInt() *2)); //2 characters per byte

				if (!dd.equals("0000")) //LSB of the extended high.
				{
					hex251 = true; //This is a 16bit hex file
					break;
				}
			}
		}

		for (int i = 0; i < fileData.length; i++)
		{
			//Control checksum
			if ((this.checkSum(fileData[i])).compareTo(fileData[i].substring(fileData[i].length() - 2, fileData[i].length())) != 0)
			{
				// One bad line rejects the whole file, but lines before it have already been
				// copied into the arrays.
				throw new java.lang.Exception ("Bad file - checksum failure");
			}

			String ll = fileData[i].substring(1, 3);
			String aaaa = fileData[i].substring(3, 7);
			String tt = fileData[i].substring(7, 9);
			String dd = fileData[i].substring(9, 9 + ( new HexString(ll).toDecimalInt() *2)); //2 characters per byte

			//ignore start linear address record.
			if (tt.compareTo("05") == 0)
			{
			} else if (tt.compareTo("04") == 0)
			{
				// The four data characters become the upper half of the address, so data 00FE
				// gives 00FE0000. copyData adds this to each later record's 16-bit address and
				// also compares it against its table.
				extendedAddress = dd + "0000";
			} else if (tt.compareTo("01") == 0) //end of record.
			{
				// An end-of-file record stops parsing, so any lines after it are neither
				// checksummed nor copied.
				break;
			} else if (tt.compareTo("00") == 0)
			{
				// Only data records (type 00) are copied; other record types are skipped.
				copyData(new HexString (aaaa) , dd);
			}
		}
	}

	/**
	 * Builds the absolute address by adding the extended address to the record's 16-bit offset, so
	 * 00FE0000 plus 1234 gives 0xFE1234. It then passes that address and the chosen array, with
	 * its limits, to packArray. With one range every record goes to the first array. With several
	 * ranges and hex251 set, the extended address string picks the array, and any unmatched value
	 * falls back to the first. Otherwise the raw 16-bit address is used with the first array.
	 */
	void copyData(HexString address, String data) throws InvalidHexStringException
	{
		/*Now edit the data*/
		int temp = Integer.parseInt(extendedAddress, 16) + address.toDecimalInt(); //combine range and address
		HexString fullAddress = new HexString(temp);
		if (packToSingleArray)
		{
			packArray(hex_SET1, fullAddress, data, L1, U1);
			return;
		}
		if (hex251)
		{
			//KSG
			if (extendedAddress.compareTo("00FE0000") == 0)
			{
				packArray(hex_SET1, fullAddress, data, L1, U1);
			} else if (extendedAddress.compareTo("00FF0000") == 0)
			{
				packArray(hex_SET2, fullAddress, data, L2, U2);
				//S30
			} else if (extendedAddress.compareTo("00100000") == 0)
			{
				packArray(hex_SET1, fullAddress, data, L1, U1);
			} else if (extendedAddress.compareTo("00110000") == 0)
			{
				packArray(hex_SET2, fullAddress, data, L2, U2);
			} else if (extendedAddress.compareTo("00120000") == 0)
			{
				packArray(hex_SET3, fullAddress, data, L3, U3);
			} else if (extendedAddress.compareTo("00130000") == 0)
			{
				packArray(hex_SET4, fullAddress, data, L4, U4);
			} else if (extendedAddress.compareTo("00140000") == 0)
			{
				packArray(hex_SET5, fullAddress, data, L5, U5);
			} else if (extendedAddress.compareTo("00150000") == 0)
			{
				packArray(hex_SET6, fullAddress, data, L6, U6);
			} else if (extendedAddress.compareTo("00160000") == 0)
			{
				packArray(hex_SET7, fullAddress, data, L7, U7);
			} else if (extendedAddress.compareTo("00170000") == 0)
			{
				packArray(hex_SET8, fullAddress, data, L8, U8);
			} else if (extendedAddress.compareTo("00180000") == 0)
			{
				packArray(hex_SET9, fullAddress, data, L9, U9);
			}  else
			{
				//default to S30
				packArray(hex_SET1, fullAddress, data, L1, U1);
			}
		} else
		{
			//KS30
			packArray(hex_SET1, address, data, L1, U1);
		}
	}


	/**
	 * Builds major.minor from the byte at versionPointer and the byte after it, padding the minor
	 * part to two digits: major 2 with minor 5 gives 2.05, and minor 12 gives 2.12. Any exception
	 * prints a trace and returns -1.
	 */
	public float getVersion()
	{
		try
		{
			int majorVersion = 0;
			int minorVersion = 0;

		 // Each byte is sign-extended into the int, and a position outside every page comes back
		 // as -1.
		 majorVersion = getByteAtAbsolutePosition(versionPointer.toDecimalInt()); //Major & Minor byte
		 minorVersion = getByteAtAbsolutePosition(versionPointer.toDecimalInt() + 1);

			String res = "0";
			if( minorVersion < 10)
			{
				res = String.valueOf( majorVersion ) + ".0" + String.valueOf(minorVersion);
			}else
			{
				res = String.valueOf( majorVersion ) + "." + String.valueOf(minorVersion);
			}

			return Float.parseFloat(res);


		}catch( Exception hse)
		{
			hse.printStackTrace();
		}
		return -1 ;
	}



	/** Get a row for use in writing.
	 */
	public byte[] getRow(int row)
	{
		// Page numbers run through the ranges in order, and the cumulative counts mark where each
		// range ends. Ranges past SET_COUNT add 0 rows. With 256 rows in range 1, 64 rows in range
		// 2 and 128-byte pages, row 300 is local row 44 of range 2, which copies bytes 5632 to
		// 5759 of that array.
		int cumulativeMaxRow1 = MAX_ROWS_SET1;
		int cumulativeMaxRow2 = cumulativeMaxRow1 + MAX_ROWS_SET2;
		int cumulativeMaxRow3 = cumulativeMaxRow2 + MAX_ROWS_SET3;
		int cumulativeMaxRow4 = cumulativeMaxRow3 + MAX_ROWS_SET4;
		int cumulativeMaxRow5 = cumulativeMaxRow4 + MAX_ROWS_SET5;
		int cumulativeMaxRow6 = cumulativeMaxRow5 + MAX_ROWS_SET6;
		int cumulativeMaxRow7 = cumulativeMaxRow6 + MAX_ROWS_SET7;
		int cumulativeMaxRow8 = cumulativeMaxRow7 + MAX_ROWS_SET8;
		int cumulativeMaxRow9 = cumulativeMaxRow8 + MAX_ROWS_SET9;

		try
		{
			// Rows outside 0 to getRowCount()-1 return null instead of throwing.
			if (row < 0 || row >= getRowCount())
				return null;

			// Each call returns a new page-sized array, so a caller can change it without altering
			// the loaded image.
			byte[] data = new byte[PAGE_SIZE];

			if (row < (cumulativeMaxRow1))
			{
				for (int i = 0; i < PAGE_SIZE; i++)
					// get data it
					data[i] = hex_SET1[i + row * PAGE_SIZE];
				return data;
			} else if (row < (cumulativeMaxRow2))
			{
				for (int i = 0; i < PAGE_SIZE; i++)
					// get data it
					data[i] = hex_SET2[i + (row - cumulativeMaxRow1) * PAGE_SIZE];
				return data;
			} else if (row < (cumulativeMaxRow3))
			{
				for (int i = 0; i < PAGE_SIZE; i++)
					// get data it
					data[i] = hex_SET3[i + (row - cumulativeMaxRow2) * PAGE_SIZE];
				return data;
			} else if (row < (cumulativeMaxRow4))
			{
				for (int i = 0; i < PAGE_SIZE; i++)
					// get data it
					data[i] = hex_SET4[i + (row - cumulativeMaxRow3) * PAGE_SIZE];
				return data;
			} else if (row < (cumulativeMaxRow5))
			{
				for (int i = 0; i < PAGE_SIZE; i++)
					// get data it
					data[i] = hex_SET5[i + (row - cumulativeMaxRow4) * PAGE_SIZE];
				return data;
			} else if (row < (cumulativeMaxRow6))
			{
				for (int i = 0; i < PAGE_SIZE; i++)
					// get data it
					data[i] = hex_SET6[i + (row - cumulativeMaxRow5) * PAGE_SIZE];
				return data;
			} else if (row < (cumulativeMaxRow7))
			{
				for (int i = 0; i < PAGE_SIZE; i++)
					// get data it
					data[i] = hex_SET7[i + (row - cumulativeMaxRow6) * PAGE_SIZE];
				return data;
			} else if (row < (cumulativeMaxRow8))
			{
				for (int i = 0; i < PAGE_SIZE; i++)
					// get data it
					data[i] = hex_SET8[i + (row - cumulativeMaxRow7) * PAGE_SIZE];
				return data;
			} else if (row < (cumulativeMaxRow9))
			{
				for (int i = 0; i < PAGE_SIZE; i++)
					// get data it
					data[i] = hex_SET9[i + (row - cumulativeMaxRow8) * PAGE_SIZE];
				return data;
			}
			return data;
		} catch (Exception err)
		{
			err.printStackTrace();
		}
		return null;
	}


	/** Return the byte at a certain absolute position, from the first row containing it
	 */
	private byte getByteAtAbsolutePosition(int absoluteBytePosition) throws InvalidAddressException, InvalidHexStringException
	{
		// Scans the pages in order through getAddress and returns the byte from the first page
		// whose span, from its start up to start plus page size, covers the position. The
		// not-found value -1 is the same byte as a stored 0xFF.
		int rowCount = getRowCount();
		int rowLength = getPageSize();
		for (int i = 0; i < rowCount; i++)
		{
			int someAddressStart = getAddress(i).toDecimalInt();
			int someAddressEnd = someAddressStart + rowLength;

			if (absoluteBytePosition >= someAddressStart && absoluteBytePosition < someAddressEnd)
			{
				// The offset is taken from the row's start address, so it matches the row for
				// any lower limit of the range.
				int offsetInRow = absoluteBytePosition - someAddressStart;
				byte[] rowData = getRow(i);
				return rowData[offsetInRow];
			}
		}
		//not found
		return -1;
	}

	/** Return the start address of a row.
	 */
	public HexString getAddress(int row) throws InvalidHexStringException
	{
		// A page's address is its range's lower limit plus page size times the local row. Using
		// the getRow example, row 300 with range 2 starting at 0x8000 gives 0x8000 + 128*44 =
		// 0x9600. Rows out of range return null.
		int cumulativeMaxRow1 = MAX_ROWS_SET1; //block 1 rows + cumulativeMaxRow
		int cumulativeMaxRow2 = cumulativeMaxRow1 + MAX_ROWS_SET2;
		int cumulativeMaxRow3 = cumulativeMaxRow2 + MAX_ROWS_SET3;
		int cumulativeMaxRow4 = cumulativeMaxRow3 + MAX_ROWS_SET4;
		int cumulativeMaxRow5 = cumulativeMaxRow4 + MAX_ROWS_SET5;
		int cumulativeMaxRow6 = cumulativeMaxRow5 + MAX_ROWS_SET6;
		int cumulativeMaxRow7 = cumulativeMaxRow6 + MAX_ROWS_SET7;
		int cumulativeMaxRow8 = cumulativeMaxRow7 + MAX_ROWS_SET8;
		int cumulativeMaxRow9 = cumulativeMaxRow8 + MAX_ROWS_SET9;

		if (row < 0 || row >= getRowCount())
			return null;
		if (row < cumulativeMaxRow1)
		{
			return new HexString(L1.toDecimalInt() + (PAGE_SIZE * row));
		} else if (row < cumulativeMaxRow2)
		{
			return new HexString(L2.toDecimalInt() + (PAGE_SIZE * (row - (cumulativeMaxRow1))));
		} else if (row < cumulativeMaxRow3)
		{
			return new HexString(L3.toDecimalInt() + (PAGE_SIZE * (row - (cumulativeMaxRow2))));
		}else if (row < cumulativeMaxRow4)
		{
			return new HexString(L4.toDecimalInt() + (PAGE_SIZE * (row - (cumulativeMaxRow3))));
		}else if (row < cumulativeMaxRow5)
		{
			return new HexString(L5.toDecimalInt() + (PAGE_SIZE * (row - (cumulativeMaxRow4))));
		}else if (row < cumulativeMaxRow6)
		{
			return new HexString(L6.toDecimalInt() + (PAGE_SIZE * (row - (cumulativeMaxRow5))));
		}else if (row < cumulativeMaxRow7)
		{
			return new HexString(L7.toDecimalInt() + (PAGE_SIZE * (row - (cumulativeMaxRow6))));
		}else if (row < cumulativeMaxRow8)
		{
			return new HexString(L8.toDecimalInt() + (PAGE_SIZE * (row - (cumulativeMaxRow7))));
		}else if (row < cumulativeMaxRow9)
		{
			return new HexString(L9.toDecimalInt() + (PAGE_SIZE * (row - (cumulativeMaxRow8))));
		}else
			throw new IllegalArgumentException("Invalid row");
	}

	public File getFile()
	{
		return file;
	}

	/** Return the number of rows as used in getAddress and getRow methods.
	 */
	public int getRowCount()
	{
		// Ranges beyond SET_COUNT add 0 rows, so the chosen cumulative count is the total of the
		// live ranges. A SET_COUNT of 1, or any value not listed, returns the first range's rows.
		int cumulativeMaxRow1 = MAX_ROWS_SET1;
		int cumulativeMaxRow2 = cumulativeMaxRow1 + MAX_ROWS_SET2;
		int cumulativeMaxRow3 = cumulativeMaxRow2 + MAX_ROWS_SET3;
		int cumulativeMaxRow4 = cumulativeMaxRow3 + MAX_ROWS_SET4;
		int cumulativeMaxRow5 = cumulativeMaxRow4 + MAX_ROWS_SET5;
		int cumulativeMaxRow6 = cumulativeMaxRow5 + MAX_ROWS_SET6;
		int cumulativeMaxRow7 = cumulativeMaxRow6 + MAX_ROWS_SET7;
		int cumulativeMaxRow8 = cumulativeMaxRow7 + MAX_ROWS_SET8;
		int cumulativeMaxRow9 = cumulativeMaxRow8 + MAX_ROWS_SET9;

		if (SET_COUNT == 2)
			return cumulativeMaxRow2;
		else if( SET_COUNT == 3)
			return cumulativeMaxRow3;
		else if( SET_COUNT == 4)
			return cumulativeMaxRow4;
		else if( SET_COUNT == 5)
			return cumulativeMaxRow5;
		else if( SET_COUNT == 6)
			return cumulativeMaxRow6;
		else if( SET_COUNT == 7)
			return cumulativeMaxRow7;
		else if( SET_COUNT == 8)
			return cumulativeMaxRow8;
		else if( SET_COUNT == 9)
			return cumulativeMaxRow9;
		else
			return MAX_ROWS_SET1;
	}

	/** Return the number of byte on each row.
	 */
	public int getPageSize()
	{
		return PAGE_SIZE;
	}

	/**
	 * Set by the first pass of assembleFile when a type 04 record carries a nonzero address; it
	 * makes copyData route records by extended address.
	 */
	private boolean hex251 = false;

	/**
	 * True while only one range is configured; the constructor clears it when a second pair is
	 * present.
	 */
	private boolean packToSingleArray = true;

	/**
	 * The initial value parses as 0, so data records before any type 04 record keep their 16-bit
	 * address unchanged.
	 */
	private String extendedAddress = "0";

	private File file;

	private HexString L1; //Lower Limit 1
	private HexString L2;
	private HexString L3;
	private HexString L4;
	private HexString L5;
	private HexString L6;
	private HexString L7;
	private HexString L8;
	private HexString L9;

	private HexString U1; //Upper Limit 1
	private HexString U2;
	private HexString U3;
	private HexString U4;
	private HexString U5;
	private HexString U6;
	private HexString U7;
	private HexString U8;
	private HexString U9;

	private HexString versionPointer;

	/**
	 * One image array per range; getRow and getAddress treat index i as address L plus i. Arrays
	 * for ranges beyond SET_COUNT stay null.
	 */
	private byte[] hex_SET1;
	private byte[] hex_SET2;
	private byte[] hex_SET3;
	private byte[] hex_SET4;
	private byte[] hex_SET5;
	private byte[] hex_SET6;
	private byte[] hex_SET7;
	private byte[] hex_SET8;
	private byte[] hex_SET9;

	private int PAGE_SIZE;
	/**
	 * Whole pages per range. Unused ranges stay 0, which keeps the cumulative counts in getRow,
	 * getAddress and getRowCount flat past SET_COUNT.
	 */
	private int MAX_ROWS_SET1;
	private int MAX_ROWS_SET2;
	private int MAX_ROWS_SET3;
	private int MAX_ROWS_SET4;
	private int MAX_ROWS_SET5;
	private int MAX_ROWS_SET6;
	private int MAX_ROWS_SET7;
	private int MAX_ROWS_SET8;
	private int MAX_ROWS_SET9;

}
