/*
 * Declares the firmware upgrade panel. A file chooser picks the firmware image, terminal and
 * controller address fields and radio buttons choose the target and route, and a force checkbox,
 * progress bar, scroll pane and Console report the upgrade. initialiseUI builds the panel and
 * getReferenceToUI returns it for embedding.
 */
package net.pridavo.firmware;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

import net.pridavo.firmware.console.Console;
import net.pridavo.utility.LimitedFields.LimitedHexField;

public interface InterfaceUpgrade {
	
	public abstract void initialiseUI();
	
	/**
	 * Sets the size of the tabs 
	 * @param size
	 */
	void setTabSize (int size);
	
	public abstract JPanel getReferenceToUI();
	public abstract JFileChooser getFirmwareFileChooser();
	public abstract LimitedHexField getTFLATerminal();
	public abstract LimitedHexField getTFLAController();
	public abstract Console getConsoleOutput();
	public abstract JButton getBtnUpgrade();
	/**
	 * The RB/RD getters expose the mutually selectable upgrade scope and target options.
	 */
	public abstract JRadioButton getRBUpgradeAll();
	public abstract JRadioButton getRDUnitHostInterface();
	public abstract JRadioButton getRBUpgradeUnit();
	public abstract JRadioButton getRBUSB();
	public abstract JRadioButton getRBAdvanced();
	public abstract JRadioButton getRBUnitTerminal();
	public abstract JRadioButton getRBUnitController();
	public abstract JRadioButton getRBUnitIXP200();
	public abstract JRadioButton getRBRemote();
	public abstract JRadioButton getRBBase();
	public abstract JCheckBox getCBForceUpgrade();
	public abstract JProgressBar getProgressBar();
	public abstract JScrollPane getScrollPane();
}
