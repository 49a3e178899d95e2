package net.pridavo.utility.table;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table model backed by a Vector of row Vectors, with a row cap applied by the add-top and
 * add-bottom methods.
 */
public final class MyTableModel
	extends AbstractTableModel
{

	/**************************************************************************
	* Creates a new <code>MyTableModel</code> instance.
	**************************************************************************/
	public MyTableModel(String[] columnHeaders) {
		// dataVector keeps its empty default, so the table starts with no rows.
		this.columnNames = columnHeaders;
	}

	/**
	* Creates a new instance with the specified data.
	*/
	public MyTableModel(Object[][] obj) {
		// Column names stay at the single default heading, so only one column is shown whatever
		// the width of the data.
		this.dataVector = convertToVector(obj);
	}

	/**************************************************************************
	* @see javax.swing.table.TableModel#getColumnCount()
	**************************************************************************/
	public int getColumnCount() { return columnNames.length; }

	/**************************************************************************
	* @see javax.swing.table.TableModel#getColumnName(int)
	**************************************************************************/
	public String getColumnName(int col) { return columnNames[col]; }

	/**************************************************************************
	* Returns the type of object contained within the specified column.
	**************************************************************************/
	public Class getColumnClass(int c) {

		// The type is read from row 0; an empty table or a null value there gives Object.
		Object val = getRowCount() > 0 ? getValueAt(0, c) : null;

		if (val != null) {
			return val.getClass();
		}
		else {
			// A null in row 0, or no rows at all, falls back to the general type.
			return Object.class;
		}
	}

	/**************************************************************************
	* @see javax.swing.table.TableModel#getRowCount()
	**************************************************************************/
	public int getRowCount() { return dataVector.size(); }

	/**************************************************************************
	* @see javax.swing.table.TableModel#getValueAt(int, int)
	**************************************************************************/
	public Object getValueAt(int row, int col) {
		Vector rowVector = (Vector)dataVector.elementAt(row);
		return rowVector.elementAt(col);
	}

	/**************************************************************************
	* @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
	**************************************************************************/
	public void setValueAt(Object aValue, int row, int column) {
		Vector rowVector = (Vector)dataVector.elementAt(row);
		rowVector.setElementAt(aValue, column);
		fireTableCellUpdated(row, column);
	}

	/**************************************************************************
	* Converts the specified <code>Object</code> to a <code>Vector</code>
	* instance of <code>Vector</code> instances so that it can be set using
	* the <code>setData(Vector)</code> method.
	**************************************************************************/
	public void setData(Object[][] obj) {
		// A null array sets dataVector to null, after which getRowCount throws.
		dataVector = convertToVector(obj);
		this.fireTableDataChanged();
	}

	/**************************************************************************
	* Sets the data of the model to the specified <code>Vector</code>.
	**************************************************************************/
	public void setData(Vector data) {
		// The Vector is held directly, so outside changes to it are not reported by any event.
		this.dataVector = data;
		this.fireTableDataChanged();
	}

	/**************************************************************************
	* Sets the maximum number of rows allowed in the table (default 10,000).
	**************************************************************************/
	public void setMaxRows(int maxRows) {
		// Lowering the cap removes nothing now; it takes effect on the next add.
		this.MAX_ROWS = maxRows;
	}

	/**************************************************************************
	* Adds a row to the top of the table.
	**************************************************************************/
	public void addRowTop(Vector row) {

		if (row != null) {

			// At the cap the bottom row is dropped before inserting at the top, so the newest rows
			// are kept.
			if (dataVector.size() >= MAX_ROWS) {
				removeRow(getRowCount()-1);
			}

			addRow(0, row);
		}
		else {
			throw new IllegalArgumentException("Row is null");
		}
	}

	public void addRowBottom(Vector row) {

		if (row != null) {

			// At the cap the top row is dropped, so the oldest row is lost when appending.
			if (dataVector.size() >= MAX_ROWS) {
				removeRow(0);
			}

			addRow(getRowCount(), row);
		}
		else {
			throw new IllegalArgumentException("Row is null");
		}
	}

	public void addRow(int index, Vector row) {

		// Rows shorter than the column count are refused; longer rows are accepted and the extra
		// values are not shown.
		if (row == null || row.size() < getColumnCount()) {
				throw new IllegalArgumentException(
					"Could not add new row at "+index);
		}

		dataVector.add(index, row);
		this.fireTableRowsInserted(index, index);
	}

	/**
	* Updates the data in the specified row.
	*/
	public void updateRow(int index, Vector row) {

		if (row != null) {
			// get row, overwrite data...
			Vector update = (Vector)dataVector.get(index);

			// Only the overlap is copied, so a short update leaves the row's trailing values as
			// they were.
			for (int i = 0; i < row.size() && i < update.size(); i++) {
				update.set(i, row.get(i));
			}

			this.fireTableRowsUpdated(index, index);
		}
		else {
			throw new IllegalArgumentException("Could not update row");
		}
	}

	/**
	* Removes a row from the table.
	*/
	public void removeRow(int row) {
		// Only the upper bound is checked here; a negative index throws from the Vector itself.
		if (row < dataVector.size()) {
			dataVector.removeElementAt(row);
			this.fireTableRowsDeleted(row, row);
		}
		else {
			throw new IllegalArgumentException("Row index out of range");
		}
	}

	public void removeAllRows() {

		// remove from the end so that removals do not shift remaining indices
		for (int i = dataVector.size() - 1; i >= 0; i--) {
			removeRow(i);
		}

		// Frees the backing array's capacity once the rows are gone.
		dataVector.trimToSize();
	}

	/**
	* Converts the specified <code>Object</code> array into a <code>Vector</code>
	* instance.
	*/
	private Vector convertToVector(Object[] anArray) {

		// A null row becomes a null element, which getValueAt will then fail on.
		if (anArray == null) {
			return null;
		}

		Vector v = new Vector(anArray.length);

		for (int i = 0; i < anArray.length; i++) {
			v.addElement(anArray[i]);
		}

		return v;
	}

	/**
	* Converts a 2D <code>Object</code> array into a <code>Vector</code>
	* instance containing <code>Vector</code> instances.
	*/
	private Vector convertToVector(Object[][] anArray) {

		if (anArray == null) {
			return null;
		}

		Vector v = new Vector(anArray.length);

		for (int i = 0; i < anArray.length; i++) {
			v.addElement(convertToVector(anArray[i]));
		}

		return v;
	}

	/**************************************************************************
	* Returns <code>true</code> if the column as been flagged as editable in
	* the <code>Vector editableColumns</code>.
	**************************************************************************/
	public boolean isCellEditable(int row, int col) {

		// Linear search over the registered columns; elements that are not Integer are ignored.
		boolean editable = false;
		Enumeration enumeration = editableColumns.elements();
		Object obj;
		Integer column;

		while (enumeration.hasMoreElements()) {
			obj = enumeration.nextElement();

			if (obj instanceof Integer) {

				column = (Integer)obj;

				if (col == column.intValue()) {
					editable = true;
					break;
				}
			}
		}

		return editable;
	}

	/**
	* Sets the specified column to be editable.
	*/
	public void setColumnEditable(int col) {

		// Lets col equal the column count, so one column index past the end can still be
		// registered.
		if (col > getColumnCount()) {
			throw new IllegalArgumentException("Column does not exist");
		}

		// The duplicate check keeps each column in the list once.
		boolean alreadyAdded = false;
		Enumeration enumeration = editableColumns.elements();
		Object obj;
		Integer column;

		while (enumeration.hasMoreElements()) {
			obj = enumeration.nextElement();

			if (obj instanceof Integer) {

				column = (Integer)obj;

				if (col == column.intValue()) {
					System.out.println(
						"Column " + col + " already registered as editable " +
						"column");
					alreadyAdded = true;
					break;
				}
			}
		}

		if (!alreadyAdded) {
			editableColumns.add(new Integer(col));
		}
	}

	/**
	* Sets all columns in the table editable or non-editable.
	*/
	public void setAllColumnsEditable(boolean editable) {

		// Enabling adds every current column, while disabling clears the list.
		if (editable == true) {
			for (int i = 0; i < getColumnCount(); i++) {
				setColumnEditable(i);
			}
		}
		else {
			editableColumns.removeAllElements();
		}
	}

	Vector dataVector = new Vector();

	String[] columnNames = {"Column"};

	Vector editableColumns = new Vector();

	/**
	 * Default cap; changed through setMaxRows.
	 */
	int MAX_ROWS = 10000;
}
