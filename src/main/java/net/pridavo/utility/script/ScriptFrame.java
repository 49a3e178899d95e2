/*
 * A modal Swing dialog that upgrades a database by running SQL script files kept in version-named
 * folders (V followed by a number) under a scripts directory and its optional card and graphics
 * subdirectories. Directory types 0, 1 and 2 select root, card and graphics throughout: the
 * current version of each comes from the DataModule, the latest comes from the highest-sorted
 * folder name, and an upgrade is required when a version is missing or lower. showUI builds the
 * window, fills the version labels and, in auto mode, starts the upgrade at once. A ScriptRunner
 * thread runs the .sql files of every folder newer than the database, posts each Swing change
 * through invokeLater, writes a summary log and finally queues ThreadComplete. Static fields such
 * as SF, res, the directories and their existence flags are shared by all instances, and closeAll
 * either exits the JVM (stand-alone) or disposes the dialog (embedded), doing nothing while the
 * cancel button is disabled.
 */
package net.pridavo.utility.script;

import com.borland.dx.dataset.DataSetException;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import net.pridavo.utility.about.dlgAboutBox;
import net.pridavo.utility.file.PropertiesFile;
import net.pridavo.utility.file.PropertiesFileException;
import net.pridavo.utility.improdate.Iso;
import net.pridavo.utility.translate.LCDialog;
import net.pridavo.utility.translate.LocaleChangeManager;
import net.pridavo.utility.translate.TranslateDialog;
import net.pridavo.utility.translate.event.LocaleChangeEvent;
import net.pridavo.utility.translate.event.LocaleChangeListener;

/**
 * Registers itself with the LocaleChangeManager in jbInit, so localeChanged relabels the controls
 * when another part of the program changes the locale.
 */
