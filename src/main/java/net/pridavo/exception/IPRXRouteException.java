package net.pridavo.exception;

/**
 * Checked exception for a route that has a null component. It has a single type code, 0.
 */
public class IPRXRouteException extends Exception
{

	/**
	 * Types of RouteExceptions.
	 */
	public static final int NULL_ROUTE_COMPONENT = 0;

    /**
     * Construct the IPRXRouteException with a specific error message.
     *
     * @param className The source class of the exception.
     * @param exceptionType the Type of exception.
     */
	public IPRXRouteException (String className, int exceptionType)
    {
    	super (className + " : Invalid IPRX Route");
        this.exceptionType = exceptionType;
        previousException = null;
    }

	/**
     * Construct the IPRXRouteException with a specific error message,
     * keeping the exception that caused it.
     *
     * @param className The source class of the exception.
     * @param exceptionType the Type of exception.
     * @param previousException the exception that was thrown.
     */
	public IPRXRouteException (String className, int exceptionType, Exception previousException)
    {
    	super (className + " : Invalid IPRX Route");
        this.exceptionType = exceptionType;
        this.previousException = previousException;
    }

	/**
	 * Only type 0 gets extra text. Any other code returns the base message alone.
	 */
	public String getMessage()
    {
    	switch (exceptionType)
        {
    		case NULL_ROUTE_COMPONENT:
            	return super.getMessage() + " - One of the components of the Route is null.";

			default:
            	return super.getMessage();
        }
    }

	/**
	 * Prints the earlier exception before this one. It is kept apart from the standard cause, so
	 * getCause does not see it.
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
    public int getExcpetionType()
    {
 		// Same getter as getExceptionType in the other exception classes, but callers must use the
 		// name exactly as spelled here.
 		return exceptionType;
    }

    /**
     * Initialise variables.
     */
    private Exception previousException = null;
    private int exceptionType = -1;
}
