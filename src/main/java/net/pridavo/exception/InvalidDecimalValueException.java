/*
 * Signals a rejected decimal value, with NEGATIVE_VALUE as its only type code; getMessage appends
 * that code's text and printStackTrace prints any wrapped exception before its own trace.
 */
package net.pridavo.exception;

public class InvalidDecimalValueException extends Exception
{

	/**
	 * Exception types.
	 */
	public static final int NEGATIVE_VALUE = 0;
	
	/**
     * Construct the InvalidDecimalValueException with a specific error message.
     *
     * @param className The source class of the exception.
     * @param exceptionType the Type of exception.
     */
	public InvalidDecimalValueException (String className, int exceptionType)
    {
    	// The base text reads "Invalid BitMap", so a negative value reported from class "Conv"
    	// gives "Conv : Invalid BitMap - Negative decimal value not allowed."
    	super (className + " : Invalid BitMap");
        this.exceptionType = exceptionType;
        previousException = null;
    }

	public InvalidDecimalValueException (String className, int exceptionType, Exception previousException)
    {
    	super (className + " : Invalid BitMap");
        this.exceptionType = exceptionType;
        this.previousException = previousException;
    }

	public String getMessage()
    {
    	switch (exceptionType)
        {
			case NEGATIVE_VALUE:
            	return super.getMessage() + " - Negative decimal value not allowed.";

			default:
            	return super.getMessage();

        }
    }

	public void printStackTrace()
    {
		// Null after the two-argument constructor, in which case only this exception's trace is
		// printed.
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
    private int exceptionType = 0;

}
