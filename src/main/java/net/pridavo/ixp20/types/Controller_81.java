/*
 * Holds one IXP20 controller's site, network, daylight-saving and UDP settings, and converts them
 * to and from the fixed-width hex payload of command 81. The constructor slices a 529-character
 * reply into fields, validates them and appends the new object to a static cache that every
 * instance and static method shares. getAllControllers fills that cache with a "99" request, and
 * exportDataAsCSV writes it out. Changes go the other way: setters store raw values, setFrameData
 * validates and re-encodes them in the parse order, and upload sends one frame per controller and
 * may request a controller reset.
 */
package net.pridavo.ixp20.types;

import java.util.Vector;

import net.pridavo.exception.InvalidHexStringException;
import net.pridavo.ixp20.util.BackUpAndRestore;
import net.pridavo.protocol.IPRXProtocolFrame.IPRXProtocolFrame;
import net.pridavo.utility.hex.HexString;

/**
 * This class holds all information, including frame data, for all controllers
 * that are saved in an IXP20 System
 */

public class Controller_81 extends BaseMessage {
	// Instance variables - class attributes
	private String 	siteName;				// name of this IXP20 system
	private String 	hostName;				// host name of this server 
	private String 	pcName;					// PC name where this is installed 
	private int 	controllerPortNumber;	// IXP20 controller port number
	private int 	webPortNumber;			// web port number
	private int 	udpBroadcastPort;		// UDP broadcast port number
	private String 	ipAddr;					// static IP address
	private String 	netMask;				// gateway netmask
	private String 	gateWay;				// gateway IP address
	private String 	dns;					// DNS IP address 
	private String	udpBroadcastIP;			// UDP broadcast IP address
	private int 	staticAddress;			// 0 = DHCP, 1 = use static addressing
	private int 	offLineValidation;		// 0 = disabled, 1 = enabled
	private int 	apbType;				// 0 = relaxed, 1 = strict APB
	private int 	realTimeReports;		// 0 = disabled, 1 = enabled
	private int 	udpBroadCast;			// 0 = disabled, 1 = enabled
	private long 	dstStartDate;			// starting date and time of DST
	private long 	dstEndDate;				// ending date and time of DST
	private int 	dstOffset;				// this value tells us how far DST is offset from standard time
	private int 	udpAliveTimer;			// UDP alive timer
	private String  customFieldName;		// custom field name, at most 32 characters
	

	/* Frame size constants */
	private static final String CMD = "81";
	private static final int MAX_CONTROLLERS = 1;			// maximum number of controllers requested
	private static final int MAX_SETS_PER_FRAME = 1;		// each frame can only send one controller update	 
	private static final int MAX_CHARS_PER_SET = 529;
	
	/* This will hold all controllers as they are parsed */
	private static Vector<Controller_81> controllers = new Vector<Controller_81>();
	
	/* APB Type options */
	public static final int APB_RELAXED = 0;
	public static final int APB_STRICT = 1;
	
	/* Test mode - when set, no controller reset is requested after upload */
	public static boolean TEST = false;
	
