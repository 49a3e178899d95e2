/*
 * Copies data between two databases from a small Swing window, table by table, for one of several
 * access-control products picked on the command line. main turns arguments into static flags and a
 * product code. The constructor then reads the table list from pump.properties, picks the
 * product's Connector, sends System.err to a dated log file, logs on and builds the window, in
 * that order. Start hands the flags to two DataModule instances, checks that both sides have
 * matching columns, optionally clears the target tables and runs PumpTable on a daemon thread,
 * which posts progress to static bars. On Firebird a finished pump renames the database files so
 * the new one takes the original's path, and static state (tables, connector, flags, bars) is
 * shared by the frame and its nested classes.
 */
package net.pridavo.utility.pump;

import java.awt.BorderLayout;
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
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import net.pridavo.utility.Services;
import net.pridavo.utility.file.PropertiesFile;
import net.pridavo.utility.improdate.Iso;
import net.pridavo.utility.translate.LCDialog;
import net.pridavo.utility.translate.LocaleChangeManager;
import net.pridavo.utility.translate.TranslateDialog;
import net.pridavo.utility.translate.event.LocaleChangeEvent;
import net.pridavo.utility.translate.event.LocaleChangeListener;

/**
 * Listens to its own buttons and menu items through actionPerformed, and to locale changes so the
 * labels can be reloaded.
 */
public class FrmMain extends JFrame implements ActionListener, LocaleChangeListener {
	
	
   /**
    * Interactive start, where the logon dialog asks for credentials. setProduct runs before
    * redirectErrorOutput, so the table names that getTables prints reach the console rather than
    * the log. The database label is set after jbInit because jbInit blanks it to a single space.
    * Any exception is printed and not rethrown.
    */
   public FrmMain(int product) {
	  try {
	     setProduct(product);
	     redirectErrorOutput();
	     logon();
	     jbInit();
	     lblDB1.setText(connector.URL1);
	  }
	  catch(Exception e) {
	     e.printStackTrace();
	  }
	}
	
   /**
    * Unattended start with given credentials. exitOnCompletion is set before logon, so a failed
    * logon ends the JVM through closeAll. With autoStart, doClick runs the Start handler at once,
    * so the pump begins without user input.
    */
   public FrmMain(int product, String username, String password, boolean autoStart, boolean exitOnCompletion) {
	  try {
	     setProduct(product);
	     this.exitOnCompletion = exitOnCompletion;
	     redirectErrorOutput();
	     logon(username, password);
	     jbInit();
	     lblDB1.setText(connector.URL1);
	     if (autoStart) {
	        btnStart.doClick(); 
	     }
	  } catch(Exception e) {
	     e.printStackTrace();
	  }
	}



	/***************************************************************************
	* The main program for the FrmMain class
	*
	* @param args  The command line arguments
	***************************************************************************/
	public static void main(String[] args) {
		// Stays -1 unless a product argument is seen; setProduct then prints "product not yet
		// supported" and exits. When several product arguments are given, the last one wins.
		int product = -1;
		
	  try
	  {
		 // Marks a command-line run, which makes every closeAll call end the JVM.
		 STANDALONE = true;
		 
		 // Arguments are matched case-insensitively after trimming. One argument can match a
		 // product name and flag names at once, and unknown arguments are ignored.
		 for(int i = 0; i < args.length; i ++ )  {
			System.out.println(args[i]); 
		     if(( args[i].length() != 0 ) && ( args[i] != null ))   {
		        if(args[i].trim().equalsIgnoreCase("logon")) {
		           design = true;
		        } else if(args[i].trim().equalsIgnoreCase("IXP100")) {
		           product = 100;
		        } else if(args[i].trim().equalsIgnoreCase("IXP200")) {
		           product = 200;
		        } else if(args[i].trim().equalsIgnoreCase("IXP220")) {
			       product = 220;
			    } else if(args[i].trim().equalsIgnoreCase("IMPRONET")) {
		           product = 400;
		        }
		        if(args[i].trim().equalsIgnoreCase("skipDupCheck")) {
			           skipDupCheck = true;
		        }
		        if(args[i].trim().equalsIgnoreCase("advanced")) {
		           advanced = true;
		        }
		        if(args[i].trim().equalsIgnoreCase("skipDuplicateRowErrors")) {
		           skipDuplicateRowErrors = true;
		        }
		        if(args[i].trim().equalsIgnoreCase("skipForeignKeyErrors")) {
		           skipForeignKeyErrors = true;
		        }
		        if(args[i].trim().equalsIgnoreCase("fixHostSLA")) {
		           fixHostSLA = true;
		        }
		        if(args[i].trim().equalsIgnoreCase("noClearTables")) {
			       noClearTables = true;
			    }
		        // Worked example: "changesite=AB:CD" gives oldSla "AB" (indices 11-12) and newSla
		        // "CD" (indices 14-15); index 13 is skipped whatever it holds. An argument shorter
		        // than 16 characters throws, and the catch below prints it and exits.
		        if(args[i].trim().toLowerCase().startsWith("changesite=")) {
		           String oldSla = args[i].trim().substring(11,13);
		           String newSla = args[i].trim().substring(14,16);
		           // Only the first mapping given for an old code is kept; later changesite
		           // arguments with the same old code are dropped.
		           if(!changesites.containsKey(oldSla)) {
		              changesites.put(oldSla, newSla);
		           }
		        }
		     }
		 }
	  } catch(Exception err) {
		 err.printStackTrace();
		 System.exit(0);
	  }

	  if (design) {
		 // The "logon" argument skips the logon dialog, logs on as the pump.username and
		 // pump.password system properties (the built-in administrator account by default), and
		 // exits the JVM when the pump finishes.
		 new FrmMain(product, System.getProperty("pump.username", "sysdba"), System.getProperty("pump.password", "masterkey"), false, true);
	  } else {
		 // Without "logon", the constructor shows the logon dialog.
		 new FrmMain(product);
	  }
	}


