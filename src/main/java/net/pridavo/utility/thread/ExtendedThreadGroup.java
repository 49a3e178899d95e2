/*
 * Gives one thread its own thread group, so throwables it leaves uncaught reach uncaughtException.
 * That method logs them to standard error and hands the runnable, thread and throwable to each
 * registered listener, in the order the listeners were added. The thread is built in the
 * constructor but runs only after start.
 */
package net.pridavo.utility.thread;

import java.util.Date;
import java.util.Vector;

import net.pridavo.exception.interfaces.ThreadExceptionListener;

public class ExtendedThreadGroup extends ThreadGroup	
{
	private Runnable runnable;
	private Thread thread;
	private Vector exceptionListenerList = new Vector(2,2);
	
	public ExtendedThreadGroup(Runnable runnable,String name, String groupName)
	{
		super(groupName);
		this.runnable = runnable;
		// Creating the thread with this group as its parent is what routes its uncaught exceptions
		// here.
		thread = new Thread(this,runnable,name);
	}
	
	public void addThreadExceptionListener( ThreadExceptionListener exceptionListener )
	{
		exceptionListenerList.addElement( exceptionListener );
	}
	
	public Thread getThread()
	{
		return thread;
	}
	
	public void start()
	{
		thread.start();
	}

	public void uncaughtException(Thread t,Throwable e)
	{
		System.err.println(new Date().toString()+" Thread: " + 
							Thread.currentThread().getName() + 
							" Exception from: " +
							t.getName() +" "+ e.toString());
		int nElem = exceptionListenerList.size();
		for( int i = 0; i < nElem; i++ )
		{
			ThreadExceptionListener listener = (ThreadExceptionListener)exceptionListenerList.elementAt( i );
			listener.exceptionOccurred( runnable, t, e );
		}
	}

}
