package net.pridavo.firmware;

import java.lang.reflect.Constructor;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

import net.pridavo.exception.IPRXProtocolFrameException;
import net.pridavo.exception.IPRXStatusException;
import net.pridavo.exception.InvalidAddressException;
import net.pridavo.exception.InvalidHexStringException;
import net.pridavo.exception.ModemException;
import net.pridavo.firmware.console.RowItem;
import net.pridavo.protocol.IPRXProtocolFrame.IPRXCommand;
import net.pridavo.protocol.IPRXProtocolFrame.IPRXMessageID;
import net.pridavo.protocol.IPRXProtocolFrame.IPRXProtocolFrame;
import net.pridavo.protocol.IPRXProtocolFrame.IPRXStatus;
import net.pridavo.serialcomm.SerialComm;
import net.pridavo.serialcomm.SerialCommImprox;
import net.pridavo.utility.ProductType;
import net.pridavo.utility.file.PropertiesFile;
import net.pridavo.utility.hex.BitMap;
import net.pridavo.utility.hex.HexString;
import net.pridavo.utility.hex.SuperLogicalAddress;

/**
 * Communication channel between the firmware upgrade and the controller.
 * This class is a singleton instance. Use 'getComms' to grab a reference
 * to the adapter. 
 */
public class Comms {
    
    /** The localized resource file. */
    private static ResourceBundle res = ResourceBundle.getBundle("net.pridavo.firmware.FirmwareRes");    
    
	/** Constructor. */
	private Comms() {
		System.out.println ("<Constructor> Creating new Comms Object");
		
		// Connect to outbound communications
		String controllerName = "FW_UPGRADE";
		String portName;
		
        // Get properties from form
		Vector<String> vParams = new Vector<String>();
		
		// Resolve the SerialComms adapter driver name to import
		sCommImprox = new SerialCommImprox(FrmMain.protocol);

		// Each driver needs its own parameters. For UDPMulti, no host parameters are added and the
		// driver class name is passed as the port name.
		if (FrmMain.protocol.compareTo("net.pridavo.serialcomm.DeviceRS232") == 0) {
			vParams.add("BAUDRATE="+FrmMain.baud);
			portName = getPortName(FrmMain.rs232Port);
		} else if (FrmMain.protocol.compareTo("net.pridavo.serialcomm.DeviceTcpipSocket") == 0) {	
			vParams.add("HOSTNAME="+FrmMain.ethernetHost);
			vParams.add("HOSTPORT="+FrmMain.ethernetPort);
			portName = String.valueOf(FrmMain.ethernetPort);			
		} else if (FrmMain.protocol.compareTo("net.pridavo.serialcomm.DeviceUDP") == 0) {
            vParams.add("HOSTNAME="+FrmMain.ethernetHost);
            vParams.add("HOSTPORT="+FrmMain.ethernetPort);
            vParams.add("LOCALPORT="+FrmMain.usbLocalPort);
            portName = String.valueOf(FrmMain.ethernetPort);
        } else if (FrmMain.protocol.compareTo("net.pridavo.serialcomm.DeviceUDPMulti") == 0) {
            portName = String.valueOf("net.pridavo.serialcomm.DeviceUDPMulti");           
		} else {
            // An unknown driver throws out of the constructor, which also propagates out of
            // getComms.
            throw new IllegalArgumentException("Unknown comms driver : "+FrmMain.protocol);
		}

        // Check encyption type
        if (!FrmMain.encryption.equals("net.pridavo.serialcomm.CryptoNone")) {
            // The AES driver is passed without a key parameter. The other drivers also receive
            // encryptionKey.
            if (FrmMain.encryption.equalsIgnoreCase(FrmMain.CRYPTO_AES)) {
                vParams.add("CRYPTO_DRIVER="+FrmMain.encryption);
            } else {
                vParams.add("CRYPTO_DRIVER="+FrmMain.encryption);            
                vParams.add("CRYPTO_KEY="+FrmMain.encryptionKey);                
            }
        }
        String[] driverParams = new String[vParams.size()];
        vParams.toArray(driverParams);
                
        // Open communications connection and if failed then exit
		if (!sCommImprox.openPort(controllerName, portName, driverParams)) {
			// A null adapter is the only failure signal the constructor gives. getComms checks for
			// it and discards this half-built instance.
			sCommImprox = null;
			return;
		}

		sCommImprox.setReadTimeout (FrmMain.readTimeout);
		// Byte 13 is carriage return, the terminator the adapter reads up to.
		sCommImprox.setTerminatorBytes(new byte[]{13});

		// Create the message id
		int mID = (int) (Math.random() * 1000);
		sCommImprox.setMessageID (mID);
		
		// Do we want a logging facility?
		sCommImprox.setLoggingMode(this.getLoggingMode());

		// Login runs inside the constructor, before the source address is set. It uses literal
		// addresses rather than the sourceAddress field.
		if (FrmMain.LOGIN) {
			this.login();
		}
		
		// Set the fixed source address
		try {
			// The source address is a constant that parses correctly, so this catch is not
			// expected to run.
			sourceAddress = new SuperLogicalAddress("01010000");			
		} catch (InvalidAddressException iae) {
			// This exception will never fire
			iae.printStackTrace();
		}
	}
	
	/**
	 * Method to get the serial port name for a port number.
	 * @param intPort port number. 
	 * @return String the serial port name.
	 */
	private String getPortName (int intPort) {
		// Create a temporary Serial Comms Object.
		SerialComm sc = new SerialComm();
		
		// Find the serial port prefix.
		String strPortPrefix = sc.getSerialPortNamePrefix();
		
		// Build the serial port name
		String strPortName;
		if (strPortPrefix.compareTo("COM") == 0) {
			strPortName = strPortPrefix+intPort;
		} else {
			// Only a "COM" prefix uses the port number as given. Any other prefix numbers from
			// zero, so user port 1 becomes prefix plus 0 and port 3 becomes prefix plus 2.
			strPortName = strPortPrefix+(intPort-1);
		}

		return strPortName;
	}
	
