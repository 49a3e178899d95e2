/*
 * Signals a bad bit position in a bit map, carrying an integer type code and an optional earlier
 * exception; getMessage adds a suffix for the one defined code and printStackTrace prints the
 * earlier exception's trace first.
 */
package net.pridavo.exception;

public class InvalidBitMapException extends Exception
{

	/**
	 * Exception types.
	 */
	public static final int INVALID_BIT_POSITION = 0;

	/**
     * Construct the InvalidBitMapException with a specific error message.
     *
     * @param className The source class of the exception.
     * @param exceptionType the Type of exception.
     */
	public InvalidBitMapException (String className, int exceptionType)
    {
    	super (className + " : Invalid BitMap");
        this.exceptionType = exceptionType;
        previousException = null;
    }

	public InvalidBitMapException (String className, int exceptionType, Exception previousException)
    {
    	super (className + " : Invalid BitMap");
        this.exceptionType = exceptionType;
        this.previousException = previousException;
    }

	public String getMessage()
    {
    	// Only INVALID_BIT_POSITION (0) adds text; any other code returns just "className :
    	// Invalid BitMap".
    	switch (exceptionType)
        {
			case INVALID_BIT_POSITION:
            	return super.getMessage() + " - Invalid Bit position specified.";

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
     * No initializer, so it would default to 0, but both constructors assign it.
     */
    private int exceptionType;

}
