package net.pridavo.utility.archive;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import net.pridavo.utility.Services;
import net.pridavo.utility.file.PropertiesFile;
import net.pridavo.utility.script.ScriptFrame;

import org.firebirdsql.management.FBManager;

// This class presents a user with a dialog which shows the progress of
// the archiving operation.

public class DialogArchive extends JDialog {
	
	static ResourceBundle res = ResourceBundle
			.getBundle("net.pridavo.utility.archive.ArchiveRes");
		
	public DialogArchive(Frame frame, String title, File archiveFolder,
			int archiveDate) {
		
		// The dialog is modal, so the worker thread must be started before it is shown, or the
		// archive would only begin after the dialog closes.
		super(frame, title, true);
		try {
			jbInit();
			pack();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}

		// Fields are set after jbInit, so the layout code must not use the frame, folder, date or
		// archive file.
		this.frame = frame;
		this.archiveFolder = archiveFolder;
		this.archiveDate = archiveDate;
		// The archive is named after the date inside the chosen folder, for example date 20230101
		// gives "<folder>/20230101.fdb".
		this.archiveFile = new File(archiveFolder + "/"
				+ String.valueOf(archiveDate) + ".fdb");

		// The build up of the new archive database is done in its own thread so
		// that a long
		// running procedure is not done within the Awt event thread.
		
		Thread t = new Thread(new DialogArchive.BeginArchiving());
		// As a daemon thread, an archive still running does not keep the JVM alive on exit.
		t.setDaemon(true);
		t.start();
	}

	/** Do the work. */
	private class BeginArchiving implements Runnable {

		public void run() {
			// A successful connection to the archive file means an archive for this date is
			// already on disk, so nothing is created or dropped and the original database is left
			// untouched.
			if (doesArchiveExist()) {
				SwingUtilities.invokeLater(new UserMessage(
						res.getString("archive_exists"),
						res.getString("arch_error"), true, 0));
				return;
			}

			try {
				getTables();
			}
			catch (Exception err) {
				SwingUtilities.invokeLater(new UserMessage(
						res.getString("err_properties"),
						res.getString("arch_error"), true, 0));
				return;
			}

			// The indeterminate first bar marks steps with no measurable progress. The red label
			// marks the step currently running and turns black when it is done.
			progressBar1.setIndeterminate(true);
			progressBar2.setVisible(false);
			jLabel6.setForeground(Color.red);

			if (createDatabase() == true) {
				jLabel1.setIcon(tickIcon);
				jLabel6.setForeground(Color.black);
				jLabel7.setForeground(Color.red);

				if (runFormattingScript() == true) {
					jLabel2.setIcon(tickIcon);
					jLabel7.setForeground(Color.black);

					// Copying is refused when the original and the freshly scripted archive report
					// different versions, or when either reports -1, because the table layouts may
					// not match.
					if (compareDatabaseVersions() == false) {
						SwingUtilities.invokeLater(new UserMessage(
								res.getString("err_version"),
								res.getString("req_upgrade"), true, 0));
						dropDatabase();
						return;
					}
					
					// Only the populate step has a table count, so the first bar becomes
					// determinate for it.
					progressBar1.setIndeterminate(false);
					progressBar2.setVisible(true);
					jLabel8.setForeground(Color.red);

					if (populateDatabase() == true) {
						jLabel3.setIcon(tickIcon);
						jLabel8.setForeground(Color.black);
						progressBar1.setIndeterminate(true);
						progressBar2.setVisible(false);
						jLabel9.setForeground(Color.red);

						// Old rows are deleted from the original only after every table has been
						// copied, so a failure in any earlier step leaves the original data
						// complete.
						if (cleanOriginal() == true) {
							if (revokePrivelages() == true) {
								// Failing to record the archive in the configuration table is only
								// logged, because the archive is already complete and the original
								// has already been cleaned.
								try {
									dmOriginal.updateArchiveTable(
											archiveFolder.toString().replace(
													'\\', '/'), archiveDate);
								}
								catch (Exception err) {
									System.err
											.println("Failed to save details to configuration table");
									err.printStackTrace();
								}
								
								jLabel4.setIcon(tickIcon);
								jLabel9.setForeground(Color.black);
								stopManager();
								// The sweep runs on its own thread after the completion message is
								// queued, so the dialog does not wait for it.
								sweep();
								SwingUtilities.invokeLater(new UserMessage(res.getString("archive_at") + " : "
												+ archiveFile.toString(), res
												.getString("arch_complete"),
										true, 0));
							}
							else {//revoke privileges == false
								SwingUtilities.invokeLater(new UserMessage(
										res.getString("err_revoke"),
										res.getString("arch_error"), true, 0));
								// Any failure after the archive file exists drops it again, so a
								// later run for the same date is not blocked by a half-built
								// archive.
								dropDatabase();
							}
						}
						else {//clean original database == false
							SwingUtilities.invokeLater(new UserMessage(res.getString("err_failed_delete"), res.getString("arch_error"),
									true, 0));
							dropDatabase();
						}
					}
					else {// populate == false
						SwingUtilities.invokeLater(new UserMessage(
								res.getString("err_populate"), res
										.getString("arch_error"), true, 0));
						dropDatabase();
					}
				}
				else { // run create metadata == false
					SwingUtilities.invokeLater(new UserMessage(
							res.getString("err_db_struct"),
							res.getString("arch_error"), true, 0));
					dropDatabase();
				}
			}
			else { // create database == false
				// No drop here, because the archive database was never created.
				SwingUtilities.invokeLater(new UserMessage(
						res.getString("err_create_db"), res
								.getString("arch_error"), true, 0));
			}
		}
	}

