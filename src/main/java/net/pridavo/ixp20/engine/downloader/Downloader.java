package net.pridavo.ixp20.engine.downloader;

import net.pridavo.ixp20.types.Transaction_98;
import net.pridavo.ixp20.ui.FrmMain;

public class Downloader
{
	/**
	 * Starts at 10 ms so the initial load drains quickly; poll() raises it to 1000 ms once a poll
	 * returns zero transactions.
	 */
	private long 	POLL_DELAY 				= 10;
	private boolean stop 					= false;
	private static boolean INITIAL_LOAD_COMPLETE = false;
	
/**
 * Starts the polling thread
 *
 */
public Downloader()
{
	Thread t = new Thread(new Poller());
	t.setName("Downloader");
	t.start();
}//Constructor

/**
 * Polls the controller for transactions until stopped
 *
 */
public class Poller extends Thread
{
	public void run()
	{
		// The loop ends only when stop is true; any exception from sleep or poll is printed and
		// polling carries on.
		while (!stop)
		{
			try
			{
				Thread.sleep(POLL_DELAY);
				poll();
			}
			catch (Exception err)
			{
				err.printStackTrace();
			}
		}//while
		System.err.println("Poller thread exited");
	}//run 

	
}//Poller	

/**
 * 
 * @throws Exception
 */
private void poll() throws Exception
{
	//Do this first...
	int number = Transaction_98.poll();
	

	//Once we have done the initial load allow the UI menus to be active
	//And change the poll delay to 1 second
	if (number == 0)
	{
		POLL_DELAY 	= 1000;
		// Set on the first poll that returns zero, which marks the backlog as read.
		INITIAL_LOAD_COMPLETE = true;
		FrmMain.getFrame().enableReportMenu();
	}
}//poll

}//Downloader
