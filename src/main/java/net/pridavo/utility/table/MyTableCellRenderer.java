package net.pridavo.utility.table;

import java.awt.Color;
import java.awt.Component;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/*******************************************************************************
* This table cell renderer allows for highlight filters to be placed on the
* table according to specific column/value combinations to determine the
* color that the particular row will be displayed as. Multiple highlight/conditional
* filters may be placed on the table at the same time e.g. different colors for
* specific values in different columns.<br><br>
*
* In the <code>Vector</code> returned from the <code>getFiltersOnColumn(int column)</code>
* method, the following objects are contained:
*	element 0: the column being filtered (this will be an <code>Integer</code> object)
*	element 1: the value against which the column is being compared (as an <code>Object</code>)
*	element 2: the background colour of the filter (as a <code>Color</code>)
*	element 3: the foreground colour of the filter (as a <code>Color</code>)
*******************************************************************************/
public class MyTableCellRenderer
	extends DefaultTableCellRenderer {

	/**
	 * Filters are added afterwards with addHighlightFilter.
	 */
	public MyTableCellRenderer() { }

	/**************************************************************************
	* Sets the foreground and background colors of the cell according to the
	* specified conditions.
	**************************************************************************/
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		// The base renderer supplies text and default colours; the filters below override the
		// colours.
		setBackground(null);
		setForeground(null);
		Component cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		int filterColumn;
		Object filterValue;
		Color filterBackground;
		Color filterForeground;

		// Filters are tried in the order they were added, and the first whose column value matches
		// decides the colours.
		Enumeration enumeration = highlightFilters.elements();

		while (enumeration.hasMoreElements()) {
			// filter is a shared field, reused as a scratch variable by this method and by the
			// add, query and remove methods.
			filter = (Vector)enumeration.nextElement();
			filterColumn =  ((Integer)filter.get(0)).intValue();
			filterValue = filter.get(1);
			filterBackground = (Color)filter.get(2);
			filterForeground = (Color)filter.get(3);

			// The row index is passed straight to the model, with no conversion from view order,
			// so under sorting the filter tests a different row than the one drawn.
			Object valueAt = table.getModel().getValueAt(row, filterColumn);

			// A null cell value matches only a null filter value.
			if (valueAt == null ? filterValue == null : valueAt.equals(filterValue)) {
				cell.setBackground(filterBackground);
				cell.setForeground(filterForeground);
				break;
			}
			else { // return colours to defaults
				// Each non-matching filter resets to white on black; with no filters at all the
				// base renderer's colours stay.
				cell.setBackground(Color.WHITE);
				cell.setForeground(Color.BLACK);
			}
		}

		// Selection colours are skipped when background and foreground are equal, so a filter that
		// hides text keeps it hidden when selected.
		if (isSelected && !cell.getBackground().equals(cell.getForeground())) {
			cell.setBackground(UIManager.getColor("textHighlight"));
			cell.setForeground(UIManager.getColor("textHighlightText"));
		}

		return cell;
	}

	/**************************************************************************
	* Adds a highlight filter based on the column index, value, background and
	* foreground colors of the filter.
	**************************************************************************/
	public void addHighlightFilter(int column, Object value, Color background, Color foreground) {

		// A new Vector is needed for each filter because the list keeps a reference to it; reusing
		// one would alias every entry.
		filter = new Vector();
		filter.add(0, new Integer(column));
		filter.add(1, value);
		filter.add(2, background);
		filter.add(3, foreground);
		highlightFilters.add(filter);
	}

	/**************************************************************************
	* Removes all highlight filters.
	**************************************************************************/
	public void removeAllHighlightFilters() {
		highlightFilters.removeAllElements();
	}

	/**************************************************************************
	* Returns the number of highlight filters on the table.
	**************************************************************************/
	public int getFilterCount() {
		// Trimming only changes capacity, not the count returned.
		highlightFilters.trimToSize();
		return highlightFilters.size();
	}

	/**************************************************************************
	* Returns a vector of Vectors containing the all filters on the specified
	* column (see class header).
	**************************************************************************/
	public Vector getFiltersOnColumn(int column) {

		// The returned filters are the stored ones, so changes to them change how the table is
		// drawn.
		Vector filters = new Vector();

		int filterColumn;
		Enumeration enumeration = highlightFilters.elements();

		while (enumeration.hasMoreElements()) {
			filter = (Vector)enumeration.nextElement();
			filterColumn = ((Integer)filter.get(0)).intValue();

			if (filterColumn == column) {
				filters.add(filter);
			}
		}

		return filters;
	}

	/**************************************************************************
	* Removes all filters on the specified column.
	**************************************************************************/
	public void removeAllFiltersOnColumn(int column) {

		// The loop walks a copy so that removing from the live list does not upset the
		// enumeration.
		Vector filters = (Vector)highlightFilters.clone();

		int filterColumn;
		Enumeration enumeration = filters.elements();

		while (enumeration.hasMoreElements()) {
			filter = (Vector)enumeration.nextElement();
			filterColumn =  ((Integer)filter.get(0)).intValue();

			if (filterColumn == column) {
					highlightFilters.remove(filter);
			}
		}
	}

	Vector filter = new Vector();

	Vector highlightFilters = new Vector();
}
