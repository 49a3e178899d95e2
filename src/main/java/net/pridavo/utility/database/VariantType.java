/*
 * Static helpers that read and write short and int values in dataset rows through Variant objects,
 * and read int or short values from JDBC result sets with fallbacks. Row access by column index
 * first looks up the column's name, so every row path goes through setValue or getValue, which
 * build a Variant of the column's own data type.
 */
package net.pridavo.utility.database;

import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.dataset.Variant;

import java.sql.ResultSet;

/**
 * Class to provide generic data set functionality to a JBuilder data set.
 * This class will provide methods to get and set data to the dataset using
 *  a variant instance.
 */

public class VariantType {
  /**
   * The value goes through text: it is passed as a string and parsed by setFromString under the
   * column's data type, so the stored Variant always has the column's type, not short or int.
   */
  private static final void setValue (ReadWriteRow dataSet, String columnName, String value){
    int type = 0;
    type = dataSet.getColumn(columnName).getDataType();
    Variant v = new Variant(type);
    v.setFromString(type,value);
    dataSet.setVariant(columnName, v);
  }



  public static final void setShort(ReadWriteRow dataSet, String columnName, short value) {
    setValue(dataSet,columnName,Short.toString(value));
  }

  public static final void setShort(ReadWriteRow dataSet, int column, short value) {
    setValue(dataSet,dataSet.getColumn(column).getColumnName(),Short.toString(value));
  }

  public static final void setInt(ReadWriteRow dataSet, String columnName, int value) {
    setValue(dataSet,columnName,Integer.toString(value));
  }

  public static final void setInt(ReadWriteRow dataSet, int column, int value) {
    setValue(dataSet,dataSet.getColumn(column).getColumnName(),Integer.toString(value));
  }



  /**
   * The Variant is created with the column's data type and filled in place by getVariant; the
   * getAsInt or getAsShort calls of the callers then convert from that type.
   */
  private static final Variant getValue (ReadRow dataSet, String columnName){
    int type = 0;
    type = dataSet.getColumn(columnName).getDataType();
    Variant v = new Variant(type);
    dataSet.getVariant(columnName,v);
    return v;
  }

	public static final int getInt(ReadRow dataSet, String columnName) {
    return getValue(dataSet,columnName).getAsInt();
  }


	public static final int getInt(ReadRow dataSet, int column) {
    return getValue(dataSet,dataSet.getColumn(column).getColumnName()).getAsInt();
	}

	public static final short getShort(ReadRow dataSet, String columnName) {
    return getValue(dataSet,columnName).getAsShort();
	}

	public static final short getShort(ReadRow dataSet, int column) {
    return getValue(dataSet,dataSet.getColumn(column).getColumnName()).getAsShort();
	}


  /**
   * Tries getInt, then getShort, and returns 0 if both throw; JDBC also reports SQL NULL as 0, so
   * a null column and a failed read look alike. getInt below takes the same steps.
   */
  public static final int getValue (ResultSet dataSet, String column) {
    int value = 0;
    try {
      value = dataSet.getInt(column);
    }catch (Exception e) {
      try {
        value = dataSet.getShort(column);
      }catch (Exception x) {
        value = 0;
      }
    }
    return value;
  }


	public static final int getInt(ResultSet dataSet, String column) {
    int value = 0;

    try {
      value = dataSet.getInt(column);
    }catch (Exception e) {
      try {
        value = dataSet.getShort(column);
      }catch (Exception x) {
        value = 0;
      }
    }
  return value;
	}

	/**
	 * Reverse order of getInt: getShort first, then getInt; the result is returned as int either
	 * way.
	 */
	public static final int getShort(ResultSet dataSet, String column) {
  	int value = 0;

    try {
      value = dataSet.getShort(column);
    }catch (Exception e) {
      try {
        value = dataSet.getInt(column);
      }catch (Exception x) {
        value = 0;
      }
    }
  return value;
	}




}
