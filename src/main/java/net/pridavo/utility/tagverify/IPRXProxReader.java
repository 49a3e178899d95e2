/*
 * Sends framed commands to a proximity reader over a serial port: it reads a tag, then signals the
 * result with the lights and the buzzer. readTag, setBuzzer and setLight each build a frame with
 * the same source and destination addresses, reuse the port object registered under the current
 * port name or create one, configure it, open it unless it is already ready, send the frame, and
 * check the reply status. configSerialPort should come first: it probes ports through detectPort,
 * storing the found index in serialPortID and the working header in the static commsHeader, which
 * every destination address uses. Any failure sets serialPortID back to -2, which closes the port
 * and makes the next configSerialPort probe again.
 */
package net.pridavo.utility.tagverify;

import java.awt.Component;
import java.util.Random;

import javax.swing.JDialog;
import javax.swing.JFrame;

import net.pridavo.exception.InvalidHexStringException;
import net.pridavo.protocol.IPRXProtocolFrame.IPRXMessageID;
import net.pridavo.protocol.IPRXProtocolFrame.IPRXProtocolFrame;
import net.pridavo.protocol.IPRXProtocolFrame.IPRXStatus;
import net.pridavo.serialcomm.DeviceRS232;
import net.pridavo.serialcomm.SerialComm;
import net.pridavo.serialcomm.SerialCommImprox;
import net.pridavo.utility.hex.HexString;
import net.pridavo.utility.hex.SuperLogicalAddress;

/**
 * Drives a proximity reader over a serial port: it reads a tag, and it drives the red, yellow and
 * green lights and the buzzer. Every call sends one frame on the port, which the first call opens
 * and close() closes.
 */
public class IPRXProxReader
{
    /**
     * These values select the cases in setLight's switch: 0 for red, 1 for yellow and 2 for green.
     */
    public static final int RED = 0;
    public static final int YELLOW = 1;
    public static final int GREEN = 2;

    /**
     * -2 means no reader port is known. isDeviceFound, configSerialPort and every finally block
     * test for it.
     */
    private int serialPortID = -2;
    private Component parent;

    /**
     * Set only by parseTagData, and only for types 0, 1, 3, 4 and 9; any other type leaves the
     * previous code in place.
     */
    private String tagCode;
    private short tagType;

    static String PROXMATE_DIRECT_ON_PORT = "01007E"; // ProxReader is directly
                                                       // connected to the PC
                                                       // via a Serial Port
    static String VIA_HOST_INTERFACE = "017F7E"; // ProxReader is connected to
                                                 // the PC via a host interface
    public static int NOT_DETECTED = 999;
    public static int FIRST_PORT = 0;
    public static int LAST_PORT = 15;

    /**
     * Static, so it is shared by all instances. detectPort replaces it with whichever header got
     * an answer.
     */
    static String commsHeader = PROXMATE_DIRECT_ON_PORT;

    /**
     * The read timeout given to every port object these commands configure; detectPort uses the
     * same 350 on its own probes.
     */
    private int challengeDefaultTimeout = 350;

    /**
     * The previous read, kept so that readTag sounds the buzzer only when a different tag or type
     * appears.
     */
    private String lastTagCode;
    private short lastTagType;
    private static final int PORT_COEFFICIENT = 1;

    public IPRXProxReader(JFrame parent)
    {
        this.parent = parent;
    }

    public IPRXProxReader(JDialog parent)
    {
        this.parent = parent;
    }

