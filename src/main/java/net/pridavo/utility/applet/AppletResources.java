/*
 * Copies files bundled in the applet's own archive out to disk: media-framework jars, properties
 * and native libraries for the image-capture module, and a serial-port library, its jar and a
 * QuickTag properties file for the read-tag module. writeFiles runs under a privileged action and
 * constructs a ProgressDialog, whose constructor calls actuallyWriteFiles synchronously and then
 * hides and disposes itself. Each copy reports its file name through updateDialog, which shows the
 * dialog. Files already on disk are skipped, and a file whose copy is cut short by an exception is
 * deleted. For the read-tag module, setSystemResources must run first, because the quicktag folder
 * is built under SYSTEM.
 */
package net.pridavo.utility.applet;

import java.applet.Applet;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.zip.ZipFile;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import net.pridavo.utility.file.PropertiesFile;

@SuppressWarnings({ "serial" })
public class AppletResources extends Applet {
	// Destination paths for the image-capture module, assigned on each call for module 0.
	private File JMF_PF;
	private File QUICKTAG_PF;
	private File JMF_FILE;
	private File JMVFWDLL;
	private File JMFJAWTDLL;
	private File JMJPEGDLL;
	private File JMUTILDLL;
	// Base folder for the read-tag module's quicktag tree; only setSystemResources changes it.
	private String SYSTEM = "";
	// Destination of the serial-port native library under java.home's bin folder.
	private File win32;
	private File COMM_JAR;
	private File USB_FOLDER;
	// Static, so the value read from QuickTag.properties is shared by every instance of the
	// applet.
	private static int numRecords;
	
