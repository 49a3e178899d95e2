/*
 * Implements a CommDevice that receives datagrams on one local port and sends outgoing frames to
 * units listed in udpMulti.csv in the working directory. Units are chosen by a two-character
 * logical address carried in each frame. getConfigParms turns each CSV row into a Mapping of
 * logical address to host and port. openDevice then binds a receive channel to the read selector
 * and opens one connected send channel per distinct host and port on the write selector, shared by
 * mappings with the same address. sendDeviceData encrypts a frame and writes it on the ready
 * channels whose mapping matches the address, or on every ready channel for FF. A reader thread
 * decrypts incoming datagrams for the DriverHandler, and closeDevice stops it through the volatile
 * readerExitFlag handshake.
 */
package net.pridavo.serialcomm;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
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
import java.util.Vector;

public class DeviceUDPMulti implements CommDevice
{
    /**
     * Set by loadCryptoDriver, which openDevice calls first; sendDeviceData and the reader use it.
     */
    private CryptoDevice crypto = null;

    // static definitions
    public final static String DEVICE_NAME = "UDP_Multi";
    public final static String DEVICE_DESCRIPTION = "UDP to many";
    public final static String DEVICE_VERSION = "1.0";
    /**
     * Receive buffer size; DatagramChannel.receive silently drops any part of a longer datagram.
     */
    public final static int MAX_BYTES_PER_MESSAGE = 4096;

    // parameters that can be passed to controller
    public final static String LTRX_IP = "HOSTNAME";
    public final static String LTRX_PORT = "HOSTPORT";
    public final static String LTRX_CLA = "HOSTCLA";
    public final static String PC_PORT = "LOCALPORT";

    // instance variables - generic
    private String deviceAppName = "Not_Assigned";
    private String devicePortName = "Not_Assigned";
    private DriverHandler driverHandler = null;
    private int errorCount = 0;

    // instance variables - specific
    private Selector readSelector;
    private Selector writeSelector;

    /**
     * Shutdown handshake: set to request that the reader stop, and cleared by the reader after it
     * closes readSelector. It is volatile so both threads see updates.
     */
    private volatile boolean readerExitFlag = false;

    // default parameters
    private String hostName = "127.0.0.1";
    private int hostPort = 10001;
    /**
     * getConfigParms overwrites this with each CSV row's fourth column, so the last row decides
     * the bound port.
     */
    private int localPort = 10001;

    /**
     * One entry per accepted CSV row, in file order; null until the file has been read in full,
     * and set back to null by closeDevice.
     */
    private Mapping[] mapping;
    /**
     * Bound to localPort but not connected, so it accepts datagrams from any sender; sending uses
     * the per-mapping channels instead.
     */
    private DatagramChannel receiveChannel;

    // ----------------------------------------------------------------
    // constructor

    public DeviceUDPMulti()
    {
    }

    // ----------------------------------------------------------------
    // Version related methods

    public String getDeviceName()
    {
        return DEVICE_NAME;
    }

    /**
     * There is no single host port when frames go to many units.
     */
    public int getHostPortNumber()
    {
        // Not supported
        throw new UnsupportedOperationException("Not supported for UDP Multi driver");
    }

    /**
     * Returns the description, since frames may go to many hosts rather than one.
     */
    public String getRouteToHost()
    {
        return DEVICE_DESCRIPTION;
    }

    public String getDeviceDescription()
    {
        return DEVICE_DESCRIPTION;
    }

    public String getDeviceVersion()
    {
        return DEVICE_VERSION;
    }

    // ----------------------------------------------------------------
    // Device handling methods

    public void registerDriverHandler(DriverHandler drhand)
    {
        driverHandler = drhand;
    }

