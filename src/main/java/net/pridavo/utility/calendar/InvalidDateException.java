/*
 * Checked exception that only passes its message to Exception.
 */
package net.pridavo.utility.calendar;

public class InvalidDateException extends Exception
{
    public InvalidDateException(String msg)
    {
        super(msg);
    }
}
