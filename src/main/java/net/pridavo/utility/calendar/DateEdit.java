/*
 * Date entry panel made of a DateField with a drop-down button on its right. The button opens a
 * PopupCalendar just below the panel, seeded with the held date or with today. The held Date is
 * what the panel reports; setDate and setFormat push it into the text through showDate, either in
 * full DateFormat form or with the year cut out. Delete or Escape in the field empties the text
 * and, through the ClearDateListener callback, nulls the held date, so getDate and getDateInInt
 * then report no date.
 */
package net.pridavo.utility.calendar;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.DateFormat;
import java.text.FieldPosition;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class DateEdit extends JPanel implements ClearDateListener
{
    public static int FORMAT_SHORT = 1; //date shown without the year
    public static int FORMAT_LONG = 2; //full date
    DateField jTextField1 = new DateField();
    JButton btnSelect = new DownrowButton();
    /**
     * Null means no date: the text is empty and getDateInInt returns 0.
     */
    private Date date = null;
    /**
     * A DateFormat style constant; a change takes effect on the next showDate.
     */
    private int style = DateFormat.MEDIUM;
    BorderLayout borderLayout1 = new BorderLayout();
    public JFrame owner = null;
    private int fmtStyle = FORMAT_LONG;

    public DateEdit()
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

    public DateEdit(JFrame parent)
    {
        owner = parent;

        try
        {
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception
    {
        jTextField1.setBorder(null);
        jTextField1.addFocusListener(new FocusAdapter(){
                public void focusLost(FocusEvent e){
                    jTextField1_focusLost(e);
                }
            });
        // This panel is the field's only clear listener, so clearing the text also forgets the
        // date.
        jTextField1.addClearDateListener(this);
        btnSelect.setPreferredSize(new Dimension(20, 18));
        btnSelect.setMargin(new java.awt.Insets(2, 2, 2, 2));
        btnSelect.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e){
                    btnSelect_actionPerformed(e);
                }
            });

        setLayout(borderLayout1);
        setBorder(BorderFactory.createLoweredBevelBorder());
        add(jTextField1, BorderLayout.CENTER);
        add(btnSelect, BorderLayout.EAST);
    }

    public void clearDate()
    {
        date = null;
    }

    /**
     * Lays the children out by hand on every paint. The button is a square whose side is the panel
     * height minus 2, and the field takes the rest. For a 120 by 22 panel the field gets
     * (1,1,98,20) and the button (99,1,20,20); Math.max keeps the field width from going negative
     * on narrow panels.
     */
    public void paint(Graphics g)
    {
        Dimension pnlDm = getSize();
        Dimension editDm = new Dimension(0, 0);
        Dimension dm = new Dimension(0, 0);
        dm.width = pnlDm.height - 2;
        dm.height = pnlDm.height - 2;
        editDm.width = Math.max(pnlDm.width - dm.width - 2, 0);
        editDm.height = pnlDm.height - 2;
        jTextField1.setBounds(1, 1, editDm.width, editDm.height);
        btnSelect.setBounds(1 + editDm.width, 1, dm.width, dm.height);
        super.paint(g);
    }

    /**
     * Unlike setDateFormat and setDateStyle, this redraws the current date at once.
     */
    public void setFormat(int fmt)
    {
        fmtStyle = fmt;
        showDate(date);
    }

    public void setDateFormat(int s)
    {
        style = s;
    }

    void btnSelect_actionPerformed(ActionEvent e)
    {
        PopupCalendar popupCalendar = null;
        if (date == null)
            popupCalendar = new PopupCalendar(this, Calendar.getInstance().
                getTime());
        else
            popupCalendar = new PopupCalendar(this, date);

        if (fmtStyle == FORMAT_SHORT)
            popupCalendar.setYearVisible(false);

        Point pt = getLocationOnScreen();
        Dimension pnlDm = getSize();
        Dimension dm = popupCalendar.getSize();
        // Opens one pixel below the panel. A popup wider than the panel shifts left so its right
        // edge lines up: a 228-wide popup over a 120-wide panel moves 108 left.
        pt.y += pnlDm.height + 1;
        pt.x -= (dm.width > pnlDm.width) ? dm.width - pnlDm.width : 0;
        popupCalendar.setLocation(pt);
        popupCalendar.show();
    }

    /**
     * Month is the zero-based Calendar month, and the time of day stays as now. If the year fails
     * isValidDate, the held date becomes null and the exception is thrown before the text is
     * touched.
     */
    public void setDate(int year, int month, int day) throws
        InvalidDateException
    {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        date = calendar.getTime();
        if (!isValidDate(date))
        {
            date = null;
            throw new InvalidDateException(
                "Valid year range:1940-" + (DatePicker.startingYear + DatePicker.yearNum));
        }
        showDate(date);
    }

    public void setDate(Date date)
    {
        this.date = date;
        showDate(date);
    }

    public Date getDate()
    {
        return date;
    }

    /**
     * Packs the date as yyyymmdd: 5 March 1999 gives 1999*10000 + 3*100 + 5 = 19990305.
     */
    public int getDateInInt()
    {
        int res = 0;
        Calendar cal = Calendar.getInstance();
        if (date != null)
        {
            cal.setTime(date);
            res = cal.get(Calendar.YEAR) * 10000 +
                (cal.get(Calendar.MONTH) + 1) * 100 +
                cal.get(Calendar.DAY_OF_MONTH);
        }
        return res;
    }

    /**
     * FieldPosition records where the year was written. That span plus one more character is
     * deleted, and then everything from the last comma on is dropped. With a US English MEDIUM
     * style, "Mar 15, 1999" loses "1999" and then the trailing comma and space, leaving "Mar 15".
     */
    private String getShortDateString(Date d)
    {
        StringBuffer buff = new StringBuffer();
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        DateFormat df = DateFormat.getDateInstance(style);
        FieldPosition fp = new FieldPosition(DateFormat.YEAR_FIELD);
        df.format(cal.getTime(), buff, fp);
        buff.delete(fp.getBeginIndex(), fp.getEndIndex() + 1);
        String str = buff.toString();
        int pos = str.lastIndexOf(','); //cut off at the last ','
        if (pos > 0)
            return str.substring(0, pos);
        else
            return str;
    }

    private void showDate(Date date)
    {
        if (date != null)
        {
            if (fmtStyle == FORMAT_LONG)
            {
                DateFormat df = DateFormat.getDateInstance(style);
                jTextField1.setText(df.format(date));
            }
            else
                jTextField1.setText(getShortDateString(date));
        }
        else
            jTextField1.setText("");
    }

    public void setDateStyle(int s)
    {
        style = s;
    }

    /**
     * Only the field's editability and the button change; the panel's own enabled state is left as
     * it was.
     */
    public void setEnabled(boolean bEnable)
    {
        jTextField1.setEditable(bEnable);
        btnSelect.setEnabled(bEnable);
    }

    /**
     * Checks the year only, 1940 to one year past the picker's year list; a null date throws.
     */
    static boolean isValidDate(Date date)
    {
    	Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        if(year<DatePicker.startingYear || year>DatePicker.startingYear + DatePicker.yearNum)
            return false;
        return true;
    }

    void jTextField1_focusLost(FocusEvent e)
    {
        jTextField1.selectAll();
    }
}
