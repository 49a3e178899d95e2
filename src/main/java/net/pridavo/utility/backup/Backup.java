package net.pridavo.utility.backup;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import net.pridavo.utility.Services;
import net.pridavo.utility.improdate.Iso;

/**
 * Backup and restore an Interbase database.
 *
 */

public class Backup {
  private int noOfBackups;
  private int timeoutMinutes;
  private String username;
  private String password;
  private volatile boolean processIsActive;
  private File backupFile;
  private File restoreFile;
  private File database;
  private File mappedPathToBackup;
  private File mappedPathToRestore;
  private File finalFile;
  private volatile int result;
  private String longURL;


 /**
  *   Constructor to use if backup and restore are to be run.<BR>
  *   Ensures the destination files do not exist yet and that the backup folder
  *   and mapped restore folder exist at time of constructor being executed.<BR>
  *   It is up to the caller to ensure that the caller has write access to these items.<BR>
  *
  * @param username  - Username to logon to database with
  * @param password  - Password to logon to database with
  * @param timeoutMinutes ={@link int} Minutes allowed for backup and restore to be executed (at least 5)
  * @param noOfBackups  ={@link int} Number of backups kept
  * @param database      = {@link File} database to backup
  * @param mappedPathToRestore ={@link File} path to the folder for the restored database
  *
  *
  * @throws IllegalArgumentException  Thrown if validation fails
  * @throws SecurityException    Thrown if access to files fails
  *
  */
    public Backup(String username,
                  String password,
                  int  timeoutMinutes,
                  int noOfBackups,
                  File database,
                  File mappedPathToRestore)
                  throws IllegalArgumentException, SecurityException{
    int len1,len2;

    len1 = database.toString().length();
    len2 = database.getName().length();

    // The backup folder is the database's parent path, kept with its trailing separator, found by
    // cutting the file name off the full path. For example, "x:/data/db.gdb" (length 14) minus
    // "db.gdb" (length 6) gives "x:/data/".
    mappedPathToBackup = new File(database.toString().substring(0,len1 - len2));

    // All three names start with the same ISO date and time prefix, e.g. "<date>_<time>db.gdb".
    // deleteOldBackups and deleteOldRestores find files by this prefix shape: a '-' at index 4 and
    // 7 and a '_' at index 10.
    finalFile = new File(mappedPathToRestore.toString().replace('\\','/') + "/" + Iso.isoDate(Iso.isoDate()) + "_" + String.valueOf(Iso.isoTime()) + database.getName());
    // The backup file goes next to the database and has a .gbk extension. deleteOldBackups only
    // considers names that contain ".gbk".
    backupFile = new File(mappedPathToBackup.toString().replace('\\','/') + "/" + Iso.isoDate(Iso.isoDate()) + "_" + String.valueOf(Iso.isoTime()) + ".gbk");
    // The restore is first written to the backup folder and then renamed to finalFile in the
    // restore folder once the restore succeeds.
    restoreFile = new File(mappedPathToBackup.toString().replace('\\','/') + "/" + Iso.isoDate(Iso.isoDate()) + "_" + String.valueOf(Iso.isoTime()) + database.getName());
    if (finalFile.exists()) {
      throw new IllegalArgumentException("Destination file already exists - " + finalFile.toString());
    }
    if (backupFile.exists()) {
      throw new IllegalArgumentException("Destination file already exists - " + backupFile.toString());
    }
    if (restoreFile.exists()) {
      throw new IllegalArgumentException("Destination file already exists - " + restoreFile.toString());
    }

    if (!database.canRead()) {
      throw new IllegalArgumentException("Unable to read database - check that mapped path exists");
    }

    System.out.println("Final file should be : "+finalFile.toString());
    // Runs shorter than 5 minutes are rejected.
    if (timeoutMinutes < 5) {
      throw new IllegalArgumentException("Timout value must be at least 5 minutes");
    }
    if (!database.exists()) {
      throw new IllegalArgumentException("Database file not found " + database.toString());
    }
    if (!mappedPathToBackup.isDirectory()){
      throw new IllegalArgumentException("Invalid backup folder " + mappedPathToBackup.toString());
    }
    if (!mappedPathToRestore.isDirectory()){
      throw new IllegalArgumentException("Invalid mapped folder " + mappedPathToRestore.toString());
    }
    this.username = username;
    this.password = password;
    this.noOfBackups = noOfBackups;
    this.mappedPathToBackup = mappedPathToBackup;
    this.mappedPathToRestore = mappedPathToRestore;
    this.timeoutMinutes = timeoutMinutes;
    this.database = database;
    String path = System.getProperty("user.dir");
    path = path.replace('\\','/');
      path = path + "/";
    // gbak.log in the working directory is removed so that each run starts a new log.
    File backupLog = new File (path + "gbak.log");
    System.out.println("backupLog "+backupLog.getAbsolutePath());
       if (backupLog.exists()){
           backupLog.delete();
       }
  }

