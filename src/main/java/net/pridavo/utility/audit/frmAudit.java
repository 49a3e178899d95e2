/*
 * Shows the rows of the VAUDIT view in a read-only grid, newest first, and lets the user save them
 * as a UTF-8 HTML file, delete every row of the AUDIT table, or re-run the query. The constructors
 * build the widgets through jbInit, after which initialize must be called with a JDBC connection
 * and a site code to open the dataset and bind it to the grid. One shared action listener routes
 * each button to its handler by event source. Save runs buildHTML, which fills the htmlfile
 * buffer, then saveFile, which writes that buffer out; close() detaches the grid, closes the
 * dataset, removes the listeners and disposes the dialog.
 */
package net.pridavo.utility.audit;

import com.borland.dx.dataset.DataSetException;
import com.borland.dx.sql.dataset.ConnectionDescriptor;
import com.borland.dx.sql.dataset.Database;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;
import com.borland.jbcl.control.GridControl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

import net.pridavo.utility.database.VariantType;
import net.pridavo.utility.translate.TranslateButton;
import net.pridavo.utility.translate.TranslateDialog;

/**
 *
 * <p>Title: audit</p>
 * <p>Description: Displays the Audit,  allows for archive and clearing of log.
 *
 * </p>
 */

public class frmAudit extends JDialog {

  /**
   * Controls whether the translate button tr is shown; jbInit reads it during construction, when
   * it is still false, and setTranslateMode changes it later.
   */
  boolean translateMode = false;
  /**
   * Created only by the first initialize call, from the connection given there; later calls keep
   * it. Clear All also passes it to Audit.getAudit.
   */
  private Database database = null;
  /**
   * Site code copied in initialize and handed to Audit.getAudit when the log is cleared.
   */
  private String siteSLA = null;
  TranslateButton tr = new TranslateButton();
  /**
   * Dataset over VAUDIT; set by initialize, read by the grid, getRow, buildHTML and refresh, and
   * closed and nulled by close().
   */
  QueryDataSet qdsVAudit;
  /**
   * Texts for this dialog, loaded at the start of jbInit; close() sets it to null.
   */
  ResourceBundle res;

  JPanel panel1 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel pnlButtons = new JPanel();
  JPanel jPanel2 = new JPanel();
  JPanel jPanel3 = new JPanel();
  JButton btnClose = new JButton();
  GridControl gridAudit = new GridControl();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  JLabel lblHeading = new JLabel();
  /**
   * Holds the page built by buildHTML until saveFile writes it; null until the first save.
   */
  StringBuffer htmlfile;
  Border borderbtn;

  JButton btnSave = new JButton();
  JButton btnClearAll = new JButton();
  JButton btnRefresh = new JButton();

  /**
   * Kept in fields so removeListeners can detach the same instances that addListeners attached.
   */
  ActionListener alGlobal;
  WindowListener wlGlobal;

