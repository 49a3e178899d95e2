/*
 * Shows the PC clock beside the controller's clock and lets the user edit the daylight-saving
 * start date, end date, switch time and shift duration of the first controller. The constructor
 * pins the shared date and time formats to a GMT calendar, builds the input masks, lays out two
 * titled sub-panels through lazy getters, then starts a background polling thread and loads the
 * stored daylight-saving values into the fields. The polling thread sends a request once a second,
 * decodes the hex reply into date and time labels, and turns them red when they differ from the PC
 * values. synchTime sends the PC clock to the controller in the same hex layout. save parses the
 * fields back into epoch seconds and an offset, then uploads them.
 */
package net.pridavo.ixp20.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.text.MaskFormatter;

import net.pridavo.ixp20.types.BaseMessage;
import net.pridavo.ixp20.types.Controller_81;
import net.pridavo.ixp20.util.JCalendar;
import net.pridavo.ixp20.util.Utils;
import net.pridavo.ixp20.util.translations.Translations;
import net.pridavo.protocol.IPRXProtocolFrame.IPRXProtocolFrame;

public class PnlDateTime extends PnlColoured {
	
	private static final long serialVersionUID = 1L;
	private JPanel pnlCenter = null;
	private JPanel pnlBasic = null;
	private JPanel pnlDaylightSaving = null;
	private JLabel lblControllerDate = null;
	private JLabel lblControllerTime = null;
	private JLabel lblPCDateCaption = null;
	private JLabel lblPCTimeCaption = null;
	private JLabel lblStartDateCaption = null;
	private JLabel lblEndDateCaption = null;
	private JLabel lblSwitchTimeCaption = null;
	private JLabel lblShiftDurationCaption = null;
	private JLabel lblUnitDate = null;
	private JLabel lblUnitTime = null;
	private JLabel lblPCDate = null;
	private JLabel lblPCTime = null;
	private JLabel lblShiftDurationHint = null;
	/**
	 * Holds the start date as yyyy-MM-dd text, and empty text means no start date. The button
	 * handler and save read it by fixed character positions, so the text must keep that layout.
	 */
	private JFormattedTextField lblStartDate = null;
	private JFormattedTextField lblEndDate = null;
	private JFormattedTextField tfShiftDuration = null;
	private JFormattedTextField tfSwitchTime = null;
	private JButton btnStartDate = null;
	private JButton btnEndDate = null;
	private JButton btnSynch = null;
	/**
	 * TimeUpdate keeps polling while this is false and checks it once per loop, after the
	 * one-second sleep.
	 */
	protected boolean stop = false;
	
	/**
	 * Both formats use gmtCalendar, so epoch seconds from the controller display as GMT dates and
	 * times and not in the PC's local zone, matching the GMT calendars that save builds.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	
	/**
	 * Replaced in preInit, where setting the mask can throw ParseException.
	 */
	private MaskFormatter maskHHMM = new MaskFormatter();
	private MaskFormatter maskSwitchHHMM = new MaskFormatter();
	private MaskFormatter maskYYYYMMDD = new MaskFormatter();
	/**
	 * Pads to two digits, so 7 becomes "07" and 14 stays "14".
	 */
	private DecimalFormat format2places = new DecimalFormat("00");
	private JLabel lblSwitchTimeHint = null;
	private GregorianCalendar gmtCalendar = new GregorianCalendar();


	public PnlDateTime() {
		super();
		
		// Both formats get this same calendar object, so stored seconds keep their GMT reading;
		// for example, 7200 seconds formats through timeFormat as "02:00" whatever the PC zone.
		gmtCalendar.setTimeZone(TimeZone.getTimeZone("GMT"));
		
		dateFormat.setCalendar(gmtCalendar);
		timeFormat.setCalendar(gmtCalendar);
		
		// The order matters: the masks must exist before initialize creates the masked fields, and
		// myInit writes into fields that only exist after initialize.
		preInit();
		initialize();
		myInit();
	}
	
