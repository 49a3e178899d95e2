/*
 * Draws and handles a month view as a 7 by 7 grid painted directly on the panel. Row 0 holds
 * localized week-day names, rows 1 to 6 hold the days, and Sunday is column 0. The selected date
 * lives in currentYear, currentMonth and currentDay, while the shared calendar field supplies each
 * month's first weekday and length for drawing. paint draws the grid and calls showDate, and the
 * setters redraw at once through getGraphics and then call back into DatePicker. A mouse click is
 * mapped to a row and column, then to a day or to a previous/next-month sentinel, which either
 * moves the selection or steps the month.
 */
package net.pridavo.utility.calendar;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JPanel;

class DayPanel extends JPanel
{
    /**
     * Week-day labels are read from this bundle by the keys Sun to Sat whenever an instance is
     * built; a missing key throws MissingResourceException.
     */
    static ResourceBundle res = ResourceBundle.getBundle("net.pridavo.utility.calendar.CalendarRes");

    /**
     * Receives dateChanged, monthChanged and yearChanged after every change made here.
     */
    DatePicker parent;

    // constant values for draw

    int CELL_WIDTH = 30;
    /**
     * Each cell gets one extra pixel for its grid line, so columns repeat every CELL_WIDTH + 1 =
     * 31 pixels and rows every CELL_HEIGHT + 1 = 21.
     */
    int CELL_HEIGHT = 20;
    /**
     * 20 * 7 + 7 = 147, the height of seven 21-pixel rows; paint uses it for the grid lines and
     * getRow for its bounds check.
     */
    int PANEL_HEIGHT = CELL_HEIGHT * 7 + 7;
    int PANEL_WIDTH = CELL_WIDTH * 7 + 7;
    /**
     * The oval is smaller than its cell (24 by 16 with the values above), so once centered it sits
     * inside the grid lines.
     */
    int OVAL_WIDTH = CELL_WIDTH - 6;
    int OVAL_HEIGHT = CELL_HEIGHT - 4;

    final Color SEL_CELL_BACKGROUND = Color.blue;
    final Color SEL_CELL_FORECOLOR = Color.orange; // text
    final Color WEEKEND_COLOR = Color.red; // weekend
    final Color CELL_COLOR = Color.black; // normal
    final Color CELL_BACKGROUND = Color.white;

    Font font = new Font("Arial", Font.PLAIN, 10);

    // constant values for computing
    int offsetX = 0;
    /**
     * Origin of the grid within the panel; with both at zero the grid starts at the top-left
     * corner.
     */
    int offsetY = 0;
    int currentDay;
    int currentYear;
    /**
     * Zero-based month as used by Calendar.MONTH, so 0 is January and 11 is December.
     */
    int currentMonth;
    /**
     * Calendar.DAY_OF_WEEK of the 1st of the displayed month, 1 for Sunday to 7 for Saturday; only
     * showDate sets it, and getDay and daySelChanged need it to map between cells and days.
     */
    int weekOfFirstDayInMonth;

    // day selection changed flag
    boolean daySelChangedFlag = false;

    /**
     * Sentinels that getDay returns for blank cells; both lie outside 1 to 31, so
     * processMouseEvent can tell them from real days.
     */
    final int PREVIOUS_MONTH = -2; // click at the previous month
    final int NEXT_MONTH = 32; // click at the next month

    /**
     * Indexed by column, so the order must start at Sunday to match the DAY_OF_WEEK - 1 column
     * used in showDate.
     */
    String[] weekName =
        { res.getString("Sun"), res.getString("Mon"),
          res.getString("Tue"), res.getString("Wed"),
          res.getString("Thu"), res.getString("Fri"),
          res.getString("Sat") };

    /**
     * Working calendar shared by all methods: the setters and changeMonth write year and month
     * into it, and showDate moves it to day 1, so its day field does not track currentDay.
     */
    Calendar calendar;

