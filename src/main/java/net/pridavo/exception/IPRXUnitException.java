package net.pridavo.exception;

/**
 * Checked exception for unit database errors and message ID resets. Its type codes start at 1, so
 * 0 is not used.
 */
public class IPRXUnitException extends Exception
{
	/**
	 * Types of IPRXUnitExceptions.
 	 */
	public static final int DATA_ERROR = 1, UNABLE_TO_STORE_UNIT = 2, UNABLE_TO_RESET_MESSAGE_ID = 3;

    /**
     * Construct the IPRXUnitException with a specific error message.
     *
     * @param className The source class of the exception.
     * @param exceptionType the Type of exception.
     */
	public IPRXUnitException (String className, int exceptionType)
    {
    	super (className + " : IPRX Unit Exception");
        this.exceptionType = exceptionType;
        previousException = null;
    }

	/**
     * Construct the IPRXUnitException with a specific error message,
     * keeping the exception that caused it.
     *
     * @param className The source class of the exception.
     * @param exceptionType the Type of exception.
     * @param previousException the exception that was thrown.
     */
	public IPRXUnitException (String className, int exceptionType, Exception previousException)
    {
    	super (className + " : IPRX Unit Exception");
        this.exceptionType = exceptionType;
        this.previousException = previousException;
    }

	/**
	 * There is no case for 0. A code of 0, or any other code outside 1 to 3, returns the base
	 * message alone.
	 */
	public String getMessage()
    {
    	switch (exceptionType)
        {
            case DATA_ERROR:
            	return super.getMessage() + " - Data error when reading from the database.";

			case UNABLE_TO_STORE_UNIT:
            	return super.getMessage() + " - Unable to store unit in the Database.";

			case UNABLE_TO_RESET_MESSAGE_ID:
            	return super.getMessage() + " - Unable to reset message ID.";


            default:
            	return super.getMessage();

        }
    }

	/**
	 * Prints the earlier exception first, then this one. getCause does not return the earlier
	 * exception.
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
