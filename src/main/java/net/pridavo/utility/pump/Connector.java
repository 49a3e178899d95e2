/*
 * Opens the two JDBC connections a table copy needs: one to the source database and one to a
 * destination. Subclasses supply every setting through the abstract getters. setConnection reads
 * those settings, records the database kind in FrmMain.DB_TYPE (1 for the Jaybird driver, 2 for
 * jTDS), prepares the destination, then connects to the source first and the destination second.
 * For Firebird the destination is a copy of an empty template file, chosen by encoding and placed
 * in the working directory. For SQL Server the user types its location. Both connections sit in
 * static fields, so all instances share one pair until closeConnections clears it.
 */
package net.pridavo.utility.pump;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

import net.pridavo.utility.Services;
import net.pridavo.utility.file.PropertiesFile;

public abstract class Connector {
	/**
	 * Static, so a later setConnection on any instance replaces the pair that
	 * getOriginalConnection and getNewConnection return everywhere.
	 */
	private static Connection originalConnection;
    private static Connection newConnection;    
    private String username;
    private String password;
    private String driver;    
    /**
     * URL2 is filled by createSecondDatabase or specifySecondDatabase, and connect(false) reads it
     * afterwards.
     */
    protected String URL1;
    protected String URL2;   
    private String encoding;
    private String encodingKey;
    private File inFile;
    private File outFile;    
    
    /**
     * Both calls fill the same prop object, so the destination gets the same user, password and
     * encoding entry as the source. defaultHoldable is added only when isFirebird2 returns true.
     * Class.forName loads the driver class before DriverManager is asked for a connection.
     */
    private void connect(boolean originalDatabase) throws Exception{
       prop.setProperty("user",username);
       prop.setProperty("password",password);
       prop.setProperty(encodingKey,encoding);       
       if(isFirebird2()){
    	   prop.setProperty("defaultHoldable", "true");
       }
       Class.forName(driver);
       // copy of the connection properties with the password masked, for logging
       Properties loggedProp=new Properties();
       loggedProp.putAll(prop);
       loggedProp.setProperty("password","****");
       if(originalDatabase){
       System.out.println("Set connection with properties "+URL1+" "+loggedProp);
       originalConnection=DriverManager.getConnection(URL1,prop);
       }
       else{
       System.out.println("Set connection with properties "+URL2+" "+loggedProp);
       newConnection=DriverManager.getConnection(URL2, prop);
       }
    }
    
    private void setOriginalConnection(String username, String password) throws Exception{       
        this.connect(true);
    }
    
    private void setNewConnection() throws Exception{
    	this.connect(false);       
    }
    
    /**
     * Order matters. The URL and encoding must be read before createSecondDatabase, which picks
     * its template by encoding and copies the URL1 prefix. URL2 must be set before connect(false).
     * Any driver other than the two exact class names throws before a connection is opened.
     */
    public void setConnection(String username, String password) throws Exception{            
            this.username=username;
            this.password=password;
            URL1=getURLLongForm();
            encoding=getEncoding();
            encodingKey=getEncodingKey();            
            this.driver=getDriver();
            if(driver.equals(DRIVER_FB)){
            	FrmMain.DB_TYPE=1;
            	this.createSecondDatabase();
            }
            else if(driver.equals(DRIVER_SQL)){
            	FrmMain.DB_TYPE=2;
            	this.specifySecondDatabase();
            }         	
            else{throw new Exception("Driver not valid for pump. Only Jaybird & SQLServer supported");}
            connect(true);
            connect(false);
    }
    
    /**
     * If the dialog is cancelled the input is null, and URL2 stays the bare jTDS prefix.
     */
    private  void specifySecondDatabase(){
    	Object inputValue = JOptionPane.showInputDialog(null,				
					res.getString("selectDB")+"\n"+"e.g. localhost/DB400_dest", "localhost/DB400_dest");
    	String destinationDB=(String)inputValue;
    	this.URL2="jdbc:jtds:sqlserver://";
    	if(destinationDB!=null)
    		URL2=URL2+destinationDB;
    
    }
    
    protected Connection getOriginalConnection() throws Exception{
        return originalConnection;
    }
    
    protected Connection getNewConnection() throws Exception{
       return newConnection;
    }
    
