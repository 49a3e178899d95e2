/*
 * Builds and wires a Swing panel for working with controller and terminal units. It has a
 * communications area (protocol choice, connection fields, ping, comms tests, reset, clear memory,
 * set logical address), a console with a progress bar and upgrade controls, and two modal dialogs
 * for clearing memory and setting a logical address. The constructor only stores the supplied
 * action listeners and the Upgrade object; the lazy panel builders attach them. Callers therefore
 * construct the panel, call initialiseUI once, then reach components through the getters. The
 * Standard/Advanced radio buttons drive toggleButtons, the protocol radio buttons drive this
 * class's own actionPerformed, and leaving a connection field clicks the save button.
 */
package net.pridavo.firmware;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.pridavo.firmware.console.Console;
import net.pridavo.utility.LimitedFields.EncryptionKeyField;
import net.pridavo.utility.LimitedFields.IPRXFixedAddressTextField;
import net.pridavo.utility.LimitedFields.LimitedAsciiField;
import net.pridavo.utility.LimitedFields.LimitedHexField;
import net.pridavo.utility.LimitedFields.LimitedTextDocument;
import net.pridavo.utility.LimitedFields.LimitedTextField;

/**
 * Acts as the view behind the protocol, ping, upgrade and misc interfaces. It also registers
 * itself as an extra listener on the four protocol radio buttons, so its actionPerformed can show
 * and hide the fields each protocol needs.
 */
