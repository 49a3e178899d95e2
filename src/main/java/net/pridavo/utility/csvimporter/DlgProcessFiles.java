/*
 * Shows a modal progress dialog while a background thread imports each chosen CSV file into the
 * database table named after it. The constructor copies the file list into an array and starts a
 * daemon worker. For each file the worker counts its lines, reads its heading row and checks that
 * every non-null table column appears among the headings, then hands the file to the DataModule to
 * write. The worker reaches the Swing widgets only through Runnables posted with
 * SwingUtilities.invokeLater. Every way out of the worker, whether success, an exception or a
 * missing column, ends with System.exit, and so does Cancel.
 */
package net.pridavo.utility.csvimporter;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Title:        CSVImporter
 * Description:  Imports CSV files into database tables
 */
public class DlgProcessFiles
	extends JDialog {
	JPanel panel1 = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jPanel1 = new JPanel();
	JPanel jPanel2 = new JPanel();
	JButton btnCancel = new JButton();
	JLabel jLabel1 = new JLabel();
	JLabel lblCurrentFile = new JLabel();
	/**
	 * Static, so the static UpdateProgressBar Runnable can reach it without a dialog instance;
	 * every dialog in the JVM shares this one bar.
	 */
	static JProgressBar progressBar = new JProgressBar();
	JLabel jLabel4 = new JLabel();
	/**
	 * Static for the same reason as progressBar: UpdateErrorLabel writes to it from a static
	 * nested class.
	 */
	static JLabel lblBadRecords = new JLabel();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	/**
	 * Snapshot of the caller's Vector, taken in the constructor in list order; removing or
	 * reordering entries in that Vector later does not change what gets imported.
	 */
	private File[] csvFiles;
	private DataModule dm;

	/**
	 * The dialog itself, used by OptionPane as the parent of its message box.
	 */
	private Container dlg;

	public DlgProcessFiles(Frame frame,
						   Vector files) {
		super(frame, "Importing files...", true);
		try {
			jbInit();
			pack();
			// Fetched before the worker starts, because run() and checkColumnHeadings both read
			// dm.
			dm = DataModule.getDatamodule();
			dlg = this;
			csvFiles = new File[files.size()];

			// Each element must be a File, or the cast throws and the catch below leaves the
			// dialog without a worker.
			for (int i = 0; i < files.size(); i++) {
				csvFiles[i] = (File)files.elementAt(i);
			}
			// Started before the caller calls show(); its widget updates go through invokeLater,
			// so they run on the event thread whether or not the modal dialog is visible yet. As a
			// daemon it never keeps the JVM alive on its own.
			Thread t = new Thread(new ProcessFiles());
			t.setDaemon(true);
			t.start();

		}
		catch (Exception ex) {
			// A failure here is only printed; the dialog still opens, but no import runs in it.
			ex.printStackTrace();
		}
	}

	void jbInit() throws Exception {
		panel1.setLayout(borderLayout1);
		jPanel2.setBorder(BorderFactory.createEtchedBorder());
		jPanel2.setPreferredSize(new Dimension(0, 45));
		jPanel1.setBorder(BorderFactory.createEtchedBorder());
		jPanel1.setPreferredSize(new Dimension(260, 150));
		jPanel1.setLayout(gridBagLayout1);
		btnCancel.setText("Cancel");
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnCancel_actionPerformed(e);
			}
		});
		jLabel1.setText("Processing file :");
		jLabel4.setText("Errors :");
		lblCurrentFile.setText("0");
		lblBadRecords.setText("0");
		getContentPane().add(panel1);
		panel1.add(jPanel1, BorderLayout.CENTER);
		panel1.add(jPanel2, BorderLayout.SOUTH);
		jPanel2.add(btnCancel, null);
		jPanel1.add(jLabel1,
					new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.NONE, new Insets(10, 15, 5, 10), 0, 0));
		jPanel1.add(lblCurrentFile,
					new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.NONE, new Insets(10, 5, 5, 10), 0, 0));
		jPanel1.add(progressBar,
					new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.BOTH, new Insets(1, 15, 1, 10), 0, 0));
		jPanel1.add(jLabel4,
					new GridBagConstraints(0, 3, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.NONE, new Insets(5, 15, 10, 10), 0, 0));
		jPanel1.add(lblBadRecords,
					new GridBagConstraints(1, 3, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.NONE, new Insets(5, 5, 10, 10), 0, 0));
		// The window's close box does nothing, leaving Cancel and the exits in the worker as the
		// ways out.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		setSize(new Dimension(258, 160));
		//Center the window
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = this.getSize();
		// Clamping keeps the centring offsets from going negative; a 258-pixel-wide window on a
		// 1024-pixel screen lands at x = (1024 - 258) / 2 = 383.
		if (frameSize.height > screenSize.height) {
			frameSize.height = screenSize.height;
		}
		if (frameSize.width > screenSize.width) {
			frameSize.width = screenSize.width;
		}
		this.setLocation( (screenSize.width - frameSize.width) / 2,
						 (screenSize.height - frameSize.height) / 2);

		setComponentNames();

	}

	public void setComponentNames() {
		btnCancel.setName(getClass().getName() + ".btnCancel");
		progressBar.setName(getClass().getName() + ".progressBar");
	}

	void btnCancel_actionPerformed(ActionEvent e) {
		// Ends the whole program, not just this dialog, without waiting for the worker thread.
		System.exit(0);
	}

	/**
	 * Inner class, so it reads csvFiles and dm straight from the enclosing dialog.
	 */
	private class ProcessFiles
		implements Runnable {

		public ProcessFiles() {
		}

		/**
		 * Files are handled strictly in list order, one at a time. Any exception stops the
		 * remaining files and is shown in place of the summary, after which the program exits.
		 */
		public void run() {
			try {
				StringBuffer msg = new StringBuffer();
				int i;
				int errCount;
				// Per file the steps run in a fixed order: label, bar range, heading check, write.
				// The check comes before the write, so a missing column exits before any row of
				// that file is sent.
				for (i = 0; i < csvFiles.length; i++) {
					System.err.println("Processing file " + csvFiles[i].toString());
					String tableName = getTableName(csvFiles[i]);
					SwingUtilities.invokeLater(new UpdateTableLabel(tableName));

					// The whole file is read just to size the bar; the maximum is the line count
					// less one, so a file of 101 lines gives a range of 0 to 100.
					int length = getCSVFileLength(csvFiles[i]);
					SwingUtilities.invokeLater(new UpdateProgressBar(0, length - 1));

					checkColumnHeadings(csvFiles[i], tableName);
					// Headings are read a second time here and passed with the file; the returned
					// count is what the summary reports as that file's errors.
					errCount = dm.writeFileToDatabase(csvFiles[i], tableName ,
										getCSVFileHeadings(csvFiles[i]));
					// Value 1 of maximum 1 fills the bar once the file is written.
					SwingUtilities.invokeLater(new UpdateProgressBar(1, 1));
					// One summary line per file, e.g. orders.csv with 3 errors adds the line
					// ORDERS ran with 3 errors.
					msg.append("\n" + tableName.toUpperCase() + " ran with " + errCount + " errors");
				}
				//Show the import summary and exit
				SwingUtilities.invokeLater(new OptionPane("Import Complete", "Import Summary" + msg.toString(), true));

			}
			catch (Exception err) {
				err.printStackTrace();
				// The message shows the exception's toString, its class name and message, rather
				// than the per-file summary built so far.
				SwingUtilities.invokeLater(new OptionPane("Import Failed", err.toString(), true));
			}
		}
	}

	/**
	 * getCSVFileLength
	 *
	 * @param file File
	 */
	private final int getCSVFileLength(File file) throws Exception {
		// Counts lines with readLine, so the heading row is included and a last line without a
		// line terminator still counts.
		BufferedReader fileReader = new BufferedReader(new FileReader(file));
		int numLines = 0;
		String line = null;
		try {
		while ( (line = fileReader.readLine()) != null)
			numLines++;
		}
		finally {
			fileReader.close();
		}
		System.out.println("Number of lines: " + (numLines));
		return numLines;
	}
	/**
	 * getCSVFileHeadings
	 *
	 * @return String[]
	 */
	private final String[] getCSVFileHeadings(File file) throws IOException {
		// Only the first line is read; an empty file gives null.
		BufferedReader fileReader = new BufferedReader(new FileReader(file));
		try {
		String line = null;
		String columns[] = (String[])null;
		if ( (line = fileReader.readLine()) != null) {
			// A plain comma split: a quoted heading containing a comma becomes two entries, and
			// String.split drops trailing empty fields.
			columns = line.split(",");
			for (int i = 0; i < columns.length; i++) {
				columns[i] = columns[i].trim();
				// Single quotes are stripped before double quotes, so '"NAME"' becomes NAME, while
				// "'NAME'" keeps its inner quotes and becomes 'NAME'.
				if (columns[i].startsWith("'") && columns[i].endsWith("'")) {
					columns[i] = columns[i].substring(1, columns[i].length() - 1);
				}
				if (columns[i].startsWith("\"") && columns[i].endsWith("\"")) {
					columns[i] = columns[i].substring(1, columns[i].length() - 1);
				}
			}
			return (columns);
		}
		else
			return columns;
		}
		finally {
			fileReader.close();
		}
	}

	public String getTableName(File file) {
		String fileName = file.getName();
		String tableName = fileName;
		// Cuts at the first dot, so orders.backup.csv becomes ORDERS; a name with no dot is used
		// whole.
		int index = fileName.indexOf(".");
		if (index != -1) {
			tableName = fileName.substring(0, index);
		}
		System.out.println(tableName);
		// Always upper case, whatever the case of the file name.
		return tableName.toUpperCase();
	}

	/**
	 * Checks that the file has every non-null column of the table;
	 * exits if one is missing.
	 * */
	private final void checkColumnHeadings(File file, String tableName) throws
		IOException, SQLException {
		String[] fileColumns = getCSVFileHeadings(file);
		// Treating an empty file as having no headings makes every non-null table column count as
		// missing.
		if (fileColumns == null) {
			fileColumns = new String[0];
		}
		// Only non-null columns are required; nullable columns may be absent from the file.
		String[] databaseColumns = dm.getNonNullColumns(tableName);

		boolean found = false;
		for (int i = 0; i < databaseColumns.length; i++) {
			found = false;
			System.out.println(databaseColumns[i]);
			for (int j = 0; j < fileColumns.length; j++) {
				// Exact, case-sensitive match against the headings after getCSVFileHeadings has
				// stripped their quotes.
				if (fileColumns[j].compareTo(databaseColumns[i]) == 0) {
					found = true;
					break;
				}
			}
			if (!found) {
				// The message box is shown from the worker thread and blocks it until dismissed;
				// the exit that follows skips the remaining files and the summary.
				JOptionPane.showMessageDialog(this,
											  "File " + tableName +
											  " is missing a column " +
											  databaseColumns[i]);
				System.exit(0);
			}
		}
	}

	/**
	 * Sets the shared bar's range and value on the event thread.
	 */
	public static class UpdateProgressBar
		implements Runnable {
		/**
		 * Static, so it is shared by every instance: the one-argument constructor keeps whatever
		 * maximum the latest two-argument constructor set.
		 */
		static int max;
		int value;

		public UpdateProgressBar(int value, int max) {
			this.max = max;
			this.value = value;
		}

		public UpdateProgressBar(int value) {
			this.value = value;
		}

		public void run() {
			progressBar.setMaximum(max);
			progressBar.setValue(value);
		}
	}

	public static class UpdateErrorLabel
		implements Runnable {
		int value;

		public UpdateErrorLabel(int value) {
			this.value = value;
		}

		public void run() {
			// Shows the count as decimal text in the shared errors label.
			DlgProcessFiles.lblBadRecords.setText(new String().valueOf(value));
		}
	}
	
	/**
	 * UpdateTableLabel
	 * Used to update the table label so we can have an indicator of where on the queue the target
	 * currently is at
	 */
	
	public class UpdateTableLabel
		implements Runnable {
		String table;
		
		public UpdateTableLabel(String table) {
			this.table = table;
		}
		
		/**
		 * Runs on the event thread and shows the upper-case table name of the file being
		 * processed.
		 */
		public void run() {
			lblCurrentFile.setText(table);	
		}
	}

	/**
	 * OptionPane
	 * Shows an information dialog and exits afterwards if asked to
	 */
	public class OptionPane
		implements Runnable {
		String title;
		String message;
		boolean exit = false;

		public OptionPane(String title, String message, boolean exit) {
			this.title = title;
			this.message = message;
			this.exit = exit;
		}

		/**
		 * The message box is modal, so the exit happens only after the user dismisses it.
		 */
		public void run() {
			JOptionPane.showMessageDialog(dlg, message, title,
										  JOptionPane.INFORMATION_MESSAGE);
			if (exit == true) {
				System.exit(0);
			}
		}
	}
}
