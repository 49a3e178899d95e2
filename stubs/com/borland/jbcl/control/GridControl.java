/*
 * Stand-in for the JBCL GridControl (no registry serves it): a scrolling JdbTable over
 * a DataSet, with the settings its callers make; the ones a JTable has no use for are
 * accepted and ignored.
 */
package com.borland.jbcl.control;

import com.borland.dbswing.JdbTable;
import com.borland.dx.dataset.DataSet;

import java.awt.event.MouseEvent;

import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class GridControl extends JScrollPane {
  private boolean dataToolTip;
  private boolean navigate;

  private JdbTable table = new JdbTable() {
    public String getToolTipText(MouseEvent e) {
      int row = rowAtPoint(e.getPoint()), col = columnAtPoint(e.getPoint());
      if (!dataToolTip || row < 0 || col < 0)
        return null;
      Object v = getValueAt(row, col);
      return v == null ? null : v.toString();
    }
  };

  public GridControl() {
    getViewport().add(table);
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        int row = table.getSelectedRow();
        if (navigate && !e.getValueIsAdjusting() && row >= 0 && table.getDataSet() != null
            && row < table.getDataSet().getRowCount())
          table.getDataSet().goToRow(row);
      }
    });
  }

  public void setDataSet(DataSet dataSet) {
    table.setDataSet(dataSet);
  }

  public void setReadOnly(boolean readOnly) {
    table.setEditable(!readOnly);
  }

  /** Selecting a cell selects its whole row. */
  public void setSelectRow(boolean selectRow) {
    table.setColumnSelectionAllowed(!selectRow);
  }

  /** Shows a cell's value as its tool tip. */
  public void setDataToolTip(boolean dataToolTip) {
    this.dataToolTip = dataToolTip;
  }

  /** Moves the dataset to the selected row. */
  public void setNavigateWithDataSet(boolean navigate) {
    this.navigate = navigate;
  }

  /** Unbinds the dataset: no columns and rows are shown. */
  public void removeAllColumns() {
    table.setDataSet(null);
  }

  public void removeAllRows() {
    table.setDataSet(null);
  }

  public void setAutoEdit(boolean b) {
  }

  public void setAutoInsert(boolean b) {
  }

  public void setEditInPlace(boolean b) {
  }

  public void setPostOnEndEdit(boolean b) {
  }

  public void setResizableRows(boolean b) {
  }

  public void setRowHeaderVisible(boolean b) {
  }

  public void setShowPopup(boolean b) {
  }
}
