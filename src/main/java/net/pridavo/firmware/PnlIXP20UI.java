/*
 * Builds a Swing panel for configuring, testing and upgrading a controller. It has a
 * communications strip for host address, port, ping and comms tests, and a display area below it
 * with a console, a progress bar and an upgrade button. The constructor only stores the action
 * listeners and the Upgrade object it is given, creates the save button and names the widgets.
 * initialiseUI must then run once to build every panel and attach the listeners; until it has,
 * toggleButtons, isAdvancedConfig and several getters fail or return null. Each panel builder
 * caches its panel in a field, so a later call returns the same panel without attaching listeners
 * again. Four of the widgets are static and shared by every instance.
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
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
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
import javax.swing.JTabbedPane;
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

/*
 * 	AIM
 * 
 * The class is an instance of JPanel and is the UI for the IXP20 Controller.
 */

public class PnlIXP20UI extends JPanel implements InterfaceProtocolConfig, InterfacePing
                                                        , InterfaceUpgrade, InterfaceMisc
{		
	/******************** VARIABLES *************************************/ 

	// used to determine if UI has been initialised
	private boolean blInitialise = false;
	
	// used to get any text from a resource bundle
	private static ResourceBundle res = 
			ResourceBundle.getBundle("net.pridavo.firmware.FirmwareRes");
	
	// border decoration for UI elements - used an etched border
	private Border borderEtched = BorderFactory.
     createEtchedBorder(EtchedBorder.LOWERED, Color.white, new Color(148, 145, 140));
	
	private JTabbedPane tpMenu = null;
	private JPanel pnlCommProtocol = null;
	private JPanel pnlPing = null;
	private JPanel pnlUpgrade = null;
	private JPanel pnlMisc = null;
	private JPanel pnlClearMem = null;
	private JPanel pnlSetLa = null;
	private JPanel pnlScrollPane = null;
	/**
	 * Created by getPanelDisplay during initialiseUI and null until then, which is also what
	 * getConsoleOutput returns before that point.
	 */
	private Console taConsoleOutput = null;
	
	private JButton btnConfigurePort = new JButton();
	private JButton btnSetLogicalAddress = new JButton();
	private JButton btnClearMemory = new JButton();
	private JButton btnOKMessage = new JButton();
	/**
	 * Shown on the controller-functions panel. Its own listener opens the modal set-address dialog
	 * built from pnlSetLa, and getBtnSetLogicalAddress returns this button rather than
	 * btnSetLogicalAddress, the OK button inside that dialog.
	 */
	private JButton btnSetLA = new JButton();
	private JRadioButton rbRS232Misc = new JRadioButton();
	private JRadioButton rbLogicalAddressController = new JRadioButton();
	private JRadioButton rbRS485 = new JRadioButton();
	private JRadioButton rbLogicalAddressTerminal = new JRadioButton();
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
	 * Listeners passed to the constructor are held in these fields and attached only when the
	 * matching panel builder runs, so none of them reacts to anything until initialiseUI has been
	 * called.
	 */
	private ActionListener alRBLogicalAddressController = null;
	private ActionListener alBtnOKMessage = null;
	private ActionListener alRBLogicalAddressTerminal = null;
	private ActionListener alBtnClearMemory = null;
	private ActionListener alBtnSetLogicalAddress = null;
	private ActionListener alBtnConfigurePort = null;
	private JFileChooser chooser = new JFileChooser();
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
	// not added to any panel in this class
	protected static JRadioButton rbUnitIXP200 = new JRadioButton();	
	protected static JRadioButton rbRemote = new JRadioButton();
	protected static JCheckBox chkForceUpgrade = new JCheckBox();
	/**
	 * Static like the three fields above, so one force-upgrade check box and one progress bar are
	 * shared by all instances. Adding them to a second instance's display panel takes them out of
	 * the first, because a Swing component can sit in only one container.
	 */
	protected static JProgressBar progressBar = new JProgressBar();
	/**
	 * Receives every unit-type and upgrade-type radio change and the upgrade click from the
	 * upgrade panel. The field is read when those events fire, so it must be non-null by then.
	 */
	private Upgrade upgrade = null;	
	private JScrollPane scrollPane = null;
	
	private LimitedHexField tfUnitTLA = new LimitedHexField();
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
	private ActionListener alBtnPing = null;
	private ActionListener alBtnCommsTest = null;
	private ActionListener alBtnReset = null;
	private ActionListener alBtnTestAdv = null;
	
	
	private JRadioButton rbRS232 = new JRadioButton();
	private JRadioButton rbTCP = new JRadioButton();
	private JRadioButton rbUDP = new JRadioButton();
	private JRadioButton rbUDPMulti = new JRadioButton();
	private JTextField tfHost = new JTextField();
	private JTextField tfLocalPort = new JTextField();
	private LimitedTextField tfHostPort = new LimitedTextField();
	private EncryptionKeyField tfEncryption = new EncryptionKeyField();
	private JComboBox comboUdpFile = new JComboBox();
	private JComboBox comboBaud = new JComboBox();
	private JCheckBox chkEncryption = new JCheckBox();
	
	/**
	 * Created in the constructor through getBtnSave. The focus-lost listeners on the host and port
	 * fields call doClick on it, so it has to exist before getCommsPanel attaches them.
	 */
	private JButton btnSave = null;
	private ActionListener alSave = null;
	private ActionListener alRS232 = null;
	private ActionListener alTCP = null;
	private ActionListener alUDP = null;
	private ActionListener alUDPMulti = null;
	private ActionListener alEncryption = null;
	/**
	 * Built lazily by getControllerPanel, which also creates btnClearMem. Both stay null until
	 * getCommsPanel runs inside initialiseUI.
	 */
	private JPanel ControllerPanel = null;
	private JPanel advStandardPanel = null;
	private JRadioButton rbAdvanced1 = null;
	/**
	 * Created already selected by getRbStandard. toggleButtons reads it, so it must exist before
	 * toggleButtons is first called.
	 */
	private JRadioButton rbStandard = null;
	private JButton btnClearMem = null;
	
	// returned by getRBBase, never added to the UI
	private JRadioButton rbBaseNotUsed = new JRadioButton();
	
	/*******************************************************************/
		
	/* constructor which sets it all up */
	public PnlIXP20UI(ActionListener alSave
								, ActionListener alRS232
								, ActionListener alTCP
								, ActionListener alUDP
								, ActionListener alUDPMulti
								, ActionListener alEncryption
								, ActionListener alBtnPing
								, ActionListener alBtnReset
								, ActionListener alBtnCommsTest
								, ActionListener alBtnTestAdv
								, ActionListener alRBLogicalAddressController
								, ActionListener alBtnOKMessage
								, ActionListener alRBLogicalAddressTerminal
								, ActionListener alBtnClearMemory
								, ActionListener alBtnSetLogicalAddress
								, ActionListener alBtnConfigurePort
								, Upgrade upgrade) 
	{
		// Only stores references here; no panel is built and no listener is attached until
		// initialiseUI runs.
		try
		{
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
			
			// Making the save button now, rather than in initialiseUI, lets setComponentNames name
			// it and lets the host-field focus listeners click it later.
			btnSave = getBtnSave();
		}
		catch (Exception ex)
		{
			// An exception here is only printed. Construction carries on and setComponentNames
			// still runs after the try block.
			ex.printStackTrace();
		}		
		
		// Runs outside the try block and calls setName on btnSave, so it relies on getBtnSave
		// having returned a button.
		setComponentNames();
	}	
	
	
	/* gives each component a name made of the class name and the field name */
	public void setComponentNames()
	{
		//miscellaneous
		this.btnConfigurePort.setName(this.getClass().getName() + ".btnConfigurePort");
		// getClass() gives the runtime class, so an instance of this class names the button
		// net.pridavo.firmware.PnlIXP20UI.btnSetLogicalAddress. An instance of a subclass gets its
		// own class name as the prefix.
		this.btnSetLogicalAddress.setName(this.getClass().getName() + ".btnSetLogicalAddress");
		this.btnClearMemory.setName(this.getClass().getName() + ".btnClearMemory");
		this.btnOKMessage.setName(this.getClass().getName() + ".btnOKMessage");
		this.btnSetLA.setName(this.getClass().getName() + ".btnSetLA");
		this.rbRS232Misc.setName(this.getClass().getName() + ".rbRS232Misc");
		this.rbLogicalAddressController.setName(this.getClass().getName() + ".rbLogicalAddressController");
		this.rbRS485.setName(this.getClass().getName() + ".rbRS485");
		this.rbLogicalAddressTerminal.setName(this.getClass().getName() + ".rbLogicalAddressTerminal");
		this.chkAllControllers.setName(this.getClass().getName() + ".chkAllControllers");
		this.tfLAForPort.setName(this.getClass().getName() + ".tfLAForPort");
		this.tfCLA3.setName(this.getClass().getName() + ".tfCLA3");
		this.tfLAControllerMemory.setName(this.getClass().getName() + ".tfLAControllerMemory");
		this.tfLAMessage.setName(this.getClass().getName() + ".tfLAMessage");
		this.tfTLA3.setName(this.getClass().getName() + ".tfTLA3");
		this.tfMessage1.setName(this.getClass().getName() + ".tfMessage1");
		this.tfMessage2.setName(this.getClass().getName() + ".tfMessage2");
		this.tfMessage3.setName(this.getClass().getName() + ".tfMessage3");

		//upgrade		
		this.tfLATerminal.setName(this.getClass().getName() + ".tfLATerminal");
		this.tfLAController.setName(this.getClass().getName() + ".tfLAController");
		this.btnUpgrade.setName(this.getClass().getName() + ".btnUpgrade");
		this.rbUpgradeAll1.setName(this.getClass().getName() + ".rbUpgradeAll1");
		this.rbUnitHostInterface.setName(this.getClass().getName() + ".rbUnitHostInterface");
		this.rbUpgradeUnit.setName(this.getClass().getName() + ".rbUpgradeUnit");
		this.rbUSB.setName(this.getClass().getName() + ".rbUSB");
		this.rbAdvanced.setName(this.getClass().getName() + ".rbAdvanced");
		this.rbUnitTerminal.setName(this.getClass().getName() + ".rbUnitTerminal");
		this.rbUnitController.setName(this.getClass().getName() + ".rbUnitController");
		// These four fields are static, so each new instance renames the same shared components,
		// and the instance constructed last decides their names.
		this.rbUnitIXP200.setName(this.getClass().getName() + ".rbUnitIXP200");
		this.rbRemote.setName(this.getClass().getName() + ".rbRemote");
		this.chkForceUpgrade.setName(this.getClass().getName() + ".chkForceUpgrade");
		this.progressBar.setName(this.getClass().getName() + ".progressBar");		
		
		//ping
		this.tfUnitTLA.setName(this.getClass().getName() + ".tfUnitTLA");
		this.tfNoOfCycles.setName(this.getClass().getName() + ".tfNoOfCycles");
		this.tfPingCLA.setName(this.getClass().getName() + ".tfPingCLA");
		this.tfUnitCLA.setName(this.getClass().getName() + ".tfUnitCLA");	
		this.btnPing.setName(this.getClass().getName() + ".btnPing");	
		this.btnCommsTest.setName(this.getClass().getName() + ".btnCommsTest");	
		this.btnReset.setName(this.getClass().getName() + ".btnReset");	
		this.btnTestAdv.setName(this.getClass().getName() + ".btnTestAdv");	
		
		// comms protocol
		this.rbRS232.setName(this.getClass().getName() + ".rbRS232");	
		this.rbTCP.setName(this.getClass().getName() + ".rbTCP");	
		this.rbUDP.setName(this.getClass().getName() + ".rbUDP");	
		this.rbUDPMulti.setName(this.getClass().getName() + ".rbUDPMulti");	
		this.tfHost.setName(this.getClass().getName() + ".tfHost");	
		this.tfLocalPort.setName(this.getClass().getName() + ".tfLocalPort");	
		this.tfHostPort.setName(this.getClass().getName() + ".tfHostPort");	
		this.comboUdpFile.setName(this.getClass().getName() + ".comboUdpFile");	
		this.comboBaud.setName(this.getClass().getName() + ".comboBaud");	
		this.chkEncryption.setName(this.getClass().getName() + ".chkEncryption");	
		
		// The clear-memory button, rbStandard and rbAdvanced1 do not exist yet at this point.
		// Their lazy builders give them names when they are created.
		this.btnSave.setName(this.getClass().getName() + ".btnSave");			

	}
	
	
	/*
	 * This method is what actually sets up the UI.
	 * 
	 * Each panel is created and then sorted out.
	 */
	public void initialiseUI()
	{
		// The flag turns repeated calls into no-ops. It is set only after every panel has been
		// added, so a call that threw part way through is tried again in full next time, with the
		// cached builders handing back any panels already made.
		if (blInitialise)
		{				
			return;
		}
			
		// The ping and upgrade panels are built but not added here. Building them is still needed,
		// because that is where the ping, comms-test, reset, advanced-test and upgrade listeners
		// get attached to widgets that the visible panels show. Without those two calls, those
		// buttons would do nothing.
		try 
		{
			// The outer grid has two columns. The communications panel spans both on row 0. The
			// display panel fills column 1 of row 1 with weight 1.0 both ways, so it takes all the
			// spare space.
			setLayout(new GridBagLayout());

			// add the communications panel
			add(getCommsPanel(), new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0
          	     ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 
          	     	0));

			// build the ping panel (not added to this panel)
			getPingPanel();
			
			// build the upgrade panel (not added to this panel)
			getPanelUpgrade();
			
         //add the display panel - this is the holder for the console that the user sees.
			add(getPanelDisplay(), new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0
          	     ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 
          	     	0));							
                    			
			this.setOpaque(false);	
			
			blInitialise = true;			
			
			// Runs last because it reads rbStandard and btnClearMem, which exist only after
			// getCommsPanel. Standard is selected by default, so the advanced controls start out
			// disabled.
			toggleButtons();
			
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}		
	}
	
	
	
	/*
	 * Gets the display panel.
	 * 
	 * The display panel holds the console with any messages being sent back and forth,
	 * the progress bar, the force upgrade check box and the upgrade button. 
	 */
	private JPanel getPanelDisplay()
	{
		// Cached: the first call builds the console area and later calls return the same panel.
		if (pnlScrollPane != null)
		{
			return pnlScrollPane;
		}
		
		// Each constraint below is built and then partly overwritten, and the setters win.
		// gridBagConstraints11 ends up on row 1 spanning five columns with horizontal fill and
		// weight 1.0, so the progress bar stretches under the other two controls.
		GridBagConstraints gridBagConstraints11 = new GridBagConstraints(0, 0, 1, 1,
    	     1.0, 0.0, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, 
    	     new Insets(1, 1, 1, 1), 0, 0);	
		gridBagConstraints11.gridx = 0;
		gridBagConstraints11.gridwidth = 5;
		gridBagConstraints11.gridy = 1;					
		GridBagConstraints gridBagConstraints6 = new GridBagConstraints(0, 6, 2, 1,
	    	     0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, 
	    	     new Insets(0, 5, 2, 0), 0, 0);
		// gridBagConstraints6 ends at column 3, row 0, two columns wide. gridBagConstraints5 ends
		// at column 0, row 0. So the upgrade button sits on the first row to the right of the
		// force-upgrade check box; the constructor's rows 6 and 5 never take effect.
		gridBagConstraints6.gridx = 3;
		gridBagConstraints6.gridy = 0;
		gridBagConstraints6.gridwidth = 2;
		GridBagConstraints gridBagConstraints5 = new GridBagConstraints(0, 5, 2, 1,
	    	     0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
	    	     new Insets(0, 5, 0, 0), 0, 0);
		gridBagConstraints5.gridx = 0;
		gridBagConstraints5.gridy = 0;
		gridBagConstraints5.gridwidth = 2;
		
		pnlScrollPane = new JPanel();
		// The console is wrapped in a scroll pane, and both are kept in fields so that
		// getConsoleOutput and getScrollPane can hand them out.
		taConsoleOutput = new Console();
		JPanel pnlProgress = new JPanel();
		scrollPane = new JScrollPane(taConsoleOutput);
		taConsoleOutput.setBackground(Color.decode("#DDDDDD"));	
		pnlScrollPane.setLayout(new BorderLayout());	
		pnlScrollPane.add(scrollPane, BorderLayout.CENTER);
		// BorderLayout gives the progress strip its preferred height at the bottom and leaves the
		// rest of the height to the scroll pane.
		pnlScrollPane.add(pnlProgress, BorderLayout.SOUTH);
		pnlScrollPane.setBorder(BorderFactory.createEtchedBorder());
		pnlProgress.setLayout(new GridBagLayout());
		
		// Both of these components are static. Adding them here removes them from any container
		// they were in before, such as another instance's display panel.
		pnlProgress.add(getProgressBar(), gridBagConstraints11);
		pnlProgress.add(getCBForceUpgrade(), gridBagConstraints5);
		pnlProgress.add(getBtnUpgrade(), gridBagConstraints6);
									
		return pnlScrollPane;
		
	}	
	
	
	/* not used - tpMenu is never set */
	private JTabbedPane getTabMenu()
	{
		return tpMenu;
		
	}
		

	/* sets up the following components onto the upgrade panel */		
	private JPanel getPanelUpgrade()
	{
		// Cached, so the listeners below are attached once per instance.
		if (pnlUpgrade != null)
		{
			return pnlUpgrade;
		}
		
		pnlUpgrade = new JPanel();		
		JLabel jLabel2 = new JLabel();
		JLabel jLabel1 = new JLabel();
		// container panels for UI components
		JPanel pnlUpgradeConfig = new JPanel();
		JPanel pnlUpgradeType = new JPanel();
		JPanel pnlUnitType = new JPanel();			
		
		// set some components just in case the user doesn't do so
		chkForceUpgrade.setSelected(false);
		// Both are selected before being grouped below. ButtonGroup keeps a selection already in
		// the group and deselects a selected button added later. The static rbUnitIXP200 joins bg1
		// ahead of rbUnitTerminal, so if another instance left it selected, rbUnitTerminal ends up
		// unselected.
		rbUnitTerminal.setSelected(true);
		rbUpgradeUnit.setSelected(true);
		
		// titles
		jLabel1.setText(res.getString("controller") + 
        						res.getString("LogicalAddress"));
		jLabel2.setText(res.getString("terminal") + 
					res.getString("LogicalAddress"));	
		// Both logical-address fields start at 00. Choosing rbUnitIXP200 later writes 01 and 00
		// into them.
		tfLAController.setText("00");
		tfLATerminal.setText("00");
		
		// component texts
		rbUnitHostInterface.setText(res.getString("host_interface"));
		rbUnitTerminal.setText(res.getString("terminal"));
		rbUpgradeUnit.setText(res.getString("single_unit"));
		rbUnitController.setText(res.getString("controller"));
		rbUSB.setText(res.getString("usbReg"));
		rbUpgradeAll1.setText(res.getString("all_one"));
		rbUpgradeAll1.setToolTipText("");
		rbAdvanced.setText(res.getString("advanced"));
		// The label is the literal text 200 and a space, followed by the bundle's controller text.
		rbUnitIXP200.setText("200 " + res.getString("controller"));
		rbRemote.setText(res.getString("Remote"));		
		chkForceUpgrade.setText(res.getString("force_upgrade"));		
		btnUpgrade.setText(res.getString("upgrade"));
		btnUpgrade.setToolTipText("");
		
		/* 
		 * set the font all at once.
		 */
		Font fntUpgrade = new Font("Dialog", Font.PLAIN, 11);
		rbUpgradeUnit.setFont(fntUpgrade);
		rbUnitHostInterface.setFont(fntUpgrade);
		rbUnitTerminal.setFont(fntUpgrade);
		rbUpgradeAll1.setFont(fntUpgrade);
		rbUnitController.setFont(fntUpgrade);
		rbUSB.setFont(fntUpgrade);
		rbAdvanced.setFont(fntUpgrade);
		rbUnitIXP200.setFont(fntUpgrade);
		rbRemote.setFont(fntUpgrade);
		
		// setting preferred size used as these components are packed in
		pnlUpgradeConfig.setPreferredSize(new Dimension(180, 0));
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
 		
		//listeners
		rbUpgradeUnit.addActionListener(new java.awt.event.ActionListener() 
   	     {
					public void actionPerformed(ActionEvent e) 
					{
						  // Every unit-type and upgrade-type change is forwarded to the Upgrade
						  // object, which decides how the rest of the upgrade controls react.
						  upgrade.radioButtonChange();						
					}
				});
		
		rbUnitHostInterface.addActionListener(new java.awt.event.ActionListener() 
   	     {
					public void actionPerformed(ActionEvent e) 
					{
						  upgrade.radioButtonChange();						
					}
				});
		
		rbUnitIXP200.addActionListener(new java.awt.event.ActionListener() 
   	     {
					public void actionPerformed(ActionEvent e) 
					{
						  // The two fields are written after radioButtonChange returns, so 01 and
						  // 00 replace anything the Upgrade object put in them during that call.
						  upgrade.radioButtonChange();
						  tfLAController.setText("01");
						  tfLATerminal.setText("00");
					}
				});
		  
		rbUnitTerminal.addActionListener(new java.awt.event.ActionListener() 
   	     {
					public void actionPerformed(ActionEvent e) 
					{
						  upgrade.radioButtonChange();						
					}
				});
		
		rbUpgradeAll1.addActionListener(new java.awt.event.ActionListener() 
   	     {
					public void actionPerformed(ActionEvent e) 
					{
						  upgrade.radioButtonChange();						
					}
				});
		
		btnUpgrade.addActionListener(new java.awt.event.ActionListener() 
   	     {
					public void actionPerformed(ActionEvent e) 
					{
						// The original ActionEvent is passed straight to the Upgrade object, which
						// carries out the upgrade request.
						upgrade.btnUpgrade_actionPerformed(e);
					}
				});
		rbUnitController.addActionListener(new java.awt.event.ActionListener() 
   	     {
					public void actionPerformed(ActionEvent e) 
					{
						  upgrade.radioButtonChange();						
					}
				});
		
		rbUSB.addActionListener(new java.awt.event.ActionListener() 
   	     {
					public void actionPerformed(ActionEvent e) 
					{
						  upgrade.radioButtonChange();						
					}
				});
		
		rbRemote.addActionListener(new java.awt.event.ActionListener() 
   	     {
					public void actionPerformed(ActionEvent e) 
					{
						  upgrade.radioButtonChange();
					}
				});		
		
		/*
		 * Select all text when an LA text field gains focus
		 */
		tfLATerminal.addFocusListener(new FocusAdapter() 
		{
			public void focusGained(FocusEvent e) 
			{
				tfLATerminal.selectAll();
			}
		});
		
		tfLAController.addFocusListener(new FocusAdapter() 
		{
			public void focusGained(FocusEvent e) 
			{
				tfLAController.selectAll();
			}
		});
		
		// bg1 makes all six unit types mutually exclusive. This includes rbUnitHostInterface,
		// rbUnitIXP200 and rbUSB, which this method does not place on pnlUnitType. rbUpgradeAll1
		// belongs to neither group.
		ButtonGroup bg1 = new ButtonGroup();
		bg1.add(rbUnitController);
		bg1.add(rbUnitHostInterface);
		bg1.add(rbUnitIXP200);
		bg1.add(rbUnitTerminal);
		bg1.add(rbUSB);
		bg1.add(rbRemote);
		
		// only one upgrade type can be selected at a time
		ButtonGroup bg2 = new ButtonGroup();
		bg2.add(rbUpgradeUnit);
		bg2.add(rbAdvanced);
		

		// Nothing goes in the centre region, so the panel's preferred width is the 180 pixels set
		// on pnlUpgradeConfig.
		pnlUpgrade.setLayout(new BorderLayout());		
		pnlUpgrade.add(pnlUpgradeConfig, BorderLayout.WEST);
		pnlUpgradeType.setLayout(new GridBagLayout());
		pnlUpgradeType.add(rbUpgradeUnit
							   , new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
			          	       ,GridBagConstraints.NORTHWEST
			          	, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 
			          	      0));
		// rbAdvanced is on grid row 3 with rows 1 and 2 empty. GridBagLayout gives empty rows no
		// height, so it appears directly below rbUpgradeUnit.
		pnlUpgradeType.add(rbAdvanced, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
          											   ,GridBagConstraints.WEST
          	, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 
          			0));

		pnlUpgradeType.setBorder(new TitledBorder(borderEtched, res.getString(
        	  	          				"upgrade_type")));		
		
		pnlUpgradeType.setOpaque(false);	
		pnlUnitType.setLayout(new GridBagLayout());
		pnlUnitType.add(rbUnitController
						   , new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
		          	,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 
		          		new Insets(0, 0, 0, 0), 0, 0));
		pnlUnitType.add(rbUnitTerminal, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
          		,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 
          			0));
		pnlUnitType.add(rbRemote, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0
	         	,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 
	         		0));
		
		pnlUnitType.setBorder(new TitledBorder(borderEtched, res.getString(
        	  	            "unit_type")));					
		
		pnlUnitType.setOpaque(false);
		
		pnlUpgradeConfig.setBorder(BorderFactory.createEtchedBorder());
	   pnlUpgradeConfig.setLayout(new GridBagLayout());				
		// Rows of pnlUpgradeConfig: 0 is the unit type, 1 the upgrade type, 2 the controller
		// address label and field, and 3 to 4 the terminal label. The terminal field on row 4 has
		// weight 1.0 both ways, so spare height collects under it and the block stays at the top.
		pnlUpgradeConfig.add(pnlUnitType, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0
          							   ,GridBagConstraints.NORTHWEST
          	, GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), 0, 
          			0));
	  	pnlUpgradeConfig.add(pnlUpgradeType, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0
        	  			 ,GridBagConstraints.NORTHWEST
        	  	, GridBagConstraints.BOTH, new Insets(5, 0, 0, 0), 0, 
        	  			0));
		pnlUpgradeConfig.add(jLabel1, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
          						   ,GridBagConstraints.WEST
          						   ,GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 
          						   		0));
		// ipadx of 5 adds internal padding to the field's width, on top of the 10-pixel insets on
		// each side.
		pnlUpgradeConfig.add(tfLAController, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
      		   	 				 ,GridBagConstraints.WEST
      		   	 				 ,GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 5, 
      		   	 				 		0));
		pnlUpgradeConfig.add(jLabel2, new GridBagConstraints(0, 3, 1, 2, 0.0, 1.0
      								      ,GridBagConstraints.NORTHWEST
      								,GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 
      									0));
		pnlUpgradeConfig.add(tfLATerminal, new GridBagConstraints(1, 4, 1, 1, 1.0, 1.0
      							  				, GridBagConstraints.NORTHWEST
      							  			, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 5, 
        	  										0));
		
		return pnlUpgrade;
		
	}
		
	
	
	/* set up the ping panel UI */
	private JPanel getPingPanel()
	{
		// Cached; the early return also stops the constructor's listeners from being attached
		// twice.
		if (pnlPing != null)
		{
			return pnlPing;
		}
		
		pnlPing = new JPanel();
		JPanel pnlButtons = new JPanel();	
		btnPing.setText(res.getString("ping"));
		btnCommsTest.setText(res.getString("test_norm"));
		btnReset.setText(res.getString("reset"));
		btnTestAdv.setText(res.getString("test_adv"));
		
		// set some default values
		tfUnitCLA.setText("01");
		tfUnitTLA.setText("01");
		tfPingCLA.setText("FF");
		tfNoOfCycles.setText("10");
		
		// setting components to certain sizes
		setComponentDimension(25, 21, tfNoOfCycles);
		setComponentDimension(25, 21, tfUnitCLA);
		setComponentDimension(25, 21, tfUnitTLA);
		setComponentDimension(25, 21, tfPingCLA);
		setComponentDimension(100, 21, btnPing);
		setComponentDimension(100, 21, btnCommsTest);
		setComponentDimension(100, 21, btnReset);
		setComponentDimension(100, 21, btnTestAdv);		
		
		// only want the user to enter 3 numbers here
		LimitedTextDocument docUser = (LimitedTextDocument)tfNoOfCycles.getDocument();
		docUser.setMaxLength(3);
		docUser.setDigitsOnly(true);
		
		// listeners
		btnPing.addActionListener(alBtnPing);
		btnCommsTest.addActionListener(alBtnCommsTest);
		btnReset.addActionListener(alBtnReset);
		btnTestAdv.addActionListener(alBtnTestAdv);

		// text has been selected in text field 
		tfUnitCLA.addFocusListener(new FocusAdapter() 
		{
			public void focusGained(FocusEvent e) 
			{
				tfUnitCLA.selectAll();
			}
		});

		// text has been selected in text field 	
		tfUnitTLA.addFocusListener(new FocusAdapter() 
		{
			public void focusGained(FocusEvent e) 
			{
				tfUnitTLA.selectAll();
			}
		});
		
		// text has been selected in text field
		tfNoOfCycles.addFocusListener(new FocusAdapter() 
		{
			public void focusGained(FocusEvent e) 
			{
				tfNoOfCycles.selectAll();
			}
		});
		
		pnlButtons.setLayout(new GridBagLayout());
		// Calling pnlMisc also builds the clear-memory and set-address panels as a side effect.
		// The panel it returns goes on row 3 with weight 1.0 both ways, so it fills pnlButtons.
		pnlButtons.add(pnlMisc(), new GridBagConstraints(0, 3, 2, 1, 1.0, 1.0
          								, GridBagConstraints.CENTER
          								, GridBagConstraints.BOTH, new Insets(10, 0, 0, 0), 0, 
          								0));
		
		pnlButtons.setBorder(BorderFactory.createEtchedBorder());
		pnlButtons.setOpaque(false);
		
		pnlPing.setLayout(new BorderLayout());		
		// NORTH keeps pnlButtons at its preferred height along the top of pnlPing.
		pnlPing.add(pnlButtons, BorderLayout.NORTH);
		
		pnlPing.setOpaque(true);
				
		return pnlPing;
		
	}


	/*
	 *  sets up the clear memory and set LA panels.
	 *  pnlMisc itself is added to the ping panel.
	 */
	private JPanel pnlMisc()
	{
		// Cached, so the field-backed panels and their listeners are created only once.
		if (pnlMisc != null)
		{
			return pnlMisc;
		}
		
		pnlMisc = new JPanel();
		
		// Both panels are stored in fields and not added to pnlMisc.
		// btnSetLogicalAddress_actionPerformed moves pnlSetLa into a modal dialog each time it
		// runs.
		pnlClearMem = new JPanel();		
		pnlSetLa = new JPanel();		
		final JPanel pnlConfPort = new JPanel();
		final JPanel pnlMessage = new JPanel();		
		JLabel jLabel10 = new JLabel();
		JLabel jLabel9 = new JLabel();
		JLabel jLabel8 = new JLabel();
		JLabel lblLogicalAddr = new JLabel();
		JLabel lblFixAddr = new JLabel();

		lblFixAddr.setText(res.getString("fixed_address"));
		lblLogicalAddr.setText(res.getString("logical_address"));
		jLabel8.setText(res.getString("controller") + 
						   res.getString("LogicalAddress"));
		jLabel9.setText(res.getString("controller") + 
							res.getString("LogicalAddress"));
		jLabel10.setText(res.getString("controller") + 
	                		res.getString("LogicalAddress"));
		rbLogicalAddressController.setText(res.getString("controller"));		
		rbLogicalAddressTerminal.setText(res.getString("terminal"));
		// All four address fields start at 01.
		tfTLA3.setText("01");
		tfLAMessage.setText("01");
		tfLAControllerMemory.setText("01");
		tfCLA3.setText("01");
		btnOKMessage.setText(res.getString("ok"));
		btnClearMemory.setText(res.getString("ok"));
		btnSetLogicalAddress.setText(res.getString("ok"));
		btnConfigurePort.setText(res.getString("ok"));
		btnSetLA.setText(res.getString("set_term_LA"));
		chkAllControllers.setText(res.getString("all_cont"));
		
		// set font in one go
		pnlSetLa.setFont(new Font("Dialog", Font.BOLD, 12));
		pnlMessage.setFont(new Font("Dialog", Font.BOLD, 12));
		pnlConfPort.setFont(new Font("Dialog", Font.BOLD, 12));
		pnlClearMem.setFont(new Font("Dialog", Font.BOLD, 12));
		tfMessage1.setFont(new Font("Monospaced", Font.PLAIN, 12));
		tfMessage2.setFont(new Font("Monospaced", Font.PLAIN, 12));
		tfMessage3.setFont(new Font("Monospaced", Font.PLAIN, 12));			
		
		// set the size in one go
		setComponentDimension(50, 21, tfFixedAddress);
		setComponentDimension(50, 21, tfLAMessage);
		setComponentDimension(50, 21, tfLAControllerMemory);
		setComponentDimension(30, 21, tfCLA3);
		setComponentDimension(30, 21, tfTLA3);
		setComponentDimension(50, 21, tfLAForPort);
		setComponentDimension(100, 21, btnSetLA);
		
		// Selected before the two radio buttons are grouped below, so the terminal option starts
		// as the group's selection.
		rbLogicalAddressTerminal.setSelected(true);
		
		
		// set up the clear memory panel
		pnlClearMem.setLayout(new GridBagLayout());		
		// Clear-memory layout: label and address field on row 0, the all-controllers check box on
		// row 1, and the OK button at the right of row 2. That row's weighty of 1.0 takes up any
		// extra height.
		pnlClearMem.add(chkAllControllers
						       , new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
          								,GridBagConstraints.NORTHWEST
          	, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 
          		0));
		pnlClearMem.add(tfLAControllerMemory, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
      				   			      , GridBagConstraints.NORTHWEST
      				   	, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 
      				   			0));
		pnlClearMem.add(btnClearMemory, new GridBagConstraints(1, 2, 1, 1, 0.0, 1.0
      		   			 , GridBagConstraints.NORTHEAST
      		, GridBagConstraints.NONE, new Insets(2, 0, 0, 2), 0, 
      				0));
		pnlClearMem.add(jLabel10, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
	          						   ,GridBagConstraints.NORTHWEST
	          	, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 
	          			0));

		pnlClearMem.setBorder(new TitledBorder(borderEtched, res.getString(
        	     	"clear_mem")));		
		
		pnlClearMem.setOpaque(false);		
		pnlSetLa.setLayout(new GridBagLayout());
		// Set-address layout: fixed address on row 1, logical address on row 2 and the OK button
		// at column 0 of row 3. An empty label on row 4 with weight 1.0 both ways takes the spare
		// space and keeps the fields at the top.
		pnlSetLa.add(lblFixAddr, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
	        								 ,GridBagConstraints.NORTHWEST
	        	, GridBagConstraints.NONE, new Insets(8, 0, 0, 0), 0, 
	        		0));
		pnlSetLa.add(tfFixedAddress, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
			        								 ,GridBagConstraints.NORTHWEST
	        	, GridBagConstraints.HORIZONTAL, new Insets(5, 3, 0, 0), 0, 
	        		0));
		pnlSetLa.add(lblLogicalAddr, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
	        								 ,GridBagConstraints.NORTHWEST
	        	, GridBagConstraints.NONE, new Insets(8, 0, 0, 0), 0, 
	        		0));
		pnlSetLa.add(tfTLA3, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0
	        								 ,GridBagConstraints.NORTHWEST
	        	, GridBagConstraints.NONE, new Insets(5, 3, 0, 0), 0, 
	        		0));
		pnlSetLa.add(btnSetLogicalAddress, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
	        								 ,GridBagConstraints.SOUTHEAST
	        	, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 
	        		0));
		pnlSetLa.add(new JLabel(), new GridBagConstraints(1, 4, 3, 1, 1.0, 1.0
	   	   			 					, GridBagConstraints.NORTHWEST
                          , GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 
                          		0));
		
		pnlSetLa.setBorder(new TitledBorder(borderEtched, res.getString(
        	     	"set_la")));				
		
		pnlSetLa.setOpaque(false);	
		
		// connect the various listeners up.					
	    rbLogicalAddressController.addActionListener(alRBLogicalAddressController);
		btnOKMessage.addActionListener(alBtnOKMessage);
		rbLogicalAddressTerminal.addActionListener(alRBLogicalAddressTerminal);
		btnClearMemory.addActionListener(alBtnClearMemory);
		btnSetLogicalAddress.addActionListener(alBtnSetLogicalAddress);
		btnConfigurePort.addActionListener(alBtnConfigurePort);
		
		// text has been selected in text field
		tfLAForPort.addFocusListener(new FocusAdapter() 
		{
			public void focusGained(FocusEvent e) 
			{
				tfLAForPort.selectAll();
			}
		});
		
		// text has been selected in text field
		tfCLA3.addFocusListener(new FocusAdapter() 
		{
			public void focusGained(FocusEvent e) 
			{
				tfCLA3.selectAll();
			}
		});
		
		// text has been selected in text field
		tfLAControllerMemory.addFocusListener(new FocusAdapter() 
		{
			public void focusGained(FocusEvent e) 
			{
				tfLAControllerMemory.selectAll();
			}
		});
		
		// text has been selected in text field
		tfLAMessage.addFocusListener(new FocusAdapter() 
		{
			public void focusGained(FocusEvent e) 
			{
				tfLAMessage.selectAll();
			}
		});
		
		// text has been selected in text field
		tfTLA3.addFocusListener(new FocusAdapter() 
		{
			public void focusGained(FocusEvent e) 
			{
				tfTLA3.selectAll();
			}
		});
		
		//listener
		btnSetLA.addActionListener(new java.awt.event.ActionListener() 
   	     {
					public void actionPerformed(ActionEvent e)
					{
						// Opens the modal set-address dialog; the call does not return until the
						// user closes it.
						btnSetLogicalAddress_actionPerformed(e);					
					}
				});	
				
		// Each message line takes at most 16 characters, and the monospaced font set above gives
		// them all the same width.
		tfMessage1.setMaxLen(16);
		tfMessage2.setMaxLen(16);
		tfMessage3.setMaxLen(16);
		
		// group radio buttons together
		ButtonGroup bg1 = new ButtonGroup();
		bg1.add(rbLogicalAddressController);
		bg1.add(rbLogicalAddressTerminal);		
				
		return pnlMisc;
		
	}


	/* sets up the communications panel */
	private JPanel getCommsPanel()
	{
		// Cached; getCommsPanel is the first builder initialiseUI calls, and it creates the
		// controller and configuration-level panels that later steps read.
		if (pnlCommProtocol != null)
		{
			return pnlCommProtocol;
		}
		
		// set up the constraints for laying out the components
	
		GridBagConstraints gridBagConstraints31 = new GridBagConstraints();
		// gridBagConstraints31 places the Standard/Advanced panel at column 2, spanning rows 0 to
		// 2 and two columns, filled both ways.
		gridBagConstraints31.gridx = 2;
		gridBagConstraints31.fill = GridBagConstraints.BOTH;
		gridBagConstraints31.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints31.gridheight = 3;
		gridBagConstraints31.gridwidth = 2;
		gridBagConstraints31.gridy = 0;
		
		GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
		// gridBagConstraints21 places the controller-functions panel at column 4, spanning rows 0
		// to 2, anchored to the top and not stretched.
		gridBagConstraints21.gridx = 4;
		gridBagConstraints21.gridheight = 3;
		gridBagConstraints21.insets = new Insets(0, 0, 0, 0);
		gridBagConstraints21.anchor = GridBagConstraints.NORTH;
		gridBagConstraints21.fill = GridBagConstraints.NONE;
		gridBagConstraints21.gridy = 0;
		
		GridBagConstraints gridBagConstraints10 = new GridBagConstraints(0, 3, 3, 1,
      	     0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
      	     new Insets(1, 0, 0, 0), 0, 0);
		// The setters override the constructor's grid position. The advanced-test button ends at
		// column 3, row 1, and through gridBagConstraints9 the comms-test button ends at column 3,
		// row 0. Both are three columns wide inside pnlComTest.
		gridBagConstraints10.gridx = 3;
		gridBagConstraints10.fill = GridBagConstraints.BOTH;
		gridBagConstraints10.gridy = 1;
		
		GridBagConstraints gridBagConstraints9 = new GridBagConstraints(0, 2, 3, 1,
	      	     0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
	      	     new Insets(1, 0, 0, 0), 0, 0);
		gridBagConstraints9.gridx = 3;
		gridBagConstraints9.fill = GridBagConstraints.BOTH;
		gridBagConstraints9.gridy = 0;
			
		GridBagConstraints gridBagConstraints8 = new GridBagConstraints(1, 0, 1, 1,
				0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
      	     new Insets(10, 5, 0, 10), 0, 0);
		// Host address label and field go on row 0, columns 0 and 1. The host port label and field
		// take row 1 through gridBagConstraints51 and 61. The ping button and ping CLA field take
		// row 2.
		gridBagConstraints8.insets = new Insets(4, 5, 4, 10);
		gridBagConstraints8.gridx = 1;
		gridBagConstraints8.fill = GridBagConstraints.NONE;
		gridBagConstraints8.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints8.gridy = 0;
		
		GridBagConstraints gridBagConstraints7 = new GridBagConstraints(0, 0, 1, 1,
      	     0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
      	     new Insets(10, 10, 0, 0), 0, 0);
		gridBagConstraints7.insets = new Insets(4, 10, 4, 0);
		gridBagConstraints7.gridx = 0;
		gridBagConstraints7.anchor = GridBagConstraints.NORTH;
		gridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints7.gridy = 0;
		
		GridBagConstraints gridBagConstraints61 = new GridBagConstraints(1, 1, 1, 1,
	    	     0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
	    	     new Insets(0, 5, 7, 10), 0, 0);
		gridBagConstraints61.insets = new Insets(0, 5, 7, 10);
		gridBagConstraints61.fill = GridBagConstraints.NONE;
		gridBagConstraints61.gridx = 1;
		gridBagConstraints61.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints61.gridy = 1;
		
		GridBagConstraints gridBagConstraints51 = new GridBagConstraints(0, 1, 1, 1,
	    	     0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
	    	     new Insets(0, 10, 10, 0), 0, 0);
		gridBagConstraints51.ipady = 0;
		gridBagConstraints51.gridy = 1;
		gridBagConstraints51.gridx = 0;
		gridBagConstraints51.anchor = GridBagConstraints.NORTH;
		gridBagConstraints51.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints51.insets = new Insets(0, 10, 10, 0);
		
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints(1, 0, 1, 1,
	    	     0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
	    	     new Insets(10, 10, 0, 0), 0, 0);
		gridBagConstraints2.gridx = 1;
		gridBagConstraints2.insets = new Insets(0, 4, 0, 0);
		gridBagConstraints2.gridy = 2;
		
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints(0, 0, 1, 1,
	    	     0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
	    	     new Insets(10, 0, 0, 0), 0, 0);
		gridBagConstraints1.gridx = 0;
		// NORTHEAST pushes the ping button toward the CLA field to its right.
		gridBagConstraints1.anchor = GridBagConstraints.NORTHEAST;
		gridBagConstraints1.insets = new Insets(0, 0, 0, 0);
		gridBagConstraints1.gridy = 2;
		
		GridBagConstraints gridBagConstraints = new GridBagConstraints(0, 2, 2, 1,
      	     1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
      	     new Insets(10, 0, 0, 0), 0, 0);
		// gridBagConstraints puts the comms-test panel at column 5, spanning rows 0 to 2 and three
		// columns. With weight 1.0 both ways, it takes the panel's spare space.
		gridBagConstraints.gridx = 5;
		gridBagConstraints.gridheight = 3;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 0, 0, 0);
		gridBagConstraints.gridy = 0;
		
		JLabel lblHostPC = new JLabel();
		JLabel lblHostPort = new JLabel();
		JLabel lblBaudRate = new JLabel();
		JLabel lblLocalPort = new JLabel();
		JPanel pnlComTest = new JPanel();	
		// These two labels are fields rather than locals because toggleButtons enables and
		// disables them.
		lblUnitCLA.setText(res.getString("unit_cla"));
		lblNoOfCucles.setText(res.getString("no_of_cycles"));
		
		pnlCommProtocol = new JPanel();		
		/* hide the encryption option from the user */
		chkEncryption.setVisible(false);
		lblBaudRate.setText(res.getString("baud"));		
		lblHostPC.setText(res.getString("host_ip"));
		lblHostPort.setText(res.getString("host_port"));
		rbRS232.setText(res.getString("RS232"));
		rbTCP.setText(res.getString("TCP"));
		rbUDP.setText(res.getString("UDP"));
		rbUDPMulti.setText(res.getString("udp_multi"));		
		lblLocalPort.setText(res.getString("localPort"));		
		chkEncryption.setText("Encryption (Specify Key)");
		tfLocalPort.setText("");
		lblHostPort.setToolTipText("");
	
		// set up listeners
		rbRS232.addActionListener(alRS232);		
		rbTCP.addActionListener(alTCP);	
		rbUDP.addActionListener(alUDP);		
		rbUDPMulti.addActionListener(alUDPMulti);
		chkEncryption.addActionListener(alEncryption);						
		
		// set some components size.
		setComponentDimension(250, 21, comboUdpFile);
		setComponentDimension(100, 21, tfHost);
		setComponentDimension(100, 21, tfLocalPort);
		setComponentDimension(100, 21, tfHostPort);
		
      // group radio buttons together
		ButtonGroup bg1 = new ButtonGroup();		
		bg1.add(rbRS232);
	   bg1.add(rbTCP);
		bg1.add(rbUDP);
		bg1.add(rbUDPMulti);
			
		// need to make sure no spaces and alphabets can be used for the port setting
		LimitedTextDocument docPort = (LimitedTextDocument)tfHostPort.getDocument();
		docPort.setMaxLength(5);
		docPort.setDigitsOnly(true);
		
		// Leaving the host or port field calls doClick on the save button, which runs alSave on
		// the event thread just as a real click would. btnSave is already set because the
		// constructor called getBtnSave.
		tfHost.addFocusListener(new java.awt.event.FocusAdapter() 
   	     {
					public void focusLost(java.awt.event.FocusEvent e) 
					{
						btnSave.doClick();
					}
				});
		
		tfHostPort.addFocusListener(new java.awt.event.FocusAdapter() 
   	     {
					public void focusLost(java.awt.event.FocusEvent e) 
					{
						btnSave.doClick();
					}
				});
		
		pnlComTest.setLayout(new GridBagLayout());
		// Comms-test layout: cycle count on row 0, unit CLA and TLA side by side on row 1, the
		// result label across row 4 and the two test buttons in column 3. An empty label at column
		// 4, row 5 with weight 1.0 pushes everything to the top left.
		pnlComTest.add(lblNoOfCucles, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
 			      		 , GridBagConstraints.NORTHWEST
 			      	    , GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		pnlComTest.add(tfNoOfCycles, new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0
								   ,GridBagConstraints.NORTHEAST
							, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 
       	     												0));
		pnlComTest.add(lblUnitCLA, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
 			        			  , GridBagConstraints.NORTHWEST
	        	, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 
	        		0));
		pnlComTest.add(tfUnitCLA, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
      		  			 	, GridBagConstraints.NORTHEAST
	        	, GridBagConstraints.NONE, new Insets(3, 0, 0, 0), 0, 
	        		0));
		pnlComTest.add(tfUnitTLA, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
        						 		   ,GridBagConstraints.NORTHWEST
	        	, GridBagConstraints.NONE, new Insets(3, 3, 0, 0), 0, 
		        	0));

		// label that shows the test result
		pnlComTest.add(lblTestResult, new GridBagConstraints(0, 4, 3, 1, 0.0, 0.0
		       ,GridBagConstraints.NORTHWEST
					, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 
					0));
		
		// add buttons
		pnlComTest.add(getBtnCommsTest(), gridBagConstraints9);
		pnlComTest.add(getBtnTestAdv(), gridBagConstraints10);
		
		pnlComTest.add(new JLabel(), new GridBagConstraints(4, 5, 2, 1, 1.0, 1.0
							   ,GridBagConstraints.NORTHWEST
							   , GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 
							   	0));
		pnlComTest.setBorder(new TitledBorder(borderEtched, res.getString(
		                   	"com_test")));						
		
		pnlComTest.setOpaque(false);
		
		// use the grid bag layout to help set thing up an more convenient way.
		pnlCommProtocol.setLayout(new GridBagLayout());			
		
		// need to fill space
		pnlCommProtocol.add(new JLabel(), new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0
           								   , GridBagConstraints.SOUTHEAST
           	, GridBagConstraints.NONE, new Insets(0, 5, 0, 10), 0, 
           		0));		
		
		// create an etched border		
		pnlCommProtocol.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
		pnlCommProtocol.setSize(new Dimension(1030, 136)); 
		
		// add lables and text boxes for use in the comms protocol panel
		pnlCommProtocol.add(lblHostPC, gridBagConstraints7);
		pnlCommProtocol.add(getTFHost(), gridBagConstraints8);
		pnlCommProtocol.add(lblHostPort, gridBagConstraints51);
		pnlCommProtocol.add(getTFHostPort(), gridBagConstraints61);
		pnlCommProtocol.add(pnlComTest, gridBagConstraints);
		pnlCommProtocol.add(getBtnPing(), gridBagConstraints1);
		pnlCommProtocol.add(getTFPingCLA(), gridBagConstraints2);
		// Creates btnClearMem here, and the next line creates rbStandard and rbAdvanced1;
		// toggleButtons and isAdvancedConfig depend on these.
		pnlCommProtocol.add(getControllerPanel(), gridBagConstraints21);
		pnlCommProtocol.add(getAdvStandardPanel(), gridBagConstraints31);
			
		return pnlCommProtocol;
		
	}
	
	
	/**
	 * Enables the advanced controls only when Standard is not selected. With Standard chosen,
	 * !isSelected() is false and every listed widget is disabled; choosing Advanced enables them
	 * all again. The getters return the same instances the panels hold. Calling this before
	 * initialiseUI throws NullPointerException, because rbStandard and btnClearMem are still null.
	 */
	public void toggleButtons()
	{
		getBtnReset().setEnabled(!rbStandard.isSelected());
		btnClearMem.setEnabled(!rbStandard.isSelected());
		tfNoOfCycles.setEnabled(!rbStandard.isSelected());
		tfUnitCLA.setEnabled(!rbStandard.isSelected());
		tfUnitTLA.setEnabled(!rbStandard.isSelected());
		lblTestResult.setEnabled(!rbStandard.isSelected());
		lblUnitCLA.setEnabled(!rbStandard.isSelected());
		lblNoOfCucles.setEnabled(!rbStandard.isSelected());
		getBtnCommsTest().setEnabled(!rbStandard.isSelected());
		getBtnTestAdv().setEnabled(!rbStandard.isSelected());
		getBtnSetLogicalAddress().setEnabled(!rbStandard.isSelected());
	}
	

	/* not connected to any button */ 
	private void btnClearMemory_actionPerformed(ActionEvent e)
	{
		JDialog dlgClearCtrlMemory = new JDialog(FrmMain.getFrame(), true);
		dlgClearCtrlMemory.getContentPane().add(pnlClearMem, BorderLayout.CENTER);
		dlgClearCtrlMemory.setLocationRelativeTo(FrmMain.getFrame());
		dlgClearCtrlMemory.setTitle("Clear Controller Memory");
		dlgClearCtrlMemory.pack();			
		dlgClearCtrlMemory.setVisible(true);				
		dlgClearCtrlMemory.dispose();
	}
	
	
	/**
	 * Shows pnlSetLa in a modal dialog owned by the main frame. setVisible(true) blocks until the
	 * dialog closes, and dispose then releases it. pnlMisc must have run first, or pnlSetLa is
	 * null.
	 */
	private void btnSetLogicalAddress_actionPerformed(ActionEvent e)
	{
		JDialog dlgSetLogicalAddress = new JDialog(FrmMain.getFrame(), true);
		dlgSetLogicalAddress.getContentPane().add(pnlSetLa, BorderLayout.CENTER);
		dlgSetLogicalAddress.setLocationRelativeTo(FrmMain.getFrame());
		dlgSetLogicalAddress.setTitle(res.getString("set_term_la"));
		// pack works out a size from pnlSetLa, then setSize replaces it with a fixed 250 by 150.
		dlgSetLogicalAddress.pack();	
		dlgSetLogicalAddress.setSize(250, 150);
		dlgSetLogicalAddress.setVisible(true);		
		dlgSetLogicalAddress.dispose();
	}
	
	
	/* 
	 * this makes it simple to set the size of a component.
	 * Bear in mind all three dimensions are set.
	 */
	private void setComponentDimension(int width, int height, Component component)
	{
		// Setting the minimum as well as the preferred size stops GridBagLayout from shrinking the
		// component when space runs short, since that layout falls back to minimum sizes.
		Dimension dim = new Dimension(width, height);
		component.setPreferredSize(dim);
		component.setMaximumSize(dim);
		component.setMinimumSize(dim);
	}
	
	
	/**********************************************************************/
	// methods used for communication between UI and executing code 
	/**********************************************************************/
	public void setTabSize(int tabSize)
	{
	}
	
	
	/**
	 * Returns this panel itself, for callers that hold it only through one of the implemented
	 * interfaces.
	 */
	public JPanel getReferenceToUI()
	{
		return this;
	}
	

	public Console getConsoleOutput()
   {
		return taConsoleOutput;
   }
	
	
	public JButton getBtnConfigurePort()
	{
		return btnConfigurePort;
	}
	
	
	/**
	 * Returns btnSetLA, the controller-functions button that opens the set-address dialog, not
	 * btnSetLogicalAddress, the OK button inside that dialog. toggleButtons enables and disables
	 * the button returned here.
	 */
	public JButton getBtnSetLogicalAddress()
	{
		return btnSetLA;
	}
	
	
	/**
	 * Returns btnClearMem from the controller-functions panel, which is null before getCommsPanel
	 * has run. The dialog's OK button, btnClearMemory, is not what this returns.
	 */
	public JButton getBtnClearMemory()
	{
		return btnClearMem;
	}
	

	public JButton getBtnOKMessage()
	{
		return btnOKMessage;
	}
	
	
	public JRadioButton getRbLogicalAddressController()
	{
		return rbLogicalAddressController;
	}
	
	
	public JRadioButton getRbLogicalAddressTerminal()
	{
		return rbLogicalAddressTerminal;
	}
	
	
	public JCheckBox getCbAllControllers()
	{
		return chkAllControllers;
	}
	
	
	public JTextField getTFLAForPort()
	{
		return tfLAForPort;
	}
	
	
	public LimitedHexField getTFCLA3()
	{
		return tfCLA3;
	}
	
	
	public LimitedHexField getTFLAControllerMemory()
	{
		return tfLAControllerMemory;
	}
	
	
	public LimitedHexField getTFLAMessage()
	{
		return tfLAMessage;
	}
	
	
	public LimitedHexField getTFTLA3()
	{
		return tfTLA3;
	}
	
	
	public LimitedAsciiField getTFMessage1()
	{
		return tfMessage1;
	}
	
	
	public LimitedAsciiField getTFMessage2()
	{
		return tfMessage2;
	}
	
	
	public LimitedAsciiField getTFMessage3()
	{
		return tfMessage3;
	}
	
	
	public IPRXFixedAddressTextField getTFFixedddress()
	{
		return tfFixedAddress;
	}
	
	
	/**
	 * The same chooser instance is returned on every call, so it keeps its current directory
	 * between uses.
	 */
	public JFileChooser getFirmwareFileChooser()
	{
		return chooser;
	}
	
	
	public LimitedHexField getTFLATerminal()
	{
		return tfLATerminal;
	}
	
	
	public LimitedHexField getTFLAController()
	{
		return tfLAController;
	}
	
	
	public JButton getBtnUpgrade()
	{
		return btnUpgrade;
	}
	
	
	public JRadioButton getRBUpgradeAll()
	{
		return rbUpgradeAll1;
	}
	
	
	public JRadioButton getRDUnitHostInterface()
	{
		return rbUnitHostInterface;
	}
	
	
	public JRadioButton getRBUpgradeUnit()
	{
		return rbUpgradeUnit;
	}
	
	
	public JRadioButton getRBUSB()
	{
		return rbUSB;
	}
	
	
	public JRadioButton getRBAdvanced()
	{
		return rbAdvanced;
	}
	
	
	public JRadioButton getRBUnitTerminal()
	{
		return rbUnitTerminal;
	}
	
	
	public JRadioButton getRBUnitController()
	{
		return rbUnitController;
	}
	
	
	public JRadioButton getRBUnitIXP200()
	{
		return rbUnitIXP200;
	}
	
	
	public JRadioButton getRBRemote()
   {
		return rbRemote;
   }
	
	
	public JCheckBox getCBForceUpgrade()
	{
		return chkForceUpgrade;
	}
	
	
	/**
	 * Static, so every instance returns the same progress bar.
	 */
	public JProgressBar getProgressBar()
	{
		return progressBar;
	}
	
	
	/**
	 * Null until getPanelDisplay has run during initialiseUI.
	 */
	public JScrollPane getScrollPane()
	{
		return scrollPane;
	}

	
	public LimitedHexField getTFUnitTLA()
	{
		return tfUnitTLA;
	}
	
	
	public LimitedTextField getTFNoOfCycles()
	{
		return tfNoOfCycles;
	}
	
	
	public LimitedHexField getTFPingCLA()
	{
		return tfPingCLA;
	}
	
	
	public LimitedHexField getTFUnitCLA()
	{
		return tfUnitCLA;
	}
	
	
	public JButton getBtnPing()
	{
		return btnPing;
	}
	
	
	public JButton getBtnCommsTest()
	{
		return btnCommsTest;
	}
	
	
	public JButton getBtnReset()
	{
		return btnReset;
	}
	
	
	public JButton getBtnTestAdv()
	{
		return btnTestAdv;
	}
	
	
	public JLabel getLblTestResult()
	{
		return lblTestResult;
	}

	
	public JCheckBox getChkEncryption()
	{
		return chkEncryption;
	}
	
	
	public JRadioButton getRdRS232()
	{
		return rbRS232;
	}
	
	
	public JRadioButton getRdTCP()
	{
		return rbTCP;
	}
	
	
	public JRadioButton getRdUDP()
	{
		return rbUDP;
	}
	
	
	public JRadioButton getRdUDPMulti()
	{
		return rbUDPMulti;
	}
	
	
	public JTextField getTFHost()
	{
		return tfHost;
	}
	
	
	public JTextField getTFLocalPort()
	{
		return tfLocalPort;
	}
	
	
	public JTextField getTFHostPort()
	{
		return tfHostPort;
	}
	
	
	public EncryptionKeyField getTFEncryption()
	{
		return tfEncryption;
	}
	
	
	public JComboBox getComboUDPFile()
	{
		return comboUdpFile;
	}
	
	
	public JComboBox getComboBaud()
	{
		return comboBaud;
	}
	

	@Override
	public JButton getBtnSave() 
	{
		// Creates the button on the first call and returns that same button afterwards. The
		// constructor makes the first call, so alSave is attached once. A zero margin lets the
		// save icon fill the 34 by 34 button.
		if (btnSave == null)
      {
			btnSave = new JButton();						
			btnSave.addActionListener(alSave);
			btnSave.setPreferredSize(new Dimension(34, 34));
			btnSave.setMargin(new Insets(0, 0, 0, 0));
			btnSave.setIcon(FrmMain.save);			
			btnSave.setToolTipText(res.getString("saveComms"));
      }
      
		return btnSave;
	}
	
	
	public JRadioButton getRbRS232()
	{
		return null;
	}
	
	
	public JRadioButton getRbRS485()
	{
		return null;
	}
	
	
	private JPanel getControllerPanel()
	{
		if (ControllerPanel == null)
		{
			// Created here rather than as a field initialiser, so it stays null until
			// getCommsPanel reaches this builder.
			btnClearMem = new JButton();
			btnClearMem.setName(this.getClass().getName() + ".btnClearMem");
			btnClearMem.setText(res.getString("clear_mem"));
			// A mnemonic of 0 sets no keyboard shortcut.
			btnClearMem.setMnemonic(0);
			
			// Rows of the controller-functions panel: reset on row 0, clear memory on row 1 and
			// set address on row 2. All three are in column 1 and filled both ways.
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints(1, 0, 1, 1,
	      	     1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
	      	     new Insets(5, 3, 0, 0), 0, 0);

			GridBagConstraints gridBagConstraints4 = new GridBagConstraints(1, 1, 1, 1,
	      	     1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
	      	     new Insets(5, 3, 0, 0), 0, 0);

			GridBagConstraints gridBagConstraints5 = new GridBagConstraints(1, 2, 1, 1,
	      	     1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
	      	     new Insets(5, 3, 0, 0), 0, 0);

			btnClearMem.addActionListener(alBtnClearMemory);
			setComponentDimension(150, 21, btnClearMem);			
			ControllerPanel = new JPanel();
			ControllerPanel.setLayout(new GridBagLayout());
			ControllerPanel.setBorder(new TitledBorder(borderEtched, res.getString("controller_functions")));
			ControllerPanel.setOpaque(false);
			
			ControllerPanel.add(btnClearMem, gridBagConstraints4);
			ControllerPanel.add(getBtnReset(), gridBagConstraints3);
			ControllerPanel.add(btnSetLA, gridBagConstraints5);
		}
		return ControllerPanel;
	}

	
	private JPanel getAdvStandardPanel()
	{
		if (advStandardPanel == null)
		{
			// Standard takes row 0 across the remaining columns, and Advanced sits on row 1.
			GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
			gridBagConstraints13.gridx = 0;
			gridBagConstraints13.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints13.gridy = 1;
			
			GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
			gridBagConstraints12.gridx = 0;
			gridBagConstraints12.gridwidth = GridBagConstraints.REMAINDER;
			gridBagConstraints12.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints12.anchor = GridBagConstraints.WEST;
			gridBagConstraints12.gridy = 0;
			
			ButtonGroup bg = new ButtonGroup();			
			// getRbStandard and getRbAdvanced1 build each button once, so the calls further down
			// add these same instances to the panel.
			bg.add(getRbStandard());
			bg.add(getRbAdvanced1());
			
			advStandardPanel = new JPanel();
			advStandardPanel.setLayout(new GridBagLayout());
			// Minimum, maximum and preferred size are all 150 by 60, pinning the panel's size.
			advStandardPanel.setMaximumSize(new Dimension(150,60));
			advStandardPanel.setMinimumSize(new Dimension(150,60));
			advStandardPanel.setPreferredSize(new Dimension(150,60));		
			advStandardPanel.setOpaque(false);			
			advStandardPanel.setBorder(new TitledBorder(borderEtched, res.getString(
		        	  	          	      "config_level")));
			advStandardPanel.add(getRbStandard(), gridBagConstraints12);
			advStandardPanel.add(getRbAdvanced1(), gridBagConstraints13);
		}
		return advStandardPanel;
	}

	
	private JRadioButton getRbAdvanced1()
	{
		if (rbAdvanced1 == null)
		{
			rbAdvanced1 = new JRadioButton();
			rbAdvanced1.setName(this.getClass().getName() + ".rbAdvanced1");
			rbAdvanced1.setText(res.getString("config_level_adv"));
			rbAdvanced1.addActionListener(new java.awt.event.ActionListener() 
	   	     {
						public void actionPerformed(ActionEvent e) 
						{
							// Both Standard and Advanced call toggleButtons, which reads the
							// group's state after the selection has changed.
							toggleButtons();
						}
					});	
		}
		return rbAdvanced1;
	}

	
	private JRadioButton getRbStandard()
	{
		if (rbStandard == null)
		{
			rbStandard = new JRadioButton();
			rbStandard.setName(this.getClass().getName() + ".rbStandard");
			rbStandard.setText(res.getString("config_level_std"));
			// Standard starts selected, so the advanced controls start disabled once initialiseUI
			// calls toggleButtons.
			rbStandard.setSelected(true);
			rbStandard.addActionListener(new java.awt.event.ActionListener() 
	   	     {
						public void actionPerformed(ActionEvent e) 
						{
							toggleButtons();
						}
					});	
		}
		return rbStandard;
	}
	

	public boolean isAdvancedConfig()
	{
		// True only when Advanced is chosen. rbAdvanced1 is null before initialiseUI, so calling
		// this earlier throws NullPointerException.
		return rbAdvanced1.isSelected();
	}
	
	
	/* not added to the UI */
	public JRadioButton getRBBase()
	{
		return rbBaseNotUsed;
	}
	
}
