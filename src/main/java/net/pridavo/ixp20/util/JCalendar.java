/*
 * A date-picker dialog shows one month as a grid of 42 day labels under a year box, a month box
 * and a clear button. It hands the result back through one static GregorianCalendar. A
 * showCalendar method builds the dialog, can hide the year box, and shows it; the constructor
 * records the start date as both shown and selected, then renders it. Changing either box redraws
 * through setDate and renderDays. Clicking a day writes that date into the shared calendar and
 * closes the dialog, while the clear button sets it to epoch zero. The caller reads the result
 * once setVisible returns, so it holds the pick only for a modal dialog.
 */
package net.pridavo.ixp20.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import net.pridavo.ixp20.ui.Icons;
import net.pridavo.ixp20.util.translations.Translations;

public class JCalendar extends javax.swing.JDialog implements java.awt.event.MouseListener, java.awt.event.ActionListener {
	
    
    /**
     * Opens on the month of c and returns the class-wide calendar, which still holds the earlier
     * result if nothing is picked before setVisible returns.
     */
    public static GregorianCalendar showCalendar(Frame owner, String title, boolean modal, boolean showYears, java.util.Calendar c) {
	   	 
    	JCalendar dialog = new JCalendar(owner, title, modal, c);
        dialog.setSize(220, 190);
    	dialog.setLocationRelativeTo(null);
    	if(showYears == false) {
    		dialog.yearCombo.setSelectedItem(1);
    		dialog.yearCombo.setVisible(false);
    	}
        dialog.setVisible(true);
        return cal;
    }
    
    /**
     * Same as the overload above, but starts on the current date.
     */
    public static GregorianCalendar showCalendar(Frame owner, String title, boolean modal, boolean showYears) {
    	  	
        JCalendar dialog = new JCalendar(owner, title, modal, Calendar.getInstance());
        dialog.setName(JCalendar.class.getName());
        dialog.setSize(220, 190);
    	dialog.setLocationRelativeTo(null);
    	if(showYears == false) {
    		dialog.yearCombo.setSelectedItem(1);
    		dialog.yearCombo.setVisible(false);
    	}
        dialog.setVisible(true);
        return cal;
    }
    /**
     * Order matters: initComponents must create the 42 day labels before clearDays, setDate and
     * addListeners walk daysPanel, and setYears must fill the year box before setDate selects a
     * year.
     */
    private JCalendar(java.awt.Frame owner, String title, boolean modal, Calendar c) {
        super(owner, title, modal);
        setName(JCalendar.class.getName());
        yearCombo.setName(JCalendar.class.getName() + ".yearCombo");
        monthCombo.setName(JCalendar.class.getName() + ".monthCombo");
        
        initComponents();
        clearDays();
        setYears();
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        year = c.get(Calendar.YEAR);
        // The start date counts as selected, so renderDays colours it blue unless it is today.
        selDay = day;
        selMonth = month;
        selYear = year;
        // The combo listeners from initComponents are already live, so selecting in the boxes here
        // also re-renders; each pass rebuilds from these same year, month and day values.
        setDate(c);
        addListeners();
        for (int j=0; j < daysPanel.getComponentCount(); j++){
            JLabel tLabel = (JLabel)daysPanel.getComponent(j);
            tLabel.setBorder(new javax.swing.border.EmptyBorder(1,1,1,1));
        }
        pack();
    }
    
    private void clearDays() {
        for (int j=0; j < daysPanel.getComponentCount(); j++){
            JLabel tLabel = (JLabel)daysPanel.getComponent(j);
            tLabel.setText(" ");
            tLabel.setForeground(new Color(0, 0, 0)); //black
        }
        
    }
    
    /**
     * Years are stored as strings, so setDate selects them with Integer.toString; a year outside
     * 1970 to 2029 matches no item and leaves the box as it was.
     */
    private void setYears() {
        yearCombo.removeAllItems();
        for (int i=1970; i<=2029; i++)
            yearCombo.addItem(new String((i) + ""));
    }
    
    /**
     * Makes nowCal's month the one on display by copying its fields, moving both boxes and
     * redrawing the grid; the selected date is not changed.
     */
    private void setDate(Calendar nowCal) {
        
        month = nowCal.get(Calendar.MONTH);
        day = nowCal.get(Calendar.DAY_OF_MONTH);
        year = nowCal.get(Calendar.YEAR);
        monthCombo.setSelectedIndex(month);
        yearCombo.setSelectedItem(Integer.toString(year));
        clearDays();
        renderDays();
    }
    
