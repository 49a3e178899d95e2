/*
 * Runs the main window of a transaction export tool, or a single unattended export when
 * TAexport.autorun is true. Construction builds the localized menus, sends System.err to a per-day
 * log file, registers for locale changes, logs on to the database (exiting the process if that
 * fails) and loads the static terminal map from a text file. In autorun mode it exports, closes
 * the data module and exits before the window can be shown. Otherwise each menu item reaches its
 * handler here through a small adapter class. Locale changes reload the shared bundle and relabel
 * every menu.
 */
package net.pridavo.utility.ta_export;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.pridavo.exception.ConfigurationManagerException;
import net.pridavo.utility.base64.Base64;
import net.pridavo.utility.logon.PasswordDialog;
import net.pridavo.utility.translate.LocaleChangeManager;
import net.pridavo.utility.translate.LocaleChooser;
import net.pridavo.utility.translate.TranslateDialog;
import net.pridavo.utility.translate.event.LocaleChangeEvent;
import net.pridavo.utility.translate.event.LocaleChangeListener;
import net.pridavo.utility.translate.event.LocaleChooserListener;

public class FrameTAExport
    extends JFrame
    implements LocaleChangeListener {
  /**
   * Static and replaced by refreshResources, so every lookup after a locale change, from any
   * instance, uses the newly chosen bundle.
   */
  static ResourceBundle res = ResourceBundle.getBundle("net.pridavo.utility.ta_export.TAexportRes");
  /**
   * Raw map from the first comma field of each terminal file line to its second and third fields
   * joined by a comma; filled by loadTerminalMap and handed to the terminal dialog.
   */
  static HashMap mapTerminals = new HashMap(10);
  /**
   * Relative name, resolved against the working directory in loadTerminalMap.
   */
  static final String TERMINALPARMFILE = "TerminalConfigParams.txt";
  LocaleChangeManager lcm = LocaleChangeManager.getLocaleChangeManager();
  JPanel contentPane;
  JMenuBar jMenuBar1 = new JMenuBar();
  JMenu jMenuFile = new JMenu();
  JMenuItem jMenuFileLocale = new JMenuItem();
  JMenuItem jMenuFileTranslate = new JMenuItem();
  JMenuItem jMenuFileExport = new JMenuItem();
  JMenuItem jMenuFileExit = new JMenuItem();
  JMenu jMenuHelp = new JMenu();
  JMenuItem jMenuHelpAbout = new JMenuItem();
  JLabel statusBar = new JLabel();
  BorderLayout borderLayout1 = new BorderLayout();
  JMenu jMenuConfig = new JMenu();
  JMenuItem jMenuConfigTerminal = new JMenuItem();
  ImageIcon logoIcon = new ImageIcon("net/pridavo/icons/aboutAmano.gif");
  /**
   * Only a default; redirectErrorLog replaces it with a dated name before the file is opened.
   */
  private String logFile = "./log/TAexport.log";
  private FileOutputStream ferr;
  private PrintStream eps;
  /**
   * Holds the System.err stream from before redirection, so it stays reachable after System.err
   * points at the log.
   */
  public PrintStream oldEps;

  //Construct the frame
  public FrameTAExport() {
    // Needed so processWindowEvent receives window events even though no WindowListener is
    // registered.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try {
      jbInit();
    }
    catch (Exception e) {
      // Initialization failures are only printed; the frame is still constructed, possibly with
      // some menus unlabelled or unwired.
      e.printStackTrace();
    }
  }

  //Component initialization
  private void jbInit() throws Exception {
    setIconImage(logoIcon.getImage());
    contentPane = (JPanel)getContentPane();
    contentPane.setLayout(borderLayout1);
    setSize(new Dimension(400, 300));
    setTitle("TA Export");
    statusBar.setText(" ");
    // Every label comes from res; a missing key throws MissingResourceException, which ends jbInit
    // and is caught by the constructor.
    jMenuFile.setText(res.getString("File"));
    jMenuFileLocale.setText(res.getString("Choose_Locale"));
    jMenuFileLocale.addActionListener(new FrameTAExport_jMenuFileLocale_actionAdapter(this));
    jMenuFileTranslate.setText(res.getString("Translate"));
    jMenuFileTranslate.addActionListener(new FrameTAExport_jMenuFileTranslate_actionAdapter(this));
    jMenuFileExport.setText(res.getString("Export_T_A"));
    jMenuFileExport.addActionListener(new FrameTAExport_jMenuFileExport_actionAdapter(this));
    jMenuFileExit.setText(res.getString("Exit"));
    jMenuFileExit.addActionListener(new FrameTAExport_jMenuFileExit_ActionAdapter(this));
    jMenuHelp.setText(res.getString("Help"));
    jMenuHelpAbout.setText(res.getString("About"));
    jMenuHelpAbout.addActionListener(new FrameTAExport_jMenuHelpAbout_ActionAdapter(this));
    jMenuConfig.setText(res.getString("Configuration"));
    jMenuConfigTerminal.setText(res.getString("Configure_Terminals"));
    jMenuConfigTerminal.addActionListener(new FrameTAExport_jMenuConfigTerminal_actionAdapter(this));
    jMenuFile.add(jMenuFileLocale);
    jMenuFile.add(jMenuFileTranslate);
    jMenuFile.addSeparator();
    jMenuFile.add(jMenuFileExport);
    jMenuFile.addSeparator();
    jMenuFile.add(jMenuFileExit);
    jMenuHelp.add(jMenuHelpAbout);
    jMenuBar1.add(jMenuFile);
    jMenuBar1.add(jMenuConfig);
    jMenuBar1.add(jMenuHelp);
    this.setJMenuBar(jMenuBar1);
    contentPane.add(statusBar, BorderLayout.SOUTH);
    jMenuConfig.add(jMenuConfigTerminal);
    //*******************************************
    //Redirect all the error streams
    //*******************************************
    oldEps = System.err;
    // Runs before the STARTED banner so the banner lands in the log file rather than on the
    // console.
    redirectErrorLog();
    System.err.println("\n" + new Date().toString() + " **** TA Export STARTED ****");
    //*******************************************
    lcm.addLocaleChangeListener(this);
    // Must run before any export; it either sets the database credentials or ends the process with
    // status 1.
    setDBConnection();
    loadTerminalMap();
    // Autorun skips setComponentNames and never returns to the caller; the window is not made
    // visible here.
    if (TAexport.autorun == true) {
      FileExport fle = new FileExport();
      int numExported = fle.export();
      // Goes to System.out, which is not redirected, so the count stays on the console and not in
      // the log.
      System.out.println("Number_of_records " + numExported);
      EngineDM.getDataModule().close();
      System.exit(0);
    }
    setComponentNames();
  }

  /**
   * Names each menu component with the class name as prefix, for example
   * "net.pridavo.utility.ta_export.FrameTAExport.jMenuFile".
   */
  public void setComponentNames() {
    jMenuFile.setName(getClass().getName() + ".jMenuFile");
    jMenuFileLocale.setName(getClass().getName() + ".jMenuFileLocale");
    jMenuFileTranslate.setName(getClass().getName() + ".jMenuFileTranslate");
    jMenuFileExport.setName(getClass().getName() + ".jMenuFileExport");
    jMenuFileExit.setName(getClass().getName() + ".jMenuFileExit");
    jMenuHelp.setName(getClass().getName() + ".jMenuHelp");
    jMenuHelpAbout.setName(getClass().getName() + ".jMenuHelpAbout");
    jMenuConfig.setName(getClass().getName() + ".jMenuConfig");
    jMenuConfigTerminal.setName(getClass().getName() + ".jMenuConfigTerminal");
  }

  /**
   * Opens one log per day in append mode, so several runs on the same day add to the same file.
   */
  public void redirectErrorLog() {
    int dt;
    try {
      dt = getCurrentDate();
      logFile = "./log/TAexport" + dt + ".log";
      // Creates ./log if it is absent; the boolean result is ignored, so an existing directory
      // causes no error.
      new File("./log").mkdirs();
      ferr = new FileOutputStream(logFile, true);
      // Autoflush is on, so each println reaches the file straight away.
      eps = new PrintStream(ferr, true);
      System.setErr(eps);
    }
    catch (IOException io1) {
      // Opening failed, so System.err is still the original stream and this message goes there.
      System.err.println("--> Could not redirect error log to " + logFile);
    }
  }

  /**
   * Calendar months are zero-based, hence the +1 before packing the date into an int.
   */
  public int getCurrentDate() {
    int curDate = 0;
    Calendar cal = Calendar.getInstance();
    curDate = createIntDate(cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.MONTH) + 1,
                            cal.get(Calendar.YEAR));
    return curDate;
  }

  public int createIntDate(int inDay, int inMonth, int inYear) {
    // Packs the date as decimal digits year, month, day: month 4 and day 9 add 400 + 9 = 409 to
    // year*10000, giving eight digits that sort in date order.
    return (inYear * 10000 + inMonth * 100 + inDay);
  }

  //File | Exit action performed
  public void jMenuFileExit_actionPerformed(ActionEvent e) {
    // Closes the data module before exit; the window-close path also ends up here.
    EngineDM.getDataModule().close();
    System.exit(0);
  }

  //Help | About action performed
  public void jMenuHelpAbout_actionPerformed(ActionEvent e) {
    FrameTAExport_AboutBox dlg = new FrameTAExport_AboutBox(this);
    Dimension dlgSize = dlg.getPreferredSize();
    Dimension frmSize = getSize();
    Point loc = getLocation();
    // Centres the dialog over the frame using its preferred size, which is taken before pack.
    dlg.setLocation( (frmSize.width - dlgSize.width) / 2 + loc.x,
                    (frmSize.height - dlgSize.height) / 2 + loc.y);
    // Modal, so show blocks until the About box is closed.
    dlg.setModal(true);
    dlg.pack();
    dlg.show();
  }

  //Overridden so we can exit when window is closed
  protected void processWindowEvent(WindowEvent e) {
    // Calls super first so normal window handling still happens; closing then takes the same exit
    // path as the menu, with a null event, which the exit handler never reads.
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      jMenuFileExit_actionPerformed(null);
    }
  }

  void jMenuConfigTerminal_actionPerformed(ActionEvent e) {
    // The dialog is modal, so show returns only after it closes, and the map is reloaded after
    // that.
    DialogTerminal dlg = new DialogTerminal(this, res.getString("Configure_Time_and"), true);
    dlg.loadTerminals(mapTerminals);
    dlg.show();
    loadTerminalMap();
  }

  /**
   * Takes stored credentials first, then up to three interactive logons; the process exits with
   * status 1 if either path fails.
   */
  private void setDBConnection() {
    // -1 means the stored credentials were accepted; 0 to 3 counts failed interactive attempts.
    int logonExceptionCounter = 0;
    String[] userNameAndPassword = new String[2];
    String user = null;
    String password = null;
    ConfigurationManager cfgmgr = null;
    try {
      cfgmgr = ConfigurationManager.getConfigurationManager();
      user = cfgmgr.getProperty("engine.database.user");
      password = cfgmgr.getProperty("engine.database.password");
      if (password != null) {
        // The stored password is kept Base64-encoded and decoded here before use.
        password = new String(Base64.decode(password.toCharArray()));
      }
    }
    catch (Exception e) {
      if (TAexport.autorun == false) {
        JOptionPane.showMessageDialog(this,
                                      res.getString("Engine_properties1") + "\n" +
                                          res.getString("Application_will_exit"),
                                      res.getString("TAexport_ERROR"), JOptionPane.ERROR_MESSAGE);
      }
      // Any failure while reading the configuration ends the process; the dialog is shown only
      // outside autorun.
      System.exit(1);
    }
    // Both values must be present for the single stored-credential attempt; a failure there exits
    // instead of falling back to the dialog.
    if (user != null && password != null) { //Available in Engine.properties
      try {
        EngineDM.setUserNameAndPassword(user, password);
        logonExceptionCounter = -1;
      }
      catch (Exception e) {
        e.printStackTrace();
        if (TAexport.autorun == false) {
          JOptionPane.showMessageDialog(this,
                                        res.getString("Engine_properties2") + "\n" +
                                            res.getString("Please_check_URL") + "\n" +
                                            res.getString("Application_will_exit"),
                                        res.getString("TAexport_ERROR"),
                                        JOptionPane.ERROR_MESSAGE);
        }
        System.exit(1);
      }
    } //End of one time attempt
    // Reached only when the stored user or password is missing.
    if (logonExceptionCounter > -1) { //stored logon not available, ask the user up to 3 times
      while (true) {
        try {
          String URL = cfgmgr.getProperty("engine.database.Interbase.URL");
          userNameAndPassword = PasswordDialog.showLogonDialog(null,
              res.getString("Logon_to_Database"),URL);
          // A failure from the dialog or this call lands in the catch below and counts as one
          // attempt.
          EngineDM.setUserNameAndPassword(userNameAndPassword[0], userNameAndPassword[1]);
          user = userNameAndPassword[0];
          password = userNameAndPassword[1];
          try {
            // Saves the accepted password Base64-encoded, along with the user, so the next start
            // can take the stored path; a write failure is ignored and the logon still counts as
            // successful.
            String s1 = new String(Base64.encode(userNameAndPassword[1].getBytes()));
            cfgmgr.writeProperty("engine.database.password", s1);
            cfgmgr.writeProperty("engine.database.user", userNameAndPassword[0]);
          }
          catch (ConfigurationManagerException cme) {}
          break;
        }
        catch (Exception edme) {
          // The third failure leaves the counter at 3, which triggers the exit below.
          if (++logonExceptionCounter >= 3) {
            break;
          }
        }
        //  count & redo
      }
    } //  while not ok & counter<3
    // Only three failed attempts lead here; the message is shown even in autorun before exiting
    // with status 1.
    if (logonExceptionCounter == 3) {
      JOptionPane.showMessageDialog(null,
                                    res.getString("TAexport_") +
                                        res.getString("Database_Logon_failed") + "\n" +
                                        res.getString("Application_will_exit"),
                                    res.getString("Error"),
                                    JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
  }

  /**
   * Each line "a,b,c" becomes key "a" with value "b,c"; for example "5,2,Gate,X" stores key "5"
   * with value "2,Gate", and later fields are dropped. The map is never cleared, so a reload adds
   * or overwrites entries but keeps keys that are no longer in the file.
   */
  public void loadTerminalMap() {
    String line;
    File termFile = null;
    FileReader fr;
    RandomAccessFile raf;
    termFile = new File("./" + TERMINALPARMFILE);
    fr = null;
    raf = null;
    try {
      fr = new FileReader(termFile);
      // RandomAccessFile.readLine turns each byte into one char without charset decoding, so the
      // file is effectively read as Latin-1.
      raf = new RandomAccessFile(termFile, "r");
      raf.seek(0);
      // Looping on the file pointer stops the reads at end of file, so readLine does not return
      // null inside the loop.
      while (raf.getFilePointer() < raf.length()) {
        try {
          String tparm;
          line = raf.readLine();
          String[] result = line.split(",");
          // String.split drops trailing empty fields, so "5,2," yields two parts and is skipped.
          if (result.length < 3) {
            continue;
          }
          tparm = new String(result[1] + "," + result[2]);
          mapTerminals.put(result[0], tparm);
        }
        catch (IOException e) {
        }
      }
    }
    catch (IOException ioe) {
      // A missing file arrives here as a FileNotFoundException; it is logged and the map stays as
      // it was.
      System.err.println(new Date() + " Failed to read " + TERMINALPARMFILE + " "
                         + ioe.getMessage());
    }
    finally {
      try {
        if (fr != null) {
          fr.close();
        }
        if (raf != null) {
          raf.close();
        }
      }
      catch (IOException e) {
      }
    }
  }

  void jMenuFileExport_actionPerformed(ActionEvent e) {
    FileExport fle = new FileExport();
    // The export count is ignored on this path.
    fle.export();
  }

  void jMenuFileLocale_actionPerformed(ActionEvent e) {

    Locale current = Locale.getDefault();
    // An empty default language is replaced with en_US before the chooser opens.
    if (current.getLanguage().equals("") == true) { //first time open
      Locale.setDefault(new Locale("en", "US"));
      current = Locale.getDefault();
    }
    new LCDialog(this, res.getString("Choose_Locale"), true).setVisible(true);
  }

  /**
   * Modal dialog hosting a LocaleChooser; OK and Close both just dispose it, and the frame
   * relabels itself only when localeChanged is called.
   */
  class LCDialog
      extends JDialog
      implements LocaleChooserListener {

    private LocaleChooser localeChooser;
    private LCDialog() {
    }

    public LCDialog(Frame owner, String title, boolean modal) {
      super(owner, title, modal);
      try {
        localeChooser = new LocaleChooser(this);
        getContentPane().add(localeChooser);
        localeChooser.setVisible(true);
      }
      catch (Exception ex) {
        // If the chooser cannot be built, the exception message is shown in its place.
        getContentPane().add(new JLabel(ex.getMessage()));
      }
      pack();
      Dimension screenSize = getToolkit().getScreenSize();
      Dimension frameSize = getSize();
      // Clamps the size to the screen before centring; for example a 1200-wide dialog on a
      // 1024-wide screen is treated as 1024, giving x = 0 instead of a negative position.
      if (frameSize.height > screenSize.height) {
        frameSize.height = screenSize.height;
      }
      if (frameSize.width > screenSize.width) {
        frameSize.width = screenSize.width;
      }
      setLocation((screenSize.width - frameSize.width) / 2,
                  (screenSize.height - frameSize.height) / 2);
    }

    public void chooserCloseClick() {
      dispose();
    }

    public void chooserOkClick() {
      dispose();
    }

  }

  void jMenuFileTranslate_actionPerformed(ActionEvent e) {
    // Opens a modal translation dialog with an empty title, passing the bundle base name as a
    // string.
    new TranslateDialog(this, "", true, "net.pridavo.utility.ta_export.TAexport");
  }

  /**
   * Called through the registration with the LocaleChangeManager made in jbInit.
   */
  public void localeChanged(LocaleChangeEvent e) {
    refreshResources(e.getLocale());
  }

  public void refreshResources(Locale loc) {
    try {
      // getBundle picks the closest match for loc; for example en_ZA loads TAexportRes_en_ZA, and
      // a locale with no bundle class falls back along the lookup chain.
      res = ResourceBundle.getBundle("net.pridavo.utility.ta_export.TAexportRes", loc);
      jMenuFile.setText(res.getString("File"));
      jMenuFileLocale.setText(res.getString("Choose_Locale"));
      jMenuFileTranslate.setText(res.getString("Translate"));
      jMenuFileExport.setText(res.getString("Export_T_A"));
      jMenuFileExit.setText(res.getString("Exit"));
      jMenuHelp.setText(res.getString("Help"));
      jMenuHelpAbout.setText(res.getString("About"));
      jMenuConfig.setText(res.getString("Configuration"));
      jMenuConfigTerminal.setText(res.getString("Configure_Terminals"));
    }
    catch (MissingResourceException ex) {
      // Rethrown unchanged, so menus relabelled before the missing key keep their new text and the
      // rest keep the old text.
      throw ex;
    }
  }
}
