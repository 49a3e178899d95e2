package net.pridavo.serialcomm;

import com.objectspace.jgl.Queue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Vector;

import org.apache.log4j.Appender;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.RollingFileAppender;

/** 
* 
* A class that provides bi-directional communication with devices through a
* pluggable CommDevice driver (serial port by default).<p> Incoming data is
* buffered and split into messages, either by a terminator or by a fixed
* message length, and queued for the read() and send() methods.  The blocking
* read() and send() methods wait up to a timeout for a complete message; other
* methods return the raw input buffer without waiting.<p>
*/ 

public class SerialComm implements DriverHandler
{
    /** SerialComm Library Version */
    public static final String SERIAL_COMM_VERSION = "2.0"; 
    
    /** Limit on the # of bytes buffered for a single message.  Further bytes are dropped. */
    public static final int MAX_BYTES_PER_MESSAGE = 262144; // 256K
    
    /** Limit on the number of messages kept in the queue.  Further messages are dropped. */
    public static final int MAX_MESSAGES_QUEUED = 256;
    
    /** 
     * A lock will be broken after MAX_LOCK_TIME*100 milliseconds wait (10 mins).
     */
    public static final int MAX_LOCK_TIME = 6000;
    
    /** Don't maintain a log file */
    public static final int LOGGING_NONE = 0;
    
    /** Log only transmit to device to a file */
    public static final int LOGGING_TRANSMIT_ONLY = 1;
    
    /** Log both transmit to device and receive from device*/
    public static final int LOGGING_TRANSMIT_RECEIVE = 2;
    
    /** Log transmit and receive only if either reaches the threshold */
    public static final int LOGGING_TRANSMIT_RECEIVE_THRESHOLD = 3;
    
    /** Log only receive from device */
    public static final int LOGGING_RECEIVE_ONLY = 4; 
    
    /** Log receive from device if threshold met */
    public static final int LOGGING_RECEIVE_ONLY_THRESHOLD = 5; 

    /** First value past the file logging modes. */
    public static final int LOGGING_NOT_VALID = 6;
    
    /** Log using Log4J */
    public static final int LOGGING_LOG4J = 90;
    
    /** Log using Log4J, data written in hex */
    public static final int LOGGING_LOG4JH = 91;
    

    private Logger log;

    /**
     * Shared by all instances. It holds the objects that openPort registered and that close() has
     * not yet removed, and it is searched in the order they were added.
     */
    private static Vector commDevices = new Vector();
    
    /**
     * Filled by the driver thread in readInput and emptied by callers. Every access happens under
     * either iStr or this object's monitor.
     */
    private Queue q = new Queue(); // Complete messages waiting to be read.
    
    private int readMessageSleepTime = 10;
    
    /**
     * Holds the message still being built. Access to it is synchronized on iStr itself because the
     * driver writes to it from its own thread.
     */
    private ByteArrayOutputStream iStr = new ByteArrayOutputStream();
    private byte[] termBytes = { 13 }; // Default to CR terminator only.
    private byte[] recentInput = new byte[0]; // Last bytes received, as many as termBytes holds.
    /**
     * Kept in step with termBytes by setTerminatorBytes. Both are null when framing uses
     * bytesPerMessage.
     */
    private String termString = new String(termBytes); // String form of termBytes.
    
    private int readTimeout = 2000; // In Milliseconds.
    
    /**
     * Counts how many times lockOwner has locked without a matching release.
     */
    private int lockCount = 0; // This is a THREAD lock
    private Thread lockOwner = null; //Thread that owns the lock.
    
    private boolean retrievePartialMessages = false;
    
    private boolean autoFlushOnSend = false;
        
    private int loggingThresholdBytes = 27; // In Bytes
    private int loggingMode = LOGGING_NONE;
    /**
     * Starts as one CR byte so that a length check in the threshold mode has something to test
     * before anything has been sent.
     */
    private byte[] lastTransmit = { (byte) 13 }; // Used to store last message sent when waiting to receive.

    private boolean autoReconnectOnErrors = false;
    /** 
     * Sets the maximum number of TIMEOUT readErrors that will be tolerated by
     * the System before attempting to Close/Open the port.
     */
    private int maxTimeoutErrors = 4; 
    /** Keep track of the # of errors that have occured here */
    private int timeoutErrorCount = 0; 
    /** Count the number of automatic reconnection attempts for statistical/information purposes */
    private int reconnectionAttempts = 0; 
    
    private String logFile = "";

    private FileOutputStream fos = null;
    private PrintStream lps = null;

    private int bytesPerMessage = 0;
    
    private CommDevice commdev = null;
    
    /** The driver class being used for communications (default "net.pridavo.serialcomm.DeviceRS232") */
    private String driverClassName = null;  
      
    // Store last used app/config strings for re-initializing after failure.
    /** 0=Not Initiallized, 1=Was Once Initiallized but now closed, 2=Closed for reopening, 3=Open and ready to Send */
    private int portStatus = 0;

    private String lastAppname;
    private String lastPortname = "default";
    private String[] lastConfig;

    private int maxBytesPerSendPacket = 0; // 0 = No Max.  Any value > 0 will send only that many Bytes per packet when sending blocks of data to port. 

    /**
     * Constructs a SerialComm object and sets the DRIVER class.  This will attempt to load the CommDevice class.
     * @param driver The name of any subclass of the CommDevice class in this package.
     */
    public SerialComm(String driver)
    {
        driverClassName = driver;
        loadDriver(driverClassName);
    }

    /**
     * Constructs a SerialComm object.  The driver will default to "net.pridavo.serialcomm.DeviceRS232"
     */
    public SerialComm()
    {
        driverClassName = "net.pridavo.serialcomm.DeviceRS232";
        loadDriver(driverClassName);
    }

    private void loadDriver(String driverclass)
    {
        try
        {
            // If loading fails, commdev stays null. Most methods then return early, and the name
            // getters report "No_Driver_Loaded".
            commdev = (CommDevice) Class.forName(driverclass).newInstance();
        }
        catch (Exception e1) // Unable to Instantiate CommDevice class.
        { 
            System.err.println(new Date().toString()+" Thread: "+Thread.currentThread().getName()+" SerialComm: Unable to load Communication Driver "+driverclass);
            e1.printStackTrace();
        }
    }

    /**
     * This method retrieves the version number of this SerialComm library.
     * @return java.String The version number
     */
    public String getSerialCommVersion()
    {
        return SERIAL_COMM_VERSION;
    }
    
    /**
     * This method retrieves the class name of the current driver used for this object.
     * @return java.String The name of driver class currently loaded
     */
    public String getDriverClassName()
    {
        return driverClassName;
    }

    /**
     * This method retrieves the name of the current driver used for this object.
     * @return java.String The Name of driver class currently loaded
     */
    public String getDriverName()
    {
        if(commdev != null)
            return commdev.getDeviceName();
        else
            return "No_Driver_Loaded";
    }
    
