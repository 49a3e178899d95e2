/*
 * Table model that returns the given rows as they are, under the fixed headings Property and
 * Value. Cells cannot be edited, since AbstractTableModel's default applies.
 */
package net.pridavo.utility.about;

import javax.swing.table.AbstractTableModel;

/**
 * Read-only two-column table model (property name, value) over an array of rows.
 */
public class ITableModel extends AbstractTableModel
{
    private static final String[] COLUMNS = {"Property", "Value"};
    private Object[][] data;

    public ITableModel(Object[][] data)
    {
        this.data = data;
    }

    public int getRowCount()
    {
        // Each row needs at least two entries, because getValueAt reads columns 0 and 1.
        return data.length;
    }

    public int getColumnCount()
    {
        return COLUMNS.length;
    }

    public String getColumnName(int column)
    {
        return COLUMNS[column];
    }

    public Object getValueAt(int row, int column)
    {
        return data[row][column];
    }
}
