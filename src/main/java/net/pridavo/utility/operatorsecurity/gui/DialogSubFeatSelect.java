/*
 * Shows a small dialog of three linked combo boxes (application, category and feature) filled from
 * the connection of frmScriptGenerator.db. On save it opens a DialogSubFeature for the chosen
 * feature. Choosing an application runs updateallComboBoxes, which refills the categories and then
 * calls jComboBox2_itemStateChanged to refill the features. The first two boxes each have an int
 * array, appid or catid, whose entry at an index is the id of the item at that index, so a box and
 * its array must always be rebuilt together.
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
import java.awt.event.ItemEvent;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.pridavo.utility.IconTools;
import net.pridavo.utility.operatorsecurity.OperatorSecurityConstants;
import net.pridavo.utility.operatorsecurity.frmScriptGenerator;

public class DialogSubFeatSelect extends JDialog {
  JPanel panel1 = new JPanel();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  JLabel jLabel1 = new JLabel();
  JComboBox jComboBox1 = new JComboBox();
  JLabel jLabel2 = new JLabel();
  JComboBox jComboBox2 = new JComboBox();
  JPanel jPanel1 = new JPanel();
  JButton btnSave = new JButton();
  JButton btnClose = new JButton();
  /**
   * appid[i] and catid[i] hold the ids of item i in jComboBox1 and jComboBox2; featid gets one id
   * per feature row read, in query order.
   */
  int[] appid;
  int[] featid;
  int[] catid;
  /**
   * Taken once in the constructor and reused by every later query.
   */
  Connection con;
  JLabel jLabel3 = new JLabel();
  JComboBox jComboBox3 = new JComboBox();

  /**
   * Loads the applications, fills the lower boxes, builds the layout, then centres and shows the
   * dialog; any exception is printed and leaves the dialog unshown.
   */
  public DialogSubFeatSelect(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    try {
      con = frmScriptGenerator.db.getJdbcConnection();
      Statement st = con.createStatement();
      Vector vec = new Vector();
      try{
      ResultSet rs = st.executeQuery("SELECT APPLICATION_NAME, APPLICATION_ID FROM APPLICATION_LIST WHERE APPLICATION_ID > -1");
      while(rs.next()){
        // Ids are gathered as strings and copied into appid after the loop, once the row count is
        // known; for example ids 3 and 7 give appid {3, 7}, matching combo items 0 and 1.
        vec.add(new StringBuilder().append(rs.getShort("APPLICATION_ID")).toString());
        jComboBox1.addItem(rs.getString("APPLICATION_NAME"));
      }
      }finally{ st.close(); }
      appid = new int[vec.size()];
      // Every value was read with getShort, so parseShort cannot reject it.
      for(int i=0; i<appid.length; i++){ appid[i] = Short.parseShort((String)vec.get(i)); }
      // Called by hand because the jComboBox1 item listener is only added later in jbInit, so
      // adding the first item above started no refresh.
      updateallComboBoxes();
      jbInit();
      setSize(200, 250);
      //Center the window
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      Dimension frameSize = this.getSize();
      if (frameSize.height > screenSize.height) {
        frameSize.height = screenSize.height;
      }
      if (frameSize.width > screenSize.width) {
        frameSize.width = screenSize.width;
      }
      this.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
      this.setVisible(true);
    }
    catch(Exception ex) { ex.printStackTrace();}
  }
  /**
   * Reloads the categories that have features for the selected application, rebuilds catid in the
   * same order as the items, then refreshes the features.
   */
  public void updateallComboBoxes(){
    // When no application is selected, for example because APPLICATION_LIST returned no rows, the
    // lower boxes are left as they are and catid keeps its old value, which may be null.
    if(jComboBox1.getSelectedIndex() == -1) return;
    int index = jComboBox1.getSelectedIndex();
    try{
      // DISTINCT lists a category once even when it has several features; categories with id 0 or
      // below are left out.
      Statement st = con.createStatement();
      Vector v = new Vector();
      Vector names = new Vector();
      try{
      ResultSet rs = st.executeQuery(new StringBuilder().append("SELECT DISTINCT c.FEAT_CAT_ID, c.FEAT_CAT_NAME FROM FEATURE f JOIN FEATURE_CATEGORY c ON c.FEAT_CAT_ID = f.FEAT_CAT_ID WHERE APPLICATION_ID = ")
        .append(appid[index]).append(" AND c.FEAT_CAT_ID > 0")
        .toString());
      jComboBox2.removeAllItems();
      while(rs.next()){
        names.add(rs.getString("FEAT_CAT_NAME"));
        v.add(new StringBuilder().append(rs.getInt("FEAT_CAT_ID")).toString());
      }
      rs.close();
      }finally{ st.close(); }
      catid = new int[v.size()];
      for(int i=0; i<catid.length; i++) catid[i] = Integer.parseInt((String)v.get(i));
      for(int i=0; i<names.size(); i++) jComboBox2.addItem(names.get(i));
      // Passing null works because the handler never reads its event.
      jComboBox2_itemStateChanged(null);
    }catch(SQLException sqle){ sqle.printStackTrace();}
  }
  /**
   * Opens the dialog with no owner frame, not modal, and with an empty title that jbInit replaces.
   */
  public DialogSubFeatSelect(){
    this(null, "", false);
  }
  //Diese Methode wird von diesem Fensterersteller aufgerufen
  private void jbInit() throws Exception {
    this.setTitle("Feature Select");
    panel1.setLayout(gridBagLayout1);
    jLabel1.setText("Application");
    jLabel2.setText("Category");
    btnClose.setMaximumSize(new Dimension(32, 32));
    btnClose.setMinimumSize(new Dimension(32, 32));
    btnClose.setPreferredSize(new Dimension(32, 32));
    btnClose.setText("");
    btnClose.addActionListener(new DialogSubFeatSelect_btnClose_actionAdapter(this));
    btnSave.setMaximumSize(new Dimension(32, 32));
    btnSave.setMinimumSize(new Dimension(32, 32));
    btnSave.setPreferredSize(new Dimension(32, 32));
    btnSave.setText("");
    btnSave.addActionListener(new DialogSubFeatSelect_btnSave_actionAdapter(this));
    jPanel1.setBorder(BorderFactory.createEtchedBorder());
    panel1.setBorder(BorderFactory.createEtchedBorder());
    jComboBox1.addItemListener(new DialogSubFeatSelect_jComboBox1_itemAdapter(this));
    btnSave.setBorder(OperatorSecurityConstants.borderBtn);
    btnClose.setBorder(OperatorSecurityConstants.borderBtn);
    btnSave.setIcon(IconTools.setIcon("apply.gif"));
    btnClose.setIcon(IconTools.setIcon("close.gif"));
    jComboBox2.addItemListener(new DialogSubFeatSelect_jComboBox2_itemAdapter(this));
    jLabel3.setToolTipText("");
    jLabel3.setText("Feature");
    getContentPane().add(panel1);
    panel1.add(jLabel1,         new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, 10,  2, new Insets(10, 10, 5, 10), 0, 0));
    panel1.add(jComboBox1,    new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, 10, 2, new Insets(0, 10, 5, 10), 0, 0));
    panel1.add(jLabel2,     new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, 10, 2, new Insets(5, 10, 5, 10), 0, 0));
    panel1.add(jComboBox2, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, 10, 2, new Insets(0, 10, 10, 10), 0, 0));
    panel1.add(jLabel3,     new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, 10, 2, new Insets(5, 10, 5, 10), 0, 0));
    panel1.add(jComboBox3, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, 10, 2, new Insets(0, 10, 10, 10), 0, 0));
    // The buttons sit in their own etched panel at the bottom of the content pane.
    getContentPane().add(jPanel1, BorderLayout.SOUTH);
    jPanel1.add(btnSave, null);
    jPanel1.add(btnClose, null);
    setComponentNames();
  }

  /**
   * Names each combo and button as the class name plus the field name, for example
   * net.pridavo.utility.operatorsecurity.gui.DialogSubFeatSelect.btnSave; the labels stay unnamed.
   */
  public void setComponentNames() {
    jComboBox1.setName(new StringBuilder().append(this.getClass().getName()).append(".jComboBox1").toString());
    jComboBox2.setName(new StringBuilder().append(this.getClass().getName()).append(".jComboBox2").toString());
    btnSave.setName(new StringBuilder().append(this.getClass().getName()).append(".btnSave").toString());
    btnClose.setName(new StringBuilder().append(this.getClass().getName()).append(".btnClose").toString());
    jComboBox3.setName(new StringBuilder().append(this.getClass().getName()).append(".jComboBox3").toString());
  }

  /**
   * Runs on every item event of jComboBox1, both deselection and selection.
   */
  void jComboBox1_itemStateChanged(ItemEvent e) { updateallComboBoxes(); }

  /**
   * Hands the chosen feature's category and feature ids, the application name, the category name
   * and the label to a new DialogSubFeature, then disposes this dialog. The application id comes
   * from appid at the jComboBox1 index, not from the element.
   */
  void btnSave_actionPerformed(ActionEvent e) {
    SubfeatElement sfe = (SubfeatElement)jComboBox3.getSelectedItem();
    if(sfe == null) return;
    String s2 = sfe.sdesc;
    String s1 = sfe.scat;
    // Clears the shared static resourceFile of DialogFeature before the new dialog is built.
    DialogFeature.resourceFile = null;
    new DialogSubFeature(this, "", true, appid[jComboBox1.getSelectedIndex()], sfe.cat, sfe.feat, (String)jComboBox1.getSelectedItem(), s1, s2);
    dispose();
  }

  void btnClose_actionPerformed(ActionEvent e) { dispose(); }

  /**
   * Reloads the top-level features (SUB_FEAT_NO 0, FEAT_ID above -1) of the selected application
   * and category, ordered by category and then feature id, and rebuilds featid.
   */
  void jComboBox2_itemStateChanged(ItemEvent e) {
    // With no category selected it returns before clearing, so jComboBox3 keeps its current items.
    if(jComboBox2.getSelectedIndex() == -1) return;
    jComboBox3.removeAllItems();
    // An SQLException ends the refresh silently, leaving featid as it was and jComboBox3 perhaps
    // only partly filled.
    try{
      Statement st = con.createStatement();
      try{
      ResultSet rs = st.executeQuery(new StringBuilder().append("SELECT f.FEAT_ID, f.FEAT_DESC, f.CLASSNAME, c.FEAT_CAT_ID, c.FEAT_CAT_NAME FROM FEATURE f JOIN FEATURE_CATEGORY c ON c.FEAT_CAT_ID = f.FEAT_CAT_ID ")
        .append("WHERE APPLICATION_ID = ").append(appid[jComboBox1.getSelectedIndex()]).append(" AND f.SUB_FEAT_NO = 0 AND f.FEAT_ID > -1 ")
        .append("AND f.FEAT_CAT_ID = ").append(catid[jComboBox2.getSelectedIndex()]).append(" ")
        .append("ORDER BY f.FEAT_CAT_ID, f.FEAT_ID")
        .toString());
      Vector vec = new Vector();
      Vector vec2 = new Vector();
      while(rs.next()){
        String[] s = new String[3];
        s[0] = new StringBuilder().append(rs.getInt("FEAT_ID")).toString();
        s[1] = new StringBuilder().append(rs.getInt("FEAT_CAT_ID")).toString();
        s[2] = "";
        try{
          String tmp = rs.getString("FEAT_DESC");
          // Without a CLASSNAME the label is FEAT_DESC itself. Otherwise FEAT_DESC is split at its
          // first space into a bundle name (with Res appended) and a key, so "Menu open.file"
          // looks up open.file in bundle MenuRes.
          if(rs.getString("CLASSNAME") == null || rs.getString("CLASSNAME").trim().equals("")) s[2] = tmp;
          else{ s[2] = ( ResourceBundle.getBundle(new StringBuilder().append(tmp.substring(0,tmp.indexOf(" "))).append("Res").toString())).getString(tmp.substring(tmp.indexOf(" ")+1,tmp.length()));}
          jComboBox3.addItem(new SubfeatElement(appid[jComboBox1.getSelectedIndex()], rs.getInt("FEAT_CAT_ID"), rs.getInt("FEAT_ID"), rs.getString("FEAT_CAT_NAME"), s[2]));
        }catch(Exception ex) { System.out.println(ex); }
        // These lines run for every row, so featid also gets the ids of rows whose item was
        // skipped.
        vec.add(s[0]);
        vec2.add(s[1]);
      }
      featid = new int[vec.size()];
      for(int i=0; i<featid.length; i++) featid[i] = Integer.parseInt((String)vec.get(i));
      }finally{ st.close(); }
    }catch(SQLException e1){}
  }

  /**
   * One jComboBox3 entry, carrying the ids and names from a feature row; toString returns the
   * label, so that is what the combo shows.
   */
  class SubfeatElement{
    int app;
    int cat;
    int feat;
    String scat;
    String sdesc;
    public SubfeatElement(int a, int c, int f, String sc, String sd){
      app = a;
      cat = c;
      feat = f;
      scat = sc;
      sdesc = sd;
    }
    public String toString(){ return sdesc; }
  }

}