 /**
  *   Constructor to use if only backup is to be run.<BR>
  *   Ensures the destination file does not exist yet and that the backup folder
  *   exists at time of constructor being executed.<BR>
  *   It is up to the caller to ensure that the caller has write access to these items.<BR>
  *
  * @param username  - Username to logon to database with
  * @param password  - Password to logon to database with
  * @param timeoutMinutes ={@link int} Minutes allowed for backup to be executed (at least 5)
  * @param noOfBackups  ={@link int} Number of backups kept
  * @param folderForOutput ={@link File} folder the backup file is written to
  *
  *
  * @throws IllegalArgumentException  Thrown if validation fails
  * @throws SecurityException    Thrown if access to files fails
  *
  */
    public Backup(String username,
                  String password,
                  int  timeoutMinutes,
                  int noOfBackups,
                  File folderForOutput)
                  throws IllegalArgumentException, SecurityException{


    // The backup-only form leaves database, restoreFile and finalFile unset. Only doBackup uses
    // this form.
    backupFile = new File(folderForOutput.toString().replace('\\','/') + "/" + Iso.isoDate(Iso.isoDate()) + "_" + String.valueOf(Iso.isoTime()) + ".gbk");
    mappedPathToBackup = folderForOutput;
    if (backupFile.exists()) {
      throw new IllegalArgumentException("Destination file already exists");
    }

    if (timeoutMinutes < 5) {
      throw new IllegalArgumentException("Timout value must be at least 5 minutes");
    }
    if (!mappedPathToBackup.isDirectory()){
      throw new IllegalArgumentException("Invalid backup folder " + mappedPathToBackup.toString());
    }
    this.username = username;
    this.password = password;
    this.noOfBackups = noOfBackups;
    this.mappedPathToBackup = mappedPathToBackup;
    this.timeoutMinutes = timeoutMinutes;
    String path = System.getProperty("user.dir");
    path = path.replace('\\','/');
      path = path + "/";
    File backupLog = new File (path + "gbak.log");
    System.out.println("backupLog "+backupLog.getAbsolutePath());
       if (backupLog.exists()){
           backupLog.delete();
       }

  }

 /**
  * doBackupAndRestore()
  * public method for running backup and restore
  * executes backup and restore in a separate thread and waits for
  * thread to finish or the timeout to expire.
  *
  * @return the last result code set by the backup thread
  *
  */
    public int doBackupAndRestore(){
    Thread t = new Thread(new RunBackupAndRestore());
    this.processIsActive = true;
    // As a daemon thread, the worker does not keep the JVM alive after main exits.
    t.setDaemon(true);
    t.start();
    try {
      // The polling loop checks every 5 seconds, so the call returns up to 5 seconds after the
      // worker finishes. On a timeout the daemon thread keeps running.
      long endTime = System.currentTimeMillis() + (timeoutMinutes * 60 * 1000);
        while (processIsActive && (System.currentTimeMillis() < endTime)) {
          Thread.currentThread().sleep(5000);
        }
    }
    catch (Exception err){
        err.printStackTrace();
    }
    return this.result;
  }

