package net.pridavo.serialcomm.queue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import net.pridavo.utility.thread.Mutex;

/**
 * BaseDataModule creates the DB connection in a fairly thread safe way. Each thread has a datamodule associated
 * with it, just accessing the connection
 */
public abstract class BaseDataModule{

	/** Only want one thread to access the connection properties */
	private static Mutex lock = new Mutex();

	/** Connection used by all the datamodule classes */
	public static Connection connection;

	private static String url;

	private static Properties connectionProperties;

	/** Is the connection to the database open */
    protected static boolean loggedOn = false;

    protected static final int CONNECTION_NOT_INITIALISED = 0;
    protected static final int CONNECTION_OK = 1;
    protected static final int CONNECTION_ERROR = 2;

    /**
     * Starts as CONNECTION_NOT_INITIALISED so only the first logon call opens the connection;
     * later calls print a message and return.
     */
    protected static int connectionState = CONNECTION_NOT_INITIALISED;

    /**
     * Used to check the connection
     */
    private static PreparedStatement psTemp;

	public abstract void openStatements() throws Exception;

	public abstract void closeStatements() throws Exception;

	public abstract Hashtable getDataModules();

	/**
	 * logon opens the connection to the database but leaves any prepared statements till later.
	 * @param fullUrl the JDBC url of the database
	 * @param dbConnectionProperties
	 * @throws SQLException
	 */
	public static void logon(String fullUrl, java.util.Properties dbConnectionProperties) throws SQLException{
		try{
			lock.aquire();
			// Any state other than CONNECTION_NOT_INITIALISED, including CONNECTION_ERROR, makes
			// logon return without reconnecting; recovery from an error is left to
			// ConnectionChecker.
			if(connectionState != CONNECTION_NOT_INITIALISED){
				System.out.println("Queue already logged on");
				return;
			}
			url = fullUrl;
			connectionProperties = dbConnectionProperties;
			connection = DriverManager.getConnection(url, connectionProperties);
			// checkConnection executes this statement as a probe, so it has to be prepared before
			// checkConnection is called.
			psTemp = connection.prepareStatement("DELETE FROM COMMS_DEVICE WHERE SITE_SLA = 'GARBAGE'");
			checkConnection();

	        // This check only catches a null connection; a failed probe inside checkConnection
	        // sets connection to null, which then throws here.
	        if(connection == null){
	        	connectionState = CONNECTION_NOT_INITIALISED;
	        	throw new IllegalStateException("Failed to logon to the queue");
	        }
	        loggedOn = true;
	        // start a thread to check/reset the connection every two seconds
	        Thread t = new Thread(new ConnectionChecker());
	        t.setName("Connection Checker");
	        t.start();
		}finally{
			lock.release();
		}
	}

	/**
	 * Closes the statements of all the datamodules and removes them
	 * @throws Exception
	 */
	protected synchronized void closeAll() throws Exception{
		try{
			lock.aquire();

			// The table is fetched again on every pass and entries are removed while enumerating;
			// exceptions from closeStatements are ignored so removal still happens for every
			// module.
			Enumeration keys = getDataModules().keys();
			while(keys.hasMoreElements()){
				Object key = keys.nextElement();
				BaseDataModule dm = (BaseDataModule)getDataModules().get(key);
				try{
					dm.closeStatements();
				}catch(Exception e){}
				getDataModules().remove(key);
			}
		}finally{
			lock.release();
		}
	}

	/**
	 * returns true if the connection to the database is ok, false otherwise
	 * @return true if the connection is ok, false otherwise
	 */
	protected static synchronized boolean checkConnection(){
		try{
			lock.aquire();
		    // see if the connection is open, relies on the following statement being present in the database
		    if(connectionState == CONNECTION_ERROR) return false;
			try{
	    		psTemp.clearParameters();
	    		psTemp.executeUpdate();
	    		connectionState = CONNECTION_OK;
			}catch(Exception sqle){
				try{
		    		// Closes only the modules in the table of the module returned by
		    		// DataModule.getDatamodule().
		    		DataModule.getDatamodule().closeAll();
				}catch(Exception err){err.printStackTrace();}
		    	// psTemp and connection are cleared so stale objects are not reused;
		    	// ConnectionChecker replaces both when it reconnects.
		    	try{ psTemp.close(); }catch(Exception err){}
		    	try{ connection.close(); }catch(Exception err){}
		    	psTemp = null;
		    	connection = null;
		    	connectionState = CONNECTION_ERROR;
		    	return false;
		    }
		}finally{
			lock.release();
		}
		return true;
	}

	private static class ConnectionChecker extends Thread{
		public ConnectionChecker(){}

		public void run(){
			while(true){
				try{
					sleep(2000);
					// Polls every 2000 ms and reconnects only in CONNECTION_ERROR; a failed
					// reconnect is swallowed and retried on the next pass, and the loop never
					// ends.
					try{
						lock.aquire();
						if(connectionState == CONNECTION_ERROR){
							connection = DriverManager.getConnection(url, connectionProperties);
							try{
								psTemp = connection.prepareStatement("DELETE FROM COMMS_DEVICE WHERE SITE_SLA = 'GARBAGE'");
							}catch(SQLException e){
								connection.close();
								throw e;
							}
							connectionState = CONNECTION_OK;
						}
					}finally{
						lock.release();
					}
				}catch(Exception e){}
			}
		}
	}
}
