/*
 * Copies a template Firebird database to a writable temporary file, connects to it over JDBC as
 * SYSDBA and refuses any database whose highest VERSION number is below 700. Any ChangesElement
 * objects saved in the changes file are replayed as SQL against that copy and kept in the shared
 * statementList. The changes file also works as a lock: while the program runs it is renamed to
 * tmpFile, so finding only tmpFile at startup means another instance holds it. On window close the
 * list is serialized back into tmpFile, which is renamed to changesFile and marked read-only. The
 * buttons open the editing dialogs, switch the connection off or onto another chosen database
 * file, or open a template preview.
 */
package net.pridavo.utility.operatorsecurity;

import bsh.EvalError;
import bsh.Interpreter;

import com.borland.dx.dataset.DataSetException;
import com.borland.dx.sql.dataset.ConnectionDescriptor;
import com.borland.dx.sql.dataset.Database;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.pridavo.utility.operatorsecurity.gui.DialogApplication;
import net.pridavo.utility.operatorsecurity.gui.DialogColumnSelect;
import net.pridavo.utility.operatorsecurity.gui.DialogFeature;
import net.pridavo.utility.operatorsecurity.gui.DialogFeatureCategory;
import net.pridavo.utility.operatorsecurity.gui.DialogSiteItem;
import net.pridavo.utility.operatorsecurity.gui.DialogSubFeatSelect;
import net.pridavo.utility.operatorsecurity.gui.ScriptViewer;

//----------------------------------------------------------------------------//
/**
This frame allow adding of features and related security items

*/
public class frmScriptGenerator extends JFrame {
  JPanel contentPane;
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  JButton btnApp = new JButton();
  JButton btnFeatCat = new JButton();
  JButton btnFeat = new JButton();
  JButton btnSite = new JButton();
  JButton btnDBtable = new JButton();
  JButton btnScript = new JButton();
  JPanel jPanel1 = new JPanel();
  JLabel jLabel1 = new JLabel();
  JButton jButton7 = new JButton();
  GridBagLayout gridBagLayout2 = new GridBagLayout();
  /**
   * Shared connection opened by the constructor and by the Connect branch of
   * jButton7_actionPerformed; being public static, other classes can reach it.
   */
  public static Database db = new Database();
  JButton btnSubfeat = new JButton();
  /**
   * ChangesElement objects replayed at startup; on close each is written with writeObject in list
   * order, so every element must be Serializable.
   */
  public static Vector  statementList = new Vector();
  /** Shared database folder (system property opsec.database, default ./database): the template
      firebird/UNICODE_FSS.FDB, the update and lock files in opsec/ and the scripts/ folder */
  public static File databaseDir = new File(System.getProperty("opsec.database", "database"));
  /** Folder of the Java sources and *Res.java files (system property opsec.source) */
  public static File sourceDir = new File(System.getProperty("opsec.source", "src/main/java"));
  /** Working copy of the template, where the Firebird server can write it (system property opsec.temp) */
  static File tempDb = new File(System.getProperty("opsec.temp", System.getProperty("java.io.tmpdir")), "temp~.fdb");
  /**
   * Source copied into tempDb at startup, and the file preselected in the chooser of the Connect
   * branch.
   */
  static File templateDb = new File(databaseDir, "firebird" + File.separator + "UNICODE_FSS.FDB");
  /**
   * Stream of serialized ChangesElement objects kept between runs; its presence together with
   * tmpFile decides the lock state in the constructor.
   */
  File changesFile = new File(databaseDir, "opsec" + File.separator + "SecurityUpdate.bin");
  /**
   * Name the changes file carries while this program runs.
   */
  public static File tmpFile = new File(databaseDir, "opsec" + File.separator + "SecurityUpdate.~tmp");
  JButton btnPreview = new JButton();

