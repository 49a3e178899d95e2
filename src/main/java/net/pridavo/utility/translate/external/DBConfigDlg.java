/*
 * Dialog for picking a table and one of its columns from DatabaseMetaData, returned as
 * "table:column" by getResource. initialize lists the tables, selecting a table fills columnModel
 * with its columns, and OK records both choices. metaData is still null while the constructor runs
 * jbInit, so the list stays empty until metaData is set and initialize is called again. showDialog
 * shows the dialog and reports which button closed it.
 */
package net.pridavo.utility.translate.external;

import com.borland.dx.sql.dataset.QueryDataSet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class DBConfigDlg extends JDialog
{
  private boolean     bOkPressed =  false;
  public static int   IDOK       =  1;
  public static int   IDCANCEL   =  2;

  /**
   * Both are null until OK is pressed; without a selected row, colName keeps its earlier value.
   */
  private String      tblName,colName;

  JPanel panel1 = new JPanel();
  QueryDataSet queryDataSet1 = new QueryDataSet();
  JLabel jLabel1 = new JLabel();
  JScrollPane jScrollPane1 = new JScrollPane();
  JList lstTable = new JList();
  JLabel jLabel2 = new JLabel();
  JScrollPane jScrollPane2 = new JScrollPane();
  JTable tblColumns = new JTable();
  JButton btnOk = new JButton();
  JButton btnCancel = new JButton();
  /**
   * Set by NodeEditDlg before initialize is called again; null until then.
   */
  DatabaseMetaData metaData;
  /**
   * Installed into tblColumns by initialize; its rows are replaced on each table selection.
   */
  ColumnTableModel        columnModel = new ColumnTableModel();
  GridBagLayout gridBagLayout1 = new GridBagLayout();

  public DBConfigDlg(Dialog frame,String title,boolean modal)
  {
    super(frame,title,modal);
    try
    {
      jbInit();
      pack();
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }

  /**
   * No owner, empty title and not modal.
   */
  public DBConfigDlg()
  {
    this(null, "", false);
  }

  void jbInit() throws Exception
  {
    panel1.setLayout(gridBagLayout1);
    jLabel1.setText("Table");
    jLabel2.setText("Columns:");
    jScrollPane2.getViewport().setBackground(Color.white);
    btnOk.setText("Ok");
    btnOk.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnOk_actionPerformed(e);
      }
    });
    btnCancel.setText("Cancel");
    btnCancel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnCancel_actionPerformed(e);
      }
    });
    panel1.setPreferredSize(new Dimension(400, 320));
    lstTable.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        lstTable_valueChanged(e);
      }
    });
    getContentPane().add(panel1, BorderLayout.CENTER);
    panel1.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(40, 25, 0, 35), 90, 0));
    panel1.add(jScrollPane1, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 12, 0, 8), -119, 44));
    panel1.add(jScrollPane2, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 18, 0, 38), -285, -228));
    jScrollPane2.getViewport().add(tblColumns, null);
    panel1.add(jLabel2, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(40, 18, 0, 79), 74, -2));
    panel1.add(btnOk, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(22, 99, 25, 0), 33, -5));
    panel1.add(btnCancel, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(22, 19, 25, 124), 9, -5));
    jScrollPane1.getViewport().add(lstTable, null);

    // A metadata error is printed, and the dialog is still built.
    try {
      initialize();
    }
    catch (SQLException se) {
      se.printStackTrace();
    }

    setComponentNames();
  }

  public void setComponentNames()
  {
      tblColumns.setName(this.getClass().getName() + ".tblColumns");
      btnOk.setName(this.getClass().getName() + ".btnOk");
      btnCancel.setName(this.getClass().getName() + ".btnCancel");
  }


  /**
   * Lists the database's tables; the columns of the selected one fill the table below.
   */
  void initialize() throws SQLException
  {
    // The model is set before the null check, so the column table has it even without metadata.
    tblColumns.setModel(columnModel);
    if(metaData==null) return;
    Vector v = new Vector();
    // Pattern "%" with type "TABLE" lists every plain table and no views; the names are trimmed
    // before they are listed.
    ResultSet rs = metaData.getTables(null,null,"%",new String[] {"TABLE"});
    while(rs.next())
      v.add(rs.getString("TABLE_NAME").trim());
    rs.close();
    lstTable.setListData(v);
  }

  /**
   * Shows the dialog and reports which button closed it.
   * @return int 	DBConfigDlg.IDOK if OK was pressed, otherwise
   * 		DBConfigDlg.IDCANCEL
   */
  public int showDialog()
  {
    // When modal, setVisible blocks until a button handler disposes the dialog. Closing from the
    // window frame leaves the flag unchanged, so a new dialog reports IDCANCEL.
    setVisible(true);
    return bOkPressed ? IDOK : IDCANCEL;
  }

  /**
   * For example, table "ITEMS" and column "NAME" give "ITEMS:NAME"; OK with nothing selected gives
   * "null:null".
   */
  public String getResource()
  {
    return tblName + ":" + colName;
  }

  /**
   * The table is taken even when nothing is selected, and the column only when a row is.
   */
  void btnOk_actionPerformed(ActionEvent e) {
    tblName = (String) lstTable.getSelectedValue();
    int row = tblColumns.getSelectedRow();

    if(row>=0)
      colName = columnModel.getRow(row).getName();

    bOkPressed = true;
    dispose();
  }

  void btnCancel_actionPerformed(ActionEvent e) {
    bOkPressed = false;
    dispose();
  }

  void lstTable_valueChanged(ListSelectionEvent e) {
    // getFirstIndex is the first changed index, not the selection. Events also arrive while a
    // selection is still adjusting, so one click can load the columns more than once.
    int ind = e.getFirstIndex();

    try
    {
      if(ind>=0)
      {
         String  tableName = (String)lstTable.getSelectedValue();
         // The list has entries only when metaData was set, so metaData is not null here.
         ResultSet   rs = metaData.getColumns(null,null,tableName,null);

         Vector  v = new Vector();
         try
         {
         while(rs.next())
         {
             // The cast keeps only the low 16 bits of the size; for example 40000 is stored as
             // -25536.
             ColumnObj obj = new ColumnObj(rs.getString("COLUMN_NAME"),rs.getString("TYPE_NAME"),(short)rs.getInt("COLUMN_SIZE"));
             v.add(obj);
         }
         }
         finally
         {
           // Closes the result set even when reading a row fails.
           rs.close();
         }

         columnModel.setData(v);
      }
    } catch (SQLException se)
    {
    	se.printStackTrace();
    }
  }

}
