package net.pridavo.firmware.console;

import java.awt.Component;
import java.awt.Container;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

import net.pridavo.firmware.FrmMain;

/**Class for displaying details in a gui friendly manner. Details user selectable checkboxes in device selection for upgrades and a header */
public class Console extends JEditorPane{
	
	/**HTML header element for console string */
	public static final String styleHeader = "<style>td.h1{text-align: left;font-weight: bold;font-size: 12pt;line-height: 10pt;font-family: helvetica;width: 100}</style>";
	
	/**HTML styling for console string */
	public static final String styleContent = "<style>td.h2{text-align: left;font-size: 10pt;line-height: 12pt;font-family: helvetica;width: 200}</style>";
	
	/**Display in console ping message */
	public static final int CONSOLE_PING = 0;
	
	/**Display in console upgrade message */
	public static final int CONSOLE_UPGRADE = 1;
	
	/**Display in console miscellaneous message */
	public static final int CONSOLE_MISC = 2;
	
	/**String to contain HTML display of console info */
	private StringBuilder sbString = new StringBuilder();
	
	/**Row count (per addRow and addNewLine call) */
	private long row = 0;
	
	/**The previous display settings */
	private int lastUsage = 0;
	
	
	/**Basic constructor, initialises HTML header info with static style strings and makes the console read only */
	public Console() {
		// Style blocks lead the HTML buffer; clear rebuilds them the same way so they always
		// precede content.
		sbString.append(styleHeader);
		sbString.append(styleContent);
		setEditable(false);
	}
	
	
	/**Adds a new row to the HTML display 
	 * 
	 * @param vRowItem
	 * 			Vector containing the new data, intended for display
	 */
	public void addRow(Vector<RowItem> vRowItem) {
		
		if (vRowItem != null && vRowItem.size() != 0)
		{
			// Content type is set before setText so the accumulated string renders as HTML.
			setContentType("text/html");
			// The row counter is passed so alternate rows can take different background colours.
			sbString.append(OutputNormToHTML.convert(vRowItem,row));
			setText(sbString.toString());
			
			row++;
			JScrollPane scroll = FrmMain.interfaceUpgrade.getScrollPane();
			if (scroll != null)
			{
				int length = getText().length();
				// Moving the caret to the end keeps the newest output scrolled into view.
				setSelectionStart(length-1);
				setSelectionEnd(length-1);							
			}
		}
		
	}
	
	/**Inserts a new line into the console output
	 * 
	 */
	public void addNewLine() {
		// Only the buffer is updated here; the line shows on the next setText from addRow, append
		// or clear.
		sbString.append("<BR>\n");
		row++;
		JScrollPane scroll = FrmMain.interfaceUpgrade.getScrollPane();
		if (scroll != null)
		{
			int length = getText().length();
			setSelectionStart(length-1);
			setSelectionEnd(length-1);							
		}
	}
	
	/**Clears the HTML display */
	public void clear() {
		setContentType("text/html");
		// A new builder drops all rows; the row counter is left as is.
		sbString = null;
		sbString = new StringBuilder();
		sbString.append(styleHeader);
		sbString.append(styleContent);
		setText(sbString.toString());
		invalidate();
	}
	
	/**Appends a single string to the console, used for text based messages
	 * 
	 * @param string
	 * 			String to be added
	 */
	public void append(String string)
	{
		setContentType("text/html");
		sbString.append(OutputNormToHTML.convert(string));
		setText(sbString.toString());
		JScrollPane scroll = FrmMain.interfaceUpgrade.getScrollPane();
		if (scroll != null)
		{
			int length = getText().length();
			setSelectionStart(length-1);
			setSelectionEnd(length-1);							
		}
	}
	
	/**Set the type of possible console outputs
	 * 
	 * @param lastUsage
	 * 			The index of the output setting, use the integers stored in this class
	 */
	public void setConsoleUsage(int lastUsage) {
				
		this.lastUsage = lastUsage;
		
	}
	
	/**Gets the values of the selected console checkboxes and assigns them to the upgradeDevice class. This is used to access the results */
	public void getSelectedUpgradeIndexes()
	{
		Vector<Boolean> vBoolean = new Vector<Boolean>();
		
		//run through each line of the console html and check for checked boxes
		for (int i = 0; i < getComponentCount(); i++)
		{
			// Each child is taken as a container whose first component may be the checkbox
			// rendered from an HTML input.
			Container c = (Container) this.getComponent(i);
					
			Component swingComponentOfHTMLInputType = c.getComponent(0);
			if (swingComponentOfHTMLInputType instanceof JCheckBox)
			{
				JCheckBox check = (JCheckBox) swingComponentOfHTMLInputType;
				
				vBoolean.add(check.isSelected());
			}
			
		}
		
		// The array order follows checkboxes in display order and is read as one flag per upgrade
		// device.
		UpgradeDevice.upgrade = new Boolean[vBoolean.size()];
		
		vBoolean.toArray(UpgradeDevice.upgrade);
			
	}

	/**Returns the last console usage. 
	 * 
	 * @return Integer 
	 * 			The index of the output setting, use the integers stored in this class
	 */
	public int getLastUsage() {
		return lastUsage;
	}
}
