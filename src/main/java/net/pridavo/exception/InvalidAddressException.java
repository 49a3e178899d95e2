/*
 * Reports a rejected address, tagged with a type code from 0 to 8 covering lengths, bad hex
 * characters, out-of-range decimals, format strings and null input. getMessage turns the code into
 * a fixed suffix, getExceptionType returns it, and printStackTrace prints any wrapped exception
 * before this one.
 */
package net.pridavo.exception;

public class InvalidAddressException extends Exception
{

	/**
	 * Exception types.
	 */
	public static final int ADDRESS_LENGTH = 0, SITE_ADDRESS_LENGTH = 1, HOST_ADDRESS_LENGTH = 2,
				            CONTROLLER_ADDRESS_LENGTH = 3, TERMINAL_ADDRESS_LENGTH = 4,
                            HEX_STRING = 5, DECIMAL_VALUE = 6, FORMAT_STRING = 7, NULL_STRING = 8;

	/**
     * Construct the InvalidAddress Exception with a specific error message.
     *
     * @param className The source class of the exception.
     * @param exceptionType the Type of exception.
     */
	public InvalidAddressException (String className, int exceptionType)
    {
    	super (className + " : Invalid Address");
        this.exceptionType = exceptionType;
        previousException = null;
    }

	/**
	 * Keeps the lower-level exception only in this class's field, not as the superclass cause, so
	 * it surfaces through printStackTrace.
	 */
	public InvalidAddressException (String className, int exceptionType, Exception previousException)
    {
    	super (className + " : Invalid Address");
        this.exceptionType = exceptionType;
        this.previousException = previousException;
    }

	public String getMessage()
    {
    	// With className "Addr" and HEX_STRING (5) the result is "Addr : Invalid Address - Hex
    	// string contains one or more invalid characters."; codes outside 0 to 8 return the base
    	// text alone.
    	switch (exceptionType)
        {
			case ADDRESS_LENGTH:
            	return super.getMessage() + " - Address must be 8 characters.";

			case SITE_ADDRESS_LENGTH:
            	return super.getMessage() + " - Site address must be 2 characters.";

			case HOST_ADDRESS_LENGTH:
            	return super.getMessage() + " - Host address must be 2 characters.";

			case CONTROLLER_ADDRESS_LENGTH:
            	return super.getMessage() + " - Controller address must be 2 characters.";

			case TERMINAL_ADDRESS_LENGTH:
            	return super.getMessage() + " - Terminal address must be 2 characters.";

			case HEX_STRING:
            	return super.getMessage() + " - Hex string contains one or more invalid characters.";

			case DECIMAL_VALUE:
            	return super.getMessage() + " - Decimal value out of range.";

			case FORMAT_STRING:
            	return super.getMessage() + " - Invalid format string supplied.";

			case NULL_STRING:
            	return super.getMessage() + " - Null String.";



			default:
            	return super.getMessage();

        }
    }

	public void printStackTrace()
    {
		// Null after the two-argument constructor, so only this trace prints.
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
     * Field initializers run before the constructor body, so this 0 is always replaced by the
     * constructor's code.
     */
    private int exceptionType = 0;

}
