/*
 * Builds a Swing window where the user tests or starts a database export, using connection
 * settings and a tables file path read from PnlMain. Both buttons go through actionPerformed, and
 * each path relies on setConnection, which opens one JDBC connection that is kept in a field and
 * reused. Start hands that connection to an ExportThread and shows a ProgressDialog that is given
 * the thread and runs on a thread of its own. Standard error is redirected to a log file at
 * startup, and closing the window closes the connection and ends the JVM.
 */
package net.pridavo.utility.export;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Date;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class frmMain extends JFrame implements ActionListener
{
    /**
     * Opened at most once by setConnection and shared by every later test and export; it is only
     * closed when the window closes.
     */
    private Connection connection = null;
    private JPanel jContentPane = null;
    private PnlMain pnlMain = null;
    private JPanel pnlSouth = null;
    private JButton btnStart = null;
    private JButton btnTest = null;

    public frmMain()
    {
	initialize();
    }

    public static void main(String[] args)
    {
        new frmMain().setVisible(true);
    }

    private void initialize()
    {
        try
        {
            File logdir = new File("./log");
            logdir.mkdir();
            // Opened with append false, so each run truncates the previous log, and autoflush
            // writes each println at once. From here on every no-argument printStackTrace lands in
            // this file, while System.out messages stay on the console.
            FileOutputStream ferr = new FileOutputStream("./log/export.log", false);
            PrintStream eps = new PrintStream (ferr, true);
            System.setErr(eps);
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        setSize(400, 400);
	// Must run before setComponentNames: the buttons are created lazily inside getPnlSouth, so
	// naming them earlier would dereference null fields.
	setContentPane(getJContentPane());
	setTitle("Export");
	setComponentNames();
    }

    public void setComponentNames()
    {
        btnStart.setName(getClass().getName() + ".btnStart");
        btnTest.setName(getClass().getName() + ".btnTest");
    }

    private JPanel getJContentPane()
    {
	if (jContentPane == null)
        {
	    jContentPane = new JPanel();
	    jContentPane.setLayout(new BorderLayout());
	    jContentPane.add(getPnlMain(), BorderLayout.CENTER);
	    jContentPane.add(getPnlSouth(), BorderLayout.SOUTH);
	}
	return jContentPane;
    }

    private PnlMain getPnlMain()
    {
        if (pnlMain == null)
            {
            pnlMain = new PnlMain();
        }
        return pnlMain;
    }

    private JPanel getPnlSouth()
    {
	if (pnlSouth == null)
        {
            // Test Connection goes in column 0 with default constraints, and Start Export goes in
            // column 2 with 5-pixel insets, anchored west. Column 1 holds nothing, so
            // GridBagLayout gives it no width and the two buttons sit side by side.
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 0;
            GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
            gridBagConstraints1.gridx = 2;
            gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
            gridBagConstraints1.anchor = GridBagConstraints.WEST;
            gridBagConstraints1.gridy = 0;
	    pnlSouth = new JPanel();
	    pnlSouth.setLayout(new GridBagLayout());
	    pnlSouth.add(getBtnStart(), gridBagConstraints1);
	    pnlSouth.add(getBtnTest(), gridBagConstraints);
	}
	return pnlSouth;
    }

    private JButton getBtnStart()
    {
        if (btnStart == null)
        {
            btnStart = new JButton();
            btnStart.setText("Start Export");
            btnStart.setMargin(new Insets(2, 2, 2, 2));
            btnStart.setMinimumSize(new Dimension(90, 23));
            btnStart.setPreferredSize(new Dimension(90, 23));
            btnStart.addActionListener(this);
        }
        return btnStart;
    }

    private JButton getBtnTest()
    {
        if (btnTest == null)
        {
            btnTest = new JButton();
            btnTest.setText("Test Connection");
            btnTest.setMargin(new Insets(2, 2, 2, 2));
            btnTest.setMinimumSize(new Dimension(90, 23));
            btnTest.setPreferredSize(new Dimension(90, 23));
            btnTest.addActionListener(this);
        }
        return btnTest;
    }

    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();
        if (source.equals(btnStart))
        {
            btnStart_actionPerformed(e);
        }
        else if (source.equals(btnTest))
        {
            btnTest_actionPerformed(e);
        }
    }

    public void btnStart_actionPerformed(ActionEvent e)
    {
        // A failed first attempt leaves connection null, so the export is skipped apart from
        // whatever setConnection reported, and the next click retries.
        if (connection == null)
        {
            setConnection();
        }
        if (connection != null)
        {
            ExportThread et = new ExportThread(connection, pnlMain.getTablesFilePath());
            // Daemon, so a running export does not keep the JVM alive on its own once the other
            // non-daemon threads end.
            et.setDaemon(true);
            et.setPriority(Thread.NORM_PRIORITY);
            et.start();
            ProgressDialog pd = new ProgressDialog(this, "Exporting tables...", true);
            Thread pdth = new Thread(pd);
            pdth.setName("ProgressDialog");
            pdth.setPriority(Thread.NORM_PRIORITY);
            pd.setThread(et);
            pd.setSleepTime(250L);
            pd.setState(true);
            pd.setLocationRelativeTo(this);
            pdth.start();
            pd.setVisible(true);
        }
    }

    private void btnTest_actionPerformed(ActionEvent e)
    {
        // setConnection returns true only when it opened a new connection in this call; once a
        // connection is held it returns false and no message appears.
        if (setConnection())
        {
            JOptionPane.showMessageDialog(this, "Connection successful!");
        }
    }

    private boolean setConnection()
    {
        boolean status = false;
        if (connection == null)
        {
            try
            {
                String driver = pnlMain.getDriver();
                String url = pnlMain.getURL();
                Properties prop = pnlMain.getConnectionProperties();
                Class driverClass = Class.forName(driver);
                if (driverClass != null)
                {
                    Driver driverObj = (Driver) driverClass.newInstance();
                    if (driver != null)
                    {
                        DriverManager.registerDriver(driverObj);
                        connection = DriverManager.getConnection(url, prop);
                        status = true;
                    } else
                        System.err.println("Could not load driver: " + driver);
                }
            } catch (ClassNotFoundException cnfe)
            {
                // Loading errors go to standard output while their stack traces go to the
                // redirected log; only SQL errors are also shown to the user in a dialog.
                System.out.println("ClassNotFoundException: " + cnfe);
                cnfe.printStackTrace();
            } catch (IllegalAccessException iae)
            {
                System.out.println("IllegalAccessException: " + iae);
                iae.printStackTrace();
            } catch (InstantiationException ie)
            {
                System.out.println("InstantiationException: " + ie);
                ie.printStackTrace();
            } catch (SQLException sqle)
            {
                JOptionPane.showMessageDialog(this, sqle.getMessage(), "Connection error...", JOptionPane.ERROR_MESSAGE);
                System.out.println("SQLException: " + sqle);
                sqle.printStackTrace();
            }
        }
        return status;
    }

    protected void processWindowEvent(WindowEvent e)
    {
        super.processWindowEvent(e);
        // super runs first so the frame's own close handling happens; then the shared connection
        // is closed and the process exits with status 0 even if close fails.
        if (e.getID() == WindowEvent.WINDOW_CLOSING)
        {
            try
            {
                if (connection != null)
                {
                    connection.close();
                    System.out.println("Connection closed");
                }
            } catch (SQLException sqle)
            {
                System.err.println(new Date(System.currentTimeMillis()).toString() + ":\r\n" + getClass().getName() + ":\r\n" + sqle);
            }
            System.exit(0);
        }
    }
}
