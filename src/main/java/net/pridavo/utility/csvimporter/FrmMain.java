/*
 * Main window of the importer: the user builds an ordered list of CSV files, moves or removes
 * entries, and Start hands the list to DlgProcessFiles. main reads the command line first, setting
 * the static product code, logon mode and connector, and only then builds the frame. The frame's
 * constructor logs on through that connector, either with credentials taken from system properties
 * or through up to three password prompts. csvFiles holds the File objects and csvFileNames the
 * names shown in the list, and every edit changes both at the same index. Outside the logon mode,
 * System.err is then redirected to an appended log file.
 */
package net.pridavo.utility.csvimporter;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.pridavo.utility.file.ExampleFileFilter;
import net.pridavo.utility.improdate.Iso;
import net.pridavo.utility.logon.PasswordDialog;

public class FrmMain
	extends JFrame {
	JPanel jPanel1 = new JPanel();

	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jPanel2 = new JPanel();
	JPanel jPanel3 = new JPanel();
	JButton btnStart = new JButton();
	JButton btnCancel = new JButton();
	JList listFiles = new JList();
	JButton btnUp = new JButton();
	JButton btnDown = new JButton();
	JButton btnAddFile = new JButton();
	JButton btnRemoveFile = new JButton();
	GridBagLayout gridBagLayout1 = new GridBagLayout();

	public FrmMain() {
		try {
			jbInit();
			// design is set by main before construction; when it is set, the prompted logon and
			// the redirection of System.err are both skipped.
			if (design) {
				// Started with the "logon" argument: log on with the credentials given as system
				// properties, by default the built-in administrator account
				logon(System.getProperty("csvimporter.username", "sysdba"),
					  System.getProperty("csvimporter.password", "masterkey"));
			}
			else {
				// Logon comes first, so its success line goes to the original error stream before
				// redirectErrorOutput switches System.err to the log file.
				logon();
				redirectErrorOutput();
			}

		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	//Main method

	public static void main(String[] args) {
		try {
			// Later arguments win: IXP200 followed by IMPRONET ends with product 3 and the
			// Impronet connector. A product argument is needed, because both logon paths call
			// connector and it is otherwise null.
			for (int i = 0; i < args.length; i++) {
				System.out.println(args[i]);
				if (args[i].length() != 0 && args[i] != null && args[i].trim().equalsIgnoreCase("logon")) {
					design = true;
				}
				if (args[i].trim().equalsIgnoreCase("IXP200")) {
					product = 2;
					connector = new IXP200Connector();

				}
				else if (args[i].trim().equalsIgnoreCase("IMPRONET")) {
					product = 3;
					connector = new ImpronetConnector();
				}
			}
		}
		catch (Exception err) {
			// A connector constructor that throws is only printed here, and connector keeps its
			// earlier value.
			err.printStackTrace();
		}
		// Built after parsing, because the constructor reads design, product and connector.
		FrmMain frmMain = new FrmMain();
		frmMain.show();
	}

	//Component initialization

	private void jbInit() throws Exception {
		jPanel1.setLayout(borderLayout1);
		jPanel2.setLayout(gridBagLayout1);
		jPanel3.setBorder(BorderFactory.createEtchedBorder());
		jPanel3.setPreferredSize(new Dimension(0, 45));
		btnStart.setText("Start");
		btnStart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnStart_actionPerformed(e);
			}
		});
		btnCancel.setText("Cancel");
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnCancel_actionPerformed(e);
			}
		});
		btnUp.setPreferredSize(new Dimension(24, 24));
		btnUp.setIcon(upIcon);
		btnUp.setMargin(new Insets(0, 0, 0, 0));
		btnUp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnUp_actionPerformed(e);
			}
		});
		btnDown.setPreferredSize(new Dimension(24, 24));
		btnDown.setIcon(downIcon);
		btnDown.setMargin(new Insets(0, 0, 0, 0));
		btnDown.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnDown_actionPerformed(e);
			}
		});
		btnAddFile.setPreferredSize(new Dimension(34, 34));
		btnAddFile.setIcon(addIcon);
		btnAddFile.setMargin(new Insets(0, 0, 0, 0));
		btnAddFile.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnAddFile_actionPerformed(e);
			}
		});
		btnRemoveFile.setPreferredSize(new Dimension(34, 34));
		btnRemoveFile.setIcon(deleteIcon);
		btnRemoveFile.setMargin(new Insets(0, 0, 0, 0));
		btnRemoveFile.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnRemoveFile_actionPerformed(e);
			}
		});
		listFiles.setBorder(BorderFactory.createLoweredBevelBorder());
		this.getContentPane().add(jPanel1, BorderLayout.CENTER);
		jPanel1.add(jPanel2, BorderLayout.CENTER);
		jPanel2.add(listFiles,
					new GridBagConstraints(0, 0, 1, 4, 1.0, 1.0, GridBagConstraints.CENTER,
					GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
		jPanel2.add(btnUp,
					new GridBagConstraints(1, 0, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.NONE, new Insets(10, 1, 10, 10), 0, 0));
		jPanel2.add(btnDown,
					new GridBagConstraints(1, 3, 1, 1, 0.0, 1.0, GridBagConstraints.SOUTHWEST,
					GridBagConstraints.NONE, new Insets(10, 1, 10, 10), 0, 0));
		jPanel2.add(btnAddFile,
					new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTHWEST,
					GridBagConstraints.NONE, new Insets(10, 1, 2, 10), 0, 0));
		jPanel1.add(jPanel3, BorderLayout.SOUTH);
		jPanel3.add(btnStart, null);
		jPanel3.add(btnCancel, null);
		jPanel2.add(btnRemoveFile,
					new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.NONE, new Insets(2, 1, 10, 10), 0, 0));
		// Closing the frame disposes of it instead of calling System.exit as Cancel does.
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		this.setSize(new Dimension(309, 268));
		this.setIconImage(aboutIcon.getImage());
		//Center the window
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = this.getSize();
		if (frameSize.height > screenSize.height) {
			frameSize.height = screenSize.height;
		}
		if (frameSize.width > screenSize.width) {
			frameSize.width = screenSize.width;
		}
		this.setLocation( (screenSize.width - frameSize.width) / 2,
						 (screenSize.height - frameSize.height) / 2);
		this.setTitle("CSV Importer");
		setComponentNames();
	}

	/**
	 * Sets the names for components.
	 */
	public void setComponentNames() {

		btnStart.setName(this.getClass().getName() + ".btnStart");
		btnCancel.setName(this.getClass().getName() + ".btnCancel");
		btnUp.setName(this.getClass().getName() + ".btnUp");
		btnDown.setName(this.getClass().getName() + ".btnDown");
		btnAddFile.setName(this.getClass().getName() + ".btnAddFile");
		btnRemoveFile.setName(this.getClass().getName() + ".btnRemoveFile");

	}

	void btnAddFile_actionPerformed(ActionEvent e) {
		this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		JFileChooser chooser = new JFileChooser();
		ExampleFileFilter filter = new ExampleFileFilter();
		filter.addExtension("CSV");
		// lastDirectory usually holds the last chosen file, and JFileChooser opens in the parent
		// folder when given a file that is not a directory.
		chooser.setCurrentDirectory(lastDirectory);
		chooser.setFileFilter(filter);
		int retval = chooser.showOpenDialog(this);
		if (retval == JFileChooser.APPROVE_OPTION) {
			// Stored before the duplicate check, which reads the chosen name from lastDirectory.
			lastDirectory = chooser.getSelectedFile();
			if (isDuplicateName(lastDirectory.getName())) {
				JOptionPane.showMessageDialog(this,
											  "This file name already exists in the list");
			}
			else {
				// Appended to both vectors at the same index; the JList is then given the names
				// Vector again to show the new entry.
				csvFiles.add(lastDirectory);
				csvFileNames.add(lastDirectory.getName());
				listFiles.setListData(csvFileNames);
			}
		}
		this.setCursor(Cursor.getDefaultCursor());
	}

	private boolean isDuplicateName(String fileName) {
		for (int i = 0; i < csvFileNames.size(); i++) {
			// Compares lastDirectory's name with each listed name, ignoring case, so Orders.csv
			// and ORDERS.CSV count as the same entry even when they come from different folders.
			if (lastDirectory.getName().compareToIgnoreCase(csvFileNames.get(i).toString()) == 0) {
				return true;
			}
		}
		return false;
	}

	void btnRemoveFile_actionPerformed(ActionEvent e) {
		int index = listFiles.getSelectedIndex();
		// -1 means nothing is selected; otherwise the same index is removed from both vectors to
		// keep them aligned.
		if (index != -1) {
			csvFileNames.removeElementAt(index);
			csvFiles.removeElementAt(index);
			listFiles.setListData(csvFileNames);
		}
    }

    void btnStart_actionPerformed(ActionEvent e) {
    	// An empty list only gets a warning. The dialog copies csvFiles and starts importing in
    	// its constructor; show() is modal and blocks here, and both the import and the dialog's
    	// Cancel end by exiting the program.
    	if (csvFiles.size() > 0) {
			DlgProcessFiles dialog = new DlgProcessFiles(this, csvFiles);

			dialog.show();
		}
		else {
			JOptionPane.showMessageDialog(this, "No csv Files selected");
		}
    }

    void btnCancel_actionPerformed(ActionEvent e) {
    	System.exit(0);
    }

    void btnUp_actionPerformed(ActionEvent e) {
		int index = listFiles.getSelectedIndex();
		// Nothing selected (-1) and the first entry both fail index > 0; otherwise the entry swaps
		// with the one above it in both vectors.
		if (index > 0 && csvFiles.size() > 1) {
			File file1 = (File) csvFiles.elementAt(index);
			File file2 = (File) csvFiles.elementAt(index - 1);
			csvFiles.setElementAt(file2, index);
			csvFiles.setElementAt(file1, index - 1);
			csvFileNames.setElementAt(file2.getName(), index);
			csvFileNames.setElementAt(file1.getName(), index - 1);
			listFiles.setListData(csvFileNames);
		}
    }

    void btnDown_actionPerformed(ActionEvent e) {
    	int index = listFiles.getSelectedIndex();
		// Only indexes 0 to size-2 can move down; with three files, the last one at index 2 stays
		// where it is.
		if (index >= 0 && csvFiles.size() > 1 && index < csvFiles.size()-1) {
			File file1 = (File) csvFiles.elementAt(index);
			File file2 = (File) csvFiles.elementAt(index + 1);
			csvFiles.setElementAt(file2, index);
			csvFiles.setElementAt(file1, index + 1);
			csvFileNames.setElementAt(file2.getName(), index);
			csvFileNames.setElementAt(file1.getName(), index + 1);
			listFiles.setListData(csvFileNames);
        }
    }

	//Logs in to the database
	private void logon() {
		// The counter rises only when setConnection throws; a success returns at once and never
		// reaches the exit below.
		final int MAX_LOGON_ATTEMPTS = 3;
		int logonExceptionCounter = 0;
		String[] strUserNameAndPassword = new String[2];
		while (logonExceptionCounter < MAX_LOGON_ATTEMPTS) {
			strUserNameAndPassword = PasswordDialog.
				showLogonDialog(this, "Logon to database");
			String username = strUserNameAndPassword[0];
			String password = strUserNameAndPassword[1];
			try {
				// product is the code main set from the arguments, passed on unchanged.
				connector.setConnection(username, password, product);
				System.err.println("User " + username + " logged on at " +
					Iso.isoTime(Iso.isoTime()));
				return;
			}
			catch (Exception e) {
				e.printStackTrace();
				logonExceptionCounter++;
				// The error box appears only after the third failure; the loop then ends and the
				// program exits.
				if (logonExceptionCounter == MAX_LOGON_ATTEMPTS) {
					System.out.println("Failed to logon");
					System.err.println("Failed to logon");
					JOptionPane.showMessageDialog(this,
												  "Failed to logon", "Error",
												  JOptionPane.ERROR_MESSAGE);
				}
			}
		}
		System.exit(0);
	}

	//Used for logging on via the command line
	private void logon(String username, String password) {
		// One attempt only: a failure shows a message and exits without prompting.
		try {
			connector.setConnection(username, password, product);
		}
		catch (Exception err) {
			err.printStackTrace();
			JOptionPane.showMessageDialog(this,
										  "Failed to logon");
			System.exit(0);
		}
	}

	//redirectErrorOutput - directs System.err to a log file
	private void redirectErrorOutput() {
		try {
			oldEps = System.err;

			// make directory
			File dir = new File("./log/");
			// mkdir returns false when the directory already exists, and the log file still opens;
			// if the directory cannot be made, opening the file throws into the catch below.
			if (dir.mkdir() == true)
				System.out.println("directory created");

			// Append mode keeps the output of earlier runs that share the file name, and the
			// PrintStream's autoflush writes each println straight through.
			ferr = new FileOutputStream(logFile, true);
			eps = new PrintStream(ferr, true);
			System.setErr(eps);
		}
		catch (IOException ioe) {
			// A failed open leaves System.err where it was.
			System.out.println("Could not redirect error log to file " +
							   logFile);
		}
	}

	/**
	 * Relative paths resolve against the working directory, so the icons are found only when the
	 * program starts from the folder that holds net/pridavo/icons.
	 */
	ImageIcon upIcon = new ImageIcon("./net/pridavo/icons/up.jpg");
	ImageIcon downIcon = new ImageIcon("./net/pridavo/icons/down.jpg");
	ImageIcon addIcon = new ImageIcon("./net/pridavo/icons/add.gif");
	ImageIcon deleteIcon = new ImageIcon("./net/pridavo/icons/delete.gif");
	ImageIcon aboutIcon = new ImageIcon("./net/pridavo/icons/about.gif");

	/**
	 * Starts at the working directory, then holds the last file chosen in
	 * btnAddFile_actionPerformed.
	 */
	private File lastDirectory = new File(System.getProperty("user.dir"));
	/**
	 * Parallel to csvFileNames: entry i of each describes the same file.
	 */
	private Vector csvFiles = new Vector();
	private Vector csvFileNames = new Vector();
	/**
	 * Set by main from the product argument and used by both logon methods.
	 */
	protected static Connector connector;
	/**
	 * Code handed to setConnection; it stays 0 unless a product argument sets it.
	 */
	private static int product;
	private static boolean design;
	private PrintStream oldEps;
	/**
	 * Built when the frame is created from ./log/csvImport, a space, the value of Iso.isoDate()
	 * and .log, so runs that get the same value share one file.
	 */
	private String logFile = "./log/csvImport " +
			Iso.isoDate() + ".log";
	private FileOutputStream ferr;
	private PrintStream eps;

}