	/* Constructor */
	public Controller_81 (String data){ 
		// 529 is the sum of the widths read below: three 128-character text fields plus one of 64
		// (448), five 8-character addresses (488), two 8-character DST dates (504), five
		// 4-character numbers (524) and five 1-character flags (529). A null argument throws
		// NullPointerException here, not IllegalArgumentException.
		if (data.length() != 529)
			throw new IllegalArgumentException ("Invalid data for Controller");
		
		// pointer is the running offset; each assignment inside substring's second argument moves
		// it past the field just read, while startIndex keeps the field's start. For example,
		// siteName spans 0–128, hostName 128–192, the two ports 192–200 and pcName 200–328.
		int pointer = 0;
		int startIndex = pointer;
		siteName = hexAsciiToString (data.substring (startIndex, pointer = pointer + 128));
		startIndex = pointer;
		hostName = hexAsciiToString (data.substring (startIndex, pointer = pointer + 64));
		startIndex = pointer;
		// Numeric fields are parsed as hex, so any non-hex character throws NumberFormatException
		// and the object is never added to the cache.
		controllerPortNumber = Integer.parseInt (data.substring (startIndex, pointer = pointer + 4), 16);
		startIndex = pointer;
		webPortNumber = Integer.parseInt (data.substring (startIndex, pointer = pointer + 4), 16);
		startIndex = pointer;
		pcName = hexAsciiToString (data.substring (startIndex, pointer = pointer + 128));
		// substring(pointer++, pointer) reads exactly one character: the first argument takes the
		// old offset and the second sees it already incremented, so staticAddress comes from index
		// 328 alone. The same idiom reads the other one-digit flags. One hex digit gives 0–15,
		// which validateData narrows to 0 or 1.
		staticAddress = Integer.parseInt (data.substring (pointer++, pointer), 16);
		startIndex = pointer;
		ipAddr = ipHexToReadable (data.substring (startIndex, pointer = pointer + 8));
		startIndex = pointer;
		netMask = ipHexToReadable (data.substring (startIndex, pointer = pointer + 8));
		startIndex = pointer;
		gateWay = ipHexToReadable (data.substring (startIndex, pointer = pointer + 8));
		startIndex = pointer;
		dns = ipHexToReadable (data.substring (startIndex, pointer = pointer + 8));
		offLineValidation = Integer.parseInt (data.substring (pointer++, pointer), 16);
		apbType = Integer.parseInt (data.substring (pointer++, pointer), 16);
		realTimeReports = Integer.parseInt (data.substring (pointer++, pointer), 16);
		startIndex = pointer;
		// The DST dates use Long.parseLong because eight hex digits can reach 0xFFFFFFFF;
		// Integer.parseInt would throw for any value from 0x80000000 up.
		dstStartDate = Long.parseLong(data.substring (startIndex, pointer = pointer + 8), 16);
		startIndex = pointer;
		dstEndDate = Long.parseLong(data.substring (startIndex, pointer = pointer + 8), 16);
		startIndex = pointer;
		dstOffset = Integer.parseInt(data.substring (startIndex, pointer = pointer + 4), 16);
		udpBroadCast = Integer.parseInt (data.substring (pointer++, pointer), 16);
		startIndex = pointer;
		udpBroadcastIP = ipHexToReadable (data.substring (startIndex, pointer = pointer + 8));
		startIndex = pointer;
		udpBroadcastPort = Integer.parseInt (data.substring (startIndex, pointer = pointer + 4), 16);
		startIndex = pointer;
		udpAliveTimer = Integer.parseInt (data.substring (startIndex, pointer = pointer + 4), 16);
		startIndex = pointer;
		customFieldName = hexAsciiToString (data.substring (startIndex, pointer = pointer + 128));
		
		// Validation runs before the add, so an object that fails it throws
		// IllegalArgumentException and never enters the shared cache.
		validateData ();
		
		controllers.add (this);
	}
	
	/**
	 * This method will check for valid data
	 * @throws IllegalArgumentException if any field is invalid
	 */
	private void validateData () throws IllegalArgumentException{
		// Checks the values the fields hold at call time, which is why setFrameData calls it too.
		// Ports parsed from four hex digits cannot exceed 65535, so the port limits only matter
		// for values from the setters. Null or over-long text, a port outside 0–65535, any of the
		// five one-digit settings other than 0 or 1, or an address that parseIPv4 rejects throws.
		if ((siteName == null) || siteName.length() > 32)
			throw new IllegalArgumentException ("Invalid site name : " + siteName);
		if ((hostName == null) || hostName.length() > 16)
			throw new IllegalArgumentException ("Invalid host name : " + hostName);
		if ((pcName == null) || pcName.length() > 32)
			throw new IllegalArgumentException ("Invalid pc name : " + pcName);
		if ((customFieldName == null) || (customFieldName.length() > 32)) 
			throw new IllegalArgumentException ("Invalid CustomFieldName : " + customFieldName);
		if ((controllerPortNumber < 0) || (controllerPortNumber > 65535))
			throw new IllegalArgumentException ("Invalid controller port number : " + controllerPortNumber);
		if ((webPortNumber < 0) || (webPortNumber > 65535))
			throw new IllegalArgumentException ("Invalid web port number : " + webPortNumber);
		if ((udpBroadcastPort < 0) || (udpBroadcastPort > 65535))
			throw new IllegalArgumentException ("Invalid UPD port number : " + udpBroadcastPort);
		if ((apbType < 0) || (apbType > 1))
			throw new IllegalArgumentException ("Invalid apb type : " + apbType);
		if ((staticAddress < 0) || (staticAddress > 1))
			throw new IllegalArgumentException ("Invalid staticAdderess type : " + staticAddress);
		if ((offLineValidation < 0) || (offLineValidation > 1))
			throw new IllegalArgumentException ("Invalid Offline validation type : " + offLineValidation);
		if ((realTimeReports < 0) || (realTimeReports > 1))
			throw new IllegalArgumentException ("Invalid real time reports type : " + realTimeReports);
		if ((udpBroadCast < 0) || (udpBroadCast > 1))
			throw new IllegalArgumentException ("Invalid udp broadcast type : " + udpBroadCast);
		if (!parseIPv4(ipAddr))
			throw new IllegalArgumentException ("Invalid ip address : " + ipAddr);
		if (!parseIPv4(netMask))
			throw new IllegalArgumentException ("Invalid netmask address : " + netMask);
		if (!parseIPv4(gateWay))
			throw new IllegalArgumentException ("Invalid gateway : " + gateWay);
		if (!parseIPv4(dns))
			throw new IllegalArgumentException ("Invalid dns : " + dns);
	}
	