public class ScriptFrame extends JDialog implements LocaleChangeListener {
  /**
   * Used by main and getFrame. It creates no DataModule, so dm stays null until jbInit gets one
   * through connect or Logon in stand-alone mode. Enabling window events lets processWindowEvent
   * see WINDOW_CLOSING.
   */
  private ScriptFrame() {
    this.enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try {
      SF = this;
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   *
   * @param owner JFrame - the owner of the JDialog
   * @param product int - the product
   * @param cn Connection - the database Connection
   */
  public ScriptFrame(JFrame owner, int product, Connection cn) {
    // Passing true makes the dialog modal to its owner, so setVisible in jbInit blocks the caller
    // until the dialog is hidden or disposed.
    super(owner, true);
    try {
         // productType is static, so it affects every instance. It later decides the about-box
         // properties file and whether jbInit demands all three version entries. standAlone false
         // makes closeAll dispose instead of exiting and makes jbInit skip logging on.
         DataDefinition.productType = product;
         this.dm = DataModule.getDataModule(cn);
         DataDefinition.standAlone = false;
         setDirectories();
         SF = this;


    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  /**
  *
  * @param product int - the product
  * @param cn Connection - the database Connection
  */
 public ScriptFrame(int product, Connection cn) {

   try {
      DataDefinition.productType = product;
     this.dm = DataModule.getDataModule(cn);
     DataDefinition.standAlone = false;
     setDirectories();
     SF = this;
   }

   catch (Exception e) {
     e.printStackTrace();
   }
 }

 /**
  * The min constructor
  * @param cn Connection
  */
 public ScriptFrame(Connection cn) {
   // Leaves productType at its current static value and does not call setDirectories; the
   // directory fields keep their previous values until showUI reaches jbInit, which resolves them.
   try {
     this.dm = DataModule.getDataModule(cn);
     DataDefinition.standAlone = false;
     SF = this;
   }
   catch (Exception e) {
     e.printStackTrace();
   }
 }

  /**
   * Builds the three folder paths from the working directory, the scripts folder and
   * Connector.DBMSpath; with working directory /app and DBMSpath "/db" the root is /app/scripts/db
   * and the card folder is /app/scripts/db/card.
   */
  private static void setDirectories(){
    rootDirectory = new File(System.getProperty("user.dir") + "/scripts" + Connector.DBMSpath);
    graphicsDirectory = new File(System.getProperty("user.dir") + "/scripts"+Connector.DBMSpath+"/graphics");
    cardDirectory = new File(System.getProperty("user.dir") + "/scripts"+Connector.DBMSpath+"/card");

    //Make sure main directory exists
    if (!rootDirectory.exists()){
      // A missing root folder ends the run: stand-alone exits the JVM with status 0, embedded
      // disposes SF.
      JOptionPane.showMessageDialog(SF,
                                    res.getString("No_script_files_found") + " : " + rootDirectory.toString(),
                                    res.getString("Incorrect_folder_path"),
                                    JOptionPane.ERROR_MESSAGE
                                    );
      if (DataDefinition.standAlone) System.exit(0);
      else SF.dispose();
    }
    else {
      //Check to see if optional directories exist
      if (graphicsDirectory.exists() && cardDirectory.exists()){
        CARD_DIRECTORY_EXISTS = true;
        GRAPHICS_DIRECTORY_EXISTS = true;
      }
      else if (graphicsDirectory.exists() && !cardDirectory.exists()){
        GRAPHICS_DIRECTORY_EXISTS = true;
      }
      else if (!graphicsDirectory.exists() && cardDirectory.exists()){
        CARD_DIRECTORY_EXISTS = true;
      }
    }
  }

  /**
   * Builds and shows the dialog
   */
  public void showUI(){
    // Any exception from jbInit, including logon or layout failures, ends in a message box and
    // closeAll.
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
      JOptionPane.showMessageDialog(this,res.getString("Failed_to_initialise"));
      closeAll();
    }
  }

  /**
   * Order matters here: logon first so the version lookups have a DataModule, then the System.err
   * redirect, then directories so the existence flags are current before the labels and upgrade
   * check use them. setVisible comes last, so when the dialog is modal setComponentNames runs only
   * after it closes.
   */
  private void jbInit() throws Exception {

    lcm.addLocaleChangeListener(this);

    //Logon to the database if we aren't already connected
    if (DataDefinition.standAlone){
      if (design){
        if (!connect()) closeAll();
      }
      else {
        this.Logon();
        dm = DataModule.getDataModule();
      }
    }

    ///Set the log file name for the error stream
    setLogFile(logFile);
    setDirectories();

    // The root path goes to the console and, after the redirect above, to the dated log file.
    System.out.println("Root script directory : " + rootDirectory.toString());
    System.err.println("Root script directory : " + rootDirectory.toString());
    jPanel1.setBorder(BorderFactory.createEtchedBorder());
    jPanel1.setLayout(borderLayout1);
    btnUpgrade.setText(res.getString("btnUpgrade_Text"));
    btnUpgrade.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          btnUpgrade_actionPerformed(e);
        }
      }
    );
    btnCancel.setText(res.getString("btnCancel_Text"));
    btnCancel.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          btnCancel_actionPerformed(e);
        }
      }
    );
    jLabel3.setText(res.getString("jLabel3_Text"));
    jLabel1.setText(res.getString("jLabel1_Text"));
    jPanel3.setBorder(BorderFactory.createEtchedBorder());
    jPanel3.setPreferredSize(new Dimension(0, 80));
    jPanel3.setLayout(gridBagLayout1);
    jPanel2.setBorder(BorderFactory.createEtchedBorder());
    jPanel2.setPreferredSize(new Dimension(0, 45));
    rootPanel.setLayout(borderLayout2);
    jPanel4.setPreferredSize(new Dimension(0, 40));
    jPanel4.setLayout(gridBagLayout2);
    lblDatabaseVersion.setBackground(UIManager.getColor("window"));
    lblDatabaseVersion.setBorder(BorderFactory.createLoweredBevelBorder());
    lblDatabaseVersion.setPreferredSize(new Dimension(50,21));
    lblScriptVersion.setBackground(UIManager.getColor("window"));
    lblScriptVersion.setBorder(BorderFactory.createLoweredBevelBorder());
    lblScriptVersion.setPreferredSize(new Dimension(50,21));
    jMenu1.setText(res.getString("File"));
    mnuChooseLocale.setText(res.getString("Choose_Locale"));
    mnuChooseLocale.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          mnuChooseLocale_actionPerformed(e);
        }
      }
    );
    mnuTranslate.setText(res.getString("Translate"));
    mnuTranslate.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          mnuTranslate_actionPerformed(e);
        }
      }
    );

    lblMain.setText(res.getString("Main"));
    lblCard.setText(res.getString("Card"));
    lblGraphics.setText(res.getString("Graphics"));
    lblCardDatabaseVersion.setBackground(UIManager.getColor("window"));
    lblCardDatabaseVersion.setBorder(BorderFactory.createLoweredBevelBorder());
    lblCardDatabaseVersion.setPreferredSize(new Dimension(50,21));
    lblGraphicsDatabaseVersion.setBackground(UIManager.getColor("window"));
    lblGraphicsDatabaseVersion.setBorder(BorderFactory.createLoweredBevelBorder());
    lblGraphicsDatabaseVersion.setPreferredSize(new Dimension(50,21));
    lblCardScriptVersion.setBackground(UIManager.getColor("window"));
    lblCardScriptVersion.setBorder(BorderFactory.createLoweredBevelBorder());
    lblCardScriptVersion.setPreferredSize(new Dimension(50,21));
    lblGraphicsScriptVersion.setBackground(UIManager.getColor("window"));
    lblGraphicsScriptVersion.setBorder(BorderFactory.createLoweredBevelBorder());
    lblGraphicsScriptVersion.setPreferredSize(new Dimension(50,21));
    jMenu2.setText(res.getString("Help"));
    mnuHelpAbout.setText(res.getString("About"));
    mnuHelpAbout.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          mnuHelpAbout_actionPerformed(e);
        }
      }
    );
    // Style 1 is Font.BOLD. The text area is a read-only green console whose black background is
    // set further down.
    textArea.setFont(new Font("Dialog", 1, 12));
    textArea.setForeground(Color.green);
    textArea.setEditable(false);

    textArea.setText(res.getString("upgrade"));

    jLabel2.setPreferredSize(new Dimension(100, 17));
    jLabel2.setText(res.getString("Total_progress"));
    jLabel4.setPreferredSize(new Dimension(100, 17));
    jLabel4.setText(res.getString("File_progress"));
    // windowClosed fires once the dialog is disposed, which is how this_windowClosed restores
    // System.err and closes the DataModule; an exit through System.exit in closeAll does not reach
    // it.
    addWindowListener(
      new WindowAdapter() {
        public void windowClosed(WindowEvent e) {
          this_windowClosed(e);
        }
      }
    );
    this.getContentPane().add(rootPanel, BorderLayout.CENTER);
    jPanel2.add(btnUpgrade, null);
    jPanel2.add(btnCancel, null);
    rootPanel.add(jPanel2, BorderLayout.SOUTH);
    rootPanel.add(jPanel3, BorderLayout.NORTH);
    rootPanel.add(jPanel1, BorderLayout.CENTER);
    jPanel1.add(scrollPane, BorderLayout.CENTER);
    this.getContentPane().add(jPanel4, BorderLayout.SOUTH);
    // The progress bars sit in column 1 with their captions in column 0; row 0 is progress within
    // a file and row 1 is progress across files.
    jPanel4.add(progressBar, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(2, 10, 2, 10), 0, 0));
    jPanel4.add(progressFile, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(2, 10, 2, 10), 0, 0));
    jPanel4.add(jLabel2, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 5, 2, 5), 0, 0));
    jPanel4.add(jLabel4, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 5, 2, 5), 0, 0));
    scrollPane.getViewport().add(textArea, null);
    // In this grid, row 1 holds the main, card and graphics headings in columns 1 to 3, row 2 the
    // database versions and row 3 the script versions, with the row captions in column 0.
    jPanel3.add(jLabel1, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 2, 10), 0, 0));
    jPanel3.add(lblDatabaseVersion, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 2, 1, 2), 0, 0));
    jPanel3.add(jLabel3, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 2, 10), 0, 0));
    jPanel3.add(lblScriptVersion, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 2, 1, 2), 0, 0));
    jPanel3.add(lblMain, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    jPanel3.add(lblCard, new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    jPanel3.add(lblGraphics, new GridBagConstraints(3, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    jPanel3.add(lblCardDatabaseVersion, new GridBagConstraints(2, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 2, 1, 2), 0, 0));
    jPanel3.add(lblCardScriptVersion, new GridBagConstraints(2, 3, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 2, 1, 2), 0, 0));
    jPanel3.add(lblGraphicsDatabaseVersion, new GridBagConstraints(3, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 2, 1, 2), 0, 0));
    jPanel3.add(lblGraphicsScriptVersion, new GridBagConstraints(3, 3, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 2, 1, 2), 0, 0));
    jMenuBar1.add(jMenu1);
    jMenuBar1.add(jMenu2);
    jMenu1.add(mnuChooseLocale);
    jMenu1.add(mnuTranslate);
    jMenu2.add(mnuHelpAbout);
    this.setJMenuBar(jMenuBar1);
    // Leaves closing to processWindowEvent, which calls closeAll, so the window cannot be closed
    // while the cancel button is disabled during a run.
    this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    this.setTitle("Database Updater.");
    this.setSize(new Dimension(450, 439));
    this.setLocationRelativeTo(this);

    //Impronet (3) and graphics (99) need all three version entries, exit if any is missing
    if (
        DataDefinition.productType == 3
        ||
        DataDefinition.productType == 99
        ){
      // getCurrentDatabaseVersion returns -1 when the lookup throws, so one missing entry makes
      // these products show the message and exit with status 0.
      if (
          getCurrentDatabaseVersion(0) == -1
          ||
          getCurrentDatabaseVersion(1) == -1
          ||
          getCurrentDatabaseVersion(2) == -1
          ){
        JOptionPane.showMessageDialog(this,
                                      res.getString("imp_err_message") +
                                      "\n" + "Impronet" + " " +
                                      res.getString("imp_err_message2") + " " +
                                      "5.0" +
                                      "\n" + "PridavoCard" + " " +
                                      res.getString("imp_err_message2") + " " +
                                      "1.04" +
                                      "\n" + "Graphics" + " " +
                                      res.getString("imp_err_message2") + " " +
                                      "1.01",
                                      res.getString("imp_err_title"),
                                      JOptionPane.ERROR_MESSAGE);
        System.exit(0);
      }
    }

    //Set the version labels
    lblScriptVersion.setText("???");
    lblDatabaseVersion.setText("???");
    // A -1 (missing entry) leaves the label showing ???.
    double version = getCurrentDatabaseVersion(0);
    databaseVerionOnStart = version;

    if (version != -1){
      lblDatabaseVersion.setText(new String() + version);
    }
    // If the newest folder name is not a version, getLatestScriptVersion shows a message and calls
    // closeAll; when the dialog stays open its -1 is shown here.
    lblScriptVersion.setText(new String() + getLatestScriptVersion(0));

    //Do card directory
    if (CARD_DIRECTORY_EXISTS){
      lblCardScriptVersion.setText("???");
      lblCardDatabaseVersion.setText("???");
      version = getCurrentDatabaseVersion(1);
      if (version != -1){
        lblCardDatabaseVersion.setText(new String() + version);
      }
      lblCardScriptVersion.setText(new String() + getLatestScriptVersion(1));
    }
    else {
      lblCard.setVisible(false);
      lblCardDatabaseVersion.setVisible(false);
      lblCardScriptVersion.setVisible(false);
    }

    //Do graphics directory
    if (GRAPHICS_DIRECTORY_EXISTS){
      lblGraphicsScriptVersion.setText("???");
      lblGraphicsDatabaseVersion.setText("???");
      version = getCurrentDatabaseVersion(2);
      if (version != -1){
        lblGraphicsDatabaseVersion.setText(new String() + version);
      }
      lblGraphicsScriptVersion.setText(new String() + getLatestScriptVersion(2));
    }
    else {
      lblGraphics.setVisible(false);
      lblGraphicsDatabaseVersion.setVisible(false);
      lblGraphicsScriptVersion.setVisible(false);
    }

    progressBar.setStringPainted(true);
    this.setIconImage(DataDefinition.aboutIcon.getImage());
    textArea.setBackground(Color.black);

    // With nothing newer, interactive runs report it and disable Upgrade but still open the
    // dialog, while auto runs print and exit with status 0. When an upgrade is needed in auto mode
    // the runner starts before the dialog is shown; the null event is never read by
    // btnUpgrade_actionPerformed.
    if (!isUpgradeRequired()){
      if (!DataDefinition.autoRun){
          JOptionPane.showMessageDialog(this,
                                        res.getString("No_new_database"),
                                        res.getString("Database_status_"),
                                        JOptionPane.ERROR_MESSAGE);
          btnUpgrade.setEnabled(false);
        }
        else {
        System.out.println("No upgrade required");
        System.exit(0);
      }
    }
    else {
      if (DataDefinition.autoRun) btnUpgrade_actionPerformed(null);
    }

    this.setVisible(true);
    setComponentNames();
  }

  /**
  * To assist testing the names are written to the components.
  */
   public void setComponentNames(){
     // This write the name of the components
     textArea.setName(getClass().getName() + ".textArea");
     btnUpgrade.setName(getClass().getName() + ".btnUpgrade");
     btnCancel.setName(getClass().getName() + ".btnCancel");
     progressBar.setName(getClass().getName() + ".progressBar");
     jMenu1.setName(getClass().getName() + ".jMenu1");
     mnuChooseLocale.setName(getClass().getName() + ".mnuChooseLocale");
     mnuTranslate.setName(getClass().getName() + ".mnuTranslate");
     jMenu2.setName(getClass().getName() + ".jMenu2");
     mnuHelpAbout.setName(getClass().getName() + ".mnuHelpAbout");
     progressFile.setName(getClass().getName() + ".progressFile");
   }



  /**
   *
   * @param args String[]
   */
    public static void main(String[] args){

      // Arguments are handled in order and later ones win; two product keywords leave the code of
      // the second. Unrecognised arguments are printed and otherwise ignored.
      for (int i=0; i < args.length; i++){
        String arg = args[i].trim();
        System.out.println("#arg: " + arg);

        if (arg == null || arg.length() == 0) continue;

        // "true" and "design" both select design mode, where jbInit connects with the design
        // credentials instead of prompting.
        if (arg.equalsIgnoreCase("true") || arg.equalsIgnoreCase("design")){
          design = true;
        }
        else if (arg.equalsIgnoreCase("auto")){
          DataDefinition.autoRun = true;
          System.out.println("Setting autorun flag");
        }
        else if (arg.startsWith("url=")){
          // Everything after the first '=' is kept, so url=jdbc:x?a=b sets the url to jdbc:x?a=b.
          // These prefixes are case-sensitive, unlike the keywords.
          DataDefinition.url = arg.substring(arg.indexOf("=")+1);
          System.out.println("Setting url to: " + DataDefinition.url);
        }
        else if (arg.startsWith("driver=")){
          DataDefinition.driver = arg.substring(arg.indexOf("=")+1);
          System.out.println("Setting driver to: " + DataDefinition.driver);
        }
        else if (arg.startsWith("encoding=")){
          DataDefinition.encoding = arg.substring(arg.indexOf("=")+1);
          System.out.println("Setting encoding to: " + DataDefinition.encoding);
        }
        else if (arg.startsWith("encodingKey=")){
          DataDefinition.encodingKey = arg.substring(arg.indexOf("=")+1);
          System.out.println("Setting encodingKey");
        }

        else if (arg.equalsIgnoreCase("IXP100")){
          // Product keywords map to the codes 1, 4, 2, 7, 3, 6 and 99 that jbInit and the about
          // box test later.
          DataDefinition.productType = 1;
          System.out.println("Set product = " + "IXP100");
        }
        else if (arg.equalsIgnoreCase("IXP110")){
          DataDefinition.productType = 4;
          System.out.println("Set product = " + "IXP110");
        }
        else if (arg.equalsIgnoreCase("PROXETTE")){
          DataDefinition.productType = 2;
          System.out.println("Set product = " + "PROXETTE");
        }
        else if (arg.equalsIgnoreCase("IXP220")){
          DataDefinition.productType = 7;
          System.out.println("Set product = " + "IXP220");
        }
        else if (arg.equalsIgnoreCase("IMPRONET")){
          DataDefinition.productType = 3;
          System.out.println("Set product = " + "IMPRONET");
        }
        else if (arg.equalsIgnoreCase("IMPROVISION")){
          DataDefinition.productType = 6;
          System.out.println("Set product = " + "IMPROVISION");
        }

        else if (arg.equalsIgnoreCase("GRAPHICS")){
          DataDefinition.productType = 99;
          System.out.println("Set product = " + "GRAPHICS");
        }


      }

      // standAlone must be true before showUI, so jbInit logs on by itself and closeAll exits the
      // JVM. The private constructor leaves dm null until jbInit fills it.
      DataDefinition.standAlone = true;
      ScriptFrame sf = new ScriptFrame();
      setDirectories();
       sf.showUI();

      // Runs once showUI has returned and queries every database version again.
      System.out.println("UPGRADE REQUIRED ? : " + sf.isUpgradeRequired());
 }

    /**
    *
    * @return boolean
    */
   private boolean connect(){
     // Copies the design credentials into the shared DataDefinition fields, then gets the
     // DataModule. A DataSetException is shown to the user, any other exception is only printed,
     // and both return false, after which jbInit calls closeAll.
     try {
       //Set the default DBMS parameters
        DataDefinition.username = DataDefinition.designUsername;
        DataDefinition.password = DataDefinition.designPassword;

        dm = DataModule.getDataModule();
         return true;
      }
      catch (DataSetException dse){
         dse.printStackTrace();
         JOptionPane.showMessageDialog(this,dse.getMessage());
         return false;
      }
      catch (Exception err){
         err.printStackTrace();
         return false;
      }

    }


  /**
   *
   * @param file String
   */
  private void setLogFile(String file){
      // Keeps the first System.err in oldEps so this_windowClosed can restore it. The new stream
      // is installed before the previous one is closed, so System.err is never left on a closed
      // stream. The file opens in append mode with autoflush, so runs that produce the same date
      // in the name add to one file. If the file cannot be opened, System.err stays where it was.
      try {
      if (oldEps == null) oldEps = System.err;
      File dir = new File("./log/");
      if (dir.mkdir()) System.out.println("directory created");

        PrintStream previous = eps;
        ferr = new FileOutputStream(file,true);
        eps = new PrintStream(ferr,true);
        System.setErr(eps);
        if (previous != null) previous.close();
      }
      catch (java.io.IOException ioe){
        System.out.println("Could not redirect error log to file " + logFile);
      }

    }

    /**
    *
    * @return boolean
    */
 private boolean Logon(){
   // Each attempt shows the logon dialog, copies the entered values into DataDefinition and opens
   // a connection; success returns true at once. A null password ends the program through
   // closeAll. Wrong credentials and other exceptions count as failed attempts, while a missing
   // properties file or property ends the program at once.
   int logonExceptionCounter = 0;

   //Permit the users 3 goes to logon
   String[] strUserNameAndPassword = new String[2];
   while (logonExceptionCounter < 3) {
     strUserNameAndPassword = PasswordDialog.showLogonDialog(null,
         res.getString("Logon_to_database"), true);

     String username = strUserNameAndPassword[0];
     String password = strUserNameAndPassword[1];

     //Quit on no password
     if (password == null) closeAll();
     try {
       DataDefinition.username = username;
       DataDefinition.password = password;
       Connector.getConnector().getConnection();

       return true;
     }
     catch (DataSetException dse) {
       System.err.println("Incorrect username / password : " +
                          Iso.isoTime(Iso.isoTime()));
       dse.getMessage();
     }
     catch (PropertiesFileException pfe) {
       System.err.println("Bad properties file: " +
                          Iso.isoTime(Iso.isoTime()));
       System.err.println(pfe.getMessage());
       System.getProperty("user.dir");
       // File-not-found and property-not-found errors end the program instead of counting as a
       // failed attempt.
       if (pfe.getExceptionType() == PropertiesFileException.FILE_NOT_FOUND) {
         JOptionPane.showMessageDialog(this,
                                       res.getString("Properties_file_not"),
                                       res.getString("Error"),
                                       JOptionPane.ERROR_MESSAGE);
         System.err.println("Program terminated : " +
                            Iso.isoTime(Iso.isoTime()));
         closeAll();
       }
       if (pfe.getExceptionType() == PropertiesFileException.PROPERTY_NOT_FOUND) {
         JOptionPane.showMessageDialog(this,
                                       res.getString("Properties_file"),
                                       res.getString("Error"),
                                       JOptionPane.ERROR_MESSAGE);
         System.err.println("Program terminated : " +
                            Iso.isoTime(Iso.isoTime()));
         closeAll();
       }
     }
     catch (Exception e) {
       e.printStackTrace();
       e.getMessage();
     }
     // The counter rises only after a failure, so the message and closeAll follow the third failed
     // attempt.
     if (++logonExceptionCounter == 3) {
       System.err.println(DataDefinition.username + " " +
                          "Failed to log on : " + ", " +
                          Iso.isoTime(Iso.isoTime()));
       JOptionPane.showMessageDialog(this,
                                     res.getString("Failed_to_logon"),
                                     res.getString("Error"),
                                     JOptionPane.ERROR_MESSAGE);
       closeAll();
     }
   }
   return false;
 }

  /**
   * Returns the current ScriptFrame instance
   * @return ScriptFrame
   */
  public static ScriptFrame getFrame(){
    // Creates a frame with the private constructor when none is registered. this_windowClosed
    // clears SF, so a call after the dialog closes builds a new instance whose dm is null.
    if (SF == null){
      SF = new ScriptFrame();
    }
    return SF;
  }

  /**
   * Reads a sql script file and runs each of its statements against the database.
   * @param file File - the script file to load
   * @return boolean - an indicator if it was successful or not
   */

  public boolean runSQL(File file){

    // ScriptReader turns the file into statements that the DataModule runs in order; the per-file
    // bar is reset to the statement count and stepped once per statement. The first statement that
    // throws stops the file and returns false, and this method does not undo the statements before
    // it. An empty file returns true but still sets didAnyScriptsFail, so the run ends with the
    // failure warning and exit status 1.
    try {
      System.err.println("-----------------------------------------------");
      System.err.println(file.toString());
      System.out.println(file.toString());
      String[] SQL = reader.readSQL(file); //Load the file into a String array

      postBarReset(progressFile, SQL.length);
      for (int i=0; i < SQL.length; i++){

        System.err.println();
        System.err.println(SQL[i]);

        //Process a line of sql
        dm.runScript(SQL[i]);
        postBarStep(progressFile);
      }
      if (SQL.length == 0){
        System.err.println("??? - Nothing processed for this file");
        didAnyScriptsFail = true;
      }
      System.err.print("Done!");
      return true;
    }
    catch (IOException ioe){
      ioe.printStackTrace();
      return false;
    }
    catch (SQLException sqle){
      sqle.printStackTrace();
      return false;
    }
    catch (Exception err){
      err.printStackTrace();
      return false;
    }
  }

  /**
   * Converts the folder name to then number eg. V1.1 would return
   * 1.1
   * @param folder File
   * @return double
   */
  private double convertFolderName(File folder){
    // The first character must be V or v and the rest must parse as a double: v2.5 gives 2.5 and
    // V1e1 gives 10.0, while a name with two dots such as V1.1.02 does not parse and throws
    // IllegalArgumentException.
    String fullName = folder.getName();
    if (fullName.substring(0,1).compareToIgnoreCase("V") != 0) throw new IllegalArgumentException("Invalid folder name : " + folder.toString());
    String name = fullName.substring(1,fullName.length());
    try {
      double version = new Double(name).doubleValue();
      return version;
    }
    catch (Exception err){
      throw new IllegalArgumentException("Invalid folder name : " + folder.toString());
    }
  }

  /**
   * The script runner
   * @param e ActionEvent
   */
  void btnUpgrade_actionPerformed(ActionEvent e) {
    // The daemon flag lets the JVM exit while the runner is still working. Upgrade is disabled so
    // the button cannot start a second run, and nothing in this class enables it again.
    ScriptRunner sr = new ScriptRunner();
    sr.setDaemon(true);
    sr.start();
    btnUpgrade.setEnabled(false);
  }

  /**
   * Returns the latest script version available, -1 if the last folder
   * name is not a valid version
   * @return double
   */
  private double getLatestScriptVersion(int directoryType){
    // Takes the last folder because getFolders sorts ascending by version: V1.2, V1.10 and V2 sort
    // as 1.1, 1.2, 2.0, so the result is 2.0. An empty or null folder list makes the array access
    // throw, which leads to the message, closeAll and -1.
    File[] folders;
    switch (directoryType) {
      case 0:
        folders = getFolders(rootDirectory);
        break;
      case 1:
        folders = getFolders(cardDirectory);
        break;
      case 2:
        folders = getFolders(graphicsDirectory);
        break;
      default:
        throw new IllegalArgumentException("Invalid directory type");
    }

        try {
          double version = convertFolderName(folders[folders.length-1]);
          return version;
        }
        catch (Exception err){
          err.printStackTrace();
          JOptionPane.showMessageDialog(this,res.getString("Invalid_folder_file") +(folders == null || folders.length == 0 ? "" : folders[folders.length-1].toString()));
          closeAll();
          return -1;
      }
    }

   /**
    * This method returns the database version
    * @return double
    */
   private double getCurrentDatabaseVersion(int directoryType){

    // The database is asked on every call, with no caching. Any exception, including one from a
    // null dm, is printed and turned into -1, which callers treat as a missing version entry.
    double version = -1;
    try {
      version = dm.getDatabaseVersion(directoryType);
      return version;
    }
    catch (Exception err){
      err.printStackTrace();
      return version;
    }
  }

  /**
  * This method looks up the files in a directory of the form *.sql and *.SQL
  * @param directory File
  * @return File[]
  */
  private File[] getFiles(File directory){
   // Keeps names ending in exactly .sql or .SQL, so .Sql is skipped. The files are sorted with
   // File's natural path order, which sets the run order, so 10_a.sql runs before 2_a.sql.
   File[] files = directory.listFiles(); //Get the version folder names

   File[] folders; //Convert the folder names into the real versions
   int count = 0;
   ArrayList res = new ArrayList();
   //Add any valid files to the list
   for (int i=0; i < files.length; i++){
     if ( files[i].getName().endsWith(".SQL") || files[i].getName().endsWith(".sql")){
      res.add(files[i]);
     }
   }
   if (res.size() == 0) System.out.println("There are no files ");
   Collections.sort(res);
   folders = new File[res.size()];
   res.toArray(folders);
   return folders;
  }

  /**
  * Returns the folders lying in a given directory for instance V1.1.02 in the
  * root directory
  * @param directory File - the root directory to search
  * @return File[]
  */
  File[] getFolders(File directory){
    // Keeps only subdirectories whose names convertFolderName accepts. If listing fails, for
    // example because the directory is missing, listFiles gives null and the resulting exception
    // returns null. runScriptsForDirectory reports that as no scripts, getTotalFiles counts 0, and
    // getLatestScriptVersion goes to its error path.
    try {
      File[] folderFiles = directory.listFiles(); //Get the version folder names
      ArrayList res = new ArrayList();
      int count = 0;

      //Add any valid folders to the list
      for (int i=0; i < folderFiles.length; i++){
        if (folderFiles[i].isDirectory()){
          try {
            convertFolderName(folderFiles[i]);
            res.add(folderFiles[i]);
          }
          catch (Exception e){
            //Ignore and exclude this folder
          }
        }
      }
      if (res.size() == 0) System.out.println("No directories");
        // The folders are sorted by numeric version, and getLatestScriptVersion takes the last
        // entry as the newest. Note that "V1.10" itself parses to 1.1.
        Collections.sort(res, new Comparator() {
          // Versions that parse equal, such as V1.1 and V1.10, compare as 0. The stable sort keeps
          // them in listFiles order, which File does not guarantee.
          public int compare(Object a, Object b) {
            return Double.compare(convertFolderName((File)a), convertFolderName((File)b));
          }
        });
        File[] folders = new File[res.size()];
        res.toArray(folders);
      return folders;
    }
    catch (Exception err){
      System.out.println("No script files for directory : " + directory);
      System.err.println("No script files for directory : " + directory);
      return null;
    }
  }

  /**
   * This method returns the total number of script files that will be processed
   * @return int
   */
  private int getTotalFiles(int directoryType){
    // Counts the .sql files in every folder newer than the current database version, the same test
    // runScriptsForDirectory applies: database 1.2 with V1.1 (2 files), V1.3 (3) and V2 (4) gives
    // 7. Any failure returns the count reached so far.
    int count = 0;

    //Check current versions are indeed lower than what we are about to process
    try {
      File[] folders;
      switch (directoryType) {
        case 0:
          folders = getFolders(rootDirectory);
          break;
        case 1:
          folders = getFolders(cardDirectory);
          break;
        case 2:
          folders = getFolders(graphicsDirectory);
          break;
        default:
          throw new IllegalArgumentException("Invalid directory type");
      }
      for (int i=0; i < folders.length; i++){
        if (getCurrentDatabaseVersion(directoryType) < convertFolderName(folders[i])){
          count += getFiles(folders[i]).length;
        }
      }
      return count;
    }
    catch (Exception err){
      System.err.println("Failed to determine file count...");
    }
    return count;
  }

  /**
   * Closes all open resources
   * @param e ActionEvent
   */
  void btnCancel_actionPerformed(ActionEvent e) {
    closeAll();
  }


  /**
   * Queues a root panel cursor change on the event dispatch thread.
   * @param cursor Cursor
   */
  private void postCursor(final Cursor cursor){
    SwingUtilities.invokeLater(new Runnable(){
      public void run(){
        rootPanel.setCursor(cursor);
      }
    });
  }

  /**
   * Queues enabling or disabling the cancel button on the event dispatch thread.
   * @param enabled boolean
   */
  private void postCancelEnabled(final boolean enabled){
    SwingUtilities.invokeLater(new Runnable(){
      public void run(){
        btnCancel.setEnabled(enabled);
      }
    });
  }

  /**
   * Queues setting a progress bar maximum and resetting its value on the event dispatch thread.
   * @param bar JProgressBar
   * @param maximum int
   */
  static void postBarReset(final JProgressBar bar, final int maximum){
    // Both changes run in one queued task, so steps posted after this reset apply to the new
    // maximum and a value of zero.
    SwingUtilities.invokeLater(new Runnable(){
      public void run(){
        bar.setMaximum(maximum);
        bar.setValue(0);
      }
    });
  }

  /**
   * Queues advancing a progress bar by one on the event dispatch thread.
   * @param bar JProgressBar
   */
  static void postBarStep(final JProgressBar bar){
    SwingUtilities.invokeLater(new Runnable(){
      public void run(){
        // Reads the value when the task runs, not when it is posted, so steps queued in order add
        // up correctly.
        bar.setValue(bar.getValue()+1);
      }
    });
  }

  /**
   * Queues a label text change on the event dispatch thread.
   * @param label JLabel
   * @param text String
   */
  static void postLabel(final JLabel label, final String text){
    SwingUtilities.invokeLater(new Runnable(){
      public void run(){
        label.setText(text);
      }
    });
  }

  /**
   * Queues appending text to the text area on the event dispatch thread.
   * @param text String
   */
  private void postAppend(final String text){
    SwingUtilities.invokeLater(new Runnable(){
      public void run(){
        textArea.append(text);
      }
    });
  }

  /**
   * Queues moving the text area caret to the end on the event dispatch thread.
   */
  private void postCaretToEnd(){
    SwingUtilities.invokeLater(new Runnable(){
      public void run(){
        // Moving the caret to the end scrolls the enclosing scroll pane to the newest line.
        textArea.setCaretPosition(textArea.getText().length());
      }
    });
  }

   /**
   *
   * A class that spawns a thread to run the scripts so the GUI is not blocked
   *
   */
  class ScriptRunner extends Thread {
     /**
      * Handles root, then card, then graphics, and resets the shared total bar to each type's own
      * file count, so the bar restarts for each type. An exception skips the types after it but
      * still reaches the cleanup below.
      */
     public void run(){
       try {
         // Swing components are updated by posting each change, in order, to the event dispatch
         // thread.
         postCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
         postCancelEnabled(false);

         //Process the root directory
         System.out.println("Processing root folder");
         System.err.println("Processing root folder");
         postBarReset(progressBar, getTotalFiles(0));
         runScriptsForDirectory(0,rootDirectory);
         postLabel(lblDatabaseVersion, new String() + getCurrentDatabaseVersion(0));

         if (CARD_DIRECTORY_EXISTS){
           System.out.println("Processing card folder");
           System.err.println("Processing card folder");

           postBarReset(progressBar, getTotalFiles(1));
           runScriptsForDirectory(1,cardDirectory);
           getCurrentDatabaseVersion(1);
           postLabel(lblCardDatabaseVersion, new String() + getCurrentDatabaseVersion(1));
         }

         if (GRAPHICS_DIRECTORY_EXISTS){
           System.out.println("Processing graphics folder");
           System.err.println("Processing graphics folder");
           postBarReset(progressBar, getTotalFiles(2));
           runScriptsForDirectory(2,graphicsDirectory);
           getCurrentDatabaseVersion(2);
           postLabel(lblGraphicsDatabaseVersion, new String() + getCurrentDatabaseVersion(2));
         }
        }
        catch (Exception err){
          err.printStackTrace();
        }
      postCursor(Cursor.getDefaultCursor());

      //Write a summary log file for the run
      writeSummaryLog();

      // Cancel is enabled before ThreadComplete is queued, and invokeLater runs tasks in order, so
      // ThreadComplete's closeAll finds the button enabled and can exit or dispose.
      postCancelEnabled(true);

      //Report completion on the event dispatch thread
      SwingUtilities.invokeLater(new ThreadComplete());
     }
   }

   /**
   * Handles running the scripts for a given directory defined by directoryType.
   * @param directoryType int - 0 = root, 1 = card, 2 = graphics
   * @param directory File
   */
  private void runScriptsForDirectory(int directoryType, File directory){

    // Folders are handled in ascending version order. The database version is not written by this
    // class but is read again before each folder, so scripts that raise it change which later
    // folders run. With database 1.2 and folders V1.1, V1.3 and V2, V1.1 is ignored, V1.3 runs,
    // and V2 runs if the version afterwards is still below 2.0.
    File[] folders = getFolders(directory);

    postAppend("\n");

    //Add the kind of directory we are working on
    switch (directoryType) {
      case 0:
        postAppend("\t" + "***ROOT***" + "\n");
        break;
      case 1:
        postAppend("\t" + "***CARD***" + "\n");
        break;
      case 2:
        postAppend("\t" + "***GRAPHICS***" + "\n");
        break;
      default:
        throw new IllegalArgumentException("Invalid directory type");
    }
    postCaretToEnd();

    // Only a failed listing gives null, and the section header has already been posted.
    if (folders == null){
      postAppend("No scripts found");
      return;
    }

    for (int i=0; i < folders.length; i++){
      System.err.println("-----------" + folders[i] + "------------");

      //Show to the user which folder we are processing
      postAppend("\t" + "---" + folders[i].getName() + "---" + "\n");
      postCaretToEnd();

      if ( getCurrentDatabaseVersion(directoryType) < convertFolderName(folders[i])) {
        System.err.println("Processing folder : " + folders[i].getName());
        File[] files = getFiles(folders [i]); //Get the script files
        for (int j=0; j < files.length; j++){
          // summaryFiles and summaryStatus each gain one entry per file, so writeSummaryLog can
          // pair them by index. A failed file is recorded and the loop goes on with the next file
          // and folder.
          summaryFiles.add(files[j].toString());
          postAppend(files[j].toString());
          if (runSQL(files[j])){
            System.err.println("...OK!");
            postAppend(" - " + res.getString("OK")+ "\n");
            summaryStatus.add("OK");
          }
          else {
            System.err.println("...Failed!");
            postAppend(" - " + res.getString("Failed")+ "\n");
            summaryStatus.add("Failed");
            didAnyScriptsFail = true;
          }
          postBarStep(progressBar);
          postCaretToEnd();
        }
      }
      else {
        System.err.println("Ignoring folder : " + folders[i].getName());
      }
    }
  }

   /**
   * Method to determine if an upgrade is required
   * @return boolean
   */
   public boolean isUpgradeRequired(){
     // Any missing version (-1) for main, card or graphics is checked first. After that comes
     // whether each type's newest folder is above its database version, for example latest 1.3
     // against database 1.2 gives true. Card and graphics count only when their folders exist, and
     // any exception gives false.
     try {
       //Check main directory
       if (getCurrentDatabaseVersion(0) == -1){
         return true;
       }
       else if (CARD_DIRECTORY_EXISTS && getCurrentDatabaseVersion(1) == -1){
         return true;
       }
       else if (GRAPHICS_DIRECTORY_EXISTS && getCurrentDatabaseVersion(2) == -1){
         return true;
       }
       else if (getLatestScriptVersion(0) > getCurrentDatabaseVersion(0)){
         return true;
       }
       else if (CARD_DIRECTORY_EXISTS && getLatestScriptVersion(1) > getCurrentDatabaseVersion(1)){
         return true;
       }
       else if (GRAPHICS_DIRECTORY_EXISTS && getLatestScriptVersion(2) > getCurrentDatabaseVersion(2)) {
         return true;
       }
       else {
         return false;
       }
     }
     catch (Exception err){
       err.printStackTrace();
       return false;
     }
   }

   /**
    * Method to write a summary log at the end of a run
    */
   private void writeSummaryLog(){
     // setLogFile switches System.err to the summary file and closes the run log stream. The
     // redirect stays in place afterwards, so later error output also goes to the summary file.
     // Each line holds a script path and its OK or Failed status.
     try {
       setLogFile(summaryLogFile);
       System.err.println(Iso.isoDate(Iso.isoDate()) + " @ " + Iso.isoTime(Iso.isoTime()));
       for (int i=0; i < summaryFiles.size(); i++){
         System.err.println((String)summaryFiles.get(i) + " " + (String)summaryStatus.get(i));
       }
      if (summaryFiles.size() == 0) System.err.println("No scripts were run");
     }
     catch (Exception err){
       err.printStackTrace();
     }
   }

    /**
    * Exits the application when stand alone, otherwise disposes the dialog.
    * Does nothing while the cancel button is disabled.
    */
   void closeAll(){
     if (!btnCancel.isEnabled()) return;
     if (DataDefinition.standAlone){
       // Exit status 1 when any file failed or had no statements, otherwise 0, which a calling
       // process can read.
       if (didAnyScriptsFail) System.exit(1);
       System.exit(0);
     }
     else{
       this.dispose();
     }
   }

   /**
   *
   * @param e LocaleChangeEvent
   */
  public void localeChanged(LocaleChangeEvent e) {
    refreshResources(e.getLocale());
  }

  /**
   *
   * @param loc Locale
   */
  private void refreshResources(Locale loc){
    try {
      // The bundle is stored in the static res, so all instances and later messages use the new
      // locale. The title now comes from the bundle rather than the fixed text set in jbInit. The
      // version labels are not touched.
      res = ResourceBundle.getBundle("net.pridavo.utility.script.ScriptRes",loc);
      btnUpgrade.setText(res.getString("btnUpgrade_Text"));
      jLabel3.setText(res.getString("jLabel3_Text"));
      jLabel1.setText(res.getString("jLabel1_Text"));
      btnCancel.setText(res.getString("btnCancel_Text"));
      jMenu1.setText(res.getString("File"));
      mnuChooseLocale.setText(res.getString("Choose_Locale"));
      mnuTranslate.setText(res.getString("Translate"));
      this.setTitle(res.getString("Title"));
      lblMain.setText(res.getString("Main"));
      lblCard.setText(res.getString("Card"));
      lblGraphics.setText(res.getString("Graphics"));
      jMenu2.setText(res.getString("Help"));
      jLabel2.setText(res.getString("Total_progress"));
      jLabel4.setText(res.getString("File_progress"));
      mnuHelpAbout.setText(res.getString("About"));
    }
    catch (Exception err){
      err.printStackTrace();
    }
  }

  /**
   * Method to do locale selection
   * @param e ActionEvent
   */
  void mnuChooseLocale_actionPerformed(ActionEvent e) {
    //Check the default locale first and check for internationalisation
    Locale current = Locale.getDefault();
    // An empty default language is replaced with en_US before the locale dialog opens.
    if (current.getLanguage().equals("")){
      Locale.setDefault(new Locale("en","US"));
      current = Locale.getDefault();
    }
    LCDialog dlg = new LCDialog(null,res.getString("Choose_Locale"), true);
    dlg.setVisible(true);
  }

  /**
   * Method to do translation
   * @param e ActionEvent
   */
  void mnuTranslate_actionPerformed(ActionEvent e) {
    Locale selLoc = LocaleChangeManager.getLocale();
    String en = new String("EN_ZA");
    // Translation is refused only when the selected locale's string equals EN_ZA ignoring case,
    // e.g. en_ZA; any other locale opens the translate dialog for the script bundle.
    if (en.compareToIgnoreCase(selLoc.toString()) != 0){
      TranslateDialog td = new TranslateDialog(this,res.getString("Translate_script"),true,"net.pridavo.utility.script.Script");
    }
    else {

      JOptionPane.showMessageDialog(this,res.getString("Cannot_translate"));
    }
  }

  /**
   * Method to show the about dialog
   * @param e ActionEvent
   */
  void mnuHelpAbout_actionPerformed(ActionEvent e) {
          //Acquire the relevant properties file
           String company = "Pridavo Technologies";
           PropertiesFile pf = null;
           // Picks a properties file by product code and reads system.product from it to choose
           // the company name shown in the about box. An unknown product code (pf stays null), a
           // missing file or a non-numeric value keeps the default name.
           try {
              if (DataDefinition.productType == 1) pf = new PropertiesFile("ixp100.properties");
              else if (DataDefinition.productType == 4) pf = new PropertiesFile("ixp110.properties");
              else if (DataDefinition.productType == 2) pf = new PropertiesFile("proxette.properties");
              else if (DataDefinition.productType == 7) pf = new PropertiesFile("ixp220.properties");
              else if (DataDefinition.productType == 3) pf = new PropertiesFile("access.properties");
              else if (DataDefinition.productType == 6) pf = new PropertiesFile("graphics.properties");
              else if (DataDefinition.productType == 99) pf = new PropertiesFile("Graphics.properties");
              int temp = Integer.parseInt(pf.getProperty("system.product").trim());

              //Set the company
              if (temp == 1 || temp == 2) company = "AMANO";
              else if (temp == 6) company = "IVS";
           }
           catch (Exception err){
              System.out.println("Failed to lookup company");
              err.printStackTrace();
            }
            dlgAboutBox dialog = new dlgAboutBox(null, res.getString("About"), company,"Script Updater","V1.2");
            dialog.setLocationRelativeTo(this);
            dialog.setVisible(true);

  }

  /**
   * Runs on the event dispatch thread to update the GUI
   * after the ScriptRunner has finished */
  class ThreadComplete implements Runnable {
    /**
     * Runs after all updates the ScriptRunner queued earlier, so the cancel button is already
     * enabled and closeAll exits or disposes. Auto runs skip the completion messages, and failures
     * add a warning line.
     */
    public void run(){
      lblDatabaseVersion.setText(new String() + getCurrentDatabaseVersion(0));
      if (didAnyScriptsFail && !DataDefinition.autoRun){
        JOptionPane.showMessageDialog(ScriptFrame.getFrame(),
                                      res.getString("Complete") +"\n"+ res.getString("failed_warning"));
      }
      else {
        if (!DataDefinition.autoRun){
          JOptionPane.showMessageDialog(ScriptFrame.getFrame(),res.getString("Complete"));
        }
      }
      closeAll();
    }
  }

  /**
   * Cleans up resources
   * @param e WindowEvent
   */
  void this_windowClosed(WindowEvent e) {
    // Undoes what jbInit set up. The original System.err is restored before the redirect stream is
    // closed, so nothing writes to a closed stream. SF is cleared so getFrame builds a new
    // instance, and ScriptManager is told the frame is gone.
    lcm.removeLocaleChangeListener(this);
    reader = null;
    if (dm != null) dm.close();
    if (oldEps != null) System.setErr(oldEps);
    if (eps != null) eps.close();
    SF = null;
    ScriptManager.getManager().frameClosed();
  }

  /**
   * Calls closeAll when the window is closing
   * @param e WindowEvent
   */
  protected void processWindowEvent(WindowEvent e)  {
     // super runs first so registered listeners still get the event; WINDOW_CLOSING then goes to
     // closeAll, which together with DO_NOTHING_ON_CLOSE keeps the dialog open during a run.
     super.processWindowEvent(e);
     if (e.getID() == WindowEvent.WINDOW_CLOSING) {
        closeAll();
     }
   }

  //Flag to indicate scripts failed
  boolean didAnyScriptsFail = false;

  //Resource bundle and management classess
  static ResourceBundle res = java.util.ResourceBundle.getBundle("net.pridavo.utility.script.ScriptRes");
  LocaleChangeManager lcm = LocaleChangeManager.getLocaleChangeManager();

  //Script reader for reading scripts
  ScriptReader reader = new ScriptReader();

  private static double databaseVerionOnStart;

  //Static reference to the singleton ScriptFrame
  private static ScriptFrame SF;
  /**
   * Set by main from the design or true argument; it makes jbInit connect with the design
   * credentials.
   */
  private static boolean design = false;
  private DataModule dm;

  //Script folder directories
  private static File rootDirectory = new File(System.getProperty("user.dir") + "/scripts");
  /**
   * Defaults without the DBMS path; setDirectories replaces all three.
   */
  private static File graphicsDirectory = new File(System.getProperty("user.dir")  + "/scripts/graphics");
  private static File cardDirectory = new File(System.getProperty("user.dir") + "/scripts/card") ;
  /**
   * Static, so within one JVM they carry over to later instances.
   */
  static boolean CARD_DIRECTORY_EXISTS = false;
  static boolean GRAPHICS_DIRECTORY_EXISTS = false;

  //Summary file data
  private ArrayList summaryFiles = new ArrayList();
  /**
   * Holds one OK or Failed entry for each path in summaryFiles, at the same index.
   */
  private ArrayList summaryStatus = new ArrayList();


  /**
   * Named with the current ISO date and kept separate from logFile, which holds the detailed
   * statement output.
   */
  private String summaryLogFile = new String("./log/Script Summary " + Iso.isoDate() + ".log");

  /**
   * The System.err that was in place before the first redirect; setLogFile sets it only once.
   */
  private PrintStream oldEps;
  private String logFile = new String("./log/ScriptUpdater " + Iso.isoDate() + ".log");
  private FileOutputStream ferr;
  /**
   * The current redirect stream; setLogFile replaces it and closes the old one, and
   * this_windowClosed closes it.
   */
  private PrintStream eps;

  //GUI Components
  JPanel rootPanel = new JPanel();
  JPanel jPanel1 = new JPanel();
  JTextArea textArea = new JTextArea();
  JScrollPane scrollPane = new JScrollPane();
  JButton btnUpgrade = new JButton();
  JButton btnCancel = new JButton();
   GridBagLayout gridBagLayout1 = new GridBagLayout();
   JLabel lblDatabaseVersion = new JLabel();
   BorderLayout borderLayout1 = new BorderLayout();
   JLabel lblScriptVersion = new JLabel();
  JLabel jLabel3 = new JLabel();
  JLabel jLabel1 = new JLabel();
  JPanel jPanel3 = new JPanel();
  JPanel jPanel2 = new JPanel();
  BorderLayout borderLayout2 = new BorderLayout();
  JPanel jPanel4 = new JPanel();
   JProgressBar progressBar = new JProgressBar();
  GridBagLayout gridBagLayout2 = new GridBagLayout();
  JMenuBar jMenuBar1 = new JMenuBar();
   JMenu jMenu1 = new JMenu();
  JMenuItem mnuChooseLocale = new JMenuItem();
  JMenuItem mnuTranslate = new JMenuItem();
  JLabel lblMain = new JLabel();
  JLabel lblCard = new JLabel();
  JLabel lblGraphics = new JLabel();
  JLabel lblCardDatabaseVersion = new JLabel();
  JLabel lblCardScriptVersion = new JLabel();
  JLabel lblGraphicsDatabaseVersion = new JLabel();
   JLabel lblGraphicsScriptVersion = new JLabel();
  JMenuBar jMenuBar2 = new JMenuBar();
  JMenu jMenu2 = new JMenu();
  JMenuItem mnuHelpAbout = new JMenuItem();
  JLabel jLabel2 = new JLabel();

  /**
   * Counts statements within the current file, reset by runSQL; progressBar counts files within
   * one directory type.
   */
  JProgressBar progressFile = new JProgressBar();
  JLabel jLabel4 = new JLabel();
}
