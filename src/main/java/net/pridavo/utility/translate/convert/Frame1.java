package net.pridavo.utility.translate.convert;

import com.borland.jb.io.FileUtil;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PushbackReader;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class Frame1 extends JFrame 
{
	  JPanel contentPane;
	  BorderLayout borderLayout1 = new BorderLayout();
	  JPanel jPanel1 = new JPanel();
	  JScrollPane jScrollPane1 = new JScrollPane();
	  JPanel jPanel3 = new JPanel();
	  BorderLayout borderLayout2 = new BorderLayout();
	  JButton btnSelect = new JButton();
	  JButton btnConvert = new JButton();
	  JTextArea ta = new JTextArea();
	  JTextField txtFilename = new JTextField();

	  File fin=null;
	  File fout=null;

	  private String homedir=System.getProperty("user.dir") ;
	  private String dirName="";
	  private File dir=null;
	  GridBagLayout gridBagLayout1 = new GridBagLayout();
	  JLabel lblPrompt = new JLabel();
	  

	  //Construct the frame
	  public Frame1() 
	  {
    	enableEvents(AWTEvent.WINDOW_EVENT_MASK);
	    try 
		{
    	   jbInit();
	    }
	    catch(Exception e) 
		{
    	   e.printStackTrace();
	    }
	  }
	  

	  //Component initialization
	  private void jbInit() throws Exception  
	  {
		// extra check to locate ReportTemplates folder
	  		homedir=homedir.replace('\\','/');
	  		dirName = homedir + "/net/impro/ipx2/report/ReportTemplates";
	  		dir = new File(dirName);
			// Falls back to the working directory when neither known ReportTemplates folder
			// exists; Convert will then reject it unless the user browses.
			if (!dir.exists()) // try another folder
				{
		  		dirName = homedir + "/net/pridavo/impronet/access/Reports/ReportTemplates";
		  		dir = new File(dirName);
				if (!dir.exists())
					dirName=homedir;
				dir = new File(dirName);
				}
    	contentPane = (JPanel) this.getContentPane();
	    contentPane.setLayout(borderLayout1);
	    this.setSize(new Dimension(521, 398));
	    this.setTitle("Properties File Converter");
    	jPanel1.setLayout(borderLayout2);
	      btnSelect.setText("Browse...");
	      btnSelect.addActionListener(new java.awt.event.ActionListener() 
	      {
	        public void actionPerformed(ActionEvent e) 
	        {
	          btnSelect_actionPerformed(e);
	        }
	      });
	      btnSelect.setVisible(true);
	      btnConvert.setText("Convert");
	      btnConvert.addActionListener(new java.awt.event.ActionListener() 
	      {
	        public void actionPerformed(ActionEvent e) 
	        {
	          btnConvert_actionPerformed(e);
	        }
	      });
	      btnConvert.setVisible(true);
      jPanel3.setLayout(gridBagLayout1);
	      ta.setMargin(new Insets(10, 10, 10, 10));
	      lblPrompt.setText("This application converts all translated properties files to the format required for reports");
	      contentPane.add(jPanel1, java.awt.BorderLayout.CENTER);
	      jPanel1.add(jPanel3, java.awt.BorderLayout.NORTH);
	      jPanel3.add(txtFilename,       new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
	            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
	      jPanel3.add(btnConvert,       new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
	            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 0, 10, 5), 0, -2));
	      jPanel3.add(btnSelect,       new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
	            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 0, 10, 5), 0, -2));
	      jPanel3.add(lblPrompt,       new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0
	            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
	      jPanel1.add(jScrollPane1, java.awt.BorderLayout.CENTER);
	      jScrollPane1.getViewport().add(ta, null);
	      txtFilename.setText(dirName);
	      ta.append("Browse to locate the ReportTemplates folder if not correctly displayed\n");
	      ta.append("Click Convert to execute\n");
    	this.setComponentNames();
	  }

	  //Gives the components names derived from the class name
	  public void setComponentNames()
	   {
    	btnSelect.setName(this.getClass().getName() + ".btnSelect");
	    btnConvert.setName(this.getClass().getName() + ".btnConvert");
	    ta.setName(this.getClass().getName() + ".ta");
    	txtFilename.setName(this.getClass().getName() + ".txtFilename");
	  }

	  public static void main(String[] args)
	  {
	    Frame1 frame = new Frame1();
	    frame.setLocationRelativeTo(null);
	    frame.setVisible(true);
	  }

	  //Overridden so we can exit when window is closed
	  protected void processWindowEvent(WindowEvent e) {
	    super.processWindowEvent(e);
	    if (e.getID() == WindowEvent.WINDOW_CLOSING) 
    	{
    	   // Closing the window ends the whole JVM.
    	   System.exit(0);
	    }
	  }

	  void btnSelect_actionPerformed(ActionEvent e) 
	  {
		  JFileChooser chooser = new JFileChooser(dirName);
		  chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		  int returnval = chooser.showOpenDialog(this);
		  if (returnval == JFileChooser.APPROVE_OPTION) 
		  {
		  	dir = chooser.getSelectedFile();
	    	dirName=dir.getAbsolutePath();
			txtFilename.setText(dirName);
		  }
	  }

	  /**
	  @param e = button click action.
	  */
	  void btnConvert_actionPerformed(ActionEvent e) 
	  {
	  	boolean fault = true ;
	  	dirName = txtFilename.getText();
  		dir = new File(dirName);
 		// Conversion only proceeds when the last path element is literally "ReportTemplates".
 		if (dir.exists() && dir.isDirectory() && dir.getName().equals("ReportTemplates"))
 			{
			 	processFiles();
			 	fault = false;
 			}
 		if (fault)
			{
 			ta.append("Invalid folder selected: " + dir.getName() +"\n");
			}
  	}

	/**
		@param fin = original input properties file
		@return boolean = true if successful
	*/
	private boolean convert(File fin)
		{
		boolean done = false;
		BufferedWriter out = null;
		PushbackReader in = null;
      	try 
      	{
       		// Every conversion writes to the same Temp.properties in the input's folder, so files
       		// must be converted one at a time and each temp renamed before the next starts.
       		fout = new File(fin.getParent(),"Temp.properties");
       		out =  new BufferedWriter(new FileWriter(fout));
  	   		in =  new PushbackReader(new BufferedReader(new FileReader(fin)));
	       	StringBuffer line = new StringBuffer(40);
	       	
			String tmp = "";

			while (true)
			{
		  		int t = in.read();
		  		if (t != -1)
		  			{
		   			char c = (char) t;
		   			System.out.print(c);

					if (c == '\\')
			   		{
			   		 	// The character after a backslash is read with an EOF check; a trailing
			   		 	// backslash is kept as is and end of file is handled on the next read.
			   		 	int esc = in.read(); // read the escaped character
			   		 	if (esc == -1)
			   		 		{
			   		 		line.append('\\');
			   		 		continue;
			   		 		}
			   		 	c = (char) esc;
			   			if (c == 'u')  // Unicode character to be converted
							{
				 			char[] useq = new char[4];
				 			int num;
				 			in.read(useq);
				 			String s = new String(useq);
				 			num = Integer.parseInt(s,16);
				 			c = (char) num;
				 			line.append(c);
							}
		           		else
				  			{
				  			// keep the backslash and the escaped character
				  			line.append('\\');
				  			line.append(c);
				  			}
       				}
		   		else
		   			{
 					line.append(c);
		   			}
		       
		   		// Lines are flushed on '\r' (taking a following '\n' along) and on '\n', so CR LF,
		   		// CR and LF line ends all work; text after the last line end is flushed at end of
		   		// file.
		   		if (c=='\r')
		   			{
		   			int n = in.read();
		   			if (n=='\n')
		   				line.append('\n');
		   			else if (n != -1)
		   				in.unread(n);
		   			}
		   		if (c=='\r' || c=='\n') 
			  		{
			 		tmp = new String(line);
			 		// A line is dropped only when its key is "encoding".
			 		if (isEncodingLine(tmp)) // never output this line
			   			{
						}
			 		else
			   			{
			   			out.write(tmp);
						System.out.println(tmp);
			   			}

			  		line = new StringBuffer(40);
			  		}
       			}
				else // t = -1 so EOF reached
					{
 	  					System.out.println("End of file reached");
 	  					tmp = new String(line);
 	  					if (tmp.length() > 0 && !isEncodingLine(tmp))
 	  						out.write(tmp + "\n");
 	  					// The encoding line records the platform default, the same charset
 	  					// FileWriter used to write the output, so readers can decode it.
 	  					String enc = System.getProperty("file.encoding");
	  					tmp = "encoding=" + enc + "\n";
						System.out.println("Encoding is " + enc);
						System.out.println(tmp);
						out.write(tmp); // appending encoding statement is final line

		           		// Streams are closed here on the normal EOF path; on an exception they
		           		// are closed below and done stays false.
		           		out.close();
		           		in.close();
		           		done=true;
						break;
					}
			} // while true 
		}
		catch (FileNotFoundException e)
			{
			System.out.println(e);
			ta.append(fin.getName() + " not found\n");
			}
		catch (IOException ee)
			{
			System.out.println(ee);
			ta.append(fin.getName() + " IOException\n" + ee);
			}
		finally
			{
			try { if (in != null) in.close(); } catch (IOException ex) { }
			try { if (out != null) out.close(); } catch (IOException ex) { }
			}
		return done;
		}

	private static boolean isEncodingLine(String s)
		{
		return s.matches("(?s)\\s*encoding[\\s=:].*");
		}

	/**
		Backs up the folder, converts the properties files of the default locale
		and creates missing language/country variants
	*/
	private void processFiles()
	{
	int numFiles;
	int numfiles;
	File bakdir;
	Locale loc = Locale.getDefault();
	String lang = "_" + loc.getLanguage();
	String country = lang + "_" + loc.getCountry();

	// list() returns null if dir cannot be read, which would throw here.
	String [] allFiles = dir.list(); // get names of all files in specified directory
	numFiles = allFiles.length;
	if (numFiles == 0) return;

	// backup copy directory is dirName + /bak
	bakdir = new File(dirName + "/bak");

	// Backup runs only when bak does not yet exist, so a second run never overwrites the first
	// backup of the unconverted files.
	if (!bakdir.exists())
		{
	 	bakdir.mkdir(); // create the backup directory only if it does not exist
		if (!bakdir.exists())
			{
	     	ta.append("Backup folder cannot be created.\nConversion aborted.\n");
	     	return;
			}
	    for (int i=0; i < numFiles; i++)
	    	{
	   		File aFile = new File(dirName + "/" + allFiles[i]);
			if (!aFile.isDirectory()) // check it is a file
				{
				FileUtil.copyFile(dirName + "/" + allFiles[i],
				dirName + "/bak/" + allFiles[i]);
				}
			}
		System.out.println("Backup complete");
		}

	// Language_country files go first; the "_fr" filter also matches names ending "_fr.properties"
	// only, so each file is converted once per run.
	numfiles = convertPropertyFiles(country); // first convert those named with language and country
	System.out.println(numfiles + " files converted");
	ta.append(numfiles + " files converted\n");

	numfiles = convertPropertyFiles(lang); // then convert those named with language only
	System.out.println(numfiles + " files converted");
	ta.append(numfiles + " files converted\n");		

	// Copies run after conversion so both variants end up in the converted format; existing
	// targets are never overwritten.
	int num = copyPropertyFiles(country,lang); // copy language_country files to language-only names
	ta.append(num + " " + lang + " files created\n");
	
	num = copyPropertyFiles(lang,country); // copy language-only files to language_country names
	ta.append(num + " " + country + " files created\n");
		
	ta.append("********* Conversion completed *********");
	}

	/**
	@param type = File type to be converted (Eg _fr_FR.properties)
	@return numfiles = number of files found
	*/
	private int convertPropertyFiles(String type)
		{
		File [] contents;
		FilenameFilter select;
		String name;
  		int numfiles=0;
  		
		System.out.println("Searching for " + type + ".properties");
		select = new FileListFilter(type + ".properties");
		contents = dir.listFiles(select);
		if (contents != null)
			{
			// The count is of files matched, not of files successfully converted.
			numfiles = contents.length;
			ta.append(numfiles + " " + type + " files found in " + dir.getName() + "\n");
			for (int i=0; i < numfiles; i++)
			   	{
			   	System.out.println(contents[i].getName());
			   	if (convert(contents[i]))
			    	{
			   		name = contents[i].getName();
			    	// The original is deleted before the rename; if the rename fails, the
			    	// converted content stays only in Temp.properties and the backup.
			    	if (contents[i].delete()) // now delete original file
				 		{
				   		// and finally rename the Temp.properties file to be the original properties
				   		// get file descriptor: Temp.properties file will be correctly encoded
				   		contents[i] = new File(dirName,"Temp.properties");
				   		// The temp is looked up in dirName, which matches fin.getParent() only
				   		// because dir is built from dirName.
				   		if (contents[i].exists())
				   		contents[i].renameTo(new File(dirName,name)); // rename to original file name
				    	ta.append(name + " converted\n");
				 		}
			    	}
			   	}
			}
		return numfiles;
		}

	/** Copy properties files of type to new type of properties
	@param type = type of properties to be copied (Eg copy Japan properties to US properties)
	@param newtype = type of properties to be created (Eg copy to US properties)
	@return the number of files copied
	*/
	private int copyPropertyFiles(String type, String newtype)
		{
  		int num = 0;
		File [] contents;
		FilenameFilter select;

		System.out.println("Searching for " + type + ".properties");
		select = new FileListFilter(type + ".properties");
		contents = dir.listFiles(select);
		if (contents != null)
			{
			for (int i=0; i < contents.length; i++)
				{
				String name = contents[i].getName();
				// Requires the suffix after at least one character, so a file named exactly
				// "_fr.properties" is skipped. Example: "Rep_fr_FR.properties" with newtype "_fr"
				// gives "Rep_fr.properties".
				int n = name.indexOf(type + ".properties");
				if (n > 0)
					{
					String newname = name.substring(0,n)+newtype+".properties";
					File pFile = new File(dirName,newname);
					if (!pFile.exists()) // only create new properties if they do not already exist
						{
						System.out.println("Creating new file " + dirName + "/" + newname );
						FileUtil.copyFile(dirName + "/" + contents[i].getName(), dirName + "/" + newname  );
						ta.append(newname + " created\n");
						num++;
						}
					}
				}
		  	}
  		return num;
		}
}
