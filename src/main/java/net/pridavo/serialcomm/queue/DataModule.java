/*
 * Keeps one shared set of prepared statements on the inherited JDBC connection and uses them to
 * queue outgoing messages in COMMS_QUEUE, record replies, count, read and delete pending rows, and
 * register endpoints in COMMS_DEVICE. getDatamodule builds the single instance on first use. Its
 * constructor picks the SQL dialect from the driver class and then calls openStatements, so every
 * statement exists before a query method runs. The query methods share those statements and are
 * synchronized on the instance; most of them call checkConnection on failure and rethrow an
 * SQLException. closeStatements releases the statements and clears the instance, so the next
 * getDatamodule call rebuilds it.
 */
package net.pridavo.serialcomm.queue;

import java.lang.reflect.Constructor;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

import net.pridavo.serialcomm.DeviceRS232;
import net.pridavo.serialcomm.DeviceUDPMulti;
import net.pridavo.serialcomm.SerialComm;
import net.pridavo.utility.hex.SuperLogicalAddress;

public class DataModule extends BaseDataModule {


	/**
	 * Returns the static map that getDatamodule fills under one fixed key, so it holds at most the
	 * one instance.
	 */
	@Override
	public Hashtable getDataModules()  {
		return dataModules;
	}
	
	@Override
	public void closeStatements() throws Exception {
		// Keeps the first close failure but still tries every remaining statement; the failure is
		// thrown only after dm has been cleared.
		Exception first = null;
		try {
			first = closeStatement(psPostTransaction, first);
			first = closeStatement(psGetCommsDeviceID, first);
			first = closeStatement(psPostResult, first);
			first = closeStatement(psGetTransactions, first);
			first = closeStatement(psCountDevicesInQ, first);
			first = closeStatement(psGetDevices, first);
			first = closeStatement(psAddCommsDevice, first);
			first = closeStatement(psFreeCommsID, first);
			first = closeStatement(psGetFreeCommsID, first);
			first = closeStatement(psIncrementRetries, first);
			first = closeStatement(psDeleteMessage, first);
			first = closeStatement(psTotalQueueDepth, first);
			first = closeStatement(psDeleteMessages, first);
			first = closeStatement(psDeleteMessagesForSerial, first);
		} finally {
			// Clearing dm in finally makes the next getDatamodule call build a new instance with
			// fresh statements, even when a close failed.
			dm = null;
		}
		if (first != null) throw first;
	}

	/**
	 * A null statement is skipped, and a later close failure never replaces an earlier one, so the
	 * caller sees the first exception in close order.
	 */
	private static Exception closeStatement(PreparedStatement ps, Exception first) {
		if (ps == null) return first;
		try {
			ps.close();
		} catch (Exception e) {
			if (first == null) first = e;
		}
		return first;
	}

