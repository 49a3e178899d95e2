/*
 * Declares a Swing panel for miscellaneous unit commands: configuring the port, setting controller
 * or terminal logical addresses, clearing controller memory and sending a three-line text message.
 * initialiseUI builds the panel, and the getters expose each control so callers can attach actions
 * and read the entered values.
 */
package net.pridavo.firmware;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import net.pridavo.utility.LimitedFields.IPRXFixedAddressTextField;
import net.pridavo.utility.LimitedFields.LimitedAsciiField;
import net.pridavo.utility.LimitedFields.LimitedHexField;

public interface InterfaceMisc {
	
	public abstract void initialiseUI();
	public abstract JPanel getReferenceToUI();
	public abstract JButton getBtnConfigurePort();
	public abstract JButton getBtnSetLogicalAddress();
	public abstract JButton getBtnClearMemory();
	public abstract JButton getBtnOKMessage();
	public abstract JRadioButton getRbRS232();
	public abstract JRadioButton getRbLogicalAddressController();
	public abstract JRadioButton getRbRS485();
	public abstract JRadioButton getRbLogicalAddressTerminal();
	public abstract JCheckBox getCbAllControllers();
	public abstract JTextField getTFLAForPort();
	/**
	 * Address inputs use hex-limited fields and message lines use ASCII-limited fields, while
	 * getTFLAForPort returns a plain JTextField.
	 */
	public abstract LimitedHexField getTFCLA3();
	public abstract LimitedHexField getTFLAControllerMemory();
	public abstract LimitedHexField getTFLAMessage();
	public abstract LimitedHexField getTFTLA3();
	public abstract LimitedAsciiField getTFMessage1();
	public abstract LimitedAsciiField getTFMessage2();
	public abstract LimitedAsciiField getTFMessage3();
	/**
	 * The fixed address has its own field type rather than a plain hex field.
	 */
	public abstract IPRXFixedAddressTextField getTFFixedddress();
}
