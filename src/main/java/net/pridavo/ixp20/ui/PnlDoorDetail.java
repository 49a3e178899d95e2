package net.pridavo.ixp20.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import net.pridavo.ixp20.General;
import net.pridavo.ixp20.types.Reader_85;
import net.pridavo.ixp20.types.Terminal_84;
import net.pridavo.ixp20.util.ComboBoxItem;
import net.pridavo.ixp20.util.translations.Translations;
import net.pridavo.utility.LimitedFields.LimitedTFTField;

/**
 * Panel for displaying what readers are assigned to the current door, 
 * and the details associated with them.
 * 
 */
public class PnlDoorDetail extends PnlColoured
{
	private static final long serialVersionUID = 1L;
	
	private LimitedTFTField tfName = null;
	
	private PnlDoorsContainer parentPanel;

	
	private Reader_85 entry = null;			// Selected data for entry after myInit()
	private Reader_85 exit = null;			// Selected data for exit after myInit()
	private Reader_85.DoorModePattern[] arrDoorModePattern = null;			// 3 door mode patterns to be used
	private JPanel pnlDoorTab = null;
	private JPanel pnlDMPButtons = null;

	private JLabel lblDoorName = null;

	private JLabel lblEntryReader = null;

	private JLabel lblExitReader = null;

	private JLabel lblpattern1 = null;
	private JLabel lblPattern2 = null;
	private JLabel lblPattern3 = null;
	
	private JCheckBox chkAPB = null;
	private JCheckBox chkEnableDoor = null;

	private JComboBox comboEntry = null;

	private JComboBox comboExit = null;

	private JButton btnPattern1 = null;
	private JButton btnPattern2 = null;
	private JButton btnPattern3 = null;

	private String entryReaderFA; // Fixed Address of the old selected reader, or null if not assigned to a reader.
	private String exitReaderFA;  // Fixed Address of the old selected reader, or null if not assigned to a reader.
	private boolean blRefreshReaders = false;// whether the readers need repopulating. This goes false when selecting 1 reader to automatically select the other reader.
	private boolean blInitialised = false;
	