  //------------------------------------------------------------------------
    /**
      Construct the frame
     */
    public frmScriptGenerator() {
      // Needed so processWindowEvent receives window events without a registered WindowListener.
      enableEvents(AWTEvent.WINDOW_EVENT_MASK);

      try {
        jbInit();
        validate();
        try {
          // The copy sizes each chunk from available(): a 40 MB file is read as up to 16, 16 and 8
          // MB, and only the n bytes actually read are written.
          BufferedInputStream in = new BufferedInputStream(new FileInputStream(templateDb));
          BufferedOutputStream out = null;
          try {
            out = new BufferedOutputStream(new FileOutputStream(tempDb));
            while (in.available() > 0) {
              byte[] b = null;
              if (in.available() > 1024 * 1024 * 16) { // 16 MB
                b = new byte[1024 * 1024 * 16];
              } else {
                b = new byte[in.available()];
              }
              int n = in.read(b);
              if (n > 0) {
                out.write(b, 0, n);
              }
            }

            in.close();
            out.close();
            // The false argument grants write permission to all users, not only the owner, so the
            // database server process can open the copy for writing.
            tempDb.setWritable(true, false);
          }
          catch (IOException e) {
            in.close();
            if (out != null) {
              out.close();
            }
            throw e;
          }
          // First attempt passes false as the fourth argument; on a DataSetException the
          // connection is rebuilt with true, the password-prompt flag in DataExpress, and opened
          // again.
          db.setConnection(new ConnectionDescriptor("jdbc:firebirdsql://localhost/"+tempDb.getAbsolutePath(),
                                                          "SYSDBA", "<password>", false,
                                                          "org.firebirdsql.jdbc.FBDriver"));
          try
          {
            db.openConnection();
          }
          catch (DataSetException dse)
          {
            db.setConnection(new ConnectionDescriptor("jdbc:firebirdsql://localhost/"+tempDb.getAbsolutePath(),
                                                            "SYSDBA", "<password>", true,
                                                            "org.firebirdsql.jdbc.FBDriver"));
            db.openConnection();
          }
          // The exact text "Disconnnect" is what jButton7_actionPerformed compares to choose its
          // branch.
          jButton7.setText("Disconnnect");
          Statement state = db.getJdbcConnection().createStatement();
          // The user name on the connection, including one typed at a prompt, must equal SYSDBA
          // ignoring case, or the program exits.
          if(db.getConnection().getUserName().equalsIgnoreCase("SYSDBA")){
            // Example: a MAX(VER_NUMBER) of 695 shows the message, closes the connection and
            // exits; 700 or more is shown in the status label.
            ResultSet rs = state.executeQuery("SELECT MAX(VER_NUMBER) AS MAXV FROM VERSION");
            if(rs.next()){
              if(rs.getInt("MAXV")<700){
                JOptionPane.showMessageDialog(null,"Operator Security cannot be applied to databases below v7.0");
                // Called while the text is "Disconnnect", so it closes the connection and disables
                // the buttons before the JVM exits.
                jButton7_actionPerformed(null);
                System.exit(0);
              }
              jLabel1.setText("Database version : ("+rs.getInt("MAXV")+" )");
            }
            else{
              JOptionPane.showMessageDialog(null,"Database Version not found");
              System.exit(0);
            }
          }
          else{
            JOptionPane.showMessageDialog(null,"You need to log in as 'sysdba'");
            System.exit(0);
          }
        }
        catch (Exception sqle) {
          // Any failure while copying, connecting or checking ends the program, so later steps run
          // only with a checked connection.
          sqle.printStackTrace();
          System.exit(0);
        }
        boolean notEmpty=false;
        ObjectInputStream in = null;
        // Neither file means a first run, so an empty tmpFile is made; only tmpFile means another
        // instance holds the lock; otherwise changesFile is renamed to tmpFile to take the lock.
        if(!changesFile.exists()&&!tmpFile.exists()){
          tmpFile.createNewFile();
        }
        else if(!changesFile.exists()&&tmpFile.exists()){
          JOptionPane.showMessageDialog(null,"Program is in used by another User");
          System.exit(0);
        }
        else{
          changesFile.renameTo(tmpFile);
        }
        // The ObjectInputStream constructor reads the stream header, so the empty file of a first
        // run throws EOFException and notEmpty stays false.
        FileInputStream fin = new FileInputStream(tmpFile);
        try {
          in = new ObjectInputStream(fin);
          notEmpty = true;
        }
        catch (EOFException e) {
          fin.close();
        }
        if(notEmpty){
          Statement s = db.getJdbcConnection().createStatement();
          try {
            // Objects are read until EOFException marks the end of the stream, replaying every
            // saved change onto the fresh copy so it matches the saved state.
            while (true) {
              ChangesElement ceIn = (ChangesElement) in.readObject();
              String[] update = ceIn.getUpdateSQL();
              for (int i = 0; i < update.length; i++) {
                if (update[i] != null && update[i].indexOf("/*") == -1) {
                  try {
                    s.execute(update[i]);
                  }
                  catch (SQLException sqle) {
                    System.out.println(sqle);
                    System.out.println(update[i]);
                  }
                }
              }
              // The element is kept even when some of its statements failed, so it is written
              // again on close.
              statementList.add(ceIn);
            }
          }
          catch (EOFException e) {
            in.close();
            s.close();
          }
          catch (Exception e) {
            // Any other read error, such as a cast or class failure, empties the list so a partial
            // list is never saved; the rethrow reaches the outer catch and the buttons below stay
            // as they were.
            statementList.clear();
            throw e;
          }
        }
        // Reached only after the connection check and the replay succeed; jbInit leaves all of
        // these but btnPreview disabled.
        btnApp.setEnabled(true);
        btnFeatCat.setEnabled(true);
        btnFeat.setEnabled(true);
        btnDBtable.setEnabled(true);
        btnSubfeat.setEnabled(true);
        btnScript.setEnabled(true);
        btnPreview.setEnabled(true);
        btnSite.setEnabled(true);
      }

      catch (Exception e) {
        e.printStackTrace();
      }
    }

