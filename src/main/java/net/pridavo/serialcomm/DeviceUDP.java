/*
 * Implements a CommDevice that exchanges datagrams with one configured UDP host. openDevice loads
 * a CryptoDevice, reads the host, host port and local port from the config, binds a non-blocking
 * DatagramChannel to the local port and connects it to the host. It then registers the channel
 * with separate read and write selectors and starts a reader thread. sendDeviceData encrypts
 * outgoing data and writes it through the write selector, while the reader waits on the read
 * selector, decrypts each datagram and hands it to the registered DriverHandler. closeDevice and
 * the reader use the volatile readerExitFlag as a shutdown handshake.
 */
package net.pridavo.serialcomm;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.AsynchronousCloseException;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.Date;
import java.util.Iterator;

public class DeviceUDP implements CommDevice
{
	/**
	 * Set by loadCryptoDriver, which openDevice calls first; sendDeviceData and the reader both
	 * use it, so neither may run before a successful load.
	 */
	private CryptoDevice crypto = null;

    // static definitions
    public final static String DEVICE_NAME = "UDP";
    public final static String DEVICE_DESCRIPTION = "A UDP Connection to a UDP Server";
    public final static String DEVICE_VERSION = "1.0";
    /**
     * Size of the reader's receive buffer; DatagramChannel.receive silently discards whatever part
     * of a larger datagram does not fit.
     */
    public final static int    MAX_BYTES_PER_MESSAGE = 4096;

    // parameters that can be passed to controller
    public final static String HOSTNAME = "HOSTNAME";
    /**
     * Keys that getConfigParms looks up in the config array passed to openDevice or configDevice.
     */
    public final static String HOSTPORT = "HOSTPORT";
    public final static String LOCALPORT = "LOCALPORT";

    // instance variables - generic
    private String deviceAppName = "Not_Assigned";
    private String devicePortName = "Not_Assigned";
    private DriverHandler driverHandler = null;
    private int errorCount = 0;

    // instance variables - specific
    private DatagramChannel channel;
    private Selector readSelector;
    private Selector writeSelector;

    /**
     * Shutdown handshake: closeDevice or a reader error sets it to ask the reader to stop, and the
     * reader clears it once readSelector is closed. It is volatile so each thread sees the other's
     * write.
     */
    private volatile boolean readerExitFlag = false;

    // default parameters
    private String  hostName = "127.0.0.1";
    /**
     * Defaults that getConfigParms only overwrites when the config supplies a value, so earlier
     * values carry over between calls.
     */
    private int     hostPort = 10001;
    private int     localPort = 10001;

    /**
     * Built in openDevice from hostName and hostPort; connecting the channel to it lets write omit
     * a destination and limits receive to datagrams from this address.
     */
    private InetSocketAddress socketAddress;

    //----------------------------------------------------------------
    // constructor

    public DeviceUDP()
    {
    }

    //----------------------------------------------------------------
    // Version related methods

    public String getRouteToHost() { return hostName; }
    public int getHostPortNumber() { return hostPort; }
    public String getDeviceName() { return DEVICE_NAME; }
    public String getDeviceDescription() { return DEVICE_DESCRIPTION; }
    public String getDeviceVersion() { return DEVICE_VERSION; }

    //----------------------------------------------------------------
    // Device handling methods

    public void registerDriverHandler(DriverHandler drhand)
    {
        driverHandler = drhand;
    }

