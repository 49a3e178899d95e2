/*
 * Shows a dialog with month and year combo boxes above a 6 by 7 grid of day labels, and hands back
 * the date that was clicked. showCalendar builds and shows the dialog; a click on any day label
 * stores the date in the static cal and disposes the dialog. The fields month, day and year hold
 * the displayed month, while selDay, selMonth and selYear hold the last chosen day. Changing
 * either combo rebuilds a Calendar from those fields and calls setDate, which reselects the combos
 * and repaints the grid through clearDays and renderDays.
 */
package net.pridavo.utility.calendar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;

public class JCalendar extends JDialog implements MouseListener
{

    /**
     * Shows the calendar dialog and returns the selected date.
     *
     * @param owner
     * @param title
     * @param modal
     * @return
     */
    public static GregorianCalendar showCalendar(Frame owner, String title, boolean modal)
    {
        JCalendar dialog = new JCalendar(owner, title, modal);
        // This runs after the constructor's pack, so the fixed 250 by 260 size wins; a null
        // argument to setLocationRelativeTo centers the dialog on the screen.
        dialog.setSize(250, 260);
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);
        // setVisible blocks until dispose only for a modal dialog, so with modal false this
        // returns cal before any click. Because cal is static, a dialog closed without a click
        // returns the date left by an earlier dialog, or the time the class was loaded.
        return cal;
    }

    /**
     * Creates the calendar dialog
     *
     * @param owner
     * @param title
     * @param modal
     */
    private JCalendar(Frame owner, String title, boolean modal)
    {
        super(owner, title, modal);
        // initComponents must run first, because every later step reads the combos and the day
        // labels it creates.
        initComponents();
        clearDays();
        setYears();
        Calendar rightNow = Calendar.getInstance();
        month = rightNow.get(Calendar.MONTH);
        day = rightNow.get(Calendar.DATE);
        year = rightNow.get(Calendar.YEAR);
        // The selection starts at today, so a click on a blank cell still yields today's date.
        selDay = day;
        selMonth = month;
        selYear = year;
        setDate(rightNow);
        addListeners();
        for (int j = 0; j < daysPanel.getComponentCount(); j++) {
            JLabel tLabel = (JLabel) daysPanel.getComponent(j);
            // Every label gets a 1-pixel empty border, so the 1-pixel LineBorder used for the
            // selection does not change its size.
            tLabel.setBorder(new EmptyBorder(1, 1, 1, 1));
        }
        pack();
    }

    /**
     * This method clears the calendar
     */
    private void clearDays()
    {
        for (int j = 0; j < daysPanel.getComponentCount(); j++) {
            JLabel tLabel = (JLabel) daysPanel.getComponent(j);
            // A single space marks an empty cell; mouseClicked checks for it to tell blank cells
            // from day numbers.
            tLabel.setText(" ");
            tLabel.setForeground(new Color(0, 0, 0));
        }
    }

    /**
     * This method adds items to the yearcombo
     */
    private void setYears()
    {
        yearCombo.removeAllItems();
        // Adds string items only for the range in the loop; setDate selects by string, so a year
        // outside that range leaves the combo's selection unchanged.
        int lastYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = 1990; i <= lastYear; i++) {
            yearCombo.addItem(new String(new StringBuilder().append(i).toString()));
        }
    }

    /**
     * This method sets the date in the calendar corresponding to given
     * calendar instance
     *
     * @param nowCal
     */
    private void setDate(Calendar nowCal)
    {
        month = nowCal.get(Calendar.MONTH);
        day = nowCal.get(Calendar.DATE);
        year = nowCal.get(Calendar.YEAR);
        // The combo index equals Calendar.MONTH because the model lists the months starting with
        // January.
        monthCombo.setSelectedIndex(month);
        yearCombo.setSelectedItem(Integer.toString(year));
        clearDays();
        renderDays();
    }

    /**
     * This method renders the days of the current instance date
     */
    private void renderDays()
    {
        for (int j = 0; j < daysPanel.getComponentCount(); j++) {
            JLabel tLabel = (JLabel) daysPanel.getComponent(j);
            tLabel.setBorder(new EmptyBorder(1, 1, 1, 1));
        }
        Calendar presCal = Calendar.getInstance();
        int pYear = presCal.get(Calendar.YEAR);
        int pMonth = presCal.get(Calendar.MONTH);
        int pDay = presCal.get(Calendar.DATE);
        Calendar dateCal = Calendar.getInstance();
        dateCal.set(year, month, 1);
        dateCal.set(Calendar.DATE, 1);
        // DAY_OF_WEEK of the 1st, 1 for Sunday, so the 1st goes into label index firstday - 1.
        firstday = dateCal.get(Calendar.DAY_OF_WEEK);
        JLabel jl = (JLabel) daysPanel.getComponent(firstday - 1);
        noofdays = dateCal.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int k = 0; k < noofdays; k++) {
            // E.g. a month starting on Tuesday (3) puts day 1 in label 2 and day 10 in label 11,
            // the fifth label of the second row; the largest possible index, 6 + 30 = 36, stays
            // within the 42 labels.
            jl = (JLabel) daysPanel.getComponent(firstday + k - 1);
            jl.setForeground(new Color(0, 0, 0));
            jl.setText(Integer.toString(k + 1));
            // Only today's date, and only when its month is displayed, is colored blue; every
            // other day is black.
            jl.setForeground(((k + 1) == pDay && month == pMonth && year == pYear) ? new Color(66, 132, 213) : Color.BLACK);
        }
    }

    /**
     * This method adds a mouse listener to the calendar grid
     */
    private void addListeners()
    {
        for (int j = 0; j < daysPanel.getComponentCount(); j++) {
            JLabel tLabel = (JLabel) daysPanel.getComponent(j);
            // The dialog itself listens on every label, so mouseClicked gets the clicked label as
            // the event component.
            tLabel.addMouseListener(this);
        }
    }

    /**
     * This method implements mouseClicked() of MouseListener interface
     *
     * @param mouseEvent
     */
    public void mouseClicked(MouseEvent mouseEvent)
    {
        Calendar presCal = Calendar.getInstance();
        int pYear = presCal.get(Calendar.YEAR);
        int pMonth = presCal.get(Calendar.MONTH);
        int pDay = presCal.get(Calendar.DATE);
        JLabel jl = (JLabel) mouseEvent.getComponent();
        jl.setForeground(new Color(66, 132, 213));
        if (jl.getText() != " ") {
            for (int j = 0; j < daysPanel.getComponentCount(); j++) {
                JLabel tLabel = (JLabel) daysPanel.getComponent(j);
                tLabel.setBorder(new EmptyBorder(1, 1, 1, 1));
                int tDay = 0;
                if (tLabel.getText() != " ") {
                    // clearDays in the constructor has replaced every "..." placeholder, so each
                    // label holds either a space or a day number and parseInt only sees digits.
                    tDay = Integer.parseInt(tLabel.getText());
                }
                // Restores the today highlight across the whole grid before the new choice is
                // marked.
                tLabel.setForeground(tDay == pDay && month == pMonth && year == pYear ? new Color(66, 132, 213) : Color.BLACK);
            }
            jl.setBorder(new LineBorder(new Color(0, 128, 64)));
            jl.setForeground(new Color(66, 132, 213));
            selDay = Integer.parseInt(jl.getText());
            selMonth = month;
            selYear = year;
        }
        // This also runs for blank cells, storing the previous selection, so any click on the grid
        // closes the dialog.
        cal.set(selYear, selMonth, selDay);
        dispose();
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {
        monthCombo = new JComboBox();
        yearCombo = new JComboBox();
        basePanel = new JPanel();
        weekDaysPanel = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        daysPanel = new JPanel();

        // With no layout manager, the combos and basePanel appear only where setBounds places
        // them.
        getContentPane().setLayout(null);

        // The list starts at January so that indexes match Calendar.MONTH, which
        // monthComboActionPerformed and setDate rely on.
        monthCombo.setModel(new DefaultComboBoxModel(new String[]{"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"}));
        monthCombo.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                monthComboActionPerformed(evt);
            }
        });

        getContentPane().add(monthCombo);
        monthCombo.setBounds(10, 10, 100, 22);

        yearCombo.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                yearComboActionPerformed(evt);
            }
        });

        getContentPane().add(yearCombo);
        yearCombo.setBounds(120, 10, 110, 22);

        basePanel.setLayout(new BorderLayout());

        basePanel.setBorder(new EtchedBorder());
        weekDaysPanel.setLayout(new GridLayout(1, 7));

        weekDaysPanel.setBackground(new Color(204, 204, 255));
        jLabel1.setBackground(new Color(255, 255, 255));
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText("Su");
        weekDaysPanel.add(jLabel1);

        jLabel2.setBackground(new Color(255, 255, 255));
        jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel2.setText("Mo");
        weekDaysPanel.add(jLabel2);

        jLabel3.setBackground(new Color(255, 255, 255));
        jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel3.setText("Tu");
        weekDaysPanel.add(jLabel3);

        jLabel4.setBackground(new Color(255, 255, 255));
        jLabel4.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel4.setText("We");
        weekDaysPanel.add(jLabel4);

        jLabel5.setBackground(new Color(255, 255, 255));
        jLabel5.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel5.setText("Th");
        weekDaysPanel.add(jLabel5);

        jLabel6.setBackground(new Color(255, 255, 255));
        jLabel6.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel6.setText("Fr");
        weekDaysPanel.add(jLabel6);

        jLabel7.setBackground(new Color(255, 255, 255));
        jLabel7.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel7.setText("Sa");
        weekDaysPanel.add(jLabel7);

        basePanel.add(weekDaysPanel, BorderLayout.NORTH);

        // Zero columns lets GridLayout derive the count from the components: 42 labels over 6 rows
        // give 7 columns, matching the seven week-day headers.
        daysPanel.setLayout(new GridLayout(6, 0));

        daysPanel.setBackground(new Color(255, 255, 255));
        daysLabel = new JLabel[42];
        for (int i = 0; i < 42; i++) {
            daysLabel[i] = new JLabel();
            daysLabel[i].setHorizontalAlignment(SwingConstants.CENTER);
            daysLabel[i].setText("...");
            daysPanel.add(daysLabel[i]);
        }

        basePanel.add(daysPanel, BorderLayout.CENTER);

        getContentPane().add(basePanel);
        basePanel.setBounds(10, 40, 220, 180);

    }

    private void yearComboActionPerformed(ActionEvent evt)
    {
        year = Integer.parseInt(yearCombo.getSelectedItem().toString());
        Calendar cal = Calendar.getInstance();
        // Calendar is lenient by default, so a kept day past the month's end rolls forward, e.g.
        // February 29 in a non-leap year gives March 1, and setDate then moves the month combo to
        // March.
        cal.set(year, month, day);
        setDate(cal);
    }

    private void monthComboActionPerformed(ActionEvent evt)
    {
        month = monthCombo.getSelectedIndex();
        Calendar cal = Calendar.getInstance();
        // Same rollover as the year handler, e.g. day 31 with April gives May 1, and setDate then
        // selects May in the combo.
        cal.set(year, month, day);
        setDate(cal);
    }

    public void mouseEntered(MouseEvent mouseEvent)
    {
    }

    public void mouseExited(MouseEvent mouseEvent)
    {
    }

    public void mousePressed(MouseEvent mouseEvent)
    {
    }

    public void mouseReleased(MouseEvent mouseEvent)
    {
    }

    /**
     * Static, so one value is shared by every dialog and returned by each showCalendar call.
     */
    private static GregorianCalendar cal = new GregorianCalendar();
    private JPanel basePanel;
    private JPanel daysPanel;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JComboBox monthCombo;
    private JPanel weekDaysPanel;
    private JComboBox yearCombo;
    private JLabel[] daysLabel;
    /**
     * Zero-based month, as in Calendar.MONTH; together with day and year this is the date shown in
     * the grid.
     */
    int month;
    int day;
    int year;
    int firstday = 0, noofdays = 0;
    /**
     * The date last clicked, which mouseClicked copies into cal.
     */
    int selDay = 0, selMonth = 0, selYear = 0;
    private String[] monthVals = {"JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};

}
