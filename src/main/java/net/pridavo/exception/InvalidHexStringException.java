/*
 * Reports a malformed hex string: a code from 0 to 4 set at construction selects the suffix
 * getMessage appends to "className : Invalid Hex String", getExceptionType returns that code, and
 * printStackTrace prints any wrapped exception before this one.
 */
package net.pridavo.exception;

public class InvalidHexStringException extends Exception
{
	/**
	 * Types of InvalidHexStringException.
 	 */
	public static final int STRING_LENGTH = 0, INVALID_CHARACTER = 1, INVALID_PAD_LENGTH = 2,
                            INVALID_POSITION = 3, NULL_STRING = 4;

	/**
     * Construct the InvalidHexStringException with a specific error message.
     *
     * @param className The source class of the exception.
     * @param exceptionType the Type of exception.
     */
	public InvalidHexStringException (String className, int exceptionType)
    {
    	super (className + " : Invalid Hex String");
        this.exceptionType = exceptionType;
        previousException = null;
    }

	/**
	 * Keeps the earlier exception in its own field only, not as the superclass cause, so
	 * printStackTrace is where it shows.
	 */
	public InvalidHexStringException (String className, int exceptionType, Exception previousException)
    {
    	super (className + " : Invalid Hex String");
        this.exceptionType = exceptionType;
        this.previousException = previousException;
    }

	public String getMessage()
    {
    	// For example className "Hex" with INVALID_PAD_LENGTH (2) gives "Hex : Invalid Hex String
    	// - Invalid pad value."; a code outside 0 to 4 gives the base text alone.
    	switch (exceptionType)
        {
            case STRING_LENGTH:
            	return super.getMessage() + " - String too long.";

            case INVALID_CHARACTER:
            	return super.getMessage() + " - Invalid Hex character.";

            case INVALID_PAD_LENGTH:
            	return super.getMessage() + " - Invalid pad value.";

            case INVALID_POSITION:
            	return super.getMessage() + " - Invalid position.";

            case NULL_STRING:
            	return super.getMessage() + " - Null String encountered.";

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
     * Overwritten by either constructor.
     */
    private int exceptionType = 0;

}
