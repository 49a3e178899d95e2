/*
 * Drives a serial port through the gnu.io API as one CommDevice implementation. openDevice parses
 * line settings from the key/value config array with getConfigParms. It then scans the system's
 * port identifiers for a serial port with the requested name, opens it and registers this object
 * as its event listener. Incoming bytes arrive on the library's event thread through serialEvent,
 * which drains the input stream and hands each chunk to the registered DriverHandler.
 * sendDeviceData writes straight to the output stream. closeDevice detaches the listener and drops
 * the streams through releasePort.
 */
package net.pridavo.serialcomm;

import gnu.io.CommPortIdentifier;
import gnu.io.PortInUseException;
import gnu.io.SerialPort;
import gnu.io.SerialPortEvent;
import gnu.io.SerialPortEventListener;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Enumeration;

public class DeviceRS232 implements CommDevice, SerialPortEventListener {

    public static final String DEVICE_NAME = "RS232 Serial Port";
    /**
     * Not final, and getConfigParms also uses this text as the config key whose value becomes the
     * port name.
     */
    public static String DEVICE_DESCRIPTION = "RS232 Serial Port eg. COM1 or ttys0";
    public static final String DEVICE_VERSION = "2.0";

    /**
     * Keys that getConfigParms looks up in the config array; the names BAUDRATE to PARITY map onto
     * the four line-setting fields below.
     */
    public static final String BAUDRATE = "BAUDRATE";
    public static final String DATABITS = "DATABITS";
    public static final String STOPBITS = "STOPBITS";
    public static final String PARITY = "PARITY";
    /**
     * Both names keep "Not_Assigned" until a successful open; closeDevice resets only the
     * application name, to "".
     */
    private String deviceAppName = "Not_Assigned";
    private String devicePortName = "Not_Assigned";
    private DriverHandler driverHandler = null;
    /**
     * Counts read and send I/O failures; only resetDeviceErrorCount clears it.
     */
    private int errorCount = 0;

    private CommPortIdentifier portId;
    private InputStream inputStream;
    private OutputStream outputStream;
    private SerialPort serialPort;
    /**
     * These four values go unchanged into setSerialPortParams, so they must match the library's
     * numeric constants, which for these settings equal the plain numbers shown.
     */
    private int baudRate = 38400;       // (default) 38400
    private int dataBits = 8;           // 5-8 (default) 8
    private int stopBits = 1;           // 1 or 2 (default) 1
    private int parity = 0;             // 0 none, 1 odd, 2 even (default) 0

    @Override
    public String getDeviceName() {
        return DEVICE_NAME;
    }

    @Override
    public int getHostPortNumber() {
        // A serial line has no host port, so callers must not ask this device for one.
        throw new UnsupportedOperationException("Not supported for RS232 driver");
    }

    @Override
    public String getRouteToHost() {
        // For a serial device the route is the port name, taken from a successful open or from the
        // config.
        return this.devicePortName;
    }

    @Override
    public String getDeviceDescription() {
        return DEVICE_DESCRIPTION;
    }

    @Override
    public String getDeviceVersion() {
        return DEVICE_VERSION;
    }

    @Override
    public void registerDriverHandler(DriverHandler drhand) {
        this.driverHandler = drhand;
    }

