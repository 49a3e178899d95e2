package net.pridavo.ixp20.types;

import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;

import javax.swing.JOptionPane;

import net.pridavo.exception.InvalidHexStringException;
import net.pridavo.ixp20.engine.CommsManager;
import net.pridavo.ixp20.ui.FrmMain;
import net.pridavo.ixp20.util.translations.Translations;
import net.pridavo.protocol.IPRXProtocolFrame.IPRXMessageID;
import net.pridavo.protocol.IPRXProtocolFrame.IPRXProtocolFrame;
import net.pridavo.serialcomm.SerialCommImprox;
import net.pridavo.utility.hex.HexString;
import net.pridavo.utility.hex.SuperLogicalAddress;

public class BaseMessage 
{
	private static final boolean blDebug 						= false;
	/**
	 * The default reply wait in milliseconds, used by the two-argument sendMessage.
	 */
	private static int readTimeout 							= 4000;							//4 seconds
	
	private static DecimalFormat format2places 				= new DecimalFormat("00");
	
//=================================================================================================
	public BaseMessage()
	{
	}//Constructor
//=================================================================================================
/**
 * 
 * @param command
 * @param data
 * @return
 */
public static IPRXProtocolFrame sendMessage(String command, StringBuffer data)
{
	return sendMessage(command, data.toString());
}//sendMessage
//=================================================================================================
/**
 * 
 * @param command
 * @param data
 * @return The reply frame or null on failure
 */
public static synchronized IPRXProtocolFrame sendMessage(String command, String data)
{
	try
	{
		// The default destination address for controller messages.
		return sendMessage(command, data, new SuperLogicalAddress("01010100"), readTimeout);
	}
	catch (Exception err)
	{
		err.printStackTrace();
	}
	
	return null;
}//sendMessage
//=================================================================================================
/**
 * 
 * @param command
 * @param data
 * @param timeout
 * @return The reply frame or null on failure
 */
public static synchronized IPRXProtocolFrame sendMessage(String command, String data, int timeout)
{
	try
	{
		return sendMessage(command, data, new SuperLogicalAddress("01010100"), timeout);
	}
	catch (Exception err)
	{
		err.printStackTrace();
	}
	
	return null;
}//sendMessage
//=================================================================================================
/**
 * 
 * @param command
 * @param data
 * @param destination
 * @param timeout
 * @return The reply frame or null on failure
 */
public static synchronized IPRXProtocolFrame sendMessage(String command, String data, SuperLogicalAddress destination, int timeout)
{
	try
	{
		IPRXProtocolFrame	frame 			= new IPRXProtocolFrame();
		frame.setSourceAddress(new SuperLogicalAddress("01010000")); 
		frame.setDestinationAddress(destination);
		
		frame.setCommand(new HexString(command));
				
		frame.setData(new StringBuffer(data));
		
		frame.setMessageID(new IPRXMessageID());
		
		String reply = CommsManager.getCommsManager().getSci().sendMessageImprox(frame.toOutputString(), timeout);
		
		// Any exception, including one from parsing the reply, ends in the catch block.
		return new IPRXProtocolFrame(new StringBuffer(reply));
	}
	catch (Exception err)
	{
		err.printStackTrace();
		
		// On a failed exchange the link is probed. If the probe fails, the user is told and the
		// application exits.
		if (!checkComms(CommsManager.getCommsManager().getSci()))
		{
			JOptionPane.showMessageDialog(FrmMain.getFrame(), Translations.COMMUNICATIONS_TO_CONTROLLER_LOST + "." + Translations.THE_APPLICATION_WILL_CLOSE, Translations.CONTROLLER_COMMUNICATION_ERROR, JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		}//if
	}//catch

	return null;
}//sendMessage
//=================================================================================================
private static boolean checkComms(SerialCommImprox s)
{
	try
	{
		// A port status of 1 or below counts as lost without sending anything.
		if (s.getPortStatus() <= 1) return false;
		  
		IPRXProtocolFrame frame = new IPRXProtocolFrame();
		frame.setCommand(new HexString("AD"));
		frame.setSourceAddress(new SuperLogicalAddress("01010000"));
		frame.setNullData();
		frame.setMessageID(new IPRXMessageID(0));
		frame.setDestinationAddress(new SuperLogicalAddress("01010100"));
		
		// The probe waits 500 ms longer than the port's own read timeout.
		IPRXProtocolFrame reply = new IPRXProtocolFrame(new StringBuffer(s.sendMessageImprox(frame.toOutputString(), 500 + s.getReadTimeout())));
		// Any reply whose status is not 0x20 counts as a live link.
		if (!reply.getStatus().isStatus(0x20)) return true;
	}
	catch (Exception err)
	{
	}//catch
	
	return false;
}//checkComms
//=================================================================================================
/**
 * 
 * @param ascii
 * @return
 */
public static String hexAsciiToString(String ascii)
{
	// Four hex digits per character: "00410042" gives "AB".
	byte[] bb 	= new byte[ascii.length() / 4];

	for (int i = 0; i < ascii.length();i+=4)
	{
		// A "0000" or "FFFF" word ends the name; the unfilled bytes stay zero and are removed
		// below.
		if ((ascii.substring(i, i+4).equalsIgnoreCase("0000")) || (ascii.substring(i, i+4).equalsIgnoreCase("FFFF")))
			break;
		
		// Only the low byte is kept; the high byte of each 4-digit word is dropped.
		bb[i/4] = (byte) Integer.parseInt(ascii.substring(i, i+4), 16);
	}//for
	
	// Decodes as Latin-1, so bytes above 127 decode the same on every machine.
	String temp = new String(bb, StandardCharsets.ISO_8859_1);
	return temp.replace("\0", "");
}//hexAsciiToString
//=================================================================================================
/**
 * 
 * @param string
 * @return
 * @throws InvalidHexStringException
 */
public static String stringToHexAscii(String string, int maxlenReadable) throws InvalidHexStringException
{
	StringBuffer data = new StringBuffer(maxlenReadable*4);
	
	int lenSB = string.length();
	if (lenSB > maxlenReadable) lenSB = maxlenReadable;
	int ucValue;
	String[] lcd = new String[lenSB];

	for (int i=0;i<lenSB;i++)
	{
		ucValue = string.charAt(i);
		
		//Printable characters except the backslash
		if ((ucValue > 31 && ucValue < 126) && (ucValue != 92)) 
		{
			lcd[i] = HexString.toHexString(ucValue).toFormattedString(4);
		}//if
		else if (ucValue > 127 && ucValue < 256) //Check extended other character values
		{
			lcd[i] = HexString.toHexString(ucValue).toFormattedString(4);	
		}//if
		else
		{
			//Replace any other character with an asterisk
			lcd[i] = HexString.toHexString(42).toFormattedString(4);
		}//else
	}//for
	
	//Fill to the length
	if (lenSB < maxlenReadable)
	{
		for (int i = 0; i < lenSB; i++)
			data.append(lcd[i]);
		
		// Pads to a fixed width, maxlenReadable*4 characters; "AB" with width 32 becomes 8 digits
		// followed by 120 zeros.
		for (int i = lenSB; i < maxlenReadable; i++)
			data.append("0000");
	}//if
	else
	{
		for (int i = 0; i < maxlenReadable; i++)
			data.append(lcd[i]);
	}//else
	
	return data.toString();
}//stringToHexAscii
//=================================================================================================
/**
 * 
 * @param ipHex
 * @return
 */
protected static String ipHexToReadable(String ipHex)
{
	//ip has 8 hex chars => 4 octets...
	if (ipHex == null || ipHex.length() != 8) throw new IllegalArgumentException("Invalid IP : " + ipHex);

	return Integer.parseInt(ipHex.substring(0,2), 16) + "." +
			Integer.parseInt(ipHex.substring(2, 4), 16) + "." +
			Integer.parseInt(ipHex.substring(4, 6), 16) + "." +
			Integer.parseInt(ipHex.substring(6, 8), 16);
}//ipHexToReadable
//=================================================================================================
/**
 * 
 * @param address
 * @return
 */
protected static boolean parseIPv4(String address)
{
	if (address == null)
		return false;

	// Rejects a trailing dot, because split would otherwise drop the empty last field.
	if (address.lastIndexOf(".") == address.length() - 1)
		return false;

	String[] split = address.split("\\.");
	if (split.length != 4)
		return false;

	for (int i = 0; i < split.length; i++)
	{
		try
		{
			int val = Integer.parseInt(split[i]);
			if (val < 0 || val > 255)
				return false;
		}
		catch (Exception err)
		{
			return false;
		}
	}

	return true;
}//parseIPv4
//=================================================================================================
protected static String ipToHex(String ipAddress)
{
	if (!parseIPv4(ipAddress))
		throw new IllegalArgumentException("Bad ip address : " + ipAddress);

	String[] split = ipAddress.split("\\.");
	StringBuffer buffer = new StringBuffer();

	for (int i = 0; i < split.length; i++)
	{
		try
		{
			buffer.append(new HexString(Integer.valueOf(split[i]).intValue()).toFormattedString(2));
		}
		catch (Exception err)
		{
		}
	}

	return buffer.toString();
}//ipToHex 
//=================================================================================================
/**
 * 
 * @param minutes
 * @return The Minutes from midnight in the HH:MM format
 */
protected static String convertMinutesToHHMM(int minutes)
{
	// 1440 itself is allowed and formats as "24:00".
	if (minutes < 0 || minutes > 1440) throw new IllegalArgumentException("Illegal minute range.  minutes < 0  and minutes > 1440: " + minutes);
	
	//One Hours are initially set midnight to 23:59
	int hh = minutes/60;
	// 539 minutes gives 08:59.
	int mm = minutes%60;
	
	return format2places.format(hh) + ":" + format2places.format(mm);
}//convertsMinutesToHHMM
//=================================================================================================
/**
 * 
 * @param minutes
 * @return The Minutes from midnight in the HH:MM format
 */
protected static String convertMinutesToHHMMAllowedOver1440(int minutes)
{
	//Check for min being Mins are initially set midnight to 23:59
	if (minutes < 0) throw new IllegalArgumentException("Illegal minute range.  minutes < 0  : " + minutes);
	
	//One Allow the formatting to wrap the minute on the next day
	if (minutes > 1440)
	{
		int temp = minutes - 1440;
		minutes = temp;
	}//if
	
	// 1500 minutes wraps to 60, shown as 01:00.
	int hh = minutes/60;
	int mm = minutes%60;

	return format2places.format(hh) + ":" + format2places.format(mm);
}//convertsMinutesToHHMM
//=================================================================================================
}//BaseMessage
