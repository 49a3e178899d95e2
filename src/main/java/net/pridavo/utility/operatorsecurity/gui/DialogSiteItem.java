/*
 * Lets the user choose a table and one of its text columns from a Firebird/InterBase database
 * reached through frmScriptGenerator.db. The constructor reads the user tables from the system
 * catalog and keeps those with an imported key whose referenced primary-key column is named
 * SITE_SLA. For each kept table it collects the VARCHAR columns other than SITE_SLA. The first
 * combo box lists those tables, and the item adapter refills the second with the selected table's
 * columns. All database work runs before jbInit; the dialog is then centred and shown.
 */
package net.pridavo.utility.operatorsecurity.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ItemEvent;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Types;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.pridavo.utility.operatorsecurity.frmScriptGenerator;

public class DialogSiteItem extends JDialog {
  JPanel panel1 = new JPanel();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  JLabel jLabel1 = new JLabel();
  JComboBox jComboBox1 = new JComboBox();
  JLabel jLabel2 = new JLabel();
  JComboBox jComboBox2 = new JComboBox();
  JPanel jPanel1 = new JPanel();
  JButton jButton1 = new JButton();
  JButton jButton2 = new JButton();

  /**
   * If no table qualifies, the first combo box stays empty and the call on its null selection
   * throws. That exception is only printed, so the dialog is never shown. The connection is taken
   * from frmScriptGenerator.db and is not closed here.
   */
  public DialogSiteItem(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    try {
      Connection con = frmScriptGenerator.db.getJdbcConnection();
      // user tables only, no views
      ResultSet rs = con.createStatement().executeQuery(
         "SELECT RDB$RELATION_NAME FROM RDB$RELATIONS WHERE RDB$SYSTEM_FLAG = 0 "+
         "AND RDB$VIEW_BLR IS NULL"
         );
      // Relation names are trimmed as they are collected, so they can be used directly in the key
      // lookups and SELECT statements below.
      Vector vec = new Vector();
      while (rs.next()) vec.add(rs.getString(1).trim());
      rs.close();

      DatabaseMetaData dbmd = frmScriptGenerator.db.getMetaData();
      Vector tables = new Vector();

      // keep the tables that have a foreign key onto SITE_SLA
      for (int i = 0; i < vec.size(); i ++) {

        // A row whose referenced primary-key column is SITE_SLA marks the table, and the scan
        // stops at the first match. Only the column name is checked, not which table owns it.
        rs = dbmd.getImportedKeys("", "", (String)vec.get(i));
        boolean hasColumn = false;
        while (rs.next()) {
          if (rs.getString("PKCOLUMN_NAME").trim().equals("SITE_SLA")) {
            hasColumn = true;
            break;
          }
        }
        if (hasColumn) tables.add(vec.get(i));
        rs.close();
      }
      rs.close();

      Vector vector = new Vector();
      for (int i = 0; i < tables.size(); i ++) {
        // The query runs only for its metadata, and no rows are read. JDBC columns are 1-based,
        // hence the loop from 1 through getColumnCount.
        Statement st = con.createStatement();
        rs = st.executeQuery("SELECT * FROM "+tables.get(i));
        ResultSetMetaData md = rs.getMetaData();
        // A fresh vector for each table, so each TableColumns gets only its own columns.
        vector = new Vector();
        for (int j = 1; j < md.getColumnCount()+1; j ++) {
          if (md.getColumnType(j) == Types.VARCHAR &&
            !md.getColumnName(j).equals("SITE_SLA")) vector.add(md.getColumnName(j));
        }
        rs.close();
        st.close();
        String[] s = new String[vector.size()];
        for (int j = 0; j < vector.size(); j ++) s[j] = (String)vector.get(j);
        // Tables with no VARCHAR column besides SITE_SLA are left out, so every entry has at least
        // one column.
        if (s.length > 0) jComboBox1.addItem(new TableColumns((String)tables.get(i), s));
      }

      // The item listener is added later in jbInit, so the selection made by the first addItem
      // fired no event; the second combo box is filled here by hand instead.
      String[] s = ((TableColumns)jComboBox1.getSelectedItem()).getColumns();
      for (int i = 0; i < s.length; i ++) jComboBox2.addItem(s[i]);

      // jbInit fixes the size at 300x200 without pack, so centring uses that size; on a 1280x1024
      // screen the dialog lands at (490, 412).
      jbInit();

      //Center the window
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      Dimension frameSize = this.getSize();
      if (frameSize.height > screenSize.height) {
        frameSize.height = screenSize.height;
      }
      if (frameSize.width > screenSize.width) {
        frameSize.width = screenSize.width;
      }
      this.setLocation( (screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
      this.setVisible(true);

    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Places the two labelled combo boxes in one GridBag column, with only the first label taking
   * horizontal weight. Two 32x32 buttons sit in an etched panel at the bottom.
   */
  private void jbInit() throws Exception {
    this.setSize(300, 200);

    panel1.setLayout(gridBagLayout1);
    jLabel1.setText("Table Name");
    jLabel2.setText("Column Name");
    jPanel1.setBorder(BorderFactory.createEtchedBorder());
    panel1.setBorder(BorderFactory.createEtchedBorder());
    jButton1.setMaximumSize(new Dimension(32, 32));
    jButton1.setMinimumSize(new Dimension(32, 32));
    jButton1.setPreferredSize(new Dimension(32, 32));
    jButton1.setText("");
    jComboBox1.addItemListener(new DialogSiteItem_jComboBox1_itemAdapter(this));
    jButton2.setMaximumSize(new Dimension(32, 32));
    jButton2.setMinimumSize(new Dimension(32, 32));
    jButton2.setPreferredSize(new Dimension(32, 32));
    jButton2.setText("");
    this.getContentPane().add(panel1);
    panel1.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
        ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 5, 10), 0, 0));
    panel1.add(jComboBox1, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 10), 0, 0));
    panel1.add(jLabel2, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 10), 0, 0));
    panel1.add(jComboBox2, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 10, 10), 0, 0));
    this.getContentPane().add(jPanel1, BorderLayout.SOUTH);
    jPanel1.add(jButton1, null);
    jPanel1.add(jButton2, null);
    setComponentNames();
  }

  /**
   * Each component is named after the runtime class name plus its field name.
   */
  public void setComponentNames() {
    jComboBox1.setName(this.getClass().getName()+".jComboBox1");
    jComboBox2.setName(this.getClass().getName()+".jComboBox2");
    jButton1.setName(this.getClass().getName()+".jButton1");
    jButton2.setName(this.getClass().getName()+".jButton2");

  }

  /**
   * Holds one table and its candidate columns; toString makes the combo box show the table name.
   */
  class TableColumns {
    String tablename;
    String[] cols;

    public TableColumns(String table, String[] columns) {
      tablename = table;
      cols = columns;
    }

    public String toString() {
      return tablename;
    }
    public String[] getColumns() {
      return cols;
    }
  }
  /**
   * A change fires both a deselect and a select event. Each call rebuilds the column list from the
   * current selection, so the second call only repeats the first. The -1 guard skips events while
   * nothing is selected.
   */
  void jComboBox1_itemStateChanged(ItemEvent e) {
    if (jComboBox1.getSelectedIndex() == -1) return;
    jComboBox2.removeAllItems();
    String[] s = ((TableColumns)jComboBox1.getSelectedItem()).getColumns();
    for (int i = 0; i < s.length; i ++) jComboBox2.addItem(s[i]);
  }
}
