package net.pridavo.utility.export;

/**
 * Worker that exposes its progress as message, current and maximum strings and can be told to
 * stop.
 */
public abstract class ReportingThread extends Thread 
{
    private String[] progress = new String[3];  //	message, current progress and maximum progress.

    public abstract String[] getProgress();
    
    public abstract void setState(boolean bool);	//	sets whether this thread keeps running.
}
