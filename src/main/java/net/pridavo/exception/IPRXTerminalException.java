package net.pridavo.exception;

/**
 * Checked exception for terminal loading, reading terminal data from the database, and syncing
 * terminals to the bus.
 */
public class IPRXTerminalException extends Exception
{

	/**
	 * Types of IPRXTerminalException.
	 */
	public static final int UNABLE_TO_LOAD_TERMINALS = 0, DATA_ERROR = 1,
                            UNABLE_TO_SYNCH_TO_BUS = 2;

    /**
     * Construct the IPRXTerminalException with a specific error message.
     *
     * @param className The source class of the exception.
     * @param exceptionType the Type of exception.
     */
	public IPRXTerminalException (String className, int exceptionType)
    {
    	super (className + " : IPRX Terminal Exception");
        this.exceptionType = exceptionType;
        previousException = null;
    }

	/**
     * Construct the IPRXTerminalException with a specific error message,
     * keeping the exception that caused it.
     *
     * @param className The source class of the exception.
     * @param exceptionType the Type of exception.
     * @param previousException the exception that was thrown.
     */
	public IPRXTerminalException (String className, int exceptionType, Exception previousException)
    {
    	super (className + " : IPRX Terminal Exception");
        this.exceptionType = exceptionType;
        this.previousException = previousException;
    }

	/**
	 * Codes 0 to 2 add a detail. Any other code returns the base message alone.
	 */
	public String getMessage()
    {
    	switch (exceptionType)
        {
    		case UNABLE_TO_LOAD_TERMINALS:
            	return super.getMessage() + " - Unable to load Terminal list.";

            case DATA_ERROR:
            	return super.getMessage() + " - Data error when reading from the Database.";

            case UNABLE_TO_SYNCH_TO_BUS:
            	return super.getMessage() + " - Unable to synch Terminals to bus.";



			default:
            	return super.getMessage();

        }
    }

	/**
	 * Prints the earlier exception, if any, and then this one. The earlier exception is kept in
	 * its own field rather than set as the cause.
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
