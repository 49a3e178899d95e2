/*
 * Builds and sends a logon request under command A1: a two-character type code of 00, 01 or 02,
 * then the password converted by stringToHexAscii for 32 characters. sendMessage returns the reply
 * data read as a hex number when the reply status is 0 or 1. It returns 0 when there is no reply,
 * another status or an exception.
 */
package net.pridavo.ixp20.types;

import net.pridavo.exception.InvalidHexStringException;
import net.pridavo.protocol.IPRXProtocolFrame.IPRXProtocolFrame;

public class PasswordLogon_A1 extends BaseMessage {
	
	private final static String CMD = "A1";
	private String data=null,password=null;
	/**
	 * Stays -1 until a reply is parsed.
	 */
	private int status = -1;
	
	
	public PasswordLogon_A1(String type,String password) {
		
		if (    (type.equalsIgnoreCase("00"))
			 || (type.equalsIgnoreCase("01"))
			 || (type.equalsIgnoreCase("02"))) {
			
		} else {
			throw new IllegalArgumentException("Invalid logon Type");
		}
		
		if ((password == null) || (password.length() > 32)) {
			throw new IllegalArgumentException("Invalid logon password");
		}
		
		this.data = type;
		this.password = password;
	}
	
	
	private StringBuffer setFrameData() throws InvalidHexStringException {
		
		StringBuffer buffer = new StringBuffer();
		
		buffer.append(data);
		buffer.append(stringToHexAscii(password,32));
		
		return buffer;
	}
	
	
	public int sendMessage() {
		
		try {
			IPRXProtocolFrame reply = sendMessage(CMD,setFrameData());
			if (    (reply != null) 
				 && ((reply.getStatus().getStatus().toDecimalInt() == 0) || (reply.getStatus().getStatus().toDecimalInt() == 1))) {		
				
				String data = reply.getData().toString();
				status = Integer.valueOf(data,16);
				
				return status;
				
			} else {
				System.out.println("Command not completed.");
				return 0;
			}				
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return 0;
	}
	
}