	/**
	 * Must run after DB_TYPE is set, because psGetTransactions is prepared in the dialect chosen
	 * here.
	 */
	@Override
	public void openStatements() throws Exception{
		psPostTransaction = connection.prepareStatement("INSERT INTO COMMS_QUEUE (MESSAGE_ID, SITE_SLA, COMMS_ID, SENDER, IMPROX, TIME_IN, TIME_EXPIRE, MSG_OUTGOING, RETRIES, DESTINATION, SENDER_SUBTYPE) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
		psGetCommsDeviceID = connection.prepareStatement("SELECT COMMS_ID FROM COMMS_DEVICE WHERE SITE_SLA = ? AND COMMS_TYPE = ? AND COMMS_LOCATION = ?");
		psPostResult = connection.prepareStatement("UPDATE COMMS_QUEUE SET MSG_INCOMING = ? WHERE MESSAGE_ID = ?");

		// Each supported dialect gets its own row-limited query.
		if (DB_TYPE == DB_FIREBIRD) {
			// IMPROX <= ? means a caller passing 0 sees only rows stored with IMPROX 0, while
			// passing 1 also admits IMPROX 1 rows; replied rows (MSG_INCOMING set) and rows whose
			// TIME_EXPIRE is at or before now are excluded.
			psGetTransactions = connection.prepareStatement("SELECT FIRST(1000 ) * FROM COMMS_QUEUE WHERE SITE_SLA = ? AND COMMS_ID = ? AND DESTINATION = ? AND SENDER = ? AND IMPROX <= ? AND TIME_EXPIRE > ? AND MSG_INCOMING IS NULL ORDER BY MESSAGE_ID");
		} else if (DB_TYPE == DB_SQLSERVER){
			psGetTransactions = connection.prepareStatement("SELECT TOP 1000 * FROM COMMS_QUEUE WHERE SITE_SLA = ? AND COMMS_ID = ? AND DESTINATION = ? AND SENDER = ? AND IMPROX <= ? AND TIME_EXPIRE > ? AND MSG_INCOMING IS NULL ORDER BY MESSAGE_ID");
		} else if (DB_TYPE == DB_ORACLE){
			psGetTransactions = connection.prepareStatement("SELECT * FROM (SELECT * FROM COMMS_QUEUE WHERE SITE_SLA = ? AND COMMS_ID = ? AND DESTINATION = ? AND SENDER = ? AND IMPROX <= ? AND TIME_EXPIRE > ? AND MSG_INCOMING IS NULL ORDER BY MESSAGE_ID) WHERE ROWNUM <= 1000");
		}
		
		// Uses the same filters as psGetTransactions but counts distinct SENDER_SUBTYPE values
		// instead of returning rows.
		psCountDevicesInQ = connection.prepareStatement(" SELECT COUNT(DISTINCT(SENDER_SUBTYPE)) AS COUNT_DEVICES FROM COMMS_QUEUE " + 
			" WHERE SITE_SLA = ? AND COMMS_ID = ? AND DESTINATION = ? AND SENDER = ? AND IMPROX <= ? AND TIME_EXPIRE > ? AND MSG_INCOMING IS NULL");

		psGetDevices = connection.prepareStatement("SELECT DISTINCT(DESTINATION) FROM COMMS_QUEUE WHERE SITE_SLA = ? AND COMMS_ID = ? AND SENDER = ?");
		psAddCommsDevice = connection.prepareStatement("INSERT INTO COMMS_DEVICE (SITE_SLA, COMMS_ID, COMMS_TYPE, COMMS_LOCATION) VALUES (?,?,?,?)");
		// Takes the maximum over the whole COMMS_DEVICE table, not per site; getFreeCommsID adds
		// one to it.
		psFreeCommsID = connection.prepareStatement("SELECT MAX(COMMS_ID) FROM COMMS_DEVICE");
		psGetFreeCommsID = connection.prepareStatement("SELECT MAX(MESSAGE_ID) FROM COMMS_QUEUE");
		psIncrementRetries = connection.prepareStatement("UPDATE COMMS_QUEUE SET RETRIES = ? WHERE MESSAGE_ID = ? AND COMMS_ID = ?");
		psDeleteMessage = connection.prepareStatement("DELETE FROM COMMS_QUEUE WHERE MESSAGE_ID = ? AND COMMS_ID = ?");
		psDeleteMessages = connection.prepareStatement("DELETE FROM COMMS_QUEUE WHERE COMMS_ID = ?");
		// Both LIKE parameters get the serial wrapped in %, so a row matches when either message
		// text contains it anywhere.
		psDeleteMessagesForSerial = connection.prepareStatement("DELETE FROM COMMS_QUEUE WHERE COMMS_ID = ? AND (MSG_OUTGOING LIKE ? OR MSG_INCOMING LIKE ?)");
		// Unlike the read query, this count ignores DESTINATION and IMPROX, giving the depth
		// across all destinations of a sender.
		psTotalQueueDepth = connection.prepareStatement("SELECT COUNT(*) FROM COMMS_QUEUE WHERE SITE_SLA = ? AND COMMS_ID = ? AND SENDER = ? AND TIME_EXPIRE > ? AND MSG_INCOMING IS NULL");
	}
	

	
	
	/**
	 * The dialect comes from the class name of the driver that DriverManager picks for the
	 * connection URL. An SQLException while probing is only printed, and an unrecognised driver
	 * leaves DB_TYPE as it was, which is Firebird unless set earlier.
	 */
	private DataModule() throws Exception {
		
		try{
			DatabaseMetaData dbmd = connection.getMetaData();
			String driver = dbmd.getDriverName();
			Driver d = DriverManager.getDriver(dbmd.getURL());
			driver = d.getClass().getName();
			if (driver.equalsIgnoreCase("org.firebirdsql.jdbc.FBDriver")) {
				DB_TYPE = DB_FIREBIRD;
			} else if (driver.equalsIgnoreCase("net.sourceforge.jtds.jdbc.Driver")) {
				DB_TYPE = DB_SQLSERVER;
			} else if (driver.equalsIgnoreCase("oracle.jdbc.driver.OracleDriver")) {
				DB_TYPE = DB_ORACLE;
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		// Runs after the dialect check so that the row-limited query matches the detected
		// database.
		openStatements();
	
	}

	
	/**
	 * Removes every row for commsID, whatever its site, sender, destination or reply state.
	 */
	protected synchronized void deleteQueue(int commsID) throws SQLException{

		try {
			psDeleteMessages.clearParameters();
			psDeleteMessages.setInt(1, commsID);
			psDeleteMessages.executeUpdate();

		} catch (Exception err) {
			checkConnection();
			throw new SQLException(err.getMessage());
		} 
	}

	/**
	 * Matching is by substring: serial "123" also removes a row whose message contains "01234",
	 * and % or _ inside serial act as LIKE wildcards.
	 */
	protected synchronized void deleteQueue(int commsID, String serial) throws SQLException{

		try {
			psDeleteMessagesForSerial.clearParameters();
			psDeleteMessagesForSerial.setInt(1, commsID);
			psDeleteMessagesForSerial.setString(2, "%" + serial + "%");
			psDeleteMessagesForSerial.setString(3, "%" + serial + "%");
			psDeleteMessagesForSerial.executeUpdate();

		} catch (Exception err) {
			checkConnection();
			throw new SQLException(err.getMessage());
		} 
	}
	
	protected synchronized int getTotalQueueDepth(String siteSla, int commsID, String sender) throws SQLException {

		try {
			// Epoch seconds as int, the same unit postTransaction stores in TIME_IN and
			// TIME_EXPIRE.
			int currentTimeSecs = (int) (System.currentTimeMillis() / 1000);
			psTotalQueueDepth.clearParameters();
			psTotalQueueDepth.setString(1, siteSla);
			psTotalQueueDepth.setInt(2, commsID);
			psTotalQueueDepth.setString(3, sender);
			psTotalQueueDepth.setInt(4, currentTimeSecs);
			ResultSet rs = psTotalQueueDepth.executeQuery();
			int count = 0;
			// COUNT always returns one row, but 0 is kept if none arrives.
			if (rs.next()) {
				count = rs.getInt(1);
			}
			rs.close();
			return count;
		} catch (Exception err) {
			checkConnection();
			throw new SQLException(err.getMessage());
		} 
	}
	
	/**
	 * Both the message id and commsID must match, so an id queued under another endpoint is left
	 * alone.
	 */
	public synchronized void deleteMessage(int commsID, int messageID) throws SQLException{

		try {
			psDeleteMessage.clearParameters();
			psDeleteMessage.setInt(1, messageID);
			psDeleteMessage.setInt(2, commsID);
			psDeleteMessage.executeUpdate();

		} catch (Exception err) {
			checkConnection();
			throw new SQLException(err.getMessage());
		} 
	}

	/**
	 * Stores the given value as is; the caller computes the new count.
	 */
	public synchronized void setRetries(int commsID, int messageID, int retries) throws SQLException{

		try {
			psIncrementRetries.clearParameters();
			psIncrementRetries.setInt(1, retries);
			psIncrementRetries.setInt(2, messageID);
			psIncrementRetries.setInt(3, commsID);
			psIncrementRetries.executeUpdate();

		} catch (Exception err) {
			checkConnection();
			throw new SQLException(err.getMessage());
		} 
	}

	/**
	 * On an empty table MAX yields NULL, which getInt reads as 0, so the first id handed out is 1;
	 * with a maximum of 7 the result is 8.
	 */
	private synchronized int getFreeCommsID(String siteSla) throws SQLException {

		try {
			psFreeCommsID.clearParameters();

			ResultSet rs = psFreeCommsID.executeQuery();
			int maxID = -1;
			if (rs.next()) maxID = rs.getInt(1);
			rs.close();
			return maxID + 1;
		} catch (Exception err) {
			checkConnection();
			throw new SQLException(err.getMessage());
		} 
	}

	/**
	 * Same scheme for MESSAGE_ID: a maximum of 41 gives 42, and an empty queue gives 1.
	 */
	private synchronized int getFreeMessageID() throws SQLException {

		try {
			psGetFreeCommsID.clearParameters();

			ResultSet rs = psGetFreeCommsID.executeQuery();
			int maxID = -1;
			if (rs.next()) maxID = rs.getInt(1);
			rs.close();
			return maxID + 1;
		} catch (Exception err) {
			checkConnection();
			throw new SQLException(err.getMessage());
		} 
	}

	
	/**
	 * Inserts one pending message with zero retries and returns it as a Transaction. If the insert
	 * fails with SQLException, it is retried with a fresh message id, and after the third failure
	 * the SQLException is rethrown.
	 */
	protected synchronized Transaction postTransaction(String siteSla, int commsID, String sender, boolean isImprox, int expiryTimeSeconds, 
														String message, String destination, String senderSubType) throws SQLException{

		int retries = 0;
		
		while (retries < 3) {
		try {
			// The message id is read from the database on the first post and on each retry. After that
			// the static counter is used, which is advanced in finally even when the insert fails.
			if (messageID == -1 || retries > 0) messageID = getFreeMessageID();
			
			// For example, a post at second 1,000,000 with 60 seconds gives TIME_EXPIRE 1,000,060,
			// and read queries stop returning it once now reaches 1,000,060.
			int initTime = (int) (System.currentTimeMillis() / 1000);
			int expiryTime = initTime + expiryTimeSeconds;
			
			int improx =0;
			// IMPROX is stored as 1 or 0, which the IMPROX <= ? filter in the read queries relies
			// on.
			if (isImprox) improx = 1;

			psPostTransaction.clearParameters();
			psPostTransaction.setInt(1, messageID);
			psPostTransaction.setString(2, siteSla);
			psPostTransaction.setInt(3, commsID);
			
			psPostTransaction.setString(4, sender);
			
			
			psPostTransaction.setInt(5, improx);
			psPostTransaction.setInt(6, initTime);
			psPostTransaction.setInt(7, expiryTime);
			psPostTransaction.setString(8, message);
			// New rows always start with zero retries.
			psPostTransaction.setInt(9, 0);
			
			psPostTransaction.setString(10, destination);
			psPostTransaction.setString(11, senderSubType); //is the deviceID for type NITGEN. May be null for other type. 
			
			psPostTransaction.executeUpdate();
			
			return new Transaction(messageID, message, expiryTime, isImprox, 0, senderSubType);

		} catch (SQLException err){
			checkConnection();
			System.err.println("Failed to write to q. Comms ID : " + commsID + " MessageID : " + messageID);
			if (++retries >= 3) throw new SQLException(err.getMessage());
		
		} finally {
			// The returned Transaction already holds the id used, so after a success the counter
			// sits one above it, ready for the next post.
			messageID++;
		}
		}
		return null;
		
	}

	/**
	 * Writing MSG_INCOMING takes the row out of every pending query, since they all require
	 * MSG_INCOMING IS NULL.
	 */
	protected synchronized void postResult(int messageID, String result) throws SQLException{
		try {
			psPostResult.clearParameters();
			psPostResult.setString(1, result);
			psPostResult.setInt(2, messageID);
			psPostResult.executeUpdate();
	
		} catch (Exception err) {
			checkConnection();
			throw new SQLException(err.getMessage());
		} 
	}
	
	/**
	 * Builds the location exactly as getCommsDeviceID does, so later lookups find this row. If
	 * reading the port throws, the location is stored without it.
	 */
	private synchronized int addCommsDevice(String siteSla, SerialComm sc) throws SQLException{

		try{

			psAddCommsDevice.clearParameters();

			String driver = sc.getCommDevice().getDeviceName();
			String location = sc.getCommDevice().getRouteToHost();

			try{
				if (!(sc.getCommDevice() instanceof DeviceUDPMulti) &&
						!(sc.getCommDevice() instanceof DeviceRS232)) {

					location += ":"+sc.getCommDevice().getHostPortNumber();
				}
			} catch (Exception e) { /* Ignore */ }

			// This synchronized call from inside a synchronized method works because the monitor
			// is reentrant.
			int freeCommsID = getFreeCommsID(siteSla);

			psAddCommsDevice.setString(1, siteSla);
			psAddCommsDevice.setInt(2, freeCommsID);
			psAddCommsDevice.setString(3, driver);
			psAddCommsDevice.setString(4, location);
			psAddCommsDevice.executeUpdate();

			return freeCommsID;

		} catch (Exception err) {
			checkConnection();
			throw new SQLException(err.getMessage());
		}
	}

	/**
	 * Looks up the endpoint by site text, device name and location (with :port for devices other
	 * than UDP multicast and RS232), and registers it when no row matches, so callers always get
	 * an id back.
	 */
	protected synchronized int getCommsDeviceID(SuperLogicalAddress siteSla, SerialComm sc) throws SQLException {


		try{

			String driver = sc.getCommDevice().getDeviceName();
			String location = sc.getCommDevice().getRouteToHost();

			try {
				if (!(sc.getCommDevice() instanceof DeviceUDPMulti) &&
						!(sc.getCommDevice() instanceof DeviceRS232)) {

					location += ":"+sc.getCommDevice().getHostPortNumber();
				}
			} catch (Exception e) { /* Ignore */ }

			psGetCommsDeviceID.clearParameters();
			psGetCommsDeviceID.setString(1, siteSla.toString());
			psGetCommsDeviceID.setString(2, driver);
			psGetCommsDeviceID.setString(3, location);

			ResultSet rs = psGetCommsDeviceID.executeQuery();
			int id = -1;
			if (rs.next()) {
				id = rs.getInt(1);
			} else { //Device not in COMMS_DEVICE table... add it.
				id = addCommsDevice(siteSla.toString(), sc);
			}
			rs.close();

			// A stored COMMS_ID of -1 counts as no registration, so another row is added.
			if (id != -1) return id;

			//Second time around, assume no device is registered in dev table. 
			return addCommsDevice(siteSla.toString(), sc);
		} catch (Exception err) {
			checkConnection();
			throw new SQLException(err.getMessage());
		}
	}

	
	/**
	 * A null list means no filter and accepts everything; an empty list accepts nothing. Matching
	 * is exact and case-sensitive.
	 */
	private boolean checkSelectedDestination (String actualDestination, Vector<String> possibleDestinations) {
	
		if (possibleDestinations == null) return true; //no destination filter given
		
		for  (int i = 0; i < possibleDestinations.size(); i++) {
			if (possibleDestinations.get(i).compareTo(actualDestination) == 0) {
				return true;
			}
		}
		
		return false;
		
	}

	/**
	 * Creates one Device per distinct DESTINATION queued for the site, endpoint and sender that
	 * passes the filter. The class is chosen by sender name and built by reflection, and any
	 * failure, including an unknown sender, reaches the caller as an SQLException.
	 */
	protected synchronized Vector<Device> getDevices(String siteSla, int commsID, String sender, Vector <String> selectedDestinations) throws SQLException, Exception {

		try {
			psGetDevices.clearParameters();
			psGetDevices.setString(1, siteSla);
			psGetDevices.setInt(2, commsID);
			psGetDevices.setString(3, sender);

			ResultSet rs = psGetDevices.executeQuery();

			Vector<Device> devices = new Vector<Device>();
			
			
			while (rs.next()){
				String deviceID = rs.getString(1);
				if (checkSelectedDestination(deviceID, selectedDestinations)) {
					Class device = null;
					// Sender names are compared case-sensitively here, while countDevicesInQueue
					// ignores case.
					if (sender.equals("Impronet Engine")) {
						device = Class.forName("net.pridavo.serialcomm.queue.PridavoDevice");
					} else if (sender.equals("IXP220")) {
						device = Class.forName("net.pridavo.serialcomm.queue.PridavoDevice");
					} else if (sender.equals("Sagem")) {
						device = Class.forName("net.pridavo.bio.comms.queue.SagemDevice");
					} else if (sender.equals("Nitgen")) {
						device = Class.forName("net.pridavo.bio.comms.queue.nitgen.NitgenDevice");
					} else {
						throw new IllegalArgumentException("Unsopported device/sender : " + sender);
					}
	
					// The target class needs a public constructor taking exactly String, Integer,
					// String, String; anything else raises NoSuchMethodException, which is wrapped
					// in an SQLException.
					Constructor cons = device.getConstructor(new Class[] {String.class, Integer.class, String.class, String.class});
					Device d = ((Device) cons.newInstance(new Object[] {siteSla, new Integer(commsID), sender, deviceID}));
					devices.add(d);
				}
			}
			rs.close();
			return devices;
		} catch (Exception err) {
			checkConnection();			
			throw new SQLException(err.getMessage());
			
		}
	}

	
	protected synchronized Vector<Transaction> getTransactions(String siteSla, int commsID, String destinationID, String sender, boolean canDoImprox, int maxEntries) throws SQLException{

		try {
			psGetTransactions.clearParameters();

			int protocol = 0;
			if (canDoImprox) protocol =1;
			psGetTransactions.setString(1, siteSla);
			psGetTransactions.setInt(2, commsID);
			psGetTransactions.setString(3, destinationID);
			psGetTransactions.setString(4, sender);
			
			
			psGetTransactions.setInt(5, protocol);
			psGetTransactions.setInt(6, (int) (System.currentTimeMillis() / 1000));
			// setMaxRows adds a caller limit on top of the 1000-row SQL cap: 50 returns at most 50
			// rows, while a negative value becomes 0, which JDBC treats as no extra limit.
			psGetTransactions.setMaxRows(Math.max(maxEntries, 0));

			ResultSet rs = psGetTransactions.executeQuery();

			boolean isImprox = false;
			
			Vector<Transaction> transactions = new Vector<Transaction>();
			
			
			while (rs.next()){
				int messageID = rs.getInt("MESSAGE_ID");
				String message = rs.getString("MSG_OUTGOING");
				// isImprox is taken from each row's own IMPROX column.
				isImprox = rs.getInt("IMPROX") == 1;
				// Each Transaction built here starts at 0 retries; the stored RETRIES column is
				// not read.
				int retries = 0;
				int expiryTime = rs.getInt("TIME_EXPIRE");
				String senderSubType = rs.getString("SENDER_SUBTYPE");
				transactions.add(new Transaction(messageID, message, expiryTime, isImprox, retries, senderSubType));
			}
			rs.close();

			return transactions;

		} catch (Exception err) {
			checkConnection();
			throw new SQLException(err.getMessage());
		}
	}

	/**
	 * For any sender other than Nitgen (case-insensitive), returns 0 without querying; deviceID
	 * binds the DESTINATION filter.
	 */
	public synchronized int countDevicesInQueue(String siteSla, int commsID, String deviceID, String sender, boolean canDoImprox) throws SQLException{
		try {
					
			if (!sender.equalsIgnoreCase("Nitgen")) return 0;
			psCountDevicesInQ.clearParameters();

			int protocol = 0;
			if (canDoImprox) protocol =1;
			psCountDevicesInQ.setString(1, siteSla);
			psCountDevicesInQ.setInt(2, commsID);
			psCountDevicesInQ.setString(3, deviceID);
			psCountDevicesInQ.setString(4, sender);
			
			psCountDevicesInQ.setInt(5, protocol);
			psCountDevicesInQ.setInt(6, (int) (System.currentTimeMillis() / 1000));

			ResultSet rs = psCountDevicesInQ.executeQuery();
	
			int count = 0; 
			if (rs.next()){
				count = rs.getInt("COUNT_DEVICES");
			
			}
			rs.close();

			return count;

		} catch (Exception err) {
			checkConnection();
			throw new SQLException(err.getMessage());
		}

	}
	
	
	/**
	 * Throws while connectionState is 2 and otherwise creates the instance lazily; being static
	 * synchronized, concurrent first calls build only one.
	 */
	public static synchronized DataModule getDatamodule() throws Exception {
		
		if (connectionState == 2) throw new SQLException("Database connection error");
		
		if (dm == null) {
			dm = new DataModule();
			dataModules.put("only one", dm);
		}
		return dm;
	}

	private static Hashtable<String, DataModule> dataModules = new Hashtable<String, DataModule>();
	

	/**
	 * Dialect codes compared against DB_TYPE when choosing the row-limited query.
	 */
	public static int DB_FIREBIRD = 0;
	public static int DB_SQLSERVER = 1;
	public static int DB_ORACLE = 2;
	
	/**
	 * Static, so the detected dialect is shared by every instance and survives a rebuild.
	 */
	private static int DB_TYPE = DB_FIREBIRD;
	
	
	private PreparedStatement psPostTransaction, 
	psGetCommsDeviceID, 
	psPostResult, 
	psGetTransactions, 
	psCountDevicesInQ,
	psGetDevices, 
	psAddCommsDevice, 
	psFreeCommsID, 
	psGetFreeCommsID, 
	psIncrementRetries, 
	psDeleteMessage,
	psTotalQueueDepth,
	psDeleteMessages,
	psDeleteMessagesForSerial;

	
	private static DataModule dm;

	/**
	 * Shared message id counter; -1 means it has not yet been read from COMMS_QUEUE.
	 */
	private static int messageID = -1;
	
	

}