    /**
     * This method retrieves a description of the driver used for this object.
     * @return java.String A description of the driver class currently loaded
     */
    public String getDriverDescription()
    {
        if(commdev != null)
            return commdev.getDeviceDescription();
        else
            return "No_Driver_Loaded";
    }
    
    /**
     * This method retrieves the Version Number of the driver used for this object.
     * @return java.String The version number of the driver class currently loaded
     */
    public String getDriverVersion()
    {
        if(commdev != null)
            return commdev.getDeviceVersion();
        else
            return "No_Driver_Loaded";
    }
    
    /**
     * This method retrieves the application name associated with this object.
     * This name is assigned to the object by openPort(...) when it is opened. 
     * @return java.String The application name of this SerialComm object
     */
    public String getAppName()
    {
        if(commdev != null)
            return commdev.getDeviceAppName();
        else
            return "No_Driver_Loaded";
    }

    /**
     * This method retrieves the name of the current serial port associated with this object.
     * This name is assigned to the object by openPort(...) when it is opened. 
     * The name format varies by platform and may include things like PATH information.
     * @return java.String The name of serial port this object is currently open to
     */
    public String getPortName()
    {
        if(commdev != null)
            return commdev.getDevicePortName();
        else
            return "No_Driver_Loaded";
    }
    
    /**
     * Retrieves the open SerialComm associated with the input Application name.
     * A null or empty name returns the first open SerialComm.
     * @return returns the SerialComm object associated with the input appName
     * @param appName The name of the application assigned when openPort() was used.
     */
    public static SerialComm getPortByAppName(String appName)
    {
        for(Enumeration scp=commDevices.elements(); scp.hasMoreElements(); )
        {
            SerialComm sc = (SerialComm)scp.nextElement();
            // A null or empty name returns the first registered object without comparing names.
            if(appName==null || appName.equals(""))
                return sc;
            else if(sc.getAppName().equalsIgnoreCase(appName))
                return sc;
        }
        return null;
    }
    
    /**
     * Retrieves the open SerialComm associated with the input port name.  Port names
     * should be entered as they are on the current platform, e.g., for Windows
     * use "COM1".  A null or empty name returns the first open SerialComm.
     * @return returns the SerialComm object associated with the input portName
     * @param portName The name of the device port 
     */
    public static SerialComm getPortByPortName(String portName)
    {
        for(Enumeration scp=commDevices.elements(); scp.hasMoreElements(); )
        {
            SerialComm sc = (SerialComm)scp.nextElement();
            if(portName==null || portName.equals(""))
                return sc;
            else if(sc.getPortName().equalsIgnoreCase(portName))
                return sc;
        }
        return null;
    }
    
    /**
     * Retrieves the first SerialComm in the currently open list.
     * @return returns the first SerialComm object in the list.  Null if none are open.
     */
    public static SerialComm getPort()
    {
        return SerialComm.getPortByAppName("");
    }
    
    /**
     * This method retrieves the prefix of a serial port device.  For instance 
     * COM1 has a prefix of COM, and /dev/ttyS2 has a prefix of /dev/ttyS
     * @return Returns the prefix of this platforms serial port devices.
     */
    public String getDevicePortNamePrefix()
    {
        if(commdev != null)
            return commdev.getDevicePortNamePrefix();
        else
            return "No_Driver_Loaded";
    }
    
    /**
     * This method is provided for backwards compatability.  It does the same thing as getDevicePortNamePrefix()
     * @return the prefix of the serial device, e.g., "COM"
     */
    public String getSerialPortNamePrefix()
    {
        return getDevicePortNamePrefix();
    }
        
    /**
     * Open serial port for communication, construct and install associated SerialComm driver handler.
     * @param appname An identifying string for this application, usually the applet/app name.
     * @param portname A valid port name for this SerialComm driver, e.g. for Windows/Unix "COM1", "/dev/ttyS1"
     * @param config A String array containing a list of name=value configuration pairs defining serial port behavior.
     * @return Returns true if openPort and the configuration of the serial port is successful.
     */
    public synchronized boolean openPort(String appname, String portname, String[] config)
    {
        if(commdev == null) // Have not yet installed a driver.
            return false;
        checkLock(); // Wait for any other thread's lock
        boolean success = commdev.openDevice(appname, portname, config);
        if(success)
        {
            // Only status 0 or 1 registers the handler and list entry. A reopen from status 2 or 3
            // keeps the existing registration, so the list never holds this object twice.
            if(portStatus <= 1) // Not registered yet.
            {
                commdev.registerDriverHandler(this); // Implements DriverHandler
                commDevices.add(this);
            }
            lastAppname = appname; // Save Present Properties
            lastPortname = portname;
            lastConfig = config;
            // Both error counters are cleared so that checkPort does not reconnect again straight
            // after a successful open.
            commdev.resetDeviceErrorCount();
            timeoutErrorCount = 0;
            portStatus = 3;
            return true;
        }
        return false;
    }
    
    /**
     * Open serial port for communication, constructing and installing associated SerialComm driver handler.
     * @param appname An identifying string for this application, usually the applet/app name.
     * @param portname A valid port name for this SerialComm driver, e.g. for Windows/Unix "COM1", "/dev/ttyS1"
     * @param baudrate The speed to open the port at, e.g., "9600".
     * @return Returns true if openPort and the configuration of the serial port is successful.
     */
    public synchronized boolean openPort(String appname, String portname, int baudrate)
    {
        return openPort(appname, portname, new String[] { "BAUDRATE="+baudrate });
    }
    
    /**
     * Attempts to reopen previously opened serial port for communication (based on parameters from last open).
     * @return Returns true if openPort and the configuration of the serial port is successful.
     */
    public synchronized boolean openPort()
    {
        // lastPortname starts as "default", so this test is false unless setPortName(null) was
        // called. A port that was never opened is then reopened with a null app name and null
        // config.
        if(lastPortname == null && lastConfig == null)
            return false;
        else
            return openPort(lastAppname, lastPortname, lastConfig);
    }
    
    /**
     * Closes the communications port and unregisters this object as its driver handler.
     */
    public synchronized void close()
    {
        if(commdev == null)    // Have not yet installed a driver.
            return;
        // closeSome must run first: it waits for other threads' locks, closes the device and
        // clears the partial input buffer. After that, close unregisters the handler so no further
        // input is delivered.
        closeSome();
        portStatus = 1; // SerialPort WAS once open by this interface.
        // Queued complete messages are kept, and they remain readable if the port is later
        // reopened.
        commdev.registerDriverHandler(null);
        commDevices.remove(this);
        synchronized (iStr) {
            closeLogFile();
        }
        try {
            Thread.sleep(10);
        } catch (Exception e) {}
    }
    
