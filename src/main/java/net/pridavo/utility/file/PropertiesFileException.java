/*
 * Checked exception for properties-file errors that carries a numeric error code and an optional
 * wrapped exception. The code picks the suffix appended to the message, and the wrapped exception
 * is printed ahead of this one's stack trace.
 */
package net.pridavo.utility.file;

public class PropertiesFileException extends Exception
{
    public static final int CONFIG_LOAD_ERROR = 0;
    public static final int FILE_CREATE_ERROR = 1;
    public static final int NULL_OBJECT = 2;
    public static final int IO_ERROR = 3;
    public static final int INVALID_CONFIG = 4;
    public static final int PROPERTY_NOT_FOUND = 5;
    public static final int CONFIG_STORE_ERROR = 6;
    public static final int FILE_NOT_FOUND = 7;

    /**
     * Starts at -1, but both constructors overwrite it with the caller's code, which is not
     * checked against the constants.
     */
    private int exceptionType = -1;
    private Exception previousException = null;

    public PropertiesFileException(String className, int exceptionType, Exception previousException)
    {
        super(className + " : Properties File Exception");
        this.exceptionType = exceptionType;
        this.previousException = previousException;
    }

    public PropertiesFileException(String className, int exceptionType)
    {
        super(className + " : Properties File Exception");
        this.exceptionType = exceptionType;
        this.previousException = null;
    }

    public String getMessage()
    {
        // Example: new PropertiesFileException("Config", FILE_NOT_FOUND).getMessage() returns
        // "Config : Properties File Exception - File not found."
        switch(exceptionType)
        {
            // Unknown codes fall to default and get no suffix.
            case CONFIG_LOAD_ERROR:
                return super.getMessage() + " - Unable to load configuration.";
            case FILE_CREATE_ERROR:
                return super.getMessage() + " - Unable to create default configuration file.";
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
            case FILE_NOT_FOUND:
                return super.getMessage() + " - File not found.";
            default:
                return super.getMessage();
        }
    }

    public void printStackTrace()
    {
        // Only this no-argument form prints the wrapped exception, which is not passed to the
        // superclass as a cause, so printStackTrace(PrintStream) and getCause omit it.
        if (previousException != null)
        {
            previousException.printStackTrace();
        }
        super.printStackTrace();
    }

    public int getExceptionType()
    {
        return exceptionType;
    }
}
