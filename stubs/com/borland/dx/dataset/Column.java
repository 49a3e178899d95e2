/*
 * Stand-in for the DataExpress Column (no registry serves it): name, caption, type and
 * display settings of one column of a dataset or parameter row.
 */
package com.borland.dx.dataset;

public class Column {
  private String columnName;
  private String caption;
  private String serverColumnName;
  private int dataType = Variant.OBJECT;
  private int width;
  private int visible = 1;
  private boolean rowId;

  public Column() {
  }

  /** A column read from a query: label, name in the table and JDBC type. */
  public Column(String columnName, String serverColumnName, int sqlType) {
    this.columnName = columnName;
    this.serverColumnName = serverColumnName;
    this.dataType = Variant.fromSqlType(sqlType);
  }

  public void setColumnName(String columnName) {
    this.columnName = columnName;
  }

  public String getColumnName() {
    return columnName;
  }

  public void setCaption(String caption) {
    this.caption = caption;
  }

  /** The caption, or the column name where none is set. */
  public String getCaption() {
    return caption != null ? caption : columnName;
  }

  public void setDataType(int dataType) {
    this.dataType = dataType;
  }

  public int getDataType() {
    return dataType;
  }

  public void setServerColumnName(String serverColumnName) {
    this.serverColumnName = serverColumnName;
  }

  /** The column's name in its table, used when changes are written back. */
  public String getServerColumnName() {
    return serverColumnName != null && serverColumnName.length() > 0 ? serverColumnName : columnName;
  }

  /** The stand-in takes the type from setDataType; the SQL type code is not used. */
  public void setSqlType(int sqlType) {
  }

  /** Display width in characters (0 = the table's default). */
  public void setWidth(int width) {
    this.width = width;
  }

  public int getWidth() {
    return width;
  }

  /** 0 hides the column in a table. */
  public void setVisible(int visible) {
    this.visible = visible;
  }

  public int getVisible() {
    return visible;
  }

  /** Marks the column as (part of) the key that identifies a row when changes are saved. */
  public void setRowId(boolean rowId) {
    this.rowId = rowId;
  }

  public boolean isRowId() {
    return rowId;
  }

  /** Display masks are not applied by the stand-in's tables. */
  public void setDisplayMask(String mask) {
  }

  /** Alignment codes are not applied by the stand-in's tables. */
  public void setAlignment(int alignment) {
  }
}
