/*
 * Shows a dialog that lists, for one site and a chosen comms device, each hardware device address
 * with the number of messages queued for it, and lets the user clear one device's queue. The
 * constructor checks the logon and connection state, builds the widgets, fills the comms combo and
 * starts a thread that calls refreshTable once a second until the window closes. refreshTable
 * keeps a Vector of TablePair rows sorted by name, and that Vector feeds both the JTable cells and
 * the row index used by the Clear button. Labels come from the QueueCheckerRes bundle and are
 * reloaded when the locale changes.
 */
package net.pridavo.serialcomm.queue;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import net.pridavo.utility.connection.Connector;
import net.pridavo.utility.file.PropertiesFile;
import net.pridavo.utility.hex.SuperLogicalAddress;
import net.pridavo.utility.table.CustomTableModel;
import net.pridavo.utility.translate.LocaleChangeManager;
import net.pridavo.utility.translate.LocaleChooser;
import net.pridavo.utility.translate.TranslateDialog;
import net.pridavo.utility.translate.event.LocaleChangeEvent;
import net.pridavo.utility.translate.event.LocaleChangeListener;
import net.pridavo.utility.translate.event.LocaleChooserListener;
import net.pridavo.utility.translate.event.TranslaterListener;

public class QueueChecker
	extends JDialog
	implements LocaleChangeListener, TranslaterListener, ActionListener, ItemListener
{
	/**
	 * Loaded with the default locale at construction; refreshResources replaces it later, and the
	 * column header keys read from it must match those myInit uses to look the columns up.
	 */
	private ResourceBundle res 							= ResourceBundle.getBundle("net.pridavo.serialcomm.queue.QueueCheckerRes");
	private LocaleChangeManager lcm 					= LocaleChangeManager.getLocaleChangeManager();
	private boolean translateMode						= false;
	/**
	 * Comms device ids in the same order as the combo items, so a combo index maps straight to an
	 * id.
	 */
	private int[] commsDevices;
	/**
	 * Id of the selected comms device; set by comboComms_actionPerformed and passed to every
	 * data-module query.
	 */
	private int commsID;
	/**
	 * Set when the window is closed; the update thread checks it before each refresh and then
	 * exits.
	 */
	private boolean stop = false;
	private final Color blue = new Color(15,190,255);
	JPanel panel1 = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jPanel1 = new JPanel();
	JPanel jPanel2 = new JPanel();
	JPanel jPanel3 = new JPanel();
	JButton btnFlush = new JButton();
	JButton btnClose = new JButton();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	JScrollPane scrollPane = new JScrollPane();
	BorderLayout borderLayout2 = new BorderLayout();

	/**
	 * Two columns whose headers are the localized names; myInit finds the columns by these same
	 * header strings.
	 */
	CustomTableModel
	model = new CustomTableModel(new String[] {res.getString("Device_address"), res.getString("Queue_depth")});
    
    TableColumn nameColumn;
    TableColumn depthColumn;

	JTable table = new JTable(model);
	JLabel jLabel1 = new JLabel();
	JComboBox comboComms = new JComboBox();
	GridBagLayout gridBagLayout2 = new GridBagLayout();
	private SuperLogicalAddress siteSla;
	private Thread updateThread;

	/**
	 * TablePair entries kept sorted by device name; entry i is shown in table row i, so a selected
	 * row indexes straight into it.
	 */
	Vector tableDataPairs = new Vector();	

	private JMenuBar menuBar1 						= new JMenuBar();
	private JMenuItem menuLocalizeLocale 			= new JMenuItem();
	private JMenu menuLocalize 						= new JMenu();
	private JCheckBoxMenuItem menuLocalizeTranslate	= new JCheckBoxMenuItem();
	private Frame parentFrame            			= null;
	
		
	/**
	 * If the user is not logged on or there is no connection, the dialog is disposed and the
	 * IllegalStateException is caught below and only printed, so the caller still gets a disposed
	 * dialog. siteSla is set before myInit because loadCommsDevices and the update thread both
	 * read it.
	 */
	public QueueChecker(Frame parent, String title, boolean modal, SuperLogicalAddress siteSla) {
		super(parent, title, modal);
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		parentFrame = parent;

		try {
			if (!BaseDataModule.loggedOn) {
				this.dispose();
				throw new IllegalStateException("Please logon to BaseDataModule first");
			}
			if (BaseDataModule.connection == null) {
				this.dispose();
				throw new IllegalStateException("Connection unavailable");
			}

			this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			CheckerDataModule.getDatamodule();

			jbInit();

			this.siteSla = siteSla;
			myInit();
		}
		catch(Exception exception) { exception.printStackTrace(); }
	}

	/**
	 * Renderers are installed before any data arrives. The combo is filled, and its selection
	 * reaches the action listener registered in jbInit and sets commsID, before the polling thread
	 * starts.
	 */
	private void myInit() throws Exception {
		nameColumn  = table.getColumn(res.getString("Device_address"));
		depthColumn = table.getColumn(res.getString("Queue_depth"));
		
 		nameColumn.setCellRenderer(new MyTableRenderer());
		depthColumn.setCellRenderer(new MyTableRenderer());

		loadCommsDevices();
		updateThread = new UpdateTable();
		updateThread.start();

		this.setSize(300,350);
		this.setLocationRelativeTo(this);
		setComponentNames();
	}
	/**
	 * Names each component as the class name plus the field name, e.g.
	 * net.pridavo.serialcomm.queue.QueueChecker.btnFlush, so it can be found by name.
	 */
	public void setComponentNames() {
		btnFlush.setName(getClass().getName() + ".btnFlush"); 
		btnClose.setName(getClass().getName() + ".btnClose");                              
		table.setName(getClass().getName() + ".table");            
		comboComms.setName(getClass().getName() + ".comboComms"); 
		
		menuLocalizeLocale.setName(getClass().getName() + ".menuLocalizeLocale");
		menuLocalize.setName(getClass().getName() + ".menuLocalize");
		menuLocalizeTranslate.setName(getClass().getName() + ".menuLocalizeTranslate");
	}
	/**
	 * Fills the combo with the display names of the site's comms devices, in the same order as
	 * commsDevices. With no devices the combo stays empty and commsID keeps its default 0.
	 */
	private void loadCommsDevices() throws Exception {
		commsDevices = CheckerDataModule.getDatamodule().getCommsDevices(siteSla.toString());

		comboComms.removeAllItems();
		for (int i = 0; i < commsDevices.length; i++) {
			comboComms.addItem(CheckerDataModule.getDatamodule().getCommsDisplayName(siteSla.toString(), commsDevices[i]));
		}

		if (commsDevices.length > 0) comboComms.setSelectedIndex(0);
	}
	/**
	 * Merges the latest depths into tableDataPairs instead of rebuilding it. Every known pair is
	 * first reset to 0, so a device that is no longer reported stays listed with depth 0. Depths
	 * are written as strings because the renderer parses column 1 with Integer.parseInt.
	 */
	private void refreshTable() {
		try {
			// Returns quietly when the connection is gone, leaving the last values on screen.
			if(BaseDataModule.connection == null) return;

			String[] hwDevices = CheckerDataModule.getDatamodule().getDeviceNames(siteSla.toString(), commsID);
			for (int i = 0; i < tableDataPairs.size(); i++)
				((TablePair)tableDataPairs.get(i)).setQueueDepth(0);

			TablePair pair = null;
			boolean found;
			// Rows left from another comms device no longer match the pairs.
			boolean clearTable = table.getRowCount() != tableDataPairs.size();

			// Example: pairs [A:3, C:1] and reported devices [A, B] leave A with its new count and
			// C at 0, add B, sort to [A, B, C], and rebuild the table with three rows.
			for (int i = hwDevices.length-1; i >= 0; i--) {
				int count = CheckerDataModule.getDatamodule().getQueueDepth(siteSla.toString(), commsID, hwDevices[i]);
				found = false;
				for (int j = 0; j < tableDataPairs.size(); j++) {
					pair = (TablePair)tableDataPairs.get(j);
					// Only the first pair with an equal name is updated; the inner loop still runs
					// through the rest.
					if (!found && pair.getDeviceName().compareTo(hwDevices[i]) == 0) {
						pair.setQueueDepth(count);
						found = true;
					}
				}
				if (!found) {
					clearTable = true;
					tableDataPairs.add(new TablePair(hwDevices[i], count));
					Collections.sort(tableDataPairs, new QueueComparator());
				}
			}
			// The model is resized only when a pair was added or the rows did not match the pairs;
			// the new rows stay blank until the loop below fills them.
			if (clearTable) {
				while (table.getRowCount() > 0)
					model.deleteRow(0);
				for (int i = 0; i < tableDataPairs.size(); i++)
					model.addRowBottom();
				
			}
			for (int i = 0; i < tableDataPairs.size(); i++) {
				pair = (TablePair)tableDataPairs.get(i);
				table.setValueAt(pair.getDeviceName(), i, 0 );
				table.setValueAt(pair.getQueueDepth()+"", i, 1 );
			}
		}
		catch (Exception err) { err.printStackTrace(); }
	}

	/**
	 * Puts the combo and its label at the top, the table in the centre and Clear and Close at the
	 * bottom. The dialog itself listens to the buttons, combo and menu items and dispatches their
	 * events in actionPerformed and itemStateChanged; it also registers for locale changes.
	 */
	private void jbInit() throws Exception {

		lcm.addLocaleChangeListener(this);
		panel1.setLayout(borderLayout1);
		jPanel2.setBorder(BorderFactory.createEtchedBorder());
		jPanel2.setPreferredSize(new Dimension(0, 45));
		jPanel2.setLayout(gridBagLayout1);
		jPanel3.setBorder(BorderFactory.createEtchedBorder());
		jPanel3.setPreferredSize(new Dimension(0, 40));
		jPanel3.setLayout(gridBagLayout2);
		btnFlush.setText(res.getString("Clear"));
		btnFlush.addActionListener(this);
		btnClose.setText(res.getString("Close"));
		btnClose.addActionListener(this);
		jPanel1.setLayout(borderLayout2);
		jLabel1.setText(res.getString("Comms_Device"));
		comboComms.addActionListener(this);
		
		menuLocalize.setText(res.getString("Localize"));
		menuLocalizeLocale.setText(res.getString("Choose_Locale"));
		menuLocalizeTranslate.setText(res.getString("Translate_Mode"));

		setIconImage  (setMenuIcon("about.gif").getImage());
        menuLocalize.setIcon(setMenuIcon("localize.gif"));
        menuLocalizeLocale.setIcon(setMenuIcon("locale.gif"));
		menuLocalizeTranslate.setIcon(setMenuIcon("translate.gif"));

		menuLocalizeLocale.addActionListener(this);
		menuLocalizeTranslate.addItemListener(this);

		menuLocalize.add(menuLocalizeLocale);
		menuLocalize.add(menuLocalizeTranslate);

		menuBar1.add(menuLocalize);
		setJMenuBar(menuBar1);
		getContentPane().add(panel1);
		panel1.add(jPanel1, java.awt.BorderLayout.CENTER);

		panel1.add(jPanel2, java.awt.BorderLayout.SOUTH);
		panel1.add(jPanel3, java.awt.BorderLayout.NORTH);
		// Close has weight 1.0 and is anchored east, so it is pushed to the right while Clear
		// stays at the west edge.
		jPanel2.add(btnClose,  new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0
			,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
		jPanel2.add(btnFlush,  new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		jPanel1.add(scrollPane, java.awt.BorderLayout.NORTH);
		scrollPane.getViewport().add(table);
		jPanel3.add(jLabel1,   new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
		jPanel3.add(comboComms,   new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), 0, 0));
	}

	/**
	 * Maps the combo index to a device id, drops the previous device's rows and refreshes at once,
	 * without waiting for the next tick of the update thread.
	 */
	public void comboComms_actionPerformed(ActionEvent e) {
		commsID = commsDevices[comboComms.getSelectedIndex()];	
		tableDataPairs.clear();
		refreshTable();
	}

	/**
	 * Clears the queue of the device in the selected row after a Yes/No confirmation. The row
	 * index is used directly on tableDataPairs, which relies on the rows being in the Vector's
	 * order.
	 */
	public void btnFlush_actionPerformed(ActionEvent e) {
		int row;
		row = table.getSelectedRow();

		if (row < 0) {
			javax.swing.JOptionPane.showMessageDialog(this, res.getString("No_device_selected"), res.getString("Please_select_a_device"), javax.swing.JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		try {
			
			int result = JOptionPane.showConfirmDialog(this,res.getString("Delete_all_messages_from_queue"),res.getString("Confirm_delete"), JOptionPane.YES_NO_OPTION);
			if(result==JOptionPane.YES_OPTION)
			{
				String destination = ((TablePair)tableDataPairs.get(row)).getDeviceName();
				CheckerDataModule.getDatamodule().flushQueue(siteSla.toString(), commsID, destination);
				refreshTable();
			}
		}
		catch (Exception err) { err.printStackTrace(); }
	}

	public void btnClose_actionPerformed(ActionEvent e) {
		this.dispose();
	}

	/**
	 * Opens an empty frame, checks the graphics connection through Connector, logs the queue data
	 * modules on to the same database from Graphics.properties, then shows a modal checker for one
	 * site address. The password is set with -Dqueue.database.password.
	 */
	public static void main(String[] args) {

		try {
			JFrame frame = new JFrame();
			frame.setVisible(true);
			Connector conn = new Connector();
			String password = System.getProperty("queue.database.password", "PASSWORD_PLACEHOLDER");
			conn.createGraphicsConnection("sysdba", password).close();
			PropertiesFile pf = new PropertiesFile("Graphics.properties");
			Properties props = new Properties();
			props.setProperty("user", "sysdba");
			props.setProperty("password", password);
			props.setProperty(pf.getProperty("common.encoding.key"), pf.getProperty("graphics.database.interbase.encoding"));
			BaseDataModule.logon(pf.getProperty("graphics.database.interbase.url"), props);

			QueueChecker qc = new QueueChecker(frame, "Lefties", true, new SuperLogicalAddress("01000000"));
			qc.show();			
		}
		catch (Exception err) { err.printStackTrace(); }
	}

	/**
	 * enableEvents in the constructor makes sure window events reach this method. On
	 * WINDOW_CLOSED, which follows dispose from either Close or the window's close box, the update
	 * loop is told to stop and the data module's closeAll is called.
	 */
	protected void processWindowEvent(WindowEvent e) {
		super.processWindowEvent(e);
		if (e.getID() == WindowEvent.WINDOW_CLOSED) {
			stop = true;
			try {
				CheckerDataModule.getDatamodule().closeAll();
			}
			catch (Exception err) { err.printStackTrace(); }
		}
	}

	/**
	 * Polls once a second, refreshing on the event thread that also runs the combo and Clear, and
	 * ends when stop is set or when it is interrupted.
	 */
	class UpdateTable extends Thread
	{
		public void run() {
			while (!stop) {
				try {
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() { refreshTable(); }
					});
					Thread.currentThread().sleep(1000);
				}
				catch (InterruptedException ie) { return; }
				catch (InvocationTargetException ite) { ite.printStackTrace(); }
			}
		}
	}

	/**
	 * Colours both cells of a row by the row's queue depth: white when the depth is 0, cyan
	 * otherwise, and 80 percent of that colour for the selected row. For example, cyan (0,255,255)
	 * becomes (0,204,204) when selected. One JLabel is reused for every cell.
	 */
	class MyTableRenderer 
		implements TableCellRenderer 
	{
		JLabel jlbl = new JLabel();
		
		public MyTableRenderer() {
			super();
		}

		public Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) 
		{ 
		
			// Reads column 1 of the outer table rather than the value passed in, so the name
			// column gets the same colour as its depth.
			int  type = Integer.parseInt((String)QueueChecker.this.table.getValueAt(row,1));

			jlbl.setOpaque(true);
			Color c = Color.white;

			if (type != 0) c = Color.cyan;

			if (row == QueueChecker.this.table.getSelectedRow()) {
				c = new Color((c.getRed()*8)/10,(c.getGreen()*8)/10,(c.getBlue()*8)/10);
			}

			jlbl.setBackground(c);
			String strEvent = (String)value;
			jlbl.setText(strEvent);

			return jlbl; 
		}
	}

	/**
	 * One table row: a device name and its latest queue depth, which refreshTable overwrites on
	 * each pass.
	 */
	class TablePair
	{
		private String deviceName;
		private int queueDepth;

		public TablePair(String str, int i) {
			deviceName = str;
			queueDepth = i;
		}
		protected void setQueueDepth(int depth) { queueDepth = depth; }
		protected String getDeviceName() { return deviceName; }
		protected int getQueueDepth() { return queueDepth; }
	}

	/**
	 * Orders pairs by device name with the case-sensitive String.compareTo; any other element type
	 * throws IllegalArgumentException.
	 */
	public class QueueComparator implements Comparator
	{
		public int compare(Object tp1, Object tp2) {
			if (!(tp1 instanceof TablePair && tp2 instanceof TablePair))
				throw new IllegalArgumentException("Not a TablePair");

			return ((TablePair)tp1).getDeviceName().compareTo(((TablePair)tp2).getDeviceName());
		}
	}
	
	/**
	 * Loads an icon from a path relative to the working directory and scales it to 16 by 16
	 * pixels; on an exception it prints the file name and returns null.
	 */
	private ImageIcon setMenuIcon(String filename)
	{
	    String path = "./net/pridavo/icons/menu/";
	    try
	    {
	        ImageIcon icon = new ImageIcon(path+filename);
	
	        if(icon == null)
	        {
	            icon = new ImageIcon(path + "default.gif");
	        }
	
	        icon = new javax.swing.ImageIcon(icon.getImage().getScaledInstance(16,16,Image.SCALE_FAST));
	
	        return icon;
	    }
	    catch(Exception io)
	    {
	        System.err.println("image not found: " + filename + " (" + io + ")");
	        return null;
	    }
	}
	
	// Retrieves the translateMode
	public boolean getTranslateMode()
	{
		return translateMode;
	}

	// Opens the translate dialog
	private void menuLocalizeTranslate_itemStateChanged(ItemEvent e)
	{
		if ( menuLocalizeTranslate.isSelected() )
		{
			new TranslateDialog(this,"",true,this.getClass().getName());
			menuLocalizeTranslate.setSelected(false);
		}
	}

	// Called when the translate dialog is closed
	public void translaterClose()
	{
		JOptionPane.showMessageDialog(null,res.getString("Refresh_Main_Frame"),res.getString("Information"),JOptionPane.INFORMATION_MESSAGE);
	    
		refreshResources(LocaleChangeManager.getLocale());
	}
	
	// Called when the locale is changed
	public void localeChanged( LocaleChangeEvent e )
	{
		refreshResources(e.getLocale());
	}
	
	// Refresh all resources related to localization
	public void refreshResources(Locale loc)
	{
	
		try
		{
	        res 	= ResourceBundle.getBundle( this.getClass().getName() + "Res", loc);
	        
			// label
			menuLocalize.setText(res.getString("Localize"));
			
			// menu items
			menuLocalizeLocale.setText(res.getString("Choose_Locale"));
			menuLocalizeTranslate.setText(res.getString("Translate_Mode"));
		}
		catch ( MissingResourceException ex )
		{
			throw ex;
		}
	}

	/**
	 * A modal dialog that holds a LocaleChooser; either of the chooser's buttons just closes it.
	 * After pack it is clipped to the screen and centred. For example, a 400 by 300 dialog on a
	 * 1280 by 1024 screen is placed at (440, 362).
	 */
	private class LCDialog 
		extends JDialog
		implements LocaleChooserListener
	{

		private LocaleChooser localeChooser;

		public LCDialog(Frame frame, String title, boolean modal)
		{
			super(frame, title, modal);
			try
			{
				localeChooser = new LocaleChooser( this );
				getContentPane().add( localeChooser );
				localeChooser.setVisible(true);
			}
			catch (Exception ex)
			{
				// If the chooser cannot be built, its exception message is shown in its place.
				getContentPane().add(new JLabel(ex.getMessage()));
			}
			pack();

			// check if size of panel fits screen
			Dimension screenSize = getToolkit().getScreenSize();
			Dimension frameSize  = getSize();
			if (frameSize.height > screenSize.height) frameSize.height = screenSize.height;
			if (frameSize.width  > screenSize.width ) frameSize.width  = screenSize.width;
			setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
		}
		public void chooserCloseClick()
		{
			dispose();
		}
		public void chooserOkClick()
		{
			dispose();
		}
	}


	/**
	 * Sets en_US as the default locale when the current default has no language, then opens the
	 * chooser over the parent frame.
	 */
	private void menuLocalizeLocale_actionPerformed(ActionEvent e)
		{
			// check if we have something
			Locale current = Locale.getDefault();

			// nothing, initialize with english
			if (current.getLanguage().equals(""))
			{
				Locale.setDefault( new Locale("en","US"));
				current = Locale.getDefault();
			}
			(new LCDialog(parentFrame, res.getString("Locale_Chooser"), true)).setVisible(true);
		}

/**
 * Routes each event by its source to that component's handler; events from other sources are
 * ignored.
 */
public void actionPerformed(ActionEvent e) {
	if (e.getSource().equals(btnFlush)) {
		btnFlush_actionPerformed(e);
	}
	else if (e.getSource().equals(btnClose)) {
		btnClose_actionPerformed(e);
	}
	else if (e.getSource().equals(comboComms)) {
		comboComms_actionPerformed(e);
	}
	else if (e.getSource().equals(menuLocalizeLocale)) {
		menuLocalizeLocale_actionPerformed(e);
	}
}

/**
 * Only the translate menu item is handled; other item events are ignored.
 */
public void itemStateChanged(ItemEvent e) {
	if (e.getSource().equals(menuLocalizeTranslate)) {
		menuLocalizeTranslate_itemStateChanged(e);
	}
}
}
