/*
 * Shows the sub-features stored in the FEATURE table for one application, category and feature,
 * and lets the user pick a resource bundle key, a source file and a component name to build a new
 * sub-feature or remove one. Database reads run directly on the connection, but every INSERT,
 * UPDATE and DELETE is only queued as SQL text in frmScriptGenerator.statementList inside a
 * ChangesElement. Source files are read on a background thread: this_componentShown starts run,
 * and the runner field decides which thread may keep going. The fields search and searchindex hold
 * the search state shared by the F3/Alt+F handler and the Search Source button. DialogResourceList
 * hands back its choice through its static resource field, which this code clears after reading
 * it.
 */
package net.pridavo.utility.operatorsecurity.gui;

import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.text.Caret;

import net.pridavo.utility.IconTools;
import net.pridavo.utility.operatorsecurity.ChangesElement;
import net.pridavo.utility.operatorsecurity.OperatorSecurityConstants;
import net.pridavo.utility.operatorsecurity.frmScriptGenerator;

/**
 * Dialog that and allows component to be selects and default template settings to be defined
 *
 * Dialog also allows search for source code string comparisons.
 *
 */
public class DialogSubFeature extends JDialog implements Runnable{


  JPanel jPanel1 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel2 = new JPanel();
  JPanel jPanel3 = new JPanel();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  JLabel jLabel1 = new JLabel();
  JTextField jTextField1 = new JTextField();
  JLabel jLabel2 = new JLabel();
  JTextField jTextField2 = new JTextField();
  JButton jButton2 = new JButton();
  JLabel jLabel3 = new JLabel();
  JTextField jTextField3 = new JTextField();
  JTabbedPane tpView = new JTabbedPane();
  JLabel jLabel4 = new JLabel();
  JLabel jLabel5 = new JLabel();
  JTextField tfResString = new JTextField();
  JLabel jLabel6 = new JLabel();
  JTextField tfComponent = new JTextField();
  JScrollPane jScrollPane1 = new JScrollPane();
  JList jList1 = new JList();
  JLabel jLabel7 = new JLabel();
  /**
   * Holds the one source-loader thread that may keep running. run keeps reading only while it is
   * the thread stored here, so storing a new thread (this_componentShown) or null
   * (processWindowEvent) makes an older loader stop at its next check. The thread created here is
   * only stored and is never started.
   */
  Thread runner = new Thread(this);
  /**
   * Current text to find in the source pane. Empty means no search is active. After a resource key
   * is picked it holds a call fragment, e.g. key lblTitle gives .getString("lblTitle".
   */
  String search = "";
  /**
   * appid, catid and featid pick out the FEATURE rows this dialog works on and are concatenated
   * into every SQL statement below.
   */
  int appid;
  int catid;
  int featid;
  JButton btnResFileSearch = new JButton();
  JButton btnResStringSearch = new JButton();
  /**
   * Field initialisers run before any constructor body, so every instance takes its connection
   * from frmScriptGenerator.db, the no-argument constructor included.
   */
  Connection con = frmScriptGenerator.db.getJdbcConnection();
  /**
   * Stays null until the user picks a resource file or loadList derives one from FEAT_DESC. While
   * it is null, the resource-string button opens the file chooser first.
   */
  File resourceFile;
  JCheckBox cbhResFile = new JCheckBox();
  JTextField tfResFile = new JTextField();
  JPanel jPanel6 = new JPanel();
  JButton btnAdd = new JButton();
  JButton btnDelete = new JButton();
  JLabel jLabel8 = new JLabel();
  JTextField tfSource = new JTextField();
  JButton btnSourceFile = new JButton();
  /**
   * Starts at the shared DialogFeature.defaultPath. The source chooser, the SubFeatureElement
   * constructor and list selection replace it.
   */
  File sourceFile = DialogFeature.defaultPath;
  /**
   * Reference number written into REF_FEAT_NO of every queued insert. Only the Dialog-parent
   * constructor works it out; otherwise it stays at the int default 0 until btnAdd_actionPerformed
   * replaces it.
   */
  int refno ;
  JPanel jPanel7 = new JPanel();
  JPanel jPanel4 = new JPanel();
  GridBagLayout gridBagLayout2 = new GridBagLayout();
  JScrollPane jScrollPane2 = new JScrollPane();
  JTextArea jEditorPane1 = new JTextArea();
  GridBagLayout gridBagLayout3 = new GridBagLayout();
  /**
   * Trimmed path of the file last loaded into the source pane. run stops looping once tfSource
   * matches it, so the same file is not read twice.
   */
  String lastShown = "";
  JPopupMenu jPopupMenu1 = new JPopupMenu();
  JMenuItem jMenuItem1 = new JMenuItem();
  JMenuItem jMenuItem2 = new JMenuItem();
  /**
   * Offset where the next indexOf starts. A value of 0 marks the next search as a first scan,
   * which reports "not found" instead of wrapping to the top.
   */
  int searchindex = 0;
  JCheckBox cbFull = new JCheckBox();
  JCheckBox cbEnrol = new JCheckBox();
  JCheckBox cbHardware = new JCheckBox();
  JCheckBox cbSecurity = new JCheckBox();
  JCheckBox cbRepS = new JCheckBox();
  JCheckBox cbRepA = new JCheckBox();
  JLabel jLabel9 = new JLabel();
  JButton btnSearchSource = new JButton();
  /**
   * Index handled by the last selection event, so further events for the same index do nothing.
   */
  int lastSelectedIndex = -1;
  JCheckBox cbxEditComponent = new JCheckBox();

  /**
   * Create Dialog with a Dialog as parent
   * @param d parent
   * @param t title
   * @param modal modality
   * @param app application id
   * @param cat category id
   * @param feat feature id
   * @param sapp application string
   * @param scat category string
   * @param sfeat feature string
  */
  public DialogSubFeature(Dialog d,String t,boolean modal,int app, int cat, int feat,String sapp,String scat, String sfeat) {
      super (d,t,modal);
      appid = app;
      catid = cat;
      featid = feat;
      // refno is worked out in three steps. First, read REF_FEAT_NO from this feature's header row
      // (SUB_FEAT_NO 0). Second, use that value as a FEAT_ID and take the REF_FEAT_NO of a
      // sub-feature row of that feature. Third, take the REF_FEAT_NO of this feature's own
      // sub-feature rows, which wins if any exist. Example: the header holds 7, feature 7 has a
      // sub-feature with reference 12, and this feature has no sub-features, so refno becomes 12.
      refno = 0;
      try{
        ResultSet rs = con.createStatement().executeQuery("SELECT REF_FEAT_NO FROM FEATURE WHERE " +
            "APPLICATION_ID = "+app+" AND FEAT_CAT_ID = "+cat+" AND FEAT_ID = "+featid+" AND " +
            "SUB_FEAT_NO = 0");
        if(rs.next()){
          // The inner query is opened while rs is still open, and each result set is released by
          // closing the statement that made it.
          ResultSet rs2 = con.createStatement().executeQuery("SELECT REF_FEAT_NO FROM FEATURE WHERE " +
            "APPLICATION_ID = "+app+" AND FEAT_CAT_ID = "+cat+" AND FEAT_ID = "+rs.getInt("REF_FEAT_NO")+" AND " +
            "SUB_FEAT_NO > 0");
          if(rs2.next()){
            refno = rs2.getInt("REF_FEAT_NO");
          }
          rs2.getStatement().close();
        }
        rs.getStatement().close();
        // Runs whether or not the header row was found. Any sub-feature row of this feature
        // replaces the value from the step above.
        rs = con.createStatement().executeQuery("SELECT CLASSNAME, FEAT_DESC, REF_FEAT_NO " +
        "FROM FEATURE WHERE " +
            "APPLICATION_ID = "+app+" AND FEAT_CAT_ID = "+cat+" AND FEAT_ID = "+featid+" AND " +
            "SUB_FEAT_NO > 0" );
        if(rs.next()){
          refno = rs.getInt("REF_FEAT_NO");
        }
        rs.getStatement().close();
      }catch(SQLException e){
      }
      try {
        jbInit();
        jTextField1.setText(sapp);
        jTextField2.setText(scat);
        jTextField3.setText(sfeat);
        // Fills the list before the window is placed. This constructor does not call pack, so the
        // size stays at the 1000x700 set in jbInit.
        loadList();
        Dimension screenSize =Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = getSize();

        // Caps each dimension at the screen size so the centring below never gives a negative
        // offset.
        if (frameSize.height > screenSize.height) {
          frameSize.height = screenSize.height;
        }
        if (frameSize.width > screenSize.width) {
          frameSize.width = screenSize.width;
        }
        // Centres the window. Example: a 1280x1024 screen and a 1000x700 dialog give the location
        // (140, 162).
        setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
        // With modal true, Swing blocks here until the dialog closes, so the constructor returns
        // only after the user is done.
        setVisible(true);
      }
      catch(Exception e) {
        e.printStackTrace();
      }
    }

