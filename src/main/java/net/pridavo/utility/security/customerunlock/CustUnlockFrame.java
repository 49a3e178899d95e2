/*
 * Runs a fixed-size Swing window where the user types an unlock key: the first two characters pick
 * a device type and the rest is the code to send. Pressing Unlock scans serial ports FIRST_PORT to
 * LAST_PORT with a probe frame to find the device. It then sends one frame carrying the code to
 * the port found and shows the outcome through the status label and a blue or red colour scheme.
 * Detection returns port numbers minus PORT_COEFFICIENT, and executeCmd adds it back. A Localize
 * menu opens a locale chooser and toggles a translate button; closing the window ends the JVM.
 */
package net.pridavo.utility.security.customerunlock;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

import net.pridavo.exception.ModemException;
import net.pridavo.protocol.IPRXProtocolFrame.IPRXProtocolFrame;
import net.pridavo.protocol.IPRXProtocolFrame.IPRXStatus;
import net.pridavo.serialcomm.SerialComm;
import net.pridavo.serialcomm.SerialCommImprox;
import net.pridavo.utility.LimitedFields.IPRXUnlockCodeTextField;
import net.pridavo.utility.translate.LocaleChangeManager;
import net.pridavo.utility.translate.LocaleChooser;
import net.pridavo.utility.translate.TranslateButton;
import net.pridavo.utility.translate.TranslateDialog;
import net.pridavo.utility.translate.event.LocaleChangeEvent;
import net.pridavo.utility.translate.event.LocaleChangeListener;
import net.pridavo.utility.translate.event.LocaleChooserListener;

public class CustUnlockFrame extends JFrame implements LocaleChangeListener{

  // translation utilities
  LocaleChangeManager lcm = LocaleChangeManager.getLocaleChangeManager();
  /**
   * Loaded once when the class initialises. If the bundle is absent, class initialisation fails
   * before any constructor runs, so the handler in the constructor covers only missing keys.
   */
  static ResourceBundle res = ResourceBundle.getBundle("net.pridavo.utility.security.customerunlock.CustUnlockFrameRes");
  ImageIcon globe = new ImageIcon("./net/pridavo/utility/translate/globe.gif");
  /**
   * Static, so it is shared by every frame; it is flipped by mnuTranslateMode_itemStateChanged and
   * used only to show or hide btnTranslate.
   */
  private static boolean translateMode = false;

  JMenuBar jMenuBar1 = new JMenuBar();
  JMenu mnuLocalize = new JMenu();
  JMenuItem mnuChooseLocale = new JMenuItem();
  JCheckBoxMenuItem mnuTranslateMode = new JCheckBoxMenuItem();

  JPanel contentPane;
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  JPanel jPanel2 = new JPanel();
  XYLayout xYLayout1 = new XYLayout();
  IPRXUnlockCodeTextField jTextField1 = new IPRXUnlockCodeTextField();
  JLabel jLabel1 = new JLabel();
  Border border1;
  JButton jBtnUnlock = new JButton();
  XYLayout xYLayout2 = new XYLayout();
  JLabel jLblStatus = new JLabel();
  TranslateButton btnTranslate = new TranslateButton();
  Border border2, border3, border4, border5, border20;

  //Construct the frame
  public CustUnlockFrame() {

    // Enabling window events makes processWindowEvent run even though no WindowListener is added,
    // and that is how closing the window exits.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try {
      // The inner catch reports a missing resource key in a dialog. The outer catch takes any
      // other Exception from jbInit or from that dialog, so none escapes construction and the
      // frame may be left partly built.
      try {
        jbInit();
      }
      // catch error if resource bundle not found
      catch(MissingResourceException mre) {
        javax.swing.JOptionPane.showMessageDialog(null,
                                                  "MissingResourceBundle " + this.getClass().getName() + "Res",
                                                  res.getString("Error"),
                                                  JOptionPane.ERROR_MESSAGE);
        mre.printStackTrace();
      }
    }
    // catch other exceptions
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  //Start the frame, centred on the screen
  public static void main(String[] args) {
    CustUnlockFrame frame = new CustUnlockFrame();
    frame.setLocationRelativeTo(null);
    frame.setVisible(true);
  }

