/*
 * Keeps one shared SerialCommImprox connection to the controller over the TCP/IP socket driver. On
 * first use it reads host, port and the crypto setting from the support properties file, or from
 * the applet, and opens the port. While the port will not open it asks the user whether to retry,
 * offering first the saved secondary host and then the last values entered, and exits the
 * application on refusal. Whatever host and port finally open are saved as the secondary host for
 * the next failure.
 */
package net.pridavo.ixp20.engine;

import java.io.File;

import javax.swing.JOptionPane;

import net.pridavo.ixp20.ui.AppletStart;
import net.pridavo.ixp20.ui.FrmMain;
import net.pridavo.ixp20.util.BackUpAndRestore;
import net.pridavo.ixp20.util.translations.Translations;
import net.pridavo.serialcomm.CryptoAES;
import net.pridavo.serialcomm.DeviceTcpipSocket;
import net.pridavo.serialcomm.SerialCommImprox;
import net.pridavo.utility.file.PropertiesFile;

/**
 * Very simple class to comply with the singleton design pattern
 *
 */
public class CommsManager {

    /**
     * Private constructor so that it is not inadvertently created more than once
     */
    private CommsManager() {
        // Blocks until the port opens or the user declines and the application exits.
        buildSerialComm();
    }

    /**
     * Wraps an existing connection without opening anything.
     */
    private CommsManager(SerialCommImprox sci) {
        this.sci = sci;
    }

    public static CommsManager getCommsManager() {

        // The first caller decides which constructor runs; later calls return the same instance.
        if(CM == null) {
            CM = new CommsManager();
        }
        return CM;
    }

    /**
     * If an instance already exists, the given sci is ignored.
     */
    public static CommsManager getCommsManager(SerialCommImprox sci) {

        if(CM == null) {
            CM = new CommsManager(sci);
        }
        return CM;
    }

    /**
     * The next getCommsManager call will build and open a fresh connection.
     */
    public static void removeReference() {
        CM = null;
    }

    public SerialCommImprox getSci() {
        return sci;
    }

    public void setSerialCommImprox(SerialCommImprox sci) {
        this.sci = sci;
    }