  /**
   * Create Dialog with a Frame as parent
   * @param d parent
   * @param t title
   * @param modal modality
   * @param app application id
   * @param cat category id
   * @param feat feature id
   * @param sapp application string
   * @param scat category string
   * @param sfeat feature string
  */
  public DialogSubFeature(Frame d,String t,boolean modal,int app, int cat, int feat,String sapp,String scat, String sfeat) {
      // Unlike the Dialog-parent constructor, this one neither calculates refno nor calls
      // loadList, so the list starts empty and refno stays 0.
      super (d,t,modal);
      appid = app;
      catid = cat;
      featid = feat;
      try {
        jbInit();
        jTextField1.setText(sapp);
        jTextField2.setText(scat);
        jTextField3.setText(sfeat);
        // pack replaces the 1000x700 from jbInit with the layout's preferred size before the
        // window is centred.
        pack();
        Dimension screenSize =Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = getSize();

        if (frameSize.height > screenSize.height) {
          frameSize.height = screenSize.height;
        }
        if (frameSize.width > screenSize.width) {
          frameSize.width = screenSize.width;
        }
        setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
        setVisible(true);
      }
      catch(Exception e) {
        e.printStackTrace();
      }
    }

  /**
   * Builds no widgets and shows nothing. The field initialisers still run, including the
   * connection lookup.
   */
  public DialogSubFeature() {
  }

