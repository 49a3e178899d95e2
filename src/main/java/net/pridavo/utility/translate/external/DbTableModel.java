/*
 * Swing table model over a QueryDataSet, showing each value as text with column captions as
 * headers. setData installs the data set and its columns and rebuilds the table structure; it must
 * come before getRowCount or any edit. Only the last column can be edited; edits go into the data
 * set's current row, and saveData sends them back through saveChanges.
 */
package net.pridavo.utility.translate.external;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.QueryDataSet;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

class DbTableModel extends AbstractTableModel
{
      QueryDataSet qds = null;
      Vector   data = new Vector();
      Column[]  cols = null;
      boolean  bDataChagned = false;

      public DbTableModel()
      {
      }

      public int getColumnCount()
      {
         // Zero columns until setData is called.
         return cols==null ? 0 : cols.length;
      }

      public int getRowCount()
      {
         // Needs setData first, since qds starts as null.
         return qds.getRowCount();
      }

      public boolean isCellEditable(int row,int col)
      {
      	// Only the last column is editable; for example with 4 columns only column 3 is.
      	return col==getColumnCount()-1;
      }

      public void saveData()
      {
         qds.saveChanges();
      }

      public String getColumnName(int col)
      {
         // The header is the caption of the data set column, and the default letters are used
         // before setData.
         return cols==null ? super.getColumnName(col) : cols[col].getCaption();
      }

      private String getColumnValue(DataRow dr,int col)
      {
         Variant vt = new Variant();
         dr.getVariant(col,vt);
         return vt.toString();
      }

      public Object getValueAt(int row, int col)
      {
         if(qds==null) return "";

         // Each call reads the row into a new DataRow, through a Variant, as a string.
         DataRow dr = new DataRow(qds);
         qds.getDataRow(row,dr);

         String vall = getColumnValue(dr,col);
         return vall;
      }

      public void setValueAt(Object value, int row, int col)
      {
         // goToRow moves the data set's current row; the value then always goes into the last
         // column, the only one isCellEditable allows.
         qds.goToRow(row);
         qds.setString(getColumnCount()-1,(String)value);
         fireTableCellUpdated(row,col);
      }

      public void setData(QueryDataSet qds)
      {
        bDataChagned = false;
        this.qds = qds;
        cols = qds.getColumns();
        // A structure change makes the JTable rebuild its columns from the new cols array.
        fireTableStructureChanged();
      }
}