  /**
   * Any exception from jbInit or pack is printed and the dialog is still returned; the grid shows
   * no data until initialize is called.
   */
  public frmAudit(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    try {
      jbInit();
      pack();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public frmAudit(Dialog frame, String title, boolean modal) {
    super(frame, title, modal);
    try {
      jbInit();
      pack();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /** Start: the event log of the database in access.properties (logon asked), site -Daudit.site */
  public static void main(String[] args) throws Exception {
    // The JDBC URL and driver class come from access.properties in the working directory; the site
    // code comes from the audit.site system property, with a fixed default.
    net.pridavo.utility.file.PropertiesFile pf = new net.pridavo.utility.file.PropertiesFile("access.properties");
    Database db = new Database();
    db.setConnection(new ConnectionDescriptor(pf.getProperty("access.database.Interbase.URL"), "SYSDBA", "", true,
                                              pf.getProperty("access.database.Interbase.driver")));
    frmAudit dlg = new frmAudit((Frame) null, "Event Log", true);
    dlg.initialize(db.getJdbcConnection(), System.getProperty("audit.site", "00000000"));
    dlg.centralize();
    // The dialog is modal, so this call blocks until the dialog is closed, and only then does the
    // process exit.
    dlg.setVisible(true);
    System.exit(0);
  }

  void jbInit() throws Exception {
    // Loaded first because every tooltip and the heading below read their text from it.
    res = ResourceBundle.getBundle("net.pridavo.utility.audit.frmAuditRes");

    borderbtn = BorderFactory.createBevelBorder(BevelBorder.RAISED,
                                                      UIManager.getColor("Button.background"),
                                                      Color.gray,
                                                      new Color(148, 145, 140),
                                                      new Color(103, 101, 98));

    panel1.setLayout(borderLayout1);

    btnClose.setMaximumSize(new Dimension(32, 32));
    btnClose.setMinimumSize(new Dimension(32, 32));
    btnClose.setPreferredSize(new Dimension(32, 32));
    btnClose.setBorder(borderbtn);
    btnClose.setMargin(new Insets(1, 1, 1, 1));
    btnClose.setToolTipText(res.getString("Close"));
    btnClose.setIcon(setIcon("close.gif"));

    jPanel2.setLayout(gridBagLayout1);
    gridAudit.setAutoEdit(false);
    gridAudit.setAutoInsert(false);
    gridAudit.setDataToolTip(true);
    gridAudit.setEditInPlace(false);
    gridAudit.setNavigateWithDataSet(true);
    gridAudit.setPostOnEndEdit(false);
    gridAudit.setReadOnly(true);
    gridAudit.setResizableRows(false);
    gridAudit.setRowHeaderVisible(false);
    gridAudit.setSelectRow(true);
    gridAudit.setShowPopup(false);

    lblHeading.setText(res.getString("Event_Log"));

    btnSave.setMaximumSize(new Dimension(32, 32));
    btnSave.setMinimumSize(new Dimension(32, 32));
    btnSave.setPreferredSize(new Dimension(32, 32));
    btnSave.setBorder(borderbtn);
    btnSave.setMargin(new Insets(1, 1, 1, 1));
    btnSave.setToolTipText(res.getString("Save"));
    btnSave.setIcon(setIcon("save.gif"));

    btnClearAll.setMaximumSize(new Dimension(32, 32));
    btnClearAll.setMinimumSize(new Dimension(32, 32));
    btnClearAll.setPreferredSize(new Dimension(32, 32));
    btnClearAll.setBorder(borderbtn);
    btnClearAll.setMargin(new Insets(1, 1, 1, 1));
    btnClearAll.setToolTipText(res.getString("Clear_All"));
    btnClearAll.setIcon(setIcon("delete.gif"));

    btnRefresh.setMaximumSize(new Dimension(32, 32));
    btnRefresh.setMinimumSize(new Dimension(32, 32));
    btnRefresh.setPreferredSize(new Dimension(32, 32));
    btnRefresh.setBorder(borderbtn);
    btnRefresh.setMargin(new Insets(1, 1, 1, 1));
    btnRefresh.setToolTipText(res.getString("Refresh"));
    btnRefresh.setIcon(setIcon("refresh.gif"));

    // translateMode is still false during construction, so the translate button starts hidden
    // until setTranslateMode(true) is called.
    tr.setVisible(translateMode);
    tr.setBorder(borderbtn);
    tr.setMargin(new Insets(1, 1, 1, 1));
    tr.setPreferredSize(new Dimension(32, 32));

    getContentPane().add(panel1);
    panel1.add(pnlButtons, BorderLayout.SOUTH);

    pnlButtons.add(tr, null);
    pnlButtons.add(btnSave, null);
    pnlButtons.add(btnClearAll, null);
    pnlButtons.add(btnRefresh, null);
    pnlButtons.add(btnClose, null);

    panel1.add(jPanel2, BorderLayout.CENTER);
    // Weights of 1.0 with BOTH fill let the grid take all the space the centre panel gets as the
    // dialog is resized.
    jPanel2.add(gridAudit,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                                       GridBagConstraints.CENTER,
                                       GridBagConstraints.BOTH,
                                       new Insets(5, 5, 5, 5), 0, 0));

    panel1.add(jPanel3, BorderLayout.NORTH);
    jPanel3.add(lblHeading, null);

    // Listeners are attached last, once every component they refer to exists.
    addListeners();
    setComponentNames();
  }

  // this sets all the component names starting with the grandfather (this) and working down.
  // can be thought of as a forced introspection
  public void setComponentNames(){
    // Each name is the runtime class name plus the field name, e.g.
    // net.pridavo.utility.audit.frmAudit.btnSave; a subclass would get its own class name as the
    // prefix.
    btnClose.setName(this.getClass().getName() + ".btnClose");
    gridAudit.setName(this.getClass().getName() + ".gridAudit");
    btnSave.setName(this.getClass().getName() + ".btnSave");
    btnClearAll.setName(this.getClass().getName() + ".btnClearAll");
    btnRefresh.setName(this.getClass().getName() + ".btnRefresh");
  }

  /**
   * One ActionListener serves all five buttons and one WindowAdapter handles the close box; both
   * are stored so removeListeners can undo exactly these registrations.
   */
  void addListeners() {
    alGlobal = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        global_actionPerformed(e);
      }
    };
    wlGlobal = new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        this_windowClosing(e);
      }
    };

