/*
 * A dialog that lists the rows of a USERS table over JDBC and adds, edits or deletes them.
 * initialize must run after construction: it opens the connection, loads every row into a
 * MyTableModel that a TableSorter wraps for the JTable, and only then attaches the button
 * listeners. Add and Edit show a modal DlgUserDetails and pass its result to checkRecord, which
 * writes through addUser or modifyUser. Delete goes through deleteUser and then drops the model
 * row. Stored passwords go through two JCrypt rounds and are only ever shown as a fixed mask.
 * close releases the connection, listeners and models.
 */
package net.pridavo.utility.database;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import net.pridavo.utility.FBTools;
import net.pridavo.utility.JCrypt;
import net.pridavo.utility.table.MyTableModel;
import net.pridavo.utility.table.TableSorter;

public class DlgUsers extends JDialog implements
ActionListener {
	/**
	 * When modal is true, setVisible blocks until the dialog closes. main relies on this so that
	 * System.exit runs only after the user is done.
	 */
	public DlgUsers(Frame frame, String title, boolean modal)
	{
		super( frame , title , modal );
		enableEvents( WindowEvent.WINDOW_EVENT_MASK );
		try
		{
			jbInit();
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Builds the same dialog as the Frame constructor, but owned by another Dialog.
	 */
	public DlgUsers( Dialog frame, String title ,boolean modal )
	{
		super( frame, title, modal );
		try
		{
			jbInit();
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
		}
	}

	/**
	 * The table's scroll pane fills the center with weights 1.0 and BOTH fill. Add, Edit, Delete
	 * and Close sit at grid columns 0 to 3 in the south panel. No action listeners are attached
	 * here, so the buttons stay inert until initialize runs.
	 */
	private void jbInit() throws Exception
	{
		panel1.setLayout( borderLayout1 );
		pnlCenter.setLayout( gridBagLayout2 );
		pnlSouth.setLayout( gridBagLayout3 );
		btnClose.setPreferredSize( new Dimension( 60, 23 ) );
		btnClose.setMargin( new Insets( 1, 1, 1, 1 ) );
		btnClose.setText( "Close" );
		btnDelete.setPreferredSize( new Dimension( 60, 23 ) );
		btnDelete.setMargin( new Insets( 1, 1, 1, 1 ) );
		btnDelete.setText( "Delete" );
		btnEdit.setPreferredSize( new Dimension( 60, 23 ) );
		btnEdit.setMargin( new Insets( 1, 1, 1, 1 ) );
		btnEdit.setText( "Edit" );
		btnAdd.setPreferredSize( new Dimension( 60, 23 ) );
		btnAdd.setMargin( new Insets( 1, 1, 1, 1 ) );
		btnAdd.setText( "Add" );
		getContentPane().add( panel1 );
		panel1.add( pnlCenter, BorderLayout.CENTER );
		panel1.add( pnlSouth, BorderLayout.SOUTH );
		pnlCenter.add( jScrollPane1, new GridBagConstraints( 0, 0, 1, 1, 1.0, 1.0
				, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
		pnlSouth.add( btnClose, new GridBagConstraints( 3, 0, 1, 1, 0.0, 0.0
				, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 5, 5, 5, 5 ), 0, 0 ) );
		pnlSouth.add( btnDelete, new GridBagConstraints( 2, 0, 1, 1, 0.0, 0.0
				, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 5, 5, 5, 5 ), 0, 0 ) );
		pnlSouth.add( btnEdit, new GridBagConstraints( 1, 0, 1, 1, 0.0, 0.0
				, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 5, 5, 5, 5 ), 0, 0 ) );
		pnlSouth.add( btnAdd, new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0
				, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets( 5, 5, 5, 5 ), 0, 0 ) );
		jScrollPane1.getViewport().add( gridUsers, null );
		setComponentNames();
	}

	public void setComponentNames()
	{
		btnClose.setName( this.getClass().getName() + ".btnClose" );
		btnDelete.setName( this.getClass().getName() + ".btnDelete" );
		btnEdit.setName( this.getClass().getName() + ".btnEdit" );
		btnAdd.setName( this.getClass().getName() + ".btnAdd" );
		gridUsers.setName( this.getClass().getName() + ".gridUsers" );
	}

	/** Start: logon, then the users of the security database (FBTools.SECURITY_URL) */
	public static void main( String[] args ) throws Exception
	{
		// The logon descriptor's user, password, URL and driver go straight into initialize. pack
		// runs afterwards so the window is sized with the table already filled. System.exit is
		// reached only when the modal setVisible returns.
		com.borland.dx.sql.dataset.ConnectionDescriptor cd = FBTools.logon();
		DlgUsers dlg = new DlgUsers( (Frame)null, "Users", true );
		dlg.initialize( cd.getUserName(), cd.getPassword(), cd.getConnectionURL(), cd.getDriver() );
		dlg.pack();
		dlg.setLocationRelativeTo( null );
		dlg.setVisible( true );
		System.exit( 0 );
	}

	protected void processWindowEvent( WindowEvent e )
	{
		super.processWindowEvent( e );
		if( e.getID() == WindowEvent.WINDOW_CLOSING )
		{
			close();
			dispose();
		}
	}

	public void initialize( String username,
			String password,
			String URL,
			String driver ) throws ClassNotFoundException,
			IllegalAccessException,
			InstantiationException,
			SQLException
	{
		// The connection is opened first, so a driver or login failure throws before any model or
		// listener is set up.
		setConnection( username, password, URL, driver );
		users = getAllUsers();
		// The model and sorter are created only when they are null. Each call still appends every
		// loaded row and adds the four button listeners.
		if( userModel == null )
		{
			userModel = new MyTableModel( columnNames );
		}
		if( userSorter == null )
		{
			userSorter = new TableSorter( userModel );
			// Header clicks go to the sorter, so the order the JTable shows can differ from the
			// order in userModel.
			userSorter.addMouseListenerToHeaderInTable( gridUsers );
		}
		gridUsers.setModel( userSorter );
		gridUsers.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		Enumeration elements = users.elements();
		while( elements.hasMoreElements() )
		{
			Vector row = new Vector();
			// Each element is the two-item array {USER_NAME, PASSWD} built by getAllUsers. Only
			// the name is shown, and the password column gets passwordMask.
			String userDetails[] = (String[])elements.nextElement();
			String usr = userDetails[0] ;
			row.add( usr );
			row.add( passwordMask );
			userModel.addRowBottom( row );
		}
		btnAdd.addActionListener( this );
		btnEdit.addActionListener( this );
		btnDelete.addActionListener( this );
		btnClose.addActionListener( this );
	}

	/**
	 * Runs from processWindowEvent before dispose. A failure to close the connection is only
	 * logged, and the connection reference is cleared either way. Afterwards the model, sorter and
	 * gridUsers are all null, so the dialog cannot be reused.
	 */
	public void close()
	{
		System.out.println( "Closing Users" );
		setVisible( false );
		this.removeAll();
		if(connection != null)
		{
			try
			{
				connection.close();
			}
			catch( SQLException ex )
			{
				System.err.println( ex );
				ex.printStackTrace( System.err );
			}
			connection = null;
		}
		btnAdd.removeActionListener( this );
		btnEdit.removeActionListener( this );
		btnDelete.removeActionListener( this );
		btnClose.removeActionListener( this );
		if( users != null )
		{
			users.removeAllElements();
			users = null;
		}
		if( userSorter != null )
		{
			userSorter.removeMouseListenerFromHeaderInTable( gridUsers );
			userSorter = null;
		}
		if( userModel != null )
		{
			userModel.removeAllRows();
			userModel = null;
		}
		if( gridUsers != null )
		{
			gridUsers.removeAll();
			gridUsers = null;
		}
	}

	private void btnAdd_actionPerformed( ActionEvent e )
	{
		// DlgUserDetails is modal, so setVisible blocks. The getters are read only after the user
		// saves or cancels, and cancel yields nulls. The dialog has already closed and disposed
		// itself, and close tolerates the repeat call.
		DlgUserDetails dlg = new DlgUserDetails( this, "Adding user..." );
		dlg.setMode( DlgUserDetails.ADDING );
		dlg.setLocationRelativeTo( this );
		dlg.fldUsername.setText( "" );
		dlg.fldUsername.setText( "" );
		dlg.fldUsername.setEditable( true );
		dlg.setVisible( true );
		checkRecord( dlg.getUsername(), dlg.getPassword(), DlgUserDetails.ADDING );
		dlg.close();
		dlg.dispose();
	}

	private void btnEdit_actionPerformed( ActionEvent e )
	{
		// The selected index belongs to the JTable view. getModel returns userSorter, so the name
		// is read through the sorter at that view row.
		int row = gridUsers.getSelectedRow();
		if( row != -1 )
		{
			DlgUserDetails dlg = new DlgUserDetails( this, "Editing user..." );
			dlg.setMode( DlgUserDetails.EDITING );
			dlg.setLocationRelativeTo( this );
			String username = gridUsers.getModel().getValueAt( row, 0 ).toString();
			dlg.fldUsername.setText( username );
			// The username is locked, so an edit can change only the password. In EDITING mode,
			// focus goes to the password field.
			dlg.fldUsername.setEditable( false );
			dlg.fldPassword.setText( "" );
			dlg.setVisible( true );
			checkRecord( dlg.getUsername(), dlg.getPassword(), DlgUserDetails.EDITING );
			dlg.close();
			dlg.dispose();
		}
	}

	private void checkRecord( String username, String password, int mode )
	{
		// A cancelled DlgUserDetails returns nulls, so nothing is written.
		if( (username != null) &&
				(password != null) )
		{
			try
			{
				Vector row = new Vector();
				if( mode == DlgUserDetails.ADDING )
				{
					// The name is upper-cased before the insert, matching the upper-case input of
					// the details dialog. The row is added to the model only after addUser
					// returns, so a SQLException leaves the table unchanged.
					username = username.toUpperCase();
					addUser( username, password );
					row.add( username );
					row.add( passwordMask );
					userModel.addRowBottom( row );
				}
				else if( mode == DlgUserDetails.EDITING )
				{
					// The table is not touched here, because it shows only the mask and the name
					// cannot change.
					modifyUser( username, password );
				}
			}
			catch( SQLException sqle )
			{
				JOptionPane.showMessageDialog( this,
						username + " could not be saved!",
						"Could not save user...",
						JOptionPane.ERROR_MESSAGE );
				System.err.println( sqle );
				sqle.printStackTrace( System.err );
			}
		}
	}

	private void btnDelete_actionPerformed( ActionEvent e )
	{
		int row = gridUsers.getSelectedRow();
		if( row != -1 )
		{
			String username = String.valueOf( gridUsers.getModel().getValueAt( row, 0 ) );
			// SYSDBA is refused case-insensitively before any confirmation. deleteUser refuses the
			// same name again.
			if( username.compareToIgnoreCase( "SYSDBA" ) == 0 )
			{
				JOptionPane.showMessageDialog( this,
						"SYSDBA is a special user that you may not delete!",
						"Could not delete user...",
						JOptionPane.WARNING_MESSAGE );
			}
			else
			{
				int result = JOptionPane.showConfirmDialog( this,
						"Are you sure you wish to delete " + username + " ?",
						"Confirm delete...",
						JOptionPane.YES_NO_OPTION,
						JOptionPane.WARNING_MESSAGE );
				if( result == JOptionPane.YES_OPTION )
				{
					try
					{
						// deleteUser runs before the model loop, so a SQLException leaves the row
						// on screen. The loop matches the exact name and removes only the first
						// model row that has it.
						deleteUser( username );
						// row is a row of the sorted view: remove this user's row of the model
						for( int i = 0; i < userModel.getRowCount(); i++ )
							if( username.equals( String.valueOf( userModel.getValueAt( i, 0 ) ) ) )
							{
								userModel.removeRow( i );
								break;
							}
					}
					catch( SQLException sqle )
					{
						JOptionPane.showMessageDialog( this,
								username + " could not be deleted!",
								"Could not delete user...",
								JOptionPane.ERROR_MESSAGE );
						System.err.println( sqle );
						sqle.printStackTrace( System.err );
					}
				}
			}
		}
	}

	private void btnClose_actionPerformed( ActionEvent e )
	{
		// Close uses the same WINDOW_CLOSING path as the title bar, so close and dispose run once
		// through processWindowEvent.
		dispatchEvent( new WindowEvent( this, WindowEvent.WINDOW_CLOSING ) );
	}

	private void setConnection( String username,
			String password,
			String url,
			String driver ) throws ClassNotFoundException,
			IllegalAccessException,
			InstantiationException,
			SQLException
	{
		// The credentials travel as the "user" and "password" connection properties. The driver
		// class is loaded by name and registered with DriverManager on each call before the
		// connection is opened.
		Properties pty = new Properties();
		pty.setProperty( "user", username );
		pty.setProperty( "password", password );
		DriverManager.registerDriver( (Driver)
				Class.forName( driver ).newInstance() );
		connection = DriverManager.getConnection( url, pty );
	}

	public  void addUser( String user, String passwd ) throws SQLException
	{
		// If there is no connection or either argument is null, the method returns without writing
		// anything or throwing.
		if( (connection != null) &&
				(user != null) &&
				(passwd != null) )
		{
			user = user.trim();
			passwd = passwd.trim();
			// password is crypted twice, dropping the two salt characters each time
			String firstpass = JCrypt.crypt( "9z", passwd );
			// The second round crypts the first result with its two leading characters removed,
			// not the plain password.
			firstpass = firstpass.substring( 2, firstpass.length() );
			String secondpass = JCrypt.crypt( "9z", firstpass );
			secondpass = secondpass.substring( 2, secondpass.length() );
			PreparedStatement psInsert = connection.prepareStatement
			( "INSERT INTO USERS(USER_NAME,PASSWD) VALUES(?,?)" );
			try
			{
				psInsert.clearParameters();
				psInsert.setString( 1, user );
				psInsert.setString( 2, secondpass );
				psInsert.execute();
			}
			finally
			{
				psInsert.close();
			}
		}
	}

	public  void modifyUser( String user, String passwd ) throws SQLException
	{
		// Uses the same trim and double crypt as addUser, so a password set here is stored in the
		// same form.
		if( (connection != null) &&
				(user != null) &&
				(passwd != null) )
		{
			user = user.trim();
			passwd = passwd.trim();
			// password is crypted twice, dropping the two salt characters each time
			String firstpass = JCrypt.crypt( "9z", passwd );
			firstpass = firstpass.substring( 2, firstpass.length() );
			String secondpass = JCrypt.crypt( "9z", firstpass );
			secondpass = secondpass.substring( 2, secondpass.length() );
			PreparedStatement psUpdate = connection.prepareStatement
			( "UPDATE USERS SET PASSWD = ?" +
					" WHERE UPPER(USER_NAME) = UPPER(?)" );
			try
			{
				psUpdate.clearParameters();
				psUpdate.setString( 1, secondpass );
				psUpdate.setString( 2, user );
				psUpdate.execute();
			}
			finally
			{
				psUpdate.close();
			}
		}
	}

	public  void deleteUser( String user ) throws SQLException
	{
		// The SYSDBA test runs on the untrimmed name, before trim.
		if( (connection != null) &&
				(user != null) &&
				(user.equalsIgnoreCase( "SYSDBA" ) == false) )
		{
			user = user.trim();
			PreparedStatement psDelete = connection.prepareStatement
			( "DELETE FROM USERS WHERE USER_NAME = ?" );
			try
			{
				psDelete.clearParameters();
				psDelete.setString( 1, user );
				psDelete.execute();
			}
			finally
			{
				psDelete.close();
			}
		}
	}

	public  Vector getAllUsers() throws SQLException
	{
		// With no connection the method returns an empty Vector, not null.
		Vector list = new Vector();
		if( connection != null )
		{
			PreparedStatement psUsers = connection.prepareStatement
			( "SELECT USER_NAME, PASSWD FROM USERS" );
			try
			{
				ResultSet rsUsers = psUsers.executeQuery();
				String row[];
				while( rsUsers.next() )
				{
					// Each row is a two-item String array in the order name, then stored password.
					row = new String[] { rsUsers.getString( "USER_NAME" ),
							rsUsers.getString( "PASSWD" ) };
					list.addElement( row );
				}
				rsUsers.close();
			}
			finally
			{
				psUsers.close();
			}
		}
		return list;
	}

	public void actionPerformed( ActionEvent e )
	{
		// Dispatches on the source component, so one listener serves all four buttons.
		Object source = e.getSource();
		if( source.equals( btnAdd ) )
		{
			btnAdd_actionPerformed( e );
		}
		else if( source.equals( btnEdit ) )
		{
			btnEdit_actionPerformed( e );
		}
		else if( source.equals( btnDelete ) )
		{
			btnDelete_actionPerformed( e );
		}
		else if( source.equals( btnClose ) )
		{
			btnClose_actionPerformed( e );
		}
	}

	/**
	 * Set by setConnection, and closed and cleared by close.
	 */
	private Connection connection = null;
	/**
	 * Holds the String[] rows from getAllUsers, and is emptied and cleared by close.
	 */
	private Vector users = null;
	private MyTableModel userModel = null;
	private TableSorter userSorter = null;
	/**
	 * The column order matches the row vectors built in initialize and checkRecord: name first,
	 * then the mask.
	 */
	private String columnNames[] = new String[]{ "User Name", "Password" };
	/**
	 * Every user shows the same 12 asterisks, whatever the stored value or password length.
	 */
	private String passwordMask = "************";

	// Gui
	private JPanel panel1 = new JPanel();
    private BorderLayout borderLayout1 = new BorderLayout();
    private JPanel pnlCenter = new JPanel();
    private JPanel pnlSouth = new JPanel();
    private GridBagLayout gridBagLayout2 = new GridBagLayout();
    private GridBagLayout gridBagLayout3 = new GridBagLayout();
    private JScrollPane jScrollPane1 = new JScrollPane();
    private JButton btnClose = new JButton();
    private JButton btnDelete = new JButton();
    private JButton btnEdit = new JButton();
    private JButton btnAdd = new JButton();
    private JTable gridUsers = new JTable();
}
