/*
 * Reports failures in bringing up or running a site: reading its details from the database, a null
 * site or host SLA or IPRXNetwork, hardware auto-identification, no units, and server start-up I/O
 * errors. A code from 0 to 10 is fixed at construction, selects getMessage's suffix and is
 * returned by getExceptionType; printStackTrace prints any wrapped exception before this one.
 */
package net.pridavo.exception;

public class SiteException extends Exception
{

	/**
	 * Exception types.
	 */
	public static final int UNABLE_TO_GET_DETAILS = 0, NULL_SITE_SLA = 1, NULL_HOST_SLA = 2,
							UNABLE_TO_START_SITE = 3, UNABLE_TO_GET_DATAMODULE = 4,
							UNABLE_TO_CREATE_HARDWARE_MANAGER = 5, NULL_IPRXNETWORK = 6,
							UNABLE_TO_AUTOID_HARDWARE = 7, NO_UNITS_DEFINED = 8,
                            UNABLE_TO_START_ALARM_SERVER = 9, UNABLE_TO_START_TRANSACTION_SERVER = 10;;
	/**
     * Construct the SiteException with a specific error message.
     *
     * @param className The source class of the exception.
     * @param exceptionType the Type of exception.
     */
	public SiteException (String className, int exceptionType)
    {
    	super (className + " : Site Exception");
        this.exceptionType = exceptionType;
        previousException = null;
    }

	/**
	 * Use this form to keep the underlying exception; it is stored only in this class's field, not
	 * passed to the superclass.
	 */
	public SiteException (String className, int exceptionType, Exception previousException)
    {
    	super (className + " : Site Exception");
        this.exceptionType = exceptionType;
        this.previousException = previousException;
    }

	public String getMessage()
    {
    	// Example: className "Site" with NO_UNITS_DEFINED (8) gives "Site : Site Exception - No
    	// units defined for this site." UNABLE_TO_CREATE_HARDWARE_MANAGER (5) has no case, so it
    	// and any code outside 0 to 10 return the base text only.
    	switch (exceptionType)
        {
            case UNABLE_TO_GET_DETAILS:
            	return super.getMessage() + " - Unable to retrieve site details from the database.";

            case NULL_SITE_SLA:
            	return super.getMessage() + " - Null Site SLA.";

			case NULL_HOST_SLA:
            	return super.getMessage() + " - Null Host SLA.";

			case UNABLE_TO_START_SITE:
            	return super.getMessage() + " - Unable to start site.";

			case UNABLE_TO_GET_DATAMODULE:
            	return super.getMessage() + " - Unable to get DataModule.";

			case NULL_IPRXNETWORK:
            	return super.getMessage() + " - Null IPRXNetwork.";

			case UNABLE_TO_AUTOID_HARDWARE:
            	return super.getMessage() + " - Unable to AutoID hardware.";

            case NO_UNITS_DEFINED:
            	return super.getMessage() + " - No units defined for this site.";

            case UNABLE_TO_START_ALARM_SERVER:
            	return super.getMessage() + " - I/O Error from Alarm Server.";

            case UNABLE_TO_START_TRANSACTION_SERVER:
            	return super.getMessage() + " - I/O Error from Transaction Server.";

			default:
            	return super.getMessage();

        }
    }

	public void printStackTrace()
    {
		// Null after the two-argument constructor, leaving only this trace.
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
    private int exceptionType = -1;

}
