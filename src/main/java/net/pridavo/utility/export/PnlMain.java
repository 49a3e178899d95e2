/*
 * Builds a Swing form for database connection settings and turns its field values into what a JDBC
 * connection needs. initialize creates each widget through lazy getters, places them on a
 * seven-row, three-column grid, and then names them. The driver combo box drives the rest of the
 * form. Its selection turns the encoding row and browse button on or off and seeds the URL field,
 * and getURL and getConnectionProperties later read the same selection and visibility to build the
 * connection string and Properties. The two browse buttons open file choosers that write a
 * forward-slash path into the URL field or the table-listing field.
 */
package net.pridavo.utility.export;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.pridavo.utility.file.ExampleFileFilter;

/**
 * Every widget is kept in a field so the public getters can read user input after the panel is
 * shown; each field starts null and is filled once during initialize.
 */
public class PnlMain extends JPanel 
{
	/**
	 * The selected index, not the item text, chooses the form state in the listener and the URL
	 * format in getURL, so item order 0 to 2 must stay in step with both switch statements.
	 */
	private JComboBox				cboxDriver			= null;
	private JLabel					lblDriver			= null;
	private JLabel					lblURL				= null;
	private JTextField				fldURL				= null;
	private JLabel					lblUsername			= null;
	private JTextField				fldUsername			= null;
	private JLabel					lblPassword			= null;
	private JPasswordField			fldPassword			= null;
	private JLabel					lblEncoding			= null;
	/**
	 * The visibility of this box also serves as the flag that tells getConnectionProperties
	 * whether to send an encoding.
	 */
	private JComboBox				cboxEncoding		= null;
	private JButton					btnBrowse			= null;
	private JLabel					lblHost				= null;
	/**
	 * Supplies the host part that getURL places after the protocol prefix.
	 */
	private JTextField				fldHost				= null;

	private JLabel					lblTables			= null;
	private JTextField				fldTables			= null;
	private JButton					btnTables			= null;

	/**
	 * Once the constructor returns, every widget exists, so the public getters can be called at
	 * any time afterwards.
	 */
	public PnlMain() 
	{
		super();
		initialize();
	}
	