    /**
     * Buttons sit in one column on grid rows 0 to 7 (Sub-Feature is row 3, Site row 4) with the
     * status panel on row 8; anchors 10, 15 and 17 are GridBagConstraints CENTER, SOUTH and WEST.
     */
    private void jbInit() throws Exception{
      contentPane = (JPanel) getContentPane();
      btnApp.setEnabled(false);
      btnApp.setMaximumSize(new Dimension(124, 24));
      btnApp.setMinimumSize(new Dimension(124, 24));
      btnApp.setOpaque(true);
      btnApp.setPreferredSize(new Dimension(124, 24));
      btnApp.setText("Application");
      btnApp.addActionListener(new frmfeatureInsert_btnApp_actionAdapter(this));
      contentPane.setLayout(gridBagLayout1);
      this.setSize(new Dimension(400, 360));
      this.setTitle("Operator Security Script Generator");
      btnFeatCat.setEnabled(false);
      btnFeatCat.setPreferredSize(new Dimension(124, 24));
      btnFeatCat.setText("Feature Catergory");
      btnFeatCat.addActionListener(new frmfeatureInsert_btnFeatCat_actionAdapter(this));
      btnFeat.setEnabled(false);
      btnFeat.setMaximumSize(new Dimension(124, 24));
      btnFeat.setMinimumSize(new Dimension(124, 24));
      btnFeat.setPreferredSize(new Dimension(124, 24));
      btnFeat.setText("Feature");
      btnFeat.addActionListener(new frmfeatureInsert_btnFeat_actionAdapter(this));
      btnSite.setEnabled(false);
      btnSite.setMaximumSize(new Dimension(124, 24));
      btnSite.setMinimumSize(new Dimension(124, 24));
      btnSite.setPreferredSize(new Dimension(124, 24));
      btnSite.setText("Site Specific Item");
      btnSite.addActionListener(new frmFeatureInsert_btnSite_actionAdapter(this));
      btnDBtable.setEnabled(false);
      btnDBtable.setMaximumSize(new Dimension(124, 24));
      btnDBtable.setMinimumSize(new Dimension(124, 24));
      btnDBtable.setPreferredSize(new Dimension(124, 24));
      btnDBtable.setMnemonic('0');
      btnDBtable.setText("Database Tables");
      btnDBtable.addActionListener(new frmFeatureInsert_btnDBtable_actionAdapter(this));
      btnScript.setEnabled(false);
      btnScript.setMaximumSize(new Dimension(124, 24));
      btnScript.setMinimumSize(new Dimension(124, 24));
      btnScript.setPreferredSize(new Dimension(124, 24));
      btnScript.setText("Upgrade Scripts");
      btnScript.addActionListener(new frmFeatureInsert_btnScript_actionAdapter(this));
      jLabel1.setRequestFocusEnabled(true);
      jButton7.setText("Disconnnect");
      jButton7.addActionListener(new frmFeatureInsert_jButton7_actionAdapter(this));
      jPanel1.setLayout(gridBagLayout2);
      btnSubfeat.setEnabled(false);
      btnSubfeat.setMaximumSize(new Dimension(124, 24));
      btnSubfeat.setMinimumSize(new Dimension(124, 24));
      btnSubfeat.setPreferredSize(new Dimension(124, 24));
      btnSubfeat.setRequestFocusEnabled(true);
      btnSubfeat.setSelected(false);
      btnSubfeat.setText("Sub-Feature ");
      btnSubfeat.addActionListener(new frmFeatureInsert_btnSubfeat_actionAdapter(this));
      jPanel1.setBorder(BorderFactory.createLoweredBevelBorder());
      btnPreview.setMaximumSize(new Dimension(124, 24));
      btnPreview.setMinimumSize(new Dimension(124, 24));
      btnPreview.setOpaque(true);
      btnPreview.setPreferredSize(new Dimension(124, 24));
      btnPreview.setToolTipText("");
      btnPreview.setText("Preview");
      btnPreview.addActionListener(new frmFeatureInsert_btnPreview_actionAdapter(this));
      contentPane.add(btnApp, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
          ,10, GridBagConstraints.NONE, new Insets(15, 0, 5, 0), 0, 0));
      contentPane.add(btnFeatCat, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
          ,10, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
      contentPane.add(btnFeat, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
          ,10, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
      contentPane.add(btnSite, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
          ,10, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
      contentPane.add(btnDBtable, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0
          ,10, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
      contentPane.add(btnScript, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0
          ,10, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
      contentPane.add(jPanel1, new GridBagConstraints(0, 8, 1, 1, 1.0, 1.0
          ,15, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
      jPanel1.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
          ,17, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 1, 0), 0, 0));
      jPanel1.add(jButton7, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
          ,10, GridBagConstraints.NONE, new Insets(5, 0, 5, 2), 0, 0));
      contentPane.add(btnSubfeat, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
          ,10, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
      contentPane.add(btnPreview, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0
          ,10, GridBagConstraints.NONE, new Insets(5, 0, 15, 0), 0, 0));
      setComponentNames();
    }

    /**
     * Gives each button a stable name built from the class name and field name, for example
     * "net.pridavo.utility.operatorsecurity.frmScriptGenerator.btnApp", independent of its visible
     * text.
     */
    public void setComponentNames() {
      btnApp.setName(this.getClass().getName() + ".btnApp");
      btnFeatCat.setName(this.getClass().getName() + ".btnFeatCat");
      btnFeat.setName(this.getClass().getName() + ".btnFeat");
      btnSite.setName(this.getClass().getName() + ".btnSite");
      btnDBtable.setName(this.getClass().getName() + ".btnDBtable");
      btnScript.setName(this.getClass().getName() + ".btnScript");
      jButton7.setName(this.getClass().getName() + ".jButton7");
      btnSubfeat.setName(this.getClass().getName() + ".btnSubfeat");
      btnPreview.setName(this.getClass().getName() + ".btnPreview");
    }

    //------------------------------------------------------------------------
    /**
      Overridden so we can exit when window is closed
     */
    protected void processWindowEvent(WindowEvent e) {
      super.processWindowEvent(e);
      // Both closing and closed events save the changes and release the lock; close() then ends
      // the JVM.
      if (e.getID() == WindowEvent.WINDOW_CLOSING || e.getID() == WindowEvent.WINDOW_CLOSED) {
        try{
          if(statementList.size()>0){
            // changesFile is left read-only, and after the startup rename tmpFile carries that
            // flag, so write permission is restored before the file is overwritten.
            if (!tmpFile.canWrite()) {
              tmpFile.setWritable(true);
            }
            try {
              Thread.sleep(1000);
            }
            catch (InterruptedException backup) {
            }
            // The new stream truncates tmpFile and rewrites the whole list, not only this
            // session's additions.
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(tmpFile));
            db.getJdbcConnection().createStatement().close();
            for(int i = 0;i<statementList.size();i++){
              out.writeObject(statementList.get(i));
            }
            out.close();
            statementList = new Vector();
          }
          // Renaming back to changesFile releases the lock for the next start; with an empty list
          // tmpFile moves unchanged, for example the empty file of a first run.
          tmpFile.renameTo(changesFile);
          changesFile.setReadOnly();
          try {
            Thread.sleep(1000);
          }
          catch (InterruptedException backup) {
          }
        }
        catch(Exception ex){
          System.out.println(ex);
        }
        tmpFile.delete();
        close();
      }
    }

    /**
     * Each button handler only constructs the matching dialog with this frame, a title and true;
     * the dialog classes do the rest.
     */
    void btnApp_actionPerformed(ActionEvent e) {
      new DialogApplication(this,"Add Application",true);
    }

    void btnFeatCat_actionPerformed(ActionEvent e) {
      new DialogFeatureCategory(this,"Add Feature Category",true);
    }

    void btnFeat_actionPerformed(ActionEvent e) {
      new DialogFeature(this,"Add Feature",true);
    }

    void btnScript_actionPerformed(ActionEvent e) {
      new ScriptViewer(this,"",true);
    }

    void btnDBtable_actionPerformed(ActionEvent e) {
      new DialogColumnSelect(this,"",true);
    }

    void btnSite_actionPerformed(ActionEvent e) {
      new DialogSiteItem(this,"",true);
    }

    void btnSubfeat_actionPerformed(ActionEvent e) {
      new DialogSubFeatSelect(this,"",true);
    }

    void jButton7_actionPerformed(ActionEvent e) {
      // Branches on the button text: "Disconnnect" closes the connection and disables the editing
      // buttons; any other text asks for a database file and reconnects to a fresh copy of it.
      if(jButton7.getText().equals("Disconnnect")){
        db.closeConnection();
        jButton7.setText("Connect");
        btnApp.setEnabled(false);
        btnFeatCat.setEnabled(false);
        btnFeat.setEnabled(false);
        btnDBtable.setEnabled(false);
        btnSubfeat.setEnabled(false);
        btnScript.setEnabled(false);
        btnPreview.setEnabled(false);
        btnSite.setEnabled(false);
      }
      else {
        // The same copy, connect and version checks as the constructor, except that every failure
        // goes through close(), which releases the lock before exiting.
        JFileChooser fc = new JFileChooser();
        fc.setSelectedFile(templateDb);
        int fcOpt = fc.showOpenDialog(null);
        if(fcOpt==JFileChooser.APPROVE_OPTION){
          try {
            BufferedInputStream in = new BufferedInputStream(new FileInputStream(fc.getSelectedFile()));
            BufferedOutputStream out = null;
            out = new BufferedOutputStream(new FileOutputStream(tempDb));
            while (in.available() > 0) {
              byte[] b = null;
              if (in.available() > 1024 * 1024 * 16) { // 16 MB
                b = new byte[1024 * 1024 * 16];
              } else {
                b = new byte[in.available()];
              }
              in.read(b);
              out.write(b);
            }

            in.close();
            out.close();
            tempDb.setWritable(true, false);
            db.setConnection(new ConnectionDescriptor("jdbc:firebirdsql://localhost/"+tempDb.getAbsolutePath(),
                                                            "SYSDBA", "<password>", false,
                                                            "org.firebirdsql.jdbc.FBDriver"));
            try
            {
              db.openConnection();
            }
            catch (DataSetException dse)
            {
              db.setConnection(new ConnectionDescriptor("jdbc:firebirdsql://localhost/"+tempDb.getAbsolutePath(),
                                                              "SYSDBA", "<password>", true,
                                                              "org.firebirdsql.jdbc.FBDriver"));
              db.openConnection();
            }
            Statement state = db.getJdbcConnection().createStatement();
            if(db.getConnection().getUserName().equalsIgnoreCase("SYSDBA")){
              ResultSet rs = state.executeQuery("SELECT MAX(VER_NUMBER) AS MAXV FROM VERSION");
              if(rs.next()){
                if(rs.getInt("MAXV")<700){
                  JOptionPane.showMessageDialog(null,"Operator Security cannot be applied to databases below v7.0");
                  close();
                }
                else{
                  jLabel1.setText("Database version : ("+rs.getInt("MAXV")+" )");
                }
              }
              else{
                JOptionPane.showMessageDialog(null,"Database Version not found");
                close();
              }
            }
            else{
              JOptionPane.showMessageDialog(null,"You need to log in as 'sysdba'");
              close();
            }
          }
          catch (Exception sqle) {
            sqle.printStackTrace();
            close();
          }
          // Reached only when no check called close(), since close() ends the JVM.
          btnApp.setEnabled(true);
          btnFeatCat.setEnabled(true);
          btnFeat.setEnabled(true);
          btnDBtable.setEnabled(true);
          btnSubfeat.setEnabled(true);
          btnScript.setEnabled(true);
          btnPreview.setEnabled(true);
          btnSite.setEnabled(true);
          jButton7.setText("Disconnnect");
        }
      }
    }

    /** Start the generator */
    public static void main(String[] args) {
      new frmScriptGenerator().setVisible(true);
    }

      /**
       * Releases the lock by renaming tmpFile back unless changesFile already exists, then exits;
       * statementList is not written here.
       */
      void close() {
        if(!changesFile.exists()){
          tmpFile.renameTo(changesFile);
        }
        System.exit(0);
      }

  /**
   * Loads template names into a combo box and their ids into a parallel Vector in the same
   * OPSECTEMP_ID order, so combo index i matches ids element i.
   */
  void btnPreview_actionPerformed(ActionEvent e) {
    JComboBox tmp = new JComboBox();
    tmp.setName(this.getClass().getName() + ".tmp");
    Vector ids = new Vector();
    OperatorSecurityDM.getModule(db);
    try{
      Statement state = db.getJdbcConnection().createStatement();
      ResultSet rs = state.executeQuery("SELECT * FROM OPERATOR_SECURITY_TEMPLATE ORDER BY OPSECTEMP_ID");
      while(rs.next()){
        tmp.addItem(rs.getString("OPSECTEMP_NAME"));
        ids.add(new Integer(rs.getInt("OPSECTEMP_ID")));
      }
      rs.close();
      state.close();
      // The dialog class is named only inside the BeanShell string, so it is resolved at run time
      // and needs to be on the classpath only then.
      Interpreter i = new Interpreter();
      try {
        i.set("parent",this);
        i.set("tmp",tmp);
        i.set("ids",ids);
        i.eval("new net.pridavo.impronet.operatorsecurity.SecurityTemplateDialog(parent,\"\",true,tmp.getModel(),0,ids);");
      } catch (EvalError e1) {
        e1.printStackTrace();
      }
    }
    catch (SQLException sqle) {
      sqle.printStackTrace();
    }
  }
}
//----------------------------------------------------------------------------//
// ----------------------- Internal event Handlers      ---------------------- //
//----------------------------------------------------------------------------//

class frmFeatureInsert_btnDBtable_actionAdapter implements java.awt.event.ActionListener {
  frmScriptGenerator adaptee;

