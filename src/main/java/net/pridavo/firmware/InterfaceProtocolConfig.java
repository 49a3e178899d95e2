/*
 * Declares a Swing panel for configuring the host link: radio buttons select RS232, TCP, UDP or
 * UDPMulti. Host and port fields, baud and UDP file combos, and an encryption checkbox with its
 * key field supply the settings, and getBtnSave exposes the save action.
 */
package net.pridavo.firmware;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import net.pridavo.utility.LimitedFields.EncryptionKeyField;

public interface InterfaceProtocolConfig {
	
	public abstract void initialiseUI();
	public abstract JCheckBox getChkEncryption();
	public abstract JRadioButton getRdRS232();
	public abstract JRadioButton getRdTCP();
	public abstract JRadioButton getRdUDP();
	public abstract JRadioButton getRdUDPMulti();
	public abstract JTextField getTFHost();
	public abstract JTextField getTFLocalPort();
	public abstract JTextField getTFHostPort();
	public abstract EncryptionKeyField getTFEncryption();
	/**
	 * The combos use the raw JComboBox type, so their item types are not fixed by this contract.
	 */
	public abstract JComboBox getComboUDPFile();
	public abstract JComboBox getComboBaud();
	public abstract JButton getBtnSave();
	public abstract JPanel getReferenceToUI();
}
