/*
 * Declares the queue operations every device exposes, the sender names and per-read limit the data
 * layer relies on, and the presenter contract that Device forwards its queue-state calls to.
 */
package net.pridavo.serialcomm.queue;

import java.util.Vector;

import net.pridavo.serialcomm.SerialComm;

public interface DeviceInterface {

	public boolean deleteQueue (int commsID);
	
	public boolean deleteQueue (String serial, int commsID);
	
	public Transaction postTransaction(String siteSla, int commsID, String sender, boolean isImprox, int timeoutSeconds, 
			String message, String senderSubType) throws Exception;
	
	public Vector<Transaction> getTransactions(String siteSla, int commsID, String deviceID, String sender, boolean improx) throws Exception;
	
	/**
	 * These strings must match the names DataModule.getDevices compares against exactly, including
	 * case.
	 */
	static public final String DEVICE_ENGINE = "Impronet Engine";
	static public final String DEVICE_SAGEM = "Sagem";
	static public final String DEVICE_IXP220 = "IXP220";
	static public final String DEVICE_NITGEN = "Nitgen";
	/**
	 * Used as the maxEntries row limit when Device reads transactions.
	 */
	static public final int MAX_TRANSACTIONS = 1000; //don't read more than this at a time... 
	
	public interface DevicePresenterInterface {
	
		public String getDeviceID();
		public boolean clearQueue();
		public boolean clearQueue(String serial);
		public boolean isQueueEmpty();
		public void resetLocalQueue();
		public void checkQueue(SerialComm serialComm) throws Exception;
		public int postMessage(String message, String sender, boolean isImprox, String senderSubType) throws Exception;
		public void flagResetRetries(boolean b);
		public void stopThreads();
	}
}
