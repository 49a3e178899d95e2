/*
 * Carries a failure from the communication manager layer as a checked exception holding an integer
 * type code and an optional earlier exception. getMessage appends the reason text matching the
 * code to the base message, and printStackTrace prints the earlier exception's trace before this
 * one's. Callers choose the code from the public constants here.
 */
package net.pridavo.exception;

public class CommunicationManagerException
    extends Exception {

  public CommunicationManagerException(String logMessage,
                                       int exType,
                                       Exception previousException) {
    // The base message always ends with this suffix; for example, "Port" with type 4 later reads
    // "Port : Communication Manager Exception - Unable to open device."
    super(logMessage + " : Communication Manager Exception");
    exceptionType = exType;
    this.previousException = previousException;
  }

  public CommunicationManagerException(String logMessage,
                                       int exType) {
    super(logMessage + " : Communication Manager Exception");
    exceptionType = exType;
    previousException = null;
  }

  @Override
  public String getMessage() {

    // Matched against the int constants below, so each case must stay a compile-time constant;
    // every listed case returns at once, so no fall-through occurs.
    switch (exceptionType) {
      case INVALID_DEVICE:
        return super.getMessage() + " - Invalid device specified.";
      case INVALID_DEVICE_HANDLE:
        return super.getMessage() + " - Invalid device handle specified.";
      case INVALID_DEVICE_CONFIGURATION:
        return super.getMessage() + " - Invalid device configuration.";
      case UNABLE_TO_OPEN_DEVICE:
        return super.getMessage() + " - Unable to open device.";
      case NULL_DEVICE_NAME:
        return super.getMessage() + " - Null device specified.";
      case DEVICE_ALREADY_CONFIGURED:
        return super.getMessage() + " - Device already configured.";
      case LINK_ALREADY_ESTABLISHED:
        return super.getMessage() + " - Link already established.";
      case DEVICE_NOT_CONFIGURED:
        return super.getMessage() + " - Device not configured.";
      case LINK_NOT_ESTABLISHED:
        return super.getMessage() + " - Link not established.";
      case CANNOT_CONFIGURE_DEVICE:
        return super.getMessage() + " - Unable to configure device.";
      case UNABLE_TO_CLOSE_DEVICE:
        return super.getMessage() + " - Unable to close device.";
      case UNABLE_TO_INITIALISE_NETWORK:
        return super.getMessage() + " - Unable to initialise IPRXNetwork.";
      case NO_AVAILABLE_DEVICES:
        return super.getMessage() + " - No devices are available.";
      case INVALID_DEVICE_ID:
        return super.getMessage() + " - Invalid device Sub ID specified.";
      case ONE_OR_MORE_DEVICES_FAILED:
        return super.getMessage() +
            " - Configuration of one or more devices failed.";
    }
    // Reached for codes without a case, such as 0 or -1, leaving just the base message.
    return super.getMessage();

  }

  /**
   * <p>Description: Prints the stack trace for this exception and the previous Exception</p>
   */
  @Override
  public void printStackTrace() {

    // The earlier exception is never handed to the superclass as a cause, so this override is what
    // prints it, above this exception's own trace.
    if (previousException != null) {
      previousException.printStackTrace();
    }

    super.printStackTrace();

  }

  public int getExceptionType() {
    return exceptionType;
  }

  public static final int UNABLE_TO_INITIALISE_CFG_MGR = 0;
  public static final int INVALID_DEVICE = 1;
  public static final int INVALID_DEVICE_HANDLE = 2;
  public static final int INVALID_DEVICE_CONFIGURATION = 3;
  public static final int UNABLE_TO_OPEN_DEVICE = 4;
  public static final int NULL_DEVICE_NAME = 5;
  public static final int DEVICE_ALREADY_CONFIGURED = 6;
  public static final int LINK_ALREADY_ESTABLISHED = 7;
  public static final int DEVICE_NOT_CONFIGURED = 8;
  public static final int LINK_NOT_ESTABLISHED = 9;
  public static final int CANNOT_CONFIGURE_DEVICE = 10;
  public static final int UNABLE_TO_CLOSE_DEVICE = 11;
  public static final int UNABLE_TO_INITIALISE_NETWORK = 12;
  public static final int NO_AVAILABLE_DEVICES = 13;
  public static final int INVALID_DEVICE_ID = 14;
  public static final int ONE_OR_MORE_DEVICES_FAILED = 15;

  private Exception previousException = null;
  /**
   * Starts at -1 but both constructors overwrite it, since field initialisers run before the
   * constructor body.
   */
  private int exceptionType = -1;

}
