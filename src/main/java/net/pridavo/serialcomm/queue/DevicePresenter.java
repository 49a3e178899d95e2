package net.pridavo.serialcomm.queue;

import java.util.Vector;

import net.pridavo.serialcomm.SerialComm;
import net.pridavo.serialcomm.SerialCommImprox;

public abstract class DevicePresenter implements DeviceInterface.DevicePresenterInterface {
	public String siteSla;	
	private DeviceInterface view = null;
	public String deviceID;
	public String sender;

	/**
	 * Default message lifetime in seconds: 60*60*24*3 = 259200, i.e. three days, passed to
	 * postTransaction for each posted message.
	 */
	public int timeoutSeconds = 60 * 60 * 24 * 3;
	
	/**
	 * True once the local queue reflects the database; isQueueEmpty reports empty only when this
	 * is set and q is empty, so an empty but unsynchronised queue still triggers a database read.
	 */
	private boolean dbQueueSynchronised = false;

	public Vector<Transaction> q = new Vector<Transaction>();

	public Transaction transac;
	
	public int commsID;
	
	public boolean flagResetRetries = false; 

	public DevicePresenter(DeviceInterface view, String siteSLA, Integer commsID, String sender, String deviceID) {
		this.view = view;
		this.siteSla = siteSLA;
		this.commsID = commsID;
		this.sender = sender;
		this.deviceID = deviceID;
	}
	
    public String getDeviceID() {
		return deviceID;
	}
    
    /**
     * deletes all messages waiting for this device.
     * @return true if delete successful, false otherwise
     */
    public boolean clearQueue() {
    	boolean success = this.view.deleteQueue(this.commsID);
    	if (success)
    		this.q.clear();
    	return success;
    }
    
    /**
     * deletes all messages waiting for this device with the given serial.
     * @return true if delete successful, false otherwise
     */
    public boolean clearQueue(String serial) {
    	boolean success = this.view.deleteQueue(serial, this.commsID);
    	if (success)
    		this.q.clear();
    	return success;
    }
    
	public boolean isQueueEmpty(){
		if (q.isEmpty() && dbQueueSynchronised)
			return true;
		return false;
	}
	
	public void resetLocalQueue() {
		q.clear();
		// Clearing the flag makes the next checkQueue reload from the database.
		dbQueueSynchronised = false;
	}

	/**
	 * Checks to see if there's a transaction for this device to process. If there's nothing, checks the database queue. 
	 * @throws Exception 
	 */
	public void checkQueue(SerialComm serialComm) throws Exception{
		if (q.isEmpty() && !dbQueueSynchronised) {
			/* read from database */
			boolean improx = false;
			if(serialComm instanceof SerialCommImprox)
				improx = true;
				
			// Replaces q with the returned vector rather than merging, so any local entries are
			// dropped; only reached when q was already empty.
			this.q = view.getTransactions(this.siteSla, this.commsID, this.deviceID, this.sender, improx);

			/**
			 * Only declares the queue to be synchronized if the amount of entries is less than the selection limit. This is to indicate to
			 * Presenters that while there may be more transactions than the limit, the DB is currently returning the highest priority records.
			 */
			if (q.size()<1000) {
				// A result of 1000 or more may be a truncated selection, so the flag stays false
				// and the next checkQueue reads again once q drains.
				this.dbQueueSynchronised = true;
			}
		}
	}
	
	
	public int postMessage(String transaction, String sender, boolean improx, String senderSubType) throws Exception{
		Transaction t = this.view.postTransaction(this.siteSla, this.commsID, sender, improx, timeoutSeconds, transaction, senderSubType);
		//If the queue is synchronised and has less than 1000 entries.
		if (this.dbQueueSynchronised && this.q.size() < 1000){
			//add the transaction to queue.
			q.add(t);
		}
		else{
			//force a reread of the DB by declaring that the queue is out of sync. 
			this.dbQueueSynchronised = false;
		}
		return t.getMessageID();
	}
	
	public void flagResetRetries(boolean flag) {
		this.flagResetRetries = flag;
	}
	
	public abstract void stopThreads();
}
