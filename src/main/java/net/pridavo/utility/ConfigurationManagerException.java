/*
 * Exception for configuration load and store failures. It carries a numeric type that selects the
 * text getMessage appends, and an optional cause whose trace printStackTrace prints before this
 * exception's own.
 */
package net.pridavo.utility;

public class ConfigurationManagerException extends Exception {

public ConfigurationManagerException(String className, int exceptionType, Exception e) {
		super(className + " : Configuration Manager Exception");
		this.exceptionType = exceptionType;
		this.previousException = e;
	}

	public ConfigurationManagerException(String className, int exceptionType) {
		super(className + " : Configuration Manager Exception");
		this.exceptionType = exceptionType;
		this.previousException = null;
	}

	public String getMessage() {
		// Types without a case here, such as CONFIG_STORE_ERROR, get only the base message
		// "className : Configuration Manager Exception".
		switch (exceptionType) {
			case CONFIG_LOAD_ERROR :
				return super.getMessage() + " - Unable to load configuration.";
			case FILE_CREATE_ERROR :
				return super.getMessage()
					+ " - Unable to create default configuration file.";
			case NULL_OBJECT :
				return super.getMessage() + " - Null Object encountered.";
			case IO_ERROR :
				return super.getMessage() + " - Input Output Error.";

			case INVALID_CONFIG :
				return super.getMessage()
					+ " - Invalid Configuration information.";
			case PROPERTY_NOT_FOUND :
				return super.getMessage() + " - Property not found.";
			default :
				return super.getMessage();
		}
	}

	public void printStackTrace() {
		// The cause's trace comes first, then this exception's trace.
		if (previousException != null) {
			previousException.printStackTrace();
		}
		super.printStackTrace();
	}

	public int getExceptionType() {
		return exceptionType;
	}

	// PRIVATE DATA

	private int exceptionType=-1;

	private Exception previousException = null;

	public static final int CONFIG_LOAD_ERROR = 0;

	public static final int FILE_CREATE_ERROR = 1;

	public static final int NULL_OBJECT = 2;

	public static final int IO_ERROR = 3;

	public static final int INVALID_CONFIG = 4;

	public static final int PROPERTY_NOT_FOUND = 5;

	public static final int CONFIG_STORE_ERROR = 6;


}
