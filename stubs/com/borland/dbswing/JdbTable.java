/*
 * Stand-in for the dbSwing JdbTable (no registry serves it): a JTable over the rows of
 * a DataSet, with the column captions as headers, the columns' widths (in characters)
 * and hidden columns left out; edits go to the dataset.
 */
package com.borland.dbswing;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;

public class JdbTable extends JTable {
  private DataSetModel model = new DataSetModel();
  private boolean editable = true;

  public JdbTable() {
    setModel(model);
  }

  /** Shows the dataset (opening it), or nothing for null. */
  public void setDataSet(DataSet dataSet) {
    if (model.dataSet != null)
      model.dataSet.removeChangeListener(model);
    model.dataSet = dataSet;
    if (dataSet != null) {
      dataSet.open();
      dataSet.addChangeListener(model);
    }
    model.stateChanged(null);
  }

  public DataSet getDataSet() {
    return model.dataSet;
  }

  /** The stand-in has no popup menu. */
  public void setPopupMenuEnabled(boolean enabled) {
  }

  public void setEditable(boolean editable) {
    this.editable = editable;
  }

  private void applyWidths() {
    int charWidth = getFontMetrics(getFont()).charWidth('0');
    for (int i = 0; i < model.cols.size() && i < getColumnModel().getColumnCount(); i++) {
      int w = ((Column) model.cols.get(i)).getWidth();
      if (w > 0)
        getColumnModel().getColumn(i).setPreferredWidth(w * charWidth + 8);
    }
  }

  private class DataSetModel extends AbstractTableModel implements ChangeListener {
    DataSet dataSet;
    List cols = new ArrayList();
    List ordinals = new ArrayList();
    private int cachedRow = -1;
    private DataRow cached;

    public void stateChanged(ChangeEvent e) {
      if (!SwingUtilities.isEventDispatchThread()) {
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            stateChanged(null);
          }
        });
        return;
      }
      cols.clear();
      ordinals.clear();
      cachedRow = -1;
      if (dataSet != null && dataSet.isOpen()) {
        Column[] c = dataSet.getColumns();
        for (int i = 0; i < c.length; i++)
          if (c[i].getVisible() != 0) {
            cols.add(c[i]);
            ordinals.add(Integer.valueOf(i));
          }
      }
      fireTableStructureChanged();
      applyWidths();
    }

    public int getRowCount() {
      return dataSet != null && dataSet.isOpen() ? dataSet.getRowCount() : 0;
    }

    public int getColumnCount() {
      return cols.size();
    }

    public String getColumnName(int col) {
      return ((Column) cols.get(col)).getCaption();
    }

    public Object getValueAt(int row, int col) {
      if (row != cachedRow) {
        cached = new DataRow(dataSet);
        dataSet.getDataRow(row, cached);
        cachedRow = row;
      }
      return cached.getValue(((Integer) ordinals.get(col)).intValue());
    }

    public boolean isCellEditable(int row, int col) {
      return editable;
    }

    public void setValueAt(Object value, int row, int col) {
      dataSet.goToRow(row);
      dataSet.setString(((Integer) ordinals.get(col)).intValue(), value == null ? null : value.toString());
      cachedRow = -1;
      fireTableCellUpdated(row, col);
    }
  }
}