    public DayPanel(DatePicker dp)
    {
        // Initialization errors from jbInit are printed rather than thrown.
        parent = dp;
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
        // Enabling the mouse mask makes processMouseEvent run even when no MouseListener is
        // registered; the two masks are distinct bits, so adding them equals or-ing them.
        enableEvents(AWTEvent.COMPONENT_EVENT_MASK + AWTEvent.MOUSE_EVENT_MASK);
        setBackground(Color.white);
        // The selection starts at today's date in the default time zone.
        calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH);
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     *
     * @param g java.awt.Graphics
     * @param row int
     * @param col int
     * @param str java.lang.String
     */
    private Point getCellPosition(Graphics g, int row, int col, String str)
    {
        Point p = new Point(0, 0);
        // The cell origin comes first, then the text is centered where it fits: a 12-pixel-wide
        // string in a 30-pixel cell gets (30 - 12) / 2 = 9 pixels of left margin, while a wider
        // string starts at the cell's left edge.
        p.x = (CELL_WIDTH + 1) * col + offsetX;
        p.y = (CELL_HEIGHT + 1) * row + offsetY;
        // Measures with the Graphics' current font, so the font must be set first, as paint and
        // getDrawGraphics do.
        FontMetrics fm = g.getFontMetrics();
        int width = fm.stringWidth(str);
        int height = fm.getHeight();
        p.x += width < CELL_WIDTH ? (CELL_WIDTH - width) / 2 : 0;
        p.y += height < CELL_HEIGHT ? (CELL_HEIGHT - height) / 2 : 0;
        return p;
    }

    /**
     * getCellPosition
     *
     * @param row int
     * @param col int
     * @param width int
     * @param height int
     * @return Point
     */
    private Point getCellPosition(int row, int col, int width, int height)
    {
        // Same placement as the text version, but for a box of known size; used for the selection
        // oval and the clearing rectangle.
        Point p = new Point(0, 0);
        p.x = (CELL_WIDTH + 1) * col + offsetX;
        p.y = (CELL_HEIGHT + 1) * row + offsetY;
        p.x += width < CELL_WIDTH ? (CELL_WIDTH - width) / 2 : 0;
        p.y += height < CELL_HEIGHT ? (CELL_HEIGHT - height) / 2 : 0;
        return p;
    }

    /**
     * drawCell
     *
     * @param g java.awt.Graphics
     * @param row int
     * @param col int
     * @param str java.lang.String
     */
    private void drawCell(Graphics g, int row, int col, String str)
    {
        Point p = getCellPosition(g, row, col, str);
        // drawString takes the baseline, so the fixed 10 pixels shift the text down from the top
        // it was centered at.
        g.drawString(str, p.x, p.y + 10);
    }

    /**
     * drawSelCell
     * 绘制选择日期所在的单元格
     * @param g java.awt.Graphics
     * @param row int
     * @param col int
     * @param str java.lang.String
     */
    private void drawSelCell(Graphics g, int row, int col, String str)
    {
        // The oval is filled first and the number drawn over it; the color is then reset so the
        // next drawing starts from the normal text color.
        Point p = getCellPosition(row, col, OVAL_WIDTH, OVAL_HEIGHT);
        g.setColor(SEL_CELL_BACKGROUND);
        g.fillOval(p.x, p.y, OVAL_WIDTH, OVAL_HEIGHT);
        g.setColor(SEL_CELL_FORECOLOR);
        drawCell(g, row, col, str);
        g.setColor(CELL_COLOR);
    }

    /**
     * showWeekName
     * 显示星期的名字( 7 × 1 )
     * @param g java.awt.Graphics
     */
    private void showWeekName(Graphics g)
    {
        for (int i = 0; i < 7; i++)
        {
            drawCell(g, 0, i, weekName[i]);
        }
    }