    public boolean openDevice(String appname, String portname, String[] config)
    {
        boolean outen = true;
        if (driverHandler != null)
        {
            if (driverHandler.getPortStatus() > 1)
                outen = false;
        }

        // The crypto driver is loaded before any socket is opened, so a bad driver leaves nothing
        // to close.
        if (!loadCryptoDriver(config))
            return false;

        // If the CSV cannot be read, mapping keeps its earlier value, which is null on a first
        // open or after closeDevice; the loop below then throws into the catch, and openDevice
        // returns false.
        getConfigParms(config);

        try
        {
            readSelector = Selector.open();
            writeSelector = Selector.open();
            receiveChannel = DatagramChannel.open();
            receiveChannel.configureBlocking(false);
            // localPort is whatever the last CSV row set.
            receiveChannel.socket().bind(new InetSocketAddress(localPort));
            receiveChannel.register(readSelector, SelectionKey.OP_READ);

            // cache existing duplicate host and port connections
            for (int i = 0; i < mapping.length; i++)
            {
                // Each entry is compared with all earlier ones by address text and port. For
                // example, if rows one and two name the same host and port, row two reuses row
                // one's channel instead of opening a second one.
                boolean duplicate = false;

                for (int j = 0; j < i; j++)
                {
                    // duplicate host ip and port found
                    if (mapping[i].address.getAddress().toString().compareTo(mapping[j].address.getAddress().toString()) == 0
                            && mapping[i].address.getPort() == mapping[j].address.getPort())
                    {
                        // Sharing means one channel and one write-selector key serve every mapping
                        // with this address.
                        mapping[i].assignChannel(mapping[j].channel);
                        duplicate = true;
                    }
                }

                if (!duplicate)
                {
                    // Connecting fixes each send channel's destination; these channels are
                    // registered only for writing, so replies arrive on receiveChannel.
                    DatagramChannel sendChannel = DatagramChannel.open();
                    sendChannel.configureBlocking(false);
                    sendChannel.connect(mapping[i].address);
                    sendChannel.register(writeSelector, SelectionKey.OP_WRITE);
                    mapping[i].assignChannel(sendChannel);
                }
            }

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
        catch (Exception e)
        {
            // outen only decides whether the failure is printed; a handler port status above 1
            // silences it.
            if (outen)
                System.err.println(new Date().toString() + " Thread: " + Thread.currentThread().getName() + " DeviceUDP: Unable to initialize port: " + portname + " " + e.toString());
            e.printStackTrace();
            try
            {
                if (receiveChannel != null)
                    receiveChannel.close();
                if (readSelector != null)
                    readSelector.close();
                if (writeSelector != null)
                    writeSelector.close();
            }
            catch (IOException ce)
            {
            }
            return false;
        }
    }

    /**
     * Ignores its argument and reports success; the CSV is only read again by the next openDevice.
     */
    public boolean configDevice(String[] config)
    {
        return true;
    }

    public void closeDevice()
    {
        try
        {
            // The reader, woken from select(), closes readSelector, clears the flag and returns;
            // the loop below waits up to 10 s for that, so a prompt openDevice cannot clear the
            // request first.
            readerExitFlag = true;
            // The write selector is closed first so no further send can select on it.
            writeSelector.close();
            readSelector.wakeup();
            // Closing the receive channel while the reader is in select or receive may surface
            // there as a closed-channel exception, which also sets the exit flag.
            receiveChannel.socket().close();
            receiveChannel.close();
            receiveChannel = null;

            // A channel shared by several mappings is closed once for each of them; closing an
            // already closed channel has no effect.
            for (int i = 0; i < mapping.length; i++)
            {
                if (mapping[i].channel != null)
                {
                    mapping[i].channel.socket().close();
                    mapping[i].channel.close();
                    mapping[i].channel = null;
                }
            }

            // Cleared so the next openDevice works only from a fresh read of the CSV.
            mapping = null;

            deviceAppName = "";
            devicePortName = "";
            // Polls every 10 ms for up to 10000 ms, returning as soon as the reader clears the
            // flag.
            long endTime = System.currentTimeMillis() + 10000;
            while (readerExitFlag && System.currentTimeMillis() < endTime) {
                Thread.sleep(10);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The encrypted bytes are turned into a String with the platform default charset. Characters 7
     * and 8 of that string give the logical address, so it matches only where the crypto driver
     * leaves those positions unchanged. A frame shorter than nine characters makes substring throw
     * before anything is sent.
     */
    public void sendDeviceData(byte[] data) throws IOException
    {
        data = crypto.encrypt(data);

        String protocolFrame = new String(data);
        // logical address is taken from characters 7 and 8 of the frame
        String cla = protocolFrame.substring(7, 9);
        // Blocks until at least one send channel is writable; a channel that is not ready during
        // this select is not written for this frame.
        writeSelector.select();
        Iterator it = writeSelector.selectedKeys().iterator();

        while (it.hasNext())
        {
            SelectionKey selKey = (SelectionKey) it.next();
            it.remove();

            if (!selKey.isValid() || !selKey.isWritable())
            {
                throw new IOException("Failed to write to output channel");
            }

            DatagramChannel sChannel = (DatagramChannel) selKey.channel();

            /*
             * If the message frame logical address is set to FF
             * Broadcast the message to all connected units
             */
            if (cla.compareTo("FF") == 0)
            {
                // FF sends the frame on every ready channel, so each distinct host and port
                // receives it once.
                sChannel.write(ByteBuffer.wrap(data));
            }
            else
            {
                for (int i = 0; i < mapping.length; i++)
                {
                    // For example, with cla "0A", the frame is written on this channel only if a
                    // mapping with CLA 0A owns it; duplicate CLAs sharing a channel send it once
                    // per match.
                    if (mapping[i].CLA.compareTo(cla) == 0 && (mapping[i].channel == sChannel))
                    {
                        sChannel.write(ByteBuffer.wrap(data));
                    }
                }
            }

        }
    }

    /**
     * Writes go out at once in sendDeviceData, so there is nothing to flush.
     */
    public void flushDevice()
    {
    }

    // ----------------------------------------------------------------
    // management methods

    public int getDeviceErrorCount()
    {
        // Raised only by reader exceptions other than channel closure.
        return errorCount;
    }

    public void resetDeviceErrorCount()
    {
        errorCount = 0;
    }

    public String getDeviceAppName()
    {
        return deviceAppName;
    }

    public String getDevicePortName()
    {
        return devicePortName;
    }

    public String getDevicePortNamePrefix()
    {
        return "UDP_Multi ";
    }

    // ----------------------------------------------------------------
    // private reader thread

    class DeviceUDPReader extends Thread
    {
        /**
         * Only receiveChannel is registered with readSelector, so every datagram handled here
         * arrived on the local port, from any sender; the sender address returned by receive is
         * discarded.
         */
        public void run()
        {
            byte[] bb = new byte[0];
            ByteBuffer buffer = ByteBuffer.allocate(MAX_BYTES_PER_MESSAGE);

            while (true)
            {
                try
                {
                    readSelector.select();

                    // Checked right after select, so the wakeup from closeDevice ends the thread
                    // before any read is tried.
                    if (readerExitFlag)
                    {
                        readerExitFlag = false;
                        readSelector.close();
                        return;
                    }

                    Iterator it = readSelector.selectedKeys().iterator();
                    while (it.hasNext())
                    {
                        SelectionKey selKey = (SelectionKey) it.next();
                        it.remove();

                        if (!selKey.isValid() || !selKey.isReadable())
                        {
                            continue;
                        }

                        DatagramChannel sChannel = (DatagramChannel) selKey.channel();
                        buffer.clear();
                        sChannel.receive(buffer);
                        buffer.flip();

                        int len;
                        // At most one datagram is in the buffer, so this loop body runs once per
                        // datagram.
                        while ((len = buffer.remaining()) > 0)
                        {
                            bb = new byte[len];
                            buffer.get(bb, 0, len);

                            if (driverHandler != null)
                            {

                                bb = crypto.decrypt(bb);
                                // The stream covers only the first len bytes of the decrypted
                                // array.
                                driverHandler.readInput(new ByteArrayInputStream(bb, 0, len));
                            }
                        }
                        buffer.clear();

                        if (readerExitFlag)
                        {
                            break;
                        }
                    }
                }
                catch (AsynchronousCloseException enio)
                {
                    readerExitFlag = true;
                }
                catch (ClosedChannelException enioc)
                {
                    readerExitFlag = true;
                }
                catch (Exception e)
                {
                    // presume IO error
                    errorCount++;
                    System.err.println(new Date().toString() + " Thread: " + Thread.currentThread().getName() + " DeviceTcpipSocketReader: Socket Reader thread error " + e.toString() + " " + new String(bb));
                    // The reader stops on the 21st counted error.
                    if (errorCount > 20 || readSelector == null)
                    {
                        System.err.println(new Date().toString() + " Thread: " + Thread.currentThread().getName() + " DeviceTcpipSocketReader: Channel closed or too many reader errors. The Socket Reader thread will now be stopped");
                        readerExitFlag = true;
                    }
                }

                if (readerExitFlag)
                {
                    // Clearing the flag releases the wait loop in closeDevice.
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
     * Instantiates the class named by CRYPTO_DRIVER, or the default name when that value is empty,
     * through its no-argument constructor, and returns the result of initialise. Any failure
     * prints a stack trace and returns false.
     */
    public boolean loadCryptoDriver(String[] config)
    {
        try
        {
            String cryptoDriver = "net.pridavo.serialcomm.CryptoNone";

            // crypto encryption driver
            String js = SerialComm.getConfig(config, "CRYPTO_DRIVER");
            if (js.length() > 0)
                cryptoDriver = js;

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

    // ----------------------------------------------------------------
    // private methods

    private void getConfigParms(String[] config)
    {
        BufferedReader fileReader = null;
        try
        {

            String temp;
            // The CSV path is the working directory with backslashes turned into forward slashes,
            // followed by udpMulti.csv.
            String startDir = System.getProperty("user.dir");
            temp = startDir.replace('\\', '/');
            startDir = temp + "/";

            // Open the CSV file containing the units' logical address, IP address,
            // Port Number and local port
            File file = new File(startDir + "udpMulti.csv");
            fileReader = new BufferedReader(new FileReader(file));
            String line = null;
            String[] columns = null;
            Vector temp2 = new Vector();
            /*
             * For every line read in from the CSV file create a new instance of
             * Mapping class
             */
            while ((line = fileReader.readLine()) != null)
            {
                // Each row must hold logical address, host, port and local port. A row with fewer
                // than four columns or a non-numeric port throws, which ends the whole read, so
                // mapping is not replaced.
                columns = line.split(",");
                String claX = columns[0].trim();
                String hostX = columns[1].trim();
                String portX = columns[2].trim();
                // Every row overwrites localPort, so the last row wins.
                localPort = Integer.parseInt(columns[3].trim());

                if (claX != null && hostX != null && portX != null)
                {
                    boolean duplicate = false;
                    // This compares the earlier entry's numeric host address with the row's host
                    // text as written, together with the port.
                    for (int i = 0; i < temp2.size(); i++)
                    {
                        /*
                         * If there is a Duplicate of the IP address and the Port
                         * number create a new Mapping object with the same
                         * address
                         */
                        if ((((Mapping) temp2.get(i)).address.getAddress().getHostAddress()).compareTo(hostX) == 0
                                && ((Mapping) temp2.get(i)).address.getPort() == Integer.parseInt(portX))
                        {
                            // The new Mapping shares the earlier entry's InetSocketAddress object.
                            Mapping temp3 = new Mapping(claX, ((Mapping) temp2.get(i)).address);
                            temp2.add(temp3);
                            duplicate = true;
                            break;
                        }
                    }

                    /*
                     * If an address is not duplicated create a new Mapping
                     * object and add to vector
                     */
                    if (duplicate == false)
                    {
                        Mapping temp3 = new Mapping(claX, new InetSocketAddress(hostX, Integer.parseInt(portX)));
                        temp2.add(temp3);
                    }

                }
            }
            // copy the Vector into an array of Mapping objects
            mapping = new Mapping[temp2.size()];
            // Reached only when the whole file is read; an empty file gives a zero-length array,
            // so openDevice opens no send channels.
            temp2.toArray(mapping);

        }
        catch (Exception err)
        {
            // Any failure while reading leaves mapping as it was.
            err.printStackTrace();
        }
        finally
        {
            try
            {
                if (fileReader != null)
                    fileReader.close();
            }
            catch (IOException ce)
            {
            }
        }

        /*
         * The CLAs in the CSV table need to be unique
         */
        if (mapping != null && mapping.length > 0)
        {
            // Checks every pair and only warns. For example, three rows with the same CLA print
            // three messages, and sendDeviceData then writes a matching frame once per such row.
            for (int i = 0; i < mapping.length - 1; i++)
            {
                for (int j = i + 1; j < mapping.length; j++)
                {
                    if (mapping[i].CLA.compareTo(mapping[j].CLA) == 0)
                    {
                        System.err.println("Duplicate LA : " + mapping[i].CLA);
                    }
                }
            }
        }

    }

    /*
     * Class that defines an object that contains a CLA, IP address and a Port
     * number
     */
    private class Mapping
    {
        /**
         * Compared against characters 7 and 8 of each outgoing frame.
         */
        private String CLA;
        private InetSocketAddress address;
        /**
         * Assigned by openDevice, possibly shared with other mappings for the same host and port,
         * and nulled by closeDevice.
         */
        private DatagramChannel channel;

        public Mapping(String CLA, InetSocketAddress address)
        {
            this.address = address;
            this.channel = channel;
            this.CLA = CLA;
            // Each Mapping created is echoed to standard output as CLA, address and port.
            System.out.println(CLA + " " + address.getAddress() + " " + address.getPort());
        }

        public void assignChannel(DatagramChannel channel)
        {
            this.channel = channel;
        }
    }
}
