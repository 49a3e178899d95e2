/*
 * Swing panel for viewing and editing access groups, with a list of group names on the west and a
 * form on the right holding a name, start and stop times, eight day check boxes and eight door
 * check boxes. The constructor builds the components lazily through initialize and then fills them
 * through myInit, which reads the groups from AccessGroup_86.getAllGroups(false). Selecting a list
 * entry shows that group, addGroup fills defaults for a new one, and save and delete upload the
 * change and then call getAllGroups(true) and myInit to rebuild the list. A list position is used
 * directly as an index into the vector from getAllGroups(false), so list order and vector order
 * must match. Days and doors travel as BitMap values whose bits 0 to 7 map to the check boxes the
 * same way in showData and save.
 */
package net.pridavo.ixp20.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.pridavo.ixp20.types.AccessGroup_86;
import net.pridavo.ixp20.types.Reader_85;
import net.pridavo.ixp20.util.translations.Translations;
import net.pridavo.utility.LimitedFields.LimitedTFTField;
import net.pridavo.utility.LimitedFields.LimitedTimeField;
import net.pridavo.utility.hex.BitMap;

public class PnlAccessGroups extends PnlColoured
{
	private static final long serialVersionUID = 1L;
	private JLabel jLabel = null;
	private JLabel jLabel1 = null;
	private JLabel jLabel2 = null;
	private LimitedTFTField tfName = null;
	private LimitedTimeField  lblStartTime = null;
	private LimitedTimeField lblEndTime = null;
	private JPanel pnlNorth = null;
	private JPanel pnlCenter1 = null;
	private JPanel pnlDays = null;
	private JPanel pnlDoors = null;
	private JPanel pnlWest = null;
	private JPanel jPanel = null;
	private JCheckBox chkMonday = null;
	private JCheckBox chkTuesday = null;
	private JCheckBox chkWednesday = null;
	private JCheckBox chkThursday = null;
	private JCheckBox chkFriday = null;
	private JCheckBox chkSaturday = null;
	private JCheckBox chkSunday = null;
	private JCheckBox chkHoliday = null;
	private JCheckBox chkDoor1 = null;
	private JCheckBox chkDoor2 = null;
	private JCheckBox chkDoor3 = null;
	private JCheckBox chkDoor4 = null;
	private JCheckBox chkDoor5 = null;
	private JCheckBox chkDoor6 = null;
	private JCheckBox chkDoor7 = null;
	private JCheckBox chkDoor8 = null;
	/**
	 * Filled by getChkDoor1..getChkDoor8, which store door N at index N-1. getDoorNames indexes
	 * this array, so all eight getters must have run; getPnlDoors calls them during initialize.
	 */
	private JCheckBox [] arrDoors = new JCheckBox[8];
	private JScrollPane scrollPane = null;
	private JList list = null;
	/**
	 * Owning dialog. myInit calls its getBtnAdd, so it must be non-null before myInit runs.
	 */
	private DlgAccessGroups parent;


	/**
	 * Creates the panel for the given access groups dialog
	 */
	public PnlAccessGroups(DlgAccessGroups parent)
	{
		// Assigned before myInit because myInit enables or disables the dialog's Add button.
		this.parent = parent;
		// initialize must come first because myInit and showData use tfName, the time fields and
		// the list, which are only created while the layout is built.
		initialize();
		myInit();
	}
	