 /**
  * doBackupAndRestoreAdvanced(String longURL)
  *          SuperAdvanced
  * public method for running backup and restore
  * executes backup and restore in a separate thread and waits for
  * thread to finish or the timeout to expire.
  *
  * @param longURL ={@link String} in the form //server/c:/anypathonremotehost/anydatabase.gdb
  * @return the last result code set by the backup thread
  *
  */
    public int doBackupAndRestoreAdvanced(String longURL){
    this.longURL = longURL;
    Thread t = new Thread(new RunBackupAndRestoreAdvanced());
    this.processIsActive = true;
    t.setDaemon(true);
    t.start();
    try {
      long endTime = System.currentTimeMillis() + (timeoutMinutes * 60 * 1000);
        while (processIsActive && (System.currentTimeMillis() < endTime)) {
          Thread.currentThread().sleep(5000);
        }
    }
    catch (Exception err){
        err.printStackTrace();
    }
    return this.result;
  }



 /**
  * doBackup(String longURL)
  *          Advanced
  * public method for running backup
  * executes backup in a separate thread and waits for
  * thread to finish or the timeout to expire.
  *
  * @param longURL ={@link String} in the form //server/c:/anypathonremotehost/anydatabase.gdb
  * @return the last result code set by the backup thread
  *
  */
  public int doBackup(String longURL){
    this.longURL = longURL;
    Thread t = new Thread(new RunBackup());
    this.processIsActive = true;
    t.setDaemon(true);
    t.start();
    try {
      long endTime = System.currentTimeMillis() + (timeoutMinutes * 60 * 1000);
        while (processIsActive && (System.currentTimeMillis() < endTime)) {
          Thread.currentThread().sleep(5000);
        }
    }
    catch (Exception err){
        err.printStackTrace();
    }
    return this.result;
  }


 /**
  * runGBak()
  *
  * private method for running backup of database specified in the constructor
  * executes a backup and passes control to the completion of the gbak utility
  * gbak could presumable return with an error.
  *
  */
    private boolean runGBak(){
      Services service =  new Services(username, password, database.toString());
      return service.backupDatabase(database, backupFile);
  }

 /**
  * runGBakAdvanced()
  *                   SuperAdvanced
  * private method for running backup of the database specified by longURL
  * executes a backup and passes control to the completion of the gbak utility.
  * Requires that username and password are supplied, remote host, path  and database are in the longURL eg //server/c:/path/database.gdb.
  * gbak could presumable return with an error.
  *
  */
  private boolean runGBakAdvanced(){
      // The database location comes from longURL, not from a local file, so no database path is
      // passed here.
      Services service =  new Services(username, password, null);
      return service.backupDatabaseAdvanced(longURL, backupFile);
  }


 /**
  * runGFix()
  *
  * private method for running the restore of the original source database
  * directory for restored database determined by constructor
  * executes a restore and passes control to the completion of the gbak utility.
  * gbk could presumably return with an error.
  *
  */
    private boolean runGFix(){
      Services service =  new Services(username, password, database.toString());
      return  service.restoreDatabase(backupFile, restoreFile);
  }

 /**
  * runGFixAdvanced()
  *            Super Advanced
  * private method for running the restore on a remote host
  * the restore file name is prefixed with the server taken from longURL
  * when it only carries a drive letter
  */
  private boolean runGFixAdvanced(){
    // The backup-only constructor leaves database null, and a restore is not possible in that
    // case.
    if (database == null) {
      System.out.println("Restore is not defined for use with a remote database");
      return false;
    }
      Services service =  new Services(username, password, database.toString());
      String tmp = restoreFile.toString();
      System.out.println("Original Restore file name: "+tmp);
      // The text before the first ':' in the restore path is a single drive letter for a local
      // path such as "c:/...". If the path has no ':', the restore is reported as failed.
      if (tmp.indexOf(":") < 0) {
        return false;
      }
      String svr = tmp.substring(0,tmp.indexOf(":"));
      if (svr.length() == 1){
        // The server part of longURL, e.g. "//server/c:/path/db.gdb" gives "//server/c", is put in
        // front of the restore path. The drive letter is then taken from longURL in place of the
        // local one, and the rest of the path is kept.
        svr = longURL.substring(0,longURL.indexOf(':'));
        tmp = svr+tmp.substring(1);

      }
      System.out.println("Modified Restore file name: "+tmp);

      return  service.restoreDatabaseAdvanced(backupFile, tmp);
  }



