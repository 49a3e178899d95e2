/*
 * Base class for queue devices that splits its work two ways. Queue-state calls (device id,
 * clearing, emptiness, posting messages, queue checks, retry reset, thread stop) are forwarded to
 * a presenter set through setPresenter. Deleting, storing and reading transactions go straight to
 * the shared DataModule. setPresenter must run first, because every forwarded call and
 * postTransaction, which uses the presenter's device id as destination, dereference it.
 */
package net.pridavo.serialcomm.queue;

import java.util.Vector;

import net.pridavo.serialcomm.SerialComm;

public abstract class Device implements DeviceInterface {
	
	private DeviceInterface.DevicePresenterInterface presenter = null;
	
	public void setPresenter(DeviceInterface.DevicePresenterInterface presenter) {
		this.presenter = presenter;
	}
	
	protected String getDeviceID() {
		return presenter.getDeviceID();
	}
	
	protected boolean clearQueue() {
		return presenter.clearQueue();
	}
	
	public boolean clearQueue(String serial) {
		return presenter.clearQueue(serial);
	}
	
	/**
	 * A failure is printed and reported as false instead of being thrown.
	 */
	public boolean deleteQueue (int commsID) {
		try {
			System.out.println("Deleting q for " + commsID);
			DataModule.getDatamodule().deleteQueue(commsID);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public boolean deleteQueue (String serial, int commsID) {
		try {
			System.out.println("Deleting q for " + commsID + ", " + serial);
			DataModule.getDatamodule().deleteQueue(commsID, serial);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	protected boolean isQueueEmpty() {
		return presenter.isQueueEmpty();
	}
	
	/**
	 * The overloads differ only in the IMPROX flag and subtype; without a subtype, null is passed
	 * down.
	 */
	protected int postMessageImprox(String message, String sender) throws Exception {
		return postMessage(message, sender, true);
	}

	protected int postMessageImprox(String message, String sender, String senderSubType) throws Exception {
		return postMessage(message, sender, true, senderSubType);
	}

	protected int postMessage(String message, String sender) throws Exception {
		return postMessage(message, sender, false);
	}
	
	protected int postMessageWithSubtype(String message, String sender, String senderSubType) throws Exception {
		return postMessage(message, sender, false, senderSubType);
	}

	
	private int postMessage(String message, String sender, boolean isImprox) throws Exception {
		return postMessage(message, sender, isImprox, null);
	}

	private int postMessage(String message, String sender, boolean isImprox, String senderSubType) throws Exception {
		return presenter.postMessage(message, sender, isImprox, senderSubType);
	}

	/**
	 * The presenter's device id becomes the DESTINATION column, which getTransactions later
	 * filters on.
	 */
	public Transaction postTransaction(String siteSla, int commsID, String sender, boolean isImprox, int timeoutSeconds, 
			String message, String senderSubType) throws Exception {
		return DataModule.getDatamodule().postTransaction(siteSla, commsID, sender, 
				isImprox, timeoutSeconds, message, getDeviceID(), senderSubType);
	}
	
	
	public void checkQueue(SerialComm serialComm) throws Exception {
		presenter.checkQueue(serialComm);
	}

	public abstract void writeQueue(SerialComm serialComm, boolean isImprox, String senderSubType, boolean doTransmitOnly);

	public Vector<Transaction> getTransactions(String siteSla, int commsID, String deviceID, String sender, boolean improx) throws Exception {
		// Passes MAX_TRANSACTIONS as the row limit, matching the 1000-row cap in the SQL.
		return DataModule.getDatamodule().getTransactions(siteSla, commsID, deviceID, sender, improx, MAX_TRANSACTIONS);
	}
	
	public void flagResetRetries(boolean b) {
		presenter.flagResetRetries(b);
	}
	
	public void stopThreads() {
		presenter.stopThreads();
	}
	

}