	/**
	 * Builds and shows the window: a top row with the database URL, a middle area with the
	 * current-table label and two progress bars, and Start and Cancel at the bottom. It runs after
	 * setProduct, because the menu contents depend on PRODUCT and the check boxes start from the
	 * static flags.
	 */
	private void jbInit() throws Exception
	{
	  //set locale
	  lcm.addLocaleChangeListener(this);
	  jPanel1.setLayout(borderLayout1);
	  jPanel4.setBorder(BorderFactory.createEtchedBorder());
	  jPanel4.setPreferredSize(new Dimension(0, 45));
	  jPanel4.setLayout(gridBagLayout1);
	  jPanel3.setBorder(BorderFactory.createEtchedBorder());
	  jPanel3.setPreferredSize(new Dimension(0, 45));
	  jPanel2.setBorder(BorderFactory.createEtchedBorder());
	  jPanel2.setLayout(gridBagLayout2);
	  // Labels come from the bundle in res; a missing key throws MissingResourceException out of
	  // jbInit into the constructor's catch.
	  btnStart.setText(res.getString("btnStart"));
	  btnStart.addActionListener(this);
	  btnCancel.setText(res.getString("btnCancel_Text"));
	  btnCancel.addActionListener(this);
	  jLabel1.setText(res.getString("jLabel1_Text"));
	  lblDB1.setBorder(BorderFactory.createLoweredBevelBorder());
	  lblDB1.setText(" ");
	  jLabel5.setPreferredSize(new Dimension(80, 17));
	  jLabel5.setText(res.getString("jLabel5_Text"));
	  lblTable.setPreferredSize(new Dimension(80, 17));
	  lblTable.setText(" ");
	  jLabel7.setText(res.getString("jLabel7_Text") + " : ");
	  progressCurrent.setStringPainted(true);
	  progressTotal.setStringPainted(true);
	  jMenu1.setText(res.getString("jMenu1_Text"));
	  mnuChooseLocale.setText(res.getString("mnuChooseLocale_Text"));
	  mnuChooseLocale.addActionListener(this);
	  mnuTranslate.setText(res.getString("mnuTranslate_Text"));
	  mnuTranslate.addActionListener(this);
	  mnuExit.setText(res.getString("mnuExit_Text"));
	  mnuExit.addActionListener(this);
	  this.getContentPane().add(jPanel1, BorderLayout.CENTER);
	  jPanel1.add(jPanel2, BorderLayout.CENTER);
	  jPanel1.add(jPanel3, BorderLayout.SOUTH);
	  jPanel1.add(jPanel4, BorderLayout.NORTH);
	  jPanel3.add(btnStart, null);
	  jPanel3.add(btnCancel, null);
	  jPanel4.add(jLabel1,
				   new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
										 , GridBagConstraints.WEST, GridBagConstraints.NONE
										 , new Insets(0, 10, 0, 5), 0, 0));
	  jPanel4.add(lblDB1,
				   new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
										  , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL
										  , new Insets(1, 10, 1, 10), 0, 0));
	  jPanel2.add(progressCurrent,
				   new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0
										  , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL
										  , new Insets(1, 10, 1, 10), 0, 0));
	  jPanel2.add(jLabel5,
				   new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0
										  , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL
										  , new Insets(10, 10, 1, 10), 0, 0));
	  jPanel2.add(jLabel7,
				   new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
										  , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE
										  , new Insets(5, 10, 1, 0), 0, 0));
	  jPanel2.add(lblTable,
				   new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
										  , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL
										  , new Insets(5, 0, 1, 10), 0, 0));
	  jPanel2.add(progressTotal,
				   new GridBagConstraints(0, 3, 2, 1, 1.0, 1.0
										  , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL
										  , new Insets(1, 10, 0, 10), 0, 0));
	 mnuSkipDuplicateErrors.setText(res.getString("SkipDuplicateErrors"));
	 mnuSkipDuplicateErrors.addActionListener(this);
	 mnusSkipForeignKeyErrors.setText(res.getString("SkipForeignKeyErrors"));
	 mnusSkipForeignKeyErrors.addActionListener(this);
	 mnuFixHostSLA.setText(res.getString("FixHostSLA"));
	 mnuFixHostSLA.addActionListener(this);
	 mnuNoClearTables.setText(res.getString("NoClearTables"));
	 mnuNoClearTables.addActionListener(this);
	 // Check boxes start from the flags set by main, so the menu shows what the command line
	 // chose.
	 mnuNoClearTables.setSelected(noClearTables);
	 mnuSkipDuplicateErrors.setSelected(skipDuplicateRowErrors);
	 mnusSkipForeignKeyErrors.setSelected(skipForeignKeyErrors);
	 mnuFixHostSLA.setSelected(fixHostSLA);
	  
	 jMenuBar1.add(jMenu1);
	 
	 // The four check-box options are offered only for product 400 (the IMPRONET argument) started
	 // with "advanced"; otherwise the flags keep their command-line values.
	 if(PRODUCT == 400 && FrmMain.advanced) {
		jMenu1.add(mnuSkipDuplicateErrors);
		jMenu1.add(mnusSkipForeignKeyErrors);
		jMenu1.add(mnuFixHostSLA);
		jMenu1.add(mnuNoClearTables);
	 }

	 jMenu1.add(mnuChooseLocale);
	 jMenu1.add(mnuTranslate);
	 jMenu1.addSeparator();
	 jMenu1.add(mnuExit);
	 this.setJMenuBar(jMenuBar1);
	 //Prevent closing
	 this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
	 // Closing the window goes through the same confirmation as Cancel and Exit, since the default
	 // close action is disabled above.
	 this.addWindowListener(new WindowAdapter()
	 {
		public void windowClosing(WindowEvent e)
		{
		   confirmAndClose();
		}
	 });
	 this.setSize(new Dimension(441, 250));
	 this.setTitle(res.getString("Title"));
	 this.setIconImage(aboutIcon.getImage());
	  
	 // Centres the 441 x 250 window after clamping the size used in the sum to the screen. On a
	 // 1024 x 768 screen, for example, it is placed at (291, 259).
	 Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	 Dimension dialogSize = this.getSize();
	 if(dialogSize.height > screenSize.height)
	    dialogSize.height = screenSize.height;
	 if(dialogSize.width > screenSize.width)
	    dialogSize.width = screenSize.width;
	 this.setLocation((screenSize.width-dialogSize.width)/2, (screenSize.height-dialogSize.height)/2);
	 this.show();
	 
	 setComponentNames();
	}


	/**
	 * Gives each main component a name of the form class name, a dot and the field name, e.g.
	 * "net.pridavo.utility.pump.FrmMain.btnStart" when getClass() is FrmMain.
	 */
	public void setComponentNames()
	{
	  progressCurrent.setName(this.getClass().getName() + ".progressCurrent");
	  progressTotal.setName(this.getClass().getName() + ".progressTotal");
	  jMenu1.setName(this.getClass().getName() + ".jMenu1");
	  mnuChooseLocale.setName(this.getClass().getName() + ".mnuChooseLocale");
	  mnuTranslate.setName(this.getClass().getName() + ".mnuTranslate");
	  mnuExit.setName(this.getClass().getName() + ".mnuExit");
	  btnStart.setName(this.getClass().getName() + ".btnStart");
	  btnCancel.setName(this.getClass().getName() + ".btnCancel");
	  mnuSkipDuplicateErrors.setName(this.getClass().getName() + ".mnuSkipDuplicateErrors");
	  mnusSkipForeignKeyErrors.setName(this.getClass().getName() + ".mnusSkipForeignKeyErrors");
	  mnuFixHostSLA.setName(this.getClass().getName() + ".mnuFixHostSLA");
	}


	/**
	 * Dispatches by comparing the event source with each component. The four check-box branches
	 * copy the new state into the static flags. btnOK_actionPerformed copies those booleans into
	 * the data modules, so a change made after Start does not reach the running pump.
	 */
	public void actionPerformed(ActionEvent e)
	{
	  Object source = e.getSource();
	  if(source.equals(mnuChooseLocale))
	     mnuChooseLocale_actionPerformed(e);
	  else if(source.equals(mnuTranslate))
	     mnuTranslate_actionPerformed(e);
	  else if(source.equals(btnStart))      
	     btnOK_actionPerformed(e);
	  else if(source.equals(btnCancel))
	     btnCancel_actionPerformed(e);
	  else if(source.equals(mnuExit))
	     mnuExit_actionPerformed(e);
	  else if(source.equals(mnuSkipDuplicateErrors)) {
		skipDuplicateRowErrors = mnuSkipDuplicateErrors.isSelected();
		mnuSkipDuplicateErrors.setSelected(skipDuplicateRowErrors);
		System.err.println("Skip Duplicate Row Erros enabled? " + skipDuplicateRowErrors);
	  }
	  else if(source.equals(mnusSkipForeignKeyErrors)) {
		skipForeignKeyErrors = mnusSkipForeignKeyErrors.isSelected();
		mnusSkipForeignKeyErrors.setSelected(skipForeignKeyErrors);
		System.err.println("Skip Foreign Key Errors enabled? " + skipForeignKeyErrors);
	  }
	  else if(source.equals(mnuFixHostSLA)) {
		fixHostSLA = mnuFixHostSLA.isSelected();
		this.mnuFixHostSLA.setSelected(fixHostSLA);
		System.err.println("Fix Host SLA enabled? " + fixHostSLA);
	  }else if (source.equals(mnuNoClearTables)) {
		noClearTables = mnuNoClearTables.isSelected();
		mnuNoClearTables.setSelected(noClearTables);
		System.err.println("Do not clear tables enabled? " + noClearTables);
	  }
	}


	private void btnCancel_actionPerformed(ActionEvent e)
	{
	  confirmAndClose();
	}


	
	
   /**
    * Used by the unattended constructor and makes one attempt only. The credentials are kept in
    * fields for the Services call in renameFiles. On failure a message is shown and closeAll is
    * called.
    */
   private void logon(String username, String password) {
		try
	    {
		   connector.setConnection(username, password);
	       this.username = username;
	       this.password = password;
	    }
	    catch(Exception err)
	    {
	       err.printStackTrace();
	       JOptionPane.showMessageDialog(this, res.getString("Failed_to_logon"));
	       closeAll();
	    }

	}
	
	
   /**
    * Gives the user up to three tries at the logon dialog. On success the credentials are stored
    * and the method returns. Each failed connection raises the counter, and the third failure
    * shows an error before closeAll.
    */
   private void logon()
   {
	  int logonExceptionCounter = 0;
	  String[] strUserNameAndPassword = new String[2];
	  
	  while(logonExceptionCounter < 3)
	  {
	     strUserNameAndPassword = PasswordDialog.showLogonDialog(this, res.getString("Logon_to_database"), true);
	     String username = strUserNameAndPassword[0];
	     String password = strUserNameAndPassword[1];
	     
	     // A null name or password from the dialog calls closeAll at once; when that exits the
	     // JVM, setConnection is never reached.
	     if(username == null || password == null) {
	        closeAll();
	     }
	     
	     try {
	    	connector.setConnection(username, password);
	        System.err.println("User " + username + " logged on at " + Iso.isoTime(Iso.isoTime()));
	        this.username = username;
	        this.password = password;
	        return;
	     }
	     catch(Exception e) {
	        e.printStackTrace();
	        logonExceptionCounter++;
	        // The message is shown only on the last failure; earlier failures just bring the
	        // dialog back.
	        if(logonExceptionCounter == 3) {
	           System.out.println("Failed to logon");
	           System.err.println("Failed to logon");
	           JOptionPane.showMessageDialog(this, res.getString("Failed_to_logon"), res.getString("Error"), JOptionPane.ERROR_MESSAGE);
	        }
	     }
	  }
	  
	  closeAll();
	}
	
	/**
	 * Start handler. Disabling the button first keeps a second click from starting another run.
	 * The order matters: flags go to both modules, the structure is checked (a mismatch ends
	 * here), duplicates are checked, and the target is cleared unless noClearTables. Only then is
	 * the worker started, with the total bar sized to the table count.
	 */
	private void btnOK_actionPerformed(ActionEvent e)
	{
	  btnStart.setEnabled(false);
	  try{
		  System.err.println("Program lanched for product " + PRODUCT + " at " + Iso.isoTime(Iso.isoTime()));
		  dm1 = DataModule.getDataModuleOriginal();
		  dm2 = DataModule.getDataModuleNew();
		  dm1.skipDuplicateRowErrors = skipDuplicateRowErrors;
		  dm2.skipDuplicateRowErrors = skipDuplicateRowErrors;
		  dm1.skipForeignKeyErrors = skipForeignKeyErrors;
		  dm2.skipForeignKeyErrors = skipForeignKeyErrors;
		  dm1.fixHostSLA = fixHostSLA;
		  dm2.fixHostSLA = fixHostSLA;
		  // Both modules get the same map object, so they see the same old-to-new code pairs.
		  dm1.changesites = changesites;
		  dm2.changesites = changesites;
		  if (!compareDatabaseStructure()) return;
	      checkUniqueColumns();
	      if (!noClearTables) {
	    	  dm2.clearTables();
	      }
		  progressTotal.setMaximum(tables.length);
		  progressTotal.setValue(0);
		  Thread t = new Thread(new PumpTable());
		  // Daemon thread, so it alone cannot keep the JVM running.
		  t.setDaemon(true);
		  t.start();
	  }catch(Exception err)
	  {
	     // An exception whose message begins with this text is reported as a missing database
	     // file; any other goes only to the log. Either way closeAll runs.
	     if(err.getMessage() != null && err.getMessage().startsWith("Resource Exception. I/O error"))
	         JOptionPane.showMessageDialog(this, res.getString("DB_file_not_found"));
	     err.printStackTrace();
	     closeAll();
	  }
    }
	