	/** Create a new database to hold the archive. */
	private boolean createDatabase() {
		try {
			String hostName = FrmMain.connector.getHostName();
			// The host may carry a port as "name:port", for example "server:3050" gives server
			// "server" and port 3050; a bare host keeps the manager's default port.
			String [] nameAndMaybePort = hostName.split(":");
			fbManager.setServer(nameAndMaybePort[0]);
			if (nameAndMaybePort.length == 2 ) {
				fbManager.setPort(Integer.parseInt(nameAndMaybePort[1]));
			}
			fbManager.start();
			System.out.println("File "+archiveFile.toString());
			fbManager.createDatabase(archiveFile.toString(),
					FrmMain.connector.username, FrmMain.connector.password);
			return true;
		}
		catch (Exception err) {
			err.printStackTrace();
			stopManager();
			return false;
		}
	}

	/**
	 * Drops the newly created archive database.
	 * 
	 * @return true if archive dropped sucessfully false otherwise.
	 */
	private boolean dropDatabase() {
		try {
			// The archive data module and connection are closed before the drop, since the drop
			// goes through the same file the connection is open on.
			DataModule.closeArchiveDataModule();
			FrmMain.connector.closeArchiveConnection();
			fbManager.dropDatabase(archiveFile.toString(),
					FrmMain.connector.username, FrmMain.connector.password);
			return true;
		}
		catch (Exception err) {
			err.printStackTrace();
			return false;
		}
		finally {
			stopManager();
		}
	}

	/** Stops the database service manager started for the archive. */
	private void stopManager() {
		try {
			fbManager.stop();
		}
		catch (Exception err) {
			err.printStackTrace();
		}
	}

