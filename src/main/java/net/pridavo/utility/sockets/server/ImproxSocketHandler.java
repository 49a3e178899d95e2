package net.pridavo.utility.sockets.server;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.security.SecureRandom;

import net.pridavo.protocol.IPRXProtocolFrame.IPRXCommand;
import net.pridavo.protocol.IPRXProtocolFrame.IPRXMessageID;
import net.pridavo.protocol.IPRXProtocolFrame.IPRXProtocolFrame;
import net.pridavo.utility.hex.SuperLogicalAddress;
import net.pridavo.utility.sockets.Authentication;

/**
 * Abstract class that can be derived from for implementing a new TCP/IP Socket Server.
 * The users is required to start the SocketServer class with the relevant port number
 * and sub-class name to create the server.
 *
 * Essentially a implementation requires a number of non-default settings. <BR>
 * The following are needed:
 * <ul>
 * <li>processMessage()
 * <li>requiresAuthentication()
 * <li>getDatabaseConnection()
 * <li>getSite() 
 * </ul>
 * Only override when necessary:
 * <ul>
 * <li>socketReadyToTalk
 * </ul>
 */


public abstract class ImproxSocketHandler extends SocketHandler {
    /**
     * Processes the client incoming message
     */
    public abstract void processMessage(String message);
    
    /**
     * Inform the server as to whether this server requires an authentication 
     * check
     */
    public abstract boolean requiresAuthentication();
    
    /**
     * Get the connection to the database
     */
    public abstract Connection getDatabaseConnection();
    
    /**
     * Provide the site address
     */
    public abstract SuperLogicalAddress getSite();

    public void socketReadyToTalk() { }

    public void processReply(byte[] data) {
	
	// Until the client is authenticated, each received payload is treated as one whole
	// authentication frame; it is not reassembled.
	if(!isAuthenticated && requiresAuthentication()) {
	    authentication(data);
	} else {
	    
	    // Bytes left over from the last call go in front of the new data, so a message split
	    // across reads is joined back together.
	    byte[] totalBytes=new byte[partialBytes.length+data.length];

		System.arraycopy(partialBytes,0,totalBytes,0,partialBytes.length);
		System.arraycopy(data,0,totalBytes,partialBytes.length,data.length);

		// split off every complete message terminated by a carriage return
		while(true) {
			byte[] messageBytes=getValidMessage(totalBytes);
			if(messageBytes==null) {
				break;
			}
			processMessage(new String(messageBytes));
			byte[] temp=totalBytes;
			// Drops the message that was just handled, including its CR. For example, 10 bytes
			// with a CR at index 3 leave 6 bytes.
			totalBytes=new byte[temp.length-messageBytes.length];
			System.arraycopy(temp,messageBytes.length,totalBytes,0,totalBytes.length);
    	}

		// Keeps whatever follows the last CR until more data arrives.
		partialBytes=totalBytes;
	}
    }

    /**
     * Returns the bytes up to and including the first CR (13), or null when there is no CR yet.
     */
    private byte[] getValidMessage(byte[] data) {
    	int index=-1;
    	for(int i=0;i<data.length;i++) {
			if(data[i]==13) {
				index=i;
				break;
			}
    	}

		if(index>=0) {
    		byte[] dest=new byte[index+1];
    		System.arraycopy(data,0,dest,0,index+1);
    		return dest;
		} else {
    		return null;
		}
    }

    private byte[] partialBytes=new byte[0];

    protected void customInitialisation() {
	//Do any custom initialisation here
	try {
	    if(requiresAuthentication()) {
			boolean responseInAsciiRange=false;
			// Keeps making new challenges until the response survives the conversion from bytes to
			// String and back, because both values travel as text.
			while(!responseInAsciiRange) {
		    	createChallenge();
			    getSeed();
			    Authentication auth=new Authentication(challenge,seed);
			    response=auth.responseCode();
			    responseInAsciiRange=checkByteToStringConversion(response);
			}
			// Status 1 sends the challenge to the client; the handler then waits for the response
			// in processReply.
			sendSocketStatus(1);
	    } else {
	    	this.socketReadyToTalk();
	    }
	    
	} catch(Exception err) {
	    System.err.println("Failed to request authentication");
	    err.printStackTrace();
	    this.stop();
	}
    }
    