	private void preInit() {
		// If a setMask call throws, the exception is printed and the formatters still to be built
		// keep their unmasked initial instances.
		try {
			maskHHMM = new MaskFormatter();
			maskHHMM.setMask("##:##");
			// Digit positions the user has not typed show as '0', so a masked time field is laid
			// out as five characters with the colon at index 2, which the substring reads in save
			// depend on.
			maskHHMM.setPlaceholderCharacter('0');
			// A formatter serves one field at a time, so the switch time field has its own.
			maskSwitchHHMM = new MaskFormatter();
			maskSwitchHHMM.setMask("##:##");
			maskSwitchHHMM.setPlaceholderCharacter('0');
			
			maskYYYYMMDD = new MaskFormatter();
			maskYYYYMMDD.setMask("####-##-##");
			maskYYYYMMDD.setPlaceholderCharacter('0');
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	private void myInit() {
		// The poller starts before the daylight-saving values load and runs on its own from then
		// on.
		Thread t = new Thread(new TimeUpdate());
		t.setName("Time update");
		t.start();
		try {
			// Only the first controller is used. If the lookup or get(0) throws, the catch below
			// prints it and the fields keep their initial text.
			Controller_81 c = Controller_81.getAllControllers(false).get(0);
			if (c != null) {
				// The stored dates are seconds since the epoch, which is why they are multiplied
				// by 1000 to build a Date.
				long dstStartDate = c.getDstStartDate();
				long dstEndDate = c.getDstEndDate();
				
				// Only the start date supplies the switch time shown; save later writes that one
				// switch time into both the start and end values.
				Date d1 = new Date(dstStartDate * 1000L);
				
				lblStartDate.setText(Utils.checkDate(dstStartDate, dateFormat, false, null));
				lblEndDate.setText(Utils.checkDate(dstEndDate, dateFormat, false, null));

				// Formatted through the GMT calendar, so the field shows the GMT time of day of
				// the stored start.
				tfSwitchTime.setText(timeFormat.format(d1));

				tfShiftDuration.setText(c.getDstOffsetFormatted());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	private void showDates() {
		
	}


	private void initialize() {
        this.setSize(new java.awt.Dimension(380, 284));
        this.setLayout(new BorderLayout());
        this.add(getPnlCenter(), BorderLayout.CENTER);
        this.setOpaque(false);
	}

	/**
	 * Stacks the basic panel in row 0 and the daylight-saving panel in row 1; each has weightx and
	 * weighty of 1 and fills BOTH, so they share extra space equally.
	 */
	private JPanel getPnlCenter() {
		if (pnlCenter == null) {
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.weighty = 1.0;
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.insets = new Insets(5, 0, 0, 0);
			gridBagConstraints.gridy = 1;
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.weightx = 1.0;
			gridBagConstraints1.weighty = 1.0;
			gridBagConstraints1.fill = GridBagConstraints.BOTH;
			gridBagConstraints1.insets = new Insets(5, 0, 0, 0);
			gridBagConstraints1.gridy = 0;
			pnlCenter = new PnlColoured();
			pnlCenter.setLayout(new GridBagLayout());
			pnlCenter.add(getPnlBasic(), gridBagConstraints1);
			pnlCenter.add(getPnlDaylightSaving(), gridBagConstraints);
			pnlCenter.setOpaque(false);
		}
		return pnlCenter;
	}

	/**
	 * Column 0 holds captions and column 1 holds values. Rows 0 and 1 are the controller date and
	 * time, rows 2 and 3 the PC date and time with a 10-pixel gap above row 2, and the sync button
	 * in column 2 spans rows 2 and 3, anchored south-east.
	 */
	private JPanel getPnlBasic() {
		if (pnlBasic == null) {
			GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			gridBagConstraints6.gridx = 2;
			gridBagConstraints6.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints6.weighty = 1.0;
			gridBagConstraints6.weightx = 1.0;
			gridBagConstraints6.gridheight = 2;
			gridBagConstraints6.anchor = java.awt.GridBagConstraints.SOUTHEAST;
			gridBagConstraints6.gridy = 2;
			// gridx and gridy are left RELATIVE, so lblControllerDate lands at column 0, row 0
			// only because it is the first component added to pnlBasic.
			GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			gridBagConstraints5.anchor = java.awt.GridBagConstraints.WEST;
			gridBagConstraints5.insets = new Insets(0, 10, 0, 0);
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.gridx = 1;
			gridBagConstraints4.fill = java.awt.GridBagConstraints.NONE;
			gridBagConstraints4.weightx = 1.0;
			gridBagConstraints4.insets = new Insets(0, 10, 0, 10);
			gridBagConstraints4.weighty = 1.0;
			gridBagConstraints4.anchor = java.awt.GridBagConstraints.NORTHWEST;
			gridBagConstraints4.gridy = 3;
			lblPCTime = new JLabel();
			lblPCTime.setName(getClass().getName() + ".lblPCTime");
			// Shows "..." until the first poll, which runs a second after the panel is built.
			lblPCTime.setText("..."); //$NON-NLS-1$
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.gridx = 1;
			gridBagConstraints3.fill = java.awt.GridBagConstraints.NONE;
			gridBagConstraints3.weightx = 1.0;
			gridBagConstraints3.insets = new Insets(10, 10, 0, 10);
			gridBagConstraints3.anchor = java.awt.GridBagConstraints.WEST;
			gridBagConstraints3.gridy = 2;
			lblPCDate = new JLabel();
			lblPCDate.setName(getClass().getName() + ".lblPCDate");
			lblPCDate.setText("..."); //$NON-NLS-1$
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 1;
			gridBagConstraints2.fill = java.awt.GridBagConstraints.NONE;
			gridBagConstraints2.weightx = 1.0;
			gridBagConstraints2.insets = new Insets(0, 10, 0, 10);
			gridBagConstraints2.anchor = java.awt.GridBagConstraints.WEST;
			gridBagConstraints2.gridy = 1;
			lblUnitTime = new JLabel();
			lblUnitTime.setName(getClass().getName() + ".lblUnitTime"); //$NON-NLS-1$
			lblUnitTime.setText("..."); //$NON-NLS-1$
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 1;
			gridBagConstraints1.fill = java.awt.GridBagConstraints.NONE;
			gridBagConstraints1.weightx = 1.0;
			gridBagConstraints1.insets = new Insets(0, 10, 0, 10);
			gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
			gridBagConstraints1.gridy = 0;
			lblUnitDate = new JLabel();
			lblUnitDate.setName(getClass().getName() + ".lblUnitDate"); //$NON-NLS-1$
			lblUnitDate.setText("..."); //$NON-NLS-1$
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
			gridBagConstraints.insets = new Insets(0, 10, 0, 0);
			gridBagConstraints.weighty = 1.0;
			gridBagConstraints.gridy = 3;
			lblPCTimeCaption = new JLabel();
			lblPCTimeCaption.setText(Translations.PC_TIME); 
			GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
			gridBagConstraints15.gridx = 0;
			gridBagConstraints15.anchor = java.awt.GridBagConstraints.WEST;
			gridBagConstraints15.insets = new Insets(10, 10, 0, 0);
			gridBagConstraints15.gridy = 2;
			lblPCDateCaption = new JLabel();
			lblPCDateCaption.setText(Translations.PC_DATE); 
			GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
			gridBagConstraints16.gridx = 0;
			gridBagConstraints16.anchor = java.awt.GridBagConstraints.WEST;
			gridBagConstraints16.insets = new Insets(0, 10, 0, 0);
			gridBagConstraints16.gridy = 1;
			lblControllerTime = new JLabel();
			lblControllerTime.setText(Translations.CONTROLLER_TIME); 
			lblControllerDate = new JLabel();
			lblControllerDate.setText(Translations.CONTROLLER_DATE); 
			pnlBasic = new PnlColoured();
			pnlBasic.setLayout(new GridBagLayout());
			pnlBasic.setBorder(BorderFactory.createTitledBorder(null, Translations.DATE_TIME, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), new Color(51, 51, 51))); 
			pnlBasic.add(lblControllerDate, gridBagConstraints5);
			pnlBasic.add(lblControllerTime, gridBagConstraints16);
			pnlBasic.add(lblPCDateCaption, gridBagConstraints15);
			pnlBasic.add(lblPCTimeCaption, gridBagConstraints);
			pnlBasic.add(lblUnitDate, gridBagConstraints1);
			pnlBasic.add(lblUnitTime, gridBagConstraints2);
			pnlBasic.add(lblPCDate, gridBagConstraints3);
			pnlBasic.add(lblPCTime, gridBagConstraints4);
			pnlBasic.add(getBtnSynch(), gridBagConstraints6);
			pnlBasic.setOpaque(false);
		}
		return pnlBasic;
	}

	/**
	 * Rows 0 to 3 are start date, end date, switch time and shift duration. Column 0 holds
	 * captions, column 1 the fields, and column 2 the calendar buttons or "hh:mm" hints. weighty
	 * on row 3 pushes the rows to the top.
	 */
	private JPanel getPnlDaylightSaving() {
		if (pnlDaylightSaving == null) {
			GridBagConstraints gridBagConstraints17 = new GridBagConstraints();
			gridBagConstraints17.gridx = 2;
			gridBagConstraints17.insets = new Insets(10, 2, 0, 10);
			gridBagConstraints17.gridy = 2;
			lblSwitchTimeHint = new JLabel();
			lblSwitchTimeHint.setText("hh:mm"); //$NON-NLS-1$
			GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
			gridBagConstraints14.fill = java.awt.GridBagConstraints.HORIZONTAL;
			gridBagConstraints14.gridy = 2;
			gridBagConstraints14.weightx = 1.0;
			gridBagConstraints14.insets = new Insets(10, 10, 0, 0);
			gridBagConstraints14.gridx = 1;
			GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
			gridBagConstraints13.gridx = 2;
			gridBagConstraints13.anchor = java.awt.GridBagConstraints.WEST;
			gridBagConstraints13.insets = new Insets(0, 2, 0, 10);
			gridBagConstraints13.gridy = 1;
			GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
			gridBagConstraints12.gridx = 2;
			gridBagConstraints12.anchor = java.awt.GridBagConstraints.NORTHWEST;
			gridBagConstraints12.insets = new Insets(0, 2, 0, 10);
			gridBagConstraints12.weighty = 1.0;
			gridBagConstraints12.gridy = 3;
			lblShiftDurationHint = new JLabel();
			lblShiftDurationHint.setText("hh:mm"); //$NON-NLS-1$
			GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
			gridBagConstraints11.fill = java.awt.GridBagConstraints.HORIZONTAL;
			gridBagConstraints11.gridy = 3;
			gridBagConstraints11.weightx = 1.0;
			gridBagConstraints11.insets = new Insets(0, 10, 0, 0);
			gridBagConstraints11.weighty = 1.0;
			gridBagConstraints11.anchor = java.awt.GridBagConstraints.NORTHWEST;
			gridBagConstraints11.gridx = 1;
			GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
			gridBagConstraints10.gridx = 1;
			gridBagConstraints10.fill = java.awt.GridBagConstraints.HORIZONTAL;
			gridBagConstraints10.insets = new Insets(0, 10, 0, 0);
			gridBagConstraints10.gridy = 1;
			// Created without a formatter; its text comes from myInit or the end-date calendar
			// button in yyyy-MM-dd form.
			lblEndDate = new JFormattedTextField();
			lblEndDate.setName(getClass().getName() + ".lblEndDate"); //$NON-NLS-1$
			GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
			gridBagConstraints9.gridx = 2;
			gridBagConstraints9.anchor = java.awt.GridBagConstraints.WEST;
			gridBagConstraints9.insets = new Insets(0, 2, 0, 10);
			gridBagConstraints9.gridy = 0;
			GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
			gridBagConstraints8.gridx = 1;
			gridBagConstraints8.weightx = 1.0;
			gridBagConstraints8.fill = java.awt.GridBagConstraints.HORIZONTAL;
			gridBagConstraints8.insets = new Insets(0, 10, 0, 0);
			gridBagConstraints8.gridy = 0;
			lblStartDate = new JFormattedTextField();
			lblStartDate.setName(getClass().getName() + ".lblStartDate"); //$NON-NLS-1$
			GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
			gridBagConstraints7.gridx = 0;
			gridBagConstraints7.insets = new Insets(1, 10, 0, 0);
			gridBagConstraints7.anchor = java.awt.GridBagConstraints.NORTHWEST;
			gridBagConstraints7.weighty = 1.0;
			gridBagConstraints7.gridy = 3;
			lblShiftDurationCaption = new JLabel();
			lblShiftDurationCaption.setText(Translations.SHIFT_DURATION); 
			GridBagConstraints gridBagConstraints17a = new GridBagConstraints();
			gridBagConstraints17a.gridx = 0;
			gridBagConstraints17a.insets = new Insets(10, 10, 0, 0);
			gridBagConstraints17a.anchor = java.awt.GridBagConstraints.WEST;
			gridBagConstraints17a.gridy = 2;
			lblSwitchTimeCaption = new JLabel();
			lblSwitchTimeCaption.setText(Translations.SWITCH_TIME); 
			GridBagConstraints gridBagConstraints16a = new GridBagConstraints();
			gridBagConstraints16a.gridx = 0;
			gridBagConstraints16a.insets = new Insets(0, 10, 0, 0);
			gridBagConstraints16a.anchor = java.awt.GridBagConstraints.WEST;
			gridBagConstraints16a.gridy = 1;
			lblEndDateCaption = new JLabel();
			lblEndDateCaption.setText(Translations.END_DATE); 
			GridBagConstraints gridBagConstraints15a = new GridBagConstraints();
			gridBagConstraints15a.gridx = 0;
			gridBagConstraints15a.insets = new Insets(0, 10, 0, 0);
			gridBagConstraints15a.anchor = java.awt.GridBagConstraints.WEST;
			gridBagConstraints15a.gridy = 0;
			lblStartDateCaption = new JLabel();
			lblStartDateCaption.setText(Translations.START_DATE); 
			pnlDaylightSaving = new PnlColoured();
			pnlDaylightSaving.setLayout(new GridBagLayout());
			pnlDaylightSaving.setBorder(BorderFactory.createTitledBorder(null, Translations.DAYLIGHT_SAVING, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), new Color(51, 51, 51))); 
			
			pnlDaylightSaving.add(lblStartDateCaption, gridBagConstraints15a);
			pnlDaylightSaving.add(lblEndDateCaption, gridBagConstraints16a);
			pnlDaylightSaving.add(lblSwitchTimeCaption, gridBagConstraints17a);
			pnlDaylightSaving.add(lblShiftDurationCaption, gridBagConstraints7);
			pnlDaylightSaving.add(lblStartDate, gridBagConstraints8);
			pnlDaylightSaving.add(getBtnStartDate(), gridBagConstraints9);
			pnlDaylightSaving.add(lblEndDate, gridBagConstraints10);
			pnlDaylightSaving.add(getTfShiftDuration(), gridBagConstraints11);
			pnlDaylightSaving.add(lblShiftDurationHint, gridBagConstraints12);
			pnlDaylightSaving.add(getBtnEndDate(), gridBagConstraints13);
			pnlDaylightSaving.add(getTfSwitchTime(), gridBagConstraints14);
			pnlDaylightSaving.add(lblSwitchTimeHint, gridBagConstraints17);
			pnlDaylightSaving.setOpaque(false);
		}
		return pnlDaylightSaving;
	}
	
	private JButton getBtnStartDate() {
		if (btnStartDate == null) {
			btnStartDate = new JButton();
			btnStartDate.setAction(new AbstractAction() {
				
				public void actionPerformed(ActionEvent e) {
					GregorianCalendar cal = new GregorianCalendar();
					cal.setTimeZone(TimeZone.getTimeZone("GMT"));
					
					// This replaces the GMT zone set just above with another zone at zero offset,
					// so the picker gets the stored date without a local-zone shift.
					SimpleTimeZone stz = new SimpleTimeZone(0, "PridavoTime");
					cal.setTimeZone(stz);
					
					// Reads the year from chars 0-3, the month from 5-6 (minus one, because
					// Calendar months start at 0) and the day from 8-9. The hour and minute keep
					// the current time of day from the new calendar, and only the seconds are
					// zeroed.
					if (lblStartDate.getText().length() > 0) {
						cal.set(Calendar.YEAR, Integer.parseInt(lblStartDate.getText().substring(0, 4)));
						cal.set(Calendar.MONTH, Integer.parseInt(lblStartDate.getText().substring(5, 7)) - 1);
						cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(lblStartDate.getText().substring(8, 10)));
						cal.set(Calendar.SECOND, 0);
					} else {
						cal.setTimeInMillis(System.currentTimeMillis());
					}
					// A null result leaves both fields unchanged.
					GregorianCalendar g = JCalendar.showCalendar(FrmMain.getFrame(), Translations.START_DATE, true, true, cal); 
					if (g != null) {
						g.setTimeZone(TimeZone.getTimeZone("GMT")); 
						// A result of zero milliseconds clears the start and end fields together,
						// so the range is removed as a pair.
						if (g.getTimeInMillis() == 0) {
							lblStartDate.setText("");
							lblEndDate.setText("");
						} else {
							// Formatted through the GMT dateFormat, so the date written matches
							// the GMT date that was picked.
							lblStartDate.setText(dateFormat.format(g.getTimeInMillis()));
						}
					}
				}
			});
			btnStartDate.setMargin(new Insets(0, 0, 0, 0));
			btnStartDate.setIcon(Icons.icoCalendarSmall);
			btnStartDate.setContentAreaFilled(false);
			btnStartDate.setName(getClass().getName() + ".btnStartDate"); //$NON-NLS-1$
		}
		return btnStartDate;
	}

	private JFormattedTextField getTfShiftDuration() {
		if (tfShiftDuration == null) {
			// Uses maskHHMM, while the switch time field has its own maskSwitchHHMM.
			tfShiftDuration = new JFormattedTextField(maskHHMM);
			tfShiftDuration.setName(getClass().getName() + ".tfShiftDuration"); //$NON-NLS-1$
		}
		return tfShiftDuration;
	}
	
	/**
	 * Works like the start-date button, but the picker is prefilled from lblEndDate and the result
	 * is written back there.
	 */
	private JButton getBtnEndDate() {
		if (btnEndDate == null) {
			btnEndDate = new JButton();
			btnEndDate.setAction(new AbstractAction() {
				
				public void actionPerformed(ActionEvent e) {
					GregorianCalendar cal = new GregorianCalendar();
					cal.setTimeZone(TimeZone.getTimeZone("GMT"));
					
					SimpleTimeZone stz = new SimpleTimeZone(0, "PridavoTime");
					cal.setTimeZone(stz);

					if (lblEndDate.getText().length() > 0) {
						cal.set(Calendar.YEAR, Integer.parseInt(lblEndDate.getText().substring(0, 4)));
						cal.set(Calendar.MONTH, Integer.parseInt(lblEndDate.getText().substring(5, 7)) - 1);
						cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(lblEndDate.getText().substring(8, 10)));
						cal.set(Calendar.SECOND, 0);
					} else {
						cal.setTimeInMillis(System.currentTimeMillis());
					}
					GregorianCalendar g = JCalendar.showCalendar(FrmMain.getFrame(), Translations.END_DATE, true, true, cal); 
					if (g != null) {
						g.setTimeZone(TimeZone.getTimeZone("GMT")); 
						// As with the start button, a zero result clears both fields.
						if (g.getTimeInMillis() == 0) {
							lblEndDate.setText("");
							lblStartDate.setText("");
						} else {
							lblEndDate.setText(dateFormat.format(g.getTimeInMillis()));
						}
					}
				}
			});
			btnEndDate.setMargin(new Insets(0, 0, 0, 0));
			btnEndDate.setIcon(Icons.icoCalendarSmall);
			btnEndDate.setContentAreaFilled(false);
			btnEndDate.setName(getClass().getName() + ".btnEndDate"); //$NON-NLS-1$
		}
		return btnEndDate;
	}

	private JTextField getTfSwitchTime() {
		if (tfSwitchTime == null) {
			tfSwitchTime = new JFormattedTextField(maskSwitchHHMM);
			tfSwitchTime.setName(getClass().getName() + ".tfSwitchTime"); //$NON-NLS-1$
		}
		return tfSwitchTime;
	}
	
	/**
	 * Polls the controller clock once a second and shows it next to the PC clock,
	 * marking the controller values red where they differ.
	 */
	public class TimeUpdate extends Thread {
		@Override
		public void run() {
			// Each pass sleeps first, updates the PC labels, and only then queries the controller.
			// An exception anywhere in a pass is printed and the loop goes on.
			while (!stop) {
				try {
					Thread.sleep(1000);
					// Calendar.getInstance uses the PC's default zone, so these labels show local
					// time, unlike the GMT formats used for the daylight-saving fields.
					Calendar c = Calendar.getInstance();
					int pcYear = c.get(Calendar.YEAR);
					int pcMonth = c.get(Calendar.MONTH) + 1;
					int pcDay = c.get(Calendar.DAY_OF_MONTH);
					int pcHour = c.get(Calendar.HOUR_OF_DAY);
					int pcMin = c.get(Calendar.MINUTE);
					
					lblPCTime.setText(format2places.format(pcHour) + ":" + 
							format2places.format(pcMin));
					lblPCDate.setText(pcYear + "-" + 
							format2places.format(pcMonth) + "-" +  //$NON-NLS-1$
							format2places.format(pcDay));
					// Sends command "10" with an empty payload and decodes the returned frame's
					// data string below.
					IPRXProtocolFrame rtc = BaseMessage.sendMessage("10", ""); //$NON-NLS-1$ //$NON-NLS-2$
					// Reply is hex: year(3) month(1) day(2) hour(2) minute(2) second(2)
					String data = rtc.getData().toString();
					// Each field is parsed as base-16 from fixed positions, so a two-digit "0E"
					// gives 14. The three-digit year allows up to 0xFFF, and the single-digit
					// month covers 1 to 12 as 1 to C.
					int year = Integer.parseInt(data.substring(0, 3), 16);
					int month = Integer.parseInt(data.substring(3, 4), 16);
					int day = Integer.parseInt(data.substring(4, 6), 16);
					int hour = Integer.parseInt(data.substring(6, 8), 16);
					int minute = Integer.parseInt(data.substring(8, 10), 16);
					Integer.parseInt(data.substring(10, 12), 16);
					lblUnitDate.setText(year + "-" + //$NON-NLS-1$
							format2places.format(month) + "-" + //$NON-NLS-1$
							format2places.format(day)); 
					lblUnitTime.setText(format2places.format(hour) + ":" + //$NON-NLS-1$
							format2places.format(minute)); 

					// Reset to black on each pass so the label goes back to black once the two
					// values match again. The values are compared as text, so time differs only at
					// minute precision because seconds are not shown.
					lblUnitDate.setForeground(Color.BLACK);
					// Both date strings are built as year, then "-", then the two-digit month and
					// day, so equal dates give identical text.
					if (lblUnitDate.getText().compareTo(lblPCDate.getText()) != 0) {
						lblUnitDate.setForeground(Color.RED);
					}
					lblUnitTime.setForeground(Color.BLACK);
					if (lblUnitTime.getText().compareTo(lblPCTime.getText()) != 0) {
						lblUnitTime.setForeground(Color.RED);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

    /**
     * Builds twelve hex characters in the same layout the poller decodes: year 3, month 1, day 2,
     * hour 2, minute 2, second 2. The values come from the PC's local clock. For example, hour 14
     * gives "e", padded to "0e" and uppercased to "0E".
     */
    protected void synchTime() {
        try {
            StringBuffer data = new StringBuffer();
            Calendar c = Calendar.getInstance();
            data.append(formatLength(Integer.toHexString(c.get(Calendar.YEAR)), 3));
            data.append(formatLength(Integer.toHexString(c.get(Calendar.MONTH) + 1), 1));
            data.append(formatLength(Integer.toHexString(c.get(Calendar.DAY_OF_MONTH)), 2));
            data.append(formatLength(Integer.toHexString(c.get(Calendar.HOUR_OF_DAY)), 2));
            data.append(formatLength(Integer.toHexString(c.get(Calendar.MINUTE)), 2));
            data.append(formatLength(Integer.toHexString(c.get(Calendar.SECOND)), 2));
            // Integer.toHexString returns lowercase digits, so the whole payload is uppercased
            // before it is sent as command "0F".
            BaseMessage.sendMessage("0F", data.toString().toUpperCase()); //$NON-NLS-1$
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

	/**
	 * Left-pads with '0' until the string reaches the given length; longer strings come back
	 * unchanged, so for example "5" with length 2 becomes "05".
	 */
	private String formatLength(String original, int length) {
		while (original.length() < length) {
			original = "0" + original; //$NON-NLS-1$
		}
		return original;
	}
	
	private JButton getBtnSynch() {
		if (btnSynch == null) {
			btnSynch = new JButton();
			// Sends the PC clock to the controller on the click's thread; any exception is printed
			// inside synchTime.
			btnSynch.addActionListener(new ActionListener() {
				
				public void actionPerformed(ActionEvent e) {
					synchTime();
				}
			});
			btnSynch.setMargin(new Insets(0, 0, 0, 0));
			btnSynch.setIcon(Icons.icoSynch);
			btnSynch.setToolTipText(Translations.SYNCH_CONTROLLER_TO_PC); 
			btnSynch.setContentAreaFilled(false);
			btnSynch.setName(getClass().getName() + ".btnSynch"); //$NON-NLS-1$
		}
		return btnSynch;
	}

	/**
	 * Returns true after upload completes. If parsing or upload throws, it prints the error, shows
	 * an error dialog and returns false.
	 */
	protected boolean save() {
		try {
			Controller_81 c = Controller_81.getAllControllers(false).get(0);
			
			GregorianCalendar calStart = new GregorianCalendar();
			calStart.setTimeZone(TimeZone.getTimeZone("GMT"));
			// Empty text is stored as 0, which myInit's reload and the pickers' zero result treat
			// as no date.
			if (lblStartDate.getText().length() == 0) {
				c.setDstStartDate(0L);
			} else {
				// The calendar keeps the current milliseconds, but dividing by 1000 below drops
				// them. The date is read from fixed positions, as in the picker handlers.
				calStart.set(Calendar.YEAR, Integer.parseInt(lblStartDate.getText().substring(0, 4)));
				calStart.set(Calendar.MONTH, Integer.parseInt(lblStartDate.getText().substring(5, 7)) - 1);
				calStart.set(Calendar.DAY_OF_MONTH, Integer.parseInt(lblStartDate.getText().substring(8, 10)));
				
				// The switch time is read as hours from chars 0-1 and minutes from 3-4, so "02:30"
				// gives hour 2 and minute 30 in GMT.
				calStart.set(Calendar.HOUR_OF_DAY, Integer.parseInt(tfSwitchTime.getText().substring(0, 2)));
				calStart.set(Calendar.MINUTE, Integer.parseInt(tfSwitchTime.getText().substring(3, 5)));
				
				calStart.set(Calendar.SECOND, 0);
				
				c.setDstStartDate(calStart.getTimeInMillis() / 1000L);
			}
			
			if (lblEndDate.getText().length() == 0) {
				c.setDstEndDate(0L);
			} else {
				GregorianCalendar calEnd = new GregorianCalendar();
				calEnd.setTimeZone(TimeZone.getTimeZone("GMT"));
				
				calEnd.set(Calendar.YEAR, Integer.parseInt(lblEndDate.getText().substring(0, 4)));
				calEnd.set(Calendar.MONTH, Integer.parseInt(lblEndDate.getText().substring(5, 7)) - 1);
				calEnd.set(Calendar.DAY_OF_MONTH, Integer.parseInt(lblEndDate.getText().substring(8, 10)));

				// The end date reuses the same switch time as the start date.
				calEnd.set(Calendar.HOUR_OF_DAY, Integer.parseInt(tfSwitchTime.getText().substring(0, 2)));
				calEnd.set(Calendar.MINUTE, Integer.parseInt(tfSwitchTime.getText().substring(3, 5)));

				calEnd.set(Calendar.SECOND, 0);

				c.setDstEndDate(calEnd.getTimeInMillis() / 1000L);
			}
			
			// The shift duration becomes seconds; for example, "01:30" gives 1 * 3600 + 30 * 60 =
			// 5400.
			int hours = Integer.parseInt(tfShiftDuration.getText().substring(0, 2));
			int minutes = Integer.parseInt(tfShiftDuration.getText().substring(3, 5));
			
			c.setDstOffset(hours * 3600 + (minutes * 60));
			
			// Upload runs only after all three values are set. A parse failure before this line
			// skips the upload, though values already set on the controller object stay as they
			// are.
			c.upload();
			
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, Translations.FAILED_TO_SAVE, Translations.ERROR, JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}
}