	/**
	 * Creates the metadata for the new archive database.
	 * 
	 * @return true if success full creation false otherwise.
	 */
	private boolean runFormattingScript() {
		try {
			FrmMain.connector.setArchiveConnection(archiveFile);
			File createScript = null;

			// Determine what character set is required using the value of
			// encoding in connector.
			String path = System.getProperty("user.dir").replace('\\', '/');
			String encoding = FrmMain.connector.getEncoding();

			// The metadata script is chosen to match the connection encoding. Each charset is
			// accepted under two spellings, compared ignoring case.
			if (encoding.compareToIgnoreCase("UTF8") == 0
					|| encoding.compareToIgnoreCase("UNICODE_FSS") == 0) {
				createScript = new File(path
						+ FrmMain.connector.getScriptFileUTF8());
			}
			else if (encoding.compareToIgnoreCase("8859_1") == 0
					|| encoding.compareToIgnoreCase("ISO8859_1") == 0) {
				createScript = new File(path
						+ FrmMain.connector.getScriptFileWest());
			}
			else if (encoding.compareToIgnoreCase("Cp1250") == 0
					|| encoding.compareToIgnoreCase("WIN1250") == 0) {
				createScript = new File(path
						+ FrmMain.connector.getScriptFileEast());
			}

			// check the script exists.
			
			System.out.println("Looking for "+createScript);
			// An encoding outside the three groups leaves createScript null, so this call throws
			// and the method returns false through the catch.
			if (createScript.exists() == false) {
				SwingUtilities.invokeLater(new UserMessage(res
						.getString("err_metadata"), res
						.getString("file_not_found"), true, 0));
				return false;
			}
			// run the script to create the metadata needed for database.
			ScriptFrame script = new ScriptFrame(FrmMain.connector
					.getArchiveConnection());
			return script.runSQL(createScript);
		}
		catch (Exception err) {
			err.printStackTrace();
			return false;
		}
	}

	/**
	 * Populate the newly created archive instance with all the data required.
	 */
	private boolean populateDatabase() {
		try {
			dmOriginal = DataModule.getDataModuleOriginal();
			dmArchive = DataModule.getDataModuleArchive();

			// The bar's maximum is the table count, and the value set inside the loop runs from 1
			// to count, so the last table shows as full.
			progressBar1.setMaximum(tables.length);
			progressBar1.setValue(0);

			for (int i = 0; i < tables.length; i++) {
				dmOriginal.readTable(tables[i]);

				progressBar1.setValue(i + 1);
			}
			return true;
		}
		catch (Exception err) {
			err.printStackTrace();
			return false;
		}
	}

	/**
	 * The archive operation moves all the data from the database up until the
	 * given date. Now remove the old data from the original database as the
	 * data is now safely stored in the kept archive.
	 * 
	 */
	private boolean cleanOriginal() {
		try {
			// The two product codes name their status and alarm tables differently; any other code
			// deletes nothing and still reports success.
			if (FrmMain.product == 3) {
				dmOriginal.deleteOldTransactions("TRANSACK", archiveDate);
				dmOriginal.deleteOldTransactions("STATUS_TRANSACTION", archiveDate);
				dmOriginal.deleteOldTransactions("ALARM_TRANSACTION", archiveDate);
			}
			else if (FrmMain.product == 2) {
				dmOriginal.deleteOldTransactions("TRANSACK", archiveDate);
				dmOriginal.deleteOldTransactions("STATUS_TRANSACK", archiveDate);
				dmOriginal.deleteOldTransactions("ALARM_TRANSACK", archiveDate);
			}
			return true;
		}
		catch (Exception err) {
			err.printStackTrace();
			return false;
		}
	}

	/** Read the tables we have to copy form a properties file. */
	private void getTables() throws Exception {
		PropertiesFile pf = new PropertiesFile("archive.properties");

		ArrayList list = new ArrayList();

		// Only keys table1 to table199 are read. Gaps in the numbering are skipped, so the copy
		// order follows the key numbers, not the file order.
		for (int i = 1; i < 200; i++) {
			String name = pf.getProperty("table" + new String().valueOf(i));
			if (name != null) {
				list.add(name);
				System.out.println(name);
				System.err.println(name);
			}
		}
		// The result is static and shared by every instance of this dialog.
		tables = new String[list.size()];
		list.toArray(tables);
	}

	/**
	 * Revokes all permissions from the archive.
	 */
	private boolean revokePrivelages() {

		try {
			dmArchive.revokeAllPrivelages();
			return true;
		}
		catch (SQLException sqle) {
			sqle.printStackTrace();
			return false;
		}
	}