	/**
	 * A missing or non-numeric "firmware.logging" property is rewritten as "0" and logging mode 0
	 * is used. If that write also fails, 0 is still returned.
	 */
	private int getLoggingMode () {
		try {
			// Get batch app properties from file
			PropertiesFile pf = new PropertiesFile ("firmware.properties");
			String stringVal = pf.getProperty("firmware.logging");
			
			// Convert String to Integer and return
			int mode = Integer.parseInt(stringVal);
			return mode;
		} catch (Exception err) {
			// Write basic Integer to properties file
			try {
				// Get batch app properties from file
				PropertiesFile pf = new PropertiesFile ("firmware.properties");
				pf.writeProperty("firmware.logging","0");
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		
		return 0;
	}
	
	private synchronized void login() {
		String CMD = "A1";
		String loginData = "00";
	
		final int LOGIN_SUCESS = 1;
		final int MAX_LOGIN_RETRY = 3;
	
		
		int loginResponse = 0;
		int attempt = 0;
		boolean badPassword = false;
		
		// Because the test is attempt <= MAX_LOGIN_RETRY, up to four login frames can be sent
		// (attempts 0 to 3). Exceptions and empty replies also use up an attempt.
		while (loginResponse != LOGIN_SUCESS && attempt <= MAX_LOGIN_RETRY) {
			try {
				// The first attempt uses the stored password without asking. The dialog appears
				// only after a reply that was not LOGIN_SUCESS.
				if (badPassword) {
					JPasswordField jpf=new JPasswordField(); 
					jpf.setName(this.getClass().getName()+".jpf"); 
					JLabel lbl=new JLabel(res.getString("comms_password")+" :"); 
					jpf.requestFocusInWindow();
					jpf.requestDefaultFocus();
					
					int option = JOptionPane.showConfirmDialog(FrmMain.getFrame(), 
							     new Object[]{lbl, jpf}, 
							     res.getString("comms_password_prompt")+" :",
							     JOptionPane.OK_CANCEL_OPTION); 
					
					// Cancelling ends the login at once and sends nothing further. The constructor
					// then carries on as though the login had finished.
					if (option != JOptionPane.OK_OPTION) {
						System.out.println ("User cancelled communications login.");
						return;
					}
					
					// The stored password is static, so a password typed here is reused by every
					// later login in this run.
					password = jpf.getText();
				}
			
				// Convert login password to hex string
				StringBuffer buffer = new StringBuffer();
				buffer.append(loginData);
				// The password is padded or cut to exactly 32 characters, 4 hex digits each,
				// giving 128 hex digits after the two leading "00" digits.
				buffer.append(Comms.stringToHexAscii(password,32));

				// Create outgoing frame
				IPRXProtocolFrame frame = new IPRXProtocolFrame();
				frame.setSourceAddress(new SuperLogicalAddress("01010000"));
				frame.setDestinationAddress(new SuperLogicalAddress("01010100"));
				frame.setCommand(new HexString(CMD));
				frame.setData(new StringBuffer(buffer));
				frame.setMessageID(new IPRXMessageID());
				
				// Send frame to modem
				String sReply = sCommImprox.sendMessageImprox(frame.toOutputString());
				if (sReply != null && sReply.length() != 0) {
					IPRXProtocolFrame incomingPF = new IPRXProtocolFrame(new StringBuffer(sReply));
					
					// Read status from incoming frame
					int frameStatus = incomingPF.getStatus().getStatus().toDecimalInt();
					if (frameStatus == 32) {
						System.out.println ("We are in big trouble if we catch it in boot block - nothing we can do really. " +
												"Restart software. If that doesnt work, restart controller");
					} else {
						// Get responce data from incoming frame
						String response = incomingPF.getData().toString();
					
						// Convert the Hex String to a Decimal int
						loginResponse = Integer.valueOf (response, 16);
						// Any decoded reply other than LOGIN_SUCESS counts as a wrong password and
						// makes the next attempt prompt. A reply whose data is not hex throws
						// instead and goes to the catch below.
						badPassword = loginResponse != LOGIN_SUCESS;
					}
				} else {
					System.out.println ("Communications Login command not complete ");
				}

				// Increment Iteration
				attempt++;
				System.out.println ("<Iteration> Firmware Upgrade Communications Login Complete ("+ (loginResponse==LOGIN_SUCESS) +")");				
			} catch (Exception e) {
				// A failed attempt still counts towards the retry limit
				attempt++;
				System.out.println ("Could not perform communications logon - "+e.getMessage());
				e.printStackTrace();
			}
		}

		System.out.println ("<Final> Firmware Upgrade Communications Login Complete ("+ (loginResponse==LOGIN_SUCESS) +")");
	}
	
    /**
     * Generate a Hexadecimal representation of a passed ASCII string (fixed length).
     * @param string to convert to Hex
     * @param maxlenReadable number of characters in the result
     * @return the hex representation.
     * @throws InvalidHexStringException
     */
    public static String stringToHexAscii (String string, int maxlenReadable)  throws InvalidHexStringException {
        // Capacity is sized for the fixed output length of four hex digits per character.
        StringBuffer data = new StringBuffer (maxlenReadable*4);
        
        int lenSB = string.length();
        if (lenSB > maxlenReadable) {
            lenSB = maxlenReadable;
        }
        
        String[] lcd = new String [lenSB];
        for(int i = 0; i<lenSB; i++) {
            int ucValue = (int)string.charAt(i);
            // Only codes 32 to 125, excluding backslash (92), are sent as they are. Everything
            // else, including '~', control characters and non-ASCII, is replaced by 42, the ASCII
            // '*'.
            if(ucValue > 31 && ucValue < 126 && ucValue != 92) {
                 lcd[i] = HexString.toHexString (ucValue).toFormattedString(4);
            } else {
                 lcd[i] = HexString.toHexString (42).toFormattedString(4);
            }
        }
        
        if (lenSB < maxlenReadable) {
            for (int i = 0; i < lenSB;i++) {
                data.append(lcd[i]);
            }
            for (int i = lenSB; i < maxlenReadable; i++) {
                data.append("0000");
            }
        } else {
            for (int i = 0; i < maxlenReadable; i++) {
                data.append(lcd[i]);
            }        
        }
        
        return data.toString();
    }
	
	/**
	 * Poll for terminals.
	 * <br>Response is as follows :
	 * <br>How many terminals.
	 * <br>For each terminal
	 * 		<br> Terminal address
	 * 		<br> Version (4 bytes)
	 * 		<br> Product ID
	 * @param timeout
	 * @return the list of terminals, or null if the reply is incomplete.
	 */
	public Vector<FirmwareVersion> pingTerminals (int timeout, 
											int retries, 
											SuperLogicalAddress destinationAddress)
	throws  IPRXProtocolFrameException, 
	InvalidHexStringException, 
	InvalidAddressException, 
	IPRXStatusException,
	ModemException {
		// Every command that waits for a reply sets its own timeout and retries on the shared
		// adapter. Values from an earlier call stay in force until the next setter call.
		sCommImprox.setReadTimeout (timeout+additionalTimeout);
		sCommImprox.setMaxRetries (retries);
		
		IPRXProtocolFrame outgoingPF = new IPRXProtocolFrame();
		outgoingPF.setSourceAddress(sourceAddress);
		outgoingPF.setDestinationAddress(destinationAddress);
		outgoingPF.setCommand(IPRXCommand.REQUEST_LA_LIST);
		outgoingPF.setMessageID(new IPRXMessageID());

		// Data
		StringBuffer data = new StringBuffer();
		// The request data is the single byte 05.
		data.append(new HexString("05").toFormattedHexString(2));
				
		// Add Data to frame
		outgoingPF.setData(data);
		
		try {
			// Send querySTring to modem
			String sReply = sCommImprox.sendMessageImprox(outgoingPF.toOutputString());
			
			// Create incoming Frame
			IPRXProtocolFrame incomingPF = new IPRXProtocolFrame(new StringBuffer(sReply));
			
			// Get total number of units
			int numberOfUnits = new HexString(incomingPF.getData().substring(0,2)).toDecimalInt();
			
			// Cycle through list of units and add all the goodies
			Vector<FirmwareVersion> detail = new Vector<FirmwareVersion>();
			for (int i = 0; i < numberOfUnits; i++) {
				// Get product ID
				int prodID = new HexString(incomingPF.getData().substring(12+(i*12), 14+(i*12))).toDecimalInt();
				
				incomingPF.getData().substring(4 , 6);
			    
				detail.add(new FirmwareVersion(
						new SuperLogicalAddress("0101"+destinationAddress.getControllerString()+incomingPF.getData().substring(2+(i*12), 4+(i*12))),
						-1,
						-1,
						-1,
						-1,
						-1,
						-1,
						new HexString(incomingPF.getData().substring(4+(i*12), 12+(i*12))),						
						prodID,
						"",
						"",
						"",
						ProductIDMapping.getDescription(prodID,1),
						false));				
			}			
			
			return detail;
		} catch (StringIndexOutOfBoundsException e) {
			return null;
		}
	}
	
	/**
	 * This method queries the bootblock status of the unit and returns
	 * its response.
	 * @return byte[] detailing representation of the response.
	 * @throws IPRXProtocolFrameException
	 * @throws InvalidHexStringException
	 * @throws InvalidAddressException
	 * @throws IPRXStatusException
	 * @throws ModemException
	 */
	public byte[] getBootBlockStatus (int timeout, 
            						  int retries, 
            						  SuperLogicalAddress destinationAddress) 
	throws	IPRXProtocolFrameException, 
			InvalidHexStringException, 
			InvalidAddressException, 
			IPRXStatusException,
			ModemException {
		sCommImprox.setReadTimeout (timeout+additionalTimeout);
		sCommImprox.setMaxRetries (retries);
		
		IPRXProtocolFrame outgoingPF = new IPRXProtocolFrame();
		outgoingPF.setSourceAddress(sourceAddress);
		outgoingPF.setDestinationAddress(destinationAddress);
		outgoingPF.setCommand(IPRXCommand.GET_BOOT_BLOCK_STATUS);
		outgoingPF.setMessageID(new IPRXMessageID());
		outgoingPF.setNullData();
		
		// Call blocks until responce or timeout - either return data or null respectively
		String sReply = sCommImprox.sendMessageImprox(outgoingPF.toOutputString());

		// Create incoming Frame
		IPRXProtocolFrame incomingPF = new IPRXProtocolFrame(new StringBuffer(sReply));
		
		byte[] result = new byte[3];
		result[0] = incomingPF.getStatus().getStatus().toDecimalByte();
		result[1] = new HexString(incomingPF.getData().substring(0,2)).toDecimalByte();
		result[2] = new HexString(incomingPF.getData().substring(2,4)).toDecimalByte();
		
		return result;
	}
	
	/**
	 * This method queries the device for its version.
	 * @param timeout for the respnce from the unit.
	 * @param retries for the command.
	 * @param destinationAddress 
	 * @return FirmwareVersion
	 * @throws StringIndexOutOfBoundsException
	 * @throws Exception
	 */
	public FirmwareVersion getVersion (int timeout, 
									   int retries, 
					  				   SuperLogicalAddress destinationAddress) 
	throws	StringIndexOutOfBoundsException,
			Exception
			{
		sCommImprox.setReadTimeout (timeout+additionalTimeout);
		sCommImprox.setMaxRetries (retries);
        
		// Create outgoing frame
		IPRXProtocolFrame outgoingPF = new IPRXProtocolFrame();
		outgoingPF.setSourceAddress(sourceAddress);
		outgoingPF.setDestinationAddress(destinationAddress);
		outgoingPF.setCommand(IPRXCommand.GET_FW_VERSION);
		outgoingPF.setMessageID(new IPRXMessageID());
		outgoingPF.setNullData();
		
		// Send frame to modem
		String sReply = sCommImprox.sendMessageImprox(outgoingPF.toOutputString());
		IPRXProtocolFrame incomingPF = new IPRXProtocolFrame(new StringBuffer(sReply));
		
		IPRXStatus status = incomingPF.getStatus();
		// Bit 0x20 of the status flags the upgrade mode
		int appMode = status.getStatus().toDecimalInt() & 0x20;
		boolean isInUpgradeMode = true;
		
		if (appMode == 0) {
			isInUpgradeMode = false;
		}
		
		return new FirmwareVersion (incomingPF.getData().toString(),isInUpgradeMode, destinationAddress);
	}


	public IPRXStatus writeFlash (int timeout, 
								  int retries, 
								  SuperLogicalAddress destinationAddress,
								  HexString address,
								  byte[] data) 
	throws	IPRXProtocolFrameException, 
			InvalidHexStringException, 
			InvalidAddressException, 
			IPRXStatusException,
			ModemException {
		sCommImprox.setReadTimeout (timeout+additionalTimeout);
		sCommImprox.setMaxRetries (retries);
		
		// Create outgoing frame
		IPRXProtocolFrame outgoingPF = new IPRXProtocolFrame();
		outgoingPF.setSourceAddress(sourceAddress);
		outgoingPF.setDestinationAddress(destinationAddress);
		outgoingPF.setCommand(IPRXCommand.PROGRAM_FLASH_MEMORY);
		outgoingPF.setMessageID(new IPRXMessageID());
		
		StringBuffer msgData = new StringBuffer();
		msgData.append(address.toFormattedHexString(8));
		// The byte count is sent as 4 hex digits before the data, so 128 bytes is sent as "0080".
		// Each data byte then follows as 2 hex digits.
		msgData.append(new HexString(data.length).toFormattedHexString(4));
		for(int i = 0; i < data.length; i++) {
			msgData.append(new HexString(data[i]).toFormattedHexString(2));
		}
		outgoingPF.setData(msgData);
		
		// Call blocks until responce or timeout - either return data or null respectively
		String sReply = sCommImprox.sendMessageImprox(outgoingPF.toOutputString());

		// Create incoming Frame
		IPRXProtocolFrame incomingPF = new IPRXProtocolFrame(new StringBuffer(sReply));
		// The reply data is read as a bitmap. Bits 1 to 4 each stand for a separate failure and
		// are turned into exceptions. Bit 0 and higher bits are not checked here.
		BitMap bitmap = new BitMap(new HexString(incomingPF.getData().toString()));
		
		if (bitmap.getBit(1) == 1)
			throw new IllegalArgumentException("Data length error");
		
		if (bitmap.getBit(2) == 1)
			throw new IllegalArgumentException("Start address error");
		
		if (bitmap.getBit(3) == 1)
			throw new IllegalArgumentException("Write flash error");

		if (bitmap.getBit(4) == 1)
			throw new IllegalArgumentException("Verify flash error");

		return incomingPF.getStatus();
	}
	
	/**
	 * Special control for rapid flash.
	 * @param destinationAddress to upgrade.
	 * @param address
	 * @param data
	 * @throws IPRXProtocolFrameException
	 * @throws InvalidHexStringException
	 * @throws InvalidAddressException
	 * @throws IPRXStatusException
	 * @throws ModemException
	 */
	public void writeFlash (SuperLogicalAddress destinationAddress, HexString address, byte[] data) 
	throws	IPRXProtocolFrameException, 
			InvalidHexStringException, 
			InvalidAddressException, 
			IPRXStatusException,
			ModemException {

		// Create outgoing frame
		IPRXProtocolFrame outgoingPF = new IPRXProtocolFrame();
		outgoingPF.setSourceAddress(sourceAddress);
		outgoingPF.setDestinationAddress(destinationAddress);
		outgoingPF.setCommand(IPRXCommand.PROGRAM_FLASH_MEMORY);
		outgoingPF.setMessageID(new IPRXMessageID());
		
		StringBuffer msgData = new StringBuffer();
		msgData.append(address.toFormattedHexString(8));
		// This variant always sends exactly 128 bytes. Data shorter than 128 throws
		// ArrayIndexOutOfBoundsException, and bytes past 128 are not sent.
		msgData.append(new HexString(128).toFormattedHexString(4));
		for(int i = 0; i < 128; i++) {
			msgData.append(new HexString(data[i]).toFormattedHexString(2));
		}
		outgoingPF.setData(msgData);
		
		// Send command without waiting for reply
		sCommImprox.sendString(outgoingPF.toOutputString());
	}
	

	public IPRXStatus setUpgradeMode (int timeout, 
									  int retries, 
									  String e0Param, 
									  SuperLogicalAddress destinationAddress)
	throws	IPRXProtocolFrameException, 
			InvalidHexStringException, 
			InvalidAddressException, 
			IPRXStatusException,
			ModemException {
		sCommImprox.setReadTimeout (timeout+additionalTimeout);
		sCommImprox.setMaxRetries (retries);
		
		// The parameter must start with "E0". The prefix is stripped and only what follows goes
		// out as data, so plain "E0" sends the frame with null data.
		if (e0Param != null && e0Param.length() >= 2 && e0Param.startsWith("E0")) {
			e0Param = e0Param.substring(2, e0Param.length());
		} else {
			throw new IllegalArgumentException("Bad E0 Param : "+e0Param);
		}
		
		IPRXProtocolFrame outgoingPF = new IPRXProtocolFrame();
		outgoingPF.setSourceAddress(sourceAddress);
		outgoingPF.setDestinationAddress(destinationAddress);
		outgoingPF.setCommand(IPRXCommand.ENTER_FIRMWARE_UPGRADE);
		outgoingPF.setMessageID(new IPRXMessageID());
		if (e0Param == null || e0Param.length() == 0)
			outgoingPF.setNullData();
		else
			outgoingPF.setData(new StringBuffer(e0Param));
		
		// Call blocks until responce or timeout - either return data or null respectively
		String sReply = sCommImprox.sendMessageImprox(outgoingPF.toOutputString());

		// Create incoming Frame
		IPRXProtocolFrame incomingPF = new IPRXProtocolFrame(new StringBuffer(sReply));
		
		return incomingPF.getStatus();
	}

	public boolean eraseAllSectors (int timeout, 
			  						int retries, 
			  						SuperLogicalAddress destinationAddress)
	throws	IPRXProtocolFrameException, 
			InvalidHexStringException, 
			InvalidAddressException, 
			IPRXStatusException,
			ModemException {
		sCommImprox.setReadTimeout (timeout+additionalTimeout);
		sCommImprox.setMaxRetries (retries);
		
		IPRXProtocolFrame outgoingPF = new IPRXProtocolFrame();
		outgoingPF.setSourceAddress(sourceAddress);
		outgoingPF.setDestinationAddress(destinationAddress);
		outgoingPF.setCommand(IPRXCommand.ERASE_FLASH_MOMORY);
		outgoingPF.setMessageID(new IPRXMessageID());
		// The 7F data is the same value used for the global erase below.
		outgoingPF.setData(new StringBuffer("7F"));

		// Call blocks until responce or timeout - either return data or null respectively
		String sReply = sCommImprox.sendMessageImprox(outgoingPF.toOutputString());

		try {
            // Create incoming Frame
            IPRXProtocolFrame incomingPF = new IPRXProtocolFrame(new StringBuffer(sReply));
            // Only bit 0 of the reply is read: clear means the erase succeeded. A short reply also
            // counts as failure rather than throwing.
            BitMap bitmap = new BitMap(new HexString(incomingPF.getData().toString()));
            
            if (bitmap.getBit(0) != 0)
                return false;
            else 
                return true;
		} catch (StringIndexOutOfBoundsException e) {
		    return false;
		}
	}
	
	/**
	 * Special global message control.
	 * @param destinationAddress
	 * @throws IPRXProtocolFrameException
	 * @throws InvalidHexStringException
	 * @throws InvalidAddressException
	 * @throws IPRXStatusException
	 * @throws ModemException
	 */
	public void eraseGlobal (SuperLogicalAddress destinationAddress)
	throws	IPRXProtocolFrameException, 
			InvalidHexStringException, 
			InvalidAddressException, 
			IPRXStatusException,
			ModemException {		
		IPRXProtocolFrame outgoingPF = new IPRXProtocolFrame();
		outgoingPF.setSourceAddress(sourceAddress);
		outgoingPF.setDestinationAddress(destinationAddress);
		outgoingPF.setCommand(IPRXCommand.ERASE_FLASH_MOMORY);
		outgoingPF.setMessageID(new IPRXMessageID());
		outgoingPF.setData(new StringBuffer("7F"));
		
		sCommImprox.sendString(outgoingPF.toOutputString());
	}
	
	/**
	 * Erase one sector only.
	 * @param timeout
	 * @param retries
	 * @param sector 0 > 6
	 * @param destinationAddress
	 * @return
	 * @throws IPRXProtocolFrameException
	 * @throws InvalidHexStringException
	 * @throws InvalidAddressException
	 * @throws IPRXStatusException
	 * @throws ModemException
	 */
	public boolean eraseSector (int timeout, 
								int retries, 
                                int sector,
              					SuperLogicalAddress destinationAddress)
	throws	IPRXProtocolFrameException, 
			InvalidHexStringException, 
			InvalidAddressException, 
			IPRXStatusException,
			ModemException {
	    // Only sectors 0 to 6 are accepted. The sector is sent as a two-hex-digit bitmap built
	    // from the sector number.
	    if (sector < 0 || sector > 6)
	        throw new IllegalArgumentException("Invalid sector : "+sector);
	    
		sCommImprox.setReadTimeout (timeout+additionalTimeout);
		sCommImprox.setMaxRetries (retries);
				
		IPRXProtocolFrame outgoingPF = new IPRXProtocolFrame();
		outgoingPF.setSourceAddress(sourceAddress);
		outgoingPF.setDestinationAddress(destinationAddress);
		outgoingPF.setCommand(IPRXCommand.ERASE_FLASH_MOMORY);
		outgoingPF.setMessageID(new IPRXMessageID());
		
		BitMap map = new BitMap(sector);
		
		String s = map.getHexString().toFormattedString(2);
		outgoingPF.setData(new StringBuffer(s));

		// Call blocks until responce or timeout - either return data or null respectively
		String sReply = sCommImprox.sendMessageImprox(outgoingPF.toOutputString());

		// Create incoming Frame
		IPRXProtocolFrame incomingPF = new IPRXProtocolFrame(new StringBuffer(sReply));
		BitMap bitmap = new BitMap(new HexString(incomingPF.getData().toString()));
		
		// As with eraseAllSectors, bit 0 clear in the reply means success.
		if (bitmap.getBit(0) == 0)
			return true;
		else 
			return false;
	}
	
	/**
	 * This method sends a synchronise command, the equivalent of a 'ping'.
	 * @param timeout
	 * @param retries
	 * @param destinationAddress
	 * @return
	 * @throws IPRXProtocolFrameException
	 * @throws InvalidHexStringException
	 * @throws InvalidAddressException
	 * @throws IPRXStatusException
	 * @throws ModemException
	 */
	public IPRXStatus ping (int timeout,
							int retries, 
							SuperLogicalAddress destinationAddress)
			throws	IPRXProtocolFrameException, 
					InvalidHexStringException, 
					InvalidAddressException, 
					IPRXStatusException,
					ModemException {
		sCommImprox.setReadTimeout (timeout+additionalTimeout);
		sCommImprox.setMaxRetries (retries);
				
		IPRXProtocolFrame outgoingPF = new IPRXProtocolFrame();
		outgoingPF.setSourceAddress(sourceAddress);
		outgoingPF.setDestinationAddress(destinationAddress);
		outgoingPF.setCommand(IPRXCommand.SYNCHRONISE);
		outgoingPF.setMessageID(new IPRXMessageID());
		outgoingPF.setNullData();
				
		// Call blocks until responce or timeout - either return data or null respectively
		String sReply = sCommImprox.sendMessageImprox(outgoingPF.toOutputString());

		// Create incomming Frame
		IPRXProtocolFrame incomingPF = new IPRXProtocolFrame(new StringBuffer(sReply));
				
		// Return Responce
		return incomingPF.getStatus();
	}
	
	/**
	 * This method enables auto ID on the device.
	 * @param timeout
	 * @param retries
	 * @param destinationAddress
	 * @throws IPRXProtocolFrameException
	 * @throws InvalidHexStringException
	 * @throws InvalidAddressException
	 * @throws IPRXStatusException
	 * @throws ModemException
	 */
	public void enableAutoID (int timeout,
							 int retries, 
							 SuperLogicalAddress destinationAddress)
			throws	IPRXProtocolFrameException, 
					InvalidHexStringException, 
					InvalidAddressException, 
					IPRXStatusException,
					ModemException {
		sCommImprox.setReadTimeout (timeout+additionalTimeout);
		sCommImprox.setMaxRetries (retries);
				
		IPRXProtocolFrame outgoingPF = new IPRXProtocolFrame();
		outgoingPF.setSourceAddress(sourceAddress);
		outgoingPF.setDestinationAddress(destinationAddress);
		outgoingPF.setCommand(IPRXCommand.ENABLE_AUTO_ID);
		outgoingPF.setMessageID(new IPRXMessageID());
		outgoingPF.setNullData();
				
		// Send command without waiting for reply
		sCommImprox.sendString(outgoingPF.toOutputString());
	}
	
    /**
     * This method reads data from the com buffer.
     * @param timeout Time out between characters.
     * @return Device reply as a IPRXProtocolFrame.
     * @throws IPRXProtocolFrameException
     */
	protected IPRXProtocolFrame getData (int timeout)
	throws IPRXProtocolFrameException  {
	    try {
			// A reply too short to parse into a frame gives null rather than an exception, so
			// callers must check for null.
			String data = sCommImprox.readStringImprox(timeout+additionalTimeout);
			IPRXProtocolFrame reply = new IPRXProtocolFrame (new StringBuffer (data));
			return reply;
	    } catch (StringIndexOutOfBoundsException oob) {
	    }
		
		return null;
	}
	
	/**
	 * This method collects all possible device Id's together and issues
	 * them a physical address.
	 * 
	 * @throws IPRXProtocolFrameException
	 * @throws InvalidHexStringException
	 * @throws InvalidAddressException
	 * @throws IPRXStatusException
	 * @throws ModemException
	 */
	public void doAutoID ()
	throws	IPRXProtocolFrameException, 
	 		InvalidHexStringException, 
	 		InvalidAddressException, 
	 		IPRXStatusException,
	 		ModemException {
	 	IPRXProtocolFrame outgoingPF = new IPRXProtocolFrame();
        outgoingPF.setSourceAddress (sourceAddress);
        // The auto-ID command always goes to the fixed address 0000FF00, whatever unit was
        // targeted before, and no reply is read.
        outgoingPF.setDestinationAddress(new SuperLogicalAddress ("0000FF00"));
        outgoingPF.setCommand(IPRXCommand.AUTO_UNIT_ID);
        outgoingPF.setMessageID (new IPRXMessageID());
	 		
        // Add data
        StringBuffer data = new StringBuffer();
        data.append(new HexString("014F").toFormattedHexString (4));
        outgoingPF.setData(data);
        
		// Send frame to modem
		sCommImprox.sendString(outgoingPF.toOutputString());
	}
	
	public void disableAutoID (int timeout,
			 int retries, 
			 HexString fixedAddress)
	throws	IPRXProtocolFrameException, 
			InvalidHexStringException, 
			InvalidAddressException, 
			IPRXStatusException,
	ModemException {
		sCommImprox.setReadTimeout (timeout+additionalTimeout);
		sCommImprox.setMaxRetries (retries);
		
		IPRXProtocolFrame outgoingPF = new IPRXProtocolFrame();
		outgoingPF.setSourceAddress(sourceAddress);
		outgoingPF.setDestinationAddress(new SuperLogicalAddress ("0000FF00"));
		outgoingPF.setCommand(IPRXCommand.CONFIGURE_AUTO_ID);
		outgoingPF.setMessageID(new IPRXMessageID());

		// Data
		StringBuffer data = new StringBuffer();
		data.append(fixedAddress.toFormattedHexString(8));
		data.append(new HexString(0).toFormattedHexString(1));
		outgoingPF.setData(data);
		
		// Send frame to modem
		sCommImprox.sendMessageImprox(outgoingPF.toOutputString());
	}
	
	/**
	 * Tell a unit to reset itself.
	 * @param destinationAddress
	 * @throws IPRXProtocolFrameException
	 * @throws InvalidHexStringException
	 * @throws InvalidAddressException
	 * @throws IPRXStatusException
	 * @throws ModemException
	 */
	public void resetUnit(SuperLogicalAddress destinationAddress)
	throws	IPRXProtocolFrameException, 
			InvalidHexStringException, 
			InvalidAddressException, 
			IPRXStatusException,
			ModemException {		
		
		IPRXProtocolFrame outgoingPF = new IPRXProtocolFrame();
		outgoingPF.setSourceAddress(sourceAddress);
		outgoingPF.setDestinationAddress(destinationAddress);
		outgoingPF.setCommand(IPRXCommand.RESET_UNIT);
		outgoingPF.setMessageID(new IPRXMessageID());
		outgoingPF.setNullData();
		
		// If we are sending to a global address there will be no response !
        boolean isGlobal = false;
        // A controller or terminal field of FF is treated as a global address. Global frames get
        // no reply, so they are sent without waiting, because waiting would only run out the
        // timeout and retries.
        if (destinationAddress.toFormattedString("CC").compareTo ("FF") == 0)
        	isGlobal = true;

        if (destinationAddress.toFormattedString("TT").compareTo ("FF") == 0)
        	isGlobal = true;
        
        if (isGlobal) {
			sCommImprox.sendString(outgoingPF.toOutputString());    	
        } else {
        		sCommImprox.sendMessageImprox(outgoingPF.toOutputString());
        	}
		
		// Close comms
		Comms.closeComms();
	}
	
	/**
	 * Tell a unit (or every controller, CC = FF) to clear its memory. Sent like resetUnit;
	 * the caller closes comms.
	 * @param destinationAddress
	 */
	public void clearMemory(SuperLogicalAddress destinationAddress)
	throws	IPRXProtocolFrameException, 
			InvalidHexStringException, 
			InvalidAddressException, 
			IPRXStatusException,
			ModemException {
		IPRXProtocolFrame outgoingPF = prepareFrame(destinationAddress);
		outgoingPF.setCommand(IPRXCommand.CLEAR_MEMORY);
		outgoingPF.setNullData();

		// A global address gets no reply
		if (destinationAddress.toFormattedString("CC").compareTo("FF") == 0
				|| destinationAddress.toFormattedString("TT").compareTo("FF") == 0) {
			sCommImprox.sendString(outgoingPF.toOutputString());
		} else {
			String sReply = sCommImprox.sendMessageImprox(outgoingPF.toOutputString());
			new IPRXProtocolFrame(new StringBuffer(sReply)).getStatus();
		}
	}
	
	/**
	 * Command the device to begin polling terminals.
	 * @param timeout
	 * @param retries
	 * @param destinationAddress
	 * @throws IPRXProtocolFrameException
	 * @throws InvalidHexStringException
	 * @throws InvalidAddressException
	 * @throws IPRXStatusException
	 * @throws ModemException
	 */
	public void resumePolling (int timeout,
							   int retries, 
							   SuperLogicalAddress destinationAddress)
			throws	IPRXProtocolFrameException, 
					InvalidHexStringException, 
					InvalidAddressException, 
					IPRXStatusException,
					ModemException {
		sCommImprox.setReadTimeout (timeout+additionalTimeout);
		sCommImprox.setMaxRetries (retries);
		
		IPRXProtocolFrame outgoingPF = new IPRXProtocolFrame();
		outgoingPF.setSourceAddress(sourceAddress);
		outgoingPF.setDestinationAddress(destinationAddress);
		outgoingPF.setCommand(IPRXCommand.RESUME_POLLING);
		outgoingPF.setMessageID(new IPRXMessageID());
		outgoingPF.setNullData();
		
		sCommImprox.sendMessageImprox(outgoingPF.toOutputString());
	}
	
	/**
	 * Command the device to stop polling terminals.
	 * @param timeout
	 * @param retries
	 * @param destinationAddress
	 * @throws IPRXProtocolFrameException
	 * @throws InvalidHexStringException
	 * @throws InvalidAddressException
	 * @throws IPRXStatusException
	 * @throws ModemException
	 */
	public void suspendPolling (int timeout,
	                   		    int retries, 
	                   		    SuperLogicalAddress destinationAddress)
			throws	IPRXProtocolFrameException, 
					InvalidHexStringException, 
					InvalidAddressException, 
					IPRXStatusException,
			         ModemException {
		sCommImprox.setReadTimeout (timeout+additionalTimeout);
		sCommImprox.setMaxRetries (retries);
		
		IPRXProtocolFrame outgoingPF = new IPRXProtocolFrame();
		outgoingPF.setSourceAddress(sourceAddress);
		outgoingPF.setDestinationAddress(destinationAddress);
		outgoingPF.setCommand(IPRXCommand.SUSPEND_POLLING);
		outgoingPF.setMessageID(new IPRXMessageID());
		outgoingPF.setNullData();
		
		sCommImprox.sendMessageImprox(outgoingPF.toOutputString());
	}
	
	/**
	 * Command the device to use fast polling for this terminal off/on
	 * @param timeout
	 * @param retries
	 * @param destinationAddress
	 * @param fastPollTerminals
	 * @throws IPRXProtocolFrameException
	 * @throws InvalidHexStringException
	 * @throws InvalidAddressException
	 * @throws IPRXStatusException
	 * @throws ModemException
	 */
	public void setFastPolling(	int timeout,
            					int retries, 
            					SuperLogicalAddress destinationAddress,
            					boolean fastPollTerminals)
			throws	IPRXProtocolFrameException, 
					InvalidHexStringException, 
					InvalidAddressException, 
					IPRXStatusException,
					ModemException {
		sCommImprox.setReadTimeout (timeout+additionalTimeout);
		sCommImprox.setMaxRetries (retries);
				
		IPRXProtocolFrame outgoingPF = new IPRXProtocolFrame();
		outgoingPF.setSourceAddress(sourceAddress);
		outgoingPF.setDestinationAddress(destinationAddress);
		outgoingPF.setCommand(IPRXCommand.CONFIGURE_FAST_POLL);
		outgoingPF.setMessageID(new IPRXMessageID());
				
		// Create data string
		StringBuffer data = new StringBuffer();
		if (fastPollTerminals) {
			data.append(new HexString(1).toFormattedHexString(2));
		} else {
			data.append(new HexString(0).toFormattedHexString(2));
		}
		outgoingPF.setData(data);
				
		sCommImprox.sendMessageImprox(outgoingPF.toOutputString());
	}	
	
	public void executeApplicationCode (int timeout, int retries, SuperLogicalAddress destinationAddress)
	throws	IPRXProtocolFrameException, 
			InvalidHexStringException, 
			InvalidAddressException, 
			IPRXStatusException,
			ModemException {		
		sCommImprox.setReadTimeout (timeout+additionalTimeout);
		sCommImprox.setMaxRetries (retries);
		
		// Create outgoing frame
		IPRXProtocolFrame outgoingPF = new IPRXProtocolFrame();
		outgoingPF.setSourceAddress(sourceAddress);
		outgoingPF.setDestinationAddress(destinationAddress);
		outgoingPF.setCommand(new HexString("E4"));
		outgoingPF.setMessageID(new IPRXMessageID());
		outgoingPF.setNullData();
		
		sCommImprox.sendMessageImprox(outgoingPF.toOutputString());
	}

    /**
     * This method restores the controllers database.
     * @return boolean : false if backup/restore is disabled, true otherwise.
     */
    public synchronized boolean controller_data_restore(boolean alwaysPromptForFile) {
    	Vector<RowItem> vRowItem = new Vector<RowItem>();
		if (!FrmMain.BACKUP_RESTORE)
			return false;
		
		try {
			// Check connection status before attemting
			if (FrmMain.PRODUCT_TYPE == ProductType.IXP20) {
				// The restore runs only when the adapter reports port status 3. Any other status
				// is reported as a connection failure.
				if (sCommImprox.getPortStatus() == 3) {
				    final String PACKAGE_TO_BACKUP = "net.pridavo.ixp20.util.BackUpAndRestore";
				    
	                // Perform the restore operation and write dynamic html 
					Class device = Class.forName(PACKAGE_TO_BACKUP);
					// The backup and restore class is loaded by name at run time. If it is
					// missing, the failure path is taken instead of a missing class at load time.
					Constructor cons = device.getConstructor(new Class[] { Integer.class, 
							 											   SerialCommImprox.class, 
							 											   Boolean.class });
					
					//*************************************** STARTING RESTORE *********************************************************
					vRowItem.add(new RowItem (res.getString("restore_started"), 
							"<td style=\" background-color: #BBBBBB;" +
							" text-align: left;" +
							" font-weight: plain;" +
							" font-size: 11pt;" +
							" line-height: 7pt;" +
							" font-family: helvetica;", 
							100));
					FrmMain.interfaceUpgrade.getConsoleOutput().addRow(vRowItem);
					vRowItem.clear();				
					System.out.println ("<data_restore> Starting controller data restore.");
                    
					// Mode 2 is restore
					cons.newInstance(2, sCommImprox, alwaysPromptForFile);
                                        
					System.out.println ("<data_restore> controller data restore complete.");
					vRowItem.add(new RowItem (res.getString("restore_complete"), 
							"<td style=\" background-color: #BBBBBB;" +
							" text-align: left;" +
							" font-weight: plain;" +
							" font-size: 11pt;" +
							" line-height: 7pt;" +
							" font-family: helvetica;", 
							100));
					FrmMain.interfaceUpgrade.getConsoleOutput().addRow(vRowItem);
					vRowItem.clear();				
					//*************************************** COMPLETE RESTORE *********************************************************					
				} else {
					throw new Exception ("Could not connect to unit");
				}
			}
		} catch (Exception ex) {
		    vRowItem.add(new RowItem ("Failed to restore database", 
		    		"<td style=\"background-color: #AA0000;" +
		    		" color: #CCCCCC;" +
		    		" text-align: left;" + 
		    		" font-weight: bold;" +
		    		" font-size: 11pt;" +
		    		" line-height: 8pt;" +
		    		" font-family: helvetica;", 
		    		100));
		    FrmMain.interfaceUpgrade.getConsoleOutput().addRow(vRowItem);
			vRowItem.clear();				
			System.out.println ("<data_restore> controller data restore FAILED. "+ex.getMessage());
			ex.printStackTrace();
		} 
		// True is returned whenever backup and restore is enabled, even if the restore failed or
		// the product type skipped it. Failure only shows in the console row.
		return true;
    }
    
	/**
	 * This method backs up the database from the controller.
	 * @throws Exception
	 */
	public synchronized void controller_data_backup(boolean alwaysPromptForFile) throws Exception {
    	Vector<RowItem> vRowItem = new Vector<RowItem>();
		// With backup and restore disabled, nothing happens and nothing is reported.
		if (!FrmMain.BACKUP_RESTORE)
			return;
		
		if (FrmMain.PRODUCT_TYPE == ProductType.IXP20) {
			System.out.println ("USERDIR = : "+System.getProperty ("user.dir"));
			
			try {
				// Using reflection API - resolve the backup class.
				// The Class.forName method will throw an exception if the class is not found.
				final String PACKAGE_TO_BACKUP = "net.pridavo.ixp20.util.BackUpAndRestore";
				
                // Perform the backup operation and write dynamic html
				Class device = Class.forName(PACKAGE_TO_BACKUP);
				Constructor cons = device.getConstructor(new Class[] { Integer.class, 
						 											   SerialCommImprox.class, 
						 											   Boolean.class });
				
				//*************************************** STARTING BACKUP *********************************************************
				vRowItem.add(new RowItem (res.getString("backup_started"), 
						"<td style=\" background-color: #BBBBBB;" +
						"text-align: left;" +
						" font-weight: plain;" +
						" font-size: 11pt;" +
						" line-height: 7pt;" +
						" font-family: helvetica;", 
						100));
				FrmMain.interfaceUpgrade.getConsoleOutput().addRow(vRowItem);
				vRowItem.clear();				
				
				// Mode 1 is backup
				cons.newInstance(1, sCommImprox, alwaysPromptForFile);
				
				vRowItem.add(new RowItem (res.getString("backup_complete"), 
						"<td style=\" background-color: #BBBBBB;" +
						"text-align: left;" +
						" font-weight: plain;" +
						" font-size: 11pt;" +
						" line-height: 7pt;" +
						" font-family: helvetica;",
						100));
				FrmMain.interfaceUpgrade.getConsoleOutput().addRow(vRowItem);
				vRowItem.clear();				
				//*************************************** COMPLETE BACKUP *********************************************************
			} catch (Exception ex) {
				ex.printStackTrace();				
				System.out.println ("s");
				throw ex;
			}
		}
	}
	
	/**
	 * Set the logical address on a unit.
	 * @param timeout
	 * @param retries
	 * @param destinationAddress
	 * @param message
	 * @throws IPRXProtocolFrameException
	 * @throws InvalidHexStringException
	 * @throws InvalidAddressException
	 * @throws IPRXStatusException
	 * @throws ModemException
	 */
	public boolean setLogicalAddress(int timeout,
			int retries, 
			SuperLogicalAddress destinationAddress,							
			StringBuffer message)
	throws	IPRXProtocolFrameException, 
	InvalidHexStringException, 
	InvalidAddressException, 
	IPRXStatusException,
	ModemException {
		sCommImprox.setReadTimeout (timeout+additionalTimeout);
		sCommImprox.setMaxRetries (retries);
		
		// prepareFrame fills in the source, destination and a new message ID. The caller must
		// still set the command and data.
		IPRXProtocolFrame outgoingPF = prepareFrame (destinationAddress);
		outgoingPF.setCommand(IPRXCommand.CONFIGURE_UNIT_LA);
		
		// Data
		outgoingPF.setData(message);
		
		// Call blocks until responce or timeout - either return data or null respectively
		String sReply = sCommImprox.sendMessageImprox(outgoingPF.toOutputString());
		IPRXProtocolFrame incomingPF = new IPRXProtocolFrame(new StringBuffer(sReply));
		
		IPRXStatus status = incomingPF.getStatus();
		status.getStatus().toDecimalByte();
		
		// The status value is not checked; a reply counts as success
		return true;
	}	
	
	public void pingSpecial(int timeout,
            int retries, 
            SuperLogicalAddress destinationAddress,
            StringBuffer data)
					throws Exception {
		sCommImprox.setReadTimeout (timeout+additionalTimeout);
		sCommImprox.setMaxRetries (retries);
		
		IPRXProtocolFrame outgoingPF = new IPRXProtocolFrame();
		outgoingPF.setSourceAddress(sourceAddress);
		outgoingPF.setDestinationAddress(destinationAddress);
		outgoingPF.setCommand(IPRXCommand.SYNCHRONISE);
		outgoingPF.setMessageID(new IPRXMessageID());
		
		if (data == null)
			outgoingPF.setNullData();
		else
			outgoingPF.setData(data);
	
		// Call blocks until responce or timeout - either return data or null respectively
		String sReply = sCommImprox.sendMessageImprox(outgoingPF.toOutputString());
		
		// The reply is only parsed to check it. A short reply surfaces as
		// StringIndexOutOfBoundsException to the caller.
		new IPRXProtocolFrame(new StringBuffer(sReply));
	}
	
	public void getVersionSpecial(int timeout,
            int retries, 
            SuperLogicalAddress destinationAddress,
            StringBuffer data)
					throws Exception {
		sCommImprox.setReadTimeout (timeout+additionalTimeout);
		sCommImprox.setMaxRetries (retries);
		
		IPRXProtocolFrame outgoingPF = new IPRXProtocolFrame();
		outgoingPF.setSourceAddress(sourceAddress);
		outgoingPF.setDestinationAddress(destinationAddress);
		outgoingPF.setCommand(IPRXCommand.GET_FW_VERSION);
		outgoingPF.setMessageID(new IPRXMessageID());
		
		if (data == null)
			outgoingPF.setNullData();
		else
			outgoingPF.setData(data);
	
		// Call blocks until responce or timeout - either return data or null respectively
		String sReply = sCommImprox.sendMessageImprox(outgoingPF.toOutputString());
		
		new IPRXProtocolFrame(new StringBuffer(sReply));
	}

	
	/**
	 * Set the default none-Polling message
	 * @param timeout
	 * @param retries
	 * @param destinationAddress
	 * @param message
	 * @throws IPRXProtocolFrameException
	 * @throws InvalidHexStringException
	 * @throws InvalidAddressException
	 * @throws IPRXStatusException
	 * @throws ModemException
	 * @throws Exception
	 */
	public void setDefaultMessage(	
			int timeout,
			int retries, 
			SuperLogicalAddress destinationAddress,
			StringBuffer message)
	throws	IPRXProtocolFrameException, 
	InvalidHexStringException, 
	InvalidAddressException, 
	IPRXStatusException,
	ModemException, 
	Exception {
		sCommImprox.setReadTimeout (timeout+additionalTimeout);
		sCommImprox.setMaxRetries (retries);
		
		IPRXProtocolFrame outgoingPF = prepareFrame (destinationAddress);
		outgoingPF.setCommand(new HexString("38"));
		
		// Data
		outgoingPF.setData(message);
				
		// Only a controller address (terminal 00) gives a response
		if (destinationAddress.toFormattedString("TT").compareTo ("00") == 0) {
            try {
				// Call blocks until responce or timeout - either return data or null respectively
				String sReply = sCommImprox.sendMessageImprox(outgoingPF.toOutputString());
				IPRXProtocolFrame incomingPF = new IPRXProtocolFrame(new StringBuffer(sReply));
				
				IPRXStatus status = incomingPF.getStatus();
				status.getStatus().toDecimalByte();
            } catch (StringIndexOutOfBoundsException oob) {
            	throw new Exception ("No response!");
            }
		} else {
			sCommImprox.sendString(outgoingPF.toOutputString());			
		}
	}
	
	/**
	 * Method to retrieve Fast Poll information from the device.
	 * @param timeout
	 * @param retries
	 * @param destinationAddress
	 * @param reset
	 * @return
	 * @throws CommsException
	 * @throws Exception
	 */
	public int[] getFastPollTimeouts(	int timeout,
										int retries, 
										SuperLogicalAddress destinationAddress,
										int reset) 
		throws CommsException, 
			   Exception {
		sCommImprox.setReadTimeout (timeout+additionalTimeout);
		sCommImprox.setMaxRetries (retries);
			
		IPRXProtocolFrame outgoingPF = this.prepareFrame (destinationAddress);
		outgoingPF.setCommand(new HexString("A9"));
		
		// Data
		outgoingPF.setData(new StringBuffer(String.valueOf(reset)));
			
		// Call blocks until responce or timeout - either return data or null respectively
		IPRXProtocolFrame incomingPF = null;
		
		try {
			String sReply = sCommImprox.sendMessageImprox(outgoingPF.toOutputString());
			incomingPF = new IPRXProtocolFrame(new StringBuffer(sReply));
			IPRXStatus status = incomingPF.getStatus();
			
			// Status 4: command not supported
			if (status.getStatus().toDecimalByte() == 4)
				throw new CommsException (this.getClass().getName(),1);
		} catch (StringIndexOutOfBoundsException oob) {
			// Unit not responding
			throw new CommsException (this.getClass().getName(),0);
		}
		
		// Get data
		StringBuffer data = incomingPF.getData();
		// Each reply byte is two hex digits, so a trailing odd digit is ignored. For example, data
		// "0A1F" gives {10, 31}.
		int length = data.length()/2;
		int[] result = new int[length];
		
		for(int i = 0; i < length; i++) {
			// Byte i is read from hex digits 2i to 2i+2.
			result[i] = new HexString(data.substring(2*i, (2+(i*2)))).toDecimalInt();
		}
		
		return result;
	}
		
	/**
	 * Method to retrieve Terminal Online information from the device.
	 * @param timeout
	 * @param retries
	 * @param destinationAddress
	 * @param online
	 * @return
	 * @throws CommsException
	 * @throws Exception
	 */
	public boolean[] getTerminals(	int timeout,
									int retries, 
									SuperLogicalAddress destinationAddress,
									boolean online) 
		throws CommsException, 
			   Exception {
		sCommImprox.setReadTimeout (timeout+additionalTimeout);
		sCommImprox.setMaxRetries (retries);
			
		IPRXProtocolFrame outgoingPF = this.prepareFrame (destinationAddress);
		outgoingPF.setCommand(new HexString("A8"));
		
		// Data
		if (online) {
			// online selects "00" and offline selects "01".
			outgoingPF.setData(new StringBuffer("00"));
		} else {
			outgoingPF.setData(new StringBuffer("01"));
		}
			
		// Call blocks until responce or timeout - either return data or null respectively
		IPRXProtocolFrame incomingPF = null;
		
		try {
			String sReply = sCommImprox.sendMessageImprox(outgoingPF.toOutputString());
			incomingPF = new IPRXProtocolFrame(new StringBuffer(sReply));
			incomingPF.getStatus();
		} catch (StringIndexOutOfBoundsException oob) {
			// Unit not responding
			throw new CommsException (this.getClass().getName(),0);
		}
		
		// Get data
		StringBuffer data = incomingPF.getData();
		
		int numberOfBytes = data.length()/2;
		boolean[] result = new boolean[numberOfBytes*8];
				
		BitMap bm = null;
		
		// The output is filled from the end. The first reply byte's bit 7 lands at the last index,
		// and the last byte's bit 0 lands at index 0. With two bytes there are 16 entries: byte 0
		// bits 7 to 0 go to indexes 15 to 8, and byte 1 bits 7 to 0 go to indexes 7 to 0.
		int counter = (numberOfBytes*8)-1;
		for(int i = 0; i < numberOfBytes; i++) {
			bm = new BitMap(new HexString(data.substring(i*2, i*2+2)));
			
			for (int j = 7; j >= 0; j--) {
				if (bm.getBit(j) == 0) {
					result[counter] = false;
				} else {
					result[counter] = true;
				}
				counter--;
			}
		}
		
		return result;
	}	
	
	public IPRXStatus setPort(	int timeout, 
	  					  int retries, 
	  					  SuperLogicalAddress destinationAddress,
	  					  StringBuffer value) 
			
	throws	IPRXProtocolFrameException, 
			InvalidHexStringException, 
			InvalidAddressException, 
			IPRXStatusException,
			ModemException {
		sCommImprox.setReadTimeout (timeout+additionalTimeout);
		sCommImprox.setMaxRetries (retries);
		
		IPRXProtocolFrame outgoingPF = this.prepareFrame(destinationAddress);
		outgoingPF.setCommand(IPRXCommand.SELECT_232_485);
		outgoingPF.setData(value);
		
		String sReply = sCommImprox.sendMessageImprox(outgoingPF.toOutputString());
		IPRXProtocolFrame incomingPF = new IPRXProtocolFrame(new StringBuffer(sReply));
		return incomingPF.getStatus();
	}
	
	public byte[] sendPTRemoteMessage (	int timeout,
    									int retries,
										int ptToRemoteTimeout,
    									SuperLogicalAddress destinationAddress, 
    									byte[] command, 
    									byte[] data, 
    									String prefix) 
    		throws	IPRXProtocolFrameException, 
					InvalidHexStringException, 
					InvalidAddressException, 
					IPRXStatusException,
					ModemException {
		sCommImprox.setReadTimeout (timeout+additionalTimeout);
		sCommImprox.setMaxRetries (retries);
		
		IPRXProtocolFrame outgoingPF = this.prepareFrame (destinationAddress);
		outgoingPF.setCommand(IPRXCommand.PT_REMOTE_MESSAGE);
		
		// The timeout is sent as two hex digits, so 30 becomes "1E".
		String ptTimeout = new HexString(ptToRemoteTimeout).toFormattedString(2);
		
		StringBuffer cmd = new StringBuffer();
		if(command != null && command.length > 0) {
			for(int i = 0; i < command.length; i++) {
		        cmd.append(new HexString(command[i]).toFormattedHexString(2));
			}
		}
		
		StringBuffer msg = new StringBuffer();
		if(data != null && data.length > 0) {
			for(int i = 0; i < data.length; i++) {
		        msg.append(new HexString(data[i]).toFormattedHexString(2));
			}
		}

		// The data order is prefix, timeout, command bytes, then data bytes. Null or empty command
		// or data arrays simply add nothing.
		StringBuffer message = new StringBuffer(prefix+ptTimeout+cmd+msg);
		
		outgoingPF.setData(message);
				
		String sReply = sCommImprox.sendMessageImprox(outgoingPF.toOutputString());
		IPRXProtocolFrame incomingPF = new IPRXProtocolFrame(new StringBuffer(sReply));
		
		// An empty reply gives a zero-length array, never null.
		if (incomingPF.getData() == null || incomingPF.getData().length() == 0) {
			return new byte[0];
		}
		
	    int len = incomingPF.getData().length();
	    // Two hex digits per byte, so a trailing odd digit is dropped.
	    byte[] result = new byte[len/2];
	    
	    for(int i = 0; i < len/2; i++) {
	    	result[i] = new HexString(incomingPF.getData().substring(2*i, (2*i)+2)).toDecimalByte();
	    }
		
		return result;
	}
	
	public void sendPTRemoteMessage(int retries,
    								SuperLogicalAddress destinationAddress, 
    								byte[] command, 
    								byte[] data, 
    								String prefix)
			throws	IPRXProtocolFrameException, 
					InvalidHexStringException, 
					InvalidAddressException, 
					IPRXStatusException,
					ModemException {
		// The read timeout is fixed at 2000 plus the extra time. This variant only sends and never
		// reads, so the value stays in force for the next call that waits.
		sCommImprox.setReadTimeout (2000+additionalTimeout);
		sCommImprox.setMaxRetries (retries);
		
		IPRXProtocolFrame outgoingPF = this.prepareFrame (destinationAddress);
		outgoingPF.setCommand(IPRXCommand.PT_REMOTE_MESSAGE);
		
		// This variant always sends a timeout of 00.
		String ptTimeout = new HexString(0).toFormattedString(2);
		
		StringBuffer cmd = new StringBuffer();
		if(command != null && command.length > 0) {
			for(int i = 0; i < command.length; i++) {
		        cmd.append(new HexString(command[i]).toFormattedHexString(2));
			}
		}
		
		StringBuffer msg = new StringBuffer();
		if(data != null && data.length > 0) {
			for(int i = 0; i < data.length; i++) {
		        msg.append(new HexString(data[i]).toFormattedHexString(2));
			}
		}

		StringBuffer message = new StringBuffer(prefix+ptTimeout+cmd+msg);
		
		outgoingPF.setData(message);
		
		sCommImprox.sendString(outgoingPF.toOutputString());			
	}
	
	/**
	 * Method to create a preloaded IXP frame.
	 * @return an IXP frame already laden with the destination address, source address and message id. 
	 */
	private IPRXProtocolFrame prepareFrame (SuperLogicalAddress destinationAddress) 
	throws IPRXProtocolFrameException {
		IPRXProtocolFrame outgoingPF = new IPRXProtocolFrame();
        outgoingPF.setSourceAddress (sourceAddress);
		outgoingPF.setDestinationAddress(destinationAddress);
        outgoingPF.setMessageID (new IPRXMessageID());
        
        return outgoingPF;
	}
	
	/** Singleton accessor method. */
	public static synchronized  Comms getComms() {
		// Opening the port happens inside the constructor, and a failed open leaves sCommImprox
		// null. This check turns that case into a null return and clears the singleton, so the
		// next call tries to connect again. Callers must handle a null result.
		if (COMMS == null) {
			COMMS = new Comms();
		}

		try {
			if (sCommImprox == null) {
				Comms.closeComms();
				COMMS = null;
				return null;
			}		
		} catch (Exception err) {
			err.printStackTrace();
		}
		
		return COMMS;
	}
	
	/** Method to close down the current communications medium */
	public static synchronized  void closeComms() {
		try {
			System.out.println ("<ClosingComms> Closing communications channel.");
			// The singleton is cleared before the adapter is closed. If close throws, or the
			// adapter is already null, the next getComms call still builds a fresh instance.
			COMMS = null;
			sCommImprox.close();
			sCommImprox = null;
		} catch (NullPointerException npe) {
			System.out.println ("<ClosingComms> Tried to close communications channel that is already closed.");
		} catch (Exception e) {
			System.out.println ("<ClosingComms> Tried to close communications channel that is already closed.");
		}
	}
	
	/** Comms adapter to send and read data. */
	static SerialCommImprox sCommImprox;
	
	/** Extra time added to every read timeout. */
	protected static int additionalTimeout = 0;
	
	/** Source address, the node that commands are issued from */
	private SuperLogicalAddress sourceAddress;
	
	/** Singleton instance */
	private static Comms COMMS;
	
    /**
     * This is the default login password, used until a prompted one replaces it.
     */
    private static String password = "12345";
}
