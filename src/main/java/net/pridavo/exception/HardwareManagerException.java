package net.pridavo.exception;

/**
 * <p>Description: Exception class for HardwareManager</p>
 *
 */

public class HardwareManagerException
    extends Exception {

  /**
   * <p>Description: Constructor for this object</p>
   *
   * @param logMessage String The name of the class this exception is being thrown from
   * @param exType int The exception type
   * @param previousException Exception The exception that caused this exception
   */
  public HardwareManagerException(String logMessage,
                                  int exType,
                                  Exception previousException) {
    // The cause is kept privately instead of being set as the Throwable cause.
    super(logMessage + " : Hardware Manager Exception");
    exceptionType = exType;
    this.previousException = previousException;
  }

  /**
   * <p>Description: Constructor for this object</p>
   *
   * @param logMessage String The name of the class this exception is being thrown from
   * @param exType int The exception type
   */
  public HardwareManagerException(String logMessage,
                                  int exType) {
    // For example, "HW" with type 5 gives "HW : Hardware Manager Exception - No Controllers found
    // in database."
    super(logMessage + " : Hardware Manager Exception");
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
    // Codes 0 to 5 each have a case. Anything else returns only the base message.
    switch (exceptionType) {
      case UNABLE_TO_GET_DM:
        return super.getMessage() +
            " - Unable to initialise the DataModule.";
      case NULL_SITE:
        return super.getMessage() + " - Null Site.";
      case UNABLE_TO_AUTO_ID_UNITS:
        return super.getMessage() + " - Auto ID of units failed.";
      case UNABLE_TO_GET_CFGMGR:
        return super.getMessage() + " - Unable to get Configuration Manager.";
      case UNABLE_TO_LOAD_CONTROLLERS:
        return super.getMessage() +
            " - Unable to load Controllers from the Database.";
      case NO_CONTROLLERS_FOUND:
        return super.getMessage() + " - No Controllers found in database.";
    }
    return super.getMessage();
  }

  /**
   * <p>Description: Drops the stack trace to the output of the console this software is run from</p>
   */
  @Override
  public void printStackTrace() {
    // The previous exception is printed first. The PrintStream and PrintWriter overloads omit it.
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
  public static final int UNABLE_TO_GET_DM = 0;
  /**
   * NULL_SITE is 1 here but 7 in ConfigurationManagerException. The numbers are not shared between
   * classes.
   */
  public static final int NULL_SITE = 1;
  public static final int UNABLE_TO_AUTO_ID_UNITS = 2;
  public static final int UNABLE_TO_GET_CFGMGR = 3;
  public static final int UNABLE_TO_LOAD_CONTROLLERS = 4;
  public static final int NO_CONTROLLERS_FOUND = 5;

  private Exception previousException = null;

  /** Exception type */
  private int exceptionType = -1;
}