	private boolean blAllDoors = false;
	private int doorNumber;		// If "all doors" is selected, this is set to 9.
	
	
	/**
	 * Creates the panel for the given doors container.
	 */
	public PnlDoorDetail(PnlDoorsContainer pnlDoors)
	{
		this.parentPanel = pnlDoors;
		
		this.setSize(351, 257);
		this.setLayout(new BorderLayout());
		this.add(getJPanel(), BorderLayout.CENTER);
		this.add(getJPanel1(), BorderLayout.SOUTH);
		this.setOpaque(true);
		this.setName(this.getClass().getName());
	}

	
	protected void myInit(int door)
	{
		try
		{
			doorNumber = door;
			blAllDoors = door == 9;
			boolean blConfigureUIForSingleDoor = !blAllDoors;

			getComboEntry().setVisible(blConfigureUIForSingleDoor);
			getComboExit().setVisible(blConfigureUIForSingleDoor);
			lblEntryReader.setVisible(blConfigureUIForSingleDoor);
			lblExitReader.setVisible(blConfigureUIForSingleDoor);
			chkEnableDoor.setVisible(blConfigureUIForSingleDoor);
			
			// if appropriate reader does not exist, then read "all doors". This is because all doors is used as a template.
			Reader_85 reader = Reader_85.getEitherReader(door); 
			arrDoorModePattern = null;
			if (reader != null)
				arrDoorModePattern = reader.getDoorModePattern();
			if (arrDoorModePattern == null) // no reader found
				arrDoorModePattern = Reader_85.getEitherReader(9).getDoorModePattern().clone();
			// draw image for displaying if any door mode are set
			if (arrDoorModePattern != null)
			{
				// A pattern whose days byte formats as "00" has no days set, so it gets the grey
				// icon.
				btnPattern1.setIcon(arrDoorModePattern[0].getDays().getHexString().toFormattedString(2).equalsIgnoreCase("00") ? Icons.icoDMPGr : Icons.icoDMP);
				btnPattern2.setIcon(arrDoorModePattern[1].getDays().getHexString().toFormattedString(2).equalsIgnoreCase("00") ? Icons.icoDMPGr : Icons.icoDMP);
				btnPattern3.setIcon(arrDoorModePattern[2].getDays().getHexString().toFormattedString(2).equalsIgnoreCase("00") ? Icons.icoDMPGr : Icons.icoDMP);
				btnPattern1.repaint();
				btnPattern2.repaint();
				btnPattern3.repaint();
			}
			// The pattern buttons are disabled when the door has no reader yet. Even so, a
			// template copy of the patterns is still shown.
			btnPattern1.setEnabled(reader != null);
			btnPattern2.setEnabled(reader != null);
			btnPattern3.setEnabled(reader != null);
			
			this.chkAPB.setOpaque(false);
			this.chkEnableDoor.setOpaque(false);
			this.chkAPB.setSelected(reader != null && reader.getApbEnabled() == 1);
			// Both checks look at reader == null first, so getTerminal() is only called on an
			// existing reader. A door with no reader shows as enabled by default.
			this.chkEnableDoor.setSelected(reader == null || reader.getTerminal().getEnabled()); // default enabled on new readers.
			if (door != 9)
				this.tfName.setText(reader == null ? Reader_85.getEitherReader(9).getName() + door : reader.getName());
			else
				this.tfName.setText(reader == null ? "" : reader.getName());
			
			
			// Door 9 means "all doors": the entry and exit readers are then read from slot 9,
			// position 0 and position 1.
			this.entry = Reader_85.getReader(blConfigureUIForSingleDoor ? doorNumber : 9, 0); // 0 = Entry Reader
			this.exit = Reader_85.getReader(blConfigureUIForSingleDoor ? doorNumber : 9, 1); // 1 = Exit Reader
			this.parentPanel.pnlEntry.myInit(entry);
			this.parentPanel.pnlExit.myInit(exit);
			
			// This is where we do initialisation.
			if (blAllDoors)
			{
				parentPanel.tabbedPane.setEnabledAt(1,true);
				parentPanel.tabbedPane.setEnabledAt(2,true);
				
				// The all-doors branch resets both combos to index 0 while the listeners are
				// muted. It then puts back the earlier flag value, and the finally block sets the
				// flag to true in any case.
				boolean oldValue = blRefreshReaders;
				blRefreshReaders = false;
				
				if ((comboEntry != null) && comboEntry.getItemCount() > 0)
					comboEntry.setSelectedIndex(0);
				if ((comboExit != null) && comboExit.getItemCount() > 0)
					comboExit.setSelectedIndex(0);
				
				blRefreshReaders = oldValue;
			}

			else // if (door is single-reader...)
			{
				// The listeners are kept muted while both combos are filled. Otherwise filling one
				// combo would fire its listener, which would refill the other combo partway
				// through.
				this.blRefreshReaders = false;
				this.entryReaderFA = (entry != null) ? entry.getTerminal().getFixedAddress() : null;
				this.exitReaderFA = (exit != null) ? exit.getTerminal().getFixedAddress() : null;
				
				if ((this.entryReaderFA != null) || (this.exitReaderFA != null))
				{
					parentPanel.tabbedPane.setEnabledAt(1,true);
					parentPanel.tabbedPane.setEnabledAt(2,true);
				}
				
				// NOTE: you cannot set both readers to be the same. 
				// Populate each box with a list of available readers
				populate_entryReader();
				populate_exitReader();
			}
			
			parentPanel.tabbedPane.setSelectedIndex(0);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			// This runs even when init throws. From here on, combo selections repopulate the
			// opposite combo, and populateReader stops reading the fixed address from the stored
			// reader.
			this.blRefreshReaders = true;
			this.blInitialised = true;
		}
	}
	
	
	/** Populates the EntryReader combo box with valid readers; enables readers. */
	private void populate_entryReader()
	{
		populateReader(comboEntry, entry, exit, entryReaderFA, exitReaderFA, 1);
	}
	
