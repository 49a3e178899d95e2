package net.pridavo.firmware;

import java.io.File;

import net.pridavo.exception.InvalidHexStringException;
import net.pridavo.utility.hex.HexString;

/**This class reads a .s19 file in to memory.
 * 
 *
 */
public class ReadFileS19 extends ReadFile {

	/**Stores the firmware data extracted from the .s19 file */
	byte[] S19;
	
	/**The lower address limit for the firmware */
	private HexString lowerLimit;
	
	/**The upper address limit for the firmware */
	private HexString upperLimit;

	/**The file containing the firmware */
	File file;
	
	/**Number of bytes in firmware data packet to send to device (can be modified) */
	private int PAGE_SIZE = 32;
	
	/**
	 * Constructor
	 * 
	 * @param cfg
	 * 			Configuration class, contains the file name to be read and the upper and lower address boundaries.
	 */
	public ReadFileS19(Config_R cfg) throws Exception {
		// Page size is taken from the config before any row math; a zero page size makes
		// getRowCount divide by zero.
		this.file = cfg.getFile();
		this.PAGE_SIZE = cfg.getPageSize();
		
		HexString[] addresses = cfg.getMemoryRange();
		if (addresses == null) throw new Exception("Bad address range");
		else if (addresses.length == 2) {
			this.lowerLimit = addresses[0];
			this.upperLimit = addresses[1];
			// The buffer must exist before assembleFile, since packArray writes S1 data into it
			// against the lower and upper limits.
			this.initArray();
			this.assembleFile(this.fileToArray(file));
		} else 
			throw new Exception("Bad address range");		
	}
	
	
	/**Creates an byte array of suitable size to contain the firmware data. Declared byte array is filled with 0xFF */
	@Override
	public void initArray() {
		//plus 1 so that the upper limit address itself is included in the array
		S19 = new byte[upperLimit.toDecimalInt() - lowerLimit.toDecimalInt() +1];
		// Bytes no record covers stay 0xFF, so gaps in the file read as erased flash.
		for (int i=0; i < S19.length; i++)
		{
			S19[i] = (byte) 0xFF;
		}
	}
	
	/**Checks the validity of a record by calculating its checksum. The record must start with "S" and the record type,
	 * followed by the byte count, address, data and checksum as hex characters.
	 * 
	 * Ex record data <br>
	 * S11302A0EEB6DA6CE61F
	 * 
	 * @return "FF" if data checks 
	 * 
	 */
	@Override
	public String checkSum(String data)
	{
		int cSum = 0,hexVal;
		String result;
		
		try{
			if (data.startsWith("S"))
			{
				// Drops "S" and the type digit; the rest is byte count, address, data and
				// checksum, summed as pairs.
				data = data.substring(2,data.length());
			} else {			
				throw new IllegalArgumentException("Invalid data : " + data);
			}
			for (int i = 0; i < data.length(); i=i+2)
			{
				String str = data.substring(i,i+2);
				hexVal =  HexString.toDecimalInt(str);
				
				cSum += hexVal;								
			}
			
			// A valid record's bytes, checksum included, sum to 0xFF mod 256; adding 1 and
			// inverting turns that into 0xFF, so "FF" means the record checks.
			cSum = cSum % 256;
			cSum+=1;
			int revChkSum = ~cSum & 0xFF;
			
			result = new HexString(revChkSum).toString();
					
		} catch (Exception err){
			// Any parse failure, including an odd-length record, returns "", which assembleFile
			// treats as a checksum failure.
			err.printStackTrace();
			return "";
			
		}
		
		return result;
		
	}

	@Override
	public void assembleFile(String[] fileData) throws Exception {
		String num = "";
		for (int i = 0; i < fileData.length; i++)
		{
			/*data of all types must have a checksum of FF
			 * if it's not then either there is a bug or it's a bad file */			
			if (checkSum(fileData[i]).compareTo("FF") == 0)
			{
				// Record type is the first two characters, e.g. "S1" from "S11302A0...".
				num = fileData[i].substring(0,2);
				
				//check the record type, only S1 data records are stored
				if (num.compareTo("S9") == 0)
				{
					//file has ended, return
					return;
				} else if (num.compareTo("S1") == 0){
					//field length(record length)
					String cc = fileData[i].substring(2,4);
					//4 hex chars for the 2 byte address
					String aaaa = fileData[i].substring(4,8);
					//only extract remaining data, discount control bytes
					String dd = fileData[i].substring(8,(2 + (new HexString(cc)).toDecimalInt() * 2));																		
					
					//store the data into flash memory buffer
					packArray(S19, new HexString(aaaa), dd, lowerLimit, upperLimit);
				}
			} else {			
				// One bad line aborts the whole load; records already packed stay in the buffer.
				throw new Exception("Bad file - checksum failure");
			}
		}
		
	}

	@Override
	public float getVersion() {	
		throw new UnsupportedOperationException("Cannot get file version from S19 file");
	}

	@Override
	public byte[] getRow(int row) {
		// Only whole pages are served; a trailing partial page past getRowCount is never returned.
		if (row < 0 || row >= getRowCount()) {
			return null;
		} else {
			byte[] data = new byte[PAGE_SIZE];
			for (int i = 0; i < PAGE_SIZE; i++)
			{
				data[i] = S19[i + (row * PAGE_SIZE)];
			}
			return data;
		}		
	}

	@Override
	public HexString getAddress(int row) throws InvalidHexStringException {
		// This bound lets row equal getRowCount, one past the last row getRow accepts.
		if (row < 0 || row > getRowCount()) return null;
		else {
			// Example: lower limit 0x1000, page size 32, row 3 gives 0x1060.
			HexString hx = new HexString(lowerLimit.toDecimalInt() + (row * PAGE_SIZE));
			return hx;
		}		
	}

	@Override
	public File getFile() {
		return file;
	}

	@Override
	public int getRowCount() {
		// Integer division drops a trailing partial page, e.g. range 100 bytes with page 32 gives
		// 3 rows.
		return (upperLimit.toDecimalInt()-lowerLimit.toDecimalInt()+1)/PAGE_SIZE;
	}


	@Override
	public int getPageSize() {
		return PAGE_SIZE;
	}

}