 /**
  * deleteOldBackups()
  *
  * private method for deleting older backups
  * deletes backup files in folder specified in the constructor
  * only files named in the YEAR-MM-DD_ format with a .gbk extension are considered,
  * sorted on file modification date; the oldest are deleted so that
  * noOfBackups remain.
  *
  */

  private void deleteOldBackups(){
    try{
    File lst[] = this.mappedPathToBackup.listFiles();
    ArrayList  files = new ArrayList();
    for (int i=0;i<lst.length;i++) {

        // A name must be longer than 10 characters so that charAt(10) can be read.
        if (lst[i].getName().length() > 10){
         // validate that file name matches the required format,
         // else ignore it
         if (lst[i].getName().charAt(4) == '-'){
          if (lst[i].getName().charAt(7) == '-'){
           if (lst[i].getName().charAt(10) == '_'){
             // The name must contain ".gbk" after position 0, so only files with this extension
             // are kept.
             if (lst[i].getName().indexOf(".gbk") > 0){
               files.add(lst[i]);
               System.out.println(lst[i].toString());
             }
           }
          }
        }
      }
    }

    // This count is only a log message. The loop below works out the same number by itself and
    // does nothing when noOfBackups is at least the file count.
    if (files.size() > this.noOfBackups){
        System.out.println( (files.size() - this.noOfBackups) + " Files need to be deleted");
    }

    // Sort the files on modification date
    Collections.sort(files, new FileComparator());
    // After the ascending sort, the oldest files come first. Deleting the first size minus
    // noOfBackups entries leaves the newest noOfBackups. For example, 5 files with noOfBackups 3
    // deletes the 2 oldest.
    for (int i=0;i<files.size() - this.noOfBackups; i++){
        System.out.println("Deleting file : " + files.get(i));
        ((File) files.get(i)).delete();
    }

  }
 catch (Exception err) {
   err.printStackTrace();
 }

}

 /**
  *deleteOldRestores()
  *
  * private method for deleting older restores
  * deletes restore files in restored database folder specified in the constructor
  * only files named in the YEAR-MM-DD_ format containing the database name are considered,
  * sorted on file modification date; the oldest are deleted so that
  * noOfBackups remain.
  *
  */
  private void deleteOldRestores(){
    try{
    File lst[] = this.mappedPathToRestore.listFiles();
    ArrayList  files = new ArrayList();
    for (int i=0;i<lst.length;i++) {

        if (lst[i].getName().length() > 10){
         // validate that file name matches the required format,
         // else ignore it
         if (lst[i].getName().charAt(4) == '-'){
          if (lst[i].getName().charAt(7) == '-'){
           if (lst[i].getName().charAt(10) == '_'){
             // Only names that contain the database name after the date prefix count as restores,
             // so other files in the restore folder are left alone.
             if (lst[i].getName().indexOf(database.getName().toString()) > 0){
               files.add(lst[i]);
               System.out.println(lst[i].toString());


             }
           }
          }
        }
      }
    }


    if (files.size() > this.noOfBackups){
        System.out.println( (files.size() - this.noOfBackups) + " Files need to be deleted");
    }

    // Sort the files on modification date
    Collections.sort(files, new FileComparator());
    // Same rule as for backups: the oldest files are deleted until noOfBackups restores remain.
    for (int i=0;i<files.size() - this.noOfBackups; i++){
        System.out.println("Deleting file : " + files.get(i));
        ((File) files.get(i)).delete();
    }

  }
 catch (Exception err) {
   err.printStackTrace();
 }

}



/**
 * RunBackupAndRestore
 * Private Class for implimenting multithreaded backup and restore
 *
 */

 private class RunBackupAndRestore implements Runnable {