  frmFeatureInsert_btnDBtable_actionAdapter(frmScriptGenerator adaptee) {
    this.adaptee = adaptee;
  }
  /**
   * Forwards the click to the frame's matching handler, using the frame given at construction.
   */
  public void actionPerformed(ActionEvent e) {
    adaptee.btnDBtable_actionPerformed(e);
  }
}

class frmFeatureInsert_btnScript_actionAdapter implements java.awt.event.ActionListener {
  frmScriptGenerator adaptee;

  frmFeatureInsert_btnScript_actionAdapter(frmScriptGenerator adaptee) {
    this.adaptee = adaptee;
  }
  /**
   * Forwards the click to btnScript_actionPerformed.
   */
  public void actionPerformed(ActionEvent e) {
    adaptee.btnScript_actionPerformed(e);
  }
}

class frmFeatureInsert_jButton7_actionAdapter implements java.awt.event.ActionListener {
  frmScriptGenerator adaptee;

  frmFeatureInsert_jButton7_actionAdapter(frmScriptGenerator adaptee) {
    this.adaptee = adaptee;
  }
  /**
   * Forwards the click to jButton7_actionPerformed, the connect and disconnect toggle.
   */
  public void actionPerformed(ActionEvent e) {
    adaptee.jButton7_actionPerformed(e);
  }
}

class frmFeatureInsert_btnSubfeat_actionAdapter implements java.awt.event.ActionListener {
  frmScriptGenerator adaptee;

