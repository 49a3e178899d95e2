/*
 * Lists the features (FEATURE rows with SUB_FEAT_NO 0) of the chosen application in FEAT_ID order
 * and lets new ones be added to a category and stored ones be marked for delete; Save turns the
 * changes into script entries queued on frmScriptGenerator.statementList, as DialogSubFeature does
 * one level down. List colours (FeatureListBoxCellRenderer): 1 stored, 2 new, 3 marked for delete.
 * A new feature is described by a resource key of a *Res.java bundle (FEAT_DESC "<bundle base>
 * <key>", CLASSNAME the bundle base) or by plain text (CLASSNAME empty); "Link" gives it the
 * selected stored feature as REF_FEAT_NO. Up/Down reorder the list; new features take the next
 * FEAT_IDs in list order.
 */
package net.pridavo.utility.operatorsecurity.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;

import net.pridavo.utility.IconTools;
import net.pridavo.utility.operatorsecurity.ChangesElement;
import net.pridavo.utility.operatorsecurity.OperatorSecurityConstants;
import net.pridavo.utility.operatorsecurity.frmScriptGenerator;

/**
 * Save relies on four structures kept in step: appid and catid map combo positions to ids;
 * features holds list order and each element's colour; newData holds the extra columns for colour
 * 2 elements only, keyed by the element itself.
 */
public class DialogFeature extends JDialog {
  /** Last folder a source or resource file was chosen from; shared with DialogSubFeature */
  static File defaultPath = frmScriptGenerator.sourceDir;
  /** The *Res.java file last chosen */
  static File resourceFile;

  JPanel panel1 = new JPanel();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  JLabel jLabel1 = new JLabel();
  JComboBox cbApp = new JComboBox();
  JLabel jLabel2 = new JLabel();
  JComboBox cbCat = new JComboBox();
  JRadioButton rbResourceSelect = new JRadioButton();
  JLabel jLabel3 = new JLabel();
  JTextField tfResFile = new JTextField();
  JButton btnResFileSearch = new JButton();
  JLabel jLabel4 = new JLabel();
  JTextField tfResString = new JTextField();
  JButton btnResStringSearch = new JButton();
  JCheckBox chbLink = new JCheckBox();
  JScrollPane jScrollPane1 = new JScrollPane();
  JList lstFeatures = new JList();
  JPanel jPanel1 = new JPanel();
  JButton btnAdd = new JButton();
  JButton btnDelete = new JButton();
  JButton btnUp = new JButton();
  JButton btnDown = new JButton();
  JButton btnSave = new JButton();
  JButton btnClose = new JButton();
  /** appid[i] and catid[i] are the ids of item i of cbApp and cbCat */
  int[] appid;
  int[] catid;
  /**
   * The vector is handed to JList through setListData, which does not watch it for changes. Every
   * method that edits features therefore calls setListData again.
   */
  Vector features = new Vector();
  /** For each new FeatureElement: FEAT_DESC, CLASSNAME, FEAT_CAT_ID */
  Hashtable newData = new Hashtable();
  Connection con = frmScriptGenerator.db.getJdbcConnection();

  public DialogFeature(Frame owner, String title, boolean modal) {
    super(owner, title, modal);
    try {
      // The combos are filled before jbInit attaches the cbApp listener. Adding the first item
      // selects it and fires an action event, which therefore triggers no reload yet.
      appid = fill(cbApp, "SELECT APPLICATION_ID, APPLICATION_NAME FROM APPLICATION_LIST WHERE APPLICATION_ID > -1 ORDER BY APPLICATION_ID");
      // Ids above 0 only, so category 0, which DialogApplication uses for the application index
      // row, cannot be chosen for a feature.
      catid = fill(cbCat, "SELECT FEAT_CAT_ID, FEAT_CAT_NAME FROM FEATURE_CATEGORY WHERE FEAT_CAT_ID > 0 ORDER BY FEAT_CAT_ID");
      jbInit();
      // The first load is done by hand because the listener was not attached while cbApp was being
      // filled.
      cbApp_actionPerformed(null);
      Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
      Dimension thisSize = getSize();
      if (thisSize.height > d.height)
        thisSize.height = d.height;
      if (thisSize.width > d.width)
        thisSize.width = d.width;
      setLocation((d.width - thisSize.width) / 2, (d.height - thisSize.height) / 2);
      // With modal true this blocks until Close disposes the dialog.
      setVisible(true);
    } catch (Exception ex) {
      // Errors from fill or jbInit are only printed. The dialog may then come up with empty combos
      // or not be shown at all.
      ex.printStackTrace();
    }
  }

