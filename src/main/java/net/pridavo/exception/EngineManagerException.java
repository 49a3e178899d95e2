package net.pridavo.exception;

/**
 * <p>Description: Exception class for EngineManager object</p>
 *
 */

public class EngineManagerException
    extends Exception {
  /**
   * <p>Description: Constructor that includes a cause exception</p>
   *
   * @param logMessage String Message identifying the application the exception occurred in
   * @param exType int The type of exception
   * @param previousException Exception The causing exception
   */
  public EngineManagerException(String logMessage,
                                int exType,
                                Exception previousException) {
    // The suffix ends with a period, so messages read like "Eng : EngineManager Exception. -
    // Unable to get a name and/or IP Address for this host."
    super(logMessage + " : EngineManager Exception.");
    exceptionType = exType;
    // The cause is not passed to super, so getCause() is null. Read it through printStackTrace()
    // only.
    this.previousException = previousException;
  }

  /**
   * <p>Description: Constructor without a cause exception</p>
   *
   * @param logMessage String Message identifying the application the exception occurred in
   * @param exType int The type of exception
   */
  public EngineManagerException(String logMessage,
                                int exType) {
    super(logMessage + " : EngineManager Exception.");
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
    // Only UNABLE_TO_RESOLVE_NAME (0) adds a reason. Every other code returns the base message.
    switch (exceptionType) {
      case UNABLE_TO_RESOLVE_NAME:
        return super.getMessage() +
            " - Unable to get a name and/or IP Address for this host.";
    }
    return super.getMessage();
  }

  /**
   * <p>Description: Prints the stack trace for this exception and the previous Exception</p>
   */
  @Override
  public void printStackTrace() {
    // The cause's trace appears before this exception's own trace, and only through this
    // no-argument overload.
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

  /**
   * This is the only type defined, so any other int passed to a constructor is accepted but
   * carries no description.
   */
  public static final int UNABLE_TO_RESOLVE_NAME = 0;

  /** Previous exception leading to this exception */
  private Exception previousException = null;

  /** Exception type */
  private int exceptionType = -1;
}