    public void readTag()
    {
        SerialCommImprox sci = null;
        boolean portOpened = false;

        try
        {
            IPRXProtocolFrame frame = new IPRXProtocolFrame();
            // A separate wait passed with each send, apart from the port's read timeout.
            int timeout = 4000;

            frame.setSourceAddress(new SuperLogicalAddress("0100", "HHCC"));
            frame.setDestinationAddress(new SuperLogicalAddress(commsHeader, "HHCCTT"));
            frame.setCommand(new HexString("1E"));
            frame.setData(new StringBuffer("4"));

            Random number = new Random();
            // A random message ID from 0 to 99 is attached to each frame.
            frame.setMessageID(new IPRXMessageID((short) number.nextInt(100)));

            String portName = getPortName(serialPortID);
            // A port object already registered under this name is reused; otherwise a new one is
            // created for the same name.
            SerialComm sc = SerialCommImprox.getPortByPortName(portName);
            if (sc == null)
            {
                sci = new SerialCommImprox(DeviceRS232.class.getName());
            }
            else
            {
                if (sc instanceof SerialCommImprox)
                    sci = (SerialCommImprox) sc;
            }

            sci.setReadTimeout(challengeDefaultTimeout);
            sci.setMaxRetries(2);
            sci.setAppName(portName);
            sci.setPortName(portName);

            String[] params = new String[2];
            params[0] = "BAUDRATE=38400";
            params[1] = DeviceRS232.DEVICE_DESCRIPTION + "=" + portName;
            sci.setParameters(params);

            // A port already open and ready (status 3, reused from the registry) is used as it is.
            portOpened = sci.getPortStatus() == 3 || sci.openPort();

            if (portOpened)
            {
                // An empty reply skips parsing and signalling, but the last-tag fields below are
                // still overwritten with the current values.
                StringBuffer buf = new StringBuffer(new StringBuffer(sci.sendMessageImprox(frame.toOutputString(), timeout)));
                if (buf.length() > 0)
                {
                    IPRXProtocolFrame retFrame = new IPRXProtocolFrame(buf);
                    IPRXStatus status = retFrame.getStatus();

                    if (status.isStatus(0))
                    {
                        parseTagData(retFrame.getData());

                        // For example, reading the same tag twice turns green on and off both
                        // times, but only the first read sounds the buzzer.
                        if (getTagType() != 0)
                        {
                            switchOn(GREEN);

                            if (lastTagCode == null || !lastTagCode.equals(getTagNumber()) || !(lastTagType == getTagType()))
                            {
                                setBuzzer("0002");
                            }

                            switchOff(GREEN);
                        }
                        else
                        {
                            // Type 0 has already flashed yellow inside parseTagData, so an empty
                            // read flashes yellow twice.
                            flashLight(YELLOW);
                        }
                    }
                    else
                    {
                        // The lights and buzzer are sent before serialPortID is reset, so they
                        // still use the open port. The reset then closes it in the finally block.
                        flashLight(RED);
                        flashLight(YELLOW);
                        setBuzzer("0020");
                        System.err.println("Tag Read Failure");
                        serialPortID = -2;
                    }

                }
                // Saved after the comparison above, so the next read compares against this one.
                lastTagCode = getTagNumber();
                lastTagType = getTagType();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // The port stays open and registered for the next command; it is closed after a
            // failure, so that detection can open it again, and by close().
            if (sci != null && serialPortID == -2)
                sci.close();
        }
    }

    /**
     * Closes the reader's port, which the commands leave open between calls.
     */
    public void close()
    {
        // Looks the port up by the current serialPortID, so this closes the port object registered
        // under that index's name, if one exists.
        SerialComm sc = SerialCommImprox.getPortByPortName(getPortName(serialPortID));
        if (sc != null)
            sc.close();
    }

    public boolean isDeviceFound()
    {
        if (serialPortID != -2)
            return true;
        else
            return false;

    }

    public void configSerialPort() throws Exception
    {
        // Probes only when no port is known. If detectPort throws, serialPortID stays -2 and the
        // exception reaches the caller.
        if (serialPortID == -2)
            serialPortID = detectPort();
    }

    public void parseTagData(StringBuffer data)
    {
        try
        {
            // The first character is read as a one-digit hexadecimal tag type.
            HexString tagType = new HexString(data.substring(0, 1));
            this.tagType = tagType.toDecimalShort();
            String finalTagCode = "";

            HexString tagID = null;

            switch (this.tagType)
            {
            case 0: // No tag was detected
                flashLight(YELLOW);
                this.tagCode = "";
                break;

            case 1:
                // For type 1, characters 1 and 2 are a user code and characters 3 to 10 the ID.
                // They are joined with concat, and toDecimalLong gives the decimal text of the
                // result.
                HexString userCode = new HexString(data.substring(1, 3));
                tagID = new HexString(data.substring(3, 11));
                finalTagCode = new String(new StringBuilder().append(userCode.concat(tagID).toDecimalLong()).toString());
                this.tagCode = finalTagCode;
                break;

            case 3:
            case 4:
            case 9:
                // For types 3, 4 and 9, characters 1 to 8 are the ID, converted to decimal text.
                // Data that is too short throws a StringIndexOutOfBoundsException, which this
                // catch does not handle, so it reaches the caller.
                tagID = new HexString(data.substring(1, 9));
                finalTagCode = new String(new StringBuilder().append(tagID.toDecimalLong()).toString());
                this.tagCode = finalTagCode;
                break;

            default: // No Result to report
                break;
            }
        }
        catch (InvalidHexStringException ihs)
        {
            System.out.println(ihs);
        }

    }

    public void switchOn(int light)
    {
        // -1 makes setLight send FFFF as the time, with no flashing.
        setLight(light, false, -1);
    }

    public void flashLight(int light)
    {
        // Flashing is turned on and 30 is sent as the time.
        setLight(light, true, 30);
    }

    public void switchOff(int light)
    {
        // A time of 1 with no flashing is sent to turn the light off.
        setLight(light, false, 1);
    }

    /**
     * The duration text is placed ahead of "FF" and "3" in the frame data, and the port handling
     * matches readTag.
     */
    public void setBuzzer(String duration)
    {
        SerialCommImprox sci = null;
        boolean portOpened = false;

        try
        {
            IPRXProtocolFrame frame = new IPRXProtocolFrame();
            IPRXProtocolFrame retFrame = new IPRXProtocolFrame();

            Random number = new Random();
            int timeout = 4000;

            frame.setSourceAddress(new SuperLogicalAddress("0100", "HHCC"));
            frame.setDestinationAddress(new SuperLogicalAddress(commsHeader, "HHCCTT"));
            frame.setCommand(new HexString("17"));
            StringBuffer data = new StringBuffer(duration + "FF" + "3");

            frame.setData(data);

            frame.setMessageID(new IPRXMessageID((short) number.nextInt(100)));

            String portName = getPortName(serialPortID);
            SerialComm sc = SerialCommImprox.getPortByPortName(portName);
            if (sc == null)
            {
                sci = new SerialCommImprox(DeviceRS232.class.getName());
            }
            else
            {
                if (sc instanceof SerialCommImprox)
                    sci = (SerialCommImprox) sc;
            }

            sci.setReadTimeout(challengeDefaultTimeout);
            sci.setMaxRetries(2);
            sci.setAppName(portName);
            sci.setPortName(portName);

            String[] params = new String[2];
            params[0] = "BAUDRATE=38400";
            params[1] = DeviceRS232.DEVICE_DESCRIPTION + "=" + portName;
            sci.setParameters(params);

            portOpened = sci.getPortStatus() == 3 || sci.openPort();

            if (portOpened)
            {
                IPRXStatus status = null;
                StringBuffer buf = new StringBuffer(new StringBuffer(sci.sendMessageImprox(frame.toOutputString(), timeout)));
                if (buf.length() > 0)
                {
                    retFrame = new IPRXProtocolFrame(buf);
                    status = retFrame.getStatus();
                }

                // No reply, a status other than 0, or a status of 1 is each treated as a failure,
                // and the reset makes the finally block close the port.
                if (status == null || !status.isStatus(0) || status.isStatus(1))
                {
                    System.err.println("Communication Frame Failure");
                    serialPortID = -2;
                }
            }
        }
        catch (Exception me)
        {
            me.printStackTrace();
        }
        finally
        {
            if (sci != null && serialPortID == -2)
                sci.close();
        }
    }

    /**
     * The frame data is "00", then the light code, then "FF" or "00" for flashing, then the time
     * formatted to four digits.
     */
    public void setLight(int light, boolean flashing, int timein)
    {
        HexString time = null;
        String lightStr = null;
        String flash = "00";
        boolean portOpened = false;

        if (flashing)
            flash = "FF";

        if (timein == -1)// on permanently
        {
            try
            {
                time = new HexString("FFFF");
            }
            catch (InvalidHexStringException e)
            {

            }
        }
        else
        {
            try
            {
                time = new HexString(timein);
            }
            catch (InvalidHexStringException e)
            {
            }
        }

        switch (light)
        {
        case 0: // Red LED
            lightStr = "04";
            break;
        case 1: // Yellow LED
            lightStr = "02";
            break;
        case 2: // Green LED
            lightStr = "01";
            break;
        // Any other light value leaves lightStr null, and string concatenation then writes the
        // text "null" into the data.
        default:
            break;
        }

        SerialCommImprox sci = null;

        try
        {
            IPRXProtocolFrame frame = new IPRXProtocolFrame();
            IPRXProtocolFrame retFrame = new IPRXProtocolFrame();
            int timeout = 4000;

            frame.setSourceAddress(new SuperLogicalAddress("0100", "HHCC"));
            frame.setDestinationAddress(new SuperLogicalAddress(commsHeader, "HHCCTT"));
            frame.setCommand(new HexString("28"));
            StringBuffer data = new StringBuffer("00" + lightStr + flash + time.toFormattedHexString(4));
            frame.setData(data);

            Random number = new Random();
            frame.setMessageID(new IPRXMessageID((short) number.nextInt(100)));

            String portName = getPortName(serialPortID);
            SerialComm sc = SerialCommImprox.getPortByPortName(portName);
            if (sc == null)
            {
                sci = new SerialCommImprox(DeviceRS232.class.getName());
            }
            else
            {
                if (sc instanceof SerialCommImprox)
                    sci = (SerialCommImprox) sc;
            }

            sci.setReadTimeout(challengeDefaultTimeout);
            sci.setMaxRetries(2);
            sci.setAppName(portName);
            sci.setPortName(portName);

            String[] params = new String[2];
            params[0] = "BAUDRATE=38400";
            params[1] = DeviceRS232.DEVICE_DESCRIPTION + "=" + portName;
            sci.setParameters(params);

            portOpened = sci.getPortStatus() == 3 || sci.openPort();

            if (portOpened)
            {
                IPRXStatus status = null;
                StringBuffer buf = new StringBuffer(new StringBuffer(sci.sendMessageImprox(frame.toOutputString(), timeout)));
                if (buf.length() > 0)
                {
                    retFrame = new IPRXProtocolFrame(buf);
                    status = retFrame.getStatus();
                }

                // The same failure test as setBuzzer: a missing or failed reply clears the port
                // index, so the port is closed below.
                if (status == null || !status.isStatus(0) || status.isStatus(1))
                {
                    System.err.println("Communication Frame Failure");
                    serialPortID = -2;
                }
            }
        }
        catch (Exception me)
        {
            me.printStackTrace();
        }
        finally
        {
            if (sci != null && serialPortID == -2)
                sci.close();
        }
    }

    public String getTagNumber()
    {
        return this.tagCode;
    }

    public short getTagType()
    {
        return this.tagType;
    }

    /**
     * The port-name prefix, looked up once: the lookup lists the ports, which leaks a file
     * descriptor in the serial library each time, and an open port drops out of that list.
     */
    private String strPortPrefix;

    /**
     * With the "COM" prefix, numbering starts at 1, so index 0 gives "COM1". Any other prefix has
     * the index appended as it is.
     */
    private String getPortName(int port)
    {
        String strPortName = "COM1";
        // Filled on the first call and reused by every later lookup.
        if (strPortPrefix == null)
        {
            SerialComm sc = new SerialComm();
            strPortPrefix = sc.getSerialPortNamePrefix();
        }

        if (strPortPrefix.compareTo("COM") == 0)
        {
            port++;
            strPortName = strPortPrefix + port;
        }
        else
            strPortName = strPortPrefix + port;
        return strPortName;
    }

    int detectPort() throws Exception
    {
        SerialCommImprox sci;
        // Tries indexes FIRST_PORT up to LAST_PORT minus 1, that is 0 to 14.
        for (int ports = FIRST_PORT; ports < LAST_PORT; ports++)
        {
            sci = new SerialCommImprox();
            sci.setReadTimeout(350);
            sci.setMaxRetries(1);
            String result = "";

            // Each candidate is opened at 38400 baud, the same rate the commands configure, with
            // one retry.
            if (sci.openPort("QuickTest Special", getPortName(ports), 38400))
            {
                // The direct header is tried first, then the host-interface header. The first
                // reply that echoes the header sets the shared commsHeader and returns this port.
                // The port is closed after the probe, whatever its outcome.
                try
                {
                    result = sci.sendMessageImprox("@0100" + IPRXProxReader.PROXMATE_DIRECT_ON_PORT + "0000" + "01");

                    if (result.startsWith("%0100" + IPRXProxReader.PROXMATE_DIRECT_ON_PORT) && result.indexOf("") >= 0)
                    {
                        IPRXProxReader.commsHeader = IPRXProxReader.PROXMATE_DIRECT_ON_PORT;
                        return ports;
                    }
                    else
                    {
                        result = sci.sendMessageImprox("@0100" + IPRXProxReader.VIA_HOST_INTERFACE + "0000" + "01");

                        if (result.startsWith("%0100" + IPRXProxReader.VIA_HOST_INTERFACE) && result.indexOf("") >= 0)
                        {
                            IPRXProxReader.commsHeader = IPRXProxReader.VIA_HOST_INTERFACE;
                            return ports;
                        }
                    }
                }
                finally
                {
                    sci.close();
                }
            }
        }

        // Thrown when no port in the range answers either header; serialPortID is then left
        // unchanged.
        throw new Exception("PridavoX Device not found");
    }
}
