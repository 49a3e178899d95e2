/*
 * Callback through which TableLoader reports how a load finished.
 */
package net.pridavo.utility.table;

public interface TableLoaderListener
{
	public void loaderStopped(boolean success, int numberOfRows, long elapsedTime);
}
