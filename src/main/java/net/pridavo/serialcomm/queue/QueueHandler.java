/*
 * Keeps at most one queue handler per SerialComm object in a static registry. Each handler loads
 * its comms device ID and device list from DataModule, then runs a background reader thread. Every
 * 10 ms the reader walks the devices, waits while the database connection is null, and has each
 * device write its queue to the primary or the fallback SerialComm. Outgoing messages are posted
 * through devices that are found by ID, or created by reflection when none matches. BaseDataModule
 * must be logged on and connected before startQueueHandler; after stop() the reader makes one last
 * pass with the final writeQueue argument set to true.
 */
package net.pridavo.serialcomm.queue;

import java.lang.reflect.Constructor;
import java.sql.SQLException;
import java.util.Vector;

import net.pridavo.serialcomm.SerialComm;
import net.pridavo.utility.hex.SuperLogicalAddress;

public class QueueHandler {
	/**
	 * Starts true, so start() does its work only while no reader runs, and turns false only after
	 * the devices have loaded; the reader thread polls it.
	 */
	private volatile boolean stop = true;
	/**
	 * While set, the reader keeps looping and sleeping but writes no queues.
	 */
	private volatile boolean pause = false;
	protected SuperLogicalAddress siteSla;
	private QueueReader qr;
	private SerialComm serialComm;
	protected Vector<Device> devices;
	protected int commsID;
	protected String sender;
	private boolean deleteProcessedMessages = false;
	private String routeToHost;
	/**
	 * Registry shared by every handler; stop() removes an entry, which lets the same SerialComm be
	 * registered again.
	 */
	private static Vector<QueueHandler> qHandlers = new Vector<QueueHandler>();
	
	/**
	 * Read by the reader thread for every device on every pass, so a switch takes effect partway
	 * through a pass.
	 */
	private volatile boolean usePrimaryComms = true;
	/**
	 * Set only by useFallbackComms and read only while usePrimaryComms is false.
	 */
	private SerialComm serialCommFallback;
	
	/**
	 * Callers never get back a handler whose reader failed to start, because the constructor
	 * throws if start() left stop true.
	 */
	private QueueHandler(SuperLogicalAddress siteSla, SerialComm sc, String sender, boolean deleteProcessedMessages, Vector<String> selectedDestinations) throws Exception{
		// Cached once and passed unchanged to every writeQueue call the reader makes.
		this.routeToHost = sc.getCommDevice().getRouteToHost();
		this.deleteProcessedMessages = deleteProcessedMessages;
		this.siteSla = siteSla;
		this.sender = sender;
		this.serialComm = sc;
		
		DataModule.getDatamodule();
		start(selectedDestinations);
		if(this.stop) throw new Exception("Comms Queue handler failed to load");
	}
	
	/**
	 * Tries to load the comms ID and devices up to 3 times, 3s apart. If checkConnection() reports
	 * true after a failure, it stops retrying. Whenever the devices were not loaded, including after
	 * the third failure or an interrupt, it returns with stop still true and no reader thread running.
	 */
	private void start(Vector<String> selectedDestinations){
		if(this.stop){
			for(int i=0; i<3; i++){
				try{
					// Both loads must succeed in the same attempt; a failure in getDevices repeats
					// the commsID lookup too.
					this.commsID = DataModule.getDatamodule().getCommsDeviceID(this.siteSla, this.serialComm);
					this.devices = DataModule.getDatamodule().getDevices(this.siteSla.toString(), this.commsID, this.sender, selectedDestinations);
					break;
				}catch(Exception err){
					err.printStackTrace();
					if(BaseDataModule.checkConnection()) break;
					try{
						Thread.sleep(3000);
					}catch(Exception ie){
						return;
					}
					// The check comes after the sleep, so three failures take about 9 s of waiting
					// (3 s after each) before giving up.
					if(i==2){
						System.err.println("Comms Queue handler failed to load");
						err.printStackTrace();
						return;
					}
				}
			}
			// Catches the early break from checkConnection, where devices may never have been
			// assigned.
			if(this.devices == null) return;
			this.stop = false;
			this.pause = false;
			this.qr = new QueueReader();
			this.qr.setName("Q_Reader_"+this.serialComm.getCommDevice().getRouteToHost());
			this.qr.start();
		}
	}
	
	public static synchronized void startQueueHandler(SuperLogicalAddress siteSla, SerialComm sc, String sender, boolean deleteProcessedMessages)
	throws Exception{
		startQueueHandler(siteSla, sc, sender, deleteProcessedMessages, null);
	}

