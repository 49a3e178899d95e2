/*
 * Checked exception that Time and TimeEditor throw for time text they cannot read.
 */
package net.pridavo.utility.time;

public class InvalidTimeException extends Exception {
  public InvalidTimeException(String msg)
  {
    super(msg);
  }
}