    @Override
    public boolean openDevice(String appname, String portname, String config[]) {
        // A handler reporting port status 2 or more silences the console messages of this open
        // attempt; errors still make the method return false.
        boolean outen = true;
        if (driverHandler != null) {
            if (driverHandler.getPortStatus() > 1) {
                outen = false;
            }
        }
        // Settings are parsed before the scan so the port opens with them. A config entry may
        // overwrite devicePortName, but the scan always matches the portname argument.
        this.getConfigParms(config);
        Enumeration portList = CommPortIdentifier.getPortIdentifiers();
        while (portList.hasMoreElements()) {
            portId = (CommPortIdentifier) portList.nextElement();
            // Only serial ports whose name equals portname exactly are tried; other port types are
            // skipped.
            if (portId.getPortType() == CommPortIdentifier.PORT_SERIAL) {
                if (portId.getName().equals(portname)) {
                    if (outen) {
                        System.out.println("Device RS232: Found " + portname + " - Opening Port");
                    }
                    try {
                        // Waits up to 2000 ms for ownership; if another owner keeps it,
                        // PortInUseException is thrown.
                        serialPort = (SerialPort) portId.open(appname, 2000);
                        inputStream = serialPort.getInputStream();
                        outputStream = serialPort.getOutputStream();
                        // The listener is attached before notifyOnDataAvailable so that
                        // DATA_AVAILABLE events reach serialEvent.
                        serialPort.addEventListener(this);
                        serialPort.notifyOnDataAvailable(true);
                        // Line parameters are set after the listener is attached. If this throws,
                        // the port is closed again and the method carries on scanning and can
                        // return false.
                        serialPort.setSerialPortParams(baudRate, dataBits, stopBits, parity);
                        // Names are recorded only once the port is fully configured, so a failed
                        // open leaves the earlier names in place.
                        this.deviceAppName = appname;
                        this.devicePortName = portname;
                        return true;
                    } catch (PortInUseException piuse) {
                        if (outen) {
                            System.err.println(new Date().toString() + " Thread: " + Thread.currentThread().getName() + " DeviceRS232: Unable to initialize port: " + portname + ". Port is unavailable.");
                        }
                    } catch (Exception e) {
                        // Any failure after open() releases the port, so a half-configured port is
                        // not left held.
                        if (serialPort != null) {
                            releasePort();
                        }
                        if (outen) {
                            System.err.println(new Date().toString() + " Thread: " + Thread.currentThread().getName() + " DeviceRS232: Unable to initialize port: " + portname + " - " + e.toString());
                        }
                    }
                }
            }
        }
        // A failed open leaves no stale identifier; after a successful open portId still refers to
        // the opened port.
        portId = null;
        return false;
    }

    @Override
    public boolean configDevice(String config[]) {
        // Only the stored fields change. setSerialPortParams is called solely in openDevice, so an
        // open port keeps its line settings until it is reopened.
        this.getConfigParms(config);
        return true;
    }

    @Override
    public void closeDevice() {
        // Closing a device that was never opened does nothing. Failures during release are
        // swallowed, so close always completes; devicePortName is kept.
        try {
            if (serialPort != null) {
                releasePort();
                this.deviceAppName = "";
            }
        } catch (Exception e) {
        }
        portId = null;
    }

    /**
     * Requires serialPort to be non-null. Removing the listener before closing stops events for a
     * closing port, and the null streams make a later sendDeviceData do nothing.
     */
    private void releasePort() {
        serialPort.removeEventListener();
        serialPort.close();
        serialPort = null;
        inputStream = null;
        outputStream = null;
    }

    // ------------------------------------------------------------------------
    public void serialEvent(SerialPortEvent event) {
        // Only DATA_AVAILABLE is acted on; line-status and error events are ignored.
        switch (event.getEventType()) {
            case SerialPortEvent.BI:
            case SerialPortEvent.OE:
            case SerialPortEvent.FE:
            case SerialPortEvent.PE:
            case SerialPortEvent.CD:
            case SerialPortEvent.CTS:
            case SerialPortEvent.DSR:
            case SerialPortEvent.RI:
            case SerialPortEvent.OUTPUT_BUFFER_EMPTY:
                break;
            case SerialPortEvent.DATA_AVAILABLE:
                this.readInput();
                break;
        }
    }

