/*
 * Turns a hex-text firmware version reply into version numbers, product identity and addressing
 * for one unit, and orders units for display. The main constructor picks a layout by payload
 * length. A 122-character payload is a single unit, parsed directly by parseData. A 250- or
 * 252-character payload (or a 246-character one once padded) is an S-Bus module: the first 122
 * characters describe the module and characters 126–248 describe the base unit behind it, which is
 * parsed by a recursive call into a second FirmwareVersion. Versions are exposed as floats and
 * two-decimal strings, and compareTo groups modules with their base unit by serial number, then by
 * logical address.
 */
package net.pridavo.firmware;

import net.pridavo.exception.InvalidHexStringException;
import net.pridavo.protocol.IPRXProtocolFrame.IPRXProtocolFrame;
import net.pridavo.protocol.IPRXProtocolFrame.IPRXStatus;
import net.pridavo.utility.hex.HexString;
import net.pridavo.utility.hex.SuperLogicalAddress;

/**
 * Class to represent the firmware details of an unit   
 */
public class  FirmwareVersion implements Comparable<FirmwareVersion> {

	/**
	 * Module channel values are read from characters 122–124 of an S-Bus payload;
	 * getModuleChannelAsString labels only 0 and 1, and any other value, including the default -1,
	 * gives an empty string.
	 */
	public static final int MODULE_NONE = -1;
	public static final int MODULE_SBUS = 0;
	public static final int MODULE_CLUSTER = 1;
	
	/**
	 * Holds the module channel the unit is connected on 
	 */
	private int moduleChannel = MODULE_NONE;
	
	/**
	 * The physical channel is set on the base unit from characters 248–250 of an S-Bus payload;
	 * values other than 0 and 1 are labelled with an empty string.
	 */
	public static final int PHYSICAL_CHANNEL_UNKNOWN = -1;
	public static final int PHYSICAL_CHANNEL_RS485 = 0;
	public static final int PHYSICAL_CHANNEL_IP = 1;
	
	/**
	 * The physical comms channel used by S-Bus module 
	 */
	private int physicalChannel = PHYSICAL_CHANNEL_UNKNOWN;
	
	/**
	 * If the unit is connected to a S-Bus module, this holds LA of the base unit  
	 */
	private String baseUnitLa;
	
	/**
	 * Holds the firmware version details of the S-Bus module wired to the 
	 * base unit 
	 */
	private FirmwareVersion baseUnitFirmwareVersion;
	
	/**
	 * Filled by parseData or by the two other constructors; in upgrade mode parseData leaves the
	 * app and core fields at 0.
	 */
	private int bootMajorVersion;
	private int bootMinorVersion;	
	private int appMajorVersion;
	private int appMinorVersion;
	private int coreMajorVersion;
	private int coreMinorVersion;
	private HexString fixedAddress;
	private int productID; 
	private boolean isInUpgradeMode;
	private SuperLogicalAddress SLA;
	private String stockCode;
	private String productName;
	private String serialNumber;
	private String productDescription;
	
