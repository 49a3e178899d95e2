/*
 * Stand-in for the DataExpress ReadWriteRow (no registry serves it): a ReadRow whose
 * values can be set by column name or 0-based ordinal.
 */
package com.borland.dx.dataset;

public abstract class ReadWriteRow extends ReadRow {
  protected void setValue(int ordinal, Object value) {
    getColumn(ordinal);
    currentValues()[ordinal] = value;
  }

  public void setVariant(String name, Variant v) {
    setValue(ordinal(name), v.value);
  }

  public void setString(int ordinal, String value) {
    setValue(ordinal, value);
  }

  public void setString(String name, String value) {
    setValue(ordinal(name), value);
  }

  public void setShort(int ordinal, short value) {
    setValue(ordinal, Short.valueOf(value));
  }

  public void setShort(String name, short value) {
    setValue(ordinal(name), Short.valueOf(value));
  }
}