	/**
	 * Handlers are matched by reference (==), not equals, so a second SerialComm for the same port
	 * counts as a new handler. A constructor failure is printed and rethrown, so the handler is
	 * not registered.
	 */
	public static synchronized void startQueueHandler(SuperLogicalAddress siteSla, SerialComm sc, String sender, boolean deleteProcessedMessages, Vector<String> selectedDestinations)
	throws Exception {
		if (!BaseDataModule.loggedOn){
			throw new IllegalStateException("Please logon to BaseDataModule first");
		}
		if (BaseDataModule.connection == null){
			throw new IllegalStateException("Connection unavailable");
		}
		// A linear scan under the class lock, so two threads cannot register the same SerialComm
		// at once.
		for (int i = 0; i < qHandlers.size(); i++){
			QueueHandler qh = qHandlers.get(i);
			if (qh.serialComm == sc){
				throw new IllegalStateException("QueueHandler already initialised!");
			}
		}
		try {
			QueueHandler qh = new QueueHandler(siteSla, sc, sender, deleteProcessedMessages, selectedDestinations);
			qHandlers.add(qh);
		} catch (Exception err) {
			err.printStackTrace();
			throw err;
		}
	}

	/**
	 * Not synchronized; returns null when this SerialComm has no registered handler, including
	 * after stop().
	 */
	public static QueueHandler getQueueHandler(SerialComm sc){
		for (int i = 0; i < qHandlers.size(); i++){
			QueueHandler qh = qHandlers.get(i);
			if (qh.serialComm == sc){
				return qh;
			}
		}
		return null;
	}
	