	/**
	 * Constructor
	 * @param data firmware version details payload
	 * @param isInupgradeMode
	 * @param destinationAddress
	 * @throws Exception
	 */
	public FirmwareVersion(String data, boolean isInupgradeMode, SuperLogicalAddress destinationAddress) throws Exception {
		
		super();
		
		// 122 characters is one unit's record, so anything shorter cannot hold even that. Longer
		// lengths not listed below are rejected in the else branch.
		if ((data == null) || (data.length() < 122)) {
			throw new IllegalArgumentException("Invalid data for firmware version details " + data);
		}

		// if it is an old format of firmware version details payload then add on the core version as 00FF00
		if (data.length() == 246) {
			// Padding makes a 246-character payload 252 long, so it takes the S-Bus branch. The
			// pad lands so that characters 248–250 read FF, giving physical channel 255, which is
			// shown as an empty string, and characters 250–252 read 00, which becomes the base
			// unit LA.
			data += "00FF00";
		}
		
		// The following codes all for S-Bus module 		
		if ((data.length() == 250) || (data.length() == 252)) {
			
			// set the module communication channel
			int moduleChannel = Integer.parseInt(data.substring(122, 124), 16); 
			// The base unit's 122-character record at 126–248 is parsed by a recursive call, which
			// takes the single-unit path because its length is exactly 122. Its SLA keeps the
			// first six characters of destinationAddress and ends in FF, so destinationAddress
			// must be non-null here.
			this.setModuleChannel(moduleChannel);
						
			// we don't know the exact local address of the base unit at this stage
			// so we purposely set it to ...FF
			
			FirmwareVersion baseFirmwareVersion = 
				new FirmwareVersion(data.substring(126, 248), isInupgradeMode, new SuperLogicalAddress(destinationAddress.toString().substring(0, 6) + "FF"));
			
			// set the base unit physical channel, to determine how to re-direct messages to it
			baseFirmwareVersion.setPhysicalChannel(Integer.parseInt(data.substring(248, 250), 16));
			
			// set the local address of the base unit (optionally sent)
			if (data.length() == 252) {
				// Only the 252-character form carries the LA; otherwise baseUnitLa stays null.
				baseFirmwareVersion.setBaseUnitLA(data.substring(250,252));
			}
			
			// now parse data of this unit, the S-Bus module
			this.parseData(data.substring(0, 122), isInupgradeMode);
			// The module keeps the requested address itself, while the base unit gets the FF-ended
			// variant built above.
			SLA = destinationAddress;
			
			// Only the S-Bus path sets this; single units return null from
			// getBaseUnitFirmwareVersion, which compareTo checks before choosing a serial number.
			this.setBaseUnitFirmwareVersion(baseFirmwareVersion);
			
		} else {
		
			// not a S-Bus module, so just parse data normally
			if (data.length() == 122){
				this.parseData(data, isInupgradeMode);
				SLA = destinationAddress;
			} else {
				throw new IllegalArgumentException("Invalid data for firmware version details " + data);				
			}
			
		}				
				
	}
	
	/**
	 * Sets the local address of a Base unit, only applicable if this version is an S-Bus module 
	 * and if firmware version details are sent back in format: 
	 * 	moduleFirmwareVersionDetails - Chan - baseUnitFirmwareVersionDetails - physicalChannel - LA
	 */
	private void setBaseUnitLA(String la) {
		baseUnitLa = la;
	}
	
	public String getBaseUnitLA() {
		return baseUnitLa;
	}
	
	/**
	 * Parse the payload data into the class attributes
	 * @param data
	 * @param isInUpgradeMode indicate if we are in the boot or the application
	 * @throws InvalidHexStringException
	 */
	private void parseData(String data, boolean isInUpgradeMode) throws InvalidHexStringException{
		
		// Fields sit at fixed offsets. Boot, app and core major and minor versions take two hex
		// digits each, the fixed address takes eight and the product ID two. Stock code, name and
		// serial are then taken as 16, 10 and 10 characters of raw text. Characters from 58 on are
		// not read here.
		String bootMajorHex = data.substring(0,2);
		String bootMinorHex = data.substring(2,4);
		String appMajorHex = data.substring(4,6);
		String appMinorHex = data.substring(6,8);
		String coreMajorHex = data.substring(8,10);
		String coreMinorHex = data.substring(10,12);
		String fixedAddressHex = data.substring(12,20);
		String productIdHex = data.substring(20,22);
		String stockCodeText = data.substring(22,38);
		String productNameText = data.substring(38,48);
		String serialNumberText = data.substring(48,58);
		
		System.out.println("product ID is (hex) " + productIdHex);
		
		// If in upgrade mode, deduce product ID from the stock code in the data. 
		if ( (isInUpgradeMode == true) && ((productIdHex.compareTo("FF") == 0) || (productIdHex.compareTo("1D") == 0))) {
			String stockCode = stockCodeText;
			stockCode = stockCode.substring(1,3);
			
			if (stockCode.compareTo("PT") == 0) {
				System.out.println("----PT----");
				productIdHex = "1E";
			} else if (stockCode.compareTo("TA") == 0) {
				System.out.println("------TA----");
				productIdHex = "25";
			} else if (stockCode.compareTo("TT") == 0) {
				System.out.println("-----TT-----");
				productIdHex = "29";
			} else if (stockCode.compareTo("PP") == 0) {
				System.out.println("-----PP-----");
				productIdHex = "1D";
			} else {
				System.err.println("Could not resolve correct product ID for " + productIdHex);
			}
			System.out.println("product ID changed to (hex) " + productIdHex);
			
			
		}
		
		// The description lookup uses the possibly substituted product ID, with the boot major
		// version as its second argument; the same value is returned by getSubID.
		String description = ProductIDMapping.getDescription(HexString.toDecimalInt(productIdHex), HexString.toDecimalInt(bootMajorHex)); 
		
		this.bootMajorVersion = HexString.toDecimalInt(bootMajorHex);
		this.bootMinorVersion = HexString.toDecimalInt(bootMinorHex);
		this.fixedAddress = new HexString(fixedAddressHex);
		this.productDescription = description; 
		this.productName = productNameText;
		this.productID = HexString.toDecimalInt(productIdHex);
		this.serialNumber = serialNumberText;
		this.stockCode = stockCodeText;
		this.isInUpgradeMode = isInUpgradeMode;
		
		// Application is running
		if (isInUpgradeMode != true) {
			this.appMajorVersion = HexString.toDecimalInt(appMajorHex);
			this.appMinorVersion = HexString.toDecimalInt(appMinorHex);
			this.coreMajorVersion = HexString.toDecimalInt(coreMajorHex);
			this.coreMinorVersion = HexString.toDecimalInt(coreMinorHex);
		} 
		// In upgrade mode
		else {
			this.appMajorVersion = 0;
			this.appMinorVersion = 0;
			this.coreMajorVersion = 0;
			this.coreMinorVersion = 0;
		}
	}
	
