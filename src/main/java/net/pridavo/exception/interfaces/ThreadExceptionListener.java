package net.pridavo.exception.interfaces;

/**
 * Listener that is told about an exception thrown on a thread.
 */
public interface ThreadExceptionListener 
{
	/**
	 * 
	 * @param runnable which threw the exception if any
	 * @param thread on which the exception occurred.
	 * @param error the exception that was thrown.
	 */
	public void exceptionOccurred(Runnable runnable, Thread thread, Throwable error);
}
