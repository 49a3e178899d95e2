package net.pridavo.exception;

/**
 * Checked exception that stores an integer type code next to a fixed base message. getMessage
 * appends the text for that code, and printStackTrace also prints an optional earlier exception.
 */
public class IPRXProtocolFrameException extends Exception
{
	/**
	 * Types of ProtocolFrameExceptions.
	 */
	public static final int INVALID_CMD_STRING = 0, INVALID_HEADER_CHAR = 1, INVALID_PACKET = 2,
							INVALID_ADDRESS = 3, INVALID_MSG_ID = 4, INVALID_STATUS_FIELD = 5,
							INVALID_DATA_FIELD = 6, NULL_PACKET = 7, INVALID_STATE = 8,
							INVALID_DATA_FIELD_LENGTH = 9, INVALID_CMD_ID_LENGTH = 10;

    /**
     * Construct the IPRXProtocolFrameException with a specific error message.
     *
     * @param className The source class of the exception.
     * @param exceptionType the Type of exception.
     */
	public IPRXProtocolFrameException (String className, int exceptionType)
    {
    	// The base message holds only the class name and a fixed phrase. The detail text is added
    	// later by getMessage, based on exceptionType.
    	super (className + " : Invalid Protocol Frame Exception");
        this.exceptionType = exceptionType;
        this.previousException = null;
    }

	/**
     * Construct the IPRXProtocolFrameException with a specific error message,
     * keeping the exception that caused it.
     *
     * @param className The source class of the exception.
     * @param exceptionType the Type of exception.
     * @param previousException the exception that was thrown.
     */
	public IPRXProtocolFrameException (String className, int exceptionType, Exception previousException)
    {
    	super (className + " : Invalid Protocol Frame Exception");
        this.exceptionType = exceptionType;
        this.previousException = previousException;
    }

	/**
	 * Returns the base message followed by the text for the type code. A code outside 0 to 10,
	 * such as the default of -1, returns the base message alone.
	 */
	public String getMessage()
    {
    	switch (exceptionType)
        {
    		case INVALID_CMD_STRING:
            	return super.getMessage() + " - Invalid command string.";

            case INVALID_HEADER_CHAR:
            	return super.getMessage() + " - Invalid Header Character.";

            case INVALID_PACKET:
            	return super.getMessage() + " - Invalid Packet.";

			case INVALID_ADDRESS:
            	return super.getMessage() + " - Invalid Address.";

			case INVALID_MSG_ID:
            	return super.getMessage() + " - Invalid Message ID.";

			case INVALID_STATUS_FIELD:
            	return super.getMessage() + " - Invalid Status Field.";

			case INVALID_DATA_FIELD:
            	return super.getMessage() + " - Invalid Data Field.";

			case NULL_PACKET:
            	return super.getMessage() + " - Null Packet encountered.";

			case INVALID_STATE:
            	return super.getMessage() + " - Invalid Packet state.";

			case INVALID_DATA_FIELD_LENGTH:
            	return super.getMessage() + " - Invalid Data Field length.";

			case INVALID_CMD_ID_LENGTH:
            	return super.getMessage() + " - Invalid Command ID length.";

			default:
            	return super.getMessage();

        }
    }

	/**
	 * Prints the stored earlier exception first, then this one. It is kept in a field of its own
	 * and is not passed to the superclass as a cause, so getCause does not return it.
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