	/**
	 * Checks whether an archive for this date already exists on the disk, so
	 * that an already archived database is not archived again.
	 */
	private boolean doesArchiveExist() {
		try {
			Properties prop = new Properties();

			prop.setProperty("user", FrmMain.connector.username);
			prop.setProperty("password", FrmMain.connector.password);
			prop.setProperty(FrmMain.connector.encodingKey,
					FrmMain.connector.encoding);
			// The driver class is loaded explicitly so DriverManager can find it for the archive
			// URL.
			Class.forName(FrmMain.connector.driver);

			// Connect to the specified database
			System.err.println(FrmMain.connector.URLPrefix + archiveFile);
			Connection temp = DriverManager
					.getConnection(FrmMain.connector.URLPrefix + archiveFile,
							prop);
			// throw the reference away. We are only interested in if it throws
			// or not.
			temp.close();
			// The connection is opened only to test that the file exists; it is closed straight
			// away.
			return true;
		}
		catch (SQLException e) {
			return false;
		}
		// can also throw an exception if we cant load the driver. We do not
		// want to bomb out though.
		catch (Exception e) {
			return false;
		}
	}

	private class UserMessage implements Runnable {
		private String msg;
		private String title;
		boolean exit = false;
		int optionType;
		
		public UserMessage(String msg, String title, boolean exit, int optionType) {
			this.msg = msg;
			this.title = title;
			this.exit = exit;
			this.optionType = optionType;
		}

		/**
		 * Every step runs on the archive thread, so messages are handed to the event thread, which
		 * then shows the dialog and, if asked, disposes this window.
		 */
		public void run() {
			// option type 0 shows a plain information message
			if (optionType == 0) {
				JOptionPane.showMessageDialog(frame, msg, title,
						JOptionPane.INFORMATION_MESSAGE);
			}
			else {
				// Any option type other than 0 shows a confirm dialog and keeps the user's choice.
				optionPaneResponse = JOptionPane.showConfirmDialog(frame, msg, title, optionType);
			}
			if (exit) {
				dispose();
			}
		}
	}
	
	JPanel panel1 = new JPanel();

	BorderLayout borderLayout1 = new BorderLayout();

	JPanel jPanel1 = new JPanel();

	JPanel jPanel2 = new JPanel();

	JButton btnCancel = new JButton();

	JLabel jLabel1 = new JLabel();

	JLabel jLabel2 = new JLabel();

	JLabel jLabel3 = new JLabel();

	JLabel jLabel4 = new JLabel();	

	JLabel jLabel6 = new JLabel();

	JLabel jLabel7 = new JLabel();

	JLabel jLabel8 = new JLabel();

	JLabel jLabel9 = new JLabel();

	GridBagLayout gridBagLayout1 = new GridBagLayout();

