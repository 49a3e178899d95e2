/*
 * Shows a dialog with a message label above a progress bar and, when run on its own thread, polls
 * a ReportingThread to keep them current. The caller must pass the worker with setThread and call
 * setState(true) before starting run; otherwise the loop exits at once, or fails when it reaches
 * the null worker. Polling ends when the worker dies, when setState(false) is called, or when the
 * window is closed, and the dialog then disposes itself.
 */
package net.pridavo.utility.export;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class ProgressDialog extends JDialog implements Runnable 
{
    /**
     * Loop flag for run: set by setState, and cleared by the window-closing handler or when the
     * worker is no longer alive.
     */
    private boolean run = false;
    private ReportingThread thread = null;
    /**
     * Milliseconds between polls; the default of 250 refreshes the display about four times a
     * second.
     */
    private long sleeptime = 250;

    JPanel jPanel1 = new JPanel();
    JProgressBar progress = new JProgressBar();
    GridBagLayout panelLayout = new GridBagLayout();
    JLabel description = new JLabel();
    
    public ProgressDialog(Frame frame, String Title, boolean modal) 
    {
        super(frame, Title, modal);
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        try 
        {
            jbInit();
        } 
        catch(Exception e) 
        {
            e.printStackTrace();
        }
    }
    
    public ProgressDialog(Dialog frame, String Title, boolean modal) 
    {
        super(frame, Title, modal);
        try 
        {
            jbInit();
        } 
        catch(Exception e) 
        {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception 
    {
        this.setSize(new Dimension(390, 100));
        jPanel1.setLayout(panelLayout);
        description.setText("Processing ");
        jPanel1.setBorder(BorderFactory.createEtchedBorder());
        
        progress.setValue(0);
        progress.setStringPainted(true);
        
        this.getContentPane().add(jPanel1, BorderLayout.CENTER);
        // The bar is in grid row 1 and the label in row 0, so the message sits above the bar, and
        // weightx 1.0 with HORIZONTAL fill stretches both across the dialog.
        jPanel1.add(progress, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL
            ,new Insets(5, 5, 5, 5), 0, 0));
        jPanel1.add(description,  new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL
            ,new Insets(5, 5, 5, 5), 0, 0));
        setComponentNames();
    }
    
    /**
	 * Assigns names to the components of this dialog.
	 */
	public void setComponentNames() 
	{
		progress.setName(getClass().getName() + ".progress");
	}
	
	 /** Process the WindowEvent
     * 
     * @param e The WindowEvent
     */
    protected void processWindowEvent(WindowEvent e) 
    {
        // Closing asks the worker to stop and ends the polling loop, whose exit then disposes the
        // dialog.
        if( e.getID() == WindowEvent.WINDOW_CLOSING )
        {
            thread.setState(false);
            run = false;
        }
    }
	
    /** Passes the thread object that we're interested in
     * 
     * @param th
     */
    public void setThread(ReportingThread th)
    {
        thread = th;
    }
    
    /** Sets the state of the running Dialog
     * 
     * @param running
     */
    public void setState(boolean running)
    {
        run = running;
    }
    
    /** Sets the sleep time for the dialog
     * 
     * @param time
     */
    public void setSleepTime(long time)
    {
        sleeptime = time;
    }
    
    /** The working run method
     * 
     */
    public void run()
    {
        System.out.println("Running ProgressDialog");
        try
        {
            while(run)
            {
                if(thread.isAlive())
                {
                	// The entries are message, current value and maximum; a null entry leaves that
                	// part unchanged, and entries 1 and 2 must parse as decimal integers, e.g.
                	// {"Table A","3","10"} shows 30%.
                	String[] status = thread.getProgress();
                	if(status != null)
                	{
                		if(status[0] != null)
                		{
                			description.setText(status[0]);
                		}
                		if(status[1] != null)
                		{
                			// The value is set before the maximum, so on one poll a value above
                			// the old maximum (100 by default) is clamped, and it shows correctly
                			// only on the next poll.
                			progress.setValue(Integer.parseInt(status[1]));
                		}
                		if(status[2] != null)
                		{
	                		progress.setMaximum(Integer.parseInt(status[2]));
                		}
                	}
                	else
                	{
                		System.out.println("status is null");
                	}
                	// sleep and yield are static and act on the thread running this loop; an
                	// interrupt during sleep leaves the loop through the catch below.
                	Thread.currentThread().sleep(sleeptime);
                    Thread.currentThread().yield();
                }
                else
                {
                    run = false;
                }
            }
        }
        catch(InterruptedException ie)
        {
            System.out.println("InterruptedException: " + ie);
        }
        System.out.println("ProgressDialog Thread Stopped");
        // Reached after a normal loop exit or an interrupt, so the dialog is disposed in both
        // cases.
        this.dispose();
    }
}
