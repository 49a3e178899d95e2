package net.pridavo.utility.table;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

/**
 * Panel wrapping a JTable whose rows a TableLoader fills from a SQL query on its own thread;
 * subclasses set connection, query and columnNames before calling load.
 */
public class PnlTable
	extends JPanel
	implements TableLoaderListener
{
	public PnlTable() {
		// Layout errors are printed and not rethrown, so the panel is still built.
		try { jbInit(); }
		catch (Exception ex) { ex.printStackTrace(); }
	}

	/**************************************************************************
	* Graphics initialisation method.
	**************************************************************************/
	void jbInit() throws Exception {
		this.setLayout(borderLayout1);
		pnlSouth.setLayout(gridBagLayout2);
		pnlNorth.setLayout(gridBagLayout3);

		// The fixed 21 by 14 size is in pixels; the grid weight of 1.0 below still stretches the
		// label across the width.
		lblStatus.setMaximumSize(new Dimension(21, 14));
		lblStatus.setMinimumSize(new Dimension(21, 14));
		lblStatus.setPreferredSize(new Dimension(21, 14));
		pnlSouth.setBorder(BorderFactory.createEtchedBorder());

		this.add(jScrollPane1, BorderLayout.CENTER);

		// South panel with status label
		this.add(pnlSouth, BorderLayout.SOUTH);
		pnlSouth.add(lblStatus,   new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

		// North panel
		this.add(pnlNorth, BorderLayout.NORTH);

		// Table/grid
		jScrollPane1.getViewport().add(grid, null);

		setComponentNames();
	}

	public void setComponentNames() {
		// Names the grid after the concrete class, so each subclass's grid gets its own name.
		grid.setName(this.getClass().getName()+".grid");
	}

	/**************************************************************************
	* Loads data into the grid.
	**************************************************************************/
	protected void load() throws SQLException {

		// Nothing is loaded without column names, because they set the model width that the loader
		// checks the result set against.
		if (columnNames != null) {

			// An existing model is kept, so loading a second time fills the same model.
			if (tableModel == null) {
				tableModel = new MyTableModel(columnNames);
			}

			// The sorter is created for the model set on the next line.
			grid.setAutoCreateRowSorter(true);
			grid.setModel(tableModel);
			setMultipleSelectionsEnabled(false); // default

			if (connection != null && query != null) {
				ps = connection.prepareStatement(query);
				rs = ps.executeQuery();

				// This next() moves onto the first row, which the loader reads before it calls
				// next() again, so no row is skipped.
				if (!rs.next()) {
					lblStatus.setText("No records found.");
				}
				else {
					// Each load gets a loader of its own for the result set just read.
					if (tl != null) tl.removeTableLoaderListener(this);
					tl = new TableLoader(rs, tableModel);
					tl.addTableLoaderListener(this);

					tl.start();
				}
			}
			else {
				lblStatus.setText("Connection/query not set.");
			}

			// Runs before the background load finishes, so the rows may not be there yet.
			additionalSettings();
		}
		else {
			lblStatus.setText("No specified fields");
		}
	}

	/**************************************************************************
	* This method is called when the <code>TableLoader</code> has finished
	* loading the <code>PnlTable</code> and updates the status label to
	* indicate the number of rows loaded and the time taken to load them.
	**************************************************************************/
	public void loaderStopped(
		boolean success, int numberOfRows, long elapsed)
	{
		// Called from the loader's thread, not the event thread.
		if (success) {
			// For example, 1 row in 12 ms reads "1 row loaded in 12ms".
			lblStatus.setText(
				numberOfRows + " " + ((numberOfRows==1) ? "row" : "rows") +
				" loaded in " + elapsed + "ms");
		}
		else {
			lblStatus.setText("Error during load...");
		}
	}

	/**************************************************************************
	* Returns the index of the selected row.
	**************************************************************************/
	public int getSelectedRow() { return grid.getSelectedRow(); }

	/**************************************************************************
	* Returns the value at the specified index in the current table.
	**************************************************************************/
	public Object getValueAt(int rowIndex, int col) {
		// The index is a model index; values from getSelectedRow are view indices and differ once
		// the table is sorted.
		return tableModel.getValueAt(rowIndex, col);
	}

	/**************************************************************************
	* Updates the specified row in the table with the new values in the
	* <code>row</code> vector.
	**************************************************************************/
	public void updateRow(int rowIndex, Vector row) {
		tableModel.updateRow(rowIndex, row);
	}

	/**************************************************************************
	* Adds a row to the bottom of the table if <code>append</code> is true,
	* otherwise to the top.
	**************************************************************************/
	public void addRow(Vector row, boolean append) {
		if (append) {
			tableModel.addRowBottom(row);
		}
		else {
			tableModel.addRowTop(row);
		}
	}

	/**************************************************************************
	* Removes the specified row from the table.
	**************************************************************************/
	public void removeRow(int row) {
		tableModel.removeRow(row);
	}

	/**************************************************************************
	* Sets whether the table allows multiple selections.
	**************************************************************************/
	public void setMultipleSelectionsEnabled(boolean enabled) {
		if (!enabled) {
			// Single interval still lets a block of adjacent rows be selected.
			grid.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		}
		else {
			grid.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		}
	}

	/**
	* Allows subclasses to perform additional configuration.
	*/
	public void additionalSettings() { }

	/**************************************************************************
	* Closes the open database resources and clears the table.
	**************************************************************************/
	public void close() {

		// The statement is closed before the result set, and if that close throws, rs is left
		// open.
		try {
			// ps and rs are null if no query ran, and tl also if the query found no rows.
			if (ps != null) ps.close();
			if (rs != null) rs.close();
		}
		catch (SQLException sqle) {
			System.err.println("SQLException: " + sqle);
		}

		if (tl != null) tl.removeTableLoaderListener(this);
		tl = null;
		MouseListener[] ls = grid.getTableHeader().getListeners(MouseListener.class);

		for (MouseListener ml : ls) {
			grid.getTableHeader().removeMouseListener(ml);
		}

		// The listeners are detached first, so the row removals below do not refresh the grid.
		tableModel.removeTableModelListener(grid);

		TableModelListener[] tls = tableModel.getTableModelListeners();

		for (TableModelListener l : tls) {
			tableModel.removeTableModelListener(l);
		}

		// Sort keys are cleared before the row sorter is dropped and the model replaced.
		grid.getRowSorter().setSortKeys(null);
		grid.setAutoCreateRowSorter(false);
		grid.setModel(new DefaultTableModel());
		tableModel.removeAllRows();

		tableModel = null;
		// The panel cannot be loaded again after this, since grid is null.
		grid = null;
	}

	/***************************************************************************
	* Protected instance variables.
	***************************************************************************/

	// Database connection resources
	protected Connection connection = null;
	protected PreparedStatement ps = null;
	protected ResultSet rs = null;
	protected String query = null;

	// Table attributes and components
	protected String[] columnNames = null;
	protected int[] columnWidths = null;
	protected MyTableModel tableModel = null;
	protected TableLoader tl = null;

	// Swing components
	protected JLabel lblStatus = new JLabel();
	protected JScrollPane jScrollPane1 = new JScrollPane();
	protected JTable grid = new JTable();
	protected BorderLayout borderLayout1 = new BorderLayout();
	protected JPanel pnlSouth = new JPanel();
	protected JPanel pnlNorth = new JPanel();
	protected GridBagLayout gridBagLayout2 = new GridBagLayout();
	protected GridBagLayout gridBagLayout3 = new GridBagLayout();
}
