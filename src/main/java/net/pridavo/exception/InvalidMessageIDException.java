/*
 * Reports a rejected message ID with an integer type code and an optional earlier exception, whose
 * trace printStackTrace prints before its own.
 */
package net.pridavo.exception;

public class InvalidMessageIDException extends Exception
{
	/**
	 * Types of InvalidMessageIDExceptions.
	 */
	public static final int INVALID_HEX_STRING = 0, NULL_STRING = 1;
	
	/**
     * Construct the InvalidMessageIDException with a specific error message.
     *
     * @param className The source class of the exception.
     * @param exceptionType the Type of exception.
     */
	public InvalidMessageIDException (String className, int exceptionType)
    {
    	super (className + " : Invalid Message ID");
        this.exceptionType = exceptionType;
        previousException = null;
    }

	/**
	 * Stores the earlier exception only here, not as the superclass cause.
	 */
	public InvalidMessageIDException (String className, int exceptionType, Exception previousException)
    {
    	super (className + " : Invalid Message ID");
        this.exceptionType = exceptionType;
        this.previousException = previousException;
    }

	public String getMessage()
    {
    	// Only NULL_STRING (1) adds a suffix; INVALID_HEX_STRING (0) falls to the default and,
    	// like any unknown code, returns just "className : Invalid Message ID".
    	switch (exceptionType)
        {
            case NULL_STRING:
            	return super.getMessage() + " - Null string encountered.";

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
     * The -1 start value is replaced by whichever code the constructor receives.
     */
    private int exceptionType = -1;

}
