/*
 * Backs up the records held by Controller_81 through TagHolder_87 to a timestamped .bak file, and
 * restores them from such a file back through the controller link. A backup joins each table's CSV
 * export in a fixed order and writes it to a directory stored in a properties file in the user's
 * home. It then prunes older backups of the same site. A restore clears the local and controller
 * tables, rebuilds objects from the file section by section, uploads them, then requests an
 * auto-ID and a reset. The static flags blFirmwareUpgradeRestore and blRestore, the last backup
 * path and the site name are shared between these steps, and they change how dialogs, threading
 * and the reset behave.
 */
package net.pridavo.ixp20.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import net.pridavo.ixp20.engine.CommsManager;
import net.pridavo.ixp20.types.AccessGroup_86;
import net.pridavo.ixp20.types.BaseMessage;
import net.pridavo.ixp20.types.Controller_81;
import net.pridavo.ixp20.types.Holiday_82;
import net.pridavo.ixp20.types.Reader_85;
import net.pridavo.ixp20.types.ReasonCode_83;
import net.pridavo.ixp20.types.TagHolder_87;
import net.pridavo.ixp20.types.Terminal_84;
import net.pridavo.ixp20.ui.DlgBussy;
import net.pridavo.ixp20.ui.FrmMain;
import net.pridavo.ixp20.util.translations.Translations;
import net.pridavo.ixp20.util.translations.TranslationsBuilder;
import net.pridavo.protocol.IPRXProtocolFrame.IPRXProtocolFrame;
import net.pridavo.serialcomm.SerialCommImprox;
import net.pridavo.utility.file.PropertiesFile;
import net.pridavo.utility.file.PropertiesFileException;

public class BackUpAndRestore {
	/**
	 * Holds the most recently constructed instance; getBackUpAndRestore returns it, or lazily
	 * creates one with the no-argument constructor.
	 */
	private static BackUpAndRestore backUpAndRestore = null;
	/**
	 * Orders files by last-modified time, oldest first, so cleanupBackupFolder can delete from the
	 * front of the sorted list; any negative result means f1 is older.
	 */
	public class FileComparator implements Comparator<File> {
		@Override
		public int compare(File f1, File f2) {
			// Both checks pass for any non-null File, so a null argument is rejected with
			// IllegalArgumentException.
			if (f1 instanceof File && f2 instanceof File) {
				long mod1 = f1.lastModified();
				long mod2 = f2.lastModified();
				if (mod1 > mod2) {
					return 1;
				} else if (mod1 < mod2) {
					return -11;
				} else {
					return 0;
				}
			} else {
				throw new IllegalArgumentException("Not a file");
			}
		}
	}

	/**
	 * Properties file in the user's home directory whose backupPathProperty entry holds the chosen
	 * backup directory.
	 */
	public static final String backupConfigurationPath = System.getProperty("user.home") + File.separator + "accessControlLocal20.properties";
	public static final String backupPathProperty = "backup_path";
	public static final String backupFileName = "accessControlLocal";
	public static final String secondaryHostName = "secondaryHostName";
	public static final String secondaryHostPort = "secondaryHostPort";