	/**
	 * Reloads the whole view: clears the form, lists every group name in vector order, and then
	 * shows the first group if there is one. Any exception is only printed, so a failed load
	 * leaves the list with its old contents.
	 */
	private void myInit()
	{
		try
		{
			// Clearing first means that an empty group vector leaves a blank form instead of the
			// previous group's values.
			tfName.setText("");
			lblStartTime.setText("");
			lblEndTime.setText("");
			
			Vector<AccessGroup_86> groups = AccessGroup_86.getAllGroups(false);
			
			Vector<String> temp = new Vector<String>();

			
			// The Add button is disabled only when exactly nine groups exist. For example, eight
			// groups leave it enabled and nine disable it.
			parent.getBtnAdd().setEnabled(groups==null || groups.size() != 9);
			
			for(int i=0; i<groups.size(); i++)
			{
				temp.add(groups.get(i).getName());
			}
			
			list.setListData(temp);
						
			// setSelectedIndex also fires the list listener, which shows the same group. The
			// direct showData call fills the form even if the selection does not change, such as
			// when index 0 was already selected.
			if(groups.size() > 0)
			{
				list.setSelectedIndex(0);
				showData(groups.get(0));
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}	
	
	/**
	 * Shows one group by decoding its doors and dayOfWeek integers into BitMaps. Door bit i checks
	 * Door i+1, and day bit 0 is Sunday, bits 1 to 6 are Monday to Saturday, and bit 7 is
	 * holidays. For example, a group with only bits 1 to 5 of dayOfWeek set shows Monday to Friday
	 * checked. save packs the boxes with the same bit numbers, so both mappings must change
	 * together.
	 */
	private void showData(AccessGroup_86 group)
	{
		tfName.setText(group.getName());
		lblStartTime.setText(group.getStartTimeFormatted());
		lblEndTime.setText(group.getEndTimeFormatted());
		BitMap doors = new BitMap(group.getDoors());
		BitMap days = new BitMap(group.getDayOfWeek());
		
		// Door labels are refreshed from the readers each time a group is shown, before the door
		// boxes are set.
		getDoorNames();
		
		chkDoor1.setSelected(doors.getBit(0) == 1);
		chkDoor2.setSelected(doors.getBit(1) == 1);
		chkDoor3.setSelected(doors.getBit(2) == 1);
		chkDoor4.setSelected(doors.getBit(3) == 1);
		chkDoor5.setSelected(doors.getBit(4) == 1);
		chkDoor6.setSelected(doors.getBit(5) == 1);
		chkDoor7.setSelected(doors.getBit(6) == 1);
		chkDoor8.setSelected(doors.getBit(7) == 1);
		
		chkSunday.setSelected(days.getBit(0)==1);
		chkMonday.setSelected(days.getBit(1)==1);
		chkTuesday.setSelected(days.getBit(2)==1);
		chkWednesday.setSelected(days.getBit(3)==1);
		chkThursday.setSelected(days.getBit(4)==1);
		chkFriday.setSelected(days.getBit(5)==1);
		chkSaturday.setSelected(days.getBit(6)==1);
		chkHoliday.setSelected(days.getBit(7)==1);
		
		// The day boxes are made transparent here rather than in their getters. Until the first
		// group is shown, they keep their default opacity, unlike the door boxes.
		chkSunday.setOpaque(false);
		chkMonday.setOpaque(false);
		chkTuesday.setOpaque(false);
		chkWednesday.setOpaque(false);
		chkThursday.setOpaque(false);
		chkFriday.setOpaque(false);
		chkSaturday.setOpaque(false);
		chkHoliday.setOpaque(false);
	}
	
	/**
	 * Relabels door check boxes 1 to 8 with the name from Reader_85.getEitherReader. When that
	 * returns null, the box keeps its current text, which starts as the translated word for door
	 * plus its number. An exception stops the loop, so the doors after it keep their previous
	 * labels.
	 */
	private void getDoorNames()
	{
		try
		{
			for(int i=1; i<9; i++)
			{
				Reader_85 reader =  Reader_85.getEitherReader(i);
				if(reader==null)continue;
				this.arrDoors[i-1].setText(reader.getName());
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * The only validation is that the name is not blank after trimming. For example, "   " fails
	 * and "A" passes; the times and the check boxes are not checked.
	 */
	private boolean checkData()
	{
		if(tfName.getText().trim().length() == 0)
			return false;
		return true;
	}
	
	/**
	 * Prepares the form for a new group without uploading anything. Clearing the selection makes
	 * the selected index -1, which save treats as a new group. The defaults cover the whole day,
	 * 00:00 to 23:59, with every door and every day checked.
	 */
	protected void addGroup()
	{
		tfName.requestFocus();
		// The list listener ignores index -1, so clearing the selection does not overwrite the
		// defaults set below.
		list.clearSelection();
		tfName.setText(Translations.DEFAULT_GROUP);
		lblStartTime.setText("00:00");
		lblEndTime.setText("23:59");
		chkDoor1.setSelected(true);
		chkDoor2.setSelected(true);
		chkDoor3.setSelected(true);
		chkDoor4.setSelected(true);
		chkDoor5.setSelected(true);
		chkDoor6.setSelected(true);
		chkDoor7.setSelected(true);
		chkDoor8.setSelected(true);
		chkSunday.setSelected(true);
		chkMonday.setSelected(true);
		chkTuesday.setSelected(true);
		chkWednesday.setSelected(true);
		chkThursday.setSelected(true);
		chkFriday.setSelected(true);
		chkSaturday.setSelected(true);
		chkHoliday.setSelected(true);
	}
	
	/**
	 * Deletes the selected group by nulling its contents and uploading it. Nothing happens when no
	 * entry is selected.
	 */
	protected void delete()
	{
		int index = list.getSelectedIndex();
		if(index == -1)
			return;
		try
		{
			// The list position indexes the cached vector, which is valid only while the list was
			// built from that same vector.
			AccessGroup_86 ag = AccessGroup_86.getAllGroups(false).get(index);
			
			// The refusal depends on the group's table index, not its list position, so the
			// protected group can sit anywhere in the list.
			if(ag.getTableIndexNumber() == 8)//cannot delete the default group
			{
				JOptionPane.showMessageDialog(this, Translations.DEFAULT_GROUP_CANNOT_BE_DELETED, Translations.ERROR, JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			
			// The group is cleared and uploaded in place. The reload and myInit then rebuild the
			// list and select the first remaining group.
			ag.setNull();
			ag.upload();
			AccessGroup_86.getAllGroups(true);
			myInit();
			JOptionPane.showMessageDialog(this, Translations.ACCESS_GROUP_DELETED, Translations.DELETE_CONFIRMATION, JOptionPane.INFORMATION_MESSAGE);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, e.getMessage(), Translations.ERROR, JOptionPane.ERROR_MESSAGE);
		}
		
	}
	
	/**
	 * Validates the name, packs the check boxes into door and day bitmaps, computes the duration
	 * in minutes from the two times, and then either creates a group in a free slot (no selection)
	 * or updates the selected group. Any exception is printed and shown in an error dialog.
	 */
	protected void save()
	{
		int index = list.getSelectedIndex();
		try
		{
			if(!checkData())
			{
				JOptionPane.showMessageDialog(this, Translations.INVALID_ACCESS_GROUP_CONFIG, Translations.ERROR, JOptionPane.ERROR_MESSAGE);
				return;
			}
			
			//Get doors
			BitMap doors = new BitMap();
			
			if(chkDoor1.isSelected())
				doors.setBit(0);
			if(chkDoor2.isSelected())
				doors.setBit(1);
			if(chkDoor3.isSelected())
				doors.setBit(2);
			if(chkDoor4.isSelected())
				doors.setBit(3);
			if(chkDoor5.isSelected())
				doors.setBit(4);
			if(chkDoor6.isSelected())
				doors.setBit(5);
			if(chkDoor7.isSelected())
				doors.setBit(6);
			if(chkDoor8.isSelected())
				doors.setBit(7);
			
			//Get days			
			BitMap days = new BitMap();
			if(chkSunday.isSelected())
				days.setBit(0);
			if(chkMonday.isSelected())
				days.setBit(1);
			if(chkTuesday.isSelected())
				days.setBit(2);
			if(chkWednesday.isSelected())
				days.setBit(3);
			if(chkThursday.isSelected())
				days.setBit(4);
			if(chkFriday.isSelected())
				days.setBit(5);
			if(chkSaturday.isSelected())
				days.setBit(6);
			if(chkHoliday.isSelected())
				days.setBit(7);
			//Get times
			int startHours = lblStartTime.getHour();
			int startMinutes = lblStartTime.getMinute();
			int endHours = lblEndTime.getHour();
			int endMinutes = lblEndTime.getMinute();
			
			//calculate duration
			int duration = 0;
			// Times are compared as HHMM numbers to detect a range that crosses midnight. For
			// example, 22:30 to 06:00 compares 2230 > 600 and gives (24-22)*60 - 30 + 360 = 450
			// minutes. The range 08:15 to 17:45 gives (17-8)*60 + (45-15) = 570, and equal times
			// give 0.
			if(startHours*100+startMinutes > endHours*100+endMinutes)//if start past endtime
				duration = (24-startHours)*60 - startMinutes + (endHours*60+endMinutes);	
			else 
				duration = (endHours-startHours)*60 + (endMinutes-startMinutes);
			
			if(index==-1)
			{
				//upload and get all groups again
				int slot = AccessGroup_86.getFreeSlot();
				// getFreeSlot signals that no slot is free with -1. The same error as invalid
				// input is then shown, and no upload or confirmation happens.
				if(slot!=-1)
				{
					// A new group is stored with duration+1, so the default 00:00 to 23:59 range
					// is saved as 1439+1 = 1440 minutes. The update branch below stores the
					// computed duration without adding one.
					AccessGroup_86 ag = new AccessGroup_86(slot, tfName.getText(), days.getInt(), startHours, startMinutes, duration+1, doors.getInt());
					ag.upload();
					AccessGroup_86.getAllGroups(true);
					myInit();
				}
				else
				{
					JOptionPane.showMessageDialog(this, Translations.INVALID_ACCESS_GROUP_CONFIG, Translations.ERROR, JOptionPane.ERROR_MESSAGE);
					return;
				}
				
				list.setSelectedIndex(index);
			}
			else
			{
				// The group is taken from the cached vector before the reload, using the same
				// position the list shows.
				AccessGroup_86 ag = AccessGroup_86.getAllGroups(false).get(index);
				ag.setName(tfName.getText());
				ag.setDayOfWeek(days.getInt());
				ag.setDoors(doors.getInt());
				ag.setStartHours(startHours);
				ag.setStartMinutes(startMinutes);
				// Stored exactly as computed above. For example, 08:15 to 17:45 is saved as 570.
				ag.setDuration(duration);
				ag.upload();
				AccessGroup_86.getAllGroups(true);
				myInit();
				// myInit has reset the selection to the first entry, so this reselects the edited
				// position. The listener then shows the group as reloaded.
				list.setSelectedIndex(index);
			}
			
			JOptionPane.showMessageDialog(this, Translations.ACCESS_GROUP_SAVED, Translations.SAVE_CONFIRMATION, JOptionPane.INFORMATION_MESSAGE);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, e.getMessage(), Translations.ERROR, JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize()
	{
		// The panel uses a BorderLayout, with the group list to the west and the form in the
		// center.
		this.setSize(468, 322);
		this.setLayout(new BorderLayout());
		this.add(getPnlWest(), BorderLayout.WEST);
		this.add(getJPanel(), BorderLayout.CENTER);
		this.setOpaque(false);
	}



	/**
	 * This method initializes pnlNorth	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlNorth()
	{
		// Builds the form header as a three-column grid, with labels in column 0 and the name and
		// time fields in column 1. The name field alone has weightx 1, so it takes any extra
		// width. The two time fields are created only here, so they are null until initialize has
		// run.
		if (pnlNorth == null)
		{
			GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
			gridBagConstraints9.gridx = 2;
			gridBagConstraints9.insets = new Insets(0, 2, 5, 5);
			gridBagConstraints9.gridy = 2;
			GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
			gridBagConstraints8.gridx = 2;
			gridBagConstraints8.insets = new Insets(0, 2, 0, 5);
			gridBagConstraints8.gridy = 1;
			GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
			gridBagConstraints7.gridx = 1;
			gridBagConstraints7.insets = new Insets(0, 0, 5, 0);
			gridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints7.gridy = 2;
			lblEndTime = new LimitedTimeField();
			lblEndTime.setName(super.getClass().getName()+".lblEndTime");
			GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			gridBagConstraints6.gridx = 1;
			gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints6.gridy = 1;
			lblStartTime = new LimitedTimeField();
			lblStartTime.setName(super.getClass().getName()+".lblStartTime");
			GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints5.gridy = 0;
			gridBagConstraints5.weightx = 1.0;
			gridBagConstraints5.insets = new Insets(5, 0, 0, 0);
			gridBagConstraints5.gridx = 1;
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 0;
			gridBagConstraints2.insets = new Insets(0, 5, 5, 0);
			gridBagConstraints2.anchor = GridBagConstraints.WEST;
			gridBagConstraints2.gridy = 2;
			jLabel2 = new JLabel();
			jLabel2.setText(Translations.STOP_TIME);
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
			gridBagConstraints1.anchor = GridBagConstraints.WEST;
			gridBagConstraints1.gridy = 1;
			jLabel1 = new JLabel();
			jLabel1.setText(Translations.START_TIME);
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.insets = new Insets(5, 5, 0, 0);
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.gridy = 0;
			jLabel = new JLabel();
			jLabel.setText(Translations.GROUP_NAME);
			pnlNorth = new PnlColoured();
			pnlNorth.setLayout(new GridBagLayout());
			pnlNorth.add(jLabel, gridBagConstraints);
			pnlNorth.add(jLabel1, gridBagConstraints1);
			pnlNorth.add(jLabel2, gridBagConstraints2);
			pnlNorth.add(getTfName(), gridBagConstraints5);
			pnlNorth.add(lblStartTime, gridBagConstraints6);
			pnlNorth.add(lblEndTime, gridBagConstraints7);
			pnlNorth.setOpaque(false);
		}
		return pnlNorth;
	}

	/**
	 * This method initializes tfName	
	 * 	
	 * @return net.pridavo.utility.LimitedFields.LimitedTFTField	
	 */
	private LimitedTFTField getTfName()
	{
		if (tfName == null)
		{
			tfName = new LimitedTFTField();
			// Names longer than 20 characters cannot be entered, which bounds what save passes to
			// setName.
			tfName.setMaxLength(20);
			
			tfName.setName(super.getClass().getName()+".tfName");
		}
		return tfName;
	}

	/**
	 * This method initializes pnlCenter1	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlCenter1()
	{
		// Places the days and doors panels side by side in one row with equal weights, so they
		// share the extra space evenly.
		if (pnlCenter1 == null)
		{
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.gridx = 1;
			gridBagConstraints4.weightx = 1.0;
			gridBagConstraints4.weighty = 1.0;
			gridBagConstraints4.fill = GridBagConstraints.BOTH;
			gridBagConstraints4.gridy = 0;
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.gridx = 0;
			gridBagConstraints3.weightx = 1.0;
			gridBagConstraints3.weighty = 1.0;
			gridBagConstraints3.fill = GridBagConstraints.BOTH;
			gridBagConstraints3.gridy = 0;
			pnlCenter1 = new PnlColoured();
			pnlCenter1.setLayout(new GridBagLayout());
			pnlCenter1.add(getPnlDays(), gridBagConstraints3);
			pnlCenter1.add(getPnlDoors(), gridBagConstraints4);
			pnlCenter1.setOpaque(false);
		}
		return pnlCenter1;
	}

	/**
	 * This method initializes pnlDays	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlDays()
	{
		// Rows run Monday (row 0) to Saturday, then Sunday (row 6) and Holiday (row 7). This
		// differs from the bit order in showData and save, where Sunday is bit 0.
		if (pnlDays == null)
		{
			GridBagConstraints gridBagConstraints17 = new GridBagConstraints();
			gridBagConstraints17.gridx = 0;
			gridBagConstraints17.anchor = GridBagConstraints.WEST;
			gridBagConstraints17.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints17.weightx = 1.0;
			gridBagConstraints17.gridy = 7;
			GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
			gridBagConstraints16.gridx = 0;
			gridBagConstraints16.anchor = GridBagConstraints.WEST;
			gridBagConstraints16.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints16.weightx = 1.0;
			gridBagConstraints16.gridy = 6;
			GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
			gridBagConstraints15.gridx = 0;
			gridBagConstraints15.anchor = GridBagConstraints.WEST;
			gridBagConstraints15.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints15.weightx = 1.0;
			gridBagConstraints15.gridy = 5;
			GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
			gridBagConstraints14.gridx = 0;
			gridBagConstraints14.anchor = GridBagConstraints.WEST;
			gridBagConstraints14.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints14.weightx = 1.0;
			gridBagConstraints14.gridy = 4;
			GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
			gridBagConstraints13.gridx = 0;
			gridBagConstraints13.anchor = GridBagConstraints.WEST;
			gridBagConstraints13.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints13.weightx = 1.0;
			gridBagConstraints13.gridy = 3;
			GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
			gridBagConstraints12.gridx = 0;
			gridBagConstraints12.anchor = GridBagConstraints.WEST;
			gridBagConstraints12.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints12.weightx = 1.0;
			gridBagConstraints12.gridy = 2;
			GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
			gridBagConstraints11.gridx = 0;
			gridBagConstraints11.anchor = GridBagConstraints.WEST;
			gridBagConstraints11.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints11.weightx = 1.0;
			gridBagConstraints11.gridy = 1;
			GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
			gridBagConstraints10.gridx = 0;
			gridBagConstraints10.anchor = GridBagConstraints.WEST;
			gridBagConstraints10.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints10.weightx = 1.0;
			gridBagConstraints10.gridy = 0;
			pnlDays = new PnlColoured();
			pnlDays.setLayout(new GridBagLayout());
			pnlDays.setBorder(BorderFactory.createTitledBorder(null, Translations.DAYS, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), new Color(51, 51, 51)));
			pnlDays.add(getChkMonday(), gridBagConstraints10);
			pnlDays.add(getChkTuesday(), gridBagConstraints11);
			pnlDays.add(getChkWednesday(), gridBagConstraints12);
			pnlDays.add(getChkThursday(), gridBagConstraints13);
			pnlDays.add(getChkFriday(), gridBagConstraints14);
			pnlDays.add(getChkSaturday(), gridBagConstraints15);
			pnlDays.add(getChkSunday(), gridBagConstraints16);
			pnlDays.add(getChkHoliday(), gridBagConstraints17);
			pnlDays.setOpaque(false);
		}
		return pnlDays;
	}

	/**
	 * This method initializes pnlDoors	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlDoors()
	{
		// Stacks Door 1 to Door 8 in rows 0 to 7. Calling every door getter here is what fills
		// arrDoors before getDoorNames uses it.
		if (pnlDoors == null)
		{
			GridBagConstraints gridBagConstraints25 = new GridBagConstraints();
			gridBagConstraints25.gridx = 0;
			gridBagConstraints25.anchor = GridBagConstraints.WEST;
			gridBagConstraints25.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints25.weightx = 1.0;
			gridBagConstraints25.gridy = 7;
			GridBagConstraints gridBagConstraints24 = new GridBagConstraints();
			gridBagConstraints24.gridx = 0;
			gridBagConstraints24.anchor = GridBagConstraints.WEST;
			gridBagConstraints24.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints24.weightx = 1.0;
			gridBagConstraints24.gridy = 6;
			GridBagConstraints gridBagConstraints23 = new GridBagConstraints();
			gridBagConstraints23.gridx = 0;
			gridBagConstraints23.anchor = GridBagConstraints.WEST;
			gridBagConstraints23.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints23.weightx = 1.0;
			gridBagConstraints23.gridy = 5;
			GridBagConstraints gridBagConstraints22 = new GridBagConstraints();
			gridBagConstraints22.gridx = 0;
			gridBagConstraints22.anchor = GridBagConstraints.WEST;
			gridBagConstraints22.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints22.weightx = 1.0;
			gridBagConstraints22.gridy = 4;
			GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
			gridBagConstraints21.gridx = 0;
			gridBagConstraints21.anchor = GridBagConstraints.WEST;
			gridBagConstraints21.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints21.weightx = 1.0;
			gridBagConstraints21.gridy = 3;
			GridBagConstraints gridBagConstraints20 = new GridBagConstraints();
			gridBagConstraints20.gridx = 0;
			gridBagConstraints20.anchor = GridBagConstraints.WEST;
			gridBagConstraints20.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints20.weightx = 1.0;
			gridBagConstraints20.gridy = 2;
			GridBagConstraints gridBagConstraints19 = new GridBagConstraints();
			gridBagConstraints19.gridx = 0;
			gridBagConstraints19.anchor = GridBagConstraints.WEST;
			gridBagConstraints19.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints19.weightx = 1.0;
			gridBagConstraints19.gridy = 1;
			GridBagConstraints gridBagConstraints18 = new GridBagConstraints();
			gridBagConstraints18.gridx = 0;
			gridBagConstraints18.anchor = GridBagConstraints.WEST;
			gridBagConstraints18.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints18.weightx = 1.0;
			gridBagConstraints18.gridy = 0;
			pnlDoors = new PnlColoured();
			pnlDoors.setLayout(new GridBagLayout());
			pnlDoors.setBorder(BorderFactory.createTitledBorder(null, Translations.DOORS, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), new Color(51, 51, 51)));
			pnlDoors.add(getChkDoor1(), gridBagConstraints18);
			pnlDoors.add(getChkDoor2(), gridBagConstraints19);
			pnlDoors.add(getChkDoor3(), gridBagConstraints20);
			pnlDoors.add(getChkDoor4(), gridBagConstraints21);
			pnlDoors.add(getChkDoor5(), gridBagConstraints22);
			pnlDoors.add(getChkDoor6(), gridBagConstraints23);
			pnlDoors.add(getChkDoor7(), gridBagConstraints24);
			pnlDoors.add(getChkDoor8(), gridBagConstraints25);
			pnlDoors.setOpaque(false);
		}
		return pnlDoors;
	}

	/**
	 * This method initializes chkMonday	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getChkMonday()
	{
		if (chkMonday == null)
		{
			chkMonday = new JCheckBox();
			chkMonday.setText(Translations.MONDAY);
			chkMonday.setName(super.getClass().getName()+".chkMon");
		}
		return chkMonday;
	}

	/**
	 * This method initializes chkTuesday	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getChkTuesday()
	{
		if (chkTuesday == null)
		{
			chkTuesday = new JCheckBox();
			chkTuesday.setText(Translations.TUESDAY);
			chkTuesday.setName(super.getClass().getName()+".chkTue");
		}
		return chkTuesday;
	}

	/**
	 * This method initializes chkWednesday	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getChkWednesday()
	{
		if (chkWednesday == null)
		{
			chkWednesday = new JCheckBox();
			chkWednesday.setText(Translations.WEDNESDAY);
			chkWednesday.setName(super.getClass().getName()+".chkWed");
		}
		return chkWednesday;
	}

	/**
	 * This method initializes chkThursday	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getChkThursday()
	{
		if (chkThursday == null)
		{
			chkThursday = new JCheckBox();
			chkThursday.setText(Translations.THURSDAYS);
			chkThursday.setName(super.getClass().getName()+".chkThu");
		}
		return chkThursday;
	}

	/**
	 * This method initializes chkFriday	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getChkFriday()
	{
		if (chkFriday == null)
		{
			chkFriday = new JCheckBox();
			chkFriday.setText(Translations.FRIDAY);
			chkFriday.setName(super.getClass().getName()+".chkFri");
		}
		return chkFriday;
	}

	/**
	 * This method initializes chkSaturday	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getChkSaturday()
	{
		if (chkSaturday == null)
		{
			chkSaturday = new JCheckBox();
			chkSaturday.setText(Translations.SATURDAY);
			chkSaturday.setName(super.getClass().getName()+".chkSat");
		}
		return chkSaturday;
	}

	/**
	 * This method initializes chkSunday	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getChkSunday()
	{
		if (chkSunday == null)
		{
			chkSunday = new JCheckBox();
			chkSunday.setText(Translations.SUNDAY);
			chkSunday.setName(super.getClass().getName()+".chkSun");
		}
		return chkSunday;
	}

	/**
	 * This method initializes chkHoliday	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getChkHoliday()
	{
		if (chkHoliday == null)
		{
			chkHoliday = new JCheckBox();
			chkHoliday.setText(Translations.HOLIDAYS);
			chkHoliday.setName(super.getClass().getName()+".chkHol");
		}
		return chkHoliday;
	}

	/**
	 * This method initializes chkDoor1	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getChkDoor1()
	{
		// Each door getter also registers its box in arrDoors. The text built here stays as the
		// label when getDoorNames finds no reader for that door.
		if (chkDoor1 == null)
		{
			chkDoor1 = new JCheckBox();
			chkDoor1.setText(Translations.DOOR +" 1");
			chkDoor1.setOpaque(false);
			arrDoors[0] = chkDoor1;
			chkDoor1.setName(super.getClass().getName()+".chkDoor1");
		}
		return chkDoor1;
	}

	/**
	 * This method initializes chkDoor2	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getChkDoor2()
	{
		if (chkDoor2 == null)
		{
			chkDoor2 = new JCheckBox();
			chkDoor2.setText(Translations.DOOR +" 2");
			chkDoor2.setOpaque(false);
			arrDoors[1] = chkDoor2;
			chkDoor2.setName(super.getClass().getName()+".chkDoor2");
		}
		return chkDoor2;
	}

	/**
	 * This method initializes chkDoor3	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getChkDoor3()
	{
		if (chkDoor3 == null)
		{
			chkDoor3 = new JCheckBox();
			chkDoor3.setText(Translations.DOOR +" 3");
			chkDoor3.setOpaque(false);
			arrDoors[2] = chkDoor3;
			chkDoor3.setName(super.getClass().getName()+".chkDoor3");
		}
		return chkDoor3;
	}

	/**
	 * This method initializes chkDoor4	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getChkDoor4()
	{
		if (chkDoor4 == null)
		{
			chkDoor4 = new JCheckBox();
			chkDoor4.setText(Translations.DOOR +" 4");
			chkDoor4.setOpaque(false);
			arrDoors[3] = chkDoor4;
			chkDoor4.setName(super.getClass().getName()+".chkDoor4");
		}
		return chkDoor4;
	}

	/**
	 * This method initializes chkDoor5	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getChkDoor5()
	{
		if (chkDoor5 == null)
		{
			chkDoor5 = new JCheckBox();
			chkDoor5.setText(Translations.DOOR +" 5");
			chkDoor5.setOpaque(false);
			arrDoors[4] = chkDoor5;
			chkDoor5.setName(super.getClass().getName()+".chkDoor5");
		}
		return chkDoor5;
	}

	/**
	 * This method initializes chkDoor6	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getChkDoor6()
	{
		if (chkDoor6 == null)
		{
			chkDoor6 = new JCheckBox();
			chkDoor6.setText(Translations.DOOR +" 6");
			chkDoor6.setOpaque(false);
			arrDoors[5] = chkDoor6;
			chkDoor6.setName(super.getClass().getName()+".chkDoor6");
		}
		return chkDoor6;
	}

	/**
	 * This method initializes chkDoor7	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getChkDoor7()
	{
		if (chkDoor7 == null)
		{
			chkDoor7 = new JCheckBox();
			chkDoor7.setText(Translations.DOOR +" 7");
			chkDoor7.setOpaque(false);
			arrDoors[6] = chkDoor7;
			chkDoor7.setName(super.getClass().getName()+".chkDoor7");
		}
		return chkDoor7;
	}

	/**
	 * This method initializes chkDoor8	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getChkDoor8()
	{
		if (chkDoor8 == null)
		{
			chkDoor8 = new JCheckBox();
			chkDoor8.setText(Translations.DOOR +" 8");
			chkDoor8.setOpaque(false);
			arrDoors[7] = chkDoor8;
			chkDoor8.setName(super.getClass().getName()+".chkDoor8");
		}
		return chkDoor8;
	}

	/**
	 * This method initializes pnlWest	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlWest()
	{
		if (pnlWest == null)
		{
			GridBagConstraints gridBagConstraints26 = new GridBagConstraints();
			gridBagConstraints26.fill = GridBagConstraints.BOTH;
			gridBagConstraints26.gridy = 0;
			gridBagConstraints26.weightx = 1.0;
			gridBagConstraints26.weighty = 1.0;
			gridBagConstraints26.gridx = 0;
			pnlWest = new PnlColoured();
			pnlWest.setLayout(new GridBagLayout());
			// BorderLayout uses only the preferred width for the WEST region, so the list column
			// is 150 pixels wide and the zero height is stretched to fill the panel.
			pnlWest.setPreferredSize(new Dimension(150,0));
			pnlWest.add(getScrollPane(), gridBagConstraints26);
			pnlWest.setOpaque(false);
		}
		return pnlWest;
	}

	/**
	 * This method initializes jPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel()
	{
		// Stacks the name and time header above the days and doors panels. The center part gets
		// the remaining height.
		if (jPanel == null)
		{
			jPanel = new PnlColoured();
			jPanel.setLayout(new BorderLayout());
			jPanel.add(getPnlCenter1(), BorderLayout.CENTER);
			jPanel.add(getPnlNorth(), BorderLayout.NORTH);
			jPanel.setOpaque(false);
		}
		return jPanel;
	}

	/**
	 * This method initializes scrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getScrollPane()
	{
		if (scrollPane == null)
		{
			scrollPane = new JScrollPane();
			scrollPane.setViewportView(getList());
		}
		return scrollPane;
	}

	/**
	 * This method initializes list	
	 * 	
	 * @return javax.swing.JList	
	 */
	private JList getList()
	{
		// Selecting an entry loads the group at the same position in the cached vector and shows
		// it. A selection of -1, as left by addGroup or by clearing, is ignored so the form keeps
		// what it shows. Exceptions are only printed.
		if (list == null)
		{
			list = new JList();
			list.setName(super.getClass().getName()+".list");
			list.addListSelectionListener(new ListSelectionListener()
			{
				public void valueChanged(ListSelectionEvent e)
				{
					try
					{
						if (list.getSelectedIndex() == -1)
							return;
						AccessGroup_86 ag = AccessGroup_86.getAllGroups(false).get(list.getSelectedIndex());
						showData(ag);
					}
					catch(Exception e1)
					{
						e1.printStackTrace();
					}
					
				}
			});
		}
		return list;
	}

}
