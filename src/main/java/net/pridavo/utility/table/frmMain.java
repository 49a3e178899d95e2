/*
 * A small Swing window that fills a four-column table with generated rows, added either at the top
 * or at the bottom, and colours cells whose value matches a set of highlight filters. The
 * constructor runs jbInit, which lays out the buttons and fields and then calls initialize.
 * initialize builds the model, wraps it in a TableSorter that the grid displays, and attaches one
 * shared renderer to every column. Each Fill button first pushes the Max Rows limit to the model
 * through checkMaxRows, then builds its rows and hands them to the model one at a time.
 */
package net.pridavo.utility.table;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

public class frmMain extends JFrame
{

    /**
     * Created in initialize and used by checkMaxRows and both fill handlers, so those handlers
     * rely on jbInit having reached initialize.
     */
    MyTableModel model = null;
    /**
     * One renderer instance serves all four columns, so the filters added in initialize apply
     * wherever their column index matches.
     */
    MyTableCellRenderer renderer = new MyTableCellRenderer();
    /**
     * Keeps its last value while the Max Rows field is empty. The field starts with the text "40",
     * so the first click replaces 15 with 40.
     */
    private int maxRows = 15;

    protected JPanel contentPane;
    protected JMenuBar jMenuBar1 = new JMenuBar();
    protected JMenu jMenuFile = new JMenu();
    protected JMenuItem jMenuFileExit = new JMenuItem();
    protected JLabel statusBar = new JLabel();
    protected BorderLayout borderLayout1 = new BorderLayout();
    protected JTable grid = new JTable();
    protected JScrollPane scrollPane = null;
    private JPanel jPanel1 = new JPanel();
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private JButton btnFillBottomUp = new JButton();
    private JButton btnFillTopDown = new JButton();
    private JLabel jLabel1 = new JLabel();
    private JTextField fldMaxRows = new JTextField();
    private JTextField fldDown = new JTextField();
    private JTextField fldUp = new JTextField();

    // Construct the frame
    public frmMain()
    {
        // Enabling window events lets processWindowEvent see the close event without a registered
        // listener.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        try
        {
            // A failure here is only printed, so the frame can still be shown with whatever parts
            // were built before the exception.
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void main(String[] args)
    {
        new frmMain().setVisible(true);
    }

    // Component initialization
    private void jbInit() throws Exception
    {
        contentPane = (JPanel) this.getContentPane();
        contentPane.setLayout(borderLayout1);
        this.setSize(new Dimension(400, 300));
        this.setTitle("Test Tables");
        statusBar.setText(" ");
        jMenuFile.setText("File");
        jMenuFileExit.setText("Exit");
        jMenuFileExit.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                jMenuFileExit_actionPerformed(e);
            }
        });

