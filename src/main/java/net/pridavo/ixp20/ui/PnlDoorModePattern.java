/*
 * Swing panel that edits one entry of a shared array of Reader_85.DoorModePattern objects: four
 * time slots, each with a start, an end and a door mode, plus the day-of-week and holiday bits.
 * Construction fills any null entries from the pattern array returned by
 * Reader_85.getEitherReader(9), then copies the edited entry into eight time fields, four combo
 * boxes and eight checkboxes. While the user types, keyReleased clamps times and setTimeSlotState
 * chains the start of slots 2 to 4 to the previous end. On focus loss validateTimeSlotTimes checks
 * the ordering and records the result in blTimeSlotsValid. save writes the widgets back into the
 * same array entry only while that flag is true, and delete marks the entry null after
 * confirmation.
 */
package net.pridavo.ixp20.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.pridavo.ixp20.types.Reader_85;
import net.pridavo.ixp20.util.translations.Translations;
import net.pridavo.utility.LimitedFields.LimitedTimeField;
import net.pridavo.utility.hex.BitMap;

/**
 * Registers itself as key and focus listener on its own time fields; only keyReleased and
 * focusLost do any work.
 */
public class PnlDoorModePattern extends PnlColoured implements KeyListener, FocusListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Order matters: a stored door mode n is shown as entry n-1 of this list and saved back as
	 * index+1, so value 1 is LOCKED and value 7 is OPEN_NOW; inserting or reordering entries
	 * changes the numbers written to the pattern.
	 */
	private final static String[] modes = new String[] { Translations.LOCKED, Translations.TAG, Translations.TAG_PLUS_PIN_CODE, Translations.TAG_PLUS_REASON, Translations.PAC_CODE, Translations.OPEN_ON_FIRST_TAG, Translations.OPEN_NOW };
	private JPanel			jPanel				= null;
	private JPanel			jPanel1				= null;
	private JCheckBox		chkMon				= null;
	private JCheckBox		chkTue				= null;
	private JCheckBox		chkWed				= null;
	private JCheckBox		chkThurs			= null;
	private JCheckBox		chkFri				= null;
	private JCheckBox		chkSat				= null;
	private JCheckBox		chkSun				= null;
	private JCheckBox		chkHol				= null;
	private JLabel			jLabel				= null;
	private JLabel			jLabel1				= null;
	private JLabel			jLabel2				= null;
	private JLabel			jLabel3				= null;

	/**
	 * Indexes into arrTimeFields: slot k (1 to 4) keeps its start at 2(k-1) and its end at
	 * 2(k-1)+1, so even indexes are starts and odd indexes are ends.
	 */
	private final static int	START1			= 0;
	private final static int	END1			= 1;
	private final static int	START2			= 2;
	private final static int	END2			= 3;
	private final static int	START3			= 4;
	private final static int	END3			= 5;
	private final static int	START4			= 6;
	private final static int	END4			= 7;

	/**
	 * Filled in myInit before getPanelCenter places them; every text is expected in HH:MM form
	 * because the parsing code cuts characters 0-2 and 3-5.
	 */
	private LimitedTimeField[] arrTimeFields = new LimitedTimeField[8];

	private JComboBox			comboMode1			= null;
	private JComboBox			comboMode2			= null;
	private JComboBox			comboMode3			= null;
	private JComboBox			comboMode4			= null;
	private JLabel				jLabel4				= null;
	private JLabel				jLabel5				= null;
	private JLabel				jLabel6				= null;

	/**
	 * The caller's array, changed in place: myInit may refill null entries and save overwrites the
	 * entry at indexEditingDoorModePattern, so the owner of the array sees both.
	 */
	private Reader_85.DoorModePattern[]	arrDoorModePattern;
	private int					indexEditingDoorModePattern;

	/**
	 * Result of the last ordering check, run when a time field loses focus; save refuses to write
	 * while it is false. It starts true, so a save made before any field has lost focus is not
	 * blocked.
	 */
	private boolean blTimeSlotsValid = true;
	/**
	 * When true, setDOWState prints the day bits of entries 0, 1 and 2 to standard error.
	 */
	private boolean blDebug = false;

	/**
	 * index selects the entry to edit and must lie within the array; the other entries are only
	 * read, to find days they already claim.
	 */
	public PnlDoorModePattern(Reader_85.DoorModePattern[] arrDoorModePattern, int index) {
		this.arrDoorModePattern = arrDoorModePattern;
		this.indexEditingDoorModePattern = index;
		myInit();
		setName(getClass().getName());
	}


	/**
	 * The order of steps matters: the combo boxes and checkboxes are created lazily inside
	 * getPanelCenter and getPanelDOW, so they can only be filled after those panels are added. Any
	 * exception is printed and the remaining steps are skipped, leaving the panel partly set up.
	 */
	private void myInit() {
		try {
			for (int indexDoorModePattern = 0; indexDoorModePattern < arrDoorModePattern.length; indexDoorModePattern++) {
				// Null entries are refilled in place from the same index of the reader's pattern
				// array; setDOWState later reads the days of every entry, these included.
				if (arrDoorModePattern[indexDoorModePattern].isNull()) {
					arrDoorModePattern[indexDoorModePattern].setDays(Reader_85.getEitherReader(9).getDoorModePattern()[indexDoorModePattern].getDays());
					for (int indexSlot = 0; indexSlot < 4; indexSlot++) {
						arrDoorModePattern[indexDoorModePattern].setStartHours(indexSlot, Reader_85.getEitherReader(9).getDoorModePattern()[indexDoorModePattern].getStartHours(indexSlot));
						arrDoorModePattern[indexDoorModePattern].setStartMins(indexSlot, Reader_85.getEitherReader(9).getDoorModePattern()[indexDoorModePattern].getStartMins(indexSlot));
						arrDoorModePattern[indexDoorModePattern].setEndHours(indexSlot, Reader_85.getEitherReader(9).getDoorModePattern()[indexDoorModePattern].getEndHours(indexSlot));
						arrDoorModePattern[indexDoorModePattern].setEndMins(indexSlot, Reader_85.getEitherReader(9).getDoorModePattern()[indexDoorModePattern].getEndMins(indexSlot));
						arrDoorModePattern[indexDoorModePattern].setDoorMode(indexSlot, Reader_85.getEitherReader(9).getDoorModePattern()[indexDoorModePattern].getDoorMode(indexSlot));
					}
				}
			}

			final Reader_85.DoorModePattern dmp = arrDoorModePattern[this.indexEditingDoorModePattern];
			int dmpSlotIndex = 0;

			// Fields come in pairs per slot: i=0,1 form slot 0, i=2,3 slot 1, and so on;
			// dmpSlotIndex advances only after an end field, so it always equals i/2. The
			// setTimeSlotState call after the loop then derives the starts of slots 2 to 4.
			for (int i = 0; i < arrTimeFields.length; i++) {
				arrTimeFields[i] = new LimitedTimeField();
				arrTimeFields[i].setSize(new Dimension(60, 21));
				arrTimeFields[i].setPreferredSize(new Dimension(60, 21));
				arrTimeFields[i].setMinimumSize(new Dimension(60, 21));
				// Only end fields are editable; start fields are shown but set by code, the first
				// from the stored pattern and the others from the previous end.
				arrTimeFields[i].setEditable((i % 2 != 0));
				arrTimeFields[i].addKeyListener(this);
				arrTimeFields[i].addFocusListener(this);
				arrTimeFields[i].setName(getClass().getName() + ".arrTimeFields"+i);

				if(i%2 == 0)
					arrTimeFields[i].setText(dmp.getStartHoursStr(dmpSlotIndex)+":"+dmp.getStartMinsStr(dmpSlotIndex));
				else if(i%2 != 0) {
					arrTimeFields[i].setText(dmp.getEndHoursStr(dmpSlotIndex)+":"+dmp.getEndMinsStr(dmpSlotIndex));
					dmpSlotIndex++;
				}
			} setTimeSlotState();

			// Both side panels create their widgets on first call, which is why the combo and
			// checkbox steps below must come after these adds.
			this.setSize(532, 268);
			this.setLayout(new BorderLayout());
			this.add(getPanelDOW(), BorderLayout.WEST);
			this.add(getPanelCenter(), BorderLayout.CENTER);
			this.setOpaque(false);

			// Every combo gets the same list in the same order, so the index-to-mode mapping is
			// identical for all four slots.
			for(int i = 0; i < modes.length; i++) {
				comboMode1.addItem(modes[i]);
				comboMode2.addItem(modes[i]);
				comboMode3.addItem(modes[i]);
				comboMode4.addItem(modes[i]);
			}

			// Stored modes start at 1, combo indexes at 0: a stored 3 selects index 2,
			// TAG_PLUS_PIN_CODE. A stored 0 gives -1, which JComboBox treats as no selection; a
			// stored value above 7 makes setSelectedIndex throw, ending myInit in the catch.
			comboMode1.setSelectedIndex(dmp.getDoorMode(0) - 1);
			comboMode2.setSelectedIndex(dmp.getDoorMode(1) - 1);
			comboMode3.setSelectedIndex(dmp.getDoorMode(2) - 1);
			comboMode4.setSelectedIndex(dmp.getDoorMode(3) - 1);

			// Set Days
			BitMap days = dmp.getDays();
			// Bit 0 is Sunday through bit 6 Saturday, and bit 7 is holidays; save writes the same
			// mapping, even though the panel lists Monday first.
			chkSun.setSelected(days.getBit(0) == 1);
			chkMon.setSelected(days.getBit(1) == 1);
			chkTue.setSelected(days.getBit(2) == 1);
			chkWed.setSelected(days.getBit(3) == 1);
			chkThurs.setSelected(days.getBit(4) == 1);
			chkFri.setSelected(days.getBit(5) == 1);
			chkSat.setSelected(days.getBit(6) == 1);
			chkHol.setSelected(days.getBit(7) == 1);
			// Days already set in any entry other than the edited one come back false and are
			// disabled, so the user cannot tick a day that another pattern holds.
			boolean[] arrEnableDOW = setDOWState(arrDoorModePattern);

			chkSun.setEnabled(arrEnableDOW[0]);
			chkMon.setEnabled(arrEnableDOW[1]);
			chkTue.setEnabled(arrEnableDOW[2]);
			chkWed.setEnabled(arrEnableDOW[3]);
			chkThurs.setEnabled(arrEnableDOW[4]);
			chkFri.setEnabled(arrEnableDOW[5]);
			chkSat.setEnabled(arrEnableDOW[6]);
			chkHol.setEnabled(arrEnableDOW[7]);

		} catch (Exception err) {
			err.printStackTrace();
		}
	}

	/**
	 * Slot 1 is always enabled. Each later slot is enabled only when the previous end is not
	 * 23:59; an enabled slot's start becomes one minute after the previous end, and a disabled
	 * slot is reset to 00:00 and 23:59. Because the loop runs in order, a reset slot's 23:59 end
	 * then disables every slot after it.
	 */
	private void setTimeSlotState() {
		arrTimeFields[START1].setEnabled(true);
		arrTimeFields[END1].setEnabled(true);
		boolean blEnabled = false;

		for(int i = 2; i < arrTimeFields.length; i+=2) {
			blEnabled = !arrTimeFields[i-1].getText().equalsIgnoreCase("23:59");
			// Example: a previous end of 12:30 gives a start of 12:31, while 12:59 rolls over to
			// 13:00. Text not in HH:MM form makes this parsing throw.
			int endHour = Integer.parseInt(arrTimeFields[i-1].getText().substring(0, 2));
			int endMinute = Integer.valueOf(arrTimeFields[i-1].getText().substring(3, 5));
			String newStartHour = endMinute == 59 ? String.valueOf(endHour + 1) : String.valueOf(endHour);
			// Pads to two digits so the start keeps the HH:MM shape the slicing relies on, e.g. 9
			// becomes 09.
			if(newStartHour.length() == 1) newStartHour = "0"+newStartHour;
			String newStartMinute = endMinute == 59 ? "00" : String.valueOf(endMinute + 1);
			if(newStartMinute.length() == 1) newStartMinute = "0" + newStartMinute;
			String newStartTime = blEnabled ? newStartHour + ":" + newStartMinute : "00:00";

			arrTimeFields[i].setEnabled(blEnabled);
			arrTimeFields[i+1].setEnabled(blEnabled);

			if(!blEnabled) {
				arrTimeFields[i].setText("00:00");
				arrTimeFields[i+1].setText("23:59");
			} else {
				// Only the start follows the previous end
				arrTimeFields[i].setText(newStartTime);
			}
		}
	}


	/**
	 * Reads the times as HHMM integers (08:30 becomes 830) from END1 onward and requires each to
	 * be strictly greater than the one before, so end1 < start2 < end2 < start3 and so on.
	 * previousTime starts at 0, which means slot 1 cannot end at 00:00; the start of slot 1 is not
	 * checked.
	 */
	private void validateTimeSlotTimes(LimitedTimeField timeField) {
		int previousTime = 0;

		for(int i = 1; i < arrTimeFields.length; i++) {
			int followingNumber = Integer.parseInt(arrTimeFields[i].getText().substring(0, 2) + arrTimeFields[i].getText().substring(3, 5));
			// An end of 23:59 stops the scan before it is compared, since the later slots are then
			// the disabled 00:00 to 23:59 placeholders. Example: end1 08:00, start2 08:01, end2
			// 23:59 passes; an end2 of 07:00 fails against 801.
			if( (i%2 != 0) && followingNumber == 2359) break; // If end is 23:59, no more times follow
			if(previousTime >= followingNumber) {
				// Shows the error straight away and leaves the flag false until a later check
				// passes.
				blTimeSlotsValid = false;
				JOptionPane.showMessageDialog(this, Translations.TIME_SLOT_INVALID, Translations.INVALID_TIME_SLOT_CONFIG, JOptionPane.ERROR_MESSAGE);
				return;
			}

			previousTime = followingNumber;
		} blTimeSlotsValid = true;
		return;
	}
	/**
	 * Returns one flag per day bit (0 Sunday to 7 holidays): false when any entry other than the
	 * one being edited has that bit set, otherwise true.
	 */
	private boolean[] setDOWState(Reader_85.DoorModePattern[] arrDoorModePattern) {
		boolean[] arrEnableDOW = new boolean[8];

		// Set all enabled by default
		for(int i = 0; i < arrEnableDOW.length; i++)
			arrEnableDOW[i] = true;

		for(int indexDOW = 0; indexDOW < arrEnableDOW.length; indexDOW++) {
			if(arrEnableDOW[indexDOW]) {
				for(int indexDMP = 0; indexDMP < arrDoorModePattern.length; indexDMP++) {
					if(indexDMP != indexEditingDoorModePattern) {
						if(arrDoorModePattern[indexDMP].getDays().getBit(indexDOW) == 1) {
							arrEnableDOW[indexDOW] = false;
						}
					}
				}
			}
		}

		if(blDebug) {
			System.err.println("** Door Mode Pattern Debug Output");
			System.err.println("-- Editing DMP : "+indexEditingDoorModePattern);
			System.err.println("-- Index 0 DOW : "+getDOWString(arrDoorModePattern[0].getDays()));
			System.err.println("-- Index 1 DOW : "+getDOWString(arrDoorModePattern[1].getDays()));
			System.err.println("-- Index 2 DOW : "+getDOWString(arrDoorModePattern[2].getDays()));
		}

		return arrEnableDOW;
	}


	/**
	 * Pads after each day so every field fills a multiple of 13 characters: " Sun = true," is 12
	 * characters and gets one space, while " Sun = false," is exactly 13 and gets none, so the
	 * columns line up in the debug output.
	 */
	private String getDOWString(BitMap dow) {
		int length = 13;
		StringBuffer sbDOW = new StringBuffer();
		sbDOW.append(" Sun = "+(dow.getBit(0)==1)+",");
		while ((sbDOW.toString().length() % length) != 0) sbDOW.append(" ");
		sbDOW.append(" Mon = "+(dow.getBit(1)==1)+",");
		while ((sbDOW.toString().length() % length) != 0) sbDOW.append(" ");
		sbDOW.append(" Tue = "+(dow.getBit(2)==1)+",");
		while ((sbDOW.toString().length() % length) != 0) sbDOW.append(" ");
		sbDOW.append(" Wed = "+(dow.getBit(3)==1)+",");
		while ((sbDOW.toString().length() % length) != 0) sbDOW.append(" ");
		sbDOW.append(" Thu = "+(dow.getBit(4)==1)+",");
		while ((sbDOW.toString().length() % length) != 0) sbDOW.append(" ");
		sbDOW.append(" Fri = "+(dow.getBit(5)==1)+",");
		while ((sbDOW.toString().length() % length) != 0) sbDOW.append(" ");
		sbDOW.append(" Sat = "+(dow.getBit(6)==1)+",");
		while ((sbDOW.toString().length() % length) != 0) sbDOW.append(" ");
		sbDOW.append(" Hol = "+(dow.getBit(7)==1));
		while ((sbDOW.toString().length() % length) != 0) sbDOW.append(" ");
		return sbDOW.toString();
	}
	/**
	 * This method initializes jPanel
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getPanelDOW() {
		// Single column of checkboxes, Monday to Sunday and then holidays in rows 0 to 7; only the
		// last row has weighty 1.0 and a NORTHWEST anchor, so extra height collects below it and
		// the boxes stay at the top.
		if (jPanel == null) {
			GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
			gridBagConstraints7.gridx = 1;
			gridBagConstraints7.anchor = GridBagConstraints.NORTHWEST;
			gridBagConstraints7.insets = new Insets(0, 2, 0, 0);
			gridBagConstraints7.weighty = 1.0;
			gridBagConstraints7.gridy = 7;
			GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			gridBagConstraints6.gridx = 1;
			gridBagConstraints6.anchor = GridBagConstraints.WEST;
			gridBagConstraints6.insets = new Insets(0, 2, 0, 0);
			gridBagConstraints6.gridy = 6;
			GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			gridBagConstraints5.gridx = 1;
			gridBagConstraints5.anchor = GridBagConstraints.WEST;
			gridBagConstraints5.insets = new Insets(0, 2, 0, 0);
			gridBagConstraints5.gridy = 5;
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.gridx = 1;
			gridBagConstraints4.anchor = GridBagConstraints.WEST;
			gridBagConstraints4.insets = new Insets(0, 2, 0, 0);
			gridBagConstraints4.gridy = 4;
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.gridx = 1;
			gridBagConstraints3.anchor = GridBagConstraints.WEST;
			gridBagConstraints3.insets = new Insets(0, 2, 0, 0);
			gridBagConstraints3.gridy = 3;
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 1;
			gridBagConstraints2.anchor = GridBagConstraints.WEST;
			gridBagConstraints2.insets = new Insets(0, 2, 0, 0);
			gridBagConstraints2.gridy = 2;
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 1;
			gridBagConstraints1.anchor = GridBagConstraints.WEST;
			gridBagConstraints1.insets = new Insets(0, 2, 0, 0);
			gridBagConstraints1.gridy = 1;
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(0, 2, 0, 0);
			gridBagConstraints.gridy = 0;
			jPanel = new PnlColoured();
			jPanel.setLayout(new GridBagLayout());
			jPanel.setBorder(BorderFactory.createTitledBorder(null, Translations.DAYS, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), new Color(51, 51, 51)));
			jPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
			jPanel.add(getChkMon(), gridBagConstraints);
			jPanel.add(getChkTue(), gridBagConstraints1);
			jPanel.add(getChkWed(), gridBagConstraints2);
			jPanel.add(getChkThurs(), gridBagConstraints3);
			jPanel.add(getChkFri(), gridBagConstraints4);
			jPanel.add(getChkSat(), gridBagConstraints5);
			jPanel.add(getChkSun(), gridBagConstraints6);
			jPanel.add(getChkHol(), gridBagConstraints7);
			// Fixes the width at 130 for BorderLayout.WEST; the height given here has no effect
			// there because WEST stretches to the container's height.
			jPanel.setPreferredSize(new Dimension(130,0));
			jPanel.setOpaque(false);
		}
		return jPanel;
	}

	/**
	 * This method initializes chkMon
	 *
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getChkMon() {
		// Created once and then reused, like the other day checkboxes; myInit reads these fields
		// directly, so they exist only after getPanelDOW has run.
		if (chkMon == null) {
			chkMon = new JCheckBox();
			chkMon.setText(Translations.MONDAY);
			chkMon.setOpaque(false);
			chkMon.setName(getClass().getName() + ".chkMon");
		}
		return chkMon;
	}

	/**
	 * This method initializes chkTue
	 *
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getChkTue() {
		if (chkTue == null) {
			chkTue = new JCheckBox();
			chkTue.setText(Translations.TUESDAY);
			chkTue.setOpaque(false);
			chkTue.setName(getClass().getName() + ".chkTue");
		}
		return chkTue;
	}

	/**
	 * This method initializes chkWed
	 *
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getChkWed() {
		if (chkWed == null) {
			chkWed = new JCheckBox();
			chkWed.setText(Translations.WEDNESDAY);
			chkWed.setOpaque(false);
			chkWed.setName(getClass().getName() + ".chkWed");
		}
		return chkWed;
	}

	/**
	 * This method initializes chkThurs
	 *
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getChkThurs() {
		if (chkThurs == null) {
			chkThurs = new JCheckBox();
			chkThurs.setText(Translations.THURSDAYS);
			chkThurs.setOpaque(false);
			chkThurs.setName(getClass().getName() + ".chkThu");
		}
		return chkThurs;
	}

	/**
	 * This method initializes chkFri
	 *
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getChkFri() {
		if (chkFri == null) {
			chkFri = new JCheckBox();
			chkFri.setText(Translations.FRIDAY);
			chkFri.setOpaque(false);
			chkFri.setName(getClass().getName() + ".chkFri");
		}
		return chkFri;
	}

	/**
	 * This method initializes chkSat
	 *
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getChkSat() {
		if (chkSat == null) {
			chkSat = new JCheckBox();
			chkSat.setText(Translations.SATURDAY);
			chkSat.setOpaque(false);
			chkSat.setName(getClass().getName() + ".chkSat");
		}
		return chkSat;
	}

	/**
	 * This method initializes chkSun
	 *
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getChkSun() {
		if (chkSun == null) {
			chkSun = new JCheckBox();
			chkSun.setText(Translations.SUNDAY);
			chkSun.setOpaque(false);
			chkSun.setName(getClass().getName() + ".chkSun");
		}
		return chkSun;
	}

	/**
	 * This method initializes chkHol
	 *
	 * @return javax.swing.JCheckBox
	 */
	private JCheckBox getChkHol() {
		if (chkHol == null) {
			chkHol = new JCheckBox();
			chkHol.setText(Translations.HOLIDAYS);
			chkHol.setOpaque(false);
			chkHol.setName(getClass().getName() + ".chkHol");
		}
		return chkHol;
	}

	/**
	 * This method initializes jPanel1
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getPanelCenter() {
		// Grid with headers in row 0 and slots 1 to 4 in rows 1 to 4; column 0 holds the slot
		// label, 1 the start field, 2 the end field and 3 the mode combo. Only column 3 has
		// weightx 1.0 with fill BOTH, so it takes all spare width while the time fields keep their
		// 60x21 size.
		if (jPanel1 == null) {
			GridBagConstraints gridBagConstraints28 = new GridBagConstraints();
			gridBagConstraints28.gridx = 3;
			gridBagConstraints28.anchor = GridBagConstraints.WEST;
			gridBagConstraints28.insets = new Insets(0, 5, 0, 0);
			gridBagConstraints28.gridy = 0;
			jLabel6 = new JLabel();
			jLabel6.setText(Translations.MODE);
			GridBagConstraints gridBagConstraints27 = new GridBagConstraints();
			gridBagConstraints27.gridx = 2;
			gridBagConstraints27.anchor = GridBagConstraints.WEST;
			gridBagConstraints27.insets = new Insets(0, 2, 0, 0);
			gridBagConstraints27.gridy = 0;
			jLabel5 = new JLabel();
			jLabel5.setText(Translations.STOP_TIME);
			GridBagConstraints gridBagConstraints26 = new GridBagConstraints();
			gridBagConstraints26.gridx = 1;
			gridBagConstraints26.insets = new Insets(0, 2, 0, 0);
			gridBagConstraints26.anchor = GridBagConstraints.WEST;
			gridBagConstraints26.gridy = 0;
			jLabel4 = new JLabel();
			jLabel4.setText(Translations.START_TIME);
			GridBagConstraints gridBagConstraints25 = new GridBagConstraints();
			gridBagConstraints25.fill = GridBagConstraints.BOTH;
			gridBagConstraints25.gridy = 4;
			gridBagConstraints25.weightx = 1.0;
			gridBagConstraints25.insets = new Insets(2, 5, 0, 5);
			gridBagConstraints25.weighty = 0.0;
			gridBagConstraints25.anchor = GridBagConstraints.NORTHWEST;
			gridBagConstraints25.gridx = 3;
			GridBagConstraints gridBagConstraints24 = new GridBagConstraints();
			gridBagConstraints24.fill = GridBagConstraints.BOTH;
			gridBagConstraints24.gridy = 3;
			gridBagConstraints24.weightx = 1.0;
			gridBagConstraints24.insets = new Insets(2, 5, 0, 5);
			gridBagConstraints24.gridx = 3;
			GridBagConstraints gridBagConstraints23 = new GridBagConstraints();
			gridBagConstraints23.fill = GridBagConstraints.BOTH;
			gridBagConstraints23.gridy = 2;
			gridBagConstraints23.weightx = 1.0;
			gridBagConstraints23.insets = new Insets(2, 5, 0, 5);
			gridBagConstraints23.gridx = 3;
			GridBagConstraints gridBagConstraints20 = new GridBagConstraints();
			gridBagConstraints20.fill = GridBagConstraints.BOTH;
			gridBagConstraints20.gridy = 1;
			gridBagConstraints20.weightx = 1.0;
			gridBagConstraints20.insets = new Insets(0, 5, 0, 5);
			gridBagConstraints20.gridx = 3;
			GridBagConstraints gbTF4End = new GridBagConstraints();
			gbTF4End.fill = GridBagConstraints.NONE;
			gbTF4End.gridx = 2;
			gbTF4End.gridy = 4;
			gbTF4End.weightx = 0.0D;
			gbTF4End.insets = new Insets(2, 2, 0, 2);
			gbTF4End.anchor = GridBagConstraints.NORTHWEST;
			gbTF4End.weighty = 0.0;
			GridBagConstraints gbTF3End = new GridBagConstraints();
			gbTF3End.fill = GridBagConstraints.NONE;
			gbTF3End.gridx = 2;
			gbTF3End.gridy = 3;
			gbTF3End.weightx = 0.0D;
			gbTF3End.insets = new Insets(2, 2, 0, 2);
			gbTF3End.anchor = GridBagConstraints.WEST;

			GridBagConstraints gbTF2End = new GridBagConstraints();
			gbTF2End.fill = GridBagConstraints.NONE;
			gbTF2End.gridx = 2;
			gbTF2End.gridy = 2;
			gbTF2End.weightx = 0.0D;
			gbTF2End.insets = new Insets(2, 2, 0, 2);
			gbTF2End.anchor = GridBagConstraints.WEST;

			GridBagConstraints gbTF1End = new GridBagConstraints();
			gbTF1End.fill = GridBagConstraints.NONE;
			gbTF1End.gridx = 2;
			gbTF1End.gridy = 1;
			gbTF1End.weightx = 0.0D;
			gbTF1End.insets = new Insets(0, 2, 0, 2);
			gbTF1End.anchor = GridBagConstraints.WEST;

			GridBagConstraints gbTf4Start = new GridBagConstraints();
			gbTf4Start.fill = GridBagConstraints.NONE;
			gbTf4Start.gridx = 1;
			gbTf4Start.gridy = 4;
			gbTf4Start.weightx = 0.0;
			gbTf4Start.insets = new Insets(2, 2, 0, 2);
			gbTf4Start.anchor = GridBagConstraints.NORTHWEST;
			gbTf4Start.weighty = 0.0D;
			GridBagConstraints gbTf3Start = new GridBagConstraints();
			gbTf3Start.fill = GridBagConstraints.NONE;
			gbTf3Start.gridx = 1;
			gbTf3Start.gridy = 3;
			gbTf3Start.weightx = 0.0D;
			gbTf3Start.insets = new Insets(2, 2, 0, 2);
			gbTf3Start.anchor = GridBagConstraints.WEST;

			GridBagConstraints gbTf2Start = new GridBagConstraints();
			gbTf2Start.fill = GridBagConstraints.NONE;
			gbTf2Start.gridx = 1;
			gbTf2Start.gridy = 2;
			gbTf2Start.weightx = 0.0;
			gbTf2Start.insets = new Insets(2, 2, 0, 2);
			gbTf2Start.anchor = GridBagConstraints.WEST;

			GridBagConstraints gbTf1Start = new GridBagConstraints();
			gbTf1Start.fill = GridBagConstraints.NONE;
			gbTf1Start.gridx = 1;
			gbTf1Start.gridy = 1;
			gbTf1Start.weightx = 0.0;
			gbTf1Start.insets = new Insets(0, 2, 0, 2);
			gbTf1Start.anchor = GridBagConstraints.WEST;

			GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
			gridBagConstraints11.gridx = 0;
			gridBagConstraints11.insets = new Insets(2, 5, 0, 0);
			gridBagConstraints11.anchor = GridBagConstraints.NORTHWEST;
			gridBagConstraints11.weighty = 0.0;
			gridBagConstraints11.gridy = 4;
			jLabel3 = new JLabel();
			jLabel3.setText(Translations.SLOT + " 4");
			GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
			gridBagConstraints10.gridx = 0;
			gridBagConstraints10.insets = new Insets(2, 5, 0, 0);
			gridBagConstraints10.anchor = GridBagConstraints.WEST;
			gridBagConstraints10.gridy = 3;
			jLabel2 = new JLabel();
			jLabel2.setText(Translations.SLOT + " 3");
			GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
			gridBagConstraints9.gridx = 0;
			gridBagConstraints9.insets = new Insets(2, 5, 0, 0);
			gridBagConstraints9.anchor = GridBagConstraints.WEST;
			gridBagConstraints9.gridy = 2;
			jLabel1 = new JLabel();
			jLabel1.setText(Translations.SLOT + " 2");
			GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
			gridBagConstraints8.gridx = 0;
			gridBagConstraints8.insets = new Insets(0, 5, 0, 0);
			gridBagConstraints8.anchor = GridBagConstraints.WEST;
			gridBagConstraints8.gridy = 1;
			jLabel = new JLabel();
			jLabel.setText(Translations.SLOT +" 1");
			jPanel1 = new PnlColoured();
			jPanel1.setLayout(new GridBagLayout());
			jPanel1.setBorder(
					BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
			jPanel1.add(jLabel, gridBagConstraints8);
			jPanel1.add(jLabel1, gridBagConstraints9);
			jPanel1.add(jLabel2, gridBagConstraints10);
			jPanel1.add(jLabel3, gridBagConstraints11);
			// The fields must already exist, which is why myInit creates arrTimeFields before
			// calling this method.
			jPanel1.add(arrTimeFields[START1], gbTf1Start);
			jPanel1.add(arrTimeFields[START2], gbTf2Start);
			jPanel1.add(arrTimeFields[START3], gbTf3Start);
			jPanel1.add(arrTimeFields[START4], gbTf4Start);
			jPanel1.add(arrTimeFields[END1], gbTF1End);
			jPanel1.add(arrTimeFields[END2], gbTF2End);
			jPanel1.add(arrTimeFields[END3], gbTF3End);
			jPanel1.add(arrTimeFields[END4], gbTF4End);
			jPanel1.add(getComboMode1(), gridBagConstraints20);
			jPanel1.add(getComboMode2(), gridBagConstraints23);
			jPanel1.add(getComboMode3(), gridBagConstraints24);
			jPanel1.add(getComboMode4(), gridBagConstraints25);
			jPanel1.add(jLabel4, gridBagConstraints26);
			jPanel1.add(jLabel5, gridBagConstraints27);
			jPanel1.add(jLabel6, gridBagConstraints28);
			jPanel1.setOpaque(false);
		}
		return jPanel1;
	}

	/**
	 * Copies the widgets into the edited entry: even fields become start times, odd fields end
	 * times, each combo index plus 1 the door mode, and the ticked boxes a fresh day bitmap.
	 * Nothing is written while blTimeSlotsValid is false.
	 */
	protected void save() {
		if(!blTimeSlotsValid) {
			JOptionPane.showMessageDialog(this, Translations.TIME_SLOT_INVALID, Translations.INVALID_TIME_SLOT_CONFIG, JOptionPane.ERROR_MESSAGE);
			return;
		}

		arrDoorModePattern[indexEditingDoorModePattern].setStartHours(0, arrTimeFields[0].getHour());
		arrDoorModePattern[indexEditingDoorModePattern].setStartHours(1, arrTimeFields[2].getHour());
		arrDoorModePattern[indexEditingDoorModePattern].setStartHours(2, arrTimeFields[4].getHour());
		arrDoorModePattern[indexEditingDoorModePattern].setStartHours(3, arrTimeFields[6].getHour());

		arrDoorModePattern[indexEditingDoorModePattern].setStartMins(0, arrTimeFields[0].getMinute());
		arrDoorModePattern[indexEditingDoorModePattern].setStartMins(1, arrTimeFields[2].getMinute());
		arrDoorModePattern[indexEditingDoorModePattern].setStartMins(2, arrTimeFields[4].getMinute());
		arrDoorModePattern[indexEditingDoorModePattern].setStartMins(3, arrTimeFields[6].getMinute());

		arrDoorModePattern[indexEditingDoorModePattern].setEndHours(0, arrTimeFields[1].getHour());
		arrDoorModePattern[indexEditingDoorModePattern].setEndHours(1, arrTimeFields[3].getHour());
		arrDoorModePattern[indexEditingDoorModePattern].setEndHours(2, arrTimeFields[5].getHour());
		arrDoorModePattern[indexEditingDoorModePattern].setEndHours(3, arrTimeFields[7].getHour());

		arrDoorModePattern[indexEditingDoorModePattern].setEndMins(0, arrTimeFields[1].getMinute());
		arrDoorModePattern[indexEditingDoorModePattern].setEndMins(1, arrTimeFields[3].getMinute());
		arrDoorModePattern[indexEditingDoorModePattern].setEndMins(2, arrTimeFields[5].getMinute());
		arrDoorModePattern[indexEditingDoorModePattern].setEndMins(3, arrTimeFields[7].getMinute());

		// Inverse of the -1 in myInit: index 0 (LOCKED) is stored as 1, index 6 (OPEN_NOW) as 7.
		arrDoorModePattern[indexEditingDoorModePattern].setDoorMode(0, comboMode1.getSelectedIndex() + 1);
		arrDoorModePattern[indexEditingDoorModePattern].setDoorMode(1, comboMode2.getSelectedIndex() + 1);
		arrDoorModePattern[indexEditingDoorModePattern].setDoorMode(2, comboMode3.getSelectedIndex() + 1);
		arrDoorModePattern[indexEditingDoorModePattern].setDoorMode(3, comboMode4.getSelectedIndex() + 1);

		// A new BitMap replaces the old days, so only boxes ticked now are set; the bit numbers
		// match those read in myInit.
		BitMap bmp = new BitMap();
		if(chkSun.isSelected()) bmp.setBit(0);
		if(chkMon.isSelected()) bmp.setBit(1);
		if(chkTue.isSelected()) bmp.setBit(2);
		if(chkWed.isSelected()) bmp.setBit(3);
		if(chkThurs.isSelected()) bmp.setBit(4);
		if(chkFri.isSelected()) bmp.setBit(5);
		if(chkSat.isSelected()) bmp.setBit(6);
		if(chkHol.isSelected()) bmp.setBit(7);

		// After storing, the enclosing dialog is closed by walking four parents up, which assumes
		// this panel sits exactly four containers below a JDialog; the cast fails otherwise.
		arrDoorModePattern[indexEditingDoorModePattern].setDays(bmp);
		((JDialog)getParent().getParent().getParent().getParent()).dispose();
	}


	/**
	 * Asks for confirmation over the main frame and, on Yes, marks the entry null; it neither
	 * closes the dialog nor updates the widgets. A null entry is refilled from the reader the next
	 * time this panel is built.
	 */
	protected void delete() {
		int option = JOptionPane.showConfirmDialog(FrmMain.getFrame(), Translations.CONFIRM_DELETE_DOOR_MODE_PATTERN, Translations.CONFIRM_DELETE, JOptionPane.YES_NO_OPTION);
		if(option == JOptionPane.YES_OPTION)
			arrDoorModePattern[indexEditingDoorModePattern].setNull();
	}
	/**
	 * This method initializes comboMode1
	 *
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getComboMode1() {
		if (comboMode1 == null) {
			comboMode1 = new JComboBox<>();
			// A preferred width of 0 leaves the combo's width to the grid's fill and weightx
			// rather than to the longest mode text.
			comboMode1.setPreferredSize(new Dimension(0, 21));
			comboMode1.setName(getClass().getName() + ".comboMode1");
		}
		return comboMode1;
	}


	/**
	 * This method initializes comboMode2
	 *
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getComboMode2() {
		if (comboMode2 == null) {
			comboMode2 = new JComboBox<>();
			comboMode2.setPreferredSize(new Dimension(0, 21));
			comboMode2.setName(getClass().getName() + ".comboMode2");
		}
		return comboMode2;
	}

	/**
	 * This method initializes comboMode3
	 *
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getComboMode3() {
		if (comboMode3 == null) {
			comboMode3 = new JComboBox<>();
			comboMode3.setPreferredSize(new Dimension(0, 21));
			comboMode3.setName(getClass().getName() + ".comboMode3");
		}

		return comboMode3;
	}


	/**
	 * This method initializes comboMode4
	 *
	 * @return javax.swing.JComboBox
	 */
	private JComboBox getComboMode4() {
		if (comboMode4 == null) {
			comboMode4 = new JComboBox<>();
			comboMode4.setPreferredSize(new Dimension(0, 21));
			comboMode4.setName(getClass().getName() + ".comboMode4");
		}
		return comboMode4;
	}

	@Override
	public void keyPressed(KeyEvent e) {
	}

	/**
	 * Runs after every key release in a time field: an hour above 23 or a minute above 59 replaces
	 * the whole text with 23:59, e.g. 25:10 becomes 23:59. setTimeSlotState then re-derives the
	 * later starts, so typing 23:59 into an end disables and resets every later slot at once.
	 */
	@Override
	public void keyReleased(KeyEvent e) {
		Object source = e.getSource();
		if(source instanceof LimitedTimeField) {
			// Apply limits to times
			String time = ((LimitedTimeField) source).getText();
			if(Integer.valueOf(time.substring(0, 2)) > 23 || Integer.valueOf(time.substring(3, 5)) > 59)
				((LimitedTimeField) source).setText("23:59");
			setTimeSlotState();
		}
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}

	@Override
	public void focusGained(FocusEvent e) {
	}

	/**
	 * Ordering is checked only when a time field loses focus, not on each keystroke, so the error
	 * dialog appears once the user leaves a field and blTimeSlotsValid reflects the times as they
	 * were at that moment.
	 */
	@Override
	public void focusLost(FocusEvent e) {
		// Check the time slot order once a time field loses focus
		Object source = e.getSource();
		if(source instanceof LimitedTimeField) {
			validateTimeSlotTimes((LimitedTimeField) source);
		}
	}
}
