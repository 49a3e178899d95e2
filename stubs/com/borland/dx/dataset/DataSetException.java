/*
 * Stand-in for the DataExpress DataSetException (no registry serves it): the unchecked
 * exception that the dataset and database stand-ins throw; it carries the error code
 * of the SQLException behind it, if any.
 */
package com.borland.dx.dataset;

import java.sql.SQLException;

public class DataSetException extends RuntimeException {
  private int errorCode;

  public DataSetException(String message) {
    super(message);
  }

  public DataSetException(String message, Throwable cause) {
    super(message, cause);
    if (cause instanceof SQLException)
      errorCode = ((SQLException) cause).getErrorCode();
  }

  public int getErrorCode() {
    return errorCode;
  }
}
