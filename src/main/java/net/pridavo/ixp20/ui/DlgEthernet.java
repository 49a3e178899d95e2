/*
 * Builds a dialog that shows and edits the network settings of the first controller returned by
 * Controller_81.getAllControllers(false). The constructor first builds the component tree through
 * lazily creating getters, then myInit copies the controller's host name, addresses, DHCP flag,
 * ports and pc name into the fields. The tick button calls save, which writes every field back to
 * a freshly fetched first controller, uploads it and closes the dialog. The deviceName field keeps
 * the host name loaded at open so the host name field can be restored on bad input. The DHCP
 * checkbox enables or disables the four address fields.
 */
package net.pridavo.ixp20.ui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.pridavo.ixp20.types.Controller_81;
import net.pridavo.ixp20.util.translations.Translations;
import net.pridavo.utility.LimitedFields.LimitedIPTextField;
import net.pridavo.utility.LimitedFields.LimitedNumField;
import net.pridavo.utility.LimitedFields.LimitedTFTField;

/**
 * Dialog used to display and change the ethernet settings on the controller.
 */
public class DlgEthernet extends JDialog {

	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private JPanel pnlSouth = null;
	private JPanel pnlCenter = null;
	/**
	 * Holds the "advanced comms" group (safe IP and the two ports), placed in the EAST region.
	 */
	private JPanel jPanel = null;
	/**
	 * Holds the "basic comms" group (IP, netmask, gateway, DNS and the DHCP checkbox), placed in
	 * the CENTER region.
	 */
	private JPanel jPanel1 = null;
	private LimitedIPTextField tfIP = null;
	private LimitedTFTField tfNetmask = null;
	private LimitedTFTField tfGateway = null;
	private LimitedIPTextField tfDNS = null;
	private LimitedTFTField tfDeviceName = null;
	private LimitedTFTField tfSafeIP = null;
	private LimitedNumField tfBrowserPort = null;
	private LimitedNumField tfAppPort = null;
	private JButton btnOK = null;
	private JLabel jLabel = null;
	private JLabel jLabel1 = null;
	private JLabel jLabel2 = null;
	private JLabel jLabel3 = null;
	private JLabel jLabel4 = null;
	private JLabel jLabel5 = null;
	private JLabel jLabel6 = null;
	private JLabel jLabel7 = null;
	private JCheckBox chkDHCP = null;
	/**
	 * The host name read in myInit; the host name field's focus-loss handler puts it back after an
	 * invalid or blank entry. It stays null if myInit fails before reading it.
	 */
	private String deviceName = null;

	/**
	 * Create the dialog owned by the given parent frame.
	 * @param owner the parent frame of the dialog
	 */
	public DlgEthernet(Frame owner) {
		super(owner);
		// initialize must run first: myInit writes into fields that exist only once the getters
		// reached through getJContentPane have created them. In the reverse order those fields
		// would be null and myInit would end in its catch.
		initialize();
		myInit();
	}
	