    /**
     * Returns false, with no socket opened, if the crypto driver fails to load or initialise.
     * Returns false, after closing whatever was opened, if any later setup step throws.
     */
    public boolean openDevice(String appname, String portname, String[] config)
    {
        boolean outen = true;
	    if (driverHandler != null)
        {
            // outen only decides whether a setup failure is printed; a handler port status above 1
            // silences it.
            if (driverHandler.getPortStatus() > 1) outen = false;
	    }



        // The crypto driver is loaded before any channel exists, so a bad driver leaves nothing to
        // clean up.
        if ( ! loadCryptoDriver(config)) return false;
        getConfigParms(config);
            
        try
        {
            // An unresolvable host makes connect below throw, which the catch turns into a false
            // return.
            socketAddress = new InetSocketAddress(hostName, hostPort);
            readSelector = Selector.open();
            writeSelector = Selector.open();
            channel = DatagramChannel.open();
            // Non-blocking mode is required before register, which would otherwise throw
            // IllegalBlockingModeException.
            channel.configureBlocking(false);
            channel.socket().bind(new InetSocketAddress(localPort));
            channel.connect(socketAddress);
            // Registering the one channel with two selectors lets a sender block on writeSelector
            // while the reader blocks on readSelector, without either disturbing the other.
            channel.register(readSelector, SelectionKey.OP_READ);
            channel.register(writeSelector, SelectionKey.OP_WRITE);
            DeviceUDPReader reader = new DeviceUDPReader();
            reader.start();

            // register application and port names
            deviceAppName = appname;
            devicePortName = portname;
            // The reader is already running, and a leftover true from an earlier close would make
            // it exit at its first wakeup.
            readerExitFlag = false;
            return true;
        }
        catch(Exception e)
        {
            if (outen) System.err.println(new Date().toString() + " Thread: " + Thread.currentThread().getName() + " DeviceUDP: Unable to initialize port: " + portname + " " + e.toString());
            try
            {
                if (channel != null)
                    channel.close();
                if (readSelector != null)
                    readSelector.close();
                if (writeSelector != null)
                    writeSelector.close();
            }
            catch (IOException ce)
            {
            }
            // Leaving channel null makes a later closeDevice skip the close steps.
            channel = null;
            return false;
        }
    }

    /**
     * Only updates the stored parameters; an open channel keeps its bound port and connected host
     * until the device is reopened.
     */
    public boolean configDevice(String[] config)
    {
        getConfigParms(config);
        return true;
    }