	void jbInit() throws Exception {
		panel1.setLayout(borderLayout1);
		jPanel2.setBorder(BorderFactory.createEtchedBorder());
		jPanel2.setPreferredSize(new Dimension(0, 45));
		jPanel1.setBorder(BorderFactory.createEtchedBorder());
		jPanel1.setLayout(gridBagLayout1);
		btnCancel.setText(res.getString("Cancel"));
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnCancel_actionPerformed(e);
			}
		});
		jLabel1.setBorder(BorderFactory.createLoweredBevelBorder());
		jLabel1.setPreferredSize(new Dimension(20, 20));
		jLabel2.setBorder(BorderFactory.createLoweredBevelBorder());
		jLabel2.setPreferredSize(new Dimension(20, 20));
		jLabel3.setBorder(BorderFactory.createLoweredBevelBorder());
		jLabel3.setPreferredSize(new Dimension(20, 20));
		jLabel4.setBorder(BorderFactory.createLoweredBevelBorder());
		jLabel4.setPreferredSize(new Dimension(20, 20));
		jLabel6.setText(res.getString("create_db"));
		jLabel7.setText(res.getString("create_tables"));
		jLabel8.setText(res.getString("populating"));
		jLabel9.setText(res.getString("Cleanup"));		
		this.getContentPane().add(panel1);
		panel1.add(jPanel1, BorderLayout.CENTER);
		jPanel1.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(2,
						5, 2, 2), 0, 0));
		jPanel1.add(jLabel2, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(2,
						5, 2, 2), 0, 0));
		jPanel1.add(jLabel3, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(2,
						5, 2, 2), 0, 0));
		jPanel1.add(jLabel4, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(2,
						5, 2, 2), 0, 0));
		jPanel1.add(jLabel6, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2,
						10, 2, 2), 0, 0));
		jPanel1.add(jLabel7, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2,
						10, 2, 2), 0, 0));
		jPanel1.add(jLabel8, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2,
						10, 2, 2), 0, 0));
		jPanel1.add(jLabel9, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2,
						10, 2, 2), 0, 0));
		jPanel1.add(progressBar1, new GridBagConstraints(0, 4, 2, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(20, 10, 0, 10), 0, 0));
		jPanel1.add(progressBar2, new GridBagConstraints(0, 5, 2, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(2, 10, 0, 10), 0, 0));

		panel1.add(jPanel2, BorderLayout.SOUTH);
		jPanel2.add(btnCancel, null);
		
		// The fixed size replaces the packed size, and the centring below uses this size, clamped
		// to the screen.
		setSize(300, 300);

		// Fit dialog to centre of screen.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = this.getSize();
		if (frameSize.height > screenSize.height) {
			frameSize.height = screenSize.height;
		}
		if (frameSize.width > screenSize.width) {
			frameSize.width = screenSize.width;
		}
		setLocation((screenSize.width - frameSize.width) / 2,
				(screenSize.height - frameSize.height) / 2);

		setComponentNames();
	}

	public void setComponentNames() {
		btnCancel.setName(getClass().getName() + ".btnCancel");
		progressBar1.setName(getClass().getName() + ".progressBar1");
		progressBar2.setName(getClass().getName() + ".progressBar2");
	}

	void btnCancel_actionPerformed(ActionEvent e) {
		// Cancel ends the whole application rather than only this dialog, even in the middle of a
		// step.
		System.exit(0);
	}

	// fields.

	private FBManager fbManager = new FBManager();

	private int archiveDate;

	private Frame frame;

	private File archiveFolder;

	private File archiveFile;

	private DataModule dmOriginal;

	private DataModule dmArchive;

	public static String[] tables;

	private ImageIcon tickIcon = new ImageIcon("./net/pridavo/icons/tick.gif");

	private int optionPaneResponse;
	
	// ui fields
	static JProgressBar progressBar1 = new JProgressBar();

	static JProgressBar progressBar2 = new JProgressBar();

	/**
	 * Kicks off a sweep of the original database in its own thread.
	 */
	private void sweep() {
		try {
			Sweep s = new Sweep(
					new File(FrmMain.connector.getOriginalShortURL()));
			Thread t = new Thread(s);
			// A non-daemon thread lets the sweep finish even if the application is closed.
			t.setDaemon(false);
			t.start();
		}
		catch (Exception e) {
			// failures are not shown to the user.
		}
	}

	/** A small nested class for handling sweeping. */
	private class Sweep implements Runnable {

		File file;

		public Sweep(File file) {
			this.file = file;
		}

		public void run() {
			Services service = new Services(FrmMain.connector.username,
					FrmMain.connector.password, FrmMain.connector.getOriginalShortURL());
			service.sweepDatabase(file);
		}
		
	}

	
	/**
	 * Both data modules are fetched here so that the populate and cleanup steps that follow have
	 * them.
	 */
	private boolean compareDatabaseVersions(){
		try{
			dmOriginal = DataModule.getDataModuleOriginal();
			dmArchive = DataModule.getDataModuleArchive();
			
			int originalVersion = dmOriginal.getVersion();
			int archiveVersion = dmArchive.getVersion();
			
			if(originalVersion == -1 || archiveVersion == -1){
				return false;
			}
			if(originalVersion != archiveVersion){
				return false;
			}
			
		}
		catch(Exception err){
			err.printStackTrace();
			return false;
		}

		return true;
	}

}