	/**
	 * Builds from already-decoded values. Module and physical channel stay at their unknown
	 * defaults, and no base unit is attached.
	 */
	public FirmwareVersion(SuperLogicalAddress SLA, int bootMajorVersion, int bootMinorVersion, int appMajorVersion, 
			int appMinorVersion, int coreMajorVersion, int coreMinorVersion, HexString fixedAddress, 
			int productID, String stockCode, String productName, String serialNumber, String productDescription,
			boolean isInUpgradeMode) {
		
		super();
		
		this.SLA = SLA;		
		this.appMajorVersion = appMajorVersion;
		this.appMinorVersion = appMinorVersion;
	
		this.bootMajorVersion = bootMajorVersion;
		this.bootMinorVersion = bootMinorVersion;
		
		this.coreMajorVersion = coreMajorVersion;
		this.coreMinorVersion = coreMinorVersion;
		this.fixedAddress = fixedAddress;
		this.productDescription = productDescription; 
		this.productName = productName;
		this.productID = productID;
		this.serialNumber = serialNumber;
		this.stockCode = stockCode;
		this.isInUpgradeMode = isInUpgradeMode;
	} 
	
	/**
	 * Creates a bare bones version of firmware 
	 * @param productID 
	 * @param productsubID
	 */
	public FirmwareVersion(int productID, int productsubID) {
		
		SLA = null;
		// The -1 markers make getAppVersion build the text "-1.0-1", which fails to parse, so it
		// returns 0.0. getProductDescription returns "", and getSLA returns null, which compareTo
		// cannot handle when serials tie.
		appMajorVersion = -1;
		appMinorVersion = -1;
		bootMajorVersion = productsubID;
		bootMinorVersion = -1;
		coreMajorVersion = -1;
		coreMinorVersion = -1;
		fixedAddress = null;
		productDescription = ""; 
		productName = "";
		this.productID = productID;
		serialNumber = "";
		stockCode = "";
		isInUpgradeMode = false;

	}

	public int getBootMajorVersion() {
		return bootMajorVersion;
	}
	
	private int getBootMinorVersion() {
		return bootMinorVersion;
	}
	
	/**
	 * The minor number is zero-padded to two decimal places. For example, major 2 and minor 5 give
	 * "2.05", so 2.05f, while minor 15 gives 2.15f. A minor of 100 or more adds a third decimal,
	 * such as 2.123, which formatString then rounds to "2.12".
	 */
	public float getAppVersion() {

		float version;
		
		try {
			
			// Minor version is less than 10 e.g. 01, 02 ...
			if (getAppMinorVersion() < 10) {
				version = Float.parseFloat(String.valueOf(getAppMajorVersion()) + ".0" + getAppMinorVersion());
			}
			// already up to two decimal places
			else {
				version = Float.parseFloat(String.valueOf(getAppMajorVersion()) + "." + getAppMinorVersion());
			}
		} catch (NumberFormatException nfe) {
			
			// should never get here unless getAppMinorVersion/getAppMajorVersion return an incorrect format
			System.err.println("Unable to determine version");
			version = 0.0f;
		}

		return version;
	}
	
