/*
 * Shows a dialog that lists every archive reported by the data module, with its date, location and
 * whether the archive database can currently be opened. Each row's status comes from actually
 * opening and closing a connection built from the main frame's connector settings and the
 * archive's file path. The "clear record" button is enabled only when the single selected row is
 * marked as not found, and pressing it removes that archive's record and reloads the whole table.
 * The constructor builds the layout first, then wires listeners and fills the table.
 */
package net.pridavo.utility.archive;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

import net.pridavo.utility.table.CustomTableModel;

public class DlgHistory extends JDialog {

  /**
   * Runs jbInit before myInit because myInit sizes and fills components that jbInit has placed;
   * any exception from either is printed and reported to the user, and the dialog can still be
   * shown partly initialised.
   */
  public DlgHistory(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    try {

      setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

      jbInit();
      myInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
      JOptionPane.showMessageDialog(frame, String.valueOf(ex.getMessage()), res.getString("Error"), JOptionPane.ERROR_MESSAGE);
    }
  }

  private void myInit() throws SQLException, Exception {

    // The listener reads the selection model rather than the event indexes, so it sees the current
    // selection after each change, including the changes caused by refreshTable deleting rows.
    ListSelectionModel rowSM = table.getSelectionModel();
    rowSM.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
            //Ignore extra messages.
            if (e.getValueIsAdjusting()) return;

            ListSelectionModel lsm = (ListSelectionModel)e.getSource();
            if (lsm.isSelectionEmpty()) btnClearRecord.setEnabled(false);
            else {
              // With single selection set in myInit, the minimum index is the one selected row.
              int row = lsm.getMinSelectionIndex();

              if (row == -1) return;
              String value = (String)table.getValueAt(row, 2);
              // Column 2 holds the localized status text, so the button is enabled only when that
              // cell equals the bundle's "notFound" string exactly; a missing archive is the only
              // kind whose record can be cleared.
              btnClearRecord.setEnabled(value.compareTo(res.getString("notFound")) == 0);
            }
        }
    });

    dateColumn.setMaxWidth(100);
    btnClearRecord.setEnabled(false);

    // Single selection keeps the clear action tied to exactly one entry of the archives array.
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    setSize(450, 300);
    setLocationRelativeTo(this);
    // The table is filled only after the selection listener is in place, so the button state
    // follows the rows from the start.
    refreshTable();
    setComponentNames();
  }

  /**
   * Gives each control a fixed name built from the class name, for example
   * "net.pridavo.utility.archive.DlgHistory.btnOK", so it can be found by name.
   */
  public void setComponentNames() {
    btnClearRecord.setName(this.getClass().getName() + ".btnClearRecord");
    btnOK.setName(this.getClass().getName() + ".btnOK");
    table.setName(this.getClass().getName() + ".table");
  }

  /**
   * Empties the model by repeatedly deleting row 0, then rebuilds one row per archive in array
   * order, so row i always describes archives[i], which the clear action relies on.
   */
  private void refreshTable() throws Exception {

    while (table.getRowCount()>0) model.deleteRow(0);
    archives = DataModule.getDataModuleOriginal().getAllArchives();
    for (int i=0; i<archives.length; i++) {
      model.addRowBottom();
      table.setValueAt(archives[i].getStringDate(), i, 0);
      table.setValueAt(archives[i].getLocation(), i, 1);

      // The database file is the location, a slash, the integer date and ".fdb", the name
      // DialogArchive creates; location "arc" with integer date 42 gives "arc/42.fdb".
      String archiveName = archives[i].getLocation() + "/" + archives[i].getIntDate() + ".fdb";

      // Each row opens a real connection, so filling the table takes time in proportion to the
      // number of archives and to connection time-outs.
      boolean isValid = checkConnection(archiveName);
      if (isValid) table.setValueAt(res.getString("found"), i, 2);
      else table.setValueAt(res.getString("notFound"), i, 2);
    }
  }

  /**
   * Treats any exception while reading the settings, creating the connection or closing it as "not
   * found"; the parameter is the file path that is appended to the URL prefix.
   */
  private boolean checkConnection(String suffix) {
    try {
      String prefix = FrmMain.connector.getURLPrefix();
      String url = prefix + suffix;
      String driver = FrmMain.connector.getDriver();
      String encoding = FrmMain.connector.getEncoding();
      String encodingKey = FrmMain.connector.getEncodingKey();
      net.pridavo.utility.connection.Connector connector = new net.pridavo.utility.connection.Connector();
      // Uses the logged-in user's credentials and the same driver and encoding as the main
      // connection, changing only the database URL.
      Connection c = connector.createConnection(FrmMain.username, FrmMain.password, url, driver, encoding, encodingKey);
      // The connection is opened only as a probe and closed at once.
      c.close();
      return true;
    }
    catch (Exception err) {
      return false;
    }
  }

  private void jbInit() throws Exception {
    pnlCentre.setBorder(BorderFactory.createEtchedBorder());
    pnlCentre.setLayout(borderLayout2);
    pnlSouth.setPreferredSize(new Dimension(0, 45));
    pnlSouth.setLayout(gridBagLayout1);
    btnClearRecord.setText(res.getString("clearRecord"));
    btnClearRecord.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnClearRecord_actionPerformed(e);
      }
    });
    btnOK.setText(res.getString("ok"));
    btnOK.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnOK_actionPerformed(e);
      }
    });
    pnlCentre.add(scrollPane, BorderLayout.CENTER);
    scrollPane.getViewport().add(table);
    // The clear button sits at grid column 0 and OK at column 1, with a 5-pixel gap on OK's left.
    pnlSouth.add(btnClearRecord, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    pnlSouth.add(btnOK, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
    getContentPane().add(pnlMain, BorderLayout.CENTER);
    pnlMain.setLayout(borderLayout1);
    pnlMain.add(pnlCentre, BorderLayout.CENTER);
    pnlMain.add(pnlSouth, BorderLayout.SOUTH);
  }

  public void btnClearRecord_actionPerformed(ActionEvent e) {
    try {
      // The selected row index is used directly as the archives index, which holds because
      // refreshTable adds rows in array order.
      DataModule.getDataModuleOriginal().clearArchiveRecord(archives[table.getSelectedRow()]);
      // Reloads everything so the cleared archive disappears and the remaining statuses are
      // checked again.
      refreshTable();
    }
    catch (Exception err) {
      err.printStackTrace();
      // Any failure while clearing or reloading shows one generic localized error, and the table
      // is left as it was at that point.
      JOptionPane.showMessageDialog(this, res.getString("deleteFailed"), res.getString("Error"), JOptionPane.ERROR_MESSAGE);
    }
  }

  public void btnOK_actionPerformed(ActionEvent e) {
    dispose();
  }

//*** Variable Declaration
  ResourceBundle res = ResourceBundle.getBundle("net.pridavo.utility.archive.ArchiveRes");// load resource bundles from property file

  private ArchiveDetails[] archives;
  JPanel pnlMain = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel pnlCentre = new JPanel();
  JPanel pnlSouth = new JPanel();
  JButton btnClearRecord = new JButton();
  JButton btnOK = new JButton();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  BorderLayout borderLayout2 = new BorderLayout();
  JScrollPane scrollPane = new JScrollPane();
  /**
   * Field initializers run top to bottom, so res must be declared above the model and column
   * fields that read headers from it.
   */
  CustomTableModel model = new CustomTableModel(new String[] { res.getString("Archive_Date"), res.getString("Archive_Location"), res.getString("status") });
  JTable table = new JTable(model);
  /**
   * Columns are looked up by their header value, so these lookups depend on the same localized
   * strings used to build the model.
   */
  private TableColumn dateColumn = table.getColumn(res.getString("Archive_Date"));
  private TableColumn locationColumn = table.getColumn(res.getString("Archive_Location"));
  private TableColumn statusColumn = table.getColumn(res.getString("status"));

//*** End Variable Declaration
}
