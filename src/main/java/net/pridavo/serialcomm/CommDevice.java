package net.pridavo.serialcomm;

import java.io.IOException;

/**
 *
 * Interface defines common abstract methods for all Communication Devices
 *
 * CommDevice specifies a set of methods that one can call against a physical
 * communication interface of some type. The type of communication device is not
 * important to the class implementing the properties, and members of the class
 * item should be designed to use the abstract interface to the device rather than
 * a physical device directly.
 * <p>
 * <i>e.g. RS232 connected device, Ethernet Connected device, software loop (Mainly for software testing).</i>
 * 
 */
public interface CommDevice
{
    /**
     * Gets the name of the Host Computer or Parent system.
     */
    public abstract String getRouteToHost();

    /**
     * Gets the port number of the connection.
     *
     * With TCP/IP this is the network port number.
     * With Serial Communication this can be an arbitrary ID number.
     */
    public abstract int getHostPortNumber();

    /**
     * Get the Name of the port, as configured in the routing software
     * 
     */
    public abstract String getDeviceName();

    /**
     * Get a friendly Description of the port.
     *
     */
    public abstract String getDeviceDescription();

    /**
     * Get the version of the device (Jar file)
     *
     */
    public abstract String getDeviceVersion();

    /**
     * Register Callback handler for receipt of incoming messages from driver.
     *
     * param - driverHandler The Class that provides call back to
     * handleIncomingData(byte[] messageData).
     */
    public abstract void registerDriverHandler(DriverHandler driverHandler);

    /**
     * Opens the device for communication
     *
     * param - portName The Name of the port (Serial port device -
     * e.g. com1:)
     * <br>param - openParams The connection parameters
     * <br>param - comConfigList Remaining configuration entries
     *
     * return - boolean true if port is opened successfully, otherwise false.
     */
    public abstract boolean openDevice(String portName, String openParams, String[] comConfigList);

    /**
     * Apply post open configuration to your selected port.
     *
     * return - true if successful otherwise false if request fails.
     */
    public abstract boolean configDevice(String[] comConfigList);

    /**
     * Closes the device interface
     */
    public abstract void closeDevice();

    /**
     * Sends data out of the driver interface
     *
     * param - messageToSend raw data in a byte array.
     */
    public abstract void sendDeviceData(byte[] messageToSend) throws IOException;

    /**
     * Flush Device
     *
     * Flush data caches, clear data and buffers and any other interfaces not using the same OutputStream
     */
    public abstract void flushDevice();

    /**
     * Gets the number of warning errors from device driver since last reset.
     *
     */
    public abstract int getDeviceErrorCount();

    /**
     * Resets error count to zero for commport.
     *
     */
    public abstract void resetDeviceErrorCount();

    /**
     * Gets the application name, parent of the driver to assist with User Interface.
     *
     */
    public abstract String getDeviceAppName();

    /**
     * Gets String name for this Device that is user interface friendly.
     *
     * return - Device Name e.g. "com5"
     */
    public abstract String getDevicePortName();

    /**
     * Gets String name for the device name prefix.
     *
     * return - Device Name prefix "com". eg: 'com' for 'com6'
     */
    public abstract String getDevicePortNamePrefix();
}
