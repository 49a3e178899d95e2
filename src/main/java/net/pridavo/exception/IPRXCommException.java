package net.pridavo.exception;

/**
 * <p>Description: Exception object for the IPRX communication devices.</p>
 */

public class IPRXCommException
    extends Exception {

  /**
   * <p>Description: Constructor for this exception, includes a causing exception that is reported in
   * the stack trace </p>
   *
   * @param logMessage String The identication of the source of the exception
   * @param exType int The type of exception
   * @param previousException Exception The exception that caused this exception
   */
  public IPRXCommException(String logMessage,
                           int exType,
                           Exception previousException) {
    // The previous exception is not passed to super, so it appears only in printStackTrace() and
    // not through getCause().
    super(logMessage + " : IPRX Communication Device Exception");
    exceptionType = exType;
    this.previousException = previousException;
  }

  /**
   * <p>Description: Constructor for this exception</p>
   *
   * @param logMessage String The identication of the source of the exception
   * @param exType int The type of exception
   */
  public IPRXCommException(String logMessage,
                           int exType) {
    // For example, "Port" with type 9 gives "Port : IPRX Communication Device Exception - Timeout
    // waiting for response."
    super(logMessage + " : IPRX Communication Device Exception");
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
    // All twelve codes, 0 to 11, have cases. Codes outside that range return the bare base
    // message.
    switch (exceptionType) {
      case DEVICE_ALREADY_OPEN:
        return super.getMessage() + " - Communication Device already open.";
      case DEVICE_NOT_OPEN:
        return super.getMessage() + " - Communication Device not open.";
      case DEVICE_ID_OUT_OF_RANGE:
        return super.getMessage() +
            " - Device ID out of range for this device.";
      case DEVICE_ERROR:
        return super.getMessage() + " - Communication device error.";
      case DATA_NOT_SENT:
        return super.getMessage() + " - Data not sent.";
      case INVALID_OUTPUT_DATA_LENGTH:
        return super.getMessage() + " - Invalid output data length.";
      case INVALID_BUFFER_DATA_LENGTH:
        return super.getMessage() + " - Invalid buffer data length.";
      case CRC_ERROR:
        return super.getMessage() + " - CRC Error.";
      case INVALID_CONFIGURATION:
        return super.getMessage() +
            " - Invalid device configuration encountered.";
      case TIMEOUT:
        return super.getMessage() + " - Timeout waiting for response.";
      case INVALID_CONFIGURATION_MANAGER:
        return super.getMessage() +
            " - Invalid ConfigurationManager instance, possibly null.";
      case UNABLE_TO_OPEN_DEVICE:
        return super.getMessage() + " - Unable to open device.";
    }

    return super.getMessage();
  }

  /**
   * <p>Description: Drops the stack trace to the output of the console this software is run from</p>
   */
  @Override
  public void printStackTrace() {
    // This prints the cause's trace first, then this one. The overloads that take a stream or
    // writer print only this exception.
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

  // Exception types
  public static final int DEVICE_ALREADY_OPEN = 0;
  /**
   * Keep values unique and add a case in getMessage whenever a constant is added.
   */
  public static final int DEVICE_NOT_OPEN = 1;
  public static final int DEVICE_ID_OUT_OF_RANGE = 2;
  public static final int DEVICE_ERROR = 3;
  public static final int DATA_NOT_SENT = 4;
  public static final int INVALID_OUTPUT_DATA_LENGTH = 5;
  public static final int INVALID_BUFFER_DATA_LENGTH = 6;
  public static final int CRC_ERROR = 7;
  public static final int INVALID_CONFIGURATION = 8;
  public static final int TIMEOUT = 9;
  public static final int INVALID_CONFIGURATION_MANAGER = 10;
  public static final int UNABLE_TO_OPEN_DEVICE = 11;

  // Previous exception and exception type
  private Exception previousException = null;
  /**
   * The 0 default here would read as DEVICE_ALREADY_OPEN, but both constructors overwrite it, so
   * it is never seen.
   */
  private int exceptionType = 0;

}
