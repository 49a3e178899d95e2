/*
 * Runs a desktop tool that archives a product database: main reads the command-line arguments to
 * pick a Connector subclass and a product code, then builds the window. The constructor lays out
 * the controls, registers for locale changes, sends System.err to a dated log file, logs on, and
 * shows the database path, the archive folder and the last archive date. The Change button updates
 * the static archiveDate. The Archive button confirms the date and folder, hands both to
 * DialogArchive and exits. Non-private static fields such as connector, product, username,
 * password, archiveDate and res are shared state that main, the handlers and other classes of the
 * package can read.
 */
package net.pridavo.utility.archive;

import com.borland.jbcl.control.GroupBox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.pridavo.utility.calendar.DateEdit;
import net.pridavo.utility.calendar.PopupCalendar;
import net.pridavo.utility.improdate.Iso;
import net.pridavo.utility.logon.PasswordDialog;
import net.pridavo.utility.script.DataDefinition;
import net.pridavo.utility.translate.LCDialog;
import net.pridavo.utility.translate.LocaleChangeManager;
import net.pridavo.utility.translate.TranslateDialog;
import net.pridavo.utility.translate.event.LocaleChangeEvent;
import net.pridavo.utility.translate.event.LocaleChangeListener;

public class FrmMain extends JFrame implements LocaleChangeListener {

  public FrmMain() {
    // Order matters here: the error stream is redirected before logon, so logon's System.err
    // messages land in the log file, and the database labels are filled only after logon has
    // called connector.setConnection.
    try  {
      jbInit();
      LocaleChangeManager.getLocaleChangeManager().addLocaleChangeListener(this);
      redirectErrorOutput();

      // The "logon" argument sets design, which logs on with the design-mode settings
      // (DataDefinition) and shows no dialog.
      if(design) {
        logon(DataDefinition.designUsername, DataDefinition.designPassword);
      } else {
        logon();
      }

      getArchiveLocation();
      getCurrentDatabaseLocation();
    }
    catch(Exception e) {
      // Any exception here is only printed; main still makes the frame visible.
      e.printStackTrace();
    }
  }

