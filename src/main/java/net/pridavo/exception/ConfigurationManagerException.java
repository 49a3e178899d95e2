/*
 * Reports configuration manager failures as a checked exception carrying an integer type code and
 * an optional earlier exception. getMessage adds the reason text for the known codes 0 to 8 to the
 * base message, and printStackTrace prints the earlier exception's trace ahead of its own. Every
 * public constant here has a matching reason.
 */
package net.pridavo.exception;

/**
 * <p>Description: Thrown when exceptions in the ConfigurationManager occurance.</p>
 *
 */

public class ConfigurationManagerException
    extends Exception {

  public ConfigurationManagerException(String logMessage,
                                       int exType,
                                       Exception previousException) {
    // A null logMessage still concatenates, giving "null : Configuration Manager Exception"; with
    // type 7 the full message then ends " - Null Site found."
    super(logMessage + " : Configuration Manager Exception");
    exceptionType = exType;
    this.previousException = previousException;
  }

  public ConfigurationManagerException(String logMessage,
                                       int exType) {
    super(logMessage + " : Configuration Manager Exception");
    exceptionType = exType;
    previousException = null;
  }

  @Override
  public String getMessage() {

    // Unknown codes return only the base message without a reason.
    switch (exceptionType) {
      case CONFIG_LOAD_ERROR:
        return super.getMessage() + " - Unable to load configuration.";
      case FILE_CREATE_ERROR:
        return super.getMessage() +
            " - Unable to create default configuration file.";
      case NULL_OBJECT:
        return super.getMessage() + " - Null Object encountered.";
      case IO_ERROR:
        return super.getMessage() + " - Input Output Error.";
      case INVALID_CONFIG:
        return super.getMessage() + " - Invalid Configuration information.";
      case PROPERTY_NOT_FOUND:
        return super.getMessage() + " - Property not found.";
      case CONFIG_STORE_ERROR:
        return super.getMessage() + " - Unable to store configuration.";
      case NULL_SITE:
        return super.getMessage() + " - Null Site found.";
      case FILE_NOT_FOUND_ERROR:
        return super.getMessage() + " - File not found.";
    }

    return super.getMessage();

  }

  /**
   * <p>Description: Prints the stack trace for this exception and the previous Exception</p>
   */
  @Override
  public void printStackTrace() {

    // Without a previous exception only this trace prints; the earlier one is not passed to the
    // superclass as a cause, so it shows only through this branch.
    if (previousException != null) {
      previousException.printStackTrace();
    }

    super.printStackTrace();

  }

  public int getExceptionType() {
    return exceptionType;
  }

  public static final int CONFIG_LOAD_ERROR = 0;
  public static final int FILE_CREATE_ERROR = 1;
  public static final int NULL_OBJECT = 2;
  public static final int IO_ERROR = 3;
  public static final int INVALID_CONFIG = 4;
  public static final int PROPERTY_NOT_FOUND = 5;
  public static final int CONFIG_STORE_ERROR = 6;
  public static final int NULL_SITE = 7;
  public static final int FILE_NOT_FOUND_ERROR = 8;
  /**
   * The -1 initial value is replaced in each constructor; the codes above run 0 to 8, all
   * distinct.
   */
  private int exceptionType = -1;
  private Exception previousException = null;

}