        jPanel1.setLayout(gridBagLayout1);
        btnFillBottomUp.setMaximumSize(new Dimension(80, 22));
        btnFillBottomUp.setMinimumSize(new Dimension(80, 22));
        btnFillBottomUp.setPreferredSize(new Dimension(80, 22));
        btnFillBottomUp.setMargin(new Insets(1, 1, 1, 1));
        btnFillBottomUp.setText("Fill Up");
        btnFillBottomUp.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                btnFillBottomUp_actionPerformed(e);
            }
        });
        btnFillTopDown.setMaximumSize(new Dimension(80, 22));
        btnFillTopDown.setMinimumSize(new Dimension(80, 22));
        btnFillTopDown.setPreferredSize(new Dimension(80, 22));
        btnFillTopDown.setToolTipText("");
        btnFillTopDown.setMargin(new Insets(1, 1, 1, 1));
        btnFillTopDown.setText("Fill Down");
        btnFillTopDown.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                btnFillTopDown_actionPerformed(e);
            }
        });
        jLabel1.setText("Max Rows");
        fldMaxRows.setMinimumSize(new Dimension(30, 23));
        fldMaxRows.setPreferredSize(new Dimension(30, 23));
        fldMaxRows.setText("40");
        fldDown.setMinimumSize(new Dimension(30, 20));
        fldDown.setPreferredSize(new Dimension(30, 20));
        fldDown.setText("10");
        fldUp.setMinimumSize(new Dimension(30, 20));
        fldUp.setPreferredSize(new Dimension(30, 20));
        fldUp.setText("10");
        jMenuFile.add(jMenuFileExit);
        jMenuBar1.add(jMenuFile);
        this.setJMenuBar(jMenuBar1);
        scrollPane = new JScrollPane(grid);
        grid.setPreferredScrollableViewportSize(new Dimension(200, 400));

        contentPane.add(statusBar, BorderLayout.SOUTH);
        contentPane.add(scrollPane, BorderLayout.CENTER);
        contentPane.add(jPanel1, BorderLayout.NORTH);
        // Grid columns 0 to 6 give the left-to-right order: Fill Down, its count, Fill Up, an
        // empty column 3, the Fill Up count, the label, then the Max Rows field.
        jPanel1.add(btnFillBottomUp, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));
        jPanel1.add(btnFillTopDown, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));
        jPanel1.add(jLabel1, new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
        jPanel1.add(fldMaxRows, new GridBagConstraints(6, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        jPanel1.add(fldDown, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        jPanel1.add(fldUp, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        // initialize runs after the layout is built, and the components are named last.
        this.initialize();
        this.setComponentNames();
    }

    /**
     * Gives each component a name prefixed with the class name, so that it
     * can be looked up by name.
     */
    public void setComponentNames()
    {
        jMenuFile.setName(this.getClass().getName() + ".jMenuFile");
        jMenuFileExit.setName(this.getClass().getName() + ".jMenuFileExit");
        grid.setName(this.getClass().getName() + ".grid");
        btnFillBottomUp.setName(this.getClass().getName() + ".btnFillBottomUp");
        btnFillTopDown.setName(this.getClass().getName() + ".btnFillTopDown");
        fldMaxRows.setName(this.getClass().getName() + ".fldMaxRows");
        fldDown.setName(this.getClass().getName() + ".fldDown");
        fldUp.setName(this.getClass().getName() + ".fldUp");
    }

    void initialize()
    {
        String cols[] =
            {"Column 0", "Column 1", "Column 2", "Column 3"};

        model = new MyTableModel(cols);
        TableSorter ts = new TableSorter(model);
        grid.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        grid.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The grid shows the sorter rather than the model itself, and the header listener lets
        // header clicks reach the sorter.
        grid.setModel(ts);
        ts.addMouseListenerToHeaderInTable(grid);
        // Column 0 holds the timestamps, whose zero padding makes text order follow time order.
        ts.sortByColumn(0);
        grid.getColumnModel().getColumn(0).setPreferredWidth(140);
        // Renderers are set after setModel because a JTable that creates its columns from the
        // model rebuilds them when the model changes, which would drop renderers set earlier.
        for (int i = 0; i < grid.getColumnCount(); i++)
            grid.getColumnModel().getColumn(i).setCellRenderer(renderer);
        // The filter values match what the fill handlers write: the Begin and End labels go in
        // column 1, an Integer 2 in column 2 and a Short 3 in column 3.
        renderer.addHighlightFilter(1, "Begin Bottom", Color.PINK, Color.BLACK);
        renderer.addHighlightFilter(1, "Begin Top", Color.YELLOW, Color.BLACK);
        renderer.addHighlightFilter(1, "End Bottom", Color.PINK, Color.BLACK);
        renderer.addHighlightFilter(1, "End Top", Color.YELLOW, Color.BLACK);
        renderer.addHighlightFilter(2, new Integer(2), Color.RED, Color.WHITE);
        renderer.addHighlightFilter(3, new Short((short) 3), Color.CYAN, Color.WHITE);

    }

    // File | Exit action performed
    public void jMenuFileExit_actionPerformed(ActionEvent e)
    {
        System.exit(0);
    }

    // Overridden so we can exit when window is closed
    protected void processWindowEvent(WindowEvent e)
    {
        // The superclass runs first so that the normal window handling still happens; only a
        // closing event then ends the program.
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_CLOSING)
        {
            jMenuFileExit_actionPerformed(null);
        }
    }

    void checkMaxRows()
    {
        // Text that is not a number makes parseInt throw a NumberFormatException out of the button
        // handler, and in that case no rows are added.
        if (fldMaxRows.getText().length() > 0)
            maxRows = Integer.parseInt(fldMaxRows.getText());
        // The limit is sent to the model on every click, so an edit to the field takes effect on
        // the next fill.
        model.setMaxRows(maxRows);
    }

    void btnFillTopDown_actionPerformed(ActionEvent e)
    {
        checkMaxRows();
        // An empty count field adds nothing, although the Max Rows limit has already been applied.
        if (fldDown.getText().length() > 0)
        {
            int rows = Integer.parseInt(fldDown.getText());
            // With a count of 10, row 0 is "Begin Top", row 9 is "End Top" and rows 1 to 8 are
            // "Row Top i". With a count of 1, only "Begin Top" appears, because i == 0 is tested
            // first.
            for (int i = 0; i < rows; i++)
            {
                Vector row = new Vector();
                // The timestamp is taken for each row, so rows built within the same millisecond
                // share a value.
                row.add(this.getTimeStamp());
                if (i == 0)
                    row.add("Begin Top");
                else if (i + 1 == rows)
                    row.add("End Top");
                else
                    row.add("Row Top " + i);
                // With a count of 10, an Integer 2 goes to rows 4 and 9 and a Short 3 to row 5. A
                // count of 5 or less never produces the Short.
                if (i + 1 == rows || i == 4)
                    row.add(new Integer(2));
                else
                    row.add("Col2");
                if (i == 5)
                    row.add(new Short((short) 3));
                else
                    row.add("Col3");
                // Rows go to the model in loop order, starting with the "Begin" row.
                model.addRowTop(row);
            }
        }
    }

    void btnFillBottomUp_actionPerformed(ActionEvent e)
    {
        checkMaxRows();
        if (fldUp.getText().length() > 0)
        {
            // This mirrors the Fill Down handler. It reads the Fill Up count and sends each row to
            // addRowBottom instead.
            int rows = Integer.parseInt(fldUp.getText());
            for (int i = 0; i < rows; i++)
            {
                Vector row = new Vector();
                row.add(this.getTimeStamp());
                if (i == 0)
                    row.add("Begin Bottom");
                else if (i + 1 == rows)
                    row.add("End Bottom");
                else
                    row.add("Row Bottom " + i);
                if (i + 1 == rows || i == 4)
                    row.add(new Integer(2));
                else
                    row.add("Col2");
                if (i == 5)
                    row.add(new Short((short) 3));
                else
                    row.add("Col3");
                model.addRowBottom(row);
            }
        }
    }

    /**
     * Builds local time as year-month-day hour:minute:second.millis, with every field zero-padded.
     */
    String getTimeStamp()
    {
        StringBuffer date = new StringBuffer();
        Calendar gc = GregorianCalendar.getInstance();
        date.append(gc.get(Calendar.YEAR));
        date.append("-");
        // Calendar months count from zero, so 1 is added and the zero-based month 0 is written as
        // "01".
        int temp = gc.get(Calendar.MONTH) + 1;
        date.append(temp < 10 ? "0" + String.valueOf(temp) : String.valueOf(temp));
        date.append("-");
        temp = gc.get(Calendar.DAY_OF_MONTH);
        date.append(temp < 10 ? "0" + String.valueOf(temp) : String.valueOf(temp));
        date.append(" ");
        temp = gc.get(Calendar.HOUR_OF_DAY);
        // HOUR_OF_DAY is on the 24-hour clock, so 2 PM is written as "14", and hour 5 becomes
        // "05".
        date.append(temp < 10 ? "0" + String.valueOf(temp) : String.valueOf(temp));
        date.append(":");
        temp = gc.get(Calendar.MINUTE);
        date.append(temp < 10 ? "0" + String.valueOf(temp) : String.valueOf(temp));
        date.append(":");
        temp = gc.get(Calendar.SECOND);
        date.append(temp < 10 ? "0" + String.valueOf(temp) : String.valueOf(temp));
        date.append(".");
        // Milliseconds are padded to three digits, so 7 ms gives ".007" and 70 ms gives ".070".
        // Column 0 sorts on this text.
        temp = gc.get(Calendar.MILLISECOND);
        date.append(temp < 10 ? "00" + String.valueOf(temp) : temp < 100 ? "0" + String.valueOf(temp) : String.valueOf(temp));
        return date.toString();
    }
}
