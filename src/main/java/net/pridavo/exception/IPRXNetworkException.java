package net.pridavo.exception;

/**
 * <p>Description: Exceptions thrown from the IPRX network.</p>
 *
 */

public class IPRXNetworkException
    extends Exception {

  public IPRXNetworkException(String logMessage,
                              int exType,
                              Exception previousException) {
    // For example, "Net" with type 6 gives "Net : IPRX Network Exception - Corrupt Incomming
    // Packet."
    super(logMessage + " : IPRX Network Exception");
    exceptionType = exType;
    // The cause is kept privately rather than chained through super, so getCause() is null.
    this.previousException = previousException;
  }

  public IPRXNetworkException(String logMessage,
                              int exType) {
    super(logMessage + " : IPRX Network Exception");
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
    // Unknown codes return only the base message.
    switch (exceptionType) {
      case DATA_NOT_SENT:
        return super.getMessage() + " - Data frame was not sent.";
      case NO_AVAILABLE_DEVICE:
        return super.getMessage() + " - No Available Device.";
      case NO_ROUTE:
        return super.getMessage() + " - No Route.";
      case TIMEOUT:
        return super.getMessage() + " - Timeout.";
      case CRC_ERROR:
        return super.getMessage() + " - CRC Error.";
      case DEVICE_ERROR:
        return super.getMessage() + " - Device Error.";
      case CORRUPT_PACKET:
        return super.getMessage() + " - Corrupt Incomming Packet.";
      case NULL_OUTGOING_PACKET:
        return super.getMessage() + " - Null outgoing packet.";
      case INCOMPLETE_PACKET:
        return super.getMessage() + " - Incomplete Outgoing Packet.";
      case UNABLE_TO_INITIALISE_CFG_MGR:
        return super.getMessage() +
            " - Unable to initialise Configuration Manager.";
    }

    return super.getMessage();

  }

  /**
   * <p>Description: Prints the stack trace for this exception and the previous Exception</p>
   */
  @Override
  public void printStackTrace() {
    // This prints the cause's trace before this exception's trace. The stream and writer overloads
    // do not include the cause.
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
   * TIMEOUT is 3 here but 9 in IPRXCommException. Compare a code only against the constants of the
   * class that threw it.
   */
  public static final int DATA_NOT_SENT = 0;
  public static final int NO_AVAILABLE_DEVICE = 1;
  public static final int NO_ROUTE = 2;
  public static final int TIMEOUT = 3;
  public static final int CRC_ERROR = 4;
  public static final int DEVICE_ERROR = 5;
  public static final int CORRUPT_PACKET = 6;
  public static final int NULL_OUTGOING_PACKET = 7;
  public static final int INCOMPLETE_PACKET = 8;
  public static final int UNABLE_TO_INITIALISE_CFG_MGR = 9;

  /** The previous exception causing this exception */
  private Exception previousException = null;

  /** The exception type */
  private int exceptionType = -1;

}
