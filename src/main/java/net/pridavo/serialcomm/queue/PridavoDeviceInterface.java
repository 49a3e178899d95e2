/*
 * Lists the serial-port and database operations a Pridavo view performs for its presenter, and
 * nests the presenter contract, whose writeQueue uses these operations to run one queue session
 * over a port.
 */
package net.pridavo.serialcomm.queue;

import java.sql.SQLException;

import net.pridavo.exception.ModemException;
import net.pridavo.serialcomm.SerialComm;

public interface PridavoDeviceInterface extends DeviceInterface {
	/**
	 * PridavoDevice returns an empty string on modem error, timeout or exception, and the
	 * presenter counts an empty result as a retry.
	 */
	String sendMessageBSho(SerialComm serialComm, String frame);
	boolean isPortOpen(SerialComm serialComm);
	String sendMessageImprox(SerialComm serialComm, String frame) throws ModemException;
	String sendMessage(SerialComm serialComm, String frame);
	void deleteMessage(int commsID, int messageID) throws SQLException, Exception;
	public void setRetries(int commsID, Transaction transac) throws SQLException, Exception;
	public void postResult(int messageID, String result) throws SQLException, Exception;

	public interface PridavoDevicePresenterInterface extends DevicePresenterInterface{
		void writeQueue(SerialComm serialComm, boolean deleteProcessedMessages, String routeToHost, boolean endSession);		
	}
}
