/*
 * Stand-in for the DataExpress ReadRow (no registry serves it): read access by column
 * name (case-insensitive) or 0-based ordinal to the values of one row.
 */
package com.borland.dx.dataset;

public abstract class ReadRow {
  protected Column[] columns = new Column[0];

  /** The values of the row that is read; throws when there is none. */
  protected abstract Object[] currentValues();

  public Column[] getColumns() {
    return columns.clone();
  }

  public Column getColumn(int ordinal) {
    if (ordinal < 0 || ordinal >= columns.length)
      throw new DataSetException("No column " + ordinal);
    return columns[ordinal];
  }

  public Column getColumn(String name) {
    return columns[ordinal(name)];
  }

  /** 0-based position of the named column, -1 if there is none. */
  protected int find(String name) {
    for (int i = 0; i < columns.length; i++)
      if (columns[i].getColumnName() != null && columns[i].getColumnName().equalsIgnoreCase(name))
        return i;
    return -1;
  }

  int ordinal(String name) {
    int i = find(name);
    if (i < 0)
      throw new DataSetException("No column " + name);
    return i;
  }

  /** The raw value (null for SQL NULL). */
  public Object getValue(int ordinal) {
    getColumn(ordinal);
    return currentValues()[ordinal];
  }

  public Object getValue(String name) {
    return getValue(ordinal(name));
  }

  public void getVariant(int ordinal, Variant v) {
    v.value = getValue(ordinal);
    v.type = columns[ordinal].getDataType();
  }

  public void getVariant(String name, Variant v) {
    getVariant(ordinal(name), v);
  }

  /** The value as text; null for SQL NULL. */
  public String getString(int ordinal) {
    Object o = getValue(ordinal);
    return o == null ? null : o.toString();
  }

  public String getString(String name) {
    return getString(ordinal(name));
  }

  /** SQL NULL gives 0, as for getInt and getLong. */
  public short getShort(int ordinal) {
    return (short) Variant.asLong(getValue(ordinal));
  }

  public short getShort(String name) {
    return getShort(ordinal(name));
  }

  public int getInt(String name) {
    return (int) Variant.asLong(getValue(name));
  }

  public long getLong(String name) {
    return Variant.asLong(getValue(name));
  }
}
