package net.pridavo.utility.operatorsecurity;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JOptionPane;

/**
 * Class to handle exceptions with both System.err and JOptionPane messages
 * 	-- Handles major exceptions, in that the stack trace is also printed
 */
public class HandleException {
	// Constants for where the exception is reported
	public static final int LOG_ONLY = 0;
	/**
	 * The log mode is compared only against LOG_ONLY and DISPLAY_ONLY, so any other value,
	 * including 3, both displays and logs.
	 */
	public static final int DISPLAY_ONLY = 1;
	public static final int LOG_AND_DISPLAY = 3;
	/**
	 * These two values are compared with == against isMajorException, so they must stay false and
	 * true.
	 */
	public static final boolean MINOR_EXCEPTION = false;
	public static final boolean MAJOR_EXCEPTION = true;
	
	// FUNCTION:: Handle a single exception, logging and optional display (JOptionPane)
	public static void doHandleException(Object obj, Exception e){
		doHandleException(obj, null, e, LOG_ONLY, MINOR_EXCEPTION);
	}

	// FUNCTION:: Handle a single exception, logging and optional display (JOptionPane)
	public static void doHandleException(Object obj, Exception e, int log ){
		doHandleException(obj, null, e, log, MINOR_EXCEPTION);
	}

	// FUNCTION:: Handle a single exception, logging and optional display (JOptionPane)
	public static void doHandleException(Object obj, Exception e, int log, boolean isMajorException ){
		doHandleException(obj, null, e, log, isMajorException);
	}

	// FUNCTION:: Handle a single exception, logging and optional display (JOptionPane)
	public static void doHandleException(Object obj, String message, Exception e ){
		doHandleException(obj, message, e, LOG_ONLY, MINOR_EXCEPTION);
	}

	// FUNCTION:: Handle a single exception, logging and optional display (JOptionPane)
	public static void doHandleException(Object obj, String message, Exception e, int log ){
		doHandleException(obj, message, e, log, MINOR_EXCEPTION);
	}

	// FUNCTION:: Handle a single exception, logging and optional display (JOptionPane)
	public static void doHandleException(Object obj, String message, Exception e, int log, boolean isMajorException ){
		// Message setup
		String time = new SimpleDateFormat("dd-MM-yy HH:mm:ss -- ").format(new Date());	//$NON-NLS-1$
		// obj must not be null; the class name is put straight after the timestamp, and the
		// message follows it with no separator.
		time += obj.getClass().getName();
		
		// If message string is available build string
		if (message != null){
			time += message;
			// For a major exception the stack trace printed below already holds the exception
			// text, so it is added here only for minor ones.
			if (isMajorException == MINOR_EXCEPTION){
				time += "\r" + e;
			}
		}
		else{		// Otherwise use default exception message
			// With no message, the exception text is always added, whether minor or major.
			time += "\r" + e;
		}

		// Display via JOptionPane
		if (log != LOG_ONLY){
			// The dialog shows the exception itself, not the built message or the timestamp.
			JOptionPane.showMessageDialog(null, e, "Error", JOptionPane.ERROR_MESSAGE);
		}

		// Send to standard error
		if (log != DISPLAY_ONLY){
			System.err.println(time);
			// The stack trace goes out only when logging is on, so DISPLAY_ONLY never prints it,
			// even for a major exception.
			if (isMajorException == MAJOR_EXCEPTION){
				e.printStackTrace(System.err);
			}
		}
	}

}
