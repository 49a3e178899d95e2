/*
 * Describes controller failures, such as loading or storing controllers and terminals in the
 * database and synching to the bus, as a checked exception with an integer type code and an
 * optional earlier exception. getMessage turns the code into an appended reason, and
 * printStackTrace prints the earlier exception's trace before its own.
 */
package net.pridavo.exception;

/**
 * <p>Description: Exception class for IPRX controllers</p>
 *
 */

public class IPRXControllerException
    extends Exception {

  public IPRXControllerException(String logMessage,
                                 int exType,
                                 Exception previousException) {
    // For example, "Ctrl" with type 2 reads "Ctrl : IPRX Controller Exception - Duplicate Terminal
    // encountered."
    super(logMessage + " : IPRX Controller Exception");
    exceptionType = exType;
    this.previousException = previousException;
  }

  public IPRXControllerException(String logMessage,
                                 int exType) {
    super(logMessage + " : IPRX Controller Exception");
    exceptionType = exType;
    previousException = null;
  }

  @Override
  public String getMessage() {
    // Unknown codes produce only the base message.
    switch (exceptionType) {
      case UNABLE_TO_LOAD_CONTROLLERS:
        return super.getMessage() +
            " - Unable to load a list of Controllers from the Database.";
      case DATA_ERROR:
        return super.getMessage() +
            " - Data error when reading from the database.";
      case DUPLICATE_TERMINAL:
        return super.getMessage() + " - Duplicate Terminal encountered.";
      case TERMINAL_NOT_FOUND:
        return super.getMessage() + " - Terminal not found.";
      case UNABLE_TO_STORE_CONTROLLER:
        return super.getMessage() +
            " - Unable to store Controller in the Database.";
      case UNABLE_TO_STORE_TERMINAL:
        return super.getMessage() +
            " - Unable to store Terminal in the Database.";
      case UNABLE_TO_SYNCH_TO_BUS:
        return super.getMessage() +
            " - Unable to synch Controller to the bus.";
      case INVALID_TERMINAL:
        return super.getMessage() + " - Invalid Terminal encountered.";
    }

    return super.getMessage();

  }

  /**
   * <p>Description: Prints the stack trace for this exception and the previous Exception</p>
   */
  @Override
  public void printStackTrace() {
    // The earlier exception is kept only in this field, not as the superclass cause, so its trace
    // appears here, above this one.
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

  private Exception previousException = null;
  /**
   * Overwritten by both constructors; the -1 initial value never survives construction.
   */
  private int exceptionType = -1;

  /**
   * Codes 0 to 7 each have a case in getMessage; a new code needs a matching case or it yields
   * only the base message.
   */
  public static final int UNABLE_TO_LOAD_CONTROLLERS = 0;
  public static final int DATA_ERROR = 1;
  public static final int DUPLICATE_TERMINAL = 2;
  public static final int TERMINAL_NOT_FOUND = 3;
  public static final int UNABLE_TO_STORE_CONTROLLER = 4;
  public static final int UNABLE_TO_STORE_TERMINAL = 5;
  public static final int UNABLE_TO_SYNCH_TO_BUS = 6;
  public static final int INVALID_TERMINAL = 7;

}