	private int getAppMajorVersion() {
		return appMajorVersion;
	}
	
	private int getAppMinorVersion() {
		return appMinorVersion;
	}
	
	/**
	 * Uses the same decimal scheme as getAppVersion, applied to the core fields.
	 */
	public float getCoreVersion() {

		float version;
		
		try {
			
			// Minor version is less than 10 e.g. 01, 02 ...
			if (getCoreMinorVersion() < 10) {
				version = Float.parseFloat(String.valueOf(getCoreMajorVersion()) + ".0" + getCoreMinorVersion());
			}
			// already up to two decimal places
			else {
				version = Float.parseFloat(String.valueOf(getCoreMajorVersion()) + "." + getCoreMinorVersion());
			}
		} catch (NumberFormatException nfe) {
			
			// should never get here unless getCoreMinorVersion/getCoreMajorVersion return an incorrect format
			System.err.println("Unable to determine version");
			version = 0.0f;
		}

		return version;
	}
	
	private int getCoreMajorVersion() {
		return coreMajorVersion;
	}
	
	private int getCoreMinorVersion() {
		return coreMinorVersion;
	}
	
	public boolean isInUpgradeMode() {
		return isInUpgradeMode;
	}
	
	/**
	 * Gets the ProductID 
	 * @return the product ID
	 */
	public int getProductID() {
		return productID;
	}
	
	public SuperLogicalAddress getSLA() {
		return SLA;
	}

	public HexString getFixedAddress() {
		return fixedAddress;
	}
	
	public String getSerialNumber() {
		return serialNumber;
	}


	/**
	 * Gets the product description e.g. HMI800, H100 etc
	 * @return
	 */
	public String getProductDescription (){
		// Surrounding spaces are trimmed, since the description can carry padding.
		return this.productDescription.trim();
	}
	
	
	/**
	 * Gets the Stock Code and Unit Abreviation
	 * @return
	 */
	public String getStockCode (){
		return this.stockCode;
	}
	
	
	/**
	 * Gets the App version as a string
	 * @return
	 */
	public String getAppVersionAsString() {
		
		return this.formatString(getAppVersion());
	}
	
	/**
	 * Gets the Core version as a string
	 * @return
	 */
	public String getCoreVersionAsString() {
		
		return this.formatString(getCoreVersion());
	}
	
	/**
	 * Rounds a float to 2DP and returns a string e.g. 0.9 as 0.90
	 * @param version
	 * @return
	 */
	private String formatString(float version) {
		
		// Works in hundredths so the fraction always shows two digits. For 2.05f, temp is 205,
		// littlePart 5 and bigPart 2, giving "2.05". For 0.9f, temp is 90, giving "0.90". For
		// 2.0f, littlePart is 0, which is padded to "00", giving "2.00".
		int temp = Math.round(version * 100);
	    int littlePart = temp%100;
	    int bigPart = (temp-littlePart)/100;
	    String strLittle = String.valueOf(littlePart);
	    if (littlePart<10){
	        strLittle = "0"+strLittle;
	    }
	    String value = String.valueOf(bigPart)+"."+strLittle;
	    
	    return value;
	}
	
	/**
	 * The sub ID is the boot major version, matching the bare-bones constructor, which stores
	 * productsubID there.
	 */
	protected int getSubID(){
		return bootMajorVersion;
	}

	public FirmwareVersion getBaseUnitFirmwareVersion() {
		return baseUnitFirmwareVersion;
	}

	private void setBaseUnitFirmwareVersion(FirmwareVersion baseUnitFirmwareVersion) {
		this.baseUnitFirmwareVersion = baseUnitFirmwareVersion;
	}
	
	/**
	 * Print a formatted string informing the user which cluster/S-Bus channel this unit is on 
	 * @return S-Bus channel unit is on or blank string
	 */
	public String getModuleChannelAsString(){
				
		if (moduleChannel == MODULE_SBUS) {
			return "[S-BUS]" ;
		} else if (moduleChannel == MODULE_CLUSTER) {
			return "[Cluster]";
		}
		return "";
	}
	
