package net.pridavo.exception;

/**
 * Checked exception for errors in status handling, such as a bad hex string, a null reference or a
 * bad status bit number.
 */
public class IPRXStatusException extends Exception
{

	/**
	 * Exception Types.
	 */
	public static final int INVALID_HEX_STRING = 0, NULL_REFERENCE = 1, INVALID_STATUS_BIT = 2;

    /**
     * Construct the IPRXStatusException with a specific error message.
     *
     * @param className The source class of the exception.
     * @param exceptionType the Type of exception.
     */
	public IPRXStatusException (String className, int exceptionType)
    {
    	super (className + " : IPRXStatus Exception");
        this.exceptionType = exceptionType;
        previousException = null;
    }

	/**
     * Construct the IPRXStatusException with a specific error message,
     * keeping the exception that caused it.
     *
     * @param className The source class of the exception.
     * @param exceptionType the Type of exception.
     * @param previousException the exception that was thrown.
     */
	public IPRXStatusException (String className, int exceptionType, Exception previousException)
    {
    	super (className + " : IPRXStatus Exception");
        this.exceptionType = exceptionType;
        this.previousException = previousException;
    }

	/**
	 * Codes 0 to 2 add a detail. Any other code, including the default of -1, returns the base
	 * message alone.
	 */
	public String getMessage()
    {
    	switch (exceptionType)
        {
    		case INVALID_HEX_STRING:
            	return super.getMessage() + " - Invalid Hex String encountered.";
			case NULL_REFERENCE:
            	return super.getMessage() + " - Null reference to HexString.";
			case INVALID_STATUS_BIT:
            	return super.getMessage() + " - Invalid status bit requested.";
			default:
            	return super.getMessage();
        }
    }

	/**
	 * Prints the earlier exception, if any, before this one. It is not registered as the standard
	 * cause.
	 */
	public void printStackTrace()
    {
		if (previousException!=null)
        {
			previousException.printStackTrace();
        }
        super.printStackTrace();
    }

	/**
     * Returns the exceptionType.
     *
     * @return The exceptionType as an integer.
     */
    public int getExceptionType()
    {
 		return exceptionType;
    }

    /**
     * Initialise variables.
     */
    private Exception previousException = null;
    /**
     * Stays -1, which matches no type constant, until a constructor sets it.
     */
    private int exceptionType = -1;

}
