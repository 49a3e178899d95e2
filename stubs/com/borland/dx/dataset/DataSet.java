/*
 * Stand-in for the DataExpress DataSet (no registry serves it): the rows of a dataset
 * held in memory with a cursor on the current row. Edited, added and deleted rows are
 * remembered until saveChanges writes them back (see QueryDataSet).
 */
package com.borland.dx.dataset;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public abstract class DataSet extends ReadWriteRow {
  /** One row: its values, the values as fetched once it is edited, and whether it is new. */
  protected static class Row {
    public Object[] values;
    public Object[] original;
    public boolean inserted;

    public Row(Object[] values, boolean inserted) {
      this.values = values;
      this.inserted = inserted;
    }
  }

  /** The rows (Row) and the fetched values (Object[]) of the rows deleted since the last save. */
  protected List rows = new ArrayList();
  protected List deleted = new ArrayList();
  protected int current;
  protected boolean open;
  private boolean editable = true;
  private SortDescriptor sort;
  private List listeners = new ArrayList();

  /** Opens the dataset where it opens on first use. */
  protected void ensureOpen() {
  }

  /** Opens the dataset if it is not open. */
  public void open() {
    ensureOpen();
  }

  public boolean isOpen() {
    return open;
  }

  public void close() {
    open = false;
    rows.clear();
    deleted.clear();
    current = 0;
    fireChanged();
  }

  protected Row currentRow() {
    ensureOpen();
    if (current < 0 || current >= rows.size())
      throw new DataSetException("No current row");
    return (Row) rows.get(current);
  }

  protected Object[] currentValues() {
    return currentRow().values;
  }

  protected void setValue(int ordinal, Object value) {
    if (!editable)
      throw new DataSetException("The dataset is read-only");
    getColumn(ordinal);
    Row r = currentRow();
    if (!r.inserted && r.original == null)
      r.original = r.values.clone();
    r.values[ordinal] = value;
  }

  public void setEditable(boolean editable) {
    this.editable = editable;
  }

  public boolean isEmpty() {
    ensureOpen();
    return rows.isEmpty();
  }

  public int getRowCount() {
    ensureOpen();
    return rows.size();
  }

  public void first() {
    ensureOpen();
    current = 0;
  }

  public void last() {
    ensureOpen();
    current = Math.max(0, rows.size() - 1);
  }

  /** Moves to the next row; false (staying on the last row) when there is none. */
  public boolean next() {
    ensureOpen();
    if (current + 1 >= rows.size())
      return false;
    current++;
    return true;
  }

  public void goToRow(int row) {
    ensureOpen();
    if (row < 0 || row >= rows.size())
      throw new DataSetException("No row " + row);
    current = row;
  }

  /** Copies the current row's values into the row, column by column name. */
  public void getDataRow(DataRow dataRow) {
    copy(currentValues(), dataRow);
  }

  public void getDataRow(int row, DataRow dataRow) {
    ensureOpen();
    if (row < 0 || row >= rows.size())
      throw new DataSetException("No row " + row);
    copy(((Row) rows.get(row)).values, dataRow);
  }

  private void copy(Object[] values, DataRow dataRow) {
    for (int i = 0; i < dataRow.columns.length; i++) {
      int j = find(dataRow.columns[i].getColumnName());
      dataRow.values[i] = j < 0 ? null : values[j];
    }
  }

  /** Appends a new row with the values of the given row (by column name) and moves to it. */
  public void addRow(ReadRow row) {
    ensureOpen();
    Object[] values = new Object[columns.length];
    Object[] from = row.currentValues();
    for (int i = 0; i < columns.length; i++) {
      int j = row.find(columns[i].getColumnName());
      if (j >= 0)
        values[i] = from[j];
    }
    rows.add(new Row(values, true));
    current = rows.size() - 1;
    fireChanged();
  }

  /** Removes every row; rows fetched from the database are deleted there by saveChanges. */
  public void deleteAllRows() {
    ensureOpen();
    for (int i = 0; i < rows.size(); i++) {
      Row r = (Row) rows.get(i);
      if (!r.inserted)
        deleted.add(r.original != null ? r.original : r.values);
    }
    rows.clear();
    current = 0;
    fireChanged();
  }

  /** Writes the edited, added and deleted rows back. */
  public abstract void saveChanges();

  /** Sorts the rows on the descriptor's columns, now and after each load. */
  public void setSort(SortDescriptor sort) {
    this.sort = sort;
    if (open) {
      sortRows();
      fireChanged();
    }
  }

  /** Sorts the rows if a sort is set and moves to the first row; called after loading. */
  protected void sortRows() {
    if (sort != null && sort.keys.length > 0) {
      final int[] keys = new int[sort.keys.length];
      for (int i = 0; i < keys.length; i++)
        keys[i] = ordinal(sort.keys[i]);
      Collections.sort(rows, new Comparator() {
        public int compare(Object a, Object b) {
          for (int i = 0; i < keys.length; i++) {
            int c = compareValues(((Row) a).values[keys[i]], ((Row) b).values[keys[i]]);
            if (c != 0)
              return c;
          }
          return 0;
        }
      });
    }
    current = 0;
  }

  private static int compareValues(Object a, Object b) {
    if (a == null || b == null)
      return a == null ? (b == null ? 0 : -1) : 1;
    if (a instanceof Number && b instanceof Number)
      return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
    if (a instanceof Comparable && a.getClass() == b.getClass())
      return ((Comparable) a).compareTo(b);
    return a.toString().compareTo(b.toString());
  }

  /** Listeners hear of each load, close and change in the number of rows. */
  public void addChangeListener(ChangeListener l) {
    listeners.add(l);
  }

  public void removeChangeListener(ChangeListener l) {
    listeners.remove(l);
  }

  protected void fireChanged() {
    Object[] ls = listeners.toArray();
    for (int i = 0; i < ls.length; i++)
      ((ChangeListener) ls[i]).stateChanged(new ChangeEvent(this));
  }
}
