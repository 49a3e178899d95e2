package net.pridavo.exception;

/**
 * <p>Description: Exception class for the EngineDM object</p>
 *
 */

public class EngineDMException
    extends Exception {
  /**
   * <p>Description: Constructor for this object including a cause exception</p>
   *
   * @param logMessage String Applications identity message, typically the class name in which the exception occurred
   * @param exType int The type of exception this is, the exception types are defined as constants in this class
   * @param previousException Exception The caught exception causing this exception
   */
  public EngineDMException(String logMessage,
                           int exType,
                           Exception previousException) {
    // The fixed suffix names the data module. For example, "DM" with type 0 gives "DM : Interbase
    // DataModule Exception - Unable to connect to database."
    super(logMessage + " : Interbase DataModule Exception");
    exceptionType = exType;
    // The cause is held only here, not as the Throwable cause, so standard cause chaining and
    // logging frameworks will not see it.
    this.previousException = previousException;
  }

  /**
   * <p>Description: Constructor without the cause exception</p>
   *
   * @param logMessage String Applications identity message, typically the class name in which the exception occurred
   * @param exType int The type of exception this is, the exception types are defined as constants in this class
   */
  public EngineDMException(String logMessage,
                           int exType) {
    super(logMessage + " : Interbase DataModule Exception");
    exceptionType = exType;
    previousException = null;
  }

  /**
   * <p>Description: Overloads the standard Exception.getMessage() method to append a standardised message to the
   * minimal message provided by the exception programmer, describing the source of the exception</p>
   *
   * @return String The extended message
   */
  @Override
  public String getMessage() {
    // Only types 0 to 2 add text. Any other code, including a negative one, yields just the base
    // message.
    switch (exceptionType) {
      case CONNECTION_ERROR:
        return super.getMessage() + " - Unable to connect to database.";
      case CONNECTION_PARAMETER_ERROR:
        return super.getMessage() + " - Connection Parameters could not be loaded.";
      case INITIALISATION_ERROR:
        return super.getMessage() + " - Database initialisation encountered an error.";
    }

    return super.getMessage();
  }

  /**
   * <p>Description: Prints the stack trace for this exception and the previous Exception</p>
   */
  @Override
  public void printStackTrace() {
    // The previous exception is printed ahead of this one. The overloads that take a stream do not
    // print it.
    if (previousException != null) {
      previousException.printStackTrace();
    }

    super.printStackTrace();
  }

  /**
   * <p>Description: Provides the exception type from this exception object</p>
   *
   * @return int The exception type
   */
  public int getExceptionType() {
    return exceptionType;
  }

  /** Indicates a connection to the database could not be established. */
  public static final int CONNECTION_ERROR = 0;

  /**
   * Each new constant needs a matching case in getMessage, or it gets no descriptive suffix.
   */
  public static final int CONNECTION_PARAMETER_ERROR = 1;
  public static final int INITIALISATION_ERROR = 2;

  /** The previous exception causing this exception */
  private Exception previousException = null;

  /** The type of exception */
  private int exceptionType = -1;
}
