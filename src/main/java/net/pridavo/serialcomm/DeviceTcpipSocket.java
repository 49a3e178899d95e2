/*
 * Talks to one TCP server over a blocking SocketChannel as a CommDevice implementation. openDevice
 * loads a CryptoDevice class named in the config, reads the host and port, and connects. It then
 * starts a DeviceTcpipSocketReader thread, which passes decrypted chunks to the registered
 * DriverHandler, and sends the crypto's key-exchange data. sendDeviceData encrypts outgoing bytes
 * and, once the reader has flagged a lost connection, tries to reopen at most once per
 * resetChannelInterval. The outer object and the reader share channel, readerExitFlag,
 * resetChannel, errorCount and lastChannelRestore. readerExitFlag is both closeDevice's stop
 * request and the reader's signal that it has finished.
 */
package net.pridavo.serialcomm;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.AsynchronousCloseException;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SocketChannel;
import java.util.Date;

public class DeviceTcpipSocket implements CommDevice {

    private InetSocketAddress socketAddress;
    /**
     * Replaced by loadCryptoDriver on every open. openDevice and sendDeviceData call it directly,
     * so it must load before data is sent.
     */
    private CryptoDevice crypto = null;
    
    public static final String DEVICE_NAME = "TCP/IP Socket";
    public static String DEVICE_DESCRIPTION = "A Single TCP/IP Connection to a Socket Server";
    public static final String DEVICE_VERSION = "2.0";

    /**
     * Size of the reader's receive buffer: one read yields at most 16384 bytes, so larger messages
     * arrive in several chunks.
     */
    public static final int MAX_BYTES_PER_MESSAGE = (16 * 1024);

    // internal configuration
    public static final String HOSTNAME = "HOSTNAME";
    public static final String HOSTPORT = "HOSTPORT";
    private String deviceAppName = "Not_Assigned";
    private String devicePortName = "Not_Assigned";
    /**
     * Kept so a reconnect in sendDeviceData can call openDevice again with the same settings.
     */
    private String[] deviceConfig = null;
    private DriverHandler driverHandler = null;
    private int errorCount = 0;
    // Device Variables
    private SocketChannel channel;
    private volatile boolean readerExitFlag = false;
    private String hostName = "127.0.0.1";
    private int hostPort = 10001;
    /**
     * The reader sets resetChannel on end of stream. Reconnect attempts are at least 3000 ms
     * apart, measured from lastChannelRestore, which starts at 0, so the first attempt is
     * immediate.
     */
    private boolean resetChannel = false;
    private final long resetChannelInterval = 3000;
    private long lastChannelRestore;

    // ------------------------------------------------------------------------
    @Override
    public String getDeviceName() {
        return DEVICE_NAME;
    }
    
    @Override
    public int getHostPortNumber() {
        return this.hostPort;
    }

    @Override
    public String getRouteToHost() {
        return this.hostName;
    }

    @Override
    public String getDeviceDescription() {
        return DEVICE_DESCRIPTION;
    }

    @Override
    public String getDeviceVersion() {
        return DEVICE_VERSION;
    }

    // ------------------------------------------------------------------------
    @Override
    public void registerDriverHandler(DriverHandler drhand) {
        this.driverHandler = drhand;
    }

