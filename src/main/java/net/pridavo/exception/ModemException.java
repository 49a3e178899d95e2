/*
 * Describes modem failures, from busy or offline states to dial errors such as no dial tone or no
 * answer, coded 0 to 7. The code chosen at construction drives the suffix getMessage appends and
 * is returned by getExceptionType, while printStackTrace prints any wrapped exception first.
 */
package net.pridavo.exception;

public class ModemException extends Exception
{

	/**
	 * Exception types.
	 */
	public static final int MODEM_BUSY = 0, MODEM_NOT_DETECTED = 1, INVALID_DIAL_NUMBER = 2, NO_DIAL_TONE = 3, NO_ANSWER = 4, MODEM_OFFLINE = 5, NO_CARRIER = 6, MODEM_ERROR = 7;

	/**
     * Construct the ModemException with a specific error message.
     *
     * @param className The source class of the exception.
     * @param exceptionType the Type of exception.
     */
	public ModemException (String className, int exceptionType)
    {
    	super (className + " : MODEM Exception");
        this.exceptionType = exceptionType;
        previousException = null;
    }

	/**
	 * Keeps the lower-level exception only in this class's field, so its trace appears through
	 * printStackTrace rather than through the superclass cause.
	 */
	public ModemException (String className, int exceptionType, Exception previousException)
    {
    	super (className + " : MODEM Exception");
        this.exceptionType = exceptionType;
        this.previousException = previousException;
    }

	public String getMessage()
    {
    	// With className "Dialer" and NO_ANSWER (4) the result is "Dialer : MODEM Exception -
    	// Modem dial error - No answer"; these suffixes carry no closing full stop, and codes
    	// outside 0 to 7 return the base text.
    	switch (exceptionType)
        {
            case MODEM_BUSY:
            	return super.getMessage() + " - Modem is busy - operation cannot be performed";
            case MODEM_NOT_DETECTED:
            	return super.getMessage() + " - Modem not detected";
            case INVALID_DIAL_NUMBER:
            	return super.getMessage() + " - Modem dial error - Invalid number";
            case NO_DIAL_TONE:
            	return super.getMessage() + " - Modem dial error - No dial tone";
            case NO_ANSWER:
            	return super.getMessage() + " - Modem dial error - No answer";
            case MODEM_OFFLINE:
            	return super.getMessage() + " - Modem is offline - operation cannot be performed";
            case NO_CARRIER:
            	return super.getMessage() + " - No carrier";
        	case MODEM_ERROR:
            	return super.getMessage() + " - General modem error";
            default:
            	return super.getMessage();
        }
    }

	public void printStackTrace()
    {
		if (previousException!=null)
        {
			previousException.printStackTrace();
        }
        super.printStackTrace();
    }

	public int getExceptionType()
    {
 		return exceptionType;
    }

    /**
     * Initialise variables.
     */
    private Exception previousException = null;
    /**
     * Replaced by the constructor's code before the object is usable.
     */
    private int exceptionType = -1;

}