	/**
	 * Both deleteQueue variants act only on device "0", creating it if needed; a null device
	 * raises an exception that is caught, giving false.
	 */
	public boolean deleteQueue(){
		if (BaseDataModule.connection==null){
			throw new IllegalStateException("Cannot process transaction - database offline");
		}
		try{
			return this.getDevice("0",true).clearQueue();
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}
	
	public boolean deleteQueue(String serial){
		if (BaseDataModule.connection==null){
			throw new IllegalStateException("Cannot process transaction - database offline");
		}
		try{
			return this.getDevice("0",true).clearQueue(serial);
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Only SQLException reaches the caller; any other failure, such as getDevice returning null,
	 * yields 0.
	 */
	public int writeMessage(String message, String senderSubType) throws SQLException{
		if (BaseDataModule.connection==null){
			throw new IllegalStateException("Cannot process transaction - database offline");
		}
		try{
			return this.getDevice("0",true).postMessageWithSubtype(message, this.sender, senderSubType);
		}catch(SQLException sqle){
			throw sqle;
		}catch(Exception err){
			err.printStackTrace();
			return 0;
		}
	}
		
	public int writeMessageImprox(String message) throws SQLException{
		return writeMessageImprox(message, null);
	}
	
	/**
	 * With no connection it blocks 2 s before throwing, which slows a caller's retry loop. The
	 * device ID is the two characters at index 7 and 8: a message whose chars 7–8 are "1A" goes to
	 * device "1A". A message shorter than 9 characters throws inside the try and yields 0.
	 */
	public int writeMessageImprox(String message, String senderSubType) throws SQLException{
		if (BaseDataModule.connection == null){
			try{
				Thread.sleep(2000);
			}catch(Exception err) {
				err.printStackTrace();
			}
			throw new SQLException("Cannot process transaction - database offline");
		}
		try{
			return this.getDevice(message.substring(7,9),true).postMessageImprox(message, this.sender, senderSubType);
		}catch(SQLException sqle){
			throw sqle;
		}catch(Exception err){
			err.printStackTrace();
			return 0;
		}
	}
	
	/**
	 * Same as above, but the caller names the destination device instead of it being cut from the
	 * message.
	 */
	public int writeMessageImprox(String message, String senderSubType, String dest) throws SQLException{
		if (BaseDataModule.connection == null){
			try{
				Thread.sleep(2000);
			}catch(Exception err){
				err.printStackTrace();
			}
			throw new SQLException("Cannot process transaction - database offline");
		}
		try{
			return this.getDevice(dest,true).postMessageImprox(message, this.sender, senderSubType);
		}catch(SQLException sqle){
			throw sqle;
		}catch(Exception err){
			err.printStackTrace();
			return 0;
		}
	}
	
	/**
	 * Checks no connection state and returns true when the device list is empty.
	 */
	public boolean isQueueEmpty(){
		for(int i=0; i<this.devices.size(); i++){
			if(!this.devices.get(i).isQueueEmpty())
				return false;
		}
		return true;
	}
	
	/**
	 * Asks DataModule directly rather than summing over the loaded devices; non-SQL failures give
	 * 0.
	 */
	public int getTotalQueueDepth() throws SQLException{
		if (BaseDataModule.connection==null){
			throw new IllegalStateException("Cannot process transaction - database offline");
		}
		try{
			return DataModule.getDatamodule().getTotalQueueDepth(this.siteSla.toString(), this.commsID, this.sender);
		}catch(Exception err){
			err.printStackTrace();
			return 0;
		}
	}
	
	/**
	 * Device IDs match case-insensitively. When autoCreate is set, the Device class is chosen by
	 * sender and built through its (String, Integer, String, String) constructor. If reflection
	 * fails, the method returns null.
	 */
	private Device getDevice(String deviceID, boolean autoCreate){
		Device d = null;
		// Returns the first match, so an ID that occurs twice in the list resolves to the earlier
		// entry.
		for(int i=0; i<this.devices.size(); i++){
			d = this.devices.get(i);
			if(d.getDeviceID().compareToIgnoreCase(deviceID) == 0)	return d;
		}
		if(autoCreate){
			Class device=null; 
			try{
				// An unrecognised sender throws here; the catch below turns that into a null
				// result.
				if(this.sender.equals("Impronet Engine")){
					device = Class.forName("net.pridavo.serialcomm.queue.PridavoDevice");
				}else if(this.sender.equals("IXP220")){
					device = Class.forName("net.pridavo.serialcomm.queue.PridavoDevice");
				}else if(this.sender.equals("Sagem")){
					device = Class.forName("net.pridavo.bio.comms.queue.SagemDevice");
				}else if(this.sender.equals("Nitgen")){
					device = Class.forName("net.pridavo.bio.comms.queue.nitgen.NitgenDevice");
				}else{
					throw new IllegalArgumentException("Unsopported device/sender : " + this.sender);
				}
				// The second parameter is Integer, not int, so getConstructor finds only a
				// constructor declared with the boxed type.
				Class parameter[] = new Class[4];
				Constructor cons;
				parameter[0] = Class.forName("java.lang.String");
				parameter[1] = Class.forName("java.lang.Integer");
				parameter[2] = Class.forName("java.lang.String");
				parameter[3] = Class.forName("java.lang.String");
				cons = device.getConstructor(parameter);
				d = (Device)cons.newInstance(new Object[]{this.siteSla.toString(),new Integer(this.commsID), this.sender, deviceID });
				// Added so later lookups find it; the reader picks it up when it next checks
				// devices.size().
				this.devices.add(d);				
			}catch(Exception err){
				err.printStackTrace();
				d = null;
			}
			return d;
		}
		return null;
	}
	
	/**
	 * stopThreads runs right away on the calling thread, while the reader may still be looping or
	 * making its final pass.
	 */
	public void stop(){
		this.stop = true;
		QueueHandler.qHandlers.remove(this);
		for(int i=0; i<this.devices.size(); i++){
			this.devices.get(i).stopThreads();
		}
	}
	
	public void pause(){
		this.pause = true;
	}
	
	public void unPause(){
		this.pause = false;
	}
	
	/**
	 * Both switches flag every loaded device to reset its retries, so queued messages get a fresh
	 * try on the new path.
	 */
	public void usePrimaryComms(){
		this.usePrimaryComms = true;
		if(this.devices!=null) for(int i=0; i<this.devices.size(); i++){ this.devices.get(i).flagResetRetries(true); }
	}
	
	public void useFallbackComms(SerialComm sci){
		this.serialCommFallback = sci;
		this.usePrimaryComms = false;
		if(this.devices!=null) for(int i=0; i<this.devices.size(); i++){ this.devices.get(i).flagResetRetries(true); }
	}
	
	/**
	 * Reads the outer handler's fields on each check, so stop, pause and the comms choice are seen
	 * without restarting the thread.
	 */
	private class QueueReader extends Thread{
		public QueueReader(){
		}

		@Override
		public void run(){
			try{
				// A short delay after start before the first pass.
				Thread.sleep(500);
				
				while(!QueueHandler.this.stop){
					Thread.sleep(10);
					if(QueueHandler.this.pause) continue;
					for(int i=0; i<QueueHandler.this.devices.size(); i++){
						// Holds at the current device until the connection returns, rechecking
						// stop every 2 s.
						while(BaseDataModule.connection==null){
							if(QueueHandler.this.stop) break;
							try{
								Thread.sleep(2000);
							}catch(Exception e){
							}
						}
						// Leaves the device loop; the while condition then ends the main loop and
						// the final pass follows.
						if(QueueHandler.this.stop) break;
						if(QueueHandler.this.usePrimaryComms)
							QueueHandler.this.devices.get(i).writeQueue(QueueHandler.this.serialComm, QueueHandler.this.deleteProcessedMessages, QueueHandler.this.routeToHost, false);
						else
							QueueHandler.this.devices.get(i).writeQueue(QueueHandler.this.serialCommFallback, QueueHandler.this.deleteProcessedMessages, QueueHandler.this.routeToHost, false);
					}
				}
			}catch(InterruptedException ie){
				// An interrupt or any exception returns here, so the final pass after the loop is
				// skipped.
				ie.printStackTrace();
				return;
			}catch(Exception err){
				err.printStackTrace();
				return;
			}
			//	final pass over each device once stopped
			for(int i=0; i<QueueHandler.this.devices.size(); i++){
				if(QueueHandler.this.usePrimaryComms)
					QueueHandler.this.devices.get(i).writeQueue(QueueHandler.this.serialComm, QueueHandler.this.deleteProcessedMessages, QueueHandler.this.routeToHost, true);
				else
					QueueHandler.this.devices.get(i).writeQueue(QueueHandler.this.serialCommFallback, QueueHandler.this.deleteProcessedMessages, QueueHandler.this.routeToHost, true);
			}
		}
	}
}