    btnClose.addActionListener(alGlobal);
    btnClearAll.addActionListener(alGlobal);
    btnRefresh.addActionListener(alGlobal);
    btnSave.addActionListener(alGlobal);
    tr.addActionListener(alGlobal);
    addWindowListener(wlGlobal);
  }

  /**
   * Called only from close(); detaches the exact listener objects held in alGlobal and wlGlobal,
   * then drops the references.
   */
  void removeListeners() {
    btnClose.removeActionListener(alGlobal);
    btnClearAll.removeActionListener(alGlobal);
    btnRefresh.removeActionListener(alGlobal);
    btnSave.removeActionListener(alGlobal);
    tr.removeActionListener(alGlobal);
    removeWindowListener(wlGlobal);
    alGlobal = null;
    wlGlobal = null;
  }

  /**
   * Routes by identity of the event source; any source that is not one of the four named buttons,
   * which with the registrations in addListeners can only be tr, goes to tr_actionPerformed.
   */
  void global_actionPerformed(ActionEvent e) {
    if (e.getSource() == btnClose) {
      btnClose_actionPerformed(e);
    } else if (e.getSource() == btnRefresh) {
      btnRefresh_actionPerformed(e);
    } else if (e.getSource() == btnClearAll) {
      btnClearAll_actionPerformed(e);
    } else if (e.getSource() == btnSave) {
      btnSave_actionPerformed(e);
    } else {
      tr_actionPerformed(e);
    }
  }

  /**
   * Must be called after construction and before the dialog is shown. It builds the Database
   * wrapper only if none exists, so a second call ignores its connection argument, while the
   * dataset is replaced on every call.
   */
  public void initialize(Connection connection, String site) {

    try {
      if (database == null) {
        database = new Database();
        database.setJdbcConnection(connection);
      }
      // site must be non-null: copying a null here throws a NullPointerException, which the
      // DataSetException handler below does not catch.
      siteSLA = new String(site);

      qdsVAudit = new QueryDataSet();
      if (qdsVAudit.isOpen())
        qdsVAudit.close();

      // Sorted newest first by date, then time, then id, all descending, so rows with equal date
      // and time still come in a fixed order.
      qdsVAudit.setQuery(new QueryDescriptor(database,
                                         "SELECT * FROM VAUDIT ORDER BY AUDIT_DATE DESC, AUDIT_TIME DESC, AUDIT_ID DESC",
                                         null, true, true));
      qdsVAudit.setEditable(false);
      qdsVAudit.setMetaDataUpdate(0);
      qdsVAudit.executeQuery();

      // Column settings follow executeQuery because the columns come from the query result; if a
      // named column is missing, getColumn throws and the settings after it are skipped, though
      // the open dataset is still bound to the grid below.
      qdsVAudit.getColumn("AUDIT_ID").setCaption(res.getString("No"));
      qdsVAudit.getColumn("AUDIT_ID").setWidth(5);
      qdsVAudit.getColumn("AUDIT_ID").setRowId(true);
      qdsVAudit.getColumn("AUDIT_ID").setDisplayMask("############");
      qdsVAudit.getColumn("AUDIT_DATE").setCaption(res.getString("Date"));
      qdsVAudit.getColumn("AUDIT_DATE").setWidth(10);
      qdsVAudit.getColumn("AUDIT_DATE").setDisplayMask("########");
      qdsVAudit.getColumn("AUDIT_DATE").setAlignment(34);
      qdsVAudit.getColumn("AUDIT_TIME").setCaption(res.getString("Time"));
      qdsVAudit.getColumn("AUDIT_TIME").setWidth(10);
      qdsVAudit.getColumn("AUDIT_TIME").setDisplayMask("######");
      qdsVAudit.getColumn("AUDIT_TIME").setAlignment(34);
      qdsVAudit.getColumn("AUDIT_USER").setCaption(res.getString("User"));
      qdsVAudit.getColumn("AUDIT_USER").setWidth(12);
      // ATT_TYPENO stays in the dataset but is hidden from the grid.
      qdsVAudit.getColumn("ATT_TYPENO").setVisible(0);
      qdsVAudit.getColumn("ATT_DESC").setCaption(res.getString("Event"));
      qdsVAudit.getColumn("ATT_DESC").setWidth(35);
      qdsVAudit.getColumn("AUDIT_DESC").setCaption(res.getString("Description"));
      qdsVAudit.getColumn("AUDIT_DESC").setWidth(35);
      qdsVAudit.getColumn("AUDIT_DETAIL").setCaption(res.getString("Detail"));
      qdsVAudit.getColumn("AUDIT_STATUS").setWidth(10);
      qdsVAudit.getColumn("AUDIT_STATUS").setCaption(res.getString("Status"));
      qdsVAudit.getColumn("SITE_NAME").setCaption(res.getString("Site"));
      qdsVAudit.getColumn("SITE_NAME").setWidth(15);

    } catch (DataSetException dse) {
      System.err.println(new Date(System.currentTimeMillis()).toString() + " " +
                         this.getClass().getName() + " (initialize) DatasetException: " + dse);
    }
    // The grid is bound only when the dataset opened; after a failed query it stays empty.
    if (qdsVAudit != null)
      if (qdsVAudit.isOpen())
        gridAudit.setDataSet(qdsVAudit);
  }

  void btnClose_actionPerformed(ActionEvent e) {
    close();
  }

  /**
   * Shared by the Close button and the window close box. The grid is detached from the dataset
   * before the dataset is closed, and the dialog is disposed last. The NullPointerException branch
   * is reached when a field used here is already null, as on a second call after the first has
   * cleared them; the remaining steps are then skipped.
   */
  void close() {
    try {
      System.out.println("Cleaning Up...");
      setVisible(false);
      res = null;
      gridAudit.setDataSet(null);
      gridAudit.removeAllColumns();
      gridAudit.removeAllRows();
      gridAudit.removeAll();
      qdsVAudit.close();
      qdsVAudit = null;
      removeListeners();
      removeAll();
      dispose();
      System.out.println("Cleaning Complete");
    } catch (DataSetException dse) {
      System.err.println(new Date(System.currentTimeMillis()).toString() +
                         this.getClass().getName() +
                         " DatasetException: " + dse);
    } catch (NullPointerException npe) {
      System.err.println(new Date(System.currentTimeMillis()).toString() +
                         this.getClass().getName() + " NullPointer: " + npe);
    }
  }

  void this_windowClosing(WindowEvent e) {
    close();
  }

  /**
   * Centres using the size set by pack() in the constructor, without resizing the dialog: a
   * dimension larger than the screen counts as half the screen only in the position sum. Example:
   * screen 1024x768 and dialog 1200x600 give width 512, so x = (1024-512)/2 = 256 and y =
   * (768-600)/2 = 84.
   */
  public void centralize() {
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension windowSize = this.getSize();
    if (windowSize.height > screenSize.height){
        windowSize.height = screenSize.height / 2;
    }
    if (windowSize.width > screenSize.width){
        windowSize.width = screenSize.width / 2;
    }
    this.setLocation((screenSize.width - windowSize.width) / 2,
                     (screenSize.height - windowSize.height) / 2);
  }

  /**
   * Order matters: saveFile writes whatever buildHTML has just put in htmlfile.
   */
  void btnSave_actionPerformed(ActionEvent e) {
    buildHTML();
    saveFile();
  }

  /**
   * Date stamp in yyyyMMdd form in the default time zone, used in the saved file name.
   */
  private String getDate(){
    Date dt = new Date();
    SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
    df.setTimeZone(TimeZone.getDefault());
    return df.format(dt);
  }

  /**
   * Timestamp to the second, printed under the heading of the saved page.
   */
  private String getDateTime(){
    Date dt = new Date();
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    df.setTimeZone(TimeZone.getDefault());
    return df.format(dt);
  }

  /**
   * Starts at the dataset's first row and, once per row counted by getRowCount, turns the current
   * row into nine cells via getRow and then calls next(), so it moves the shared cursor and leaves
   * it on the last row. With no rows the page holds only the heading, the time and an empty table.
   */
  void buildHTML(){

    htmlfile = new StringBuffer("<html>\r\n" +
                       "<head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"><title>Event Logs</title>\r\n" +
                       "</head>\r\n" +
                       "<body>\r\n" +
                        "<p align=\"center\"><b><u><i><font size=\"5\">" + res.getString("EVENT_LOG") + "</font></i></u></b></p>" +
                        "<p align=\"center\">" + getDateTime() + "</p>" +
                        "<table border=\"1\" width=\"100%\">");

     qdsVAudit.first();
     for (int i = 0; i < qdsVAudit.getRowCount(); i++) {
       String[] ret = getRow();
       htmlfile.append("\r\n<tr>");

       htmlfile.append("\r\n<td width=\"5%\"><font size\"2\">").append(ret[0]).append("</font></td>");
       htmlfile.append("\r\n<td width=\"8%\"><font size\"2\">").append(ret[1]).append("</font></td>");
       htmlfile.append("\r\n<td width=\"7%\"><font size\"2\">").append(ret[2]).append("</font></td>");
       htmlfile.append("\r\n<td width=\"10%\"  nowrap><font size\"2\">").append(ret[3]).append("</font></td>");
       htmlfile.append("\r\n<td width=\"20%\"  nowrap><font size\"2\">").append(ret[4]).append("</font></td>");
       htmlfile.append("\r\n<td width=\"20%\"  nowrap><font size\"2\">").append(ret[5]).append("</font></td>");
       htmlfile.append("\r\n<td width=\"10%\"  nowrap><font size\"2\">").append(ret[6]).append("</font></td>");
       htmlfile.append("\r\n<td width=\"10%\"  nowrap><font size\"2\">").append(ret[7]).append("</font></td>");
       htmlfile.append("\r\n<td width=\"10%\"  nowrap><font size\"2\">").append(ret[8]).append("</font></td>");
       htmlfile.append("\r\n</tr>");
       qdsVAudit.next();
     }
     htmlfile.append("\r\n" + "</table>");
     htmlfile.append("\r\n" + "</body>\r\n" + "</html>");
  }

  /**
   * Reads the current row into nine display strings: id, date and time as integers, four text
   * columns, the status as the FAILED text when it is 0 and SUCCESS otherwise, then the site name.
   * If a read throws, the entries not yet filled stay null.
   */
  String[] getRow() {
    String[] ret = new String[9];
    try {
      ret[0] = String.valueOf(VariantType.getInt(qdsVAudit, "AUDIT_ID"));
      ret[1] = String.valueOf(VariantType.getInt(qdsVAudit, "AUDIT_DATE"));
      ret[2] = String.valueOf(VariantType.getInt(qdsVAudit, "AUDIT_TIME"));
      ret[3] = qdsVAudit.getString("AUDIT_USER");
      ret[4] = qdsVAudit.getString("ATT_DESC");
      ret[5] = qdsVAudit.getString("AUDIT_DESC");
      ret[6] = qdsVAudit.getString("AUDIT_DETAIL");
      ret[7] = VariantType.getShort(qdsVAudit, "AUDIT_STATUS") == 0?res.getString("FAILED"):res.getString("SUCCESS");
      ret[8] = qdsVAudit.getString("SITE_NAME");
    } catch (DataSetException dse) {
      System.err.println(new Date(System.currentTimeMillis()).toString() +
                        " " + this.getClass().getName() + " DSE: " + dse);
    }
    // Null or empty entries become a non-breaking space so the cell is not empty; all others are
    // HTML-escaped. The placeholder is assigned instead of escaping, so its ampersand stays as
    // written.
    for(int i = 0; i < ret.length; i++){
      if (ret[i] == null || ret[i].length() < 1 )
        ret[i] = "&nbsp;";
      else
        ret[i] = escapeHtml(ret[i]);
     }
     return ret;
  }

  /**
   * Replaces the five HTML-special characters with entities and copies every other character; for
   * example, Tom & Jerry's becomes Tom &amp; Jerry&#39;s.
   */
  private static String escapeHtml(String s) {
    StringBuffer sb = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Writes to a relative path, so the file lands in the process working directory, encoded as
   * UTF-8.
   */
  void saveFile() {
    // The name is the EventLog text, a space, today's yyyyMMdd stamp and .html; a second save on
    // the same day overwrites the same file, since FileOutputStream truncates it.
    File saveFile = new File(res.getString("EventLog") + " " + getDate() + ".html");
    Writer fos = null;
    try {
      fos = new OutputStreamWriter(new FileOutputStream(saveFile), "UTF-8");
      fos.write(htmlfile.toString());
      fos.close();
      // The confirmation appears only after the write and close succeed; failures are printed to
      // stderr with no dialog.
      JOptionPane.showMessageDialog(this,
                                    res.getString("Event_log_saved_to") + " \n" + saveFile.getAbsolutePath(),
                                    res.getString("Archive_complete"),
                                    JOptionPane.INFORMATION_MESSAGE);
    } catch (IOException io) {
      System.err.println(new Date(System.currentTimeMillis()).toString() +
                         " " + this.getClass().getName() + " IOE: " + io);
    } catch (Exception ex) {
      System.err.println(new Date(System.currentTimeMillis()).toString() +
                         " " + this.getClass().getName() + " Exception: " + ex);
    } finally {
      // Also runs after the successful close above; closing the writer again has no further
      // effect.
      if (fos != null) {
        try {
          fos.close();
        } catch (IOException ignored) {
        }
      }
    }
  }

  /**
   * Deletes every row of AUDIT, not only those of this site, then re-runs the view query and
   * records the outcome through the Audit object, which is fetched before the try so both branches
   * can write their event. refresh runs before the success event is written, so that entry appears
   * only after the next refresh.
   */
  void btnClearAll_actionPerformed(ActionEvent e) {
    Audit audit = Audit.getAudit(database, siteSLA);
    try {
      QueryDataSet qdsClear = new QueryDataSet();
      if (qdsClear.isOpen())
        qdsClear.close();
      // Loads the whole AUDIT table through the view's Database so deleteAllRows can remove each
      // row and saveChanges can send the deletions to the database.
      qdsClear.setQuery(new QueryDescriptor(qdsVAudit.getDatabase(),
                                            "SELECT * FROM AUDIT", null, true));
      qdsClear.executeQuery();
      qdsClear.deleteAllRows();
      qdsClear.saveChanges();
      qdsClear.close();
      qdsClear = null;
      JOptionPane.showMessageDialog(this,
                                    res.getString("All_entries_deleted_"),
                                    res.getString("Operation_completed"),
                                    JOptionPane.INFORMATION_MESSAGE);
      refresh();
      // The final argument is 1 here and 0 in the failure branch below.
      audit.writeEvent(res.getString("Event_log_was_cleared"), (short) 13,
                       "",
                       (short) 1);

    } catch (DataSetException dse) {
      JOptionPane.showMessageDialog(this,
                                    res.getString("Could_not_clear_Event"),
                                    res.getString("Operation_failed_"),
                                    JOptionPane.ERROR_MESSAGE);
      audit.writeEvent(res.getString("Failed_to_clear_Event_Log"), (short) 13, "", (short) 0);
      System.err.println(new Date(System.currentTimeMillis()).toString() +
                         " " + this.getClass().getName() + " (clear) DSE: " +
                         dse);
    }
  }

  void btnRefresh_actionPerformed(ActionEvent e) {
    refresh();
  }

  /**
   * Re-runs the existing query so the bound grid shows the current rows; does nothing before
   * initialize or after close(), when the dataset is null or closed.
   */
  void refresh(){
    if (qdsVAudit != null){
      if(qdsVAudit.isOpen()){
        try{
          qdsVAudit.executeQuery();
        }
        catch(DataSetException dse){
          System.err.println(new Date(System.currentTimeMillis()).toString() +
                         " " + this.getClass().getName() + " Exception: (refresh) " + dse);
        }
      }
    }
  }

  /**
   * Only sets the field and the button's visibility; tr_actionPerformed checks the field again, so
   * a click while it is off does nothing.
   */
  public void setTranslateMode(boolean transmode) {
    translateMode = transmode;
    tr.setVisible(translateMode);
  }

  void tr_actionPerformed(ActionEvent e) {
    if (translateMode) {
      TranslateDialog dialog;
      // The owner must be a JFrame for this cast; this form's fully qualified class name is passed
      // along.
      dialog = new TranslateDialog( (JFrame) this.getParent(), "", true, "net.pridavo.utility.audit.frmAudit");
      dialog.translaterClose();
      dialog.dispose();
      dialog = null;
    }
  }

  /**
   * Loads from a path relative to the process working directory, not from the classpath, so the
   * icons show only when that folder exists there.
   */
  ImageIcon setIcon(String filename){
    String path = "./net/pridavo/icons/";
    try{
      ImageIcon icon = new ImageIcon(path + filename);
      return icon;
    }
    catch(Exception io){
      System.err.println("image not found: " + filename + " ("+io+")");
      return null;
    }
  }

}
