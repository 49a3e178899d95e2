/*
 * Month and year chooser: two combo boxes above a DayPanel. Picking in a combo passes the
 * zero-based month or the full year into the DayPanel. setDate, monthChanged and yearChanged move
 * the combos from outside, which fires the same listeners. Escape in either combo closes the
 * owning PopupCalendar when one was supplied, and dateChanged forwards a DateEvent to the single
 * registered listener.
 */
package net.pridavo.utility.calendar;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JPanel;

public class DatePicker extends JPanel
{
    /**
     * Loaded when the class initialises; a missing month key makes getString throw during
     * construction.
     */
    static ResourceBundle res = java.util.ResourceBundle.getBundle(
        "net.pridavo.utility.calendar.CalendarRes");
    static int DAY_CHANGED = 1;
    static int MONTH_CHANGED = 2;
    static int YEAR_CHANGED = 3;
    JPanel pnlTitle = new JPanel();
    DayPanel jPanel1 = new DayPanel(this);
    XYLayout xYLayout1 = new XYLayout();
    JComboBox cmbMonth = new JComboBox();
    JComboBox cmbYear = new JComboBox();
    /**
     * Index 0 is January, matching the zero-based Calendar.MONTH, so a combo index and a Calendar
     * month are interchangeable.
     */
    String[] month =
        {
        res.getString("January"), res.getString("Febuary"),
        res.getString("March"), res.getString("April"), res.getString("May"),
        res.getString("June"), res.getString("July"), res.getString("August"),
        res.getString("September"), res.getString("October"),
        res.getString("November"), res.getString("December")};
    static final int startingYear = 1940;
    /**
     * The list runs from 1940 to the year after the current one, one year short of DateEdit's
     * check.
     */
    static final int yearNum = Calendar.getInstance().get(Calendar.YEAR) + 2 - startingYear;
    int selectMonth;
    int selectYear;
    /**
     * Null for the no-argument constructor, in which case Escape does nothing.
     */
    PopupCalendar popupWnd = null;
    protected DateChangedListener dateListener = null;
    GridBagLayout gridBagLayout1 = new GridBagLayout();

    public DatePicker()
    {
        try
        {
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public DatePicker(PopupCalendar wnd)
    {
        try
        {
            popupWnd = wnd;
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception
    {
        setLayout(xYLayout1);
        pnlTitle.setLayout(gridBagLayout1);
        for (int i = 0; i < 12; i++)
            cmbMonth.addItem(month[i]);
        for (int i = 0; i < yearNum; i++)
            cmbYear.addItem(Integer.toString(startingYear + i));
        // The initial selections are made before the item listeners are added, so they do not
        // reach the DayPanel.
        Calendar cal = Calendar.getInstance();
        selectMonth = cal.get(Calendar.MONTH);
        cmbMonth.setSelectedIndex(selectMonth);
        cmbMonth.addItemListener(new ItemListener(){
                public void itemStateChanged(ItemEvent e){
                    cmbMonth_itemStateChanged(e);
                }
            });
        selectYear = cal.get(Calendar.YEAR);
        // The current year is always in the list, because yearNum runs one year past it.
        cmbYear.setSelectedIndex(selectYear - startingYear);
        cmbYear.addItemListener(new ItemListener(){
                public void itemStateChanged(ItemEvent e){
                    cmbYear_itemStateChanged(e);
                }
            });

        xYLayout1.setHeight(187);
        xYLayout1.setWidth(228);

        setBorder(BorderFactory.createRaisedBevelBorder());
        add(pnlTitle, new XYConstraints(0, 0, 220, -1));
        // Both combos share extra width equally (weightx 1.0), and ipadx -15 trims 15 pixels from
        // each one's minimum width.
        pnlTitle.add(cmbMonth,
            new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                               GridBagConstraints.CENTER,
                               GridBagConstraints.HORIZONTAL,
                               new Insets(0, 0, 0, 0), -15, 0));
        pnlTitle.add(cmbYear,
            new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                               GridBagConstraints.CENTER,
                               GridBagConstraints.HORIZONTAL,
                               new Insets(0, 0, 0, 0), -15, 0));
        add(jPanel1, new XYConstraints(3, 28, 219, 151));
        
        cmbMonth.addKeyListener(new KeyAdapter(){
            
          public void keyPressed(KeyEvent ke) 
          {
              if( ke.getKeyCode() == KeyEvent.VK_ESCAPE && popupWnd != null)
              {
                popupWnd.close();
              }
          }  
        });
        
        cmbYear.addKeyListener(new KeyAdapter(){
            
              public void keyPressed(KeyEvent ke) 
              {
                  if( ke.getKeyCode() == KeyEvent.VK_ESCAPE && popupWnd != null)
                  {
                    popupWnd.close();
                  }
              }  
            });
        
        setComponentNames();
    }
    
    /**
     * Names use the runtime class name as a prefix, so a subclass gets its own names.
     */
    public void setComponentNames()
    {        
        cmbMonth.setName(getClass().getName()+".cmbMonth");
        cmbYear.setName(getClass().getName()+".cmbYear");
    }

    /**
     * Holds one listener; a later call replaces the earlier one.
     */
    public void addDateChangedListener(DateChangedListener listener)
    {
        dateListener = listener;
    }

    /**
     * JComboBox also fires DESELECTED for the old item; only the SELECTED event updates the
     * DayPanel.
     */
    void cmbMonth_itemStateChanged(ItemEvent e)
    {
        if (e.getStateChange() == ItemEvent.SELECTED)
            jPanel1.setMonth(cmbMonth.getSelectedIndex());
    }

    void cmbYear_itemStateChanged(ItemEvent e)
    {
        if (e.getStateChange() == ItemEvent.SELECTED)
            jPanel1.setYear(cmbYear.getSelectedIndex() + startingYear);
    }

    /**
     * The id is DAY_CHANGED when the DayPanel reports a changed day selection, otherwise 0.
     */
    public void dateChanged()
    {
        if (dateListener != null)
        {
            int id = 0;
            if (jPanel1.isDaySelChanged())
                id = DAY_CHANGED;
            dateListener.dateChanged(new DateEvent(this, id));
        }
    }

    public Date getDate()
    {
        return jPanel1.getDate();
    }

    /**
     * The combos move first, and their listeners push month and year into the DayPanel before it
     * gets the full date. A year outside the list makes setSelectedIndex throw
     * IllegalArgumentException.
     */
    public void setDate(Date dt)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(dt);
        selectMonth = cal.get(Calendar.MONTH);
        selectYear = cal.get(Calendar.YEAR);
        cmbMonth.setSelectedIndex(selectMonth);
        cmbYear.setSelectedIndex(selectYear - startingYear);
        jPanel1.setDate(dt);
    }

    /**
     * The listener reacts only if the index actually changes the selection.
     */
    public void monthChanged(int month)
    {
        cmbMonth.setSelectedIndex(month);
    }

    public void yearChanged(int year)
    {
        cmbYear.setSelectedIndex(year - startingYear);
    }

    /**
     * Hides only the year combo; the month combo stays.
     */
    public void setYearVisible(boolean bShow)
    {
        cmbYear.setVisible(bShow);
    }
}