/**
 * Returns true only when, for every configured table, both databases give the same number of
 * columns and the same names in the same order, ignoring case. Example: ID, NAME against NAME, ID
 * is a name mismatch at position 0. A mismatch or an exception calls closeAll and returns false.
 */
private boolean compareDatabaseStructure()
{
  try
  {
     System.err.println("Comparing table structure...");
	 for(int i= 0; i < tables.length; i++)  {
        String table = tables[i];
	    System.err.println("Comparing " + table);
        Table t1 = dm1.getMetadata(table);
        Table t2 = dm2.getMetadata(table);
	    String[] t1Name = t1.getColumnNames();
	    String[] t2Name = t2.getColumnNames();
		if(t1Name.length != t2Name.length) {
		   System.out.println("\tColumn count mismatch");
		   System.err.println("\tColumn count mismatch");
		   closeAll();
		   return false;
	    }
		for(int j= 0; j < t1Name.length; j++)  {
		   if(t1Name[j].compareToIgnoreCase(t2Name[j]) != 0) {
	          System.out.println("\tColumn name mismatch");
	          System.err.println("\tColumn name mismatch");
	          closeAll();
	          return false;
		   }
	    }
	 }
  }
  catch(Exception err)
  {
     err.printStackTrace();
     closeAll();
     return false;
  }
  System.err.println("Table comparison ok");
  return true;
}

