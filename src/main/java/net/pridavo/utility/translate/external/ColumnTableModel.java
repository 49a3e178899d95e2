/*
 * Shows a list of ColumnObj rows as a three-column table. getValueAt picks the row's name, type
 * name or size by column index, and setData swaps in a whole new row list and tells any attached
 * table to reload.
 */
package net.pridavo.utility.translate.external;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Read-only table of ColumnObj rows with the columns Name, Type and Size.
 */
public class ColumnTableModel extends AbstractTableModel
{
  Vector data = new Vector();
  String colNames[] = { "Name", "Type", "Size" };

  public int getColumnCount()
  {
    return colNames.length;
  }

  public String getColumnName(int col)
  {
    return colNames[col];
  }

  public int getRowCount()
  {
    return data.size();
  }

  public ColumnObj getRow(int row)
  {
    return (ColumnObj) data.elementAt(row);
  }

  public Object getValueAt(int row, int col)
  {
    ColumnObj obj = getRow(row);
    if (col == 0)
      return obj.getName();
    else if (col == 1)
      return obj.getTypeName();
    else
      return Short.valueOf(obj.getSize());
  }

  /**
   * Keeps the caller's Vector itself, so changes made to it later show only once another change
   * event is fired.
   */
  public void setData(Vector d)
  {
    data = d;
    fireTableDataChanged();
  }
}
