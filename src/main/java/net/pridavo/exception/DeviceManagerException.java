/*
 * Signals device manager failures as a checked exception with an integer type code and an optional
 * earlier exception. Three codes, 0 to 2, get a reason appended by getMessage, and printStackTrace
 * shows the earlier exception's trace first.
 */
package net.pridavo.exception;

public class DeviceManagerException
    extends Exception {
  public DeviceManagerException(String logMessage,
                                int exType,
                                Exception previousException) {
    // With "Dev" and type 1 the full message reads "Dev : Device Manager Exception - Unable to
    // open device."
    super(logMessage + " : Device Manager Exception");
    exceptionType = exType;
    this.previousException = previousException;
  }

  public DeviceManagerException(String logMessage,
                                int exType) {
    super(logMessage + " : Device Manager Exception");
    exceptionType = exType;
    previousException = null;
  }

  @Override
  public String getMessage() {

    switch (exceptionType) {
      case UNABLE_TO_CONFIGURE_DEVICE:
        return super.getMessage() +
            " - Unable to configure the specified device.";
      case UNABLE_TO_OPEN_DEVICE:
        return super.getMessage() + " - Unable to open device.";
      case UNABLE_TO_CLOSE_DEVICE:
        return super.getMessage() + " - Unable to close device.";
    }
    // Any code outside 0 to 2 yields the base message unchanged.
    return super.getMessage();

  }

  /**
   * <p>Description: Prints the stack trace for this exception and the previous Exception</p>
   */
  @Override
  public void printStackTrace() {

    // This null check lets exceptions built with the two-argument constructor print just their own
    // trace.
    if (previousException != null) {
      previousException.printStackTrace();
    }

    super.printStackTrace();

  }

  public int getExceptionType() {
    return exceptionType;
  }

  private Exception previousException = null;
  private int exceptionType = -1;

  public static final int UNABLE_TO_CONFIGURE_DEVICE = 0;
  public static final int UNABLE_TO_OPEN_DEVICE = 1;
  public static final int UNABLE_TO_CLOSE_DEVICE = 2;

}
