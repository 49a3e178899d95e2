package net.pridavo.utility.table;

import javax.swing.table.AbstractTableModel;

/**
 * Table model backed by a rectangular Object array whose row count is kept in size and column
 * count in width; every row operation copies into a new array rather than resizing in place.
 */
public class CustomTableModel
	extends AbstractTableModel {

	/**************************************************************************
	* Creates a new instance.
	**************************************************************************/
	public CustomTableModel(String[] columnNames) {
		this.columnNames = columnNames;

		// width fixes the row length of every array allocated later, so it must match the column
		// names or getValueAt can index past a row.
		width = columnNames.length;
		// All columns start non-editable; the flags are indexed by column and are reset whenever
		// the headings change.
		isEditable = new boolean[columnNames.length];
	}

	/**************************************************************************
	* Re-populates the model using the specified object.
	**************************************************************************/
	public void replaceTableData(Object[][] tableData) {
		// The caller's array is held directly, not copied, so later edits to it show in the table
		// without any event being fired.
		data = tableData;
		// size follows the new row count so the add and delete methods copy the right number of
		// rows.
		size = tableData.length;
		this.fireTableDataChanged();
	}

	/**************************************************************************
	* Adds a row to the bottom of the underlying table and returns the new
	* number of rows.
	**************************************************************************/
	public int addRowBottom() {
		// For example, with 3 rows and 2 columns, a new 4 by 2 array is made and rows 0 to 2 are
		// copied, leaving row 3 as nulls.
		Object[][] temp = data;

		size++;
		data = new Object[size][width];

		for (int i = 0; i < size - 1; i++) {
			for (int j = 0; j < width && j < temp[i].length; j++) {
				data[i][j] = temp[i][j];
			}
		}

		fireTableRowsInserted(size - 1, size - 1);

		return size;
	}

	/**************************************************************************
	* Adds a row to the top of the underlying table and returns the new
	* number of rows.
	**************************************************************************/
	public int addRowTop() {
		// Each old row i moves to i+1, leaving row 0 as nulls; with 3 old rows the new rows 1 to 3
		// hold them.
		Object[][] temp = data;

		size++;
		data = new Object[size][width];

		for (int i = 0; i < size-1; i++) {
			for (int j = 0; j < width; j++) {
				data[i+1][j] = temp[i][j];
			}
		}

		this.fireTableRowsInserted(0,0);

		return size;
	}

	/**************************************************************************
	* Deletes a row from the underlying table at the specified row index and
	* returns the new size of the underlying table.
	**************************************************************************/
	public int deleteRow(int row) {
		// The row count is cut by one before any check on row, so an out-of-range index still
		// drops the last row instead of failing.
		Object[][] temp = data;
		data = new Object[size-1][width];

		// count is the next free slot in the new array; it advances only for kept rows, so later
		// rows shift up by one.
		int count = 0;
		for (int i = 0; i < size; i++) {
			for (int j = 0; j < width; j++) {
				if (i != row) {
					data[count][j] = temp[i][j];
				}
			}

			if (i != row) {
				count++;
			}
		}
		// size is decremented only after the copy, because the loop above has to walk every old
		// row.
		size--;

		// The event carries the original index, which is now the slot of the row that followed the
		// deleted one.
		this.fireTableRowsDeleted(row, row);

		return size;
	}

	/**************************************************************************
	* Deletes all rows from the current table.
	**************************************************************************/
	public void deleteAllRows() {
		// Keeps width, so the empty table still reports the same columns.
		size = 0;
		data = new Object[size][width];
		this.fireTableDataChanged();
	}

	/**************************************************************************
	* @see javax.swing.table.TableModel#getColumnCount()
	**************************************************************************/
	public int getColumnCount() { return columnNames.length; }

	/**************************************************************************
	* @see javax.swing.table.TableModel#getRowCount()
	**************************************************************************/
	public int getRowCount() { return data.length; }

	/**************************************************************************
	* @see javax.swing.table.TableModel#getColumnName(int)
	**************************************************************************/
	public String getColumnName(int col) { return columnNames[col]; }

	/**************************************************************************
	* @see javax.swing.table.TableModel#getValueAt(int, int)
	**************************************************************************/
	public Object getValueAt(int row, int col) { return data[row][col]; }

	/**************************************************************************
	* @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
	**************************************************************************/
	public void setValueAt(Object value, int row, int col) {
		// Plain array stores do no number parsing, so this catch never runs; an index outside the
		// array still throws out of this method.
		try {
			data[row][col] = value;
			fireTableCellUpdated(row, col);
		}
		catch (NumberFormatException nfe) {
			System.err.println(
				"ClientFrame: NumberFormatException. " +
				"Unexepected data received from AlarmServer.");
		}
	}

	/**************************************************************************
	* @see javax.swing.table.TableModel#isCellEditable(int, int)
	**************************************************************************/
	public boolean isCellEditable(int row, int col) {
		// Indexed by model column; a column past the flag array throws rather than returning
		// false.
		return isEditable[col];
	}

	/**************************************************************************
	* Sets the specified table column to be editable.
	**************************************************************************/
	public void setEditable(int column) {
		// A column at or past the length is rejected here rather than failing on the array store.
		if (column >= columnNames.length) {
			throw new IllegalArgumentException(
				"column out of range "+column);
		}

		isEditable[column] = true;
	}

	/**************************************************************************
	* Updates the column headings of the table.
	**************************************************************************/
	public void updateColumnHeading(String[] columnNames) {
		// Existing rows keep their old width; only rows allocated from now on use the new column
		// count.
		this.columnNames = columnNames;
		width = columnNames.length;
		// Replacing the flags clears every editable setting made before.
		isEditable = new boolean[columnNames.length];
		// A structure event makes attached tables rebuild their columns from the new headings.
		this.fireTableStructureChanged();
	}

	private Object[][] data = new Object[0][0];

	private String[] columnNames;

	private boolean[] isEditable; // editable flag per column

	int size = 0;

	int width = 0;
}
