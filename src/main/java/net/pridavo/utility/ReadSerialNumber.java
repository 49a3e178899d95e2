/*
 * Finds a drive whose dir output begins with a line containing USBCLAMP and takes a serial number
 * from that listing. The drive letter is first taken from a list of properties files.
 * readAllDrives queries that drive and, failing that on Windows, each root above C. A reader
 * thread parses the command output into the shared static serialNumber, and a drive that yields
 * one is written back to every properties file.
 */
package net.pridavo.utility;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import net.pridavo.utility.file.PropertiesFile;
import net.pridavo.utility.file.PropertiesFileException;

public class ReadSerialNumber {
 
	public static void main(String[] args)
	{
		ReadSerialNumber rsn = new ReadSerialNumber();
		System.out.println("RESULT "+rsn.readAllDrives());
		System.out.println("DRIVE "+rsn.getDriveLetter());
	}
    private String commandInterpreter;
    private String commandLine;
    private String code;
    private Process process;

    public ReadSerialNumber ()	{ 
    	  checkPropertiesFiles();
    }
	/**
	 * Uses the first file in pfiles with a non-empty system.usb.drive entry, and skips any file
	 * that cannot be read.
	 */
	private void checkPropertiesFiles()
	{
		boolean found = false;
		for (int  index = 0; !found && (index < pfiles.length); index++)
			try {
				pf = new PropertiesFile(pfiles[index]);
				driveLetter = pf.getProperty("system.usb.drive");
				if (driveLetter != null && driveLetter.length() > 0)
				{
					found = true;
					System.out.println("Found USB drive in: " + pfiles[index]);
				}
			} catch (PropertiesFileException pfe) {
			}
	}
	private void writeDriveToPropertiesFile()
	{
		if (pf == null || driveLetter == null)
			return;
		for (int  index = 0; (index < pfiles.length); index++)
			try {
				pf = new PropertiesFile(pfiles[index]);
				pf.writeProperty("system.usb.drive", driveLetter);
			} catch (PropertiesFileException pfe) {
			}
	}
	public String readAllDrives()
	{
		// Cleared because the field is static, so a result from an earlier call cannot leak into
		// this one.
		serialNumber = null;
		if (driveLetter != null)
		  queryDrive();
		// Tries each root in listing order and skips A to C; for roots C, D and E it queries d and
		// then e, stopping at the first serial number.
		if (serialNumber == null)
		{
			String os = System.getProperty("os.name");	
			if (os.toLowerCase().startsWith("windows")) 
			{
				char drive = 'c';
				File[] fs = File.listRoots();
				int n = fs.length;
				for (int i=0; i<n; ++i) {
					drive = fs[i].getAbsolutePath().toLowerCase().charAt(0);
					if (drive > 'c') {
						driveLetter = String.valueOf(drive);
						queryDrive();
					}
					if (serialNumber != null) break;
				}
				
			} 
		}
		if (driveLetter != null && serialNumber != null)
			writeDriveToPropertiesFile();
		return serialNumber;
	}
	/**
	 * Returns null unless the last search succeeded, since driveLetter otherwise holds the last
	 * root tried.
	 */
	public String getDriveLetter()
	{
		if (serialNumber != null)
			return driveLetter;
		else return null;
	}
	/**
	 * Non-Windows systems and unlisted Windows versions throw IllegalArgumentException, which
	 * readAllDrives does not catch.
	 */
	private void queryDrive() 
	{
		String os = System.getProperty("os.name");
		if ((os.equalsIgnoreCase("WINDOWS 98")) || (os.equalsIgnoreCase("WINDOWS ME"))) {
	        commandInterpreter = "";
	        code = "";
	    } 
		else
	    	if (os.equalsIgnoreCase("WINDOWS NT") || (os.equalsIgnoreCase("WINDOWS 2000")) 
	                || (os.equalsIgnoreCase("WINDOWS XP")) || (os.equalsIgnoreCase("WINDOWS 2003")) 
	                || (os.equalsIgnoreCase("WINDOWS VISTA"))) {

	            commandInterpreter = "cmd.exe ";
	            code = "/C ";
	    	} 
	    	else
	        	throw new IllegalArgumentException("Operating system not yet catered for " + os);
			
	    String[] cm = new String[3];
	    cm[0] =  commandInterpreter;
	    cm[1] =  code ;
	    cm[2] = "dir "+driveLetter+":";
	    // For example, drive d on Windows XP gives cmd.exe /C dir d:.
	    commandLine = cm[0]+cm[1]+cm[2];
       	
           	
		try {
            Runtime runtime = Runtime.getRuntime();
            process = runtime.exec(commandLine);
            
            // Both streams are drained on their own threads so the process cannot stall on a full
            // pipe.
            StreamGobbler errorGobbler = new StreamGobbler(process.getErrorStream(),
                    "ERROR");            
            
            StreamGobbler outputGobbler = new StreamGobbler(process.getInputStream(),
                    "OUTPUT");
                
            // kick them off
            errorGobbler.start();
            outputGobbler.start();
  
            // any error???
            int exitVal = process.waitFor();
            if (exitVal > 0)
            	System.err.println("Exit value: " + exitVal);
            // Gives the reader threads time to finish parsing before the caller reads
            // serialNumber.
            Thread.currentThread().sleep(100);
   
        } // try
        catch (Exception e) {
            e.printStackTrace(System.err);
        }

	}
	/**
	 * From the first line containing USBCLAMP onward, each line with a hyphen overwrites
	 * serialNumber, so the last match wins.
	 */
	class StreamGobbler extends Thread {
	    InputStream is;
	    String type;
	    boolean isCorrectDriveName = false;
	    int lineNumber=0;
	    StreamGobbler(InputStream is, String type) {
	        this.is = is;
	        this.type = type;
	    }

	    public void run() {
	        try {
	        	
	            InputStreamReader isr = new InputStreamReader(is);
	            BufferedReader br = new BufferedReader(isr);
	            String line = null;
	            while ((line = br.readLine()) != null) {
	            	if (lineNumber ==0 ) {
	                	if (line.indexOf("USBCLAMP") >=0 ) {
	                		isCorrectDriveName = true;
	                		System.out.println("****FOUND USBCLAMP****");
	                	}
	            	}
	              	lineNumber++;
	                
	            	if (isCorrectDriveName) {
	                	int index = -1;
	                	if ((index = line.indexOf("-"))>=0) {
	                		try {
	                			// Keeps four characters on each side of the hyphen and then
	                			// removes it, so 1A2B-3C4D gives 1A2B3C4D; fewer than four
	                			// characters on either side throws, and the line is skipped.
	                			String test = line.substring(index-4,index+5);
	                			serialNumber = test.replaceAll("-","");

	                		}catch (Exception ex) { }
	                	}
	            	}
	            	
	            }
	        } catch (IOException ioe) {
	           }
	        }
	}
	private static String serialNumber = null;
	private static String driveLetter=null;
	PropertiesFile pf = null;
	/**
	 * Searched in this order for the stored drive letter, and all of them are updated after a
	 * successful read.
	 */
	private static String[] pfiles = {"Graphics.properties","Access.properties","Engine.properties",
		                    "Proxette.properties","Vista.properties"};
}
