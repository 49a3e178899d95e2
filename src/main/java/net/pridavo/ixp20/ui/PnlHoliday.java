/*
 * Edits a list of holidays, each with a name and a start and end day-month. The names list on the
 * left is filled from Holiday_82.getAllHolidays(false). Selecting a name copies that holiday into
 * the form on the right and into four int fields. The calendar buttons set those ints, with months
 * stored 1-based and 0 meaning unset. The protected add(), save() and delete() are called from
 * outside this panel. save() and delete() upload a holiday, call getAllHolidays(true) and rebuild
 * the list through myInit(). The save flag stops add() from starting a second blank entry until
 * save() raises it again.
 */
package net.pridavo.ixp20.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.pridavo.ixp20.types.Holiday_82;
import net.pridavo.ixp20.util.JCalendar;
import net.pridavo.ixp20.util.translations.Translations;
import net.pridavo.utility.LimitedFields.LimitedTFTField;

@SuppressWarnings("serial")
public class PnlHoliday extends PnlColoured {
	
	private static final long serialVersionUID = 1L;
	private JLabel jLabel = null;
	private JLabel jLabel1 = null;
	private JLabel jLabel2 = null;
	private LimitedTFTField tfName = null;
	private JLabel lblStartDate = null;
	private JLabel lblEndDate = null;
	private JButton btnStartDate = null;
	private JButton btnEndDate = null;
	private JPanel pnlWest = null;
	private JPanel PnlCenter = null;
	private JScrollPane scrollPane = null;
	private JList list = null;
	/**
	 * Formats a picked date as short month name and two-digit day, so 5 March shows as Mar-05 in
	 * an English locale.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("MMM-dd");
	/**
	 * Day and month of the holiday being edited, months counted from 1. A 0 in any of the four
	 * means unset, which checkData rejects.
	 */
	private int startDay;
	private int startMonth;
	private int endDay;
	private int endMonth;
	
	/**
	 * While true, add() may clear the form for a new entry. add() lowers it and save() raises it.
	 */
	private boolean save = true;
	
	/**
	 * initialize() must run first because it creates tfName and list through their getters, and
	 * myInit() writes to both.
	 */
	public PnlHoliday(){
		initialize();
		myInit();
		
	}
	
	/**
	 * The int fields are set as well as the labels because save() reads the ints, not the label
	 * text.
	 */
	private void displayHolidayData(Holiday_82 h){
		tfName.setText(h.getName());
		lblStartDate.setText(h.getStartDateReadable());
		lblEndDate.setText(h.getEndDateReadable());
		
		startDay = h.getStartDay();
		startMonth = h.getStartMonth();
		endDay = h.getEndDay();
		endMonth = h.getEndMonth();
	}
	
