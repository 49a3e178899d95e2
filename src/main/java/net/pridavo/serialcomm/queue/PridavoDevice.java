package net.pridavo.serialcomm.queue;

import java.sql.SQLException;
import java.util.Date;

import net.pridavo.exception.ModemException;
import net.pridavo.protocol.IPRXProtocolFrame.IPRXProtocolFrame;
import net.pridavo.serialcomm.SerialComm;
import net.pridavo.serialcomm.SerialCommImprox;

/**
 * View half of the Pridavo presenter pair: owns the presenter and delegates serial and database work
 * for it.
 */
class PridavoDevice extends Device implements PridavoDeviceInterface{
	private PridavoDevicePresenterInterface presenter = null;
	
	public PridavoDevice(String siteSla, Integer commsID, String sender,  String deviceID){
		presenter = new PridavoDevicePresenter(this, siteSla, commsID, sender, deviceID);
		super.setPresenter(presenter);
	}
	
	public void writeQueue(SerialComm serialComm, boolean deleteProcessedMessages, String routeToHost, boolean endSession) {
		presenter.writeQueue(serialComm, deleteProcessedMessages, routeToHost, endSession);
	}
	
	public String sendMessageBSho(SerialComm serialComm, String frame){
		try{
			SerialCommImprox sci = (SerialCommImprox) serialComm;
			// Fixed character offsets into the hex frame: 15-17 is read as the command and 9-11 as
			// the terminal field; for command BF the field at 17-19 is used instead.
			String cmd = frame.substring(15,17);
			String termLA = frame.substring(9,11);
			if(cmd.equals("BF"))
				termLA = frame.substring(17,19);
			
  			// Builds a separate poll frame from the first 9 characters, the chosen terminal field
  			// and fixed suffixes; it is sent until the reply allows the real frame to go out.
  			String message = frame.substring(0,9) + termLA + "0001" + "5C";
  			
  			String reply;
  			/**
  			 * poll for up to 4 seconds for the message to be complete.
  			 */
  			long startTime = System.currentTimeMillis();
  			long job_timeout = 4000;
  			while (System.currentTimeMillis() - startTime < job_timeout) {
  				reply = sci.sendMessageImprox(message);
  				
  				/**
  				 * If we have a reply, try to get the description status. 
  				 */
  				if(reply.length() != 0){
  					// Status is two hex characters at 15-17, e.g. "0A" gives 10; any nonzero value
  					// abandons the send with an empty result.
  					int status = Integer.parseInt(reply.substring(15,17), 16);
  					/**
  					 * If the modem reports a status code of anything other than 0 which is indicative of a modem error, we return nothing.
  					 */
  					if(status != 0)
  						return "";
  					
  					/**
  					 * finally, try to get the Data status. If it's not 4, we send the actual frame,
  					 * but if it is 4, we try again (see while loop).
  					 */
  					int data = Integer.parseInt(reply.substring(17,18));
  					// A data value of 4 means keep polling until the 4000 ms window from startTime
  					// runs out.
  					if(data != 4){
  						//send the actual frame
  						String incoming = sci.sendMessageImprox(frame);
  						
  						/**
  						 * Check if there are any errors generated from uploading bsho template.
  						 */
  						checkBShoReply(frame, incoming);
  						return incoming;
  					}
  				}
  			}
  			/** 
  			 * timed out; pause briefly before giving up.
  			 */
  			Thread.sleep(250);
  			
		}		
		catch(Exception err){
			System.err.println(new Date().toString());
			err.printStackTrace();			
		}
		return "";
	}
	
	/**
	 * Checks the status byte of a reply to upload a B-Sho template, and if there's an error, prints out a list of all device SerialID's in the
	 * Bsho message (hex) as a debugging aid.
	 * @param outgoing
	 * @param incoming
	 */
	private void checkBShoReply(String outgoing, String incoming){
		try{
			String data = "";
			if(incoming == null || incoming.length() == 0)
				return;
			else{
				IPRXProtocolFrame incomingFrame = new IPRXProtocolFrame(new StringBuffer(incoming));
				
				if(incomingFrame.getStatus().hasError()){
					System.err.println("Error detected uploading BSho template - check the following ID's (Hex) : ");
					
					IPRXProtocolFrame outgoingFrame = new IPRXProtocolFrame (new StringBuffer(outgoing));
					data = outgoingFrame.getData().toString();
					// Template count is hex characters 2-4 of the outgoing data, e.g. "03" means
					// three templates.
					int templateCount = Integer.parseInt(data.substring(2, 4), 16);

					for(int i = 0; i < templateCount; i++){
						// Each template takes 781 characters after a 4-character header; the first
						// 12 of each are printed, e.g. template 1 starts at 785.
						int pointer = 4 + 781*i;
						System.err.println(data.substring(pointer, pointer + 12));
					}
				}
				else
					return;
			}
		}
		catch(Exception err){
			err.printStackTrace();
		}
	}
	
	public boolean isPortOpen(SerialComm serialComm) {
		// port status 3 means the port is open
		if(serialComm.getPortStatus() == 3){
			return true;
		}
		return false;	
	}

	public String sendMessageImprox(SerialComm serialComm, String frame) throws ModemException {
		// Casts without checking, so a non-Improx SerialComm throws ClassCastException here.
		return ((SerialCommImprox) serialComm).sendMessageImprox(frame);	
	}

	public String sendMessage(SerialComm serialComm, String frame) {
		return serialComm.sendMessage(frame);
	}

	public void deleteMessage(int commsID, int messageID) throws SQLException, Exception{
		DataModule.getDatamodule().deleteMessage(commsID, messageID);
	}
	
	@Override
	public void setRetries(int commsID, Transaction transac) throws SQLException, Exception {
		DataModule.getDatamodule().setRetries(commsID, transac.getMessageID(), transac.getRetries());
	}

	@Override
	public void postResult(int messageID, String result) throws SQLException, Exception {
		DataModule.getDatamodule().postResult(messageID, result);
	}
}