    private void readInput() {
        // Starts empty so the error message has something to print if the first available() call
        // throws.
        byte[] bb = new byte[0];
        try {
            int len;
            // Reads the reported count each pass until available() reports 0. read may return
            // fewer bytes, so len is reassigned and only that many reach the handler; e.g.
            // available 10, read 6 gives a 6-byte stream.
            while ((len = inputStream.available()) > 0) {
                bb = new byte[len];
                len = inputStream.read(bb);
                if (driverHandler != null) {  // Pass this data over to the currently active DriverHandler
                    // Each chunk reaches the handler as its own stream; with no handler registered
                    // the bytes are dropped.
                    driverHandler.readInput(new ByteArrayInputStream(bb, 0, len));
                }
            }
        } catch (IOException eio) {
            // One failure ends draining for this event; later events start a fresh drain.
            errorCount++;
            System.err.println(new Date().toString() + " Thread: " + Thread.currentThread().getName() + " DeviceRS232: Error receiving data " + eio.toString() + " " + new String(bb));
        }
    }

    @Override
    public void sendDeviceData(byte[] data) throws IOException {
        try {
            // Before open or after close the write is skipped without an error.
            if (outputStream != null) {
                outputStream.write(data);
            }
        } catch (IOException eio) {
            errorCount++;
            System.err.println(new Date().toString() + " Thread: " + Thread.currentThread().getName() + " DeviceRS232: Error sending data " + eio.toString() + " " + new String(data));
            // The new exception carries only the original message text, not the original as its
            // cause.
            throw new IOException(eio.toString());
        }
    }

    @Override
    public void flushDevice() {
    }

    @Override
    public int getDeviceErrorCount() {
        return this.errorCount;
    }

    @Override
    public void resetDeviceErrorCount() {
        this.errorCount = 0;
    }

    @Override
    public String getDeviceAppName() {
        return this.deviceAppName;
    }

    @Override
    public String getDevicePortName() {
        return this.devicePortName;
    }

    @Override
    public String getDevicePortNamePrefix() {
        // Returns the first port name, of any type, that stays non-empty after its trailing digits
        // are stripped. E.g. "/dev/ttyUSB0" becomes "/dev/ttyUSB" and "COM12" becomes "COM"; an
        // all-digit name becomes empty and is skipped.
        String pname;
        CommPortIdentifier pid;
        int j;
        // eg. ttyUSB  we want to find out /dev/ttyUSB0 or /dev/ttyUSB1 etc
        Enumeration pl = CommPortIdentifier.getPortIdentifiers();
        while (pl.hasMoreElements()) {
            pid = (CommPortIdentifier) pl.nextElement();
            pname = pid.getName();
            if (pname != null) {
                while (pname.length() > 0) {
                    j = pname.length() - 1; // Remove trailing digits so getDevicePortNamePrefix() will return /dev/ttyUSB for the device name
                    if (!Character.isDigit(pname.charAt(j))) {
                        break;
                    }
                    pname = pname.substring(0, j);
                }
                if (pname.length() > 0) {
                    return pname;
                }
            }
        }
        // With no ports, or only all-digit names, the fixed "UNK" is returned.
        pname = "UNK";
        return pname;
    }

    // -------------------------------------------------------------------------
    private void getConfigParms(String config[]) {
        // getConfigInt results below zero keep the current value, which may be a default or an
        // earlier setting; values are not range-checked here.
        String js;
        int j;
        // check manditory key parameters
        js = SerialComm.getConfig(config, this.DEVICE_DESCRIPTION);
        // getConfig must return a non-null string here, since its length is read directly.
        if (js.length() > 0) {
            this.devicePortName = SerialComm.getConfig(config, this.DEVICE_DESCRIPTION);
        }
        j = SerialComm.getConfigInt(config, BAUDRATE);
        if (j < 0) {
            // Only a missing baud rate is logged; the other three settings fall back without a
            // message.
            System.err.println(new Date().toString() + " Thread: " + Thread.currentThread().getName() + " DeviceRS232: Using default baudrate " + this.baudRate);
        } else {
            this.baudRate = j;
        }
        j = SerialComm.getConfigInt(config, DATABITS);
        if (j >= 0) {
            this.dataBits = j;
        }
        j = SerialComm.getConfigInt(config, STOPBITS);
        if (j >= 0) {
            this.stopBits = j;
        }
        j = SerialComm.getConfigInt(config, PARITY);
        if (j >= 0) {
            this.parity = j;
        }
    }

}