    /**
     * setYear
     * 设置年
     * @param year int
     */
    public void setYear(int year)
    {
        // An unchanged year does nothing, so there is no redraw and no notification.
        if (year != currentYear)
        {
            currentYear = year;
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.YEAR, year);
            // Clamps the kept day to the month length, e.g. February 29 moved to a non-leap year
            // becomes February 28.
            int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

            // 修正天数
            if (currentDay > maxDay)
            {
                currentDay = maxDay;
            }

            // Draws at once through getGraphics; before the panel is displayable that gives null
            // and showDate skips drawing, but the parent is still notified.
            showDateNow(); // 日期（6 × 7）
            parent.dateChanged(); // 日期发生变化
        }
    }

    /**
     * setMonth
     * 设置月
     * @param month int
     */
    public void setMonth(int month)
    {
        if (month != currentMonth)
        {
            // As in setYear, an unchanged month causes no redraw and no notification.
            currentMonth = month;
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.MONTH, month);
            // A kept day past the new month's end is clamped, e.g. 31 while switching to April
            // becomes 30.
            int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            // 修正天数
            if (currentDay > maxDay)
            {
                currentDay = maxDay;
            }

            showDateNow(); // 日期（6 × 7）

            parent.dateChanged(); // 日期发生变化

        }
    }

    /**
     * showDate
     * 显示日期 （6 × 7 )
     * @param g Graphics
     */
    protected void showDate(Graphics g)
    {
        if (g == null)
        {
            return;
        }
        // Moving the calendar to day 1 is what makes DAY_OF_WEEK give the first weekday of the
        // month.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int dayInWeek = calendar.get(Calendar.DAY_OF_WEEK);
        weekOfFirstDayInMonth = dayInWeek;
        int row = 1;
        int col = 0;

        // clear all cell
        for (int i = 1; i < 7; i++)
        {
            // Only rows 1 to 6 are cleared, so the week-name header in row 0 stays.
            for (int j = 0; j < 7; j++)
            {
                clearCell(g, i, j);
            }
        }
        // draw the days of the month, highlighting the selected one
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Days are placed left to right from the first weekday and wrap after Saturday: for a
        // month starting on Wednesday (4), days 1 to 4 fill row 1, columns 3 to 6, and day 5
        // starts row 2 at column 0.
        for (int i = 0; i < maxDay; i++)
        {
            col = dayInWeek - 1;
            // The selected day gets the oval and skips the weekend coloring.
            if (i == currentDay - 1)
            {
                drawSelCell(g, row, col, Integer.toString(i + 1));
            }
            else
            {
                // display the weekend in red
                if ((col + 1) == 1 || (col + 1) == 7)
                {
                    g.setColor(WEEKEND_COLOR);
                }
                else
                {
                    g.setColor(CELL_COLOR);
                }
                drawCell(g, row, col, Integer.toString(i + 1));
            }
            dayInWeek++;
            // Passing Saturday resets to Sunday and drops one row; six rows suffice because at
            // most 6 + 31 = 37 cells are needed.
            if (dayInWeek > 7)
            {
                dayInWeek = 1;
                row++;
            }
        }
    }

    /**
     * paint
     *
     * @param g java.awt.Graphics
     */
    public void paint(Graphics g)
    {
        // Clears the background before the grid and labels are drawn over it.
        super.paint(g);
        // set font
        g.setFont(font);
        // draw grid
        for (int i = 0; i < 8; i++)
        {
            // Eight lines in each direction bound seven cells; for i from 0 to 7 the horizontal
            // lines fall at y = 0, 21, ..., 147.
            g.drawLine(offsetX, (CELL_HEIGHT + 1) * i, offsetX + PANEL_WIDTH, (CELL_HEIGHT + 1) * i);
            g.drawLine( (CELL_WIDTH + 1) * i, offsetY, (CELL_WIDTH + 1) * i, offsetY + PANEL_HEIGHT);
        }
        showWeekName(g);
        showDate(g);
    }

    /**
     * getCol
     *
     * @param x int
     * @return int
     */
    private int getCol(int x)
    {
        int col = -1;
        if (x < offsetX || x > offsetX + PANEL_WIDTH)
        {
            return col;
        }
        else
        {
            for (int i = 0; i < 7; i++)
            {
                // The comparisons are strict, so a click exactly on a grid line matches no column
                // and yields -1; e.g. x = 45 lies between 31 and 62, giving column 1.
                if (x > offsetX + (CELL_WIDTH + 1) * i &&
                    x < offsetX + (CELL_WIDTH + 1) * (i + 1))
                {
                    col = i;
                    break;
                }
            }
        }
        return col;
    }

    /**
     * getRow
     *
     * @param y int
     * @return int
     */
    private int getRow(int y)
    {
        int row = -1;
        if (y < offsetY || y > offsetY + PANEL_HEIGHT)
        {
            return row;
        }
        else
        {
            // The search starts at 1, so a click in the week-name row returns -1, the same as a
            // click outside; e.g. y = 50 lies between 42 and 63, giving row 2.
            for (int i = 1; i < 7; i++)
            {
                if (y > offsetY + (CELL_HEIGHT + 1) * i &&
                    y < offsetY + (CELL_HEIGHT + 1) * (i + 1))
                {
                    row = i;
                    break;
                }
            }
        }
        return row;
    }

    /**
     * getDay
     *
     * @param row int
     * @param col int
     */
    private int getDay(int row, int col)
    {
        int day;
        // Uses the month currently in calendar, so showDate must have drawn this month for
        // weekOfFirstDayInMonth to match it.
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        // Cells in row 1 before the first weekday are blank and count as the previous month.
        if ( (1 == row) && (col < (weekOfFirstDayInMonth - 1)))
        {
            day = PREVIOUS_MONTH;
        }
        else
        {
            // Inverts the layout from showDate: with the 1st on Wednesday (4), row 2 column 0
            // gives 7 - 3 + 0 + 1 = 5, while row 6 column 6 gives 35 - 3 + 7 = 39, beyond any
            // month, so it becomes NEXT_MONTH.
            day = (row - 1) * 7 - (weekOfFirstDayInMonth - 1) + col + 1;
            if (day > maxDay)
            {
                day = NEXT_MONTH;
            }
        }
        return day;
    }

    /**
     * getDrawGraphics
     * 设置绘图对象
     * @return Graphics
     */
    private Graphics getDrawGraphics()
    {
        // getGraphics returns null while the panel is not displayable; callers pass the result to
        // showDate, which ignores null.
        Graphics g = getGraphics();
        if (g != null)
        {
            g.setFont(font);
        }
        return g;
    }

    private void showDateNow()
    {
        Graphics g = getDrawGraphics();
        showDate(g);
        if (g != null)
        {
            g.dispose();
        }
    }

    protected void clearCell(Graphics g, int row, int col)
    {
        // A box 2 pixels smaller than the cell is centered with a 1-pixel margin, so filling it
        // erases the cell's content but not the grid lines.
        Point p = getCellPosition(row, col, CELL_WIDTH - 2, CELL_HEIGHT - 2);
        g.setColor(CELL_BACKGROUND);
        g.fillRect(p.x, p.y, CELL_WIDTH - 2, CELL_HEIGHT - 2);
        g.setColor(CELL_COLOR);
    }

    /**
     * daySelChanged
     *
     * @param row int
     * @param col int
     * @param day int
     */
    protected void daySelChanged(int row, int col, int day)
    {
        // Finds the current day's cell by inverting getDay: with the 1st on Wednesday (4), day 5
        // gives row (3 + 4) / 7 + 1 = 2 and column 7 % 7 = 0.
        int oldRow = (weekOfFirstDayInMonth - 1 + currentDay - 1) / 7 + 1;
        int oldCol = (currentDay - 1 + weekOfFirstDayInMonth - 1) % 7;

        Graphics g = getDrawGraphics();
        // clear original cell
        clearCell(g, oldRow, oldCol);

        // redraw the previously selected day unselected
        if ( (oldCol + 1) == 1 || (oldCol + 1) == 7)
        {
            g.setColor(WEEKEND_COLOR);
        }
        else
        {
            g.setColor(CELL_COLOR);
        }
        // The old day is redrawn in its normal weekday or weekend color before the new one is
        // marked, so only one cell carries the oval.
        drawCell(g, oldRow, oldCol, Integer.toString(currentDay));

        drawSelCell(g, row, col, Integer.toString(day));
        g.dispose();

        // currentDay changes only after the old cell is found, because the old position is
        // computed from it.
        currentDay = day;

        // This is the only place that sets the flag, and nothing in this class clears it.
        daySelChangedFlag = true;
        parent.dateChanged();
    }

    /**
     * processMouseEvent
     * 鼠标事件处理
     * @param me MouseEvent
     */
    protected void processMouseEvent(MouseEvent me)
    {
        // Only clicks are handled; other mouse events return before super.processMouseEvent, so
        // listeners registered on this panel receive only clicks.
        if (me.getID() != MouseEvent.MOUSE_CLICKED)
        {
            return;
        }
        Point p = me.getPoint();
        int row = getRow(p.y);
        // 不是日期行则忽略
        if (row >= 1)
        {
            int col = getCol(p.x);
            if (col >= 0)
            {
                int day = getDay(row, col);
                // Real days are 1 to 31, which excludes both sentinels; a -1 row or column never
                // reaches getDay.
                if (day > 0 && day < 32)
                {
                    daySelChanged(row, col, day);
                }
                else if (day == PREVIOUS_MONTH)
                {
                    // 月份 - 1
                    changeMonth( -1);
                }
                else if (day == NEXT_MONTH)
                {
                    // 月份＋1
                    changeMonth(1);
                }
            }
        }
        // Passes the click on, so mouse listeners receive it after the selection has already
        // changed.
        super.processMouseEvent(me);
    }

    /**
     * getDate
     * <p/>
     * 返回当前选择的日期
     * @return Date
     */
    public Date getDate()
    {
        // A fresh Calendar keeps the current time of day, since set(year, month, day) leaves the
        // hour, minute and second fields as they were.
        Calendar cal = Calendar.getInstance();
        cal.set(currentYear, currentMonth, currentDay);
        return cal.getTime();
    }

    public void setDate(Date dt)
    {
        // Both calendar and the current fields are taken from dt, then the panel redraws and
        // notifies even when the date is unchanged.
        calendar.setTime(dt);
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH);
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);

        // 修正天数
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (currentDay > maxDay)
        {
            currentDay = maxDay;
        }

        showDateNow(); // 日期（6 × 7）

        // 日期发生变化
        parent.dateChanged();

    }

    /**
     * isDaySelChanged
     *
     * @return boolean
     */
    public boolean isDaySelChanged()
    {
        return daySelChangedFlag;
    }

    /**
     * Any step other than -1 moves forward one month.
     */
    private void changeMonth(int step)
    {
        if (step == -1)
        {
            if (currentMonth - 1 >= 0)
            {
                currentMonth--;
            }
            else
            {
                // Stepping back from January gives December of the previous year; a year below the
                // lower bound wraps to the upper bound of the range.
                currentMonth = 11;
                currentYear--;
                if (currentYear < DatePicker.startingYear)
                {
                    currentYear = DatePicker.startingYear + DatePicker.yearNum;
                }
            }
        }
        else
        {
            if (currentMonth + 1 < 12)
            {
                currentMonth++;
            }
            else
            {
                // Stepping past December gives January of the next year; a year past the upper
                // bound wraps to the lower bound.
                currentMonth = 0;
                currentYear++;
                if (currentYear > DatePicker.startingYear + DatePicker.yearNum)
                {
                    currentYear = DatePicker.startingYear;
                }
            } // endif
        } // endif

        // 修正天数
        calendar.set(Calendar.YEAR, currentYear);
        calendar.set(Calendar.MONTH, currentMonth);
        // Clamps the day, e.g. March 31 stepped back becomes the last day of February.
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (currentDay > maxDay)
        {
            currentDay = maxDay;
        }

        showDateNow(); // 日期（6 × 7）

        // 月份发生变化
        parent.monthChanged(currentMonth);
        // Reports the change through monthChanged and yearChanged instead of dateChanged;
        // yearChanged is called even when only the month moved.
        parent.yearChanged(currentYear);
    }
}