  //Component initialization
  private void jbInit() throws Exception {

    border2 = new EtchedBorder(EtchedBorder.RAISED,Color.orange,Color.white);
    border3 = new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(178, 178, 178));
    border4 = new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(178, 178, 178));
    // border5 frames the panel in the normal blue look and border20 in the red error look;
    // setNormal and setError swap between them.
    border5 = BorderFactory.createMatteBorder(4, 4, 4, 4, new Color(0, 160, 252));
    border20 = BorderFactory.createMatteBorder(4, 4, 4, 4, new Color(243, 85, 92));
    //Set Frame Icon
    try{
      setIconImage(this.getToolkit().createImage("./net/pridavo/icons/menu/about.gif"));
    }
    catch(Exception io) {
      System.err.println(this.getClass().getName() + "Exception (Icon not Found): " + io);
    }

    contentPane = (JPanel) this.getContentPane();
    border1 = BorderFactory.createBevelBorder(BevelBorder.LOWERED,Color.white,Color.white,new Color(148, 145, 140),new Color(103, 101, 98));
    contentPane.setLayout(borderLayout1);
    this.setResizable(false);
    this.setSize(new Dimension(400, 252));
    this.setTitle(res.getString("Product_Unlock"));
    jPanel1.setLayout(xYLayout1);
    jLabel1.setFont(new Font("Dialog", 1, 12));
    jLabel1.setForeground(Color.white);
    jLabel1.setText(res.getString("PRODUCT_UNLOCK_KEY_"));
    jTextField1.setBorder(border3);
    jTextField1.setToolTipText(res.getString("Please_enter_product"));
    jPanel2.setBorder(border1);
    jPanel2.setMinimumSize(new Dimension(10, 25));
    jPanel2.setPreferredSize(new Dimension(10, 25));
    jPanel2.setLayout(xYLayout2);

    jBtnUnlock.setBackground(new Color(0, 184, 255));
    jBtnUnlock.setFont(new Font("Dialog", 1, 12));
    jBtnUnlock.setBorder(border2);
    jBtnUnlock.setToolTipText(res.getString("Please_ensure_that") + res.getString("button_"));
    jBtnUnlock.setText(res.getString("UNLOCK"));
    jBtnUnlock.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jBtnUnlock_actionPerformed(e);
      }
    });

    // Hidden until translate mode is switched on from the Localize menu.
    btnTranslate.setVisible(false);
    btnTranslate.setIcon(globe);
    btnTranslate.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnTranslate_actionPerformed(e);
      }
    });

    jPanel1.setBackground(new Color(0, 112, 177));
    jPanel1.setBorder(border5);
    jMenuBar1.add(mnuLocalize);
    this.setJMenuBar(jMenuBar1);
    mnuLocalize.add(mnuChooseLocale);
    mnuLocalize.add(mnuTranslateMode);
    mnuLocalize.setText(res.getString("mnuLocalize_Text"));
    mnuLocalize.setIcon(setMyIcon("localize.gif"));
    mnuChooseLocale.setText(res.getString("mnuChooseLocale_Text"));
    mnuChooseLocale.setIcon(setMyIcon("locale.gif"));
    mnuChooseLocale.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        mnuChooseLocale_actionPerformed(e);
      }
    });
    mnuTranslateMode.setText(res.getString("mnuTranslateMode_Text"));
    mnuTranslateMode.setIcon(setMyIcon("translate.gif"));
    mnuTranslateMode.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        mnuTranslateMode_itemStateChanged(e);
      }
    });

    contentPane.add(jPanel1, BorderLayout.CENTER);
    jPanel1.add(jTextField1, new XYConstraints(112, 49, 177, -1));
    jPanel1.add(jLabel1, new XYConstraints(113, 26, 175, -1));
    jPanel1.add(jBtnUnlock,   new XYConstraints(156, 100, 76, -1));
    jPanel1.add(btnTranslate,      new XYConstraints(189, 137, -1, -1));
    contentPane.add(jPanel2,  BorderLayout.SOUTH);
    jPanel2.add(jLblStatus,     new XYConstraints(0, 2, 394, 18));

    // get locale change messages
    lcm.addLocaleChangeListener(this);
    setComponentNames();
  }

  // Setup names of components used for automatic localisation
  public void setComponentNames() {
    // Each name is the fully qualified class name, a dot and the field name, for example ending in
    // CustUnlockFrame.jBtnUnlock; btnTranslate_actionPerformed passes the same class name to
    // TranslateDialog.
    mnuLocalize.setName(this.getClass().getName() + ".mnuLocalize");
    mnuChooseLocale.setName(this.getClass().getName() + ".mnuChooseLocale");
    mnuTranslateMode.setName(this.getClass().getName() + ".mnuTranslateMode");
    jBtnUnlock.setName(this.getClass().getName() + ".jBtnUnlock");
  }

  /**
   * Loads a menu icon from a fixed directory relative to the working directory and scales it to 16
   * by 16 pixels. On an exception it logs the file name and returns null, which leaves the menu
   * item without an icon.
   */
  ImageIcon setMyIcon(String filename) {
    String path = "./net/pridavo/icons/menu/";
    try{
      ImageIcon icon = new ImageIcon(path + filename);
      icon = new ImageIcon(icon.getImage().getScaledInstance(16, 16, Image.SCALE_FAST));
      return icon;
    }
    catch (Exception io){
      System.err.println("image not found: " + filename + " (" + io + ")");
      return null;
    }
  }

  //Overridden so we can exit when window is closed
  protected void processWindowEvent(WindowEvent e) {
    // The superclass runs first so normal window handling and any listeners still see the event; a
    // closing request then ends the whole JVM, not just this frame.
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      System.exit(0);
    }
  }

  /**
   * The key's first two characters choose the route and the rest is sent as the code; for example
   * "PM12AB" gives device "PM" and code "12AB". PM, RR and RM try the PROXMATE_DIRECT_ON_PORT
   * address first and then VIA_HOST_INTERFACE; every other prefix uses INTERFACE_DIRECT_ON_PORT.
   */
  void jBtnUnlock_actionPerformed(ActionEvent e) {

    boolean boolSuccess = false;
    String strHeader = "";
    String strText = jTextField1.getText();
    String strDevice = strText.substring(0,2);
    String strUnlockCode = strText.substring(2,strText.length());

    setNormal();

    if ((strDevice.compareTo(PROXMATE) == 0) || (strDevice.compareTo(REGISTRATION) == 0) || (strDevice.compareTo(REGISTRATION_MIFARE) == 0)) {

      // strHeader records the address the port was found with, so the unlock frame goes to that
      // same address.
      strHeader = PROXMATE_DIRECT_ON_PORT;
      int intPort = detectProxMateOnPort();

      if (intPort == NOT_DETECTED) {
        strHeader = VIA_HOST_INTERFACE;
        intPort = detectProxMateOnHI();
      }

      boolSuccess = setConfiguration(strUnlockCode, strHeader, intPort);

    } else {

      int intPort = detectHostInterface();

      if (intPort == NOT_DETECTED) {
        // No port answered, so the window turns red without a status message and nothing is sent.
        setError();
      } else {
        boolSuccess = setConfiguration(strUnlockCode, INTERFACE_DIRECT_ON_PORT, intPort);
      }

    }

    // Set after setConfiguration has cleared the label on success, so this message is the one that
    // stays.
    if (boolSuccess == true) {
      jLblStatus.setText(res.getString("Unlock_successfully"));
    }

  }

  /**
   * Builds a port name from the prefix SerialComm reports. With "COM" the number is used as is, so
   * 1 gives COM1. With any other prefix, PORT_COEFFICIENT is subtracted, so 1 gives the prefix
   * followed by 0. The initial "COM1" is replaced in both branches.
   */
  static String getPortName(int intPort) {
    String strPortName = "COM1";
    String strPortPrefix;

    SerialComm sc = new SerialComm();
    strPortPrefix = sc.getSerialPortNamePrefix();

    if (strPortPrefix.compareTo("COM") == 0) {
      strPortName = strPortPrefix + intPort;
    } else {
      strPortName = strPortPrefix + (intPort - PORT_COEFFICIENT);
    }

    return strPortName;

  }

  /**
   * Opens a fresh connection on each port in turn, with one retry, and sends a probe to the
   * PROXMATE_DIRECT_ON_PORT address. The first matching reply returns that port minus
   * PORT_COEFFICIENT; a match on port 3 gives 2. If no port matches, it returns NOT_DETECTED.
   * Ports that fail to open are skipped, and modem errors are logged before the scan moves on.
   */
  int detectProxMateOnPort() {

    String sh;

    for (int ports = FIRST_PORT ; ports <= LAST_PORT ; ++ports) {

      SerialCommImprox sci = new SerialCommImprox();
      sci.setReadTimeout(challengeDefaultTimeout);
      sci.setMaxRetries(1);

      if (sci.openPort("Detect Port", getPortName(ports) , portBaudRate)) {

        try {

          // The probe is @, 0100, the destination address, then 0000 and 01; the check below
          // expects the reply to start with % followed by 0100 and the same address.
          sh = sci.sendMessageImprox("@0100" + PROXMATE_DIRECT_ON_PORT + "0000" + "01");
          sci.close();
          if (sh.startsWith("%0100" + PROXMATE_DIRECT_ON_PORT)) {
            if (sh.indexOf("") >= 0) {
              return ports - PORT_COEFFICIENT;
            }
          }

        } catch (ModemException me1) {
          System.err.println(me1.getMessage());
        }
      }
    }

    return NOT_DETECTED;
  }

  /**
   * Runs the same scan as detectProxMateOnPort, but both the probe and the expected reply use the
   * VIA_HOST_INTERFACE address.
   */
  int detectProxMateOnHI() {

    String ss;

    for (int ports = FIRST_PORT ; ports <= LAST_PORT ; ++ports) {

      SerialCommImprox sci = new SerialCommImprox();
      sci.setReadTimeout(challengeDefaultTimeout);
      sci.setMaxRetries(1);

      if (sci.openPort("Detect Port", getPortName(ports) , portBaudRate)) {

        try {

          ss = sci.sendMessageImprox("@0100" + VIA_HOST_INTERFACE + "0000" + "01");
          sci.close();
          if (ss.startsWith("%0100" + VIA_HOST_INTERFACE)) {
            if (ss.indexOf("") >= 0) {
              return ports - PORT_COEFFICIENT;
            }
          }

        } catch (ModemException me2) {
          System.err.println(me2.getMessage());
        }
      }

    }
    return NOT_DETECTED;
  }

  /**
   * Runs the same scan again with the INTERFACE_DIRECT_ON_PORT address and two retries per port;
   * it is static and uses no frame state.
   */
  static int detectHostInterface() {

    String ss;

    for (int ports = FIRST_PORT ; ports <= LAST_PORT ; ++ports) {

      SerialCommImprox sci = new SerialCommImprox();
      sci.setReadTimeout(challengeDefaultTimeout);
      sci.setMaxRetries(2);

      if (sci.openPort("Detect Port", getPortName(ports) , portBaudRate)) {

        try {

          ss = sci.sendMessageImprox("@0100" + INTERFACE_DIRECT_ON_PORT + "0000" + "01");
          sci.close();
          if (ss.startsWith("%0100" + INTERFACE_DIRECT_ON_PORT)) {
            if (ss.indexOf("") >= 0) {
              return ports - PORT_COEFFICIENT;
            }
          }

        } catch (ModemException me) {
          System.err.println(me.getMessage());
        }
      }

    }
    return NOT_DETECTED;
  }

  boolean setConfiguration(String strUnlockCode, String strDestination, int intPort) {

    String strSource = "0000";
    String strCommand = "43";
    String strData = strUnlockCode;
    boolean boolSuccess=true;

    try {

      String strFrame =  "@" + "0100" + strDestination + strSource + strCommand + strData;
      boolSuccess = executeCmd(strFrame, intPort);

      if (boolSuccess == true) {
        jLblStatus.setForeground(Color.blue);
        jLblStatus.setText("");
        setNormal();
      } else {
        jLblStatus.setText(res.getString("Unlock_Unsuccessful"));
        setError();
      }
    } catch (Exception e) {
      jLblStatus.setText(e.toString());
      e.printStackTrace();
      setError();
      boolSuccess = false;
    }

    return boolSuccess;

  }

  /**
   * Uses a longer read timeout than detection (challengeDefaultTimeout plus 200) and two retries.
   * Adding PORT_COEFFICIENT undoes the subtraction made during detection, so value 2 opens port 3.
   * Only a reply that starts with %0100 and parses to status 0 or 1 counts as success. A port that
   * will not open, a modem error or a reply that cannot be parsed all give false.
   */
  static boolean executeCmd(String aFrame, int intPort) {

    String ss;
    IPRXProtocolFrame retFrame = new IPRXProtocolFrame();

    // set up the communications port
    SerialCommImprox sci = new SerialCommImprox();
    sci.setReadTimeout(challengeDefaultTimeout + 200);
    sci.setMaxRetries(2);

    if (sci.openPort("Detect Port", getPortName(intPort + PORT_COEFFICIENT) , portBaudRate)) {

      try {

        ss = sci.sendMessageImprox(aFrame);
        sci.close();

        // has a reply been received?
        if (ss.startsWith("%0100")) {

          try {
            System.out.println("ss " + ss);
            retFrame = new IPRXProtocolFrame(new StringBuffer(ss));

            IPRXStatus status = retFrame.getStatus();

            if (status.isStatus(0) || status.isStatus(1)) {
              return true;
            } else {
              return false;
            }
          }

          catch (Exception e) {
            e.printStackTrace();
            return false;
          }

        } else {
          return false;
        }

      } catch (ModemException me) {
        System.err.println(me.getMessage());
        return false;
      }

    }

    return false;

  }

  public void localeChanged(LocaleChangeEvent e) {
  }

  /**
   * Opens a modal TranslateDialog keyed by this class's name, the same prefix used in
   * setComponentNames; any failure only prints a stack trace.
   */
  void btnTranslate_actionPerformed(ActionEvent e) {
    try {
      new TranslateDialog(this, "", true, this.getClass().getName());
    } catch (Exception err) {err.printStackTrace();}
  }

  /**
   * If the default locale has no language, en_US becomes the JVM-wide default before the chooser
   * opens. The dialog is modal, so setVisible blocks until the chooser's OK or Cancel disposes it.
   */
  void mnuChooseLocale_actionPerformed(ActionEvent e) {

    Locale current = Locale.getDefault();
    if (current.getLanguage().equals("")) {
      Locale.setDefault(new Locale("en","US"));
      current = Locale.getDefault();
    }

    LCDialog lc = new LCDialog(this, res.getString("mnuChooseLocale_Text"), true);
    lc.setVisible(true);

  }

  void mnuTranslateMode_itemStateChanged(ItemEvent e) {
    // Flips the shared flag on each item event instead of reading the checkbox, so flag and
    // checkbox agree as long as both start off and only this handler changes the flag.
    translateMode = !translateMode;
    btnTranslate.setVisible(translateMode);

  }

  void setError() {
    jPanel1.setBackground(new Color(177, 0, 0));
    jBtnUnlock.setBackground(new Color(255, 81, 89));
    jPanel1.setBorder(border20);
  }

  void setNormal() {
    jPanel1.setBackground(new Color(0, 112, 177));
    jBtnUnlock.setBackground(new Color(0, 184, 255));
    jPanel1.setBorder(border5);
  }

  // inner class for locale change dialog
  class LCDialog extends JDialog implements LocaleChooserListener {

    /**
     * Created in the constructor; if creation throws, the dialog shows the exception message in a
     * label instead.
     */
    private LocaleChooser localeChooser;

    // default constructor is a no-no
    private LCDialog() {}

    public LCDialog(Frame owner, String title, boolean modal) {

      super(owner, title, modal);

      try  {
        // instantiate the locale chooser dialog here
        localeChooser = new LocaleChooser(this);
        this.getContentPane().add(localeChooser);
        localeChooser.setVisible(true);
      }
      catch (Exception ex) {
        this.getContentPane().add(new JLabel(ex.getMessage()));
      }

      // Sizes the dialog to its content and then centres it, clamping the size to the screen first
      // so the offsets cannot go negative; a 300-pixel-wide dialog on a 1024-pixel screen sits at
      // x = 362.
      pack();
      Dimension screenSize = this.getToolkit().getScreenSize();
      Dimension frameSize = this.getSize();
      if (frameSize.height > screenSize.height) {
        frameSize.height = screenSize.height;
      }
      if (frameSize.width > screenSize.width) {
        frameSize.width = screenSize.width;
      }

      this.setLocation(
        (screenSize.width - frameSize.width) / 2,
        (screenSize.height - frameSize.height) / 2 );

    }

    // Cancel button pressed
    public void chooserCloseClick() {
      // Cancel and OK both just dispose the dialog, which ends the modal wait in
      // mnuChooseLocale_actionPerformed.
      dispose();
    }

    // OK button pressed
    public void chooserOkClick() {
      dispose();
    }

  }

  /**
   * Two-character prefixes compared with the start of the typed key; any other prefix is routed to
   * the host interface address.
   */
  public static String PROXMATE = "PM";
  public static String REGISTRATION = "RR";
  public static String REGISTRATION_MIFARE = "RM";
  public static String REGISTRATION_NAME = "USB Registration Reader";
  public static String PROXMATE_NAME = "ProxMate";
  public static String HOST_INTERFACE = "HI";
  public static String HOST_INTERFACE_NAME = "Host Interface";
  /**
   * Destination addresses placed in the probe and unlock frames and expected back at the start of
   * probe replies.
   */
  public static String PROXMATE_DIRECT_ON_PORT = "01007E";
  public static String INTERFACE_DIRECT_ON_PORT = "017F00";
  public static String VIA_HOST_INTERFACE = "017F7E";
  /**
   * Sentinel returned by the detect methods; it lies outside the 0 to 15 range they return for a
   * found port.
   */
  public static int NOT_DETECTED = 999;
  /**
   * Converts between the 1-based loop and COM numbering and the values handed from detection to
   * executeCmd.
   */
  public static int PORT_COEFFICIENT = 1;
  public static int FIRST_PORT = 1;
  public static int LAST_PORT = 16;
  /**
   * Read timeout for detection probes; executeCmd adds 200 to it for the unlock frame.
   */
  private static int challengeDefaultTimeout = 350;
  private static int portBaudRate = 38400;

}
