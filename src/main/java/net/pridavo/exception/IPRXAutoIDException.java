package net.pridavo.exception;

/**
 * <p>Description: Exception class for IPRXAutoID object</p>
 *
 */

public class IPRXAutoIDException
    extends Exception {
  /**
   * The cause is stored in a field only, so getCause() returns null.
   */
  public IPRXAutoIDException(String logMessage,
                             int exType,
                             Exception previousException) {
    // For example, "Auto" with type 3 gives "Auto : PridavoX Auto ID Exception - Unable to clear
    // Detected Units table."
    super(logMessage + " : PridavoX Auto ID Exception");
    exceptionType = exType;
    this.previousException = previousException;
  }

  public IPRXAutoIDException(String logMessage,
                             int exType) {
    super(logMessage + " : PridavoX Auto ID Exception");
    exceptionType = exType;
    previousException = null;
  }

  /**
   * <p>Description: Overloads the standard Exception.getMessage() method to append a standardised
   * message to the minimal message provided by the exception programmer, describing the source of
   * the exception</p>
   *
   * @return String The extended message
   */
  @Override
  public String getMessage() {
    // Each of codes 0 to 3 has a case. Other values fall back to the base message.
    switch (exceptionType) {
      case NULL_PARENT_SITE:
        return super.getMessage() + " - Parent Site null.";
      case UNABLE_TO_GET_DM:
        return super.getMessage() + " - Unable to get DataModule.";
      case UNABLE_TO_AUTO_ID_UNITS:
        return super.getMessage() + " - Unable to AutoID Units.";
      case UNIT_DELETE_FAILED:
        return super.getMessage() +
            " - Unable to clear Detected Units table.";
    }
    return super.getMessage();
  }

  /**
   * <p>Description: Drops the stack trace to the output of the console this software is run from</p>
   */
  @Override
  public void printStackTrace() {
    // The cause is printed before this trace, and only by this no-argument overload.
    if (previousException != null) {
      previousException.printStackTrace();
    }

    super.printStackTrace();
  }

  /**
   * <p>Description: Gets the exception type</p>
   *
   * @return int The exception type
   */
  public int getExceptionType() {
    return exceptionType;
  }

  /* Exception Types */
  public static final int NULL_PARENT_SITE = 0;
  /**
   * UNABLE_TO_GET_DM is 1 here but 0 in HardwareManagerException. Test codes against the throwing
   * class's own constants.
   */
  public static final int UNABLE_TO_GET_DM = 1;
  public static final int UNABLE_TO_AUTO_ID_UNITS = 2;
  public static final int UNIT_DELETE_FAILED = 3;

  private Exception previousException = null;

  /** Exception type */
  private int exceptionType = -1;
}