	/**
	 * This method initializes this
	 */
	private void initialize() 
	{
		// Grid rows are 0 driver, 1 host, 2 URL with the browse button in column 2, 3 username, 4
		// password, 5 encoding, and 6 table listing with its button; only column 1 has weightx
		// 1.0, so only the input column widens when the panel grows.
		GridBagConstraints btnTablesConstraints = new GridBagConstraints();
		btnTablesConstraints.gridx = 2;
      	btnTablesConstraints.anchor = GridBagConstraints.WEST;
      	btnTablesConstraints.insets = new Insets(5, 5, 5, 5);
      	btnTablesConstraints.gridy = 6;
		GridBagConstraints fldTablesConstraints = new GridBagConstraints();
		fldTablesConstraints.fill = GridBagConstraints.HORIZONTAL;
      	fldTablesConstraints.gridy = 6;
      	fldTablesConstraints.weightx = 1.0D;
      	fldTablesConstraints.anchor = GridBagConstraints.WEST;
      	fldTablesConstraints.insets = new Insets(5, 5, 5, 5);
      	fldTablesConstraints.gridx = 1;
		GridBagConstraints lblTablesConstraints = new GridBagConstraints();
		lblTablesConstraints.gridx = 0;
      	lblTablesConstraints.anchor = GridBagConstraints.WEST;
      	lblTablesConstraints.insets = new Insets(5, 5, 5, 5);
      	lblTablesConstraints.gridy = 6;
		lblTables = new JLabel();
		lblTables.setText("Table Listing");
		GridBagConstraints fldHostConstraints = new GridBagConstraints();
		fldHostConstraints.fill = GridBagConstraints.HORIZONTAL;
      	fldHostConstraints.gridy = 1;
      	fldHostConstraints.weightx = 1.0D;
      	fldHostConstraints.anchor = GridBagConstraints.WEST;
      	fldHostConstraints.insets = new Insets(5, 5, 5, 5);
      	fldHostConstraints.gridx = 1;
		GridBagConstraints lblHostConstraints = new GridBagConstraints();
		lblHostConstraints.gridx = 0;
      	lblHostConstraints.anchor = GridBagConstraints.WEST;
      	lblHostConstraints.insets = new Insets(5, 5, 5, 5);
      	lblHostConstraints.gridy = 1;
		lblHost = new JLabel();
		lblHost.setText("Host");
		// Only the position is set, so the browse button keeps the default CENTER anchor, no fill
		// and zero insets, unlike the table button on row 6.
		GridBagConstraints btnBrowseConstraints = new GridBagConstraints();
		btnBrowseConstraints.gridx = 2;
      	btnBrowseConstraints.gridy = 2;
      	GridBagConstraints cboxEncodingConstraints = new GridBagConstraints();
      	cboxEncodingConstraints.fill = GridBagConstraints.HORIZONTAL;
      	cboxEncodingConstraints.gridy = 5;
      	cboxEncodingConstraints.weightx = 1.0D;
      	cboxEncodingConstraints.anchor = GridBagConstraints.WEST;
      	cboxEncodingConstraints.insets = new Insets(5, 5, 5, 5);
      	cboxEncodingConstraints.gridx = 1;
		GridBagConstraints lblEncodingConstraints = new GridBagConstraints();
		lblEncodingConstraints.gridx = 0;
      	lblEncodingConstraints.anchor = GridBagConstraints.WEST;
      	lblEncodingConstraints.insets = new Insets(5, 5, 5, 5);
      	lblEncodingConstraints.gridy = 5;
		lblEncoding = new JLabel();
		lblEncoding.setText("Encoding");
		GridBagConstraints fldPasswordConstraints = new GridBagConstraints();
		fldPasswordConstraints.fill = GridBagConstraints.HORIZONTAL;
      	fldPasswordConstraints.gridy = 4;
      	fldPasswordConstraints.weightx = 1.0D;
      	fldPasswordConstraints.anchor = GridBagConstraints.WEST;
      	fldPasswordConstraints.insets = new Insets(5, 5, 5, 5);
      	fldPasswordConstraints.gridx = 1;
		GridBagConstraints lblPasswordConstraints = new GridBagConstraints();
		lblPasswordConstraints.gridx = 0;
      	lblPasswordConstraints.anchor = GridBagConstraints.WEST;
      	lblPasswordConstraints.insets = new Insets(5, 5, 5, 5);
      	lblPasswordConstraints.gridy = 4;
		lblPassword = new JLabel();
		lblPassword.setText("Password");
		GridBagConstraints fldUsernameConstraints = new GridBagConstraints();
		fldUsernameConstraints.fill = GridBagConstraints.HORIZONTAL;
      	fldUsernameConstraints.gridy = 3;
      	fldUsernameConstraints.weightx = 1.0D;
      	fldUsernameConstraints.anchor = GridBagConstraints.WEST;
      	fldUsernameConstraints.insets = new Insets(5, 5, 5, 5);
      	fldUsernameConstraints.gridx = 1;
		GridBagConstraints lblUsernameConstraints = new GridBagConstraints();
		lblUsernameConstraints.gridx = 0;
      	lblUsernameConstraints.anchor = GridBagConstraints.WEST;
      	lblUsernameConstraints.insets = new Insets(5, 5, 5, 5);
      	lblUsernameConstraints.gridy = 3;
		lblUsername = new JLabel();
		lblUsername.setText("Username");
		GridBagConstraints fldURLConstraints = new GridBagConstraints();
		fldURLConstraints.fill = GridBagConstraints.HORIZONTAL;
      	fldURLConstraints.gridy = 2;
      	fldURLConstraints.weightx = 1.0D;
      	fldURLConstraints.anchor = GridBagConstraints.WEST;
      	fldURLConstraints.insets = new Insets(5, 5, 5, 5);
      	fldURLConstraints.gridx = 1;
		GridBagConstraints lblURLConstraints = new GridBagConstraints();
		lblURLConstraints.gridx = 0;
      	lblURLConstraints.anchor = GridBagConstraints.WEST;
      	lblURLConstraints.insets = new Insets(5, 5, 5, 5);
      	lblURLConstraints.gridy = 2;
		lblURL = new JLabel();
		lblURL.setText("URL");
		GridBagConstraints lblDriverConstraints = new GridBagConstraints();
		lblDriverConstraints.gridx = 0;
      	lblDriverConstraints.anchor = GridBagConstraints.WEST;
      	lblDriverConstraints.insets = new Insets(5, 5, 5, 5);
      	lblDriverConstraints.gridy = 0;
		lblDriver = new JLabel();
		lblDriver.setText("Driver");
		GridBagConstraints cboxDriverConstraints = new GridBagConstraints();
		cboxDriverConstraints.fill = GridBagConstraints.HORIZONTAL;
      	cboxDriverConstraints.gridy = 0;
      	cboxDriverConstraints.weightx = 1.0D;
      	cboxDriverConstraints.anchor = GridBagConstraints.WEST;
      	cboxDriverConstraints.insets = new Insets(5, 5, 5, 5);
      	cboxDriverConstraints.gridx = 1;
		
		// The GridBagLayout must be installed before the add calls, because each add hands its
		// constraints to the current layout and the default JPanel layout would ignore them.
		this.setLayout(new GridBagLayout());
		this.setSize(435, 325);
		this.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), "Connection Properties", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("MS Sans Serif", Font.PLAIN, 11), Color.black));
		// The getter calls here create the widgets, so btnBrowse, cboxEncoding, lblEncoding and
		// fldURL, which the driver listener uses, all exist before a user can change the
		// selection.
		this.add(getCboxDriver(), cboxDriverConstraints);
		this.add(lblDriver, lblDriverConstraints);
		this.add(lblURL, lblURLConstraints);
		this.add(getFldURL(), fldURLConstraints);
		this.add(lblUsername, lblUsernameConstraints);
		this.add(getFldUsername(), fldUsernameConstraints);
		this.add(lblPassword, lblPasswordConstraints);
		this.add(getFldPassword(), fldPasswordConstraints);
		this.add(lblEncoding, lblEncodingConstraints);
		this.add(getCboxEncoding(), cboxEncodingConstraints);
		this.add(getBtnBrowse(), btnBrowseConstraints);
		this.add(lblHost, lblHostConstraints);
		this.add(getFldHost(), fldHostConstraints);
		this.add(lblTables, lblTablesConstraints);
		this.add(getFldTables(), fldTablesConstraints);
		this.add(getBtnTables(), btnTablesConstraints);
		// Must run last because it dereferences fields that the getters above have just filled;
		// calling it earlier would hit null fields.
		setComponentNames();
	}
	
	/**
	 * Assigns names to the components of this panel.
	 */
	public void setComponentNames() 
	{
		cboxDriver.setName(getClass().getName() + ".cboxDriver");
		fldURL.setName(getClass().getName() + ".fldURL");
		fldUsername.setName(getClass().getName() + ".fldUsername");
		fldPassword.setName(getClass().getName() + ".fldPassword");
		cboxEncoding.setName(getClass().getName() + ".cboxEncoding");
		fldHost.setName(getClass().getName() + ".fldHost");
		btnBrowse.setName(getClass().getName() + ".btnBrowse");
		fldTables.setName(getClass().getName() + ".fldTables");
		btnTables.setName(getClass().getName() + ".btnTables");
	}
	
	/**
	 * This method initializes cboxDriver
	 * 
	 * @return JComboBox
	 */
	private JComboBox getCboxDriver() 
	{
		// Builds the combo box only on the first call; later calls return the same instance.
		if (cboxDriver == null) 
		{
			cboxDriver = new JComboBox();
			cboxDriver.addItem("org.firebirdsql.jdbc.FBDriver");
			cboxDriver.addItem("net.sourceforge.jtds.jdbc.Driver");
			cboxDriver.addItem("oracle.jdbc.driver.OracleDriver");
			// The index is set before the listener is attached, so no listener runs at startup and
			// fldURL starts empty instead of getting the case 0 default path.
			cboxDriver.setSelectedIndex(0);
			cboxDriver.addActionListener(new java.awt.event.ActionListener() 
			{ 
				public void actionPerformed(java.awt.event.ActionEvent e) 
				{
					// Each branch sets the whole dependent state rather than toggling it, so
					// switching between any two drivers leaves a consistent form; every branch
					// also overwrites whatever the user had typed into the URL field.
					int selected = cboxDriver.getSelectedIndex();
					switch(selected)
					{
						case 0:
						{
							btnBrowse.setEnabled(true);
							cboxEncoding.setVisible(true);
							// Resets the encoding to its first item each time driver index 0 is
							// chosen.
							cboxEncoding.setSelectedIndex(0);
							lblEncoding.setVisible(true);
							fldURL.setText("C:/PridavoNet/Database/IMPRONET.FDB");
							break;
						}
						case 1:
						{
							cboxEncoding.setVisible(false);
							lblEncoding.setVisible(false);
							btnBrowse.setEnabled(false);
							fldURL.setText("IMPRONET");
							break;
						}
						case 2:
						{
							cboxEncoding.setVisible(false);
							lblEncoding.setVisible(false);
							btnBrowse.setEnabled(false);
							fldURL.setText("DB400");
							break;
						}
						// Reached for index -1 when nothing is selected, or for any item added
						// beyond the three above.
						default:
						{
							cboxEncoding.setVisible(false);
							lblEncoding.setVisible(false);
							btnBrowse.setEnabled(false);
							fldURL.setText("");
							break;
						}
					}
				}
			});
		}
		return cboxDriver;
	}
	
	/**
	 * This method initializes fldURL
	 * 
	 * @return JTextField
	 */
	private JTextField getFldURL() 
	{
		// Holds the database part that getURL appends after the driver prefix: a file path for
		// index 0 or a database name for indexes 1 and 2.
		if (fldURL == null) 
		{
			fldURL = new JTextField();
		}
		return fldURL;
	}
	
	/**
	 * This method initializes fldUsername
	 * 
	 * @return JTextField
	 */
	private JTextField getFldUsername() 
	{
		if (fldUsername == null) 
		{
			fldUsername = new JTextField();
		}
		return fldUsername;
	}
	
	/**
	 * This method initializes fldPassword
	 * 
	 * @return JPasswordField
	 */
	private JPasswordField getFldPassword() 
	{
		if (fldPassword == null) 
		{
			fldPassword = new JPasswordField();
			// Only the 20-pixel height matters in practice: the HORIZONTAL fill in column 1
			// stretches the field to the column width, whatever the preferred width.
			fldPassword.setPreferredSize(new Dimension(11, 20));
		}
		return fldPassword;
	}
	
	/**
	 * This method initializes cboxEncoding
	 * 
	 * @return JComboBox
	 */
	private JComboBox getCboxEncoding() 
	{
		if (cboxEncoding == null) 
		{
			cboxEncoding = new JComboBox();
			// Item order matters only in that index 0 is the default; getConnectionProperties
			// sends the selected text itself as lc_ctype.
			cboxEncoding.addItem("UNICODE_FSS");
			cboxEncoding.addItem("ISO8859_1");
			cboxEncoding.addItem("WIN1250");
			cboxEncoding.setSelectedIndex(0);
		}
		return cboxEncoding;
	}
	
	/**
	 * This method initializes fldHost
	 * 
	 * @return JTextField
	 */
	private JTextField getFldHost() 
	{
		if (fldHost == null) 
		{
			fldHost = new JTextField();
			// Starts as localhost, so getURL yields a complete host part even if the user never
			// edits this field.
			fldHost.setText("localhost");
		}
		return fldHost;
	}
	
	/**
	 * This method initializes btnBrowse
	 * 
	 * @return JButton
	 */
	private JButton getBtnBrowse() 
	{
		if (btnBrowse == null) 
		{
			btnBrowse = new JButton();
			btnBrowse.setText("...");
			// The fixed 20x20 size and 1-pixel margins keep the "..." text inside a small square
			// button that matches the height of a text row.
			btnBrowse.setMaximumSize(new Dimension(20, 20));
			btnBrowse.setPreferredSize(new Dimension(20, 20));
			btnBrowse.setMinimumSize(new Dimension(20, 20));
			btnBrowse.setMargin(new Insets(1,1,1,1));
			btnBrowse.addActionListener(new java.awt.event.ActionListener() 
			{
				public void actionPerformed(java.awt.event.ActionEvent e) 
				{
					btnBrowse_actionPerformed(e);
				}
			});
		}
		return btnBrowse;
	}
	
	/**
	 * This method initializes fldTables
	 * 
	 * @return JTextField
	 */
	private JTextField getFldTables() 
	{
		if (fldTables == null) 
		{
			fldTables = new JTextField();
		}
		return fldTables;
	}
	
	/**
	 * This method initializes btnTables
	 * 
	 * @return JButton
	 */
	private JButton getBtnTables() 
	{
		if (btnTables == null) 
		{
			btnTables = new JButton();
			btnTables.setPreferredSize(new Dimension(20, 20));
			btnTables.setMinimumSize(new Dimension(20, 20));
			btnTables.setMargin(new Insets(1,1,1,1));
			btnTables.setText("...");
			btnTables.setMaximumSize(new Dimension(20, 20));
			btnTables.addActionListener(new java.awt.event.ActionListener() 
			{
				public void actionPerformed(java.awt.event.ActionEvent e) 
				{
					btnTables_actionPerformed(e);
				}
			});
		}
		return btnTables;
	}
	
	/**
	 * Method called when Browse button is clicked.
	 * 
	 * @param e
	 */
	private void btnBrowse_actionPerformed(ActionEvent e) 
	{
		// A new filter and chooser are built on every click, limited to .gdb and .fdb files, and
		// opened in the JVM working directory taken from user.dir.
		ExampleFileFilter filter = new ExampleFileFilter();
		filter.addExtension("gdb");
		filter.addExtension("fdb");
		JFileChooser fileSearch = new JFileChooser();
		fileSearch.setFileFilter(filter);
		fileSearch.setDialogTitle("Select database for export...");
		fileSearch.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileSearch.setDialogType(JFileChooser.OPEN_DIALOG);
		fileSearch.setAutoscrolls(true);
		fileSearch.setMultiSelectionEnabled(false);
		fileSearch.setCurrentDirectory(new File(System.getProperty("user.dir")));
		// showOpenDialog blocks until the dialog closes; a cancel or an error leaves fldURL
		// unchanged.
		int clicked = fileSearch.showOpenDialog(PnlMain.this);
		if (clicked == JFileChooser.APPROVE_OPTION) 
		{
			String filename = "";
			filename = fileSearch.getSelectedFile().getAbsolutePath();
			// use forward slashes as path separators
			filename = filename.replace(File.separatorChar,'/');
			// For example, picking C:\data\a.fdb on Windows stores C:/data/a.fdb, which getURL
			// then appends after the host part.
			fldURL.setText(filename);
		}
		fileSearch.removeChoosableFileFilter(filter);
		fileSearch = null;
		filter = null;
	}
	
	/**
	 * Method invoked when the table listing button is clicked.
	 * 
	 * @param e
	 */
	void btnTables_actionPerformed(ActionEvent e) 
	{
		// Follows the same chooser flow as the browse handler, but accepts only .properties files
		// and writes the chosen path into fldTables.
		ExampleFileFilter filter = new ExampleFileFilter();
		filter.addExtension("properties");
		JFileChooser fileSearch = new JFileChooser();
		fileSearch.setFileFilter(filter);
		fileSearch.setDialogTitle("Select file containing list of tables...");
		fileSearch.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileSearch.setDialogType(JFileChooser.OPEN_DIALOG);
		fileSearch.setAutoscrolls(true);
		fileSearch.setMultiSelectionEnabled(false);
		fileSearch.setCurrentDirectory(new File(System.getProperty("user.dir")));
		int clicked = fileSearch.showOpenDialog(PnlMain.this);
		if (clicked == JFileChooser.APPROVE_OPTION) 
		{
			String filename = "";
			filename = fileSearch.getSelectedFile().getAbsolutePath();
			// use forward slashes as path separators
			filename = filename.replace(File.separatorChar,'/');
			fldTables.setText(filename);
		}
		fileSearch.removeChoosableFileFilter(filter);
		fileSearch = null;
		filter = null;
	}

	/**
	 * Builds and return a String URL from the value of the fields found in this frame.
	 */
	public String getURL()
	{
		String url = new String();
		String prefix = null;
		int selected = cboxDriver.getSelectedIndex();
		
		switch(selected)
		{
			case 0:
			{
				prefix = new StringBuilder("jdbc:firebirdsql://").append(fldHost.getText()).append('/').toString();
				break;
			}
			case 1:
			{
				prefix = new StringBuilder("jdbc:jtds:sqlserver://").append(fldHost.getText()).append('/').toString();
				break;
			}
			case 2:
			{
				// The port is fixed at 1521 for this driver, while for indexes 0 and 1 any port
				// typed into fldHost, such as localhost:3050, passes through unchanged.
				prefix = new StringBuilder("jdbc:oracle:thin:@").append(fldHost.getText()).append(":1521:").toString();
				break;
			}
			default:
				break;
		}
		url = new StringBuilder(String.valueOf(prefix)).append(fldURL.getText()).toString();
		return url;
	}
	/**
	 * Returns the driver class name shown in the selected item, or null when no item is selected.
	 */
	public String getDriver(){ return (String) cboxDriver.getSelectedItem(); }
	public String getUsername(){ return fldUsername.getText(); }
	/**
	 * Copies the password characters into a String; an empty field yields an empty string.
	 */
	public String getPassword(){ return String.valueOf(fldPassword.getPassword()); }
	
	/**
	 * Returns the Properties object containing connection properties
	 * including username, password, and encoding.
	 */
	public Properties getConnectionProperties()
	{
		Properties prop = new Properties();
		prop.setProperty("user", fldUsername.getText());
		prop.setProperty("password",String.valueOf(fldPassword.getPassword()));
		// The encoding is sent only while its combo box is visible; it is visible at startup and
		// after choosing index 0, and hidden for indexes 1 and 2.
		if(cboxEncoding.isVisible())
		{
			prop.setProperty("lc_ctype",(String) cboxEncoding.getSelectedItem());
		}
		return prop;
	}

	/**
	 * Returns the path back to the file containing
	 * list of tables in the content of this frame.
	 */
	public String getTablesFilePath()
	{
		// Returns the field text exactly as typed or chosen, possibly empty; nothing checks that
		// the file exists.
		return this.fldTables.getText();
	}

}