    @Override
    public boolean openDevice(String appname, String portname, String config[]) {
        boolean outen = true;
        
        // A handler reporting port status 2 or more silences the error message of this open
        // attempt.
        if (driverHandler != null) {
            if (driverHandler.getPortStatus() > 1) {
                outen = false;
            }
        }
        
        // The crypto driver loads first, so a bad driver fails the open without touching the
        // network.
        if (!loadCryptoDriver(config)) {
            return false;
        }

        this.getConfigParms(config);
        try {
            socketAddress = new InetSocketAddress(hostName, hostPort);
            // Connects in blocking mode; an unknown host, a refused connection or an out-of-range
            // port throws into the catch below.
            channel = SocketChannel.open(socketAddress);
            // Reset on each connect because the reader gives up after more than 20 errors.
            errorCount = 0;
            // The reader captures the current channel when it is constructed, so it must be
            // created after channel is assigned.
            DeviceTcpipSocketReader srt = new DeviceTcpipSocketReader();
            srt.setName("DeviceTcpipSocketReader_" + this.hostName + ":" + this.hostPort);
            srt.start();
            this.deviceAppName = appname;
            this.devicePortName = portname;
            this.deviceConfig = config;
            this.readerExitFlag = false;
            
            // Now we need to exchange encryption keys.
            String keyExchangeData = crypto.keyExchangeOutgoingData(config);
            if ( keyExchangeData!= null && keyExchangeData.trim().length() > 0 ) {
                sendDeviceData(keyExchangeData.getBytes());
                long sleep = 4000;
                long slept = 0;
                while ( slept < sleep) {
                    Thread.sleep(5);
                    slept += 5;
                }
            }
            
            return true;
        } catch (Exception e) {
            if (outen) {
                System.err.println(new Date().toString() + " Thread: " + Thread.currentThread().getName() + " DeviceTcpipSocket: Unable to initialize port: " + portname + " " + e.toString());
            }
            // The open channel is closed here, which also ends a reader thread that has already
            // started.
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException ex) {
                }
            }
            channel = null;
        }
        
        return false;
    }

    // ------------------------------------------------------------------------
    @Override
    public boolean configDevice(String config[]) {
        // Only host and port change, and they take effect at the next open.
        this.getConfigParms(config);
        return true;
    }

    // ------------------------------------------------------------------------ 
    @Override
    public synchronized void closeDevice() {
        try {
            if (channel != null) {
                // The flag is set before closing, so the reader's close exception ends it without
                // requesting a reconnect.
                this.readerExitFlag = true;
                channel.close();
                this.deviceAppName = "";
                this.devicePortName = "";
            }
        } catch (Exception e) {
        }
        // Waits up to 10 s, polling every 10 ms, for the reader to clear the flag as its last
        // step. If nothing was open the flag is normally already false and this returns at once.
        long endTime = System.currentTimeMillis() + 10000;
        while (this.readerExitFlag && System.currentTimeMillis() < endTime) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
            }
        }
    }

    // ------------------------------------------------------------------------
    @Override
    public void sendDeviceData(byte[] data) throws IOException {
        try {
            // Reconnects only after the reader flagged end of stream, at most once every 3000 ms;
            // e.g. sends at t=0, 1000 and 3500 try, skip, try. A failed reopen leaves channel
            // null, so the write is then skipped.
            if (resetChannel) {
                if (System.currentTimeMillis() - lastChannelRestore > resetChannelInterval) {
                    lastChannelRestore = System.currentTimeMillis();
                    String tempDeviceAppName = this.deviceAppName;
                    String tempDevicePortName = this.devicePortName;
                    String[] tempConfig = this.deviceConfig;
                    if ( this.openDevice(tempDeviceAppName, tempDevicePortName, tempConfig)) {
                        System.out.println("Device re-connected");
                        resetChannel = false;
                    }
                }
            }
            
            // Encryption happens before the channel check, so data is encrypted even when nothing
            // is written, and the error log prints the encrypted bytes.
            data = crypto.encrypt(data);
            
            if (channel != null) {
                // In blocking mode write returns only after the whole buffer has been written.
                channel.write(ByteBuffer.wrap(data));
            }
        } catch (IOException eio) {
            errorCount++;
            System.err.println(new Date().toString() + " Thread: " + Thread.currentThread().getName() + " DeviceTcpipSocket: Error sending data " + eio.toString() + " " + new String(data));
            // Rethrown unchanged after counting and logging.
            throw eio;
        }
    }

    // ------------------------------------------------------------------------   
    @Override
    public void flushDevice() {
    }

    // ------------------------------------------------------------------------
    @Override
    public int getDeviceErrorCount() {
        return this.errorCount;
    }

    // ------------------------------------------------------------------------
    @Override
    public void resetDeviceErrorCount() {
        this.errorCount = 0;
    }

    // ------------------------------------------------------------------------
    @Override
    public String getDeviceAppName() {
        return this.deviceAppName;
    }

    // ------------------------------------------------------------------------
    @Override
    public String getDevicePortName() {
        return this.devicePortName;
    }

    // ------------------------------------------------------------------------
    @Override
    public String getDevicePortNamePrefix() {
        // A fixed label; unlike the serial device, no port names are scanned.
        return "TCP/IP Socket ";
    }

    // -------------------------------------------------------------------------   
    private void getConfigParms(String config[]) {
        String js;
        int j;
        // check manditory key parameters
        js = SerialComm.getConfig(config, this.HOSTNAME);
        if (js.length() == 0) {
            System.err.println(new Date().toString() + " Thread: " + Thread.currentThread().getName() + " DeviceTcpipSocket: Using default Host Address " + this.hostName);
        } else {
            this.hostName = js;
        }
        j = SerialComm.getConfigInt(config, HOSTPORT);
        if (j >= 0) {
            this.hostPort = j;
        }
    }

    /**
     * Inner thread that reads the outer object's channel and delivers data until closed, at end of
     * stream, or after too many errors.
     */
    class DeviceTcpipSocketReader extends Thread {

        /**
         * The channel current at construction. At exit only this channel is closed, and the shared
         * field is cleared only if it still refers to it.
         */
        private final SocketChannel ownChannel = channel;

        @Override
        public void run() {
            int len;
            byte[] bb = new byte[0];
            // One buffer is reused for every read: flip before copying out, clear after.
            ByteBuffer buffer = ByteBuffer.allocate(MAX_BYTES_PER_MESSAGE);
            while (true) {
                try {
                    // Each pass reads the shared channel field until it reports end of stream
                    // (-1).
                    while (channel.read(buffer) != -1) {
                        buffer.flip();
                        // Copies everything received by this read into bb; one pass per read.
                        while ((len = buffer.remaining()) > 0) {
                            bb = new byte[len];
                            buffer.get(bb, 0, len);
                            if ( crypto != null ) {
                                // The first chunk after the driver loads goes to
                                // keyExchangeIncomingData and is still passed on to the handler
                                // below.
                                if ( !crypto.blIncommingReceived ) {
                                    crypto.keyExchangeIncomingData(bb);
                                    crypto.blIncommingReceived = true;
                                }
                            }
                            
                            if (driverHandler != null) {  // Pass this data over to the currently active DriverHandler
                                bb = crypto.decrypt(bb);
                                driverHandler.readInput(new ByteArrayInputStream(bb, 0, len));
                            }
                        }
                        buffer.clear();
                        // Checked after each read. A close from closeDevice usually breaks the
                        // blocked read with an exception first.
                        if (readerExitFlag) {
                            break;
                        }
                    }
                    // End of stream: the peer has gone, the reader stops and the next send reconnects.
                    resetChannel = !readerExitFlag;
                    readerExitFlag = true;
                } catch (AsynchronousCloseException enio) {
                    readerExitFlag = true;
                } catch (ClosedChannelException enioc) {
                    readerExitFlag = true;
                } catch (Exception e) {
                    // Other errors retry the read. After more than 20 errors, or with channel
                    // null, the thread stops and stamps lastChannelRestore; resetChannel is not
                    // set on this path.
                    errorCount++;
                    System.err.println(new Date().toString() + " Thread: " + Thread.currentThread().getName() + " DeviceTcpipSocketReader: Socket Reader thread error " + e.toString() + " " + new String(bb));
                    if (errorCount > 20 || channel == null) {
                        System.err.println(new Date().toString() + " Thread: " + Thread.currentThread().getName() + " DeviceTcpipSocketReader: Channel closed or too many reader errors. The Socket Reader thread will now be stopped");
                        readerExitFlag = true;
                        lastChannelRestore = System.currentTimeMillis();
                    }
                }
                if (readerExitFlag) {
                    break;
                }
            }
            // Cleared last, releasing closeDevice's wait loop.
            readerExitFlag = false;
            if (ownChannel != null) {
                try {
                    ownChannel.close();
                } catch (IOException ex) {
                }
                // A newer channel opened by a reconnect is left in place.
                if (channel == ownChannel) {
                    channel = null;
                }
            }
        }
    }

    /**
     * Creates a new instance through the no-argument constructor of the CRYPTO_DRIVER class, or of
     * CryptoNone by default; the class must implement CryptoDevice. The result of initialise
     * decides success. Any exception, such as an unknown class or failed cast, prints a stack
     * trace and returns false.
     */
    public boolean loadCryptoDriver(String config[]) {
        try {
            String cryptoDriver = "net.pridavo.serialcomm.CryptoNone";
            String js = SerialComm.getConfig(config, "CRYPTO_DRIVER");
            if (js.length() > 0) {
                cryptoDriver = js;
            }
            crypto = (CryptoDevice) Class.forName(cryptoDriver).newInstance();
            return crypto.initialise(config);
        } catch (Exception err) {
            err.printStackTrace();
            return false;
        }
    }

}
