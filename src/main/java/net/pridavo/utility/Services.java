package net.pridavo.utility;

import java.io.File;

public class Services { 
	
	LaunchBatch batch = new LaunchBatch();
	String errormsg = "";
	
	String username;
	String password;
	String url;
	
	public Services(String username, String password, String url) {
		this.username = username;
		this.password = password;

		this.url = url;
	}
	
	public boolean setForcedWrites(boolean enabled) {
		File fName = new File("./bin/gfix.exe");
		String detail = " -write";
		if (enabled) detail += " sync";
		else detail += " async";
		
		detail += " -user "+username;
		detail += " -password "+password;
		detail += " "+url;
		System.out.println("Attempting to set database writes");
		return batch.runBat(fName,detail);	
	}

	public boolean backupDatabase(File inFile, File outFile) {
		File fName = new File("./bin/gbak.exe");
		String detail = " -B -G -IG -Y gbak.log";
		detail += " -user "+username;
		detail += " -password "+password;
		detail += " "+inFile.toString().replace('\\','/');
		detail += " "+outFile.toString().replace('\\','/');
				
		System.out.println("Attempting to backup database");
		return batch.runBat(fName,detail);
	}

	public boolean backupDatabaseAdvanced(String longURL, File outFile) {
		File fName = new File("./bin/gbak.exe");
		String detail = " -B -G -IG -Y gbak.log";
		detail += " -user "+username;
		detail += " -password "+password;
		detail += " "+longURL.replace('\\','/');
		detail += " "+outFile.toString().replace('\\','/');
		//use the IP address in place of the machine name "localhost"
		detail = detail.replaceFirst("localhost", "127.0.0.1");
				
		System.out.println("Attempting to backup database");
		boolean batchResult = batch.runBat(fName,detail);
		
		//check exit val if errors
		if (batch.getLastExitVal() > 0)
			return false;
		return batchResult;
	}

	
	public boolean restoreDatabase(File backupFile, File outFile) {
		File fName = new File("./bin/gbak.exe");
		String detail = " -C -R";
		detail += " -user "+username;
		detail += " -password "+password;
		detail += " "+backupFile.toString().replace('\\','/');
		detail += " "+outFile.toString().replace('\\','/');
				
		System.out.println("Attempting to restore database");
		return batch.runBat(fName,detail);
	}

	public boolean restoreDatabaseAdvanced(File backupFile, String longURL) {
		File fName = new File("./bin/gbak.exe");
		String detail = " -C -R";
		detail += " -user "+username;
		detail += " -password "+password;
		detail += " "+backupFile.toString().replace('\\','/');
		detail += " "+longURL.replace('\\','/');
				
		System.out.println("Attempting to restore database");
		return batch.runBat(fName,detail);
	}

	
	
	 public boolean sweepDatabase(File file) {
		File fName = new File("./bin/gfix.exe");
		String detail = " -sweep";
		detail += " -user "+username;
		detail += " -password "+password;
		detail += " "+file.toString().replace('\\','/');
				
		System.out.println("Attempting to sweep database");
		return batch.runBat(fName,detail);
	 }
	
	
	public boolean shutdownDatabase() {
		File fName = new File("./bin/gfix.exe");
		String detail = " -shut -force 20";
		detail += " -user "+username;
		detail += " -password "+password;
		detail += " "+url.replace('\\','/');
				
		System.out.println("Attempting to shutdown database");
		return batch.runBat(fName,detail);
	}
	
	public boolean restartDatabase() {
		File fName = new File("./bin/gfix.exe");
		String detail = " -online";
		detail += " -user "+username;
		detail += " -password "+password;
		detail += " "+url.replace('\\','/');
				
		System.out.println("Attempting to restart database");
		return batch.runBat(fName,detail);
	}	
	
	/**
	 * Add a new user.
	 * 
	 * @param newuser  username
	 * @param pwd      password
	 * @param fname    first name
	 * @param lname    last name
	 * @return  true if user was successfully added.
	 */
	public boolean addUser(String newuser, String pwd, String fname, 
						   String lname) {
		File fName = new File("./bin/gsec.exe");
		StringBuffer detail = new StringBuffer(60);
		detail.append(" -user "+username);
		detail.append(" -password "+password);
		detail.append(" -add "+newuser);
		detail.append(" -pw "+pwd);
		detail.append(" -fname "+fname);
		detail.append(" -lname "+lname);
				
		System.out.println("Attempting to add user "+newuser);

		boolean blResult = batch.runBat(fName,detail.toString());
		
		//check exit val
		if (batch.getLastExitVal() > 0) {
			errormsg = batch.getOutputAndClear();
			blResult = false;
		}
		return blResult;

	}
	
	/**
	 * Modify an existing user.  Only the username is required but at least one to modify also.
	 * 
	 * @param user     username
	 * @param pwd      password
	 * @param fname	   first name
	 * @param lname    last name
	 * @return    true if user successfully modified.
	 */
	public boolean modifyUser(String user, String pwd, String fname, String lname) {
		File fName = new File("./bin/gsec.exe");
		StringBuffer detail = new StringBuffer(60);
		detail.append(" -user "+username);
		detail.append(" -password "+password);
		detail.append(" -modify "+user);
		if (pwd != null) detail.append(" -pw "+pwd);
		if (fname != null) detail.append(" -fname "+fname);
		if (lname != null) detail.append(" -lname "+lname);
				
		System.out.println("Attempting to modify user "+user);

		boolean blResult = batch.runBat(fName,detail.toString());

		
		//check exit val
		if (batch.getLastExitVal() > 0) {
			errormsg = batch.getOutputAndClear();
			blResult = false;
		}
		return blResult;
	}

	/**
	 * Delete a user
	 * 
	 * @param user  username
	 * @return  true if user successfully deleted.
	 */
	public boolean deleteUser(String user) {
		File fName = new File("./bin/gsec.exe");
		StringBuffer detail = new StringBuffer(60);
		detail.append(" -user "+username);
		detail.append(" -password "+password);
		detail.append(" -delete "+user);
				
		System.out.println("Attempting to delete user "+user);

		boolean blResult = batch.runBat(fName,detail.toString());
		
		//check exit val
		if (batch.getLastExitVal() > 0) {
			errormsg = batch.getOutputAndClear();
			blResult = false;
		}
		return blResult;
		
	}
	
	/**
	 * If an add, modify or delete user fails, the reason is stored in this message
	 * 
	 * @return error message
	 */
	public String getErrorMessage() {
		return errormsg;
	}

}