  public void run() {
      boolean success;
      try {
          // result is read by the waiting thread after the loop ends. On a timeout, it shows the
          // last stage that was reached.
          result = Backup.GBAK_STARTED;
          success = runGBak();
          if (!success) {
            result = Backup.GBAK_FAILED;
            return;
          }
          result = Backup.GFIX_STARTED;
          success =  runGFix();
          if (!success) {
            result = Backup.GFIX_FAILED;
            // A failed restore also removes the intermediate .gbk, so no backup is left behind
            // from this run.
            backupFile.delete();
            return;
          }
          result = Backup.BACKUP_OK;
          // After a successful restore the .gbk is no longer needed. Only the renamed restore is
          // kept.
          backupFile.delete();
          System.out.println("restoreFile " + restoreFile);
          System.out.println("finalFile " + finalFile);
          if (!restoreFile.renameTo(finalFile)){
            result = Backup.SAVE_BACKUP_FAILED;
            return;
          }
          deleteOldRestores();
      }
      finally {
          // Clearing this flag in finally ends the caller's polling loop early, whether the run
          // returns or throws.
          processIsActive = false;
      }
    }
 }

/**
 * RunBackupAndRestoreAdvanced
 * Private Class for implimenting multithreaded advanced backup and restore
 *
 */

  private class RunBackupAndRestoreAdvanced implements Runnable {


  public void run() {
      boolean success;
      try {
        result = Backup.GBAK_STARTED;
        success = runGBakAdvanced();
        if (!success) {
          result = Backup.GBAK_FAILED;
          return;
        }
        result = Backup.GFIX_STARTED;
        success = runGFixAdvanced();
        if (!success) {
          result = Backup.GFIX_FAILED;
          return;
        }
        result = Backup.BACKUP_OK;
        backupFile.delete();
        System.out.println("restoreFile " + restoreFile);
        System.out.println("finalFile " + finalFile);

        if (!restoreFile.renameTo(finalFile)){
          result = Backup.SAVE_BACKUP_FAILED;
          return;
        }
        deleteOldRestores();
      }
      finally {
        // Clearing this flag in finally lets doBackupAndRestoreAdvanced stop waiting on every exit
        // path.
        processIsActive = false;
      }
    }
  }

/**
 * RunBackup
 * Private Class for implimenting multithreaded backup
 *
 */

 private class RunBackup implements Runnable {


  public void run() {
        boolean success;
        try {
            result = Backup.GBAK_STARTED;
            // This is a backup-only run: the backup is taken from longURL, then old .gbk files are
            // pruned to noOfBackups.
            success = runGBakAdvanced();
            if (!success) {
              result = Backup.GBAK_FAILED;
              return;
            }
            result = Backup.BACKUP_OK;
            deleteOldBackups();
      }
      finally {
        // Clearing this flag in finally lets doBackup stop waiting on every exit path.
        processIsActive = false;
      }
    }
}


/**
 * Comparator to sort files on modification date
 *
 */


 public class FileComparator implements Comparator {
    public int compare(Object file1, Object file2){

      // Comparing anything other than two File objects throws IllegalArgumentException.
      if (file1 instanceof File &&
          file2 instanceof File &&
          true){
          File fl1 = (File) file1;
          File fl2 = (File) file2;
          // Sorting uses modification time, not the date in the name, so older files come first.
          long mod1 = fl1.lastModified();
          long mod2 = fl2.lastModified();

          if (mod1 > mod2) {
            return 1;
          }
          else
          {
            if (mod1 < mod2) {
              return -11;
            }
            else {
              return 0;
            }
          }
      }
      else {
        throw new IllegalArgumentException("Not a file");
      }
    }
 }

 /**
  * Result codes
  *
  */

 public static final int BACKUP_OK = 1;
 public static final int GBAK_STARTED = 2;
 public static final int GFIX_STARTED = 3;
 public static final int GBAK_FAILED = 4;
 public static final int GFIX_FAILED = 5;
 public static final int BACKUP_ALREADY_EXISTS = 6;
 public static final int SAVE_BACKUP_FAILED = 7;
}
