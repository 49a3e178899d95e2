/*
 * Presents the rows of a wrapped TableModel in sorted order through the index array rows, where
 * view row i shows model row rows[i]. sortByColumn or a header click sets the column and
 * direction, rebuilds rows and fires a full data change. Every event from the wrapped model also
 * rebuilds rows before being passed on, and modelRow rebuilds it whenever its length no longer
 * matches the model's row count. Cell reads, edit checks and writes go through modelRow, while row
 * and column counts, names and classes pass straight through.
 */
package net.pridavo.utility.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * A TableModel that shows the rows of another model sorted on one column. A click on a column
 * header of a table it is hooked to sorts on that column; a second click on the same column
 * reverses the order. Changes in the wrapped model re-sort the rows.
 */
public class TableSorter extends AbstractTableModel implements TableModelListener
{
    private TableModel model;
    /**
     * The array stays empty until the constructor's first sort.
     */
    private Integer[] rows = new Integer[0];
    /**
     * With -1 or any column the model lacks, rows keeps the identity order.
     */
    private int sortColumn = -1;
    private boolean ascending = true;

    private MouseAdapter headerListener = new MouseAdapter()
    {
        public void mouseClicked(MouseEvent e)
        {
            JTable table = ((javax.swing.table.JTableHeader) e.getSource()).getTable();
            // A click beyond the last column gives -1 and is ignored.
            int viewColumn = table.getColumnModel().getColumnIndexAtX(e.getX());
            if (viewColumn < 0)
            {
                return;
            }
            // The view index is converted because columns may have been reordered in the table.
            int column = table.convertColumnIndexToModel(viewColumn);
            // A new column always starts ascending, while a repeat click on the same column flips
            // the direction: column 2 clicked twice sorts ascending, then descending.
            ascending = column == sortColumn ? !ascending : true;
            sortColumn = column;
            sort();
            fireTableDataChanged();
        }
    };

    public TableSorter(TableModel model)
    {
        this.model = model;
        // Registering before the first sort means later model changes reach tableChanged.
        model.addTableModelListener(this);
        sort();
    }

    public void sortByColumn(int column)
    {
        sortColumn = column;
        ascending = true;
        sort();
        fireTableDataChanged();
    }

    public void addMouseListenerToHeaderInTable(JTable table)
    {
        table.getTableHeader().addMouseListener(headerListener);
    }

    public void removeMouseListenerFromHeaderInTable(JTable table)
    {
        table.getTableHeader().removeMouseListener(headerListener);
    }

    public void tableChanged(TableModelEvent e)
    {
        sort();
        // HEADER_ROW signals a structure change, so the table is told to rebuild its columns
        // rather than only repaint data.
        if (e.getFirstRow() == TableModelEvent.HEADER_ROW)
        {
            fireTableStructureChanged();
        }
        else
        {
            fireTableDataChanged();
        }
    }

    private synchronized void sort()
    {
        rows = new Integer[model.getRowCount()];
        for (int i = 0; i < rows.length; i++)
        {
            rows[i] = Integer.valueOf(i);
        }
        if (sortColumn < 0 || sortColumn >= model.getColumnCount())
        {
            return;
        }
        // a stable sort, so equal values keep the order of the wrapped model
        Arrays.sort(rows, new Comparator()
        {
            public int compare(Object a, Object b)
            {
                int c = compareValues(model.getValueAt(((Integer) a).intValue(), sortColumn),
                                      model.getValueAt(((Integer) b).intValue(), sortColumn));
                // Negating the result reverses the order. Equal values still compare as 0 and keep
                // model order in both directions.
                return ascending ? c : -c;
            }
        });
    }

    /**
     * Nulls come first; values of one Comparable class compare as such, others by their text.
     */
    private static int compareValues(Object a, Object b)
    {
        if (a == null || b == null)
        {
            // A null first value gives -1 and a null second value gives 1, so nulls lead when
            // ascending and trail when descending.
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        // Values of the same class compare naturally, so Integer 10 vs 9 is positive. Mixed
        // classes fall back to text: Integer 10 vs Long 9 compares "10" with "9" and is negative.
        if (a.getClass() == b.getClass() && a instanceof Comparable)
        {
            return ((Comparable) a).compareTo(b);
        }
        return a.toString().compareTo(b.toString());
    }

    private synchronized int modelRow(int row)
    {
        // Re-sorting here catches row count changes that reach this class before the model's event
        // does.
        if (rows.length != model.getRowCount())
        {
            sort();
        }
        return rows[row].intValue();
    }

    public int getRowCount()
    {
        return model.getRowCount();
    }

    public int getColumnCount()
    {
        return model.getColumnCount();
    }

    public String getColumnName(int column)
    {
        return model.getColumnName(column);
    }

    public Class getColumnClass(int column)
    {
        return model.getColumnClass(column);
    }

    public boolean isCellEditable(int row, int column)
    {
        return model.isCellEditable(modelRow(row), column);
    }

    public Object getValueAt(int row, int column)
    {
        return model.getValueAt(modelRow(row), column);
    }

    public void setValueAt(Object value, int row, int column)
    {
        // The write goes to the mapped model row. If the model then fires an event, rows is
        // re-sorted and the edited row may move.
        model.setValueAt(value, modelRow(row), column);
    }
}