    private void buildSerialComm() {

        // Slot 0 holds the host, 1 the port, 2 the crypto driver; slot 2 stays null when the
        // properties file exists and its crypto value is not "true".
        params = new String[3];

        try {
            File f = new File(AppletStart.SUPPORT_PROPERTY_PATH);
            if(f.exists()){
                PropertiesFile pf = new PropertiesFile(AppletStart.SUPPORT_PROPERTY_PATH);

                if (Boolean.valueOf(pf.getProperty("crypto", "false"))) {
                    params[2] = "CRYPTO_DRIVER=" + CryptoAES.class.getName();
                }

                // In applet mode host and port come from the applet even when the properties file
                // exists; only the crypto setting is taken from the file.
                if (FrmMain.blApplet) {
                    params[0]="HOSTNAME="+AppletStart.getHost().trim();
                    params[1]="HOSTPORT="+AppletStart.getAppPort().trim();
                    hostName = AppletStart.getHost().trim();
                    hostPort = AppletStart.getAppPort().trim();
                } else {
                    hostName = pf.getProperty("hostname", "ixp20");
                    hostPort = pf.getProperty("hostport", "10005");
                    params[0]="HOSTNAME=" + pf.getProperty("hostname", "ixp20");
                    params[1]="HOSTPORT=" + pf.getProperty("hostport", "10005");
                }
            } else {
                // Without the properties file, applet values are used and encryption is always
                // switched on.
                hostName = AppletStart.getHost().trim();
                hostPort = AppletStart.getAppPort().trim();
                params[0]="HOSTNAME="+AppletStart.getHost().trim();
                params[1]="HOSTPORT="+AppletStart.getAppPort().trim();
                params[2] = "CRYPTO_DRIVER=" +CryptoAES.class.getName();
            }

        } catch (Exception e1) {
            // A read failure leaves params partly filled, but the connection is still attempted.
            e1.printStackTrace();
        }

        sci = new SerialCommImprox(PROTOCOL_ETHERNET);
        sci.setAppName("ixp20");
        sci.setLoggingMode(0);
        sci.setParameters(params);
        sci.setMaxRetries(2);
        sci.setReadTimeout(4000);
        int counter = 0;
        int option;
        String[] hostParams = null;

        while(!sci.openPort()){
            option = JOptionPane.showConfirmDialog( FrmMain.getFrame(),
                    Translations.FAILED_TO_CONNECT_TO_CONTROLLER + " " + hostName + ":" + hostPort + "\n" +
                    Translations.DEVICE_MAY_BE_IN_USE + ".\n" + Translations.HOST_NAME_OR_IP,
                    Translations.CONTROLLER_COMMUNICATION_ERROR , JOptionPane.YES_NO_OPTION,
                    JOptionPane.OK_OPTION);

            // YES_OPTION and OK_OPTION both equal 0, so answering Yes passes this check; No or
            // closing the dialog exits.
            if (option == JOptionPane.OK_OPTION) {
                // First retry offers the stored secondary host, later ones the last values entered
                if(counter == 0) {
                    hostParams =  getHostAndPort();
                } else {
                    hostParams = new String[] {hostName, hostPort};
                }
                counter++;

                // A cancelled input dialog returns null, in which case the offered value is kept.
                hostName = JOptionPane.showInputDialog(Translations.ENTER_HOSTNAME_OR_IP, hostParams[0]);
                if (hostName == null) hostName = hostParams[0];
                hostPort = JOptionPane.showInputDialog(Translations.ENTER_HOSTPORT, hostParams[1]);
                if (hostPort == null) hostPort = hostParams[1];
                params[0] = "HOSTNAME=" + hostName;
                params[1] = "HOSTPORT=" + hostPort;
                // Every retry turns encryption on, whatever the properties file said.
                params[2] = "CRYPTO_DRIVER=" +CryptoAES.class.getName();
                sci.setAppName("ixp20");
                // Retries raise the logging mode from 0 to 2.
                sci.setLoggingMode(2);
                sci.setParameters(params);
                sci.setMaxRetries(2);
                sci.setReadTimeout(4000);
            } else  {
                System.exit(0);
            }
        }

        // Only reached once openPort has succeeded.
        setHostAndPort(hostName, hostPort);
    }

    /**
     * Also overwrites the static hostName and hostPort, falling back to their current values when
     * no secondary entries exist.
     */
    private String[] getHostAndPort() {
        try {
            PropertiesFile ixp20LocalProperties = new PropertiesFile(BackUpAndRestore.backupConfigurationPath,true);
            hostName = ixp20LocalProperties.getProperty("secondaryHostName", hostName);
            hostPort = ixp20LocalProperties.getProperty("secondaryHostPort", hostPort);
            return new String[] {hostName, hostPort};
        } catch (Exception e) {
            e.printStackTrace();
            return new String[] {hostName, hostPort};
        }
    }

    /**
     * Save errors are only printed, so they never stop an open connection from being used.
     */
    private void setHostAndPort(String hostName, String hostPort) {
        try {
            PropertiesFile ixp20LocalProperties = new PropertiesFile(BackUpAndRestore.backupConfigurationPath,true);
            ixp20LocalProperties.setProperty("secondaryHostName", hostName);
            ixp20LocalProperties.setProperty("secondaryHostPort", hostPort);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private SerialCommImprox sci;

    private static CommsManager CM;

    private final String PROTOCOL_ETHERNET = DeviceTcpipSocket.class.getName();

    /**
     * These are static, so their values outlive removeReference and serve as fallbacks in
     * getHostAndPort.
     */
    private static String[] params;

    private static String hostName = null;
    private static String hostPort = null;
}