  /** Adds the names (column 2) to the box and returns the ids (column 1) */
  private int[] fill(JComboBox box, String sql) throws SQLException {
    ResultSet rs = con.createStatement().executeQuery(sql);
    Vector ids = new Vector();
    while (rs.next()) {
      // Ids and box items are appended in the same loop, so index i of the array matches item i of
      // the box. For example, rows (3,"A") and (5,"B") give items A, B and ids {3, 5}.
      ids.add(new Integer(rs.getInt(1)));
      box.addItem(rs.getString(2));
    }
    rs.getStatement().close();
    int[] result = new int[ids.size()];
    for (int i = 0; i < result.length; i++) result[i] = ((Integer) ids.get(i)).intValue();
    return result;
  }

  private void jbInit() throws Exception {
    // The size is set before the constructor reads it for centring.
    setSize(620, 400);
    panel1.setLayout(gridBagLayout1);
    panel1.setBorder(BorderFactory.createEtchedBorder());
    jLabel1.setText("Application");
    jLabel2.setText("Category");
    rbResourceSelect.setText("Description from a resource string");
    rbResourceSelect.addMouseListener(new DialogFeature_rbResourceSelect_mouseAdapter(this));
    jLabel3.setText("Resource File");
    jLabel4.setText("Description");
    tfResString.addKeyListener(new DialogFeature_tfResString_keyAdapter(this));
    btnResFileSearch.setText("...");
    btnResFileSearch.setPreferredSize(new Dimension(20, 20));
    btnResFileSearch.setBorder(OperatorSecurityConstants.borderBtn);
    btnResFileSearch.addActionListener(new DialogFeature_btnResFileSearch_actionAdapter(this));
    btnResStringSearch.setText("...");
    btnResStringSearch.setPreferredSize(new Dimension(20, 20));
    btnResStringSearch.setBorder(OperatorSecurityConstants.borderBtn);
    btnResStringSearch.addActionListener(new DialogFeature_btnResStringSearch_actionAdapter(this));
    chbLink.setText("Link to the selected feature");
    chbLink.addMouseListener(new DialogFeature_chbLink_mouseAdapter(this));
    cbApp.addActionListener(new DialogFeature_cbApp_actionAdapter(this));
    lstFeatures.setCellRenderer(new FeatureListBoxCellRenderer());
    lstFeatures.addListSelectionListener(new DialogFeature_lstFeatures_listSelectionAdapter(this));
    styleButton(btnAdd, "add.gif", "Add");
    btnAdd.addActionListener(new DialogFeature_btnAdd_actionAdapter(this));
    styleButton(btnDelete, "delete.gif", "Delete / undelete");
    btnDelete.addActionListener(new DialogFeature_btnDelete_actionAdapter(this));
    styleButton(btnUp, "up.jpg", "Up");
    btnUp.addActionListener(new DialogFeature_btnUp_actionAdapter(this));
    styleButton(btnDown, "down.jpg", "Down");
    btnDown.addActionListener(new DialogFeature_btnDown_actionAdapter(this));
    styleButton(btnSave, "save.gif", "Save");
    btnSave.addActionListener(new DialogFeature_btnSave_actionAdapter(this));
    styleButton(btnClose, "close.gif", "Close");
    btnClose.addActionListener(new DialogFeature_btnClose_actionAdapter(this));
    // The three handlers are called with null to set the starting state. The resource widgets are
    // disabled because the radio starts unselected, Delete, Up and Down are disabled with no
    // selection, and Add is disabled while the text is empty.
    rbResourceSelect_mouseReleased(null);
    lstFeatures_valueChanged(null);
    tfResString_keyTyped(null);
    getContentPane().add(panel1, BorderLayout.CENTER);
    getContentPane().add(jPanel1, BorderLayout.SOUTH);
    panel1.add(jLabel1, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
    panel1.add(cbApp, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 10), 0, 0));
    panel1.add(jLabel2, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 10), 0, 0));
    panel1.add(cbCat, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 10), 0, 0));
    panel1.add(rbResourceSelect, new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 0, 10), 0, 0));
    panel1.add(jLabel3, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 5), 0, 0));
    panel1.add(btnResFileSearch, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 0, 10), 0, 0));
    panel1.add(tfResFile, new GridBagConstraints(0, 6, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 10), 0, 0));
    panel1.add(jLabel4, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 5), 0, 0));
    panel1.add(btnResStringSearch, new GridBagConstraints(1, 7, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 0, 10), 0, 0));
    panel1.add(tfResString, new GridBagConstraints(0, 8, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 10), 0, 0));
    panel1.add(chbLink, new GridBagConstraints(0, 9, 2, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 10, 5, 10), 0, 0));
    // The list spans rows 0 to 9 of column 2 and is the only component with weightx 1.0, so it
    // takes all spare width.
    panel1.add(jScrollPane1, new GridBagConstraints(2, 0, 1, 10, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 5, 10, 10), 0, 0));
    jScrollPane1.getViewport().add(lstFeatures, null);
    jPanel1.setBorder(BorderFactory.createEtchedBorder());
    jPanel1.add(btnAdd, null);
    jPanel1.add(btnDelete, null);
    jPanel1.add(btnUp, null);
    jPanel1.add(btnDown, null);
    jPanel1.add(btnSave, null);
    jPanel1.add(btnClose, null);
    setComponentNames();
  }

  private void styleButton(JButton b, String icon, String tip) {
    b.setPreferredSize(new Dimension(32, 32));
    b.setBorder(OperatorSecurityConstants.borderBtn);
    b.setIcon(IconTools.setIcon(icon));
    b.setToolTipText(tip);
  }

  public void setComponentNames() {
    cbApp.setName(this.getClass().getName() + ".cbApp");
    cbCat.setName(this.getClass().getName() + ".cbCat");
    rbResourceSelect.setName(this.getClass().getName() + ".rbResourceSelect");
    tfResFile.setName(this.getClass().getName() + ".tfResFile");
    tfResString.setName(this.getClass().getName() + ".tfResString");
    chbLink.setName(this.getClass().getName() + ".chbLink");
    lstFeatures.setName(this.getClass().getName() + ".lstFeatures");
    btnAdd.setName(this.getClass().getName() + ".btnAdd");
    btnDelete.setName(this.getClass().getName() + ".btnDelete");
    btnUp.setName(this.getClass().getName() + ".btnUp");
    btnDown.setName(this.getClass().getName() + ".btnDown");
    btnSave.setName(this.getClass().getName() + ".btnSave");
    btnClose.setName(this.getClass().getName() + ".btnClose");
  }

  /** The label of a feature: FEAT_DESC, or its resource string when CLASSNAME is set */
  static String label(String desc, String classname) {
    // The description is returned unchanged when CLASSNAME is empty or the description has no
    // space. Otherwise it is split at the first space, for example "net.pridavo.app.Main TITLE"
    // looks up key "TITLE" in bundle "net.pridavo.app.MainRes".
    if (classname == null || classname.trim().equals("") || desc.indexOf(" ") == -1) return desc;
    try {
      return ResourceBundle.getBundle(desc.substring(0, desc.indexOf(" ")) + "Res").getString(desc.substring(desc.indexOf(" ") + 1));
    } catch (Exception ex) {
      // A missing bundle or key falls back to the raw description rather than failing the list.
      return desc;
    }
  }

  /** Reloads the stored features of the chosen application */
  void cbApp_actionPerformed(ActionEvent e) {
    // A fresh vector replaces the old one, so every pending add and delete mark is discarded when
    // the application changes.
    features = new Vector();
    newData.clear();
    // An empty combo reports -1 and leaves the list empty.
    if (cbApp.getSelectedIndex() != -1) {
      try {
        PreparedStatement ps = con.prepareStatement("SELECT FEAT_ID, FEAT_DESC, CLASSNAME, REF_FEAT_NO FROM FEATURE " +
            "WHERE APPLICATION_ID = ? AND SUB_FEAT_NO = 0 AND FEAT_ID > -1 ORDER BY FEAT_ID");
        ps.setInt(1, appid[cbApp.getSelectedIndex()]);
        ResultSet rs = ps.executeQuery();
        while (rs.next())
          features.add(new FeatureElement(features.size(), label(rs.getString("FEAT_DESC"), rs.getString("CLASSNAME")),
              rs.getInt("FEAT_ID"), rs.getInt("REF_FEAT_NO"), 1));
        ps.close();
      } catch (SQLException sqle) {
        // After a failure the list still shows the rows read before it.
        sqle.printStackTrace();
      }
    }
    lstFeatures.setListData(features);
  }

  void rbResourceSelect_mouseReleased(MouseEvent e) {
    // This runs on mouse release rather than on a selection event.
    boolean res = rbResourceSelect.isSelected();
    jLabel3.setEnabled(res);
    tfResFile.setEnabled(res);
    btnResFileSearch.setEnabled(res);
    btnResStringSearch.setEnabled(res);
    // The same text field holds either the resource key or the literal description, depending on
    // the radio.
    jLabel4.setText(res ? "Resource String" : "Description");
  }

  void tfResString_keyTyped(KeyEvent e) {
    btnAdd.setEnabled(tfResString.getText().trim().length() > 0);
  }

  void lstFeatures_valueChanged(ListSelectionEvent e) {
    boolean sel = lstFeatures.getSelectedIndex() != -1;
    btnDelete.setEnabled(sel);
    btnUp.setEnabled(sel);
    btnDown.setEnabled(sel);
    // Clearing the tick when nothing is selected keeps the Link state from carrying over to the
    // next selection.
    if (!sel) chbLink.setSelected(false);
  }

  /** Only a stored feature can be linked to */
  void chbLink_mouseReleased(MouseEvent e) {
    FeatureElement fe = (FeatureElement) lstFeatures.getSelectedValue();
    // A new feature has FEAT_ID 0 until Save, so linking to it would give REF_FEAT_NO 0. The tick
    // is undone instead. Stored features, including those marked for delete, can be linked.
    if (fe == null || fe.color == 2) chbLink.setSelected(false);
  }

  void btnResFileSearch_actionPerformed(ActionEvent e) {
    JFileChooser fc = new JFileChooser();
    // JFileChooser opens the parent folder when given a file, so a second search starts beside the
    // last resource file.
    fc.setCurrentDirectory(resourceFile == null ? defaultPath : resourceFile);
    fc.setFileFilter(new ResourceFileFilter());
    if (fc.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) return;
    // defaultPath is static, so later dialogs that read it start in this folder.
    defaultPath = fc.getSelectedFile().getParentFile();
    resourceFile = fc.getSelectedFile();
    // e.g. .../net/pridavo/app/MainRes.java gives the bundle base net.pridavo.app.Main
    String path = resourceFile.getAbsolutePath();
    path = path.substring(path.indexOf("net" + File.separator), path.lastIndexOf("Res"));
    tfResFile.setText(path.replace(File.separatorChar, '.'));
    // Opening the key picker right away lets a file and a key be chosen in one pass.
    btnResStringSearch_actionPerformed(e);
  }

  void btnResStringSearch_actionPerformed(ActionEvent e) {
    if (resourceFile == null) {
      // With no file chosen yet, the file chooser runs first and calls back into this method
      // itself. A cancelled chooser stops both.
      btnResFileSearch_actionPerformed(e);
      return;
    }
    new DialogResourceList(this, "", true, resourceFile);
    // DialogResourceList is opened modal and hands back the chosen key through its static field.
    // The field is reset after reading, so the next check here sees only a key set by the next
    // list.
    if (DialogResourceList.resource != null) {
      tfResString.setText(DialogResourceList.resource);
      DialogResourceList.resource = null;
    }
    // Setting the text in code raises no key event, so Add is refreshed by hand.
    tfResString_keyTyped(null);
  }

  void btnAdd_actionPerformed(ActionEvent e) {
    String text = tfResString.getText().trim();
    // The category id is copied into newData now, so changing cbCat after adding does not affect
    // features already listed.
    if (text.equals("") || cbCat.getSelectedIndex() == -1) return;
    String desc = text;
    String classname = "";
    if (rbResourceSelect.isSelected()) {
      classname = tfResFile.getText().trim();
      if (classname.equals("")) return;
      desc = classname + " " + text;
    }
    FeatureElement linked = (FeatureElement) lstFeatures.getSelectedValue();
    // Only a ticked box with a selected element gives a reference; otherwise REF_FEAT_NO is 0.
    int ref = (chbLink.isSelected() && linked != null) ? linked.featid : 0;
    // FEAT_ID 0 stands until Save assigns the real one. The displayed name is resolved now through
    // label.
    FeatureElement fe = new FeatureElement(features.size(), label(desc, classname), 0, ref, 2);
    newData.put(fe, new String[] {desc, classname, "" + catid[cbCat.getSelectedIndex()]});
    features.add(fe);
    lstFeatures.setListData(features);
    tfResString.setText("");
    chbLink.setSelected(false);
    // Clearing the text leaves Add disabled until something new is typed.
    tfResString_keyTyped(null);
  }

  /** A new feature is dropped; a stored one is marked for delete, or unmarked */
  void btnDelete_actionPerformed(ActionEvent e) {
    FeatureElement fe = (FeatureElement) lstFeatures.getSelectedValue();
    if (fe == null) return;
    if (fe.color == 2) {
      features.remove(fe);
      newData.remove(fe);
    } else {
      // A stored feature toggles between 1 (kept) and 3 (marked). Nothing is deleted until Save.
      fe.color = (fe.color == 1) ? 3 : 1;
    }
    // Replacing the list data clears the selection, so Delete, Up and Down are disabled again
    // through lstFeatures_valueChanged.
    lstFeatures.setListData(features);
  }

  void btnUp_actionPerformed(ActionEvent e) {
    move(-1);
  }

  void btnDown_actionPerformed(ActionEvent e) {
    move(1);
  }

  /**
   * The selected element swaps with its neighbour, and a step past either end does nothing. Moving
   * never changes a stored FEAT_ID; it only sets the order in which new features take ids. For
   * example, new A moved above stored 1 and 2 still gets 3.
   */
  private void move(int step) {
    int i = lstFeatures.getSelectedIndex();
    int j = i + step;
    if (i == -1 || j < 0 || j >= features.size()) return;
    Object o = features.get(i);
    features.set(i, features.get(j));
    features.set(j, o);
    lstFeatures.setListData(features);
    // Selecting again is needed because setListData cleared the selection, and it lets repeated
    // clicks keep moving the same element.
    lstFeatures.setSelectedIndex(j);
  }

  /** Queues an insert for each new feature and a delete for each marked one, then reloads */
  void btnSave_actionPerformed(ActionEvent e) {
    if (cbApp.getSelectedIndex() == -1) return;
    int app = appid[cbApp.getSelectedIndex()];
    int next;
    try {
      // MAX covers every FEATURE row of the application, including sub-feature rows and the -1
      // index row. With only the index row it is -1 + 1 = 0, lifted to 1. With no rows it is NULL,
      // read as 0 and lifted to 1.
      PreparedStatement ps = con.prepareStatement("SELECT MAX(FEAT_ID)+1 FEAT FROM FEATURE WHERE APPLICATION_ID = ?");
      ps.setInt(1, app);
      ResultSet rs = ps.executeQuery();
      rs.next();
      next = Math.max(rs.getInt("FEAT"), 1);
      ps.close();
    } catch (SQLException sqle) {
      sqle.printStackTrace();
      return;
    }
    // Each new or marked feature becomes one script entry, in list order. Unchanged stored
    // features (colour 1) are skipped.
    for (int i = 0; i < features.size(); i++) {
      FeatureElement fe = (FeatureElement) features.get(i);
      ChangesElement ce = null;
      if (fe.color == 2) {
        String[] data = (String[]) newData.get(fe);
        // The id is taken before incrementing, so with next 5, two new features get 5 and 6.
        int feat = next++;
        // FEAT_NAME stores the resolved label, while FEAT_DESC keeps the bundle-and-key form that
        // label resolves again on the next load. Each new feature also gets one OPERATOR_SECURITY
        // row for template 1 with ITEM_NO 0.
        String[] sqls = {
          "INSERT INTO FEATURE(FEAT_ID, SUB_FEAT_NO, APPLICATION_ID, FEAT_CAT_ID, FEAT_NAME, FEAT_DESC, " +
              "FEAT_ENUMERATED, FEAT_ENUM_TABLE, FEAT_ENUM_COLUMNNAME, REF_FEAT_NO, CLASSNAME) VALUES (" + feat + ", 0, " +
              app + ", " + data[2] + ", '" + sqlText(fe.name) + "', '" + sqlText(data[0]) + "', 0, '', '', " +
              fe.reffeatno + ", '" + sqlText(data[1]) + "')",
          "INSERT INTO OPERATOR_SECURITY(APPLICATION_ID, FEAT_ID, SUB_FEAT_NO, ITEM_NO, OPSECTEMP_ID, SITE_SLA, GRP_ID) " +
              "VALUES (" + app + ", " + feat + ", 0, 0, 1, '00000000', 0)"};
        ce = new ChangesElement("Insert new Feature :: " + fe.name, sqls);
      } else if (fe.color == 3) {
        // Both deletes match APPLICATION_ID and FEAT_ID only, so sub-feature rows with any
        // SUB_FEAT_NO go as well. The OPERATOR_SECURITY rows come first in the entry.
        String[] sqls = {
          "DELETE FROM OPERATOR_SECURITY WHERE APPLICATION_ID = " + app + " AND FEAT_ID = " + fe.featid,
          "DELETE FROM FEATURE WHERE APPLICATION_ID = " + app + " AND FEAT_ID = " + fe.featid};
        ce = new ChangesElement("Delete Feature :: " + fe.name, sqls);
      }
      // An entry whose ChangesElement reports an error is left out without notice.
      if (ce != null && !ce.hasError()) frmScriptGenerator.statementList.add(ce);
    }
    // The reload rebuilds the list from the tables and clears every pending change. A second Save
    // right after therefore queues nothing again, and queued features appear only once they are in
    // the database.
    cbApp_actionPerformed(null);
  }

  /** Doubles single quotes for a quoted SQL literal */
  private static String sqlText(String s) {
    return s.replace("'", "''");
  }

  void btnClose_actionPerformed(ActionEvent e) {
    // Closing discards any adds and delete marks not yet saved.
    this.dispose();
  }
}
