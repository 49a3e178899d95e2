/*
 * Stand-in for the DataExpress DataRow (no registry serves it): a row on its own with
 * the columns of a dataset, used to copy a dataset's row or to build a new one.
 */
package com.borland.dx.dataset;

public class DataRow extends ReadWriteRow {
  Object[] values;

  /** An empty row (all NULL) with the dataset's columns. */
  public DataRow(DataSet dataSet) {
    dataSet.ensureOpen();
    columns = dataSet.columns;
    values = new Object[columns.length];
  }

  protected Object[] currentValues() {
    return values;
  }
}