	/** Populates the ExitReader combo box with valid readers; enables readers. */
	private void populate_exitReader()
	{
		populateReader(comboExit, exit, entry, exitReaderFA, entryReaderFA, 2);
	}
	
	
	/**
	 * readerTab is the index of the tab to disable when nothing is assigned: 1 for entry and 2 for
	 * exit. Index 0 of the combo is always the "none" item, so real readers start at index 1.
	 */
	private void populateReader(JComboBox readerCombo, Reader_85 theReader, Reader_85 pairedReader, String theReaderFA, String pairedReaderFA, int readerTab )
	{
		final String NULL_FA = "00000000";
		
		try
		{	
			readerCombo.removeAllItems();
			// Item 0 uses the null fixed address. The save and validate code treat index 0 as "no
			// reader".
			readerCombo.addItem(new ComboBoxItem(Translations.NONE, "00000000"));
			// Get all readers
			Vector<Reader_85> readerCollection = Reader_85.getAllReaders(false);
			//read relevant stored fixed address on first population read setup information from device
			if(!blInitialised && theReader != null )
				theReaderFA = theReader.getTerminal().getFixedAddress();
			// Only add readers that have not already been assigned.
			String readerFA = null;
			// This counts combo positions and starts after the "none" item. It goes up only when a
			// reader is actually added, so it stays in step with what the combo holds.
			int setSelectedIndex = 1;
			for (int i = 0; i < readerCollection.size(); i++)
			{
				Reader_85 r = readerCollection.get(i);
				
				if (r.getTerminal() == null)
					continue;
				readerFA = r.getTerminal().getFixedAddress();
				// Readers whose fixed address is all zeros have no terminal and are never listed.
				if (!readerFA.equalsIgnoreCase(NULL_FA))
				{
					boolean notPairedReader = !readerFA.equalsIgnoreCase(pairedReaderFA);
					// A reader is listed when it is unassigned and is not the one picked in the
					// other combo, or when it is this position's own reader. This keeps the same
					// reader from being chosen for both entry and exit.
					boolean isFreeReader = r.isNull() && notPairedReader;
					boolean assignedReader = r == theReader;
					if (isFreeReader || assignedReader)
					{
						readerCombo.addItem(new ComboBoxItem( readerFA + " (" + General.getDesc(r.getTerminal().getTerminalType()) + ")", readerFA));

						// if set.
						boolean readerIsAssigned = theReaderFA != null;		// if a stored value exists for this reader, then it may have to be selected
						boolean readerMatchesSavedFA = readerFA.equalsIgnoreCase(theReaderFA); // this reader matches the reader ID stored for this object
						if (readerIsAssigned && readerMatchesSavedFA)
							readerCombo.setSelectedIndex(setSelectedIndex);
						setSelectedIndex++;
					}
				}
			}
			
			// Disable the reader tab if no reader is assigned.
			if ((readerCombo.getSelectedIndex() == 0) && ((theReader == null) || theReader.isNull()))
			{
				readerCombo.setSelectedIndex(0);
				
				parentPanel.tabbedPane.setEnabledAt(readerTab,false);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	
	/**
	 * This clears a terminal and reader from the IXP2.
	 *
	 */
	protected void delete()
	{
  		try
  		{
			// Entry is nulled and uploaded before exit. If the entry upload throws, the exit
			// reader is left alone.
			Reader_85 entry = Reader_85.getReader(doorNumber,0);
			if(entry != null)
			{
				entry.setNull();
				entry.upload();
			}
			Reader_85 exit = Reader_85.getReader(doorNumber,1);
			if(exit != null)
			{
				exit.setNull();
				exit.upload();
			}
  		}
  		catch (Exception err)
  		{
  			err.printStackTrace();
  		}
	}
	
	
	/**
	 * if functionality is changed - look at method save(int position, JComboBox combo), as this method 
	 * calls the single save, and therefore contains duplicates of the functionality.
	 */
	protected boolean save()
	{		
		// save(int, JComboBox) runs this same validation again for each position. The check
		// therefore happens up to three times, and a failure on the second position can leave the
		// entry already saved.
		if (!save_validateData())
			return false;
		
		try
		{
			// Save Entry Reader
			save(0, comboEntry);
				
			// Save Exit Reader
			save(1, comboExit);
				
            // force cache update before other readers look at entry reader
            // this ensures any tab pages will function
            Reader_85.getAllReaders(true);
            
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}
	
	
	/**
	 * This saves a reader at a position 0 = entry, 1 = exit; in the door denoted in myInit(int).
	 * @param position			The position to save at 0=entry, 1=exit.
	 * @param combo				The JComboBox to be saved at this position.
	 * @throws Exception		Throws an exception if there is an error with saving.
	 */
	private boolean save(int position, JComboBox combo) throws Exception
	{
		if (!save_validateData())
			return false;
		
		// Retrieve the reader.
		Reader_85 reader = Reader_85.getReader(doorNumber, position);
		
		// A single door with "none" selected clears whatever reader sat at this position.
		if ((combo.getSelectedIndex() == 0) && (doorNumber < 9))
		{
			if (reader != null)
			{
				reader.setNull();
				reader.upload();
			}
		}
		else
		{
   			// if a reader is already at this position
			if (reader != null)
  			{
   				// If the selected reader's table index differs from the one stored at this
   				// position, the reader was swapped, so the old one is nulled first. Door 9 keeps
   				// its stored index, so the template reader is never nulled here.
   				int originalIndexNumber = reader.getTableIndexNumber();
   				// This is only reached when the selected index is not 0, or when the door is 9. In
   				// that second case the lookup is skipped and the stored index is kept.
   				int currentIndexNumber = (doorNumber == 9) ? originalIndexNumber : Terminal_84.getTerminal(((ComboBoxItem)combo.getSelectedItem()).value).getTableIndexNumber();
   				// if current reader being downloaded copied to all doors then keep position
   				if (doorNumber == 9)
   					currentIndexNumber = originalIndexNumber;
				if(originalIndexNumber != currentIndexNumber && reader != null)
				{
					reader.setNull();
					reader.upload();
				}
  			}
		
    		// On a single door the selected reader, looked up by fixed address, gets the door
    		// settings. On door 9 the template reader already at this position is updated in
    		// place.
    		if (((combo.getSelectedIndex() != 0)) || (doorNumber == 9))
    		{
    			// Save door information
    			reader = ((doorNumber != 9)) ? Reader_85.getReader(((ComboBoxItem)combo.getSelectedItem()).value) : reader;
    			if(reader != null)
    			{
    				reader.setApbEnabled(chkAPB.isSelected() ? 1 : 0);
    				reader.setName(this.tfName.getText());

    				reader.setDoorNumber(doorNumber);				
    				// The same pattern array is handed to this reader. On a single door where both
    				// combos hold readers, entry and exit get the same array.
    				reader.setDoorModePattern(arrDoorModePattern);
    				// draw image for displaying if any door mode are set
    				if (arrDoorModePattern != null)
    				{
    					btnPattern1.setIcon(arrDoorModePattern[0].getDays().getHexString().toFormattedString(2).equalsIgnoreCase("00") ? Icons.icoDMPGr : Icons.icoDMP);
    					btnPattern2.setIcon(arrDoorModePattern[1].getDays().getHexString().toFormattedString(2).equalsIgnoreCase("00") ? Icons.icoDMPGr : Icons.icoDMP);
    					btnPattern3.setIcon(arrDoorModePattern[2].getDays().getHexString().toFormattedString(2).equalsIgnoreCase("00") ? Icons.icoDMPGr : Icons.icoDMP);
    					btnPattern1.repaint();
    					btnPattern2.repaint();
    					btnPattern3.repaint();
    				}
    				
    				// Enable/Disable Terminal
    				Terminal_84 terminal = reader.getTerminal();
    				
    				// Also store the terminal enable/disable state.
    				if ((doorNumber != 9) && (terminal != null))
    				{
    					terminal.setEnabled(chkEnableDoor.isSelected());
    					terminal.upload(); 
    				}
    				
    				// Upload door information
    				reader.upload();
    			}
    		}
		}
		
		return true;
	}
	
	private boolean save_validateData()
	{
		if (blAllDoors)
		{
			// For all doors an empty name is allowed and the limit is 31 characters. For a single
			// door the name must be 1 to 32 characters. The text field itself stops input at 31.
			if (this.tfName.getText().length() > 31)
			{
		        JOptionPane.showMessageDialog(this, Translations.INVALID_DOOR_NAME, Translations.ERROR, JOptionPane.ERROR_MESSAGE);
		        return false;
			}
		}
		else
		{
			// validate data before saving. 
			if ((this.tfName.getText().length() == 0) || (this.tfName.getText().length() > 32))
			{
		        JOptionPane.showMessageDialog(this, Translations.INVALID_DOOR_NAME, Translations.ERROR, JOptionPane.ERROR_MESSAGE);
		        return false;
			}
			else if ((comboEntry.getSelectedIndex() == 0) && (comboExit.getSelectedIndex() == 0) && (doorNumber != 9))
			{
				JOptionPane.showMessageDialog(this, Translations.DOOR_REQUIRES_ENTRY_EXIT, Translations.ERROR, JOptionPane.ERROR_MESSAGE);
		        return false;
			}
		}

		return true;
	}

	/**
	 * This method initializes jPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel()
	{
		if (pnlDoorTab == null)
		{
			GridBagConstraints gbCbExitReader = new GridBagConstraints();
			gbCbExitReader.fill = GridBagConstraints.HORIZONTAL;
			gbCbExitReader.gridy = 4;
			gbCbExitReader.weightx = 1.0;
			gbCbExitReader.insets = new Insets(2, 5, 0, 10);
			gbCbExitReader.gridx = 1;
			GridBagConstraints gbCbEntryReader = new GridBagConstraints();
			gbCbEntryReader.fill = GridBagConstraints.HORIZONTAL;
			gbCbEntryReader.gridy = 3;
			gbCbEntryReader.weightx = 1.0;
			gbCbEntryReader.insets = new Insets(2, 5, 0, 10);
			gbCbEntryReader.gridx = 1;
			GridBagConstraints gbCbEnable = new GridBagConstraints();
			gbCbEnable.gridx = 0;
			gbCbEnable.anchor = GridBagConstraints.WEST;
			gbCbEnable.insets = new Insets(0, 10, 0, 0);
			gbCbEnable.gridy = 6;
			GridBagConstraints gbCbAPB = new GridBagConstraints();
			gbCbAPB.gridx = 0;
			gbCbAPB.anchor = GridBagConstraints.WEST;
			gbCbAPB.insets = new Insets(10, 10, 0, 0);
			gbCbAPB.gridy = 5;
			GridBagConstraints gbTfDoorName = new GridBagConstraints();
			gbTfDoorName.fill = GridBagConstraints.HORIZONTAL;
			gbTfDoorName.gridy = 0;
			gbTfDoorName.weightx = 1.0;
			gbTfDoorName.insets = new Insets(2, 5, 0, 10);
			gbTfDoorName.gridx = 1;
			GridBagConstraints gbLblExitReader = new GridBagConstraints();
			gbLblExitReader.gridx = 0;
			gbLblExitReader.anchor = GridBagConstraints.WEST;
			gbLblExitReader.insets = new Insets(2, 10, 0, 0);
			gbLblExitReader.gridy = 4;
			lblExitReader = new JLabel();
			lblExitReader.setText(Translations.EXIT_READER);
			GridBagConstraints gbLblEntryReader = new GridBagConstraints();
			gbLblEntryReader.gridx = 0;
			gbLblEntryReader.anchor = GridBagConstraints.WEST;
			gbLblEntryReader.insets = new Insets(2, 10, 0, 0);
			gbLblEntryReader.gridy = 3;
			lblEntryReader = new JLabel();
			lblEntryReader.setText(Translations.ENTRY_READER);
			GridBagConstraints gbLblDoorName = new GridBagConstraints();
			gbLblDoorName.gridx = 0;
			gbLblDoorName.anchor = GridBagConstraints.WEST;
			gbLblDoorName.insets = new Insets(2, 10, 0, 0);
			gbLblDoorName.gridy = 0;
			lblDoorName = new JLabel();
			lblDoorName.setText(Translations.DOOR_NAME);
			pnlDoorTab = new PnlColoured();
			pnlDoorTab.setLayout(new GridBagLayout());
			pnlDoorTab.add(lblDoorName, gbLblDoorName);
			pnlDoorTab.add(lblEntryReader, gbLblEntryReader);
			pnlDoorTab.add(lblExitReader, gbLblExitReader);
			pnlDoorTab.add(getTfName(), gbTfDoorName);
			pnlDoorTab.add(getChkAPB(), gbCbAPB);
			pnlDoorTab.add(getChkEnableDoor(), gbCbEnable);
			pnlDoorTab.add(getComboEntry(), gbCbEntryReader);
			pnlDoorTab.add(getComboExit(), gbCbExitReader);
			pnlDoorTab.setOpaque(false);
		}
		return pnlDoorTab;
	}

	/**
	 * This method initializes tfName	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getTfName()
	{
		if (tfName == null)
		{
			tfName = new LimitedTFTField();
			// 31 characters is the most the name field accepts. Validation allows 32 for single
			// doors, but typing can never reach that.
			tfName.setMaxLength(31);
			tfName.setName(this.getClass().getName() + ".tfName");
		}
		return tfName;
	}

	/**
	 * This method initializes jPanel1	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel1()
	{
		if (pnlDMPButtons == null)
		{
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 2;
			gridBagConstraints2.insets = new Insets(0, 10, 0, 3);
			gridBagConstraints2.gridy = 1;
			lblPattern3 = new JLabel();
			lblPattern3.setText(Translations.PATTERN + " 3");
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 1;
			gridBagConstraints1.insets = new Insets(0, 10, 0, 3);
			gridBagConstraints1.gridy = 1;
			lblPattern2 = new JLabel();
			lblPattern2.setText(Translations.PATTERN + " 2");
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.weightx = 0.0;
			gridBagConstraints.insets = new Insets(0, 3, 0, 3);
			gridBagConstraints.gridy = 1;
			lblpattern1 = new JLabel();
			lblpattern1.setText(Translations.PATTERN + " 1");
			GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
			gridBagConstraints8.gridx = 2;
			gridBagConstraints8.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints8.gridy = 0;
			GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
			gridBagConstraints7.gridx = 1;
			gridBagConstraints7.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints7.gridy = 0;
			GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			gridBagConstraints6.gridx = 0;
			gridBagConstraints6.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints6.gridy = 0;
			GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
			gridBagConstraints13.fill = GridBagConstraints.BOTH;
			gridBagConstraints13.gridy = 3;
			gridBagConstraints13.weightx = 1.0;
			gridBagConstraints13.insets = new Insets(2, 10, 0, 10);
			gridBagConstraints13.gridx = 1;
			GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
			gridBagConstraints9.gridx = 0;
			gridBagConstraints9.insets = new Insets(2, 5, 0, 0);
			gridBagConstraints9.gridy = 3;
			pnlDMPButtons = new PnlColoured();
			pnlDMPButtons.setLayout(new GridBagLayout());
			pnlDMPButtons.setPreferredSize(new Dimension(0, 80));
			pnlDMPButtons.setBorder(BorderFactory.createTitledBorder(null, Translations.DOOR_MODE_PATTERN, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), new Color(51, 51, 51)));
			pnlDMPButtons.setSize(new Dimension(159, 120));
			pnlDMPButtons.add(getBtnPattern1(), gridBagConstraints6);
			pnlDMPButtons.add(getBtnPattern2(), gridBagConstraints7);
			pnlDMPButtons.add(getBtnPattern3(), gridBagConstraints8);
			pnlDMPButtons.setOpaque(false);
			pnlDMPButtons.add(lblpattern1, gridBagConstraints);
			pnlDMPButtons.add(lblPattern2, gridBagConstraints1);
			pnlDMPButtons.add(lblPattern3, gridBagConstraints2);
		}
		return pnlDMPButtons;
	}

	/**
	 * This method initializes chkAPB	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getChkAPB()
	{
		if (chkAPB == null)
		{
			chkAPB = new JCheckBox();
			chkAPB.setText(Translations.ENABLE_APB);
			chkAPB.setName(this.getClass().getName() + ".chkAPB");
		}
		return chkAPB;
	}

	/**
	 * This method initializes chkEnableDoor	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getChkEnableDoor()
	{
		if (chkEnableDoor == null)
		{
			chkEnableDoor = new JCheckBox();
			chkEnableDoor.setText(Translations.ENABLE_DOOR);
		}
		return chkEnableDoor;
	}


	/**
	 * This method initializes comboEntry	
	 * 	
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getComboEntry()
	{
		if (comboEntry == null)
  		{
			comboEntry = new JComboBox<>();
    		comboEntry.addItemListener(new java.awt.event.ItemListener() { 
    			public void itemStateChanged(java.awt.event.ItemEvent e)
    			{
    				if(e.getStateChange() == ItemEvent.SELECTED)
    				{
    					// don't run method if contents are simply repopulated
    		    		if (!blRefreshReaders)
    		    			return;
        				String readerFA = ((ComboBoxItem)comboEntry.getSelectedItem()).value;
        				// The fixed address is stored before the other combo is refilled. The
        				// refill reads it to leave this reader out of the other list. Index 0
        				// clears it to null.
        				entryReaderFA = readerFA;	// This must be updated by both cb's
    					if(comboEntry.getSelectedIndex() == 0)
    						entryReaderFA = null;

    					// if selecting entry set the current displayed reader so that when
    					// changes occur in exitReader the correct readerFA is displayed
    					parentPanel.pnlEntry.myInit(Reader_85.getReader(readerFA));
    					if(blRefreshReaders)
    					{
    						try
    						{
    							// The listeners are muted while the other combo is refilled, so
    							// its own listener does not refill this combo in turn. The finally
    							// block turns them back on even if the refill throws.
    							blRefreshReaders = false;
	    						populate_exitReader();
    						}
    						finally
    						{
    							blRefreshReaders = true;
    						}
							
    					}
    				}
    			}
    		});
    		comboEntry.setPreferredSize(new Dimension(31,21));
    		comboEntry.setName(this.getClass().getName() + ".comboEntry");    		
  		}
		return comboEntry;
	}
	
	/**
	 * This method initializes comboExit	
	 * 	
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getComboExit()
	{
		if (comboExit == null)
  		{
			comboExit = new JComboBox<>();
			comboExit.addItemListener(new java.awt.event.ItemListener() {
				public void itemStateChanged(java.awt.event.ItemEvent e)
				{
					if(e.getStateChange() == ItemEvent.SELECTED)
					{
						// don't run method if contents are simply repopulated
			    		if (!blRefreshReaders)
			    			return;
						String readerFA = ((ComboBoxItem)comboExit.getSelectedItem()).value;
						exitReaderFA = readerFA;	// This must be updated by both cb's
						if(comboExit.getSelectedIndex() == 0)
    						exitReaderFA = null;
						
						// if selecting exit set the current displayed reader so that when
						// changes occur in entryReader the correct readerFA is displayed
						parentPanel.pnlExit.myInit(Reader_85.getReader(readerFA));
						if(blRefreshReaders)
						{
							try
							{
								// Same as the entry listener: the listeners are muted while the
								// entry combo is refilled, so the two combos do not trigger each
								// other without end.
								blRefreshReaders = false;
								populate_entryReader();
							}
    						finally
    						{
    							blRefreshReaders = true;
    						}
						}
					}
				}
    		});
			comboExit.setPreferredSize(new Dimension(31,21));
			comboExit.setName(this.getClass().getName() + ".comboExit");
  		}
		return comboExit;
	}


	/**
	 * This method initializes btnPattern1	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnPattern1()
	{
		if (btnPattern1 == null)
		{
			btnPattern1 = new JButton();
			btnPattern1.setAction(new AbstractAction() { public void actionPerformed(ActionEvent e) {
				// The dialog gets the shared pattern array, not a copy. Edits take effect in this
				// panel and reach the device on the next save.
				JDialog d = new DlgDoorModePattern(FrmMain.getFrame(), 0, arrDoorModePattern);
				d.setVisible(true);}});
			btnPattern1.setMargin(new Insets(0, 0, 0, 0));
			btnPattern1.setIcon(Icons.icoDMP);
			// hide button frame
			btnPattern1.setContentAreaFilled(false);
			btnPattern1.setName(this.getClass().getName() + ".btnPattern1");
		}
		return btnPattern1;
	}
	
	/**
	 * This method initializes btnPattern2	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnPattern2()
	{
		if (btnPattern2 == null)
		{
			btnPattern2 = new JButton();
			btnPattern2.setAction(new AbstractAction() { public void actionPerformed(ActionEvent e) {
				JDialog d = new DlgDoorModePattern(FrmMain.getFrame(), 1, arrDoorModePattern);
				d.setVisible(true);}});
			btnPattern2.setMargin(new Insets(0, 0, 0, 0));
			btnPattern2.setIcon(Icons.icoDMP);
			// hide button frame
			btnPattern2.setContentAreaFilled(false);
			btnPattern2.setName(this.getClass().getName() + ".btnPattern2");
		}
		return btnPattern2;
	}
	
	/**
	 * This method initializes btnPattern3	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnPattern3()
	{
		if (btnPattern3 == null)
		{
			btnPattern3 = new JButton();
			btnPattern3.setAction(new AbstractAction() { public void actionPerformed(ActionEvent e) {
				JDialog d = new DlgDoorModePattern(FrmMain.getFrame(), 2, arrDoorModePattern);
				d.setVisible(true);}});
			btnPattern3.setMargin(new Insets(0, 0, 0, 0));
			btnPattern3.setIcon(Icons.icoDMP);
			// hide button frame
			btnPattern3.setContentAreaFilled(false);
			btnPattern3.setName(this.getClass().getName() + ".btnPattern3");
		}
		return btnPattern3;
	}
}