    /**
     * Closes the communications port to allow stream to be reopened again like 
     * close() only this does NOT unregister the driver, 
     * so the stream can be reset if needed.
     */
    private synchronized void closeSome()
    {
        if(commdev == null) // Have not yet installed a driver.
            return;
        checkLock(); // Wait for any other thread's lock
        commdev.closeDevice();
        try {
            synchronized(iStr) {
                iStr.reset();
            }
        } catch (Exception e) {}
        portStatus = 2;
    }
    
    /**
     * This function is called prior to send(), writeBytes(), readBytes(), etc.
     * If auto reconnection is enabled and the driver reports errors or the
     * read timeout count reaches the limit (<code>setMaxTimeoutErrors()</code>),
     * the port is closed and reopened with the last used parameters.
     */
    private synchronized void checkPort()
    {
        if(commdev == null) // Have not yet installed a driver.
            return;
        if(portStatus <= 1) // Port not open
            return;
        if(!autoReconnectOnErrors) // Automatic reconnection disabled.
            return;
        // Reconnects only when the driver reports errors or when the timeout count has reached
        // maxTimeoutErrors.
        if(commdev.getDeviceErrorCount() <= 0 && timeoutErrorCount < maxTimeoutErrors) // Error limit has not yet been exceeded.
            return;
        // Once past the limit, timeouts reconnect only on multiples of maxTimeoutErrors. With the
        // default 4, reconnects happen at counts 4, 8, 12 and so on, not on every call. A
        // maxTimeoutErrors of 0 skips this test, so every call reconnects.
        if(maxTimeoutErrors != 0 && timeoutErrorCount > maxTimeoutErrors && timeoutErrorCount % maxTimeoutErrors != 0) // Timeout errors will attempt re-establish every Nth timeout.
            return;
        if(portStatus == 3) // Only report while the port was still considered ready.
            System.err.println(new Date().toString()+" Thread: "+Thread.currentThread().getName()+" SerialComm: Closing port and attempting to reopen: "+lastPortname);
        reconnectionAttempts++;
        // closeSome sets portStatus to 2, not 1, so the reopen that follows neither registers the
        // handler again nor adds a second entry to commDevices.
        closeSome();
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) { }
        // openPort sets portStatus back to 3 only if it succeeds. After a failure the status stays
        // at 2, so later calls try to reconnect again.
        openPort(lastAppname, lastPortname, lastConfig);
        if(portStatus == 3) // Report successful reopen.
            System.err.println(new Date().toString()+" Thread: "+Thread.currentThread().getName()+" SerialComm: Port has been successfully reopened: "+lastPortname);
    }
    
    /**
     * This sets the application name to be used for subsequent reopen calls.
     * WARNING:  This does NOT Open Or Close the Port.
     * @param name The application name to use for subsequent openPort() calls.
     */
    public void setAppName(String name)
    {
        lastAppname = name;
    }
    
    /**
     * This sets the Port Name to be used for subsequent Open calls / automatic socket reconnection.
     * WARNING:  This does NOT rename the port.  Nor does it Open Or Close the Port.
     * @param name The (public) serial port name to use for subsequent OpenPort() calls.
     */
    public void setPortName(String name)
    {
        lastPortname = name;
    }
    
    /**
     * NOTE: After changing configuration, give the port/device a moment to adjust
     * before attempting to send or read any data.<br/>
     * Set option parameters for the communications port.
     * @param config A String array containing a list of name=value configuration pairs defining serial port behavior.
     * @return true if configuration successful
     */
    public synchronized boolean setParameters(String[] config)
    {
        if(commdev == null) // Have not yet installed a driver.
            return false;
        checkLock(); // Wait for any other thread's lock
        boolean success = commdev.configDevice(config);
        if(success)
            lastConfig = config;
        return success;
    }
    
    /**
     * Retrieves the configuration parameters for this serial port as passed to setParameters or openPort.  
     * @return A String array containing a list of name=value configuration pairs defining serial port behavior.
     */
    public String[] getConfigParameters()
    {
        return lastConfig;
    }
    
    /**
     * NOTE: After changing configuration, give the port/device a moment to adjust
     * before attempting to send or read any data.
     * <p> Set option parameters for the communications port.  This version of setParameters
     * is based upon four parameters.
     * @param baudrate The speed to configure the port at, e.g., "9600"
     * @param databits The number of data bits for a character.
     * @param stopbits The number of stop bits for a character.
     * @param parity The parity setting
     * @return true if configuration successful
     */
    public synchronized boolean setParameters(int baudrate, int databits, int stopbits, int parity)
    {
        String[] config = new String[] {
            "BAUDRATE="+baudrate,
            "DATABITS="+databits,
            "STOPBITS="+stopbits,
            "PARITY="+parity
        };
        return setParameters(config);
    }
     
    /** 
     * Retrieves the status of the communications port.  The port status
     * is set by open and close methods.  The values returned by this 
     * method are:<ul>
     * <li> 0 = NOT INITIALIZED
     * <li> 1 = OPEN then CLOSED
     * <li> 2 = Closed for reopening
     * <li> 3 = Open AND PORT READY TO USE
     * @return The status of the communications port. 
     */
    @Override
    public int getPortStatus()
    {
        return portStatus;
    }
    
    /**
     * Sets the timeout, in milliseconds, for the read() and send() methods that wait
     * for data from the serial port to become available.
     * @param msReadTimeout The length of the timeout for the read() and send() 
     * methods in milliseconds
     */
    public synchronized void setReadTimeout(int msReadTimeout)
    {
        checkLock(); // Wait for any other thread's lock
        readTimeout = msReadTimeout;
    }
    
    /**
     * Gets the timeout, in milliseconds, for the read() and send() methods that wait
     * for data from the serial port to become available.
     * @return The length of the timeout for the read() and send() methods in milliseconds
     */
    public int getReadTimeout()
    {
        return readTimeout;
    }
   
   
    /**
     * If true, any calls to the <code>send()</code> method
     * will flush any existing data from the serial port device stream.
     * @param afos A boolean flag that indicates whether data on 
     * the serial port should be flushed before calls to send()
     */
    public synchronized void setAutoFlushOnSend(boolean afos)
    {
        checkLock(); // Wait for any other thread's lock
        autoFlushOnSend = afos;
    }
    
    /**
     * Returns a value that indicates whether calls to send() will first
     * flush the existing data from the serial port stream. 
     * This value is setting using the <code>setAutoFlushOnSend</code> method.
     * @return returns a boolean indicating the value of autoFlushOnSend
     */
    public boolean getAutoFlushOnSend()
    {
        return autoFlushOnSend;
    }
    
    /**
     * Sets the byte array that will mark the end of a serial port message.
     * If this value is not null, this terminator is used when parsing 
     * incoming data into messages that will be available to the read() methods.
     * If set to null, bytesPerMessage is used instead.
     * @param terminatorBytes The byte array that marks the end of a serial port message
     */
    public synchronized void setTerminatorBytes(byte[] terminatorBytes)
    {
        checkLock(); // Wait for any other thread's lock
        termBytes = terminatorBytes;
        // new String uses the platform default charset, so termString matches the buffer text only
        // because readInput decodes with that same charset.
        if(termBytes != null)
            termString = new String(termBytes);
        else
            termString = null;
    }    
    
    /**
     * Retrieves the byte array that marks the end of a serial port message
     * This value can be set via the <code>setTerminatorBytes()</code>
     * or <code>setTerminatorString()</code> methods.
     * @return The byte array that marks the end of a serial port message
     */
    public synchronized byte[] getTerminatorBytes()
    {
        return termBytes;
    }    

   
    /**
     * Sets the string that will mark the end of a serial port message.
     * If this value is not null, this terminator is used when parsing 
     * incoming data into messages that will be available to the read() methods.
     * If set to null, bytesPerMessage is used instead.
     * @param terminator The string that marks the end of a serial port message
     */
    public synchronized void setTerminatorString(String terminator)
    {
        checkLock(); // Wait for any other thread's lock
        if(terminator != null)
            this.setTerminatorBytes(terminator.getBytes());
        else
            this.setTerminatorBytes(null);
    }    
    
    /**
     * Return the string that marks the end of a serial port message
     * This value can be set via the <code>setTerminatorString()</code>
     * method.
     * @return The String that marks the end of a serial port message
     */
    public synchronized String getTerminatorString()
    {
        return termString;
    }    
    
    /**
     * Sets the number of bytes that represent the length of a message. This only applies when
     * no terminator is being used; otherwise, it is ignored.
     * The default value is zero (no fixed length for a message).
     * Changing this property while receiving bytes must be avoided. 
     * @param byteCount The number of bytes to collect before setting message is ready and resetting buffer
     */
    public synchronized void setBytesPerMessage(int byteCount)
    {
        checkLock(); // Wait for any other thread's lock
        bytesPerMessage = byteCount;
    }
    
    /**
     * Gets the number of bytes that represent the length of a message. This only applies when
     * no terminator is being used; otherwise, it is ignored.
     * The default value is zero (no fixed length for a message).
     * @return The number of bytes collected before setting message is ready and resetting buffer
     */
    public int getBytesPerMessage()
    {
        return bytesPerMessage;
    }

    /**
     * Specify maximum number of bytes that can be sent in a single packet.
     * When the byte array to send exceeds MaxBytesPerSendPacket, the data will be divided into packets of
     * the maximum size and sent without pausing between packets.
     * The default value is zero, which will result in single packet being used regardless of byte[] length.
     * @param maxLength The maximum size, in bytes, of any packets to be sent to the device
     */
    public void setMaxBytesPerSendPacket(int maxLength)
    {
        maxBytesPerSendPacket = maxLength;
    }
    
    /**
     * Retrieves the maximum number of bytes that will be sent in a single packet. See 
     * setMaxBytesPerSendPacket() for more information.
     * @return The maximum size, in bytes, of any packets to be sent to the device
     */
    public int getMaxBytesPerSendPacket()
    {
        return maxBytesPerSendPacket;
    }

    /**
     * Sets whether messages that are returned after a read or send timeout
     * should be returned with the bytes that were read so far.  This defaults
     * to false, meaning no bytes are returned until an entire message 
     * is received.
     * @param retrievePartial A boolean that determines whether a partial message 
     * should be returned if the read() or send() methods time out.
     */
    public synchronized void setRetrievePartialMessages(boolean retrievePartial)
    {
        checkLock(); // Wait for any other thread's lock
        retrievePartialMessages = retrievePartial;
    }
    
    /**
     * Returns whether messages that are returned after a read or send timeout
     * will be returned with the bytes that were read so far.  This defaults
     * to false, meaning no bytes are returned until an entire message 
     * is received.
     * @return A boolean that determines whether a partial message 
     * should be returned if the read() or send() methods time out.
     */
    public boolean getRetrievePartialMessages()
    {
        return retrievePartialMessages;
    }
    
    /**
     * Sets the number of milliseconds that we pause between checks for incoming messages.
     * @param stt The number of milliseconds we pause between checks for incoming messages.
     */
    public synchronized void setReadMessageSleepTime(int stt)
    {
        checkLock(); // Wait for any other thread's lock
        readMessageSleepTime = stt;
    }
    
    /**
     * Returns the number of milliseconds that we pause between checks for incoming messages
     * @return The number of milliseconds we pause between checks for incoming messages.
     */
    public int getReadMessageSleepTime()
    {
        return readMessageSleepTime;
    }
    
    /** 
     * Calling this method with a true value will automatically enable the port 
     * to be reset when the driver reports errors or the read timeout count
     * reaches maxTimeoutErrors (<code>setMaxTimeoutErrors()</code>).
     * Defaults to false.
     * 
     * @param reconErrors default is false
     */
    public void setAutoReconnectOnErrors(boolean reconErrors)
    {
        autoReconnectOnErrors = reconErrors;
    }
    
    /** 
     * Returns whether the port will be automatically reopened when the driver reports
     * errors or the read timeout count reaches maxTimeoutErrors (<code>setMaxTimeoutErrors()</code>).
     * Defaults to false.
     * @return the value described above
     */
    public boolean getAutoReconnectOnErrors()
    {
        return autoReconnectOnErrors;
    }
    
    /** 
     * Sets the number of Timeout Errors (reads where NO message came back before the timeout) 
     * that will be tolerated before the whole port is reset (close, Thread.sleep(100), open).  
     * When the present number of timeout errors equals or exceeds this 
     * number, checkPort() will attempt the port re-establishment when called.<p> 
     * Driver errors will cause checkPort() to force re-establishment as well.
     * Defaults to 4.
     * @param maxtout The number of Timeout Errors that will be tolerated 
     */
    public void setMaxTimeoutErrors(int maxtout)
    {
        maxTimeoutErrors = maxtout;
    }
    
    /**
     * Returns the number of Timeout Errors (reads where NO message came back before the timeout) 
     * that will be tolerated before the whole port is reset.
     * @return The number of Timeout Errors that will be tolerated.
     */     
    public int getMaxTimeoutErrors()
    {
        return maxTimeoutErrors;
    }

    /**
     * Count the number of times the port has been automatically reopened by this object
     * @return The number of times this object has attempted to reestablish the port.
     */
    public int getReconnectionAttempts()
    {
        return reconnectionAttempts;    
    }
    
    /**
     * Reset the internal reconnection counter to zero.
     */
    public void resetReconnectionAttempts()
    {
        reconnectionAttempts = 0;    
    }
    
    /**
     * Get a reference to the communications Driver that is currently being used
     * @return the commdev class currently loaded
     */
    public CommDevice getCommDevice()
    {
        return commdev;
    }

    /**
     * Sets the logging mode for communications traffic, one of the LOGGING_ constants.
     * @param lm The logging mode
     */
    public synchronized void setLoggingMode(int lm)
    {
        checkLock(); // Wait for any other thread's lock
        loggingMode = lm;
    }
    
    /**
     * Returns the logging mode for communications traffic.
     * @return The logging mode, one of the LOGGING_ constants
     */
    public int getLoggingMode()
    {
        return loggingMode;
    }
        
    /**
     * Set logging threshold in bytes.  In the threshold modes only messages of at least this
     * size are logged; in the Log4J modes logged data is cut to this size.
     * @param thrb the threshold in bytes
     */
    public synchronized void setLoggingThresholdBytes(int thrb)
    {
        checkLock(); // Wait for any other thread's lock
        loggingThresholdBytes = thrb;
    }
    
    /**
     * Get logging threshold in bytes.
     * @return the logging threshold in bytes
     */
    public int getLoggingThresholdBytes()
    {
        return loggingThresholdBytes;
    }
    
    /**
     * Returns the number of bytes of data currently in the input buffer
     * that are not yet part of a complete message.
     * @return The number of bytes of data in the input buffer
     */
    public synchronized int inputAvailable()
    {
        checkLock(); // Wait for any other thread's lock
        checkPort();
        synchronized (iStr) {
            return iStr.size();
        }
    }
    
    /**
     * Returns the number of complete messages ready to be read.
     * @return number of messages ready to be read from input.
     */
    public synchronized int messageReady()
    {
        checkLock(); // Wait for any other thread's lock
        checkPort();
        return q.size();
    }

    /**
     * Writes the array of bytes to the serial port.  This method returns
     * without waiting for a reply.  If maxBytesPerSendPacket is set, the
     * data is sent in packets of at most that size.
     * @param bb An array of bytes to send to the serial port
     */
    public synchronized void writeBytes(byte[] bb)
    {
        if(commdev == null) // Have not yet installed a driver.
            return;
        checkLock(); // Wait for any other thread's lock
        checkPort();
        // checkPort may have just tried to reopen the port, so the status is checked after that
        // call, not before.
        if(portStatus <= 1) // the port is not open.
            return;
        try {
            // The whole array is logged once before any splitting, whatever the packet size.
            synchronized (iStr) {
                logTransmit(bb);
            }
            // With a maximum of 10 and 25 bytes, this sends two 10-byte packets and then one
            // 5-byte packet, with no pause between them.
            if(maxBytesPerSendPacket > 0 && bb.length > maxBytesPerSendPacket)
            {
                int numberOfPackets = (bb.length / maxBytesPerSendPacket);
                for(int i=0; i<numberOfPackets; i++){
                    byte[] temp = new byte[maxBytesPerSendPacket];
                    System.arraycopy( bb, i*maxBytesPerSendPacket, temp, 0, maxBytesPerSendPacket);
                    commdev.sendDeviceData(temp);
                }
                int remainder = (bb.length % maxBytesPerSendPacket);
                if(remainder > 0)
                {
                    byte[] temp = new byte[remainder];
                    System.arraycopy( bb, (bb.length-remainder), temp, 0, remainder);
                    commdev.sendDeviceData(temp);
                }
            }
            else
            {
                commdev.sendDeviceData(bb);
            }
        } catch (IOException e) {} // Send errors are ignored here.
    }
    
    /**
     * Writes the string to the serial port.  This method returns
     * without waiting for a reply.
     * @param message The message to send to the serial port.
     */
    public synchronized void writeString(String message)
    {
        writeBytes(message.getBytes());
    }
    
    /**
     * Flushes the device, discards all queued messages
     * and discards any partial message that is currently in the input buffer.
     */
    public synchronized void flush()
    {
        if(commdev == null) // Have not yet installed a driver.
            return;
        checkLock(); // Wait for any other thread's lock
        // flushDevice runs inside the iStr lock, so no driver input can be added between clearing
        // the device and clearing the local buffers.
        synchronized (iStr) {
            commdev.flushDevice();
            q.clear();
            iStr.reset();
        }
    }
    
    /**
     * Flush the serial device, reading and discarding incoming messages until none arrive for 500 ms.
     */
    public synchronized void flushDevice()
    {
        checkLock(); // Wait for any other thread's lock
        flush();
        byte[] bb;
        // Stops at the first 500 ms read that returns empty, or after 100 reads (about 50 seconds
        // at most).
        for(int j=0; j<100; j++)
        {
            // If retrievePartialMessages is off, partial input stays in the buffer until the final
            // flush() clears it.
            bb = readBytes(500);
            if(bb.length == 0)
                break;
        }
        flush();
    }
    
    /**
     * This method returns a byte[] from the input buffer.
     * WARNING: This does NOT reset the input buffer.
     * @return All bytes of the input buffer.  WARNING: Does not clear input buffer.
     */
    public synchronized byte[] readBytesInput()
    {
        byte[] bb = null;
        checkLock(); // Wait for any other thread's lock
        checkPort();
        synchronized (iStr) {
            bb = iStr.toByteArray();
        }
        return bb;
    }

    /**
     * This method returns a byte[] from the input buffer, and then calls reset
     * on the input buffer.
     * @return All bytes of the input buffer.  Also clears input buffer.
     */
    public synchronized byte[] readBytesInputClear()
    {
        checkLock(); // Wait for any other thread's lock
        checkPort();
        byte[] bb = null;
        synchronized (iStr) {
            bb = iStr.toByteArray();
            iStr.reset();
        }
        return bb;
    }
    
    /**
     * This method returns a String (from readBytesInput()) having the values of all bytes in the input buffer.
     * WARNING: This does NOT reset the input buffer!
     * @return All content of the input buffer.  WARNING: Does not clear input buffer.
     */
    public synchronized String readStringInput()
    {
        checkLock(); // Wait for any other thread's lock
        return new String(readBytesInput());
    }

    /**
     * This method returns a String (from readBytesInputClear()) having the values of all bytes in the input buffer,
     * and then calls reset() on the input buffer.
     * @return All content of the input buffer.  Also clears input buffer.
     */
    public synchronized String readStringInputClear()
    {
        checkLock(); // Wait for any other thread's lock
        return new String(readBytesInputClear());
    }
    
    /**
     * This method blocks until a message is available to be read from the input
     * or the timeout expires.  On timeout an empty array is returned, or the
     * partial message if retrievePartialMessages is set.
     * @param msReadTimeout The maximum number of milliseconds to wait for data before timing out.
     * @return The first message read from the queue.
     */
    public synchronized byte[] readBytes(int msReadTimeout)
    {
        checkLock(); // Wait for any other thread's lock
        checkPort();
        // A port that is closed or was never opened returns an empty array right away, without
        // counting a timeout.
        if(portStatus <= 1) // Port not open
            return new byte[0];
        // The deadline is fixed at entry, so sleep time counts against the timeout. A timeout of 0
        // or less still makes one check, sleeps once and checks again.
        long endTime = System.currentTimeMillis()+msReadTimeout;
        do
        {
            // The caller holds this monitor while it waits. The driver can still queue input
            // because readInput locks only iStr, but other callers on this object are blocked
            // until the read ends.
            if(!q.isEmpty())
            {
                timeoutErrorCount = 0;
                return (byte[])q.pop();
            }
            try {
                Thread.sleep(readMessageSleepTime); // Give the driver time to queue input.
            } catch (InterruptedException e) {} // Do nothing, just try the q one more time.
            if(!q.isEmpty())
            {
                timeoutErrorCount = 0;
                return (byte[])q.pop();
            }
        } while(System.currentTimeMillis() < endTime);
        
        // Only reads that end with no complete message count as timeouts. A partial message
        // returned below still counts as a timeout.
        timeoutErrorCount++; // Counted for checkPort().
        byte[] bb = new byte[0];
        if(retrievePartialMessages)
        {
            synchronized(iStr){
                bb = iStr.toByteArray();
                iStr.reset();
            }
        }
        return bb;
    }

    /**
     * Like <code>readBytes(int)</code> this method blocks until a message 
     * is available to be read from the input.  It will wait for getReadTimeout() milliseconds for this to occur.
     * @return Bytes read from the input buffer
     */
    public synchronized byte[] readBytes()
    {
        checkLock(); // Wait for any other thread's lock
        return readBytes(readTimeout);
    }
    
    public synchronized byte[] readNumberOfBytes(int byteCount){
        checkLock(); // Wait for any other thread's lock
        // This changes the framing for good: later reads also use this byte count. It has no
        // effect while a terminator is set.
        setBytesPerMessage(byteCount);
        return readBytes(readTimeout);        
    }
    
    /**
     * This blocks until a message is available to be read from the input
     * or the timeout expires, and returns it AS A String.
     * @param msReadTimeout The maximum number of milliseconds to wait for data before timing out.
     * @return The String read from the input buffer
     */
    public synchronized String readString(int msReadTimeout)
    {
        checkLock(); // Wait for any other thread's lock
        return new String(readBytes(msReadTimeout));
    }
    
    /**
     * Like <code>readString(int)</code> this method blocks until a message 
     * is available to be read from the input.  It will wait for getReadTimeout() milliseconds for this to occur.
     * @return String read from the input buffer
     */
    public synchronized String readString()
    {
        checkLock(); // Wait for any other thread's lock
        return new String(readBytes());
    }
    
    /**
     * Write a byte[] message to the open connection and block until reply ready or timeout.
     * @param messageBytes The message to send to the serial port.
     * @param msReadTimeout The maximum number of milliseconds to wait for a reply.
     * @return The message read from the input buffer
     */
    public synchronized byte[] sendBytes(byte[] messageBytes, int msReadTimeout)
    {
        checkLock(); // Wait for any other thread's lock
        // A flush drops replies to earlier writes that have not been read yet, so the value
        // returned belongs to this message.
        if(autoFlushOnSend)
            flush();
        writeBytes(messageBytes);
        return readBytes(msReadTimeout);
    }
    
    /**
     * Like <code>sendBytes(byte[], int)</code> this method sends the input message to the serial port 
     * and waits for getReadTimeout() ms for a reply.
     * @param messageBytes The message to send to the serial port.
     * @return The message read from the input buffer, which might be partial depending on the value of setRetrievePartialMessages
     */
    public synchronized byte[] sendBytes(byte[] messageBytes)
    {
        checkLock(); // Wait for any other thread's lock
        return sendBytes(messageBytes, readTimeout);
    }
    
    /**
     * Write a String message to the open connection and block until reply ready or timeout.
     * @param message The message to send to the serial port.
     * @param msReadTimeout The maximum number of milliseconds to wait for a reply.
     * @return The message read from the input buffer, which might be partial depending on the value of setRetrievePartialMessages
     */
    public synchronized String sendMessage(String message, int msReadTimeout)
    {
        checkLock(); // Wait for any other thread's lock
        if(autoFlushOnSend)
            flush();
        writeString(message);
        return readString(msReadTimeout);
    }
    
    /**
     * Sends the input message to the serial port by converting it to a byte array 
     * and then wait getReadTimeout() for reply.
     * @param message The message to send to the serial port.
     * @return The message read from the input buffer, which might be partial depending on the value of setRetrievePartialMessages
     */
    public synchronized String sendMessage(String message)
    {
        checkLock(); // Wait for any other thread's lock
        return sendMessage(message, readTimeout);
    }
    
    /**
     * Returns the value of the first name=value entry containing item (case-insensitive).
     * @return returns the config value, or "" if not found
     * @param cc  the configuration entries to search
     * @param item the config item to return
     */
    public static String getConfig(String[] cc, String item)
    {
        for(int k = 0; k < cc.length; k++)
        {
            try {
                // Matching is by substring and is case-insensitive, so asking for "BAUD" also
                // matches "BAUDRATE=9600". The first entry that matches wins, so order matters.
                if(cc[k].toUpperCase().indexOf(item.toUpperCase()) < 0) //Doesn't contain this item so try next one
                {
                    continue; //go to next item
                }
                else //Looks like we have an item match, now get the value.
                {
                    int epos = cc[k].indexOf('=');
                    // An entry that has the item but no '=', or that starts with '=', is skipped.
                    // An entry that ends right after '=' is also skipped, so an empty value reads
                    // as not found.
                    if(epos <= 0) //Found Item but no value or '='
                    {
                        continue; //go to next item
                    }
                    else if(cc[k].length() > epos+1)
                    {
                        return cc[k].substring(epos+1);
                    }
                }
            } catch (NullPointerException e) {}
        }
        return "";
    }
    
    /**
     * Returns the integer value of a config item.
     * @return returns the config value, or -1 if missing or not a number
     * @param cc  the configuration entries to search
     * @param item the config item to return
     */
    public static int getConfigInt(String[] cc, String item)
    {
        int j=-1;
        String ss = getConfig(cc,item);
        // Both a missing value and a number that will not parse give -1, so a setting whose real
        // value is -1 cannot be told apart from a missing one.
        if(ss.length() > 0)
        try {
            j=Integer.parseInt(ss);
        } catch (Exception e1) {
            System.out.println("SerialComm: Error parsing integer config parameter: "+item+"="+ss);
        }
        return j;
    }

    /**
     * Waits while another thread holds the lock on this port.
     */
    private void checkLock()
    {
        // The caller already holds this object's monitor, so wait(100) releases it. That lets the
        // lock owner get back in and call release(). Each pass is at most 100 ms, so after more
        // than MAX_LOCK_TIME passes (about 10 minutes) the lock is forced open.
        int count = 0;
        while(lockOwner != null && lockOwner != Thread.currentThread())
        {
            try {
                wait(100);
            } catch (java.lang.InterruptedException e) {}

            // breakLock does not stop the old owner from going on, so two threads can then use the
            // port at the same time.
            if(count++ > MAX_LOCK_TIME)
            {
                breakLock(); // Someone has locked the port for too long, manually breaking the LONG LIVED LOCK and Continuing
            }
        }
    }
    
    /**
     * Re-entrant: the owning thread only bumps lockCount, and each aquire must be matched by one
     * release().
     */
    private boolean aquire()
    {
        if(lockOwner == null)
        {
            lockOwner = Thread.currentThread();
            lockCount = 1;
            return true;
        }
        else if(lockOwner == Thread.currentThread())
        {
            ++lockCount;
            return true;
        }
        else
            return false;
    }
    
    /**
     * Locks serial port for this Thread.
     * This method is used (when needed) to lock the serial port
     * object to a single thread so that there is no competition
     * for the send/receive operations of the serial port.
     * Multiple calls to this method by the same Thread will
     * increment a counter; release() must be called the same number of times.
     */
    public synchronized void lock()
    {
        // Same timing as checkLock. After breakLock the next loop pass takes ownership for this
        // thread.
        int count = 0;
        while(!aquire())
        {
            try {
                wait(100);
            } catch (java.lang.InterruptedException e) {}
            if(count++ > MAX_LOCK_TIME)
            {
                breakLock(); // Someone has locked the port for too long, manually breaking the LONG LIVED LOCK and Continuing
            }
        }
    }
    
    /**
     * Releases lock on serial port for this Thread.  
     * This method is used (when previously needed) to release the lock on 
     * the serial port resource.  A counter is used so that if the port was 
     * locked by the same Thread more than once, it must be released
     * the same number of times.
     */
    public synchronized void release()
    {
        // A release from a thread that does not own the lock is ignored, so a thread cannot free
        // another thread's lock.
        if(lockOwner != Thread.currentThread())
            return;
        if(lockCount > 0)
            --lockCount;
        if(lockCount <= 0)
        {
            lockCount = 0;
            lockOwner = null;
            // Wakes the threads waiting in checkLock and lock() without making them wait out their
            // 100 ms sleep.
            notifyAll();
        }
    }
    
    /**
     * Does not notify, so waiters notice the change only when their next wait(100) ends.
     */
    private void breakLock()
    {
        lockCount = 0;
        lockOwner = null;
    }

    private String getLogFilename() {
        GregorianCalendar gc = new GregorianCalendar();
        String yyyy = String.valueOf(gc.get(Calendar.YEAR));
        String mm = String.valueOf(gc.get(Calendar.MONTH)+1); // Calendar months start at 0
        String dd = String.valueOf(gc.get(Calendar.DAY_OF_MONTH));
        if(mm.length() < 2) mm = "0"+mm;
        if(dd.length() < 2) dd = "0"+dd;
        String dpn = "No_Driver_Loaded";
        if(commdev != null) dpn = commdev.getRouteToHost();
	// Network devices also add the host port number
	if(commdev instanceof DeviceTcpipSocket || commdev instanceof DeviceUDP) dpn = dpn + "_" + commdev.getHostPortNumber(); 
        // The file is named yyyyMMdd_route.log, for example 20240105_host_8080.log for a network
        // device. Colons and path separators are replaced with '_' so the name is valid as a file name.
        yyyy = (yyyy + mm + dd + "_" + dpn.replace(':', '_').replace('/', '_').replace('\\', '_') + ".log");
        return yyyy;
    }
    
    private boolean openLogFile(String lname) 
    {
        closeLogFile();
        try {
            // Opens in append mode, so reopening on the same day adds to the existing file. On
            // failure lps stays null, and the writes that follow are skipped.
            fos = new FileOutputStream(lname,true);
            // The second argument turns on auto-flush, so each write reaches the file without an
            // explicit flush.
            lps = new PrintStream(fos,true);
            logFile = lname;
            return true;
        } catch (IOException io1){
            System.out.println("SerialComm: Could not open log file to log transactions: " + lname);
            return false;
        }
    }
    
    private void closeLogFile()
    {
        if(lps != null){
            lps.close();
            lps = null;
            fos = null;
            logFile = "";
        }
    }
    
    private void initLog4J() {
    	// Set up only once per object. When the date changes, logFile gets the new name but log
    	// keeps its first appender.
    	if(log == null) {
    		try {
    	  		String path = System.getProperty("user.dir");
    	  		path = path + System.getProperty("file.separator") + "log4j.properties";
    	  		File file = new File(path);
    	  		if(file.exists())
    	  			PropertyConfigurator.configure(path);
    	  		// The per-port logger copies its level and additivity from the parent of the class
    	  		// logger. A new RollingFileAppender is added only if a "commslog" appender is a
    	  		// RollingFileAppender; otherwise the logger writes only through additivity.
    	  		Logger parent = Logger.getLogger(getClass());
    			log = Logger.getLogger(getClass() + "." + logFile);
    			log.setAdditivity(parent.getParent().getAdditivity());
    			log.setLevel(parent.getParent().getLevel());
    			String id = "log4j-" + logFile;
    			if(log.getAppender(id) == null) {
    				// Copy the settings of the "commslog" appender into a per-port appender
    				Appender ap = parent.getParent().getAppender("commslog");
    				if(ap instanceof RollingFileAppender) {
    					// The appender's file path is its id, so each date and port writes to its
    					// own rolling file.
    					RollingFileAppender rfa = new RollingFileAppender(ap.getLayout(), id);
    					rfa.setName(id);
    					rfa.setBufferedIO(((RollingFileAppender)ap).getBufferedIO());
    					rfa.setAppend(((RollingFileAppender)ap).getAppend());
    					rfa.setMaximumFileSize(((RollingFileAppender)ap).getMaximumFileSize());
    					rfa.setMaxBackupIndex(((RollingFileAppender)ap).getMaxBackupIndex());
    					rfa.activateOptions();
    					log.addAppender(rfa);	
    				}
    			}
    		} catch(IOException e)	{
    			e.printStackTrace();
    		}
    	}
    }
    
    private void checkLogFile()
    {
        String glfn = getLogFilename();
        // Modes 90 and up use Log4J. The log name is still built from the date, so a new logger is
        // set up when the date changes.
        if(loggingMode >= 90)
        {
        	if(!glfn.equals(logFile)) { 
        		logFile = glfn;
        		initLog4J();
        	}
        } 
        else if(!glfn.equals(logFile) || lps == null)
        {
            openLogFile(glfn);
        }
    }
    
    private String bytesToString(byte[] bb)
    {
        StringBuffer reply = new StringBuffer("");
        int[] values = new int[bb.length];
        for(int i = 0; i < bb.length; i++){
            values[i] = bb[i];
            // Java bytes are signed, so adding 256 gives 0..255. For example, -1 becomes 255 and
            // prints as "FF".
            if(values[i] < 0) values[i] = values[i]+256;
            String hex = Integer.toHexString(values[i]);
            if(hex.length() == 1) hex = "0"+hex;
            reply.append(hex.toUpperCase() + " ");
        }
        return reply.toString().trim();
    }
    
    /**
     * Remembers rb among the most recent input bytes and reports whether those bytes equal termBytes.
     */
    private boolean recentInputEndsWithTerminator(byte rb)
    {
        if(recentInput.length != termBytes.length)
            recentInput = new byte[termBytes.length];
        System.arraycopy(recentInput, 1, recentInput, 0, recentInput.length-1);
        recentInput[recentInput.length-1] = rb;
        return Arrays.equals(recentInput, termBytes);
    }

    private void logTransmit(byte[] bb)
    {
        if(loggingMode >= 90)
        {
            checkLogFile();
            log.debug("Sent "+bb.length+" bytes");
            byte[] threshold;
            // In the Log4J modes the byte count is always logged, but only the first
            // loggingThresholdBytes bytes of the data are written. A negative threshold would make
            // this copy throw.
            if(bb.length > loggingThresholdBytes)
            {
                threshold = new byte[loggingThresholdBytes];
                System.arraycopy(bb,0,threshold,0,loggingThresholdBytes);
            }
            else
                threshold = bb;
            if(loggingMode == LOGGING_LOG4JH)
                log.debug(bytesToString(threshold));
            else
                log.debug(new String(threshold));
        }
        else if(loggingMode > LOGGING_NONE && loggingMode < LOGGING_RECEIVE_ONLY)
        {
            // In the threshold mode the transmit is held back until the reply arrives, and then
            // both are written only if either one is large enough. The array is cloned so that
            // changes the caller makes later do not change the held copy.
            if(loggingMode == LOGGING_TRANSMIT_RECEIVE_THRESHOLD) // Must wait until we try received to decide about logging transmit
                lastTransmit = bb.clone();
            else
            {
                checkLogFile();
                if(lps != null) lps.write(bb,0,bb.length);
            }
        }
    }

    private void logReceive(byte[] bb)
    {
        if(loggingMode >= 90)
        {
            checkLogFile();
            log.debug("----Received "+bb.length+" bytes");
            byte[] threshold;
            if(bb.length > loggingThresholdBytes)
            {
                threshold = new byte[loggingThresholdBytes];
                System.arraycopy(bb,0,threshold,0,loggingThresholdBytes);
            }
            else
                threshold = bb;
            if(loggingMode == LOGGING_LOG4JH)
                log.debug(bytesToString(threshold));
            else
                log.debug(new String(threshold));
        }
        else if(loggingMode > LOGGING_TRANSMIT_ONLY && loggingMode < LOGGING_NOT_VALID)
        {
            if(loggingMode == LOGGING_TRANSMIT_RECEIVE_THRESHOLD)
            {
                if(bb.length >= loggingThresholdBytes || lastTransmit.length >= loggingThresholdBytes)
                {
                    checkLogFile();
                    if(lastTransmit.length > 0 && lps != null) lps.write(lastTransmit,0,lastTransmit.length);
                    if(lps != null) lps.write(bb,0,bb.length);
                    // lastTransmit is cleared only when something is logged. A small transmit
                    // followed by a small reply stays held, and a later transmit replaces it.
                    lastTransmit = new byte[0]; // Dump in anycase to reset for next loop
                }
            }
            else if(loggingMode == LOGGING_RECEIVE_ONLY_THRESHOLD)
            {
                if(bb.length >= loggingThresholdBytes)
                {
                    checkLogFile();
                    if(lps != null) lps.write(bb,0,bb.length);
                }
            }
            else
            {
                checkLogFile();
                if(lps != null) lps.write(bb,0,bb.length);
            }
        }
    }
    
    /** 
     * readInput:<ul>
     * <li>readInput is called by the driver on arrival of data, buffering the input into iStr.
     * <li>If a terminator is set, a message is complete when iStr ends with termString.
     * <li>Otherwise, if bytesPerMessage is set, a message is complete when iStr holds that many bytes.
     * <li>Complete messages are put into Queue q and iStr is reset.
     * <li>If the queue is full, the message is discarded.
     * <li>If neither is set, the input is only logged.
     */
    @Override
    public void readInput(ByteArrayInputStream si)
    {
    	// Runs on the driver's thread and is not synchronized on this object, so it locks only
    	// iStr; every method that touches iStr from the caller side must also lock iStr, not just
    	// this object.
    	synchronized (iStr) {
    		ByteArrayOutputStream baos = new ByteArrayOutputStream();
            while(si.available() > 0)
            {
                byte rb = (byte)si.read();
                // Once the buffer passes MAX_BYTES_PER_MESSAGE further bytes are dropped but still
                // checked for a terminator, so an oversized message is cut short rather than lost.
                // The test is <=, so the buffer can hold one byte more than the limit.
                if(iStr.size() <= MAX_BYTES_PER_MESSAGE)
                    iStr.write(rb);
                
                if(termBytes != null)//Construct Message
                {
                    boolean termReceived = recentInputEndsWithTerminator(rb);
                    // Only the last terminator byte can complete a match, so the full string
                    // compare runs only on that byte. With a two-byte terminator such as CR LF,
                    // the endsWith check runs only when LF arrives.
                    if(rb != termBytes[termBytes.length-1]) // Cheap test to avoid calling .endsWith every time.
                        continue;
                    else if(iStr.toString().endsWith(termString) || (termReceived && iStr.size() > MAX_BYTES_PER_MESSAGE))
                    {
                        // The test is >, so the queue can hold MAX_MESSAGES_QUEUED + 1 messages
                        // before new ones are dropped. A dropped message still clears the buffer,
                        // so the next message starts clean.
                        if(q.size() > MAX_MESSAGES_QUEUED)
                        {
                            iStr.reset(); // Queue full, discard message.
                        }
                        else
                        {
                            byte[] ba = iStr.toByteArray();
                             // The byte array is pushed before the buffer is reset because
                             // toByteArray returns a separate copy, so resetting iStr does not
                             // change the queued message.
                             q.push(ba);
                             logReceive(ba);
                             iStr.reset();
                        }
                    }
                }
                else // bytesPerMessage is used when termBytes not in use
                {
                    // A bytesPerMessage of zero or less means no framing at all. Bytes then stay
                    // in iStr until a raw read clears them, and they are also gathered into baos
                    // so they can be logged.
                    if(bytesPerMessage > 0)
                    {
                        // Bytes are checked one at a time, so a message holds exactly
                        // bytesPerMessage bytes unless the limit was lowered while data was
                        // already buffered.
                        if(iStr.size() >= bytesPerMessage)
                        {
                            if(q.size() > MAX_MESSAGES_QUEUED)
                            {
                                iStr.reset(); // Queue full, discard message.
                            }
                            else
                            {
                                byte[] ba = iStr.toByteArray();
                                q.push(ba);
                                logReceive(ba);
                                iStr.reset();
                            }
                        }
                    }
                    else // System cannot parse input at all, save as full stream.
                    {
                        baos.write(rb);
                    }
                }
    		}
            // Unframed input is logged once per driver call, as one chunk, not byte by byte.
            byte[] anonBuffer = baos.toByteArray();
            if(anonBuffer.length > 0)
                logReceive(anonBuffer);
        }
    }
    
}
