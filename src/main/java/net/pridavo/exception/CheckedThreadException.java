/*
 * Wraps a throwable caught on a given thread as an unchecked exception whose message names that
 * thread, keeping both for later retrieval.
 */
package net.pridavo.exception;

public class CheckedThreadException extends RuntimeException {

	public CheckedThreadException(Thread t, Throwable e) {
		super("Exception caught in thread [" + t.getName() + "]");
		sourceThread = t;
		threadException = e;
	}

	public Thread getSourceThread() {
		return sourceThread;
	}

	public Throwable getThreadException() {
		return threadException;
	}

	private Thread sourceThread;

	private Throwable threadException;
}