public class PnlIXP220UI extends JPanel implements InterfaceProtocolConfig,
    InterfacePing, InterfaceUpgrade, InterfaceMisc, ActionListener {
  /**
   * Guard for initialiseUI. It is set true only after both top-level panels have been added, and
   * later calls then return at once, so nothing is added or wired a second time.
   */
  private boolean blInitialise = false;
  /**
   * Loaded once and shared by every instance. Each label text comes from getString, which throws
   * MissingResourceException for an absent key; in the builders such an exception ends in the
   * catch of initialiseUI or of the constructor.
   */
  private static ResourceBundle res =
      ResourceBundle.getBundle("net.pridavo.firmware.FirmwareRes"); //$NON-NLS-1$
  /**
   * A single lowered etched border that is reused inside every TitledBorder this class builds.
   */
  private Border borderEtched = BorderFactory.createEtchedBorder(
      EtchedBorder.LOWERED, Color.white, new Color(148, 145, 140));
  /**
   * Created by getPanelDisplay, so getScrollPane returns null until initialiseUI has run.
   */
  private JScrollPane scrollPane = null;

  /**
   * The four panel fields here are caches for the lazy builders: once a panel is built, its
   * builder returns the stored panel instead of adding components and listeners again.
   */
  private JPanel pnlCommProtocol = null;
  private JPanel pnlPing = null;
  private JPanel pnlUpgrade = null;
  private JPanel pnlMisc = null;

  /**
   * Built by pnlMisc but placed in no container there. Each is moved into a new modal dialog
   * whenever its button is pressed, so the values typed into its fields persist between openings.
   */
  private JPanel pnlClearMem = null;
  private JPanel pnlSetLa = null;

  private JPanel pnlScrollPane = null;
  /**
   * Created in getPanelDisplay. getConsoleOutput returns null before initialiseUI has run.
   */
  private Console taConsoleOutput = null;
  private JButton btnConfigurePort = new JButton();

  /**
   * btnSetLogicalAddress is the OK button inside the set-logical-address dialog and carries the
   * caller's listener. btnSetLA opens that dialog, and getBtnSetLogicalAddress returns btnSetLA,
   * not this button.
   */
  private JButton btnSetLogicalAddress = new JButton();
  private JButton btnClearMemory = new JButton();
  private JButton btnOKMessage = new JButton();
  private JButton btnSetLA = new JButton();

  private JRadioButton rbRS232Misc = new JRadioButton();
  private JRadioButton rbLogicalAddressController = new JRadioButton();
  private JRadioButton rbRS485 = new JRadioButton();
  private JRadioButton rbLogicalAddressTerminal = new JRadioButton();

  /**
   * Lives in the clear-memory dialog beside the controller address field.
   */
  private JCheckBox chkAllControllers = new JCheckBox();

  private JTextField tfLAForPort = new JTextField();

  private LimitedHexField tfCLA3 = new LimitedHexField();
  private LimitedHexField tfLAControllerMemory = new LimitedHexField();
  private LimitedHexField tfLAMessage = new LimitedHexField();
  private LimitedHexField tfTLA3 = new LimitedHexField();
  private LimitedAsciiField tfMessage1 = new LimitedAsciiField();
  private LimitedAsciiField tfMessage2 = new LimitedAsciiField();
  private LimitedAsciiField tfMessage3 = new LimitedAsciiField();
  private IPRXFixedAddressTextField tfFixedAddress = new IPRXFixedAddressTextField();

  /**
   * Supplied through the constructor and attached to the misc buttons and radio buttons in
   * pnlMisc, so they take effect only once initialiseUI has run.
   */
  private ActionListener alRBLogicalAddressController = null;
  private ActionListener alBtnOKMessage = null;
  private ActionListener alRBLogicalAddressTerminal = null;
  private ActionListener alBtnClearMemory = null;
  private ActionListener alBtnSetLogicalAddress = null;
  private ActionListener alBtnConfigurePort = null;

  private JFileChooser chooser = new JFileChooser();

  // UPGRADE
  private LimitedHexField tfLATerminal = new LimitedHexField();
  private LimitedHexField tfLAController = new LimitedHexField();
  private JButton btnUpgrade = new JButton();
  private JRadioButton rbUpgradeAll1 = new JRadioButton();
  private JRadioButton rbUnitHostInterface = new JRadioButton();
  private JRadioButton rbUpgradeUnit = new JRadioButton();
  private JRadioButton rbUSB = new JRadioButton();
  private JRadioButton rbAdvanced = new JRadioButton();
  private JRadioButton rbUnitTerminal = new JRadioButton();
  private JRadioButton rbUnitController = new JRadioButton();
  // returned by getRBBase, never added to the UI
  private JRadioButton rbBaseNotUsed = new JRadioButton();

  /**
   * Static, so every instance of this class and other code in the package share these four
   * components. setComponentNames and getPanelUpgrade configure them again each time an instance
   * runs them.
   */
  protected static JRadioButton rbUnitIXP200 = new JRadioButton();
  protected static JRadioButton rbRemote = new JRadioButton();
  protected static JCheckBox chkForceUpgrade = new JCheckBox();

  /**
   * Placed across the full width of the console's bottom strip by getPanelDisplay.
   */
  protected static JProgressBar progressBar = new JProgressBar();

  /**
   * Receives the events of the upgrade button and of most unit-type and upgrade-type radio buttons
   * wired in getPanelUpgrade. The anonymous listeners read this field when an event fires, not
   * when they are attached.
   */
  private Upgrade upgrade = null;

  private LimitedHexField tfUnitTLA = new LimitedHexField();
  /**
   * Limited in getPingPanel to three digit characters, and defaults to 10.
   */
  private LimitedTextField tfNoOfCycles = new LimitedTextField();
  private LimitedHexField tfPingCLA = new LimitedHexField();
  private LimitedHexField tfUnitCLA = new LimitedHexField();

  private JButton btnPing = new JButton();
  private JButton btnCommsTest = new JButton();
  private JButton btnReset = new JButton();
  private JButton btnTestAdv = new JButton();
  private JLabel lblTestResult = new JLabel();
  private JLabel lblUnitCLA = new JLabel();
  private JLabel lblNoOfCucles = new JLabel();

  /**
   * Attached to the ping, comms test, reset and advanced test buttons inside getPingPanel.
   */
  private ActionListener alBtnPing = null;
  private ActionListener alBtnCommsTest = null;
  private ActionListener alBtnReset = null;
  private ActionListener alBtnTestAdv = null;

  // Protocol
  private JRadioButton rbRS232 = new JRadioButton();
  private JRadioButton rbTCP = new JRadioButton();
  private JRadioButton rbUDP = new JRadioButton();
  private JRadioButton rbUDPMulti = new JRadioButton();
  private JTextField tfHost = new JTextField();
  private JTextField tfLocalPort = new JTextField();
  /**
   * Shows either the serial port or the network port, depending on the protocol. actionPerformed
   * overwrites its text whenever RS232, TCP or UDP is chosen.
   */
  private LimitedTextField tfHostPort = new LimitedTextField();
  private EncryptionKeyField tfEncryption = new EncryptionKeyField();
  /**
   * Neither combo is filled here; other code must add their items.
   */
  private JComboBox comboUdpFile = new JComboBox();
  private JComboBox comboBaud = new JComboBox();
  private JCheckBox chkEncryption = new JCheckBox();
  /**
   * Created in the constructor by getBtnSave, so the focus-lost listeners that call doClick on it
   * find it in place.
   */
  private JButton btnSave = null;

  private ActionListener alSave = null;
  /**
   * These four listeners go on the protocol radio buttons ahead of this panel's own
   * actionPerformed. alEncryption goes on the encryption check box, which stays hidden.
   */
  private ActionListener alRS232;
  private ActionListener alTCP;
  private ActionListener alUDP;
  private ActionListener alUDPMulti;
  private ActionListener alEncryption;
  /**
   * Created lazily by getControllerPanel and getAdvStandardPanel. Code that touches these fields,
   * such as toggleButtons, setComponentNames and isAdvancedConfig, needs getCommsPanel to have run
   * first.
   */
  private JPanel pnlController = null;
  private JPanel advStandardPanel = null;
  private JRadioButton rbAdvanced1Special = null;
  private JRadioButton rbStandardSpecial = null;
  private JButton btnClearMem = null;
  /**
   * Created at declaration rather than lazily. getProtocolPanel and getCommsPanel fill them with
   * components.
   */
  private JPanel pnlProtocol = new JPanel();
  private JPanel pnlProtocolOptions = new JPanel();
  private JPanel pnlComTest = new JPanel();
  private JLabel lblHostPC = new JLabel();
  private JLabel lblHostPort = new JLabel();
  private JLabel lblBaudRate = new JLabel();
  private JLabel lblLocalPort = new JLabel();
  private JLabel lblSelectUDPFile = new JLabel();
  /**
   * ImageIcon with a String argument reads a file path, so this relative path resolves against the
   * working directory, not the classpath.
   */
  public static final ImageIcon save =
      new ImageIcon("./net/pridavo/icons/newlook/tick.png");

  /**
   * Creates the panel with the listeners its controls are wired to.
   */
  public PnlIXP220UI(ActionListener alSave, ActionListener alRS232,
      ActionListener alTCP, ActionListener alUDP, ActionListener alUDPMulti,
      ActionListener alEncryption, ActionListener alBtnPing,
      ActionListener alBtnReset, ActionListener alBtnCommsTest,
      ActionListener alBtnTestAdv,
      ActionListener alRBLogicalAddressController,
      ActionListener alBtnOKMessage,
      ActionListener alRBLogicalAddressTerminal,
      ActionListener alBtnClearMemory,
      ActionListener alBtnSetLogicalAddress,
      ActionListener alBtnConfigurePort, Upgrade upgrade) {
    // The body only stores the listeners and creates btnSave. Any exception is printed and
    // construction still completes, so fields after the failing step stay at their defaults.
    try {
      this.alSave = alSave;
      this.alRS232 = alRS232;
      this.alTCP = alTCP;
      this.alUDP = alUDP;
      this.alUDPMulti = alUDPMulti;
      this.alEncryption = alEncryption;
      this.alBtnPing = alBtnPing;
      this.alBtnCommsTest = alBtnCommsTest;
      this.alBtnReset = alBtnReset;
      this.alBtnTestAdv = alBtnTestAdv;
      this.alRBLogicalAddressController = alRBLogicalAddressController;
      this.alBtnOKMessage = alBtnOKMessage;
      this.alRBLogicalAddressTerminal = alRBLogicalAddressTerminal;
      this.alBtnClearMemory = alBtnClearMemory;
      this.alBtnSetLogicalAddress = alBtnSetLogicalAddress;
      this.alBtnConfigurePort = alBtnConfigurePort;
      this.upgrade = upgrade;
      // Created eagerly, not on first use, so btnSave already exists when the focus-lost listeners
      // built in getCommsPanel call doClick.
      this.btnSave = getBtnSave();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * This method sets all component names.
   * 
   */
  public void setComponentNames() {
    // Each name is the runtime class name, a dot and a field-like suffix. For example, btnPing
    // becomes "net.pridavo.firmware.PnlIXP220UI.btnPing"; in a subclass, getClass would put the
    // subclass name in front instead.
    this.btnConfigurePort.setName(this.getClass().getName()
        + ".btnConfigurePort"); //$NON-NLS-1$
    this.btnSetLogicalAddress.setName(this.getClass().getName()
        + ".btnSetLogicalAddress"); //$NON-NLS-1$
    this.btnClearMemory.setName(this.getClass().getName() + ".btnClearMemory"); //$NON-NLS-1$
    this.btnOKMessage.setName(this.getClass().getName() + ".btnOKMessage"); //$NON-NLS-1$
    this.btnSetLA.setName(this.getClass().getName() + ".btnSetLA"); //$NON-NLS-1$

    this.rbRS232Misc.setName(this.getClass().getName() + ".rbRS232Misc"); //$NON-NLS-1$
    this.rbLogicalAddressController.setName(this.getClass().getName()
        + ".rbLogicalAddressController"); //$NON-NLS-1$
    this.rbRS485.setName(this.getClass().getName() + ".rbRS485"); //$NON-NLS-1$
    this.rbLogicalAddressTerminal.setName(this.getClass().getName()
        + ".rbLogicalAddressTerminal"); //$NON-NLS-1$
    this.chkAllControllers.setName(this.getClass().getName()
        + ".chkAllControllers"); //$NON-NLS-1$

    this.tfLAForPort.setName(this.getClass().getName() + ".tfLAForPort"); //$NON-NLS-1$

    this.tfCLA3.setName(this.getClass().getName() + ".tfCLA3"); //$NON-NLS-1$
    this.tfLAControllerMemory.setName(this.getClass().getName()
        + ".tfLAControllerMemory"); //$NON-NLS-1$
    this.tfLAMessage.setName(this.getClass().getName() + ".tfLAMessage"); //$NON-NLS-1$
    this.tfTLA3.setName(this.getClass().getName() + ".tfTLA3"); //$NON-NLS-1$
    this.tfMessage1.setName(this.getClass().getName() + ".tfMessage1"); //$NON-NLS-1$
    this.tfMessage2.setName(this.getClass().getName() + ".tfMessage2"); //$NON-NLS-1$
    this.tfMessage3.setName(this.getClass().getName() + ".tfMessage3"); //$NON-NLS-1$

    this.tfLATerminal.setName(this.getClass().getName() + ".tfLATerminal"); //$NON-NLS-1$
    this.tfLAController.setName(this.getClass().getName() + ".tfLAController"); //$NON-NLS-1$
    this.btnUpgrade.setName(this.getClass().getName() + ".btnUpgrade"); //$NON-NLS-1$
    this.rbUpgradeAll1.setName(this.getClass().getName() + ".rbUpgradeAll1"); //$NON-NLS-1$
    this.rbUnitHostInterface.setName(this.getClass().getName()
        + ".rbUnitHostInterface"); //$NON-NLS-1$
    this.rbUpgradeUnit.setName(this.getClass().getName() + ".rbUpgradeUnit"); //$NON-NLS-1$
    this.rbUSB.setName(this.getClass().getName() + ".rbUSB"); //$NON-NLS-1$
    this.rbAdvanced.setName(this.getClass().getName() + ".rbAdvanced"); //$NON-NLS-1$
    this.rbUnitTerminal.setName(this.getClass().getName() + ".rbUnitTerminal"); //$NON-NLS-1$
    this.rbUnitController.setName(this.getClass().getName()
        + ".rbUnitController"); //$NON-NLS-1$

    // These four components are static, so the instance that calls this method last decides their
    // names.
    rbUnitIXP200.setName(this.getClass().getName() + ".rbUnitIXP200"); //$NON-NLS-1$
    rbRemote.setName(this.getClass().getName() + ".rbRemote"); //$NON-NLS-1$
    chkForceUpgrade.setName(this.getClass().getName() + ".chkForceUpgrade"); //$NON-NLS-1$
    progressBar.setName(this.getClass().getName() + ".progressBar"); //$NON-NLS-1$

    this.tfUnitTLA.setName(this.getClass().getName() + ".tfUnitTLA"); //$NON-NLS-1$
    this.tfNoOfCycles.setName(this.getClass().getName() + ".tfNoOfCycles"); //$NON-NLS-1$
    this.tfPingCLA.setName(this.getClass().getName() + ".tfPingCLA"); //$NON-NLS-1$
    this.tfUnitCLA.setName(this.getClass().getName() + ".tfUnitCLA"); //$NON-NLS-1$

    this.btnPing.setName(this.getClass().getName() + ".btnPing"); //$NON-NLS-1$
    this.btnCommsTest.setName(this.getClass().getName() + ".btnCommsTest"); //$NON-NLS-1$
    this.btnReset.setName(this.getClass().getName() + ".btnReset"); //$NON-NLS-1$
    this.btnTestAdv.setName(this.getClass().getName() + ".btnTestAdv"); //$NON-NLS-1$

    this.rbRS232.setName(this.getClass().getName() + ".rbRS232"); //$NON-NLS-1$
    this.rbTCP.setName(this.getClass().getName() + ".rbTCP"); //$NON-NLS-1$
    this.rbUDP.setName(this.getClass().getName() + ".rbUDP"); //$NON-NLS-1$
    this.rbUDPMulti.setName(this.getClass().getName() + ".rbUDPMulti"); //$NON-NLS-1$
    this.tfHost.setName(this.getClass().getName() + ".tfHost"); //$NON-NLS-1$
    this.tfLocalPort.setName(this.getClass().getName() + ".tfLocalPort"); //$NON-NLS-1$
    this.tfHostPort.setName(this.getClass().getName() + ".tfHostPort"); //$NON-NLS-1$
    this.comboUdpFile.setName(this.getClass().getName() + ".comboUdpFile"); //$NON-NLS-1$
    this.comboBaud.setName(this.getClass().getName() + ".comboBaud"); //$NON-NLS-1$
    this.chkEncryption.setName(this.getClass().getName() + ".chkEncryption"); //$NON-NLS-1$
    // btnSave, btnClearMem, rbAdvanced1Special and rbStandardSpecial are non-null only after the
    // constructor and getCommsPanel have run. initialiseUI therefore calls this method after
    // building the panels.
    this.btnSave.setName(this.getClass().getName() + ".btnSave"); //$NON-NLS-1$
    this.btnClearMem.setName(this.getClass().getName() + ".btnClearMem"); //$NON-NLS-1$
    // These two suffixes are ".rbAdvanced1" and ".rbStandard", not the field names. Anything that
    // looks the buttons up by name must use these strings.
    this.rbAdvanced1Special.setName(this.getClass().getName()
        + ".rbAdvanced1"); //$NON-NLS-1$
    this.rbStandardSpecial.setName(this.getClass().getName()
        + ".rbStandard"); //$NON-NLS-1$
  }

  /**
   * Constructs the UI
   */
  public void initialiseUI() {
    // A second call does nothing. Rebuilding would add components twice and register each listener
    // again, so one click would fire its handler twice.
    if (blInitialise) {
      return;
    }

    try {
      // Both builders are called for their side effects. getPingPanel, through pnlMisc, creates
      // the two dialog panels and attaches the ping, test, reset and misc listeners.
      // getPanelUpgrade sets the text, defaults and listeners of the upgrade controls that
      // getPanelDisplay places.
      getPingPanel();
      getPanelUpgrade();

      // There are two grid rows. The communications area sits in row 0 across two columns at its
      // natural height; the console area sits at column 1, row 1, and its weights of 1.0 make it
      // take all the extra width and height.
      this.setLayout(new GridBagLayout());
      this.add(getCommsPanel(),
          new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
              GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
              new Insets(0, 0, 0, 0), 0, 0));
      this.add(getPanelDisplay(),
          new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0,
              GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
              new Insets(0, 0, 0, 0), 0, 0));
      this.setOpaque(false);
      // This is set only after both adds succeed, so an exception above leaves the flag false.
      blInitialise = true;

      // Applies the default Standard level: right after building, the advanced-only controls are
      // disabled.
      toggleButtons();
      setComponentNames();
    } catch (Exception e) {
      // The exception is printed and not rethrown, so a caller cannot tell from this method that
      // the UI is incomplete.
      e.printStackTrace();
    }
  }

  /**
   * initialiseDisplay
   * 
   * @return javax.swing.JPanel
   */
  private JPanel getPanelDisplay() {
    // Cached after the first call, so the console and progress row are created once per instance.
    if (pnlScrollPane != null) {
      return pnlScrollPane;
    }

    // conf for the upgrade button
    GridBagConstraints gbc =
        new GridBagConstraints(0, 6, 2, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5,
                2, 0), 0, 0);
    // The seven-argument constructor values are partly overridden. The upgrade button ends at
    // column 3, row 0, two columns wide, left of the progress bar's first row.
    gbc.gridx = 3;
    gbc.gridy = 0;
    gbc.gridwidth = 2;

    // conf for the force upgrade
    GridBagConstraints gbc2 =
        new GridBagConstraints(0, 5, 2, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
                0, 5, 0, 0), 0, 0);
    // The force-upgrade check box ends at column 0, row 0, two columns wide.
    gbc2.gridx = 0;
    gbc2.gridy = 0;
    gbc2.gridwidth = 2;

    GridBagConstraints gbc3 =
        new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.SOUTH,
            GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0);
    // The progress bar sits in row 1 across five columns with weightx 1.0 and horizontal fill, so
    // it stretches under both controls to the panel's full width.
    gbc3.gridx = 0;
    gbc3.gridwidth = 5;
    gbc3.gridy = 1;

    pnlScrollPane = new JPanel();
    taConsoleOutput = new Console();
    JPanel pnlProgress = new JPanel();
    // The console goes into a scroll pane, so long output scrolls instead of growing the panel.
    // The scroll pane fills the centre and the progress strip is fixed to the bottom.
    scrollPane = new JScrollPane(taConsoleOutput);

    taConsoleOutput.setBackground(Color.decode("#DDDDDD")); //$NON-NLS-1$ //$NON-NLS-2$
    pnlScrollPane.setLayout(new BorderLayout());
    pnlScrollPane.add(scrollPane, BorderLayout.CENTER);
    pnlScrollPane.add(pnlProgress, BorderLayout.SOUTH);
    pnlScrollPane.setBorder(BorderFactory.createEtchedBorder());

    pnlProgress.setLayout(new GridBagLayout());
    // The progress bar, check box and button are the same objects returned by the getters, so the
    // Upgrade code can drive them through the getters.
    pnlProgress.add(getProgressBar(), gbc3);
    pnlProgress.add(getCBForceUpgrade(), gbc2);
    pnlProgress.add(getBtnUpgrade(), gbc);

    return pnlScrollPane;
  }

  /**
   * Create upgrade firmware panel
   * 
   * @return javax.swing.JPanel
   */
  private JPanel getPanelUpgrade() {
    if (pnlUpgrade != null) {
      return pnlUpgrade;
    }

    pnlUpgrade = new JPanel();

    JLabel lblTerminalAddr = new JLabel();
    JLabel lblControllerAddr = new JLabel();
    JPanel pnlUpgradeConfig = new JPanel();
    JPanel pnlUpgradeType = new JPanel();
    JPanel pnlUnitType = new JPanel();

    // Upgrade defaults: no forced upgrade, terminal as the unit type, single unit as the upgrade
    // type, and "00" in both logical address fields.
    chkForceUpgrade.setSelected(false);

    rbUnitTerminal.setSelected(true);
    rbUpgradeUnit.setSelected(true);

    lblControllerAddr.setText(res.getString("controller")
        + res.getString("LogicalAddress")); //$NON-NLS-1$ //$NON-NLS-2$
    lblTerminalAddr.setText(res.getString("terminal") //$NON-NLS-1$
        + res.getString("LogicalAddress")); //$NON-NLS-1$

    // Initialise values
    tfLAController.setText("00");
    tfLATerminal.setText("00");

    // Set various component text
    rbUnitHostInterface.setText(res.getString("host_interface")); //$NON-NLS-1$
    rbUnitTerminal.setText(res.getString("terminal")); //$NON-NLS-1$
    rbUpgradeUnit.setText(res.getString("single_unit")); //$NON-NLS-1$
    rbUnitController.setText(res.getString("controller")); //$NON-NLS-1$
    rbUSB.setText(res.getString("usbReg")); //$NON-NLS-1$
    rbUpgradeAll1.setText(res.getString("all_one")); //$NON-NLS-1$
    rbUpgradeAll1.setToolTipText(""); //$NON-NLS-1$
    rbAdvanced.setText(res.getString("advanced")); //$NON-NLS-1$
    rbUnitIXP200.setText("200 " + res.getString("controller")); //$NON-NLS-1$ //$NON-NLS-2$
    rbRemote.setText(res.getString("Remote")); //$NON-NLS-1$
    chkForceUpgrade.setText(res.getString("force_upgrade")); //$NON-NLS-1$
    btnUpgrade.setText(res.getString("upgrade")); //$NON-NLS-1$
    btnUpgrade.setToolTipText(""); //$NON-NLS-1$

    // Set fonts
    Font fntUpgrade = new Font("Dialog", 0, 11); //$NON-NLS-1$
    rbUpgradeUnit.setFont(fntUpgrade);
    rbUnitHostInterface.setFont(fntUpgrade);
    rbUnitTerminal.setFont(fntUpgrade);
    rbUpgradeAll1.setFont(fntUpgrade);
    rbUnitController.setFont(fntUpgrade);
    rbUSB.setFont(fntUpgrade);
    rbAdvanced.setFont(fntUpgrade);
    rbUnitIXP200.setFont(fntUpgrade);
    rbRemote.setFont(fntUpgrade);

    // Set preferred sizes
    pnlUpgradeConfig.setPreferredSize(new Dimension(180, 0));
    // pnlUpgradeConfig gets its preferred size twice with the same 180 by 0 value. The radio
    // buttons get a preferred width of 0 and a height of 20, so the layout decides their width.
    btnUpgrade.setPreferredSize(new Dimension(83, 24));
    rbUpgradeUnit.setPreferredSize(new Dimension(0, 20));
    pnlUpgradeConfig.setPreferredSize(new Dimension(180, 0));
    rbUnitHostInterface.setPreferredSize(new Dimension(0, 20));
    rbUnitController.setPreferredSize(new Dimension(0, 20));
    rbUnitTerminal.setPreferredSize(new Dimension(0, 20));
    rbUpgradeAll1.setPreferredSize(new Dimension(0, 20));
    rbUnitIXP200.setPreferredSize(new Dimension(0, 20));
    tfLAController.setPreferredSize(new Dimension(25, 21));
    tfLATerminal.setPreferredSize(new Dimension(25, 21));

    // Add the listeners
    rbUpgradeUnit.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        upgrade.radioButtonChange();
      }
    });
    rbUnitHostInterface.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        upgrade.radioButtonChange();
      }
    });
    // The 200 controller choice also presets the addresses after radioButtonChange: controller
    // "01" and terminal "00". This overwrites whatever the user had typed.
    rbUnitIXP200.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        upgrade.radioButtonChange();
        tfLAController.setText("01"); //$NON-NLS-1$
        tfLATerminal.setText("00"); //$NON-NLS-1$
      }
    });
    rbUnitTerminal.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        upgrade.radioButtonChange();
      }
    });
    rbUpgradeAll1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        upgrade.radioButtonChange();
      }
    });

    btnUpgrade.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        upgrade.btnUpgrade_actionPerformed(e);
      }
    });
    rbUnitController.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        upgrade.radioButtonChange();
      }
    });
    rbUSB.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        upgrade.radioButtonChange();
      }
    });
    rbRemote.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        upgrade.radioButtonChange();
      }
    });

    // Selecting all text on focus means typing replaces the two-character address instead of
    // adding to it.
    tfLATerminal.addFocusListener(new FocusAdapter() {
      public void focusGained(FocusEvent e) {
        tfLATerminal.selectAll();
      }
    });
    tfLAController.addFocusListener(new FocusAdapter() {
      public void focusGained(FocusEvent e) {
        tfLAController.selectAll();
      }
    });

    // Add the buttons to a button group
    ButtonGroup group = new ButtonGroup();
    group.add(rbUnitController);
    group.add(rbUnitHostInterface);
    group.add(rbUnitIXP200);
    group.add(rbUnitTerminal);
    group.add(rbUSB);
    group.add(rbRemote);

    // Add the panels
    pnlUpgrade.setLayout(new BorderLayout());
    // Only the left configuration column goes into pnlUpgrade, placed on its west side.
    pnlUpgrade.add(pnlUpgradeConfig, BorderLayout.WEST);

    pnlUpgradeType.setLayout(new GridBagLayout());
    // Upgrade types: single unit at row 0 with horizontal fill, and advanced at row 3.
    pnlUpgradeType.add(rbUpgradeUnit, new GridBagConstraints(0, 0, 1, 1, 1.0,
        0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
        new Insets(0, 0, 0, 0), 0, 0));
    pnlUpgradeType.add(rbAdvanced, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(0, 0, 0, 0), 0, 0));
    pnlUpgradeType.setBorder(new TitledBorder(borderEtched, res
        .getString("upgrade_type"))); //$NON-NLS-1$
    pnlUpgradeType.setOpaque(false);

    pnlUnitType.setLayout(new GridBagLayout());
    pnlUnitType.add(rbUnitController, new GridBagConstraints(0, 0, 1, 1, 0.0,
        0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
        new Insets(0, 0, 0, 0), 0, 0));
    pnlUnitType.add(rbUnitTerminal, new GridBagConstraints(0, 1, 1, 1, 0.0,
        0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
        new Insets(0, 0, 0, 0), 0, 0));
    pnlUnitType.add(rbRemote, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0,
            0, 0, 0), 0, 0));

    pnlUnitType.setBorder(new TitledBorder(borderEtched, res
        .getString("unit_type"))); //$NON-NLS-1$
    pnlUnitType.setOpaque(false);

    pnlUpgradeConfig.setBorder(BorderFactory.createEtchedBorder());
    pnlUpgradeConfig.setLayout(new GridBagLayout());
    pnlUpgradeConfig.add(pnlUnitType, new GridBagConstraints(0, 0, 2, 1, 1.0,
        0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5,
            0, 0, 0), 0, 0));
    pnlUpgradeConfig.add(pnlUpgradeType, new GridBagConstraints(0, 1, 2, 1,
        1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
        new Insets(5, 0, 0, 0), 0, 0));
    pnlUpgradeConfig.add(lblControllerAddr, new GridBagConstraints(0, 2, 1, 1,
        0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(0, 5, 0, 0), 0, 0));
    pnlUpgradeConfig.add(tfLAController, new GridBagConstraints(1, 2, 1, 1,
        0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(0, 10, 0, 10), 5, 0));
    // The terminal label spans rows 3 and 4 and both it and the terminal field carry weighty 1.0,
    // so extra height gathers at the bottom and keeps the controls above packed at the top.
    pnlUpgradeConfig.add(lblTerminalAddr, new GridBagConstraints(0, 3, 1, 2,
        0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
        new Insets(0, 5, 0, 0), 0, 0));
    pnlUpgradeConfig.add(tfLATerminal, new GridBagConstraints(1, 4, 1, 1, 1.0,
        1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0,
            10, 0, 10), 5, 0));

    return pnlUpgrade;
  }

  /**
   * Ping panel
   * 
   * @return javax.swing.JPanel
   */
  private JPanel getPingPanel() {
    // Cached, so the ping, test and reset listeners are attached only once.
    if (pnlPing != null) {
      return pnlPing;
    }

    pnlPing = new JPanel();
    JPanel pnlButtons = new JPanel();

    // These buttons are placed later by getCommsPanel and getControllerPanel; this method only
    // labels, sizes and wires them.
    btnPing.setText(res.getString("ping")); //$NON-NLS-1$
    btnCommsTest.setText(res.getString("test_norm")); //$NON-NLS-1$
    btnReset.setText(res.getString("reset")); //$NON-NLS-1$
    btnTestAdv.setText(res.getString("test_adv")); //$NON-NLS-1$

    // Defaults: unit controller and terminal addresses "01", ping address "FF", ten cycles.
    tfUnitCLA.setText("01"); //$NON-NLS-1$
    tfUnitTLA.setText("01"); //$NON-NLS-1$
    tfPingCLA.setText("FF"); //$NON-NLS-1$
    tfNoOfCycles.setText("10"); //$NON-NLS-1$

    // Fixed 25 by 21 fields fit two hex characters, or up to three cycle digits.
    setComponentDimension(25, 21, tfNoOfCycles);
    setComponentDimension(25, 21, tfUnitCLA);
    setComponentDimension(25, 21, tfUnitTLA);
    setComponentDimension(25, 21, tfPingCLA);

    setComponentDimension(100, 21, btnPing);
    setComponentDimension(100, 21, btnCommsTest);
    setComponentDimension(100, 21, btnTestAdv);

    // The cast needs tfNoOfCycles to use a LimitedTextDocument. If it does not, the
    // ClassCastException ends in the catch of initialiseUI.
    LimitedTextDocument docUser =
        (LimitedTextDocument) tfNoOfCycles.getDocument();
    // The cycle count is held to at most three characters, all digits.
    docUser.setMaxLength(3);
    docUser.setDigitsOnly(true);

    // Add the listeners
    btnPing.addActionListener(alBtnPing);
    btnCommsTest.addActionListener(alBtnCommsTest);
    btnReset.addActionListener(alBtnReset);
    btnTestAdv.addActionListener(alBtnTestAdv);

    tfUnitCLA.addFocusListener(new FocusAdapter() {
      public void focusGained(FocusEvent e) {
        tfUnitCLA.selectAll();
      }
    });
    tfUnitTLA.addFocusListener(new FocusAdapter() {
      public void focusGained(FocusEvent e) {
        tfUnitTLA.selectAll();
      }
    });
    tfNoOfCycles.addFocusListener(new FocusAdapter() {
      public void focusGained(FocusEvent e) {
        tfNoOfCycles.selectAll();
      }
    });

    pnlButtons.setLayout(new GridBagLayout());
    // pnlButtons holds only the misc panel; the ping panel places it at the top through
    // BorderLayout.NORTH.
    pnlButtons.add(pnlMisc(), new GridBagConstraints(0, 3, 2, 1, 1.0, 1.0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 0,
            0, 0), 0, 0));

    pnlButtons.setBorder(BorderFactory.createEtchedBorder());
    pnlButtons.setOpaque(false);

    pnlPing.setLayout(new BorderLayout());
    pnlPing.add(pnlButtons, BorderLayout.NORTH);
    pnlPing.setOpaque(true);
    return pnlPing;
  }

  /**
   * pnlMisc
   * 
   * @return javax.swing.JPanel
   */
  private JPanel pnlMisc() {
    // Cached. Besides pnlMisc, the first call creates pnlClearMem and pnlSetLa, which the two
    // dialog methods need to be non-null.
    if (pnlMisc != null) {
      return pnlMisc;
    }

    pnlMisc = new JPanel();
    // These two panels are laid out here but not added to pnlMisc. They are shown only inside the
    // dialogs.
    pnlClearMem = new JPanel();
    pnlSetLa = new JPanel();
    JPanel pnlConfPort = new JPanel();
    JPanel pnlMessage = new JPanel();
    JLabel lblClearMemAddr = new JLabel();
    JLabel lblSetLaAddr = new JLabel();
    JLabel lblMessageAddr = new JLabel();

    JLabel lblLogicalAddr = new JLabel();
    JLabel lblFixAddr = new JLabel();

    lblFixAddr.setText(res.getString("fixed_address")); //$NON-NLS-1$
    lblLogicalAddr.setText(res.getString("logical_address")); //$NON-NLS-1$
    lblMessageAddr.setText(res.getString("controller")
        + res.getString("LogicalAddress")); //$NON-NLS-1$ //$NON-NLS-2$
    lblSetLaAddr.setText(res.getString("controller")
        + res.getString("LogicalAddress")); //$NON-NLS-1$ //$NON-NLS-2$
    lblClearMemAddr.setText(res.getString("controller") + " " //$NON-NLS-1$ //$NON-NLS-2$
        + res.getString("LogicalAddress")); //$NON-NLS-1$

    rbLogicalAddressController.setText(res.getString("controller")); //$NON-NLS-1$

    rbLogicalAddressTerminal.setText(res.getString("terminal")); //$NON-NLS-1$
    // Dialog defaults: every controller and terminal address field starts at "01".
    tfTLA3.setText("01"); //$NON-NLS-1$
    tfLAMessage.setText("01"); //$NON-NLS-1$
    tfLAControllerMemory.setText("01"); //$NON-NLS-1$

    tfCLA3.setText("01"); //$NON-NLS-1$
    btnOKMessage.setText(res.getString("ok")); //$NON-NLS-1$
    btnClearMemory.setText(res.getString("ok")); //$NON-NLS-1$
    btnSetLogicalAddress.setText(res.getString("ok")); //$NON-NLS-1$
    btnConfigurePort.setText(res.getString("ok")); //$NON-NLS-1$
    btnSetLA.setText(res.getString("set_la")); //$NON-NLS-1$
    chkAllControllers.setText(res.getString("all_cont")); //$NON-NLS-1$

    pnlSetLa.setFont(new Font("Dialog", 1, 12)); //$NON-NLS-1$
    pnlMessage.setFont(new Font("Dialog", 1, 12)); //$NON-NLS-1$
    pnlConfPort.setFont(new Font("Dialog", 1, 12)); //$NON-NLS-1$
    pnlClearMem.setFont(new Font("Dialog", 1, 12)); //$NON-NLS-1$
    tfMessage1.setFont(new Font("Monospaced", 0, 12)); //$NON-NLS-1$
    tfMessage2.setFont(new Font("Monospaced", 0, 12)); //$NON-NLS-1$
    tfMessage3.setFont(new Font("Monospaced", 0, 12)); //$NON-NLS-1$

    // Extra setup
    setComponentDimension(50, 21, tfFixedAddress);
    setComponentDimension(50, 21, tfLAMessage);
    setComponentDimension(50, 21, tfLAControllerMemory);
    setComponentDimension(30, 21, tfCLA3);
    setComponentDimension(30, 21, tfTLA3);
    setComponentDimension(50, 21, tfLAForPort);
    // Terminal is the default logical-address target. The shared group below keeps exactly one of
    // the two buttons selected.
    rbLogicalAddressTerminal.setSelected(true);

    // Clear-memory dialog layout: label and address field in row 0, the all-controllers check box
    // in row 1, and the OK button at column 1, row 2. That cell has weighty 1.0 and a southeast
    // anchor, so the button sits at the bottom-right.
    pnlClearMem.setLayout(new GridBagLayout());
    pnlClearMem.add(chkAllControllers, new GridBagConstraints(0, 1, 1, 1, 0.0,
        0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4,
            10, 4, 0), 0, 0));
    pnlClearMem.add(tfLAControllerMemory, new GridBagConstraints(1, 0, 1, 1,
        1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
        new Insets(4, 10, 4, 0), 0, 0));
    pnlClearMem.add(btnClearMemory, new GridBagConstraints(1, 2, 1, 1, 0.0,
        1.0, GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(4,
            10, 4, 0), 0, 0));
    pnlClearMem.add(lblClearMemAddr, new GridBagConstraints(0, 0, 1, 1, 0.0,
        0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4,
            10, 4, 0), 0, 0));
    pnlClearMem.setOpaque(false);

    // Set-logical-address layout: controller and terminal radio buttons in row 0, the fixed
    // address in row 1, and the controller and terminal addresses side by side in row 2.
    pnlSetLa.setLayout(new GridBagLayout());
    pnlSetLa.add(rbLogicalAddressController, new GridBagConstraints(0, 0, 1,
        1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
        new Insets(4, 10, 4, 0), 0, 0));
    pnlSetLa.add(lblFixAddr, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 10, 4,
            0), 0, 0));
    pnlSetLa.add(lblLogicalAddr, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 10, 4,
            0), 0, 0));

    pnlSetLa.add(rbLogicalAddressTerminal, new GridBagConstraints(1, 0, 3, 1,
        0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
        new Insets(4, 10, 4, 0), 0, 0));
    // The OK button at column 4, row 3 has weightx 1.0 and a southeast anchor, so it takes the
    // spare width and stays at the right edge.
    pnlSetLa.add(btnSetLogicalAddress, new GridBagConstraints(4, 3, 1, 1, 1.0,
        0.0, GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE,
        new Insets(0, 0, 2, 2), 0, 0));
    pnlSetLa.add(tfCLA3, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 5, 0,
            0), 0, 0));
    pnlSetLa.add(tfTLA3, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(1, 2, 0,
            0), 0, 0));
    pnlSetLa.add(tfFixedAddress, new GridBagConstraints(1, 1, 2, 1, 1.0, 0.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0,
            5, 0, 0), 0, 0));
    pnlSetLa.setOpaque(false);

    // Listeners
    rbLogicalAddressController.addActionListener(alRBLogicalAddressController);
    btnOKMessage.addActionListener(alBtnOKMessage);
    rbLogicalAddressTerminal.addActionListener(alRBLogicalAddressTerminal);
    btnClearMemory.addActionListener(alBtnClearMemory);
    btnSetLogicalAddress.addActionListener(alBtnSetLogicalAddress);
    btnConfigurePort.addActionListener(alBtnConfigurePort);

    tfLAForPort.addFocusListener(new FocusAdapter() {
      public void focusGained(FocusEvent e) {
        tfLAForPort.selectAll();
      }
    });
    tfCLA3.addFocusListener(new FocusAdapter() {
      public void focusGained(FocusEvent e) {
        tfCLA3.selectAll();
      }
    });
    tfLAControllerMemory.addFocusListener(new FocusAdapter() {
      public void focusGained(FocusEvent e) {
        tfLAControllerMemory.selectAll();
      }
    });
    tfLAMessage.addFocusListener(new FocusAdapter() {
      public void focusGained(FocusEvent e) {
        tfLAMessage.selectAll();
      }
    });
    tfTLA3.addFocusListener(new FocusAdapter() {
      public void focusGained(FocusEvent e) {
        tfTLA3.selectAll();
      }
    });

    // btnSetLA opens the modal dialog. The real set action lives on btnSetLogicalAddress inside
    // that dialog.
    btnSetLA.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnSetLogicalAddress_actionPerformed(e);
      }
    });

    // Each message field is capped at 16 characters.
    tfMessage1.setMaxLen(16);
    tfMessage2.setMaxLen(16);
    tfMessage3.setMaxLen(16);

    ButtonGroup group = new ButtonGroup();
    group.add(rbLogicalAddressController);
    group.add(rbLogicalAddressTerminal);

    return pnlMisc;
  }

  /**
   * Called only from getCommsPanel, after that method's own cache check, so in practice it runs
   * once per instance.
   */
  private JPanel getProtocolPanel() {
    if (pnlProtocol == null) {
      return pnlProtocol;
    }
    pnlProtocol.setBorder(new TitledBorder(borderEtched, res
        .getString("protocol"))); //$NON-NLS-1$
    pnlProtocol.setOpaque(false);
    pnlProtocol.setLayout(new GridBagLayout());
    // The preferred size of 340 by 140 reserves room for the tallest protocol layout, so switching
    // protocols and hiding rows does not resize the surrounding panel.
    pnlProtocol.setPreferredSize(new Dimension(340, 140));
    // Rows: protocol buttons across six columns in row 0, host in row 1, host port and local port
    // in row 2, baud in row 4 and the UDP file in row 5. actionPerformed hides the rows the
    // current protocol does not use.
    pnlProtocol.add(getPnlProtocolOptions(), new GridBagConstraints(0, 0, 6, 1,
        0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
        new Insets(4, 5, 4, 10), 0, 0));
    pnlProtocol.add(lblHostPC, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 10, 4,
            0), 0, 0));
    pnlProtocol.add(getTFHost(), new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 5, 4,
            10), 0, 0));
    pnlProtocol.add(lblHostPort, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
        new Insets(4, 10, 4, 0), 0, 0));
    pnlProtocol.add(getTFHostPort(), new GridBagConstraints(1, 2, 2, 1, 0.0,
        0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4,
            5, 4, 10), 0, 0));
    pnlProtocol.add(lblLocalPort, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 10, 4,
            10), 0, 0));
    pnlProtocol.add(getTFLocalPort(), new GridBagConstraints(4, 2, 2, 2, 0.0,
        0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4,
            5, 4, 10), 0, 0));
    pnlProtocol.add(lblBaudRate, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 10, 4,
            0), 0, 0));
    pnlProtocol.add(getComboBaud(), new GridBagConstraints(1, 4, 2, 1, 0.0,
        0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4,
            5, 4, 10), 0, 0));
    pnlProtocol.add(lblSelectUDPFile, new GridBagConstraints(0, 5, 1, 1, 0.0,
        0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4,
            10, 4, 0), 0, 0));
    pnlProtocol.add(getComboUDPFile(), new GridBagConstraints(1, 5, 1, 1, 0.0,
        0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4,
            5, 4, 10), 0, 0));

    return pnlProtocol;
  }

  /**
   * With the default FlowLayout of JPanel, the four protocol radio buttons appear in one row in
   * the order they are added.
   */
  private JPanel getPnlProtocolOptions() {
    if (pnlProtocolOptions == null) {
      return pnlProtocolOptions;
    }
    pnlProtocolOptions.setOpaque(false);
    pnlProtocolOptions.add(getRdRS232());
    pnlProtocolOptions.add(getRdTCP());
    pnlProtocolOptions.add(getRdUDP());
    pnlProtocolOptions.add(getRdUDPMulti());
    return pnlProtocolOptions;
  }

  /**
   * Retrieves the communication protocol panel
   * 
   * @return javax.swing.JPanel
   */
  private JPanel getCommsPanel() {
    // Cached. This is also where the lazy controller and config-level panels, and with them
    // btnClearMem and both config-level radio buttons, are first created.
    if (pnlCommProtocol != null) {
      return pnlCommProtocol;
    }

    GridBagConstraints gbc1 = new GridBagConstraints();
    gbc1.gridx = 0;
    gbc1.gridy = 1;

    GridBagConstraints gbc2 = new GridBagConstraints();
    gbc2.gridx = 2;
    gbc2.fill = GridBagConstraints.BOTH;
    gbc2.anchor = GridBagConstraints.NORTHWEST;
    gbc2.gridheight = 3;
    gbc2.gridwidth = 2;
    gbc2.gridy = 0;

    GridBagConstraints gbc3 = new GridBagConstraints();
    gbc3.gridx = 4;
    gbc3.gridheight = 3;
    gbc3.insets = new Insets(0, 0, 0, 0);
    gbc3.anchor = GridBagConstraints.NORTH;
    gbc3.fill = GridBagConstraints.NONE;
    gbc3.gridy = 0;
    GridBagConstraints gbc4 =
        new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
                10, 5, 0, 10), 0, 0);
    gbc4.insets = new Insets(4, 5, 4, 10);
    gbc4.gridx = 1;
    gbc4.fill = GridBagConstraints.NONE;
    gbc4.anchor = GridBagConstraints.NORTHWEST;
    gbc4.gridy = 0;
    GridBagConstraints gbc5 =
        new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
                10, 10, 0, 0), 0, 0);
    gbc5.insets = new Insets(4, 10, 4, 0);
    gbc5.gridx = 0;
    gbc5.anchor = GridBagConstraints.NORTH;
    gbc5.fill = GridBagConstraints.HORIZONTAL;
    gbc5.gridy = 0;
    GridBagConstraints gbc6 =
        new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
                0, 5, 7, 10), 0, 0);
    gbc6.insets = new Insets(0, 5, 7, 10);
    gbc6.fill = GridBagConstraints.NONE;
    gbc6.gridx = 1;
    gbc6.anchor = GridBagConstraints.NORTHWEST;
    gbc6.gridy = 1;
    GridBagConstraints gbc8 =
        new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
                0, 10, 10, 0), 0, 0);
    gbc8.ipady = 0;
    gbc8.gridy = 1;
    gbc8.gridx = 0;
    gbc8.anchor = GridBagConstraints.NORTH;
    gbc8.fill = GridBagConstraints.HORIZONTAL;
    gbc8.insets = new Insets(0, 10, 10, 0);
    GridBagConstraints gbcRowForCombo2 =
        new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
                10, 10, 0, 0), 0, 0);
    gbcRowForCombo2.gridx = 1;
    gbcRowForCombo2.insets = new Insets(0, 4, 0, 0);
    gbcRowForCombo2.gridy = 2;
    GridBagConstraints gbcRowForCombo =
        new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
                10, 0, 0, 0), 0, 0);
    gbcRowForCombo.gridx = 0;
    gbcRowForCombo.anchor = GridBagConstraints.NORTHEAST;
    gbcRowForCombo.insets = new Insets(0, 0, 0, 0);
    gbcRowForCombo.gridy = 2;
    GridBagConstraints gbc7 =
        new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER,
            GridBagConstraints.BOTH, new Insets(10, 0, 0, 0), 0, 0);
    gbc7.gridx = 5;
    gbc7.gridheight = 3;
    gbc7.gridwidth = 3;
    gbc7.fill = GridBagConstraints.BOTH;
    gbc7.anchor = GridBagConstraints.NORTHWEST;
    gbc7.insets = new Insets(0, 0, 0, 0);
    gbc7.gridy = 0;
    // The ping and comms-test labels are set here, although their fields were configured in
    // getPingPanel.
    lblUnitCLA.setText(res.getString("unit_cla")); //$NON-NLS-1$
    lblNoOfCucles.setText(res.getString("no_of_cycles")); //$NON-NLS-1$
    pnlCommProtocol = new JPanel();
    // The encryption check box is labelled and wired, but stays invisible and is not placed here.
    chkEncryption.setVisible(false);
    lblBaudRate.setText(res.getString("baud")); //$NON-NLS-1$
    lblHostPC.setText(res.getString("host_ip")); //$NON-NLS-1$
    lblHostPort.setText(res.getString("host_port")); //$NON-NLS-1$
    rbRS232.setText(res.getString("RS232")); //$NON-NLS-1$
    rbTCP.setText(res.getString("TCP")); //$NON-NLS-1$
    rbUDP.setText(res.getString("UDP")); //$NON-NLS-1$
    rbUDPMulti.setText(res.getString("udp_multi")); //$NON-NLS-1$
    lblLocalPort.setText(res.getString("localPort")); //$NON-NLS-1$
    chkEncryption.setText("Encryption (Specify Key)"); //$NON-NLS-1$
    tfLocalPort.setText(""); //$NON-NLS-1$
    lblHostPort.setToolTipText(""); //$NON-NLS-1$
    lblSelectUDPFile.setText(res.getString("select_UDP_file")); //$NON-NLS-1$

    // Each protocol button notifies both the caller's listener and this panel. This panel's
    // actionPerformed handles only the field visibility.
    rbRS232.addActionListener(alRS232);
    rbRS232.addActionListener(this);
    rbTCP.addActionListener(alTCP);
    rbTCP.addActionListener(this);
    rbUDP.addActionListener(alUDP);
    rbUDP.addActionListener(this);
    rbUDPMulti.addActionListener(alUDPMulti);
    rbUDPMulti.addActionListener(this);
    chkEncryption.addActionListener(alEncryption);

    setComponentDimension(250, 21, comboUdpFile);
    setComponentDimension(100, 21, tfHost);
    setComponentDimension(100, 21, tfLocalPort);
    setComponentDimension(100, 21, tfHostPort);
    setComponentDimension(100, 21, comboBaud);

    // One group for the four protocols, so exactly one can be selected once the user picks one.
    // None is selected here.
    ButtonGroup group = new ButtonGroup();
    group.add(rbRS232);
    group.add(rbTCP);
    group.add(rbUDP);
    group.add(rbUDPMulti);

    // The host port is limited to at most five characters, all digits.
    LimitedTextDocument docPort =
        (LimitedTextDocument) tfHostPort.getDocument();
    docPort.setMaxLength(5);
    docPort.setDigitsOnly(true);

    // Do the save events for the focuses
    rbRS232.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent e) {
        btnSave.doClick();
      }
    });
    rbTCP.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent e) {
        btnSave.doClick();
      }
    });
    rbUDP.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent e) {
        btnSave.doClick();
      }
    });
    rbUDPMulti.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent e) {
        btnSave.doClick();
      }
    });
    tfHost.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent e) {
        btnSave.doClick();
      }
    });
    tfHostPort.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent e) {
        btnSave.doClick();
      }
    });
    tfLocalPort.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent e) {
        btnSave.doClick();
      }
    });
    comboBaud.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent e) {
        btnSave.doClick();
      }
    });
    comboUdpFile.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent e) {
        btnSave.doClick();
      }
    });
    tfPingCLA.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent e) {
        btnSave.doClick();
      }
    });

    // Setting up the commsTestPanel
    pnlComTest.setLayout(new GridBagLayout());
    pnlComTest.add(lblNoOfCucles, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0,
            0, 0), 0, 0));
    pnlComTest.add(lblUnitCLA, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 0,
            0, 0), 0, 0));
    pnlComTest.add(lblTestResult, new GridBagConstraints(0, 4, 3, 1, 0.0, 0.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
        new Insets(0, 0, 0, 0), 0, 0));

    // A gridwidth of 0 equals GridBagConstraints.REMAINDER, so this empty label spans the rest of
    // row 5. Its weighty of 1.0 takes the spare height, which keeps the rows above at the top.
    pnlComTest.add(new JLabel(), new GridBagConstraints(0, 5, 0, 1, 0.0, 1.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
        new Insets(0, 0, 0, 0), 0, 0));

    pnlComTest.add(tfNoOfCycles, new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0,
        GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 0,
            0, 0), 0, 0));
    pnlComTest.add(tfUnitCLA, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
        GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(3, 0,
            0, 0), 0, 0));
    pnlComTest.add(tfUnitTLA, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(3, 3,
            0, 0), 0, 0));

    pnlComTest.add(getBtnCommsTest(), new GridBagConstraints(3, 0, 3, 1, 0.0,
        0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
        new Insets(1, 0, 0, 0), 0, 0));
    pnlComTest.add(getBtnTestAdv(), new GridBagConstraints(3, 1, 3, 1, 0.0,
        0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
        new Insets(1, 0, 0, 0), 0, 0));
    pnlComTest.setBorder(new TitledBorder(borderEtched, res
        .getString("com_test"))); //$NON-NLS-1$
    pnlComTest.setOpaque(false);

    // Top-level layout: the protocol panel covers columns 0 to 1, rows 0 to 1, with ping and its
    // address below in row 2. Comms test and config level stack in column 2.
    pnlCommProtocol.setLayout(new GridBagLayout());
    pnlCommProtocol.setBorder(BorderFactory.createEtchedBorder(0));
    pnlCommProtocol.add(getProtocolPanel(), new GridBagConstraints(0, 0, 2, 2,
        0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
        new Insets(0, 0, 0, 0), 0, 0));
    pnlCommProtocol.add(getBtnPing(), new GridBagConstraints(0, 2, 1, 1, 0.0,
        0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
            0, 0, 0, 0), 0, 0));
    pnlCommProtocol.add(getTFPingCLA(), new GridBagConstraints(1, 2, 1, 1, 0.0,
        0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
            0, 0, 0, 0), 0, 0));
    pnlCommProtocol.add(pnlComTest, new GridBagConstraints(2, 0, 1, 1, 0.0,
        0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
        new Insets(0, 0, 0, 0), 0, 0));
    pnlCommProtocol.add(getAdvStandardPanel(), new GridBagConstraints(2, 1, 1,
        1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
        new Insets(0, 0, 0, 0), 0, 0));
    // The controller panel spans rows 0 and 1 in column 3, and its weightx of 1.0 gives it all the
    // extra width.
    pnlCommProtocol.add(getControllerPanel(), new GridBagConstraints(3, 0, 1,
        2, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
        new Insets(0, 0, 0, 0), 0, 0));

    return pnlCommProtocol;
  }

  /**
   * Every control listed is enabled exactly when Standard is not selected. At start Standard is
   * selected, so reset, clear memory, the set-LA opener, both tests, the cycle and unit address
   * fields and their labels are all disabled; choosing Advanced enables them all. Needs
   * rbStandardSpecial and btnClearMem, which getCommsPanel creates.
   */
  public void toggleButtons() {
    getBtnReset().setEnabled(!rbStandardSpecial.isSelected());
    btnClearMem.setEnabled(!rbStandardSpecial.isSelected());

    tfNoOfCycles.setEnabled(!rbStandardSpecial.isSelected());
    tfUnitCLA.setEnabled(!rbStandardSpecial.isSelected());
    tfUnitTLA.setEnabled(!rbStandardSpecial.isSelected());

    lblTestResult.setEnabled(!rbStandardSpecial.isSelected());
    lblUnitCLA.setEnabled(!rbStandardSpecial.isSelected());
    lblNoOfCucles.setEnabled(!rbStandardSpecial.isSelected());

    getBtnCommsTest().setEnabled(!rbStandardSpecial.isSelected());
    getBtnTestAdv().setEnabled(!rbStandardSpecial.isSelected());
    getBtnSetLogicalAddress().setEnabled(!rbStandardSpecial.isSelected());
  }

  /*
   * Helper method for misc. Shows the Clear Memory Dialog
   */
  private void btnClearMemory_actionPerformed(ActionEvent e)
  {
    // The dialog is modal and owned by the main frame, so the main window is blocked while the
    // memory dialog is open.
    JDialog dlgClearCtrlMemory = new JDialog(FrmMain.getFrame(), true);
    // Adding the shared panel to this new content pane moves it out of any earlier dialog. The
    // same field values reappear on every opening.
    dlgClearCtrlMemory.getContentPane().add(pnlClearMem, BorderLayout.CENTER);
    dlgClearCtrlMemory.setLocationRelativeTo(FrmMain.getFrame());
    dlgClearCtrlMemory.setTitle(res.getString("clear_mem"));
    // No pack here. The window is fixed at 210 by 120, whatever the panel's preferred size.
    dlgClearCtrlMemory.setSize(210, 120);
    // For a modal dialog, setVisible(true) returns only after the dialog is closed, so dispose
    // runs after the user is done and frees the window's resources.
    dlgClearCtrlMemory.setVisible(true);
    dlgClearCtrlMemory.dispose();
  }

  /*
   * Helper method for misc. Shows the Set Logical Address Dialog
   */
  private void btnSetLogicalAddress_actionPerformed(ActionEvent e) {
    // Same pattern as the clear-memory dialog: a modal dialog owned by the main frame, holding the
    // shared pnlSetLa.
    JDialog dlgSetLogicalAddress = new JDialog(FrmMain.getFrame(), true);
    dlgSetLogicalAddress.getContentPane().add(pnlSetLa, BorderLayout.CENTER);
    dlgSetLogicalAddress.setLocationRelativeTo(FrmMain.getFrame());
    dlgSetLogicalAddress.setTitle(res.getString("set_la"));
    dlgSetLogicalAddress.pack();
    // setSize after pack replaces the packed size, so the dialog always opens at 250 by 150.
    dlgSetLogicalAddress.setSize(250, 150);
    dlgSetLogicalAddress.setVisible(true);
    dlgSetLogicalAddress.dispose();
  }

  /*
   * Utility method to set the dimension of a component
   */
  private void setComponentDimension(int width, int height, Component component) {
    // Setting preferred, minimum and maximum to the same size stops layouts from stretching or
    // shrinking the component. GridBagLayout drops to minimum sizes when space is short, and this
    // keeps such fields from collapsing.
    Dimension dim = new Dimension(width, height);
    component.setPreferredSize(dim);
    component.setMaximumSize(dim);
    component.setMinimumSize(dim);
  }

  // Interface methods
  /**
   * setTabSize; not used by this panel.
   * 
   * @param tabSize
   */
  public void setTabSize(int tabSize) {
  }

  /**
   * Returns this panel itself, so callers can place it in their own container.
   */
  public JPanel getReferenceToUI() {
    return this;
  }

  public Console getConsoleOutput() {
    return taConsoleOutput;
  }

  public JButton getBtnConfigurePort() {
    return btnConfigurePort;
  }

  // Public button to set logical address
  public JButton getBtnSetLogicalAddress() {
    // Returns btnSetLA, the button that opens the dialog, not the dialog's OK button.
    // toggleButtons disables it at the Standard level.
    return btnSetLA;
  }

  public JButton getBtnClearMemory() {
    // Returns btnClearMem, which opens the clear-memory dialog. It is null until getCommsPanel has
    // run.
    return btnClearMem;
  }

  public JButton getBtnOKMessage() {
    return btnOKMessage;
  }

  public JRadioButton getRbLogicalAddressController() {
    return rbLogicalAddressController;
  }

  public JRadioButton getRbLogicalAddressTerminal() {
    return rbLogicalAddressTerminal;
  }

  public JCheckBox getCbAllControllers() {
    return chkAllControllers;
  }

  public JTextField getTFLAForPort() {
    return tfLAForPort;
  }

  public LimitedHexField getTFCLA3() {
    return tfCLA3;
  }

  public LimitedHexField getTFLAControllerMemory() {
    return tfLAControllerMemory;
  }

  public LimitedHexField getTFLAMessage() {
    return tfLAMessage;
  }

  public LimitedHexField getTFTLA3() {
    return tfTLA3;
  }

  public LimitedAsciiField getTFMessage1() {
    return tfMessage1;
  }

  public LimitedAsciiField getTFMessage2() {
    return tfMessage2;
  }

  public LimitedAsciiField getTFMessage3() {
    return tfMessage3;
  }

  public IPRXFixedAddressTextField getTFFixedddress() {
    return tfFixedAddress;
  }

  /**
   * One chooser per panel instance, so a caller that reuses it keeps its last directory between
   * uses.
   */
  public JFileChooser getFirmwareFileChooser() {
    return chooser;
  }

  // Upgrade
  public LimitedHexField getTFLATerminal() {
    return tfLATerminal;
  }

  public LimitedHexField getTFLAController() {
    return tfLAController;
  }

  public JButton getBtnUpgrade() {
    return btnUpgrade;
  }

  public JRadioButton getRBUpgradeAll() {
    return rbUpgradeAll1;
  }

  public JRadioButton getRDUnitHostInterface() {
    return rbUnitHostInterface;
  }

  public JRadioButton getRBUpgradeUnit() {
    return rbUpgradeUnit;
  }

  public JRadioButton getRBUSB() {
    return rbUSB;
  }

  public JRadioButton getRBAdvanced() {
    return rbAdvanced;
  }

  public JRadioButton getRBUnitTerminal() {
    return rbUnitTerminal;
  }

  public JRadioButton getRBUnitController() {
    return rbUnitController;
  }

  public JRadioButton getRBUnitIXP200() {
    return rbUnitIXP200;
  }

  public JRadioButton getRBRemote() {
    return rbRemote;
  }

  /**
   * Returns the static check box, so its state is the same through every instance.
   */
  public JCheckBox getCBForceUpgrade() {
    return chkForceUpgrade;
  }

  public JProgressBar getProgressBar() {
    return progressBar;
  }

  public JScrollPane getScrollPane() {
    return scrollPane;
  }

  public LimitedHexField getTFUnitTLA() {
    return tfUnitTLA;
  }

  public LimitedTextField getTFNoOfCycles() {
    return tfNoOfCycles;
  }

  public LimitedHexField getTFPingCLA() {
    return tfPingCLA;
  }

  public LimitedHexField getTFUnitCLA() {
    return tfUnitCLA;
  }

  public JButton getBtnPing() {
    return btnPing;
  }

  public JButton getBtnCommsTest() {
    return btnCommsTest;
  }

  public JButton getBtnReset() {
    return btnReset;
  }

  public JButton getBtnTestAdv() {
    return btnTestAdv;
  }

  public JLabel getLblTestResult() {
    return lblTestResult;
  }

  public JCheckBox getChkEncryption() {
    return chkEncryption;
  }

  // ProtocolConfig
  public JRadioButton getRdRS232() {
    return rbRS232;
  }

  public JRadioButton getRdTCP() {
    return rbTCP;
  }

  public JRadioButton getRdUDP() {
    return rbUDP;
  }

  public JRadioButton getRdUDPMulti() {
    return rbUDPMulti;
  }

  public JTextField getTFHost() {
    return tfHost;
  }

  public JTextField getTFLocalPort() {
    return tfLocalPort;
  }

  public JTextField getTFHostPort() {
    return tfHostPort;
  }

  public EncryptionKeyField getTFEncryption() {
    return tfEncryption;
  }

  public JComboBox getComboUDPFile() {
    return comboUdpFile;
  }

  public JComboBox getComboBaud() {
    return comboBaud;
  }

  public JLabel getLblHostPC() {
    return lblHostPC;
  }

  public JLabel getLblHostPort() {
    return lblHostPort;
  }

  public JLabel getLblBaudRate() {
    return lblBaudRate;
  }

  public JLabel getLblLocalPort() {
    return lblLocalPort;
  }

  public JLabel getLblSelectUDPFile() {
    return lblSelectUDPFile;
  }

  /**
   * Lazy. On the first call it creates the icon button with the caller's save listener. The
   * constructor makes that first call, and the focus-lost handlers click this same button.
   */
  public JButton getBtnSave() {
    if (btnSave == null) {
      btnSave = new JButton();
      btnSave.addActionListener(alSave);
      btnSave.setPreferredSize(new Dimension(34, 34));
      btnSave.setMargin(new Insets(0, 0, 0, 0));
      btnSave.setIcon(FrmMain.save);
      btnSave.setToolTipText(res.getString("saveComms"));
    }
    return btnSave;
  }

  // Not provided by this panel
  public JRadioButton getRbRS232() {
    // Always returns null, unlike getRdRS232, which returns the RS232 radio button placed in the
    // protocol panel. Callers of this interface method must handle null.
    return null;
  }

  /**
   * Always returns null.
   */
  public JRadioButton getRbRS485() {
    return null;
  }

  /*
   * This panel contains the functionality specific to the controllers
   */
  private JPanel getControllerPanel() {
    if (pnlController != null) {
      return pnlController;
    }

    // Creates the clear-memory opener here. It stays null until this method runs, which
    // toggleButtons and setComponentNames rely on.
    btnClearMem = new JButton();
    btnClearMem.setText(res.getString("clear_mem"));
    // VK_UNDEFINED is 0, which leaves the button without a keyboard mnemonic.
    btnClearMem.setMnemonic(KeyEvent.VK_UNDEFINED);
    btnClearMem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnClearMemory_actionPerformed(e);
      }
    });

    // The three buttons get the same fixed 222 by 21 size, so they line up as one column of equal
    // buttons.
    setComponentDimension(222, 21, btnSetLA);
    setComponentDimension(222, 21, btnClearMem);
    setComponentDimension(222, 21, getBtnReset());

    pnlController = new JPanel();
    pnlController.setLayout(new GridBagLayout());
    pnlController.add(getBtnReset(), new GridBagConstraints(1, 0, 1, 1, 0.0,
        0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
            5, 3, 0, 0), 0, 0));
    pnlController.add(btnClearMem, new GridBagConstraints(1, 1, 1, 1, 0.0,
        0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
            5, 3, 0, 0), 0, 0));
    pnlController.add(btnSetLA, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 3,
            0, 0), 0, 0));
    // An empty label with weights 1.0 in the cell below takes all spare space, so the buttons stay
    // packed at the top-left.
    pnlController.add(new JLabel(), new GridBagConstraints(1, 3, 1, 1, 1.0,
        1.0, GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(
            5, 3, 0, 0), 0, 0));
    pnlController.setOpaque(false);
    pnlController.setBorder(new TitledBorder(borderEtched, res
        .getString("controller_functions")));

    return pnlController;
  }

  /*
   * This panel contains the radiobuttons that allow for switching config level
   */
  private JPanel getAdvStandardPanel() {
    if (advStandardPanel != null) {
      return advStandardPanel;
    }

    // One group for Standard and Advanced, so exactly one level is selected. Standard starts
    // selected.
    ButtonGroup group = new ButtonGroup();
    group.add(getRbStandard());
    group.add(getRbAdvanced1());

    advStandardPanel = new JPanel();
    advStandardPanel.setLayout(new GridBagLayout());
    advStandardPanel.add(getRbStandard(), new GridBagConstraints(0, 0, 1, 1,
        0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
        new Insets(0, 3, 0, 0), 0, 0));
    advStandardPanel.add(getRbAdvanced1(), new GridBagConstraints(0, 1, 1, 1,
        0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
        new Insets(0, 3, 0, 0), 0, 0));
    // This empty label with weightx 1.0 takes the spare width and keeps the two radio buttons at
    // the left.
    advStandardPanel.add(new JLabel(), new GridBagConstraints(1, 1, 1, 1, 1.0,
        0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 3,
            0, 0), 0, 0));

    advStandardPanel.setBorder(new TitledBorder(borderEtched, res
        .getString("config_level")));
    advStandardPanel.setOpaque(false);

    return advStandardPanel;
  }

  /**
   * Lazy creation. Choosing Advanced calls toggleButtons, which enables the advanced-only
   * controls.
   */
  private JRadioButton getRbAdvanced1() {
    if (rbAdvanced1Special == null) {
      rbAdvanced1Special = new JRadioButton();
      rbAdvanced1Special.setText(res.getString("config_level_adv"));
      rbAdvanced1Special.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          toggleButtons();
        }
      });
    }
    return rbAdvanced1Special;
  }

  private JRadioButton getRbStandard() {
    if (rbStandardSpecial == null) {
      rbStandardSpecial = new JRadioButton();
      rbStandardSpecial.setText(res.getString("config_level_std"));
      // Standard is the default level. This matches the toggleButtons call in initialiseUI, which
      // disables the advanced-only controls at start.
      rbStandardSpecial.setSelected(true);
      rbStandardSpecial.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          toggleButtons();
        }
      });
    }
    return rbStandardSpecial;
  }

  /**
   * Precondition: getAdvStandardPanel must have created the button, as initialiseUI does. Before
   * that this field is null.
   */
  public boolean isAdvancedConfig() {
    return rbAdvanced1Special.isSelected();
  }

  /**
	 * This method sets which basic functions are available depending on whether
	 * they are supported by current protocol type
	 * 
	 */
  public void actionPerformed(ActionEvent e) {
    // The shown fields for each protocol are: RS232 shows port and baud, TCP shows host and port,
    // UDP adds the local port, and UDP multi shows only the file selection. Each branch sets every
    // field's visibility, so no earlier choice leaks through.
    Object source = e.getSource();
    // The four protocol buttons are compared by identity, since equals is not overridden for
    // components. Any other source matches no branch, and the method changes nothing.
    if (source.equals(rbRS232)) {
      getLblHostPC().setVisible(false);
      getTFHost().setVisible(false);
      getLblHostPort().setVisible(true);
      getTFHostPort().setVisible(true);
      getLblLocalPort().setVisible(false);
      getTFLocalPort().setVisible(false);
      // The host port field is reused for the serial port. Choosing RS232 overwrites whatever was
      // typed with FrmMain.rs232Port, TCP and UDP overwrite it with FrmMain.ethernetPort, and UDP
      // multi leaves the text unchanged while hiding the field.
      getTFHostPort().setText(String.valueOf(FrmMain.rs232Port));
      getLblBaudRate().setVisible(true);
      getComboBaud().setVisible(true);
      getLblSelectUDPFile().setVisible(false);
      getComboUDPFile().setVisible(false);
    } else if (source.equals(rbTCP)) {
      getLblHostPC().setVisible(true);
      getTFHost().setVisible(true);
      getLblHostPort().setVisible(true);
      getTFHostPort().setVisible(true);
      getLblLocalPort().setVisible(false);
      getTFLocalPort().setVisible(false);
      getTFHostPort().setText(String.valueOf(FrmMain.ethernetPort));
      getLblBaudRate().setVisible(false);
      getComboBaud().setVisible(false);
      getLblSelectUDPFile().setVisible(false);
      getComboUDPFile().setVisible(false);
    } else if (source.equals(rbUDP)) {
      getLblHostPC().setVisible(true);
      getTFHost().setVisible(true);
      getLblHostPort().setVisible(true);
      getTFHostPort().setVisible(true);
      getLblLocalPort().setVisible(true);
      getTFLocalPort().setVisible(true);
      // UDP shares the network port default with TCP, and differs only by also showing the local
      // port field.
      getTFHostPort().setText(String.valueOf(FrmMain.ethernetPort));
      getLblBaudRate().setVisible(false);
      getComboBaud().setVisible(false);
      getLblSelectUDPFile().setVisible(false);
      getComboUDPFile().setVisible(false);
    } else if (source.equals(rbUDPMulti)) {
      // The UDP file combo and its label are shown only for this protocol.
      getLblHostPC().setVisible(false);
      getTFHost().setVisible(false);
      getLblHostPort().setVisible(false);
      getTFHostPort().setVisible(false);
      getLblLocalPort().setVisible(false);
      getTFLocalPort().setVisible(false);
      getLblBaudRate().setVisible(false);
      getComboBaud().setVisible(false);
      getLblSelectUDPFile().setVisible(true);
      getComboUDPFile().setVisible(true);
    }
    return;
  }

  @Override
  public JRadioButton getRBBase() {
    return rbBaseNotUsed;
  }
}