  public static void main(String[] args) {
    try{
      // Arguments are trimmed and matched case-insensitively, so " logon " also counts; later
      // arguments override earlier ones, e.g. "IXP120 IXP220" ends with product 5 and an
      // IXP220Connector.
      for(int i = 0;i < args.length;i++) {
        System.out.println(args[i]);

        // The logon argument also preloads username and password further down, so the constructor
        // skips the logon dialog.
        if(args[i].length() != 0 && args[i] != null && args[i].trim().equalsIgnoreCase("logon"))
          design = true;

        // Each product argument sets both the numeric code passed to setConnection and the
        // Connector subclass; an unrecognised argument changes neither.
        if(args[i].trim().equalsIgnoreCase("PROXETTE")) {
          product = 2;
          connector = new IXP200Connector();
        }
        else if(args[i].trim().equalsIgnoreCase("IXP120")) {
          product = 4;
          connector = new IXP120Connector();
        }
        else if(args[i].trim().equalsIgnoreCase("IMPRONET")) {
          product = 3;
          connector = new ImpronetConnector();
        }
        else if(args[i].trim().equalsIgnoreCase("IXP220")){
          product = 5;
          connector = new IXP220Connector();
        }
        if(args[i].trim().equalsIgnoreCase("logon")) {
          username = DataDefinition.designUsername;
          password = DataDefinition.designPassword;
        }
      }
    }catch(Exception err){
      // If argument handling throws, the stack trace is printed and the program exits with status
      // 0.
      err.printStackTrace();
      System.exit(0);
    }

    // Without a product argument there is no connector to log on with, so the program stops before
    // any window is built.
    if(connector == null){
      System.out.println("No product specified");
      System.err.println("No product specified");
      System.exit(0);
    }

    FrmMain frmMain = new FrmMain();
    frmMain.setVisible(true);
  }
  //Component initialization
  private void jbInit() throws Exception {
    // Every control takes its text from res for the current default locale; the layout is a centre
    // panel of three group boxes above a south bar of buttons.
    this.getContentPane().setLayout(borderLayout1);
    jPanel1.setLayout(borderLayout2);
    jPanel3.setBorder(BorderFactory.createEtchedBorder());
    jPanel3.setPreferredSize(new Dimension(0, 45));
    jPanel3.setLayout(gridBagLayout5);
    jPanel2.setBorder(BorderFactory.createEtchedBorder());
    jPanel2.setPreferredSize(new Dimension(260, 248));
    jPanel2.setLayout(gridBagLayout4);

    //------------------
    //Centre panel items
    //------------------
    btnCancel.setText(res.getString(/*Cancel*/"Cancel"));
    btnCancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnCancel_actionPerformed(e);
      }
    });

    groupBox1.setLabel(res.getString(/*Database*/"Database"));
    groupBox1.setLayout(gridBagLayout1);
    groupBox2.setLabel(res.getString(/*Archive_Date*/"Archive_Date"));
    groupBox2.setLayout(gridBagLayout3);
    groupBox3.setLabel(res.getString(/*Archive_Location*/"Archive_Location"));
    groupBox3.setLayout(gridBagLayout2);

    lblDatabase.setBorder(BorderFactory.createLoweredBevelBorder());
    lblArchiveLocation.setBorder(BorderFactory.createLoweredBevelBorder());

    //Placeholder text until the database location is known
    lblDatabase.setText(" ");

    // The Edit button starts disabled and is hidden at the end of jbInit, so
    // btnEditLocation_actionPerformed cannot be reached from the window as built.
    btnEditLocation.setEnabled(false);
    btnEditLocation.setText(res.getString(/*Edit*/"Edit"));
    btnEditLocation.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnEditLocation_actionPerformed(e);
      }
    });

    lblDate.setBorder(BorderFactory.createLoweredBevelBorder());
    // The default archive date is today's Iso.isoDate() shifted by Iso.addDate with offsets 0, -1,
    // 0; the same int stays in the static archiveDate and is later handed to DialogArchive.
    archiveDate = Iso.addDate(Iso.isoDate(),0,-1,0);
    lblDate.setText(Iso.isoDate(archiveDate));

    btnChangeDate.setText(res.getString(/*Change*/"Change"));
    btnChangeDate.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnChangeDate_actionPerformed(e);
      }
    });

    //----------------
    //South orientated
    //----------------
    btnOptions.setText(res.getString(/*Options*/"Options"));
    btnOptions.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnOptions_actionPerformed(e);
      }
    });

    btnHistory.setText("History");
    btnHistory.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnHistory_actionPerformed(e);
      }
    });

    lblLastArchiveDate.setBorder(BorderFactory.createEtchedBorder());
    lblLastArchiveDate.setText(" ");

    btnArchive.setText(res.getString(/*Archive*/"Archive"));
    btnArchive.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnArchive_actionPerformed(e);
      }
    });

    //------------------
    //JMenu orientations
    //------------------
    jMenu1.setText(res.getString(/*File*/"File"));

    mnuChooseLocale.setText(res.getString(/*choose_locale*/"choose_locale"));
    mnuChooseLocale.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        mnuChooseLocale_actionPerformed(e);
      }
    });

    mnuTranslate.setText(res.getString(/*Translate*/"Translate"));
    mnuTranslate.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        mnuTranslate_actionPerformed(e);
      }
    });


    mnuExit.setText(res.getString(/*exit*/"exit"));
    mnuExit.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        mnuExit_actionPerformed(e);
      }
    });

    //---------------
    //Adding Controls
    //---------------
    this.getContentPane().add(jPanel1, BorderLayout.CENTER);
    jPanel1.add(jPanel2, BorderLayout.CENTER);
    // Rows in jPanel2 are groupBox1 at row 0, groupBox3 at row 1 and groupBox2 at row 2; only
    // groupBox2 has weighty 1.0, so it takes the spare height and stays anchored top-left.
    jPanel2.add(groupBox1, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
    groupBox1.add(lblDatabase,        new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    groupBox3.add(lblArchiveLocation, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
      ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
    groupBox3.add(btnEditLocation,    new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
      ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 1, 1, 1), 0, 0));
    jPanel2.add(groupBox2, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
      ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
    groupBox2.add(lblDate, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
      ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    groupBox2.add(btnChangeDate, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
    groupBox2.add(lblLastArchiveDate,        new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0
      ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 2, 0), 0, 0));
    jPanel2.add(groupBox3,             new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
    jPanel1.add(jPanel3, BorderLayout.SOUTH);
    jMenuBar1.add(jMenu1);
    jMenu1.add(mnuChooseLocale);
    jMenu1.add(mnuTranslate);
    jMenu1.addSeparator();
    jMenu1.add(mnuExit);
    // South bar columns 0, 1, 2 and 4 hold History, Options, Archive and Cancel; History and
    // Cancel carry weightx 1.0, so the spare width is split between them and the middle buttons
    // stay together.
    jPanel3.add(btnHistory, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
    jPanel3.add(btnOptions, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    jPanel3.add(btnArchive, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
    jPanel3.add(btnCancel, new GridBagConstraints(4, 0, 1, 1, 1.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));

    //---------
    //Main form
    //---------
    this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    this.setSize(new Dimension(365, 325));
    this.setIconImage(aboutIcon.getImage());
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
    this.setJMenuBar(jMenuBar1);
    btnEditLocation.setVisible(false);

    this.setTitle(res.getString(/*Title_Database_Archiver*/"Title_Database_Archiver"));
    // Names are set after all controls exist. Each name is the class name followed by the field
    // name, for example "net.pridavo.utility.archive.FrmMain.btnCancel".
    setComponentNames();
  }

  /**
   * Gives each control a name made of the class name and the field name
   */
  public void setComponentNames() {

    // Names use getClass().getName(), so a subclass would give its own prefix; labels, panels and
    // group boxes keep their default names.
    btnCancel.setName(getClass().getName() + ".btnCancel");
    btnEditLocation.setName(getClass().getName() + ".btnEditLocation");
    btnChangeDate.setName(getClass().getName() + ".btnChangeDate");
    btnOptions.setName(getClass().getName() + ".btnOptions");
    btnHistory.setName(getClass().getName() + ".btnHistory");
    btnArchive.setName(getClass().getName() + ".btnArchive");
    jMenu1.setName(getClass().getName() + ".jMenu1");

    mnuChooseLocale.setName(getClass().getName() + ".mnuChooseLocale");
    mnuTranslate.setName(getClass().getName() + ".mnuTranslate");
    mnuExit.setName(getClass().getName() + ".mnuExit");

  }

  private void getCurrentDatabaseLocation() throws Exception{
    // getArchiveLocation also uses connector.getOriginalShortURL() when it has to derive a default
    // folder.
    lblDatabase.setText(connector.getOriginalShortURL());
  }

/**
 * Obtains the archive location and the last archive date from the system
 * database and shows them on the form
 */
  private void getArchiveLocation(){

  try{
    String archiveLocation = DataModule.getDataModuleOriginal().getArchiveLocation();

    // When the data module returns null, a default folder is derived from the database path.
    if(archiveLocation == null){
      //Default archive directory is database location minus the database name
      String fileName = connector.getOriginalShortURL();

      File original = new File(fileName);

      // Strips the file name off the path: for "/data/site.gdb", File.getName gives "site.gdb" (8
      // characters), leaving "/data/" with its trailing separator.
      archiveLocation = fileName.substring(0, fileName.length() - original.getName().length());

      System.out.println("archive location " + archiveLocation);
    }

    int date = DataModule.getDataModuleOriginal().getArchiveDate();
    // A value of -1 selects the No_previous_archives text; any other value is formatted with
    // Iso.isoDate and appended to the Previously_archived string.
    if(date == -1)
      lblLastArchiveDate.setText(res.getString(/*No_previous_archives*/"No_previous_archives"));
    else
      lblLastArchiveDate.setText(res.getString(/*Previously_archived*/"Previously_archived") + Iso.isoDate(date));

    lblArchiveLocation.setText(archiveLocation);

    }catch(Exception err){
      // Any failure in the lookup, including in the default-path code, shows an error and ends the
      // program.
      err.printStackTrace();
      JOptionPane.showMessageDialog(this,res.getString(/*Failed_to_lookup*/"Failed_to_lookup"),
        res.getString(/*Lookup_error*/"Lookup_error"),
        JOptionPane.ERROR_MESSAGE);
      System.exit(0);
    }
  }

  /**
   * Exits the application
   *
   * @param e ActionEvent
   */
  private void btnCancel_actionPerformed(ActionEvent e) {
    System.exit(0);
  }

  //****************************************************************************
  // EDIT Archive Location

  private void btnEditLocation_actionPerformed(ActionEvent e) {

    JFileChooser chooser = new JFileChooser();
    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

    // The chooser opens at the folder currently shown, and only directories can be selected.
    String dir = lblArchiveLocation.getText();
    chooser.setCurrentDirectory(new File(dir));

    int retval = chooser.showOpenDialog(this);
    if (retval == JFileChooser.APPROVE_OPTION) {
      String fileName = chooser.getSelectedFile().getAbsolutePath();
      // Backslashes become forward slashes, e.g. C:\arc\old becomes C:/arc/old; cancelling the
      // chooser leaves the label unchanged.
      lblArchiveLocation.setText(fileName.replace('\\','/'));
    }
  }

/**
 * Lets the user pick a new archive date; future dates are rejected
 *
 * @param e ActionEvent
 */
  private void btnChangeDate_actionPerformed(ActionEvent e) {
    int temp;

    // The calendar starts at the current archiveDate and writes its pick into de, which is read
    // after setVisible returns.
    DateEdit de = new DateEdit(this);
    PopupCalendar cal = new PopupCalendar(de,archiveDate);
    cal.setLocation(getX()+ 10,getY()+ 10);

    cal.setVisible(true);

    temp = de.getDateInInt();
    System.out.println("temp " + temp);

    // Any value greater than Iso.isoDate() is refused; archiveDate and the label then keep their
    // previous values.
    if(temp > Iso.isoDate()){
      JOptionPane.showMessageDialog(this,res.getString(/*Cannot_archive*/"Cannot_archive"),
       res.getString(/*Invalid_archive_date*/"Invalid_archive_date"),
        JOptionPane.ERROR_MESSAGE);
      return;
    }

    // A result of 0 leaves archiveDate as it was, and the label is rewritten from archiveDate
    // either way.
    if(temp != 0)
      archiveDate = temp;

    lblDate.setText(Iso.isoDate(archiveDate));
  }

  /**
   * Calls Options Dialog
   *
   * @param e ActionEvent
   */
   private void btnOptions_actionPerformed(ActionEvent e) {
   DlgOptions dialog = new DlgOptions(this);
   dialog.setVisible(true);
  }

/**
 * Displays history dialog which shows the last archive actions
 *
 * @param e Action Event
 */
   private void btnHistory_actionPerformed(ActionEvent e) {
    DlgHistory dialog = new DlgHistory(this,res.getString(/*arcHistory*/"arcHistory"),true);
    dialog.setVisible(true);
  }

  /**
   * Connects to the database with the given username and password
   * without showing a logon dialog
   */
  private void logon(String username,String password){
    try{
      // Makes a single attempt; on failure the error is shown and the program exits instead of
      // offering the dialog.
      connector.setConnection(username,password,product);
      System.out.println("URL+" + connector.getShortURL());
      // The static credentials are stored only after setConnection succeeds.
      FrmMain.username = username;
      FrmMain.password = password;
    }catch(Exception err){
      err.printStackTrace();
      JOptionPane.showMessageDialog(this,res.getString(/*Failed_to_logon*/"Failed_to_logon"));
      System.exit(0);
    }
  }

/**
 * Displays a logon window to logon to the database,
 * allowing up to three attempts before exiting
 */
  private void logon(){
    // Trace: with no preset credentials each pass shows the dialog; each failed setConnection
    // clears both values and raises the counter, and the third failure shows the error, ends the
    // loop and reaches System.exit.
    int logonExceptionCounter = 0;
    String[] strUserNameAndPassword = new String[2];

    while(logonExceptionCounter < 3){
      // The dialog appears only when both values are null, so credentials already set in main are
      // tried first without it; after any failure both are nulled, so the next pass asks again.
      if((username == null) && (password == null)){
         strUserNameAndPassword = PasswordDialog.showLogonDialog(this,
         res.getString(/*Logon_to_database*/"Logon_to_database"));
         username = strUserNameAndPassword[0];
         password = strUserNameAndPassword[1];
      }
      try{
        connector.setConnection(username,password,product);
        // System.err has already been redirected, so this logon record goes to the log file.
        System.err.println("User " + username + " logged on at " + Iso.isoTime(Iso.isoTime()));
        // Success returns straight to the constructor and never reaches the exit below.
        return;
      }catch( Exception e){
         username = null;
         password = null;
         e.printStackTrace();
         logonExceptionCounter++;

         if(logonExceptionCounter == 3){
           System.out.println("Failed to logon");
           System.err.println("Failed to logon");
           JOptionPane.showMessageDialog(this,res.getString(/*Failed_to_logon*/"Failed_to_logon"),res.getString(/*Error*/"Error"),
           JOptionPane.ERROR_MESSAGE);
         }
      }
    }
    System.exit(0);
  }

/**
 * Redirects the output of System.err to a file
 */

  private void redirectErrorOutput(){
    try {
      // Keeps the original System.err in oldEps before replacing it.
      oldEps = System.err;
      File dir = new File("./log/");
      // mkdir returns false when ./log already exists; only a newly created directory is reported.
      if(dir.mkdir()) System.out.println("directory created");
      // The file is opened in append mode, so runs that share the dated file name add to the same
      // log; the PrintStream flushes automatically.
      ferr = new FileOutputStream(logFile,true);
      eps = new PrintStream(ferr,true);
      System.setErr(eps);
    }
    catch(IOException ioe) {
      // If the file cannot be opened, System.err stays as it was and only a message is printed.
      System.out.println("Could not redirect error log to file " + logFile);
    }
  }

/**
 * calls the archive Dialog
 *
 * @param e Action Event
 */
   private void btnArchive_actionPerformed(ActionEvent e) {

    int option;
    // For PridavoNet, checkUniqueColumns can end the program before the confirmation dialog appears.
    checkUniqueColumns();

    // The confirmation lists the date label and the folder label on two lines.
    option = JOptionPane.showConfirmDialog(this,

      res.getString(/*Archive_date*/"Archive_date") + " : " +
      lblDate.getText() + "\n" +
      res.getString(/*Archive_folder*/"Archive_folder") + " : " +
      lblArchiveLocation.getText(),

      res.getString(/*Archiving_Options_*/"Archiving_Options_") + "...",
      JOptionPane.OK_CANCEL_OPTION
    );

    // 0 is JOptionPane.OK_OPTION, so Cancel or closing the dialog does nothing; the folder comes
    // from the label text and the date from archiveDate, and the program exits once the archive
    // dialog returns.
    if (option == 0) {
      //ok was selected
      DialogArchive dialog = new DialogArchive(this,res.getString(/*Summary*/"Summary"), new File(lblArchiveLocation.getText()), archiveDate);

      dialog.setVisible(true);
      System.exit(0);
    }
  }
/**
 * For PridavoNet, exits with a message if the master or employee table
 * holds duplicate entries
 */

  private void checkUniqueColumns(){
    try{
      // Only PridavoNet, product 3, is checked. Exceptions from the checks are printed and the
      // archive continues.
      if(product == 3){
        //Checks the master table for unique columns
        if(DataModule.getDataModuleOriginal().isMasterDuplicate()){
          JOptionPane.showMessageDialog(this,res.getString(/*mst_error*/"mst_error"));
          System.exit(0);
        }
        //Checks the Employee table for unique columns
        if(DataModule.getDataModuleOriginal().isEmployeeDuplicate()){
          JOptionPane.showMessageDialog(this,res.getString(/*emp_error*/"emp_error"));
          System.exit(0);
        }
      }
    }catch(Exception err){
      err.printStackTrace();
    }
  }

  private void mnuChooseLocale_actionPerformed(ActionEvent e) {

    // If the default locale has no language, en_US becomes the default before LCDialog opens.
    Locale current = Locale.getDefault();
    if(current.getLanguage().equals("")){
      Locale.setDefault(new Locale("en","US"));
      current = Locale.getDefault();
    }

   // Nothing here relabels the window; that happens in localeChanged, which the constructor
   // registered.
   new LCDialog(this,res.getString(/*choose_locale*/"choose_locale"), true).setVisible(true);

  }

  private void mnuTranslate_actionPerformed(ActionEvent e) {

    Locale selLoc = LocaleChangeManager.getLocale();
    // The locale string is compared case-insensitively with EN_ZA, so en_ZA gets the
    // Cannot_translate message while de_DE opens TranslateDialog on the
    // net.pridavo.utility.archive.Archive bundle.
    if ((new String(selLoc.toString())).compareToIgnoreCase("EN_ZA")!= 0)
      new TranslateDialog(this,res.getString(/*Translate_archive*/"Translate_archive"), true,"net.pridavo.utility.archive.Archive");
    else
      JOptionPane.showMessageDialog(this,res.getString(/*Cannot_translate*/"Cannot_translate"));

  }

  private void mnuExit_actionPerformed(ActionEvent e) {
    System.exit(0);
  }

//interface method
  public void localeChanged(LocaleChangeEvent e) {
    // Runs for each locale change the manager reports, because the constructor registered this
    // frame.
    refreshResources(e.getLocale());
  }
  //refresh all the language strings

  private void refreshResources(Locale loc){
    try{
      // res is replaced first, so other code reading the static res sees the new bundle even if
      // relabelling stops early; any exception, such as a missing key, is swallowed and leaves the
      // remaining controls with their old text. The title, History, Exit and the labels are not
      // relabelled here.
      res = ResourceBundle.getBundle("net.pridavo.utility.archive.ArchiveRes", loc);

      btnCancel.setText(res.getString(/*Cancel*/"Cancel"));
    groupBox1.setLabel(res.getString(/*Database*/"Database"));
    groupBox2.setLabel(res.getString(/*Archive_Date*/"Archive_Date"));
    groupBox3.setLabel(res.getString(/*Archive_Location*/"Archive_Location"));
    btnEditLocation.setText(res.getString(/*Edit*/"Edit"));
    btnChangeDate.setText(res.getString(/*Change*/"Change"));
    btnOptions.setText(res.getString(/*Options*/"Options"));
    btnArchive.setText(res.getString(/*Archive*/"Archive"));
    jMenu1.setText(res.getString(/*File*/"File"));
    mnuChooseLocale.setText(res.getString(/*choose_locale*/"choose_locale"));
    mnuTranslate.setText(res.getString(/*Translate*/"Translate"));

    }catch(Exception e){};

  }

  //fields
  private ImageIcon aboutIcon = new ImageIcon("./net/pridavo/icons/about.gif");
  private JPanel jPanel1 = new JPanel();
  private BorderLayout borderLayout1 = new BorderLayout();
  private BorderLayout borderLayout2 = new BorderLayout();
  private JPanel jPanel2 = new JPanel();
  private JPanel jPanel3 = new JPanel();
  private JButton btnCancel = new JButton();
  private GroupBox groupBox1 = new GroupBox();
  private GroupBox groupBox2 = new GroupBox();
  private GroupBox groupBox3 = new GroupBox();
  private GridBagLayout gridBagLayout1 = new GridBagLayout();
  private JLabel lblDatabase = new JLabel();
  private JLabel lblArchiveLocation = new JLabel();
  private JButton btnEditLocation = new JButton();
  private GridBagLayout gridBagLayout2 = new GridBagLayout();
  private JLabel lblDate = new JLabel();
  private JButton btnChangeDate = new JButton();
  private GridBagLayout gridBagLayout3 = new GridBagLayout();
  private GridBagLayout gridBagLayout4 = new GridBagLayout();
  private JButton btnOptions = new JButton();
  /**
   * Chosen in main from the product argument and used for logon and the database path; it is
   * public static, so other classes can reach it.
   */
  public static Connector connector;
  /**
   * Product code set in main to 2, 3, 4 or 5 according to the argument and passed to
   * setConnection; checkUniqueColumns tests for 3.
   */
  protected static int product;
  private static boolean design = false;
  private String archiveDirectory;
  /**
   * Archive date as an Iso int; set in jbInit, changed by btnChangeDate_actionPerformed and passed
   * to DialogArchive.
   */
  protected static int archiveDate;

  private PrintStream oldEps;
  /**
   * Built when the frame is created, so the date part stays fixed for the life of the window.
   */
  private String logFile = "./log/Archive " + Iso.isoDate() + ".log";
  private FileOutputStream ferr;
  private PrintStream eps;
  /**
   * Credentials shared between main and both logon methods; while both are null, the interactive
   * logon asks for them.
   */
  static String username;
  static String password;
  /**
   * Loaded for the default locale when the class is initialised; refreshResources swaps it for the
   * chosen locale.
   */
  static ResourceBundle res = ResourceBundle.getBundle("net.pridavo.utility.archive.ArchiveRes");
  protected static boolean archiveAccess = true;
  protected static boolean archiveAlarm = true;
  protected static boolean archiveStatus = true;
  private JLabel lblLastArchiveDate = new JLabel();
  private JButton btnHistory = new JButton();
  private JButton btnArchive = new JButton();
  private GridBagLayout gridBagLayout5 = new GridBagLayout();
  private JMenuBar jMenuBar1 = new JMenuBar();
  private JMenu jMenu1 = new JMenu();
  private JMenuItem mnuChooseLocale = new JMenuItem();
  private JMenuItem mnuTranslate = new JMenuItem();
  private JMenuItem mnuExit = new JMenuItem();
}
