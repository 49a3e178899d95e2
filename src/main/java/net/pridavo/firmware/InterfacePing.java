/*
 * Declares a Swing panel for pinging units and running communications tests. It exposes address
 * and cycle-count inputs, action buttons, a Console for output and a label for the result, and
 * isAdvancedConfig reports whether the advanced mode is selected.
 */
package net.pridavo.firmware;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.pridavo.firmware.console.Console;
import net.pridavo.utility.LimitedFields.LimitedHexField;
import net.pridavo.utility.LimitedFields.LimitedTextField;

public interface InterfacePing {
	
	public abstract boolean isAdvancedConfig();
	public abstract void initialiseUI();
	public abstract JPanel getReferenceToUI();
	public abstract Console getConsoleOutput();
	public abstract LimitedHexField getTFUnitTLA();
	/**
	 * The cycle count uses a limited text field rather than a hex one.
	 */
	public abstract LimitedTextField getTFNoOfCycles();
	public abstract LimitedHexField getTFPingCLA();
	public abstract LimitedHexField getTFUnitCLA();
	public abstract JButton getBtnPing();
	public abstract JButton getBtnCommsTest();
	public abstract JButton getBtnReset();
	public abstract JButton getBtnTestAdv();
	public abstract JLabel getLblTestResult();
}