	/**
	 * After this, getAllControllers(false) returns an empty Vector until a refresh or a
	 * constructor call adds entries.
	 */
	public static void clear () {
		controllers.clear ();
	}
	
	/**
	 * This method builds all controller data as CSV
	 * @return CSV formatted string
	 */
	public static StringBuilder exportDataAsCSV () {
		// Writes a "#81" header line, then one line per cached controller with 21 comma-separated
		// fields in the same order and widths as setFrameData. No validation runs here.
		StringBuilder csv = new StringBuilder ();
		csv.append ("#81\n");
		try {
			 Controller_81 controller = null;
			 for (int i = 0; i < controllers.size(); i++) {
				 controller = controllers.get(i);
				 csv.append (stringToHexAscii(controller.getSiteName(), 32) + ",");
				 csv.append (stringToHexAscii(controller.gethostName(), 16) + ",");
				 csv.append (HexString.toHexString (controller.getControllerPortNumber()).toFormattedString(4) + ",");
				 csv.append (HexString.toHexString (controller.getWebServerPortNumber()).toFormattedString(4) + ",");
				 csv.append (stringToHexAscii(controller.getPcName(), 32)  + ",");
				 // Flags are read through the boolean getters, so a stored flag is written as 1
				 // only when it equals 1 and as 0 for any other value. The APB type is written
				 // from its int.
				 csv.append (HexString.toHexString (controller.getIsStaticAddress() ? 1 : 0).toFormattedString(1) + ",");
				 csv.append (ipToHex (controller.getIpAddress()) + ",");
				 csv.append (ipToHex (controller.getNetmask()) + ",");
				 csv.append (ipToHex (controller.getGateway()) + ",");
				 csv.append (ipToHex (controller.getDNS()) + ",");
				 csv.append (HexString.toHexString (controller.getOfflineValidation() ? 1 : 0).toFormattedString(1) + ",");
				 csv.append (HexString.toHexString (controller.getApbType()).toFormattedString(1)  + ",");
				 csv.append (HexString.toHexString (controller.getRealtimeReports() ? 1 : 0).toFormattedString(1)  + ",");
				 csv.append (HexString.toHexString (controller.getDstStartDate()).toFormattedString(8)  + ",");
				 csv.append (HexString.toHexString (controller.getDstEndDate()).toFormattedString(8)  + ",");
				 csv.append (HexString.toHexString (controller.getDstOffset()).toFormattedString(4)  + ",");
				 csv.append (HexString.toHexString (controller.getIsUdpBroadcast() ? 1 : 0).toFormattedString(1)  + ",");
				 csv.append (ipToHex (controller.getUdpBroadcastAddress()) + ",");
				 csv.append (HexString.toHexString (controller.getUdpBroadcastPort()).toFormattedString(4)  + ",");
				 csv.append (HexString.toHexString (controller.getUdpAliveTimer()).toFormattedString(4)  + ",");
				 csv.append (stringToHexAscii(controller.getCustomFieldName(), 32) + "\n");
			 }
		 } catch (InvalidHexStringException e) {
			 // On a hex conversion error the stack trace is printed and the export fails rather
			 // than returning a partial CSV.
			 e.printStackTrace();
			 throw new IllegalStateException ("Controller data could not be exported", e);
		 }
		 return csv;
	}
	
	/**
	 * In this class isNull returns false, so setFrameData encodes every field.
	 */
	public boolean isNull() {
		return false;
	}

