/*
 * Shows a panel where the user turns the first controller's UDP output on or off and sets its
 * destination IP, port and keep-alive time. The constructor builds the layout, then myInit copies
 * the controller's current values into the fields. The checkbox listener keeps the three fields
 * enabled only while output is ticked. save checks the input, writes it back to the controller,
 * uploads it and reloads the fields.
 */
package net.pridavo.ixp20.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.pridavo.ixp20.types.Controller_81;
import net.pridavo.ixp20.util.translations.Translations;
import net.pridavo.utility.LimitedFields.LimitedIPTextField;
import net.pridavo.utility.LimitedFields.LimitedNumField;

public class PnlUdpOutput extends PnlColoured {
	private static final long serialVersionUID = 1L;
	private JPanel jPanel = null;
	private JCheckBox chkEnable = null;
	private JLabel jLabel = null;
	private JLabel jLabel1 = null;
	private JLabel jLabel2 = null;
	private LimitedIPTextField tfIP = null;
	private LimitedNumField tfPort = null;
	private LimitedNumField tfKeepAliveTime = null;
	public PnlUdpOutput(){
		super();
		initialize();
		myInit();
	}
	/**
	 * Reads from element 0 of the controller list. If the list is empty or any getter throws, the
	 * exception is printed and the fields keep their earlier text.
	 */
	private void myInit(){
		try{
			Controller_81 c = Controller_81.getAllControllers(false).get(0);
			tfIP.setText(c.getUdpBroadcastAddress());
			tfKeepAliveTime.setText(String.valueOf(c.getUdpAliveTimer()));
			tfPort.setText(String.valueOf(c.getUdpBroadcastPort()));
			chkEnable.setSelected(c.getIsUdpBroadcast());
			// setSelected fires the item listener only when the state actually changes, so this
			// call brings the fields in line with the checkbox even when it did not change.
			toggleFields();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	private void toggleFields(){
		tfIP.setEnabled(chkEnable.isSelected());
		tfKeepAliveTime.setEnabled(chkEnable.isSelected());
		tfPort.setEnabled(chkEnable.isSelected());
	}
	/**
	 * Labels go in column 1 and fields in column 2, rows 1 to 4, with the checkbox in row 1. Row 4
	 * alone has weighty 1.0, so extra height collects below it and the rows stay pinned to the
	 * top.
	 */
	private void initialize() {
		GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
		gridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints7.gridy = 4;
		gridBagConstraints7.weightx = 1.0D;
		gridBagConstraints7.insets = new Insets(0, 2, 0, 5);
		gridBagConstraints7.weighty = 1.0D;
		gridBagConstraints7.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints7.gridx = 2;
		GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
		gridBagConstraints6.fill = GridBagConstraints.BOTH;
		gridBagConstraints6.gridy = 3;
		gridBagConstraints6.weightx = 1.0D;
		gridBagConstraints6.insets = new Insets(0, 2, 0, 5);
		gridBagConstraints6.gridx = 2;
		GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
		gridBagConstraints5.fill = GridBagConstraints.BOTH;
		gridBagConstraints5.gridy = 2;
		gridBagConstraints5.weightx = 1.0D;
		gridBagConstraints5.insets = new Insets(5, 2, 0, 5);
		gridBagConstraints5.gridx = 2;
		GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints4.gridx = 1;
		gridBagConstraints4.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints4.insets = new Insets(2, 5, 0, 0);
		gridBagConstraints4.weighty = 1.0D;
		gridBagConstraints4.gridy = 4;
		jLabel2 = new JLabel();
		jLabel2.setText(Translations.KEEP_ALIVE_TIME);
		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 1;
		gridBagConstraints3.anchor = GridBagConstraints.WEST;
		gridBagConstraints3.insets = new Insets(0, 5, 0, 0);
		gridBagConstraints3.gridy = 3;
		jLabel1 = new JLabel();
		jLabel1.setText(Translations.RECEIVING_PORT_NUMBER);
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 1;
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		gridBagConstraints2.insets = new Insets(5, 5, 0, 0);
		gridBagConstraints2.gridy = 2;
		jLabel = new JLabel();
		jLabel.setText(Translations.RECEIVING_IP_ADDRESS);
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(10, 5, 0, 0);
		gridBagConstraints1.gridy = 1;
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		this.setSize(300, 138);
		this.setLayout(new GridBagLayout());
		this.add(getJPanel(), gridBagConstraints);
		this.add(getJCheckBox(), gridBagConstraints1);
		this.add(jLabel, gridBagConstraints2);
		this.add(jLabel1, gridBagConstraints3);
		this.add(getTfIP(), gridBagConstraints5);
		this.add(getTfPort(), gridBagConstraints6);
		this.add(getTfKeepAliveTime(), gridBagConstraints7);
		this.setOpaque(false);
		this.add(jLabel2, gridBagConstraints4);
	}
	/**
	 * Empty coloured panel placed at grid cell 0,0, ahead of the checkbox row.
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new PnlColoured();
			jPanel.setLayout(new GridBagLayout());
		}
		return jPanel;
	}

	private JCheckBox getJCheckBox() {
		if (chkEnable == null) {
			chkEnable = new JCheckBox();
			chkEnable.setText(Translations.ENABLE_OUTPUT);
			chkEnable.setOpaque(false);
			chkEnable.setName(this.getClass().getName()+".chkEnable");
			// Covers user clicks; myInit calls toggleFields directly for the start-up state.
			chkEnable.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					toggleFields();
				}
			});
		}
		return chkEnable;
	}

	private JTextField getTfIP() {
		if (tfIP == null) {
			tfIP = new LimitedIPTextField();
			tfIP.setName(this.getClass().getName()+".tfIP");
		}
		return tfIP;
	}

	private JTextField getTfPort() {
		if (tfPort == null) {
			// Bounds passed here are 1 to 65534 for the port; the keep-alive field below uses 1 to
			// 9999.
			tfPort = new LimitedNumField(1, 65534);
			tfPort.setName(this.getClass().getName()+".tfPort");
		}
		return tfPort;
	}

	private JTextField getTfKeepAliveTime() {
		if (tfKeepAliveTime == null) {
			tfKeepAliveTime = new LimitedNumField(1, 9999);
			tfKeepAliveTime.setName(this.getClass().getName()+".tfKeepAliveTime");
		}
		return tfKeepAliveTime;
	}
	/**
	 * Blank fields are rejected only while output is enabled. For example, ticked with an empty
	 * port shows the error dialog and returns false, while unticked always returns true.
	 */
	private boolean parseData(){
		if (chkEnable.isSelected() && (tfIP.getText().length() == 0
				|| tfKeepAliveTime.getText().length() == 0
				|| tfPort.getText().length() == 0)){
			JOptionPane.showMessageDialog(this, Translations.INVALID_DATA,
					Translations.ERROR, JOptionPane.ERROR_MESSAGE);
			return false;
		}else{
			return true;
		}
	}
	protected boolean isChecked(){return this.chkEnable.isSelected();}
	/**
	 * Returns true only after the values are set, uploaded and re-read. A validation failure, a
	 * number that will not parse, an empty controller list or a failed upload all return false
	 * without showing an error.
	 */
	protected boolean save(){
		if (parseData()){
			try{
				String ip = tfIP.getText();
				int enabled = 0;
				if(chkEnable.isSelected()){enabled = 1;}
				Controller_81 c = Controller_81.getAllControllers(false).get(0);
				// The length checks let a disabled output with blank fields skip Integer.parseInt,
				// leaving the controller's stored timer and port as they were.
				if (tfKeepAliveTime.getText().length() > 0){c.setUdpAliveTimer(Integer.parseInt(tfKeepAliveTime.getText()));}
				c.setUdpBroadcastAddress(ip);
				if (tfPort.getText().length() > 0){c.setUdpBroadcastPort(Integer.parseInt(tfPort.getText()));}
				// The checkbox is passed as an int, 1 for ticked and 0 for not.
				c.setIsUdpBroadcast(enabled);
				c.upload();
				// The list is fetched again, this time with true, before myInit refills the fields
				// from element 0.
				Controller_81.getAllControllers(true).get(0);
				myInit();
				return true;
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		return false;
	}

}
