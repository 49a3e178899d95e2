package net.pridavo.firmware;

/**
 * Checked exception for communication failures, carrying a type code and an optional earlier
 * exception.
 */
public class CommsException extends Exception 
{
  public static final int NO_RESPONSE= 0;
  public static final int UNKNOWN_COMMAND= 1;

  /**
   * constructs a comms exception with a string explaining its nature
   *
   * @param str - String, explanation of origin
   * @param type - int, one of the types defined in this class
   */
  public CommsException(String str, int type) {
    // This constructor tags the message " : MODEM Exception", while the three-argument one uses "
    // : Comms Exception".
    super(str+" : MODEM Exception");
    exceptionType= type;  previousException= null;
  }

  /**
   * constructs a comms exception with a string explaining its nature
   * and also holds a previous exception.
   *
   * @param str - String, explanation of origin
   * @param type - int, one of the types defined in this class
   * @param prevEx - Exception, the exception which caused this exception
   */
  public CommsException(String str, int type, Exception prevEx) {
    super(str+" : Comms Exception");
    exceptionType= type;  previousException= prevEx;
  }

  /**
   * gets the message for this exception
   *
   */
  public String getMessage() {
    // Any code other than NO_RESPONSE or UNKNOWN_COMMAND returns only the base message.
    switch(exceptionType) {
      case NO_RESPONSE:
        return super.getMessage()+" - No response";
      case UNKNOWN_COMMAND:
        return super.getMessage()+" - Unknown command";
      default:
        return super.getMessage();
    }
  }

  /**
   * prints this exception and the previous exception to System.err
   *
   */
  public void printStackTrace() {
    // The earlier exception's trace is printed before this one's.
    if(previousException!=null)
      previousException.printStackTrace();
    super.printStackTrace();
  }

  private Exception previousException= null;
  private int exceptionType= -1;

  /**
   * gets the type of the exception.  One of the defined types in this class.
   *
   * @return - int
   */
  public int getExceptionType() {  return exceptionType;  }

}