    /**
     * Copies the template to ~~tmp.gdb in the working directory and turns forced writes off on the
     * copy. It then rewrites URL2 into a JDBC URL with the same prefix as URL1. Any exception
     * here, or an unknown URL1 prefix, ends the JVM through System.exit(0).
     */
    private void createSecondDatabase(){
        try{
            if(encoding.compareTo("UTF8")==0||encoding.compareTo("UNICODE_FSS")==0){
                inFile=new File(userDir+getEmptyDBLocationUTF8());
            }                       
            else if(encoding.compareTo("Cp1250")==0||encoding.compareTo("WIN1250")==0){
                inFile=new File(userDir+getEmptyDBLocationEast());
            }
            else if(encoding.compareTo("8859_1")==0||encoding.compareTo("ISO8859_1")==0){
            	inFile=new File(userDir+this.getEmptyDBLocationWest());
            }          
            System.out.println("user dir "+userDir);
            if(!userDir.endsWith("\\")){
            	userDir=userDir+"/";
            }
            this.URL2=userDir+"~~tmp.gdb";            
            this.URL2=URL2.replace('\\','/');
            copyFile(inFile,new File(URL2));
            Services service=new Services(username,password,URL2);            
            // The result is only printed; false does not stop the run.
            boolean result=service.setForcedWrites(false);
            System.out.println("Services success = "+result);
            if(URL1.startsWith("jdbc:firebirdsql")){
                this.URL2="jdbc:firebirdsql://"+getServer()+"/"+URL2;
            }
            else if(URL1.startsWith("jdbc:interbase")){
                this.URL2="jdbc:interbase://"+getServer()+"/"+URL2;
            }
            else{
                System.out.println("Bad URL prefix");
                System.exit(0);
            }
            URL2=URL2.replace('\\','/');
        }
        catch(Exception err){
        	System.out.println("Failed to create destination database - see log file for details");
            err.printStackTrace();
            System.exit(0);            
        }
    }
    
    /**
     * Streams the file in 4096-byte chunks. A failed copy prints both paths and ends the JVM, and
     * the finally block closes both streams.
     */
    private void copyFile(File inputFile, File outputFile){
        FileInputStream input=null;
        FileOutputStream output=null;
        int len=0;
        byte[] bytearray=null;
        System.out.println("inputFile "+inputFile.toString());
        System.out.println("outputFile "+outputFile.toString());
        try{
      	bytearray=new byte[4096];
        input=new FileInputStream(inputFile);
        output=new FileOutputStream(outputFile);
        while((len = input.read(bytearray))!=-1){
            output.write(bytearray,0,len);
        }
        }
        catch (Exception err){
            System.out.println("Failed to copy file " + (inputFile.toString()) + "->" + (outputFile.toString()));
            err.printStackTrace();
            System.exit(0);
        }finally{
        	try{
        		input.close();
    			output.close();
        	}
        	catch(Exception err){
        		err.printStackTrace();
        	}
    	}
    }
    
    
    /**
     * The nested finally blocks close the destination even when closing the source throws. They
     * also null both static fields in every case, so the next setConnection starts from an empty
     * pair.
     */
    protected void closeConnections() throws Exception{
        try{
        originalConnection.close();
        }finally{
        try{
        newConnection.close();        
        }finally{
        originalConnection=null;
        newConnection=null;
        }
        }
    }
    
    protected abstract PropertiesFile getPropertiesFile()  throws Exception;
    
    protected abstract String getServer()  throws Exception;
    
    protected abstract String getURLLongForm()  throws Exception;
    
    protected abstract String getDriver()  throws Exception;
    
    protected abstract String getEncoding() throws Exception;
    
    protected abstract String getEncodingKey() throws Exception;
    
    protected abstract String getEmptyDBLocationUTF8() throws Exception;
    
    protected abstract String getEmptyDBLocationWest() throws Exception;
    
    protected abstract String getEmptyDBLocationEast() throws Exception;
    
    /**
     * Returns true only when the driver name contains the Jaybird or P6Spy class name and the
     * properties file sets firebird2 to exactly "true". A null driver, any other value or any
     * exception gives false.
     */
    private boolean isFirebird2(){
    	
    	try{
    		String driver=this.getDriver();
    		if(driver==null){
    			return false;
    		}
    		if(driver.indexOf(DRIVER_FB)>=0||driver.indexOf("com.p6spy.engine.spy.P6SpyDriver")>=0){
    			String val=this.getPropertiesFile().getProperty("firebird2", "false");
    			if(val==null){
    				return false;
    			}
    			else if(val.equals("true")){
    				return true;
    			}
    			else{
    				return false;
    			}
    		}
    		else{
    			return false;
    		}
    	}
    	catch(Exception err){
    		err.printStackTrace();
    		return false;
    	}
    }
    
    /**
     * These initializers run when the object is built, before any method, even though they are
     * declared last.
     */
    private String userDir=System.getProperty("user.dir");
    private Properties prop=new Properties();
    private final String DRIVER_FB="org.firebirdsql.jdbc.FBDriver";
    private final String DRIVER_SQL="net.sourceforge.jtds.jdbc.Driver";
    
    private ResourceBundle res=ResourceBundle.getBundle("net.pridavo.utility.pump.PumpRes");
}
