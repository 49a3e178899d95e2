/*
 * A Swing frame that upgrades a database by running SQL script files kept in version-named
 * subfolders (such as V4.0) under scripts/ixp120 in the working directory. It runs either
 * standalone from main, where it parses product arguments and logs on itself, or embedded with a
 * Connection passed in by the caller. showUI builds the window and compares the version stored in
 * the database with the highest script folder version. The Upgrade button starts a background
 * thread that runs every .sql file in each newer folder, in order, posting progress and text to
 * the event dispatch thread. It then writes a summary log and closes. The instance is shared
 * through the static SF field, text comes from the static res bundle, and System.err is redirected
 * to dated log files while the frame works.
 */
package net.pridavo.utility.script;

import com.borland.dx.dataset.DataSetException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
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

public class ScriptFrameIXP120 extends JFrame implements LocaleChangeListener {
    /**
     * Only registers this instance as the shared frame and leaves dm unset; main and getFrame use
     * it, and in standalone mode jbInit later obtains the data module after logon or the design
     * connection.
     */
    private ScriptFrameIXP120() {
        try {
            SF = this;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Constructor for use with an existing connection for the given product type
     * 
     * @param productType
     */
    public ScriptFrameIXP120(int productType, Connection conn) {
        // The product type goes into DataDefinition before anything else, and standAlone is
        // cleared so closeAll disposes the frame instead of exiting the JVM. SF must be assigned
        // before setDirectories, because that method uses SF as the dialog parent and disposes it
        // when the script root is missing.
        try {
            DataDefinition.productType = productType;
            dm = DataModule.getDataModule(conn);
            DataDefinition.standAlone = false;
            SF = this;
            setDirectories();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Constructor for use with an existing connection
     * 
     */
    public ScriptFrameIXP120(Connection conn) {
        // Same as the constructor above but leaves the product type as it is and does not check
        // the script directory.
        try {
            dm = DataModule.getDataModule(conn);
            DataDefinition.standAlone = false;
            SF = this;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Verifies that input directories exist
     */
    private static void setDirectories() {
        // Static, so it works through SF, which must already be set. When the root is missing in
        // standalone mode the JVM exits with status 0. When embedded, the frame is disposed and
        // execution carries on to the print below.
        if (! rootDirectory.exists()) {
            JOptionPane.showMessageDialog(SF, res.getString("No_script_files_found") + " : " + rootDirectory.toString(), res.getString("Incorrect_folder_path"), JOptionPane.ERROR_MESSAGE);
            if (DataDefinition.standAlone)
                System.exit(0);
            else {
                SF.dispose();
            }
        }
        System.out.println("Root script directory : " + rootDirectory.toString());
    }
    
    /**
     * Any exception while building the window, connecting or logging on is printed and reported,
     * then closeAll either exits or disposes.
     */
    public void showUI() {
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, res.getString("Failed_to_initialise"));
            closeAll();
        }
    }
    
    private void jbInit() throws Exception {
        // Registered first so a locale change made from the menus reaches refreshResources;
        // this_windowClosed removes the listener again.
        lcm.addLocaleChangeListener(this);
        // Only standalone runs need their own connection. The "true" argument selects design mode
        // and connect(); otherwise Logon stores the entered credentials in DataDefinition before
        // getDataModule() is called without a connection.
        if (DataDefinition.standAlone) {
            if (design) {
                if (! connect())
                    closeAll();
            } else {
                Logon();
                dm = DataModule.getDataModule();
            }
        }
        
        // From here on System.err goes to the dated log file, so the directory line below and all
        // later script output are written there.
        setLogFile(logFile);
        System.err.println("Root script directory : " + rootDirectory.toString());
        jPanel1.setBorder(BorderFactory.createEtchedBorder());
        jPanel1.setLayout(borderLayout1);
        btnUpgrade.setText(res.getString("btnUpgrade_Text"));
        btnUpgrade.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnUpgrade_actionPerformed(e);
            }
        });
        btnCancel.setText(res.getString("btnCancel_Text"));
        btnCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnCancel_actionPerformed(e);
            }
        });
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
        lblDatabaseVersion.setPreferredSize(new Dimension(50, 21));
        lblScriptVersion.setBackground(UIManager.getColor("window"));
        lblScriptVersion.setBorder(BorderFactory.createLoweredBevelBorder());
        lblScriptVersion.setPreferredSize(new Dimension(50, 21));
        jMenu1.setText(res.getString("File"));
        mnuChooseLocale.setText(res.getString("Choose_Locale"));
        mnuChooseLocale.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                mnuChooseLocale_actionPerformed(e);
            }
        });
        mnuTranslate.setText(res.getString("Translate"));
        mnuTranslate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                mnuTranslate_actionPerformed(e);
            }
        });
        lblMain.setText(res.getString("Main"));
        jMenu2.setText(res.getString("Help"));
        mnuHelpAbout.setText(res.getString("About"));
        mnuHelpAbout.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                mnuHelpAbout_actionPerformed(e);
            }
        });
        textArea.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
        textArea.setForeground(Color.green);
        textArea.setEditable(false);
        textArea.setText(res.getString("upgrade"));
        jLabel2.setPreferredSize(new Dimension(100, 17));
        jLabel2.setText(res.getString("Total_progress"));
        jLabel4.setPreferredSize(new Dimension(100, 17));
        jLabel4.setText(res.getString("File_progress"));
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                this_windowClosed(e);
            }
        });
        
        getContentPane().add(rootPanel, BorderLayout.CENTER);
        jPanel2.add(btnUpgrade, null);
        jPanel2.add(btnCancel, null);
        rootPanel.add(jPanel2, BorderLayout.SOUTH);
        rootPanel.add(jPanel3, BorderLayout.NORTH);
        rootPanel.add(jPanel1, BorderLayout.CENTER);
        jPanel1.add(scrollPane, BorderLayout.CENTER);
        getContentPane().add(jPanel4, BorderLayout.SOUTH);
        // Progress grid: row 0 holds the per-file bar with its label, row 1 the total bar; labels
        // sit in column 0 and the bars stretch in column 1.
        jPanel4.add(progressBar, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(2, 10, 2, 10), 0, 0));
        jPanel4.add(progressFile, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(2, 10, 2, 10), 0, 0));
        jPanel4.add(jLabel2, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 5, 2, 5), 0, 0));
        jPanel4.add(jLabel4, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2, 5, 2, 5), 0, 0));
        scrollPane.getViewport().add(textArea, null);
        jPanel3.add(jLabel1, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 2, 10), 0, 0));
        jPanel3.add(
                lblDatabaseVersion, new GridBagConstraints(1, 2, 1, 1, 1.0,
                0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 2, 1, 2), 0, 0));
        jPanel3.add(jLabel3, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 10, 2, 10), 0, 0));
        jPanel3.add(lblScriptVersion, new GridBagConstraints(1, 3, 1, 1, 1.0,
                0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 2, 1, 2), 0, 0));
        jPanel3.add(lblMain, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        
        jMenuBar1.add(jMenu1);
        jMenuBar1.add(jMenu2);
        jMenu1.add(mnuChooseLocale);
        jMenu1.add(mnuTranslate);
        jMenu2.add(mnuHelpAbout);
        setJMenuBar(jMenuBar1);
        
        // The title-bar close button does nothing, so the frame ends only through closeAll, from
        // Cancel or after a run completes.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setTitle("Database Updater.");
        setSize(new Dimension(450, 439));
        // Centres the frame after clipping its size to the screen. For example, on a 1024x768
        // screen the 450x439 frame is placed at ((1024-450)/2, (768-439)/2) = (287, 164) with
        // integer division.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension dialogSize = getSize();
        if (dialogSize.height > screenSize.height)
            dialogSize.height = screenSize.height;
        if (dialogSize.width > screenSize.width)
            dialogSize.width = screenSize.width;
        setLocation(
                (screenSize.width - dialogSize.width) / 2, (screenSize.height - dialogSize.height)
                / 2);
        lblScriptVersion.setText("???");
        lblDatabaseVersion.setText("???");
        // -1 means the version could not be read, and the label keeps "???".
        double version = getCurrentDatabaseVersion(STANDARD);
        databaseVerionOnStart = version;
        if (version != - 1) {
            lblDatabaseVersion.setText(String.valueOf(version));
        }
        lblScriptVersion.setText(String.valueOf(getLatestScriptVersion(STANDARD)));
        // The dialog only informs; the window is still shown and the Upgrade button stays
        // available.
        if (! isUpgradeRequired())
            JOptionPane.showMessageDialog(this, res.getString("No_new_database"), res.getString("Database_status_"), JOptionPane.ERROR_MESSAGE);
        progressBar.setStringPainted(true);
        setIconImage(DataDefinition.aboutIcon.getImage());
        textArea.setBackground(Color.black);
        show();
        setComponentNames();
    }
    
    /**
     * Gives each component a name made of the class name plus the field name, for example
     * "net.pridavo.utility.script.ScriptFrameIXP120.btnUpgrade".
     */
    public void setComponentNames() {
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
    
    // Main method
    public static void main(String[] args) {
        // Each argument is echoed, then trimmed and matched ignoring case. "true" turns on design
        // mode and each known product code sets DataDefinition.productType. Unknown arguments are
        // ignored, and a later product code overrides an earlier one.
        for (int i = 0; i < args.length; i ++) {
            System.out.println(args[i]);
            if (args[i].length() == 0
                    || args[i] == null)
                continue;
            if (args[i].trim().equalsIgnoreCase("true"))
                design = true;
            else if (args[i].trim().equalsIgnoreCase("IXP100")) {
                DataDefinition.productType = 1;
                System.out.println("Set product = IXP100");
            } else if (args[i].trim().equalsIgnoreCase("PROXETTE")) {
                DataDefinition.productType = 2;
                System.out.println("Set product = PROXETTE");
            } else if (args[i].trim().equalsIgnoreCase("IMPRONET")) {
                DataDefinition.productType = 3;
                System.out.println("Set product = IMPRONET");
            } else if (args[i].trim().equalsIgnoreCase("IXP120")) {
                DataDefinition.productType = ProductType.IXP120;
                System.out.println("Set product = IXP120");
            } else if (args[i].trim().equalsIgnoreCase("IMPROVISION")) {
                DataDefinition.productType = 6;
                System.out.println("Set product = IMPROVISION");
            }
        }
        // Set before the frame is built so that setDirectories and closeAll exit the JVM instead
        // of disposing.
        DataDefinition.standAlone = true;
        ScriptFrameIXP120 sf = new ScriptFrameIXP120();
        // Called after construction because setDirectories needs SF, which the private constructor
        // has just assigned.
        setDirectories();
        sf.showUI();
        // Reads both versions again after the window is up; getLatestScriptVersion may itself show
        // an error and close.
        System.out.println("UPGRADE REQUIRED ? : " + sf.isUpgradeRequired());
    }
    
    /**
     * connect
     * 
     * @return boolean
     */
    private boolean connect() {
        // The design credentials are copied into DataDefinition before getDataModule() is called.
        // A DataSetException is shown to the user and any other failure is only printed. Returning
        // false makes jbInit call closeAll.
        try {
            DataDefinition.username = DataDefinition.designUsername;
            DataDefinition.password = DataDefinition.designPassword;
            dm = DataModule.getDataModule();
        } catch (DataSetException dse) {
            dse.printStackTrace();
            JOptionPane.showMessageDialog(this, dse.getMessage());
            return false;
        } catch (Exception err) {
            err.printStackTrace();
            return false;
        }
        return true;
    }
    
    /**
     * Redirects error output to file
     * 
     * @param file
     */
    private void setLogFile(String file) {
        // The original System.err is saved only on the first redirect, while eps is still null, so
        // writeSummaryLog can later restore it. mkdir creates ./log relative to the working
        // directory and returns false if it already exists. The file is opened in append mode with
        // autoflush on, and the previous log stream is closed only after System.setErr has
        // switched away from it. On an IOException System.err stays as it was.
        try {
            PrintStream previous = eps;
            if (previous == null)
                oldEps = System.err;
            File dir = new File("./log/");
            if (dir.mkdir())
                System.out.println("directory created");
            ferr = new FileOutputStream(file, true);
            eps = new PrintStream(ferr, true);
            System.setErr(eps);
            if (previous != null)
                previous.close();
        } catch (IOException ioe) {
            System.out.println("Could not redirect error log to file " + logFile);
        }
    }
    
    /**
     * Logon to database
     * 
     * @return boolean
     */
    private boolean Logon() {
        // displays the logon dialog, allowing up to three attempts
        int logonExceptionCounter = 0;
        // Replaced on every pass by the array the dialog returns, with the username at index 0 and
        // the password at index 1.
        String[] strUserNameAndPassword = new String[2];
        while (logonExceptionCounter < 3) {
            strUserNameAndPassword = PasswordDialog.showLogonDialog(this, res.getString("Logon_to_database"), true);
            
            String username = strUserNameAndPassword[0];
            String password = strUserNameAndPassword[1];
            try {
                DataDefinition.username = username;
                DataDefinition.password = password;
                
                // A connection is requested only to test the credentials; the first success
                // returns true right away.
                Connector.getConnector().getConnection();
                
                return true;
            } catch (DataSetException dse) {
                // A DataSetException is taken as bad credentials and counts as one failed attempt.
                System.err.println("Incorrect username / password : " + Iso.isoTime(Iso.isoTime()));
                dse.getMessage();
            } catch (PropertiesFileException pfe) {
                System.err.println("Bad properties file: " + Iso.isoTime(Iso.isoTime()));
                System.err.println(pfe.getMessage());
                String propertiesDirectory = System.getProperty("user.dir");
                // File-not-found and property-not-found errors end the program; closeAll only
                // disposes when embedded, so the loop then continues with the next try.
                if (pfe.getExceptionType() == PropertiesFileException.FILE_NOT_FOUND) {
                    JOptionPane.showMessageDialog(this, res.getString("Properties_file_not"), res.getString("Error"), JOptionPane.ERROR_MESSAGE);
                    System.err.println("Program terminated : " + Iso.isoTime(Iso.isoTime()));
                    closeAll();
                }
                if (pfe.getExceptionType() == PropertiesFileException.PROPERTY_NOT_FOUND) {
                    JOptionPane.showMessageDialog(this, res.getString("Properties_file"), res.getString("Error"), JOptionPane.ERROR_MESSAGE);
                    System.err.println("Program terminated : " + Iso.isoTime(Iso.isoTime()));
                    closeAll();
                }
            } catch (Exception e) {
                e.printStackTrace();
                e.getMessage();
            }
            
            // Every attempt that does not return counts. On the third, closeAll runs; when
            // embedded it only disposes, and the loop condition then ends the method with false.
            logonExceptionCounter++;
            if (logonExceptionCounter == 3) {
                System.err.println(DataDefinition.username + " "
                        + "Failed to log on : " + ", " + Iso.isoTime(Iso.isoTime()));
                JOptionPane.showMessageDialog(this, res.getString("Failed_to_logon"), res.getString("Error"), JOptionPane.ERROR_MESSAGE);
                closeAll();
            }
        }
        // Reached only after three failed attempts when closeAll did not exit the JVM.
        return false;
    }
    
    /**
     * @return Returns the SF.
     */
    public static ScriptFrameIXP120 getFrame() {
        // Creates the frame lazily through the private constructor, which does not set dm.
        // this_windowClosed clears SF, so a call after the window closes builds a new frame.
        if (SF == null)
            SF = new ScriptFrameIXP120();
        return SF;
    }
    
    /**
     * Writes the statements from a SQL file to the database
     * Returns true if successful
     * 
     * @return boolean
     */
    public boolean runSQL(File file) {
        // Every failure is printed to System.err, which is normally the log file, and turns into
        // false. Statements run in file order with the per-file bar reset to their count and
        // stepped once each. The first failing statement stops the rest of the file, and
        // statements already run are not undone here.
        try {
            System.err.println("-----------------------------------------------");
            System.err.println(file.toString());
            System.out.println(file.toString());
            // Read SQL from file:
            String[] SQL = reader.readSQL(file);
            // For example, a file holding 12 statements sets the file bar's range to 12 and the
            // loop steps it 12 times.
            ScriptFrame.postBarReset(progressFile, SQL.length);
            // Execute SQL
            for (int i = 0; i < SQL.length; i ++) {
                System.err.println();
                System.err.println(SQL[i]);
                dm.runScript(SQL[i]);
                ScriptFrame.postBarStep(progressFile);
            }
            // A file with no statements still returns true and is reported as OK.
            if (SQL.length == 0)
                System.err.println("??? - Nothing processed for this file");
            System.err.print("Done!");
        } catch (IOException ioe) {
            ioe.printStackTrace();
            return false;
        } catch (SQLException sqle) {
            sqle.printStackTrace();
            return false;
        } catch (Exception err) {
            err.printStackTrace();
            return false;
        }
        return true;
    }
    
    // ****************************** Folder Handling **************************
    
    /**
     * Converts a folder name e.g. V4.0 to a double in this case 4.0
     * 
     * @param folder
     * @return double
     */
    private double convertFolderName(File folder) {
        // The first character must be V or v and the rest must parse as a double. For example,
        // "V4.0" gives 4.0, "v10" gives 10.0, and "V" or "Vx" throws IllegalArgumentException
        // because the remainder will not parse.
        String fullName = folder.getName();
        if (fullName.substring(0, 1).compareToIgnoreCase("V") != 0)
            throw new IllegalArgumentException("Invalid folder name : " + folder.toString());
        String name = fullName.substring(1, fullName.length());
        try {
            double version = new Double(name).doubleValue();
            return version;
        } catch (Exception err) {
            throw new IllegalArgumentException("Invalid folder name : " + folder.toString());
        }
    }
    
    // ************************** BUTTON HANDLERS ******************************
    void btnUpgrade_actionPerformed(ActionEvent e) {
        // The runner is a daemon thread, so it does not keep the JVM alive by itself. The button
        // is disabled so this frame starts only one run.
        ScriptRunner sr = new ScriptRunner();
        sr.setDaemon(true);
        sr.start();
        btnUpgrade.setEnabled(false);
    }
    
    // *************** Directory management
    private double getLatestScriptVersion(int directoryType) {
        // Only STANDARD is accepted. An empty folder list makes the index -1 fail, which lands in
        // the catch, shows the root directory in the error and closes.
        switch (directoryType) {
            case STANDARD: {
                File[] folders = getFolders(rootDirectory);
                try {
                    // Folders come back sorted by numeric version, so the last entry is the latest.
                    double version = convertFolderName(folders[folders.length - 1]);
                    return version;
                } catch (Exception err) {
                    err.printStackTrace();
                    JOptionPane.showMessageDialog(this, res.getString("Invalid_folder_file") + (folders.length > 0 ? folders[folders.length - 1] : rootDirectory));
                    closeAll();
                    return - 1;
                }
            }
            default: {
                throw new IllegalArgumentException("Invalid directory type");
            }
        }
    }
    
    /**
     * Returns the current database version for the selected directory type,
     * or -1 if it could not be determined
     * 
     * @return double
     */
    private double getCurrentDatabaseVersion(int directoryType) {
        // Any error from the data module is printed and turned into -1, which callers read as an
        // unknown version.
        double version = - 1;
        try {
            version = dm.getDatabaseVersion(directoryType);
        } catch (Exception err) {
            err.printStackTrace();
        }
        return version;
    }
    
    // ***************** File Handling
    private File[] getFiles(File directory) {
        // Only files ending in .SQL or .sql are used
        File[] files = directory.listFiles();
        int count = 0;
        // The suffix check is case-sensitive, so a name ending in ".Sql" is skipped.
        ArrayList res = new ArrayList();
        for (int i = 0; i < files.length; i ++) {
            if (files[i].getName().endsWith(".SQL") || files[i].getName().endsWith(".sql"))
                res.add(files[i]);
        }
        if (res.size() == 0)
            System.out.println("There are no files ");
        // Sort files into order
        Collections.sort(res);
        // Convert array list to array
        File[] folders = new File[res.size()];
        // Files are sorted with File's natural ordering, which compares path names as text rather
        // than numbers. For example, "10_update.sql" comes before "2_update.sql".
        res.toArray(folders);
        return folders;
    }
    
    /**
     * Keeps only subdirectories whose names pass convertFolderName and sorts them by numeric
     * version, so V9.5 comes before V10 even though text order would reverse them. If the listing
     * fails, for example because the directory does not exist, the exception is caught and null is
     * returned.
     */
    File[] getFolders(File directory) {
        try {
            File[] folderFiles = directory.listFiles();
            ArrayList res = new ArrayList();
            int count = 0;
            for (int i = 0; i < folderFiles.length; i ++) {
                if (folderFiles[i].isDirectory()) {
                    try {
                        convertFolderName(folderFiles[i]);
                        res.add(folderFiles[i]);
                    } catch (Exception e) {
                    }
                }
            }
            if (res.size() == 0)
                System.out.println("No directories");
            
            // Sort files into order
            Collections.sort(res, new Comparator() {
                // Safe to call convertFolderName here without a catch, because the filter above
                // admitted only names it accepts.
                public int compare(Object a, Object b) {
                    return Double.compare(convertFolderName((File) a), convertFolderName((File) b));
                }
            });
            // Convert array list to array
            File[] folders = new File[res.size()];
            res.toArray(folders);
            return folders;
        } catch (Exception err) {
            System.out.println("No script files for directory : " + directory);
            System.err.println("No script files for directory : " + directory);
            return null;
        }
    }
    
    /**
     * Applies the same version test as runScriptsForDirectory, so the total bar's range matches
     * the steps it will receive. The database version is read again for each folder. On failure,
     * whatever was counted so far is returned.
     */
    private int getTotalFiles(int directoryType) {
        int count = 0;
        try {
            switch (directoryType) {
                case STANDARD: {
                    File[] folders = getFolders(rootDirectory);
                    for (int i = 0; i < folders.length; i ++) {
                        if (getCurrentDatabaseVersion(directoryType) < convertFolderName(folders[i]))
                            count += getFiles(folders[i]).length;
                    }
                    break;
                }
                default:
                    throw new IllegalArgumentException("Invalid directory type");
            }
        } catch (Exception err) {
            System.err.println("Failed to determine file count...");
        }
        return count;
    }
    
    // ************* Event Handlers
    void btnCancel_actionPerformed(ActionEvent e) {
        // Ends the program in standalone mode and disposes the frame otherwise.
        closeAll();
    }
    
    // ScriptRunner thread
    class ScriptRunner extends Thread {
        /**
         * Runs off the event dispatch thread, so every Swing change below is posted with
         * invokeLater or through the ScriptFrame helpers.
         */
        public void run() {
            try {
                // Swing components are updated by posting each change, in order, to the event
                // dispatch thread.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        rootPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                        // Cancel is disabled during the run, so scripts cannot be stopped halfway.
                        btnCancel.setEnabled(false);
                    }
                });
                // Process all files in root folder
                System.out.println("Processing root folder");
                System.err.println("Processing root folder");
                // Sizes the total bar before any script runs. For example, two newer folders
                // holding 3 and 4 files give a range of 7.
                ScriptFrame.postBarReset(progressBar, getTotalFiles(STANDARD));
                runScriptsForDirectory(STANDARD, rootDirectory);
                // Posts the version as read after the scripts, so the label shows what the upgrade
                // reached.
                ScriptFrame.postLabel(lblDatabaseVersion,
                        String.valueOf(getCurrentDatabaseVersion(STANDARD)));
            } catch (Exception err) {
                err.printStackTrace();
            }
            // Sits outside the try, so the cursor is restored, the summary written and completion
            // shown even when the run throws.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    rootPanel.setCursor(Cursor.getDefaultCursor());
                }
            });
            writeSummaryLog();
            SwingUtilities.invokeLater(new ThreadComplete());
        }
    }
    
    // Used to process scripts for main directory, card directory and graphics directory
    private void runScriptsForDirectory(int directoryType, File directory) {
        // Prints a header for the directory type, then handles a null folder list, from a failed
        // listing, by reporting that no scripts were found.
        File[] folders = getFolders(directory);
        postAppend("\n");
        switch (directoryType) {
            case STANDARD: {
                postAppend("\t***ROOT***\n");
                break;
            }
            case CARD: {
                postAppend("\t***CARD***\n");
                break;
            }
            case GRAPHICS: {
                postAppend("\t***GRAPHICS***\n");
                break;
            }
            default:
                throw new IllegalArgumentException("Invalid directory type");
        }
        if (folders == null) {
            postAppend("No scripts found");
            return;
        }
        for (int i = 0; i < folders.length; i ++) {
            System.err.println("-----------" + folders[i] + "------------");
            postAppend("\t" + "---" + folders[i].getName() + "---" + "\n");
            // The database version is read again for every folder, so a folder whose scripts raise
            // the stored version changes the test for the folders after it. For example, with the
            // database at 4.0 and folders V3.5, V4.0, V4.1 and V5.0, the first two are skipped
            // because the test is strictly less than, and V4.1 and V5.0 run.
            if (getCurrentDatabaseVersion(directoryType) < convertFolderName(folders[i])) {
                System.err.println("Processing folder : " + folders[i].getName());
                // Process folder
                File[] files = getFiles(folders[i]);
                // The path and the outcome go into the two summary lists at the same index, which
                // writeSummaryLog relies on. A failed file does not stop the files after it.
                for (int j = 0; j < files.length; j ++) {
                    summaryFiles.add(files[j].toString());
                    postAppend(files[j].toString());
                    if (runSQL(files[j])) {
                        System.err.println("...OK!");
                        postAppend(" - " + res.getString("OK") + "\n");
                        summaryStatus.add("OK");
                    } else {
                        System.err.println("...Failed!");
                        postAppend(" - " + res.getString("Failed") + "\n");
                        summaryStatus.add("Failed");
                    }
                    // Each file steps the total bar once, whatever its outcome.
                    ScriptFrame.postBarStep(progressBar);
                }
            } else
                System.err.println("Ignoring folder : " + folders[i].getName());
        }
    }
    
    /**
     * Queues appending text to the text area, then moving the caret to the end so the newest
     * output stays in view, on the event dispatch thread.
     */
    private void postAppend(final String text) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                textArea.append(text);
                textArea.setCaretPosition(textArea.getText().length());
            }
        });
    }

    /**
     * An unreadable database version (-1) counts as needing an upgrade; otherwise an upgrade is
     * needed only when the newest folder version is strictly greater than the database version.
     */
    public boolean isUpgradeRequired() {
        try {
            if (getCurrentDatabaseVersion(STANDARD) == - 1)
                return true;
            if (getLatestScriptVersion(STANDARD) > getCurrentDatabaseVersion(STANDARD))
                return true;
            return false;
        } catch (Exception err) {
            err.printStackTrace();
            return false;
        }
    }
    
    // ************************ LOGGING
    /**
     * Writes a summary of the results of each script run
     * 
     */
    private void writeSummaryLog() {
        // Switches System.err to the summary log and writes the date and time, then one line per
        // file with its status. The finally block restores the stream saved in oldEps and closes
        // the log, so later error output goes back to where it went before any redirect.
        try {
            setLogFile(summaryLogFile);
            System.err.println(Iso.isoDate(Iso.isoDate()) + " @ " + Iso.isoTime(Iso.isoTime()));
            for (int i = 0; i < summaryFiles.size(); i ++)
                System.err.println((String)summaryFiles.get(i) + " " + (String)summaryStatus.get(i));
            if (summaryFiles.size() == 0)
                System.err.println("No scripts were run");
        } catch (Exception err) {
            err.printStackTrace();
        } finally {
            if (eps != null) {
                System.setErr(oldEps);
                eps.close();
                eps = null;
            }
        }
    }
    
    /**
     * Terminates the program when standalone, otherwise disposes the frame
     * 
     */
    void closeAll() {
        // In standalone mode the JVM exits at once. Otherwise dispose triggers windowClosed and
        // the cleanup in this_windowClosed.
        if (DataDefinition.standAlone)
            System.exit(0);
        else {
            dispose();
        }
    }
    
    // ***************** LOCALE CHANGING
    public void localeChanged(LocaleChangeEvent e) {
        // Called through LocaleChangeManager when another locale is chosen.
        refreshResources(e.getLocale());
    }
    
    /**
     * Reloads the bundle for the new locale and reapplies each visible label. A missing key
     * throws, and the labels after it keep their old text.
     */
    private void refreshResources(Locale loc) {
        try {
            res = ResourceBundle.getBundle("net.pridavo.utility.script.ScriptRes", loc);
            btnUpgrade.setText(res.getString("btnUpgrade_Text"));
            jLabel3.setText(res.getString("jLabel3_Text"));
            jLabel1.setText(res.getString("jLabel1_Text"));
            btnCancel.setText(res.getString("btnCancel_Text"));
            jMenu1.setText(res.getString("File"));
            mnuChooseLocale.setText(res.getString("Choose_Locale"));
            mnuTranslate.setText(res.getString("Translate"));
            setTitle(res.getString("Title"));
            lblMain.setText(res.getString("Main"));
            jMenu2.setText(res.getString("Help"));
            jLabel2.setText(res.getString("Total_progress"));
            jLabel4.setText(res.getString("File_progress"));
            mnuHelpAbout.setText(res.getString("About"));
        } catch (Exception err) {
            err.printStackTrace();
        }
    }
    
    void mnuChooseLocale_actionPerformed(ActionEvent e) {
        // When the default locale has no language, en_US becomes the default before the modal
        // locale chooser opens.
        Locale current = Locale.getDefault();
        if (current.getLanguage().equals("")) {
            Locale.setDefault(new Locale("en", "US"));
            current = Locale.getDefault();
        }
        new LCDialog(this, res.getString("Choose_Locale"), true).setVisible(true);
    }
    
    void mnuTranslate_actionPerformed(ActionEvent e) {
        Locale selLoc = LocaleChangeManager.getLocale();
        // The locale is compared as text ignoring case, so a current locale of en_ZA refuses
        // translation while any other locale opens the dialog.
        if ( (new String(selLoc.toString())).compareToIgnoreCase("EN_ZA") != 0) {
            // show translate dialog
            new TranslateDialog(this, res.getString("Translate_script"), true, "net.pridavo.utility.script.Script");
        } else {
            JOptionPane.showMessageDialog(this, res.getString("Cannot_translate"));
        }
    }
    
    void mnuHelpAbout_actionPerformed(ActionEvent e) {
        // A default company name for the about box. The product properties file is read only when
        // the product type is 5, and a system.product value of 1 or 2 switches to the other name.
        // Any failure keeps the default.
        String company = "Acme Systems";
        PropertiesFile pf = null;
        try {
            if (DataDefinition.productType == 5) {
                pf = new PropertiesFile("ixp1.properties");
            }
            int temp = Integer.parseInt(pf.getProperty("system.product").trim());
            if (temp == 1
                    || temp == 2)
                company = "Globex";
        } catch (Exception err) {
            System.out.println("Failed to lookup company");
            err.printStackTrace();
        }
        dlgAboutBox dialog = new dlgAboutBox(this, res.getString("About"), company, "Script Updater", "V1.2");
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
    }
    
    /**
     * Posted to the event dispatch thread at the end of the run. It reads the final version,
     * reports completion and then closes through closeAll.
     */
    class ThreadComplete implements Runnable {
        public void run() {
            lblDatabaseVersion.setText(String.valueOf(getCurrentDatabaseVersion(STANDARD)));
            JOptionPane.showMessageDialog(getFrame(), res.getString("Complete"));
            closeAll();
        }
    }
    
    /**
     * Fires once the frame has been disposed. It unregisters the locale listener, closes the data
     * module and clears SF so getFrame builds a fresh frame next time.
     */
    void this_windowClosed(WindowEvent e) {
        lcm.removeLocaleChangeListener(this);
        reader = null;
        if (dm != null) dm.close();
        SF = null;
        // Clean up object that listens for window close
        ScriptManager.getManager().frameClosed();
    }
    /**
     * Shared by every instance and replaced by refreshResources when the locale changes.
     */
    static ResourceBundle res = ResourceBundle.getBundle("net.pridavo.utility.script.ScriptRes");
    LocaleChangeManager lcm = LocaleChangeManager.getLocaleChangeManager();
    // Allocate reader object
    ScriptReader reader = new ScriptReader();
    // The database version before the upgrade commences
    private static double databaseVerionOnStart;
    /**
     * The single shared frame, set by each constructor and cleared when the window closes.
     */
    private static ScriptFrameIXP120 SF;
    /**
     * Set by the "true" argument to main; selects the design credentials instead of the logon
     * dialog.
     */
    private static boolean design = false;
    private DataModule dm;
    /**
     * Script root under the working directory; each version folder below it holds the .sql files.
     */
    private final static File rootDirectory = new File(System.getProperty("user.dir") + "/scripts/ixp120");
    /**
     * Directory type codes; only STANDARD is accepted by getLatestScriptVersion and getTotalFiles,
     * and runScriptsForDirectory accepts all three.
     */
    private final static int STANDARD = 0;
    private final static int CARD = 1;
    private final static int GRAPHICS = 2;
    /**
     * Parallel lists filled during a run: file paths here and "OK" or "Failed" in summaryStatus at
     * the same index.
     */
    private ArrayList summaryFiles = new ArrayList();
    private ArrayList summaryStatus = new ArrayList();
    /**
     * The summary log's name is built from Iso.isoDate(), so runs that produce the same date
     * string append to the same file.
     */
    private String summaryLogFile = "./log/Script Summary " + Iso.isoDate() + ".log";
    // For output to file
    private PrintStream oldEps;
    private String logFile = "./log/ScriptUpdater " + Iso.isoDate() + ".log";
    private FileOutputStream ferr;
    /**
     * The current redirected error stream; null when System.err has been restored.
     */
    private PrintStream eps;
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
    JMenuBar jMenuBar2 = new JMenuBar();
    JMenu jMenu2 = new JMenu();
    JMenuItem mnuHelpAbout = new JMenuItem();
    JLabel jLabel2 = new JLabel();
    JProgressBar progressFile = new JProgressBar();
    JLabel jLabel4 = new JLabel();
}