  frmFeatureInsert_btnSubfeat_actionAdapter(frmScriptGenerator adaptee) {
    this.adaptee = adaptee;
  }

  /**
   * Forwards the click to btnSubfeat_actionPerformed.
   */
  public void actionPerformed(ActionEvent e) {
    adaptee.btnSubfeat_actionPerformed(e);
  }
}

class frmFeatureInsert_btnPreview_actionAdapter implements java.awt.event.ActionListener {
  frmScriptGenerator adaptee;

  frmFeatureInsert_btnPreview_actionAdapter(frmScriptGenerator adaptee) {
    this.adaptee = adaptee;
  }

  /**
   * Forwards the click to btnPreview_actionPerformed.
   */
  public void actionPerformed(ActionEvent e) {
    adaptee.btnPreview_actionPerformed(e);
  }
}

class frmFeatureInsert_btnSite_actionAdapter implements java.awt.event.ActionListener {
  frmScriptGenerator adaptee;

  frmFeatureInsert_btnSite_actionAdapter(frmScriptGenerator adaptee) {
    this.adaptee = adaptee;
  }
  /**
   * Forwards the click to btnSite_actionPerformed.
   */
  public void actionPerformed(ActionEvent e) {
    adaptee.btnSite_actionPerformed(e);
  }
}
