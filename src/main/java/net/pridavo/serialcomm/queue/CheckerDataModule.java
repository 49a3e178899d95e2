/*
 * Runs the queue checker's SQL: it finds the comms device ids and display names for a site, lists
 * the distinct destinations queued for a device, counts a destination's pending rows and deletes
 * them. Each thread gets its own instance, stored in a static table under the thread's name and
 * created on its first getDatamodule call. The constructor prepares every statement on the shared
 * static connection, so logon must have set that connection first. Each query method clears,
 * binds, executes and then closes its result set.
 */
package net.pridavo.serialcomm.queue;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * SQL methods
 */
public class CheckerDataModule extends BaseDataModule
{

	public Hashtable getDataModules(){
		return dataModules;
	}

	/**
	 * Closes the statements in this order; an exception from one close stops the ones after it.
	 */
	public void closeStatements() throws SQLException{
		psGetCommsDeviceID.close();
		psGetCommsDeviceName.close();
		psGetDeviceNames.close();
		psGetQueueDepth.close();
		psFlushQueue.close();
	}

	/**
	 * Opens all the statements used by the queue
	 * @throws SQLException
	 */
	public void openStatements() throws SQLException{
		// Preparing against the static connection fails with an exception if logon has not opened
		// it.
		psGetCommsDeviceID = connection.prepareStatement("SELECT COMMS_ID FROM COMMS_DEVICE WHERE SITE_SLA = ?");

		psGetCommsDeviceName = connection.prepareStatement("SELECT COMMS_TYPE, COMMS_LOCATION FROM COMMS_DEVICE WHERE SITE_SLA = ? AND COMMS_ID = ?");

		psGetDeviceNames = connection.prepareStatement("SELECT DISTINCT(DESTINATION) FROM COMMS_QUEUE WHERE SITE_SLA = ? AND COMMS_ID = ?");

		psGetQueueDepth = connection.prepareStatement("SELECT COUNT(*) FROM COMMS_QUEUE WHERE SITE_SLA = ? AND COMMS_ID = ? AND DESTINATION = ? AND MSG_INCOMING IS NULL");

		psFlushQueue = connection.prepareStatement("DELETE FROM COMMS_QUEUE WHERE SITE_SLA = ? AND COMMS_ID = ? AND DESTINATION = ?");
	}

	private CheckerDataModule() throws SQLException{
		openStatements();
	}


	/**
	 * Devices are associated with the queue, if there are no messages to a device it will not appear
	 * So a list of comms devices needs to be obtained from the database and not the queue
	 * @param siteSla
	 * @return
	 * @throws SQLException
	 */
	protected int[] getCommsDevices(String siteSla) throws SQLException{

		// Returns the ids in result-set order, or an empty array if the site has no device rows.
		psGetCommsDeviceID.clearParameters();
		psGetCommsDeviceID.setString(1, siteSla);
		ResultSet rs = psGetCommsDeviceID.executeQuery();
		Vector ids = new Vector();
		while(rs.next()){
			ids.add(new Integer(rs.getInt(1)));
		}
		rs.close();

		int[] result = new int[ids.size()];

		for(int i = 0; i < ids.size(); i++){
			result[i] = ((Integer)ids.get(i)).intValue();
		}

		return result;
	}

	protected String getCommsDisplayName(String siteSla, int commsID) throws SQLException{
		psGetCommsDeviceName.clearParameters();
		psGetCommsDeviceName.setString(1, siteSla);
		psGetCommsDeviceName.setInt(2, commsID);
		ResultSet rs = psGetCommsDeviceName.executeQuery();

		// Only the first matching row is used; with no row the result stays empty, and with
		// COMMS_TYPE "Modem" and COMMS_LOCATION "Roof" it becomes "Modem Roof".
		String result = "";
		if(rs.next()){
			result += rs.getString("COMMS_TYPE");
			result += " ";
			result += rs.getString("COMMS_LOCATION");
		}
		rs.close();
		return result;
	}

	protected int getQueueDepth(String siteSla, int commsID, String deviceID) throws SQLException{
		psGetQueueDepth.clearParameters();
		psGetQueueDepth.setString(1, siteSla);
		psGetQueueDepth.setInt(2, commsID);
		psGetQueueDepth.setString(3, deviceID);


		// Only rows whose MSG_INCOMING is null are counted; if no row is read, the count stays 0.
		ResultSet rs = psGetQueueDepth.executeQuery();
		int count = 0;
		if(rs.next()){
			count = rs.getInt(1);
		}
		rs.close();
		return count;
	}

	protected void flushQueue(String siteSla, int commsID, String destination) throws SQLException{
		psFlushQueue.clearParameters();
		psFlushQueue.setString(1, siteSla);
		psFlushQueue.setInt(2, commsID);
		psFlushQueue.setString(3, destination);


		// Deletes every row for this site, device and destination, whatever its MSG_INCOMING
		// value.
		psFlushQueue.executeUpdate();
	}

	protected String[] getDeviceNames(String siteSla, int commsID) throws SQLException{
		psGetDeviceNames.clearParameters();
		psGetDeviceNames.setString(1, siteSla);
		psGetDeviceNames.setInt(2, commsID);
		ResultSet rs = psGetDeviceNames.executeQuery();
		Vector devices = new Vector();
		while(rs.next()){
			String deviceID = rs.getString(1);
			devices.add(deviceID);
		}
		rs.close();

		String[] result = new String[devices.size()];
		devices.toArray(result);
		return result;
	}

	/**
	 * Get a datamodule for the current thread
	 * @return
	 * @throws SQLException
	 */
	protected static CheckerDataModule getDatamodule() throws SQLException{
		// The key is the current thread's name, so two threads with the same name share one
		// instance.
		CheckerDataModule temp = null;

		try{
			for(int i = 0; i < dataModules.size(); i++){
				if((temp = (CheckerDataModule)dataModules.get(Thread.currentThread().getName())) != null){
					return temp;
				}
			}
			// A SQLException from opening the statements is passed on; any other exception is
			// printed and null is returned.
			temp = new CheckerDataModule();
			dataModules.put(Thread.currentThread().getName(), temp);
		}catch(SQLException err){throw err;}catch(Exception err){err.printStackTrace();}

		return temp;
	}


	// Hashtable used to store dataModule classes against their threads.
	private static Hashtable dataModules = new Hashtable();

	// Prepared statements used by the queue
	private PreparedStatement psGetCommsDeviceID;

	private PreparedStatement psGetCommsDeviceName;

	private PreparedStatement psGetDeviceNames;

	private PreparedStatement psIncrementRetries;

	private PreparedStatement psGetQueueDepth;

	private PreparedStatement psFlushQueue;


}
