package net.pridavo.exception.interfaces;

/**
 * Provides a way for threads to cleanup things when an exception occurs.
 */
public interface ThreadExceptionCleanup
{
	/**
	 * Implement how cleanup will be done here.
	 * @param error the exception that was thrown.
	 */
	public void cleanupOnException(Throwable error);
}