    /**
     * Day 1 goes at index DAY_OF_WEEK - 1. A month starting on a Wednesday (DAY_OF_WEEK 4) puts 1
     * at index 3, and a 31-day month then ends at index 33. Today is drawn red, the selected date
     * blue and every other day black.
     */
    private void renderDays(){
    	for (int j=0; j < daysPanel.getComponentCount(); j++){
            JLabel tLabel = (JLabel)daysPanel.getComponent(j);
            tLabel.setBorder(new javax.swing.border.EmptyBorder(1,1,1,1));
            // Names are cleared so that after this pass only labels holding a date carry a
            // ".dateN" name.
            tLabel.setName("");
        }
        Calendar presCal = Calendar.getInstance();
        int pYear = presCal.get(Calendar.YEAR);
        int pMonth = presCal.get(Calendar.MONTH);
        int pDay = presCal.get(Calendar.DAY_OF_MONTH);
        Calendar dateCal = Calendar.getInstance();
        dateCal.set(year, month, 1);
        dateCal.set(Calendar.DAY_OF_MONTH, 1);
        firstday = dateCal.get(Calendar.DAY_OF_WEEK);
        JLabel jl = (JLabel)daysPanel.getComponent(firstday-1);
        // This gives 28 to 31 for the shown month and year, so the highest index used is 6 + 31 -
        // 1 = 36 of the 42 labels.
        noofdays = dateCal.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int k=0; k<noofdays; k++){
            
            jl = (JLabel)daysPanel.getComponent(firstday + k -1);
            jl.setForeground(new Color(0, 0, 0)); //black
            jl.setText(Integer.toString(k+1));
            jl.setName(getClass().getName() + ".date" + (k+1));
            if (((k+1) == pDay) && (month == pMonth) && (year == pYear)) {
                jl.setForeground(Color.RED);
            } else if (((k+1) == selDay) && (month == selMonth) && (year == selYear)) {
                jl.setForeground(Color.BLUE);
            } else
                jl.setForeground(Color.BLACK);
        }
    }
    
    private void addListeners(){
        for (int j=0; j < daysPanel.getComponentCount(); j++){
            JLabel tLabel = (JLabel)daysPanel.getComponent(j);
            tLabel.addMouseListener(this);
        }
        btnClear.addActionListener(this);
    }
    
    /**
     * For a dated cell, this clears every frame and recolours the days, marking today light blue.
     * It frames the clicked cell and records that date as selected. A blank cell keeps the earlier
     * selection. In both cases the selected date is written to the shared calendar at midnight in
     * its GMT zone, and the dialog closes.
     */
    public void mouseClicked(java.awt.event.MouseEvent mouseEvent) {
        Calendar presCal = Calendar.getInstance();
        int pYear = presCal.get(Calendar.YEAR);
        int pMonth = presCal.get(Calendar.MONTH);
        int pDay = presCal.get(Calendar.DAY_OF_MONTH);
        JLabel jl = (JLabel)mouseEvent.getComponent();
        jl.setForeground(new Color(66,132, 213)); //blue
        if (jl.getText() != " "){
            for (int j=0; j < daysPanel.getComponentCount(); j++){
                JLabel tLabel = (JLabel)daysPanel.getComponent(j);
                tLabel.setBorder(new javax.swing.border.EmptyBorder(1,1,1,1));
                int tDay = 0;
                if (tLabel.getText() != " ")
                    tDay = Integer.parseInt(tLabel.getText());
                tLabel.setForeground((tDay == pDay) && (month == pMonth) && (year == pYear) ? new Color(66,132, 213) : Color.BLACK);
            }
            
            jl.setBorder(new javax.swing.border.LineBorder(new Color(0,128,64))); //greenish
            
            jl.setForeground(new Color(66, 132, 213)); //blue
            selDay = Integer.parseInt(jl.getText());
            selMonth = month;
            selYear = year;
        }
        // The month is zero-based, as in Calendar, which matches the month box index.
        cal.set(selYear, selMonth, selDay, 0, 0, 0);
        cal.set(Calendar.MILLISECOND, 0);
        dispose();
    }
    
    /**
     * Builds the north bar (year box, month box, clear button) and, below it, the weekday headers
     * over the 42 day labels.
     */
    private void initComponents() {
        
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(pnlNorth, BorderLayout.NORTH);
        // Month names are in Calendar order, so the selected index equals a Calendar.MONTH value.
        monthCombo.setModel(new DefaultComboBoxModel<>(new String[] {
            Translations.JANUARY,
            Translations.FEBRUARY,
            Translations.MARCH,
            Translations.APRIL,
            Translations.MAY,
            Translations.JUNE,
            Translations.JULY,
            Translations.AUGUST,
            Translations.SEPTEMBER,
            Translations.OCTOBER,
            Translations.NOVEMBER,
            Translations.DECEMBER}));
        
        monthCombo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                monthComboActionPerformed(evt);
            }
        });
        
        yearCombo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                yearComboActionPerformed(evt);
            }
        });
        yearCombo.setPreferredSize(new Dimension(60, 20));
        monthCombo.setPreferredSize(new Dimension(100, 20));
        btnClear.setName(JCalendar.class.getName() + ".btnClear");
        btnClear.setMargin(new Insets(0,0,0,0));
        btnClear.setIcon(Icons.icoClear);
        btnClear.setBorder(BorderFactory.createEmptyBorder());
        pnlNorth.add(yearCombo, BorderLayout.NORTH);
        pnlNorth.add(monthCombo, BorderLayout.NORTH);
        pnlNorth.add(btnClear, BorderLayout.NORTH);

        basePanel.setLayout(new BorderLayout());
        basePanel.setBorder(new EtchedBorder());
        // Headers start on Sunday, matching DAY_OF_WEEK 1, which renderDays maps to column index
        // 0.
        weekDaysPanel.setLayout(new GridLayout(1,7));
        weekDaysPanel.setBackground(new Color(204, 204, 255));
        jLabel1.setBackground(new Color(255, 255, 255));
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText(Translations.SU);
        weekDaysPanel.add(jLabel1);
        
        jLabel2.setBackground(new Color(255, 255, 255));
        jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel2.setText(Translations.MO);
        weekDaysPanel.add(jLabel2);
        
        jLabel3.setBackground(new Color(255, 255, 255));
        jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel3.setText(Translations.TU);
        weekDaysPanel.add(jLabel3);
        
        jLabel4.setBackground(new Color(255, 255, 255));
        jLabel4.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel4.setText(Translations.WE);
        weekDaysPanel.add(jLabel4);
        
        jLabel5.setBackground(new Color(255, 255, 255));
        jLabel5.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel5.setText(Translations.TH);
        weekDaysPanel.add(jLabel5);
        
        jLabel6.setBackground(new Color(255, 255, 255));
        jLabel6.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel6.setText(Translations.FR);
        weekDaysPanel.add(jLabel6);
        
        jLabel7.setBackground(new Color(255, 255, 255));
        jLabel7.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel7.setText(Translations.SA);
        weekDaysPanel.add(jLabel7);
        
        basePanel.add(weekDaysPanel, BorderLayout.NORTH);
        
        // Six rows with zero columns makes GridLayout derive 7 columns from the 42 labels.
        daysPanel.setLayout(new GridLayout(6,0));
        daysPanel.setBackground(new Color(255, 255, 255));
        daysLabel = new JLabel[42];
        for(int i = 0; i < 42; i++) {
            daysLabel[i] = new JLabel();
            daysLabel[i].setHorizontalAlignment(SwingConstants.CENTER);
            daysLabel[i].setText("...");
            daysPanel.add(daysLabel[i]);
        }
        
        basePanel.add(daysPanel, BorderLayout.CENTER);
        getContentPane().add(basePanel, BorderLayout.CENTER);
    }
    
    /**
     * Keeps month and day under the new year. The calendar is lenient, so a day that overflows
     * rolls forward: 29 February chosen for 2023 becomes 1 March, and setDate then moves the month
     * box too.
     */
    private void yearComboActionPerformed(java.awt.event.ActionEvent evt) {
        year = Integer.parseInt(yearCombo.getSelectedItem().toString());
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, day, 0, 0, 0);
        setDate(cal);
    }

    /**
     * As with the year box, a day past the new month's end rolls forward: day 31 with April chosen
     * shows May, because the date becomes 1 May.
     */
    private void monthComboActionPerformed(java.awt.event.ActionEvent evt) {
        month = monthCombo.getSelectedIndex();
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, day, 0, 0, 0);
        setDate(cal);
    }

    public void mouseEntered(java.awt.event.MouseEvent mouseEvent) {
    }

    public void mouseExited(java.awt.event.MouseEvent mouseEvent) {
    }

    public void mousePressed(java.awt.event.MouseEvent mouseEvent) {
    }

    public void mouseReleased(java.awt.event.MouseEvent mouseEvent) {
    }
    /**
     * Shared by every dialog and returned by both showCalendar methods; because its zone is GMT,
     * picked dates are midnight GMT.
     */
    private static GregorianCalendar cal = new GregorianCalendar(); //default - take system time
    static {
        cal.setTimeZone(TimeZone.getTimeZone("GMT"));
    }
    private JPanel basePanel = new JPanel();
    private JPanel daysPanel = new JPanel();
    private JLabel jLabel1 = new JLabel();
    private JLabel jLabel2 = new JLabel();
    private JLabel jLabel3 = new JLabel();
    private JLabel jLabel4 = new JLabel();
    private JLabel jLabel5 = new JLabel();
    private JLabel jLabel6 = new JLabel();
    private JLabel jLabel7 = new JLabel();
    private JPanel pnlNorth = new JPanel();
    private JComboBox monthCombo = new JComboBox<>();
    private JPanel weekDaysPanel = new JPanel();
    private JComboBox yearCombo = new JComboBox<>();
    private JButton btnClear = new JButton();
    private JLabel[] daysLabel;
    /**
     * The month on display, zero-based, with the day and year that setDate last applied.
     */
    private int month;
    private int day;
    private int year;
    private int firstday = 0;
    private int noofdays = 0;
    /**
     * The selected date survives month and year changes, so renderDays can recolour it in
     * whichever month holds it.
     */
    private int selDay = 0;
    private int selMonth = 0;
    private int selYear = 0;

    /**
     * The clear button sets the shared calendar to epoch zero, which is 1 January 1970 in its GMT
     * zone, shows that month and closes.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
    	if(e.getSource().equals(btnClear)) {
    		cal.setTimeInMillis(0L);
    		setDate(cal);
    		dispose();
    	}
    }
}