	@Override
	public void init() {
		// Startup does nothing except print a separator line to standard error.
		try {
			System.err.println("******************************");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setSystemResources(int suit, String system){
		// Only suit 0 changes SYSTEM; suit 1 or any other value keeps whatever was set before.
		if (suit != 1){
			if (suit == 0 ){
				// A null system throws NullPointerException here, since equalsIgnoreCase is called
				// on it.
				if(system.equalsIgnoreCase("0")){
					SYSTEM = new StringBuilder("C:").append(File.separator).append("IXP220").toString();
				} else if (system.equalsIgnoreCase("1") | system.equalsIgnoreCase("2")) {
					SYSTEM = new StringBuilder("C:").append(File.separator).append("Nexus220").toString();
				} else if (system.equalsIgnoreCase("6")){
					SYSTEM = new StringBuilder("C:").append(File.separator).append("EasyEntry").toString();
				} else{
					// Any unrecognised code falls back to the same folder as "0".
					SYSTEM = new StringBuilder("C:").append(File.separator).append("IXP220").toString();
				}
			}
		}
	}
	
	
	/** Writes all the resources as per the module imported from resources
	 * @param module = integer representing the module that needs the resources, 0 = Image Capture, 
	 * 1 = Read Tag
	 * @param translatedText = String with the translated string for "Loading"
	 */
	public boolean writeFiles(final int module, final String translatedText) {
		System.err.println("<AppletResources> Security Manager has been set.");
		// doPrivileged runs the dialog, and so all file writing, with the applet code's own
		// permissions rather than those of less-privileged callers further up the stack.
		AccessController.doPrivileged(new PrivilegedAction<Object>() {
			public Object run() {
				new ProgressDialog(translatedText, module);
				return null;
			}
		});
		// Returns true unless an unchecked exception escapes; I/O failures are caught and printed
		// inside actuallyWriteFiles.
		return true;
	}
	
	/**Writes the Files appropriately */
	private void actuallyWriteFiles(ProgressDialog process, int module) {
		boolean blDone = true;
		// Module 0 writes image-capture files, module 1 writes read-tag files, and any other value
		// does nothing.
		switch (module) {
		/** Image Capture module */
		case 0:
			System.err.println("<AppletResources> Starting to write files for Image Capture.");
			/** Initializing file system files */
			JMF_PF = new File(new StringBuilder(String.valueOf(System.getProperty("java.home")))
										.append(File.separator).append("lib")
										.append(File.separator).append("ext")
										.append(File.separator).append("jmf.properties").toString());
			JMF_FILE = new File(new StringBuilder(String.valueOf(System.getProperty("java.home")))
										.append(File.separator).append("lib")
										.append(File.separator).append("ext")
										.append(File.separator).append("jmf.jar").toString());
			JMVFWDLL = new File(new StringBuilder(String.valueOf(System.getProperty("java.home")))
									.append(File.separator).append("bin")
									.append(File.separator).append("jmvfw.dll").toString());
			JMFJAWTDLL = new File(new StringBuilder(String.valueOf(System.getProperty("java.home")))
									.append(File.separator).append("bin")
									.append(File.separator).append("jmfjawt.dll").toString());
			JMJPEGDLL = new File(new StringBuilder(String.valueOf(System.getProperty("java.home")))
									.append(File.separator).append("bin")
									.append(File.separator).append("jmjpeg.dll").toString());
			JMUTILDLL = new File(new StringBuilder(String.valueOf(System.getProperty("java.home")))
									.append(File.separator).append("bin")
									.append(File.separator).append("jmutil.dll").toString());
			
			/** Initializing resource files */
			InputStream isJProp = getClass().getResourceAsStream("/jmf.properties");
			InputStream isJMF = getClass().getResourceAsStream("/jmf.jar");
			InputStream isJMVFW = getClass().getResourceAsStream("/jmvfw.dll");
			InputStream isJMFJAWTDLL = getClass().getResourceAsStream("/jmfjawt.dll");
			InputStream isJMJPEGDLL = getClass().getResourceAsStream("/jmjpeg.dll");
			InputStream isJMUTILDLL = getClass().getResourceAsStream("/jmutil.dll");
			/** Declaring Streams */
			DataInputStream inJProp = null;
			DataInputStream inQJMF = null;
			DataInputStream inJMVFWDLL = null;
			DataInputStream inJMFJAWTDLL = null;
			DataInputStream inJMJPEGDLL = null;
			DataInputStream inJMUTILDLL = null;
			FileOutputStream outJMVFWDLL = null;
			FileOutputStream outQJMF = null;
			FileOutputStream outJProp = null;
			FileOutputStream outJMFJAWTDLL = null;
			FileOutputStream outJMJPEGDLL = null;
			FileOutputStream outJMUTILDLL = null;
			// Holds the file whose copy is in progress; it is cleared only after every copy
			// finishes, so the finally block deletes a half-written file when an exception
			// interrupts.
			File partial = null;
			try {
				// Directory prefixes ending in a separator, so a bare file name can be appended
				// directly.
				String PATH_JAVA_HOME_EXT = new StringBuilder(String.valueOf(System.getProperty("java.home")))
											.append(File.separator).append("lib").append(File.separator).append("ext").append(File.separator).toString();
				String PATH_JAVA_HOME_BIN = new StringBuilder(String.valueOf(System.getProperty("java.home")))
											.append(File.separator).append("bin").append(File.separator).toString();
				
				
				// The comparison unboxes Boolean.FALSE, so it acts as !exists(); an existing file
				// is never overwritten, even if it is an older copy.
				if (JMF_PF.exists() == Boolean.FALSE) {
					System.err.println("<AppletResources> Writting jmf.properties");
					process.updateDialog("jmf.properties");
					partial = JMF_PF;
					inJProp = new DataInputStream(isJProp);
					outJProp = new FileOutputStream(
									new StringBuilder(String.valueOf(PATH_JAVA_HOME_EXT)).append("jmf.properties").toString());
					// Copies in chunks of up to 64 KiB; read returns -1 at end of stream, and only
					// the count actually read is written each time.
					byte[] buffer = new byte[65536];
					int read = inJProp.read(buffer, 0, buffer.length);
					while (read != -1) {
						outJProp.write(buffer, 0, read);
						read = inJProp.read(buffer, 0, buffer.length);
					}
					outJProp.flush();
				} else {
					System.err.println("<AppletResources> jmf.properties already exists");
				}
				if (JMF_FILE.exists() == Boolean.FALSE) {
					System.err.println("<AppletResources> Writting jmf.jar");
					process.updateDialog("jmf.jar");
					partial = JMF_FILE;
					inQJMF = new DataInputStream(isJMF);
					outQJMF = new FileOutputStream(
									new StringBuilder(String.valueOf(PATH_JAVA_HOME_EXT)).append("jmf.jar").toString());
					byte[] buffer = new byte[65536];
					int read = inQJMF.read(buffer, 0, buffer.length);
					while (read != -1) {
						outQJMF.write(buffer, 0, read);
						read = inQJMF.read(buffer, 0, buffer.length);
					}
					outQJMF.flush();
				} else {
					System.err.println("<AppletResources> jmf.jar already exists");
				}
				if (JMVFWDLL.exists() == Boolean.FALSE) {
					System.err.println("<AppletResources> Writting jmvfw.dll");
					process.updateDialog("jmvfw.dll");
					partial = JMVFWDLL;
					inJMVFWDLL = new DataInputStream(isJMVFW);
					outJMVFWDLL = new FileOutputStream(new StringBuilder(String.valueOf(PATH_JAVA_HOME_BIN)).append("jmvfw.dll").toString());
					byte[] buffer = new byte[65536];
					int read = inJMVFWDLL.read(buffer, 0, buffer.length);
					while (read != -1) {
						outJMVFWDLL.write(buffer, 0, read);
						read = inJMVFWDLL.read(buffer, 0, buffer.length);
					}
					outJMVFWDLL.flush();
				} else {
					System.err.println("<AppletResources> jmvfw.dll already exists");
				}
				if (JMFJAWTDLL.exists() == Boolean.FALSE) {
					System.err.println("<AppletResources> Writting jmfjawt.dll");
					process.updateDialog("jmfjawt.dll");
					partial = JMFJAWTDLL;
					inJMFJAWTDLL = new DataInputStream(isJMFJAWTDLL);
					outJMFJAWTDLL = new FileOutputStream(new StringBuilder(String.valueOf(PATH_JAVA_HOME_BIN)).append("jmfjawt.dll").toString());
					byte[] buffer = new byte[65536];
					int read = inJMFJAWTDLL.read(buffer, 0, buffer.length);
					while (read != -1) {
						outJMFJAWTDLL.write(buffer, 0, read);
						read = inJMFJAWTDLL.read(buffer, 0, buffer.length);
					}
					outJMFJAWTDLL.flush();
				} else {
					System.err.println("<AppletResources> jmfjawt.dll already exists");
				}
				if (JMJPEGDLL.exists() == Boolean.FALSE) {
					System.err.println("<AppletResources> Writting jmpeg.dll");
					process.updateDialog("jmjpeg.dll");
					partial = JMJPEGDLL;
					inJMJPEGDLL = new DataInputStream(isJMJPEGDLL);
					outJMJPEGDLL = new FileOutputStream(new StringBuilder(String.valueOf(PATH_JAVA_HOME_BIN)).append("jmjpeg.dll").toString());
					byte[] buffer = new byte[65536];
					int read = inJMJPEGDLL.read(buffer, 0, buffer.length);
					while (read != -1) {
						outJMJPEGDLL.write(buffer, 0, read);
						read = inJMJPEGDLL.read(buffer, 0, buffer.length);
					}
					outJMJPEGDLL.flush();
				} else {
					System.err.println("<AppletResources> jmpeg.dll already exists");
				}
				if (JMUTILDLL.exists() == Boolean.FALSE) {
					System.err.println("<AppletResources> Writting jmutil.dll");
					process.updateDialog("jmutil.dll");
					partial = JMUTILDLL;
					inJMUTILDLL = new DataInputStream(isJMUTILDLL);
					outJMUTILDLL = new FileOutputStream(new StringBuilder(String.valueOf(PATH_JAVA_HOME_BIN)).append("jmutil.dll").toString());
					byte[] buffer = new byte[65536];
					int read = inJMUTILDLL.read(buffer, 0, buffer.length);
					while (read != -1) {
						outJMUTILDLL.write(buffer, 0, read);
						read = inJMUTILDLL.read(buffer, 0, buffer.length);
					}
					outJMUTILDLL.flush();
				} else {
					System.err.println("<AppletResources> jmutil.dll already exists");
				}
				// Reached only when all six checks and copies complete without an exception.
				blDone = true;
				partial = null;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Every close has its own try, so one failing close does not stop the others.
				if (inJProp != null) {
					try {
						inJProp.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (outJProp != null) {
					try {
						outJProp.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (inQJMF != null) {
					try {
						inQJMF.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (outQJMF != null) {
					try {
						outQJMF.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (inJMFJAWTDLL != null) {
					try {
						inJMFJAWTDLL.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (outJMFJAWTDLL != null) {
					try {
						outJMFJAWTDLL.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (inJMJPEGDLL != null) {
					try {
						inJMJPEGDLL.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (outJMJPEGDLL != null) {
					try {
						outJMJPEGDLL.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (inJMUTILDLL != null) {
					try {
						inJMUTILDLL.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (outJMUTILDLL != null) {
					try {
						outJMUTILDLL.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// Closing a DataInputStream also closes the stream it wraps; the raw resource
				// streams are closed as well to cover those never wrapped because their file was
				// skipped.
				closeQuietly(inJMVFWDLL);
				closeQuietly(outJMVFWDLL);
				closeQuietly(isJProp);
				closeQuietly(isJMF);
				closeQuietly(isJMVFW);
				closeQuietly(isJMFJAWTDLL);
				closeQuietly(isJMJPEGDLL);
				closeQuietly(isJMUTILDLL);
				// Deletes the file left incomplete by an exception, so the next run sees it as
				// missing and writes it again.
				if (partial != null) {
					partial.delete();
				}
			}
			System.err.println("<AppletResources> Writting files for Image Capture is complete.");
			break;
			/** Read Tag module */
		case 1:
			System.err.println("<AppletResources> Starting to write files for Read Tag.");
			/** Initializing files in filesystem */
			USB_FOLDER = new File(new StringBuilder(String.valueOf(SYSTEM)).append(File.separator).append("quicktag").append(File.separator).append("USB").toString());
			QUICKTAG_PF = new File(new StringBuilder(String.valueOf(SYSTEM)).append(File.separator).append("quicktag").append(File.separator).append("QuickTag.properties").toString());
			win32 = new File(new StringBuilder(String.valueOf(System.getProperty("java.home"))).append(File.separator).append("bin").append(File.separator).append("rxtxSerial.dll").toString());
			COMM_JAR = new File(new StringBuilder(String.valueOf(System.getProperty("java.home"))).append(File.separator).append("lib").append(File.separator).append("ext").append(File.separator).append("RXTXcomm.jar").toString());
			// The driver archive is written only when the USB folder did not exist and mkdirs
			// created it; an existing folder is left untouched even without the archive.
			if (USB_FOLDER.exists() == Boolean.FALSE) {
				if (USB_FOLDER.mkdirs()) {
					/** Write the USB driver into the newly created folder */
					downloadUSB(process);
				}
			}
			/** Initializing resource files */
			InputStream is = getClass().getResourceAsStream("/rxtxSerial.dll");
			InputStream isComms = getClass().getResourceAsStream("/RXTXcomm.jar");
			InputStream isQProp = getClass().getResourceAsStream("/QuickTag.properties");
			DataInputStream in = null;
			DataInputStream inProp = null;
			DataInputStream inComms = null;
			DataInputStream inQProp = null;
			FileOutputStream out = null;
			FileOutputStream outProp = null;
			FileOutputStream outComms = null;
			FileOutputStream outQProp = null;
			// Same role as partial in the image-capture branch.
			File partialTag = null;
			try {
				if (win32.exists() == Boolean.FALSE) {
					System.err.println("<AppletResources>Writting rxtxSerial.dll");
					process.updateDialog("rxtxSerial.dll");
					partialTag = win32;
					in = new DataInputStream(is);
					out = new FileOutputStream(
									new StringBuilder(String.valueOf(System.getProperty("java.home"))).append(File.separator)
									.append("bin").append(File.separator).append("rxtxSerial.dll").toString());
					byte[] buffer = new byte[65536];
					int read = in.read(buffer, 0, buffer.length);
					while (read != -1) {
						out.write(buffer, 0, read);
						read = in.read(buffer, 0, buffer.length);
					}
					out.flush();
				} else {
					System.err.println("<AppletResources> rxtxSerial.dll already exists");
				}
				if (COMM_JAR.exists() == Boolean.FALSE) {
					System.err.println("<AppletResources>Writting RXTXcomm.jar");
					process.updateDialog("RXTXcomm.jar");
					partialTag = COMM_JAR;
					inComms = new DataInputStream(isComms);
					outComms = new FileOutputStream(
									new StringBuilder(String.valueOf(System.getProperty("java.home"))).append(File.separator)
									.append("lib").append(File.separator).append("ext").append(File.separator)
									.append("RXTXcomm.jar").toString());
					byte[] buffer = new byte[65536];
					int read = inComms.read(buffer, 0, buffer.length);
					while (read != -1) {
						outComms.write(buffer, 0, read);
						read = inComms.read(buffer, 0, buffer.length);
					}
					outComms.flush();
				} else {
					System.err.println("<AppletResources> RXTXcomm.jar already exists");
				}
				
				// The quicktag folder normally exists here, because mkdirs above created it as the
				// parent of USB, or it already contained USB.
				if (QUICKTAG_PF.exists() == Boolean.FALSE) {
					System.err.println("<AppletResources>Writting QuickTag.properties");
					process.updateDialog("QuickTag.properties");
					partialTag = QUICKTAG_PF;
					inQProp = new DataInputStream(isQProp);
					outQProp = new FileOutputStream(new StringBuilder(String.valueOf(SYSTEM)).append(File.separator).append("quicktag").append(File.separator).append("QuickTag.properties").toString());
					byte[] buffer = new byte[65536];
					int read = inQProp.read(buffer, 0, buffer.length);
					while (read != -1) {
						outQProp.write(buffer, 0, read);
						read = inQProp.read(buffer, 0, buffer.length);
					}
					outQProp.flush();
				} else {
					System.err.println("<AppletResources> QuickTag.properties already exists");
				}
				// Cleared only after all three copies succeed.
				partialTag = null;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				/* CLose streams */
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (inProp != null) {
					try {
						inProp.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (outProp != null) {
					try {
						outProp.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (inComms != null) {
					try {
						inComms.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (outComms != null) {
					try {
						outComms.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (inQProp != null) {
					try {
						inQProp.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (outQProp != null) {
					try {
						outQProp.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// Closes the raw resource streams, including those never wrapped because their
				// file already existed.
				closeQuietly(is);
				closeQuietly(isComms);
				closeQuietly(isQProp);
				if (partialTag != null) {
					partialTag.delete();
				}
			}
			/** Take initial configuration from properties file. */
			try{
				// Reads the properties file back after copying, whether it was just written or
				// already present.
				PropertiesFile pf = new PropertiesFile(new StringBuilder(String.valueOf(SYSTEM)).append(File.separator).append("quicktag").append(File.separator).append("QuickTag.properties").toString());
				// A value that is not a decimal integer throws, the exception is printed below,
				// and numRecords keeps its previous value.
				numRecords = Integer.parseInt(pf.getProperty("quicktag.loading.records.show"));
				setNumRecords(numRecords);
			} catch (Exception e) {
				e.printStackTrace();
			}
			System.err.println("<AppletResources>Finished writting files for Read Tag.");
			blDone = true;
		  break;
		default:
			break;
		}
	}
	
	/** sets the number of records */
	public void setNumRecords(int nRecords){
		// Updates the static field, so every instance sees the new count.
		numRecords = nRecords;
	}
	
	/** gets the number of records configured in properties */
	public int getNumRecords(){
		return numRecords;
	}
	
	/** closes the given stream, reporting any error */
	private static void closeQuietly(Closeable c) {
		// A null argument is ignored, and an IOException from close is printed rather than thrown
		// so cleanup can continue.
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/** writes the bundled USB driver archive into the USB folder */
	public void downloadUSB(ProgressDialog process){
		// Depends on USB_FOLDER having been assigned by the read-tag branch of actuallyWriteFiles.
		InputStream isUSB = getClass().getResourceAsStream("/USB_Device_Driver.zip");
		DataInputStream in = null;
		FileOutputStream out = null;
		try {
			in = new DataInputStream(isUSB);
			out = new FileOutputStream(
										new StringBuilder(USB_FOLDER + "\\USB_Device_Driver.zip").toString());
				byte[] buffer = new byte[65536];
				int read = in.read(buffer, 0, buffer.length);
				// The log line and dialog update come after the first chunk has been read.
				System.err.println("<AppletResources>Writting USB_Device_Driver.zip");
				process.updateDialog("USB_Device_Driver.zip");
				while (read != -1) {
					out.write(buffer, 0, read);
					read = in.read(buffer, 0, buffer.length);
				}
				out.flush();
				// Reads one byte past the end the loop already reached; only if that read returns
				// data is the written archive opened as a ZipFile, with any IOException printed.
				if (in.read() != -1) {
					/** there is more data after files */
					try {
						new ZipFile(USB_FOLDER + "\\USB_Device_Driver.zip");
					} catch (IOException e1) {
						/** it is no zipfile */
						e1.printStackTrace();
					}
				}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(in);
			closeQuietly(out);
		}
		
		// Final label text, which keeps the log prefix and appears in the dialog's file row.
		process.updateDialog("<AppletResources>Writting USB_Device_Driver.zip - Done");
	}
	
	/**
	 * This class displays a Progress Dialog where 
	 * the writing the files specified in resources directory
	 * is taking place.
	 */
	public class ProgressDialog extends JDialog {
		
		/**
		 * First row of the dialog: the translated text followed by four dots, for example
		 * "Loading....".
		 */
		private JLabel lblMessage = new JLabel("");
		/**
		 * Second row: the name of the file currently being written.
		 */
		private JLabel lblFile = new JLabel("");
		
		/**
		 * Constructor that takes in the module to load
		 * and writes the files that module needs. */
		private ProgressDialog(String translatedMessage, int module) {
			lblMessage.setText(new StringBuilder(String.valueOf(translatedMessage)).append("....").toString());
			setLayout(new GridBagLayout());
			// Two stacked GridBag cells, (0,0) and (0,1), both anchored top-left and filled
			// horizontally with zero insets.
			add(lblMessage, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			add(lblFile, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			// Non-modal, so setVisible(true) in updateDialog returns at once and copying
			// continues.
			setModal(false);
			setIconImage(null);
			// All four size settings use the same 210 by 100 value, so the layout cannot resize
			// the dialog.
			this.setSize(new Dimension(210, 100));
			this.setPreferredSize(new Dimension(210, 100));
			this.setMinimumSize(new Dimension(210, 100));
			this.setMaximumSize(new Dimension(210, 100));
			// All copying runs inside the constructor on the calling thread; the dialog appears
			// only when a file is actually written.
			actuallyWriteFiles(this, module);
			// Hidden and disposed after copying; if every file already existed, the dialog was
			// never shown.
			setVisible(false);
			dispose();
		}
		
		public void update(String update){
			// Sets the label directly on the calling thread, unlike updateDialog.
			lblFile.setText(update);
		}
		
		public void close(){
			setVisible(false);
			dispose();
		}
		
		public void updateDialog(final String update){
			// The Thread is used only as a Runnable and is never started; invokeLater runs its run
			// method on the event dispatch thread.
			Thread updateText = new Thread(){
				@Override
				public void run(){
					lblFile.setText(update);
				}
			};
			// Called before each file is copied; showing an already visible dialog has no further
			// effect.
			setVisible(true);
			SwingUtilities.invokeLater(updateText);
		}
	}
}