  /**
   * Initiate gui
   */
  private void jbInit() throws Exception {
    // Fixed starting size. Only the Frame-parent constructor later changes it through pack.
    setSize(1000,700);
    setTitle("Edit Sub-features");
    // this_componentShown is the handler that starts the source-loader thread.
    this.addComponentListener(new DialogSubFeature_this_componentAdapter(this));
    jPanel1.setLayout(borderLayout1);
    jPanel2.setLayout(gridBagLayout1);
    jLabel1.setFont(new Font("Tahoma", 1, 11));
    jLabel1.setText("Application");
    jLabel2.setFont(new Font("Tahoma", 1, 11));
    jLabel2.setText("Category");
    jLabel3.setFont(new Font("Tahoma", 1, 11));
    jLabel3.setText("Feature");
    jLabel4.setEnabled(false);
    jLabel4.setFont(new Font("Tahoma", 1, 11));
    jLabel4.setText("Resource File");
    jLabel5.setEnabled(true);
    jLabel5.setFont(new Font("Tahoma", 1, 11));
    jLabel5.setToolTipText("");
    jLabel5.setText("Resource String");
    jLabel7.setBorder(BorderFactory.createLineBorder(Color.black));
    jLabel7.setText("");
    jTextField1.setEnabled(false);
    jTextField1.setEditable(false);
    jTextField1.setText("");
    jTextField2.setEnabled(false);
    jTextField2.setEditable(false);
    jTextField2.setText("");
    jTextField3.setEnabled(false);
    jTextField3.setEditable(false);
    jTextField3.setText("");
    tfResString.setEnabled(true);
    tfResString.setDoubleBuffered(false);
    // The resource string cannot be typed in. It is filled only from the resource list dialog or
    // the popup item "Set as Resource String".
    tfResString.setEditable(false);
    tfResString.setText("");
    tfResString.addKeyListener(new DialogSubFeature_tfResString_keyAdapter(this));
    tfComponent.setEditable(true);
    tfComponent.setText("");
    tfComponent.addKeyListener(new DialogSubFeature_tfComponent_keyAdapter(this));
    jPanel3.setBorder(BorderFactory.createEtchedBorder());
    jButton2.setBorder(OperatorSecurityConstants.borderBtn);
    jButton2.setMaximumSize(new Dimension(32, 32));
    jButton2.setMinimumSize(new Dimension(32, 32));
    jButton2.setPreferredSize(new Dimension(32, 32));
    jButton2.setText("");
    jButton2.addActionListener(new DialogSubFeature_jButton2_actionAdapter(this));
    // Kept disabled until "Edit Resource File" is ticked; cbhResFile_mouseReleased switches it
    // together with its label and text field.
    btnResFileSearch.setEnabled(false);
    btnResFileSearch.setBorder(OperatorSecurityConstants.borderBtn);
    btnResStringSearch.setEnabled(true);
    btnResStringSearch.setBorder(OperatorSecurityConstants.borderBtn);
    jButton2.setIcon(IconTools.setIcon("close.gif"));
    jScrollPane1.setMaximumSize(new Dimension(32767, 32767));
    jScrollPane1.setMinimumSize(new Dimension(259, 131));
    jScrollPane1.setPreferredSize(new Dimension(259, 131));
    jPanel2.setMinimumSize(new Dimension(274, 279));
    jPanel2.setPreferredSize(new Dimension(274, 279));
    btnResFileSearch.setMaximumSize(new Dimension(20, 20));
    btnResFileSearch.setMinimumSize(new Dimension(20, 20));
    btnResFileSearch.setPreferredSize(new Dimension(20, 20));
    btnResFileSearch.setMargin(new Insets(2, 14, 2, 14));
    btnResFileSearch.setText("...");
    btnResFileSearch.addActionListener(new DialogSubFeature_btnResFileSearch_actionAdapter(this));
    btnResStringSearch.setMaximumSize(new Dimension(20, 20));
    btnResStringSearch.setMinimumSize(new Dimension(20, 20));
    btnResStringSearch.setPreferredSize(new Dimension(20, 20));
    btnResStringSearch.setText("...");
    btnResStringSearch.addKeyListener(new DialogSubFeature_btnResStringSearch_keyAdapter(this));
    btnResStringSearch.addActionListener(new DialogSubFeature_btnResStringSearch_actionAdapter(this));
    jLabel6.setFont(new Font("Tahoma", 1, 11));
    jLabel6.setRequestFocusEnabled(true);
    jLabel6.setText("Component name");
    cbhResFile.setFont(new Font("Tahoma", 1, 11));
    cbhResFile.setText("Edit Resource File");
    cbhResFile.addMouseListener(new DialogSubFeature_cbhResFile_mouseAdapter(this));
    tfResFile.setEnabled(false);
    tfResFile.setEditable(false);
    btnAdd.setMaximumSize(new Dimension(32, 32));
    btnAdd.setMinimumSize(new Dimension(32, 32));
    btnAdd.setPreferredSize(new Dimension(32, 32));
    btnAdd.setText("");
    btnAdd.addActionListener(new DialogSubFeature_btnAdd_actionAdapter(this));
    // Enabled only once a component name exists, either typed (tfComponent_keyReleased) or taken
    // from the popup (jMenuItem2_actionPerformed).
    btnAdd.setEnabled(false);
    btnAdd.setBorder(OperatorSecurityConstants.borderBtn);
    btnAdd.setIcon(IconTools.setIcon("add.gif"));
    btnDelete.setMaximumSize(new Dimension(32, 32));
    btnDelete.setMinimumSize(new Dimension(32, 32));
    btnDelete.setPreferredSize(new Dimension(32, 32));
    btnDelete.setText("");
    btnDelete.addActionListener(new DialogSubFeature_btnDelete_actionAdapter(this));
    btnDelete.setEnabled(false);
    btnDelete.setBorder(OperatorSecurityConstants.borderBtn);
    btnDelete.setIcon(IconTools.setIcon("delete.gif"));
    jLabel8.setFont(new Font("Tahoma", 1, 11));
    jLabel8.setText("Source File");
    btnSourceFile.setMinimumSize(new Dimension(20, 20));
    btnSourceFile.setPreferredSize(new Dimension(20, 20));
    btnSourceFile.setText("...");
    btnSourceFile.addKeyListener(new DialogSubFeature_btnSourceFile_keyAdapter(this));
    btnSourceFile.addActionListener(new DialogSubFeature_btnSourceFile_actionAdapter(this));
    btnSourceFile.setBorder(OperatorSecurityConstants.borderBtn);
    jList1.addListSelectionListener(new DialogSubFeature_jList1_listSelectionAdapter(this));
    jPanel4.setLayout(gridBagLayout2);
    jEditorPane1.setFont(new Font("Monospaced", 0, 11));
    jEditorPane1.setToolTipText("");
    jEditorPane1.setEditable(false);
    jEditorPane1.addKeyListener(new DialogSubFeature_jEditorPane1_keyAdapter(this));
    jEditorPane1.addMouseListener(new DialogSubFeature_jEditorPane1_mouseAdapter(this));
    jPanel7.setLayout(gridBagLayout3);
    jScrollPane2.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
    jScrollPane2.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    tfSource.setEditable(false);
    tfSource.addKeyListener(new DialogSubFeature_tfSource_keyAdapter(this));
    jMenuItem1.setText("Set as Resource String");
    jMenuItem1.addActionListener(new DialogSubFeature_jMenuItem1_actionAdapter(this));
    jMenuItem2.setText("Set as Component");
    jMenuItem2.addActionListener(new DialogSubFeature_jMenuItem2_actionAdapter(this));
    // Always ticked and never enabled. This matches btnAdd_actionPerformed, which inserts the
    // template 1 row for every new sub-feature without looking at any check box.
    cbFull.setEnabled(false);
    cbFull.setSelected(true);
    cbFull.setText("FULL SECURITY ACCESS");
    cbEnrol.setText("ENROLMENT");
    cbHardware.setText("HARDWARE CONFIGURATION");
    cbSecurity.setText("SECURITY");
    cbRepA.setToolTipText("");
    cbRepA.setText("REPORTING - Advanced");
    jLabel9.setFont(new Font("Tahoma", 1, 11));
    jLabel9.setText("Default Templates (Enable Status)");
    cbRepS.setText("REPORTING - Standard");
    // Enabled only once a source path is set, by loadList or btnSourceFile_actionPerformed.
    btnSearchSource.setEnabled(false);
    btnSearchSource.setFont(new Font("Tahoma", 1, 11));
    btnSearchSource.setBorder(BorderFactory.createEtchedBorder());
    btnSearchSource.setMaximumSize(new Dimension(90, 20));
    btnSearchSource.setMinimumSize(new Dimension(90, 20));
    btnSearchSource.setOpaque(true);
    btnSearchSource.setPreferredSize(new Dimension(90, 20));
    btnSearchSource.setText("Search Source");
    btnSearchSource.addActionListener(new DialogSubFeature_btnSearchSource_actionAdapter(this));
    tpView.setFont(new Font("Tahoma", 1, 11));
    cbxEditComponent.setEnabled(true);
    cbxEditComponent.setSelected(true);
    cbxEditComponent.setText("Edit Component name");
    cbxEditComponent.addMouseListener(new DialogSubFeature_cbxEditComponent_mouseAdapter(this));
    jPopupMenu1.add(jMenuItem1);
    jPopupMenu1.add(jMenuItem2);
    // The popup is shown from jEditorPane1_mouseReleased on the popup trigger.
    jEditorPane1.add(jPopupMenu1);
    getContentPane().add(jPanel1, java.awt.BorderLayout.SOUTH);
    jPanel2.add(jLabel1,             new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0
            ,GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 8, 5), 0, 0));
    jPanel2.add(jLabel2,             new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 5), 0, 0));
    jPanel2.add(jTextField2,         new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
    jPanel2.add(jLabel3,             new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 15, 5), 0, 0));
    jPanel2.add(jTextField3,        new GridBagConstraints(1, 2, 2, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 15, 5), 0, 0));
    jPanel2.add(jLabel4,          new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(15, 10, 0, 5), 0, 0));
    jPanel2.add(jLabel5,           new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 5), 0, 0));
    jPanel2.add(tfResString,    new GridBagConstraints(0, 7, 3, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 5), 0, 0));
    jPanel2.add(jLabel6,    new GridBagConstraints(0, 10, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 5), 0, 0));
    jPanel2.add(tfComponent,   new GridBagConstraints(0, 11, 3, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 5), 0, 0));
    // The tabbed pane fills column 3 across rows 0 to 20 and takes all spare space, because both
    // of its weights are 1.0.
    jPanel2.add(tpView,   new GridBagConstraints(3, 0, 1, 21, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(25, 15, 10, 10), 0, 0));
    // The order of the tabs matters: Sub-Features is index 0 here and Source File Code becomes
    // index 1 further down. run, the key handler and the search button all address the source tab
    // by index 1.
    tpView.add(jPanel7, "Sub-Features");
    jPanel7.add(jScrollPane1,  new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
    jScrollPane1.getViewport().add(jList1, null);
    jPanel2.add(jTextField1, new GridBagConstraints(1, 0, 2, 1, 1.0, 1.0
            ,GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, new Insets(15, 5, 5, 5), 0, 0));
    jPanel2.add(jLabel7,     new GridBagConstraints(0, 3, 3, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
    jPanel2.add(btnResFileSearch,  new GridBagConstraints(1, 4, 2, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(15, 0, 0, 5), 0, 0));
    jPanel2.add(btnResStringSearch, new GridBagConstraints(1, 6, 2, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
    jPanel2.add(cbhResFile,               new GridBagConstraints(0, 4, 3, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 20, 0), 0, 0));
    jPanel2.add(tfResFile,          new GridBagConstraints(0, 5, 3, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 5), 0, 0));
    jPanel2.add(jPanel6,            new GridBagConstraints(0, 20, 3, 1, 0.0, 1.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
    jPanel6.add(btnAdd, null);
    jPanel6.add(btnDelete, null);
    jPanel2.add(jLabel8,      new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 5), 0, 0));
    jPanel2.add(tfSource,       new GridBagConstraints(0, 9, 3, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 5), 0, 0));
    jPanel2.add(btnSourceFile,  new GridBagConstraints(1, 8, 2, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
    jPanel2.add(cbFull,                new GridBagConstraints(0, 13, 3, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));
    jPanel2.add(cbEnrol,                new GridBagConstraints(0, 14, 3, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));
    jPanel2.add(cbHardware,                new GridBagConstraints(0, 15, 3, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));
    jPanel2.add(cbSecurity,                new GridBagConstraints(0, 16, 3, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));
    jPanel2.add(cbRepS,                    new GridBagConstraints(0, 17, 3, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));
    jPanel2.add(cbRepA,                new GridBagConstraints(0, 18, 3, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));
    jPanel2.add(jLabel9,  new GridBagConstraints(0, 12, 3, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
    jPanel2.add(btnSearchSource,     new GridBagConstraints(2, 10, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
    jPanel2.add(cbxEditComponent,     new GridBagConstraints(1, 10, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 20, 0, 10), 0, 0));
    jPanel1.add(jPanel3,  BorderLayout.SOUTH);
    jPanel3.add(jButton2, null);
    getContentPane().add(jPanel2, BorderLayout.CENTER);
    tpView.add(jPanel4, "Source File Code");
    jPanel4.add(jScrollPane2,  new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
    jScrollPane2.getViewport().add(jEditorPane1, null);
    // Runs after every widget exists, because it only names the fields built above.
    setComponentNames();
  }

  /**
   * Sets the names of the components
   */
  public void setComponentNames() {
      // Each name is the runtime class name plus the field name, e.g.
      // ...gui.DialogSubFeature.jTextField1. getClass returns the runtime class, so a subclass
      // would change the prefix.
      jTextField1.setName(this.getClass().getName()+".jTextField1");
      jTextField2.setName(this.getClass().getName()+".jTextField2");
      jButton2.setName(this.getClass().getName()+".jButton2");
      jTextField3.setName(this.getClass().getName()+".jTextField3");
      tpView.setName(this.getClass().getName()+".tpView");
      tfResString.setName(this.getClass().getName()+".tfResString");
      tfComponent.setName(this.getClass().getName()+".tfComponent");
      btnResFileSearch.setName(this.getClass().getName()+".btnResFileSearch");
      btnResStringSearch.setName(this.getClass().getName()+".btnResStringSearch");
      cbhResFile.setName(this.getClass().getName()+".cbhResFile");
      tfResFile.setName(this.getClass().getName()+".tfResFile");
      btnAdd.setName(this.getClass().getName()+".btnAdd");
      btnDelete.setName(this.getClass().getName()+".btnDelete");
      tfSource.setName(this.getClass().getName()+".tfSource");
      btnSourceFile.setName(this.getClass().getName()+".btnSourceFile");
      jEditorPane1.setName(this.getClass().getName()+".jEditorPane1");
      jMenuItem1.setName(this.getClass().getName()+".jMenuItem1");
      jMenuItem2.setName(this.getClass().getName()+".jMenuItem2");
      cbFull.setName(this.getClass().getName()+".cbFull");
      cbEnrol.setName(this.getClass().getName()+".cbEnrol");
      cbHardware.setName(this.getClass().getName()+".cbHardware");
      cbSecurity.setName(this.getClass().getName()+".cbSecurity");
      cbRepS.setName(this.getClass().getName()+".cbRepS");
      cbRepA.setName(this.getClass().getName()+".cbRepA");
      btnSearchSource.setName(this.getClass().getName()+".btnSearchSource");
      cbxEditComponent.setName(this.getClass().getName()+".cbxEditComponent");
  }

  void btnResStringSearch_actionPerformed(ActionEvent e) {
      // With no resource file known, the file-chooser path runs instead; that path also opens the
      // resource list once a file is chosen.
      if(resourceFile == null){
        btnResFileSearch_actionPerformed(e);
      } else {
        new DialogResourceList(this,"",true,resourceFile);
        // The choice is read from the static field right after the call, then reset to null so
        // that a later cancel is not mistaken for this selection.
        if(DialogResourceList.resource != null){
          tfResString.setText(DialogResourceList.resource);
          DialogResourceList.resource = null;
          // The search text is built from the key so the source search finds its lookup call, e.g.
          // key lblTitle gives .getString("lblTitle".
          search = ".getString(\""+tfResString.getText().trim()+"\"";
        } else {
          tfResString.setText("");
        }
      }
  }

  void btnResFileSearch_actionPerformed(ActionEvent e) {
      JFileChooser fc = new JFileChooser();
      if (resourceFile==null){
        // The chooser opens in the shared default folder the first time and in the last chosen
        // resource file's location after that.
        fc.setCurrentDirectory(DialogFeature.defaultPath);
      }else{
        fc.setCurrentDirectory(resourceFile);
      }
      fc.setFileFilter(new ResourceFileFilter());
      int returnval = fc.showOpenDialog(this);
      if (returnval == JFileChooser.APPROVE_OPTION) {
        // Updates the static default folder, which other dialogs read as well, so the next chooser
        // starts beside this file.
        DialogFeature.defaultPath = fc.getSelectedFile().getParentFile();
        String path = fc.getSelectedFile().getAbsolutePath();
        resourceFile = fc.getSelectedFile();
        new DialogResourceList(this,"",true,fc.getSelectedFile());
        if(DialogResourceList.resource != null){
          tfResString.setText(DialogResourceList.resource);
          DialogResourceList.resource = null;
          search = ".getString(\""+tfResString.getText().trim()+"\"";
        } else {
          tfResString.setText("");
        }
        // Turns the chosen path into a package-style bundle base name, e.g.
        // .../net/pridavo/app/MainRes.java becomes net.pridavo.app.Main. The path must contain both
        // net/ and Res, or substring throws.
        path = path.substring(path.indexOf("net"+File.separator),path.indexOf("Res"));
        // Every path separator becomes a dot, e.g. net/app/Main becomes net.app.Main, which is the
        // bundle base name the add step later extends with Res.
        char [] cArr = path.toCharArray();
        for(int i = 0; i < cArr.length; i++){
          if(cArr[i] == File.separatorChar) cArr[i] = '.';
        }
        tfResFile.setText(new String(cArr));
        // Unticks the edit box and calls its handler directly to lock the resource-file widgets
        // again. The handler never reads its event argument, so null is passed.
        cbhResFile.setSelected(false);
        cbhResFile_mouseReleased(null);
      }
  }

  void cbhResFile_mouseReleased(MouseEvent e) {
      // The label, the browse button and the text field are switched together, so they always
      // share one enabled state.
      if(cbhResFile.isSelected()){
        jLabel4.setEnabled(true);
        btnResFileSearch.setEnabled(true);
        tfResFile.setEnabled(true);
        tfResFile.setEditable(true);
      } else {
        jLabel4.setEnabled(false);
        btnResFileSearch.setEnabled(false);
        tfResFile.setEnabled(false);
        tfResFile.setEditable(false);
      }
  }

  private void loadList(){
      try{
      // Loads every sub-feature row (SUB_FEAT_NO above 0) of this feature. The header row is left
      // out.
      String p = ("SELECT * FROM FEATURE WHERE "
              + "APPLICATION_ID = "+appid
              + " AND FEAT_ID = "+featid
              + " AND FEAT_CAT_ID = "+catid
              + " AND SUB_FEAT_NO > 0");
      ResultSet rs = con.createStatement().executeQuery(p);

      Vector vec = new Vector();
      int max = 0;
      while(rs.next()){
        String s  = "";
        if(rs.getInt("SUB_FEAT_NO")>max){
          max = rs.getInt("SUB_FEAT_NO");
        }

        // For rows that have a class name, the first word of FEAT_DESC is the bundle base. It is
        // shown in tfResFile and turned into a file path under sourceDir, e.g. net.app.Main key
        // gives net/app/MainRes.java. The last such row decides resourceFile. FEAT_DESC must
        // contain a space here.
        String classname = rs.getString("CLASSNAME");
        if(classname != null && !classname.trim().equals("")){
          String tmp = rs.getString("FEAT_DESC");
          tfResFile.setText(new String(tmp.substring( 0,tmp.indexOf(" "))));
          tmp = new String(tmp.substring(0,tmp.indexOf(" ")));
          tmp = tmp.replace('.','/');
          tmp = tmp+"Res.java";
          resourceFile = new File(frmScriptGenerator.sourceDir, tmp);
        }
        // Each row becomes an ORIGINAL_SUBFEAT element, so it is never queued for saving. Building
        // it also sets tfSource and sourceFile on this dialog.
        vec.add(new SubFeatureElement(rs.getInt("SUB_FEAT_NO"),
              rs.getString("CLASSNAME")
              ,rs.getString("FEAT_NAME")
              ,rs.getString("FEAT_DESC")
              ,0));
      }
      rs.getStatement().close();
      // resourceFile is only ever set, never cleared, in this method. When it is still null, the
      // resource-file widgets are unlocked so the user can enter one.
      if(resourceFile == null){
        cbhResFile.setSelected(true);
        cbhResFile_mouseReleased(null);
        tfResFile.setText("");
      }
      // tfSource is non-empty only if an element above had a usable class name. In that case the
      // component name must come from the source view, so manual editing is switched off and
      // source search is switched on.
      if(tfSource.getText().length() > 0){
        cbxEditComponent.setSelected(false);
        cbxEditComponent.setEnabled(false);
        tfSource.setEditable(false);
        btnSearchSource.setEnabled(true);
      } else {
        cbxEditComponent.setSelected(true);
        tfSource.setEditable(true);
        cbxEditComponent.setEnabled(true);
        btnSearchSource.setEnabled(false);
      }
      jList1.setListData(vec);
      // An empty list leaves no bundle base to show, so tfResFile is blanked.
      if(vec.size()<1)tfResFile.setText("");
      }catch(SQLException sqle){
      sqle.printStackTrace();
    }
      // This runs even after an SQLException. The template boxes stay disabled until a component
      // name is set.
      cbEnrol.setEnabled(false);
      cbHardware.setEnabled(false);
      cbRepA.setEnabled(false);
      cbRepS.setEnabled(false);
      cbSecurity.setEnabled(false);
  }

  void btnAdd_actionPerformed(ActionEvent e) {
    String s = "";
    if(tfResFile.getText().trim().equals("")){
      s = jTextField1.getText();
    }else{
      try{
        s =ResourceBundle.getBundle(tfResFile.getText()+
        "Res").getString(tfResString.getText());
      } catch (Exception ex){
        System.out.println(ex);
      }
    }
    String featname = s;

    // The new sub-feature number is one more than the largest SUB_FEAT_NO of the feature, header
    // row included, e.g. numbers 0, 1 and 2 give 3.
    QueryDataSet qds = new QueryDataSet();
    qds.setQuery(new QueryDescriptor(frmScriptGenerator.db,
    "SELECT MAX(SUB_FEAT_NO)+1 SUB_FEAT FROM FEATURE WHERE "
    + "APPLICATION_ID = "+appid
        + " AND FEAT_ID = "+featid
        + " AND FEAT_CAT_ID = "+catid));
    qds.executeQuery();
    long newid = qds.getLong("SUB_FEAT");
    // A result of 0 is raised to 1, so new sub-feature numbers are at least 1.
    if(newid == 0){
        newid = 1;
    }

    // A chosen source path is turned into a dotted class name. Without one, the marker "a" is
    // stored, which the SubFeatureElement constructor treats as having no source file.
    String classname = tfSource.getText();
    if(!classname.equals("")){
        // Converts a source path into a dotted class name, e.g. /src/net/pridavo/A.java becomes
        // net.pridavo.A. The path must contain net/ and .java.
        classname = classname.substring(classname.indexOf("net"+File.separator),
        classname.lastIndexOf(".java",classname.length()));
        classname = classname.replace(File.separatorChar,'.');
    } else{
        classname = "a";
    }
    // Stored as bundle base, a space, then the key, which is the format the SubFeatureElement
    // constructor and loadList split at the first space.
    String desc = tfResFile.getText()+" "+tfResString.getText();
    // Check for duplicates
    Vector vec = new Vector();
    // Copies every current element into vec, which becomes the new list model. The add stops if
    // any element already has the same class, component, resource file and resource string.
    for(int i = 0; i < jList1.getModel().getSize(); i++){
        SubFeatureElement sfe = (SubFeatureElement)jList1.getModel().getElementAt(i);
        if(classname.equals(sfe.classname) 
               && sfe.component.equals(tfComponent.getText())
               && sfe.resFile.equals(tfResFile.getText())
               && sfe.resString.equals(tfResString.getText())){
           JOptionPane.showMessageDialog(null,"Sub feature allready exists!! Insert cancelled");
           return;
        }
        vec.add(sfe);
    }
    // Check whether this component of the class is already referenced
    Vector vect = new Vector();
    try{
        // MAX(REF_FEAT_NO)+1 over sub-feature rows with this component name and class. JDBC getInt
        // reads SQL NULL (no matching rows) as 0, so the prompt appears only when a matching row
        // exists. Example: an existing match with reference 4 gives 5.
        PreparedStatement state = frmScriptGenerator.db.getJdbcConnection().prepareStatement(
                "SELECT MAX(REF_FEAT_NO) + 1 AS MAXM FROM FEATURE WHERE SUB_FEAT_NO > 0 AND " +
                "FEAT_NAME = ? AND CLASSNAME = ?");
        state.setString(1, tfComponent.getText());
        state.setString(2, classname);
        ResultSet rs = state.executeQuery();
        if(rs.next()){
            if(rs.getInt("MAXM") > 0){
                int ans = JOptionPane.showConfirmDialog(null,"This class is referenced!!\nDo you wish create allocate a new refrence number?");
                // OK (the same value as YES) takes the next free reference number and queues an
                // UPDATE of this feature's sub-feature rows first in vect, so it comes before the
                // inserts. NO keeps the current refno; Cancel or closing the prompt ends the add.
                if(ans == JOptionPane.OK_OPTION){
                    refno = rs.getInt("MAXM");
                    vect.add("UPDATE FEATURE SET REF_FEAT_NO = "+ refno + " WHERE APPLICATION_ID = "+appid+" AND " +
                        "FEAT_ID = "+featid+" AND SUB_FEAT_NO > 0 ");
                } else if(ans != JOptionPane.NO_OPTION){
                    state.close();
                    return;
                }
            }
        }
        state.close();
    } catch(SQLException sqle){
        // A database error shows the message and ends the add before the list or the text fields
        // change.
        JOptionPane.showMessageDialog(null,sqle);
        return;
    }

    // The new entry is a NEW_SUBFEAT element, so saveElement returns true for it in the loop
    // below.
    vec.add(
    new SubFeatureElement((int)newid, classname, tfComponent.getText(),desc,2));

    // The list is rebuilt from vec, and the fields are cleared and Add disabled so the same entry
    // cannot be submitted twice by accident.
    jList1.setListData(vec);
    btnAdd.setEnabled(false);
    tfResString.setText("");
    tfComponent.setText("");

    for(int i = 0; i < jList1.getModel().getSize(); i++){
        SubFeatureElement sfe = (SubFeatureElement)jList1.getModel().getElementAt(i);
        // Only elements whose type is above 0 are queued. Setting type back to 0 right after stops
        // a later add from queuing them again.
        if(sfe.saveElement()){
            sfe.type = 0;
            String str ;
            try{
                con.createStatement().close();
                // FEAT_NAME takes the component name and FEAT_DESC takes the bundle base and key
                // joined by a space. Each text value goes through sqlText so that an embedded
                // quote stays inside its SQL literal.
                str = "INSERT INTO FEATURE(FEAT_ID, SUB_FEAT_NO, APPLICATION_ID, FEAT_CAT_ID, FEAT_NAME, FEAT_DESC, " +
                        "FEAT_ENUMERATED, FEAT_ENUM_COLUMNNAME, REF_FEAT_NO, CLASSNAME) " +
                        "VALUES (" + featid + ", " + sfe.subNo + ", " + appid + ", " + catid + ", '"+sqlText(sfe.component)
                        +"', '"+sqlText(sfe.resFile.substring(0,sfe.resFile.length())+" "+sfe.resString)+"', " +
                        "0, '', "+refno +", '"+sqlText(sfe.classname)+"')";
                vect.add(str);
                // The template 1 row is always queued, matching the always-ticked FULL SECURITY
                // ACCESS box.
                vect.add("INSERT INTO OPERATOR_SECURITY(APPLICATION_ID, FEAT_ID, SUB_FEAT_NO, ITEM_NO, OPSECTEMP_ID, SITE_SLA, GRP_ID) " +
                        "VALUES ("+appid+", "+featid+", "+sfe.subNo+", 0, 1, '00000000',0)");
                // Each ticked box adds one more OPERATOR_SECURITY row, with template ids 2 to 6 in
                // the same mapping that jList1_valueChanged reads back.
                if(cbEnrol.isSelected()){
                    vect.add("INSERT INTO OPERATOR_SECURITY(APPLICATION_ID, FEAT_ID, SUB_FEAT_NO, ITEM_NO, OPSECTEMP_ID, SITE_SLA, GRP_ID) " +
                            "VALUES ("+appid+", "+featid+", "+sfe.subNo+", 0, 2, '00000000',0)");
                }
                if(cbHardware.isSelected()){
                    vect.add("INSERT INTO OPERATOR_SECURITY(APPLICATION_ID, FEAT_ID, SUB_FEAT_NO, ITEM_NO, OPSECTEMP_ID, SITE_SLA, GRP_ID) " +
                            "VALUES ("+appid+", "+featid+", "+sfe.subNo+", 0, 3, '00000000',0)");
                }
                if(cbSecurity.isSelected()){
                    vect.add("INSERT INTO OPERATOR_SECURITY(APPLICATION_ID, FEAT_ID, SUB_FEAT_NO, ITEM_NO, OPSECTEMP_ID, SITE_SLA, GRP_ID) " +
                            "VALUES ("+appid+", "+featid+", "+sfe.subNo+", 0, 4, '00000000',0)");
                }
                if(cbRepS.isSelected()){
                    vect.add("INSERT INTO OPERATOR_SECURITY(APPLICATION_ID, FEAT_ID, SUB_FEAT_NO, ITEM_NO, OPSECTEMP_ID, SITE_SLA, GRP_ID) " +
                            "VALUES ("+appid+", "+featid+", "+sfe.subNo+", 0, 5, '00000000',0)");
                }
                if(cbRepA.isSelected()){
                    vect.add("INSERT INTO OPERATOR_SECURITY(APPLICATION_ID, FEAT_ID, SUB_FEAT_NO, ITEM_NO, OPSECTEMP_ID, SITE_SLA, GRP_ID) " +
                            "VALUES ("+appid+", "+featid+", "+sfe.subNo+", 0, 6, '00000000',0)");
                }
                // The change description also carries the reference number and the matching
                // doSecurityCheck call text for this sub-feature.
                frmScriptGenerator.statementList.add(new ChangesElement("Insert new Sub Feature : "+sfe.toString()
                +" */\r\n/* Reference No = "+refno+" i.e. 'OperatorSecurityHelper.doSecurityCheck(this,"+refno+");'",
                vect));
            } catch(SQLException sqle){
                JOptionPane.showMessageDialog(null,sqle);
            }
        }
    }
    // Switches back to the Sub-Features tab so the new entry is visible.
    tpView.setSelectedIndex(0);
  }

  /**
   * Returns the text for use inside a quoted SQL string literal
   */
  private static String sqlText(String s) {
      // Doubles each single quote, e.g. O'Brien becomes O''Brien. A null input becomes the text
      // "null" from String.valueOf, so the caller writes 'null' into the statement.
      return s == null ? String.valueOf(s) : s.replace("'", "''");
  }

  void btnDelete_actionPerformed(ActionEvent e) {
      // Does nothing when no entry is selected.
      if(jList1.getSelectedIndex() == -1){
        return;
      }
      int opt = JOptionPane.showConfirmDialog(null,
        "Are you sure you wish to delete feature:\n","Delete?", javax.swing.JOptionPane.YES_NO_OPTION);
        if(opt !=JOptionPane.YES_OPTION){
        return;
      }
      SubFeatureElement ele = (SubFeatureElement)jList1.getSelectedValue();
      try{
        PreparedStatement pS = con.prepareStatement("SELECT * FROM FEATURE WHERE APPLICATION_ID = ?"+
           " AND FEAT_CAT_ID = ? AND FEAT_ID = ? AND SUB_FEAT_NO = ?");
        pS.setInt(1,appid);
        pS.setInt(2,catid);
        pS.setInt(3,featid);
        pS.setInt(4,ele.subNo);
        ResultSet rs2 = pS.executeQuery();
        rs2.next();
        String save = "INSERT INTO FEATURE(FEAT_ID, SUB_FEAT_NO, APPLICATION_ID, FEAT_CAT_ID, FEAT_NAME, " +
                "FEAT_DESC, FEAT_ENUMERATED, FEAT_ENUM_TABLE, FEAT_ENUM_COLUMNNAME, REF_FEAT_NO, CLASSNAME)" +
                " VALUES ("+rs2.getInt("FEAT_ID")+", "+rs2.getShort("SUB_FEAT_NO")+", "+rs2.getShort("APPLICATION_ID") +
                ", "+rs2.getShort("FEAT_CAT_ID")+", '"+sqlText(rs2.getString("FEAT_NAME"))+"'"+ ", "+"'"+sqlText(rs2.getString("FEAT_DESC"))+
                "'"+", "+rs2.getShort("FEAT_ENUMERATED")+", "+"'"+sqlText(rs2.getString("FEAT_ENUM_TABLE"))+"'"
                +", "+"'"+sqlText(rs2.getString("FEAT_ENUM_COLUMNNAME"))+"'"+", "+ rs2.getInt("REF_FEAT_NO") + ", '"
                + sqlText(rs2.getString("CLASSNAME")) +"'"+")";
        rs2.close();
        pS.close();
        con.createStatement().close();
        // Only two statements are queued, not run. OPERATOR_SECURITY rows of the sub-feature come
        // before its FEATURE row, so the script removes them first.
        String [] sqls = new String [2];
        sqls[0] = "DELETE FROM OPERATOR_SECURITY WHERE APPLICATION_ID = "+appid+
            " AND FEAT_ID = "+ featid + " AND " + " SUB_FEAT_NO = " +ele.subNo;
        sqls[1] = "DELETE FROM FEATURE WHERE APPLICATION_ID = "+appid+" AND FEAT_CAT_ID = "+catid+" AND FEAT_ID = "+featid+" " +
            "AND " + " SUB_FEAT_NO = " +ele.subNo;
        frmScriptGenerator.statementList.add(new ChangesElement("Delete Sub feature : "+jList1.getSelectedValue(),sqls));
      } catch (SQLException sqle){
      sqle.printStackTrace();
    }
      // Reloads the list from the database and clears the key and component fields.
      loadList();
      tfResString.setText("");
      tfComponent.setText("");
  }

  /**
   * One list entry. It is an inner class, so its constructor writes to the enclosing dialog's
   * tfSource and sourceFile. type holds one of the three constants below, and only a type above 0
   * is queued by btnAdd_actionPerformed.
   */
  public class SubFeatureElement {

      static final int ORIGINAL_SUBFEAT = 0;
      static final int EDITED_SUBFEAT = 1;
      static final int NEW_SUBFEAT = 2;
      /**
       * name is the text the list shows; component keeps the FEAT_NAME as stored in the database,
       * even when name is replaced by a resource value.
       */
      String name;
      String resFile;
      String resString;
      String component;
      String classname;
      int subNo;
      int type;
      /**
       * Path of the source file as built from the class name. It stays empty when the class name
       * is empty or "a".
       */
      String source;

      /**
       * return sub-feature name
       */
      public String toString() {
          return name;
      }

      /**
       *
       * @param subno int sub feature number
       * @param classname String classname
       * @param name String name of sub feature
       * @param desc String resource file and resource string separated by a space
       */
      public SubFeatureElement(int subno, String classname, String name, String desc,int type) {
          subNo = subno;
          this.name = name;
          resFile = "";
          resString = "";
          this.type = type;
          this.classname = classname;
          this.component = name;
          source = "";
          try {
            String tmp = desc ;
              // A null or empty class name skips all parsing, so resFile and resString stay empty
              // and name stays as given.
              if(classname != null && !classname.equals("")){
                  if (!classname.equals("a")){// 'a' for unknown
                    // A dotted class name becomes a relative .java path under sourceDir, e.g.
                    // net.app.Main gives net/app/Main.java. Building each element updates the
                    // dialog's tfSource, so the last element built wins.
                    String tmpStr = new String (classname.replace('.',File.separatorChar)+".java");
                    sourceFile = new File(frmScriptGenerator.sourceDir, tmpStr);
                    source = sourceFile.getPath();
                    tfSource.setText(sourceFile.getAbsolutePath());
                  }
                  // desc is split at its first space into bundle base and key, e.g.
                  // "net.pridavo.app.Main lblTitle".
                  resFile = desc.substring(0,desc.indexOf(" "));
                  resString = desc.substring(desc.indexOf(" ")+1,desc.length());
                  // Display the value of the resource string as the name
                  this.name = ResourceBundle.getBundle(new String(tmp.substring(0,tmp.indexOf(" "))+"Res")).
                  getString(tmp.substring(tmp.indexOf(" ")+1,tmp.length()));
              }
         } catch(Exception e){
             System.out.println(e);
         }
      }
      public boolean saveElement(){
          // True for EDITED_SUBFEAT and NEW_SUBFEAT, false for ORIGINAL_SUBFEAT.
          return (type > 0)? true : false;
      }
  }

  void btnSourceFile_actionPerformed(ActionEvent e) {
      JFileChooser fc = new JFileChooser();
      // The chooser opens on the current source file. Cancelling returns before any field changes.
      fc.setSelectedFile(sourceFile);
      fc.setFileFilter(new JavaFileFilter());
      int returnval = fc.showOpenDialog(this);
      if (returnval == JFileChooser.APPROVE_OPTION){
        sourceFile = fc.getSelectedFile();
      } else {
        return;
      }
      tfSource.setText(fc.getSelectedFile().getAbsolutePath());
      // Starts a fresh loader thread for the new path. Replacing runner makes any loader still
      // reading an older file stop.
      this_componentShown(null);
      // Once a source file is chosen, the component name has to be picked from the source view, so
      // manual editing is locked and it is cleared.
      cbxEditComponent.setSelected(false);
      cbxEditComponent.setEnabled(false);
      tfSource.setEditable(false);
      btnSearchSource.setEnabled(true);
      tfComponent.setText("");
  }

  /**
   * Open Java file and display in panel.
   */
  public void run() {
      // Normally runs once: lastShown is set at the end of a pass, so the loop ends unless
      // tfSource changed during the read, in which case the new path is loaded next.
      while(runner == Thread.currentThread()
      && !tfSource.getText().trim().equals("")
      && !tfSource.getText().trim().equals(lastShown)){
          // The wait cursor stays on until the loop ends or the loader stops early.
          setCursor(new Cursor(Cursor.WAIT_CURSOR));
          StringBuffer s = new StringBuffer();
          long l = System.currentTimeMillis();
          try{
            tpView.setTitleAt(1,"Loading Source File Code");
              BufferedReader in = new BufferedReader(new FileReader(new File(tfSource.getText())));
              int cnt = 0;
              String prefix = "";
              while(in.ready()){
                  // Line numbers are padded to a 5-character column before the bar, e.g. 7 gives
                  // "7    |", 42 gives "42   |" and 1234 gives "1234 |". From 10000 on the column
                  // grows to six characters.
                  if (++cnt < 10){
                      prefix = cnt+"    ";
                  }else if(cnt < 100){
                    prefix = cnt+"   ";
                  }else if(cnt < 1000){
                    prefix = cnt+"  ";
                  }else{
                    prefix = cnt+" ";
                  }
                  // Lines are joined with CRLF. The pane is filled only after the whole file is
                  // read, so a loader that stops early leaves it untouched.
                  s.append(prefix+"|"+in.readLine()+"\r\n");

                  // When runner no longer points here this reader stops without touching the pane,
                  // lastShown or runner.
                  if(runner != Thread.currentThread()){
                      setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                      in.close();
                      return;
                  }
              }
              jEditorPane1.setText(s.toString());
              // Leaves the caret at the end of the text, which scrolls the pane to the last line.
              jEditorPane1.setCaretPosition(s.length());
              in.close();
              tpView.setTitleAt(1,"Source File Code");
          }catch(Exception sqle){
              sqle.printStackTrace();
          }
          // Set even after an exception, so a path that cannot be read ends the loop instead of
          // being retried.
          lastShown = tfSource.getText().trim();
      }
      setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      // Clears runner only if it still points at this thread, so a newer loader's reference is
      // kept.
      if(runner == Thread.currentThread()) runner = null;
  }

  void jList1_valueChanged(ListSelectionEvent e) {
    // Selection listeners can fire more than once for one change. Deselection and a repeat of the
    // last handled index are ignored.
    if(jList1.getSelectedIndex() == -1 || jList1.getSelectedIndex() == lastSelectedIndex){
      return;
    }
    lastSelectedIndex = jList1.getSelectedIndex();
      SubFeatureElement value = (SubFeatureElement)jList1.getSelectedValue();
      // Copies the element's stored values into the editors so the user sees what was saved for
      // it.
      tfResFile.setText(value.resFile);
      tfResString.setText(value.resString);
      tfSource.setText(value.source);
      sourceFile = new File(value.source);
      tfComponent.setText(value.component);
      // The template boxes are cleared and locked, because they only show what is already stored
      // for this entry.
      cbEnrol.setSelected(false);
      cbHardware.setSelected(false);
      cbSecurity.setSelected(false);
      cbRepS.setSelected(false);
      cbRepA.setSelected(false);
      cbEnrol.setEnabled(false);
      cbHardware.setEnabled(false);
      cbSecurity.setEnabled(false);
      cbRepS.setEnabled(false);
      cbRepA.setEnabled(false);
      try{
        ResultSet rs = con.createStatement().
        executeQuery("SELECT OPSECTEMP_ID FROM OPERATOR_SECURITY WHERE "+
            "APPLICATION_ID = "+appid+
            " AND FEAT_ID = "+ featid+
            " AND SUB_FEAT_NO = "+ value.subNo);
        while(rs.next()){
            // Template ids 2 to 6 tick their boxes. Id 1 and any other id have no case, so FULL
            // SECURITY ACCESS stays as it is.
            switch(rs.getInt("OPSECTEMP_ID")){
                case 2: {
                    cbEnrol.setSelected(true);
                    break;
                }
                case 3: {
                    cbHardware.setSelected(true);
                    break;
                }
                case 4: {
                    cbSecurity.setSelected(true);
                    break;
                }
                case 5: {
                    cbRepS.setSelected(true);
                    break;
                }
                case 6: {
                    cbRepA.setSelected(true);
                    break;
                }
            }
        }
        rs.getStatement().close();
      } catch (SQLException sqle){
          sqle.printStackTrace();
      }
      // An existing entry can only be deleted here, not added again.
      btnAdd.setEnabled(false);
      btnDelete.setEnabled(true);
  }

  /**
   * Reload the default template check boxes for the application
   */
  void refreshDefaultTemplates(){
    try{
      // All five boxes start unticked and locked. A template without a default row stays that way.
      cbEnrol.setEnabled(false);
      cbEnrol.setSelected(false);
      cbHardware.setEnabled(false);
      cbHardware.setSelected(false);
      cbSecurity.setEnabled(false);
      cbSecurity.setSelected(false);
      cbRepS.setEnabled(false);
      cbRepS.setSelected(false);
      cbRepA.setEnabled(false);
      cbRepA.setSelected(false);
      // Reads the application-wide default row (FEAT_ID -1, SUB_FEAT_NO 0) of each template id,
      // taking one id per loop pass through the parameter.
      PreparedStatement ps = con.prepareStatement("SELECT ITEM_NO FROM OPERATOR_SECURITY "+
      "WHERE APPLICATION_ID = "+appid+" AND OPSECTEMP_ID = ? AND "+
      "FEAT_ID = -1 AND SUB_FEAT_NO = 0");
      // Template 1 is queried too but has no case below. Every case breaks in both branches, so
      // nothing falls through.
      for(int i = 1; i < 7;i++){
        ps.clearParameters();
        ps.setInt(1,i);
        ResultSet rs = ps.executeQuery();
        if(rs.next()){
          int type = rs.getInt("ITEM_NO");
          switch(i){
              case 2: {
                  // An ITEM_NO of 0 ticks the box and leaves it locked, so the add step always
                  // inserts that template. Any other ITEM_NO unlocks it unticked and leaves the
                  // choice to the user.
                  if (type == 0){
                    cbEnrol.setSelected(true);
                    break;
                  } else {
                    cbEnrol.setEnabled(true);
                    break;
                  }
              }
              case 3: {
                  if (type == 0){
                    cbHardware.setSelected(true);
                    break;
                  } else {
                    cbHardware.setEnabled(true);
                    break;
                  }

              }
              case 4: {
                  if (type == 0){
                    cbSecurity.setSelected(true);
                    break;
                  } else {
                    cbSecurity.setEnabled(true);
                    break;
                  }
              }
              case 5: {
                  if (type == 0){
                    cbRepS.setSelected(true);
                    break;
                  } else {
                    cbRepS.setEnabled(true);
                    break;
                  }
              }
              case 6: {
                  if (type == 0){
                    cbRepA.setSelected(true);
                    break;
                  } else {
                    cbRepA.setEnabled(true);
                    break;
                  }
              }
          }
        }
        // Each result is closed inside the loop before the prepared statement is run again.
        rs.close();
      }
      ps.close();
    }catch(SQLException sqle){
        sqle.printStackTrace();
    }
  }

  void this_componentShown(ComponentEvent e) {
      // Every call makes a new thread. Storing it in runner makes any loader still reading stop at
      // its next check.
      runner = new Thread(this);
      runner.setPriority(Thread.MAX_PRIORITY);
      runner.start();
  }

  void jEditorPane1_mouseClicked(MouseEvent event) {
    // Only a double click narrows the selection to the dot-separated part under the pointer.
    if (event.getClickCount() == 2) {
      Caret c = jEditorPane1.getCaret();
      String all = jEditorPane1.getText();
      // Assumes the double click left a selection from mark to dot; the click point lies inside it
      // (the caret itself is at the end of the selection).
      String select = all.substring(c.getMark(),c.getDot());
      // crt is the click offset inside the selection, capped at its last character. Example:
      // selection frame.getTitle starting at 100 and a click at 108 give crt 8; the backward scan
      // finds the dot at 5, so start is 6; the forward scan finds none, so end is 14; the
      // selection becomes 106 to 114, which is getTitle. crt must not be negative.
      int crt = Math.min(jEditorPane1.viewToModel(event.getPoint()), c.getDot() - 1) - c.getMark();
      char [] ch = select.toCharArray();
      int start = 0;
      for(int i = crt; i  >= 0; i--) {
        if(ch[i] == '.'){
          start = i+1;
          break;
        }
      }
      int end = select.length();
      for(int i = crt; i  < select.length(); i++) {
        if(ch[i] == '.'){
          end = i;
          break;
        }
      }
      jEditorPane1.setSelectionStart(c.getMark()+start);
      jEditorPane1.setSelectionEnd(c.getMark()+end);
    }
  }

  void jEditorPane1_keyPressed(KeyEvent e) {
    // Any key press switches to the source tab and focuses the pane, including keys that are not
    // search keys.
    tpView.setSelectedIndex(1);
    jEditorPane1.grabFocus();
    // F3 sets up a search only when none is active; otherwise it finds the next match from
    // searchindex. The resource-key branch keeps searchindex, so it continues from the last match.
    if(e.getKeyCode() == KeyEvent.VK_F3){
        if(search.equals("")){
            if(tfResString.getText().trim().equals("")){
              search = JOptionPane.showInputDialog(null,"Search String");
              if(search == null || search.trim().equals("")){
                search = "";
                return;
              }
              searchindex = 0;
            } else {
              search = ".getString(\""+tfResString.getText().trim()+"\"";
            }
        }
    } else if (e.isAltDown() && (e.getKeyChar() == 'f' || e.getKeyChar() == 'F')){
      if(tfResString.getText().trim().equals("")){
        search = JOptionPane.showInputDialog(null,"Search String");
        if(search == null || search.trim().equals("")){
          search = "";
          return;
        }
        searchindex = 0;
      } else {
        search = ".getString(\""+tfResString.getText().trim()+"\"";
      }
    } else {
      return;
    }
    // On a first scan (searchindex 0) a miss ends the search. On later scans the search wraps to
    // the top, e.g. a single match at 500 is found again after searchindex moves to 501.
    boolean firstscan = false;
    if (searchindex == 0){
      firstscan = true;
    }
    String all = jEditorPane1.getText();
    int pos = all.indexOf(search,searchindex);
    if(pos == -1){
        if(firstscan){
            JOptionPane.showMessageDialog(null,"'" +search+"' could not be found");
            search = "";
            return;
        } else{
          pos = all.indexOf(search,0);
        }
    }
    if(pos == -1){
        JOptionPane.showMessageDialog(null,"'" +search+"' could not be found");
        search = "";
        return;
    }

    jEditorPane1.setCaretPosition(pos);
    jEditorPane1.setSelectionStart(pos);
    jEditorPane1.setSelectionEnd(pos+search.length());
    // The next search starts one character after this match's start, so overlapping matches are
    // found as well.
    searchindex = pos+1;
  }

  void jEditorPane1_mouseReleased(MouseEvent e) {
    // The popup is opened only when the release event is the platform's popup trigger.
    if (e.isPopupTrigger()){
      Component comp = (Component) e.getSource();
        jPopupMenu1.show(e.getComponent(),e.getX(),e.getPoint().y);
    }
  }

  void jMenuItem2_actionPerformed(ActionEvent e) {
    // With no selection, getSelectedText returns null, the field ends up empty, and Add stays
    // disabled.
    tfComponent.setText(jEditorPane1.getSelectedText());
    if(tfComponent.getText().trim().equals("")){
        btnAdd.setEnabled(false);
    } else {
        btnAdd.setEnabled(true);
    }
      cbEnrol.setEnabled(true);
      cbHardware.setEnabled(true);
      cbRepA.setEnabled(true);
      cbRepS.setEnabled(true);
      cbSecurity.setEnabled(true);
      cbEnrol.setSelected(false);
      cbHardware.setSelected(false);
      cbRepA.setSelected(false);
      cbRepS.setSelected(false);
      cbSecurity.setSelected(false);
    // refreshDefaultTemplates unticks and locks all five boxes again before applying the
    // application defaults, so the final state of the boxes comes from that call.
    refreshDefaultTemplates();
  }

  void btnSearchSource_actionPerformed(ActionEvent e) {
    tpView.setSelectedIndex(1);
    jEditorPane1.grabFocus();
    // Matches the Alt+F path: an empty key asks for text and restarts from the top, while a key
    // search keeps searchindex, so repeated clicks step through its occurrences.
    if(tfResString.getText().trim().equals("")){
      search = JOptionPane.showInputDialog(null,"Search String");
      if(search == null || search.trim().equals("")){
        search = "";
        return;
      }
      searchindex = 0;
    } else {
      search = ".getString(\""+tfResString.getText().trim()+"\"";
    }
    boolean firstscan = false;
    if (searchindex == 0){
      firstscan = true;
    }
    String all = jEditorPane1.getText();
    int pos = all.indexOf(search,searchindex);
    if(pos == -1){
        if(firstscan){
            JOptionPane.showMessageDialog(null,"'" +search+"' could not be found");
            search = "";
            return;
        } else{
          pos = all.indexOf(search,0);
        }
    }
    if(pos == -1){
        JOptionPane.showMessageDialog(null,"'" +search+"' could not be found");
        search = "";
        return;
    }

    jEditorPane1.setCaretPosition(pos);
    jEditorPane1.setSelectionStart(pos);
    jEditorPane1.setSelectionEnd(pos+search.length());
    searchindex = pos+1;
  }

  void cbxEditComponent_mouseReleased(MouseEvent e) {
    // Editability simply follows the check box. Ticking it never re-enables a source-derived lock
    // set elsewhere, apart from the field itself.
    if(cbxEditComponent.isSelected()){
      tfComponent.setEditable(true);
    } else {
      tfComponent.setEditable(false);
    }
  }

  /**
   * After editing the component name enable the add button
   */
  void tfComponent_keyReleased(KeyEvent e) {
      if(tfComponent.getText().length() > 0){
        // Template defaults are reloaded only when Add goes from disabled to enabled, so the
        // user's box choices are not reset on every keystroke.
        if(!btnAdd.isEnabled())refreshDefaultTemplates();
        btnAdd.setEnabled(true);
      } else {
        btnAdd.setEnabled(false);
      }
  }

  void jMenuItem1_actionPerformed(ActionEvent e) {
    // Only the field changes. The search text is rebuilt from it on the next search.
    tfResString.setText(jEditorPane1.getSelectedText());
  }

    /**
     * The super call comes first so normal window handling runs. Setting runner to null then makes
     * a running loader stop at its next check, both on close and on dispose.
     */
    @Override
  protected void  processWindowEvent(WindowEvent e) {
    super.processWindowEvent(e);
    if (e.getID()==WindowEvent.WINDOW_CLOSING
        ||e.getID()==WindowEvent.WINDOW_CLOSED){
      runner = null;
    }
  }

  /**
   * Cancel
   */
  void jButton2_actionPerformed(ActionEvent e) {
      // dispose fires WINDOW_CLOSED, which processWindowEvent uses to stop the source loader.
      this.dispose();
  }
}
