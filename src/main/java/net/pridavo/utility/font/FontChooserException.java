package net.pridavo.utility.font;

/** This is the exception that will be thrown from FontChooser. It is
 * very simple, only containing information about whatever the exception is.
 * The main reason for such an exception to exist is so that you can find
 * out that no font, colour and string have been returned, and you will
 * then make an appropriate decision.
 */

public class FontChooserException extends java.lang.Exception{
/** The exception is thrown when the user cancels the input, and this
 * is reported through this constant. Typically, you will just act with
 * a "sorry, operation cancelled" message.
 */
    public static final int OPERATION_CANCELLED = 0;
    /**
     * The type starts at -1 and so matches no known constant; getMessage then returns the plain
     * superclass message.
     */
    private int exceptionType = -1;
    private Exception previousException = null;

    public FontChooserException(){
        super();
    }
/** The constructor allows you to pass along the exception class name,
 * which currently doesn't do much. */
    public FontChooserException(String className, int exceptionType){
        // The class name goes only into the superclass message, and a cancelled type hides even
        // that.
        super(className + " : Font exception");
        this.exceptionType = exceptionType;
        this.previousException = null;
    }
    public String getMessage(){
        // A cancelled type always yields a fixed message and ignores the text given to the
        // constructor.
        switch (exceptionType){
        case OPERATION_CANCELLED:
            return new String("Font selection cancelled");
        default:
            return super.getMessage();
        }
    }
}