	/**
	 * The names are added in the same order as getAllHolidays(false), so a list index is also the
	 * holiday's index there. The listener, save() and delete() all rely on this. Selecting index 0
	 * fires the listener, which fills the form with the first holiday.
	 */
	private void myInit() {
		try{
			tfName.setText("");
			lblStartDate.setText("");
			lblEndDate.setText("");
			Vector<Holiday_82> holidays = Holiday_82.getAllHolidays(false);
			Vector<String> temp = new Vector<String>();
			
			for(int i=0; i<holidays.size(); i++){
				temp.add(holidays.get(i).getName());
			}
			
			list.setListData(temp);
			
			if(holidays.size() > 0){
				list.setSelectedIndex(0);
			}
			
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * The labels are created here, before getPnlCenter() adds them. The other components are built
	 * lazily by their getters.
	 */
	private void initialize() {
		lblEndDate = new JLabel();
		lblEndDate.setText("...");
		lblStartDate = new JLabel();
		lblStartDate.setText("...");
		jLabel2 = new JLabel();
		jLabel2.setText(Translations.END_DATE);
		jLabel1 = new JLabel();
		jLabel1.setText(Translations.START_DATE);
		jLabel = new JLabel();
		jLabel.setText(Translations.NAME);
		this.setSize(440, 228);
		this.setLayout(new BorderLayout());
		this.add(getPnlWest(), BorderLayout.WEST);
		this.add(getPnlCenter(), BorderLayout.CENTER);
		this.setOpaque(false);
	}
	
	protected JTextField getTfName() {
		if (tfName == null) {
			tfName = new LimitedTFTField();
			// A name can hold at most 31 characters.
			tfName.setMaxLength(31);
			tfName.setName(this.getClass().getName()+".tfName");
		}
		return tfName;
	}
	
	private JButton getBtnStartDate() {
		if(btnStartDate==null){
			btnStartDate = new JButton();
			// Calendar.MONTH counts from 0, hence the +1. If no end date is set yet, the end
			// copies the start, so picking 24 Dec with no end gives 24 Dec to 24 Dec.
			btnStartDate.setAction(new AbstractAction(){
				public void actionPerformed(ActionEvent e) {
					GregorianCalendar g = JCalendar.showCalendar(FrmMain.getFrame(), Translations.START_DATE, true,false);
					if(g!=null && g.getTimeInMillis()>0){
						startMonth = g.get(Calendar.MONTH)+1;
						startDay = g.get(Calendar.DAY_OF_MONTH);
						lblStartDate.setText(sdf.format(g.getTime()));
						if(endDay == 0){
							lblEndDate.setText(sdf.format(g.getTime()));
							endDay = g.get(Calendar.DAY_OF_MONTH);
							endMonth = g.get(Calendar.MONTH) + 1;
						}
					}else{
						// When the calendar is cancelled or returns no time, both labels are
						// blanked and both the start and the end fields are reset.
						lblStartDate.setText("");
						lblEndDate.setText("");
						startMonth = 0;
						startDay = 0;
						endMonth = 0;
						endDay = 0;
					}
				}
			});
			btnStartDate.setMargin(new Insets(0, 0, 0, 0));
			btnStartDate.setIcon(Icons.icoCalendarSmall);
			btnStartDate.setContentAreaFilled(false);
			btnStartDate.setName(this.getClass().getName()+".btnStartDate");
		}
		return btnStartDate;
	}
	
	private JButton getBtnEndDate() {
		if(btnEndDate==null){
			btnEndDate = new JButton();
			btnEndDate.setAction(new AbstractAction(){
				public void actionPerformed(ActionEvent e) {
					// This mirrors the start button, filling an unset start from the pick. On
					// cancel, though, only the end is cleared and the start is kept.
					GregorianCalendar g = JCalendar.showCalendar(FrmMain.getFrame(), Translations.END_DATE, true, false);
					if(g!=null && g.getTimeInMillis()>0){
						endMonth = g.get(Calendar.MONTH)+1;
						endDay = g.get(Calendar.DAY_OF_MONTH);
						lblEndDate.setText(sdf.format(g.getTime()));
						if(startDay == 0){
							startMonth = g.get(Calendar.MONTH) + 1;
							startDay = g.get(Calendar.DAY_OF_MONTH);
							lblStartDate.setText(sdf.format(g.getTime()));
						}
					}else{
						endMonth = 0;
						endDay = 0;
						lblEndDate.setText("");
					}
				}
			});
			btnEndDate.setMargin(new Insets(0, 0, 0, 0));
			btnEndDate.setIcon(Icons.icoCalendarSmall);
			btnEndDate.setContentAreaFilled(false);
			btnEndDate.setName(this.getClass().getName()+".btnEndDate");
		}
		return btnEndDate;
	}
	
	/**
	 * A single grid cell with fill BOTH lets the list take the whole 150-pixel-wide west column.
	 */
	private JPanel getPnlWest() {
		if (pnlWest == null) {
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.fill = GridBagConstraints.BOTH;
			gridBagConstraints2.gridy = 0;
			gridBagConstraints2.weightx = 1.0;
			gridBagConstraints2.weighty = 1.0;
			gridBagConstraints2.gridx = 0;
			pnlWest = new PnlColoured();
			pnlWest.setLayout(new GridBagLayout());
			pnlWest.setPreferredSize(new Dimension(150, 0));
			pnlWest.add(getScrollPane(), gridBagConstraints2);
			pnlWest.setOpaque(false);
		}
		return pnlWest;
	}
	
	/**
	 * Column 0 holds the captions and column 1 the values; the name field spans columns 1 to 3.
	 * Column 3 holds the calendar buttons. Row 2 has weighty 1.0, which pushes all rows to the
	 * top.
	 */
	private JPanel getPnlCenter() {
		if (PnlCenter == null) {
			GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
			gridBagConstraints11.insets = new Insets(2, 5, 0, 5);
			gridBagConstraints11.gridy = 1;
			gridBagConstraints11.gridx = 3;
			GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
			gridBagConstraints10.insets = new Insets(0, 5, 0, 5);
			gridBagConstraints10.gridy = 2;
			gridBagConstraints10.weighty = 1.0;
			gridBagConstraints10.anchor = GridBagConstraints.NORTHWEST;
			gridBagConstraints10.gridx = 3;
			GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
			gridBagConstraints9.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints9.gridx = 1;
			gridBagConstraints9.gridy = 2;
			gridBagConstraints9.weighty = 1.0;
			gridBagConstraints9.anchor = GridBagConstraints.NORTHWEST;
			gridBagConstraints9.weightx = 1.0;
			gridBagConstraints9.insets = new Insets(0, 5, 0, 0);
			GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
			gridBagConstraints8.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints8.gridx = 1;
			gridBagConstraints8.gridy = 1;
			gridBagConstraints8.weightx = 1.0;
			gridBagConstraints8.insets = new Insets(2, 5, 0, 0);
			GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
			gridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints7.gridx = 1;
			gridBagConstraints7.gridy = 0;
			gridBagConstraints7.weightx = 1.0;
			gridBagConstraints7.insets = new Insets(10, 5, 0, 5);
			gridBagConstraints7.gridwidth = 3;
			GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			gridBagConstraints6.anchor = GridBagConstraints.NORTHWEST;
			gridBagConstraints6.gridx = 0;
			gridBagConstraints6.gridy = 2;
			gridBagConstraints6.weighty = 1.0;
			gridBagConstraints6.insets = new Insets(0, 10, 0, 0);
			GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			gridBagConstraints5.anchor = GridBagConstraints.WEST;
			gridBagConstraints5.gridx = 0;
			gridBagConstraints5.gridy = 1;
			gridBagConstraints5.insets = new Insets(2, 10, 0, 0);
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.anchor = GridBagConstraints.WEST;
			gridBagConstraints4.gridx = 0;
			gridBagConstraints4.gridy = 0;
			gridBagConstraints4.insets = new Insets(10, 10, 0, 0);
			PnlCenter = new PnlColoured();
			PnlCenter.setLayout(new GridBagLayout());
			PnlCenter.add(jLabel, gridBagConstraints4);
			PnlCenter.add(jLabel1, gridBagConstraints5);
			PnlCenter.add(jLabel2, gridBagConstraints6);
			PnlCenter.add(getTfName(), gridBagConstraints7);
			PnlCenter.add(lblStartDate, gridBagConstraints8);
			PnlCenter.add(lblEndDate, gridBagConstraints9);
			PnlCenter.add(getBtnEndDate(), gridBagConstraints10);
			PnlCenter.add(getBtnStartDate(), gridBagConstraints11);
			PnlCenter.setOpaque(false);
		}
		return PnlCenter;
	}

	private JScrollPane getScrollPane() {
		if (scrollPane == null) {
			scrollPane = new JScrollPane();
			scrollPane.setViewportView(getList());
		}
		return scrollPane;
	}

	
	
	private JList getList() {
		if (list == null) {
			list = new JList();
			list.setName(this.getClass().getName()+".list");
			list.addListSelectionListener(new ListSelectionListener(){
				public void valueChanged(ListSelectionEvent e) {
					// Adjusting events are skipped so each selection change loads the holiday only
					// once.
					if (e.getValueIsAdjusting()) return;
		
					// The index is -1 after clearSelection() in add() or when the list is empty.
					// The form is then left as it is.
					if (list.getSelectedIndex()==-1) return;
					try {
						// Looks the holiday up by position, which relies on the list order
						// matching getAllHolidays(false).
						Holiday_82 holiday = Holiday_82.getAllHolidays(false).get(list.getSelectedIndex());
						displayHolidayData(holiday);
						
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			});
		}
		return list;
	}
	
	public JList getListPanel() {
		return list;
	}
	
	
	/**
	 * Returns true only when the name is not blank, all four date parts are set, and the range
	 * passes the wrap rule below.
	 */
	private boolean checkData() {
		
		if(tfName.getText().trim().length()==0){
			return false;
		}
		
		if(startDay == 0 || startMonth == 0 || endDay == 0 || endMonth ==0){
			return false;
		}
		
		// A start day later than the end day is accepted only when the start month is 11 or 12,
		// whatever the end month. For example, 25 Dec to 5 Jan and 25 Nov to 5 Jan pass; 25 Oct
		// to 5 Jan fails; 10 Mar to 20 Feb passes because the day test is false.
		if((startDay > endDay) && (startMonth >= endMonth)){
			//Acceptable cases: startMonth == 11 or 12, endMonth >= 1
			if((startMonth >= 11) && (endMonth>=1)){
				return true;
			}
			return false;
		}
		
		return true;
	}

	protected void save() {
		int index = list.getSelectedIndex();
		
		try{
			
			if(!checkData()){
				JOptionPane.showMessageDialog(this, Translations.INVALID_HOLIDAY_DATA, Translations.ERROR, JOptionPane.ERROR_MESSAGE);
				return;
			}
			
			// Index -1 means no list entry is selected, as after add(). The holiday is then
			// created in a free slot; otherwise the selected holiday is changed in place.
			if(index == -1){
				int slot = Holiday_82.getFreeHolidaySlot();
				Holiday_82 hol = new Holiday_82(slot, tfName.getText(), startDay, startMonth, endDay, endMonth);
				hol.upload();
				// Called with true after the upload and before myInit() rebuilds the names list.
				// The list reads elsewhere pass false.
				Holiday_82.getAllHolidays(true);
				myInit();
				// Reselects the edited position after myInit() has moved the selection to index 0.
				list.setSelectedIndex(index);
				save = true;
			}else{
				// Here the flag is raised before the upload. If the upload throws, add() is still
				// allowed afterwards, unlike in the new-holiday branch.
				save = true;
				Holiday_82 hol = Holiday_82.getAllHolidays(false).get(index);
				hol.setName(tfName.getText());
				hol.setStartDay(startDay);
				hol.setEndDay(endDay);
				hol.setStartMonth(startMonth);
				hol.setEndMonth(endMonth);
				hol.upload();
				Holiday_82.getAllHolidays(true);
				myInit();
				list.setSelectedIndex(index);
			}
		}catch (Exception e){
			e.printStackTrace();
			// Upload or lookup failures are shown to the user as the exception text, as well as
			// printed.
			JOptionPane.showMessageDialog(this, e.toString(), Translations.ERROR, JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Does nothing without a selection. Otherwise setNull() and upload() apply to the selected
	 * holiday, and the list is reloaded with the first entry selected.
	 */
	protected void delete() {
		int index = list.getSelectedIndex();
		if (index==-1) return;
		try{
			Holiday_82 hol = Holiday_82.getAllHolidays(false).get(index);
			hol.setNull();
			hol.upload();			
			Holiday_82.getAllHolidays(true);
			myInit();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Clearing the selection first makes the next save() take the new-holiday branch. Resetting
	 * the ints to 0 makes each calendar button fill the other date on its first pick.
	 */
	protected void add() {
		if(save){
			list.clearSelection();
			tfName.setText("");
			tfName.requestFocus();
			lblStartDate.setText("");
			lblEndDate.setText("");
			startDay = 0;
			startMonth = 0;
			endDay = 0;
			endMonth = 0;
			save = false;
		}else{
			JOptionPane.showMessageDialog(this, Translations.MUST_SAVE_BEFORE_ADDING_ANOTHER_HOLIDAY, Translations.ERROR, JOptionPane.ERROR_MESSAGE);
		}	
	}
}