    private boolean isAuthenticated=false;

    private void createChallenge() {
	boolean ok=false;
	while(!ok) {
	    new SecureRandom().nextBytes(challenge);
	    ok=checkByteToStringConversion(challenge);
	}
    }
    
    /**
     * Reports whether the bytes convert to a String and back unchanged in the default charset. It
     * returns true when the round trip gives fewer bytes that match the start of the data, and
     * false when it gives more (UTF-8 turns a stray byte into three).
     */
    private boolean checkByteToStringConversion(byte[] data) {
		String temp=new String(data);
		byte[] check=temp.getBytes();
		if(check.length>data.length) {
		    return false;
		}
		for(int i=0;i<check.length;i++) {
	    	if(check[i]!=data[i]) {
			    return false;
		    }
		}
		return true;
    }
    
    private void sendSocketStatus(int state) throws Exception {
	StringBuffer data=new StringBuffer();
	IPRXProtocolFrame frame=new IPRXProtocolFrame();
	frame.setSourceAddress(new SuperLogicalAddress("01010101"));
	frame.setDestinationAddress(new SuperLogicalAddress("01010101"));
	frame.setCommand(IPRXCommand.SOCKET_STATUS);
	frame.setMessageID(new IPRXMessageID());
	
	String tempString=new String();
	data.append(String.valueOf(state));
	data.append(getSite().getSiteString());
	// The challenge is placed after the state digit and the site string.
	data.append(new String(challenge));
	frame.setData(data);
	sendMessage(frame.toString());
    }
    
    public String getSeedFromDB() throws Exception {
		PreparedStatement psSeed=this.getDatabaseConnection().prepareStatement("SELECT SITE_SEED FROM SITE WHERE SITE_SLA = ?");    
		try {
		psSeed.clearParameters();
		// The key in the site table is the site string with "000000" appended.
		psSeed.setString(1,getSite().getSiteString()+"000000");
		ResultSet rs=psSeed.executeQuery();
		// When no row is found, the seed is the string "0".
		String strSeed="0";
		if(rs.next()) {
	    	strSeed=rs.getString(1);
		}
		rs.close();
		return strSeed;
		} finally {
			psSeed.close();
		}
    }
    
    private void getSeed() {
		try {
	    	String strSeed=getSeedFromDB();

	    	byte[] allBytes=strSeed.getBytes();
	    	// Seeds longer than 6 bytes are rejected. A shorter seed only overwrites the front of
	    	// the array and leaves the bytes from earlier calls after it.
	    	if(allBytes.length>6) {
		    	throw new Exception("Bad site seed - greater than 6 bytes");
			}
	
			for(int i=0;i<allBytes.length;i++) {
		    	seed[i]=allBytes[i];
			}
		} catch(Exception err) {
	    	System.err.println("Failed to lookup site seed");
		    err.printStackTrace();
		    throw new RuntimeException(err);
		}
    }
    
    private void authentication(byte[] data) {
		try {
	    	StringBuffer message=new StringBuffer(new String(data));
	    	IPRXProtocolFrame frame=new IPRXProtocolFrame(message);
	    	if(isAuthenticationValid(frame.getData().toString())) {
				// Status 0 means the client is accepted; any failure falls through to status 2 and
				// the connection is closed.
				sendSocketStatus(0);
				isAuthenticated=true;
				socketReadyToTalk();
				return;
	    	}
		} catch(Exception err) {
	    	err.printStackTrace();
		}
		
		try {
			sendSocketStatus(2);
		} catch(Exception err) {
		    err.printStackTrace();
		}
		this.stop();
    }
    
    private boolean isAuthenticationValid(String data) {
	byte[] attempt=data.getBytes();
    
		if(attempt!=null) {
	    	// Only a response of exactly 6 bytes that matches every byte is accepted.
	    	if(attempt.length==6) {
		    	for(int i=0;i<attempt.length;i++) {
					if(attempt[i]!=response[i]) {
			    		System.err.println("Bad authentication attempt");
		    			return false;
			    	}
			    }
	    		return true;
			}
		}
		System.err.println("Bad response length");
		return false;
    }

    byte[] seed=new byte[6];
    byte[] challenge=new byte[6];
    byte[] response=new byte[6];
}
