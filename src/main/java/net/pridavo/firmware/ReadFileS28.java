package net.pridavo.firmware;

import java.io.File;

import net.pridavo.exception.InvalidHexStringException;
import net.pridavo.utility.hex.HexString;

/**This class reads a .s28 file in to memory.
 * 
 *
 */
public class ReadFileS28 extends ReadFile {
	
	/**The lower address limit for the firmware */
	private HexString lowerLimit;
	
	/**The upper address limit for the firmware */
	private HexString upperLimit;
	
	/**The location of the version pointer */
	private HexString versionPointer;
	
	/**Number of bytes in firmware data packet to send to device (can be modified) */
	private int PAGE_SIZE;
	
	/**The file containing the firmware */
	private File file;
	
	/**Stores the firmware data extracted from the .s28 file */
	private byte[] S28;
	
	/**
	 * Constructor
	 * 
	 * @param cfg
	 * 			Configuration class, contains the file name to be read and the upper and lower address boundaries.
	 * @throws Exception
	 * 			Thrown if the lower and upper boundaries are incorrectly defined
	 */
	public ReadFileS28(Config_R cfg) throws Exception{
		this.file = cfg.getFile();
		this.PAGE_SIZE = cfg.getPageSize();
		// The version pointer is read from config here and used only by getVersion, as an offset
		// from the lower limit.
		this.versionPointer = cfg.getVersionPointer();
		
		HexString[] addresses = cfg.getMemoryRange();
		if (addresses == null) throw new Exception("Bad address range");
		else if (addresses.length == 2) {
			this.lowerLimit = addresses[0];
			this.upperLimit = addresses[1];
			// init fills the buffer with 0xFF and then parses the file, so the buffer must exist
			// first.
			this.init();
		} else 
			throw new Exception("Bad address range");
	}	
	
	/**Creates an byte array of suitable size to contain the firmware data. Declared byte array is filled with 0xFF */
	@Override
	public void initArray() {
		byte deff = (byte) 0xFF;
		//plus 1 so that the upper limit address itself is included in the array
		int length = upperLimit.toDecimalInt() - lowerLimit.toDecimalInt() +1;
		S28 = new byte[length];
		for (int i=0; i < length; i++)
		{
			// Bytes no S2 record covers keep 0xFF, the erased-flash value.
			S28[i] = deff;
		}
	}
	
	/**Initialises the byte array that will contain the firmware data (see initArray()) and
	 * assembles the file (See assembleFile())
	 * 
	 * @throws Exception
	 * 			Thrown if file does not match checksum representation
	 */
	protected void init() throws Exception {
		//initialise byte array for storing ref file data
		initArray();
		System.out.println("File " + file);
		
		//assemble file into array for programming
		assembleFile(this.fileToArray(this.file));		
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
		
		try
		{
			if (data.startsWith("S"))
			{
				// Strips "S" and the type digit; the remaining hex pairs are summed including the
				// checksum byte.
				data = data.substring(2,data.length());
			}
			else
			{			
				throw new IllegalArgumentException("Invalid data : " + data);
			}
			for (int i = 0; i < data.length(); i=i+2)
			{
				String str = data.substring(i,i+2);
				hexVal =  HexString.toDecimalInt(str);
				
				cSum += hexVal;								
			}
			
			// A correct record sums to 0xFF mod 256; plus 1 then inverted gives 0xFF again, so
			// "FF" marks a good record.
			cSum = cSum % 256;
			cSum+=1;
			int revChkSum = ~cSum & 0xFF;
			
			result = new HexString(revChkSum).toString();
					
		}
		catch (Exception err)
		{
			err.printStackTrace();
			// Returning "" on any error makes assembleFile reject the record as a checksum
			// failure.
			return "";
			
		}
		
		return result;
		
	}

	@Override
	public void assembleFile(String[] fileData) throws Exception {
		String num = "";
		for (int i = 0; i < fileData.length; i++){

			/*data of all types must have a checksum of FF
			 * if it's not then either there is a bug or it's a bad file */			
			if (checkSum(fileData[i]).compareTo("FF") == 0)
			{
				num = fileData[i].substring(0,2);
				
				//check the record type, only S2 data records are stored
				if (num.compareTo("S8") == 0)
				{
					//file has ended, return
					return;
				} else if (num.compareTo("S2") == 0){
					//field length(record length)
					String cc = fileData[i].substring(2,4);
					//6 hex chars for the 3 byte address
					String aaaa = fileData[i].substring(4,10);
					//only extract remaining data, discount control bytes
					String dd = fileData[i].substring(10,(2 + (new HexString(cc)).toDecimalInt() * 2));																		
					
					//store the data into flash memory buffer
					packArray(S28, new HexString(aaaa), dd, lowerLimit, upperLimit);
				}
			} else {			
				// A single failing line stops the load; earlier records remain packed in the
				// buffer.
				throw new Exception("Bad file - checksum failure");
			}
		}
	}
	

	@Override
	public float getVersion() {
		try{
			//extract version
			int offset = (int) (versionPointer.toDecimalLong() - lowerLimit.toDecimalLong());
			
			int majorVersion = (new HexString(S28[offset])).toDecimalInt();
			
			int minorVersion = (new HexString(S28[offset+1])).toDecimalInt();
			
			String res = "";
			//build version string to cast to float
			if (minorVersion < 10)
			{
				res = new String();
				res += "" + majorVersion + ".0";
				res += "" + minorVersion;				
			} else {				
				res = new String();
				res += "" + majorVersion + ".";
				res += "" + minorVersion;								
			}
			
			return Float.parseFloat(res);
			
		} catch (InvalidHexStringException hse) {
			hse.printStackTrace();
		}
		// -1 signals that the version bytes could not be read as hex.
		return -1;
		
	}
	
	@Override
	public byte[] getRow(int row) {
		if (row < 0 || row >= getRowCount()) {
			return null;
		} else {
			byte[] data = new byte[PAGE_SIZE];
			for (int i = 0; i < PAGE_SIZE; i++)
			{
				data[i] = S28[i + (row * PAGE_SIZE)];
			}
			return data;
		}		
	}

	@Override
	public HexString getAddress(int row) throws InvalidHexStringException {
		// This bound uses the upper limit alone, not the range size, so it differs from
		// getRowCount when the lower limit is not zero.
		if (row < 0 || row >= upperLimit.toDecimalInt()/PAGE_SIZE) return null;
		else {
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
		// Range size in bytes divided by page size; a trailing partial page is dropped.
		int rowCount = (upperLimit.toDecimalInt()-lowerLimit.toDecimalInt()+1)/PAGE_SIZE;
		return rowCount;
	}

	@Override
	public int getPageSize() {
		return PAGE_SIZE;
	}
}