/**
 * Runs only for product 400 unless "skipDupCheck" was given. A duplicate found by either check
 * shows a message and exits the JVM directly, without closeAll. An exception here is only logged,
 * and the pump goes on.
 */
private void checkUniqueColumns()
   {
      try
      {
    	  if(PRODUCT == 400 && !skipDupCheck) {
    		 if(this.dm1.isMasterDuplicate()) {
    	        JOptionPane.showMessageDialog(this, res.getString("mst_error"));
    	        System.exit(0);
    		 }
    		 if(this.dm1.isEmployeeDuplicate()) {
    			JOptionPane.showMessageDialog(this, res.getString("emp_error"));
    	        System.exit(0);
    		 }
    	  }
      }
      catch(Exception err)
      {
         err.printStackTrace();
      }
}
	/**
	 * Worker started by the Start handler on its own thread; it walks the table list in order.
	 */
	private class PumpTable implements Runnable
	{
		public PumpTable()
		{
		}

		public void run()
		{
		  try
		  {
              Thread.currentThread();
              // Waits one second before the first table.
              Thread.sleep(1000);
		      for(int i = 0; i < tables.length; i++)
		      {
                 String table = tables[i];
                 System.err.println();
                 System.err.println("Processing table " + table + "...");
		         // For each table it shows the name, logs the row count from the original database
		         // and calls dm1.readTable. It then advances the total bar by one through the
		         // event thread.
		         lblTable.setText(table);
		         int rowCount = dm1.getRowCount(table);
		         System.err.println("No of records : " + rowCount);
		         dm1.readTable(table);
		         SwingUtilities.invokeLater(new UpdateTotalProgressBar());
		      }
		  }catch(Exception err)
		  {
		    err.printStackTrace();
		    JOptionPane.showMessageDialog((Frame)jPanel1.getTopLevelAncestor(), res.getString("errorPump") + "\n" + err.getMessage());
		    closeAll();
		    return;
		  }

		  
		  // For Firebird the database files are swapped, and the message tells whether the rename
		  // worked. For any other type the user gets the completion text plus the dbRename
		  // resource text.
		  if(DB_TYPE == DB_FIREBIRD) {
			  if(renameFiles()) {
			     JOptionPane.showMessageDialog((Frame)jPanel1.getTopLevelAncestor(), res.getString("Pump_completed_and"));
			  }
			  else {
				     JOptionPane.showMessageDialog((Frame)jPanel1.getTopLevelAncestor(), res.getString("Pump_completed_but"));
			  }
		  }
		  else {
			  JOptionPane.showMessageDialog((Frame)jPanel1.getTopLevelAncestor(), 
					  						      res.getString("Pump_completed_and") +  "\n" + res.getString("dbRename"), 
					  						      res.getString("pumpComplete"), 
					  						      JOptionPane.INFORMATION_MESSAGE);
		  }
		  // Reached only after every table was pumped; after an error the catch above has closed
		  // the window and returned, so the files are not swapped.
		  closeAll();
		}
		
		
		
		
		/**
		 * Puts the new database under the original's path. Connections are closed and both modules
		 * dropped before any file is touched. Example: URLs ending in "//host:3050/C:/db/a.gdb"
		 * and "//host:3050/C:/db/b.gdb" yield the paths "C:/db/a.gdb" and "C:/db/b.gdb".
		 */
		private boolean renameFiles() {
			try{
		     String name1;
		     String name2;
		     name1 = connector.URL1;
		     name2 = connector.URL2;
		     // strip the prefix and the host part ("//host[:port]/") to get the database file paths
		     int marker;
		     // Everything up to and including "//" is cut away, then the host up to the next "/",
		     // leaving the file path that follows.
		     marker = name1.indexOf("//") + "//".length();
		     name1 = name1.substring(marker);
		     marker = name1.indexOf("/") + "/".length();
		     name1 = name1.substring(marker);
		     marker = name2.indexOf("//") + "//".length();
		     name2 = name2.substring(marker);
		     marker = name2.indexOf("/") + "/".length();
		     name2 = name2.substring(marker);
		     dm1 = null;
		     dm2 = null;
		     connector.closeConnections();
		     connector = null;
		     // The original is moved aside by replacing its last character with "~": "C:/db/a.gdb"
		     // becomes "C:/db/a.gd~". If that rename fails, another "~" is appended ("a.gd~~",
		     // then "a.gd~~~"), for three tries in all, after which false is returned.
		     String outName = name1.subSequence(0, name1.length() - 1) + "~";
		     int cntr = 0; 
		     do {
			     File outFile = new File(name1);
			     if(outFile.renameTo(new File(outName))) {
			        File f = new File(name2);
			        boolean bOk = f.renameTo(new File(name1));
			        // Once the new file has the original name, forced writes are switched on for
			        // it with the stored logon credentials. The result is only logged; the return
			        // value reflects the second rename.
			        boolean bForcedRes = new Services(username, password, name1).setForcedWrites(true);
					System.out.println("Used Services to set forced writes, result  = " + bForcedRes);
					System.err.println("Used Services to set forced writes, result  = " + bForcedRes);
					if(bOk) {
			           return true;
			        } else {
			           return false;
			        }             
			     }
			    cntr++;
			    outName += "~"; 
		     } while(cntr !=3);
		     return false;
			}catch(Exception err) {
			   System.out.println("Failed to rename files - REFER TO ERROR LOG FOR DETAILS");
			   System.err.println("Failed to rename files");
			   err.printStackTrace();
			   // closeAll here ends the JVM when standalone, so the completion message in run is
			   // then never shown.
			   closeAll();
			   return false;
			}
		}
	}
	
	
	
	
	/**
	 * Ends the JVM when started from main or with exitOnCompletion. Otherwise only this window is
	 * disposed, and the calling code carries on.
	 */
	private void closeAll() {
		if (STANDALONE) System.exit(0);	
		if (exitOnCompletion) System.exit(0);
	   this.dispose();
	}
	
	
	  /***************************************************************************
	* Directs the error output to a file
	*
	***************************************************************************/
	private void redirectErrorOutput()
	{
	  try
	  {
	     // Keeps the previous System.err in oldEps.
	     oldEps = System.err;
	     File dir = new File("./log/");
	     // mkdir creates only this one level and returns false when "./log" already exists, so the
	     // message appears only when the folder is new.
	     if (dir.mkdir()) {
	        System.out.println("directory created");
	     }
	     // Opens in append mode, so runs on the same day share one file named after the date.
	     // Autoflush writes each println at once.
	     ferr = new FileOutputStream(logFile, true);
	     eps = new PrintStream(ferr, true);
	     System.setErr(eps);
	  }
	  catch(IOException ioe) {
	     // If the file cannot be opened, System.err stays as it was.
	     System.out.println("Could not redirect error log to file " + logFile);
	  }
	}

	/**
	 * Posted with SwingUtilities.invokeLater so the bar changes run on the event thread. A
	 * positive max resets the bar and sets its maximum; the no-argument form (max 0) advances it
	 * by one. Example: after setMaximum(5), five such posts bring it to 5 of 5.
	 */
	static class UpdateTotalProgressBar implements Runnable {
		private int max;
		public UpdateTotalProgressBar(int max) {
			this.max = max;
		}
		public UpdateTotalProgressBar() {
			this.max = 0;
		}
		
		@Override
		public void run() 
		{
			if(max > 0) {
				progressTotal.setMaximum(max);
				progressTotal.setValue(0);
			}
			else {
				progressTotal.setValue(progressTotal.getValue() + 1);
			}
		}        
	}
	/**
	 * Same contract for the per-table bar: new UpdateCurrentProgressBar(n) with n > 0 starts it at
	 * 0 of n, and each no-argument instance adds one. Both bars are static so these static nested
	 * classes can reach them.
	 */
	static class UpdateCurrentProgressBar implements Runnable {
		private int max;
		public UpdateCurrentProgressBar(int max) {
			this.max = max;
		}
		public UpdateCurrentProgressBar() {
			this.max = 0;
		}
		
		@Override
		public void run() 
		{
			if(max > 0) {
				progressCurrent.setMaximum(max);
				progressCurrent.setValue(0);
			}
			else {
				progressCurrent.setValue(progressCurrent.getValue() + 1);
			}

		}        
	}
	
	/**
	 * Loads the table list before the connector is chosen. Codes 100, 200, 220 and 400 map to
	 * their connector classes; any other code, including -1 from main, prints a message and exits.
	 */
	private void setProduct(int product) throws Exception {
		this.PRODUCT = product;
		this.getTables();
  
		if(product == 100) {
			connector = new IXP100Connector(); 
		} else if(product == 200) {
			connector = new IXP200Connector();
		} else if(product == 220) {
			connector = new IXP220Connector();
		}else if (product == 400) {
			connector = new ImpronetConnector();
		} else {
			System.out.println("product not yet supported");
			System.exit(0);
		}
		
	}
	
	/**
	 * Reads keys table1 to table199 from pump.properties in numeric order. Gaps are allowed, and
	 * keys from table200 up are never read. Example: table1=A and table3=B give {"A", "B"}. Errors
	 * show a message and call closeAll.
	 */
	private void getTables() {
	   try {
		  PropertiesFile pf = new PropertiesFile("pump.properties");
	      ArrayList list = new ArrayList();
	      System.out.println("Tables read from properties file...");
	      System.err.println("Tables read from properties file...");
	      for(int i = 1; i < 200; i++) {
	         String table = pf.getProperty("table" + String.valueOf(i));
	         if(table != null) {
	            list.add(table);
	            System.out.println(table);
	            System.err.println(table);
	         }
	      }
	      tables = new String[list.size()];
		  list.toArray(tables);
	   }
	   catch(Exception err) {
	      JOptionPane.showMessageDialog(this, res.getString("Problem_looking_up"));
	      closeAll();
	   }
	}
	
	private void mnuChooseLocale_actionPerformed(ActionEvent e)
	{
     
	  // When the default locale has no language, en_US is made the default before the modal locale
	  // dialog opens.
	  Locale current = Locale.getDefault();
	  if(current.getLanguage().equals(""))
	  {
	     Locale.setDefault(new Locale("en", "US"));
	     current = Locale.getDefault();
	  }
	  LCDialog dlg = new LCDialog(this, "Choose Locale", true);
	  dlg.setVisible(true);
	}
	
	private void mnuTranslate_actionPerformed(ActionEvent e)
	{
	  Locale selLoc = LocaleChangeManager.getLocale();
	  // The translation dialog is refused when the selected locale prints as en_ZA in any letter
	  // case, as Locale("en", "ZA") does.
	  if(new String(selLoc.toString()).compareToIgnoreCase("EN_ZA") != 0)
	     new TranslateDialog(this, "Translate pump utility", true, "net.pridavo.utility.pump.Pump");
	  else
	     JOptionPane.showMessageDialog(this, res.getString("Cannot_translate"));
	}
	
	private void mnuExit_actionPerformed(ActionEvent e)
	{
	  confirmAndClose();
    }
    
    private void this_windowClosing(WindowEvent e)
	{
	   confirmAndClose();
	}
	
	
	/**
	 * Shared by Cancel, Exit and the window close box. Only a Yes answer logs the time and calls
	 * closeAll.
	 */
	private void confirmAndClose() {
		int result = JOptionPane.showConfirmDialog(this, res.getString("Are_you_sure_you_want"), res.getString("Confirm_Exit"), JOptionPane.YES_NO_OPTION);
	  if(result == JOptionPane.YES_OPTION)
	  {
		 System.err.println("User quit @ " + Iso.isoTime(Iso.isoTime()));
		 closeAll();
	  }
	}
	
  /**
   * Reached through the listener that jbInit registers with the LocaleChangeManager.
   */
  public void localeChanged(LocaleChangeEvent e)
  {
    refreshResources(e.getLocale());
  }

  /**
   * Reloads the bundle for loc into the static res, so later messages also use the new language.
   * It then relabels the buttons, labels, menu and title. A missing key is rethrown to the caller.
   */
  private void refreshResources(Locale loc) {
    try
    {
      res = ResourceBundle.getBundle("net.pridavo.utility.pump.PumpRes", loc);
      btnStart.setText(res.getString("btnStart"));
      btnCancel.setText(res.getString("btnCancel_Text"));
      jLabel1.setText(res.getString("jLabel1_Text"));
      jLabel5.setText(res.getString("jLabel5_Text"));
      jLabel7.setText(res.getString("jLabel7_Text") + " : ");
      jMenu1.setText(res.getString("jMenu1_Text"));
      mnuChooseLocale.setText(res.getString("mnuChooseLocale_Text"));
      mnuTranslate.setText(res.getString("mnuTranslate_Text"));
      mnuExit.setText(res.getString("mnuExit_Text"));
      this.setTitle(res.getString("Title"));
    }
    catch(MissingResourceException ex)
    {
      throw ex;
    }
  }
	
	
	/**
	 * Loaded once for the default locale; refreshResources replaces it.
	 */
	static ResourceBundle res = ResourceBundle.getBundle("net.pridavo.utility.pump.PumpRes");
	
	private LocaleChangeManager lcm = LocaleChangeManager.getLocaleChangeManager();
	
	private ImageIcon aboutIcon = new ImageIcon("./net/pridavo/utility/pump/about.gif");

	private DataModule dm1;
	private DataModule dm2;
	/**
	 * Product code from main: 100, 200, 220 or 400.
	 */
	public static int PRODUCT;
	public static boolean skipDupCheck = false;
	private static boolean design = false;
	private static boolean STANDALONE = false;
	private String username;
	private String password;
	private boolean exitOnCompletion = false;
	
	/**
	 * Table names in pump.properties order; the structure check and PumpTable both walk them in
	 * this order.
	 */
	protected static String[] tables;

	protected static Connector connector;
	
	//New firebird stuff
	protected static final int DB_FIREBIRD = 0x1;
	protected static final int DB_SQLSERVER = 0x2;
	/**
	 * Decides in PumpTable whether the files are renamed at the end.
	 */
	protected static int DB_TYPE = DB_FIREBIRD;
	
	
	//Logging output
	private PrintStream oldEps;
	/**
	 * Fixed when the frame is built, so a run that passes midnight keeps logging to the starting
	 * day's file.
	 */
	private String logFile = "./log/Pump " + Iso.isoDate() + ".log";
	private FileOutputStream ferr;
	private PrintStream eps;

	//Progress Bars
	static JProgressBar progressCurrent = new JProgressBar();
	static JProgressBar progressTotal = new JProgressBar();
	
	//GUI components declaration code
	private JPanel jPanel1 = new JPanel();
	private BorderLayout borderLayout1 = new BorderLayout();
	private JPanel jPanel2 = new JPanel();
	private JPanel jPanel3 = new JPanel();
	private JPanel jPanel4 = new JPanel();
	private JLabel jLabel1 = new JLabel();
	private JLabel lblDB1 = new JLabel();
	private GridBagLayout gridBagLayout1 = new GridBagLayout();
	private JLabel jLabel5 = new JLabel();
	private JLabel lblTable = new JLabel();
	private JLabel jLabel7 = new JLabel();
	private GridBagLayout gridBagLayout2 = new GridBagLayout();
	private JMenuBar jMenuBar1 = new JMenuBar();
	private JMenu jMenu1 = new JMenu();
	private JMenuItem mnuChooseLocale = new JMenuItem();
	private JMenuItem mnuTranslate = new JMenuItem();
	private JMenuItem mnuExit = new JMenuItem();
	private JButton btnStart = new JButton();
	private JButton btnCancel = new JButton();

	
	//dupicate error code
	
	public static boolean advanced = false;
	
	public static boolean skipDuplicateRowErrors = false;
	
	public static boolean skipForeignKeyErrors = false;
	
	public static boolean fixHostSLA = false;
	
	public static boolean noClearTables = false;
	
	/**
	 * Raw map from old two-character code to new, filled from changesite= arguments and handed by
	 * reference to both data modules.
	 */
	public static HashMap changesites = new HashMap();
	
	private JCheckBoxMenuItem mnuSkipDuplicateErrors = new JCheckBoxMenuItem();
	
	private JCheckBoxMenuItem mnusSkipForeignKeyErrors = new JCheckBoxMenuItem();
	
	private JCheckBoxMenuItem mnuFixHostSLA = new JCheckBoxMenuItem();
	
	private JCheckBoxMenuItem mnuNoClearTables = new JCheckBoxMenuItem();
}
