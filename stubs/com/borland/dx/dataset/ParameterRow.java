/*
 * Stand-in for the DataExpress ParameterRow (no registry serves it): named values
 * that a query binds to its :NAME markers each time it runs.
 */
package com.borland.dx.dataset;

public class ParameterRow extends ReadWriteRow {
  private Object[] values = new Object[0];

  public ParameterRow() {
  }

  public void setColumns(Column[] cols) {
    columns = cols.clone();
    values = new Object[columns.length];
  }

  protected Object[] currentValues() {
    return values;
  }
}
