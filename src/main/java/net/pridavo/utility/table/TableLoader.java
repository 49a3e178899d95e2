/*
 * Copies a JDBC result set into a MyTableModel on a background thread, then reports the outcome to
 * the registered listeners. The result set must already be on its first row, because run reads the
 * current row before it calls next. run checks that the column counts match, builds a Vector of
 * row Vectors, and hands them to the model in one setData call. Listeners get true with the row
 * count and elapsed milliseconds, or false with zeros on a mismatch or SQLException.
 */
package net.pridavo.utility.table;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Vector;

public class TableLoader implements Runnable {

	public TableLoader(ResultSet rs, MyTableModel model) {
		this.resultSet = rs;
		this.tableModel = model;
	}

	/**
	* Starts the <code>TableLoader</code> thread.
	*/
	public void start() {

		// If either is null, no thread starts and no listener is ever notified.
		if (resultSet != null && tableModel != null) {
			if (tableLoaderThread == null) {
				tableLoaderThread = new Thread(this);
			}

			tableLoaderThread.start();
		}
	}

	public void run() {

		long startTime = System.currentTimeMillis();

		try {
			rsmd = resultSet.getMetaData();

			// Check that the number of columns is the same.
			int rsColCount = rsmd.getColumnCount();
			System.out.println("\r\nResultset column count: " + rsColCount);

			int tableColCount = tableModel.getColumnCount();
			System.out.println("Table colunm count: " + tableColCount);

			// For example, a query with 4 columns against a model with 3 headings stops here with
			// (false, 0, 0).
			if (rsColCount != tableColCount) {
				System.out.println("Column count mismatch");
				notifyListeners(false, 0, 0);
				stop();
				return;
			}

			String val;

			// Populate the cache/model using the result set data.
			Vector data = new Vector();

			// Each pass reads the current row and then advances: for 3 rows, rows 1 to 3 are
			// stored, and the third next returns false.
			while (true) {
				Vector row = new Vector();

				for (int i = 1; i < rsColCount+1; i++) {
					int colType = rsmd.getColumnType(i);

					// SQL NULL in CHAR or VARCHAR becomes "", INTEGER and SMALLINT come through
					// getInt (0 for NULL), and BLOB or any other type shows as "".
					switch(colType) {
						case Types.CHAR:
						{
							val = resultSet.getString(i);
							row.add(((val!=null)?val:""));
							break;
						}
						case Types.INTEGER:
						{
							row.add(new Integer(resultSet.getInt(i)));
							break;
						}
						case Types.SMALLINT:
						{
							row.add(new Integer(resultSet.getInt(i)));
							break;
						}
						case Types.VARCHAR:
						{
							val = resultSet.getString(i);
							row.add(((val!=null)?val:""));
							break;
						}
						case Types.BLOB:
						{
							row.add("");
							break;
						}
						default:
							row.add("");
							break;
					}
				}

				data.addElement(row);

				// The model changes only here, so the table never shows a partial load.
				if (!resultSet.next()) {
					// Re-populate the model
					tableModel.setData(data);

					// Get time elapsed for the complete load to occur.
					long loadTime = System.currentTimeMillis()-startTime;

					int rowCount = tableModel.getRowCount();

					notifyListeners(true, rowCount, loadTime);

					// Print info.
					System.out.println(
						"\r\nPopulating " +
						rowCount + " rows took: " +
						loadTime + "ms");

					break;
				}
			}
		}
		catch (SQLException sqle) {
			System.err.println(sqle);
			notifyListeners(false, 0, 0);
		}

		stop();
	}

	/**
	* Stops the <code>TableLoader</code> thread.
	*/
	public void stop() {
		if (tableLoaderThread!=null) {
			tableLoaderThread.interrupt();
			tableLoaderThread = null;
		}
	}

	public void addTableLoaderListener(TableLoaderListener listener) {

		boolean alreadyAdded = false;
		// The copy keeps iteration unaffected if the list changes, and matching by equals keeps
		// one entry per listener.
		Enumeration elements = ((Vector)listeners.clone()).elements();

		while (elements.hasMoreElements()) {

			if (listener.equals((TableLoaderListener)elements.nextElement())) {
				alreadyAdded = true;
				break;
			}
		}

		if (!alreadyAdded) {
			listeners.add(listener);
		}
	}

	public void removeTableLoaderListener(TableLoaderListener listener) {

		Enumeration elements = ((Vector)listeners.clone()).elements();

		while (elements.hasMoreElements()) {

			if (listener.equals((TableLoaderListener)elements.nextElement())) {
				listeners.remove(listener);
				break;
			}
		}
	}

	/**
	 * Called from run, so callbacks execute on the loader thread, not the Swing event thread.
	 */
	private void notifyListeners(boolean success, int numberOfRows, long elapsed) {

		Enumeration elements = ((Vector)listeners.clone()).elements();
		TableLoaderListener tll;

		while (elements.hasMoreElements()) {
			tll = (TableLoaderListener)elements.nextElement();
			tll.loaderStopped(success, numberOfRows, elapsed);
		}
	}

	/***************************************************************************
	* Instance variables.
	***************************************************************************/
	Thread tableLoaderThread = null;

	ResultSet resultSet = null;

	MyTableModel tableModel = null;

	ResultSetMetaData rsmd = null;

	Vector listeners = new Vector();
}