	/**
	 * Builds the command 81 payload in the same field order the constructor parses. validateData
	 * runs first, so a value from a setter that breaks a rule throws before anything is encoded.
	 * InvalidHexStringException from the hex helpers passes to the caller.
	 */
	protected StringBuffer setFrameData() throws InvalidHexStringException,
			IllegalArgumentException {
		// first validate the data, will throw an exception if there is non-valid data
		validateData ();
		
		// Taken only when an overriding isNull returns true; the payload is then the single
		// character "1".
		if (isNull())
			return new StringBuffer ("1");

		StringBuffer frameData = new StringBuffer();
		frameData.append (stringToHexAscii(siteName, 32));
		frameData.append (stringToHexAscii(hostName, 16));
		frameData.append (HexString.toHexString (controllerPortNumber).toFormattedString(4));
		frameData.append (HexString.toHexString (webPortNumber).toFormattedString(4));
		frameData.append (stringToHexAscii(pcName, 32));
		frameData.append (HexString.toHexString (staticAddress).toFormattedString(1));
		frameData.append (ipToHex(ipAddr));
		frameData.append (ipToHex(netMask));
		frameData.append (ipToHex(gateWay));
		frameData.append (ipToHex(dns));
		frameData.append (HexString.toHexString (offLineValidation).toFormattedString(1));
		frameData.append (HexString.toHexString (apbType).toFormattedString(1));
		frameData.append (HexString.toHexString (realTimeReports).toFormattedString(1));
		// The DST dates are longs, so the long overload of toHexString formats them to eight
		// digits.
		frameData.append (HexString.toHexString (dstStartDate).toFormattedString(8));
		frameData.append (HexString.toHexString (dstEndDate).toFormattedString(8));
		frameData.append (HexString.toHexString (dstOffset).toFormattedString(4));
		frameData.append (HexString.toHexString (udpBroadCast).toFormattedString(1));
		frameData.append (ipToHex(udpBroadcastIP));
		frameData.append (HexString.toHexString (udpBroadcastPort).toFormattedString(4));
		frameData.append (HexString.toHexString (udpAliveTimer).toFormattedString(4));
		frameData.append (stringToHexAscii(customFieldName, 32));
		
		return frameData;
	}
		
	/**
	 * This method will send an update for this controller  
	 * @throws Exception 
	 */
	public void upload () throws Exception {
		// Wraps this controller in a one-element Vector so the static upload does the sending and
		// reply handling.
		Vector<Controller_81> v = new Vector<Controller_81>();
		v.add(this);
		upload(v);
	}
	
	// ******************** Getters ************************************** //
	
	public int getApbType() 								{ return apbType; }
	/**
	 * The boolean getters return true only when the stored int is exactly 1.
	 */
	public boolean getRealtimeReports() 					{ if (realTimeReports == 1) return true; return false; }
	public String getSiteName() 							{ return siteName; }
	public String gethostName() 							{ return hostName; }
	public int getControllerPortNumber() 					{ return controllerPortNumber; }
	public int getWebServerPortNumber() 					{ return webPortNumber; }
	public String getPcName() 								{ return pcName; }
	public boolean getIsStaticAddress() 					{ if (staticAddress == 1) return true; return false; } 
	public String getIpAddress() 							{ return ipAddr; }
	public String getNetmask() 								{ return netMask; }
	public String getGateway() 								{ return gateWay; }
	public String getDNS()									{ return dns;	}
	public boolean getOfflineValidation() 					{ if (offLineValidation == 1) return true; return false; }
	public long getDstStartDate() 							{ return dstStartDate; }
	public long getDstEndDate() 							{ return dstEndDate; }
	public int getDstOffset() 								{ return dstOffset; }
	/**
	 * Divides the stored offset by 60 with integer division before formatting; for example, 3600
	 * gives 60 and 90 gives 1, dropping the remainder.
	 */
	public String getDstOffsetFormatted () 					{ return convertMinutesToHHMM (getDstOffset() / 60); }
	public boolean getIsUdpBroadcast() 						{ if (udpBroadCast == 1) return true; return false; }
	public String getUdpBroadcastAddress() 					{ return udpBroadcastIP; }
	public int getUdpBroadcastPort() 						{ return udpBroadcastPort; }
	public int getUdpAliveTimer() 							{ return udpAliveTimer; }
	public void setCustomFieldName (String customFieldName)  {this.customFieldName = customFieldName;} 
	public String getCustomFieldName () 					{ return customFieldName; }
	
	// ******************** Setters ************************************** //
	