	/**
	 * Timestamp used in backup file names; the regular expression in cleanupBackupFolder matches
	 * exactly this pattern, so changing one means changing the other.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd(HHmmss)");
	private boolean blDebug = false;
	/**
	 * Taken from the first controller at each backup and used both to name the file and to select
	 * which files cleanup may delete.
	 */
	private static String siteName = null;
	/**
	 * Absolute path of the last backup file written in this JVM; a firmware-upgrade restore reads
	 * it back instead of prompting.
	 */
	private static String lastBackupFileName = null;
	/**
	 * Set by init for task 2; while true, the restore runs on the caller's thread, rethrows its
	 * errors and skips the reset and the auto-ID dialogs.
	 */
	public static boolean blFirmwareUpgradeRestore = false;
	/**
	 * True only while performRestore uploads the restored records; requestControllerReset returns
	 * early while it is set.
	 */
	public static boolean blRestore = false;
	public boolean alwaysPromptForFile = false;
	public BackUpAndRestore() {
		backUpAndRestore = this;
	}
	public BackUpAndRestore(Integer performTask, SerialCommImprox sci) throws Exception {
		init(performTask, sci, false);
	}
	public BackUpAndRestore(Integer performTask, SerialCommImprox sci, Boolean alwaysPromptFile) throws Exception {
		init(performTask, sci, alwaysPromptFile);
	}
	/**
	 * performTask selects the job: 0 does nothing, 1 reloads every table through sci and backs
	 * them up, and 2 restores synchronously through sci. The Integer is unboxed by the
	 * comparisons, so null throws NullPointerException.
	 */
	private void init(Integer performTask, SerialCommImprox sci, boolean alwaysPromptFile) throws Exception {
		alwaysPromptForFile = alwaysPromptFile;
		if (performTask == 0) {
			//just do nothing
		} else if (performTask == 1) {
			//backup current db
			try {
				new TranslationsBuilder();

				CommsManager.removeReference();
				CommsManager.getCommsManager(sci);
				// Loads each table with true in the same order the backup exports them; any
				// failure in this block is only printed, so the constructor still completes.
				Controller_81.getAllControllers(true);
				Holiday_82.getAllHolidays(true);
				ReasonCode_83.getAllReasonCodes(true);
				Terminal_84.getAllTerminals(true);
				Reader_85.getAllReaders(true);
				AccessGroup_86.getAllGroups(true);
				TagHolder_87.getAllTagHolders(true);
				backupDatabaseToFile();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else if (performTask == 2) {
			//restore db
			CommsManager.removeReference();
			CommsManager.getCommsManager(sci);
			// Set before importBackupFile so the restore runs on this thread and reuses
			// lastBackupFileName when available; its errors propagate out of the constructor.
			blFirmwareUpgradeRestore = true;
			importBackupFile();
		}
		// Registered as the shared instance only after the task finishes; a restore that throws
		// never reaches this line.
		backUpAndRestore = this;
	}

	public static BackUpAndRestore getBackUpAndRestore() {
		if (backUpAndRestore == null) {
			backUpAndRestore = new BackUpAndRestore();
		}
		return backUpAndRestore;
	}

	public void backupDatabaseToFile() {
		backupDatabaseToFileNow(false);
	}

	/**
	 * Passing true forces the directory prompt even when a valid path is stored.
	 */
	public void backupDatabaseToFile(boolean manualBackup) {
		backupDatabaseToFileNow(manualBackup);
	}

	/**
	 * Steps run in order: site name, empty file, content, write, prune. An exception at any step
	 * stops the rest and is only printed, including the one from get(0) when there are no
	 * controllers.
	 */
	public void backupDatabaseToFileNow(boolean manualBackup) {
		try {
			siteName = Controller_81.getAllControllers(false).get(0).getSiteName();
			File fileToStoreDump = createBackupFile(manualBackup);
			String dumpDetail = createBackupFileContent();
			writeBackupFile(fileToStoreDump, dumpDetail);
			cleanupBackupFolder();
		} catch (Exception e) {
			System.err.println("Database backup failed - " + e.getMessage());
			e.printStackTrace();
		}
	}

	private void cleanupBackupFolder() throws PropertiesFileException {
		//Keeps only the newest MAX_BACKUP backup files of the current site
		final int MAX_BACKUP = 5;
		// Reads the directory from the properties file again and does nothing if it is blank or
		// not an existing directory.
		PropertiesFile ixp20LocalProperties = new PropertiesFile(backupConfigurationPath, true);
		String backupPath = ixp20LocalProperties.getProperty(backupPathProperty);
		if (backupPath == null || backupPath.trim().equalsIgnoreCase("")  || !new File(backupPath).exists() || !new File(backupPath).isDirectory()) {
			return;
		}
		File dirBackup = new File(backupPath);
		File[] files = dirBackup.listFiles();
		ArrayList<File> arrbackupFiles = new ArrayList<File>();
		for (int i = 0; i < files.length; i++) {
			// A file qualifies only if its whole name is the prefix, this site's name, a digit
			// timestamp in the dateFormat layout and .bak, as in
			// accessControlLocal_SiteA_yyyy-MM-dd(HHmmss).bak. Backups of other sites and renamed
			// copies are left alone.
			if (files[i].getName().endsWith(".bak") && files[i].getName().startsWith(backupFileName + "_" + siteName + "_")
					&& files[i].getName().substring((backupFileName + "_" + siteName).length()).matches("_\\d{4}-\\d{2}-\\d{2}\\(\\d{6}\\)\\.bak")) {
				arrbackupFiles.add(files[i]);
			}
		}
		Collections.sort(arrbackupFiles, new FileComparator());
		// With 7 matching files the loop runs for i = 0 and 1, deleting the two oldest; with 5 or
		// fewer it does not run.
		for (int i = 0; i < arrbackupFiles.size() - MAX_BACKUP; i++) {
			arrbackupFiles.get(i).delete();
		}

	}

	private File createBackupFile(boolean manualBackup) throws IOException, PropertiesFileException, Exception {
		if (blDebug) {
			System.out.println("--------------------\nCreating backup file");
		}
		if (blDebug) {
			System.out.println("Local Configuration : " + System.getProperty("user.home") + File.separator + "accessControlLocal20.properties");
		}
		PropertiesFile ixp20LocalProperties = new PropertiesFile(backupConfigurationPath, true);
		String backupPath = ixp20LocalProperties.getProperty(backupPathProperty);
		// Prompts when alwaysPromptForFile or manualBackup forces it, or when the stored path is
		// blank or not an existing directory. The chosen path, empty after a cancel, is stored
		// with forward slashes.
		if (alwaysPromptForFile || backupPath == null || backupPath.trim().equalsIgnoreCase("") || manualBackup || !new File(backupPath).exists() || !new File(backupPath).isDirectory()) {
			backupPath = promptUserForBackupPath();
			backupPath = backupPath.replace("\\", "/");
			ixp20LocalProperties.setProperty(backupPathProperty, backupPath);
		}
		// Appends a separator so the file name can be concatenated directly; an empty path stays
		// empty so the check below rejects it.
		if (!backupPath.trim().equalsIgnoreCase("") && backupPath.endsWith(File.separator) == false) {
			backupPath += File.separator;
		}
		// A cancelled chooser or an unusable directory ends here: the user is told, and the
		// exception aborts backupDatabaseToFileNow before any file is written.
		if (backupPath == null || backupPath.trim().equalsIgnoreCase("") || !new File(backupPath).exists() || !new File(backupPath).isDirectory()) {
			JOptionPane.showMessageDialog(FrmMain.getFrame(), Translations.INVALID_BACKUP_SELECTED + ". " + Translations.BACKUP_WILL_NOT_BE_PERFORMED, Translations.INVALID_BACKUP, JOptionPane.INFORMATION_MESSAGE);
			throw new Exception("Invalid backup location.  Backup will not be performed");
		}

		// Example: directory bak/ and site SiteA give bak/accessControlLocal_SiteA_ followed by
		// the timestamp and .bak. Two backups in the same second share a name, so the older file
		// is deleted and an empty one is created for writeBackupFile.
		File fBackupFile = new File(backupPath + backupFileName + "_" + siteName + "_" + dateFormat.format(new Date()) + ".bak");
		if (fBackupFile.exists()) {
			fBackupFile.delete();
		}
		fBackupFile.createNewFile();
		return fBackupFile;
	}

	/**
	 * Returns the absolute path of the chosen directory, or an empty string on cancel or any
	 * exception; createBackupFile treats an empty string as invalid.
	 */
	private String promptUserForBackupPath() {
		if (blDebug) {
			System.out.println("\n--------------------\nPrompting user for backup path");
		}
		try {
			JOptionPane.showMessageDialog(FrmMain.getFrame(), Translations.APPLICATION_CREATES_BACKUP + "\n" + Translations.WHERE_BACKUP_WILL_BE_STORED, Translations.BACKUP_PATH_CONFIGURATION, JOptionPane.INFORMATION_MESSAGE);
			JFileChooser chooser;
			chooser = new JFileChooser();
			// The chooser starts in the process's working directory.
			chooser.setCurrentDirectory(new java.io.File("."));
			chooser.setDialogTitle(Translations.BACKUP_PATH_CONFIGURATION);
			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			chooser.setAcceptAllFileFilterUsed(false);
			if (chooser.showOpenDialog(FrmMain.getFrame()) == JFileChooser.APPROVE_OPTION) {
				File fileBackupSource = chooser.getSelectedFile();
				if (blDebug) {
					System.out.println("RETURN : " + fileBackupSource.getAbsolutePath());
				}
				return fileBackupSource.getAbsolutePath();
			} else {
				return "";
			}
		} catch (Exception e) {
			if (blDebug) {
				System.out.println("RETURN : ");
			}
			return "";
		}
	}

	/**
	 * Joins the CSV exports in table order 81 to 87. performRestore reads this text back and
	 * switches table only on lines that begin with '#', so the order and section lines produced
	 * here decide how it parses.
	 */
	private String createBackupFileContent() throws Exception {
		try {
			StringBuilder sbBackup = new StringBuilder();
			sbBackup.append(Controller_81.exportDataAsCSV());
			sbBackup.append(Holiday_82.exportDataAsCSV());
			sbBackup.append(ReasonCode_83.exportDataAsCSV());
			sbBackup.append(Terminal_84.exportDataAsCSV());
			sbBackup.append(Reader_85.exportDataAsCSV());
			sbBackup.append(AccessGroup_86.exportDataAsCSV());
			sbBackup.append(TagHolder_87.exportDataAsCSV());
			return sbBackup.toString();
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Requires the file made by createBackupFile. The path is stored in lastBackupFileName before
	 * writing, so it is set even if the write then fails.
	 */
	private void writeBackupFile(File file, String backupContent) throws Exception {
		if (file == null || file.exists() == false) {
			throw new Exception("Backup file does not exist");
		}
		try {
			lastBackupFileName = file.getAbsolutePath();
			// Opened in append mode, but the file was just created empty, so it ends up holding
			// only this content.
			BufferedWriter buff = new BufferedWriter(new FileWriter(file, true)); 
			try {
				buff.write(backupContent);
			} finally {
				buff.close();
			}
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * A firmware-upgrade restore runs on the caller's thread and its errors reach the caller;
	 * otherwise errors from performRestore are shown in an error dialog.
	 */
	public void importBackupFile() throws Exception {
		if (blFirmwareUpgradeRestore) {
			performRestore();
		} else {
			// Runs the restore off the calling thread so the chooser and uploads do not block it;
			// anything performRestore throws here is discarded.
			Thread threadRestore = new Thread() {
				public void run() {
					try {
						performRestore();
					} catch (Exception e) {

					}
				}
			};
			threadRestore.setName("DBRestoreThread");
			threadRestore.start();
		}
	}

	private void performRestore() throws Exception {
		try {
			File fileBackupSource = null;
			// A firmware-upgrade restore reuses the file just backed up unless prompting is forced
			// or no backup was written in this JVM. Otherwise the user picks a file, and
			// cancelling returns before anything changes.
			if (blFirmwareUpgradeRestore == true && lastBackupFileName != null && alwaysPromptForFile == false) {
				fileBackupSource = new File(lastBackupFileName);
			} else {
				JFileChooser fc = new JFileChooser();
				int returnVal = fc.showOpenDialog(FrmMain.getFrame());
				if (returnVal != JFileChooser.APPROVE_OPTION) {
					return;
				}
				fileBackupSource 				= fc.getSelectedFile();
			}
			// A missing file aborts before anything is cleared; only the firmware-upgrade path
			// reports it as an exception.
			if (fileBackupSource.exists() == false) {
				System.err.println("Could not find backup file : " + fileBackupSource.getAbsolutePath() + "\nRestore not performed");
				System.out.println("Could not find backup file : " + fileBackupSource.getAbsolutePath() + "\nRestore not performed");
				if (blFirmwareUpgradeRestore) {
					throw new Exception("Could not locate backup file.  Restore not performed");
				} else {
					return;
				}
			}
			// Local tables are emptied and the controller is asked to clear its tables before
			// parsing, so the file's rows replace existing records rather than add to them. A
			// failed clear only shows a dialog or prints, and the restore continues.
			Controller_81.clear();
			Holiday_82.clear();
			ReasonCode_83.clear();
			Terminal_84.clear();
			Reader_85.clear();
			AccessGroup_86.clear();
			TagHolder_87.clear();
			requestControllerClearTables();
			FileInputStream fstream = new FileInputStream(fileBackupSource);

			DataInputStream in = new DataInputStream(fstream);
			try {
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String strLine = null;
			String table = null;
			while ((strLine = br.readLine()) != null) {
				// A line starting with '#' selects the table from its next two characters, so
				// '#85...' selects 85. Each following line up to the next '#' line has all commas
				// removed and is passed to that table's constructor; lines under an unrecognised
				// code are skipped.
				if (strLine.indexOf("#") == 0) {
					table = strLine.substring(1, 3);
				} else {
					if (table.equalsIgnoreCase("81")) {
						new Controller_81(strLine.replaceAll(",", ""));
					} else if (table.equalsIgnoreCase("82")) {
						new Holiday_82(strLine.replaceAll(",", ""));
					} else if (table.equalsIgnoreCase("83")) {
						new ReasonCode_83(strLine.replaceAll(",", ""));
					} else if (table.equalsIgnoreCase("84")) {
						new Terminal_84(strLine.replaceAll(",", ""));
					} else if (table.equalsIgnoreCase("85")) {
						new Reader_85(strLine.replaceAll(",", ""));
					} else if (table.equalsIgnoreCase("86")) {
						new AccessGroup_86(strLine.replaceAll(",", ""));
					} else if (table.equalsIgnoreCase("87")) {
						new TagHolder_87(strLine.replaceAll(",", ""));
					}
				}
			}
			} finally {
				in.close();
			}
			// While blRestore is true, requestControllerReset returns early; the finally clears
			// it, so the reset after the auto-ID still runs.
			blRestore = true;
			try {
			// Uploads follow table order 81 to 87; controllers and tag holders go up as whole
			// lists, and the other tables go up record by record.
			Vector<Controller_81> v81 = Controller_81.getAllControllers(false);
			Controller_81.upload(v81);
			Vector<Holiday_82> v82 = Holiday_82.getAllHolidays(false);
			for (int i = 0; i < v82.size(); i++) {
				v82.elementAt(i).upload(true);
			}
			Vector<ReasonCode_83> v83 = ReasonCode_83.getAllReasonCodes(false);
			for (int i = 0; i < v83.size(); i++) {
				v83.elementAt(i).upload(true);
			}
			Vector<Terminal_84> v84 = Terminal_84.getAllTerminals(false);
			for (int i = 0; i < v84.size(); i++) {
				v84.elementAt(i).upload(true);
			}
			Vector<Reader_85> v85 = Reader_85.getAllReaders(false);
			for (int i = 0; i < v85.size(); i++) {
				v85.elementAt(i).upload(true);
			}
			Vector<AccessGroup_86> v86 = AccessGroup_86.getAllGroups(false);
			for (int i = 0; i < v86.size(); i++) {
				v86.elementAt(i).upload(true);
			}
			Vector<TagHolder_87> v87 = TagHolder_87.getAllTagHolders(false);
			TagHolder_87.upload(v87, true);
			} finally {
				blRestore = false;
			}
			// The auto-ID worker is started, then the reset shows its dialog and exits the
			// application, except in a firmware-upgrade restore.
			requestControllerPerformAutoID();
			requestControllerReset();
		} catch (Exception e) {
			// In the firmware-upgrade case the error reaches init's caller; otherwise it is
			// printed and shown in a dialog.
			if (blFirmwareUpgradeRestore) {
				throw e;
			} else {
				e.printStackTrace();
				JOptionPane.showMessageDialog(FrmMain.getFrame(), e.toString(), Translations.RESTORE, JOptionPane.ERROR_MESSAGE);
			}

		}
	}

	/**
	 * Sends command 80 with no data and a 40000 timeout. Status 0 means success, any other status
	 * shows a dialog, and exceptions are only printed, so callers cannot tell success from
	 * failure.
	 */
	public static void requestControllerClearTables() {
		IPRXProtocolFrame frame;
		final String CMD_CLEAR_CONTROLLER_TABLE = "80";
		final String DATA = "";
		final int CMD_TIMEOUT = 40000;

		try {
			frame = BaseMessage.sendMessage(CMD_CLEAR_CONTROLLER_TABLE, DATA, CMD_TIMEOUT);
			if(frame.getStatus().getStatus().toDecimalInt() == 0) {
				return;
			} else {
				JOptionPane.showMessageDialog(FrmMain.getFrame(), "Clear Table Failed!");
			}
		} catch (Exception err) {
			err.printStackTrace();
		}
	}

	public static void requestControllerReset() {
		// Skipped during a firmware-upgrade restore and while restored records are being uploaded.
		if (blFirmwareUpgradeRestore || blRestore) {
			return;
		}
		final String CMD_RESET = "08";
		final String DATA = "";
		final int CMD_TIMEOUT = 500;

		try {
			// The user is told before the reset is sent. After sending, the JVM exits with status
			// 0, but if sending throws, the error is printed and the application keeps running.
			JOptionPane.showMessageDialog(FrmMain.getFrame(), Translations.CONTROLLER_RESET + "\n" + Translations.SOFTWARE_EXIT, Translations.RESTART_REQUIRED, JOptionPane.INFORMATION_MESSAGE);
			BaseMessage.sendMessage(CMD_RESET, DATA, CMD_TIMEOUT);
			System.exit(0);
		} catch (Exception err) {
			err.printStackTrace();
		} 
	}

	/**
	 * Performs an auto-id on the connected controller entity. Once the
	 * response from the controller is received (positive', or 'negative'), a
	 * dialog is displayed to the user informing them of the result.
	 */
	public static void requestControllerPerformAutoID() 
	{
		final String CMD_AUTOID = "93";
		final String DATA = "";
		final int CMD_TIMEOUT = 45000;
		// Created before the worker starts so the worker can close it with taskComplete whatever
		// the outcome.
		final DlgBussy autoIDProgress	= new DlgBussy(FrmMain.getFrame(), Translations.AUTO_ID_IN_PROGRESS + " ."+Translations.PLEASE_WAIT);


		Thread autoID	= new Thread()
		{

			public void run()
			{
				try {
					IPRXProtocolFrame frame = BaseMessage.sendMessage(CMD_AUTOID, DATA, CMD_TIMEOUT);
					// In a firmware-upgrade restore the result is ignored and no dialog is shown.
					if (blFirmwareUpgradeRestore) {
						return;
					}
					if(frame.getStatus().getStatus().toDecimalInt() == 0) {
						autoIDProgress.taskComplete();
						JOptionPane.showMessageDialog(FrmMain.getFrame(), Translations.AUTO_ID_COMPLETED);
					} else {
						autoIDProgress.taskComplete();
						JOptionPane.showMessageDialog(FrmMain.getFrame(), Translations.AUTO_ID_FAILED);
					}
				} catch (Exception err) {
					err.printStackTrace();
					if (null != autoIDProgress) {
						autoIDProgress.taskComplete();
					}
					JOptionPane.showMessageDialog(FrmMain.getFrame(), Translations.AUTO_ID_FAILED);
				}
			}
		};

		autoID.setName("AutoIDThread");
		autoID.start();

		// In a firmware-upgrade restore this returns at once without the busy dialog, and the
		// worker finishes on its own.
		if (blFirmwareUpgradeRestore) {
			return;
		}
		// Shown after the worker has started; the worker calls taskComplete on it when the command
		// returns or fails.
		autoIDProgress.bussy(Translations.AUTO_ID_COMPLETED+". " + Translations.PLEASE_WAIT);
	}
}
