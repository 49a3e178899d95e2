/*
 * Checks tag codes read from a serial reader against a set of known codes, loaded from a Firebird
 * or SQL Server database or from an XML file, and logs each read as Passed or Failed. Panels are
 * built lazily by getter methods, and each getter creates its component only once. Start launches
 * ReadTagThread, which polls the reader, optionally masks or truncates the code through applyMask,
 * and compares the result with tagList (known codes) and currentList (codes accepted so far). Both
 * lists map a code string to its set of type numbers. Browse, Load and Import fill or replace
 * tagList, and Export writes it back as XML.
 */
package net.pridavo.utility.tagverify;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.math.BigInteger;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.ParseException;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JFormattedTextField.AbstractFormatter;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.MaskFormatter;

import net.pridavo.utility.file.PropertiesFile;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The frame is its own listener for its buttons, its two modification checkboxes and key events in
 * the URL field. actionPerformed and itemStateChanged tell the sources apart by comparing them
 * with the component fields.
 */
public class TagVerifyFrame extends JFrame implements ActionListener, ItemListener, KeyListener {
	/**
	 * Known tag codes, each mapped to the type numbers recorded for it. The load and import
	 * handlers on the event thread replace the whole map, and the reading thread reads it. The
	 * field is volatile so that thread sees a newly assigned map.
	 */
	private volatile TreeMap<String, TreeSet<Integer>> tagList = new TreeMap<String, TreeSet<Integer>>();
	/**
	 * Codes accepted during reading, with their types. Only the reading thread writes it. Nothing
	 * in this class clears or reassigns it, so accepted codes carry over from one Start to the
	 * next.
	 */
	private TreeMap<String, TreeSet<Integer>> currentList = new TreeMap<String, TreeSet<Integer>>();

	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private JPanel pnlCenter = null;
	private JPanel pnlDatabase = null;
	private JPanel pnlLog = null;
	private JLabel lblDatabaseType = null;
	private JComboBox cbDBType = null;
	private JLabel lblDbUrl = null;
	private JTextField tfDbUrl = null;
	private JLabel lblSoftware = null;
	private JComboBox cbSoftware = null;
	private JPanel pnlTransLog = null;
	private JButton btnStartStop = null;
	private JLabel lblTagCode = null;
	private JTextField tfTagCode = null;
	private JCheckBox cbIgnore = null;
	private JLabel lblTagType = null;
	private JComboBox cbTagType = null;
	private JButton btnBrowse = null;
	/**
	 * The reader object is built with the frame as its argument. Both detectDevice and the reading
	 * thread call configSerialPort on this one instance.
	 */
	private IPRXProxReader sr = new IPRXProxReader(this);
	/**
	 * Holds the thread started by Start. Stop sets the field to null but does not interrupt the
	 * thread, which only ends when it next checks stopRunner.
	 */
	private Thread runner;
	/**
	 * Volatile so that the reading thread's loop sees the value that Stop writes on the event
	 * thread.
	 */
	private volatile boolean stopRunner;
	private JButton btnLoadTags = null;
	private JPanel pnlDatabaseSave = null;
	private JFileChooser fc;
	private JButton btnImport = null;
	private JButton btnExport = null;
	private JScrollPane spTable = null;
	private JTable tblTransactions = null;
	private DefaultTableModel model;
	/**
	 * Raw reader number and type of the last handled read. They are not reset on Start, so after a
	 * restart a tag still lying on the reader is skipped until a different tag or type is read.
	 */
	public String lastTag;
	public int lastType;
	private JPanel pnlTruncation = null;
	private JCheckBox lblTruncation = null;
	private JComboBox cbTruc = null;
	private JCheckBox lblMask = null;
	private JFormattedTextField tfMask = null;
	private JCheckBox cbDropBits = null;
	private JTextField tfUsername = null;
	private JLabel lblUsername = null;
	private JLabel lblPassword = null;
	private JPasswordField tfPassword = null;
	private JLabel lblRight = null;
	private JPanel pnlStartTag = null;
	private JPanel pnlDetails = null;
	private JLabel lblDBTags = null;
	private JLabel lblTagCnt = null;
	private JLabel lblNewTagCount = null;
	private JLabel lblReadCnt = null;
	/**
	 * Directory that the Browse dialog opens in. It is captured only when Browse is the first
	 * action to create the shared chooser.
	 */
	private File browse = null;
	/**
	 * Start location for the export and import dialogs. After a successful save or load it becomes
	 * the chosen file, so the next dialog opens next to it.
	 */
	private File iexport = null;
	/**
	 * Set on the shared chooser by Export and Import. Browse switches the chooser to directories
	 * only but leaves this filter in place.
	 */
	FileNameExtensionFilter filter = new FileNameExtensionFilter("XML Files", "xml");
	/**
	 * Lays out the four sections on a grid. The database panel spans three columns in row 0. The
	 * truncation and Read Tag panels stack in column 0 at rows 2 and 3. The log panel covers
	 * columns 1 and 2 over rows 2 and 3. With weightx 99 against 1, the log takes nearly all extra
	 * width.
	 */
	private JPanel getPnlCenter() {
		if (pnlCenter == null) {
			GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
			gridBagConstraints8.gridx = 0;
			gridBagConstraints8.insets = new Insets(0, 5, 5, 0);
			gridBagConstraints8.weighty = 26.0;
			gridBagConstraints8.gridy = 3;
			GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			gridBagConstraints6.gridx = 0;
			gridBagConstraints6.weighty = 25.0;
			gridBagConstraints6.weightx = 1.0;
			gridBagConstraints6.fill = GridBagConstraints.BOTH;
			gridBagConstraints6.gridwidth = 1;
			gridBagConstraints6.insets = new Insets(0, 5, 0, 0);
			gridBagConstraints6.gridy = 2;
			GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			gridBagConstraints5.gridx = 1;
			gridBagConstraints5.weightx = 99.0;
			gridBagConstraints5.fill = GridBagConstraints.BOTH;
			gridBagConstraints5.gridheight = 2;
			gridBagConstraints5.weighty = 51.0;
			gridBagConstraints5.insets = new Insets(0, 5, 5, 5);
			gridBagConstraints5.gridwidth = 2;
			gridBagConstraints5.gridy = 2;
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.weightx = 100.0;
			gridBagConstraints.insets = new Insets(5, 5, 0, 5);
			gridBagConstraints.gridwidth = 3;
			gridBagConstraints.weighty = 49.0;
			gridBagConstraints.gridy = 0;
			pnlCenter = new JPanel();
			pnlCenter.setLayout(new GridBagLayout());
			pnlCenter.add(getPnlDatabase(), gridBagConstraints);
			pnlCenter.add(getPnlLog(), gridBagConstraints5);
			pnlCenter.add(getPnlTruncation(), gridBagConstraints6);
			pnlCenter.add(getPnlStartTag(), gridBagConstraints8);
		}
		return pnlCenter;
	}
	/**
	 * This method initializes pnlDatabase	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlDatabase() {
		// Grid rows: 0 holds software and Browse, 1 the database type, 2 the URL and 3 username
		// and password. Column 5 holds the button sub-panel across all four rows.
		if (pnlDatabase == null) {
			GridBagConstraints gridBagConstraints25 = new GridBagConstraints();
			gridBagConstraints25.gridx = 4;
			gridBagConstraints25.weightx = 98.0;
			gridBagConstraints25.gridy = 3;
			// An empty filler label. Its weightx of 98 takes the spare width in row 3, so the
			// credential fields stay at their preferred size on the left.
			lblRight = new JLabel();
			lblRight.setText("");
			GridBagConstraints gridBagConstraints24 = new GridBagConstraints();
			gridBagConstraints24.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints24.gridy = 3;
			gridBagConstraints24.weightx = 1.0;
			gridBagConstraints24.gridx = 3;
			GridBagConstraints gridBagConstraints23 = new GridBagConstraints();
			gridBagConstraints23.gridx = 2;
			gridBagConstraints23.gridy = 3;
			lblPassword = new JLabel();
			lblPassword.setText("Password");
			GridBagConstraints gridBagConstraints22 = new GridBagConstraints();
			gridBagConstraints22.gridx = 0;
			gridBagConstraints22.gridy = 3;
			lblUsername = new JLabel();
			lblUsername.setText("Username");
			GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
			gridBagConstraints21.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints21.gridy = 3;
			gridBagConstraints21.weightx = 0.0;
			gridBagConstraints21.gridx = 1;
			GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
			gridBagConstraints7.gridx = 5;
			gridBagConstraints7.fill = GridBagConstraints.BOTH;
			gridBagConstraints7.insets = new Insets(0, 0, 0, 0);
			gridBagConstraints7.gridwidth = 6;
			gridBagConstraints7.gridheight = 4;
			gridBagConstraints7.gridy = 0;
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.gridx = 2;
			gridBagConstraints4.fill = GridBagConstraints.NONE;
			gridBagConstraints4.gridheight = 1;
			gridBagConstraints4.insets = new Insets(5, 25, 5, 5);
			gridBagConstraints4.anchor = GridBagConstraints.WEST;
			gridBagConstraints4.gridy = 0;
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.fill = GridBagConstraints.NONE;
			gridBagConstraints3.gridy = 0;
			gridBagConstraints3.weightx = 0.0;
			gridBagConstraints3.anchor = GridBagConstraints.WEST;
			gridBagConstraints3.insets = new Insets(0, 0, 0, 0);
			gridBagConstraints3.gridx = 1;
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 0;
			gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints2.insets = new Insets(0, 10, 0, 10);
			gridBagConstraints2.gridy = 0;
			lblSoftware = new JLabel();
			lblSoftware.setText("Software Suite");
			lblSoftware.setHorizontalTextPosition(SwingConstants.LEFT);
			lblSoftware.setHorizontalAlignment(SwingConstants.LEADING);
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.fill = GridBagConstraints.NONE;
			gridBagConstraints1.gridy = 2;
			gridBagConstraints1.weightx = 1.0;
			gridBagConstraints1.anchor = GridBagConstraints.WEST;
			gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
			gridBagConstraints1.gridwidth = 4;
			gridBagConstraints1.gridx = 1;
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.insets = new Insets(0, 10, 0, 10);
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.gridy = 2;
			lblDbUrl = new JLabel();
			lblDbUrl.setText("Database URL");
			lblDbUrl.setHorizontalTextPosition(SwingConstants.LEFT);
			GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
			gridBagConstraints11.fill = GridBagConstraints.NONE;
			gridBagConstraints11.gridy = 1;
			gridBagConstraints11.weightx = 0.0;
			gridBagConstraints11.anchor = GridBagConstraints.WEST;
			gridBagConstraints11.insets = new Insets(0, 0, 5, 0);
			gridBagConstraints11.gridwidth = 4;
			gridBagConstraints11.gridx = 1;
			GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
			gridBagConstraints10.gridx = 0;
			gridBagConstraints10.insets = new Insets(0, 10, 0, 10);
			gridBagConstraints10.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints10.gridy = 1;
			lblDatabaseType = new JLabel();
			lblDatabaseType.setText("Database Type");
			pnlDatabase = new JPanel();
			pnlDatabase.setLayout(new GridBagLayout());
			// Only the title text is given. The null font and colour arguments leave those at the
			// look and feel defaults.
			pnlDatabase.setBorder(BorderFactory.createTitledBorder(null, "Load Tag data", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
			pnlDatabase.add(lblDatabaseType, gridBagConstraints10);
			pnlDatabase.add(getCbDBType(), gridBagConstraints11);
			pnlDatabase.add(lblDbUrl, gridBagConstraints);
			pnlDatabase.add(getTfDbUrl(), gridBagConstraints1);
			pnlDatabase.add(lblSoftware, gridBagConstraints2);
			pnlDatabase.add(getCbSoftware(), gridBagConstraints3);
			pnlDatabase.add(getBtnBrowse(), gridBagConstraints4);
			pnlDatabase.add(getPnlDatabaseSave(), gridBagConstraints7);
			pnlDatabase.add(getTfUsername(), gridBagConstraints21);
			pnlDatabase.add(lblUsername, gridBagConstraints22);
			pnlDatabase.add(lblPassword, gridBagConstraints23);
			pnlDatabase.add(getTfPassword(), gridBagConstraints24);
			pnlDatabase.add(lblRight, gridBagConstraints25);
		}
		return pnlDatabase;
	}
	/**
	 * This method initializes pnlLog	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlLog() {
		// Wraps the table and counters in a titled border. BorderLayout.CENTER lets the inner
		// panel fill all of the space.
		if (pnlLog == null) {
			pnlLog = new JPanel();
			pnlLog.setLayout(new BorderLayout());
			pnlLog.setBorder(BorderFactory.createTitledBorder(null, "Tag Transaction Log", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
			pnlLog.add(getPnlTransLog(), BorderLayout.CENTER);
		}
		return pnlLog;
	}
	/**
	 * This method initializes cbDBType	
	 * 	
	 * @return javax.swing.JComboBox	
	 */
	private JComboBox getCbDBType() {
		// The item order is a contract. The Load handler picks the JDBC driver by index (0
		// Firebird, 1 SQL Server), and Browse selects these same indexes.
		if (cbDBType == null) {
			cbDBType = new JComboBox();
			cbDBType.setPreferredSize(new Dimension(131, 22));
			cbDBType.setMinimumSize(new Dimension(131, 22));
			cbDBType.addItem("Firebird");
			cbDBType.addItem("SQL Server");
		}
		return cbDBType;
	}
	/**
	 * This method initializes tfDbUrl	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getTfDbUrl() {
		if (tfDbUrl == null) {
			tfDbUrl = new JTextField();
			tfDbUrl.setPreferredSize(new Dimension(300, 20));
			tfDbUrl.setMinimumSize(new Dimension(300, 20));
			// The frame's key handlers enable or disable Load depending on whether this field is
			// blank.
			tfDbUrl.addKeyListener(this);
		}
		return tfDbUrl;
	}
	/**
	 * This method initializes cbSoftware	
	 * 	
	 * @return javax.swing.JComboBox	
	 */
	private JComboBox getCbSoftware() {
		// Browse selects index 1 when it finds IXP220.properties and index 0 when it finds
		// Access.properties.
		if (cbSoftware == null) {
			cbSoftware = new JComboBox();
			cbSoftware.setPreferredSize(new Dimension(100, 22));
			cbSoftware.setMinimumSize(new Dimension(100, 22));
			cbSoftware.addItem("IXP400");
			cbSoftware.addItem("IXP220");
		}
		return cbSoftware;
	}
	/**
	 * This method initializes pnlTransLog	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlTransLog() {
		// The table goes in row 0 with both weights set to 1, so it takes all spare space. The two
		// counters sit below it in row 1.
		if (pnlTransLog == null) {
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 0;
			gridBagConstraints2.fill = GridBagConstraints.BOTH;
			gridBagConstraints2.gridy = 1;
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.fill = GridBagConstraints.BOTH;
			gridBagConstraints1.gridy = 0;
			gridBagConstraints1.weightx = 1.0;
			gridBagConstraints1.weighty = 1.0;
			gridBagConstraints1.insets = new Insets(0, 5, 5, 5);
			gridBagConstraints1.gridx = 0;
			pnlTransLog = new JPanel();
			pnlTransLog.setLayout(new GridBagLayout());
			pnlTransLog.add(getSpTable(), gridBagConstraints1);
			pnlTransLog.add(getPnlDetails(), gridBagConstraints2);
		}
		return pnlTransLog;
	}
	/**
	 * This method initializes btnStartStop	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnStartStop() {
		if (btnStartStop == null) {
			btnStartStop = new JButton();
			// This text serves as the toggle state. actionPerformed compares it with "Start" to
			// decide whether to start or stop reading, so a different label would break the
			// toggle.
			btnStartStop.setText("Start");
			btnStartStop.addActionListener(this);
		}
		return btnStartStop;
	}
	/**
	 * This method initializes tfTagCode	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getTfTagCode() {
		if (tfTagCode == null) {
			tfTagCode = new JTextField();
			tfTagCode.setHorizontalAlignment(JTextField.CENTER);
			// Display only. The reading thread writes the current code here.
			tfTagCode.setEditable(false);
			tfTagCode.setMinimumSize(new Dimension(100, 18));
			tfTagCode.setPreferredSize(new Dimension(100, 18));
		}
		return tfTagCode;
	}
	/**
	 * This method initializes cbIgnore	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getCbIgnore() {
		if (cbIgnore == null) {
			cbIgnore = new JCheckBox();
			cbIgnore.setText("Ignore TagType");
			// Selected by default. While selected, a code that matches any known or accepted code
			// fails whatever its type. When cleared, a read fails only if the same code was
			// recorded with the same type.
			cbIgnore.setSelected(true);
			cbIgnore.setVerticalAlignment(SwingConstants.BOTTOM);
		}
		return cbIgnore;
	}
	/**
	 * This method initializes cbTagType	
	 * 	
	 * @return javax.swing.JComboBox	
	 */
	private JComboBox getCbTagType() {
		if (cbTagType == null) {
			cbTagType = new JComboBox();
			// Display only. The reading thread selects the item whose type number equals the
			// reader's type. There are no items for 11 and 12, so a read with one of those types
			// leaves the previous selection showing.
			cbTagType.setEnabled(false);
			
			cbTagType.addItem(new TagTypeObject(1, "Slim Tag (5 bytes)"));
			cbTagType.addItem(new TagTypeObject(2, "ISO Animal"));
			cbTagType.addItem(new TagTypeObject(3, "WriTag 2048"));
			cbTagType.addItem(new TagTypeObject(4, "WriTag 128"));
			cbTagType.addItem(new TagTypeObject(5, "Ascii, Biometric, Magstrip"));
			cbTagType.addItem(new TagTypeObject(6, "Sagem Biometric"));
			cbTagType.addItem(new TagTypeObject(7, "Personal Access Code"));
			cbTagType.addItem(new TagTypeObject(8, "RF/Infrared Tag"));
			cbTagType.addItem(new TagTypeObject(9, "Mifare Tag"));
			cbTagType.addItem(new TagTypeObject(10, "HID Tag"));
			cbTagType.addItem(new TagTypeObject(13, "Felica Tag"));
			cbTagType.addItem(new TagTypeObject(14, "General 13.56 MHz Tag"));
			cbTagType.addItem(new TagTypeObject(15, "Any Tag Type"));
		}
		return cbTagType;
	}
	/**
	 * This method initializes btnBrowse	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnBrowse() {
		if (btnBrowse == null) {
			btnBrowse = new JButton();
			btnBrowse.setText("Browse");
			btnBrowse.addActionListener(this);
		}
		return btnBrowse;
	}
	/**
	 * This method initializes btnLoadTags	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnLoadTags() {
		if (btnLoadTags == null) {
			btnLoadTags = new JButton();
			btnLoadTags.setText("Load Database Tags");
			// Disabled until the URL field becomes non-blank or Browse finds a properties file.
			btnLoadTags.setEnabled(false);
			btnLoadTags.addActionListener(this);
		}
		return btnLoadTags;
	}
	/**
	 * This method initializes pnlDatabaseSave	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlDatabaseSave() {
		// Stacks Load, Import and Export in one column, with 10-pixel insets around each button.
		if (pnlDatabaseSave == null) {
			GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
			gridBagConstraints9.insets = new Insets(10, 10, 10, 10);
			gridBagConstraints9.gridy = 2;
			gridBagConstraints9.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints9.gridx = 1;
			GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
			gridBagConstraints8.insets = new Insets(10, 10, 0, 10);
			gridBagConstraints8.gridy = 1;
			gridBagConstraints8.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints8.gridx = 1;
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.insets = new Insets(10, 10, 0, 10);
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.gridwidth = 1;
			pnlDatabaseSave = new JPanel();
			pnlDatabaseSave.setLayout(new GridBagLayout());
			pnlDatabaseSave.add(getBtnLoadTags(), gridBagConstraints);
			pnlDatabaseSave.add(getBtnImport(), gridBagConstraints8);
			pnlDatabaseSave.add(getBtnExport(), gridBagConstraints9);
		}
		return pnlDatabaseSave;
	}
	/**
	 * This method initializes btnImport	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnImport() {
		if (btnImport == null) {
			btnImport = new JButton();
			btnImport.setText("Import Database Tags");
			btnImport.addActionListener(this);
		}
		return btnImport;
	}
	/**
	 * This method initializes btnExport	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnExport() {
		if (btnExport == null) {
			btnExport = new JButton();
			btnExport.setText("Export Database Tags");
			// Disabled until a database load returns rows or an import succeeds.
			btnExport.setEnabled(false);
			btnExport.addActionListener(this);
		}
		return btnExport;
	}
	/**
	 * This method initializes spTable	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getSpTable() {
		if (spTable == null) {
			spTable = new JScrollPane();
			spTable.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
			// The table scrolls inside this pane, so the log can grow without resizing the panel.
			spTable.setViewportView(getTblTransactions());
		}
		return spTable;
	}
	/**
	 * This method initializes tblTransactions	
	 * 	
	 * @return javax.swing.JTable	
	 */
	private JTable getTblTransactions() {
		if (tblTransactions == null) {
			// The model is kept in a field so that insertLogRow can add rows from the reading
			// thread through the event queue. Each row holds the code, the type item and a status
			// string.
			model = new DefaultTableModel(new Object[][]{},
					new Object[]{"Tagcode", "Tag Type", "Status"});
			tblTransactions = new JTable(model);
		}
		return tblTransactions;
	}
	/**
	 * This method initializes pnlTruncation	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlTruncation() {
		if (pnlTruncation == null) {
			GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
			gridBagConstraints16.gridx = 1;
			gridBagConstraints16.gridwidth = 1;
			gridBagConstraints16.insets = new Insets(0, 0, 5, 0);
			gridBagConstraints16.gridy = 4;
			GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
			gridBagConstraints15.fill = GridBagConstraints.NONE;
			gridBagConstraints15.gridy = 3;
			gridBagConstraints15.weightx = 0.0;
			gridBagConstraints15.anchor = GridBagConstraints.CENTER;
			gridBagConstraints15.insets = new Insets(0, 10, 5, 10);
			gridBagConstraints15.gridx = 1;
			GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
			gridBagConstraints14.gridx = 1;
			gridBagConstraints14.insets = new Insets(0, 10, 0, 10);
			gridBagConstraints14.gridy = 2;
			lblMask = new JCheckBox();
			lblMask.setText("Site Mask");
			// Both checkboxes report to itemStateChanged, which enables or disables the control
			// that each one governs.
			lblMask.addItemListener(this);
			GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
			gridBagConstraints13.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints13.gridy = 1;
			gridBagConstraints13.weightx = 1.0;
			gridBagConstraints13.anchor = GridBagConstraints.CENTER;
			gridBagConstraints13.insets = new Insets(0, 10, 5, 10);
			gridBagConstraints13.gridwidth = 1;
			gridBagConstraints13.gridx = 1;
			GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
			gridBagConstraints12.gridx = 1;
			gridBagConstraints12.insets = new Insets(0, 10, 0, 10);
			gridBagConstraints12.gridy = 0;
			lblTruncation = new JCheckBox();
			lblTruncation.setText("Truncation");
			lblTruncation.addItemListener(this);
			pnlTruncation = new JPanel();
			pnlTruncation.setLayout(new GridBagLayout());
			pnlTruncation.setBorder(BorderFactory.createTitledBorder(null, "Tagcode Modification", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
			pnlTruncation.add(lblTruncation, gridBagConstraints12);
			pnlTruncation.add(getCbTruc(), gridBagConstraints13);
			pnlTruncation.add(lblMask, gridBagConstraints14);
			pnlTruncation.add(getTfMask(), gridBagConstraints15);
			pnlTruncation.add(getCbDropBits(), gridBagConstraints16);
		}
		return pnlTruncation;
	}
	/**
	 * This method initializes cbTruc	
	 * 	
	 * @return javax.swing.JComboBox	
	 */
	private JComboBox getCbTruc() {
		// The reading thread maps the selected index to a hex mask: 0 to eight F digits (32 bits),
		// 1 to six (24 bits), and any other index to four (16 bits).
		if (cbTruc == null) {
			cbTruc = new JComboBox();
			cbTruc.setPreferredSize(new Dimension(150, 20));
			cbTruc.setEnabled(false);
			cbTruc.addItem("32 bit Slim Tag Code");
			cbTruc.addItem("24 bit Wiegand Tag Code");
			cbTruc.addItem("16 Bit Wiegand Tag Code");
		}
		return cbTruc;
	}
	/**
	 * This method initializes tfMask	
	 * 	
	 * @return javax.swing.JFormattedTextField	
	 */
	private JFormattedTextField getTfMask() {
		if (tfMask == null) {
			AbstractFormatter mf = null;
			try {
				// In MaskFormatter, H accepts one hex character, so the pattern takes a literal 0x
				// followed by 13 hex digits. The reading thread strips the first two characters
				// before parsing. If construction fails, mf stays null and the field gets no mask.
				mf = new MaskFormatter("0xHHHHHHHHHHHHH");
			}catch (ParseException e) {
				System.err.print(new Date().toString()+" ");
				e.printStackTrace();
			}
			tfMask = new JFormattedTextField(mf);
			tfMask.setPreferredSize(new Dimension(100, 18));
			tfMask.setEditable(true);
			tfMask.setEnabled(false);
			tfMask.setMinimumSize(new Dimension(100, 18));
			// Sets all 13 digits to F, so by default the mask keeps every bit in the low 52 bits
			// of the code.
			tfMask.setText("0xFFFFFFFFFFFFF");
		}
		return tfMask;
	}
	/**
	 * This method initializes cbDropBits	
	 * 	
	 * @return javax.swing.JCheckBox	
	 */
	private JCheckBox getCbDropBits() {
		if (cbDropBits == null) {
			cbDropBits = new JCheckBox();
			cbDropBits.setText("Drop Zero bits");
			// Enabled and disabled together with the mask field by itemStateChanged.
			cbDropBits.setEnabled(false);
		}
		return cbDropBits;
	}
	/**
	 * This method initializes tfUsername	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getTfUsername() {
		if (tfUsername == null) {
			tfUsername = new JTextField();
			// Pre-filled credentials that the Load handler passes to DriverManager.getConnection.
			tfUsername.setText("SYSDBA");
		}
		return tfUsername;
	}
	/**
	 * This method initializes tfPassword	
	 * 	
	 * @return javax.swing.JPasswordField	
	 */
	private JPasswordField getTfPassword() {
		if (tfPassword == null) {
			tfPassword = new JPasswordField();
			tfPassword.setPreferredSize(new Dimension(104, 20));
			tfPassword.setMinimumSize(new Dimension(104, 20));
			tfPassword.setText("masterkey");
		}
		return tfPassword;
	}
	/**
	 * This method initializes pnlStartTag	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlStartTag() {
		// The Start/Stop button takes the top two rows with weighty 1, so it stretches. The tag
		// code, type and their labels follow. The Ignore checkbox is anchored to the bottom in row
		// 6.
		if (pnlStartTag == null) {
			GridBagConstraints gridBagConstraints23 = new GridBagConstraints();
			gridBagConstraints23.anchor = GridBagConstraints.SOUTH;
			gridBagConstraints23.insets = new Insets(0, 0, 0, 0);
			gridBagConstraints23.gridx = 0;
			gridBagConstraints23.gridy = 6;
			gridBagConstraints23.weighty = 0.0D;
			gridBagConstraints23.fill = GridBagConstraints.VERTICAL;
			GridBagConstraints gridBagConstraints22 = new GridBagConstraints();
			gridBagConstraints22.gridx = 0;
			gridBagConstraints22.gridy = 4;
			GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
			gridBagConstraints21.fill = GridBagConstraints.NONE;
			gridBagConstraints21.gridx = 0;
			gridBagConstraints21.gridy = 5;
			gridBagConstraints21.weightx = 0.0;
			gridBagConstraints21.insets = new Insets(0, 10, 10, 10);
			GridBagConstraints gridBagConstraints20 = new GridBagConstraints();
			gridBagConstraints20.fill = GridBagConstraints.NONE;
			gridBagConstraints20.gridx = 0;
			gridBagConstraints20.gridy = 3;
			gridBagConstraints20.weightx = 0.0;
			gridBagConstraints20.insets = new Insets(0, 10, 5, 10);
			GridBagConstraints gridBagConstraints19 = new GridBagConstraints();
			gridBagConstraints19.gridx = 0;
			gridBagConstraints19.gridy = 2;
			GridBagConstraints gridBagConstraints18 = new GridBagConstraints();
			gridBagConstraints18.anchor = GridBagConstraints.NORTH;
			gridBagConstraints18.insets = new Insets(0, 10, 5, 10);
			gridBagConstraints18.gridx = 0;
			gridBagConstraints18.gridy = 0;
			gridBagConstraints18.weighty = 1.0;
			gridBagConstraints18.gridheight = 2;
			gridBagConstraints18.fill = GridBagConstraints.BOTH;
			pnlStartTag = new JPanel();
			lblTagCode = new JLabel();
			lblTagCode.setText("Tag Code");
			lblTagType = new JLabel();
			lblTagType.setText("Tag Type");
			pnlStartTag.setLayout(new GridBagLayout());
			pnlStartTag.setBorder(BorderFactory.createTitledBorder(null, "Read Tag", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
			pnlStartTag.add(getBtnStartStop(), gridBagConstraints18);
			pnlStartTag.add(lblTagCode, gridBagConstraints19);
			pnlStartTag.add(getTfTagCode(), gridBagConstraints20);
			pnlStartTag.add(getCbTagType(), gridBagConstraints21);
			pnlStartTag.add(lblTagType, gridBagConstraints22);
			pnlStartTag.add(getCbIgnore(), gridBagConstraints23);
		}
		return pnlStartTag;
	}
	/**
	 * This method initializes pnlDetails	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPnlDetails() {
		// Column 0 shows the known-code count (lblTagCnt), which the load and import handlers set.
		// Column 1 shows the accepted-read count (lblReadCnt), which the reading thread updates.
		if (pnlDetails == null) {
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.gridx = 1;
			gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints3.insets = new Insets(0, 10, 5, 10);
			gridBagConstraints3.gridy = 1;
			lblReadCnt = new JLabel();
			lblReadCnt.setText("0");
			lblReadCnt.setHorizontalAlignment(SwingConstants.CENTER);
			lblReadCnt.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 1;
			gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints2.insets = new Insets(0, 10, 0, 10);
			gridBagConstraints2.gridy = 0;
			lblNewTagCount = new JLabel();
			lblNewTagCount.setText("Read Tag Count");
			lblNewTagCount.setMinimumSize(new Dimension(114, 16));
			lblNewTagCount.setHorizontalAlignment(SwingConstants.CENTER);
			lblNewTagCount.setPreferredSize(new Dimension(114, 16));
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints1.insets = new Insets(0, 10, 5, 10);
			gridBagConstraints1.gridy = 1;
			lblTagCnt = new JLabel();
			lblTagCnt.setText("0");
			lblTagCnt.setHorizontalAlignment(SwingConstants.CENTER);
			lblTagCnt.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.insets = new Insets(0, 10, 0, 10);
			gridBagConstraints.gridy = 0;
			lblDBTags = new JLabel();
			lblDBTags.setText("Database Tag Count");
			lblDBTags.setHorizontalAlignment(SwingConstants.CENTER);
			pnlDetails = new JPanel();
			pnlDetails.setLayout(new GridBagLayout());
			pnlDetails.add(lblDBTags, gridBagConstraints);
			pnlDetails.add(lblTagCnt, gridBagConstraints1);
			pnlDetails.add(lblNewTagCount, gridBagConstraints2);
			pnlDetails.add(lblReadCnt, gridBagConstraints3);
		}
		return pnlDetails;
	}
	public static void main(String[] args) {
		// Everything runs on the event thread: look and feel, log redirect, then the frame. A
		// failure in either of the first two steps is printed and startup continues.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					// Set System L&F
					UIManager.setLookAndFeel(
							UIManager.getSystemLookAndFeelClassName());
				} 
				catch (Exception e) {
					System.err.print(new Date().toString()+" ");
					e.printStackTrace();
				}
				
				try{
					File dir = new File("./log");
					// mkdir creates only the last directory level, relative to the working
					// directory.
					if(!dir.isDirectory() && !dir.exists()){
						dir.mkdir();
					}
					File file = new File(dir.getAbsolutePath()+File.separator+"tagverify.log");
					if(!file.exists()){
						file.createNewFile();
					}
					
					// Opened in append mode, so the log grows across runs. From here on, every
					// printStackTrace and every duplicate message in this class goes to this file.
					PrintStream newErr = new PrintStream(new FileOutputStream(file, true));
					System.setErr(newErr);
				}catch(Exception e){
					System.err.print(new Date().toString()+" ");
					e.printStackTrace();
				}
				
				TagVerifyFrame thisClass = new TagVerifyFrame();
				// EXIT_ON_CLOSE ends the JVM on close. The reading thread is a daemon, so it would
				// not keep the process alive in any case.
				thisClass.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				thisClass.setVisible(true);
			}
		});
	}
	protected void detectDevice() {
		// A failed reader setup only shows a warning, and the frame stays usable. The reading
		// thread calls configSerialPort again when isDeviceFound is false.
		try{
			sr.configSerialPort();
		}catch(Exception e){
			JOptionPane.showMessageDialog(this, e.getMessage(), "Warning", JOptionPane.WARNING_MESSAGE);
		}
	}
	/**
	 * This is the default constructor
	 */
	public TagVerifyFrame() {
		super();
		// The UI must exist before detectDevice, whose warning dialog uses the frame as its
		// parent.
		initialize();
		setLocationRelativeTo(this);
		detectDevice();
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		this.setSize(640, 480);
		this.setContentPane(getJContentPane());
		this.setTitle("Tag Verifier");
		// This call must follow getJContentPane, because it dereferences fields that the lazy
		// getters create. Called earlier, it would throw NullPointerException.
		setComponentNames();
	}
	public void setComponentNames(){
		// Each name is the runtime class name plus the field name, for example
		// net.pridavo.utility.tagverify.TagVerifyFrame.cbDBType.
		cbDBType.setName(this.getClass().getName()+".cbDBType");
		tfDbUrl.setName(this.getClass().getName()+".tfDbUrl");
		cbSoftware.setName(this.getClass().getName()+".cbSoftware");
		btnStartStop.setName(this.getClass().getName()+".btnStartStop");
		tfTagCode.setName(this.getClass().getName()+".tfTagCode");
		cbIgnore.setName(this.getClass().getName()+".cbIgnore");	
		cbTagType.setName(this.getClass().getName()+".cbTagType");
		btnBrowse.setName(this.getClass().getName()+".btnBrowse");
		btnLoadTags.setName(this.getClass().getName()+".btnLoadTags");
		btnImport.setName(this.getClass().getName()+".btnImport");
		btnExport.setName(this.getClass().getName()+".btnExport");
		tblTransactions.setName(this.getClass().getName()+".tblTransactions");	
		lblMask.setName(this.getClass().getName()+".lblMask");
		lblTruncation.setName(this.getClass().getName()+".lblTruncation");
		cbTruc.setName(this.getClass().getName()+".cbTruc");
		cbDropBits.setName(this.getClass().getName()+".cbDropBits");
		tfUsername.setName(this.getClass().getName()+".tfUsername");
		tfPassword.setName(this.getClass().getName()+".tfPassword");
	}
	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			// The centre panel builds, through its getters, every other panel and component on
			// first call.
			jContentPane.add(getPnlCenter(), BorderLayout.CENTER);
		}
		return jContentPane;
	}
	public void actionPerformed(ActionEvent e) {
		if(e.getSource().equals(btnStartStop)){
			// stopRunner is cleared before the thread starts, so the new loop runs. A daemon
			// thread does not block JVM exit.
			if(btnStartStop.getText().equals("Start")){
				btnStartStop.setText("Stop");
				stopRunner = false;
				runner = new ReadTagThread(this);
				runner.setDaemon(true);
				runner.start();
			}else{
				// The button stays disabled until the thread leaves its loop and re-enables it as
				// its last step. This keeps a second thread from starting while the first still
				// uses the reader.
				btnStartStop.setEnabled(false);
				btnStartStop.setText("Start");
				stopRunner = true;
				runner = null;
			}
		}
		/*************** FILE SELECT *************/
		else if(e.getSource().equals(btnBrowse)){
			// One chooser is shared by Browse, Export and Import. Whichever of them runs first
			// creates it, with a different start directory in each case.
			if(fc == null){
				fc = new JFileChooser("c:\\");
				browse = fc.getCurrentDirectory();
			}
			fc.setDialogTitle("Select IXP400 or IXP200 Folder");
			// The mode is set on every use because Export and Import switch the shared chooser to
			// files only.
			fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			fc.setCurrentDirectory(browse);
			if(fc.showOpenDialog(this)==JFileChooser.APPROVE_OPTION){
					File props = null;
					// The first matching properties file found decides the software:
					// IXP220.properties selects index 1 and Access.properties selects index 0. The
					// name is matched ignoring case here and in the check below. The sitemask
					// queries are assigned but never run.
					for(int i = 0; i < fc.getSelectedFile().listFiles().length; i++){
						File file = fc.getSelectedFile().listFiles()[i];
						if(file.getName().equalsIgnoreCase("IXP220.properties")){
							props = file;
							break;
						}else if(file.getName().equalsIgnoreCase("Access.properties")){
							props = file;
							break;
						}
					}
					try{
						if(props!=null){
							String sitemask = "";
							if(props.getName().equalsIgnoreCase("IXP220.properties")){
								PropertiesFile pf = new PropertiesFile(props.getAbsolutePath());
								String path = pf.getProperty("ixp220.database.Interbase.URL.0");
								String server = pf.getProperty("ixp220.database.Interbase.server");
								sitemask = "SELECT TT_TAG_MASK, TT_DROP_ZERO FROM TAG_TYPE";
								tfDbUrl.setText("jdbc:firebirdsql://"+server+"/"+path);
								cbDBType.setSelectedIndex(0);
								cbSoftware.setSelectedIndex(1);
							}else{
								sitemask = "SELECT SITE_TAGMASK, TAGMASK_REMOVEZEROS FROM SITE";
								PropertiesFile pf = new PropertiesFile(props.getAbsolutePath());
								tfDbUrl.setText(pf.getProperty("access.database.Interbase.URL"));
								String type = pf.getProperty("access.database.type");
								// Only the exact text SQLServer selects index 1. Any other value
								// falls back to Firebird.
								if(type.equals("SQLServer")){
									cbDBType.setSelectedIndex(1);
								}else{
									cbDBType.setSelectedIndex(0);
								}
								cbSoftware.setSelectedIndex(0);
							}
							// Load is enabled here because filling the URL with setText raises no
							// key event.
							btnLoadTags.setEnabled(true);
						}else{
							JOptionPane.showMessageDialog(this, "Invalid directory selected\n'IXP200.properties' or 'Access.properties' not found. ", "Error", JOptionPane.ERROR_MESSAGE);							
							return;
						}
					}catch(Exception ex){
						JOptionPane.showMessageDialog(this, "Invalid directory selected..\n'IXP200.properties' or 'Access.properties' not found. ", "Error", JOptionPane.ERROR_MESSAGE);
						btnLoadTags.setEnabled(false);
						tagList = new TreeMap<String, TreeSet<Integer>>();
						lblTagCnt.setText("0");
						btnExport.setEnabled(false);
						return;
					}
			}
		}
		/************* Load TAGs from DB ****************/
		else if(e.getSource().equals(btnLoadTags)){
			// Firebird is the default. Index 1 of cbDBType switches to the jTDS driver class.
			String driver = "org.firebirdsql.jdbc.FBDriver";
			if(cbDBType.getSelectedIndex() == 1){
				driver = "net.sourceforge.jtds.jdbc.Driver";
			}
			Driver d = null;
			Connection c = null;
			Statement st = null;
			ResultSet rs = null;
			try{
				// The driver is instantiated by reflection and registered so that
				// DriverManager.getConnection can find it for this URL. It is deregistered again
				// once loading ends.
				d = (Driver)Class.forName(driver).newInstance();
				DriverManager.registerDriver(d);
				c = DriverManager.getConnection(tfDbUrl.getText(), tfUsername.getText(), new String(tfPassword.getPassword()));
				st = c.createStatement();
				// Rows of type 11 are left out. The TreeMap orders codes by string comparison
				// whatever order the rows arrive in.
				rs = st.executeQuery("SELECT TAG_CODE, TT_TYPENO FROM TAG WHERE TT_TYPENO <> 11 ORDER BY TAG_CODE");
				// tagList is replaced only after the query succeeds and all rows are read. On a
				// connection or query error the previous list stays in use.
				TreeMap<String, TreeSet<Integer>> loaded = new TreeMap<String, TreeSet<Integer>>();
				// Counts every row, including repeated code and type pairs. For example, rows
				// (A,1), (A,1), (A,2) give cnt 3 and map A to {1,2}. loadXmlFile counts only
				// distinct pairs.
				int cnt = 0;
				while(rs.next()){
					cnt++;
					String tag = rs.getString("TAG_CODE");
					int tagType = rs.getInt("TT_TYPENO");
					TreeSet<Integer> tagTypeList = loaded.get(tag);
					if(tagTypeList == null){
						tagTypeList = new TreeSet<Integer>();
					}
					if(!tagTypeList.add(tagType)){
						System.err.println(new Date().toString()+" Duplicate Tag Codes!! - ["+tag+"] - [ "+tagType+" ]");
					}
					// Putting the same set back after adding a type has no effect, but it stores
					// the newly created set the first time a code appears.
					loaded.put(tag, tagTypeList);
				}
				tagList = loaded;
				// These closes run on success. The finally block repeats them, and under JDBC a
				// second close on an already closed object has no effect.
				rs.close();
				st.close();
				c.close();
				DriverManager.deregisterDriver(d);
				JOptionPane.showMessageDialog(this, "Successfully loaded "+cnt+" tags from the database", "Information", JOptionPane.INFORMATION_MESSAGE);
				lblTagCnt.setText(String.valueOf(cnt));
				// Export is enabled only when the query returned at least one row.
				btnExport.setEnabled(cnt>0);
				return;
			}catch(Exception e1){
				btnExport.setEnabled(false);
				JOptionPane.showMessageDialog(this, "Error loading Tags from database\nReason : "+e1.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
				System.err.print(new Date().toString()+" ");
				e1.printStackTrace();
			}finally{
				try{
					if(rs != null) rs.close();
					if(st != null) st.close();
				}catch(Exception e2){
					System.err.print(new Date().toString()+" ");
					e2.printStackTrace();
				}
				try{
					if(c != null) c.close();
				}catch(Exception e2){
					System.err.print(new Date().toString()+" ");
					e2.printStackTrace();
				}
				try{
					if(d != null) DriverManager.deregisterDriver(d);
				}catch(Exception e2){
					System.err.print(new Date().toString()+" ");
					e2.printStackTrace();
				}
			}
		}
		/*************** SAVE TO FILE *************/
		else if(e.getSource().equals(btnExport)){
			if(fc == null){
				fc = new JFileChooser();
				iexport = fc.getCurrentDirectory();
			}
			// If Browse created the chooser first, iexport may still be null at this point.
			fc.setCurrentDirectory(iexport);
			fc.setDialogTitle("Save Tags File");
			fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
			fc.setFileFilter(filter);
			if(fc.showSaveDialog(this) != JFileChooser.APPROVE_OPTION){
				return;
			}
			XMLHelper xml = new XMLHelper();
			xml = new XMLHelper();
			Document doc = xml.getDocument();
			// One Tag element is written per code and type pair, as code and type attributes under
			// a TagList root. For example, A mapped to {1,2} yields two elements. loadXmlFile
			// reads this same layout back.
			Element root = doc.createElement("TagList");
			doc.appendChild(root);
			Set<String> tags = tagList.keySet();
			Iterator<String> it = tags.iterator();
			// Codes come out in TreeMap string order and types in ascending order, so the same
			// list always gives the same element order.
			for(;it.hasNext();){
				String tag = it.next();
				TreeSet<Integer> types = tagList.get(tag);
				for (Iterator<Integer> iterator = types.iterator(); iterator.hasNext();) {
					int type = (int) iterator.next();
					Element ele = doc.createElement("Tag");
					ele.setAttribute("code", tag);
					ele.setAttribute("type", String.valueOf(type));
					root.appendChild(ele);
				}
				
			}
			try {
				String filename = fc.getSelectedFile().getName();
				// .xml is added only when the name has no dot. For example, "tags" becomes
				// tags.xml, while "tags.v2" is kept as it is.
				if(filename.indexOf(".") == -1){
					filename += ".xml";
				}
				// The path is rebuilt from the parent directory so that the extended name is used.
				File f = new File(fc.getSelectedFile().getParentFile().getAbsolutePath()+File.separator+filename);
				if(!f.exists()){
					f.createNewFile();
				}
				// FileOutputStream replaces any existing content. The finally block closes the
				// stream even if the write fails.
				BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(f));
				try{
					out.write(xml.getXMLByteArray());
					out.flush();
				}finally{
					out.close();
				}
				// Remembers the saved file so the next export or import dialog opens beside it.
				iexport = f;
				JOptionPane.showMessageDialog(this, "File saved sucessfully. ", "Information", JOptionPane.INFORMATION_MESSAGE);
				return;
			} catch (IOException e1) {
				JOptionPane.showMessageDialog(this,"Error saving file.\nReason: "+e1.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
			}
		}
		/************** LOAD FROM FILE ************************/
		else if(e.getSource().equals(btnImport)){
			try{
				if(fc == null){
					fc = new JFileChooser();
					iexport = fc.getCurrentDirectory();
				}
				fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
				fc.setDialogTitle("Load Tags File");
				fc.setFileFilter(filter);
				fc.setCurrentDirectory(iexport);
				if(fc.showOpenDialog(this) != JFileChooser.APPROVE_OPTION){
					return;
				}
				try{
					// loadXmlFile replaces tagList only after all entries are parsed. The catch
					// below clears it completely.
					int cnt = loadXmlFile(fc.getSelectedFile());
					JOptionPane.showMessageDialog(this, "Successfully loaded "+cnt+ " tags from file.", "Information", JOptionPane.INFORMATION_MESSAGE);
					lblTagCnt.setText(String.valueOf(cnt));
					// Export is enabled after any successful import, even when the file held no
					// Tag elements.
					btnExport.setEnabled(true);
				}catch(Exception e1){
					JOptionPane.showMessageDialog(this, "Error reading file.\nReason: Invalid file selected", "Error", JOptionPane.ERROR_MESSAGE);
					tagList = new TreeMap<String, TreeSet<Integer>>();
					lblTagCnt.setText("0");
					btnExport.setEnabled(false);
					return;
				}
				// Remembers the imported file as the start location for the next dialog.
				iexport = fc.getSelectedFile();
			}catch(Exception ex){
				System.err.print(new Date().toString()+" ");
				ex.printStackTrace();
				return;
			}
		}
	}
	public int loadXmlFile(File imFile) throws Exception {
		// XMLHelper parses the given file. Any exception it raises reaches the caller before
		// tagList is touched.
		XMLHelper xml = new XMLHelper(imFile);
		int cnt = 0;
				
		TreeMap<String, TreeSet<Integer>> loaded = new TreeMap<String, TreeSet<Integer>>();
		// getElementsByTagName returns every Tag element below the root at any depth, in document
		// order.
		NodeList list = xml.getRoot().getElementsByTagName("Tag");
		for (int i = 0; i < list.getLength(); i++) {
			Element n = (Element)list.item(i);
			String code = n.getAttribute("code");
			String type = n.getAttribute("type");
			TreeSet<Integer> tType = loaded.get(code);
			if(tType == null){
				tType = new TreeSet<Integer>();
			}
			// new Integer throws NumberFormatException for a type attribute that is not an
			// integer. That aborts the whole load. A repeated pair is logged and not counted. For
			// example, two elements with code 100 and type 1 plus one with type 2 give 100 mapped
			// to {1,2} and a count of 2.
			if(!tType.add(new Integer(type))){
				System.err.println(new Date().toString()+" Duplicate Tag Codes!! - ["+code+"] - [ "+type+" ]");
			}else{
				cnt++;
			}
			loaded.put(code, tType);
		}
		tagList = loaded;
		return cnt;
	}
	/**
	 * A non-static inner class, so it reads the frame's reader, flags, lists and components
	 * directly. It also calls Swing components directly from this thread.
	 */
	class ReadTagThread extends Thread{
		/**
		 * Belongs to each thread instance, so after a restart the read counter label begins again
		 * from 1.
		 */
		private int readCnt;
		private TagVerifyFrame parent;
		public ReadTagThread(TagVerifyFrame tagVerifyFrame) {
			this.parent = tagVerifyFrame;
		}
		public void run() {
			try{
				
				// Configures the reader here if construction failed to find it. A failure jumps to
				// the catch and ends the thread.
				if(!sr.isDeviceFound()){
					sr.configSerialPort();
				}
				// stopRunner is checked once per pass, so Stop takes effect only after the current
				// read and its sleep.
				while(this == Thread.currentThread() && !stopRunner){
					sr.readTag();
					// A read is handled only when a tag is present (type 0 means none) and differs
					// from the last handled code or type, so a tag left on the reader is not
					// counted again. lastTag holds the raw reader number, before masking and
					// truncation.
					if(sr.getTagType() != 0 && (lastTag == null || !lastTag.equals(sr.getTagNumber()) || lastType != sr.getTagType())){
						String srNum = sr.getTagNumber();

						// The mask applies only while the formatted text satisfies its pattern.
						// substring(2) drops the literal 0x.
						if(lblMask.isSelected() && tfMask.isEditValid()){
							srNum = applyMask(srNum, tfMask.getText().substring(2), cbDropBits.isSelected());
						}
						// Truncation runs after the mask and keeps the low bits. For example, code
						// 305419896 (hex 12345678) becomes 3430008 (hex 345678) at 24 bits and
						// 22136 (hex 5678) at 16 bits.
						if(lblTruncation.isSelected()){
							String mask = "FFFF";
							switch(cbTruc.getSelectedIndex()){
								case 0:// 32BIT
									mask = "FFFFFFFF";
									break;
								case 1://24BIT
									mask =  "FFFFFF";
									break;
								default://16BIT
									break;
							}
							srNum = applyMask(srNum, mask, false);
						}
						int srType = sr.getTagType();
						// The display and all checks below use the processed code. lastTag keeps
						// the raw number.
						tfTagCode.setText(srNum);
						for(int i = 0; i < cbTagType.getModel().getSize(); i++){
							TagTypeObject tto = (TagTypeObject)cbTagType.getModel().getElementAt(i);
							
							if(tto.getTagType() == srType){
								cbTagType.setSelectedIndex(i);
								break;
							}
						}
						// Each failure branch logs a Failed row, records the raw read in lastTag
						// and lastType, and throws. The catch below shows the message and reading
						// ends, so the user must press Start again. Because lastTag was set, the
						// same tag left on the reader is then skipped.
						if(tagList.containsKey(srNum) && cbIgnore.isSelected()){ // check if duplicate
							insertLogRow(new Object[]{srNum, cbTagType.getSelectedItem(), "Failed"});
							System.err.println(new Date().toString()+" Duplicate...");
							lastTag = sr.getTagNumber();		
							lastType = srType;
							throw new Exception("Duplicate Tagcode found in Database : ["+srNum+"]");
						}else if(currentList.containsKey(srNum) && cbIgnore.isSelected()){
							insertLogRow(new Object[]{srNum, cbTagType.getSelectedItem(), "Failed"});
							System.err.println(new Date().toString()+" Duplicate...");
							lastTag = sr.getTagNumber();		
							lastType = srType;
							throw new Exception("Duplicate Tagcode found in read tags : ["+srNum+"]");
						}else if(tagList.containsKey(srNum) || currentList.containsKey(srNum)){
							TreeSet<Integer> ttype1 = tagList.get(srNum);
							TreeSet<Integer> ttype2 = currentList.get(srNum);
							if(ttype1 != null && ttype1.contains(srType)){
								insertLogRow(new Object[]{srNum, cbTagType.getSelectedItem(), "Failed"});
								System.err.println(new Date().toString()+" Duplicate...");
								lastTag = sr.getTagNumber();		
								lastType = srType;
								throw new Exception("Duplicate Tagcode found in Database : ["+srNum+"]");
							}else if(ttype2 != null && ttype2.contains(srType)){
								insertLogRow(new Object[]{srNum, cbTagType.getSelectedItem(), "Failed"});
								System.err.println(new Date().toString()+" Duplicate...");
								lastTag = sr.getTagNumber();		
								lastType = srType;
								throw new Exception("Duplicate Tag Code found in read tags : ["+srNum+"]");
							}
						}
						
						// A passed read is logged and counted, then added to currentList, so a
						// later read of the same code fails under the rules above.
						insertLogRow(new Object[]{srNum, cbTagType.getSelectedItem(), "Passed"});
						setLabelText(lblReadCnt, String.valueOf(++readCnt));
						// only new records to the currentList
						TreeSet<Integer> ttypes = currentList.get(srNum);
						if(ttypes == null){
							ttypes = new TreeSet<Integer>();
						}
						ttypes.add(srType);
						currentList.put(srNum, ttypes);
						lastTag = sr.getTagNumber();	
						lastType = srType;
						// Waits 800 ms after a pass, then calls switchOn(1) before polling
						// resumes.
						Thread.currentThread().sleep(800);
						sr.switchOn(1);
						System.out.println("Search....");
					}else{
						// No tag clears the display. The same tag still present shows the raw
						// reader number here, not the masked or truncated one. Polling repeats
						// every 10 ms.
						if(sr.getTagType() == 0){
							tfTagCode.setText("");
						}else{
							tfTagCode.setText(sr.getTagNumber());
						}
						Thread.currentThread().sleep(10);
					}
				}
			}catch(Exception e){
				// switchOn(1) is also called on every failure path: duplicate tags, reader errors
				// and interrupts. InterruptedException is logged only, without a dialog.
				sr.switchOn(1);
				if(!(e instanceof InterruptedException)){
					JOptionPane.showMessageDialog(parent, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
				}
				System.err.print(new Date().toString()+" ");
				e.printStackTrace();
			}
			// Runs after a normal stop or an error. It closes the reader and undoes the button
			// state that Stop set.
			sr.close();
			btnStartStop.setEnabled(true);
			btnStartStop.setText("Start");
		}
	}
	public void itemStateChanged(ItemEvent e) {
		if(e.getSource().equals(lblMask)){
			// The mask field and the Drop Zero bits checkbox are enabled together. grabFocus moves
			// the cursor into the newly enabled field.
			if(lblMask.isSelected()){
				tfMask.setEnabled(true);
				tfMask.grabFocus();
				cbDropBits.setEnabled(true);
			}else{
				tfMask.setEnabled(false);
				cbDropBits.setEnabled(false);
			}
		}else if(e.getSource().equals(lblTruncation)){
			// Enables the width selector only while truncation is checked. The reading thread
			// reads this checkbox on each accepted read.
			if(lblTruncation.isSelected()){
				cbTruc.setEnabled(true);
				cbTruc.grabFocus();
			}else{
				cbTruc.setEnabled(false);
			}
		}
	}
	/**
	 * Applies a hexadecimal mask to a decimal tag code; optionally keeps only
	 * the tag bits at the mask's set positions.
	 */
	public String applyMask(String tagCode, String maskStr, boolean dropbits) {
		long tag;
		long m;
		// Starts at 0, so a code or mask that fails to parse returns "0" and the error is logged.
		long bitmask=0;
		try{
			// The tag code is decimal and must fit in a long. Digits beyond that range throw and
			// give "0".
			tag = Long.parseLong(tagCode);
			m = Long.parseLong(maskStr,16);
			// Plain AND of the two values. For example, tag 305419896 with mask FFFF gives 22136.
			bitmask = (tag&m);
			// Dropping bits packs the tag bits at the mask's set positions into a contiguous
			// low-order number. For example, tag 45 (101101) with mask 38 hex (111000) gives 40 by
			// plain AND but 5 (101) here. If no set mask bit falls within the tag's binary length,
			// BigInteger parsing fails and the AND result is returned.
			if(dropbits){
				String maskBits = Long.toBinaryString(m);
				String tagBinary = Long.toBinaryString(tag);
		        StringBuffer sb = new StringBuffer();
		        int j = maskBits.length();
		        // Both binary strings are indexed from their own right end, so bit i of the tag
		        // lines up with bit i of the mask. Mask bits above the tag string's length select
		        // zero bits and add nothing to the value.
		        for (int i = 0; i < j && i < tagBinary.length(); i++){
		            char m1 = maskBits.charAt((j-1) - i);
		            if(m1 == '1'){
		                char m2 = tagBinary.charAt((tagBinary.length()-1) - i);
		                // Inserting at the front keeps the collected bits in their original
		                // high-to-low order.
		                sb.insert(0, m2);
		            }
		        }
		        // BigInteger parses up to 64 binary digits, and longValue keeps the low 64 bits.
		        BigInteger bm = new BigInteger(sb.toString(), 2);
				bitmask = bm.longValue();
			}
		}catch (Exception e) {
			System.err.print(new Date().toString()+" ");
			e.printStackTrace();
		}
		// Returned as a decimal string, the same form as the input, so the result can be passed
		// through applyMask again, as truncation does after masking.
		return String.valueOf(bitmask);
	}
	private void insertLogRow(final Object[] row) {
		// The insert is posted to the event thread because the reading thread calls this method.
		// Row 0 puts the newest read at the top.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				model.insertRow(0, row);
			}
		});
	}
	private void setLabelText(final JLabel label, final String text) {
		// Posts the label update to the event thread. The reading thread uses it for the read
		// counter.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				label.setText(text);
			}
		});
	}
	/**
	 * Left empty, as KeyListener requires the method.
	 */
	public void keyPressed(KeyEvent e) {}
	public void keyReleased(KeyEvent e) {
		keyTyped(e);
	}
	/**
	 * Enables loading only while the URL is not blank. keyTyped runs before the typed character is
	 * added, so keyReleased repeats the check once the text has changed.
	 */
	public void keyTyped(KeyEvent e) {
		// This listener is registered only on tfDbUrl, so only typing there updates Load. The
		// Browse handler enables Load itself.
		if(tfDbUrl.getText().trim().equals("")){
			btnLoadTags.setEnabled(false);
		}else{
			btnLoadTags.setEnabled(true);
		}
	}
}  //  @jve:decl-index=0:visual-constraint="10,10"
