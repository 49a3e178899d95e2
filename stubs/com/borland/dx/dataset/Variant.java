/*
 * Stand-in for the DataExpress Variant (no registry serves it): one typed value of a
 * row, with the type codes that Column.getDataType returns and the conversions the
 * callers use.
 */
package com.borland.dx.dataset;

import java.math.BigDecimal;
import java.sql.Types;

public class Variant {
  public static final int OBJECT = 0;
  public static final int STRING = 1;
  public static final int SHORT = 2;
  public static final int INT = 3;
  public static final int LONG = 4;
  public static final int DOUBLE = 5;
  public static final int BIGDECIMAL = 6;
  public static final int BOOLEAN = 7;
  public static final int DATE = 8;
  public static final int TIME = 9;
  public static final int TIMESTAMP = 10;

  int type;
  Object value;

  public Variant() {
    this(OBJECT);
  }

  public Variant(int type) {
    this.type = type;
  }

  /** Sets the value parsed from text as the given type. */
  public void setFromString(int type, String s) {
    this.type = type;
    if (s == null) {
      value = null;
      return;
    }
    try {
      switch (type) {
        case SHORT: value = Short.valueOf(s.trim()); break;
        case INT: value = Integer.valueOf(s.trim()); break;
        case LONG: value = Long.valueOf(s.trim()); break;
        case DOUBLE: value = Double.valueOf(s.trim()); break;
        case BIGDECIMAL: value = new BigDecimal(s.trim()); break;
        case BOOLEAN: value = Boolean.valueOf(s.trim()); break;
        case DATE: value = java.sql.Date.valueOf(s.trim()); break;
        case TIME: value = java.sql.Time.valueOf(s.trim()); break;
        case TIMESTAMP: value = java.sql.Timestamp.valueOf(s.trim()); break;
        default: value = s;
      }
    }
    catch (IllegalArgumentException ex) {
      throw new DataSetException("Cannot convert \"" + s + "\": " + ex.getMessage(), ex);
    }
  }

  public int getAsInt() {
    return (int) asLong(value);
  }

  public short getAsShort() {
    return (short) asLong(value);
  }

  /** The value as text; empty for NULL. */
  public String toString() {
    return value == null ? "" : value.toString();
  }

  /** Whole-number value of a row value; NULL gives 0. */
  static long asLong(Object o) {
    if (o == null)
      return 0;
    if (o instanceof Number)
      return ((Number) o).longValue();
    if (o instanceof Boolean)
      return ((Boolean) o).booleanValue() ? 1 : 0;
    try {
      return new BigDecimal(o.toString().trim()).longValue();
    }
    catch (NumberFormatException ex) {
      throw new DataSetException("Not a number: \"" + o + "\"", ex);
    }
  }

  /** The type code for a java.sql.Types code. */
  static int fromSqlType(int sqlType) {
    switch (sqlType) {
      case Types.CHAR: case Types.VARCHAR: case Types.LONGVARCHAR: case Types.CLOB:
      case Types.NCHAR: case Types.NVARCHAR: case Types.LONGNVARCHAR:
        return STRING;
      case Types.TINYINT: case Types.SMALLINT: return SHORT;
      case Types.INTEGER: return INT;
      case Types.BIGINT: return LONG;
      case Types.REAL: case Types.FLOAT: case Types.DOUBLE: return DOUBLE;
      case Types.NUMERIC: case Types.DECIMAL: return BIGDECIMAL;
      case Types.BIT: case Types.BOOLEAN: return BOOLEAN;
      case Types.DATE: return DATE;
      case Types.TIME: return TIME;
      case Types.TIMESTAMP: return TIMESTAMP;
      default: return OBJECT;
    }
  }
}