	public void setApbType(int type) 						{ this.apbType = type; }
	public void setRealTimeReports(int type) 				{ this.realTimeReports = type; }
	public void setSiteName(String name) 					{ this.siteName = name; }
	public void sethostName(String name) 					{ this.hostName = name; }
	public void setControllerPortNumber(int port) 			{ this.controllerPortNumber = port; }
	public void setWebServerPortNumber(int port) 			{ this.webPortNumber = port; }
	public void setPcName(String name) 						{ this.pcName = name; }
	public void setIsStaticAddress(int flag) 				{ this.staticAddress = flag; }
	public void setIpAddress(String addr) 					{ this.ipAddr = addr; }
	public void setNetmask(String mask) 					{ this.netMask = mask; }
	public void setGateway(String val) 						{ this.gateWay = val; }
	public void setDNS(String val)							{ this.dns = val; }
	public void setOfflineValidation(int flag) 				{ this.offLineValidation = flag; }
	public void setDstStartDate(long startDate) 			{ this.dstStartDate = startDate; }
	public void setDstEndDate(long endDate) 				{ this.dstEndDate = endDate; }
	public void setDstOffset(int offset) 					{ this.dstOffset = offset; }
	public void setIsUdpBroadcast(int enabled) 				{ this.udpBroadCast = enabled; }
	public void setUdpBroadcastAddress(String address) 		{ this.udpBroadcastIP = address; }
	public void setUdpBroadcastPort(int port) 				{ this.udpBroadcastPort = port; }
	public void setUdpAliveTimer(int aliveTime) 			{ this.udpAliveTimer = aliveTime; }
	
	/**
	 * Sends a 99 message which will retrieve all controllers
	 * @param refresh when false, the cached controllers are returned
	 * @return Vector<Controller_81>
	 * @throws Exception
	 */
	public static Vector<Controller_81> getAllControllers (boolean refresh) throws Exception {
		// The cache is cleared before sending, so old entries are gone even if the request fails
		// or the reply is rejected.
		if (refresh) {	
			controllers.clear();
			IPRXProtocolFrame result;
			for (int i = 0; i < MAX_CONTROLLERS; i++) {
				// With MAX_SETS_PER_FRAME at 1, the end marker equals i, and any positive value is
				// clamped to 0. Because MAX_CONTROLLERS is 1, the loop runs once with i = 0, so
				// both the index and the marker are 0.
				int endMarker = ((i + 1) - MAX_SETS_PER_FRAME);
				if (endMarker > 0)
					endMarker = 0;
				// The request body is CMD followed by the index and the end marker, each passed
				// through toFormattedHexString(4), and it is sent as message type "99".
				String data = CMD + new HexString(i).toFormattedHexString(4) + new HexString (endMarker).toFormattedHexString(4);
				result = sendMessage("99", data);
				// A reply is used only when it is non-null, its status byte is 0 and its data is
				// non-empty. Otherwise it is skipped without error, and the returned Vector may be
				// empty. The constructor adds itself to the cache, so its result is not stored. A
				// constructor exception propagates after the cache has already been cleared.
				if (result != null && result.getStatus().getStatus().toDecimalByte() == 0) {
					if (result.getData().length() > 0)
						new Controller_81(result.getData().toString());
				} 
			}
			return controllers;
		} else {
			return controllers;
		}
	}
	
	/**
	 * This method will send a controller update for each given controller
	 * @param controllers Vector<Controller_81>
	 * @throws Exception
	 */
	public static void upload (Vector<Controller_81> controllers) throws Exception {
		// The parameter shadows the static cache, so this loop walks the caller's list. Each
		// controller goes out in its own CMD frame.
		for (int i = 0; i < controllers.size(); i++) {
			StringBuffer frameData = new StringBuffer ();
			IPRXProtocolFrame reply = null;
			frameData.append (controllers.get(i).setFrameData());
			reply = sendMessage(CMD, frameData);
			// On the first failed or missing reply the method throws, and later controllers in
			// the list are not sent.
			if ((reply == null) || (reply.getStatus().getStatus().toDecimalInt() != 0)) {
				System.out.println ("Controller data not uploaded");
				throw new Exception ("Controller data not uploaded");
			}
			// The reply data is read as a hex status, and non-hex data throws
			// NumberFormatException. A status other than 1, or TEST being true, sends no reset
			// request.
			String data = reply.getData().toString();
			int status = Integer.valueOf(data, 16);
			if ((status == 1) && !TEST) 	// status of 1 means a reader controller reset is required
				BackUpAndRestore.requestControllerReset();
		}
	}
}