	/**
	 * Initialises the dialog displaying the current settings or empty fields if not set or not present.
	 */
	private void myInit() {
		try {
			// Only the first controller in the list is shown. Any exception while reading it is
			// caught below; fields filled before the failure keep their text and the rest stay
			// empty.
			Controller_81 c = Controller_81.getAllControllers(false).get(0);

			tfDeviceName.setText(c.gethostName());
			deviceName = c.gethostName();
			tfIP.setText(c.getIpAddress());
			tfDNS.setText(c.getDNS());
			tfGateway.setText(c.getGateway());
			tfNetmask.setText(c.getNetmask());
			
			// The checkbox is the inverse of the static flag. It starts unselected, so selecting
			// it here fires the item listener and disables the four address fields. For a static
			// address no event fires, and the fields keep their default enabled state.
			chkDHCP.setSelected(!c.getIsStaticAddress());	// 0 means DHCP 1 means Static, checkbox to represent DHCP(true)
			chkDHCP.setOpaque(false);
			
			// The port numbers become text by concatenation with an empty string. save turns them
			// back into numbers with Integer.parseInt.
			tfAppPort.setText(c.getControllerPortNumber() + "");
			tfBrowserPort.setText(c.getWebServerPortNumber() + "");
			// The safe IP field shows the controller's pc name, and save writes it back with
			// setPcName.
			tfSafeIP.setText(c.getPcName());
		} catch (Exception e) {
			// Errors are only printed, and the dialog still opens with whatever was filled.
			e.printStackTrace();
		}
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		this.setSize(446, 259);
		this.setContentPane(getJContentPane());
		this.setTitle(Translations.ETHERNET_SETTINGS);
		this.setLocationRelativeTo(this);
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		// The first call builds the whole layout: the OK button in SOUTH, the device name row in
		// NORTH, the advanced group in EAST and the basic group in CENTER.
		if (jContentPane == null) {
			jContentPane = new PnlColoured();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getPnlSouth(), java.awt.BorderLayout.SOUTH);
			jContentPane.add(getPnlCenter(), java.awt.BorderLayout.NORTH);
			jContentPane.add(getJPanel(), java.awt.BorderLayout.EAST);
			jContentPane.add(getJPanel1(), java.awt.BorderLayout.CENTER);
			jContentPane.setOpaque(true);
		}
		return jContentPane;
	}

	/**
	 * This method initializes pnlSouth	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlSouth() {
		if (pnlSouth == null) {
			java.awt.GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.gridx = 0;
			gridBagConstraints3.gridy = 0;
			pnlSouth = new PnlColoured();
			pnlSouth.setLayout(new GridBagLayout());
			// BorderLayout stretches the SOUTH component to the full width and uses only the
			// preferred height, so the zero width has no effect and the strip is 45 pixels high.
			pnlSouth.setPreferredSize(new java.awt.Dimension(0, 45));
			pnlSouth.add(getBtnOK(), gridBagConstraints3);
			pnlSouth.setOpaque(false);
		}
		return pnlSouth;
	}

	/**
	 * This method initializes pnlCenter	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlCenter() {
		if (pnlCenter == null) {
			java.awt.GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			gridBagConstraints5.fill = java.awt.GridBagConstraints.BOTH;
			gridBagConstraints5.gridy = 0;
			// With weightx 1.0 and BOTH fill, the name field takes all spare width, while the
			// label at column 0 keeps its natural size.
			gridBagConstraints5.weightx = 1.0;
			gridBagConstraints5.insets = new java.awt.Insets(10, 5, 10, 5);
			gridBagConstraints5.gridx = 1;
			java.awt.GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.gridx = 0;
			gridBagConstraints4.insets = new java.awt.Insets(10, 5, 10, 0);
			gridBagConstraints4.gridy = 0;
			jLabel = new JLabel();
			jLabel.setText(Translations.DEVICE_NAME);
			pnlCenter = new PnlColoured();
			pnlCenter.setLayout(new GridBagLayout());
			pnlCenter.add(jLabel, gridBagConstraints4);
			pnlCenter.add(getTfDeviceName(), gridBagConstraints5);
			pnlCenter.setOpaque(false);
		}
		return pnlCenter;
	}

	/**
	 * This method initializes tfDeviceName	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getTfDeviceName() {
		if (tfDeviceName == null) {
			tfDeviceName = new LimitedTFTField();
			tfDeviceName.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusLost(java.awt.event.FocusEvent e) {
					// The validator accepts blank text, so an invalid entry is rejected here and
					// the blank case falls to the second check below.
					if(!validateIPDeviceName(tfDeviceName)) {
						JOptionPane.showMessageDialog(FrmMain.getFrame(), Translations.INVALID_HOST_OR_IP+".\n"+ Translations.VALID_CHARACTER_ARE+"[0 - 9],[A - Z],[a - z],[-,.]", Translations.INVALID_DATA, JOptionPane.INFORMATION_MESSAGE);
						tfDeviceName.setText(deviceName);
					}
					// A blank name passes the validator, so this check rejects it, shows the
					// shorter message and puts back the name loaded at open.
					if(tfDeviceName.getText().trim().length() == 0) {
						JOptionPane.showMessageDialog(FrmMain.getFrame(), Translations.INVALID_HOST_OR_IP, Translations.INVALID_DATA, JOptionPane.INFORMATION_MESSAGE);
						tfDeviceName.setText(deviceName);
					}
				}
			});
			// Sets the field's limit to 15; the safe IP field uses 31.
			tfDeviceName.setMaxLength(15);
		}
		// Unlike the other getters, this sets the name on every call, outside the null check.
		tfDeviceName.setName(getClass().getName() + ".tfDeviceName");
		return tfDeviceName;
	}

	/**
	 * This method initializes btnOK	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnOK() {
		if (btnOK == null) {
			btnOK = new JButton();
			btnOK.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// save both writes the settings and closes the dialog, but closes only when
					// nothing throws.
					save();
				}
			});
			btnOK.setMargin(new java.awt.Insets(0, 0, 0, 0));
			btnOK.setIcon(Icons.icoTick);
			btnOK.setToolTipText(Translations.SAVE_AND_CLOSE);
			btnOK.setContentAreaFilled(false);
			btnOK.setName(getClass().getName() + ".btnOk"); //$NON-NLS-1$
		}
		return btnOK;
	}
	
	/**
	 * Copies every field onto the first controller, then uploads. Any exception prints its trace
	 * and shows an error box, and the dialog stays open. Setters called before the failure are not
	 * undone on the controller object.
	 */
	private void save() {
		try {
			Controller_81 c = Controller_81.getAllControllers(false).get(0);
	
			c.sethostName(tfDeviceName.getText());
			// Mirrors myInit: DHCP ticked gives isStatic 0, unticked gives 1.
			int isStatic;	// 0 means DHCP, 1 means Static.. chkbox is used to remember DHCP.
			if (chkDHCP.isSelected()) {
				isStatic = 0;
			} else {
				isStatic = 1;
			}
				// The address fields are written even when DHCP is ticked and they are disabled,
				// so their current text is still sent.
				c.setIpAddress(tfIP.getText());
				c.setDNS(tfDNS.getText());
				c.setGateway(tfGateway.getText());
				c.setNetmask(tfNetmask.getText());
			c.setIsStaticAddress(isStatic);
			// parseInt throws NumberFormatException on empty or non-numeric text, for example "",
			// which ends in the catch below before upload.
			c.setControllerPortNumber(Integer.parseInt(tfAppPort.getText()));
			c.setWebServerPortNumber(Integer.parseInt(tfBrowserPort.getText()));
			c.setPcName(tfSafeIP.getText());
	
			// upload comes before dispose, so a failed upload leaves the dialog open for another
			// try.
			c.upload();
			this.dispose();
		}
		// catch any parsing exceptions etc. for saving the information.
		catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, Translations.FAILED_TO_SAVE, Translations.ERROR, JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * This method initializes jPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel() {
		// Lays out three rows at gridy 1 to 3: safe IP, web browser port and application port,
		// with labels in the left column and fields in column 1.
		if (jPanel == null) {
			java.awt.GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
			gridBagConstraints11.fill = java.awt.GridBagConstraints.HORIZONTAL;
			gridBagConstraints11.gridy = 3;
			gridBagConstraints11.weightx = 1.0;
			// weighty 1.0 on the last row takes the spare height. Together with the NORTHWEST
			// anchors, this keeps the rows packed at the top of the group.
			gridBagConstraints11.weighty = 1.0;
			gridBagConstraints11.anchor = java.awt.GridBagConstraints.NORTHWEST;
			gridBagConstraints11.insets = new java.awt.Insets(0, 5, 0, 0);
			gridBagConstraints11.gridx = 1;
			java.awt.GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
			gridBagConstraints10.fill = java.awt.GridBagConstraints.BOTH;
			gridBagConstraints10.gridy = 2;
			gridBagConstraints10.weightx = 1.0;
			gridBagConstraints10.insets = new java.awt.Insets(0, 5, 0, 0);
			gridBagConstraints10.gridx = 1;
			java.awt.GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
			gridBagConstraints8.fill = java.awt.GridBagConstraints.BOTH;
			gridBagConstraints8.gridy = 1;
			gridBagConstraints8.weightx = 1.0;
			gridBagConstraints8.insets = new java.awt.Insets(0, 5, 0, 0);
			gridBagConstraints8.gridx = 1;
			java.awt.GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
			gridBagConstraints7.gridy = 1;
			gridBagConstraints7.insets = new java.awt.Insets(5, 5, 0, 0);
			gridBagConstraints7.anchor = java.awt.GridBagConstraints.NORTHWEST;
			java.awt.GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			gridBagConstraints6.gridx = 0;
			gridBagConstraints6.anchor = java.awt.GridBagConstraints.NORTHWEST;
			gridBagConstraints6.insets = new java.awt.Insets(0, 5, 0, 0);
			gridBagConstraints6.weighty = 1.0;
			gridBagConstraints6.gridy = 3;
			jLabel3 = new JLabel();
			jLabel3.setText(Translations.APPLICATION_PORT);
			java.awt.GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 0;
			gridBagConstraints2.anchor = java.awt.GridBagConstraints.NORTHWEST;
			gridBagConstraints2.insets = new java.awt.Insets(2, 5, 0, 0);
			gridBagConstraints2.gridy = 2;
			jLabel2 = new JLabel();
			jLabel2.setText(Translations.WEB_BROWSER_PORT);
			jLabel1 = new JLabel();
			jLabel1.setText(Translations.SAFE_IP);
			jPanel = new PnlColoured();
			jPanel.setLayout(new GridBagLayout());
			// BorderLayout gives the EAST component its preferred width, so this group is 220
			// pixels wide.
			jPanel.setPreferredSize(new java.awt.Dimension(220, 80));
			jPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, Translations.ADVANCED_COMMS, javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", java.awt.Font.BOLD, 12), new java.awt.Color(51, 51, 51)));
			jPanel.add(jLabel1, gridBagConstraints7);
			jPanel.add(jLabel2, gridBagConstraints2);
			jPanel.add(jLabel3, gridBagConstraints6);
			jPanel.add(getTfSafeIP(), gridBagConstraints8);
			jPanel.add(getTfBrowserPort(), gridBagConstraints10);
			jPanel.add(getTfAppPort(), gridBagConstraints11);
			jPanel.setOpaque(false);
		}
		return jPanel;
	}

	/**
	 * This method initializes tfSafeIP	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getTfSafeIP() {
		if (tfSafeIP == null) {
			tfSafeIP = new LimitedTFTField();
			tfSafeIP.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusLost(java.awt.event.FocusEvent e) {
					if(!validateIPDeviceName(tfSafeIP)) {
						JOptionPane.showMessageDialog(FrmMain.getFrame(), Translations.INVALID_HOST_OR_IP+".\n"+ Translations.VALID_CHARACTER_ARE+"[0 - 9],[A - Z],[a - z],[-,.]", Translations.INVALID_DATA, JOptionPane.INFORMATION_MESSAGE);
						// Unlike the host name field, an invalid safe IP is cleared rather than
						// restored. A blank value is accepted, since the validator passes blank
						// text.
						tfSafeIP.setText("");
					}
				}
			});
			tfSafeIP.setName(getClass().getName() + ".tfSafeIP");
			tfSafeIP.setMaxLength(31);
		}
		return tfSafeIP;
	}
	
	/**
	 * Use to validate if supplied tfield string is a valid ip address or a valid device name.
	 * a valid device name consists of the 
	 *  characters 
	 *      ASCII [0 - 9],[A - Z],[a - z] and [-,.] 
	 *  and this program uses just a blanket check for these, though should probably be checked to
	 *  be placed on strict position constraints, ie. not starting with "." or "-", which will not
	 *  resolve properly.
	 * @param tf used to validate against
	 * @return true if the string value is valid.
	 */
	private boolean validateIPDeviceName(JTextField tf) {
		// Whitespace-only text also counts as blank here, since it is trimmed first.
		if(tf.getText().trim().length() == 0){//if length is zero then we don't need to validate other characters , so return true
			return true;
		}
		
		int ascii;
		// The loop bound uses the trimmed length but indexes the untrimmed text. For " abc" the
		// length is 3 and the checked chars are ' ', 'a', 'b'; the space fails, so the result is
		// false. For "abc " the checked chars are 'a', 'b', 'c' and the result is true.
		for(int i = 0; i < tf.getText().trim().length(); i++){
			char c = tf.getText().charAt(i);
			ascii = c;//cast to the ascii code
			// Any char outside the four allowed sets ends the check. For example, "host_1" fails
			// at '_' (95), and any non-ASCII letter fails as well.
			if ((ascii < 48 || ascii > 57) // Not 0 to 9
					&& (ascii < 65 || ascii > 90) // Not A to Z
					&& (ascii < 97 || ascii > 122) // Not a to z
					&& ascii != 45 && ascii != 46) { // Not -, .
				return false;
			}
		}
		return true;
	}

	/**
	 * This method initializes tfBrowserPort	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getTfBrowserPort() {
		if (tfBrowserPort == null) {
			// Built with the arguments 1 and 65534, the same as the application port field.
			tfBrowserPort = new LimitedNumField(1,65534);
			tfBrowserPort.setName(getClass().getName() + ".tfBrowserPort");
		}
		return tfBrowserPort;
	}

	/**
	 * This method initializes tfAppPort	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getTfAppPort() {
		if (tfAppPort == null) {
			tfAppPort = new LimitedNumField(1,65534);
			tfAppPort.setName(getClass().getName() + ".tfAppPort");
		}
		return tfAppPort;
	}

	/**
	 * This method initializes jPanel1	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel1() {
		// Lays out rows 1 to 4 (IP, netmask, gateway, DNS) with labels in column 0 and fields in
		// column 1. The DHCP checkbox sits on row 5 across both columns.
		if (jPanel1 == null) {
			java.awt.GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
			gridBagConstraints.gridy = 4;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 5);
			gridBagConstraints.weighty = 0.0;
			gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
			gridBagConstraints.gridx = 1;
			java.awt.GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
			gridBagConstraints1.gridy = 3;
			gridBagConstraints1.weightx = 1.0;
			gridBagConstraints1.insets = new java.awt.Insets(0, 5, 0, 5);
			gridBagConstraints1.gridx = 1;
			java.awt.GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
			gridBagConstraints15.fill = java.awt.GridBagConstraints.BOTH;
			gridBagConstraints15.gridy = 2;
			gridBagConstraints15.weightx = 1.0;
			gridBagConstraints15.insets = new java.awt.Insets(0, 5, 0, 5);
			gridBagConstraints15.gridx = 1;
			java.awt.GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
			gridBagConstraints14.fill = java.awt.GridBagConstraints.BOTH;
			gridBagConstraints14.gridy = 1;
			gridBagConstraints14.weightx = 1.0;
			gridBagConstraints14.insets = new java.awt.Insets(5, 5, 0, 5);
			gridBagConstraints14.gridx = 1;
			java.awt.GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
			gridBagConstraints13.gridx = 0;
			gridBagConstraints13.anchor = java.awt.GridBagConstraints.NORTHWEST;
			gridBagConstraints13.insets = new java.awt.Insets(0, 5, 0, 0);
			gridBagConstraints13.fill = java.awt.GridBagConstraints.NONE;
			gridBagConstraints13.weighty = 0.0;
			gridBagConstraints13.gridy = 4;
			jLabel7 = new JLabel();
			jLabel7.setText(Translations.DNS);
			java.awt.GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
			gridBagConstraints12.gridx = 0;
			gridBagConstraints12.anchor = java.awt.GridBagConstraints.WEST;
			gridBagConstraints12.insets = new java.awt.Insets(0, 5, 0, 0);
			gridBagConstraints12.gridy = 3;
			jLabel6 = new JLabel();
			jLabel6.setText(Translations.GATEWAY);
			java.awt.GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
			gridBagConstraints9.gridx = 0;
			gridBagConstraints9.anchor = java.awt.GridBagConstraints.WEST;
			gridBagConstraints9.insets = new java.awt.Insets(0, 5, 0, 0);
			gridBagConstraints9.gridy = 2;
			jLabel5 = new JLabel();
			jLabel5.setText(Translations.NETMASK);
			java.awt.GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
			gridBagConstraints16.gridx = 0;
			gridBagConstraints16.anchor = java.awt.GridBagConstraints.WEST;
			gridBagConstraints16.insets = new java.awt.Insets(5, 5, 0, 0);
			gridBagConstraints16.gridy = 1;
			jLabel4 = new JLabel();
			jLabel4.setText(Translations.IP_ADDERSS);
			java.awt.GridBagConstraints gridBagConstraints17 = new GridBagConstraints();
			gridBagConstraints17.gridx = 0;
			gridBagConstraints17.anchor = java.awt.GridBagConstraints.NORTHWEST;
			gridBagConstraints17.insets = new java.awt.Insets(5, 0, 0, 0);
			// This is the only constraint here with weighty; the checkbox row takes all spare
			// height, which keeps the address rows at the top. The checkbox is added first but is
			// placed last because of its gridy.
			gridBagConstraints17.weighty = 1.0;
			gridBagConstraints17.gridy = 5;
			gridBagConstraints17.gridwidth = 2;
			gridBagConstraints17.weightx = 1.0;
			jPanel1 = new PnlColoured();
			jPanel1.setLayout(new GridBagLayout());
			jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(null, Translations.BASIC_COMMS, javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Dialog", java.awt.Font.BOLD, 12), new java.awt.Color(51, 51, 51)));
			jPanel1.add(getChkDHCP(), gridBagConstraints17);
			jPanel1.add(jLabel4, gridBagConstraints16);
			jPanel1.add(jLabel5, gridBagConstraints9);
			jPanel1.add(jLabel6, gridBagConstraints12);
			jPanel1.add(jLabel7, gridBagConstraints13);
			jPanel1.add(getTfIP(), gridBagConstraints14);
			jPanel1.add(getTfNetmask(), gridBagConstraints15);
			jPanel1.add(getTfGateway(), gridBagConstraints1);
			jPanel1.add(getTfDNS(), gridBagConstraints);
			jPanel1.setOpaque(false);
		}
		return jPanel1;
	}

	/**
	 * This method initializes chkDHCP	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getChkDHCP() {
		if (chkDHCP == null) {
			chkDHCP = new JCheckBox();
			chkDHCP.setText(Translations.ENABLE_DHCP);
			chkDHCP.setToolTipText(Translations.ENABLE_DHCP_TOOLTIP);
			chkDHCP.setName(getClass().getName() + ".chkDHCP");
			chkDHCP.addItemListener(new java.awt.event.ItemListener() {
				public void itemStateChanged(java.awt.event.ItemEvent e) {
					// This runs on every state change, including the one made in code by myInit.
					// The fields are enabled exactly when DHCP is not ticked.
					tfIP.setEnabled(!chkDHCP.isSelected());
					tfDNS.setEnabled(!chkDHCP.isSelected());
					tfGateway.setEnabled(!chkDHCP.isSelected());
					tfNetmask.setEnabled(!chkDHCP.isSelected());
				}
			});
		}
		return chkDHCP;
	}

	/**
	 * This method initializes tfIP	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getTfIP() {
		if (tfIP == null) {
			// IP and DNS use LimitedIPTextField, while netmask and gateway use LimitedTFTField.
			// None of these four sets a length limit here.
			tfIP = new LimitedIPTextField();
			tfIP.setName(getClass().getName() + ".tfIP");
		}
		return tfIP;
	}

	/**
	 * This method initializes tfNetmask	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getTfNetmask() {
		if (tfNetmask == null) {
			tfNetmask = new LimitedTFTField();
			tfNetmask.setName(getClass().getName() + ".tfNetmask");
		}
		return tfNetmask;
	}

	/**
	 * This method initializes tfGateway	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getTfGateway() {
		if (tfGateway == null) {
			tfGateway = new LimitedTFTField();
			tfGateway.setName(getClass().getName() + ".tfGateway");
		}
		return tfGateway;
	}

	/**
	 * This method initializes tfDNS	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getTfDNS() {
		if (tfDNS == null) {
			tfDNS = new LimitedIPTextField();
			tfDNS.setName(getClass().getName() + ".tfDNS");
		}
		return tfDNS;
	}
}