    public void closeDevice()
    {
        try
        {
            if(channel != null)
            {
                // The flag is set before the wakeup so that the reader, once out of select(), sees
                // it, closes readSelector, clears the flag and returns. The loop below waits up to
                // 10 s for that, so a prompt openDevice cannot clear the request first.
                readerExitFlag = true;
                // writeSelector is closed first so no further send can select on it.
                writeSelector.close();
                readSelector.wakeup();
                // Closing the channel while the reader is inside select or receive can also
                // surface there as a closed-channel exception, which sets the exit flag too.
                channel.socket().close();
                channel.close();
                channel = null;
                deviceAppName = "";
                devicePortName = "";
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        // Polls every 10 ms for up to 10000 ms and returns as soon as the reader clears the flag;
        // if the device was never opened, the flag is normally already false and the loop ends at
        // once.
        long endTime = System.currentTimeMillis() + 10000;
        while (readerExitFlag && System.currentTimeMillis() < endTime) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Requires a successful openDevice. It blocks in select until the channel is writable, then
     * sends the encrypted bytes as one datagram per ready key; only one key is registered, so one
     * datagram is sent. An invalid key raises IOException.
     */
    public void sendDeviceData(byte[] data) throws IOException
    {	
        data = crypto.encrypt(data);
        
        writeSelector.select();
        Iterator it = writeSelector.selectedKeys().iterator();

        while(it.hasNext()) 
        {
            SelectionKey selKey = (SelectionKey)it.next();
            // Selected keys stay in the set until removed, so each is removed as it is handled.
            it.remove();

            if(!selKey.isValid() || !selKey.isWritable())
            {
                throw new IOException("Failed to write to output channel");
            }

            DatagramChannel sChannel = (DatagramChannel)selKey.channel();
            // On a non-blocking channel this sends the whole buffer as one datagram or, with no
            // room in the socket buffer, nothing; the returned count is not checked.
            sChannel.write(ByteBuffer.wrap(data));
        }
    }

    public void flushDevice() { }

    //----------------------------------------------------------------
    // management methods

    public int getDeviceErrorCount() { return errorCount; }
    /**
     * errorCount is raised only by reader exceptions; resetting it also resets the count of 20
     * that stops the reader.
     */
    public void resetDeviceErrorCount() { errorCount = 0; }
    public String getDeviceAppName() { return deviceAppName; }
    public String getDevicePortName() { return devicePortName; }
    public String getDevicePortNamePrefix() { return "UDP "; }

    //----------------------------------------------------------------
    // private reader thread

    class DeviceUDPReader extends Thread
    {
        /**
         * Loops on the read selector until the exit flag is set by closeDevice, by a
         * channel-closed exception or by more than 20 other errors. Each exit path closes
         * readSelector and clears the flag.
         */
        public void run()
        {
            byte[] bb = new byte[0];
            ByteBuffer buffer = ByteBuffer.allocate(MAX_BYTES_PER_MESSAGE);

            while(true)
            {
                try
                {
                    readSelector.select();

                    // The flag is checked right after select returns, so the wakeup from
                    // closeDevice ends the thread before any read is tried.
                    if(readerExitFlag) 
                    { 
                        readerExitFlag = false;
                        readSelector.close();
                        return; 
                    }

                    Iterator it = readSelector.selectedKeys().iterator();
                    while(it.hasNext()) 
                    {
                        SelectionKey selKey = (SelectionKey)it.next();
                        it.remove();

                        if(!selKey.isValid() || !selKey.isReadable())
                        {
                            continue;
                        }

                        DatagramChannel sChannel = (DatagramChannel)selKey.channel();
                        buffer.clear();
                        // receive returns null without reading if no datagram is waiting; the
                        // buffer is then empty after flip and the loop below is skipped.
                        sChannel.receive(buffer);
                        buffer.flip();

                        int len;
                        // The buffer holds at most one datagram, so this loop body runs once per
                        // datagram, with len equal to its received size.
                        while( (len = buffer.remaining()) > 0 )
                        {
                            bb = new byte[len];
                            buffer.get(bb, 0, len);

                            // Without a registered handler, received bytes are read and dropped.
                            if (driverHandler != null) 
                            {
                                bb = crypto.decrypt(bb);
                                // The stream is limited to the first len bytes of the decrypted
                                // array.
                                driverHandler.readInput(new ByteArrayInputStream(bb, 0, len));
                            }
                        }
                        buffer.clear();

                        if(readerExitFlag)
                        {
                            break;
                        }
                    }
                }
                catch(AsynchronousCloseException enio)
                {
                    // Raised when closeDevice closes the channel during a blocking call; treated
                    // as an exit request.
                    readerExitFlag = true;
                }
                catch(ClosedChannelException enioc)
                {
                    readerExitFlag = true;
                }
                catch(Exception e)
                {
                    // presume IO error
                    errorCount ++;
                    // bb still holds the last datagram handled, so it is printed for context.
                    System.err.println(new Date().toString() + " Thread: " + Thread.currentThread().getName() + " DeviceTcpipSocketReader: Socket Reader thread error " + e.toString() + " " + new String(bb));
                    // The reader stops on the 21st counted error, or once closeDevice has nulled
                    // the channel.
                    if(errorCount > 20 || channel == null)
                    {
                        System.err.println(new Date().toString() + " Thread: " + Thread.currentThread().getName() + " DeviceTcpipSocketReader: Channel closed or too many reader errors. The Socket Reader thread will now be stopped");
                        readerExitFlag = true;
                    }
                }

                if(readerExitFlag)
                {
                    // Clearing the flag is what releases the wait loop in closeDevice.
                    readerExitFlag = false;
                    try
                    {
                        readSelector.close();
                    }
                    catch (IOException ce)
                    {
                    }
                    break;
                }
            }
        }
    }

    /**
     * Instantiates the class named by CRYPTO_DRIVER, or the default class name when that value is
     * empty, through its no-argument constructor. Returns what initialise returns. Any failure,
     * such as an unknown class or one that is not a CryptoDevice, prints a stack trace and returns
     * false.
     */
    public boolean loadCryptoDriver(String[] config) 
	{
		  try 
		  {
              String cryptoDriver = "net.pridavo.serialcomm.CryptoNone";

              // crypto encryption driver
              String js = SerialComm.getConfig(config, "CRYPTO_DRIVER");
              if (js.length() > 0) cryptoDriver = js;

              // create instance of encryption driver
              crypto = (CryptoDevice) Class.forName(cryptoDriver).newInstance();
              return crypto.initialise(config);
        }
        catch (Exception err)
        {
              err.printStackTrace();
              return false;
        }
    }

    //----------------------------------------------------------------
    // private methods

    private void getConfigParms(String[] config)
    {
        // hostName
        String js = SerialComm.getConfig(config, HOSTNAME);
        // An empty value keeps the current host name and logs it.
        if(js.length() == 0)
        {
            System.err.println(new Date().toString() + " Thread: " + Thread.currentThread().getName() + " DeviceUDP: Using default Host Address " + hostName);
        }
        else
        {
            hostName = js;
        }

        // hostPort
        int j = SerialComm.getConfigInt(config, HOSTPORT);
        // Only a non-negative result replaces the current port, so 0 is accepted.
        if(j >= 0) hostPort = j;

        // localPort
        int k = SerialComm.getConfigInt(config, LOCALPORT);
        if(k >= 0) localPort = k;
    }
}