	public int getModuleChannel(){
		return moduleChannel;
	}
	
	private void setModuleChannel(int moduleChannel) {
		this.moduleChannel = moduleChannel;
	}
	
	public int getPhysicalChannel() {
		return physicalChannel;
	}
	
	/**
	 * If module is wired to a Base Unit, via either RS485 or Ethernet, 
	 * returns a formatted string informing the user which channel this module is connected on
	 * to the Base Unit   
	 * @return physical channel or empty string if the channel is unknown  
	 */
	public String getPhysicalChannelAsString(){
						
		if (physicalChannel == PHYSICAL_CHANNEL_RS485) {
			return "[RS485]" ;
		} else if (physicalChannel == PHYSICAL_CHANNEL_IP) {
			return "[IP]";
		}
		return "";
	}

	/**
	 * Public so the S-Bus path in the constructor can set it on the freshly parsed base unit.
	 */
	public void setPhysicalChannel(int physicalChannel) {
		this.physicalChannel = physicalChannel;
	}

	/**
	 * Units behind an S-Bus module compare by their base unit's serial, so a module sorts beside
	 * its base unit. Ties are broken by the hex value of SLA characters 4–8; for example
	 * "000001FF" gives "01FF", which is 511. Both SLAs must be non-null and at least 8 characters
	 * long.
	 */
	@Override
	public int compareTo(FirmwareVersion v) {
		
		final int BEFORE = -1;
	    final int EQUAL = 0;
	    final int AFTER = 1;
	    final int otherLa;
	    final int thisLa;
	    
		String otherSerial = v.getSerialNumber();
		if (v.getBaseUnitFirmwareVersion() != null) {
			otherSerial = v.getBaseUnitFirmwareVersion().getSerialNumber();
		}
		
		String thisSerial = this.getSerialNumber();
		if (this.getBaseUnitFirmwareVersion() != null) {
			thisSerial = this.getBaseUnitFirmwareVersion().getSerialNumber();
		}
		
		if (thisSerial.compareTo(otherSerial) > 0){
			return AFTER;
		} else if (thisSerial.compareTo(otherSerial) < 0){
			return BEFORE;
		} else {
			
			// check logical addresses
			otherLa = Integer.parseInt(v.getSLA().toString().substring(4,8), 16);
			thisLa = Integer.parseInt(this.getSLA().toString().substring(4,8), 16);
			if (thisLa > otherLa) {
				return AFTER;
			} else if (thisLa < otherLa) {
				return BEFORE;
			} else {
				return EQUAL;
			}
		}
	}

	/**
	 * Shows only the product ID and boot version, for example "Product ID : 30\nBoot block : 1.2".
	 */
	@Override
	public String toString() {
		
		StringBuffer readable = new StringBuffer();
		readable.append("Product ID : " + this.getProductID());
		readable.append("\nBoot block : " + this.getBootMajorVersion() + "." + this.getBootMinorVersion());

		return readable.toString();
	}
	
	/**
	 * Test Harness
	 * @param args
	 */
	public static void main(String[] args){
		
		try {
			
			String sReply = "%010001011701EA000100010000000057885090HMI200-0-0-GB-01Module_IO 12X0525691S-bus8 Input 4 Output                       Mar 24 2014 11:07:5000900306011000006E00F2B9A4HCM220-0-0-NN-00APC       09X0498404Access Portal Controller                    Mar 27 2014 16:11:1501015049\r";
			IPRXProtocolFrame incomingPF = new IPRXProtocolFrame(new StringBuffer(sReply));
			IPRXStatus status = incomingPF.getStatus();
			// Status bit 0x20 set means the unit is in upgrade mode; clear means the application
			// is running, as the test below decides.
			int appMode = status.getStatus().toDecimalInt() & 0x20;
			boolean isInUpgradeMode = true;
			
			if (appMode == 0x00) {
				isInUpgradeMode = false;
			}    		
			
			SuperLogicalAddress destinationAddress = new SuperLogicalAddress("00000000");
			FirmwareVersion version = new FirmwareVersion(incomingPF.getData().toString(), isInUpgradeMode, destinationAddress);

			
			System.out.println(version.toString());
			version.getBootMajorVersion();
			
		} catch (Exception e){	
			e.printStackTrace();
		}		
	}


}
